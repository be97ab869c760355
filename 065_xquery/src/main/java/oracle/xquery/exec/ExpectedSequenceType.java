package oracle.xquery.exec;

import oracle.xml.xqxp.datamodel.OXMLItem;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;

/**
 * The type a sequence is read against, with the typing work its source expression still needs
 * (the Expr status bits: 1 unknown static type, 2 atomization, 4 cast, 8 type promotion). It
 * counts the items read and holds the rest of an atomized item's values.
 */
class ExpectedSequenceType
{
  private OXMLSequenceType expectedType;
  private int status;
  private int itemCount;
  private OXMLSequence atomized;
  private OXMLItem pending;

  ExpectedSequenceType(OXMLSequenceType expectedType, int status)
  {
    this.expectedType = expectedType;
    this.status = status;
  }

  OXMLSequenceType getExpectedType() { return expectedType; }

  int getItemCount() { return itemCount; }

  void incrementItemCount() { itemCount++; }

  /** Keeps the values of an atomized item that follow the one already handed out. */
  void setAtomizedSequence(OXMLSequence seq)
  {
    atomized = seq;
    pending = null;
  }

  boolean hasNext()
  {
    if (pending != null)
      return true;
    if (atomized != null && atomized.next())
    {
      pending = atomized.getItem();
      return true;
    }
    atomized = null;
    return false;
  }

  OXMLItem nextItem()
  {
    OXMLItem i = pending;
    pending = null;
    return i;
  }

  boolean unknownStaticType() { return (status & 1) != 0; }

  boolean needAtomization() { return (status & 2) != 0; }

  boolean needCast() { return (status & 4) != 0; }

  boolean needTypePromotion() { return (status & 8) != 0; }

  boolean isOfAtomicType() { return expectedType.isAtomic(); }

  boolean isAnyAtomic() { return expectedType.getPrimitiveType() == OXMLSequenceType.ANYATOMIC; }

  boolean isNumeric_zero_or_one()
  {
    return expectedType.getPrimitiveType() == OXMLSequenceType.NUMERIC;
  }

  boolean isOfNumericType() { return expectedType.isNumeric(); }

  boolean isDouble() { return expectedType.getPrimitiveType() == OXMLSequenceType.DOUBLE; }

  boolean isFloat() { return expectedType.getPrimitiveType() == OXMLSequenceType.FLOAT; }

  boolean isString() { return expectedType.getPrimitiveType() == OXMLSequenceType.STRING; }
}
