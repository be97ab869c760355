package oracle.ide.util;

import java.util.Iterator;

/**
 * A named node of properties that also holds child nodes, as an XML element holds attributes
 * and child elements.
 */
public interface StructuredPropertyAccess extends PropertyAccess
{
  public String getName();

  public void setName(String name);

  public boolean getBooleanProperty(String key, boolean defaultValue);

  public void setBooleanProperty(String key, boolean value);

  public void appendChild(StructuredPropertyAccess child);

  public void removeChild(StructuredPropertyAccess child);

  public boolean hasChildNodes();

  /**
   * Returns the first child node with the name, or null.
   */
  public StructuredPropertyAccess getChildNode(String name);

  /**
   * Returns the child nodes with the name, in their order.
   */
  public Iterator getChildNodes(String name);

  public Iterator getChildNodes();
}
