/*
 * Wires the database connection support into the IDE when the addin starts, and undoes part of
 * that at exit. initialize runs a fixed sequence of registration steps, each wrapped in a profiler
 * event by _startEvent and _endEvent. Those two share the _eventHandle field, so each start must
 * be followed by its end before the next start. Connection, browser, explorer and online node
 * registration are skipped when Product.isRaptor() is true. The same instance listens for
 * connection events, dropping a removed connection's options, and as a shutdown hook removes that
 * listener, shuts the PL/SQL translator down and unregisters the source finder and manager that
 * _registerIDEObjects installed.
 */
package oracle.jdevimpl.cm.dt;

import java.net.URL;
import java.util.List;

import javax.swing.JMenuItem;

import oracle.ide.Addin;
import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.CodeEditorAddin;
import oracle.ide.cmd.ExitCommand;
import oracle.ide.cmd.ShutdownHook;
import oracle.ide.config.ClientSetting;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.db.DBURLFactory;
import oracle.ide.db.model.SqlNode;
import oracle.ide.editor.EditorAddin;
import oracle.ide.editor.EditorManager;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.explorer.TNode;
import oracle.ide.model.Connections;
import oracle.ide.model.Element;
import oracle.ide.model.Recognizer;
import oracle.ide.navigator.Extension;
import oracle.ide.navigator.NavigatorConstants;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.panels.Navigable;
import oracle.ide.runner.Debugger;
import oracle.ide.runner.Runner;
import oracle.ide.util.Assert;
import oracle.ideimpl.db.explorer.DatabaseLinkExplorer;
import oracle.ideimpl.db.explorer.DirectoryExplorer;
import oracle.ideimpl.db.explorer.PlSqlExplorer;
import oracle.ideimpl.db.explorer.RecycledObjectExplorer;
import oracle.ideimpl.db.explorer.mview.MViewExplorer;
import oracle.ideimpl.db.explorer.mview.MViewLogExplorer;
import oracle.ideimpl.db.explorer.sequence.SequenceExplorer;
import oracle.ideimpl.db.explorer.synonym.SynonymExplorer;
import oracle.ideimpl.db.explorer.table.IndexExplorer;
import oracle.ideimpl.db.explorer.table.TableExplorer;
import oracle.ideri.util.Product;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Database;
import oracle.javatools.db.GlobalSettings;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.jdeveloper.ProfileIDs;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionEvent;
import oracle.jdeveloper.cm.ConnectionListener;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.dt.BaseConnections;
import oracle.jdeveloper.cm.dt.CmUtil;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.cm.dt.ConnectionsProvider;
import oracle.jdeveloper.cm.dt.DatabaseConnectionNode;
import oracle.jdeveloper.cm.dt.browser.ConnectionBrowserFactory;
import oracle.jdeveloper.cm.dt.browser.jdbc.DatabaseLinkNode;
import oracle.jdeveloper.cm.dt.browser.jdbc.DirectoryNode;
import oracle.jdeveloper.cm.dt.browser.jdbc.IndexNode;
import oracle.jdeveloper.cm.dt.browser.jdbc.MViewLogNode;
import oracle.jdeveloper.cm.dt.browser.jdbc.MViewNode;
import oracle.jdeveloper.cm.dt.browser.jdbc.ObjectFolder;
import oracle.jdeveloper.cm.dt.browser.jdbc.PackageFolder;
import oracle.jdeveloper.cm.dt.browser.jdbc.PlSqlBaseNode;
import oracle.jdeveloper.cm.dt.browser.jdbc.PublicSynonymFolder;
import oracle.jdeveloper.cm.dt.browser.jdbc.RecycledObjectNode;
import oracle.jdeveloper.cm.dt.browser.jdbc.SchemaFolder;
import oracle.jdeveloper.cm.dt.browser.jdbc.SequenceNode;
import oracle.jdeveloper.cm.dt.browser.jdbc.SynonymNode;
import oracle.jdeveloper.cm.dt.browser.jdbc.TableNode;
import oracle.jdeveloper.cm.dt.browser.jdbc.ViewNode;
import oracle.jdeveloper.cm.dt.browser.jdbc.XMLSchemaNode;
import oracle.jdeveloper.cm.dt.compiler.PlSqlTranslator;
import oracle.jdeveloper.profiler.ProfilerAPI;
import oracle.jdeveloper.runner.Source;
import oracle.jdeveloper.runner.SourceFinder;
import oracle.jdeveloper.runner.SourceFinderManager;
import oracle.jdevimpl.cm.dt.browser.jdbc.ConnectionNodeFilter;
import oracle.jdevimpl.cm.dt.browser.jdbc.JdbcBrowserController;
import oracle.jdevimpl.cm.dt.browser.jdbc.ObjectFilter;
import oracle.jdevimpl.cm.dt.browser.jdbc.OtherSchemas;
import oracle.jdevimpl.cm.dt.browser.jdbc.OtherSchemasFilter;
import oracle.jdevimpl.cm.dt.browser.jdbc.SchemaFilter;
import oracle.jdevimpl.cm.dt.config.ConnectionOptions;
import oracle.jdevimpl.cm.dt.config.DriverOptions;
import oracle.jdevimpl.cm.dt.explorer.ConnectionExplorer;
import oracle.jdevimpl.cm.dt.folding.PlSqlFoldingPluginFactory;
import oracle.jdevimpl.cm.dt.insight.DatabaseInsightAddin;
import oracle.jdevimpl.cm.dt.runner.PlSqlStarterFactory;
import oracle.jdevimpl.debugger.jdi.DebugJDIFileSystemHelperFactory;
import oracle.jdevimpl.debugger.probe.DebugProbeConnector;
import oracle.jdevimpl.debugger.support.DebugFactory;
import oracle.jdevimpl.runner.debug.DatabaseDebuggingHelperImpl;
import oracle.jdevimpl.runner.debug.DbgArb;
import oracle.jdevimpl.runner.debug.PlSqlUseProbeSettingsPanel;
import oracle.jdevimpl.runner.debug.SmartPlsql;
import oracle.jdevimpl.runner.debug.ToolTipPlsql;

