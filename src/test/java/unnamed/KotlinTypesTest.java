/*
 * Tests Kotlin type-model helpers: JVM member names and descriptors, null-argument errors,
 * nullability and mutability enhancement of flexible types, erasure of type parameters,
 * definitely-not-null wrapping, supertype neighbours and no-op callbacks. setUp rebuilds the
 * shared fixture (String, Any, List<out E : Any?>, MutableList<E>) before each test. The t, of,
 * param and pr helpers assemble types from that fixture.
 */
package unnamed;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.*;
import static unnamed.VarianceKind.*;
import static unnamed.NullabilityKind.*;
import static unnamed.MutabilityKind.*;
import static unnamed.SecureStoreHelper.*;
import static unnamed.KindTag.*;
import static unnamed.TypePosition.*;

import java.util.ArrayList;
import kotlin.jvm.functions.Function1;
import org.junit.Before;
import org.junit.Test;

public class KotlinTypesTest {
    BuiltInsLookup b;
    ClassModel str, any, list, mList;
    ParameterClassifier e;
    SimpleTypeNode s, sN, anyN, ls;

    @Before
    public void setUp() {
        // s is String, sN is String?, anyN is Any?, and ls is List<String> with an invariant
        // argument.
        b = new BuiltInsLookup();
        str = new ClassModel(b, "kotlin.String", emptyList());
        any = new ClassModel(b, "kotlin.Any", emptyList());
        anyN = t(any, true);
        e = param("E", OUT_VARIANCE, anyN);
        list = new ClassModel(b, "kotlin.collections.List", asList(e));
        mList = new ClassModel(b, "kotlin.collections.MutableList", asList(param("E", INVARIANT, anyN)));
        s = t(str, false);
        sN = s.withNullability(true);
        ls = of(list, false);
    }

    /**
     * Builds a type from the classifier's constructor, with empty annotations and the given
     * arguments.
     */
    SimpleTypeNode t(ClassifierModel c, boolean n, Projection... args) {
        return new SimpleTypeNode(AnnotationSet.EMPTY, c.typeConstructor(), asList(args), n);
    }

    static Projection pr(TypeNode t, VarianceKind v) {
        return new SimpleProjection(t, v);
    }

    /**
     * The bound goes into the parameter's supertypes, which is where the erasure and not-null
     * checks read it.
     */
    ParameterClassifier param(String n, VarianceKind v, TypeNode bound) {
        ParameterClassifier p = new ParameterClassifier(b, n, v, true);
        p.typeConstructor().supertypes().add(bound);
        return p;
    }

    SimpleTypeNode of(ClassModel c, boolean n) {
        return t(c, n, pr(s, INVARIANT));
    }

    static CountedValue map(UnwrappedTypeNode t, NullabilityKind n, MutabilityKind m, boolean wraps, boolean keeps) {
        // Only index 0 gets the requested qualifiers, so only the outermost type is enhanced.
        // count reports how many type positions were visited: 1 for String, 2 for a list and its
        // argument.
        Function1<Integer, TypeQualifierSet> q = i -> i == 0 ? new TypeQualifierSet(n, m, wraps, keeps) : new TypeQualifierSet(null, null, false, false);
        return mapType(t, q, 0, false);
    }

    /**
     * The thrown class must match exactly. A null msg skips the message check.
     */
    static void fails(Class<?> type, String msg, Runnable r) {
        try {
            r.run();
            fail();
        } catch (RuntimeException x) {
            assertEquals(type, x.getClass());
            if (msg != null) assertEquals(msg, x.getMessage());
        }
    }

    @Test
    public void memberNames() {
        // Duplicates collapse in first-seen order, and each signature is prefixed with java/lang/
        // and the class name. Each constructor descriptor is wrapped as <init>(…)V.
        assertEquals(asList("java/lang/String.length()I", "java/lang/String.isEmpty()Z"),
                new ArrayList<>(javaLangNames("String", "length()I", "length()I", "isEmpty()Z")));
        assertArrayEquals(new String[]{"<init>(I)V", "<init>()V"}, constructorSignatures("I", ""));
    }

