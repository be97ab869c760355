package oracle.bali.xml.util;

import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;

/**
 * Sets an attribute in a way of its own, for attributes whose metadata names one.
 */
public interface AttributeSetter
{
  /**
   * @param attr the attribute now set, or null
   * @param owner the element the attribute is set on
   * @return true when the document changed
   */
  public boolean setAttribute(XmlContext context, XmlKey key, Attr attr, Node owner,
                              String value);
}
