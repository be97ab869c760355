package oracle.ojc.compiler;

/**
 * Creation of an object: "new C" followed by dup, leaving two references for the constructor
 * invocation that takes this expression as its receiver.
 */
final class NewExpression extends Expression {

    /** newarray element type codes, by type kind */
    static final byte[] newArrayKind = {
        0, 0, 4, 8, 5, 9, 10, 11, 6, 7
    };

    ClassSymbol classSymbol;

    NewExpression(int pos, ClassSymbol classSymbol) {
        super(EK_NEW, pos);
        this.classSymbol = classSymbol;
        setType(classSymbol);
    }

    Expression resolveAndCheck(Parser parser) {
        if ((classSymbol.access & Symbol.ACC_ABSTRACT) != 0) {
            Error error = parser.error(Message.errorAccessAbstract, pos, false,
                                       classSymbol.errorName());
            return new ErrorExpression(error);
        }
        return this;
    }

    void generateByteCode(ByteCodeGenerator byteCodeGenerator) {
        short index = byteCodeGenerator.constantPool.enterConstantPoolClass(
            classSymbol.getInternalName());
        byteCodeGenerator.generate_8_16((byte)-69, index); // new
        byteCodeGenerator.generate_8((byte)89); // dup
        byteCodeGenerator.incOpStackHeight(2);
    }
}
