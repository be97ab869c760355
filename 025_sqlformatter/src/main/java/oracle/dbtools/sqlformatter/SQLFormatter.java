/*
 * Registers a SQL formatting action with the IDE and runs SQLFormatCommand when it fires.
 * initialize builds the menu item and hooks a listener onto the editor context menu. It also
 * stores a default ConfigData under the settings key the command reads, registers the settings
 * page and loads keyboard accelerators. When the action fires, handleEvent routes FORMAT_ID
 * through invoke and executeCommand, which hands a new SQLFormatCommand to the CommandProcessor.
 * The context-menu item is shown only when isMenuAvailable matches the same node class names and
 * SqlEditor view that the command handles.
 */
package oracle.dbtools.sqlformatter;

import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

import oracle.dbtools.sqlworksheet.sqlview.SqlEditor;
import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.ClientSetting;
import oracle.ide.config.IdeSettings;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.WaitCursor;
import oracle.ide.editor.EditorManager;
import oracle.ide.keyboard.KeyStrokeContextRegistry;
import oracle.ide.panels.Navigable;

/**
 * Glues everything together, creates the menu and menu items
 */
public class SQLFormatter implements Addin, Controller {
    
    /**
     * Created lazily by getContextMenuItem and, being static, shared across instances.
     */
    private static JMenuItem contextMenuItem = null;
    /**
     * Command id looked up or created once by name; handleEvent and update match incoming actions
     * against it.
     */
    public static final int FORMAT_ID = Ide.findOrCreateCmdID("oracle.dbtools.sqlformatter.SQLFormatter.FORMAT_ID");
    /**
     * Key of the ClientSetting that holds the formatter's ConfigData.
     */
    static final String FORMAT_STR_ID = "oracle.dbtools.sqlformatter";
    private Icon _icon;
    private final String ACCELERATOR_FILE = "oracle/dbtools/sqlformatter/accelerators.xml";
    public SQLFormatter() {
        super();
    }

    public void initialize() {
        
        // This item is the one the listener below adds to context menus, separate from the one
        // built by getContextMenuItem.
        JMenuItem mainMenuItem = createMenu_FORMAT_ID(SQLFormatterArb.getString(SQLFormatterArb.FORMAT_ICON_KEY), SQLFormatterArb.getString(SQLFormatterArb.FORMAT_MENU_LABEL), -1);
        // add Listener
        ctxMenuListener ctxMenuLstnr1 = new ctxMenuListener(mainMenuItem);
        EditorManager.getEditorManager().getContextMenu().addContextMenuListener(ctxMenuLstnr1);

        ClientSetting clientSetting = ClientSetting.findOrCreate(FORMAT_STR_ID);
        // Writes a default ConfigData only when none is stored yet, so existing settings under the
        // key that SQLFormatCommand reads are kept.
        if (clientSetting.getData("IdeSettings4SQLFormatter0.4") == null) {
            clientSetting.putData("IdeSettings4SQLFormatter0.4", new ConfigData());
        }
        Navigable myIdeSettingsPanel = 
            new Navigable("SQL Formatter", ConfigPanelData.class);
        IdeSettings.registerUI(myIdeSettingsPanel);

        KeyStrokeContextRegistry keyStrokeContextRegistry = Ide.getKeyStrokeContextRegistry();
        // Loads key bindings from the XML resource through this class's loader, so the file must
        // be reachable by that loader.
        keyStrokeContextRegistry.addAcceleratorDefinitionFile(getClass().getClassLoader(), ACCELERATOR_FILE); 
    }

    public void shutdown() {
    }

    public float version() {
        return 1.0f;
    }

    public boolean canShutdown() {
        return true;
    }

    public String getName() {
        return "SQLFormatter";
    }

    public String getMenuLabel() {
        return null;
    }

    public boolean isAvailable(Context context) {
        return true;
    }


    public Icon getIcon() {
        // Loaded once on success. If format.png is missing, the icon stays null and the lookup
        // repeats on each call.
        if (_icon == null) {
            URL url = getClass().getResource("format.png");
            if (url != null) {
                _icon = new ImageIcon(url);
            }
        }
        return _icon;
    }

    /**
     * The params argument is ignored.
     */
    public boolean invoke(Context context, String[] params) {
        boolean result;
        result = executeCommand(context);
        return result;
    }

