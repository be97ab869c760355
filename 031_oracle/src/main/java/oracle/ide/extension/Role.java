/*
 * An immutable role whose identity is its id alone; name and description only describe it.
 */
package oracle.ide.extension;

/**
 * A role the user works in; it decides which extensions the IDE loads.
 */
public final class Role
{
  private final String _id;
  private final String _name;
  private final String _description;

  public Role(String id, String name, String description)
  {
    _id = id;
    _name = name;
    _description = description;
  }

  public String getId()
  {
    return _id;
  }

  public String getName()
  {
    return _name;
  }

  public String getDescription()
  {
    return _description;
  }

  /**
   * Ids pass through String.valueOf, so two roles with null ids are equal; hashCode hashes the
   * same string to stay consistent.
   */
  public boolean equals(Object o)
  {
    return o instanceof Role && String.valueOf(_id).equals(String.valueOf(((Role) o)._id));
  }

  public int hashCode()
  {
    return String.valueOf(_id).hashCode();
  }

  public String toString()
  {
    return _name;
  }
}
