package oracle.bali.xml.metadata;

import java.util.List;

import oracle.bali.xml.grammar.QualifiedName;

/**
 * Key naming a grammar (node type 0), an element by its path of element names (node type 1) or
 * an attribute on such a path (node type 2). Metadata is looked up by these keys. Two keys are
 * equal when they name the same thing.
 */
public abstract class XmlKey
{
  /**
   * @return the element names from the outermost to the named element, or null for a namespace
   * key
   */
  public abstract List getElementQNamePath();

  /**
   * @return the attribute name of an attribute key, or null
   */
  public abstract QualifiedName getAttributeQName();

  /**
   * @return true when the key can be kept and shared, because nothing it depends on changes
   */
  public abstract boolean isImmutable();

  /**
   * @return 2 for an attribute key, 1 for an element key, 0 for a namespace key, the same
   * numbers as the DOM node types
   */
  public short getNodeType()
  {
    if (getAttributeQName() != null)
      return 2;
    return getElementQNamePath() != null ? (short)1 : (short)0;
  }

  /**
   * @return the namespace of the attribute for an attribute key, of the named element for an
   * element key
   */
  public String getNamespace()
  {
    QualifiedName attrQName = getAttributeQName();
    if (attrQName != null)
      return attrQName.getNamespace();
    QualifiedName elementQName = getElementQName();
    return elementQName != null ? elementQName.getNamespace() : null;
  }

  /**
   * @return the namespace of the grammar that defines the keyed item. An attribute without a
   * namespace belongs to the grammar of its element.
   */
  public String getTargetNamespace()
  {
    String namespace = getNamespace();
    if (namespace == null && getNodeType() == 2)
    {
      QualifiedName elementQName = getElementQName();
      if (elementQName != null)
        return elementQName.getNamespace();
    }
    return namespace;
  }

  /**
   * @return the last name on the element path, or null
   */
  public QualifiedName getElementQName()
  {
    List path = getElementQNamePath();
    if (path == null || path.isEmpty())
      return null;
    return (QualifiedName)path.get(path.size() - 1);
  }

  /**
   * @return the local name of the attribute or element the key names, or null for a namespace
   * key
   */
  public String getLocalName()
  {
    QualifiedName qName = getAttributeQName();
    if (qName == null)
      qName = getElementQName();
    return qName != null ? qName.getName() : null;
  }

  public boolean equals(Object o)
  {
    if (this == o)
      return true;
    if (!(o instanceof XmlKey))
      return false;
    XmlKey other = (XmlKey)o;
    if (getNodeType() != other.getNodeType())
      return false;
    if (getNodeType() == 0)
      return _eq(getNamespace(), other.getNamespace());
    return _eq(getElementQNamePath(), other.getElementQNamePath()) &&
           _eq(getAttributeQName(), other.getAttributeQName());
  }

  public int hashCode()
  {
    if (getNodeType() == 0)
    {
      String ns = getNamespace();
      return ns == null ? 0 : ns.hashCode();
    }
    List path = getElementQNamePath();
    QualifiedName attr = getAttributeQName();
    return 31 * (path == null ? 0 : path.hashCode()) +
           (attr == null ? 0 : attr.hashCode());
  }

  public String toString()
  {
    switch (getNodeType())
    {
      case 0:
        return "XmlKey[namespace=" + getNamespace() + "]";
      case 1:
        return "XmlKey[element=" + getElementQNamePath() + "]";
      default:
        return "XmlKey[element=" + getElementQNamePath() + ", attribute=" +
               getAttributeQName() + "]";
    }
  }

  private static boolean _eq(Object a, Object b)
  {
    return a == null ? b == null : a.equals(b);
  }
}
