package oracle.javatools.xml.esax;

/**
 * Names a value stored in an {@link ElementContext}. Keys are compared by identity.
 */
public final class Key
{
  private final String _name;

  public Key(String name)
  {
    _name = name;
  }

  public String toString()
  {
    return _name;
  }
}
