package oracle.ide.log;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import oracle.ide.layout.ViewId;

/**
 * A log page that shows each logged message as a node of a tree; a message that is itself a
 * tree node is added with its children.
 */
public class DefaultLogPage extends AbstractLogPage
{
  /**
   * Pass as <code>hideFixSourceMenu</code> when the messages name no source to go to.
   */
  public static final boolean HIDE_FIX_SOURCE_MENU = true;

  private final DefaultMutableTreeNode _root = new DefaultMutableTreeNode();
  private final DefaultTreeModel _model = new DefaultTreeModel(_root);
  private final JTree _tree = new JTree(_model);
  private final JScrollPane _scroller = new JScrollPane(_tree);

  /**
   * @param hideFixSourceMenu true when the messages name no source to go to (this page offers
   *        no such menu item either way)
   */
  public DefaultLogPage(ViewId viewId, Icon icon, boolean addPage, boolean hideFixSourceMenu)
  {
    super(viewId, icon, addPage);
    _tree.setRootVisible(false);
    _tree.setShowsRootHandles(true);
  }

  public JTree getTree()
  {
    return _tree;
  }

  /**
   * The text of a tree node, e.g. for copying it; subclasses refine it.
   */
  protected String treeNodeToString(Object treeNode)
  {
    return String.valueOf(treeNode);
  }

  /**
   * Shows the tree model in the page's tree.
   */
  public void setModel(javax.swing.tree.TreeModel model)
  {
    _tree.setModel(model);
  }

  public Component getGUI()
  {
    return _scroller;
  }

  protected void logMsg(Object msg)
  {
    DefaultMutableTreeNode node = msg instanceof DefaultMutableTreeNode ?
      (DefaultMutableTreeNode) msg : new DefaultMutableTreeNode(msg);
    _model.insertNodeInto(node, _root, _root.getChildCount());
    // the hidden root is shown expanded, so that its messages show
    _tree.expandPath(new TreePath(_root));
  }

  public void clearAll()
  {
    _root.removeAllChildren();
    _model.reload();
  }
}
