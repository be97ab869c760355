package oracle.ide.controls.customtab;

import java.awt.Rectangle;

import javax.swing.Icon;

/**
 * One tab of a {@link CustomTab}: what it shows, its state, and the bounds the tab strip gave it
 * when last laid out.
 */
public interface CustomTabPage
{
  public Icon getIcon();

  public String getLabel();

  /** The full label, shown when there is room or as the tool tip of a shortened tab. */
  public String getLongLabel();

  public String getTooltip();

  public boolean isVisible();

  public boolean isEnabled();

  public boolean isCloseable();

  public boolean isHighlighted();

  public void setHighlighted(boolean highlighted);

  /** A condensed tab shows its icon only. */
  public boolean isCondensed();

  public void setCondensed(boolean condensed);

  /** A compressed tab shows a shortened label. */
  public boolean isCompressed();

  public void setCompressed(boolean compressed);

  public boolean isDirty();

  public void setDirty(boolean dirty);

  public Rectangle getBounds();

  public void setBounds(int x, int y, int width, int height);
}
