/*
 * Evaluates a binary arithmetic expression whose operator code is held in type. It also converts
 * the expression to and from an XML element, a string form, and an XQXGen "function" element
 * carrying the operator name. Evaluate reads at most one item from each operand, left first,
 * atomizing when the child asks for it. It casts untyped atomic values to double and passes both
 * items to XQueryUtils.arithmetic, which fills a fresh result item.
 */
package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xml.xqxp.functions.builtIns.FNUtil;
import oracle.xquery.XQException;
import oracle.xquery.parser.XQXGen;

public class ArithOp extends Expr
{

  /**
   * Operator constant; XQueryUtils maps it to and from the operator string used in XML and in
   * generated output.
   */
  int type;

  public XMLNode toXML()
  {
    XMLElement element = (XMLElement)getDoc().createElement("ArithOp");
    element.setAttribute("type", XQueryUtils.getOperatorString(type));
    toXMLKids(element);
    return element;
  }

  public ConvertXML fromXML(XMLElement node)
  {
    type = XQueryUtils.getOperatorConstant(node.getAttribute("type"));
    fromXMLKids(node);
    return this;
  }

  public void getStrRep( StringBuffer aBuf ) {
    toKidsStrRep( aBuf, XQueryUtils.getOperatorString(type) );
  }

  public void toSql( XQXGen aGen ) {
    aGen.startElement( "function",
                       XQXGen.createAttrs( new String[] { "builtin",
                                                          "true",
                                                          "infix",
                                                          "true",
                                                          "name",
                                                          XQueryUtils.getOperatorString(type)
                       } ) );
    toSqlDefault( aGen );
    aGen.endElement( "function" );
  }

  public ArithOp(int type, Expr operand)
  {
    super(operand);
    this.type = type;
  }

  public ArithOp(int type, Expr left, Expr right)
  {
    super(left, right);
    this.type = type;
  }

  public ArithOp(int type, Expr[] kids)
  {
    super(kids);
    this.type = type;
  }

  public ArithOp()
  {
  }

  public OXMLSequence Evaluate(QueryState qryState)
  {
    OXMLSequence leftSeq = kids[0].Evaluate(qryState);

    boolean leftNeedAtomization = kids[0].needAtomization();
    if (leftNeedAtomization)
      leftSeq = leftSeq.atomize();
    // An empty left operand gives an empty result, and the right operand is then never evaluated.
    if (!leftSeq.next()) {
      return (leftNeedAtomization ?
              qryState.createSequence(leftSeq) :
              qryState.createSequence());
    }

    OXMLSequence rightSeq = kids[1].Evaluate(qryState);
    boolean rightNeedAtomization = kids[1].needAtomization();
    if (rightNeedAtomization)
      rightSeq = rightSeq.atomize();
    // An empty right operand likewise gives an empty result; the left sequence already read is not
    // returned to the query state on this path.
    if (!rightSeq.next()) {
      return (rightNeedAtomization ?
              qryState.createSequence(rightSeq) :
              qryState.createSequence());
    }

    OXMLItem itm = qryState.createItem(); 

    OXMLItem left = leftSeq.getItem();
    OXMLItem right = rightSeq.getItem();

    // Each side must hold exactly one item, so a second item on either side raises XPTY0004.
    if (leftSeq.next())
      throw new XQException(
                            qryState.getMesg().getMessage0("XPTY0004"));
    if (rightSeq.next())
      throw new XQException(
                            qryState.getMesg().getMessage0("XPTY0004"));

    // Only untyped atomic values are converted. An operand typed as the integer 5 stays an
    // integer, while an untyped "5" becomes the double 5.0 before the operation.
    if ( kids[0].needCast() ) {
      if ( FNUtil.isUntypedAtomic(left) )
        left = XQueryUtils.convert( left,
                                    OXMLSequenceType.TDOUBLE,
                                    qryState ); 
    }
    if ( kids[1].needCast() ) {
      if ( FNUtil.isUntypedAtomic(right) )
        right = XQueryUtils.convert( right,
                                    OXMLSequenceType.TDOUBLE,
                                    qryState ); 
    }

    XQueryUtils.arithmetic(left,
                           right,
                           type,
                           itm);
    // Atomized sequences are given back to the query state only after their items have been read.
    if (leftNeedAtomization) qryState.returnSequence(leftSeq);
    if (rightNeedAtomization) qryState.returnSequence(rightSeq);
    return qryState.createSequence(itm);
  }

  public void acceptVisitor(Visitor v) 
  {
    v.visitArithmeticExpr(this);
  }
}
