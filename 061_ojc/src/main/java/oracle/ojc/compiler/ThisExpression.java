/*
 * Compiles "this" and "Outer.this": the check rejects it inside a static method, and the bytecode
 * loads the current instance, then reaches the outer instance when one is named.
 */
package oracle.ojc.compiler;

/**
 * this, or Outer.this when outerClassSymbol is set.
 */
final class ThisExpression extends Expression {

    ClassSymbol outerClassSymbol;

    /**
     * classSymbol only sets the expression's type; outerClassSymbol is set separately.
     */
    ThisExpression(int pos, ClassSymbol classSymbol) {
        super(EK_IDENTIFIER, pos);
        setType(classSymbol);
    }

    /**
     * Outside any method (currentMethodSymbol null) there is no check, and the expression stays as
     * it is.
     */
    Expression resolveAndCheck(Parser parser) {
        if (parser.currentMethodSymbol != null &&
            (parser.currentMethodSymbol.access & Symbol.ACC_STATIC) != 0) {
            Error error = parser.error(Message.errorStaticReference, pos, false, "this");
            return new ErrorExpression(error);
        }
        return this;
    }

    void generateByteCode(ByteCodeGenerator byteCodeGenerator) {
        byteCodeGenerator.generate_8((byte)42); // aload_0
        byteCodeGenerator.incOpStackHeight(1);
        // The loaded reference is passed to generateOuterClassFieldAccessor, along with the class
        // defining the method being generated and the named outer class.
        if (outerClassSymbol != null)
            byteCodeGenerator.generateOuterClassFieldAccessor(
                byteCodeGenerator.methodSymbol.definingClass, outerClassSymbol.getClassSymbol(), false);
    }
}
