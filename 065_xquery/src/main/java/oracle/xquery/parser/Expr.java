/*
 * Parse-tree node for a list of expressions. Under the new grammar, the list is wrapped in
 * sequenceExpr only when it has more than one child, so a single expression is emitted bare. The
 * old grammar always wraps the list in exprlist.
 */
package oracle.xquery.parser;

public class Expr extends SimpleNode
{

    public Expr(int pId) {
	super(pId);
    }

    public Expr(XPath pXPath, int pId){
    	super(pXPath, pId);
    }

    /**
     * Dumps XML SAX events to XQXGen
     *
     * @param handler the XQueryX generator.
     */
    public void dumpSAX (XQXGen handler) {
      if(XPath.newXQueryXGrammar){
        // children must be non-null here. With one child, neither the start tag nor the end tag is
        // written.
        if(this.children.length > 1){
          handler.startElement("sequenceExpr");
        }
        dumpSAXChildren(handler);
        if(this.children.length > 1){
          handler.endElement("sequenceExpr");
        }
      } else {
        handler.startElement("exprlist");
        dumpSAXChildren(handler);
        handler.endElement("exprlist");
      }
    }

}
