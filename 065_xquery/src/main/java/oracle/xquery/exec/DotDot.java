/*
 * Evaluates the parent step "..": each context node maps to its parent, an attribute maps to its
 * owner element, and nodes without a parent are dropped. eval replaces the query state's context
 * item list with the parents after passing them through makeDocOrder(1), while Evaluate returns
 * them as a sequence in context-list order without that call. The expression cannot be serialized
 * to XML.
 */
package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLAttr;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xquery.XQException;
import oracle.xquery.parser.XQXGen;

public class DotDot extends Expr {

	/* -------------------------------------------------------- */
	/* Printing Methods */
	/* -------------------------------------------------------- */

	// names/format strings --------------------------------------------------/

	public String getName() {
		return "..";
	}

    public void getStrRep(StringBuffer s) {
        s.append("..");
    }

    public void toSql(XQXGen out){
        ConstantExpr.toSql(out,"..");
    }

    /**
     * Returns itself without calling the base optimizer, after marking the query block as
     * non-pushdownable.
     */
    public Expr optimize(OptimizeContext context) {
        // mark the query block as non-pushdownable
        if(context!=null) context.setXqPushdown(false);
        return this;
    }

	/* -------------------------------------------------------- */
	/* XML Serialization */
	/* -------------------------------------------------------- */

	public XMLNode toXML() {
		throw new XQException("toXML not implemented");
	}

	/* -------------------------------------------------------- */
	/* Expression Methods */
	/* -------------------------------------------------------- */

	// evaluate returns the parent of each context node ----------------------/

	public void eval(QueryState qryState) {
		XMLNode n;
		OXMLItemList cil = qryState.getContextItemList();
		int length = cil.getLength();
		OXMLItemList childs = new OXMLItemList();
		for (int i = 0; i < length; i++) {
			// Reads nodes straight from the list, while Evaluate first materializes each item
			// through the query state.
			n = cil.getNode(i);
			// an attribute's parent is its owner element
			if (n instanceof XMLAttr) {
				n = (XMLNode) ((XMLAttr) n).getOwnerElement();
			}
			else {
				n = (XMLNode) n.getParentNode();
			}
			// A document node has no parent, so it contributes nothing rather than a null entry.
			if (n != null) {
				childs.addNode(n);
			}
		}
		childs.makeDocOrder(1);
		qryState.setContextItemList(childs);
	}

	public OXMLSequence Evaluate(QueryState qryState) {
		XMLNode n;
		OXMLItemList cil = qryState.getContextItemList();
		int length = cil.getLength();
		OXQuerySequence s = (OXQuerySequence) qryState.createSequence();
		for (int i = 0; i < length; i++) {
			n = cil.getItem(qryState, i).getNode();
			if (n instanceof XMLAttr)
				n = (XMLNode) ((XMLAttr) n).getOwnerElement();
			else
				n = (XMLNode) n.getParentNode();
			if (n != null)
				s.appendNode(n);
		}
		return s;
	}

    public void acceptVisitor(Visitor visitor) {
    }
}