/**
 * One object plays three roles: the addin entry point, a listener registered with the
 * ConnectionManager, and the exit-time shutdown hook. All three use the fields set during
 * initialize.
 */
public final class DatabaseAddin implements ConnectionListener, 
                                            ShutdownHook,
                                            Addin
{
  /**
   * Created in _registerIDEObjects and removed from Source in shutdown; null before initialize and
   * after shutdown.
   */
  private SourceFinder        _sourceFinder;
  private SourceFinderManager _sourceFinderManager;
  /**
   * Loadset prefix passed to AddinManager.initAddinLoadset by initializeDBAddins.
   */
  private static           final String         CONN_MGR_ADDIN_PREFIX = "ConnMgr";
  /**
   * Read and written only inside the synchronized initializeDBAddins, so the loadset starts at
   * most once per class load.
   */
  private static           boolean              _addinsInit = false;
  /**
   * Browser class registered for the OTHER_JDBC and JDBC_ODBC connection types in
   * _registerBrowsers.
   */
  static                   final String         JDBC_BROWSER_CLASS = "oracle.jdevimpl.cm.dt.browser.jdbc.JdbcBrowser";
  /**
   * Browser class registered for the JDBC, ORACLE_JSERVER and ORACLE_LITE connection types in
   * _registerBrowsers.
   */
  static                   final String         ORACLE_JDBC_BROWSER_CLASS = "oracle.jdevimpl.cm.dt.browser.jdbc.OracleJdbcBrowser";
  /**
   * Created and initialized in initialize, shut down and cleared in shutdown; the null check there
   * covers a shutdown when initialize never reached this step.
   */
  private PlSqlTranslator     _plsqlTrans;
  /** An event handler used by Profiling.*/
  private int                 _eventHandle;

  public DatabaseAddin()
  {
  }

  /**
   * Runs startup in a set order: the connection listener, then the gated registrations, then
   * settings and source finders, insight, the PL/SQL translator and the debugger. The shutdown
   * hook is added last, so it is only in place once every earlier step has returned.
   */
  public void initialize()
  {
    ConnectionManager cm = ConnectionManager.getInstance();
    // Registered in every product mode, so connectionRemoved cleans ConnectionOptions even when
    // the gated steps below are skipped.
    cm.addConnectionListener(this);
    
    // When Product.isRaptor() is true these three groups are skipped, while settings, insight,
    // translator and debugger setup still run.
    if (!Product.isRaptor())
    {
      // Each _startEvent overwrites _eventHandle, so the matching _endEvent has to come before the
      // next step starts.
      _startEvent("Registering connections");
      _registerConnections();
      _endEvent();
      
      _startEvent("Registering Browsers and Explorers");
      _registerBrowsers();
      _registerExplorers();
      _endEvent();

      _startEvent("Registering IDE (db-online) Nodes");
      _registerIDENodes();
      _endEvent();
    }

    _startEvent("Registering IDE Objects");
    // _registerIDEObjects opens its own profiler event with a local id, nested inside this one.
    _registerIDEObjects();
    _endEvent();
    
    _startEvent("Initializing db insight");
    _initializeDatabaseInsight();
    _endEvent();

    _startEvent("Initializing PL/SQL Translator");
    // Kept in a field so shutdown can shut down the same instance.
    _plsqlTrans = new PlSqlTranslator();
    _plsqlTrans.initialize();
    _endEvent();
    
    _startEvent("Initializing PL/SQL Compiler/Debugger");
    _initialisePLSQLDebugger();
    _endEvent();

    // Registers this object for exit, which is how the cleanup in shutdown gets to run;
    // canShutdown returns true, so this hook never holds exit back.
    ExitCommand.addShutdownHook(this);
  }
  
 
  /**
   * Sets up PL/SQL run and debug support. PL/SQL nodes get a starter factory, the probe connector
   * is registered with its version, a debugger settings page is added and two helpers are
   * initialized. The smart data and tooltip providers are added only when a debugger exists.
   */
  private void _initialisePLSQLDebugger() {
	  PlSqlStarterFactory plSqlStarterFactory = new PlSqlStarterFactory();
	  // Keyed by PlSqlBaseNode.class, so running such a node goes through PlSqlStarterFactory.
	  Runner.getRunner().registerStarterFactory(PlSqlBaseNode.class, plSqlStarterFactory);         
	  
      // Registers the probe connector class together with the version it reports about itself.
      DebugFactory.registerDebugConnector(2,
              DebugProbeConnector.class,
              DebugProbeConnector.getVersion());
      
      // Adds a settings page whose title comes from DbgArb, backed by PlSqlUseProbeSettingsPanel.
      ClientSetting.registerUI(new Navigable(DbgArb.getString(DbgArb.IDE_SETTINGS_PL_SQL_DEBUGGER),
                                              PlSqlUseProbeSettingsPanel.class));

      DebugJDIFileSystemHelperFactory.initialize();
      DatabaseDebuggingHelperImpl.initialize();
      
      // register smart data and tooltip providers
      Debugger debugger = Debugger.getDebugger();
      // Debugger.getDebugger() may return null; then neither provider is added.
      if( debugger != null )
      {
        debugger.addSmartDataProvider( new SmartPlsql() );
        debugger.addToolTipExpressionProvider( new ToolTipPlsql() );
      }
  }

  /**
   * Undoes only part of initialize: it removes the listener, shuts down and drops the translator,
   * and unregisters the source finder and its manager. Browser, explorer, navigator, editor and
   * URL helper registrations stay in place.
   */
  public void shutdown()
  {
    ConnectionManager cm = ConnectionManager.getInstance();
    cm.removeConnectionListener(this);
    if (_plsqlTrans != null)
    {
      _plsqlTrans.shutdown();
      _plsqlTrans = null;
    }
    Source.removeSourceFinder(_sourceFinder);
    _sourceFinder = null;
    Source.removeSourceFinderManager(_sourceFinderManager);
    _sourceFinderManager = null;
  }

  /**
   * Never vetoes IDE exit.
   */
  public boolean canShutdown()
  {
    return true;
  }

  // implements ConnectionListener

  public void connectionAdded(ConnectionEvent event)
  {
    // do nothing
  }

  /**
   * Drops the stored options for the removed connection, looked up by its name. The options come
   * from the same oracle.onlinedb settings node and ConnectionOptions key that _registerIDEObjects
   * fills.
   */
  public void connectionRemoved(ConnectionEvent event)
  {
    ConnectionDescriptor desc = (ConnectionDescriptor)event.getSource();
    String cName = desc.getConnectionName();
    
    ClientSetting ideSettings = ClientSetting.findOrCreate("oracle.onlinedb");

    ConnectionOptions opts 
      = (ConnectionOptions)ideSettings.getData("ConnectionOptions");
    // When the settings hold no ConnectionOptions, nothing is removed.
    if( opts != null )
      opts.removeConnection(cName);
  }
  
  public void connectionModified(ConnectionEvent event)
  {
    // do nothing
  }
  
  public void connectionOpened(ConnectionEvent event)
  {
    // do nothing
  }
  
  public void connectionClosed(ConnectionEvent event)
  {
    // do nothing
  }

  /**
   * Adds a DatabaseConnections node under the IDE's top-level Connections element. It also
   * registers that node with ConnectionsProvider under its class name CLASS_DATABASE.
   */
  private static void _registerConnections()
  {
    // register our default connection manager factory
    Element element = Ide.getSystem().getChild(Connections.class);
    // The instanceof test also fails when the system has no Connections child; then only a warning
    // is printed and nothing is registered.
    if( element instanceof Connections )
    {
      Connections cns = (Connections)element;
      ConnectionsProvider localConnections = ConnectionsProvider.getInstance();
      BaseConnections cTypeNode = new DatabaseConnections();
      cns.add(cTypeNode);
      localConnections.registerConnectionClass(
        cTypeNode.getConnectionClassName(), cTypeNode);
    }
    else
      Assert.println("WARNING: Unable to find the top level connections node");
    
  }

  /**
   * Maps connection type names to browser class names: the Oracle browser for JDBC, ORACLE_JSERVER
   * and ORACLE_LITE, and the generic one for OTHER_JDBC and JDBC_ODBC.
   */
  private static void _registerBrowsers()
  {
    ConnectionBrowserFactory cbf;
    
    cbf = ConnectionBrowserFactory.getInstance();
    cbf.registerConnectionBrowser("JDBC",
                                  ORACLE_JDBC_BROWSER_CLASS);
    cbf.registerConnectionBrowser("ORACLE_JSERVER",
                                  ORACLE_JDBC_BROWSER_CLASS);
    cbf.registerConnectionBrowser("ORACLE_LITE",
                                  ORACLE_JDBC_BROWSER_CLASS);
    cbf.registerConnectionBrowser("OTHER_JDBC",
                                  JDBC_BROWSER_CLASS);
    cbf.registerConnectionBrowser("JDBC_ODBC",
                                  JDBC_BROWSER_CLASS);
    // Creates an instance of JdbcBrowserController
    JdbcBrowserController.getInstance();
  }

  /**
   * Registers online database nodes with the IDE. PL/SQL nodes convert to SqlNode and open in the
   * code editor as PL/SQL, and XML schema nodes open as XML. The connection navigator gets a
   * context extension, filters and the New connection menu, and DBURLFactory gets a URL helper for
   * Database providers.
   */
  private void _registerIDENodes()
  {
    AddinManager mgr = AddinManager.getAddinManager();
    // The code editor addin is fetched so the editor manager can extend it with the node types
    // below.
    EditorAddin addin = (EditorAddin)mgr.getAddin(CodeEditorAddin.class);

    Class psn = PlSqlBaseNode.class;
    Class sn = SqlNode.class;
    // Lets a PlSqlBaseNode be recognized as a SqlNode.
    Recognizer.registerConversion(psn, sn);
    EditorManager.getEditorManager().extend(addin, new Class[] {psn});
    CodeEditor.registerNodeType(psn, CodeEditor.TYPE_PLSQL);

    Class xsn = XMLSchemaNode.class;
    EditorManager.getEditorManager().extend(addin, new Class[] {xsn});
    CodeEditor.registerNodeType(xsn, CodeEditor.TYPE_XML);
    
    NavigatorManager navMgr
      = NavigatorManager.getConnectionNavigatorManager();
    // Without a connection navigator no extension, filters or menu listeners are set, but the
    // editor registrations above and the URL helper below still happen.
    if( navMgr != null )
    {
      navMgr.registerExtension(
        new ConnectionNavigatorExtension(), psn);
      navMgr.registerFilter(DatabaseConnectionNode.class, 
        ConnectionNodeFilter.class, null); 
      navMgr.registerFilter(OtherSchemas.class,
        OtherSchemasFilter.class, null);
      navMgr.registerFilter(SchemaFolder.class,
        SchemaFilter.class, null);
      navMgr.registerFilter(ObjectFolder.class,
        ObjectFilter.class, null);
      navMgr.registerFilter(PublicSynonymFolder.class,
        ObjectFilter.class, null);
      // ObjectFilter serves object, public synonym and package folders alike.
      navMgr.registerFilter(PackageFolder.class, ObjectFilter.class, null);
      
      // generic New... API for Connections
      ContextMenuListener l = new NewConnectionMenuListener();
      // One listener instance is shared by both node types.
      navMgr.addContextMenuListener(l, DatabaseConnections.class);
      navMgr.addContextMenuListener(l, Connections.class);
    }
    // The helper accepts only Database providers and builds the URL from the connection name,
    // schema name, object type, object name and subtype, with null in the second argument. For
    // example, connection c1 with table EMP in schema HR leads to CmUtil.getNodeURL("c1", null,
    // "HR", obj.getType(), "EMP", subtype).
    DBURLFactory.registerHelper(new DBURLFactory.Helper() {
      public boolean canCreateURL(DBObjectProvider pro) {
        return pro instanceof Database;
      }

      public URL createURL(DBObjectProvider pro, SchemaObject obj, String subtype) {
        String connName = ((Database)pro).getConnectionName();
        Schema schema = obj.getSchema();
        String name = obj.getName();
        String dbType = obj.getType();
        return CmUtil.getNodeURL(connName, null, schema.getName(), dbType, name, subtype);
      }      
    });
  }
  
  /**
   * Prepares the oracle.onlinedb settings and registers the source finder and its manager. Older
   * layouts are migrated: SqlPlusOptions moves to its own section, and a driver list stored in
   * ConnectionOptions moves to DriverOptions. Stored options also seed GlobalSettings with the
   * date-time validation and PL/SQL debug-info flags.
   */
  private void _registerIDEObjects()
  {
    // -1 stands for no profiler event when PROFILE_REGISTERCMOBJECTS is off.
    int id = -1;

    if (oracle.jdeveloper.ProfileIDs.PROFILE_REGISTERCMOBJECTS)
      id = ProfilerAPI.startEvent(3403);
    
    ClientSetting ideSettings = ClientSetting.findOrCreate("oracle.onlinedb");

    // Move sqlplus settings from onlinedb to the jdeveloper.db.sqlplus
    // config section.
    if (ideSettings.hasData("SqlPlusOptions")) {
      ClientSetting sqlplusSettings = ClientSetting.findOrCreate("oracle.jdeveloper.db.sqlplus");      
      // The value moves only when the target section has none, so a value already there wins and
      // the old one stays; after a move the old key is set to null.
      if (!sqlplusSettings.hasData("SqlPlusOptions")) {
        sqlplusSettings.putData("SqlPlusOptions", ideSettings.getData("SqlPlusOptions"));            
        ideSettings.putData("SqlPlusOptions", null);
      }
    }    
    
    // On a first run a fresh ConnectionOptions is stored and GlobalSettings are not touched, since
    // the flags are copied only in the else branch.
    if( !ideSettings.hasData("ConnectionOptions") )
    {
      ideSettings.putData("ConnectionOptions", new ConnectionOptions());
    }
    else
    {
      ConnectionOptions opt =
        (ConnectionOptions)ideSettings.getData("ConnectionOptions");
      GlobalSettings.getInstance().setValidateDateTime(
                                     opt.isValidateDateTime());
      GlobalSettings.getInstance().getPlSqlCompilerOptions().setGeneratePlSqlDebugInfo(
                                     opt.isGeneratePlSqlDebugInfo());
      // backward compatibility.  JdbcDrivers used to be stored in connections
      // settings, should be stored in driver settings now.
      List oldDrivers = opt.getDriverRegistry();
      // The list moves only when it is non-empty; clearing the old list with null means the next
      // start skips this step.
      if( oldDrivers != null && oldDrivers.size() > 0 )
      {
        DriverOptions.getDriverOptions().setDriverRegistry(oldDrivers);
        opt.setDriverRegistry(null);
      }
    }
    
    // Both objects are kept in fields so shutdown can remove the same instances from Source.
    _sourceFinder = new CmSourceFinder();
    Source.addSourceFinder(_sourceFinder);
    
    _sourceFinderManager = new CmSourceFinderManager();
    Source.addSourceFinderManager(_sourceFinderManager);

    if (oracle.jdeveloper.ProfileIDs.PROFILE_REGISTERCMOBJECTS)
      ProfilerAPI.endEvent(id);

  }
  
  /**
   * Registers an explorer class and a localized caption for each browser node type. Tables and
   * views share TableExplorer, and together with indexes they use the relation caption.
   */
  private void _registerExplorers()
  {
    ExplorerManager explorerMgr = ExplorerManager.getExplorerManager();
    // When no ExplorerManager exists, no explorer is registered.
    if( explorerMgr != null )
    {
      explorerMgr.register(DatabaseConnectionNode.class, ConnectionExplorer.class, null, 
        ConnectionArb.getString(ConnectionArb.EXPLORER_CAPTION_CONN), null);
      explorerMgr.register(SequenceNode.class, SequenceExplorer.class, null,
        ConnectionArb.getString(ConnectionArb.EXPLORER_CAPTION_SEQUENCE), null);
      explorerMgr.register(SynonymNode.class, SynonymExplorer.class, null,
        ConnectionArb.getString(ConnectionArb.EXPLORER_CAPTION_SYNONYM), null);
      Class te = TableExplorer.class;
      explorerMgr.register(TableNode.class, te, null, ConnectionArb.getString(ConnectionArb.EXPLORER_CAPTION_RELATION), null);
      explorerMgr.register(ViewNode.class, te, null, ConnectionArb.getString(ConnectionArb.EXPLORER_CAPTION_RELATION), null);
      explorerMgr.register(IndexNode.class, IndexExplorer.class, null,
        ConnectionArb.getString(ConnectionArb.EXPLORER_CAPTION_RELATION), null);
      explorerMgr.register(MViewNode.class, MViewExplorer.class, null,
        ConnectionArb.getString(ConnectionArb.EXPLORER_CAPTION_MVIEW), null);
      explorerMgr.register(MViewLogNode.class, MViewLogExplorer.class, null,
        ConnectionArb.getString(ConnectionArb.EXPLORER_CAPTION_MVIEW_LOG), null);
      explorerMgr.register(RecycledObjectNode.class, RecycledObjectExplorer.class, null,
        ConnectionArb.getString(ConnectionArb.RECYCLEBIN_CAPTION), null);
      explorerMgr.register(DatabaseLinkNode.class, DatabaseLinkExplorer.class, null,
        ConnectionArb.getString(ConnectionArb.DATABASELINK_CAPTION), null);
      explorerMgr.register(DirectoryNode.class, DirectoryExplorer.class, null,
        ConnectionArb.getString(ConnectionArb.DIRECTORY_CAPTION), null);
      explorerMgr.register(PlSqlBaseNode.class, PlSqlExplorer.class, null,
        ConnectionArb.getString(ConnectionArb.EXPLORER_CAPTION_PLSQL), null);
    }
  }

  /**
   * Initialize Database Insight features
   */
  private static void _initializeDatabaseInsight()
  {
	  	  
    // The insight addin and PL/SQL folding are registered together, or neither is when cm.insight
    // turns insight off.
    if ( useDatabaseInsight() ) {
      CodeEditor.registerFactory( new DatabaseInsightAddin() );      
      CodeEditor.registerFactory( new PlSqlFoldingPluginFactory() );
    }
  }

  /**
   * Returns true if the database insight features should be used.
   * This is controlled by the "cm.insight" property, which defaults
   * to true.
   */
  public static boolean useDatabaseInsight()
  {
    // Any value other than true, in any case, disables insight: TRUE enables it, while yes or
    // false disable it. An unset property falls back to true.
    String useInsight = Ide.getProperty("cm.insight", "true");
    return ((useInsight != null) && useInsight.equalsIgnoreCase("true"));
  }


  
  /**
   * Initiate a profile start
   * @param text for the profile manager 
   */
  private void _startEvent(String text) 
  {
    // When PROFILE_MISCMEVENT is off the handle becomes -1, which _endEvent treats as no event.
    _eventHandle = oracle.jdeveloper.ProfileIDs.PROFILE_MISCMEVENT 
                    ? ProfilerAPI.startEvent(3404, text)
                    : -1;
  }


  /**
   * End a profile event 
   */
  private void _endEvent() 
  {
    if (_eventHandle != -1)
      ProfilerAPI.endEvent(_eventHandle);
  }
  
  /**
   * Navigator extension for PL/SQL nodes; it fills the given context with the IDE's active project
   * and workspace and returns the same object.
   */
  private static final class ConnectionNavigatorExtension implements Extension
  {
    public Context updateContext(Context context, TNode[] tnodes)
    {
      context.setProject(Ide.getActiveProject());
      context.setWorkspace(Ide.getActiveWorkspace());
      return context;
    }
  }
  /**
   * Starts the ConnMgr addin loadset once; the method is synchronized with the _addinsInit flag,
   * so concurrent first calls cannot both start it.
   */
  public static synchronized void initializeDBAddins() 
  {
    if (!_addinsInit)
    {
      AddinManager mgr = AddinManager.getAddinManager();
      mgr.initAddinLoadset(CONN_MGR_ADDIN_PREFIX);
      _addinsInit = true;
    }
  }
  
  /**
   * Menu listener for the Connections and DatabaseConnections nodes that adds the new database
   * connection item to the popup, using 1.0f when creating and adding it.
   */
  private static final class NewConnectionMenuListener implements ContextMenuListener
  {
    
    public boolean handleDefaultAction(Context context)
    {
      // Never claims the default action.
      return false;
    }

    public void menuWillHide(ContextMenu popup)
    {
    }
    
    /**
     * Created on the first menu show and reused by every later one; the field is static, so all
     * listener instances share it.
     */
    private static JMenuItem NEWDB_CONNECTION;

    public void menuWillShow(ContextMenu popup)
    {
      if (NEWDB_CONNECTION ==null)
        NEWDB_CONNECTION = 
          popup.createMenuItem(ConnectionCommands.actionNewDbConn, 1.0f);
      popup.add(NEWDB_CONNECTION, 1.0f);
      // In that mode the navigator's generic New entry is taken out of the popup, and the database
      // connection item added above stays.
      if (Product.isRaptor()) // remove "New" if in Raptor mode
        popup.remove(NavigatorConstants.New); 
    }
    
  }

}
