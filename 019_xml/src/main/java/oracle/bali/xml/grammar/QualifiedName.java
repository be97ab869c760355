/*
 * Interns name tuples in one process-wide concurrent map, so each distinct combination of
 * namespace, local name, fixed attribute and identifier has a single instance. Each factory builds
 * a candidate, with empty namespaces normalized. _intern then returns whichever instance the map
 * already holds, so callers can compare names with == as well as equals. The hash is computed once
 * in the constructor over the same six fields that equals compares, which keeps the two consistent
 * for the map.
 */
package oracle.bali.xml.grammar;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A namespace and local name, shared: equal names give the same instance. A name may also carry
 * a fixed attribute (namespace, name and value) that selects a variant of an element, or an
 * identifier that names a pseudo element.
 */
public final class QualifiedName
{
  public static QualifiedName getQualifiedName(String namespace, String name)
  {
    // The attribute and identifier fields stay null, so this name never equals a fixed-attribute
    // or identifier variant of the same element.
    return _intern(new QualifiedName(namespace, name, null, null, null, null));
  }

  public static QualifiedName getQualifiedName(String namespace, String name,
                                               String attributeNamespace,
                                               String attributeName,
                                               String attributeValue)
  {
    return _intern(new QualifiedName(namespace, name, attributeNamespace,
                                     attributeName, attributeValue, null));
  }

  public static QualifiedName getQualifiedName(String namespace, String name,
                                               String identifier)
  {
    return _intern(new QualifiedName(namespace, name, null, null, null,
                                     identifier));
  }

  public String getNamespace()
  {
    return _namespace;
  }

  public String getName()
  {
    return _name;
  }

  public String getAttributeNamespace()
  {
    return _attrNamespace;
  }

  public String getAttributeName()
  {
    return _attrName;
  }

  public String getAttributeValue()
  {
    return _attrValue;
  }

  public String getIdentifier()
  {
    return _identifier;
  }

  public boolean equals(Object o)
  {
    if (this == o)
      return true;
    if (!(o instanceof QualifiedName))
      return false;
    QualifiedName other = (QualifiedName)o;
    // Compares all six fields with null-aware equality; since the constructor maps an empty
    // namespace to null, a name made with an empty namespace matches one made with null.
    return _eq(_namespace, other._namespace) && _eq(_name, other._name) &&
           _eq(_attrNamespace, other._attrNamespace) &&
           _eq(_attrName, other._attrName) &&
           _eq(_attrValue, other._attrValue) &&
           _eq(_identifier, other._identifier);
  }

  public int hashCode()
  {
    return _hash;
  }

  /**
   * {namespace}name, followed by [attr=value] for a fixed attribute name or #id for an
   * identifier.
   */
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    // An empty or null namespace prints nothing, so a no-namespace name prints bare; namespace
    // urn:x, name a and fixed attribute type=v give {urn:x}a[type=v].
    if (_namespace != null && _namespace.length() != 0)
      sb.append('{').append(_namespace).append('}');
    sb.append(_name);
    if (_attrName != null)
    {
      sb.append('[');
      if (_attrNamespace != null && _attrNamespace.length() != 0)
        sb.append('{').append(_attrNamespace).append('}');
      sb.append(_attrName).append('=').append(_attrValue).append(']');
    }
    if (_identifier != null)
      sb.append('#').append(_identifier);
    return sb.toString();
  }

  private static QualifiedName _intern(QualifiedName name)
  {
    // putIfAbsent is atomic, so two threads racing on equal names both get the instance that won,
    // and the losing candidate is dropped.
    QualifiedName found = _NAMES.putIfAbsent(name, name);
    return found != null ? found : name;
  }

  private static boolean _eq(String a, String b)
  {
    return a == null ? b == null : a.equals(b);
  }

  private QualifiedName(String namespace, String name, String attrNamespace,
                        String attrName, String attrValue, String identifier)
  {
    // An empty namespace and no namespace are the same namespace.
    _namespace = "".equals(namespace) ? null : namespace;
    _name = name;
    _attrNamespace = "".equals(attrNamespace) ? null : attrNamespace;
    _attrName = attrName;
    _attrValue = attrValue;
    _identifier = identifier;
    // The arithmetic overflows and wraps silently, which is harmless for a hash; null fields
    // contribute 0.
    int h = 17;
    for (String s : new String[] { _namespace, _name, _attrNamespace, _attrName,
                                   _attrValue, _identifier })
      h = 31 * h + (s == null ? 0 : s.hashCode());
    _hash = h;
  }

  private final String _namespace;
  private final String _name;
  private final String _attrNamespace;
  private final String _attrName;
  private final String _attrValue;
  private final String _identifier;
  private final int _hash;

  private static final ConcurrentHashMap<QualifiedName, QualifiedName> _NAMES =
    new ConcurrentHashMap<QualifiedName, QualifiedName>();
}
