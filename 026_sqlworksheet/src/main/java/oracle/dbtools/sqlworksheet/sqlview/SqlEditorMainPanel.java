/*
 * Builds and runs the SQL worksheet panel: a toolbar, an editor pane for SQL text, and a tabbed
 * lower area with results, script, explain, autotrace, DBMS and OWA output panes. The owning
 * SqlEditor pushes results in through the setResultSet and setQueryResultSet overloads. These
 * close the previous table model and switch the Results card on the event thread. Popup, key,
 * mouse, undo and focus listeners are attached in addNotify and removed in removeNotify. The
 * editor document follows the current node's text buffer through setNode. Save and open write or
 * read that buffer and re-point the node at the chosen file.
 */
package oracle.dbtools.sqlworksheet.sqlview;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;
import javax.swing.undo.UndoableEdit;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.CustomTabbedPane;
import oracle.dbtools.raptor.controls.DBConnectionComboBox;
import oracle.dbtools.raptor.controls.RaptorDnD;
import oracle.dbtools.raptor.controls.ResultSetTable;
import oracle.dbtools.raptor.controls.table.CopyableResultSetTableAdapter;
import oracle.dbtools.raptor.insight.CompletionInsight;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.raptor.utils.PlsNode;
import oracle.dbtools.sqlworksheet.SQLWorksheetArb;
import oracle.dbtools.sqlworksheet.autotrace.AutotracePane;
import oracle.dbtools.sqlworksheet.dbmsoutput.DbmsOutputPane;
import oracle.dbtools.sqlworksheet.explainPlan.ExplainPlanPane;
import oracle.dbtools.sqlworksheet.owaoutput.OWAOutputPane;
import oracle.dbtools.sqlworksheet.scriptRunner.ScriptRunnerPane;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.EditorStatusBar;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.ide.cmd.FileOpenHistory;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.ToolButton;
import oracle.ide.controls.Toolbar;
import oracle.ide.controls.customtab.DefaultCustomTabPage;
import oracle.ide.db.model.SqlNode;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.keyboard.KeyStrokeContext;
import oracle.ide.keyboard.KeyStrokeContextRegistry;
import oracle.ide.keyboard.KeyStrokeMap;
import oracle.ide.keyboard.KeyStrokeOptions;
import oracle.ide.keyboard.KeyUtil;
import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.IdeUtil;
import oracle.ide.util.ResourceUtils;
import oracle.ide.view.View;
import oracle.ide.view.ViewEvent;
import oracle.ide.view.ViewListener;
import oracle.javatools.buffer.LineMap;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.controls.nicetable.NiceTablePersistentSettings;
import oracle.javatools.db.DBException;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditorProperties;
import oracle.javatools.editor.FileOverviewMargin;
import oracle.javatools.editor.PopupManager;
import oracle.javatools.editor.gutter.Gutter;
import oracle.javatools.editor.gutter.GutterClickListener;
import oracle.javatools.editor.gutter.GutterColumn;
import oracle.javatools.editor.gutter.GutterColumnListener;
import oracle.javatools.editor.gutter.GutterMark;
import oracle.javatools.editor.gutter.LineGutterPlugin;
import oracle.javatools.editor.highlight.HighlightRegistry;
import oracle.javatools.editor.highlight.HighlightStyle;
import oracle.javatools.editor.plugins.BraceMatchingPlugin;
import oracle.javatools.editor.plugins.LineHighlightPlugin;
import oracle.javatools.util.ModelUtil;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdevimpl.cm.dt.DatabaseAddin;
import oracle.jdevimpl.runner.run.RunArb;

/**
 * Acts as the sqlGutter's click listener, which opens the gutter popup, and as the listener of the
 * BookMarks gutter column. That column is created with this panel after a gutter click.
 */
public final class SqlEditorMainPanel extends JPanel implements GutterClickListener, GutterColumnListener {
	private Logger logger = Logger.getLogger(SqlEditorMainPanel.class.getName());
	/**
	 * Card names for southPane's CardLayout. showResultCard is called only with DATA and TEXT; the
	 * other names equal the literal keys jbInit registers.
	 */
	private static final String RESULT_PANEL_DATA = "Data";
	private static final String RESULT_PANEL_EXPLAIN = "Explain";
	private static final String RESULT_PANEL_TEXT = "Text";
	private static final String RESULT_PANEL_SCRIPT = "Script";
	private static final String RESULT_DBMS_OUTPUT_PANEL = "DbmsOutput";
	private static final String RESULT_OWA_OUTPUT_PANEL = "OWAOutput";
	private static final String LINE_NUMBER = "SqlEditorContext.LINE_NUMBER";
	/**
	 * Same value as the category literal that the bookmark toggle passes to FileOverviewMargin for
	 * color and marks.
	 */
	private static final String MARK_CATEGORY = "sqlbookmark";

