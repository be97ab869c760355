package oracle.ide.util;

/**
 * A boolean with a third, mixed state (TRI_STATE), as shown by a check box for a group whose
 * members are partly checked; UNDEF marks a value not yet worked out.
 */
public final class TriStateBoolean
{
  public static final TriStateBoolean TRUE = new TriStateBoolean("true");
  public static final TriStateBoolean FALSE = new TriStateBoolean("false");
  public static final TriStateBoolean TRI_STATE = new TriStateBoolean("tri-state");
  public static final TriStateBoolean UNDEF = new TriStateBoolean("undefined");

  private final String _name;

  private TriStateBoolean(String name)
  {
    _name = name;
  }

  public static TriStateBoolean valueOf(boolean b)
  {
    return b ? TRUE : FALSE;
  }

  /**
   * True for the mixed state (and for UNDEF, which is neither true nor false).
   */
  public boolean isTriState()
  {
    return this != TRUE && this != FALSE;
  }

  /**
   * True for TRUE only.
   */
  public boolean isTrue()
  {
    return this == TRUE;
  }

  /**
   * Only TRUE is true.
   */
  public boolean booleanValue()
  {
    return this == TRUE;
  }

  /**
   * The state after a click: TRUE becomes FALSE, and FALSE or the mixed state becomes TRUE.
   */
  public TriStateBoolean toggle()
  {
    return this == TRUE ? FALSE : TRUE;
  }

  public String toString()
  {
    return _name;
  }
}
