/*
 * Adds an Export DDL (and Data) command to the Tools menu. The command opens a tabbed dialog with
 * export options and a tree of database objects, and Apply writes the DDL of the checked objects
 * to a file. initMenu must run first to register the action and its controller, which opens one
 * shared panel whose launch builds fresh option and selector panels. Apply runs export in a
 * progress runnable, which queues checked tree nodes in the shared MetaData, copies the options
 * into it and prints to the chosen file; the dialog closes only if the export was neither
 * cancelled nor marked failed.
 */
package oracle.dbtools.raptor.controls;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JMenuItem;
import javax.swing.JPanel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.metadata.MetaData;
import oracle.dbtools.raptor.metadata.MetaDataOptionsPanel;
import oracle.dbtools.raptor.utils.Translate;
import oracle.dbtools.raptor.utils.UIUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.controls.tree.JMutableTreeNode;
import oracle.ide.controls.tree.JTreeCellData;
import oracle.ide.db.DBIcons;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.TriStateBoolean;
import oracle.javatools.db.DBException;

public class ExportPanel extends JPanel implements ActionListener {
    private static final long serialVersionUID = 1L;
    public static final String EXPORT_NAME = "raptor.export";
    /**
     * Command id looked up or created by name, so the menu action and the controller match on the
     * same id.
     */
    public static final int EXPORT_ACTION = Ide.findOrCreateCmdID(EXPORT_NAME);
    private DBObjectSelector _objectSelector;
    private MetaData _meta = new MetaData<String>();
    private MetaDataOptionsPanel _options;
    /**
     * Set by export and read by the progress runnable to decide whether the dialog may close.
     */
    private boolean _exportFailed;

    private ExportPanel() {
        super(new BorderLayout());
        _objectSelector = new DBObjectSelector();
        add(_objectSelector, BorderLayout.CENTER);
    }

    /**
     * Each launch replaces the selector and options panels, so choices from an earlier dialog are
     * not kept; both panels share one help topic.
     */
    public void launch() {
        _objectSelector = new DBObjectSelector();
        _objectSelector.setMinimumSize(new Dimension(200,400));
        _objectSelector.setPreferredSize(new Dimension(200,400));
        _options = new MetaDataOptionsPanel();
        HelpSystem.getHelpSystem().registerTopic(_options,"f1_idedexportobjects_html");
        HelpSystem.getHelpSystem().registerTopic(_objectSelector, "f1_idedexportobjects_html");
        JPanel[] _panels = new JPanel[] { _options,_objectSelector };
        String[] _titles = new String[] { "Options" ,"Objects"};
        UIUtils.showPanelAsTabbedDialog(_panels,_titles,"Export", this);
    }

    public void actionPerformed(ActionEvent e) {
        // Only the apply command starts an export; other commands from the dialog are ignored.
        if (e.getActionCommand().equals("apply")) {
            class ExportRun extends ProgressRunnable {

                private ActionEvent _e ;
               private boolean _cancel = false;
                
                public void set_e(ActionEvent _e) {
                    this._e = _e;
                }

                @Override
                protected Object doWork() throws Exception {
                  // Both cancel flags are cleared at the start of each run, so a cancel from an
                  // earlier run does not stop this one.
                  _cancel=false;
                  _meta.setCancel(false);
                    export();
                    // The dialog is closed only when the event came from a JEWTDialog, the user
                    // did not cancel and export did not set the failure flag; otherwise it stays
                    // open for another try.
                    if (_e.getSource() instanceof JEWTDialog && ! _cancel && ! _exportFailed) {
                      JEWTDialog dlg = (JEWTDialog)_e.getSource();
                      dlg.closeDialog(true);
                    }
                    return true;
                }
                /**
                 * Sets the local flag used by the close check and asks MetaData to stop its work.
                 */
                protected void doCancel() {
                   super.doCancel();
                   _cancel = true;
                   _meta.setCancel(true);
                }

            }
            ExportRun runnable = new ExportRun();
            runnable.set_e(e);
            runnable.setTitle(Translate.translate("Performing Export"));
            runnable.setMessage(Translate.translate("Performing Export operations please be patient."));
            try {
                // If the runnable cannot start, the error is printed and shown to the user, and no
                // export happens.
                runnable.start(true);
            } catch (ProgressException pe) {
                pe.printStackTrace();
                MessageDialog.error(this, "Export could not be started", "Export", "f1_exportddl_html");
            }
        }
    }

