/*
 * Shows compiler messages as a sortable table with an icon, description, file, line and project
 * column. A tree and a text area can be shown instead, and all three take turns in one scroll
 * pane. Messages passed to logMsg are queued and drained in batches on the Swing event thread into
 * addMsg. addMsg builds the table model from the first shown row, then records each message in
 * wrapper maps keyed by file URL. The warning toggle and the text pattern move rows between the
 * model and hiddenRowData, and restore any hidden row that passes again. When a code editor shows
 * a file that has messages, offset marks are placed in its buffer so that activating a row lands
 * on the line's current position. The page observes each such node so it can drop or rebuild the
 * marks when the node is reloaded or closed.
 */
package oracle.jdeveloper.compiler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import oracle.bali.ewt.graphics.ImageUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.CodeNavigationPoint;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.controls.MenuToolButton;
import oracle.ide.controls.ToggleToolButton;
import oracle.ide.controls.Toolbar;
import oracle.ide.controls.WaitCursor;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.layout.ViewId;
import oracle.ide.log.AbstractLogPage;
import oracle.ide.log.LogManager;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Observer;
import oracle.ide.model.Project;
import oracle.ide.model.TextNode;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.Workspace;
import oracle.ide.navigation.DefaultNavigationPoint;
import oracle.ide.navigation.EditorNavigationPoint;
import oracle.ide.navigation.NavigationManager;
import oracle.ide.navigation.NavigationPoint;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.resource.IdeArb;
import oracle.ide.resource.LogArb;
import oracle.ide.util.AccessibleUtils;
import oracle.ide.util.Assert;
import oracle.ide.util.BitField;
import oracle.ide.util.IdeUtil;
import oracle.ide.view.ActiveViewEvent;
import oracle.ide.view.ActiveViewListener;
import oracle.ide.view.View;
import oracle.javatools.buffer.LineMap;
import oracle.javatools.buffer.OffsetMark;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.controls.nicetable.DefaultNiceTableModel;
import oracle.javatools.controls.nicetable.NiceTable;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.resource.CommonIcons;
import oracle.javatools.resource.CommonIconsUtils;

