/*
 * Evaluates "from to to" into a new sequence of xs:integer items, one per value from the first
 * bound up to the second.
 */
package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xquery.XQException;

/**
 * The range expression "kids[0] to kids[1]": the integers from the first to the second, empty
 * when either is empty or the first is greater.
 */
public class XQRangeExpr extends Expr
{
  public XQRangeExpr(Expr from, Expr to)
  {
    super(from, to);
  }

  public OXMLSequence Evaluate(QueryState qs)
  {
    OXMLSequence result = qs.createSequence();
    // Both bounds are evaluated before either is tested for emptiness.
    OXMLItem a = bound(qs, kids[0]);
    OXMLItem b = bound(qs, kids[1]);
    if (a == null || b == null)
      return result;
    // Counts with long values: 2 to 4 gives 2, 3, 4, and 5 to 3 gives nothing since the test fails
    // at once.
    for (long i = a.getDecimal().longValue(), to = b.getDecimal().longValue(); i <= to; i++)
    {
      OXMLItem item = qs.createItem();
      item.setInteger(OXMLSequenceType.TINTEGER, java.math.BigInteger.valueOf(i));
      result.appendItem(item);
    }
    return result;
  }

  private OXMLItem bound(QueryState qs, Expr e)
  {
    OXMLSequence s = e.Evaluate(qs).atomize();
    // Null both for no item and for more than one, so either case makes the whole range empty.
    OXMLItem i = XQueryUtils.getEmptyOrSingleItem(s);
    if (i == null)
      return null;
    // Untyped data such as text from a node is cast to integer first; any other non-integer type
    // fails with XPTY0004.
    if (i.getPrimitiveType() == OXMLSequenceType.UNTYPED)
      i.convert(OXMLSequenceType.TINTEGER);
    if (i.getPrimitiveType() != OXMLSequenceType.INTEGER)
      throw new XQException(qs.getMesg().getMessage0("XPTY0004"));
    return i;
  }

  public void getStrRep(StringBuffer sb)
  {
    toKidsStrRep(sb, "to");
  }

  public XMLNode toXML()
  {
    XMLElement e = (XMLElement)getDoc().createElement("Range");
    toXMLKids(e);
    return e;
  }

  public void acceptVisitor(Visitor v)
  {
    v.visitRangeExpr(this);
  }
}
