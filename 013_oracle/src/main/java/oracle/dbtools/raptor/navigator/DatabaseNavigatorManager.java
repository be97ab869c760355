/*
 * Sets up the database navigator window and its show and toggle-toolbar actions, rooted at the
 * Databases container. A single lazily created instance registers a listener for
 * DatabaseConnection nodes, so that opening or closing a connection refreshes its icon overlay.
 * The window label depends on whether the product runs standalone or packaged. Initialization also
 * registers the URL helper for the sqldev.nav scheme used by connection node URLs.
 */
package oracle.dbtools.raptor.navigator;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.CommonArb;
import oracle.dbtools.raptor.RaptorExtensionConstants;
import oracle.dbtools.raptor.images.RaptorImagesArb;
import oracle.dbtools.raptor.navigator.net.DBURLFileSystemHelper;
import oracle.ide.AddinManager;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.IdeAction;
import oracle.ide.explorer.IconOverlayTracker;
import oracle.ide.model.Node;
import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeListener;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.net.URLFileSystem;

public class DatabaseNavigatorManager extends BaseNavigatorManager {
  private static final int TOGGLE_TOOLBAR_CMD_ID
      = Ide.findOrCreateCmdID("DatabaseNavigator.TOGGLE_TOOLBAR_CMD_ID");
  private static final String DATABASE_NAVIGATOR_WINDOW_ID =
    "DatabaseNavigatorWindow";  

  private static final String DB_NAV_CMD =
      "DatabaseNavigator.SHOW_NAVIGATOR";
  private static final int DB_NAV_CMD_ID =
    Ide.findOrCreateCmdID(DB_NAV_CMD);
  
  
  private static String getNavigatorLabel() {
	  // Standalone mode uses "&Connections" and packaged mode uses "&Database Navigator"; the '&'
	  // marks the mnemonic letter.
	  return DatabaseNavigatorResources.getString(RaptorExtensionConstants.isStandAlone()?DatabaseNavigatorResources.STANDALONE_NAVIGATOR_LABEL : DatabaseNavigatorResources.PACKAGED_NAVIGATOR_LABEL);
  }

  private static NavigatorManager s_instance;

  /**
   * Synchronized, so that concurrent first calls cannot create two managers and register two node
   * listeners.
   */
  public static synchronized NavigatorManager getInstance()
  {
    if( s_instance == null )
    {
      s_instance = new DatabaseNavigatorManager();
    }
    return s_instance;
  }

  private DatabaseNavigatorManager()
  {
    NodeListener l = new L();
    // The listener is registered only for DatabaseConnection nodes, so opening or closing other
    // node types does not trigger an overlay refresh.
    Node.addNodeListenerForType(DatabaseConnection.class, l);
  }

  private static final class L extends NodeListener
  {
    @Override
    public void nodeOpened(NodeEvent e)
    {
      updateNodeState(e);
    }

    private void updateNodeState(NodeEvent e)
    {
      // The tracker is created on demand by DatabaseOverlayClient; the null check keeps the
      // refresh from failing if none is available.
      IconOverlayTracker tracker = DatabaseOverlayClient.getTracker();
      if (tracker != null)
      {
        tracker.validateOverlay(e.getNode());
        tracker.repaintOverlays();
      }
    }

    @Override
    public void nodeClosed(NodeEvent e)
    {
      updateNodeState(e);
    }
  }

  protected IdeAction createShowNavigatorAction()
  {
    // Note that for convenience here, we are using the fact that the label
    // and the mnemonic (the '&' character) coincide.

    return IdeAction.get(DB_NAV_CMD_ID,
                         AddinManager.getAddinManager().getCommand(DB_NAV_CMD_ID, DB_NAV_CMD),
                         StringUtils.stripMnemonic(getNavigatorLabel()),
                         IdeMainWindow.ACTION_CATEGORY_VIEW,
                         StringUtils.getMnemonicKeyCode(getNavigatorLabel()),
                         RaptorImagesArb.getInstance(),
                         2,
                         null /* handler */,
                         true);
  }

  protected NavigatorWindow createNavigatorWindow()
  {
    // The last argument is 1 in standalone mode and 0 otherwise.
    NavigatorWindow ret =
      createNavigatorWindow(Databases.getInstance(), true,
    		  RaptorExtensionConstants.isStandAlone() ? 1 : 0
    		 );
    return ret;
  }

  @Override
  protected String getDefaultName()
  {
    return StringUtils.stripMnemonic(getNavigatorLabel());
  }

  protected String getViewCategory()
  {
    return DATABASE_NAVIGATOR_WINDOW_ID;
  }

  protected IdeAction createToggleToolbarAction()
  {
    return IdeAction.get(TOGGLE_TOOLBAR_CMD_ID,
                              null, // Factory
                              CommonArb.getString(7),
                              IdeMainWindow.ACTION_CATEGORY_VIEW,
                              CommonArb.getInteger(8),
                              RaptorImagesArb.getInstance(),
                              2,
                              null, // Handler
                              true);
  }


  @Override
  public void initialize() {
    super.initialize();
    // The helper is registered after the base initialization so that sqldev.nav URLs, such as
    // DatabaseConnection node URLs, resolve through it.
    URLFileSystem.registerHelper("sqldev.nav", new DBURLFileSystemHelper() );
  }
}