    @Test
    public void descriptors() {
        // Primitive, void, nested-array and object descriptors all survive a round trip. An empty
        // string throws an index exception.
        for (String d : new String[]{"I", "Z", "V", "[[J", "Ljava/util/List;"})
            assertEquals(d, toDescriptor(parseType(d)));
        fails(StringIndexOutOfBoundsException.class, null, () -> parseType(""));
    }

    @Test
    public void nullArgumentsAndConstructorEquality() {
        String m = "Argument for @NotNull parameter '%s' of kotlin/reflect/jvm/internal/impl/resolve/OverridingUtil$1.equals must not be null";
        // Index 1 names parameter b. areEqual reports a null first argument as a and a null second
        // argument as b.
        fails(IllegalArgumentException.class, String.format(m, "b"), () -> throwNullArgument(1));
        TypeConstructorModel c = str.typeConstructor();
        assertTrue(KIND_1.areEqual(c, c));
        assertFalse(KIND_1.areEqual(c, any.typeConstructor()));
        fails(IllegalArgumentException.class, String.format(m, "a"), () -> KIND_1.areEqual(null, c));
        fails(IllegalArgumentException.class, String.format(m, "b"), () -> KIND_1.areEqual(c, null));
    }

    @Test
    public void enhancement() {
        // NOT_NULL on String! gives its lower bound, String annotated EnhancedNullability, at
        // count 1. keeps=true keeps the original flexible type as origin, and wraps=true yields a
        // WrappedSimpleType.
        FlexibleTypeNode f = new FlexibleTypeNode(s, sN);
        CountedValue r = map(f, NOT_NULL, null, false, false);
        assertEquals(1, r.count);
        assertEquals(s, r.value);
        assertEquals(asList("EnhancedNullability"), ((SimpleTypeNode) r.value).annotations.names());
        assertSame(f, ((EnhancementWrapping) map(f, NOT_NULL, null, false, true).value).origin);
        assertTrue(map(f, NOT_NULL, null, true, false).value instanceof WrappedSimpleType);
        assertEquals(sN, map(new FlexibleTypeNode(s, s), NULLABLE, null, false, false).value);
        // READ_ONLY turns the lower bound into List<String> annotated EnhancedMutability and
        // leaves the upper bound untouched, at count 2. MUTABLE instead turns List<String>? into
        // MutableList<String>? on the upper bound.
        FlexibleTypeNode ml = new FlexibleTypeNode(of(mList, false), of(list, true));
        r = map(ml, null, READ_ONLY, false, false);
        assertEquals(2, r.count);
        SimpleTypeNode lo = ((FlexibleTypeNode) r.value).lowerBound;
        assertEquals(ls, lo);
        assertEquals(asList("EnhancedMutability"), lo.annotations.names());
        assertSame(ml.upperBound, ((FlexibleTypeNode) r.value).upperBound);
        assertEquals(new FlexibleTypeNode(ls, of(mList, true)),
                map(new FlexibleTypeNode(ls, of(list, true)), null, MUTABLE, false, false).value);
        // A raw type stays raw after enhancement.
        assertTrue(map(new RawTypeNode(s, sN), NOT_NULL, null, false, false).value instanceof RawTypeNode);
        // Only index 1, the argument, is marked NOT_NULL, so String! becomes String. The out
        // projection comes back invariant, and the result equals ls.
        Function1<Integer, TypeQualifierSet> q = i -> new TypeQualifierSet(i == 1 ? NOT_NULL : null, null, false, false);
        CountedValue a = mapType(t(list, false, pr(new FlexibleTypeNode(s, sN), OUT_VARIANCE)), q, 0, false);
        assertEquals(2, a.count);
        assertEquals(ls, a.value);
        // A constructor built with a null first argument maps to null, yet still counts one
        // position.
        r = map(new SimpleTypeNode(null, new TypeConstructorModel(null, emptyList(), true), emptyList(), false), NOT_NULL, null, false, false);
        assertEquals(1, r.count);
        assertNull(r.value);
    }