    private  void export() throws DBException {
        // Starts as failed so each early return below keeps the dialog open; it is cleared only
        // once a file name is present.
        _exportFailed = true;

        if (_objectSelector.getTree() == null || _objectSelector.getTree().getSelectionModel().getSelectionCount() == 0) {
            MessageDialog.error(this, "Nothing Selected to Export", "Export", "f1_exportddl_html");
            return;
        }
        // A lone selection of the All My Objects node is rejected, because that node names no
        // object to export.
        if (_objectSelector.getTree()!=null && _objectSelector.getTree().getSelectionModel().getSelectionCount() == 1) {
            if (((JTreeCellData)((JMutableTreeNode)_objectSelector.getTree().getSelectionModel().getSelectionPath().getLastPathComponent()).getUserObject()).getText().equals("All My Objects")) {
                MessageDialog.error(this, "Nothing Selected to Export Expand Tree and Select Export Options", "Export", "f1_exportddl_html");
                return;
            }
        }
        if (_options.getFileName() == null) {
            MessageDialog.error(this, "No File Specified", "Export", "f1_exportddl_html");
            return;
        } else {
            _exportFailed = false;
            JMutableTreeNode root = (JMutableTreeNode)_objectSelector.getTree().getModel().getRoot();
            // The walk is breadth-first, so a checked type node is visited before objects at
            // deeper levels, and recording schema.type in allObj stops those objects from being
            // queued again. Example: with type TABLE of schema HR checked, a checked table below
            // it is skipped because HR.TABLE is already in allObj.
            Enumeration en = root.breadthFirstEnumeration();
            boolean selected;
            // Clears anything queued by an earlier export.
            _meta.reset();
            ArrayList<String> allObj = new ArrayList<String>();
            while (en.hasMoreElements()) {
                JMutableTreeNode node = (JMutableTreeNode)en.nextElement();
                JTreeCellData cell = (JTreeCellData)node.getUserObject();
                selected = (cell.getCheckBoxState() == TriStateBoolean.TRUE);
                if (selected) {
                    String name = cell.getText();
                    // Placeholder nodes shown while a branch loads are skipped, as are nodes for
                    // which no schema is found.
                    if (!name.equals("Loading....")) {
                        if (_objectSelector.getSchema(node) != null) {
                            String schema = _objectSelector.getSchema(node).getName();
                            String type = _objectSelector.getType(node);
                            Object obj = cell.getUserObject();
                            String s = (String)obj;
                            // a checked type node exports every object of that type
                            if (s != null && s.equals("OBJECT_TYPE")) {
                                _meta.addObject(schema, type);
                                allObj.add(schema + "." + type);
                            } else if (!allObj.contains(schema + "." + type))
                                _meta.addObject(schema, type, name);
                        }
                    }
                }
            }
            try {
                // With nothing queued, no file is opened, no error is shown and the run counts as
                // successful.
                if (_meta.getQueuedCount() > 0) {
                    _options.getFileName();
                    // The output file is opened only here, after the queue is known to be
                    // non-empty. An IOException is shown to the user, and the dialog stays open.
                    _meta.setOutputStream(new FileOutputStream(_options.getFileName()));
                    try {
                    // All options are copied into MetaData before printDDL, and the finally block
                    // closes the stream even when printing throws.
                    _meta.setConnection(_objectSelector.getDatabase().getConnection());
                    _meta.setAlter(_options.getAlter());
                    _meta.setByte(_options.getByte());
                    _meta.setPretty(_options.getPretty());
                    _meta.setSegments(_options.getSegments());
                    _meta.setTerminator(_options.getTerminator());
                    _meta.setData(_options.getData());
                    _meta.setDrop(_options.getDrop());
                    _meta.setforce(_options.getForce());
                    _meta.setShowSchema(_options.getSchema());
                    
                    _meta.printDDL();
                    } finally {
                    _meta.closeOutputStream();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                _exportFailed = true;
                MessageDialog.error(this, e.getMessage(), "Export", "f1_exportddl_html");
            }
            return;
        }
    }

    /**
     * Registers the action in the Tools category with ExportController and puts its item in the
     * Tools menu; the controller then handles it.
     */
    public static void initMenu() {
        IdeAction action = IdeAction.get(EXPORT_ACTION, null, Translate.translate("Export DDL (and Data)"), IdeMainWindow.ACTION_CATEGORY_TOOLS, new Integer(69),
                                         DBIcons.getInstance(), 10, null, true);
        action.setEnabled(true);
        action.addController(ExportController.INSTANCE);
        Menubar menubar = Ide.getMenubar();
        JMenuItem firstActionMenu = menubar.createMenuItem(action, 1f);
        menubar.add(firstActionMenu, MenuManager.getJMenu("Tools"));
    }

    /**
     * Created lazily by getInstance the first time the action fires.
     */
    private static ExportPanel INSTANCE;

    private static ExportPanel getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ExportPanel();
        }
        return INSTANCE;
    }

    private static class ExportController implements Controller {
        private static Controller INSTANCE = new ExportController();

        public boolean handleEvent(IdeAction action, Context ctx) {
            // Handles only the export command and returns false for others, leaving them to other
            // controllers.
            if (action.getCommandId() == EXPORT_ACTION) {
                ExportPanel.getInstance().launch();
                return true;
            }
            return false;
        }

        /**
         * Keeps the action enabled whenever the IDE asks about it.
         */
        public boolean update(IdeAction action, Context ctx) {
            if (action.getCommandId() == EXPORT_ACTION) {
                action.setEnabled(true);
                return true;
            }
            return false;
        }
    }
}
