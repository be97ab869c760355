package oracle.bali.xml.preference;

/**
 * A user preference of the XML editors, known by its name, with the value it has until the user
 * sets one.
 */
public class Preference
{
  public Preference(String name, Object defaultValue)
  {
    _name = name;
    _defaultValue = defaultValue;
  }

  public String getName()
  {
    return _name;
  }

  public Object getDefaultValue()
  {
    return _defaultValue;
  }

  public String toString()
  {
    return _name;
  }

  private final String _name;
  private final Object _defaultValue;
}
