/*
 * Adds only its type to MethodVariableSymbol; the constructor passes every value straight to the
 * superclass.
 */
package oracle.ojc.compiler;

/**
 * A formal argument of a method.
 */
final class ArgumentVariableSymbol extends MethodVariableSymbol {

    ArgumentVariableSymbol(int pos, Identifier identifier, short access, TypeSymbol type,
                           short varStackIndex) {
        super(pos, identifier, access, type, varStackIndex);
    }
}
