package oracle.javatools.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the changes made to the structures it listens to, so they can
 * be applied elsewhere later, in the same order.
 */
public class ChangeBuffer extends StructureChangeListener
{
  private final List m_changes = new ArrayList();

  public ChangeBuffer()
  {
  }

  public synchronized void structureValuesChanged(StructureChangeEvent event)
  {
    ChangeInfo[] details = event.getChangeDetails();
    if (details != null)
      for (int i = 0; i < details.length; i++)
        m_changes.add(details[i]);
  }

  /** The changes recorded so far, oldest first. */
  public synchronized ChangeInfo[] getChanges()
  {
    return (ChangeInfo[]) m_changes.toArray(new ChangeInfo[m_changes.size()]);
  }
}
