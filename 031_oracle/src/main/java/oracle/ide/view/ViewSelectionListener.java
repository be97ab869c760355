package oracle.ide.view;

import java.util.EventListener;

/**
 * Told when the selection in a view changes.
 */
public interface ViewSelectionListener extends EventListener
{
  public void viewSelectionChanged(ViewSelectionEvent e);
}
