/*
 * Replaces the basic tab painting with flat painting. Only the selected tab is filled and
 * outlined, and no focus ring is drawn. The content border is one rectangle around the area left
 * once the tab area is cut away on the placement side.
 */
package oracle.javatools.ui.plaf;

import java.awt.Graphics;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

import oracle.javatools.ui.Colors;

/**
 * Tabs drawn flat: no raised edges, the selected tab filled with the tab
 * pane's background, the others left open, and one line where the content
 * area meets the tabs.
 */
public class FlatTabbedPaneUI extends BasicTabbedPaneUI
{
  @Override
  protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex,
                                    int x, int y, int w, int h, boolean isSelected)
  {
    if (isSelected)
    {
      g.setColor(Colors.TAB_PANE_BACKGROUND);
      g.fillRect(x, y, w, h);
    }
  }

  @Override
  protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex,
                                int x, int y, int w, int h, boolean isSelected)
  {
    if (isSelected)
    {
      g.setColor(Colors.FLAT_EDITOR_BORDER);
      g.drawRect(x, y, w - 1, h - 1);
    }
  }

  @Override
  protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex)
  {
    int width = tabPane.getWidth();
    int height = tabPane.getHeight();
    java.awt.Insets insets = tabPane.getInsets();
    int x = insets.left;
    int y = insets.top;
    int w = width - insets.right - insets.left;
    int h = height - insets.top - insets.bottom;
    // With tabs on top, a 200x100 pane with no insets and a 24-pixel tab area gives drawRect(0,
    // 24, 199, 75).
    switch (tabPlacement)
    {
      // The tab area sits at the start, so x moves past it and the width loses the same amount.
      case LEFT:
        x += calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
        w -= (x - insets.left);
        break;
      // At the right or the bottom, the tab area sits at the far end, so only the size shrinks.
      case RIGHT:
        w -= calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
        break;
      case BOTTOM:
        h -= calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
        break;
      default:
        y += calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
        h -= (y - insets.top);
    }
    g.setColor(Colors.FLAT_EDITOR_BORDER);
    g.drawRect(x, y, w - 1, h - 1);
  }

  @Override
  protected void paintFocusIndicator(Graphics g, int tabPlacement, java.awt.Rectangle[] rects,
                                     int tabIndex, java.awt.Rectangle iconRect,
                                     java.awt.Rectangle textRect, boolean isSelected)
  {
  }
}
