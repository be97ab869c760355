/*
 * Parse-tree node for if-then-else, holding a condition Expr and then/else ExprSingle parts.
 * dumpSAX always wraps the parts in ifThenElseExpr. Under the new grammar, each part sits in its
 * own ifClause, thenClause or elseClause; under the old grammar, the parts are emitted bare. The
 * else part is skipped whenever it is null.
 */
package oracle.xquery.parser;

public class IfExpr extends ExprSingle {

    Expr ifExpr;
    ExprSingle thenExprSingle, elseExprSingle;


    public void setIfExpr(Expr e){
	ifExpr = e;
    }

    public Expr getIfExpr(){
	return ifExpr;
    }

    public void setThenExpr(ExprSingle e){
	thenExprSingle = e;
    }

    public ExprSingle getThenExpr(){
	return thenExprSingle;
    }

    public void setElseExpr(ExprSingle e){
	elseExprSingle = e;
    }

    public ExprSingle getElseExpr() {
	return elseExprSingle;
    }

    public IfExpr(int pId) {
	super(pId);
    }


    public IfExpr(XPath pXPath, int pId){
	super(pXPath, pId);
    }

    public String toString () {
	return toString(null);
    }

    /**
     * Joins the three parts with newlines, each labelled by the prefix followed by IF, THEN or
     * ELSE.
     */
    public String toString (String prefix) {
	StringBuffer sb = new StringBuffer();

	// All three parts are dereferenced here, so toString needs the condition, then and else parts
	// all set.
	sb.append (ifExpr.toString(prefix + "IF :"));
	sb.append ("\n");
	sb.append (thenExprSingle.toString(prefix + "THEN :"));
	sb.append ("\n");
	sb.append (elseExprSingle.toString(prefix + "ELSE :"));

	return sb.toString();
    }

    public void dumpSAX(XQXGen handler) {
      handler.startElement("ifThenElseExpr");
      // The condition and then parts are dumped without null checks in both grammars.
      if (XPath.newXQueryXGrammar == true) {
        handler.startElement("ifClause");
        ifExpr.dumpSAX(handler);
        handler.endElement("ifClause");
        handler.startElement("thenClause");
        thenExprSingle.dumpSAX(handler);
        handler.endElement("thenClause");
        if(elseExprSingle != null) {
          handler.startElement("elseClause");
          elseExprSingle.dumpSAX(handler);
          handler.endElement("elseClause");
        }
      } else { //OLD XQuery SYNTAX
        ifExpr.dumpSAX(handler);
        thenExprSingle.dumpSAX(handler);
        if(elseExprSingle != null)
          elseExprSingle.dumpSAX(handler);
      }
      handler.endElement("ifThenElseExpr");
    }

    /**
     * Prints whichever of the three parts are set, and then prints any generic children as well.
     */
    public void dump(String prefix){
	if (ifExpr != null)
	    ifExpr.dump(prefix+"IF :");
	if (thenExprSingle != null)
	    thenExprSingle.dump(prefix+"THEN :");
	if (elseExprSingle !=null)
	    elseExprSingle.dump(prefix+"ELSE :");

	// Null entries in children are skipped; each entry that is present is dumped with one extra
	// space of indent.
	if (children !=null){
	    int len = children.length;
	    for (int i= 0; i< len; i++) {
		SimpleNode sn = children[i];
		if (sn != null) {
		    if ( children[i] instanceof Expr) {
			((Expr)sn).dump(prefix+" ");
		    }
		    else {
			sn.dump(prefix+" ");
		    }
		}
	    }
	}
    }
}
