package oracle.jdevimpl.library;

import java.awt.BorderLayout;

import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import oracle.jdeveloper.library.Library;
import oracle.jdeveloper.library.ListWrapper;

/**
 * Shows the library lists as a tree (list, then its libraries) and lets the
 * user pick libraries.
 */
public class LibrariesPanel extends JPanel
{
  private final JTree m_tree = new JTree(new DefaultMutableTreeNode());
  private ListWrapper[] m_lists = new ListWrapper[0];

  public LibrariesPanel()
  {
    super(new BorderLayout());
    m_tree.setRootVisible(false);
    m_tree.setShowsRootHandles(true);
    add(new JScrollPane(m_tree), BorderLayout.CENTER);
  }

  /**
   * @param mode a TreeSelectionModel mode (0 picks a single library).
   */
  public void setSelectionMode(int mode)
  {
    m_tree.getSelectionModel().setSelectionMode(
      mode == 0 ? TreeSelectionModel.SINGLE_TREE_SELECTION : mode);
  }

  /**
   * Fills the tree with the lists and selects the given library, if any.
   */
  public void initPanel(ListWrapper[] lists, Library selected)
  {
    m_lists = lists;
    DefaultMutableTreeNode root = new DefaultMutableTreeNode();
    TreePath selectedPath = null;
    for (int i = 0; i < lists.length; i++)
    {
      DefaultMutableTreeNode listNode = new DefaultMutableTreeNode(lists[i]);
      root.add(listNode);
      List<Library> libs = lists[i].getLibraries();
      for (Iterator<Library> it = libs.iterator(); it.hasNext(); )
      {
        Library lib = it.next();
        DefaultMutableTreeNode libNode = new DefaultMutableTreeNode(lib.getName());
        libNode.setUserObject(lib);
        listNode.add(libNode);
        if (selectedPath == null && lib == selected)
        {
          selectedPath = new TreePath(new Object[] { root, listNode, libNode });
        }
      }
    }
    m_tree.setModel(new DefaultTreeModel(root));
    for (int row = 0; row < m_tree.getRowCount(); row++)
    {
      m_tree.expandRow(row);
    }
    if (selectedPath != null)
    {
      m_tree.setSelectionPath(selectedPath);
    }
  }

  /**
   * Nothing in the panel can be left half edited, so it always commits.
   */
  public boolean commitChanges()
  {
    return true;
  }

  public ListWrapper[] getLibraryLists()
  {
    return m_lists;
  }

  /**
   * The selected libraries (selected list nodes are left out).
   */
  public Library[] getSelection()
  {
    TreePath[] paths = m_tree.getSelectionPaths();
    if (paths == null)
    {
      return new Library[0];
    }
    java.util.List<Library> result = new java.util.ArrayList<Library>();
    for (int i = 0; i < paths.length; i++)
    {
      Object obj = ((DefaultMutableTreeNode)paths[i].getLastPathComponent()).getUserObject();
      if (obj instanceof Library)
      {
        result.add((Library)obj);
      }
    }
    return result.toArray(new Library[result.size()]);
  }
}
