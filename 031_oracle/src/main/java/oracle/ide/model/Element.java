package oracle.ide.model;

import java.util.Iterator;

import javax.swing.Icon;

/**
 * An Element is an object of the IDE's data model that can be shown to the user: it has labels,
 * an icon, attributes, and may contain other elements.
 */
public interface Element extends Displayable
{
  /**
   * Returns the object this element stands for; often the element itself.
   */
  public Object getData();

  public String getShortLabel();

  public String getLongLabel();

  public Icon getIcon();

  public String getToolTipText();

  /**
   * Returns <code>true</code> if this element may have children.
   */
  public boolean mayHaveChildren();

  /**
   * Returns an iterator over the children of this element, or <code>null</code> if it has none.
   */
  public Iterator getChildren();

  public Attributes getAttributes();
}
