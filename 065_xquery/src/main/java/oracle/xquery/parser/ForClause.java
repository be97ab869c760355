/*
 * Parse-tree node for a for clause, holding its variable bindings as a VarExpr array. Under the
 * new grammar, dumpSAX writes a forClause element with each binding wrapped in forClauseItem, and
 * a null array gives an empty forClause. Under the old grammar, the bindings are emitted with no
 * wrapper, and a null array writes nothing.
 */
package oracle.xquery.parser;

public class ForClause extends SimpleNode {

    VarExpr[] forNodeArr;

    public void setForNodeArr(VarExpr[] fa){
	forNodeArr = fa;
    }

    public VarExpr[] getForNodeArr(){
	return forNodeArr;
    }


    public ForClause(int pId){
	super(pId);
    }

    public ForClause(XPath pXPath , int pId){
    	super(pXPath,pId);
    }

    public void dumpSAX (XQXGen handler) {
      if(XPath.newXQueryXGrammar){
        handler.startElement("forClause");
        if (forNodeArr != null) {
          int forNodeArrLen = forNodeArr.length;
          for(int i=0; i<forNodeArrLen; i++) {
            handler.startElement("forClauseItem");
            // Each binding is dumped inside its own forClauseItem element, in array order.
            forNodeArr[i].dumpSAX(handler);
            handler.endElement("forClauseItem");
          }
        }
        handler.endElement("forClause");
      } else {
        if (forNodeArr != null) {
          int forNodeArrLen = forNodeArr.length;
          for(int i=0; i<forNodeArrLen; i++)
            forNodeArr[i].dumpSAX(handler);
        }
      }

    }

    /**
     * Prints the bindings between begin and end markers, each indented by two more spaces.
     */
    public void dump(String prefix) {

	System.out.println(prefix+"ForClause Begin");
	if (forNodeArr != null){
	    int forNodeArrLen = forNodeArr.length;
	    for (int i=0; i < forNodeArrLen; i++){
		forNodeArr[i].dump(prefix+"  ");
	    }
	}
	System.out.println(prefix+"ForClause End");
    }
}
