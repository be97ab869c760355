package oracle.javatools.xml.esax;

import org.xml.sax.Attributes;

/**
 * The context of an element at its start tag: its attributes are known.
 */
public class ElementStartContext extends ElementContext
{
  private Attributes _attributes;

  protected ElementStartContext(ElementContext parent, XMLLocator locator, MessageReporter reporter)
  {
    super(parent, locator, reporter);
  }

  protected void setAttributes(Attributes attributes)
  {
    _attributes = attributes;
  }

  /**
   * @return the value of the attribute with that local name (no namespace), or null.
   */
  public String getAttributeValue(String localName)
  {
    if (_attributes == null)
      return null;
    String value = _attributes.getValue("", localName);
    return value != null ? value : _attributes.getValue(localName);
  }
}
