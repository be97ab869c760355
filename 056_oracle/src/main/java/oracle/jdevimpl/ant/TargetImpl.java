package oracle.jdevimpl.ant;

import oracle.jdeveloper.ant.Target;

/**
 * A target read from a buildfile, or from a buildfile it imports. Targets
 * sort by name.
 */
public class TargetImpl implements Target, Comparable
{
  private final String _name;
  private final String _description;
  private final boolean _default;
  private final boolean _imported;

  TargetImpl(String name, String description, boolean isDefault, boolean imported)
  {
    _name = name;
    _description = description;
    _default = isDefault;
    _imported = imported;
  }

  public String getName()
  {
    return _name;
  }

  /**
   * @return the description, or null when the target has none.
   */
  public String getDescription()
  {
    return _description;
  }

  public boolean isDefault()
  {
    return _default;
  }

  /**
   * @return whether the target comes from an imported buildfile.
   */
  public boolean isImported()
  {
    return _imported;
  }

  public int compareTo(Object o)
  {
    return _name.compareTo(((TargetImpl)o)._name);
  }

  public String toString()
  {
    return _name;
  }
}
