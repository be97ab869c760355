package oracle.bali.xml.share;

/**
 * One property's change: its value before and after.
 */
public class PropertyChange
{
  public PropertyChange(Object oldValue, Object newValue)
  {
    _oldValue = oldValue;
    _newValue = newValue;
  }

  public Object getOldValue()
  {
    return _oldValue;
  }

  public Object getNewValue()
  {
    return _newValue;
  }

  private final Object _oldValue;
  private final Object _newValue;
}
