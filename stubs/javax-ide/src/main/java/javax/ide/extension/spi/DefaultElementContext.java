// Stand-in for the javax.ide extension API: the context a manifest reader hands to the element visitors.
package javax.ide.extension.spi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ide.extension.ElementEndContext;
import javax.ide.extension.ElementName;
import javax.ide.extension.ElementStartContext;
import javax.ide.extension.ElementVisitor;
import javax.ide.extension.Extension;

/**
 * The reader calls {@link #beginElement} at each start tag and {@link #endElement} at each end
 * tag. Each element gets its own scope data, starting as a copy of its parent's, and its own
 * child visitors. <code>${name}</code> in attribute values and text is replaced by
 * {@link #getMacroValue(String)}.
 */
public class DefaultElementContext implements ElementStartContext, ElementEndContext
{
  private final List _names = new ArrayList();
  private final List _attributes = new ArrayList();
  private final List _scopes = new ArrayList();
  private final List _childVisitors = new ArrayList();
  private String _text = "";

  public DefaultElementContext()
  {
  }

  /**
   * Returns the visitor the current element registered for a child of this name, else the one
   * it registered for any child ({@link ElementName#ANY}), or null.
   */
  public ElementVisitor getChildVisitor(ElementName name)
  {
    if (_childVisitors.isEmpty())
    {
      return null;
    }
    Map visitors = (Map) top(_childVisitors);
    ElementVisitor visitor = (ElementVisitor) visitors.get(name);
    return visitor != null ? visitor : (ElementVisitor) visitors.get(ElementName.ANY);
  }

  public void beginElement(ElementName name, Map attributes)
  {
    Map scope = _scopes.isEmpty() ? new HashMap() : new HashMap((Map) top(_scopes));
    _names.add(name);
    _attributes.add(attributes);
    _scopes.add(scope);
    _childVisitors.add(new HashMap());
    _text = "";
  }

  /**
   * Sets the text the element held; call before the end visitor runs.
   */
  public void setText(String text)
  {
    _text = text;
  }

  public void endElement()
  {
    int last = _names.size() - 1;
    _names.remove(last);
    _attributes.remove(last);
    _scopes.remove(last);
    _childVisitors.remove(last);
  }

  public ElementName getElementName()
  {
    return (ElementName) top(_names);
  }

  public Map getScopeData()
  {
    return (Map) top(_scopes);
  }

  public Extension getExtension()
  {
    return (Extension) getScopeData().get("extension");
  }

  public String getAttributeValue(String name)
  {
    String value = (String) ((Map) top(_attributes)).get(name);
    return value == null ? null : expandMacros(value);
  }

  public Map getAttributes()
  {
    Map attributes = new HashMap();
    for (Object o : ((Map) top(_attributes)).keySet())
    {
      attributes.put(o, getAttributeValue((String) o));
    }
    return attributes;
  }

  public void registerChildVisitor(ElementName name, ElementVisitor visitor)
  {
    ((Map) top(_childVisitors)).put(name, visitor);
  }

  public String getText()
  {
    return expandMacros(_text);
  }

  /**
   * Returns the value of the macro, or null if it has none: here the system property.
   */
  protected String getMacroValue(String macroName)
  {
    return System.getProperty(macroName);
  }

  /**
   * Replaces each <code>${name}</code> that has a value; others stay as written.
   */
  private String expandMacros(String s)
  {
    int start = s.indexOf("${");
    if (start < 0)
    {
      return s;
    }
    StringBuilder sb = new StringBuilder();
    int from = 0;
    while (start >= 0)
    {
      int end = s.indexOf('}', start + 2);
      if (end < 0)
      {
        break;
      }
      String value = getMacroValue(s.substring(start + 2, end));
      sb.append(s, from, start);
      sb.append(value != null ? value : s.substring(start, end + 1));
      from = end + 1;
      start = s.indexOf("${", from);
    }
    sb.append(s.substring(from));
    return sb.toString();
  }

  private static Object top(List list)
  {
    return list.get(list.size() - 1);
  }
}
