/*
 * Represents a type and holds the shared symbols for the error type, void and the primitive types,
 * which initializeStatics creates and releaseStatics clears. Each kind number indexes the per-kind
 * tables, and typeClass is copied from typeClassOfKind when the symbol is built. There is one
 * symbol per primitive kind, so equality is identity. For a non-class, non-generic type the
 * predicates and type-substitution methods here give false or this. binaryNumericPromotion unboxes
 * its operands and then picks the result type.
 */
package oracle.ojc.compiler;

import java.util.ArrayList;

/**
 * A type. typeKind: 0 error, 1 void, 2 boolean, 3 byte, 4 char, 5 short, 6 int, 7 long, 8 float,
 * 9 double, 10 class or other reference, 11 array. typeClass holds one bit per group of kinds:
 * 1 error, 2 boolean, 4 int-sized integral (byte, char, short, int), 8 long, 0x10 float,
 * 0x20 double, 0x40 array and 0x80 class (void has none), so 0x3c are the numeric types, 0x28
 * the two-word ones and anything above 0x3f a reference.
 */
abstract class TypeSymbol extends Symbol {

    /**
     * Indexed by typeKind 0 to 11; 0x80 needs the byte cast because it is outside the signed byte
     * range.
     */
    private static final byte[] typeClassOfKind = {
        1, 0, 2, 4, 4, 4, 4, 8, 0x10, 0x20, (byte)0x80, 0x40
    };

    /**
     * Only kinds 0 to 9 have entries; getSignature uses the length 10 to send class and array
     * kinds to the L...; form.
     */
    private static final char[] signatureOfKind = {
        '?', 'V', 'Z', 'B', 'C', 'S', 'I', 'J', 'F', 'D'
    };

    /**
     * Names for kinds 0 to 9, used only to name the shared symbols.
     */
    private static final String[] nameOfKind = {
        "<error>", "void", "boolean", "byte", "char", "short", "int", "long", "float", "double"
    };

    /**
     * Width order used by isWider: char sits with short, so neither is wider than the other.
     */
    private static final int[] rankOfKind = {
        0, 0, 0, 1, 2, 2, 3, 4, 5, 6
    };

    /**
     * These are null before initializeStatics and after releaseStatics.
     */
    static TypeSymbol errorSymbol;
    static TypeSymbol voidSymbol;
    static TypeSymbol booleanSymbol;
    static TypeSymbol byteSymbol;
    static TypeSymbol charSymbol;
    static TypeSymbol shortSymbol;
    static TypeSymbol intSymbol;
    static TypeSymbol longSymbol;
    static TypeSymbol floatSymbol;
    static TypeSymbol doubleSymbol;

    byte typeKind;
    byte typeClass;

    /**
     * typeKind is also stored as the Symbol kind; a kind above 11 fails the table lookup with
     * ArrayIndexOutOfBoundsException.
     */
    TypeSymbol(int pos, Identifier identifier, byte typeKind, short access,
               Annotation annotation) {
        super(pos, identifier, typeKind, access);
        this.typeKind = typeKind;
        this.typeClass = typeClassOfKind[typeKind];
        this.annotation = annotation;
    }

    /**
     * The primitive types (and the error type), one shared symbol each.
     */
    private static final class PrimitiveTypeSymbol extends TypeSymbol {
        PrimitiveTypeSymbol(byte typeKind) {
            // The shared symbols have position 0, public access (1) and no annotation.
            super(0, Identifier.getIdentifier(nameOfKind[typeKind]), typeKind, (short)1, null);
        }
    }

    /**
     * Each call creates new objects, so identity comparison never matches a symbol from an earlier
     * initialization.
     */
    static void initializeStatics() {
        errorSymbol = new PrimitiveTypeSymbol((byte)0);
        voidSymbol = new PrimitiveTypeSymbol((byte)1);
        booleanSymbol = new PrimitiveTypeSymbol((byte)2);
        byteSymbol = new PrimitiveTypeSymbol((byte)3);
        charSymbol = new PrimitiveTypeSymbol((byte)4);
        shortSymbol = new PrimitiveTypeSymbol((byte)5);
        intSymbol = new PrimitiveTypeSymbol((byte)6);
        longSymbol = new PrimitiveTypeSymbol((byte)7);
        floatSymbol = new PrimitiveTypeSymbol((byte)8);
        doubleSymbol = new PrimitiveTypeSymbol((byte)9);
    }

    static void releaseStatics() {
        errorSymbol = voidSymbol = booleanSymbol = byteSymbol = charSymbol = null;
        shortSymbol = intSymbol = longSymbol = floatSymbol = doubleSymbol = null;
    }

    /** True if kind a is strictly wider than kind b (both primitive). */
    static boolean isWider(byte a, byte b) {
        // Kinds index rankOfKind, so only 0 to 9 are valid: isWider(6, 4) compares int rank 3 with
        // char rank 2 and gives true.
        return rankOfKind[a] > rankOfKind[b];
    }

    /**
     * Because char and short share rank 2, this is true in both orders for that pair.
     */
    static boolean isWiderOrSame(byte a, byte b) {
        return rankOfKind[a] >= rankOfKind[b];
    }

