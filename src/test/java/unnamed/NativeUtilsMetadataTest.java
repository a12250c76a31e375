/*
 * Pins the behaviour of static NativeUtils helpers that read metadata objects. It covers how flag
 * bits choose between an inline type and an id resolved through TypeTable, how descriptor groups
 * are reduced, how class-id paths are parsed and how signatures are built from a NameLookup. Each
 * test builds bare Proto objects and sets flags and fields by hand. It then checks identity with
 * assertSame, so it is clear whether the inline object or a table entry came back. Failures are
 * checked by exact exception message.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.NativeUtils.*;

import java.util.*;
import org.junit.Test;

public class NativeUtilsMetadataTest {
    /**
     * inl is never in tt, so assertSame against it proves the inline field was used rather than a
     * table lookup.
     */
    final ProtoType t0 = new ProtoType(), t1 = new ProtoType(), inl = new ProtoType();
    /**
     * t0 sits at index 0 and t1 at index 1. An id field left unset resolves to t0, as the
     * ValueParameter and TypeAlias checks show.
     */
    final TypeTable tt = new TypeTable(List.of(t0, t1));

    static void ise(Runnable r, String msg) {
        // fail() throws AssertionError, which this catch does not take, so a call that returns
        // normally still fails the test. Any other exception type also propagates.
        try { r.run(); fail(); } catch (IllegalStateException e) { assertEquals(msg, e.getMessage()); }
    }

    @Test public void requiredTypeRef() {
        ProtoFunction f = new ProtoFunction();
        // Flags 16 with id 1 resolve to t1. Adding 8 makes the inline returnType win over the id.
        // Flags 0 mean neither is present, and the call throws.
        f.flags = 16; f.returnTypeId = 1;
        assertSame(t1, getFunctionReturnType(f, tt));
        f.flags = 24; f.returnType = inl;
        assertSame(inl, getFunctionReturnType(f, tt));
        f.flags = 0;
        ise(() -> getFunctionReturnType(f, tt), "No returnType in ProtoBuf.Function");
        ProtoProperty p = new ProtoProperty();
        ise(() -> getPropertyReturnType(p, tt), "No returnType in ProtoBuf.Property");
        ProtoValueParameter v = new ProtoValueParameter();
        v.flags = 8;
        assertSame(t0, getValueParameterType(v, tt));
        v.flags = 0;
        ise(() -> getValueParameterType(v, tt), "No type in ProtoBuf.ValueParameter");
        ProtoTypeAlias a = new ProtoTypeAlias();
        // With flags 8|32 the underlying type resolves from id 1, and the expanded type resolves
        // from the unset id, giving t0. Flags 4 and flags 16 each make one of the two accessors
        // throw.
        a.flags = 8 | 32; a.underlyingTypeId = 1;
        assertSame(t1, getTypeAliasUnderlyingType(a, tt));
        assertSame(t0, getTypeAliasExpandedType(a, tt));
        a.flags = 4;
        ise(() -> getTypeAliasExpandedType(a, tt), "No expandedType in ProtoBuf.TypeAlias");
        a.flags = 16;
        ise(() -> getTypeAliasUnderlyingType(a, tt), "No underlyingType in ProtoBuf.TypeAlias");
    }

    @Test public void optionalTypeRef() {
        ProtoType t = new ProtoType();
        // Flag 512 alone resolves the expanded type by its unset id, giving t0. 768 adds 256 and
        // returns the inline expandedType instead.
        t.flags = 512;
        assertSame(t0, getExpandedTypeOrNull(t, tt));
        t.flags = 768; t.expandedType = inl;
        assertSame(inl, getExpandedTypeOrNull(t, tt));
        ProtoFunction f = new ProtoFunction();
        // Optional accessors return null rather than throwing when their flags are clear.
        assertNull(getReceiverType(f, tt));
        f.flags = 64; f.receiverTypeId = 1;
        assertSame(t1, getReceiverType(f, tt));
        ProtoProperty p = new ProtoProperty();
        assertNull(getPropertyReceiverType(p, tt));
        // 96 is 64|32, and with the inline receiverType set, inl comes back instead of a table
        // entry.
        p.flags = 96; p.receiverType = inl;
        assertSame(inl, getPropertyReceiverType(p, tt));
    }

    @Test public void typeList() {
        ProtoClass c = new ProtoClass();
        c.supertypeIds = List.of(1, 0);
        // Ids map in list order, so [1, 0] gives [t1, t0].
        assertEquals(List.of(t1, t0), getSupertypeList(c, tt));
        c.supertypes = List.of(inl);
        // Once inline supertypes exist, the very same list object is returned and the ids are
        // ignored.
        assertSame(c.supertypes, getSupertypeList(c, tt));
        assertTrue(getValueParametersList(c, tt).isEmpty());
        ProtoFunction f = new ProtoFunction();
        f.parameterTypeIds = List.of(0);
        assertEquals(List.of(t0), getFunctionParameters(f, tt));
        ProtoProperty p = new ProtoProperty();
        p.parameterTypeIds = List.of(1);
        assertEquals(List.of(t1), getPropertyParameters(p, tt));
        ProtoTypeAliasArgs g = new ProtoTypeAliasArgs();
        g.argumentTypeIds = List.of(0, 1);
        assertEquals(List.of(t0, t1), getTypeAliasArguments(g, tt));
    }

    static DescriptorKey[] keys(Object... sc) {
        DescriptorKey[] k = new DescriptorKey[sc.length / 2];
        // Arguments come in signature/class pairs, and an odd trailing argument is dropped by the
        // integer division above.
        for (int i = 0; i < k.length; i++) k[i] = new DescriptorKey((String) sc[2 * i], (Class<?>) sc[2 * i + 1]);
        return k;
    }

    static List<Object> sort(DescriptorKey[] k, int... order) {
        List<Object> out = new ArrayList<>(selectMostSpecificInEachGroup(Arrays.asList(k), x -> x));
        // order lists input indices in the expected output order. Identity, position and exact
        // size are all asserted.
        for (int i = 0; i < order.length; i++) assertSame(k[order[i]], out.get(i));
        assertEquals(order.length, out.size());
        return out;
    }

    @Test public void mostSpecificPerGroup() {
        // Within one signature, String displaces Object, and the lone b() entry passes through.
        sort(keys("a()", Object.class, "a()", String.class, "b()", Integer.class), 1, 2);
        // String and StringBuilder are both kept ahead of CharSequence, which still appears last,
        // so the output is not always one entry per group.
        sort(keys("a()", CharSequence.class, "a()", String.class, "a()", StringBuilder.class), 1, 2, 0);
        // Object is dropped here while Integer and String both stay, with Integer first.
        sort(keys("a()", String.class, "a()", Integer.class, "a()", Object.class), 1, 0);
        List<Object> one = List.of(keys("a()", Object.class)[0]);
        // A single-element input comes back as the same list instance.
        assertSame(one, selectMostSpecificInEachGroup(one, x -> x));
    }

    enum Q { T, F }

    @Test public void mergeEnumQualifiers() {
        // Each call passes the set found, the two constants, a fallback and a boolean. The cases
        // fix the result when both, one or none of the constants is present.
        assertEquals(Q.T, selectEnumValue(EnumSet.of(Q.T, Q.F), Q.T, Q.F, null, true));
        assertNull(selectEnumValue(EnumSet.of(Q.T), Q.T, Q.F, Q.F, true));
        assertEquals(Q.T, selectEnumValue(EnumSet.of(Q.F), Q.T, Q.F, Q.T, true));
        assertEquals(Q.F, selectEnumValue(EnumSet.noneOf(Q.class), Q.T, Q.F, Q.F, false));
        assertNull(selectEnumValue(EnumSet.of(Q.T), Q.T, Q.F, Q.F, false));
    }

    static void id(ClassIdentifier c, String pkg, String rel, boolean local) {
        assertEquals(pkg, c.packageName.toString());
        assertEquals(rel, c.relativeName.toString());
        assertEquals(local, c.local);
    }

    @Test public void classIds() {
        id(toClassIdFromPath("kotlin/collections/Map.Entry", false), "kotlin.collections", "Map.Entry", false);
        // Backquotes keep a slash inside the relative name, and the boolean is stored as local.
        id(toClassIdFromPath("a/b/`c/d`", true), "a.b", "c/d", true);
        // A path without a slash has an empty package.
        id(toClassIdFromPath("Foo", false), "", "Foo", false);
        // The reverse direction turns dots into slashes. childName joins with a dot, except under
        // an empty parent.
        assertEquals("kotlin/collections/List", toClassId(new ClassNameRef("kotlin.collections.List")).toString());
        assertEquals("Foo", toClassId(new ClassNameRef("Foo")).toString());
        assertEquals("kotlin.Unit", childName(new ClassNameRef("kotlin"), "Unit").toString());
        assertEquals("Unit", childName(new ClassNameRef(""), "Unit").toString());
    }

    @Test public void booleanFlag() {
        // Only bitWidth 1 with value 1 is accepted. Width 2 or value 0 throws
        // IllegalArgumentException.
        checkBooleanFlag(new FlagDelegateSpec(1, 1));
        try { checkBooleanFlag(new FlagDelegateSpec(2, 1)); fail(); } catch (IllegalArgumentException e) {
            assertEquals("BooleanFlagDelegate can work only with boolean flags (bitWidth = 1 and value = 1), but FlagDelegateSpec(bitWidth=2, value=1) was passed", e.getMessage());
        }
        try { checkBooleanFlag(new FlagDelegateSpec(1, 0)); fail(); } catch (IllegalArgumentException e) { }
    }

    @Test public void propertySignature() {
        NameLookup n = new NameLookup(List.of("count", "I"));
        ProtoProperty p = new ProtoProperty();
        // Without a propertySignature extension the result is null. With one whose flags are 0, it
        // stays null for both 0 and 8.
        assertNull(loadFunctionSignatureDefaults(p, n, tt, 0));
        FunctionProto s = new FunctionProto();
        s.fieldSignature = new FunctionNameRef(0, 1);
        p.extensions.put(ProtoExtensionRegistry.propertySignature, s);
        assertNull(loadFunctionSignatureDefaults(p, n, tt, 0));
        assertNull(loadFunctionSignatureDefaults(p, n, tt, 8));
        s.flags = 2;
        // After flags 2, field-signature indices 0 and 1 name "count" and "I". Mode 0 joins them
        // with '#', mode 8 joins them without a separator, and mode 24 gives null.
        assertEquals("count#I", loadFunctionSignatureDefaults(p, n, tt, 0).toString());
        assertEquals("countI", loadFunctionSignatureDefaults(p, n, tt, 8).toString());
        assertNull(loadFunctionSignatureDefaults(p, n, tt, 24));
    }

    @Test public void processCanceled() throws Exception {
        assertFalse(isProcessCanceled(new IllegalStateException()));
        assertTrue(isProcessCanceled(new com.intellij.openapi.progress.ProcessCanceledException()));
        // Subclasses of ProcessCanceledException also count.
        assertTrue(isProcessCanceled(new com.intellij.openapi.progress.ProcessCanceledException() { }));
    }

    @Test public void enumFlagValues() {
        // These only check that collecting values does not throw, including for a null argument.
        collectMemberKindValues(null);
        collectModalityValues(null);
        collectVisibilityValues(new CoroutineScopeHolder() { });
    }

    @Test public void capabilityKeys() {
        assertEquals("ResolutionAnchorProvider", RESOLUTION_ANCHOR_PROVIDER.toString());
        assertEquals("PackageViewDescriptorFactory", KindTag.PACKAGE_VIEW_DESCRIPTOR_FACTORY.toString());
    }
}
