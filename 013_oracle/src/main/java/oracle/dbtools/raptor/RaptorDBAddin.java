/*
 * Wires the database tooling into the IDE when initialize runs: it wraps the connection store,
 * registers navigator menu listeners, recognizers, URL and file-system helpers, preference pages,
 * source finders, a run starter and editor hooks, and in standalone mode removes some menus. As a
 * shutdown hook it replaces the stored bind settings with a fresh object unless the SAVEBINDS
 * preference is set. Static helpers register connection panel types from a key=value resource and
 * hold one shared SQL opener. Nested classes supply a clear-filter command and menu controller, a
 * help item for object folders, and a child filter that hides JAVA-typed objects.
 */
package oracle.dbtools.raptor;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.logging.ui.LoggingPage;
import oracle.dbtools.raptor.compiler.PlSqlTranslator;
import oracle.dbtools.raptor.config.AdvancedInfo;
import oracle.dbtools.raptor.config.AutotraceInfo;
import oracle.dbtools.raptor.config.BindConfig;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.config.DatabaseInfo;
import oracle.dbtools.raptor.config.ExportPreferences;
import oracle.dbtools.raptor.config.ExtensionPanel;
import oracle.dbtools.raptor.config.NLSInfo;
import oracle.dbtools.raptor.config.NonUserConfigOptions;
import oracle.dbtools.raptor.config.ObjectViewerInfo;
import oracle.dbtools.raptor.config.PreferencesArb;
import oracle.dbtools.raptor.config.TPPanel;
import oracle.dbtools.raptor.config.WorkSheetInfo;
import oracle.dbtools.raptor.connections.ConnectionTypeRegistry;
import oracle.dbtools.raptor.connections.IConnectionPanel;
import oracle.dbtools.raptor.controls.diff.DiffPanel;
import oracle.dbtools.raptor.dialogs.BasicObjectModifier;
import oracle.dbtools.raptor.dialogs.CreateDialogArb;
import oracle.dbtools.raptor.dialogs.conn.ConnectionPrompt;
import oracle.dbtools.raptor.dialogs.conn.RaptorConnectionStore;
import oracle.dbtools.raptor.editors.ActiveViewStatusChanger;
import oracle.dbtools.raptor.explorer.jdev.ConnectionEditorImpl;
import oracle.dbtools.raptor.export.ExpPanel;
import oracle.dbtools.raptor.format.ExportContextMenuListener;
import oracle.dbtools.raptor.insight.DatabaseInsightAddin;
import oracle.dbtools.raptor.navigator.DatabaseConnection;
import oracle.dbtools.raptor.navigator.DatabaseNavigatorController;
import oracle.dbtools.raptor.navigator.DatabaseNavigatorManager;
import oracle.dbtools.raptor.navigator.impl.CatalogFolder;
import oracle.dbtools.raptor.navigator.impl.ChildObjectElement;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.navigator.impl.ObjectFolder;
import oracle.dbtools.raptor.navigator.impl.OtherSchemasFolder;
import oracle.dbtools.raptor.navigator.impl.RunnableSourceNode;
import oracle.dbtools.raptor.navigator.impl.SchemaFolder;
import oracle.dbtools.raptor.navigator.net.DBRecognizer;
import oracle.dbtools.raptor.navigator.net.DBURLFactoryHelper;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.queryBuilder.QueryBuilderContextMenu;
import oracle.dbtools.raptor.queryBuilder.QueryBuilderController;
import oracle.dbtools.raptor.runner.DBSourceFinder;
import oracle.dbtools.raptor.runner.DBStarterFactory;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeEvent;
import oracle.ide.IdeListener;
import oracle.ide.ProductInformation;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.cmd.ExitCommand;
import oracle.ide.cmd.ShutdownHook;
import oracle.ide.config.ClientSetting;
import oracle.ide.controller.Command;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.IdeActions;
import oracle.ide.controller.Menubar;
import oracle.ide.db.DBURLFactory;
import oracle.ide.db.model.SqlNode;
import oracle.ide.editor.EditorManager;
import oracle.ide.help.HelpInfo;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;
import oracle.ide.model.Recognizer;
import oracle.ide.navigator.NavigatorConstants;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLFileSystemHelper;
import oracle.ide.panels.Navigable;
import oracle.ide.runner.Runner;
import oracle.javatools.db.ora.OracleDatabaseFactory;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.dt.CmUtil;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.cm.dt.ConnectionEditor;
import oracle.jdeveloper.cm.dt.JdbcConnectionFactory;
import oracle.jdeveloper.cm.dt.browser.CBBaseFolder;
import oracle.jdeveloper.cm.dt.browser.jdbc.IndexNode;
import oracle.jdeveloper.cm.dt.browser.jdbc.OCBBaseFolder;
import oracle.jdeveloper.cm.dt.config.BaseConnectionOptions;
import oracle.jdeveloper.runner.Source;
import oracle.jdeveloper.runner.SourceFinder;
import oracle.jdeveloper.runner.SourceFinderManager;
import oracle.jdevimpl.cm.dt.browser.jdbc.ConnectionNodeFilter;
import oracle.jdevimpl.debugger.jdi.DebugJDIFileSystemHelperFactory;
import oracle.jdevimpl.runner.debug.DatabaseDebuggingHelperImpl;

