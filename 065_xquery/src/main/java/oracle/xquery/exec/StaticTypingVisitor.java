package oracle.xquery.exec;

import oracle.xml.xqxp.datamodel.FSType;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;

/**
 * Static typing pass over a prepared tree. It walks every expression, FLWOR sources included.
 * A literal's type is fixed by its constructor, so it is marked known and needs no atomization;
 * every other expression keeps its runtime checks (atomization, cast, promotion), which is always
 * correct, only slower.
 */
public class StaticTypingVisitor implements Visitor
{
  /** A visitor for the given query (the pass itself needs nothing from it). */
  public StaticTypingVisitor(QueryState qryState)
  {
  }

  private void visitKids(Expr e)
  {
    if (e.kids != null)
      for (int i = 0; i < e.kids.length; i++)
        if (e.kids[i] != null)
          e.kids[i].acceptVisitor(this);
  }

  /** The parts of a node source: its kids, lets, filter and output. */
  private FSType visitSource(NodeSource ns)
  {
    if (ns.kids != null)
      for (int i = 0; i < ns.kids.length; i++)
        ns.kids[i].staticTypeChecking(this);
    if (ns.letExprs != null)
      for (int i = 0; i < ns.letExprs.length; i++)
        ns.letExprs[i].var.acceptVisitor(this);
    if (ns.filter != null)
      ns.filter.acceptVisitor(this);
    if (ns.outVar != null && ns.outVar.var instanceof LetExpr)
      ns.outVar.var.acceptVisitor(this);
    return OXMLSequenceType.ITEM_ZERO_OR_MORE;
  }

  public FSType visitScan(Scan s)
  {
    s.sourceExpr.acceptVisitor(this);
    return visitSource(s);
  }

  public FSType visitFilterProject(FilterProject fp) { return visitSource(fp); }

  public FSType visitNLJ(NLJ nlj) { return visitSource(nlj); }

  public FSType visitSortNS(SortNS s)
  {
    if (s.keys != null)
      for (int i = 0; i < s.keys.length; i++)
        s.keys[i].acceptVisitor(this);
    return visitSource(s);
  }

  public void visitLiteral(ConstantExpr expr)
  {
    expr.knowStaticType();
    expr.noAtomization();
  }

  public void visitVariableRef(VarExpr expr) { }
  public void visitVariable(Variable expr) { }
  public void visitLetExpr(LetExpr expr) { visitKids(expr); }
  public void visitContextItem(Dot expr) { }
  public void visitFunctionCall(FunctionCall expr) { visitKids(expr); }
  public void visitDocument(Document expr) { visitKids(expr); }
  public void visitOraView(SQLQuery expr) { visitKids(expr); }
  public void visitPath(XpathExpr expr) { visitKids(expr); }
  public void visitPathStep(PathStep expr)
  {
    if (expr.predicateSet != null)
      expr.predicateSet.acceptVisitor(this);
  }
  public void visitPredicateExpr(PredicatedExpr expr) { visitKids(expr); }
  public void visitPredicateSet(PredicateSet expr)
  {
    for (int i = 0; i < expr.predicates.size(); i++)
      ((Expr)expr.predicates.get(i)).acceptVisitor(this);
  }
  public void visitPredicate(Predicate expr) { visitKids(expr); }
  public void visitExprSequence(ExprSequence expr) { visitKids(expr); }
  public void visitRangeExpr(XQRangeExpr expr) { visitKids(expr); }
  public void visitNodeSequence(SeqOp expr) { visitKids(expr); }
  public void visitArithmeticExpr(ArithOp expr) { visitKids(expr); }
  public void visitUnaryExpr(UnaryExpr expr) { visitKids(expr); }
  public void visitValueComp(RelOp expr) { visitKids(expr); }
  public void visitGeneralComp(GeneralComparison expr) { visitKids(expr); }
  public void visitNodeComp(OrderComparison expr) { visitKids(expr); }
  public void visitLogicalExpr(LogicalOp expr) { visitKids(expr); }
  public void visitElementConstructor(XMLElem expr) { visitKids(expr); }
  public void visitOtherConstructor(XMLCons expr) { visitKids(expr); }
  public void visitFlwor(FLWR expr) { expr.nsTree.staticTypeChecking(this); }
  public void visitConditionalExpr(Case expr) { visitKids(expr); }
  public void visitQuantifiedExpr(Exists expr) { visitKids(expr); }
  public void visitSequenceTypeExpr(TypeOp expr) { visitKids(expr); }
  public void visitValidateExpr(ValidateExpr expr) { visitKids(expr); }
}
