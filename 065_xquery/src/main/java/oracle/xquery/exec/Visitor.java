/*
 * Double-dispatch callback interface for walking the expression tree. Each acceptVisitor shown
 * calls the one method for its own kind: ValidateExpr calls visitValidateExpr, Variable calls
 * visitVariable, and XMLCons calls visitOtherConstructor. An implementer therefore supplies one
 * handler for every expression kind listed here.
 */
package oracle.xquery.exec;

public interface Visitor
{
    public void visitLiteral(ConstantExpr expr);
    /**
     * Receives a VarExpr, which is a use of a variable. visitVariable receives the Variable object
     * itself, so the two methods must not be confused.
     */
    public void visitVariableRef(VarExpr expr);
    public void visitVariable(Variable expr);
    public void visitLetExpr(LetExpr expr);
    public void visitContextItem(Dot expr);
    public void visitFunctionCall(FunctionCall expr);
    public void visitDocument(Document expr);
    public void visitOraView(SQLQuery expr);
    public void visitPath(XpathExpr expr);
    public void visitPathStep(PathStep expr);
    public void visitPredicateExpr(PredicatedExpr expr);
    public void visitPredicateSet(PredicateSet expr);
    public void visitPredicate(Predicate expr);
    public void visitExprSequence(ExprSequence expr);
    public void visitRangeExpr(XQRangeExpr expr);
    public void visitNodeSequence(SeqOp expr);
    public void visitArithmeticExpr(ArithOp expr);
    public void visitUnaryExpr(UnaryExpr expr);
    public void visitValueComp(RelOp expr);
    public void visitGeneralComp(GeneralComparison expr);
    public void visitNodeComp(OrderComparison expr);
    public void visitLogicalExpr(LogicalOp expr);
    public void visitElementConstructor(XMLElem expr);
    public void visitOtherConstructor(XMLCons expr);
    public void visitFlwor(FLWR expr);
    public void visitConditionalExpr(Case expr);
    public void visitQuantifiedExpr(Exists expr);
    public void visitSequenceTypeExpr(TypeOp expr);
    public void visitValidateExpr(ValidateExpr expr);
}
