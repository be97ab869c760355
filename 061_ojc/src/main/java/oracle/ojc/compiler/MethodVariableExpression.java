/*
 * Reads and writes an argument or local in its frame slot, typed by the variable's declared type,
 * with nothing further to resolve.
 */
package oracle.ojc.compiler;

/**
 * Use of a method variable (argument or local), loaded from and stored to its slot.
 */
final class MethodVariableExpression extends Expression {

    MethodVariableSymbol variable;

    MethodVariableExpression(int pos, MethodVariableSymbol variable) {
        super(EK_IDENTIFIER, pos);
        this.variable = variable;
    }

    Expression resolveAndCheck(Parser parser) {
        setType(variable.type);
        return this;
    }

    void generateByteCode(ByteCodeGenerator byteCodeGenerator) {
        byteCodeGenerator.loadLocalVariable(getType(), variable.varStackIndex);
    }

    /**
     * A slot needs no receiver or index kept on the stack, so the read before a write is a plain
     * load.
     */
    void generateByteCodeReadBeforeWrite(ByteCodeGenerator byteCodeGenerator, boolean dup) {
        generateByteCode(byteCodeGenerator);
    }

    void generateByteCodeWrite(ByteCodeGenerator byteCodeGenerator) {
        byteCodeGenerator.storeLocalVariable(getType(), variable.varStackIndex);
    }
}
