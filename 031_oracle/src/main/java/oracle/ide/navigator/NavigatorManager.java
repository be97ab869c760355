package oracle.ide.navigator;

import java.util.HashMap;
import java.util.Map;

import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.docking.DockableView;
import oracle.ide.explorer.ChildFilterFactory;
import oracle.ide.model.Folder;
import oracle.ide.net.URLFilter;

/**
 * Makes and keeps one kind of navigator (the application, workspace, connection or application
 * server navigator) and its context menu. The IDE's managers of each kind are registered with
 * the static setters.
 */
public abstract class NavigatorManager implements Addin
{
  private static final String WORKSPACE = "workspace";
  private static final String APPLICATION = "application";
  private static final String CONNECTION = "connection";
  private static final String APP_SERVER = "appserver";

  private static final Map _managers = new HashMap();

  public abstract NavigatorWindow getNavigatorWindow();

  /** The view of this navigator that was used last: its window. */
  public DockableView getLastView()
  {
    return getNavigatorWindow();
  }

  /**
   * The child filter factory registered for elements of the type, or null when their own
   * children are shown.
   */
  public abstract ChildFilterFactory getChildFilterFactoryForType(Class type);

  public abstract ContextMenu getContextMenu();

  /** Shows the navigator, docking it if needed, with the context's element selected. */
  public abstract NavigatorWindow showNavigator(Context context);

  /** Opens the context's element in the navigator without making the navigator visible. */
  public abstract void openNavigator(Context context);

  public abstract void addContextMenuListener(ContextMenuListener listener);

  /**
   * The extension updates the navigator's context when the elements selected are of the class.
   */
  public abstract void registerExtension(Extension extension, Class elementClass);

  /**
   * The listener is no longer told of the navigator's context menus.
   */
  public void removeContextMenuListener(ContextMenuListener listener)
  {
    ContextMenu menu = getContextMenu();
    if (menu != null)
    {
      menu.removeContextMenuListener(listener);
    }
  }

  /**
   * Adds a listener meant for the context menus of elements of the class; the listener checks
   * the menu's context itself.
   */
  public void addContextMenuListener(ContextMenuListener listener, Class elementClass)
  {
    addContextMenuListener(listener);
  }

  /**
   * Shows elements of <code>elementClass</code> with the children given by
   * <code>filterClass</code>, keeping only the URLs <code>urlFilter</code> accepts (null for all).
   */
  public abstract void registerFilter(Class elementClass, Class filterClass, URLFilter urlFilter);

  /**
   * Returns the folder the context points at: its element or node when that is a folder, else
   * its project, else its workspace.
   */
  public static Folder getFolderFromContext(Context context)
  {
    if (context.getElement() instanceof Folder)
    {
      return (Folder) context.getElement();
    }
    if (context.getNode() instanceof Folder)
    {
      return (Folder) context.getNode();
    }
    if (context.getProject() != null)
    {
      return context.getProject();
    }
    return context.getWorkspace();
  }

  private static synchronized NavigatorManager get(String kind)
  {
    return (NavigatorManager) _managers.get(kind);
  }

  private static synchronized void set(String kind, NavigatorManager manager)
  {
    _managers.put(kind, manager);
  }

  public static NavigatorManager getWorkspaceNavigatorManager()
  {
    return get(WORKSPACE);
  }

  public static void setWorkspaceNavigatorManager(NavigatorManager manager)
  {
    set(WORKSPACE, manager);
  }

  public static NavigatorManager getApplicationNavigatorManager()
  {
    return get(APPLICATION);
  }

  public static void setApplicationNavigatorManager(NavigatorManager manager)
  {
    set(APPLICATION, manager);
  }

  public static NavigatorManager getConnectionNavigatorManager()
  {
    return get(CONNECTION);
  }

  public static void setConnectionNavigatorManager(NavigatorManager manager)
  {
    set(CONNECTION, manager);
  }

  public static NavigatorManager getAppServerNavigatorManager()
  {
    return get(APP_SERVER);
  }
}
