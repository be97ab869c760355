/*
 * Evaluates the context item expression "." against the query state: a single context item is
 * wrapped in a one-item sequence; otherwise each item of the context item list is copied, in list
 * order, into a new sequence. When neither is set, evaluation fails with XQE-0505. The expression
 * serializes to XML as a Dot element and to SQL as the constant ".".
 */
package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xquery.XQException;
import oracle.xquery.parser.XQXGen;

public class Dot extends Expr {

	/* -------------------------------------------------------- */
	/* Printing Methods */
	/* -------------------------------------------------------- */

	// names/format strings --------------------------------------------------/

	public String getName() {
		return ".";
	}

    public void getStrRep(StringBuffer s) {
        s.append(".");
    }

    public void toSql(XQXGen out){
        ConstantExpr.toSql(out,".");
    }

	/* -------------------------------------------------------- */
	/* XML Serialization */
	/* -------------------------------------------------------- */

	public XMLNode toXML() {
		XMLElement elem = (XMLElement) getDoc().createElement("Dot");
		toXMLKids(elem);
		return elem;
	}

	/* -------------------------------------------------------- */
	/* Expression Methods */
	/* -------------------------------------------------------- */

	// evaluate returns the context item or the context item list ------------/

	public OXMLSequence Evaluate(QueryState qryState) {
		OXMLItem ci = qryState.getContextItem();
		OXMLItemList cil = qryState.getContextItemList();
		// A single context item takes precedence, so the list is read only when no single item is
		// set.
		if (ci != null) {
			return qryState.createSequence(ci);
		}
		if (cil != null) {
			OXMLSequence seq = qryState.createSequence();
			int length = cil.getLength();
			for (int i=0; i<length; i++){
				seq.appendItem(cil.getItem(qryState, i));
			}
			return seq;
		}
		throw new XQException(qryState.getMesg().getMessage0("XQE-0505"));
	}

    public void acceptVisitor(Visitor visitor) {
      visitor.visitContextItem(this);
    }
}
