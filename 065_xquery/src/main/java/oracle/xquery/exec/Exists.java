/*
 * Implements an existence test over its single kid: the kid's iterator is restarted and fetched
 * once, so at most one item is produced, and the result is a boolean item that is true when that
 * fetch returned an item. It serializes to SQL as an existsSubquery around the kid's query and to
 * XML as an Exists element.
 */
package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xquery.parser.XQXGen;

public class Exists extends Expr {

	public Exists(Expr E) {
		super(E);
	}

	public void toSql(XQXGen out) {
		out.startElement("existsSubquery");
		kids[0].toSqlQuery(out,null);
		out.endElement("existsSubquery");
	}

    public int getDatatype() {
        return 2;
    }

	public OXMLSequence Evaluate(QueryState qryState) {
		ExprResultIterator iter = kids[0].getIterator(qryState);
		iter.Restart();
		// Only one fetch is made, so the kid's remaining items are never produced, and the
		// iterator is closed straight after.
		OXMLItem i = iter.Fetch();
		iter.Close();
		OXMLItem ni = qryState.createItem();
		ni.setBoolean(OXMLSequenceType.TBOOLEAN, (i != null));
		return qryState.createSequence(ni);
	}

	/* -------------------------------------------------------- */
	/* XML Serialization */
	/* -------------------------------------------------------- */

	public XMLNode toXML() {
		XMLElement elem = (XMLElement) getDoc().createElement("Exists");
		toXMLKids(elem);
		return elem;
	}

	public ConvertXML fromXML(XMLElement elem) {
		fromXMLKids(elem);
		return this;
	}

    public void acceptVisitor(Visitor visitor) {
      visitor.visitQuantifiedExpr(this);
    }
}
