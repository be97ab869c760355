package oracle.ojc.compiler;

/**
 * A statement in a statement list; kind tells the statement kinds apart (14 return, 18 assert,
 * 21 end of scope).
 */
abstract class Statement {

    StatementList parent;
    Statement next, prev;
    int pos;
    final byte kind;

    Statement(StatementList parent, int pos, byte kind) {
        this.parent = parent;
        this.pos = pos;
        this.kind = kind;
    }

    abstract void resolveAndCheck(Parser parser);

    abstract void generateByteCode(ByteCodeGenerator byteCodeGenerator);

    /**
     * False for statements that emit no code, so they can't be unreachable.
     */
    boolean isCodeStatement() {
        return true;
    }

    boolean canReachNextStatement(boolean strict) {
        return true;
    }

    boolean isLoopExitStatement() {
        return false;
    }

    /**
     * Marks this statement as the last one control reaches in its list.
     */
    void setLastStatement() {
        if (parent != null)
            parent.lastStatement = this;
    }

    /**
     * Resolves a condition and checks that it is boolean (or Boolean, unboxed).
     */
    Expression checkForBooleanExpression(Parser parser, Expression expr) {
        expr = expr.resolveAndCheck(parser);
        TypeSymbol type = expr.getType();
        if (type.isErroneous() || type.typeKind == 2)
            return expr;
        if (type.isReferenceType() && parser.javaLangBooleanSymbol != null &&
            type.equalTo(parser.javaLangBooleanSymbol))
            return expr.promoteType(parser, TypeSymbol.booleanSymbol);
        Error error = parser.error(Message.errorIncompatibleTypes, expr.pos, false,
                                   type.errorName(), TypeSymbol.booleanSymbol.errorName());
        return new ErrorExpression(error);
    }
}
