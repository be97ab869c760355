/*
 * Shows a report's results in an IDE editor tied to one database connection. setContext calls
 * init, which creates the DisplayPanel, takes the connection name from the context property or a
 * prompt, builds the toolbar and watches the connection combo box. getGUI then calls
 * updateContent, which pushes that name into the report model and its child models and installs
 * the model in the panel when it differs. The panel, the combo box and the refresh timer are
 * shared state, and close cancels the timer and releases the node and the panel. getDatabase,
 * getConnection and getConnectionName read the combo box created in buildToolbar, so they rely on
 * init having got past its connection check.
 */
package oracle.report.addin;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.sql.Connection;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.RepaintManager;
import javax.swing.ScrollPaneConstants;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.CommonArb;
import oracle.dbtools.raptor.controls.ConnectionSelectorUI;
import oracle.dbtools.raptor.controls.DBConnectionComboBox;
import oracle.dbtools.raptor.controls.display.DisplayModel;
import oracle.dbtools.raptor.controls.display.DisplayPanel;
import oracle.dbtools.raptor.editors.DBEditorController;
import oracle.dbtools.raptor.editors.IDBEditor;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.raptor.utils.Translate;
import oracle.dbtools.sqlworksheet.sqlview.SqlEditor;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Toolbar;
import oracle.ide.controls.WaitCursor;
import oracle.ide.editor.Editor;
import oracle.ide.model.UpdateMessage;
import oracle.ide.resource.IdeArb;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdevimpl.runner.run.RunArb;
import oracle.report.navigatorV2.ReportEditorNode;
import oracle.report.navigatorV2.ReportNode;

/**
 * The report editor
 */
public class ReportEditor extends Editor implements Controller, IDBEditor {
    private Logger logger = Logger.getLogger(ReportEditor.class.getName());
    private DisplayPanel _panel;
    private Toolbar _toolbar;
    private DBConnectionComboBox _dbConns;
    private String _dbName;
    JEWTDialog dlg;
    private boolean _isPinned = false;
    /**
     * Local copy of the shared freeze command bound to this editor; handleEvent, editorShown and
     * editorHidden keep its toggle state equal to _isPinned.
     */
    private IdeAction pinAction = IdeAction.get(PIN_EDITOR_CMD_ID, null, IdeArb.getString(IdeArb.FREEZE), null, null, IdeArb.getIcon(IdeArb.FREEZE_ICON), null, true).newLocalAction(this);
    private JComboBox _timerInterval;
    /**
     * A new Timer and TimerTask are created on each non-zero interval selection, and the previous
     * timer is cancelled first.
     */
    private Timer _timer;
    private TimerTask _tt;

    /**
     * Looked up or created once when the class loads and shared by every ReportEditor instance.
     */
    static final int PIN_EDITOR_CMD_ID = Ide.findOrCreateCmdID("VE_Pin_Editor");

    /**
     * Context property read by init; when it is absent the user is asked to pick a connection.
     */
    public static final String REPORT_CONN_NAME = "report.conn.name";

    /**
     * Create a new ReportEditor
     */
    public ReportEditor() {
        super();
        // Registering this editor as the controller routes pin button clicks to handleEvent.
        pinAction.addController(this);
    }
    
    public Object getPrintable() 
    {
      return _panel;
    }

    /**
     * Changes the RepaintManager returned for the component, so the setting reaches more than c
     * itself.
     */
    public static void disableDoubleBuffering(Component c) {
        RepaintManager currentManager = RepaintManager.currentManager(c);
        currentManager.setDoubleBufferingEnabled(false);
    }

    public static void enableDoubleBuffering(Component c) {
        RepaintManager currentManager = RepaintManager.currentManager(c);
        currentManager.setDoubleBufferingEnabled(true);
    }
    
    /**
     * Get some internals
     * @return The Display panel
     */
    public DisplayPanel getPanel() {
        return _panel;
    }

    @Override
    public void setContext(Context ctx) {
        super.setContext(ctx);
        // Called on every setContext, but init only does work while _panel is still null.
        init();
    }

    @Override
    public java.awt.Component getGUI() {
        // The content is refreshed each time the GUI is requested, before the panel is returned.
        updateContent();
        return _panel;
    }

    @Override
    public void update(Object object, UpdateMessage updateMessage) {
    }

    @Override
    public java.awt.Component getFixedTopMargin() {
        return _panel.getToolbar();
    }

    /**
     * Open the report's SQL in a SQL Worksheet
     */
    public void openSQLEditor() {
        // The worksheet opens on whichever connection is selected in the combo box now.
        SqlEditor sqlEditor = SqlEditor.openNewEditor(_dbConns.getCurrentConnectionName());
        try {
            sqlEditor.setDb(_dbConns.getCurrentDatabase());
            String sql = _panel.getModel().getQuery(getConnection()).getSql();
            sqlEditor.setText(sql.trim());
        } catch (DBException ex) {
            // The cause is unwrapped when it is an Exception so the handler shows the underlying
            // error rather than the wrapper.
            Exception cause = ex.getCause() instanceof Exception ? (Exception)ex.getCause() : ex;
            ExceptionHandler.handleException(cause);
        }
    }