/**
 * The same instance serves as extension and exit hook; initialize hands it to ExitCommand so that
 * shutdown is called when the IDE exits.
 */
public class RaptorDBAddin implements Addin,ShutdownHook {
    /**
     * Shared SQL opener, null until registerSqlOpener has been called.
     */
    private static ISQLEditor _iSqlEditor;

    public RaptorDBAddin() {

    }
    


    /**
     * Settings objects are fetched from one ClientSetting group under fixed keys and are created
     * and stored only when missing, so values already in the group are kept; later steps such as
     * shutdown depend on DBConfig being present.
     */
    public void initialize() {
        // register Raptor connection store, property file
        ConnectionManager cm = ConnectionManager.getInstance();
        // Wraps the store already installed.
        cm.setConnectionStore(new RaptorConnectionStore(cm.getConnectionStore()));
        // The connection types come from a properties resource on the classpath, named by this
        // path.
        cm.setConnectionTypesProperties("oracle/dbtools/raptor/conntypes/RaptorConnectionTypes.properties");
        // New and edited connections open the connection dialog
        ConnectionEditor.setConnectionEditorDelegateClass(ConnectionEditorImpl.class);

        // register navigator listener
        NavigatorManager dbNavMgr = DatabaseNavigatorManager.getInstance();
        // The manager is initialized before any listener is added to it.
        dbNavMgr.initialize();
        // BasicObjectModifier's single instance is registered once for each node class whose
        // context menu it serves, from folders down to child object elements.
        dbNavMgr.addContextMenuListener(BasicObjectModifier.getInstance(), ObjectFolder.class);
        dbNavMgr.addContextMenuListener(BasicObjectModifier.getInstance(), DatabaseNode.class);
        // The export listener is tied only to DatabaseNode menus.
        dbNavMgr.addContextMenuListener(ExportContextMenuListener.getInstance(), DatabaseNode.class);
        dbNavMgr.addContextMenuListener(BasicObjectModifier.getInstance(), DatabaseConnection.class);
        dbNavMgr.addContextMenuListener(BasicObjectModifier.getInstance(), OtherSchemasFolder.class);
        dbNavMgr.addContextMenuListener(BasicObjectModifier.getInstance(), SchemaFolder.class);
        dbNavMgr.addContextMenuListener(BasicObjectModifier.getInstance(), CatalogFolder.class);
        dbNavMgr.addContextMenuListener(BasicObjectModifier.getInstance(), ChildObjectElement.class);
        // The help listener is tied only to ObjectFolder, the one element type its handleEvent
        // acts on.
        dbNavMgr.addContextMenuListener(new NavHelpListener(), ObjectFolder.class);
     
        // Registered with a null node class, unlike the type-specific registrations above.
        dbNavMgr.addContextMenuListener(DatabaseNavigatorController.getContextMenuListener(), null);
        Recognizer.registerConversion(PlSqlNode.class, SqlNode.class);
        Recognizer.registerLowPriorityRecognizer(new DBRecognizer());

        // register DBURLFactory Helper
        DBURLFactory.registerHelper(new DBURLFactoryHelper());

        URLFileSystemHelper helper=URLFileSystem.findHelper("jdev.cm");
        // The existing jdev.cm helper is wrapped rather than replaced, and only when one is
        // already registered; with none, nothing is registered under that scheme.
        if( helper!=null){
            URLFileSystem.registerHelper("jdev.cm",
                                         new RaptorFileSystemHelper(helper));
        }
        // Create Export/Data Grid menu
        ExpPanel.initMenu();
        // Create Content Compare menu
        DiffPanel.initMenu();

        Connections.getInstance().addConnectionListener(new InitializeConnectionListener());

        ConnectionPrompt prompt = new ConnectionPrompt();
        JdbcConnectionFactory.getInstance().setPrompter(prompt);
        
        // The DBConfig is created and stored on first use so that the listener below and shutdown
        // always find one in the group.
        ClientSetting ideSettings=ClientSetting.findOrCreate("oracle.sqldeveloper");
        DBConfig cfg=(DBConfig)ideSettings.getData("DBConfig");
        if(cfg==null) {
            cfg=new DBConfig();
            ideSettings.putData("DBConfig",cfg);
        }       
        
        // Keeps the factory's default autocommit in step with the AUTOCOMMIT preference; the new
        // value is cast to Boolean, so that property must carry a Boolean and never null.
        cfg.addPropertyChangeListener(new PropertyChangeListener(){
            public void propertyChange(PropertyChangeEvent evt){
                if("AUTOCOMMIT".equals(evt.getPropertyName())) {
                    OracleDatabaseFactory.setDefaultAutocommit(((Boolean)evt.getNewValue()).booleanValue());
                }
            }
        });
        
        // Same find-or-create step for the bind settings, stored under the BindConfig key that
        // shutdown later replaces.
        BindConfig bindCfg=(BindConfig)ideSettings.getData("BindConfig");
        if(bindCfg==null) {
            bindCfg=new BindConfig();
            ideSettings.putData("BindConfig",bindCfg);
        }  
        bindCfg = BindConfig.getInstance();
        // canShutdown returns true, so this hook never holds up exit.
        ExitCommand.addShutdownHook(this);
                
        // Same find-or-create step for the database connection options.
        BaseConnectionOptions opts=(BaseConnectionOptions)ideSettings.getData("DatabaseOptions");
        if(opts==null) {
            opts=new BaseConnectionOptions();
            ideSettings.putData("DatabaseOptions",opts);
        }
        // Register Navigables for our general tab page
        Navigable base=new Navigable(PreferencesArb.getString(PreferencesArb.DATABASE_INFO),   DatabaseInfo.class );
        Navigable worksheet=new Navigable(PreferencesArb.getString(PreferencesArb.WORKSHEET_INFO),    WorkSheetInfo.class );

        base.addChildNavigable(worksheet);
        base.addChildNavigable(new Navigable(PreferencesArb.getString(PreferencesArb.AUTOTRACE_INFO),     AutotraceInfo.class ));
        base.addChildNavigable(new Navigable(PreferencesArb.getString(PreferencesArb.OBJECTVIEWER_INFO), ObjectViewerInfo.class ));
        base.addChildNavigable(new Navigable(PreferencesArb.getString(PreferencesArb.NLS_INFO),           NLSInfo.class ));
        base.addChildNavigable(new Navigable(PreferencesArb.getString(PreferencesArb.ADVANCED_INFO),      AdvancedInfo.class ));
        base.addChildNavigable(new Navigable(PreferencesArb.getString(PreferencesArb.EXT_INFO),    ExtensionPanel.class                ));  
        base.addChildNavigable(new Navigable(PreferencesArb.getString(PreferencesArb.TP_INFO),TPPanel.class));
        
        worksheet.addChildNavigable(new Navigable(PreferencesArb.getString(PreferencesArb.EXPORT_PREF), 
                                        ExportPreferences.class));

        ClientSetting.registerUI(base);
        
        // Change the strings on connection explorer view menu
        IdeAction viewAction = IdeAction.find(66);
	if(viewAction!=null) {
            String label= CreateDialogArb.getString(571);
            viewAction.putValue(IdeAction.NAME, StringUtils.stripMnemonic(label));
            viewAction.putValue(IdeAction.MNEMONIC_KEY, new Integer(StringUtils.getMnemonicKeyCode(label)));
	}

	// Same relabelling for the toolbar toggle, guarded twice because both the command id and the
	// action for it may be absent.
	Integer id = Ide.findCmdID("ConnectionNavigator.TOGGLE_TOOLBAR_CMD_ID");
	if (id != null) {
            IdeAction toolbarAction=IdeAction.find(id.intValue());
            if (toolbarAction!=null) {
                String label= CreateDialogArb.getString(572);
                toolbarAction.putValue(IdeAction.NAME, StringUtils.stripMnemonic(label));
                toolbarAction.putValue(IdeAction.MNEMONIC_KEY, new Integer(StringUtils.getMnemonicKeyCode(label)));
            }
        }
        // A finder built with a null name is added directly, alongside a manager that builds one
        // finder for each named connection.
        Source.addSourceFinder(new DBSourceFinder(null));
        Source.addSourceFinderManager(new SourceFinderManager() {

            // Lets a registered database connection be selected from a list.
            public String getRadioLabel() {
                return ConnectionArb.getString(ConnectionArb.CM_SOURCE_FINDER_MANAGER_RADIO_LABEL);
            }


            // Names of connections of class CLASS_DATABASE; any exception gives an empty array so
            // the list is simply empty.
            public String[] getSourceFinderNames() {
                try {
                    String[] conNames = 
                        ConnectionManager.getInstance().getConnectionNamesForClass("CLASS_DATABASE");
                    return conNames;
                } catch(Exception ignored) {
                    return new String[0];
                }
               
            }


 

            // A new finder is built for the chosen name on every call; nothing is cached.
            public SourceFinder getSourceFinder(String name) {
                return new DBSourceFinder(name);
                       
            }
            
        });
        
        PlSqlTranslator trans = new PlSqlTranslator();
        trans.initialize();
        
        // insert Database Starter
        DBStarterFactory plSqlStarterFactory = 
            new DBStarterFactory();
        // Nodes of class RunnableSourceNode are started through the database starter factory.
        Runner.getRunner().registerStarterFactory(
                                                  RunnableSourceNode.class,
                                                  plSqlStarterFactory);

        DebugJDIFileSystemHelperFactory.initialize();

        DatabaseDebuggingHelperImpl.initialize();

        oracle.ide.Ide.getMainWindow().addActiveViewListener
            (new ActiveViewStatusChanger());

        EditorManager.getEditorManager().getContextMenu().addContextMenuListener
        (QueryBuilderContextMenu.getInstance());
        
        // The returned instance is discarded; only the call matters here.
        QueryBuilderController.getInstance();
        
        IdeAction actionWindows = IdeAction.get(61);
        actionWindows.setName("...");
        
        CodeEditor.registerFactory(new DatabaseInsightAddin());
        // Standalone mode only: the Reopen submenu, the reload item under File and the View
        // Options submenu are each removed from their parent, so every lookup must find its menu
        // since the results are dereferenced unchecked.
        if( RaptorExtensionConstants.isStandAlone() ) {
            JMenu m=Menubar.getJMenu("FileReopen");
            m.getParent().remove(m);
        
            Component comp = Ide.getMenubar().getChildById(Menubar.getJMenu("File"),IdeActions.getFileReloadNodesAction().getCommandId());
            comp.getParent().remove(comp);
            
            // Remove the view options menu
            m=Menubar.getJMenu("ViewOptions");
            m.getParent().remove(m);    
            
            String s = NonUserConfigOptions.get("raptor.user.agent.extras");
            // User-agent extras are set only when that option is present.
            if (s != null) {
                ProductInformation.getProductInformation().setUserAgentExtras(
                        NonUserConfigOptions.get("raptor.user.agent.extras"));
            }
            
            
        }
        
        // LoggingPage is initialized when the main window opens, not during initialize; the other
        // two events are ignored.
        Ide.addIdeListener(new IdeListener() {

    		@Override
    		public void mainWindowClosing(IdeEvent e) {
    		}

    		@Override
    		public void mainWindowOpened(IdeEvent e) {
    			LoggingPage.init();
    		}

    		@Override
    		public void addinsLoaded(IdeEvent e) {
    		}});
        
        return;
    }
    
