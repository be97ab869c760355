package oracle.ide.controls.tree;

import java.util.EventListener;

/**
 * Told when the user checks or unchecks a node of a {@link CustomJTree}.
 */
public interface TreeCellCheckedListener extends EventListener
{
  public void cellChecked(TreeCellCheckedEvent event);

  public void cellUnchecked(TreeCellCheckedEvent event);
}
