/*
 * Comparator base for XmlKeyPropertyRow lists: the final untyped compare casts both arguments and
 * hands them to the typed abstract compare.
 */
package oracle.bali.xml.gui.base.inspector;

import java.util.Comparator;

/**
 * Orders the property rows of an inspector.
 */
abstract class PropertyRowComparator implements Comparator
{
  public final int compare(Object o1, Object o2)
  {
    return compare((XmlKeyPropertyRow)o1, (XmlKeyPropertyRow)o2);
  }

  public abstract int compare(XmlKeyPropertyRow row1, XmlKeyPropertyRow row2);
}
