// Stand-in for the EWT widget library (oracle.bali.ewt.dTree): the root item of a deferring tree.
package oracle.bali.ewt.dTree;

import javax.swing.Icon;

import oracle.bali.ewt.model.OneDModel;

/**
 * The root of a deferring tree: a label and icon over a model whose data the factory turns into
 * the top-level items.
 */
public class DTreeDeferringRoot implements DTreeDeferringParent
{
  private final String m_label;
  private final Icon m_icon;
  private final OneDModel m_model;
  private final DTreeItemFactory m_factory;
  private final java.util.Map m_children = new java.util.HashMap();
  private boolean m_expanded = true;

  public DTreeDeferringRoot(String label, Icon icon, OneDModel model, DTreeItemFactory factory)
  {
    m_label = label;
    m_icon = icon;
    m_model = model;
    m_factory = factory;
  }

  public String getLabel()
  {
    return m_label;
  }

  public Icon getIcon()
  {
    return m_icon;
  }

  public OneDModel getModel()
  {
    return m_model;
  }

  public DTreeItemFactory getItemFactory()
  {
    return m_factory;
  }

  public int getChildCount()
  {
    return m_model == null ? 0 : m_model.getItemCount();
  }

  public DTreeItem getChild(int index)
  {
    return DTreeSupport.getChild(this, m_children, index);
  }

  public void setParent(DTreeDeferringParent parent, int index)
  {
  }

  public DTreeDeferringParent getParent()
  {
    return null;
  }

  public int getIndex()
  {
    return 0;
  }

  public boolean isExpanded()
  {
    return m_expanded;
  }

  public void setExpanded(boolean expanded)
  {
    m_expanded = expanded;
  }

  public String toString()
  {
    return m_label;
  }
}
