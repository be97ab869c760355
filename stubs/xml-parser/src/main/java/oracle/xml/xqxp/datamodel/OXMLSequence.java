// Stand-in for the XML parser library (oracle.xml.xqxp): the XQuery data model, written for the XQuery engine.
package oracle.xml.xqxp.datamodel;

/**
 * A sequence of items, read with next() and getItem(). Implementations keep the items; this
 * class adds the checks that are the same for all of them.
 */
public abstract class OXMLSequence implements XMLSequence
{
  public abstract boolean next();

  public abstract OXMLItem getItem();

  public abstract void appendItem(OXMLItem item);

  public abstract OXMLSequence atomize();

  public abstract void setKnownType(OXMLSequenceType type);

  public abstract boolean getEffectiveBooleanValue();

  /** A sequence with the same items that can be read on its own. */
  public abstract Object clone();

  /** Goes back to before the first item. */
  public abstract void restart();

  /** True when every item matches type's item type and the count fits its occurrence. */
  public boolean isOfType(OXMLSequenceType type)
  {
    int n = 0;
    boolean ok = true;
    while (next())
    {
      n++;
      if (!getItem().matchesType(type))
        ok = false;
    }
    restart();
    int occ = n == 0 ? OXMLSequenceType.OCC_EMPTY
      : n == 1 ? OXMLSequenceType.OCC_ONE : OXMLSequenceType.OCC_ONE_OR_MORE;
    if (n == 0)
      return type.getOccurence() == OXMLSequenceType.OCC_ZERO_OR_ONE
        || type.getOccurence() == OXMLSequenceType.OCC_ZERO_OR_MORE
        || type.getOccurence() == OXMLSequenceType.OCC_EMPTY;
    return ok && OXMLSequenceType.occurrenceWithin(occ, type.getOccurence());
  }
}
