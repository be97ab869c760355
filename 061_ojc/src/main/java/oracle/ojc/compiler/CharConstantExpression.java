/*
 * Holds a char literal; it reads as an int through getIntConstValue and is pushed with the same
 * int-constant instruction as the other int-sized constants.
 */
package oracle.ojc.compiler;

/**
 * A char literal.
 */
final class CharConstantExpression extends ConstantExpression {

    char cval;

    CharConstantExpression(int pos, char cval) {
        super(pos, TypeSymbol.charSymbol);
        this.cval = cval;
    }

    int getIntConstValue() {
        return cval;
    }

    Expression copyConstantExpression() {
        return new CharConstantExpression(pos, cval);
    }

    void generateByteCode(ByteCodeGenerator byteCodeGenerator) {
        byteCodeGenerator.generateIntConst(cval);
    }
}
