/*
 * Provides a Describe command for database editors. It takes the selected text or the word around
 * the caret, resolves it as an object name on the editor's connection, and shows that object's
 * display models as tabs in a dialog. The singleton's constructor registers the accelerator file
 * and creates the IdeAction with itself as controller. handleEvent runs the command from its key
 * or menu item, and menuWillShow adds the item to context menus where text was found. _currText
 * carries the captured text from captureText to showPopup.
 */
package oracle.dbdev.oviewer.base;

import java.awt.Dimension;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.controls.CustomTabbedPane;
import oracle.dbtools.raptor.controls.display.DisplayModel;
import oracle.dbtools.raptor.controls.display.DisplayPanel;
import oracle.dbtools.raptor.editors.IDBEditor;
import oracle.dbtools.raptor.navigator.impl.DatabaseNavigatorElementFactory;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.UIUtils;
import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.editor.Editor;
import oracle.ide.help.HelpSystem;
import oracle.ide.keyboard.KeyStrokeContextRegistry;
import oracle.ide.model.Node;
import oracle.javatools.db.Database;
import oracle.javatools.editor.BasicEditorPane;

public class PopupDescribe implements Controller, ContextMenuListener {
    
    static final Logger logger = Logger.getLogger(PopupDescribe.class.getName());
    
    /**
     * Classpath resource loaded through this class's loader in the constructor, which lets the
     * command's key work before any menu has been shown.
     */
    static final String ACCELERATOR_FILE  = "oracle/dbdev/oviewer/base/accelerators.xml";

    /**
     * Command id shared by the action created in createAction and the check in handleEvent.
     */
    public static int POPUP_DESCR = Ide.findOrCreateCmdID("popup_descr");
    
    private static PopupDescribe _instance;

    private IdeAction popupDescr;
    /**
     * Overwritten by each captureText call, and null unless a database editor pane yielded text.
     */
    private String _currText;
    
    private PopupDescribe() {
        KeyStrokeContextRegistry keyStrokeContextRegistry =
                Ide.getKeyStrokeContextRegistry();
        keyStrokeContextRegistry.addAcceleratorDefinitionFile(getClass().getClassLoader(),
                                                              ACCELERATOR_FILE);
        // the key finds the command before any context menu has been shown
        createAction();
    }
    
    /**
     * Synchronized so that concurrent first calls create one instance and register the accelerator
     * file only once.
     */
    public static synchronized PopupDescribe getInstance() {
        if (_instance == null) {
            _instance = new PopupDescribe();
        }
        return _instance;
        
    }
    
    /**
     * With no database it shows a message and returns, and it returns silently for null or blank
     * text. A null map from resolveName means no object matched. Otherwise the OWNER, OBJECT_TYPE
     * and OBJECT_NAME entries build a navigator URL, the URL is resolved to a node, and each
     * display model from ViewerAddin gets a tab.
     */
    public static void showPopup(String text, Database db) {
        if (db == null) {
            Logger.global.warning("No Connection Found");
            MessageDialog.information(Ide.getMainWindow(), "No Connection Found:", "No Connection Found", "f1_noConnectionFound_html");
            return;
        }
        if (text == null || text.trim().equals("")) return;
        Map<String, String> results =
            DBUtil.getInstance().resolveName(db.getConnectionName(), text);

        if (results == null) {
            logger.info("No Object Found");
            MessageDialog.information(Ide.getMainWindow(), "No Object Found:" +text, "No Object Found", "f1_noobjectfound_html");
        } else {
            final ViewerAddin viewerAddin =
                (ViewerAddin)AddinManager.getAddinManager().getAddin(ViewerAddin.class);
            URL url =
                DBURLFormatHelper.getURL("sqldev.nav", 
                                         db.getConnectionName(), null, results.get("OWNER"), 
                                         results.get("OBJECT_TYPE"));
            // Extends the owner and type URL built above with the object name.
            url =                     DBURLFormatHelper.getURL(url,                          results.get("OBJECT_NAME"));
            
            logger.info("Found:" + results.get("OWNER") + "." + 
                                results.get("OBJECT_TYPE") + "." +
                                results.get("OBJECT_NAME"));
            logger.info("Found URL:" + url);
            Node node = null; 
            DatabaseNode dbObjectNode = DatabaseNavigatorElementFactory.getObjectNode(url);
            node = (Node)dbObjectNode;
            DBObject dbObject = new DBObject(dbObjectNode);
            List<DisplayModel> models = viewerAddin.getModels(dbObject);
            final CustomTabbedPane pane = new CustomTabbedPane();
            // A tab's panel refreshes when its tab becomes active and visible, which is how
            // deferred tabs load their data.
            pane.addChangeListener(new ChangeListener() {
                        @Override
                        public void stateChanged(ChangeEvent event) {
                            if (pane.getActivePanel().isShowing()) {
                                DisplayPanel panel = (DisplayPanel)pane.getActivePanel();
                                panel.refresh(true, true);
                            }
                        }
                    });
            HelpSystem.getHelpSystem().registerTopic(pane, "f1_popupdbobjectoverview_html");
            // Only the first model's panel is created non-deferred and refreshed here; later
            // panels are deferred until their tab is chosen. For example, with three models only
            // the first tab queries at once.
            boolean defer = false;
            for (DisplayModel model : models) {
                model.setConnection(db.getConnection());
                DisplayPanel panel =
                    new DisplayPanel(model, dbObject.getDictionary(), defer);

                pane.addTab(model.getIcon(), model.getName(), panel);
                if (!defer) {
                    defer = true;
                    panel.refresh(true);
                }
            }
            pane.setPreferredSize(new Dimension(500,300));
            pane.setMinimumSize(new Dimension(500,300));
            UIUtils.showPanelAsDialog(pane, dbObject.getObjectName(), null , 6, false);
            return;
        }
    }

