package oracle.ojc.compiler;

/**
 * Stands for an expression that failed to resolve, after the error was reported. It has the
 * error type, so checks on enclosing expressions stay quiet. errorExpression is the shared one
 * for errors reported elsewhere.
 */
final class ErrorExpression extends Expression {

    static ErrorExpression errorExpression;

    Error error;

    ErrorExpression(Error error) {
        super(EK_ERROR, 0);
        this.error = error;
        setType(TypeSymbol.errorSymbol);
    }

    static void initializeStatics() {
        errorExpression = new ErrorExpression(null);
    }

    static void releaseStatics() {
        errorExpression = null;
    }

    Expression resolveAndCheck(Parser parser) {
        return this;
    }

    /**
     * No code is generated for a program with errors.
     */
    void generateByteCode(ByteCodeGenerator byteCodeGenerator) {
        assert false;
    }
}
