package oracle.jdevimpl.xml;

import org.w3c.dom.Element;

/**
 * The XML element an object of a descriptor's object model stands for, with the interface the
 * object is seen through.
 */
public final class ElementDescriptor
{
  private final Element _element;
  private final Class _type;

  public ElementDescriptor(Element element, Class type)
  {
    _element = element;
    _type = type;
  }

  public Element getElement()
  {
    return _element;
  }

  public String getTagName()
  {
    return _element.getTagName();
  }

  public Class getType()
  {
    return _type;
  }
}
