package oracle.ide.model;

/**
 * Describes one kind of XML document the IDE opens as a node: the document's
 * root element and namespace, the node class that stands for such a file and
 * the class of the object its XML holds.
 */
public interface NodeInfo
{
  public Class getNodeClass();

  public Class getDataClass();

  public String getXMLRootElement();

  /**
   * @return the namespace of the root element, or null for none.
   */
  public String getXMLNamespaceURI();
}
