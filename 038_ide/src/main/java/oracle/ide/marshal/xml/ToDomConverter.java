package oracle.ide.marshal.xml;

import org.w3c.dom.Element;

/**
 * Writes objects of some types to DOM elements and reads them back, for {@link Object2Dom}.
 * Register one with {@link Object2Dom#registerConverter(ToDomConverter)}.
 */
public interface ToDomConverter
{
  /**
   * Writes the wrapped object into <code>element</code>; returns false, touching nothing, when
   * <code>type</code> is not one this converter handles.
   */
  public boolean toElement(ObjectWrapper wrapper, Element element, Class type, Object2Dom o2d);

  /**
   * Reads an object of <code>type</code> from <code>element</code> into the wrapper; returns
   * false when the type is not one this converter handles.
   */
  public boolean toObject(ObjectWrapper wrapper, Element element, Class type, Object2Dom o2d);
}
