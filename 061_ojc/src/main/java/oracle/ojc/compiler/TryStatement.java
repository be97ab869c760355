package oracle.ojc.compiler;

/**
 * A try statement. While its body is checked it is the parser's innerTrySync when it has a
 * finally block, so a return in the body runs the finally code first.
 */
final class TryStatement extends Statement {

    StatementList body;
    ClassSymbolList catchTypes;
    StatementList finallyBlock;
    TryStatement outerTry;

    TryStatement(StatementList parent, int pos, StatementList body, ClassSymbolList catchTypes,
                 StatementList finallyBlock) {
        super(parent, pos, (byte)12);
        this.body = body;
        this.catchTypes = catchTypes;
        this.finallyBlock = finallyBlock;
    }

    /**
     * True if an enclosing try statement catches exception (or a superclass of it).
     */
    static boolean checkCatches(Parser parser, RawClassSymbol exception) {
        for (TryStatement ts = parser.currentTryStatement; ts != null; ts = ts.outerTry)
            for (ClassSymbolList csl = ts.catchTypes; csl != null; csl = csl.next)
                if (csl.classSymbol.equalTo(exception) || csl.classSymbol.isSuperclass(exception))
                    return true;
        return false;
    }

    void resolveAndCheck(Parser parser) {
        if (body != null) {
            outerTry = parser.currentTryStatement;
            Statement savedSync = parser.innerTrySync;
            parser.currentTryStatement = this;
            if (finallyBlock != null)
                parser.innerTrySync = this;
            body.resolveAndCheck(parser);
            parser.currentTryStatement = outerTry;
            parser.innerTrySync = savedSync;
        }
        if (finallyBlock != null)
            finallyBlock.resolveAndCheck(parser);
    }

    /**
     * Emits the finally code inline; a return inside the body calls this before returning.
     */
    void generateByteCode(ByteCodeGenerator byteCodeGenerator) {
        if (finallyBlock != null)
            finallyBlock.generateByteCode(byteCodeGenerator);
    }
}
