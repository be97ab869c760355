// Stand-in for the bali property inspector library: only the members this project calls.
package oracle.bali.inspector;

/**
 * A named group of properties in an inspector.
 */
public class PropertyGroup
{
  public PropertyGroup(String name)
  {
    if (name == null)
      throw new IllegalArgumentException("No group name");
    _name = name;
  }

  public String getName()
  {
    return _name;
  }

  public boolean equals(Object o)
  {
    return o instanceof PropertyGroup && _name.equals(((PropertyGroup)o)._name);
  }

  public int hashCode()
  {
    return _name.hashCode();
  }

  public String toString()
  {
    return _name;
  }

  private final String _name;
}
