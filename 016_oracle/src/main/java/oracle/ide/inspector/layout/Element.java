package oracle.ide.inspector.layout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One element of a property form layout (a row, a group, a property), with its attributes and
 * nested elements as written in the layout's XML.
 */
public class Element
{
  public Element(String name)
  {
    _name = name;
  }

  public String getName()
  {
    return _name;
  }

  public String getAttribute(String name)
  {
    return _attributes.get(name);
  }

  public void setAttribute(String name, String value)
  {
    _attributes.put(name, value);
  }

  public List<Element> getChildren()
  {
    return Collections.unmodifiableList(_children);
  }

  public void addChild(Element child)
  {
    _children.add(child);
  }

  private final String _name;
  private final Map<String, String> _attributes = new LinkedHashMap<String, String>();
  private final List<Element> _children = new ArrayList<Element>();
}
