/*
 * A tree node with no children that holds a display text, tooltip and icon and exposes them
 * through the Element interface. Subclasses fill these in through the protected setters, and the
 * getters simply return whatever was stored last.
 */
package oracle.jdevimpl.java.explorer;

import java.util.Iterator;

import javax.swing.Icon;

import oracle.ide.model.Attributes;
import oracle.ide.model.DefaultAttributes;
import oracle.ide.model.Element;

public class LeafElement implements Element
{
  public LeafElement()
  {
    super();
  }

  public LeafElement(String displayText, String tooltipText, Icon icon)
  {
    super();

    setDisplayText(displayText);
    setTooltipText(tooltipText);
    setIcon(icon);
  }

  protected void setDisplayText(String displayText)
  {
    this.displayText = displayText;
  }

  protected void setTooltipText(String tooltipText)
  {
    this.tooltipText = tooltipText;
  }

  protected void setIcon(Icon icon)
  {
    this.icon = icon;
  }

  /**
   * The element is its own data object, so whoever reads the data gets this node back.
   */
  public Object getData()
  {
    return(this);
  }
  
  public String getShortLabel()
  {
    return(displayText);
  }
  
  public String getLongLabel()
  {
    // Same as the short label by default.
    return(getShortLabel());
  }
  
  public Icon getIcon()
  {
    return(icon);
  }
  
  public String getToolTipText()
  {
    return(tooltipText);
  }
  
  /**
   * Delegates to getShortLabel, so a subclass that overrides the short label also changes what
   * toString shows.
   */
  public String toString()
  {
    // Show something.
    return(getShortLabel());
  }

  public boolean mayHaveChildren()
  {
    return(false);
  }
  
  /**
   * Returns null rather than an empty iterator; this matches mayHaveChildren returning false.
   */
  public Iterator getChildren()
  {
    // By default we do not have any.
    return(null);
  }
  
  public Attributes getAttributes()
  {
    return(DefaultAttributes.EMPTY_ATTRIBUTES);
  }
  
  protected String displayText;
  protected String tooltipText;
  protected Icon   icon;
}