    /**
     * Shows the popup only when the view is a database editor, yet returns true for POPUP_DESCR in
     * any case, so the command counts as handled even when nothing is shown.
     */
    public boolean handleEvent(IdeAction action, Context context) {
        int cmdId = action.getCommandId();
        if (cmdId == POPUP_DESCR) {
            if (context.getView() instanceof IDBEditor) {
                Database db = ((IDBEditor)context.getView()).getDatabase();
                // the text at the caret when the command runs, from the menu or from its key
                captureText(context);
                showPopup(_currText, db);
            }
            return true;
        }
        return false;
    }
    public boolean update(IdeAction action, Context context) {
        return false;
    }
    void createAction() {
        popupDescr =
                IdeAction.get(POPUP_DESCR, null, "Describe", null, null, null, null, true);

        popupDescr.addController(this);

    }
    /**
     * Skips connections known to be non-Oracle, while a missing connection name does not stop the
     * item. The item is added only when captureText found text, and captureText yields text only
     * for IDBEditor views.
     */
    public void menuWillShow(ContextMenu contextMenu) {
        Context ctx = contextMenu.getContext();
        String connName = ((String)ctx.getProperty("Connections.db_name"));
        if (connName != null && !Connections.getInstance().isOracle(connName)) {
            return;
        }
        // Recreates the action if it is absent; the constructor normally creates it already.
        if (popupDescr == null) {
            createAction();
        }
        if (contextMenu.getContext().getView() instanceof Editor) {
            captureText(contextMenu.getContext());
            if (_currText != null) {
                contextMenu.add(contextMenu.createMenuItem(popupDescr));
            }
        }
    }

    /**
     * Takes the selected text of the database editor, or the word around its caret.
     */
    private void captureText(Context ctx) {
        _currText = null;
        if (ctx.getView() instanceof Editor) {
            Editor ed = (Editor)ctx.getView();
            if (ed instanceof IDBEditor) {
                if (ed.getDefaultFocusComponent() instanceof BasicEditorPane) {
                    BasicEditorPane pane = (BasicEditorPane)ed.getDefaultFocusComponent();
                    int pos = pane.getCaretPosition();
                    if (pane.getSelectedText() != null) {
                        _currText =
                                ((BasicEditorPane)ed.getDefaultFocusComponent()).getSelectedText();
                    } else {
                        // No selection: take the word around the caret
                        try {
                            // Reads a window of up to 100 characters on each side of the caret,
                            // clamped to the document, then cuts at the last space before the
                            // caret and the first space after it. Example: in "select * from emp
                            // where" with the caret between "e" and "mp", start is "e", end is
                            // "mp" and the result is "emp". Only the space character splits words,
                            // so newlines and dots stay in the result.
                            int s = pos - 100 > 0 ? pos - 100 : 0;
                            int e = pos + 100 <
                                    pane.getDocument().getLength() ? pos + 100 : pane.getDocument().getLength();
                            String snip = pane.getDocument().getText(s, e - s);

                            String start = snip.substring(0, pos - s);
                            if (start.lastIndexOf(" ") >= 0) {
                                start = start.substring(start.lastIndexOf(" ") + 1);
                            }
                            String end = snip.substring(pos - s);
                            if (end.indexOf(" ") >= 0) {
                                end = end.substring(0, end.indexOf(" "));
                            }
                            _currText = start + end;
                        } catch (BadLocationException e) {
                            // On failure _currText stays null, so menuWillShow adds no item and
                            // showPopup returns early.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public void menuWillHide(ContextMenu contextMenu) {

    }

    public boolean handleDefaultAction(Context context) {
        return false;
    }
}
