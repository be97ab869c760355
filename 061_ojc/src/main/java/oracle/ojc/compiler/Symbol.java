package oracle.ojc.compiler;

/**
 * Base of all named things the compiler keeps: types, fields, methods, variables, packages and
 * imports. kind tells them apart (a field has kind 2); access holds the class file access flags
 * and flags the compiler's own markers.
 */
abstract class Symbol {

    /** access flags, as in the class file */
    static final short ACC_PUBLIC = 0x0001, ACC_PRIVATE = 0x0002, ACC_PROTECTED = 0x0004,
        ACC_STATIC = 0x0008, ACC_FINAL = 0x0010, ACC_INTERFACE = 0x0200, ACC_ABSTRACT = 0x0400;

    int pos;
    Identifier identifier;
    byte kind;
    short access;
    int flags;
    Annotation annotation;

    Symbol(int pos, Identifier identifier, byte kind, short access) {
        this.pos = pos;
        this.identifier = identifier;
        this.kind = kind;
        this.access = access;
    }

    /**
     * Sets up the shared symbols (primitive types, the null type and the error expression's type)
     * for one compilation. Paired with releaseSymbols.
     */
    static void initializeSymbols() {
        TypeSymbol.initializeStatics();
        ReferenceTypeSymbol.initializeStatics();
    }

    static void releaseSymbols() {
        ReferenceTypeSymbol.releaseStatics();
        TypeSymbol.releaseStatics();
        PackageSymbol.releaseStatics();
    }

    /**
     * The access keyword of the access bits (public, protected or private; "package" for none).
     */
    static String accessToString(short access) {
        if ((access & ACC_PUBLIC) != 0)
            return "public";
        if ((access & ACC_PROTECTED) != 0)
            return "protected";
        if ((access & ACC_PRIVATE) != 0)
            return "private";
        return "package";
    }

    /**
     * How widely the access bits let a member be seen: private 0, package 1, protected 2,
     * public 3.
     */
    static int getAccessStrength(short access) {
        if ((access & ACC_PUBLIC) != 0)
            return 3;
        if ((access & ACC_PROTECTED) != 0)
            return 2;
        if ((access & ACC_PRIVATE) != 0)
            return 0;
        return 1;
    }

    String errorName() {
        return identifier == null ? "" : identifier.toString();
    }

    boolean isDeprecated() {
        return annotation != null && annotation.deprecated;
    }

    public String toString() {
        return errorName();
    }
}
