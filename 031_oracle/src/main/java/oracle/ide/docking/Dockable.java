package oracle.ide.docking;

import java.awt.Component;

import javax.swing.Icon;

import oracle.ide.layout.Layout;

/**
 * A window that the dock station can dock in the main window, tab with other dockables, float
 * or minimize.
 */
public interface Dockable
{
  /** The id the dock station keys the dockable by, and saves its layout under. */
  public String getUniqueName();

  /** The short name shown on the dockable's tab. */
  public String getTabName();

  /** The name shown in the dockable's title bar. */
  public String getTitleName();

  public Icon getTabIcon();

  /** The component shown when the dockable is docked. */
  public Component getGUI();

  /** The kind of dockable; see DockableWindow's type constants. */
  public int getType();

  /**
   * Whether the dockable shows when the layout has no saved state for it: DockableView.SHOWN,
   * HIDDEN or CLOSED.
   */
  public int getDefaultVisibility(Layout layout);

  /**
   * The Swing component the dockable shows, or null when its GUI is not one.
   */
  default javax.swing.JComponent getHostedComponent()
  {
    Component gui = getGUI();
    return gui instanceof javax.swing.JComponent ? (javax.swing.JComponent) gui : null;
  }

  /**
   * Where the dockable is placed; null for one that keeps no placement (a DockableWindow
   * does).
   */
  default Site getSite()
  {
    return null;
  }
}
