package oracle.ide.controls.tree;

import java.util.EventObject;

import javax.swing.tree.TreePath;

/**
 * The user checked or unchecked the check box of a node of a {@link CustomJTree}.
 */
public class TreeCellCheckedEvent extends EventObject
{
  private final TreePath _path;

  /** The source is the node whose box changed, as the listeners read it. */
  public TreeCellCheckedEvent(Object node, TreePath path)
  {
    super(node);
    _path = path;
  }

  /** The path of the node whose box changed. */
  public TreePath getPath()
  {
    return _path;
  }
}
