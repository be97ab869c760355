package oracle.javatools.xml.esax;

import java.util.HashMap;
import java.util.Map;

/**
 * The state of one element while it is parsed: the handlers for its child elements and values
 * that it and the elements inside it share. A value put here is seen by the element's
 * descendants unless they put their own under the same key.
 */
public class ElementContext
{
  private final ElementContext _parent;
  private final XMLLocator _locator;
  private final MessageReporter _reporter;
  private final Map<Key, Object> _values = new HashMap<Key, Object>();
  private final Map<String, ElementHandler> _childHandlers = new HashMap<String, ElementHandler>();

  protected ElementContext(ElementContext parent, XMLLocator locator, MessageReporter reporter)
  {
    _parent = parent;
    _locator = locator;
    _reporter = reporter;
  }

  /**
   * Handles the child elements of the given name with the handler.
   */
  public void registerChildHandler(String namespaceURI, String localName, ElementHandler handler)
  {
    _childHandlers.put(key(namespaceURI, localName), handler);
  }

  /**
   * @return the handler for a child element, or null.
   */
  public ElementHandler getChildHandler(String namespaceURI, String localName)
  {
    return _childHandlers.get(key(namespaceURI, localName));
  }

  private static String key(String namespaceURI, String localName)
  {
    return (namespaceURI != null ? namespaceURI : "") + "|" + localName;
  }

  public Object getValue(Key key)
  {
    for (ElementContext c = this; c != null; c = c._parent)
      if (c._values.containsKey(key))
        return c._values.get(key);
    return null;
  }

  public void putValue(Key key, Object value)
  {
    _values.put(key, value);
  }

  public ElementContext getParent()
  {
    return _parent;
  }

  public XMLLocator getLocator()
  {
    return _locator;
  }

  public MessageReporter getMessageReporter()
  {
    return _reporter;
  }
}
