package oracle.ide.docking;

import javax.swing.Icon;

import oracle.ide.layout.Layout;
import oracle.ide.view.View;

/**
 * A view the dock station can dock: a tool window such as a navigator, the log or the
 * structure pane. Subclasses give the GUI and names; the dock station shows, hides and places
 * the window, and calls {@link #dockableShown} and {@link #dockableHidden} when it does.
 */
public abstract class DockableWindow extends DockableView
{
  /** The type of an ordinary tool window. */
  public static final int DOCKABLE_WINDOW_TYPE = 0;

  private final String _viewId;
  private int _type = DOCKABLE_WINDOW_TYPE;
  private final Site _site = new Site();

  /** Tells this window of the dock station's events about it. */
  private final DockableListener _listener = new DockableListener()
  {
    public void dockableShown(DockableEvent e)
    {
      DockableWindow.this.dockableShown(e);
    }

    public void dockableHidden(DockableEvent e)
    {
      DockableWindow.this.dockableHidden(e);
    }

    public void dockableDocked(DockableEvent e)
    {
    }

    public void dockableUndocked(DockableEvent e)
    {
    }

    public void dockableClosed(DockableEvent e)
    {
      DockableWindow.this.dockableHidden(e);
    }
  };

  protected DockableWindow(String viewId)
  {
    super();
    _viewId = viewId;
    listen();
  }

  /**
   * A dockable window around another view, which gives the GUI, controller and id.
   */
  protected DockableWindow(View decorated)
  {
    super(decorated);
    _viewId = null;
    listen();
  }

  private void listen()
  {
    final DockStation station = DockStation.getDockStation();
    if (station != null)
      station.addDockableListener(_listener, this);
  }

  protected String newId()
  {
    return _viewId != null ? _viewId : super.newId();
  }

  public String getUniqueName()
  {
    return getId();
  }

  public abstract String getTabName();

  public abstract String getTitleName();

  public Icon getTabIcon()
  {
    return null;
  }

  /** Where the window is placed; the dock station and the window's factory set its bounds. */
  public Site getSite()
  {
    return _site;
  }

  public int getType()
  {
    return _type;
  }

  public void setType(int type)
  {
    _type = type;
  }

  public int getDefaultVisibility(Layout layout)
  {
    return SHOWN;
  }

  /**
   * Shows or hides the window through the dock station.
   */
  public void setDockableVisible(boolean visible)
  {
    DockStation.getDockStation().setDockableVisible(this, visible);
  }

  /** Called when the dock station has shown this window. */
  protected void dockableShown(DockableEvent e)
  {
  }

  /** Called when the dock station has hidden or closed this window. */
  protected void dockableHidden(DockableEvent e)
  {
  }

  /**
   * Tells the frame the window is docked in that its title changed, so the frame lays out and
   * paints again.
   */
  protected void fireTitleChangeListener()
  {
    java.awt.Component gui = getGUI();
    java.awt.Container frame = (gui == null) ? null : gui.getParent();
    if (frame != null)
    {
      frame.invalidate();
      frame.repaint();
    }
  }
}