    @Test
    public void erasure() {
        UpperBoundEraser er = new UpperBoundEraser();
        ErasureAttributes raw = new ErasureAttributes(FLEXIBLE_LOWER, true, null, null);
        ErasureAttributes plain = new ErasureAttributes(FLEXIBLE_UPPER, false, null, null);
        // With plain attributes the bound stays invariant; with raw attributes it becomes out.
        // Passing String instead gives a star projection over E's bound Any?. An in-variant
        // parameter under raw attributes yields the bottom type, invariant.
        assertEquals(pr(ls, INVARIANT), projectTypeParameter(e, plain, er, ls));
        assertEquals(pr(ls, OUT_VARIANCE), projectTypeParameter(e, raw, er, ls));
        Projection star = projectTypeParameter(e, raw, er, s);
        assertTrue(star.isStar());
        assertSame(anyN, star.type());
        assertEquals(pr(b.bottomType(), INVARIANT), projectTypeParameter(param("I", IN_VARIANCE, anyN), raw, er, s));
    }

    @Test
    public void notNullTypes() {
        SimpleTypeNode tT = t(param("T", INVARIANT, anyN), false);
        // T bounded by Any? can be wrapped, with either flag.
        NotNullTypeWrapper w = toTypeIfPossible(tT, false);
        assertFalse(w.isNullable());
        assertEquals(tT, w.delegate);
        assertNotNull(toTypeIfPossible(tT, true));
        ParameterClassifier u = param("U", INVARIANT, t(any, false));
        // U bounded by non-null Any is refused until needsCheck is cleared, and String is refused
        // too. An existing wrapper comes back as is, and a nullable captured type can be wrapped.
        assertNull(toTypeIfPossible(t(u, false), false));
        assertNull(toTypeIfPossible(s, false));
        assertSame(w, toTypeIfPossible(w, true));
        assertNotNull(toTypeIfPossible(new CapturedTypeModel(pr(sN, OUT_VARIANCE), false), true));
        u.needsCheck = false;
        assertNotNull(toTypeIfPossible(t(u, false), false));
        ParameterClassifier c = new ParameterClassifier(b, "C", INVARIANT, true);
        // A parameter bounded by itself is still accepted.
        c.typeConstructor().supertypes().add(t(c, false));
        assertNotNull(toTypeIfPossible(t(c, false), false));
    }

    @Test
    public void neighbours() {
        ClassModel a = new ClassModel(b, "A", emptyList()), bc = new ClassModel(b, "B", emptyList());
        bc.typeConstructor().supertypes().addAll(asList(t(a, false), t(e, false)));
        // Only the class supertype A is returned; the type-parameter supertype E is left out.
        assertEquals(asList(a), kotlin.collections.CollectionsKt.toList(ONE.neighbors(bc)));
    }

    @Test
    public void callbacks() {
        // ONE returns EMPTY for a lookup and returns the key it is given, and onError and onResult
        // do not throw. KIND_1 returns empty results for every query.
        assertSame(LookupResults.EMPTY, ONE.lookup(new LookupRequest() {}));
        assertEquals(7, ONE.intKeyOf((IntKeyed) () -> 7));
        ONE.onError(new MemberDescriptor() {});
        ONE.onResult(str, new ArrayList<>());
        assertTrue(KIND_1.supertypesOf(str).isEmpty() && KIND_1.constructorsOf(str).isEmpty() && KIND_1.functionNamesOf(str).isEmpty()
                && KIND_1.functionsOf(Identifier.of("f"), str).isEmpty());
    }
}
