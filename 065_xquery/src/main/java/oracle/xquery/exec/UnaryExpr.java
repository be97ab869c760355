/*
 * Evaluates unary plus or minus on the child's result. The child's result is atomized if needed
 * and must hold at most one item. An untyped atomic value is converted to double when the child
 * asks for a cast, and minus negates a new copy of the item. An empty input yields an empty
 * sequence.
 */
package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xml.xqxp.functions.builtIns.FNUtil;
import oracle.xquery.XQException;

/**
 * A class representing unary expressions.
 */

public class UnaryExpr extends Expr {
  private boolean isNegative;

  /**
   * Creates an instance of this class.
   * 
   * @param isNegative
   *          the sign
   * @param e
   *          the expression
   */
  public UnaryExpr(boolean isNegative, Expr e) {
    super(e);
    this.isNegative = isNegative;
  }

  public XMLNode toXML() {
    XMLElement el = (XMLElement) getDoc().createElement("UnaryExpr");
    el.setAttribute("signe", isNegative ? "-" : "+");
    toXMLKids(el);
    return el;
  }

  public OXMLSequence Evaluate(QueryState qryState) {
    OXMLSequence rValue;
    OXMLSequence in = this.kids[0].Evaluate(qryState);
    boolean needAtomization = this.kids[0].needAtomization();
    if (needAtomization) {
      in = in.atomize();
    }
    if (in.next()) {
      OXMLItem item = in.getItem();
      // A second item means the operand is not a singleton, so XPTY0004 is raised.
      if (in.next())
        throw (new XQException(qryState.getMesg()
                .getMessage0("XPTY0004")));
      if (kids[0].needCast()
              && FNUtil.isUntypedAtomic(item)) {
        item = XQueryUtils.convert(item, OXMLSequenceType.TDOUBLE, qryState);
      }
      if (this.isNegative) {
        // The negation is applied to a fresh copy, so the item from the child's sequence is left
        // as it was.
        OXMLItem rItem = qryState.createItem();
        rItem.copyItem(item);
        rItem.negate();
        item = rItem;
      }
      // Returned only after the item is taken, so the new result does not depend on the atomized
      // sequence.
      if (needAtomization) {
        qryState.returnSequence(in);
      }
      rValue = qryState.createSequence();
      rValue.appendItem(item);
    } else
      rValue = needAtomization ? qryState.createSequence(in) : qryState
              .createSequence();

    return rValue;
  }

  public void acceptVisitor(Visitor vi) {
      vi.visitUnaryExpr(this);
  }
}
