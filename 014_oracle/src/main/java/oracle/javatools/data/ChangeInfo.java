package oracle.javatools.data;

/**
 * One change in a structure: the property's name, the kind of change, and
 * the values before and after.
 */
public final class ChangeInfo
{
  /** A property got a value, new or different. */
  public static final int VALUE_SET = 1;
  /** Marks where a nested structure or list was put; its contents follow as their own changes. */
  public static final int PLACEHOLDER = 2;
  /** A property was removed. */
  public static final int VALUE_REMOVED = 3;

  private final String m_propertyName;
  private final int m_changeType;
  private final Object m_oldValue;
  private final Object m_newValue;

  public ChangeInfo(String propertyName, int changeType, Object oldValue, Object newValue)
  {
    m_propertyName = propertyName;
    m_changeType = changeType;
    m_oldValue = oldValue;
    m_newValue = newValue;
  }

  /** The changed property's name, as a path from the structure's root ("a/b/c"). */
  public String getPropertyName()
  {
    return m_propertyName;
  }

  public int getChangeType()
  {
    return m_changeType;
  }

  public Object getOldValue()
  {
    return m_oldValue;
  }

  public Object getNewValue()
  {
    return m_newValue;
  }

  public String toString()
  {
    return m_propertyName + " (" + m_changeType + "): " + m_oldValue + " -> " + m_newValue;
  }
}
