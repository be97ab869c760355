/*
 * Checks and emits an array element access. resolveAndCheck resolves both operands and keeps them
 * in step with the inherited leftOperand and rightOperand. It then promotes the index to int and
 * gives the expression the array type with one level fewer. The generate methods push the array
 * and the index, then emit a load, a load kept for a later store, or the store itself, adjusting
 * the tracked stack height each time.
 */
package oracle.ojc.compiler;

/**
 * An array element: arrayExpr[indexExpr].
 */
final class ArrayExpression extends BinaryExpression {

    /** xaload and xastore opcodes by element type kind (bytes of the JVM instruction set) */
    static final byte[] aload_opcode = {
        0, 0, 51, 51, 52, 53, 46, 47, 48, 49, 50, 50
    };
    /**
     * Both opcode tables are indexed by the element type's typeKind.
     */
    static final byte[] astore_opcode = {
        0, 0, 84, 84, 85, 86, 79, 80, 81, 82, 83, 83
    };

    Expression arrayExpr, indexExpr;

    ArrayExpression(int pos, Expression arrayExpr, Expression indexExpr) {
        super(EK_ARRAY, pos, arrayExpr, indexExpr);
        this.arrayExpr = arrayExpr;
        this.indexExpr = indexExpr;
    }

    Expression resolveAndCheck(Parser parser) {
        arrayExpr = leftOperand = arrayExpr.resolveAndCheck(parser);
        indexExpr = rightOperand = indexExpr.resolveAndCheck(parser);
        TypeSymbol arrayType = arrayExpr.getType();
        // An operand that has already failed turns the whole access into the shared error
        // expression, with no second message.
        if (arrayType.isErroneous() || indexExpr.getType().isErroneous())
            return ErrorExpression.errorExpression;
        if (!arrayType.isArrayType()) {
            Error error = parser.error(Message.errorIncompatibleTypes, pos, false,
                                       arrayType.errorName(), "array");
            return new ErrorExpression(error);
        }
        // The index is promoted only after the array check passes.
        indexExpr = rightOperand = indexExpr.promoteType(parser, TypeSymbol.intSymbol);
        ArraySymbol arraySymbol = (ArraySymbol)arrayType;
        // For example, an int[][] operand gives int[], and an int[] operand gives int, since
        // getArrayType returns the base type at dimension 0.
        setType(ArraySymbol.getArrayType(arraySymbol.baseType, arraySymbol.dimension - 1));
        return this;
    }

    /**
     * Stack slots that one element takes: 2 when typeClass has a bit of 0x28 set, otherwise 1.
     */
    private int size() {
        return (getType().typeClass & 0x28) != 0 ? 2 : 1;
    }

    void generateByteCode(ByteCodeGenerator byteCodeGenerator) {
        arrayExpr.generateByteCode(byteCodeGenerator);
        indexExpr.generateByteCode(byteCodeGenerator);
        byteCodeGenerator.generate_8(aload_opcode[getType().typeKind]);
        // The load pops the array and the index, then pushes the element.
        byteCodeGenerator.decOpStackHeight(2);
        byteCodeGenerator.incOpStackHeight(size());
    }

    /**
     * With dup, the array and index are copied before the load, so they stay on the stack for a
     * later generateByteCodeWrite into the same element.
     */
    void generateByteCodeReadBeforeWrite(ByteCodeGenerator byteCodeGenerator, boolean dup) {
        arrayExpr.generateByteCode(byteCodeGenerator);
        indexExpr.generateByteCode(byteCodeGenerator);
        if (dup) {
            byteCodeGenerator.generate_8((byte)92); // dup2
            byteCodeGenerator.incOpStackHeight(2);
        }
        byteCodeGenerator.generate_8(aload_opcode[getType().typeKind]);
        byteCodeGenerator.decOpStackHeight(2);
        byteCodeGenerator.incOpStackHeight(size());
    }

    /**
     * Expects the array, the index and the value already on the stack and pops all three, with the
     * value counting as size() slots.
     */
    void generateByteCodeWrite(ByteCodeGenerator byteCodeGenerator) {
        byteCodeGenerator.generate_8(astore_opcode[getType().typeKind]);
        byteCodeGenerator.decOpStackHeight(2 + size());
    }
}
