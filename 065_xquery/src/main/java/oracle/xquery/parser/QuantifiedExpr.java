/*
 * Holds a some/every quantified expression made of one or more variable bindings and a predicate,
 * both set through the setters before it is written. dumpSAX writes the quantifier, then each
 * binding through VarExpr.dumpSAX in array order, then the predicate.
 */
package oracle.xquery.parser;

import org.xml.sax.helpers.AttributesImpl;

public class QuantifiedExpr extends ExprSingle
{

  /**
   * Bindings in source order. This must be non-null before dumpSAX, which iterates it directly, as
   * must predExpr.
   */
  VarExpr[] varExprArr;
  ExprSingle predExpr;

  public final static byte SOME = 1;
  public final static byte EVERY = 2;

  public void setPredExpr(ExprSingle predExpr) {
    this.predExpr = predExpr;
  }

  public ExprSingle getPredExpr() {
    return predExpr;
  }

  public void setVarExprArr(VarExpr[] varExprArr) {
    this.varExprArr = varExprArr;
  }

  public VarExpr[] getVarExprArr() {
    return this.varExprArr;
  }

  public QuantifiedExpr(int id) {
    super(id);
  }

  public QuantifiedExpr(XPath p, int id) {
    super(p, id);
  }

  /* Dumps contents for a particular node in XQueryX format */
  public void dumpSAX(XQXGen xQeryXGen) {
    if(XPath.newXQueryXGrammar) {
      xQeryXGen.startElement("quantifiedExpr");
      // Any exprType other than SOME is written as every.
      if (getExprType() == SOME) {
        xQeryXGen.startElement("quantifier");
        xQeryXGen.characters("some");
        xQeryXGen.endElement("quantifier");
      }else {
        xQeryXGen.startElement("quantifier");
        xQeryXGen.characters("every");
        xQeryXGen.endElement("quantifier");
      }
      for (int i=0; i < varExprArr.length; i++) {
        // Each binding gets its own clause wrapper, and VarExpr writes the variable and its source
        // inside it.
        xQeryXGen.startElement("quantifiedExprInClause");
        VarExpr varExpr = varExprArr[i];
        varExprArr[i].dumpSAX(xQeryXGen);
        xQeryXGen.endElement("quantifiedExprInClause");
      }
      xQeryXGen.startElement("predicateExpr");
      predExpr.dumpSAX(xQeryXGen);
      xQeryXGen.endElement("predicateExpr");
      xQeryXGen.endElement("quantifiedExpr");
    } else {
      // The old vocabulary puts the quantifier in an attribute and lists the bindings and
      // predicate as direct children.
      AttributesImpl attrs;
      if (getExprType() == SOME)
        attrs = XQXGen.getAttrs("quantifier", "some");
      else
        attrs = XQXGen.getAttrs("quantifier", "every");
      xQeryXGen.startElement("quantifiedExpr", attrs);
      for (int i=0; i < varExprArr.length; i++)
        varExprArr[i].dumpSAX(xQeryXGen);
      predExpr.dumpSAX(xQeryXGen);
      xQeryXGen.endElement("quantifiedExpr");
    }
  }
}
