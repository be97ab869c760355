package oracle.javatools.data;

import java.util.EventObject;

/**
 * Tells a StructureChangeListener of the changes made to a structure in
 * one operation.
 */
public class StructureChangeEvent extends EventObject
{
  private final ChangeInfo[] m_details;

  public StructureChangeEvent(Object source, ChangeInfo[] details)
  {
    super(source);
    m_details = details;
  }

  /** The changes, in the order they were made. */
  public ChangeInfo[] getChangeDetails()
  {
    return m_details;
  }
}
