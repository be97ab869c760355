package oracle.ideimpl.explorer;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

import oracle.ide.explorer.ChildFilter;
import oracle.ide.model.Attributes;
import oracle.ide.model.DefaultAttributes;
import oracle.ide.model.Element;

/**
 * A node of an explorer's tree (CustomTree): it shows an element (its user object), may have a
 * filter on its children, and carries state flags (TNodeConstants, ElementAttributes.ACTIVE)
 * that the cell renderer draws.
 */
public class ExplorerNode extends DefaultMutableTreeNode
{
  private final Attributes _flags = new DefaultAttributes();
  private ChildFilter _filter;

  public ExplorerNode(Element data)
  {
    super(data);
  }

  /**
   * Returns the element the node shows.
   */
  public Object getData()
  {
    return getUserObject();
  }

  /**
   * Returns the icon of the node's element, or null.
   */
  public Icon getIcon()
  {
    Object data = getUserObject();
    return data instanceof Element ? ((Element) data).getIcon() : null;
  }

  public boolean isSet(int flag)
  {
    return _flags.isSet(flag);
  }

  public ChildFilter getFilter()
  {
    return _filter;
  }
}
