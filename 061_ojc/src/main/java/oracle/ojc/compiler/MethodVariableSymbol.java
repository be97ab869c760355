package oracle.ojc.compiler;

/**
 * A variable living in a method's frame: an argument or a local. varStackIndex is its slot;
 * startPC and endPC bound its live range for the local variable table.
 */
class MethodVariableSymbol extends Symbol {

    TypeSymbol type;
    short varStackIndex;
    short startPC;
    short endPC;

    MethodVariableSymbol(int pos, Identifier identifier, short access, TypeSymbol type,
                         short varStackIndex) {
        super(pos, identifier, (byte)4, access);
        this.type = type;
        this.varStackIndex = varStackIndex;
    }
}
