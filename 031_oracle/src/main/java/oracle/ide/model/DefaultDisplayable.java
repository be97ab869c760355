package oracle.ide.model;

import javax.swing.Icon;

/**
 * A Displayable that shows <code>toString()</code> and no icon; subclasses override what they
 * show.
 */
public class DefaultDisplayable implements Displayable
{
  public String getShortLabel()
  {
    return toString();
  }

  public String getLongLabel()
  {
    return getShortLabel();
  }

  public Icon getIcon()
  {
    return null;
  }

  public String getToolTipText()
  {
    return getLongLabel();
  }
}
