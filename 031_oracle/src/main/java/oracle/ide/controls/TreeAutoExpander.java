/*
 * Adds a listener and a one-shot Swing timer to a tree's drop target. Together they expand the row
 * under a drag once the pointer has stayed on that row for DELAY milliseconds. The row is tracked
 * in a one-element array that both the listener and the timer share.
 */
package oracle.ide.controls;

import java.awt.Point;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TooManyListenersException;

import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.tree.TreePath;

/**
 * Expands the node a drag rests over for a moment, so items can be dropped deep in a tree.
 */
public final class TreeAutoExpander
{
  /**
   * How many milliseconds a drag must rest on one row before that row expands.
   */
  private static final int DELAY = 800;

  private TreeAutoExpander()
  {
  }

  public static void install(final JTree tree)
  {
    DropTarget target = tree.getDropTarget();
    if (target == null)
    {
      target = new DropTarget();
      tree.setDropTarget(target);
    }
    final TreePath[] over = new TreePath[1];
    final Timer timer = new Timer(DELAY, new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Nothing happens when the pointer is over no row (null) or the row is already expanded.
        if (over[0] != null && !tree.isExpanded(over[0]))
          tree.expandPath(over[0]);
      }
    });
    // One shot: each rest on a row expands it at most once.
    timer.setRepeats(false);
    try
    {
      target.addDropTargetListener(new DropTargetAdapter()
      {
        public void dragOver(DropTargetDragEvent e)
        {
          final Point p = e.getLocation();
          final TreePath path = tree.getPathForLocation(p.x, p.y);
          // The timer restarts only when the row changes, so the steady stream of dragOver events
          // on one row does not keep delaying expansion. Moving from row A to row B restarts the
          // timer, and B expands 800 ms later.
          if (path == null ? over[0] != null : !path.equals(over[0]))
          {
            over[0] = path;
            timer.restart();
          }
        }

        public void dragExit(DropTargetEvent e)
        {
          // Clearing the row means a timer that is already running can no longer expand anything.
          over[0] = null;
          timer.stop();
        }

        public void drop(DropTargetDropEvent e)
        {
          over[0] = null;
          timer.stop();
        }
      });
    }
    catch (TooManyListenersException e)
    {
      // The tree's own drop target takes one listener; the auto expansion is then left out.
    }
  }
}
