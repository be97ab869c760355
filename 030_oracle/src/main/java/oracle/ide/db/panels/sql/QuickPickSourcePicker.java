/*
 * Source tree for the quick-pick panel, listing tables and views with their columns and foreign
 * keys as child nodes. When a view is being edited, the view itself is filtered out of the list.
 * Foreign-key nodes give no transferable, and each node shows a tooltip chosen by its object type.
 */
package oracle.ide.db.panels.sql;

import java.awt.Component;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import oracle.ide.db.DBObjectTransferable;
import oracle.ide.db.UIArb;
import oracle.ide.db.controls.DBObjectSourcePicker;
import oracle.ide.db.util.DBObjectRenderer;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.Relation;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.View;

/**
 * A DBObjectSourcePicker that shows relations with their columns and foreign keys.
 *
 */
public class QuickPickSourcePicker extends DBObjectSourcePicker
{
 
  
  public QuickPickSourcePicker(DBObjectProvider pro, boolean showChildren, boolean removeOnShuttle)
  {
    super(pro, showChildren, removeOnShuttle); 
    m_dbRenderer = new Renderer();
    m_dbRenderer.setIncludeIcon(true);
    m_tree.setCellRenderer(m_dbRenderer); 
    // Foreign keys are expanded deeply and only columns and FK constraints appear as children of
    // each relation.
    m_nodeMaker.setDeepFKs(true);    
    m_nodeMaker.setChildTypes(new String[]{ "COLUMN", "FKConstraint" });
    ToolTipManager.sharedInstance().registerComponent(m_tree);
  }
  
  public void removeSelectedItems()
  {
    TreePath[] sel = m_tree.getSelectionPaths();
    // When exactly one relation node is selected, its tree path is expanded before the shuttle
    // runs.
    if (sel != null && sel.length == 1)
    {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)sel[0].getLastPathComponent();
      if (node.getUserObject() instanceof Relation)
        m_tree.expandPath(sel[0]);
    }
    super.removeSelectedItems();
  } 
  
  public void setView(View aView)
  {
    m_view = aView;
  }
  
  protected SchemaObject[] filterAndSort(SchemaObject[] objs)
  {
    // Drops the first view whose name matches the edited view; only names are compared. Example:
    // with three objects and a match at index 1, the new array has two, holding objs[0] and then
    // objs[2].
    if (m_view != null && objs != null)
    { 
      int index = -1;
      for (int i = 0; i < objs.length; ++i)
      {
        if (objs[i] instanceof View && objs[i].getName().equals(m_view.getName()))
        {
          index = i;
          break;
        }
      }
      if (index >= 0)
      {
        SchemaObject[] newObjs = new SchemaObject[objs.length - 1];
        System.arraycopy(objs, 0, newObjs, 0, index);
        System.arraycopy(objs, index + 1, newObjs, index, newObjs.length - index);
        objs = newObjs;
      }
    }
    return super.filterAndSort(objs);
  }
  
  public Transferable createTransferable(TreePath path)
  {
    DBObjectTransferable t = (DBObjectTransferable)super.createTransferable(path);
    // A foreign-key node yields null in place of a transferable.
    if (t.getDBObject() instanceof FKConstraint)
      t = null;
    return t;
  }
  
  private class Renderer extends DBObjectRenderer
  {
    public Component getTreeCellRendererComponent(JTree tree,
                                           Object value,
                                           boolean selected,
                                           boolean expanded,
                                           boolean leaf,
                                           int row,
                                           boolean hasFocus)
    {
      JComponent retval = (JComponent)super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
      
      // Swing reuses one renderer component for every cell, so the tooltip is reset to null for
      // nodes that are neither relations nor FK constraints.
      if (value instanceof DefaultMutableTreeNode)
      {
        Object obj = ((DefaultMutableTreeNode)value).getUserObject();
        if (obj instanceof Relation)
          setToolTipText(retval, UIArb.getString(190));
        else if (obj instanceof FKConstraint)
          setToolTipText(retval, UIArb.getString(191));
        else
          setToolTipText(retval, null);
      }
      
      return retval;
    }
  }
  
  /**
   * The view being edited, if any; set by the panel and used only to filter the source list.
   */
  private View m_view;

}
