/*
 * Parse-tree node for a FLWOR expression. It holds the for/let clauses, an optional where
 * expression, an optional order-by node and the return expression. dumpSAX emits these in that
 * fixed order, naming them flworExpr, whereClause, orderByClause and returnClause under the new
 * grammar, and flwr, where, orderBy and return under the old one. dump prints an indented trace of
 * the same parts.
 */
package oracle.xquery.parser;

public class FLWORExpr extends ExprSingle {

    /**
     * Each element writes its own clause element; this class adds no wrapper around them.
     */
    SimpleNode[] forLetArray;
    ExprSingle whereExprSingle;
    /**
     * Only the children of this node are dumped, so the SplNode itself adds no element inside the
     * orderBy wrapper.
     */
    SplNode orderByNode;
    ExprSingle returnExprSingle;

    public void setForLetArray(SimpleNode[] sn) {
	forLetArray = sn;
    }

    public SimpleNode[] getForLetArray() {
	return forLetArray;
    }

    public void setWhereExpr(ExprSingle es) {
	whereExprSingle = es;
    }

    public SimpleNode getWhereExpr() {
	return whereExprSingle;
    }

    public void setOrderByNode(SplNode sn) {
	orderByNode = sn;
    }

    public SplNode getOrderByNode() {
	return orderByNode;
    }

    public void setReturnExpr(ExprSingle es){
	returnExprSingle = es;
    }

    public SimpleNode getReturnExpr() {
	return returnExprSingle;
    }


    public FLWORExpr(int pId) {
	super(pId);
    }

    public FLWORExpr(XPath pXPath, int pId){
	super(pXPath,pId);
    }

    public void dumpSAX (XQXGen handler) {
      if (XPath.newXQueryXGrammar) {
        handler.startElement("flworExpr");
        // forLetArray is read without a null check here, so it must be set before dumpSAX. dump,
        // by contrast, checks it.
        int forLetArrayLen = forLetArray.length;
        for(int i=0; i<forLetArrayLen; i++) {
          forLetArray[i].dumpSAX(handler);
        }
        if(whereExprSingle != null) {
          handler.startElement("whereClause");
          whereExprSingle.dumpSAX(handler);
          handler.endElement("whereClause");
        }
        if(orderByNode != null) {
          handler.startElement("orderByClause");
          orderByNode.dumpSAXChildren(handler);
          handler.endElement("orderByClause");
        }
        // The return clause is always emitted, so returnExprSingle must be set; where and order-by
        // are skipped when null.
        handler.startElement("returnClause");
        returnExprSingle.dumpSAX(handler);
        handler.endElement("returnClause");
        handler.endElement("flworExpr");

      } else { //OLD XQuery
        handler.startElement("flwr");
        int forLetArrayLen = forLetArray.length;
        for(int i=0; i<forLetArrayLen; i++)
          forLetArray[i].dumpSAX(handler);
        if(whereExprSingle != null) {
          handler.startElement("where");
          whereExprSingle.dumpSAX(handler);
          handler.endElement("where");
        }
        if(orderByNode != null) {
          handler.startElement("orderBy");
          orderByNode.dumpSAXChildren(handler);
          handler.endElement("orderBy");
        }
        handler.startElement("return");
        returnExprSingle.dumpSAX(handler);
        handler.endElement("return");
        handler.endElement("flwr");
      }
    }

    public void dump(String prefix){

	System.out.println(prefix+"Flower Begin");
	// dump accepts a null forLetArray but not a null returnExprSingle.
	if (forLetArray != null){
	    int forLetArrayLen = forLetArray.length;
	    System.out.println(prefix+"ForLetNodeArray");
	    for (int i=0; i< forLetArrayLen; i++){
		forLetArray[i].dump(prefix+"  ");
	    }
	}
	if (whereExprSingle != null){
	    System.out.println(prefix + "WhereClause" );
	    whereExprSingle.dump(prefix + "  ");
	}
	if (orderByNode != null) {
	    System.out.println(prefix + "OrderByClause" );
	    orderByNode.dump(prefix + "  ");
	}
	System.out.println(prefix+"ReturnExpr");
	returnExprSingle.dump(prefix+"  ");
	System.out.println(prefix+"Flower End");
    }

}