    /**
     * Build the Toolbar
     */
    private void buildToolbar() {
        _toolbar.addToggleButton(pinAction);
        AbstractAction run = new AbstractAction("Run Report", RunArb.getIcon(RunArb.RUN_PROJECT_MENUITEM_ICON)) {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                // Forces the bind prompt before a manual run; timer refreshes use the two-argument
                // refresh instead.
                ReportEditor.this._panel.promptForBindsOnNextRun(true);
                ReportEditor.this._panel.refresh(true);
            }
        };
        run.putValue(Action.SHORT_DESCRIPTION, "Run Report");
        _toolbar.add(run);
        _toolbar.addSeparator();

        AbstractAction sqlWorksheet = new AbstractAction("Run Report in SQLWorksheet", CommonArb.getIcon(0)) {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                openSQLEditor();
            }
        };
        sqlWorksheet.putValue(Action.SHORT_DESCRIPTION, "Run Report in SQLWorksheet");
        _toolbar.add(sqlWorksheet);

        // The combo box is a Raptor Navigator
        _dbConns = new DBConnectionComboBox();
        // Unable to set the min size of Raptor navigator
        _dbConns.getJComboBox().setSize(50, 20);

        // Timer panel
        JLabel timer = new JLabel("Refresh:");
        _timerInterval = new JComboBox();

        // Entries are seconds as strings; "0" means no automatic refresh.
        DefaultComboBoxModel model = (DefaultComboBoxModel)_timerInterval.getModel();
        // Set the values..
        model.addElement("0");
        model.addElement("5");
        model.addElement("10");
        model.addElement("15");
        model.addElement("20");
        model.addElement("25");
        model.addElement("30");
        model.addElement("60");
        model.addElement("120");

        // Change the maximum size to equal the minimum size
        _timerInterval.setMaximumSize(_timerInterval.getMinimumSize());
        _timerInterval.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {

                // A change of selection also fires DESELECTED for the old item; acting only on
                // SELECTED keeps one timer per change.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // Stop any timer
                    if (_timer != null) {
                        _timer.cancel();
                        _timer = null;
                    }

                    if (!_timerInterval.getSelectedItem().equals("0")) {
                        _timer = new Timer();
                        _tt = new TimerTask() {
                            public void run() {
                                // The panel is read on each run, on the timer thread, because
                                // close sets _panel to null.
                                DisplayPanel panel = ReportEditor.this._panel;
                                if (panel != null) {
                                    panel.refresh(false, true);
                                }
                            }
                        };

                        // Seconds to milliseconds
                        _timer.scheduleAtFixedRate(_tt, 0, Long.parseLong((String)_timerInterval.getSelectedItem()) * 1000);
                    }
                }
            }
        });

        _toolbar.add(timer);
        _toolbar.add(_timerInterval);

        // The glue pushes the connection combo box to the far end of the toolbar.
        _toolbar.add(Box.createHorizontalGlue());
        _toolbar.add(_dbConns.getJComboBox(), "Center");
    }

    /**
     * Initialization
     */
    private void init() {
        if (_panel == null) {
            // The panel exists before the connection check, so after an early return a later
            // setContext will not run init again.
            _panel = new DisplayPanel(null);
            if (getContext() != null) {
                _dbName = (String)getContext().getProperty(REPORT_CONN_NAME);
            }
            // No connection came from the context, so the user picks one; _dbName is still null
            // here.
            if (_dbName == null) {
                // Prompt for a connection name
                _dbName = ConnectionSelectorUI.getConnection(ConnectionArb.getString(ConnectionArb.SQL_VIEWER_CONNECTION_CHOICE_TITLE), ConnectionArb.getString(ConnectionArb.SQL_VIEWER_CONNECTION_CHOICE_LABEL), _dbName, "CLASS_DATABASE", true);
            }

            // If still no db name
            if (_dbName == null) {
                // No db means should exit
                close();
                return;
            }

            // The toolbar must be set before buildToolbar, which adds every control to it.
            _toolbar = _panel.getToolbar();

            buildToolbar();
            // Selected before the listener is added, so this first selection does not trigger
            // updateContent.
            _dbConns.setCurrentConnection(_dbName);
            _dbConns.getJComboBox().addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        ReportEditor.this._dbName = ReportEditor.this._dbConns.getCurrentConnectionName();
                        //IDE doesn't support switching connections for ReportEditorNodes
                        if (getContext().getNode() != null && getContext().getNode() instanceof ReportEditorNode) {
                            // Clearing the model makes updateContent install the report again, now
                            // with the new connection name.
                            ReportEditor.this._panel.setModel(null);
                        }
                        ReportEditor.this.updateContent();
                    }
                }
            });
        }
    }

    /**
     * @see oracle.dbtools.raptor.editors.IDBEditor#updateContent()
     */
    public void updateContent() {
        logger.info("ReportEditor.updateContent()");
        WaitCursor waitCursor = Ide.getWaitCursor();
        waitCursor.show(0L);
        // Assumes the context node is a ReportEditorNode; ReportEditorAddin only offers this
        // editor for such nodes.
        ReportEditorNode editorNode = (ReportEditorNode)getContext().getNode();
        ReportNode reportNode = editorNode.getReportNode();
        try {
            // With no connection or no report there is nothing to run, so the cursor is hidden and
            // nothing else changes.
            if (_dbName == null || reportNode == null || reportNode.getReport() == null) {
                waitCursor.hide();
                return;
            }
            
            Ide.getStatusBar().setText(Translate.translate("Executing_Report"));
            long start = System.currentTimeMillis();
            // The name is set on the report and on every child model on each call, before the
            // model is installed.
            reportNode.getReport().setConnName(_dbName);
            // Need to set the connection name, and sub reports
            if (reportNode.getReport().hasChildren()) {
                for (DisplayModel d : reportNode.getReport().getChildren()) {
                    d.setConnName(_dbName);
                }
            }

            // The panel gets a new model only when it has none or holds a different object; the
            // same report already shown is left as it is.
            if (_panel.getModel() == null || (_panel.getModel() != null && _panel.getModel() != reportNode.getReport())) {
                _panel.close(); //has to happen first so model listener has cleared itself...
                _panel.setConnectionName(getConnectionName());
                _panel.setModel(reportNode.getReport());
            }
            
            // The reported time covers setting the connection names and installing the model, not
            // any later query done by the panel.
            Ide.getStatusBar().setText(Translate.translate("Report Execution Time:")+(System.currentTimeMillis() - start)+Translate.translate("ms"));
            waitCursor.hide();
        } catch (Exception e) {
            // Any failure is reported, and the wait cursor is still hidden.
            ExceptionHandler.handleException(e);
            waitCursor.hide();
        }
    }

    @Override
    public Object getEditorAttribute(String name) {
        boolean scrollable = false;
        // scrollable is always false, so these tests reduce to name matches: both scrollbars never
        // and not scrollable; other names go to the superclass.
        if ("horizontal_scrollbar_policy".equals(name) && !scrollable) {
            return Integer.valueOf(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        } else if ("vertical_scrollbar_policy".equals(name) && !scrollable) {
            return Integer.valueOf(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        } else if ("scrollable".equals(name) && !scrollable) {
            return Boolean.FALSE;
        }
        return super.getEditorAttribute(name);
    }

    /**
     * Close the editor, stop the refresh timer and release the panel.
     */
    public void close() {
        // The timer is cancelled so that no further refresh is scheduled; a refresh already
        // running checks for a null panel.
        super.close();
        // Cancelling stops further scheduled refreshes for this editor.
        if (_timer != null) {
            _timer.cancel();
            _timer = null;
        }
        try {
            // A failure to close the node is printed and closing continues with the panel.
            getContext().getNode().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The null check lets close run when the panel has already been released.
        if (_panel != null) {
            _panel.close();
            _panel = null;
        }
    }

    public void setPinned(boolean p) {
        _isPinned = p;
    }

    public boolean getPinned() {
        return _isPinned;
    }

    @Override
    public boolean update(IdeAction ideaction, Context context) {
        return false;
    }

    @Override
    public boolean handleEvent(IdeAction ideaction, Context context) {
        // Each click flips the pinned flag and mirrors it on the toggle button.
        setPinned(!getPinned());
        pinAction.setState(getPinned());
        return true;
    }

    @Override
    public void editorShown() {
        // Shown and hidden both refresh the toolbar actions and restore the pin state.
        updateToolbarActions(_toolbar);
        pinAction.setState(getPinned());
    }

    @Override
    public void editorHidden() {
        updateToolbarActions(_toolbar);
        pinAction.setState(getPinned());
    }

    @Override
    public void open() {
    }

    @Override
    public Database getDatabase() {
        Database db = null;
        try {
            // Returns null when the combo box cannot supply the database.
            db = _dbConns.getCurrentDatabase();
        } catch (DBException ex) {
            ex.printStackTrace();
        }
        return db;
    }

    @Override
    public Connection getConnection() {
        return _dbConns.getCurrentConnection();
    }

    @Override
    public String getConnectionName() {
        return _dbConns.getCurrentConnectionName();
    }

    @Override
    public Controller getController() {
        // Every report editor shares the one DBEditorController instance.
        return DBEditorController.getInstance();
    }
}
