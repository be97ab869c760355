/*
 * Adds app-server connection support when the IDE starts. It puts an app-server connections node
 * under the top-level connections node and maps browser type keys to browser class names. It
 * registers navigator filters and a shared context-menu listener, and an explorer for OC4J
 * connection nodes. initialize runs the three registration helpers in order, then the explorer
 * registration; shutdown does nothing and canShutdown always returns true. The nested listener
 * creates one menu item on first use, keeps it in a static field and adds it to every popup it
 * sees.
 */
package oracle.jdevimpl.cm.dt;

import javax.swing.JMenuItem;

import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.model.Connections;
import oracle.ide.model.Element;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.util.Assert;
import oracle.jdeveloper.cm.dt.BaseConnections;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.cm.dt.ConnectionsProvider;
import oracle.jdeveloper.cm.dt.Oc4jConnectionNode;
import oracle.jdeveloper.cm.dt.browser.ConnectionBrowserFactory;
import oracle.jdeveloper.cm.dt.browser.j2ee.ApplicationNode;
import oracle.jdeveloper.cm.dt.browser.j2ee.ServerNode;
import oracle.jdevimpl.cm.dt.browser.j2ee.ApplicationFilter;
import oracle.jdevimpl.cm.dt.browser.j2ee.ServerFilter;
import oracle.jdevimpl.cm.dt.explorer.ConnectionExplorer;

/**
 * Adds an App Server connections node to the top level connections node.
 */
public class AppServerAddin implements Addin
{
  public void initialize()
  {
    _registerConnections();
    _registerBrowsers();
    _registerFilters();

    ExplorerManager explorerMgr = ExplorerManager.getExplorerManager();
    if (explorerMgr != null)
    {
      Class ce = ConnectionExplorer.class;
      explorerMgr.register(Oc4jConnectionNode.class, ce, null,
                           ConnectionArb.getString(ConnectionArb.EXPLORER_CAPTION_CONN),
                           null);
    }
  }

  public void shutdown()
  {}

  public boolean canShutdown()
  {
    return true;
  }

  private static void _registerConnections()
  {
    // If the system's connections child is not a Connections instance, including when it is null,
    // only a warning is printed and no node or connection class is registered.
    Element element = Ide.getSystem().getChild(Connections.class);
    if (element instanceof Connections)
    {
      Connections cns = (Connections)element;

      ConnectionsProvider localConnections =
        ConnectionsProvider.getInstance();

      BaseConnections cTypeNode = new AppServerConnections();
      cns.add(cTypeNode);
      // The node is registered under the class name it reports ("CLASS_APPSERVER"), so lookups by
      // that class name reach this node.
      localConnections.registerConnectionClass(cTypeNode.getConnectionClassName(),
                                               cTypeNode);
    } else
    {
      Assert.println("WARNING: Unable to find the top level connections node");
    }
  }

  static final String JNDI_BROWSER_CLASS =
    "oracle.jdevimpl.cm.dt.browser.jndi.JNDIBrowser";

  static final String J2EE_BROWSER_CLASS =
    "oracle.jdevimpl.cm.dt.browser.j2ee.J2EEBrowser";

  private static void _registerBrowsers()
  {
    ConnectionBrowserFactory cbf = ConnectionBrowserFactory.getInstance();

    // Support the JNDI, OC4J, J2EE_1.4, IAS_OPMN, and IAS_OPMN11 app-server browsers:
    cbf.registerConnectionBrowser("JNDI", JNDI_BROWSER_CLASS);
    // The "OC4J" key reuses the JNDI browser class, while the three keys below all map to the J2EE
    // browser class name.
    cbf.registerConnectionBrowser("OC4J", JNDI_BROWSER_CLASS);
    cbf.registerConnectionBrowser("J2EE_1.4", J2EE_BROWSER_CLASS);
    cbf.registerConnectionBrowser("IAS_OPMN", J2EE_BROWSER_CLASS);
    cbf.registerConnectionBrowser("IAS_OPMN11", J2EE_BROWSER_CLASS);
  }

  private static void _registerFilters()
  {
    NavigatorManager mgr = NavigatorManager.getConnectionNavigatorManager();
    // With no connection navigator manager, both the filters and the menu listener are skipped
    // without a warning.
    if (mgr != null)
    {
      mgr.registerFilter(ServerNode.class, ServerFilter.class, null);
      mgr.registerFilter(ApplicationNode.class, ApplicationFilter.class, null);

      // A single listener instance serves both node classes, so both popups show the same static
      // menu item.
      ContextMenuListener l = new NewIasMenuListener();
      mgr.addContextMenuListener(l, AppServerConnections.class);
      mgr.addContextMenuListener(l, Connections.class);
    }
  }

  private static final class NewIasMenuListener implements ContextMenuListener
  {
    public void menuWillShow(ContextMenu popup)
    {
      // The item is created on the first popup only and reused afterwards; 1.0F is passed both
      // when creating it and when placing it.
      if (NEWIAS_CONNECTION == null)
      {
        NEWIAS_CONNECTION = popup.createMenuItem(ConnectionCommands.actionNewIasConn, 1.0F);
      }
      popup.add(NEWIAS_CONNECTION, 1.0F);
    }

    public void menuWillHide(ContextMenu contextMenu)
    {}

    public boolean handleDefaultAction(Context context)
    {
      // Always returns false, so this listener claims no default action.
      return false;
    }

    //This menu, for "New Application Server Connection..." is shared by the
    //top-level connections node and the app server connections node.
    private static JMenuItem NEWIAS_CONNECTION;
  }
}