    /**
     * Binary numeric promotion: double, float or long if either operand is one, int otherwise.
     */
    static TypeSymbol binaryNumericPromotion(Parser parser, TypeSymbol a, TypeSymbol b) {
        // A boxed type is unboxed first; if that gives null, or either side isn't numeric (boolean
        // or void), the result is the error type.
        if (!a.isPrimitiveType())
            a = BoxingExpression.getPrimitiveType(parser, a);
        if (!b.isPrimitiveType())
            b = BoxingExpression.getPrimitiveType(parser, b);
        if (a == null || b == null || !a.isNumericType() || !b.isNumericType())
            return errorSymbol;
        // The order matters. Long with float gives float, and Integer with long unboxes to int and
        // long, giving long.
        if (a.typeKind == 9 || b.typeKind == 9)
            return doubleSymbol;
        if (a.typeKind == 8 || b.typeKind == 8)
            return floatSymbol;
        if (a.typeKind == 7 || b.typeKind == 7)
            return longSymbol;
        return intSymbol;
    }

    char[] getSignature() {
        // A primitive gives one character (int gives I); any other type gives L, its internal name
        // and ;, so an internal name a/B gives La/B;.
        if (typeKind < signatureOfKind.length)
            return new char[] { signatureOfKind[typeKind] };
        StringBuffer sb = new StringBuffer();
        sb.append('L').append(getInternalName()).append(';');
        return sb.toString().toCharArray();
    }

    /**
     * With no generic information, the generic signature is the plain one.
     */
    char[] getGenericSignature() {
        return getSignature();
    }

    char[] getInternalName() {
        return identifier.name;
    }

    protected void toString(StringBuffer sb) {
        sb.append(identifier);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        toString(sb);
        return sb.toString();
    }

    String errorName() {
        return toString();
    }

    String kindName() {
        return isPrimitiveType() ? "type" : "class";
    }

    boolean equalTo(TypeSymbol typeSymbol) {
        return equalTo(typeSymbol, null);
    }

    /**
     * Types other than classes are unique symbols, so identity decides.
     */
    boolean equalTo(TypeSymbol typeSymbol, TypeSymbol recursionCheck) {
        // recursionCheck is ignored here.
        return this == typeSymbol;
    }

    TypeSymbol resolveType(Parser parser, int pos, boolean mustBePublic,
                           boolean checkActualTypeParameters, boolean lazy) {
        return this;
    }

    TypeSymbol eraseType() {
        return this;
    }

    boolean isAccessible(ClassSymbol fromClass) {
        return true;
    }

    /**
     * Reports an unchecked conversion when a raw value goes to a parameterized type.
     */
    void checkUncheckConversion(Parser parser, int pos, TypeSymbol fromType, boolean suppress) {
        if (!suppress && isParameterizedClass() &&
            !((ParameterizedClassSymbol)this).isErasedType() && fromType.isRawClass())
            parser.warning(this, Message.warningUncheckedConversion, pos,
                           fromType.errorName(), errorName());
    }

    boolean isErroneous() {
        return typeKind == 0;
    }

    /**
     * Includes void (kind 1), so a check that needs a value type must also test isNumericType or
     * the kind.
     */
    boolean isPrimitiveType() {
        return typeKind >= 1 && typeKind <= 9;
    }

    /**
     * The mask 0x3c covers the four numeric bits 4, 8, 0x10 and 0x20; boolean (2), void (0) and
     * the error type (1) fall outside it.
     */
    boolean isNumericType() {
        return (typeClass & 0x3c) != 0;
    }

    boolean isReferenceType() {
        return false;
    }

    boolean isArrayType() {
        return typeKind == 11;
    }

    boolean isClass() {
        return false;
    }

    boolean isInterface() {
        return false;
    }

    boolean isRawClass() {
        return false;
    }

    boolean isParameterizedClass() {
        return false;
    }

    boolean isAnonymousInnerClass() {
        return false;
    }

    boolean isTypeParameter() {
        return false;
    }

    boolean isMethodTypeParameter() {
        return false;
    }

    boolean isTypeVariable() {
        return false;
    }

    boolean involvesGenerics() {
        return false;
    }

    boolean involvesTypeParameter() {
        return false;
    }

    boolean containsTypeParameter(TypeParameterSymbol tps) {
        return false;
    }

    boolean containsTypeParameterDefinedBy(Symbol definedBySymbol) {
        return false;
    }

    void getTypeParameterSymbol(ArrayList list) {
    }

    void changeScope(Scope scope) {
    }

    TypeSymbol replaceUnresolvedTypeParameters(TypeParameterList tpl) {
        return this;
    }

    TypeSymbol replaceTypeParameters(TypeParameterList tpl) {
        return this;
    }

    /**
     * currentClass and thisArgument are ignored here; only the parameter and variable lists are
     * forwarded.
     */
    TypeSymbol replaceTypeParameters(RawClassSymbol currentClass, TypeParameterList tpl,
                                     TypeVariableList tvl, Expression thisArgument) {
        return applyTypeVariables(tpl, tvl, true);
    }

    TypeSymbol applyTypeVariables(TypeParameterList tpl, TypeVariableList tvl, boolean topLevel) {
        return this;
    }

    TypeSymbol applyTypeVariables(TypeParameterList tpl, TypeVariableList tvl) {
        return applyTypeVariables(tpl, tvl, true);
    }

    /**
     * The single parameter and variable are wrapped in one-element lists.
     */
    TypeSymbol applyTypeVariable(TypeParameterSymbol tps, TypeVariableSymbol tvs) {
        return applyTypeVariables(new TypeParameterList(tps), new TypeVariableList(tvs), true);
    }
}
