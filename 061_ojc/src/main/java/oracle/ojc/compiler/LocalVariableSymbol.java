package oracle.ojc.compiler;

/**
 * A local variable. initializer is the value last assigned where it is known, so a final local
 * with a constant initializer acts as a constant.
 */
final class LocalVariableSymbol extends MethodVariableSymbol {

    Expression initializer;

    LocalVariableSymbol(int pos, Identifier identifier, short access, TypeSymbol type,
                        short varStackIndex) {
        super(pos, identifier, access, type, varStackIndex);
    }
}