	/**
	 * Label row: grid cell (0,0), anchored west, no fill, with a 2-pixel left and bottom inset.
	 */
	private static final GridBagConstraints LBL_CONS = new GridBagConstraints(0, 0, 1, 1, 0, 0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 2, 2, 0), 0, 0);
	/**
	 * Content row: cell (0,1) with weight 1.0, so it takes all extra space in both directions.
	 */
	private static final GridBagConstraints PNL_CONS = new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
	/**
	 * Same cell and fill as PNL_CONS but with weight 2.0, used for the DBMS output pane.
	 */
	private static final GridBagConstraints DBS_CONS = new GridBagConstraints(0, 1, 1, 1, 2.0, 2.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
	/**
	 * Same cell and fill as PNL_CONS but with weight 3.0, used for the OWA output pane.
	 */
	private static final GridBagConstraints OWA_CONS = new GridBagConstraints(0, 1, 1, 1, 3.0, 3.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
	/**
	 * Vertical split: editor and overview margin on top, customTab below. jbInit sets its divider
	 * to 150 pixels.
	 */
	private JSplitPane spMain = new JSplitPane();
	private JPanel northPanel = new JPanel();
	private JPanel southPane = new JPanel();
	private JPanel southDataPanel = new JPanel();
	private JPanel southTextPanel = new JPanel();
	/**
	 * Read-only message area. _setResultSetText fills it when a statement returns no ResultSet.
	 */
	private BasicEditorPane textPanelArea = new BasicEditorPane();
	private JScrollPane spTextPanelArea = new JScrollPane(textPanelArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
			JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
	private JPanel southPlanPanel = new JPanel();
	private ScriptRunnerPane southScriptRunnerPanel = new ScriptRunnerPane(this);
	private ExplainPlanPane southExplainPanel = new ExplainPlanPane();
	/**
	 * Public so addNotify and removeNotify can set and clear its copyAdapter, which is built over
	 * its tbl.
	 */
	public AutotracePane southAutotracePanel = new AutotracePane();
	private DbmsOutputPane southDbmsOutputPane = new DbmsOutputPane(this);
	private OWAOutputPane southOWAOutputPane = new OWAOutputPane(this);

	private Toolbar toolBar = new Toolbar();
	/**
	 * Key stroke context loaded from accelerators.xml. taSql is created with it so those bindings
	 * apply in the editor; jbInit reads the same context to put accelerator text in the tooltips.
	 */
	private KeyStrokeContext[] localContexts = { Ide.getKeyStrokeContextRegistry()
			.getContext("oracle/dbtools/sqlworksheet/sqlview/accelerators.xml") };
	private BasicEditorPane taSql = EditorFactory.createIdeEditorPane(localContexts);
	private JScrollPane spSql = new JScrollPane(taSql, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
			JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
	private JViewport viewRows = new JViewport();
	/**
	 * Line gutter for taSql, also used as spSql's row header. It reports clicks to lineClicked and
	 * hosts the BookMarks column.
	 */
	private LineGutterPlugin sqlGutter = new LineGutterPlugin();
	/**
	 * Static, so it is shared by every panel. Each new bookmark replaces it with a freshly created
	 * style.
	 */
	public static HighlightStyle bookMarkHighlightStyle;
	private FileOverviewMargin fileOverviewMargin;
	private JPopupMenu _gridCtxMenu;

	/**
	 * Results grid. jbInit puts its row header table into viewRows and sets it unthreaded with
	 * untranslated column names.
	 */
	private ResultSetTable tblResults = new ResultSetTable(false);
	private JScrollPane spResults = new JScrollPane(tblResults, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

	private IdeAction actExecute;
	private IdeAction actExplain;
	private IdeAction actAutotrace;
	private IdeAction actScript;
	private IdeAction actHistory;
	private IdeAction actRefresh;
	private IdeAction actClear;
	private IdeAction actCancel;
	private IdeAction actCommit;
	private IdeAction actRollback;

	private SqlEditor _editor;
	private SqlEditorHandler _handler;
	private FocusHelper _focusHelper;
	private DBConnectionComboBox dbSelector;
	/**
	 * Line of the last gutter click, stored by lineClicked. The bookmark menu item toggles a mark
	 * on this line.
	 */
	private int gutterLineNo;
	/**
	 * Null until the first lineClicked sets it to this panel. The bookmark toggle passes it as the
	 * listener when it creates the BookMarks column.
	 */
	private SqlEditorMainPanel columnListenerPanel;
	private JLabel timerLabel = null;
	private CustomTabbedPane customTab;
	private JProgressBar progressBar;
	/**
	 * Starting location for the open and save choosers. It is defaulted by setLastUrl and updated
	 * after each save and open.
	 */
	private URL _lastUrl;
	/**
	 * Set by getSqlStatement: true when the last call returned the selection rather than the whole
	 * text.
	 */
	private boolean _selectedText = false;
	private Node _node;
	private JLabel _lblSql = null;
	private EditorStatusBar _statusBar;
	/**
	 * GutterMarks of the current bookmarks, created lazily by the first toggle. markRemoved and
	 * markClicked keep it in step with the gutter column.
	 */
	private List marksList;
	private List marginMarkList;
	/**
	 * Bookmark icon, cached by getIcon on the first successful load.
	 */
	private Icon bookMark;

	/**
	 * createActions must run before jbInit, because jbInit adds those actions to the toolbar. An
	 * exception is printed, not thrown, so a failure can leave the panel partly built.
	 */
	SqlEditorMainPanel(SqlEditor editor) {
		try {
			this._editor = editor;
			createActions();
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Used only by preLoad. With a null _editor, createActions disables commit and rollback, and
	 * jbInit skips the view listener and the connection selector. That leaves dbSelector null.
	 */
	private SqlEditorMainPanel() {
		try {
			createActions();
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isFinished() {
		return this.southScriptRunnerPanel.isFinished();
	}

	public ScriptRunnerContext getScriptRunnerContext() {
		return this.southScriptRunnerPanel.getScriptRunnerContext();
	}

	public void cancelScript() {
		if (this.southScriptRunnerPanel != null) {
			this.southScriptRunnerPanel.cancelScript();
		}
	}

	/**
	 * Passes the update message to the script, DBMS output and OWA output panes so each refreshes
	 * its own actions.
	 */
	void updateVisibleActions(UpdateMessage msg) {
		this.southScriptRunnerPanel.updateVisibleActions(msg);
		this.southDbmsOutputPane.updateVisibleActions(msg);
		this.southOWAOutputPane.updateVisibleActions(msg);
	}

	/**
	 * Listens to tab selection changes in the lower customTab, not in the whole panel.
	 */
	public void addSelectionListener(ChangeListener sl) {
		this.customTab.addChangeListener(sl);
	}

	public void removeChangeListener(ChangeListener sl) {
		this.customTab.removeChangeListener(sl);
	}

	/**
	 * Also makes the SQL text read-only while the panel is disabled.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		this.taSql.setEditable(enabled);
	}

	public int getCaretLine() {
		int position = this.taSql.getCaretPosition();
		BasicDocument document = (BasicDocument) this.taSql.getDocument();
		LineMap lineMap = document.getLineMap();
		int line = lineMap.getLineFromOffset(position) + 1;
		return line;
	}

	public int[] getSelectionLineColumn() {
		int position = this.taSql.getSelectionStart();
		BasicDocument document = (BasicDocument) this.taSql.getDocument();
		LineMap lineMap = document.getLineMap();
		int line = lineMap.getLineFromOffset(position) + 1;
		int linestart = lineMap.getLineStartOffset(line - 1);
		int column = position - linestart + 1;
		int[] retVal = { line, column };
		return retVal;
	}

	/**
	 * Attaches the handler only when _handler is null, so repeated addNotify calls don't add
	 * duplicate listeners. It uses _editor, so it needs a panel built with an editor.
	 */
	public void addNotify() {
		super.addNotify();
		if (this._handler == null) {
			this._handler = new SqlEditorHandler();
			this.taSql.addPopupManager(this._handler);
			this.taSql.addKeyListener(this._handler);
			Document doc = this.taSql.getDocument();
			doc.addUndoableEditListener(this._handler);

			// FocusHelper walks the component tree as it is now. Components added later get no
			// focus listener until the next remove and add.
			this._focusHelper = new FocusHelper(doc);
			this._editor.setCopyableJTableAdapter(new CopyableResultSetTableAdapter(this.tblResults));
			this.southAutotracePanel.copyAdapter = new CopyableResultSetTableAdapter(this.southAutotracePanel.tbl);
			this.tblResults.addMouseListener(this._handler);
			this.tblResults.getTableHeader().addMouseListener(this._handler);
		}
	}

	/**
	 * Undoes what addNotify attached, then nulls _handler and _focusHelper so the next addNotify
	 * attaches again.
	 */
	public void removeNotify() {
		if (this._handler != null) {
			this.taSql.removePopupManager(this._handler);
			this.taSql.removeKeyListener(this._handler);
			this.tblResults.getTableHeader().removeMouseListener(this._handler);
			this.tblResults.removeMouseListener(this._handler);
			this._editor.setCopyableJTableAdapter(null);
			this.southAutotracePanel.copyAdapter = null;
			this.taSql.removeMouseListener(this._handler);
			Document doc = this.taSql.getDocument();
			doc.removeUndoableEditListener(this._handler);

			this._focusHelper.cleanup();
			this._focusHelper = null;
			this._handler = null;
		}
		super.removeNotify();
	}

	/**
	 * setNode(null) releases the current node's text buffer. _editor is cleared last, and any
	 * later call that reaches _editor will fail.
	 */
	public void dispose() {
		this.tblResults.closeModel();
		this.taSql.dispose();
		this.textPanelArea.dispose();
		this.toolBar.dispose();
		setNode((Node) null);
		this._editor = null;
	}

	/**
	 * Looks up the shared action by command id and name, enables it, routes it to the
	 * SqlEditorController and tags it with the "sqlworksheet.run" value.
	 */
	private static IdeAction createAction(String actionName, int cmd_id) {
		IdeAction action = IdeAction.get(cmd_id, (String) null, actionName);
		action.setEnabled(true);
		action.addController(SqlEditorController.getInstance());
		action.putValue("sqlworksheet.run", actionName);
		return action;
	}

	/**
	 * Builds a panel with no editor and drops it at once. Nothing from this instance is kept.
	 */
	public static void preLoad() {
		SqlEditorMainPanel sp = new SqlEditorMainPanel();
		sp = null;
	}

	/**
	 * Local actions are bound to _editor. Explain, autotrace and cancel start disabled until
	 * updateToolBarActions. Commit and rollback are enabled only when the editor already has a
	 * database.
	 */
	public void createActions() {
		boolean isdbready = false;
		if ((this._editor != null) && (this._editor.getDatabase() != null)) {
			isdbready = true;
		}
		this.actExecute = IdeAction.newLocalAction(SqlEditorController.EXECUTE_SQL_CMD_ID, this._editor);
		this.actExecute.setEnabled(true);
		this.actScript = IdeAction.newLocalAction(SqlEditorController.SCRIPT_RUNNER_CMD_ID, this._editor);
		this.actScript.setEnabled(true);
		this.actExplain = IdeAction.newLocalAction(SqlEditorController.EXPLAIN_PLAN_CMD_ID, this._editor);
		this.actExplain.setEnabled(false);
		this.actAutotrace = IdeAction.newLocalAction(SqlEditorController.AUTOTRACE_CMD_ID, this._editor);
		this.actAutotrace.setEnabled(false);
		// History comes from the global action found by command id and is then localized to this
		// editor.
		IdeAction action = IdeAction.find(SqlEditorController.HISTORY_CMD_ID);
		this.actHistory = action.newLocalAction(this._editor);
		this.actHistory.setEnabled(true);
		this.actRefresh = IdeAction.newLocalAction(51, this._editor);
		this.actClear = IdeAction.newLocalAction(SqlEditorController.CLEAR_CMD_ID, this._editor);
		this.actClear.setEnabled(true);
		this.actCancel = IdeAction.newLocalAction(SqlEditorController.CANCEL_CMD_ID, this._editor);
		this.actCancel.setEnabled(false);

		this.actCommit = IdeAction.newLocalAction(SqlEditorController.COMMIT_CMD_ID, this._editor);
		this.actCommit.setEnabled(isdbready);

		this.actRollback = IdeAction.newLocalAction(SqlEditorController.ROLLBACK_CMD_ID, this._editor);
		this.actRollback.setEnabled(isdbready);
	}

	// Component initialization
	private void jbInit() throws Exception {
		// The local key map gives each toolbar tooltip its accelerator, in the form "label
		// (accelerator)".
		KeyStrokeContextRegistry kscr = Ide.getKeyStrokeContextRegistry();
		KeyStrokeContext ksc = kscr.getContext("oracle/dbtools/sqlworksheet/sqlview/accelerators.xml");
		KeyStrokeOptions kso = Ide.getSettings().getKeyStrokeOptions();
		KeyStrokeMap ksm = kso.getLocalKeyMap(ksc);
		ToolButton button = null;

		setLayout(new BorderLayout());

		this.spMain.setOrientation(JSplitPane.VERTICAL_SPLIT);
		this.spMain.setOneTouchExpandable(true);

		this.southDataPanel.setLayout(new GridBagLayout());
		this.southTextPanel.setLayout(new GridBagLayout());
		this.southPlanPanel.setLayout(new GridBagLayout());
		this.textPanelArea.setText("");

		button = this.toolBar.add(this.actExecute);
		button.setToolTipText(StringUtils.stripMnemonic(SQLWorksheetArb.getString(SQLWorksheetArb.EXECUTE_STATEMENT)) + " ("
				+ KeyUtil.getAcceleratorTooltip(ksm, this.actExecute.getCommandId()) + ")");

		button = this.toolBar.add(this.actScript);
		button.setToolTipText(StringUtils.stripMnemonic(SQLWorksheetArb.getString(SQLWorksheetArb.RUN_SCRIPT)) + " ("
				+ KeyUtil.getAcceleratorTooltip(ksm, this.actScript.getCommandId()) + ")");

		button = this.toolBar.add(this.actCommit);
		button.setToolTipText(StringUtils.stripMnemonic(SQLWorksheetArb.getString(SQLWorksheetArb.COMMIT)) + " ("
				+ KeyUtil.getAcceleratorTooltip(ksm, this.actCommit.getCommandId()) + ")");

		button = this.toolBar.add(this.actRollback);
		button.setToolTipText(StringUtils.stripMnemonic(SQLWorksheetArb.getString(SQLWorksheetArb.ROLLBACK)) + " ("
				+ KeyUtil.getAcceleratorTooltip(ksm, this.actRollback.getCommandId()) + ")");

		button = this.toolBar.add(this.actCancel);
		button.setToolTipText(StringUtils.stripMnemonic(SQLWorksheetArb.getString(SQLWorksheetArb.SQLWORKSHEET_CANCEL)) + " ("
				+ KeyUtil.getAcceleratorTooltip(ksm, this.actCancel.getCommandId()) + ")");
		this.toolBar.addSeparator();
		this.toolBar.addSeparator();
		button = this.toolBar.add(this.actHistory);
		button.setToolTipText(StringUtils.stripMnemonic(ConnectionArb.getString(ConnectionArb.HISTORY_MENUITEM)) + " ("
				+ KeyUtil.getAcceleratorTooltip(ksm, this.actHistory.getCommandId()) + ")");
		button = this.toolBar.add(this.actExplain);
		button.setToolTipText(StringUtils.stripMnemonic(ConnectionArb.getString(ConnectionArb.EXPLAIN_MENUITEM)) + " ("
				+ KeyUtil.getAcceleratorTooltip(ksm, this.actExplain.getCommandId()) + ")");
		button = this.toolBar.add(this.actAutotrace);
		button.setToolTipText(StringUtils.stripMnemonic(SQLWorksheetArb.getString(SQLWorksheetArb.AUTOTRACE_MENUITEM)) + " ("
				+ KeyUtil.getAcceleratorTooltip(ksm, this.actAutotrace.getCommandId()) + ")");
		this.toolBar.addSeparator();
		this.toolBar.addSeparator();
		button = this.toolBar.add(this.actClear);
		button.setToolTipText(StringUtils.stripMnemonic(SQLWorksheetArb.getString(SQLWorksheetArb.SQLWORKSHEET_CLEAR)) + " ("
				+ KeyUtil.getAcceleratorTooltip(ksm, this.actClear.getCommandId()) + ")");
		this.toolBar.addSeparator();
		this.toolBar.addSeparator();
		// An indeterminate bar of fixed 65-pixel width, hidden until toggleProgress(true).
		// updateTimer hides it again.
		this.progressBar = new JProgressBar(0, 60);
		this.progressBar.setIndeterminate(true);
		Dimension minDim = this.progressBar.getMinimumSize();
		this.progressBar.setMinimumSize(new Dimension(65, minDim.height));
		this.progressBar.setVisible(false);
		this.progressBar.setMaximumSize(new Dimension(65, minDim.height));
		this.toolBar.addSeparator();
		this.toolBar.add(this.progressBar);
		// Elapsed-time label. updateTimer fills it and refreshTimer clears it.
		this.timerLabel = new JLabel();
		this.timerLabel.setSize(10, 2);
		this.toolBar.add(this.timerLabel);
		this.toolBar.addSeparator();
		this.toolBar.add(Box.createHorizontalGlue());

		if (this._editor != null) {
			// Toolbar action states are refreshed each time this editor's view is activated.
			this._editor.addViewListener(new ViewListener() {
				public void viewActivated(ViewEvent e) {
					View.updateToolbarActions(SqlEditorMainPanel.this.getToolbar());
				}

				public void viewClosed(ViewEvent e) {
				}

				public void viewDeactivated(ViewEvent e) {
				}
			});

			this.dbSelector = new DBConnectionComboBox(this.toolBar);
			this.dbSelector.getJComboBox().addItemListener(new ItemListener() {
				private String lastConn;

				// A SELECTED state change switches the editor to the chosen connection. A DESELECTED one
				// remembers the connection being left, if it is still open, so a failed switch can
				// fall back to it.
				public void itemStateChanged(ItemEvent e) {
					if ((e.getStateChange() == ItemEvent.SELECTED) && (SqlEditorMainPanel.this._editor != null)) {
						// OPEN_DEFAULT is false only while the switch runs. The catch does not
						// rethrow, so it is set back to true after a failure too.
						SqlLaunchOnOpen.OPEN_DEFAULT = false;
						try {
							SqlEditorMainPanel.this.dbSelector.getCurrentDatabase();
							SqlEditorMainPanel.this._editor
									.setDb(SqlEditorMainPanel.this.dbSelector.getCurrentDatabase());
							SqlEditorMainPanel.this.updateToolBarActions();
						} catch (DBException ex) {
							// Reports the wrapped cause when one exists, so the user sees the
							// underlying error instead of the DBException wrapper.
							Exception cause = (ex.getCause() instanceof Exception) ? (Exception) ex.getCause() : ex;
							ExceptionHandler.handleException(cause);
							// Falls back to the last open connection. Without one it clears the
							// selection with index -1.
							if (this.lastConn != null) {
								SqlEditorMainPanel.this.dbSelector.setCurrentConnection(this.lastConn);
							} else
								SqlEditorMainPanel.this.dbSelector.getJComboBox().setSelectedIndex(-1);
						}
						View.updateToolbarActions(SqlEditorMainPanel.this.getToolbar());

						SqlLaunchOnOpen.OPEN_DEFAULT = true;
					} else if ((e.getStateChange() == ItemEvent.DESELECTED)
							&& (Connections.getInstance().isConnectionOpen((String) e.getItem())))
						this.lastConn = ((String) e.getItem());
					// Runs for every item event, selected or deselected. If isOracle is true for
					// the editor's connection, every tab is enabled. Otherwise only the explain,
					// autotrace, DBMS output and OWA output tabs are disabled, and Results and
					// Script Output keep their state.
					DefaultListModel model = SqlEditorMainPanel.this.customTab.getTabModel();
					for (int i = 0; i < model.getSize(); i++) {
						DefaultCustomTabPage tab = (DefaultCustomTabPage) model.get(i);
						if ((SqlEditorMainPanel.this._editor != null)
								&& (Connections.getInstance().isOracle(SqlEditorMainPanel.this._editor
										.getConnectionName()))) {
							tab.setEnabled(true);
						} else if ((tab.getUserObject() instanceof ExplainPlanPane)
								|| (tab.getUserObject() instanceof AutotracePane)
								|| (tab.getUserObject() instanceof DbmsOutputPane)
								|| (tab.getUserObject() instanceof OWAOutputPane))
							tab.setEnabled(false);
					}
				}
			});
		}

		this._lblSql = new JLabel();
		ResourceUtils.resLabel(this._lblSql, this.taSql, ConnectionArb.getString(ConnectionArb.ENTER_SQL_STATEMENT));
		this.taSql.setText("");
		// Replaces the editor's initial document. DL is attached later to whatever document is
		// current, and the "document" property listener moves it on each later replacement.
		this.taSql.setDocument(new BasicDocument("foo.plsql"));
		this.taSql.installPlugin(new LineHighlightPlugin());
		this._statusBar = new EditorStatusBar();
		this.taSql.installPlugin(this._statusBar);
		// The same gutter plugin is installed in the editor and shown as spSql's row header, so
		// the line numbers scroll with the text.
		this.taSql.installPlugin(this.sqlGutter);
		this.taSql.installPlugin(new BraceMatchingPlugin());
		this.spSql.setRowHeaderView(this.sqlGutter);
		this.sqlGutter.addGutterClickListener(this);
		createContextMenu();
		// The overview margin is an editor plugin and is also placed east of northPanel in
		// editorAndMargin.
		this.fileOverviewMargin = new FileOverviewMargin();
		this.taSql.installPlugin(this.fileOverviewMargin);
		this.northPanel.setLayout(new GridBagLayout());
		this.northPanel.add(this._lblSql, LBL_CONS);
		this.northPanel.add(this.spSql, PNL_CONS);
		this.northPanel.setPreferredSize(new Dimension(200, 200));

		// Create a panel for the SQL pane and the margins
		JPanel editorAndMargin = new JPanel(new BorderLayout());
		editorAndMargin.add(this.northPanel, BorderLayout.CENTER);
		editorAndMargin.add(this.fileOverviewMargin, BorderLayout.EAST);

		this.spMain.setLeftComponent(editorAndMargin);

		// The message area gets its own document and line gutter, separate from the SQL editor's.
		this.textPanelArea.setDocument(new BasicDocument("foo.txt"));
		LineGutterPlugin textGutter = new LineGutterPlugin();
		this.textPanelArea.installPlugin(textGutter);
		this.spTextPanelArea.setRowHeaderView(textGutter);

		// The table's row header is shown in a viewport sized to its maximum size, so row labels
		// stay fixed while the grid scrolls sideways.
		JTable rowHeader = this.tblResults.getRowHeader();
		this.viewRows.setView(rowHeader);
		this.viewRows.setPreferredSize(rowHeader.getMaximumSize());
		this.spResults.setRowHeader(this.viewRows);

		JLabel lblResults = new JLabel();
		ResourceUtils.resLabel(lblResults, this.tblResults, ConnectionArb.getString(ConnectionArb.RESULTS));
		this.southDataPanel.add(lblResults, LBL_CONS);
		this.southDataPanel.add(this.spResults, PNL_CONS);

		JLabel lblExplain = new JLabel();
		ResourceUtils.resLabel(lblExplain, this.southExplainPanel, ConnectionArb.getString(ConnectionArb.EXPLAIN));
		this.southPlanPanel.add(lblExplain, LBL_CONS);
		this.southPlanPanel.add(this.southExplainPanel, PNL_CONS);

		JLabel lblScript = new JLabel();
		ResourceUtils.resLabel(lblScript, this.southScriptRunnerPanel, "Script Results");

		JLabel lblDbms = new JLabel();
		ResourceUtils.resLabel(lblDbms, this.southDbmsOutputPane, "DBMS Output");

		JLabel lblOwa = new JLabel();
		ResourceUtils.resLabel(lblOwa, this.southOWAOutputPane, "OWA Output");

		this.southPlanPanel.add(lblScript, LBL_CONS);
		this.southPlanPanel.add(this.southScriptRunnerPanel, PNL_CONS);

		this.southPlanPanel.add(lblDbms, LBL_CONS);
		this.southPlanPanel.add(this.southDbmsOutputPane, DBS_CONS);

		this.southPlanPanel.add(lblOwa, LBL_CONS);
		this.southPlanPanel.add(this.southOWAOutputPane, OWA_CONS);

		JLabel lblResults2 = new JLabel();
		ResourceUtils.resLabel(lblResults2, this.textPanelArea, ConnectionArb.getString(ConnectionArb.RESULTS));
		this.southTextPanel.add(lblResults2, LBL_CONS);
		this.southTextPanel.add(this.spTextPanelArea, PNL_CONS);

		// showResultCard switches this stack between the "Data" grid and the "Text" message panel.
		this.southPane.setLayout(new CardLayout());
		this.southPane.add("Data", this.southDataPanel);
		this.southPane.add("Script", this.southPlanPanel);
		this.southPane.add("Explain", this.southPlanPanel);
		this.southPane.add("DbmsOutput", this.southTextPanel);
		this.southPane.add("OWAOutput", this.southTextPanel);
		this.southPane.add("Text", this.southTextPanel);

		// Tab order matters. Index 0 is Results, 1 Script Output, 2 Explain and 3 Autotrace.
		// setFocusForResultSet, scriptRunner, explainPlan and setFocusForAutotrace select tabs by
		// these numbers, so reordering the addTab calls breaks them.
		this.customTab = new CustomTabbedPane();
		this.customTab.addTab(RunArb.getIcon(RunArb.RUN_PROJECT_MENUITEM_ICON), "Results", this.southPane);
		this.customTab.addTab(SQLWorksheetArb.getIcon(SQLWorksheetArb.RUN_SCRIPT_ICON2), "Script Output", this.southScriptRunnerPanel);
		this.customTab.addTab(ConnectionArb.getIcon(ConnectionArb.EXPLAIN_SQL_ICON), "Explain", this.southExplainPanel);
		this.customTab.addTab(SQLWorksheetArb.getIcon(SQLWorksheetArb.AUTOTRACE_ICON), "Autotrace", this.southAutotracePanel);
		this.customTab.addTab(SQLWorksheetArb.getIcon(SQLWorksheetArb.DBMS_OUTPUT_TAB_ICON), "DBMS Output", this.southDbmsOutputPane);
		this.customTab.addTab(SQLWorksheetArb.getIcon(SQLWorksheetArb.OWA_OUTPUT_ICON), "OWA Output", this.southOWAOutputPane);

		this.spMain.setRightComponent(this.customTab);
		
		// Only insertions refresh the toolbar actions; removals and attribute changes do nothing
		// here.
		DocumentListener DL = new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				View.updateToolbarActions(SqlEditorMainPanel.this.toolBar);
			}

			public void removeUpdate(DocumentEvent e) {
			}

			public void changedUpdate(DocumentEvent e) {
			}
		};
		this.taSql.getDocument().addDocumentListener(DL);
		// When taSql gets a new document, for example from setNode, moves DL and the handler's
		// undo listener from the old one to the new one. Before addNotify the handler is null, and
		// addNotify registers it on whatever document is current then.
		this.taSql.addPropertyChangeListener("document", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent pce) {
				Document oldDoc = (Document) pce.getOldValue();
				if (oldDoc != null) {
					oldDoc.removeDocumentListener(DL);
					if (SqlEditorMainPanel.this._handler != null) {
						oldDoc.removeUndoableEditListener(SqlEditorMainPanel.this._handler);
					}
				}
				Document newDoc = (Document) pce.getNewValue();
				if (newDoc != null) {
					newDoc.addDocumentListener(DL);
					if (SqlEditorMainPanel.this._handler != null)
						newDoc.addUndoableEditListener(SqlEditorMainPanel.this._handler);
				}
			}
		});
		// The split starts with 150 pixels for the SQL editor above the tabs.
		this.spMain.revalidate();
		this.spMain.setDividerLocation(150);

		add(this.toolBar, "North");
		add(this.spMain, "Center");

		new RaptorDnD(this.taSql);
		// The grid loads unthreaded, on the caller's thread.
		this.tblResults.setTranslatedColNames(false);
		this.tblResults.setThreaded(false);
	}

	public JSplitPane getSplitPane() {
		return this.spMain;
	}

	/**
	 * Runs only when database insight is enabled. The CompletionInsight is built on a thread named
	 * "Init Insight", and its plugin is then installed on the event thread through invokeLater.
	 * Each call installs another plugin.
	 */
	public void invokeInsight() {

		if (DatabaseAddin.useDatabaseInsight()) {

			Runnable runner = new Runnable() {

				public void run() {

					Context ctx = SqlEditorMainPanel.this._editor.getContext();
					// Insight is created only when isOracle is true for the editor's connection;
					// otherwise the thread ends without installing anything.
					if (Connections.getInstance().isOracle(SqlEditorMainPanel.this._editor.getConnectionName())) {
						final CompletionInsight insight = new CompletionInsight(ctx,
								SqlEditorMainPanel.this._editor.getDatabase());
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								SqlEditorMainPanel.this.taSql.installPlugin(insight);
							}
						});
					}

				}
			};

			Thread t = new Thread(runner);
			t.setName("Init Insight");
			t.start();

		}

	}

	Toolbar getToolbar() {
		return this.toolBar;
	}

	/**
	 * Reflects only the most recent getSqlStatement call, not the current selection.
	 */
	public boolean isTextSelected() {
		return this._selectedText;
	}

	/**
	 * A selection wins over the whole text. With "select 1 from dual" fully typed and "select 1"
	 * highlighted, the result is "select 1" and _selectedText becomes true.
	 */
	public String getSqlStatement() {
		String selectedText = this.taSql.getSelectedText();
		String result = "";

		if (selectedText != null) {
			result = selectedText;
			this._selectedText = true;
		} else {
			result = this.taSql.getText();
			this._selectedText = false;
		}

		if (result == null)
			return result;

		return result;
	}

	/**
	 * Reads the buffer under its read lock, which finally releases even on the early return. For "
	 * \n", skipWhitespace false gives true (length 3) and true gives false.
	 */
	boolean hasText(boolean skipWhitespace) {
		boolean hasText = false;
		TextBuffer buf = ((BasicDocument) this.taSql.getDocument()).getTextBuffer();
		buf.readLock();
		try {
			int len = buf.getLength();
			if (!skipWhitespace) {
				hasText = len > 0;
			} else {
				for (int pos = 0; pos < len; pos++) {
					char c = buf.getChar(pos);
					if (!Character.isWhitespace(c)) {
						return true;
					}
				}
			}
		} finally {
			buf.readUnlock();
		}
		return hasText;
	}

	/**
	 * Drops every '\r' and keeps all other characters, so "a\r\nb" becomes "a\nb". A null input
	 * returns null.
	 */
	public String stripCarriageReturns(String sql) {
		if (sql == null) {
			return null;
		}
		StringBuffer result = new StringBuffer(sql.length());
		char[] chars = sql.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] != '\r') {
				result.append(chars[i]);
			}
		}
		return result.toString();
	}

	/**
	 * Does nothing when the editor has no database. Commit and rollback are left as they are, and
	 * cancel is always set disabled.
	 */
	public void updateToolBarActions() {
		if (this._editor.getDatabase() != null) {
			this.actExecute.setEnabled(true);
			this.actExplain.setEnabled(true);
			this.actAutotrace.setEnabled(true);
			this.actScript.setEnabled(true);
			this.actHistory.setEnabled(true);
			this.actRefresh.setEnabled(true);
			this.actClear.setEnabled(true);
			this.actCancel.setEnabled(false);
		}
	}

	/**
	 * Updates the actions before replacing the text; the insert then refreshes the toolbar again
	 * through DL.
	 */
	public void setSqlStatement(String sqlStmt) {
		updateToolBarActions();
		this.taSql.setText(sqlStmt);
	}

	/**
	 * isShowing is true only when the grid card is the visible one and the panel itself is on
	 * screen.
	 */
	public boolean canRefreshView() {
		return this.southDataPanel.isShowing();
	}

	public void refreshView() {
		// Results Grid.
		if (this.tblResults != null) {
			this.tblResults.refresh();
		}
	}

	void setSQLText(String txt) {
		setSqlStatement(txt);
	}

	String getSQLText() {
		return this.taSql.getText();
	}

	TextBuffer getSQLTextAsBuffer() {
		BasicDocument doc = (BasicDocument) this.taSql.getDocument();
		return doc.getTextBuffer();
	}

	public BasicEditorPane getSQLEditorPane() {
		return this.taSql;
	}

	public BasicEditorPane getScriptOutputArea() {
		return this.southScriptRunnerPanel.getScriptOutput();
	}

	/**
	 * A null ResultSet shows the update text instead of a grid. In that case a successful call
	 * needs a non-null text, because _setResultSetText compares it with string literals.
	 */
	public final void setResultSet(ResultSet rs, String text, boolean success, String sql) {
		_closeTableModel();
		if (rs == null)
			_setResultSetText(text, success);
		else {
			_setResultSetData(rs, sql);
		}
	}

	/**
	 * Index 0 is the Results tab.
	 */
	public final void setFocusForResultSet() {
		this.customTab.setSelectedIndex(0);
	}

	public final void setResultSet(ResultSet rs, String text, boolean success, String sql, ArrayList binds) {
		_closeTableModel();
		if (rs == null)
			_setResultSetText(text, success);
		else {
			_setResultSetData(rs, sql, binds);
		}
	}

	/**
	 * Unlike setResultSet, this always builds the grid and ignores text and success. The line and
	 * col values go through to the table's setQuery.
	 */
	public final void setQueryResultSet(ResultSet rs, String text, boolean success, String sql, HashMap binds,
			int line, int col) {
		_closeTableModel();
		_setQueryResultSetData(rs, sql, binds, line, col);
	}

	public final void setQueryResultSet(ResultSet rs, String text, boolean success, String sql, HashMap binds) {
		_closeTableModel();
		_setQueryResultSetData(rs, sql, binds);
	}

	public final void setResultSet(ResultSet rs, String text, boolean success, String sql, HashMap binds) {
		_closeTableModel();
		if (rs == null)
			_setResultSetText(text, success);
		else {
			_setResultSetData(rs, sql, binds);
		}
	}

	/**
	 * The assert is checked only when assertions are enabled; otherwise a null ResultSet reaches
	 * setQuery.
	 */
	private final void _setResultSetData(ResultSet rs, String sql) {
		showResultCard(RESULT_PANEL_DATA);
		assert (rs != null) : "(null) ResultSet passed to _setResultSetData";
		this.tblResults.setQuery(this._editor.getConnection(), rs, sql);
	}

	private final void _setResultSetData(ResultSet rs, String sql, ArrayList binds) {
		showResultCard(RESULT_PANEL_DATA);
		assert (rs != null) : "(null) ResultSet passed to _setResultSetData";
		this.tblResults.setQuery(this._editor.getConnection(), rs, sql, binds);
	}

	private final void _setQueryResultSetData(ResultSet rs, String sql, HashMap binds) {
		showResultCard(RESULT_PANEL_DATA);
		this.tblResults.setQuery(this._editor.getConnection(), rs, sql, binds);
	}

	private final void _setQueryResultSetData(ResultSet rs, String sql, HashMap binds, int line, int col) {
		showResultCard(RESULT_PANEL_DATA);
		this.tblResults.setQuery(this._editor.getConnection(), rs, sql, binds, line, col);
	}

	private final void _setResultSetData(ResultSet rs, String sql, HashMap binds) {
		showResultCard(RESULT_PANEL_DATA);
		assert (rs != null) : "(null) ResultSet passed to _setResultSetData";
		this.tblResults.setQuery(this._editor.getConnection(), rs, sql, binds);
	}

	/**
	 * Shows the grid (RESULT_PANEL_DATA) or the message (RESULT_PANEL_TEXT) in the Results tab.
	 */
	private void showResultCard(final String card) {
		// Deferred with invokeLater, so it can be called from a worker thread. The card changes
		// after the caller returns.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				((CardLayout) SqlEditorMainPanel.this.southPane.getLayout()).show(SqlEditorMainPanel.this.southPane, card);
			}
		});
	}

	private void _closeTableModel() {
		this.tblResults.closeModel();
	}

	/**
	 * On success the count text becomes a message: "0" or "-1" gives the completed message, "1"
	 * the one-row message, and anything else, such as "5", the formatted rows-affected message. On
	 * failure the text is shown as given.
	 */
	private final void _setResultSetText(String text, boolean fSuccess) {
		showResultCard(RESULT_PANEL_TEXT);
		if (fSuccess) {
			String results;
			if ((text.equals("0")) || (text.equals("-1"))) {
				results = ConnectionArb.getString(ConnectionArb.CMD_COMPLETED);
			} else if (text.equals("1")) {
				results = ConnectionArb.getString(ConnectionArb.ONE_ROW_AFFECTED);
			} else {
				results = ConnectionArb.format(ConnectionArb.ROWS_AFFECTED, text);
			}
			final String newResults = results;

			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// The area is made editable only around setText and is read-only again
					// afterwards.
					SqlEditorMainPanel.this.textPanelArea.setEditable(true);
					SqlEditorMainPanel.this.textPanelArea.setText(newResults);
					SqlEditorMainPanel.this.textPanelArea.setEditable(false);
				}
			});
		} else {

			final String newText = text;

			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					SqlEditorMainPanel.this.textPanelArea.setEditable(true);
					SqlEditorMainPanel.this.textPanelArea.setText(newText);
					SqlEditorMainPanel.this.textPanelArea.setEditable(false);
				}
			});

		}
	}

	/**
	 * Hands the statement to the explain pane and selects tab 2, Explain.
	 */
	public final void explainPlan(String strStmt) {
		this.southExplainPanel.setStatement(strStmt);
		this.customTab.setSelectedIndex(2);
	}

	public final void setFocusForAutotrace() {
		this.customTab.setSelectedIndex(3);
	}

	/**
	 * The script context gets its output area and editor before setStatement runs. The editor
	 * context is stored under "sqldev.editor.context" for the run. Tab 1, Script Output, is then
	 * selected.
	 */
	public final void scriptRunner(String strStmt) {
		this.southScriptRunnerPanel.getScriptRunnerContext().setOutputComponenet(getScriptOutputArea());
		this.southScriptRunnerPanel.getScriptRunnerContext().setEditorComponenet(this.taSql);

		ScriptRunnerContext scriptRunnerContext = this.southScriptRunnerPanel.getScriptRunnerContext();
		SqlEditor editor = this._editor;
		scriptRunnerContext.putProperty("sqldev.editor.context", this._editor.getContext());

		this.southScriptRunnerPanel.setStatement(strStmt);
		this.customTab.setSelectedIndex(1);
	}

	/**
	 * Every press or release focuses the clicked component. The context menu appears only on the
	 * popup trigger, and only if the editor returns a context for the event.
	 */
	private void _tryContextMenu(MouseEvent e) {
		Component c = e.getComponent();
		c.requestFocus();
		if (e.isPopupTrigger()) {

			Context ctx = this._editor.getContext(e);
			if (ctx != null) {
				this._editor.getContextMenu().show(ctx);
			}

		}
	}

	/**
	 * Reads the selector, which is null on a panel built without an editor.
	 */
	public String getConnectionName() {
		return this.dbSelector.getCurrentConnectionName();
	}

	public SqlEditor getEditor() {
		return this._editor;
	}

	/**
	 * Gives the connection to the four lower panes, then sets the selector to the editor's current
	 * connection name.
	 */
	public void setConnections(Connection conn) {
		this.southExplainPanel.setConnection(conn);
		this.southScriptRunnerPanel.setConnection(conn);
		this.southDbmsOutputPane.setConnection(conn);
		this.southOWAOutputPane.setConnection(conn);
		this.dbSelector.setCurrentConnection(this._editor.getDb().getConnectionName());
	}

	/**
	 * A SqlNode saves in place. A SqlEditorNode without a SqlNode, or one marked temporary, asks
	 * for a name, and any other node type also asks. prompt true always opens the chooser, as a
	 * save-as.
	 */
	public void saveView(boolean prompt) {

		int saveState = 0;

		boolean askForName = true;
		if ((Object) this._node instanceof SqlNode) {
			askForName = false;
		} else if (this._node instanceof SqlEditorNode) {
			SqlEditorNode sen = (SqlEditorNode) this._node;
			askForName = (sen.getSqlNode() == null) || (sen.isTempFile());
		}

		if ((prompt) || (askForName)) {
			// The first chooser starts at the default path from setLastUrl.
			if (this._lastUrl == null)
				setLastUrl();

			URLChooser saveDialog = DialogUtil.newURLChooser(this._editor.getContext(), this._lastUrl);
			saveDialog.clearChooseableURLFilters();
			saveDialog.addChooseableURLFilter(PlsNode.PLS_FILTER);
			saveDialog.addChooseableURLFilter(PlsNode.PLB_FILTER);
			saveDialog.addChooseableURLFilter(URLChooser.ALL_FILES_FILTER);
			// The SQL filter is the preselected one; the PLS, PLB and all-files filters are
			// offered besides it.
			saveDialog.setURLFilter(SqlNode.SQL_FILTER);

			saveState = saveDialog.showSaveDialog(this);

			// Any result other than 0 leaves without saving.
			if (saveState == 0) {

				URL url = saveDialog.getSelectedURL();

				// A suffix is added only when the chosen name has none. With "report" and the PLS
				// filter it becomes "report.pls"; with the all-files filter no suffix is added.
				if (!ModelUtil.hasLength(URLFileSystem.getSuffix(url))) {

					if (saveDialog.getSelectedFilter() == PlsNode.PLS_FILTER) {
						url = URLFileSystem.convertSuffix(url, "", ".pls");
					} else if (saveDialog.getSelectedFilter() == PlsNode.PLB_FILTER) {
						url = URLFileSystem.convertSuffix(url, "", ".plb");
					} else if (saveDialog.getSelectedFilter() == SqlNode.SQL_FILTER) {
						url = URLFileSystem.convertSuffix(url, "", ".sql");
					}
				}

				// An existing file is only written when the confirm dialog returns YES.
				if (URLFileSystem.exists(url)) {

					switch (MessageDialog.confirmOrCancel(Ide.getMainWindow(), "File exists, overwrite? ",
							URLFileSystem.getPlatformPathName(url))) {
					case MessageDialog.YES:
						saveImpl(url);
						this._editor.getContext().getNode().notifyObservers(this._editor.getContext().getNode(),
								new UpdateMessage(UpdateMessage.OBJECT_RENAMED, this));
						break;
					default:
						return;
					}
				} else {
					saveImpl(url);
					this._editor.getContext().getNode().notifyObservers(this._editor.getContext().getNode(),
							new UpdateMessage(UpdateMessage.OBJECT_RENAMED, this));
				}

				// The next chooser starts at the file just saved, and the file is added to the
				// open history.
				FileOpenHistory.getInstance().updateFileHistory(url);
				this._lastUrl = url;
			}
		} else {
			// Saves in place. The editor is marked clean only if save succeeds, and the MD5 of the
			// current text is recorded afterwards.
			try {
				this._node.save();
				this._editor.markDirty(false);
			} catch (IOException e) {
				e.printStackTrace();
				ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e);
				return;
			}
			this._editor.setMD5(this.taSql.getText());
		}
	}

	/**
	 * Writes the file first. If writing fails, the node is not re-pointed and stays dirty.
	 * Otherwise a SqlNode takes the new URL, and a SqlEditorNode gets a new SqlNode or has its
	 * existing one re-pointed. Any node that is not a SqlNode is cast to SqlEditorNode.
	 */
	private void saveImpl(URL url) {
		if (!writeFile(url, getSQLTextAsBuffer()))
			return;
		if ((Object) this._node instanceof SqlNode) {
			SqlNode sqlNode = (SqlNode) (Object) this._node;
			sqlNode.setURL(url);
		} else {
			SqlEditorNode sen = (SqlEditorNode) this._node;
			SqlNode sqlNode = sen.getSqlNode();
			if (sqlNode == null) {
				sqlNode = new SqlNode(url);
				sen.setSqlNode(sqlNode);
				// from now on the worksheet edits the file's buffer, as one opened on a file does,
				// so the next save writes what it shows
				this._node = null;
				// _node was cleared just before, so setNode sees a change, has no old buffer to
				// release, and acquires the new SqlNode's buffer.
				setNode(sen);
			} else {
				sqlNode.setURL(url);
			}
			// The node is no longer temporary, so a later saveView without prompt saves in place.
			sen.setTempFile(false);
		}
		// Clears the dirty flag and records the MD5 of the saved text.
		this._editor.markDirty(false);
		this._editor.setMD5(this.taSql.getText());
	}

	/**
	 * Uses the DEFAULTPATH setting, or "sql" under the user's home when it is unset. A
	 * MalformedURLException leaves _lastUrl unchanged, possibly null.
	 */
	private void setLastUrl() {
		try {
			File f;
			if (DBConfig.getInstance().getString("DEFAULTPATH") == null)
				f = new File(System.getProperty("user.home") + "/sql");
			else
				f = new File(DBConfig.getInstance().getString("DEFAULTPATH"));
			URL home = f.toURL();

			this._lastUrl = home;
		} catch (MalformedURLException e) {
		}
	}

	/**
	 * May still return null if setLastUrl could not build a URL.
	 */
	public URL getLastUrl() {
		if (this._lastUrl == null)
			setLastUrl();
		return this._lastUrl;
	}

	/**
	 * Writes the buffer in the IDE encoding. An IOException shows a dialog and returns false. The
	 * writer and then the stream are closed, and close failures are ignored.
	 */
	private static boolean writeFile(URL url, TextBuffer buf) {
		OutputStream os = null;
		Writer w = null;
		try {
			os = URLFileSystem.openOutputStream(url);
			w = new OutputStreamWriter(new BufferedOutputStream(os), IdeUtil.getIdeEncoding());
			buf.write(w, false);
			w.flush();
		} catch (IOException ex) {
			MessageDialog.information(Ide.getMainWindow(), "Could Not Create File",
					URLFileSystem.getPlatformPathName(url), null);
			System.err.println(ex);
			return false;
		} finally {
			if (w != null)
				try {
					w.close();
				} catch (Exception ex) {
				}
			if (os != null)
				try {
					os.close();
				} catch (Exception ex) {
				}
		}
		return true;
	}

	/**
	 * Writes the string to the file's path in the IDE encoding. It returns false after a dialog
	 * when writing fails and true otherwise.
	 */
	public static boolean writeFile(File file, String dataString) {
		OutputStream fout = null;
		try {
			String encoding = IdeUtil.getIdeEncoding();
			fout = new FileOutputStream(file.getPath());
			OutputStream bout = new BufferedOutputStream(fout);
			OutputStreamWriter out = new OutputStreamWriter(bout, encoding);
			out.write(dataString);
			out.flush();
			out.close();
		} catch (IOException e) {
			MessageDialog.information(Ide.getMainWindow(), "Could Not Create File", file.toString(), null);
			System.err.println(e);
			return false;
		} finally {
			if (fout != null)
				try {
					fout.close();
				} catch (IOException ex) {
				}
		}
		return true;
	}

	/**
	 * Prints the whole SQL text, not just the selection.
	 */
	public void printView() {
		Utility.printText(SQLWorksheetArb.getString(SQLWorksheetArb.PRINT_DESCRIPTION), this.taSql.getText());
	}

	/**
	 * Offers the same filters as saveView, with SQL preselected. An approved choice, result 0, is
	 * passed to openFile.
	 */
	public void openWsFile() {
		int openState = 0;
		if (this._lastUrl == null) {
			setLastUrl();
		}

		URLChooser openDialog = DialogUtil.newURLChooser(this._lastUrl);
		openDialog.clearChooseableURLFilters();
		openDialog.addChooseableURLFilter(PlsNode.PLS_FILTER);
		openDialog.addChooseableURLFilter(PlsNode.PLB_FILTER);
		openDialog.addChooseableURLFilter(URLChooser.ALL_FILES_FILTER);
		openDialog.setURLFilter(SqlNode.SQL_FILTER);

		openState = openDialog.showOpenDialog(this);

		if (openState == 0)
			openFile(openDialog.getSelectedURL());
	}

	/**
	 * Holds the buffer's write lock while the text is cleared and the file is read in, and
	 * releases it in finally. _lastUrl is set before reading, so it changes even when the read
	 * fails.
	 */
	public void openFile(URL filename) {
		BasicDocument doc = (BasicDocument) this.taSql.getDocument();
		TextBuffer buffer = doc.getTextBuffer();
		buffer.writeLock();
		this._lastUrl = filename;
		Reader reader = null;
		try {
			String encoding = IdeUtil.getIdeEncoding();

			// Clears the editor first so the file's text replaces what was there.
			this.taSql.setText("");
			reader = URLFileSystem.createReader(filename, encoding);
			buffer.read(reader);

			if ((Object) this._node instanceof SqlNode) {
				SqlNode sqlNode = (SqlNode) (Object) this._node;
				sqlNode.setURL(filename);
			} else {
				SqlEditorNode sen = (SqlEditorNode) this._node;
				SqlNode sqlNode = sen.getSqlNode();
				if (sqlNode == null) {
					sqlNode = new SqlNode(filename);
					sen.setSqlNode(sqlNode);
					// from now on the worksheet edits the file's buffer, so Save writes what it shows
					this._node = null;
					setNode(sen);
				} else {
					sqlNode.setURL(filename);
				}
				sen.setTempFile(false);
			}
			this._editor.markDirty(false);
			// The caret ends at the end of the loaded text, and the toolbar actions are refreshed.
			this.taSql.setCaretPosition(this.taSql.getText().length());
			View.updateToolbarActions(this.toolBar);
		} catch (IOException io) {
			MessageDialog.information(Ide.getMainWindow(), "Could not Read File",
					URLFileSystem.getPlatformPathName(filename), null);
			this.logger.log(Level.SEVERE, "openFile", io);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ex) {
				}
			}
			buffer.writeUnlock();
		}
		// Runs whether the read succeeded or not.
		this._editor.updateVisibleActions();
	}

	/**
	 * Caches the first icon loaded. Later calls return that icon whatever string they pass, and a
	 * missing resource leaves the cache empty so the next call tries again.
	 */
	public Icon getIcon(String iconString) {
		if (this.bookMark == null) {
			URL url = getClass().getResource(iconString);
			if (url != null) {
				this.bookMark = new ImageIcon(url);
			}
		}
		return this.bookMark;
	}

	/**
	 * Stores the clicked line and sets columnListenerPanel before any popup, so the bookmark item
	 * acts on this line. The popup opens only if either of the two tested modifier bits is set.
	 */
	public void lineClicked(Gutter gutter, int i, MouseEvent e) {
		this.gutterLineNo = i;
		this.columnListenerPanel = this;
		LineGutterPlugin thisGutter = (LineGutterPlugin) e.getSource();
		int nModifier = e.getModifiers();
		if (((nModifier & 0x8) != 0) || ((nModifier & 0x4) != 0)) {
			this._gridCtxMenu.show(thisGutter, e.getX(), e.getY());
		}
	}

	public DBConnectionComboBox getDbSelector() {
		return this.dbSelector;
	}

	/**
	 * Builds the gutter popup once with a bookmark item and a line-number item. _gridCtxMenu ends
	 * up as gutterOptions, so lineClicked shows the menu that holds the two items directly.
	 */
	private void createContextMenu() {
		if (this._gridCtxMenu == null) {

			this._gridCtxMenu = new JPopupMenu("Context Menu");
			JMenuItem bmrk = new JMenuItem("Toggle BookMarks");
			JMenuItem lnum = new JMenuItem("Toggle Line Numbers");

			JPopupMenu gutterOptions = new JPopupMenu("Gutter Menu");
			// Toggles a bookmark on gutterLineNo. If marksList already has a mark on that line, it
			// removes it from the column and the list. Otherwise it adds a gutter mark and an
			// overview margin mark for the line.
			bmrk.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					SqlEditorMainPanel.this.logger.info("BookMark");

					// The BookMarks column is created on first use, with columnListenerPanel as
					// its listener.
					GutterColumn column1 = SqlEditorMainPanel.this.sqlGutter.lookupGutterColumn("BookMarks");
					if (column1 == null) {
						column1 = SqlEditorMainPanel.this.sqlGutter.createGutterColumn("BookMarks",
								SqlEditorMainPanel.this.columnListenerPanel);
					}
					// The list and the icon are set up together on the first toggle.
					if (SqlEditorMainPanel.this.marksList == null) {
						SqlEditorMainPanel.this.marksList = new ArrayList();
						SqlEditorMainPanel.this.bookMark = SqlEditorMainPanel.this
								.getIcon(SQLWorksheetArb.getString(SQLWorksheetArb.BOOKMARK_ICON));
					}
					if (SqlEditorMainPanel.this.marginMarkList == null) {
						SqlEditorMainPanel.this.marginMarkList = new ArrayList();
					}
					boolean markFound = false;
					Iterator marksIterator = SqlEditorMainPanel.this.marksList.iterator();
					int clickedLine = SqlEditorMainPanel.this.gutterLineNo;
					while (marksIterator.hasNext()) {
						GutterMark mark = (GutterMark) marksIterator.next();
						if (mark.getLine() == clickedLine) {
							mark.getGutterColumn().removeGutterMark(mark);
							marksIterator.remove();
							markFound = true;
							break;
						}
					}
					if (!markFound) {
						GutterMark newMark = null;
						EditorProperties properties = EditorProperties.getProperties();
						HighlightRegistry hregistry = properties.getHighlightRegistry();
						// The style is recreated for each new mark, black on light cyan, and
						// registered as the "sqlbookmark" margin color before the mark uses it.
						SqlEditorMainPanel.bookMarkHighlightStyle = hregistry.createStyle("Bookmark", "BookMark", 20,
								Color.black, new Color(153, 255, 255));
						FileOverviewMargin.setMarkColor("sqlbookmark", SqlEditorMainPanel.bookMarkHighlightStyle);
						SqlEditorMainPanel.this.marksList.add(column1.addGutterMark(clickedLine,
								SqlEditorMainPanel.this.bookMark, SqlEditorMainPanel.bookMarkHighlightStyle, 1, 1));

						SqlEditorMarginMark marginMark = new SqlEditorMarginMark(clickedLine, clickedLine,
								"BookMark: Line " + clickedLine);

						SqlEditorMainPanel.this.fileOverviewMargin.addMark("sqlbookmark", clickedLine, marginMark);

						if (newMark != null) {
							SqlEditorMainPanel.this.marksList.add(newMark);
						}
					}
				}
			});

			// Flips the "show-line-numbers" property in the EditorProperties returned by
			// getProperties; the gutter reads the setting from there.
			lnum.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					EditorProperties properties = EditorProperties.getProperties();
					boolean showLineNumbers = !properties.getBooleanProperty("show-line-numbers");
					properties.putBooleanProperty("show-line-numbers", showLineNumbers);
				}

			});
			gutterOptions.add(bmrk);
			gutterOptions.add(lnum);
			this._gridCtxMenu.add(gutterOptions);

			// A press on the panel itself with either modifier bit set opens the gutter popup,
			// placed relative to sqlGutter.
			addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					int nModifier = e.getModifiers();
					if (((nModifier & 0x8) != 0) || ((nModifier & 0x4) != 0)) {
						SqlEditorMainPanel.this._gridCtxMenu.show(SqlEditorMainPanel.this.sqlGutter, e.getX(),
								e.getY());
					}
				}
			});
			this._gridCtxMenu = gutterOptions;
		}
	}

	/**
	 * Nothing to update here: marksList holds the mark objects, and each mark reports its own
	 * line.
	 */
	public void markMoved(GutterMark gutterMark, int i, int j) {
	}

	/**
	 * Keeps marksList in step when the column removes a mark; a mark not in the list is ignored.
	 */
	public void markRemoved(GutterMark gutterMark, int i) {
		int existingIndex = this.marksList.indexOf(gutterMark);
		if (existingIndex != -1)
			this.marksList.remove(existingIndex);
	}

	/**
	 * Clicking a bookmark icon removes it. remove(Object) does nothing for a mark already gone, so
	 * it does not matter whether markRemoved dropped it first.
	 */
	public void markClicked(GutterMark gutterMark, int i, MouseEvent mouseEvent) {
		gutterMark.getGutterColumn().removeGutterMark(gutterMark);
		this.marksList.remove(gutterMark);
	}

	public String getMarkToolTip(GutterMark gutterMark, MouseEvent mouseEvent) {
		return null;
	}

	/**
	 * Passing the current node again does nothing. Otherwise the old node's buffer is released
	 * before the new one is acquired.
	 */
	void setNode(Node node) {
		if (node != this._node) {
			SqlNode sNode = getSqlNode(this._node);
			if (sNode != null) {
				sNode.releaseTextBuffer();
			}

			this._node = node;
			sNode = getSqlNode(this._node);

			// Each acquireTextBuffer here is paired with the releaseTextBuffer above on the next
			// node change; dispose passes null so the last buffer is released. A null node, or a
			// worksheet of no file yet, leaves the current document in place.
			if (sNode != null) {
				TextBuffer buffer = sNode.acquireTextBuffer();
				BasicDocument doc = new BasicDocument("foo.sql", buffer);
				this.taSql.setDocument(doc);
			}
		}
	}

	/**
	 * Resolves the SqlNode behind a node: the node itself, a SqlEditorNode's SqlNode, or null for
	 * null and other types.
	 */
	private SqlNode getSqlNode(Node node) {
		if ((Object) node instanceof SqlNode) {
			return (SqlNode) (Object) node;
		} else if (node instanceof SqlEditorNode) {
			return ((SqlEditorNode) node).getSqlNode();
		}
		return null;
	}

	/**
	 * Adds itself as focus listener to the panel and every descendant present at construction.
	 * cleanup removes it from the same tree.
	 */
	private final class FocusHelper implements FocusListener {
		private FocusHelper(Document doc) {
			addFocusListenerRecurse(SqlEditorMainPanel.this);
		}

		private void addFocusListenerRecurse(Component component) {
			if ((component instanceof Container)) {
				Component[] children = ((Container) component).getComponents();

				for (int i = 0; i < children.length; i++) {
					addFocusListenerRecurse(children[i]);
				}
			}

			component.addFocusListener(this);
		}

		private void cleanup() {
			removeFocusListenerRecurse(SqlEditorMainPanel.this);
		}

		private void removeFocusListenerRecurse(Component component) {
			if ((component instanceof Container)) {
				Component[] children = ((Container) component).getComponents();

				for (int i = 0; i < children.length; i++) {
					removeFocusListenerRecurse(children[i]);
				}
			}

			component.removeFocusListener(this);
		}

		/**
		 * Records whichever component gained focus as the editor's focused component.
		 */
		public void focusGained(FocusEvent event) {

			SqlEditorMainPanel.this._editor.setFocusedComponent((Component) event.getSource());
			SqlEditorMainPanel.this._editor.getFocusedComponent();
		}

		public void focusLost(FocusEvent event) {
		}
	}

	/**
	 * One instance serves as taSql's popup manager, key listener and document undo listener, and
	 * as mouse listener on the results table and its header.
	 */
	private class SqlEditorHandler implements PopupManager, KeyListener, MouseListener, UndoableEditListener {
		public void showPopup(BasicEditorPane editor, MouseEvent event) {
			ContextMenu contextMenu = SqlEditorMainPanel.this._editor.getContextMenu();

			if (contextMenu != null) {
				contextMenu.show(SqlEditorMainPanel.this._editor.getContext(event));
			}
		}

		public void hidePopup(BasicEditorPane editor) {
		}

		/**
		 * Every typed key refreshes the toolbar. Ctrl+Enter runs the global execute action and
		 * shows any exception in a dialog.
		 */
		public void keyTyped(KeyEvent e) {
			View.updateToolbarActions(SqlEditorMainPanel.this.toolBar);

			String sql;
			if ((e.getKeyChar() == '\n') && (e.isControlDown())) {
				IdeAction action = IdeAction.find(SqlEditorController.EXECUTE_SQL_CMD_ID);
				if (action != null) {
					try {
						action.performAction();
					} catch (Exception ex) {
						ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex);
					}
				}
			} else if ((e.isControlDown()) && (e.isShiftDown()) && (Character.isDigit(e.getKeyChar()))) {
				// Ctrl+Shift+digit loads a history entry. For Ctrl+Shift+3 this calls getSqlAt(3,
				// true), replaces the editor text and puts the caret at offset 0.
				sql = SqlEditorHistory.getInstance().getSqlAt(Integer.parseInt(Character.toString(e.getKeyChar())),
						true);
				SqlEditorMainPanel.this.taSql.setText(sql);
				SqlEditorMainPanel.this.taSql.setCaretPositionCenter(0);
			}
		}

		public void keyPressed(KeyEvent e) {
		}

		public void keyReleased(KeyEvent e) {
		}

		public void mouseClicked(MouseEvent e) {
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}

		public void mousePressed(MouseEvent e) {
			Context ctx = SqlEditorMainPanel.this._editor.getContext(e);
			Object obj = ctx.getEvent().getSource();

			if (!obj.getClass().toString().equals("oracle.javatools.editor.gutter.LineGutterPlugin")) {
				SqlEditorMainPanel.this._tryContextMenu(e);
			}
		}

		/**
		 * Popup triggers arrive on press on some platforms and on release on others, so both mouse
		 * handlers try the menu.
		 */
		public void mouseReleased(MouseEvent e) {
			SqlEditorMainPanel.this._tryContextMenu(e);
		}

		/**
		 * Wraps each document edit in a command run through the CommandProcessor with the editor's
		 * context, so the IDE tracks it for undo.
		 */
		public void undoableEditHappened(UndoableEditEvent event) {
			UndoableEdit edit = event.getEdit();
			SqlEditorUndoWrapper command = new SqlEditorUndoWrapper(edit);
			CommandProcessor processor = CommandProcessor.getInstance();
			command.setContext(SqlEditorMainPanel.this._editor.getContext());
			try {
				// A failing invoke is ignored, and the edit is then not tracked by the IDE.
				processor.invoke(command);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The persisted table settings are those of the explain pane only.
	 */
	public NiceTablePersistentSettings getPersistentSettings() {
		return this.southExplainPanel.getPersistentSettings();
	}

	public void setPersistentSettings(NiceTablePersistentSettings settings) {
		this.southExplainPanel.setPersistentSettings(settings);
	}

	public ResultSetTable getResultSetTable() {
		return this.tblResults;
	}

	public JComponent getActivePanel() {
		return (JComponent) this.customTab.getActivePanel();
	}

	public CustomTabbedPane getCustomTabbedPanel() {
		return this.customTab;
	}

	/**
	 * Converts nanoseconds to seconds with up to eight decimals. For example, 1500000000 gives
	 * "1.5 seconds", and zero or negative time gives "0 seconds". It also hides the progress bar.
	 */
	public void updateTimer(long time) {
		if (this.timerLabel != null) {
			float sec = 0.0F;
			if (time > 0L) {
				sec = Float.parseFloat(time + "") / 1.0E9F;
			}
			Object[] args = { new Float(sec) };
			String s = MessageFormat.format("{0,number,#.########} seconds", args);
			this.timerLabel.setText(" " + s);
			this.timerLabel.repaint();
			toggleProgress(Boolean.valueOf(false));
		}
	}

	/**
	 * The Boolean is unboxed, so it must not be null.
	 */
	public void toggleProgress(Boolean state) {
		this.progressBar.setVisible(state.booleanValue());
	}

	public boolean isProgressVisible() {
		return this.progressBar.isVisible();
	}

	/**
	 * Clears the elapsed time; the progress bar is left as it is.
	 */
	public void refreshTimer() {
		if (this.timerLabel != null) {
			this.timerLabel.setBorder(null);
			this.timerLabel.setText("");
			this.timerLabel.repaint();
		}
	}

	public EditorStatusBar getStatusBar() {
		return this._statusBar;
	}

	/**
	 * Changes the text of whichever label _lblSql currently points to.
	 */
	public void setEditorHeaderLabelStr(String str) {
		this._lblSql.setText(str);
		this._lblSql.updateUI();
	}

	/**
	 * Only the field changes. The label already in northPanel stays in place, and later
	 * setEditorHeaderLabelStr calls update the new label instead.
	 */
	public void setEditorHeaderLabel(JLabel label) {
		this._lblSql = label;
		this._lblSql.updateUI();
	}

	/**
	 * Returns northPanel, which holds the header label and the SQL scroll pane; the overview
	 * margin sits outside it.
	 */
	public JPanel getEditorHeader() {
		return this.northPanel;
	}
}
