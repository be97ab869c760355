/*
 * A node that holds a child array which subclasses set through setChildren, and a flag for whether
 * it starts expanded. It always answers that it may have children, even when the array is empty.
 */
package oracle.jdevimpl.java.explorer;

import java.util.Arrays;
import java.util.Iterator;

import javax.swing.Icon;

/**
 * Explorer node that groups other nodes under a fixed label.
 */
public class FolderElement extends LeafElement
{
  public FolderElement(String displayText, String tooltipText, Icon icon)
  {
    super(displayText, tooltipText, icon);
  }

  protected void setChildren(LeafElement[] children)
  {
    // A null argument is replaced by an empty array, so getChildren and getChildElements never see
    // null.
    this.children = (children != null? children : new LeafElement[0]);
  }

  public LeafElement[] getChildElements()
  {
    // This returns the stored array itself, so any change a caller makes to it changes the
    // folder's children.
    return(children);
  }

  public boolean mayHaveChildren()
  {
    return(true);
  }

  public Iterator getChildren()
  {
    // The iterator runs over a fixed-size list backed by the array, so removing through it is
    // unsupported.
    return(Arrays.asList(children).iterator());
  }

  protected void setExpandedDefault(boolean expandedDefault)
  {
    this.expandedDefault = expandedDefault;
  }

  public boolean isExpandedDefault()
  {
    return(expandedDefault);
  }

  protected LeafElement[] children = new LeafElement[0];
  protected boolean       expandedDefault;
}