    /**
     * Reads a classpath resource of key=value lines and registers each key as a connection type
     * with the class named by its value; for example the line "name = some.Panel" registers type
     * name with class some.Panel. Blank lines are skipped and a line with no '=' throws
     * RuntimeException; read errors are printed and the reader is closed in finally.
     */
    public static void registerConnectionPanel( String connectionPanelSource ) {
        URL resource = 
            RaptorDBAddin.class.getClassLoader().getResource( connectionPanelSource );
    
        BufferedReader in = null;
         
        try {
            in = new BufferedReader( new InputStreamReader( resource.openStream() ) );
            String line;
     
            int lineno = 0;
            while( in!=null && ( line = in.readLine() ) != null ) {
                line = line.trim();
                // The counter advances before the blank-line skip, so the number in the error
                // message matches the line's position in the file.
                lineno++;
                if( line.length() <= 0 ) { continue; }
     
                // Only the first '=' splits the line, so for "a=b=c" the key is a and the class
                // name is b=c.
                final int eqPos = line.indexOf( '=' );
                if( eqPos < 0 ) {
                    throw new RuntimeException( "Invalid INI file format at line " + lineno +
                                                " -- Expected key=value found " + line );
                }
     
                
                
                String connection = line.substring( 0, eqPos ).trim();
                String connectionClass = line.substring( eqPos+1, line.length() ).trim();
     
                Class<IConnectionPanel> panelClass=null;
                try {
                    // The cast is unchecked; nothing here confirms the loaded class implements
                    // IConnectionPanel.
                    panelClass = (Class<IConnectionPanel>)Class.forName(connectionClass);
                } catch( ClassNotFoundException e ) {
                    e.printStackTrace();
                }
                
                ConnectionTypeRegistry.registerConnectionType( connection, panelClass, null );
                
            }
        } catch( IOException e ) {
            e.printStackTrace();
        } finally {
            try {
                if( in!=null ) {
                    in.close();
                }
            } catch( IOException e ) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Synchronized setter; a later registration replaces the earlier one.
     */
    public static synchronized void registerSqlOpener(ISQLEditor editor) {
        _iSqlEditor=editor;
    }
    
    public static ISQLEditor getSqlOpener() {
        return _iSqlEditor;
    }
    
    /**
     * Returns the selected element only when exactly one is selected; a null, empty or multiple
     * selection gives null, so callers treat multi-select like no selection.
     */
    private static Element getElement(Context ctx) {
        Element element = null;
        Element[] sel = ctx.getSelection();
        if (sel != null && sel.length == 1) {
            element = sel[0];
        }
        return element;
}

    public boolean canShutdown() {
        return true;
    }

    /**
     * Unless SAVEBINDS is true, a fresh BindConfig replaces the stored one, dropping this
     * session's bind values; DBConfig is read without a null check because initialize stored one.
     */
    public void shutdown() {
        ClientSetting ideSettings=ClientSetting.findOrCreate("oracle.sqldeveloper");
        DBConfig cfg=(DBConfig)ideSettings.getData("DBConfig");
        
        if(!cfg.getBoolean("SAVEBINDS")) {
            BindConfig bindCfg= new BindConfig();
            ideSettings.putData("BindConfig",bindCfg);
        }
    }

    /**
     * Clears the filter on the single selected OCBBaseFolder, then runs the action found by id 51
     * on the same context.
     */
    public static class ClearFilterCommand extends Command {
        public ClearFilterCommand() {
            super(CLEAR_FILTER_CMD_ID, 1);
        }
        
        public int doit() throws Exception {
            // 1 is returned when nothing was cleared, that is no context, no single selection or a
            // different element type, and 0 after clearing.
            int result = 1;
            Context ctx = getContext();
            if (ctx != null) {
                Element element = getElement(ctx);
                if (element instanceof OCBBaseFolder) {
                    result = 0;
                    ((OCBBaseFolder)element).setFilter(null);
                    // The follow-up action is looked up by id and skipped when absent.
                    IdeAction refresh = IdeAction.find(51);
                    if (refresh != null){
                        refresh.performAction(ctx);
                    }
                }
            }
            return result;
        } // doit
    }
   
    private static final String CLEAR_FILTER_CMD =
        ClearFilterCommand.class.getName();
    /**
     * findOrCreateCmdID returns the same id for this name on every call, so ClearFilterCommand and
     * L share one command id.
     */
    private static final int CLEAR_FILTER_CMD_ID =
        Ide.findOrCreateCmdID(CLEAR_FILTER_CMD);
    /**
     * For navigator-window menus on connection-manager elements it removes New, or the whole menu
     * for index nodes; for browser folders it adds a Clear Filter item, and as controller it
     * enables that item only when the folder is filtered.
     */
    private static final class L
        implements ContextMenuListener, Controller {
        public void menuWillHide(ContextMenu contextMenu) {
        }
        
        public void menuWillShow(ContextMenu contextMenu) {
            Context ctx = contextMenu.getContext();
            if (ctx.getView() instanceof NavigatorWindow) {
                Element elem = getElement(ctx);
                if (elem instanceof Locatable) {
                    URL url = ((Locatable)elem).getURL();
                    if (CmUtil.isCMUrl(url)) {
                        contextMenu.remove(NavigatorConstants.New);
                        if (ctx.getNode() instanceof IndexNode) {
                            // Hide the entire menu when trying to
                            // create an index on a
                            // table.
                            contextMenu.removeAll();
                        }
                    }
                }
                if (elem instanceof CBBaseFolder) {
                    // The action and menu item are built on the first show and reused; the
                    // controller is attached at that time.
                    if (m_clearMenu == null) {
                        IdeAction action =
                        IdeAction.get(CLEAR_FILTER_CMD_ID,
                        CLEAR_FILTER_CMD,
                        StringUtils.stripMnemonic(CreateDialogArb.getString(570)),
                        null,
                        new Integer(StringUtils.getMnemonicKeyCode(CreateDialogArb.getString(570))),
                        null,
                        null,
                        null,
                        false);
                        action.addController(this);
                        m_clearMenu = contextMenu.createMenuItem(action);
                    }
                    // Added again on each show, into the connection window's filter section.
                    contextMenu.add(m_clearMenu,
                    JDeveloperMenuConstants.SECTION_CONNECTION_WINDOW_FILTER_CTXT);
                }
                
            }
        }
        
        public boolean handleDefaultAction(Context ctx) {
            return false;
        }
        
        public boolean handleEvent(IdeAction action, Context ctx) {
            return false;
        }
        
        /**
         * Claims only the clear-filter command, enabled just when the single selected element is a
         * filtered OCBBaseFolder; a CBBaseFolder that is not an OCBBaseFolder therefore shows the
         * item disabled, and other actions return false.
         */
        public boolean update(IdeAction action, Context ctx) {
            boolean handled = false;
            if (action.getCommandId() == CLEAR_FILTER_CMD_ID) {
                boolean enabled = false;
                Element elem = getElement(ctx);
                if (elem instanceof OCBBaseFolder) {
                    enabled = ((OCBBaseFolder)elem).isFiltered();
                }
                action.setEnabled(enabled);
                handled = true;
            }
            return handled;
        }
        
        private JMenuItem m_clearMenu; // Clear filter menu
    }
    
    /**
     * Adds a Help item to the menus it is registered for and, for object folders, opens the topic
     * formed from HELP_PREFIX and the folder's object type.
     */
    private final static class NavHelpListener
    implements ContextMenuListener, Controller {
        public NavHelpListener() {
          super();
        }
        
        /**
         * The command id, action and menu item are static, so every instance shares one item; the
         * first instance to show a menu becomes its controller.
         */
        public static final int HELP_COMMAND_NAME =
        Ide.findOrCreateCmdID("oracle.dbtools.raptor.RaptorDBAddin.HELP");
        private static final IdeAction actionHelp =
        IdeAction.get(HELP_COMMAND_NAME,
        StringUtils.stripMnemonic(CreateDialogArb.getString(528)),
        new Integer(StringUtils.getMnemonicKeyCode(CreateDialogArb.getString(528))));
        static JMenuItem MENU_HELP = null;
        private static String HELP_PREFIX = "f1_raptorconnectionnav_";
        
        public boolean handleDefaultAction(Context context) {
            return false;
        }
        
        public void menuWillHide(ContextMenu contextMenu) {   }
        
        public void menuWillShow(ContextMenu contextMenu) {
            if (MENU_HELP == null) {
                actionHelp.addController(this);
                MENU_HELP = contextMenu.createMenuItem(actionHelp);
            }
            contextMenu.add(MENU_HELP);
        }
        
        public boolean handleEvent(IdeAction action, Context context) {
            if (action.equals(actionHelp)) {
                Element e = context.getElement();
                if (e instanceof ObjectFolder) {
                    ObjectFolder folder = (ObjectFolder)e;
                    // Spaces become underscores, so object type "MATERIALIZED VIEW" gives topic
                    // f1_raptorconnectionnav_MATERIALIZED_VIEW.
                    String type = folder.getObjectType().replaceAll(" ", "_");
                    HelpInfo helpInfo = new HelpInfo(HELP_PREFIX + type);
                    HelpSystem.getHelpSystem().showHelp(helpInfo);
                }
      
                // The help action is claimed even when the element is not an ObjectFolder, in
                // which case no help is shown.
                return true;
            }
            return false;
        }
        public boolean update(IdeAction action, Context context) {
            return false;
        }
    }
    /**
     * Children come from the parent filter with every element whose URL has database object type
     * JAVA skipped.
     */
    public final static class HideJavaFilter extends ConnectionNodeFilter {

        public Iterator getChildren() {
            return new FilterIterator(super.getChildren());
        }
        /**
         * Look-ahead iterator: _next holds an element already fetched and accepted, so hasNext may
         * be called repeatedly without consuming input, and next clears it after handing it out.
         */
        private static final class FilterIterator implements Iterator {
            
            FilterIterator( Iterator iter ) {
                _iter = iter;    
            }
            public boolean hasNext() {
                return _next != null || advance();
            }
            public Object next() {
                if( _next == null && !advance() ) {
                    throw new NoSuchElementException();
                }
                Object o = _next;
                _next = null;
                return o;
            }
            public void remove() {
                throw new UnsupportedOperationException("remove"); 
            }
        
            /**
             * Pulls from the source until an element whose object type is not JAVA, skipping JAVA
             * ones by recursing; for source A (JAVA), B (TABLE) it leaves _next as B and returns
             * true. Each element must be Locatable for its URL to be read.
             */
            private boolean advance() {
                boolean hasNext = false;
                if( _iter!=null ) {
                    if( _iter.hasNext() ) {
                        _next = (Element)_iter.next();
                        URL url = ((Locatable)_next).getURL();
                        hasNext = "JAVA".equals(CmUtil.getDbObjectType(url)) ?
                                advance() : true;
                    }else {
                        // Dropping the source iterator marks it exhausted; _next is cleared too.
                        _iter = null;
                        _next = null;
                    }
                }else {
                    // After the source is dropped, every later call returns false.
                    _next = null;
                }
            
                return hasNext;
            }
            private Iterator _iter;
            private Element _next;
        }
        
    }
   

}
