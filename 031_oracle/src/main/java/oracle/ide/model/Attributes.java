package oracle.ide.model;

/**
 * A set of attribute bits of an Element.
 * @see ElementAttributes
 */
public interface Attributes
{
  public boolean isSet(int attribute);

  public void set(int attribute);

  public void set(int attribute, boolean on);

  public void unset(int attribute);

  /**
   * Unsets every attribute.
   */
  public void clear();

  public Attributes duplicate();
}