public class ProblemsPage
extends AbstractLogPage
implements Observer, ActiveViewListener {
    /**
     * Counter read and incremented by each flag initializer in declaration order, giving
     * HIDE_COPY_MENU 1, HIDE_SAVE_AS_MENU 2, HIDE_GOTO_SOURCE_MENU 4 and HIDE_FIX_SOURCE_MENU 8,
     * so HIDE_ALL_MENUS is 15. Moving these lines changes the bit values.
     */
    private static int _shift = 0;
    public static int HIDE_NO_MENUS       = 0;
    public static int HIDE_COPY_MENU      = 1 << _shift++;
    public static int HIDE_SAVE_AS_MENU   = 1 << _shift++;
    public static int HIDE_GOTO_SOURCE_MENU = 1 << _shift++;
    public static int HIDE_FIX_SOURCE_MENU= 1 << _shift++;
    public static int HIDE_ALL_MENUS      = HIDE_COPY_MENU |
    HIDE_SAVE_AS_MENU |
    HIDE_GOTO_SOURCE_MENU |
    HIDE_FIX_SOURCE_MENU;

    /**
     * Looked up by name, so every page uses the same command id for go-to-source, and the context
     * menu and the controller agree on it.
     */
    protected static final int
            GOTO_SOURCE_CMD_ID = Ide.findOrCreateCmdID("GOTO_SOURCE_CMD_ID");

    protected static final int
            FIX_SOURCE_CMD_ID = Ide.findOrCreateCmdID("FIX_SOURCE_CMD_ID");

    /**
     * Static, so the folder last saved to is offered again by the save dialog of any page.
     */
    private static URL _lastSaveToFileURL = null;

    /**
     * Attached to the table in the constructor; on Enter it opens the source of the selected row.
     */
    protected KeyAdapter keyAdapter =
            new DefaultKeyAdapter();

    private Controller _controller;
    private JMenuItem _copyMenu;
    private JMenuItem _saveAsMenu;
    private JMenuItem _gotoSourceMenu;
    private JMenuItem _fixSourceMenu;
    private boolean _popupMenuItemsInitialized;
    /**
     * Built with no model; setModel or DefaultModelBuilder supplies one later. Each node's text
     * comes from treeNodeToString, so a subclass can change how nodes read.
     */
    private JTree     tree     = new JTree((TreeModel)null) {
        public String convertValueToText(Object value, boolean selected,
                                         boolean expanded, boolean leaf,
                                         int row, boolean hasFocus) {
            return ProblemsPage.this.treeNodeToString(value);
        }
    };
    private JTextArea textArea = new JTextArea();

    /**
     * Model column indexes. The TYPE_COL cell holds the IdeLog.Message itself, which the table
     * turns into an icon and every handler reads back to reach the message.
     */
    private static int TYPE_COL = 0;
    private static int DESC_COL = 1;
    private static int FILE_COL = 2;
    private static int LINE_COL = 3;
    private static int PROJ_COL = 4;

    /**
     * Values for currFilterOpt; -1 there means no filter option has been picked yet.
     */
    private static int DESC_FILTER_OPT = 0;
    private static int FILE_FILTER_OPT = 1;
    private static int DORF_FILTER_OPT = 2;

    private Vector colNames;
    private Vector tableContent;
    private static final String TYPE_COL_NAME = " ";
    private static final String DESC_COL_NAME = "Description";
    private static final String FILE_COL_NAME = "File";
    private static final String LINE_COL_NAME = "Line";
    private static final String PROJ_COL_NAME = "Project";
    private DefaultNiceTableModel model;
    private NiceTable table = new NiceTable() {

            // Taken once when the table is built; paintEmptyRows treats it as the height of every
            // row.
            private int ROW_HEIGHT;

            {
                initRowHeight();
            }

            private void initRowHeight() {
                this.ROW_HEIGHT = getRowHeight();
            }

            // Declaring the type column as Icon makes the table pick an icon renderer for the
            // values getValueAt returns there.
            public Class getColumnClass(int c) {
                return (c == TYPE_COL) ? Icon.class : Object.class;
            }

            // Converts the view row and column to model indexes. For the type column an error or a
            // warning is shown as its icon; any other message, and every other cell, is returned
            // as stored.
            public Object getValueAt(int r, int c) {
                int modelRowIndex = convertRowToModelIndex(r);
                int modelColIndex = convertColumnIndexToModel(c);

                if (modelRowIndex < model.getRowCount() && modelColIndex == ProblemsPage.TYPE_COL) {
                    IdeLog.Message msg = (IdeLog.Message)model.getValueAt(modelRowIndex, modelColIndex);
                    if (msg.isError()) {
                        return CommonIconsUtils.getErrorIcon();
                    }
                    if (msg.isWarning()) {
                        return CommonIconsUtils.getWarningIcon();
                    }
                }
                return model.getValueAt(modelRowIndex, modelColIndex);
            }

            public void paint(Graphics g) {
                super.paint(g);
                paintEmptyRows(g);
            }

            // Draws grid lines and the sort column's shading below the last row, so the empty area
            // looks like a continuation of the table. Example: ROW_HEIGHT 16, 3 rows and a clip
            // 100 high gives 48 < 100 and nExtraRows 6, so lines are drawn at y 64, 80 and 96.
            private void paintEmptyRows(Graphics g) {
                if (model == null || model.getRowCount() == 0) {
                    return;
                }
                final int nRows = getRowCount();
                Rectangle clip = g.getClipBounds();
                if (model != null && (nRows * ROW_HEIGHT < clip.height)) {
                    g.setColor(table.getGridColor());
                    int nExtraRows = clip.height / ROW_HEIGHT;
                    for (int i = nRows + 1; i <= nExtraRows; i++) {
                        int y = i * ROW_HEIGHT;
                        g.drawLine(clip.x, y, clip.width, y);
                    }
                    // The vertical borders are running sums of column widths, taken in view order
                    // from the clip's left edge. v1 is one pixel left of the first column's right
                    // edge.
                    int v0 = clip.x;
                    int v1 = v0 + getColumnModel().getColumn(ProblemsPage.TYPE_COL).getWidth() - 1;
                    int startY = nRows * ROW_HEIGHT;
                    g.drawLine(v1, startY, v1, clip.height);
                    int v2 = v1 + getColumnModel().getColumn(ProblemsPage.DESC_COL).getWidth();
                    g.drawLine(v2, startY, v2, clip.height);
                    int v3 = v2 + getColumnModel().getColumn(ProblemsPage.FILE_COL).getWidth();
                    g.drawLine(v3, startY, v3, clip.height);
                    int v4 = v3 + getColumnModel().getColumn(ProblemsPage.LINE_COL).getWidth();
                    g.drawLine(v4, startY, v4, clip.height);
                    int v5 = v4 + getColumnModel().getColumn(ProblemsPage.PROJ_COL).getWidth();
                    g.drawLine(v5, startY, v5, clip.height);
                    // Shades the empty area under whichever view column is the sort column, using
                    // the same left and right edges as the lines above.
                    int viewSortColumn = convertColumnIndexToView(getSortColumn());
                    g.setColor(table.getSortColumnBackgroundColor());
                    if (viewSortColumn == ProblemsPage.TYPE_COL) {
                        g.fillRect(v0, startY, v1 - v0, clip.height);
                    } else if (viewSortColumn == ProblemsPage.DESC_COL) {
                        g.fillRect(v1 + 1, startY, v2 - v1, clip.height);
                    } else if (viewSortColumn == ProblemsPage.FILE_COL) {
                        g.fillRect(v2 + 1, startY, v3 - v2, clip.height);
                    } else if (viewSortColumn == ProblemsPage.LINE_COL) {
                        g.fillRect(v3 + 1, startY, v4 - v3, clip.height);
                    } else if (viewSortColumn == ProblemsPage.PROJ_COL) {
                        g.fillRect(v4 + 1, startY, v5 - v4, clip.height);
                    }
                }
            }

            // When the viewport is taller than the rows, the table is stretched to fill it. That
            // gives paint, and so paintEmptyRows, the whole viewport to draw in.
            public boolean getScrollableTracksViewportHeight() {
                if (getParent() instanceof JViewport) {
                    return (((JViewport)getParent()).getHeight() >
                            getPreferredSize().getHeight());
                }
                return false;
            }

            // Likewise fills the viewport's width when the columns are narrower than it; otherwise
            // the table keeps its preferred width and the scroll pane scrolls.
            public boolean getScrollableTracksViewportWidth() {
                if (getParent() instanceof JViewport) {
                    return (((JViewport)getParent()).getWidth() >
                            getPreferredSize().getWidth());
                }
                return false;
            }

            // Only the File column gets a tip: the full path of the row's file, read from the
            // message in the type column. Five is the number of columns.
            public String getToolTipText(MouseEvent e) {
                java.awt.Point p = new java.awt.Point(e.getX(), e.getY());
                int row = rowAtPoint(p);
                int col = columnAtPoint(p);

                if (row >= 0 && row < model.getRowCount() &&
                        col >= 0 && col < 5) {
                    int modelRowIndex =
                            table.convertRowToModelIndex(row);
                    int modelColIndex =
                            table.convertColumnIndexToModel(col);
                    if (modelRowIndex >= 0 && modelRowIndex < getRowCount() &&
                            modelColIndex == ProblemsPage.FILE_COL) {
                        return ((IdeLog.Message)model.getValueAt(
                                modelRowIndex, ProblemsPage.TYPE_COL)).fname.getPath();
                    }
                }
                return null;
            }

        };

    /**
     * False until the first shown row creates the model; after that, rows are added to that same
     * model.
     */
    private boolean _isTableVisible = false;

    private JPanel logPage = new JPanel(new BorderLayout());
    private JPanel header  = new JPanel(new BorderLayout());
    private JLabel compileInfo = new JLabel("");
    private Toolbar toolbar = new Toolbar();

    /**
     * Instance fields, so each page computes these ids when it is constructed; handleEvent
     * compares against them.
     */
    int ENTER_FILTER_CMD_ID = Ide.createCmdID("enterAction");
    int APPLY_FILTER_CMD_ID = Ide.createCmdID("filterAction");
    int WARN_FILTER_CMD_ID = Ide.createCmdID("warnFilter");
    int DESC_FILTER_CMD_ID = Ide.createCmdID("descFilter");
    int FILE_FILTER_CMD_ID = Ide.createCmdID("fileFilter");
    int DORF_FILTER_CMD_ID = Ide.createCmdID("dorfFilter");

    private ImageIcon filterIcon =
            new ImageIcon(ImageUtils.getImageResource(CommonIconsUtils.class,
                                                      CommonIcons.get("MSG_FILTER_ICON")));

    /**
     * Trimmed field text taken when a filter command last ran; an empty string means no pattern is
     * in force.
     */
    private String currPattern = "";
    private int currFilterOpt = -1;

    /**
     * filterAction only drives the menu button. The other five actions go to this page's
     * controller, and warnFilter's toggle state is read through getState.
     */
    private IdeAction filterAction = IdeAction.get(APPLY_FILTER_CMD_ID,
                                                   null, null, "Compiler", null, filterIcon, null, true);
    private IdeAction filterEnterKey = IdeAction.get(ENTER_FILTER_CMD_ID,
                                                     null, "Enter filter", "Compiler", new Integer(KeyEvent.VK_ENTER), null, null, true);
    private IdeAction warnFilter = IdeAction.get(WARN_FILTER_CMD_ID,
                                                 null, "Hide Warnings", "Compiler", null, CommonIconsUtils.getWarningIcon(), null, true);
    private IdeAction descFilter = IdeAction.get(DESC_FILTER_CMD_ID,
                                                 null, "Description", null, null, null, null, true);
    private IdeAction fileFilter = IdeAction.get(FILE_FILTER_CMD_ID,
                                                 null, "File", null, null, null, null, true);
    private IdeAction dorfFilter = IdeAction.get(DORF_FILTER_CMD_ID,
                                                 null, "Description or File", null, null, null, null, true);

    private JTextField patternField = new JTextField(20);

    private JScrollPane scrollPane;

    private int nErrors = 0;
    private int nWarnings = 0;
    /**
     * Cloned row vectors taken out of the model by the warning toggle or a pattern; the restore
     * methods add them back when they pass again.
     */
    private Vector hiddenRowData = new Vector();
    /**
     * URL to a Vector of MsgWrapper for every message in that file, including messages that are
     * hidden.
     */
    private HashMap urlMsgWrapperTable = new HashMap();
    /**
     * URL to the OffsetMark array placed in that file's buffer. A missing entry means the marks
     * still have to be placed.
     */
    private HashMap urlOffsetMarkTable = new HashMap();
    /**
     * Message to its wrapper, so activating a row can find the message's offset mark.
     */
    private HashMap msgMsgWrapperMap = new HashMap();

    /**
     * logMsg drains the queue as soon as it holds 100 messages. The updater thread drains up to
     * 100 after each one-second sleep.
     */
    private final static int MAX_ASYNC_MESSAGES = 100;
    private final static int ASYNC_THREAD_SLEEP = 1000;
    private ArrayList asyncMessages = new ArrayList(MAX_ASYNC_MESSAGES);
    private Thread updateThread = null;

    /**
     * Must run before the constructor body, which configures scrollPane right away.
     */
    private void initComponents() {
        scrollPane = new JScrollPane(table);
    }

    /**
     * Default page: shows every menu item except fix source, and is not added to the log manager
     * here.
     */
    public ProblemsPage() {
      this("CompilerPageId",                   // id
           CompArb.getString(CompArb.COMPILER_PAGE_NAME), // name
           null);
    }

    public ProblemsPage(String pageId, String pageName, Icon icon) {
      this(pageId, pageName, icon, HIDE_FIX_SOURCE_MENU);
    }

    public ProblemsPage(String pageId, String pageName, Icon icon, int menuOptions) {
      this(new ViewId(pageId, pageName), icon, false, menuOptions);
    }

    /**
     * The table is the first view. Filters, toolbar and header are built, then the context menu
     * items named by menuOptions. The page registers itself for active-view events and, when
     * addPage is set, adds itself to the log manager.
     */
    public ProblemsPage(ViewId id, Icon icon, boolean addPage, int menuOptions) {
      super(id, icon, false);

      initComponents();

      scrollPane.setBorder(BorderFactory.createEmptyBorder());
      scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
      scrollPane.setViewportView(table);

      table.addKeyListener(keyAdapter);
      table.addMouseListener(new TableContentAdapter());

      MenuToolButton filterMenuButton = new MenuToolButton(null, filterAction);
        filterMenuButton.setContentAreaFilled(false);

      // The three filter options are radio items in one ButtonGroup, so only one is selected at a
      // time.
      descFilter.putValue("Radio", new Boolean(true));
        fileFilter.putValue("Radio", new Boolean(true));
        dorfFilter.putValue("Radio", new Boolean(true));
        ButtonGroup bg = new ButtonGroup();
      bg.add(filterMenuButton.addPopupItem(descFilter));
      bg.add(filterMenuButton.addPopupItem(fileFilter));
      bg.add(filterMenuButton.addPopupItem(dorfFilter));

        // Routes these actions to DefaultLogPageController.handleEvent and update.
        warnFilter.addController(getController());
        descFilter.addController(getController());
      fileFilter.addController(getController());
      dorfFilter.addController(getController());
      filterEnterKey.addController(getController());

      filterMenuButton.setToolTipText("Filter messages by ...");
        filterMenuButton.setBackground(java.awt.Color.WHITE);
      filterMenuButton.setBorder(BorderFactory.createEmptyBorder());

      patternField.setBorder(BorderFactory.createEmptyBorder());
      // Pressing Enter in the field fires filterEnterKey, which reapplies the current option. The
      // focus accelerator gives the field focus on the platform's modifier key with K.
      patternField.setAction(filterEnterKey);
      patternField.setFocusAccelerator('k');

      ToggleToolButton hideOrShowWarnings = new ToggleToolButton(warnFilter);
      toolbar.add(hideOrShowWarnings);

      Toolbar subToolbar = new Toolbar();

      subToolbar.add(filterMenuButton);

      subToolbar.addSeparator();
      subToolbar.add(patternField);

      subToolbar.setBackground(java.awt.Color.WHITE);
      subToolbar.setBorder(BorderFactory.createEtchedBorder());

      toolbar.add(subToolbar);
      toolbar.setBorder(BorderFactory.createEmptyBorder());

      header.add(compileInfo, BorderLayout.WEST);
      patternField.setToolTipText("<html>Pattern rules:<br><table><tr><td>*</td><td>matches 0 or more</td></tr><tr><td>x y</td><td>agregates x and y</td></tr><tr><td>exp</td><td>regular expressions</td></tr></table></html>");
      header.add(toolbar, BorderLayout.EAST);

      logPage.add(header, BorderLayout.NORTH);
      logPage.add(scrollPane, BorderLayout.CENTER);

      // Runs only once for each page, guarded by _popupMenuItemsInitialized.
      initPopupMenuItems(menuOptions);

      // Without registering the table, the tooltip manager would never ask getToolTipText.
      ToolTipManager.sharedInstance().registerComponent(table);

      // Lets activeViewChanged place offset marks when an editor for a file with messages becomes
      // active.
      Ide.getMainWindow().addActiveViewListener(this);

      if (addPage) {
        LogManager.getLogManager().addPage(this);
      }
    }

    public ProblemsPage(ViewId id, Icon icon, boolean addPage) {
        this(id, icon, addPage, HIDE_FIX_SOURCE_MENU);
    }

    /**
     * A null model or tree is ignored. Otherwise row 0 is selected when the root shows, and row 1
     * when it doesn't and there are at least two rows.
     */
    protected void setModel(TreeModel model) {
        if (tree != null && model != null) {
            tree.setModel(model);
            int rowCount = tree.getRowCount();

            if (rowCount > 0) {
                if (tree.isRootVisible())
                    tree.setSelectionRow(0);
                else if (rowCount > 1)
                    tree.setSelectionRow(1);
            }
        }
    }

    /**
     * Each clear bit in options builds one item. Example: HIDE_FIX_SOURCE_MENU (8) builds copy,
     * save as and go to source. action ends up holding the last built item's action, so the
     * listener is added only when at least one item exists; HIDE_ALL_MENUS (15) adds none.
     */
    private void initPopupMenuItems(int options) {
        if (!_popupMenuItemsInitialized) {
            _popupMenuItemsInitialized = true;

            ContextMenu cm = LogManager.getLogManager().getContextMenu();
            IdeAction action = null;

            if (!BitField.isSet(options, HIDE_COPY_MENU)) {
                // This command id and 12 below are the same ids handleEvent routes to copy and
                // saveToFile.
                action    = IdeAction.find(18);
                _copyMenu = cm.createMenuItem(action, MenuConstants.WEIGHT_EDIT_COPY);
            }

            if (!BitField.isSet(options, HIDE_SAVE_AS_MENU)) {
                action       = IdeAction.find(12);
                _saveAsMenu = cm.createMenuItem(action, MenuConstants.WEIGHT_LOG_WINDOW_SAVE_AS);
            }

            if (!BitField.isSet(options, HIDE_GOTO_SOURCE_MENU)) {
                action = IdeAction.get(GOTO_SOURCE_CMD_ID, null,
                                       LogArb.getString(10), (String) null, LogArb.getInteger(11),
                                       LogArb.getInstance(), 12, null, true);
                _gotoSourceMenu = cm.createMenuItem(action,
                                                    MenuConstants.WEIGHT_NAVIGATE_GO_TO_CLASS);
                // Needed so the controller receives this action; the copy and save-as actions are
                // not given the controller here.
                action.addController(getController());
            }

            if (!BitField.isSet(options, HIDE_FIX_SOURCE_MENU)) {
                action = IdeAction.get(FIX_SOURCE_CMD_ID,
                                       null, LogArb.getString(20), (String) null, LogArb.getInteger(21),
                                       LogArb.getInstance(), 22, null, true);
                _fixSourceMenu = cm.createMenuItem(action);
                action.addController(getController());
            }

            if (action != null)
                cm.addContextMenuListener(new PrivateContextMenuListener());
        }
    }

    /**
     * When the toggle is on, every warning row is cloned into hiddenRowData and removed, and i--
     * re-reads the row that moved into its place. When it is off, rows return under the current
     * pattern, using both columns if Description or File is chosen.
     */
    private void hideOrShowWarnings() {
        if (model == null)
            return;
        if (warnFilter.getState()) {
            for (int i = 0; i < model.getRowCount(); i++) {
                IdeLog.Message msg = (IdeLog.Message)model.getValueAt(i, TYPE_COL);
                if (msg.isWarning()) {
                    hiddenRowData.add(model.getDataVector().get(i).clone());
                    model.removeRow(i--);
                }
            }
        }
        else {
            if (currFilterOpt == DORF_FILTER_OPT)
                restoreMessages(new int[]{ DESC_COL, FILE_COL });
            else
                restoreMessages();
        }

        table.reSort();
    }

    /**
     * Observer callback for nodes attached in setOffsetMarkTable and projects. On reload the old
     * marks are removed and new ones placed from the stored wrappers, which replaces the map
     * entry.
     */
    public void update(Object subject, UpdateMessage change) {
        int msgID = change.getMessageID();

        if (msgID == oracle.ide.model.UpdateMessage.OBJECT_RELOADED) {
            if (subject instanceof TextNode) {
                URL url = ((TextNode)subject).getURL();
                OffsetMark[] om = (OffsetMark[])this.urlOffsetMarkTable.get(url);
                if (om != null)
                    clearUrlOffsetMarkNode((Node)subject, om);
                Vector messages = (Vector)this.urlMsgWrapperTable.get(url);
                if (messages != null)
                    setOffsetMarkTable(url, messages);
            }
        }
        else if (msgID == oracle.ide.model.UpdateMessage.OBJECT_CLOSED) {
            // For a closed project the page detaches itself and hands addMsg, through
            // JCompiler.invokeAsap, two messages: one carrying the project, then one with no
            // project.
            if (subject instanceof Project) {
                ((Project)subject).detach(this);
                final IdeLog.Message msg = new IdeLog.Message(null, (Project)subject, null, null, 0, 0, 0, 3);
                JCompiler.invokeAsap(new Runnable() {
                    public void run() {
                        addMsg(msg);
                        addMsg(new IdeLog.Message(null, null, null, null, 0, 0, 0, 4));
                    }
                });
            }
            else if (subject instanceof TextNode) {
                // For a closed file the marks entry is removed and each wrapper's mark is cleared.
                // activateObject then rebuilds the marks through activeViewChanged the next time
                // the file is opened.
                URL url = ((TextNode)subject).getURL();
                OffsetMark[] om = (OffsetMark[])this.urlOffsetMarkTable.remove(url);
                if (om != null)
                    clearUrlOffsetMarkNode((Node)subject, om);
                Vector messages = (Vector)this.urlMsgWrapperTable.get(url);
                if (messages != null)
                    for (int i = 0; i < messages.size(); i++)
                        ((MsgWrapper)messages.get(i)).offsetMark = null;
            }
        }
    }

    /**
     * Turns the pattern into a regex that tests whether it occurs anywhere in string. Spaces and
     * asterisks become ".*" and every other character is copied as it stands, so regex
     * metacharacters keep their meaning. Example: "foo bar" becomes ".*foo.*bar.*", and "A.java"
     * matches "AXjava" too.
     */
    private boolean localPatternMatcher(String currPattern,
                                        String string) {
        StringBuffer sbuffer = new StringBuffer(".*");
        int n = currPattern.length();

        for (int i = 0; i < n; i++)
            if (currPattern.charAt(i) == ' ' || currPattern.charAt(i) == '*')
                sbuffer.append(".*");
            else
                sbuffer.append(currPattern.charAt(i));
        sbuffer.append(".*");

        return Pattern.matches(sbuffer.toString(), string);
    }

    /**
     * True when the wildcard form or the raw pattern used as a full regex matches string. A form
     * that is no valid regex, such as the raw "*Foo" or both forms of "(", matches nothing.
     */
    private boolean patternMatches(String string) {
        boolean matches = false;
        try {
            matches = localPatternMatcher(this.currPattern, string);
        } catch (PatternSyntaxException e) {
        }
        // Because of the short-circuit, the raw regex is tried only when the wildcard form failed.
        try {
            return matches || Pattern.matches(this.currPattern, string);
        } catch (PatternSyntaxException e) {
            return matches;
        }
    }

    /**
     * Removes every row whose cell in col fails the pattern, re-checking the same index after a
     * removal. It then calls restoreMessages, which brings back hidden rows that pass under
     * currFilterOpt, so rows hidden by an earlier pattern reappear.
     */
    private void filterMessages(int col) {
        if (model == null)
            return;
        for (int row = 0; row < model.getRowCount(); row++) {
            String string = (String)model.getValueAt(row, col);
            if (!patternMatches(string)) {
                hiddenRowData.add(model.getDataVector().get(row).clone());
                model.removeRow(row--);
            }
        }
        restoreMessages();
    }

    /**
     * A row stays if any listed column matches and goes to hiddenRowData only when none does. row
     * advances only when the row is kept, because removal shifts the next row into place.
     */
    private void filterMessages(int[] cols) {
        if (cols.length == 0 || model == null) return;

        for (int row = 0; row < model.getRowCount();) {
            int i;
            for (i = 0; i < cols.length; i++) {
                String string = (String)model.getValueAt(row, cols[i]);
                if (patternMatches(string)) {
                    break;
                }
           }
            if (i == cols.length) {
              hiddenRowData.add(model.getDataVector().get(row).clone());
                model.removeRow(row);
            }
            else {
                row++;
            }
        }
        restoreMessages(cols);
    }

    /**
     * With no pattern or no filter option chosen, every hidden row returns, or only errors while
     * warnings are hidden. With a pattern, only hidden rows matching the column chosen by
     * currFilterOpt return. The assert relies on currFilterOpt being DESC_FILTER_OPT or
     * FILE_FILTER_OPT here.
     */
    private void restoreMessages() {
      if (this.currPattern.equals("") || this.currFilterOpt == -1) {
            if (!this.warnFilter.getState()) {
            for (int i = 0; i < hiddenRowData.size(); i++)
                model.addRow((Vector)(((Vector)hiddenRowData.get(i)).clone()));
                hiddenRowData.clear();
            }
            else {
                // With warnings hidden, only error rows come back; warnings stay in hiddenRowData
                // for when the toggle is turned off.
                for (int i = 0; i < hiddenRowData.size(); i++) {
                    Vector rowData = (Vector)hiddenRowData.get(i);
                    if (((IdeLog.Message)rowData.get(0)).isError()) {
                        model.addRow((Vector)(rowData.clone()));
                        hiddenRowData.remove(i--);
                    }
                }
            }
        }
        else {
            for (int i = 0; i < hiddenRowData.size(); i++) {
                Vector rowData = (Vector)hiddenRowData.get(i);
                String string = null;
                if (this.currFilterOpt == DESC_FILTER_OPT)
                    string = (String)rowData.get(DESC_COL);
                else if (this.currFilterOpt == FILE_FILTER_OPT)
                    string = (String)rowData.get(FILE_COL);

                assert string != null;
        
                if (this.patternMatches(string)) {
                    // A matching row that is not an error stays hidden while the warning toggle is
                    // on.
                    if (this.warnFilter.getState() &&
                        !((IdeLog.Message)rowData.get(0)).isError())
                        continue;
                    model.addRow((Vector)rowData.clone());
                    hiddenRowData.remove(i--);
                }
            }
        }
        table.reSort();
    }

    /**
     * Works like restoreMessages but ignores currFilterOpt: an empty pattern restores everything,
     * or only errors while warnings are hidden. Otherwise a hidden row returns when any listed
     * column matches.
     */
    private void restoreMessages(int[] cols) {
        if (this.currPattern.equals("")) {
            if (!this.warnFilter.getState()) {
                for (int i = 0; i < hiddenRowData.size(); i++)
                    model.addRow((Vector)(((Vector)hiddenRowData.get(i)).clone()));
                hiddenRowData.clear();
            }
            else {
                for (int i = 0; i < hiddenRowData.size(); i++) {
                    Vector rowData = (Vector)hiddenRowData.get(i);
                    if (((IdeLog.Message)rowData.get(0)).isError()) {
                        model.addRow((Vector)(rowData.clone()));
                        hiddenRowData.remove(i--);
                    }
                }
            }
        }
        else {
            for (int i = 0; i < hiddenRowData.size(); i++) {
                Vector rowData = (Vector)hiddenRowData.get(i);
                int j;
                for (j = 0; j < cols.length; j++) {
                    if (this.patternMatches((String)(rowData.get(cols[j]))))
                        break;
                }
                if (j < cols.length) {
                    if (this.warnFilter.getState() &&
                        !((IdeLog.Message)rowData.get(0)).isError())
                        continue;
                    model.addRow((Vector)(rowData.clone()));
                    hiddenRowData.remove(i--);
                }
            }
        }
        this.table.reSort();
    }

    public String getTitleName() {
        String s = super.getTitleName();
        // Keeps the table's accessible name in step with the page title each time the title is
        // read.
        AccessibleUtils.updateAccessibleName(table, s, true);
        return s;
    }

    public Component getGUI() {
        return logPage;
    }

    /**
     * Returns the selected tree node, or null when nothing is selected or the selection is not a
     * DefaultMutableTreeNode.
     */
    protected final DefaultMutableTreeNode getSelectedTreeNode() {
        TreePath path = tree.getSelectionPath();

        if (path != null) {
            Object c = path.getLastPathComponent();
            if (c instanceof DefaultMutableTreeNode)
                return (DefaultMutableTreeNode)c;
        }
        return null;
    }

    /**
     * String.valueOf, so null gives "null". For table rows the value is the message object, which
     * saveToFile writes through this method.
     */
    protected String treeNodeToString(Object treeNode) {
        return String.valueOf(treeNode);
    }

    /**
     * Puts the full message text, not the trimmed Description cell, on the system clipboard.
     */
    private final void copy(Object msg) {
        StringSelection text
                = new StringSelection(((IdeLog.Message)msg).getMessage());
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(text, null);
    }

    /**
     * Writes the rows of the view shown: the table's messages in the order shown, one per line as
     * the compiler prints them, or the tree rows with four spaces per level below the first row.
     * For example, a first row with path count 2 and a row with path count 3 gives 4 spaces. Any
     * failure shows an error dialog. The chosen URL is remembered across all pages.
     */
    protected void saveToFile(Context context) {
        boolean fromTable = getCurrentView() == table;
        // When the table is not the shown view, the tree is what gets written, and an empty or
        // missing tree ends the call before any dialog.
        if (!fromTable && (tree == null || tree.getRowCount() <= 0))
            return;

        String title = LogArb.getString(13);
        URLChooser chooser = DialogUtil.newURLChooser(context);
        chooser.setHelpID("f1_idedsaveasrename_html");
        if (_lastSaveToFileURL != null)
            chooser.setSelectedURL(_lastSaveToFileURL);

        if (chooser.showSaveDialog(Ide.getMainWindow(), title) == JFileChooser.APPROVE_OPTION) {
            URL url = chooser.getSelectedURL();
            if (url != null) {
                _lastSaveToFileURL = url;
                WaitCursor wc = Ide.getWaitCursor();
                wc.show();
                try {
                    String encoding = Ide.getEnvironOptions().getEncoding();
                    OutputStream os = URLFileSystem.openOutputStream(url);
                    // Uses the encoding from the environment options, or the platform default when
                    // none is set.
                    PrintStream ps  = (encoding == null)
                            ? new PrintStream(os)
                            : new PrintStream(os, false, encoding);

                    int firstPC = 0;
                    for (int i = 0; fromTable && i < table.getRowCount(); i++)
                        ps.println(treeNodeToString(model.getValueAt(table.convertRowToModelIndex(i), TYPE_COL)));
                    for (int i = 0; !fromTable && i < tree.getRowCount(); i++) {
                        TreePath path = tree.getPathForRow(i);
                        if (path != null) {
                            if (i == 0)
                                firstPC = path.getPathCount();

                            Object obj = path.getLastPathComponent();
                            if (obj != null) {
                                // Depth relative to the first row. For example, a first row with
                                // path count 2 puts a row with count 4 at 8 spaces.
                                int spaceCount = (path.getPathCount() - firstPC) * 4;
                                for (int j = 0; j < spaceCount; j++)
                                    ps.print(" ");
                                ps.println(treeNodeToString(obj));
                            }
                        }
                    }

                    ps.flush();
                    ps.close();
                }
                catch (Exception e) {
                    String fileName = URLFileSystem.getPlatformPathName(url);
                    String msg = LogArb.format(29, fileName);
                    JOptionPane.showMessageDialog(Ide.getMainWindow(), msg,
                                                  IdeArb.getString(240),
                                                  JOptionPane.ERROR_MESSAGE);
                }
                // Runs after the catch as well, so the wait cursor is removed whether the write
                // worked or not.
                wc.hide();
            }
        }
    }

    /**
     * Created lazily, so every action registered through getController shares one controller.
     */
    public Controller getController() {
        if (_controller == null)
            _controller = new DefaultLogPageController();
        return _controller;
    }

  public ContextMenu getContextMenu() {
    return LogManager.getLogManager().getContextMenu();
  }

  /**
   * Dereferences model, so it relies on addMsg having built the table model. _isTableVisible stays
   * true, so later rows are added to this same emptied model.
   */
  public void clearAll() {
    nWarnings = nErrors = 0;

    compileInfo.setText("");

    while(model.getRowCount() > 0)
      model.removeRow(0);
      
    hiddenRowData.clear();

    table.repaint();
  }

  /**
   * Listeners go to the text area and the table only; the tree gets none.
   */
  public void addMouseListener(MouseListener listener) {
      if (listener != null) {
          textArea.addMouseListener(listener);
          table.addMouseListener(listener);
      }
  }

  public void removeMouseListener(MouseListener listener) {
      if (listener != null) {
          table.removeMouseListener(listener);
          textArea.removeMouseListener(listener);
      }
  }

  public void addKeyListener(KeyListener listener) {
      if (listener != null) {
          textArea.addKeyListener(listener);
          table.addKeyListener(listener);
      }
  }

  public void removeKeyListener(KeyListener listener) {
      if (listener != null) {
          table.removeKeyListener(listener);
          textArea.removeKeyListener(listener);
      }
  }

  /**
   * Messages go to the queue under its lock. The 100th queued message drains a full batch at once,
   * run inline on the event thread or scheduled otherwise. A Collection switches to the tree and
   * rebuilds it later; anything else is appended to the text area as its toString.
   */
  protected void logMsg(Object msg) {
    if (msg instanceof IdeLog.Message) {
      synchronized (this.asyncMessages) {
        this.asyncMessages.add(msg);
          if (this.asyncMessages.size() == ProblemsPage.MAX_ASYNC_MESSAGES)
          this.processAsyncMsgQueue(ProblemsPage.MAX_ASYNC_MESSAGES);
      }
    }
    else if (msg instanceof Collection) {
      if (getCurrentView() != tree)
        setCurrentView(tree);

        this.updateTreeModel((Collection)msg);
    }
    else {
        this.logText(msg.toString());
    }
  }

  public void startAsynchronousLogging() {
    // The loop runs while updateThread still refers to this thread. Cancelling or finishing sets
    // the field to null, which ends the loop after the current sleep; a later call to start
    // replaces it likewise.
    this.updateThread = new Thread("Log Page Updater") {
      public void run() {
          while (ProblemsPage.this.updateThread == this) {
          try {
              Thread.sleep(ProblemsPage.ASYNC_THREAD_SLEEP);
              synchronized (ProblemsPage.this.asyncMessages) {
                if (ProblemsPage.this.asyncMessages.size() > 0) {
                    ProblemsPage.this.processAsyncMsgQueue(ProblemsPage.MAX_ASYNC_MESSAGES);
                }
              }
          }
          catch (InterruptedException ie) {
          }
      }
      }
    };
    // One step below the caller's priority, so draining yields to the thread producing messages.
    this.updateThread.
            setPriority(this.updateThread.getPriority() - 1);
    this.updateThread.start();
  }

  /**
   * Stops the updater and discards what is still queued, so those messages are never shown.
   */
  public void cancelAsynchronousLogging() {
    this.updateThread = null;
    synchronized (this.asyncMessages) {
      this.asyncMessages.clear();
    }
  }

  /**
   * -1 drains the whole queue, then the page asks to be shown.
   */
  public void finishAsynchronousLogging() {
    this.updateThread = null;
    this.processAsyncMsgQueue(-1);
    this.requestShow();
  }

  /**
   * Removes up to max messages from the head of the queue, in arrival order, and feeds them to
   * addMsg; a max of zero or less takes all. Example: 250 queued with max 100 moves 100 and leaves
   * 150. Off the event thread the work is scheduled, and it takes the lock only when it runs.
   */
  private void processAsyncMsgQueue(final int max) {
    Runnable runner = new Runnable() {
      public void run() {
        synchronized (asyncMessages) {
          int size = asyncMessages.size();
          int num = (max > 0 && size > max) ? max : size;

          for (int i = 0; i < num; i++) {
            addMsg((IdeLog.Message) asyncMessages.remove(0));
          }
        }
      }
    };

    if (SwingUtilities.isEventDispatchThread())
      runner.run();
    else
    SwingUtilities.invokeLater(runner);
  }

    /**
     * Every message switches to the table view. A starting message resets the column names and the
     * row list for a new model. A completed message sets the summary, and a remove message deletes
     * rows.
     */
    private void addMsg(IdeLog.Message msg) {
        Vector rowData;

        if (this.getCurrentView() != this.table) {
            this.setCurrentView(this.table);
        }
        if (msg.isStarting()) {
            this.colNames = new Vector();
            this.colNames.add(TYPE_COL_NAME);
            this.colNames.add(DESC_COL_NAME);
            this.colNames.add(FILE_COL_NAME);
            this.colNames.add(LINE_COL_NAME);
            this.colNames.add(PROJ_COL_NAME);

            this.tableContent = new Vector();
        } else if (msg.isCompleted()) {
            // Example: nErrors 1 and nWarnings 3 give " 1 error, 3 warnings".
            String errString = nErrors + (nErrors == 1 ? " error" : " errors");
            String warnString = nWarnings + (nWarnings == 1 ? " warning" : " warnings");
            compileInfo.setText(" " + errString + ", " + warnString);
            table.repaint();
        } else if (msg.isRemove()) {
            this.removeMessages(msg);
        } else {
            // Any other message brings the log window and this page forward, and gives the table
            // focus only if the log window was the last active view.
            if (!LogManager.getLogManager().isLogVisible()) {
                LogManager.getLogManager().showLog();
            }
            if (!isVisible()) {
                requestShow();
            }
            if (Ide.getMainWindow().getLastActiveView() ==
                LogManager.getLogManager().getLogWindow()) {
                IdeUtil.tryToRestoreFocus(table);
            } else {
                requestShow();
            }

            // Messages without details are neither shown nor counted.
            if (msg.isNoDetails())
                return;
            // Row layout follows the column constants: the message, the text after its first
            // colon, the file name, the line and the project name.
            rowData = new Vector(5);
            rowData.add(msg);
            rowData.add(justContent(msg));
            rowData.add(msg.fname.getName());
            rowData.add(new Integer(msg.line));
            rowData.add(msg.getProject().toString());

            // New rows pass the same warning and pattern rules as existing ones. The first passing
            // row builds the model around tableContent, which must have been created by a starting
            // message.
            if (this.canAddToModel(msg)) {
                if (!_isTableVisible) {
                    tableContent.add(rowData);

                    model = new DefaultNiceTableModel(tableContent, colNames) {

                            // Sorts errors before warnings and treats all other pairs as equal.
                            // Line numbers compare by subtraction, and the remaining columns use
                            // case-insensitive string order.
                            Comparator<IdeLog.Message> msgComparator;
                            Comparator<Integer> intComparator;

                            {
                                initComparators();
                            }

                            private void initComparators() {
                                msgComparator = new Comparator<IdeLog.Message>() {
                                        public int compare(IdeLog.Message m1, IdeLog.Message m2) {
                                            if (m1.isError() && m2.isWarning()) return -1;
                                            if (m1.isWarning() && m2.isError()) return 1;
                                            return 0;
                                        }
                                    };
                                intComparator = new Comparator<Integer>() {
                                        public int compare(Integer i1, Integer i2) {
                                            return i1 - i2;
                                        }
                                    };
                            }

                            public Comparator getColumnSortComparator(int col) {
                                if (col == ProblemsPage.TYPE_COL) {
                                    return msgComparator;
                                } else if (col == ProblemsPage.LINE_COL) {
                                    return intComparator;
                                }
                                return String.CASE_INSENSITIVE_ORDER;
                            }
                        };

                    table.setModel(model);
                    // The File column is the starting sort column.
                    table.setSortColumn(FILE_COL, true);
                    this.setCurrentView(table);

                    table.getColumnModel().getColumn(TYPE_COL).setMaxWidth(20);
                    table.getColumnModel().getColumn(DESC_COL).setPreferredWidth(525);
                    table.getColumnModel().getColumn(FILE_COL).setPreferredWidth(100);
                    table.getColumnModel().getColumn(LINE_COL).setPreferredWidth(50);
                    table.getColumnModel().getColumn(PROJ_COL).setPreferredWidth(75);

                    table.setShowGrid(true);
                    table.repaint();
                    _isTableVisible = true;
                } else {
                    model.addRow(rowData);
                    table.reSort();
                    model.fireTableDataChanged();
                    table.repaint();
                }
            } else {
                // Rows that fail a filter are kept hidden, so clearing the filter later can show
                // them.
                hiddenRowData.add(rowData);
            }

            // Counts include hidden rows. Any message that is not an error counts as a warning.
            if (msg.isError())
                nErrors++;
            else
                nWarnings++;
            // Every row gets a wrapper holding the flattened display text. The wrapper is filed
            // both under its file URL, for placing marks, and under the message, for activation.
            URL url = URLFactory.newURL(msg.fname.getPath());
            MsgWrapper msgWrapper = new MsgWrapper(fixMessages(msg), msg);

            this.msgMsgWrapperMap.put(msg, msgWrapper);
            Vector messages = (Vector)this.urlMsgWrapperTable.get(url);

            if (messages == null) {
                Vector value = new Vector();
                value.add(msgWrapper);
                this.urlMsgWrapperTable.put(url, value);
            } else {
                messages.add(msgWrapper);
            }
        }
    }

    /**
     * Applies to one new message the rules the filters apply to rows. Patterns are tested against
     * the full message text and the file name, and an option outside the three known values lets
     * the message in.
     */
    private boolean canAddToModel(IdeLog.Message msg) {
        if (this.warnFilter.getState() &&
            msg.isWarning()) {
            return false;
        } else if (this.currFilterOpt == -1 || this.currPattern.equals("")) {
            return true;
        } else {
            if (this.currFilterOpt == DESC_FILTER_OPT) {
                return this.patternMatches(msg.getMessage());
            } else if (this.currFilterOpt == FILE_FILTER_OPT) {
                return this.patternMatches(msg.fname.getName());
            } else if (this.currFilterOpt == DORF_FILTER_OPT) {
                return (this.patternMatches(msg.getMessage()) ||
                        this.patternMatches(msg.fname.getName()));
            }
            return true;
        }
    }

    /**
     * A message without a file removes every model row whose project name matches; one with a file
     * removes rows whose file path matches. Matching errors and warnings are subtracted from the
     * counts. Only rows in the model are scanned, and i advances only past kept rows.
     */
    private void removeMessages(IdeLog.Message msg) {
        if (msg.project == null)
            return;
        if (msg.fname == null) {
            String projPath = msg.project.toString();
            for (int i = 0; (this.model != null) && (i < this.model.getRowCount());) {
                IdeLog.Message i_msg =
                        (IdeLog.Message)this.model.getValueAt(i, TYPE_COL);
                if (projPath.equals(i_msg.project.toString())) {
                    if (i_msg.isError())
                        nErrors--;
                    else if (i_msg.isWarning())
                        nWarnings--;
                    this.model.removeRow(i);
                } else {
                    i++;
                }
            }
        } else {
            String filePath = msg.fname.toString();
            for (int i = 0; (this.model != null) && (i < this.model.getRowCount());) {
                IdeLog.Message i_msg =
                        (IdeLog.Message)this.model.getValueAt(i, TYPE_COL);
                if (filePath.equals(i_msg.fname.toString())) {
                    if (i_msg.isError())
                        nErrors--;
                    else if (i_msg.isWarning())
                        nWarnings--;
                    this.model.removeRow(i);
                } else {
                    i++;
                }
            }
        }
    }

    /**
     * Switches to the text area if needed, appends, and moves the caret to the end so the newest
     * text stays in view.
     */
    protected void logText(String msg) {
        if (getCurrentView() != textArea)
            setCurrentView(textArea);
        textArea.append(msg);
        textArea.setCaretPosition(textArea.getDocument().getLength());
    }

    /**
     * Makes the message's project and workspace active while the editor opens, then puts the
     * previous ones back. Nothing opens when the file does not exist on local disk, and the result
     * is then null.
     */
    private Editor getEditorFromMessageNode(IdeLog.Message msg) {
        Editor result = null;

        Project lastActiveProject = Ide.getActiveProject();
        Project nodeProject = msg.getProject();
        if (nodeProject != null)
            Ide.setActiveProject(nodeProject);

        Workspace lastActiveWsp = Ide.getActiveWorkspace();
        Workspace nodeWsp = msg.getWorkspace();
        if (nodeWsp != null)
            Ide.setActiveWorkspace(nodeWsp);

        java.io.File file = new java.io.File(msg.fname.getPath());
        if (file.exists())
            result = this.openPreferredEditor(URLFactory.newFileURL(file), msg.workspace,
                                              msg.project);

        Ide.setActiveProject(lastActiveProject);
        Ide.setActiveWorkspace(lastActiveWsp);

        return result;
    }

    /**
     * Prefers a code editor. A null result or an exception falls back to the default editor for
     * the context.
     */
    private Editor openPreferredEditor(Context context) {
        EditorManager editorManager = EditorManager.getEditorManager();
        try {
            Editor editor =
                editorManager.openEditorInFrame(CodeEditor.class, context);
            if (editor != null) {
                return editor;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return editorManager.openDefaultEditorInFrame(context);

    }

    /**
     * Builds an IDE context for the node at url with the given workspace and project. Any failure
     * shows an exception dialog and returns null.
     */
    private Editor openPreferredEditor(URL url, Workspace wsp, Project prj) {
        try {
            Node node = NodeFactory.findOrCreate(url);
            Context context = Context.newIdeContext(node);
            context.setWorkspace(wsp);
          context.setProject(prj);

          return this.openPreferredEditor(context);
      }
      catch (Exception e) {
        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e);
        Assert.println ("oracle.jdeveloper.compiler.CompilePage.openURLInCodeEditor() - " + e.toString());
      }
        return null;
    }

    /**
     * Called on double-click, Enter and go-to-source with the message and its model row. The line
     * and column are worked out, the editor is moved there, and the line is written back to the
     * Line cell. A navigation point is then recorded for the editor.
     */
    private void activateObject(Object obj, int modelRowIndex) {
        IdeLog.Message msg = (IdeLog.Message)obj;
        copyPartialImportWarningToClipboard(msg);

        NavigationPoint nav = null;

      Editor editor = this.getEditorFromMessageNode(msg);

        if (editor instanceof CodeEditor) {
            CodeEditor ceditor = (CodeEditor)editor;
            int line = msg.line;
            int col  = msg.col;

            // A missing mark means the marks have not been placed for this file yet;
            // activeViewChanged(null) uses the last active view, normally the editor just opened,
            // to place them.
            MsgWrapper msgWrapper = (MsgWrapper)this.msgMsgWrapperMap.get(msg);
            if (msgWrapper.offsetMark == null) {
                this.activeViewChanged(null);
            }

            if (msgWrapper.offsetMark != null && msgWrapper.getURL() != null) {
                TextNode tnode = (TextNode)NodeFactory.find(msgWrapper.getURL());
                try {
                    TextBuffer tbuf = tnode.acquireTextBuffer();
                    LineMap lmap = tbuf.getLineMap();
                    // The mark's offset follows edits, so the 0-based line found from it, plus
                    // one, is the line as the text now stands. The column is turned from 1-based
                    // to 0-based.
                    line = lmap.getLineFromOffset(msgWrapper.offsetMark.getOffset()) + 1;
                    if (col > 0)
                        col--;
                } catch (Throwable t) {
                } finally {
                    tnode.releaseTextBuffer();
                }
            } else if ((line == 0) && (col > 0)) {
                line = ceditor.getLineFromOffset(col) + 1;
                int lineStartOffset = ceditor.getLineStartOffset(line - 1);
                col = lineStartOffset < col ? col - lineStartOffset : 1;
            } else if (col > 0) {
                col--;
            }

            ceditor.gotoLine(line, col, IdeLog.isPartiallyUsedImportWarning(msg) || IdeLog.isUnusedImportWarning(msg));
            // Keeps the Line cell showing where the message now sits after edits.
            this.model.setValueAt(new Integer(line), modelRowIndex, LINE_COL);

            Ide.getStatusBar().setText(msg.msg);
            nav = new CodeNavigationPoint();
        }
        else if (editor != null) {
            nav = new DefaultNavigationPoint();
        }

        // Only a code editor gets a CodeNavigationPoint; any other opened editor gets a
        // DefaultNavigationPoint. Either is cast to EditorNavigationPoint to take the editor's
        // context, and navigation errors are printed.
        if (nav != null) {
            NavigationManager mgr = NavigationManager.getNavigationManager();

            if (mgr != null) {
                ((EditorNavigationPoint)nav).setContext(editor.getContext());

                try {
                    mgr.navigateTo(nav);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * For a partially used import warning, collects every text from "import " after the first line
     * break up to and including the next newline, adding a newline to a last piece that has none.
     * Example: "W\nimport a.B;\nimport a.C;" copies "import a.B;\nimport a.C;\n". Without a line
     * break nothing is copied.
     */
    private void copyPartialImportWarningToClipboard(IdeLog.Message m) {
        if (m == null || !IdeLog.isPartiallyUsedImportWarning(m)) {
            return;
        }

        String msg = m.msg;
        StringBuffer sb = new StringBuffer(256);
        int i = msg.indexOf("\n");
        if (i == -1) {
            return;
        }

        i = msg.indexOf("import ", i);
        while (i > -1) {
            int j = msg.indexOf("\n", i);
            if (j == -1) {
                sb.append(msg.substring(i));
                sb.append("\n");
                j = msg.length() - 1;
            } else {
                sb.append(msg.substring(i, j + 1));
            }
            i = msg.indexOf("import ", j);
        }
        
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(sb.toString()), null);    
        }

    /**
     * For partially used import warnings a hint is inserted before the first line break. Carriage
     * returns, newlines and tabs then become spaces, so the text fits on one line; the result is
     * the wrapper's display text.
     */
    protected String fixMessages(IdeLog.Message m) {
        String msg = m.msg;
        
        if (IdeLog.isPartiallyUsedImportWarning(m)) {
            int i = msg.indexOf("\n");
            if (i > -1) {
                msg =
msg.substring(0, i) + " (dbl-click will copy replacement to clipboard)" +
msg.substring(i);
            }
        }

        return
            msg.replace('\r', ' ').replace('\n', ' ').replace('\t', ' ');
    }

    /**
     * Skips to two characters past the first colon, assuming ": " follows it. Example: "Error:
     * missing symbol" gives "missing symbol". Without a colon, start is 1 and only the first
     * character is dropped.
     */
    private String justContent(IdeLog.Message msg) {
        int start = msg.getMessage().indexOf(':') + 2;
        return msg.getMessage().substring(start);
    }

    /**
     * Whatever component the shared scroll pane now shows: the table, the tree or the text area.
     */
    protected final Component getCurrentView() {
        JViewport viewport = scrollPane.getViewport();
        return viewport != null ? viewport.getView() : null;
    }

    protected final void setCurrentView(Component view) {
        scrollPane.setViewportView(view);
    }

    protected final JTree getTree() {
        return tree;
    }

    protected final JTextArea getTextArea() {
        return textArea;
    }

    /**
     * Hook for FIX_SOURCE_CMD_ID; it does nothing here. canFixObject below always returns false,
     * so fix source stays disabled unless a subclass overrides both.
     */
    protected void fixObject(Object obj) {
    }

    protected boolean canFixObject(DefaultMutableTreeNode node) {
        return false;
    }

    /**
     * The tree is rebuilt later on the event thread from a snapshot-free reference to message, so
     * the collection is read when the builder runs.
     */
    protected void updateTreeModel(Collection message) {
        try {
            SwingUtilities.invokeLater(new DefaultModelBuilder(message));
        }
        catch (Exception e) {
            Assert.printStackTrace(e);
        }
    }

    public void activeViewChanged(ActiveViewEvent e) {
        /* A null event falls back to the last active view */

        View editor = (e != null) ? e.getNewView() :
                      Ide.getMainWindow().getLastActiveView();

        // Marks are placed only for a code editor whose node has a URL, when that URL has messages
        // and no marks yet; later activations of the same file do nothing.
        if ((editor != null) &&
            (editor instanceof CodeEditor)) {
            Context ctxt = ((CodeEditor)editor).getContext();
            if (ctxt == null || ctxt.getNode() == null ||
                ctxt.getNode().getURL() == null)
                return;
            URL url = ctxt.getNode().getURL();
            Vector messages = (Vector)this.urlMsgWrapperTable.get(url);
            if (messages != null && this.urlOffsetMarkTable.get(url) == null)
                this.setOffsetMarkTable(url, messages);
        }
    }

    protected void setOffsetMarkTable(URL url, Vector messages) {
        Node node = NodeFactory.find(url);

        if (node instanceof TextNode) {
            TextNode tnode = (TextNode)node;

            try {
                TextBuffer tbuf = tnode.acquireTextBuffer();
                LineMap lmap = tbuf.getLineMap();
                OffsetMark[] offsetMarks = new OffsetMark[messages.size()];

                for (int i = 0; i < messages.size(); i++) {
                    MsgWrapper msgWrapper = (MsgWrapper)messages.get(i);
                    IdeLog.Message msg    = msgWrapper.getMessage();
                    int offset = (msg.line == 0 && msg.col > 0) ?
                                 msg.col : lmap.getLineStartOffset(Math.max(msg.line - 1, 0));

                    msgWrapper.setURL(url);
                    // The same mark goes into the wrapper, for activation, and into the array, for
                    // later removal.
                    offsetMarks[i] = msgWrapper.offsetMark =
                                     tbuf.addOffsetMark(offset);
                }
                tnode.attach(this);

                this.urlOffsetMarkTable.put(url, offsetMarks);

            } catch (Throwable t) {
            } finally {
                tnode.releaseTextBuffer();
            }
        }
    }

    /**
     * Marks are removed only while the node is open, since that is when its buffer can be
     * acquired. The page detaches from the node either way, so it no longer hears of it.
     */
    protected void clearUrlOffsetMarkNode(Node node, OffsetMark[] offsetMarks) {
        if (node instanceof TextNode) {
            TextNode tnode = (TextNode)node;

            if (tnode != null) {
                if (tnode.isOpen()) {
                    TextBuffer tbuf = tnode.acquireTextBuffer();

                    if (tbuf != null) {
                        for (int j = 0; j < offsetMarks.length; j++) {
                            tbuf.removeOffsetMark(offsetMarks[j]);
                        }
                    }
                    tnode.releaseTextBuffer();
                }
                tnode.detach(this);
            }
        }
    }

    /**
     * Handles the page's commands against the selected table row, converted from view to model
     * index. It also handles saving and the warning and pattern filters. handleEvent returns true
     * for every command it knows, and update sets their enabled state.
     */
    private class DefaultLogPageController
    implements Controller {
        public boolean handleEvent(IdeAction action, Context context) {
            if (action != null) {
                int cmdId = action.getCommandId();
                
                // These two ids open the selected row's source, like a double-click.
                if (cmdId == 30 ||
                    cmdId == 31) {
                    int row = table.getSelectedRow();
                    if (row >= 0) {
                        int modelRowIndex = table.convertRowToModelIndex(row);
                        Object obj = model.getValueAt(modelRowIndex, TYPE_COL);
                        activateObject(obj, modelRowIndex);
                    }
                    return true;
                } else if (cmdId == 18 ||
                           cmdId == GOTO_SOURCE_CMD_ID ||
                           cmdId == FIX_SOURCE_CMD_ID) {
                    int row = table.getSelectedRow();
                    if (row >= 0) {
                        int modelRowIndex = table.convertRowToModelIndex(row);
                        Object p = model.getValueAt(modelRowIndex, TYPE_COL);
                        if (p != null) {
                            if (cmdId == GOTO_SOURCE_CMD_ID) {
                                activateObject(p, modelRowIndex);
                            } else if (cmdId == FIX_SOURCE_CMD_ID) {
                                fixObject(p);
                            } else {
                                copy(p);
                            }
                        }
                    }
                    return true;
                } else if (cmdId == 12) {
                    saveToFile(context);
                    return true;
                } else if (cmdId == WARN_FILTER_CMD_ID) {
                      hideOrShowWarnings();
                    return true;
                }else if (cmdId == DESC_FILTER_CMD_ID) {
                    currPattern = patternField.getText().trim();
                    currFilterOpt = DESC_FILTER_OPT;
                    if (currPattern.equals(""))
                        restoreMessages();
                    else
                        filterMessages(DESC_COL);
                    return true;
                } else if (cmdId == FILE_FILTER_CMD_ID) {
                    currPattern = patternField.getText().trim();
                    currFilterOpt = FILE_FILTER_OPT;
                    if (currPattern.equals(""))
                        restoreMessages();
                    else
                        filterMessages(FILE_COL);
                    return true;
                } else if (cmdId == DORF_FILTER_CMD_ID) {
                    currPattern = patternField.getText().trim();
                    currFilterOpt = DORF_FILTER_OPT;
                    if (currPattern.equals(""))
                        restoreMessages(new int[]{ DESC_COL, FILE_COL });
                    else
                        filterMessages(new int[]{ DESC_COL, FILE_COL });
                    return true;
                } else if (cmdId == ENTER_FILTER_CMD_ID) {
                    currPattern = patternField.getText().trim();
                    if (currPattern.equals(""))
                        restoreMessages();
                    else if (currFilterOpt == DESC_FILTER_OPT)
                        this.handleEvent(descFilter, context);
                    else if (currFilterOpt == FILE_FILTER_OPT)
                        this.handleEvent(fileFilter, context);
                    else if (currFilterOpt == DORF_FILTER_OPT)
                        this.handleEvent(dorfFilter, context);
                    return true;
                }
            }
            return false;
        }

        /**
         * 30, 31 and 12 need at least one table row, while 18 and go to source need a selected
         * row. Fix source depends on the selected tree leaf and canFixObject. Returning false
         * leaves other actions to other controllers.
         */
        public boolean update(IdeAction action, Context context) {
            if (action == null) {
                return true;
            } else {
                int cmdId = action.getCommandId();
                if (cmdId == 30 ||
                    cmdId == 31 ||
                    cmdId == 12) {
                    action.setEnabled(table != null && table.getRowCount() > 0);
                    return true;
                } else if (cmdId == 18) {
                    action.setEnabled(table.getSelectedRow() >= 0);
                    return true;
                } else if (cmdId == FIX_SOURCE_CMD_ID) {
                    boolean enabled = false;
                    DefaultMutableTreeNode tn = getSelectedTreeNode();
                    if (tn != null) {
                        if (!tn.isLeaf()) {
                            enabled = false;
                        } else {
                            enabled = canFixObject(tn);
                        }
                    }
                    action.setEnabled(enabled);
                    return true;
                } else if (cmdId == GOTO_SOURCE_CMD_ID) {
                    action.setEnabled(table.getSelectedRow() >= 0);
                    return true;
                } else
                    return false;
            }
        }
    }

    /**
     * A double-click on a row opens its source; clicks outside any row are ignored.
     */
    private final class TableContentAdapter
            extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() == 2) {
                java.awt.Point point = new java.awt.Point(e.getX(), e.getY());
            int row = table.rowAtPoint(point);
                if (row >= 0) {
                    int modelRowIndex = table.convertRowToModelIndex(row);
                    activateObject(model.getValueAt(modelRowIndex, TYPE_COL),
                                   modelRowIndex);
                }
            }
        }
    }

    /**
     * Enter typed in the table, and not already consumed, opens the selected row's source.
     */
    private final class DefaultKeyAdapter
            extends KeyAdapter {
        public void keyTyped(KeyEvent e) {
            if (e != null && !e.isConsumed() &&
                e.getKeyChar() == '\n') {
                int row = table.getSelectedRow();
                if (row >= 0) {
                    int modelRowIndex = table.convertRowToModelIndex(row);
                    activateObject(model.getValueAt(modelRowIndex, TYPE_COL),
                                   modelRowIndex);
                }
            }
        }
    }

    /**
     * Ties a message to its display text and, once marks are placed, to its file URL, the node's
     * icon and a live offset mark in the buffer.
     */
    protected static final class MsgWrapper {
        private Object nodeData;
        private IdeLog.Message msg;
        private URL url;
        private Icon icon;
        int viewId;
        OffsetMark offsetMark;

        MsgWrapper(Object nodeData, IdeLog.Message msg) {
            this.nodeData = nodeData;
            this.msg = msg;
            this.url = null;
            this.offsetMark = null;
        }

        public Object getNodeData() {
            return nodeData;
        }

        public IdeLog.Message getMessage() {
            return msg;
        }

        public Project getProject() {
            return (msg != null) ? msg.project : null;
        }

        public Workspace getWorkspace() {
            return (msg != null) ? msg.workspace : null;
        }

        /**
         * Returns true only when the message has a fix event, after running it; canInvokeFixEvent
         * asks that event first.
         */
        public boolean invokeFixEvent() {
            if (msg != null && msg.fixEvent != null) {
                msg.fixEvent.fix(msg);
                return true;
            }
            return false;
        }

        public boolean canInvokeFixEvent() {
            return (msg != null && msg.fixEvent != null ? msg.fixEvent.canFix(msg) : false);
        }

        public boolean invokeActivateEvent() {
            if (msg != null && msg.activateEvent != null) {
                msg.activateEvent.activate(msg);
                return true;
            }
            return false;
        }

        public String toString() {
            return nodeData.toString();
        }

        public URL getURL() {
            return url;
        }

        /**
         * Takes the icon from the node for value. If no node is cached yet, one is created just to
         * read the icon and then uncached so it is not left behind. A failed creation leaves the
         * icon unchanged.
         */
        public void setURL(URL value) {
            this.url = value;
            Node node = NodeFactory.find(this.url);
            boolean uncache = false;

            if (node == null) {
                try {
                    node = oracle.ide.model.NodeFactory.findOrCreate(value);
                    uncache = true;
                } catch (Exception _exception) {
                }
            }

            if (node != null) {
                this.icon = node.getIcon();
            }

            if (uncache) {
                oracle.ide.model.NodeFactory.uncache(this.url);
            }
        }

        public Icon getIcon() {
            return icon;
        }
    }

    /**
     * Runs on the event thread. A null collection clears the tree; otherwise each element becomes
     * a child of a new root. Rows are expanded from the last to the first, so rows added by an
     * expansion never shift the indexes still to be visited.
     */
    private final class DefaultModelBuilder
            implements Runnable {
        Collection message;

        DefaultModelBuilder(Collection message) {
            this.message = message;
        }

        public void run() {
            if (message == null) {
                tree.setModel(null);
                return;
            }
            DefaultMutableTreeNode root = new DefaultMutableTreeNode();
            DefaultTreeModel model = new DefaultTreeModel(root);
            Iterator iter = message.iterator();
            while (iter.hasNext()) {
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(iter.next());
                root.add(node);
            }
            tree.setModel(model);
            for (int i = tree.getRowCount() - 1; i >= 0; i--) {
                tree.expandRow(i);
            }
        }
    }

    /**
     * Adds the items built in initPopupMenuItems only when the popup's context view is this page.
     * Items hidden by the menu options are null and skipped.
     */
    private class PrivateContextMenuListener
            implements ContextMenuListener {
        public void menuWillShow(ContextMenu popup) {
            if (popup == null)
                return;
            Context ctxt = popup.getContext();
            if (ctxt == null || ctxt.getView() != ProblemsPage.this)
                return;

            if (_gotoSourceMenu != null)
                popup.add(_gotoSourceMenu, MenuConstants.SECTION_NAVIGATE_CTXT_MENU);

            if (_fixSourceMenu != null)
                popup.add(_fixSourceMenu, MenuConstants.SECTION_LOG_WINDOW_CTXT_MENU);

            if (_copyMenu != null)
                popup.add(_copyMenu, MenuConstants.SECTION_EDIT_CTXT_MENU);

            if (_saveAsMenu != null)
                popup.add(_saveAsMenu, MenuConstants.SECTION_LOG_WINDOW_CTXT_MENU);
        }

        public void menuWillHide(ContextMenu popup) {
        }

        public boolean handleDefaultAction(Context context) {
            return false;
        }
    }
}
