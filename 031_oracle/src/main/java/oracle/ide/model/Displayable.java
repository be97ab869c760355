package oracle.ide.model;

import javax.swing.Icon;

/**
 * Something the IDE can show: labels, an icon and a tool tip.
 */
public interface Displayable
{
  public String getShortLabel();

  public String getLongLabel();

  public Icon getIcon();

  public String getToolTipText();
}
