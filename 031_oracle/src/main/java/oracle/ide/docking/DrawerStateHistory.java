package oracle.ide.docking;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The sets of expanded drawers of a drawer window, most recent last, so collapsing a drawer can
 * bring back the drawers expanded before.
 */
final class DrawerStateHistory
{
  private final LinkedList<List<DrawerUI>> _snapshots = new LinkedList<List<DrawerUI>>();

  void snapShot(List<DrawerUI> expanded)
  {
    _snapshots.addLast(new ArrayList<DrawerUI>(expanded));
  }

  /** Takes the most recent snapshot off the history; null when there is none. */
  List<DrawerUI> lastSnapshot()
  {
    return _snapshots.isEmpty() ? null : _snapshots.removeLast();
  }

  void clear()
  {
    _snapshots.clear();
  }
}
