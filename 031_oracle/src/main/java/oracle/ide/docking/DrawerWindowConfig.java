/*
 * Holds the settings a drawer window is built from as a plain mutable bean: each value is read by
 * a no-argument method and replaced by the one-argument method of the same name, with no checks.
 */
package oracle.ide.docking;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * The tab, title, icon, type and top component of a {@link DrawerWindow}.
 */
public class DrawerWindowConfig
{
  private String _tabName;
  private String _titleName;
  private Icon _icon;
  private JComponent _topComponent;
  /**
   * Starts as the ordinary dockable window type until type(int) sets another.
   */
  private int _type = DockableWindow.DOCKABLE_WINDOW_TYPE;

  public String tabName()
  {
    return _tabName;
  }

  public void tabName(String tabName)
  {
    _tabName = tabName;
  }

  public String titleName()
  {
    return _titleName;
  }

  public void titleName(String titleName)
  {
    _titleName = titleName;
  }

  public Icon icon()
  {
    return _icon;
  }

  public void icon(Icon icon)
  {
    _icon = icon;
  }

  public JComponent topComponent()
  {
    return _topComponent;
  }

  public void topComponent(JComponent topComponent)
  {
    _topComponent = topComponent;
  }

  public int type()
  {
    return _type;
  }

  public void type(int type)
  {
    _type = type;
  }
}
