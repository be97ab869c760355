// Stand-in for the javax.ide extension API: the qualified name of an element of an extension manifest.
package javax.ide.extension;

public final class ElementName
{
  /**
   * Registered as a child visitor, it receives the child elements no other visitor is
   * registered for.
   */
  public static final ElementName ANY = new ElementName(null, "*");

  private final String _namespaceURI;
  private final String _localName;

  public ElementName(String namespaceURI, String localName)
  {
    _namespaceURI = namespaceURI;
    _localName = localName;
  }

  public String getNamespaceURI()
  {
    return _namespaceURI;
  }

  public String getLocalName()
  {
    return _localName;
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof ElementName))
    {
      return false;
    }
    ElementName other = (ElementName) o;
    return _localName.equals(other._localName) &&
      (_namespaceURI == null ? other._namespaceURI == null : _namespaceURI.equals(other._namespaceURI));
  }

  public int hashCode()
  {
    return _localName.hashCode();
  }

  public String toString()
  {
    return "{" + _namespaceURI + "}" + _localName;
  }
}
