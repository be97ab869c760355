package oracle.ojc.compiler;

/**
 * super as a receiver: this, typed as the superclass classSymbol. For a qualified super,
 * outerClassExpr or outerClassSymbol names the enclosing instance.
 */
final class SuperExpression extends Expression {

    RawClassSymbol classSymbol;
    Expression outerClassExpr;
    ClassSymbol outerClassSymbol;

    SuperExpression(int pos, RawClassSymbol classSymbol) {
        super(EK_IDENTIFIER, pos);
        this.classSymbol = classSymbol;
        setType(classSymbol);
    }

    Expression resolveAndCheck(Parser parser) {
        if (outerClassExpr != null)
            outerClassExpr = outerClassExpr.resolveAndCheck(parser);
        return this;
    }

    void generateByteCode(ByteCodeGenerator byteCodeGenerator) {
        if (outerClassExpr != null) {
            outerClassExpr.generateByteCode(byteCodeGenerator);
            return;
        }
        byteCodeGenerator.generate_8((byte)42); // aload_0
        byteCodeGenerator.incOpStackHeight(1);
    }
}
