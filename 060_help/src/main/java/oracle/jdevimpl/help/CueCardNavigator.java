/*
 * Lists cue card sets in a tree, one top-level node per category with its sets as children, built
 * from the view data of each view shown. doInitializationNow creates the tree and collects the
 * initial views; addViewNow and removeViewNow change the view list, and each of these three
 * rebuilds the whole tree. A double click on a set node fires a topic activation with that set.
 */
package oracle.jdevimpl.help;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import oracle.help.common.Topic;
import oracle.help.common.View;
import oracle.help.navigator.LazyNavigator;

/**
 * Navigator listing the cue card sets of the library's cue card views, grouped by category. A
 * double click on a set activates it.
 */
public class CueCardNavigator extends LazyNavigator
{
  /**
   * Null until doInitializationNow runs, which is why getCurrentSelection checks it first.
   */
  private JTree _tree;
  private DefaultMutableTreeNode _root;
  private List<View> _shownViews = new ArrayList<View>();

  protected void doInitializationNow()
  {
    _root = new DefaultMutableTreeNode();
    _tree = new JTree(new DefaultTreeModel(_root));
    _tree.setRootVisible(false);
    _tree.setShowsRootHandles(true);

    // Must come after the tree is created, since addTreeCellRenderer sets the renderer on _tree.
    addTreeCellRenderer(new DefaultTreeCellRenderer());
    addMouseListener(_tree);

    setLayout(new BorderLayout());
    JScrollPane scrollPane = new JScrollPane(_tree);
    scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    add(scrollPane, BorderLayout.CENTER);

    // A null array means no initial views; the tree is still rebuilt, empty.
    View[] initialViews = getInitialViewsArray();
    if (initialViews != null)
    {
      for (int i = 0; i < initialViews.length; i++)
        _shownViews.add(initialViews[i]);
    }
    _rebuild();
  }

  protected void addViewNow(View view)
  {
    _shownViews.add(view);
    _rebuild();
  }

  protected void removeViewNow(View view)
  {
    // List.remove drops only the first equal entry, so a view added twice stays listed once.
    _shownViews.remove(view);
    _rebuild();
  }

  /**
   * Activates the selected cue card set on a double click.
   */
  protected void addMouseListener(final JTree tree)
  {
    tree.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        // Single clicks only select; a double click on a category node activates nothing, as the
        // selection is then null.
        if (e.getClickCount() == 2)
        {
          Topic topic = getCurrentSelection();
          if (topic != null)
            fireTopicActivated(topic);
        }
      }
    });
  }

  protected void addTreeCellRenderer(DefaultTreeCellRenderer renderer)
  {
    _tree.setCellRenderer(renderer);
  }

  /**
   * The selected cue card set, or null when a category or nothing is selected.
   */
  public Topic getCurrentSelection()
  {
    if (_tree == null)
      return null;
    TreePath path = _tree.getSelectionPath();
    if (path == null)
      return null;
    Object data = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
    // Category nodes hold a CueCardCategory, so they give null here.
    return (data instanceof CueCardSet) ? (CueCardSet)data : null;
  }

  /**
   * Views whose data cannot be read show nothing.
   */
  private void _rebuild()
  {
    // Clears and re-adds everything on each call; for example, two views with 2 and 1 categories
    // give three top-level nodes, in view order.
    _root.removeAllChildren();
    for (View view : _shownViews)
    {
      try
      {
        // Null data or data of another type throws and is caught, so that view adds nothing.
        CueCardCategory[] categories = (CueCardCategory[])view.getViewData();
        for (int i = 0; i < categories.length; i++)
        {
          DefaultMutableTreeNode catNode = new LabelNode(categories[i], categories[i].getLabel());
          for (CueCardSet set : categories[i].getCueCardSets())
            catNode.add(new LabelNode(set, set.getDisplayText()));
          _root.add(catNode);
        }
      }
      catch (Exception e)
      {
        // nothing from this view
      }
    }
    ((DefaultTreeModel)_tree.getModel()).reload();
  }

  /**
   * toString supplies the text the tree renderer draws, while the user object keeps the category
   * or set for getCurrentSelection.
   */
  private static final class LabelNode extends DefaultMutableTreeNode
  {
    private String _label;

    LabelNode(Object data, String label)
    {
      super(data);
      _label = label;
    }

    public String toString()
    {
      return _label;
    }
  }
}
