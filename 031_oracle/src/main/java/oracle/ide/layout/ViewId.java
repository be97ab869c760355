package oracle.ide.layout;

/**
 * Names a view: its type (the kind of view, which selects the dockable factory that makes it)
 * and its name within the type. The id is "type.name", or the type alone for a view without a
 * name.
 */
public final class ViewId
{
  private final String _type;
  private final String _name;

  /**
   * From a full id: the part before the first '.' is the type, the rest the name.
   */
  public ViewId(String id)
  {
    final int dot = id.indexOf('.');
    _type = dot >= 0 ? id.substring(0, dot) : id;
    _name = dot >= 0 ? id.substring(dot + 1) : null;
  }

  public ViewId(String type, String name)
  {
    _type = type;
    _name = name;
  }

  public String getType()
  {
    return _type;
  }

  public String getName()
  {
    return _name;
  }

  /** The name as shown to the user; the type for a view without a name. */
  public String getDisplayName()
  {
    return _name != null ? _name : _type;
  }

  public String getId()
  {
    return _name != null ? _type + "." + _name : _type;
  }

  public boolean equals(Object o)
  {
    return o instanceof ViewId && getId().equals(((ViewId) o).getId());
  }

  public int hashCode()
  {
    return getId().hashCode();
  }

  public String toString()
  {
    return getId();
  }
}
