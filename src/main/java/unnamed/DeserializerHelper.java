package unnamed;

public final class DeserializerHelper {
    // typeTable and withDefaults are unused: the field signature is read from the name table only.
    public static DeserializedFunction resolveSignature(ProtoProperty property, NameLookup names, TypeTable typeTable, boolean withDefaults) {
        FunctionProto signature = (FunctionProto)ProtoExtensionLookup.getExtension(property, ProtoExtensionRegistry.propertySignature);
        if (signature == null || (signature.flags & 2) == 0) {
            return null;
        }

        FunctionNameRef field = signature.fieldSignature;
        return new DeserializedFunction(names.getString(field.nameIndex), names.getString(field.descIndex));
    }
}
