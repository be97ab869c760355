package oracle.ojc.compiler;

/**
 * An int-sized integral constant (byte, short or int, given by its type).
 */
final class IntConstantExpression extends ConstantExpression {

    int ival;

    IntConstantExpression(int pos, TypeSymbol type, int ival) {
        super(pos, type);
        this.ival = ival;
    }

    int getIntConstValue() {
        return ival;
    }

    Expression copyConstantExpression() {
        return new IntConstantExpression(pos, getType(), ival);
    }

    void generateByteCode(ByteCodeGenerator byteCodeGenerator) {
        byteCodeGenerator.generateIntConst(ival);
    }
}
