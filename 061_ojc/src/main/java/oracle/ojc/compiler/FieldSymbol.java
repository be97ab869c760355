package oracle.ojc.compiler;

/**
 * A field of definingClass. A final field with a constant initializer is a constant.
 */
class FieldSymbol extends Symbol {

    RawClassSymbol definingClass;
    TypeSymbol type;
    Expression initializer;

    FieldSymbol(int pos, Identifier identifier, short access, RawClassSymbol definingClass,
                TypeSymbol type) {
        super(pos, identifier, (byte)2, access);
        this.definingClass = definingClass;
        this.type = type;
    }
}
