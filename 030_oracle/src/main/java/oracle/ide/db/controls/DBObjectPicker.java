package oracle.ide.db.controls;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import oracle.bali.ewt.shuttle.ItemPicker;
import oracle.ide.db.DBObjectTransferable;
import oracle.ide.db.util.DBObjectRenderer;
import oracle.ide.db.util.TreeNodeMaker;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.SchemaObject;

/**
 * The "from" side of a shuttle of database objects: a tree of objects (with
 * their children when shown). The selected objects leave as
 * DBObjectTransferables carrying the path they were picked from; when
 * removeOnShuttle is set, objects shuttled away leave the tree and come back
 * when they are shuttled back.
 */
public class DBObjectPicker implements ItemPicker, ActionListener
{
  protected DefaultMutableTreeNode m_top;
  protected DefaultTreeModel m_treeModel;
  protected JTree m_tree;
  protected DBObjectRenderer m_dbRenderer;
  protected TreeNodeMaker m_nodeMaker;

  private final boolean m_removeOnShuttle;
  private JScrollPane m_scroller;

  public DBObjectPicker(boolean showChildren, boolean removeOnShuttle)
  {
    m_removeOnShuttle = removeOnShuttle;
    m_top = new DefaultMutableTreeNode("DB_OBJECTS");
    m_treeModel = new DefaultTreeModel(m_top);
    m_tree = new JTree(m_treeModel);
    m_tree.setRootVisible(false);
    m_tree.setShowsRootHandles(true);
    m_dbRenderer = new DBObjectRenderer(true);
    m_tree.setCellRenderer(m_dbRenderer);
    m_nodeMaker = new TreeNodeMaker(showChildren);
  }

  public TreeNodeMaker getNodeMaker()
  {
    return m_nodeMaker;
  }

  public Component getComponent()
  {
    if (m_scroller == null)
    {
      m_scroller = new JScrollPane(m_tree);
    }
    return m_scroller;
  }

  /**
   * Adds a node for each object (null entries are skipped) under the top.
   */
  public void addDBObjects(SchemaObject[] objs)
  {
    for (int i = 0; i < objs.length; i++)
    {
      if (objs[i] != null)
      {
        m_top.add(m_nodeMaker.createTreeNode(objs[i]));
      }
    }
  }

  public void reloadTree()
  {
    m_treeModel.setRoot(m_top);
    m_treeModel.reload();
  }

  /**
   * An action on the picker (a refresh) shows the tree anew.
   */
  public void actionPerformed(ActionEvent e)
  {
    reloadTree();
  }

  /**
   * The object at the end of the path, with the objects above it; null when
   * the node holds no database object.
   */
  public Transferable createTransferable(TreePath path)
  {
    Object[] nodes = path.getPath();
    List<DBObject> above = new ArrayList<DBObject>();
    DBObject obj = null;
    for (int i = 0; i < nodes.length; i++)
    {
      Object user = ((DefaultMutableTreeNode)nodes[i]).getUserObject();
      if (!(user instanceof DBObject))
      {
        continue;
      }
      if (i == nodes.length - 1)
      {
        obj = (DBObject)user;
      }
      else
      {
        above.add((DBObject)user);
      }
    }
    return obj == null ? null :
      new DBObjectTransferable(obj, above.toArray(new DBObject[above.size()]));
  }

  public Transferable[] getSelectedItems()
  {
    return transferables(m_tree.getSelectionPaths());
  }

  public Transferable[] getAllSelectableItems()
  {
    TreePath[] paths = new TreePath[m_top.getChildCount()];
    for (int i = 0; i < paths.length; i++)
    {
      paths[i] = new TreePath(((DefaultMutableTreeNode)m_top.getChildAt(i)).getPath());
    }
    return transferables(paths);
  }

  private Transferable[] transferables(TreePath[] paths)
  {
    List<Transferable> items = new ArrayList<Transferable>();
    for (int i = 0; paths != null && i < paths.length; i++)
    {
      Transferable t = createTransferable(paths[i]);
      if (t != null)
      {
        items.add(t);
      }
    }
    return items.toArray(new Transferable[items.size()]);
  }

  public boolean isSelectableItemPresent()
  {
    return m_top.getChildCount() > 0;
  }

  /**
   * Takes back top-level objects shuttled away from this picker.
   */
  public boolean addSelectedItems(Transferable[] items)
  {
    if (!m_removeOnShuttle)
    {
      return true;
    }
    for (int i = 0; i < items.length; i++)
    {
      Object obj = null;
      try
      {
        if (items[i].isDataFlavorSupported(DBObjectTransferable.DB_OBJECT_FLAVOR))
        {
          obj = items[i].getTransferData(DBObjectTransferable.DB_OBJECT_FLAVOR);
        }
      }
      catch (Exception e)
      {
        obj = null;
      }
      DBObjectTransferable dbt = items[i] instanceof DBObjectTransferable ?
        (DBObjectTransferable)items[i] : null;
      boolean topLevel = dbt == null || dbt.getPath() == null || dbt.getPath().length == 0;
      if (obj instanceof DBObject && topLevel)
      {
        m_top.add(m_nodeMaker.createTreeNode((DBObject)obj));
      }
    }
    m_treeModel.reload();
    return true;
  }

  /**
   * Takes the selected top-level objects out of the tree when objects leave
   * on shuttling.
   */
  public void removeSelectedItems()
  {
    TreePath[] paths = m_tree.getSelectionPaths();
    if (!m_removeOnShuttle || paths == null)
    {
      return;
    }
    for (int i = 0; i < paths.length; i++)
    {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
      if (node.getParent() == m_top)
      {
        m_treeModel.removeNodeFromParent(node);
      }
    }
  }

  public void removeAllSelectableItems()
  {
    if (m_removeOnShuttle)
    {
      m_top.removeAllChildren();
      m_treeModel.reload();
    }
  }
}