    /**
     * Always reports true, whether the command returns 0, returns 1 or throws; a thrown exception
     * is only printed.
     */
    private boolean executeCommand(Context context) {
        boolean done;
        SQLFormatCommand sfc = new SQLFormatCommand(context);
        CommandProcessor commandProcessor = CommandProcessor.getInstance();

        try {
            done = commandProcessor.invoke(sfc) != 1;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return true;
    }

    /**
     * Same resource lookup as getIcon but without caching; returns null when the resource is
     * missing.
     */
    private Icon loadIcon(String iconName) {
        URL url = getClass().getResource(iconName);
        Icon icon = null;
        if (url != null) {
            icon = new ImageIcon(url);
        }
        return icon;
    }

    private JMenuItem createMenu_FORMAT_ID(String iconName, String menuLabel, int mnemonic) {
        
        String cmdClass = null;
        String category = null;
        Object data = null;
        boolean enabled = true;

        // Builds the action for FORMAT_ID with this object as its controller, so handleEvent and
        // update receive its events.
        IdeAction action =
            IdeAction.get(FORMAT_ID, cmdClass, menuLabel, category, null, SQLFormatterArb.getInstance(),
                          iconName, null, true);

        action.addController(this);
        return Ide.getMenubar().createMenuItem(action);
    }

    /**
     * Shows the wait cursor around the synchronous format run, and claims the event only for
     * FORMAT_ID so other ids fall through to other controllers.
     */
    public boolean handleEvent(IdeAction ideAction, Context context) {
        WaitCursor waitCursor = Ide.getWaitCursor();
        int cmdId = ideAction.getCommandId();
        if (cmdId == FORMAT_ID) {
            waitCursor.show(0L);
            invoke(context, null);
            waitCursor.hide();
            return true;
        }
        return false;
    }

    /**
     * Since is_FORMAT_ID_Available always returns true, the action is always enabled for
     * FORMAT_ID; whether the item appears is decided by the context-menu listener instead.
     */
    public boolean update(IdeAction ideAction, Context context) {
        int cmdId = ideAction.getCommandId();
        if (cmdId == FORMAT_ID) {
            ideAction.setEnabled(is_FORMAT_ID_Available(context));
            return true;
        }
        return false;
    }

    private boolean is_FORMAT_ID_Available(Context context) {
        return true;
    }

    private JMenuItem getContextMenuItem() {
        // Built once on the first popup and reused afterwards.
        if (contextMenuItem == null) {
            contextMenuItem = createMenu_FORMAT_ID("format.png", "Format SQL...", KeyEvent.VK_I);
        }
        return contextMenuItem;
    }

    public void poppingUp(ContextMenu popup) {
        popup.add(getContextMenuItem());
    }

    public void poppingDown(ContextMenu popup) {
    }

    public boolean handleDefaultAction(Context context) {
        return false;
    }

    /**
     * Each time the editor context menu opens, adds the item given at construction if the context
     * qualifies.
     */
    private static final class ctxMenuListener implements ContextMenuListener {

        private JMenuItem menuItem;

        ctxMenuListener(JMenuItem ctxMenuItem) {
            menuItem = ctxMenuItem;
        }

        public void menuWillHide(ContextMenu popup) {
        }

        public boolean handleDefaultAction(Context context) {
            return false;
        }

        public void menuWillShow(ContextMenu popup) {
            // A missing popup or context leaves the menu unchanged.
            Context context = popup == null ? null : popup.getContext();
            if (context == null) {
                return;
            }
            if (isMenuAvailable(context)) {
                popup.add(menuItem);
            }
        }
    }

    /**
     * Mirrors the dispatch tests in SQLFormatCommand.doit, so the item is offered only where the
     * command has a branch that formats.
     */
    public static boolean isMenuAvailable(Context context) {

        Object node = context.getNode();
        Object view = context.getView();

        if (node.getClass().getName().endsWith("sqlview.SqlEditorNode") || 
            node.getClass().getName().endsWith("PlSqlNode") ||
            node.getClass().getName().endsWith("PlSqlBaseNode")  ||
            node.getClass().getName().endsWith("TriggerNode") ||
            (view instanceof SqlEditor)) {
            return true;
        } else {
            return false;
        }
    }
    
}
