/*
 * Shows the hits of a usage search as a tree in a page of the IDE log window, and lets the user
 * step through them, jump to them in the editor, export them and turn their files into a working
 * set. The static showUsages picks an unlocked page already in the log window or makes a new one,
 * then hands it a UsageSource. The page listens to that source's UsageModel and rebuilds its JTree
 * from it through TreeBuilder. The page is its own controller: handleEvent carries out the command
 * ids it knows and update enables them. Tree selection, double-click and Enter reach the editor
 * through UsagesLeaf.goToChange, and file rows can be dragged out as a Context.
 */
package oracle.jdevimpl.refactoring.preview;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import oracle.bali.ewt.dialog.JEWTDialog;
import java.awt.dnd.InvalidDnDOperationException;
import oracle.bali.share.nls.StringUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Toolbar;
import oracle.ide.datatransfer.TransferableContext;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.docking.DockStation;
import oracle.ide.help.HelpSystem;
import oracle.ide.log.AbstractLogPage;
import oracle.ide.log.LogPage;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.TextNode;
import oracle.ide.model.WorkingSet;
import oracle.ide.model.WorkingSets;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.ide.net.WildcardURLFilter;
import oracle.ide.util.IdeUtil;
import oracle.ide.util.PatternFilters;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.buffer.LineMap;
import oracle.javatools.buffer.TextBuffer;
import oracle.jdeveloper.model.PathsConfiguration;
import oracle.jdeveloper.refactoring.model.BaseUsageEntry;
import oracle.jdeveloper.refactoring.model.UsageModel;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.RefactorAddin;
import oracle.jdevimpl.refactoring.preview.model.TreeBuilder;
import oracle.jdevimpl.refactoring.preview.model.UsageNode;
import oracle.jdevimpl.refactoring.preview.model.UsagesLeaf;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Comment;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * One object receives every event of the page: the tree's selection, mouse and drag events, the
 * show-match button's change events, the usage model's property changes, the context menu
 * callbacks and the IDE command dispatch.
 */
public class UsagesLogPage
  extends AbstractLogPage implements ContextMenuListener,
  DragSourceListener, DragGestureListener,
  PropertyChangeListener,
  MouseListener,
  TreeSelectionListener,
  ChangeListener,
  oracle.ide.controller.Controller {
  /**
   * These command ids are set by createActions on the first construction; until then, as static
   * ints, they are zero.
   */
  public static int DO_REFACTORING_CMD_ID;
  public static int SHOW_MATCH_CMD_ID;
  public static int LOCK_PAGE_CMD_ID;
  protected static int CREATE_WORKINGSET_CMD_ID;
  static final String VIEW_TYPE = "REFACTORING";
  static final String VIEW_ID = "PREVIEW";
  /**
   * Each constructor call increments this counter, so the pages get distinct view ids such as
   * PREVIEW1, then PREVIEW2.
   */
  private static int _id;

  private UsageSource _usageSource;
  /**
   * Makes createActions register the commands only once, however many pages are created.
   */
  private static boolean _actionsCreated;
  private JPanel _ui;
  /**
   * A placeholder before the first model arrives; updateTreeModel replaces it with the root that
   * TreeBuilder returns.
   */
  private UsageNode _root;
  private JTree _tree;
  /**
   * Passed to TreeBuilder.build_by_packages each time the tree is rebuilt, so changing it takes
   * effect on the next rebuild.
   */
  private boolean _mergeJavaAndNonJavaFiles;
  private Toolbar _toolbar;
  private oracle.ide.controls.ToggleToolButton _showMatchButton;
  private oracle.ide.controls.ToggleToolButton _lockPageButton;
  private oracle.ide.controls.ToolButton _runButton;
  /**
   * These two flags are only read and written by their accessors; isLocked and valueChanged read
   * the toggle buttons' selected state instead.
   */
  private boolean _showMatchState;
  private boolean _lockPageState;
  /**
   * While a model is held here the page is registered as its property listener; setUsageModel is
   * the only place that swaps it, keeping the register and release calls paired.
   */
  private UsageModel _usageModel;

  private void initFields() {
    _mergeJavaAndNonJavaFiles = false;
  }

  /**
   * createActions must run before init, because init builds the toolbar through getAction, which
   * looks up actions by the command ids that createActions fills in.
   */
  protected UsagesLogPage() {
    super(new oracle.ide.layout.ViewId(VIEW_TYPE, VIEW_ID + (++_id)), null,
      false);
    initFields();
    createActions();
    init();
  }

  /**
   * The old model is released and detached first, so a page never listens to two models; a null
   * source leaves the page with no model and the old tree in place.
   */
  protected void setUsageSource(UsageSource usageSource) {
    setUsageModel(null);
    _usageSource = usageSource;
    if (_usageSource != null) {
      oracle.jdeveloper.refactoring.model.UsageModel usageModel =
        _usageSource.getUsageModel();
      setUsageModel(usageModel);
    }
  }

  public UsageSource getUsageSource() {
    return _usageSource;
  }

  /**
   * With no entries, an information dialog is shown, no page is opened, and true is returned.
   * Otherwise the result is whether the dock station activated the log window.
   */
  public static boolean showUsages(UsageSource usageSource, boolean useNewTab) {
    oracle.jdeveloper.refactoring.model.UsageModel usageModel =
      usageSource.getUsageModel();
    if (usageModel.getUsageEntries().size() != 0) {
      UsagesLogPage usagesLogPage = findUsablePage(useNewTab);
      usagesLogPage.setUsageSource(usageSource);
      boolean showPage = usagesLogPage.showPage();
      return showPage;
    } else {
      oracle.javatools.dialogs.MessageDialog.information(oracle.ide.Ide.getMainWindow(),
        RefactoringArb.getString(RefactoringArb.NO_USAGES_FOUND),
        RefactoringArb.getString(RefactoringArb.USAGES), null);
      return true;
    }
  }

  /**
   * Unless a new tab is asked for, the page currently shown in the log window is preferred, then
   * the first reusable page in the log manager's order; a new page is made only when none
   * qualifies.
   */
  private static UsagesLogPage findUsablePage(boolean useNewTab) {
    if (!useNewTab) {
      oracle.ide.log.LogManager logManager =
        oracle.ide.log.LogManager.getLogManager();
      // The page the log window shows now.
      LogPage page = logManager.getLogWindow() != null ? logManager.getLogWindow().getPage() : null;
      if (isReusablePage(page)) {
        return ((UsagesLogPage)page);
      }
      LogPage[] pages = logManager.getPages();
      for (int i = 0; i < pages.length; i++) {
        page = pages[i];
        if (isReusablePage(page))
          return ((UsagesLogPage)page);
      }
    }
    return new UsagesLogPage();
  }

  private static boolean isReusablePage(LogPage logPage) {
    // The class must be exactly UsagesLogPage, so pages of subclasses are never reused, even when
    // unlocked.
    if (logPage != null && logPage.getClass() == UsagesLogPage.class) {
      UsagesLogPage usagesLogPage = (UsagesLogPage)logPage;
      if (!usagesLogPage.isLocked())
        return true;
    }
    return false;
  }

  /**
   * The tab name is refreshed before the title is logged, so the tab reflects the new usage
   * source's short title.
   */
  protected boolean showPage() {
    String title = getTabName();
    super.tabNameUpdated();
    log(title);
    oracle.ide.log.LogWindow logWindow =
      oracle.ide.log.LogManager.getIdeLogWindow();
    boolean ret =
        DockStation.getDockStation().activateDockable(logWindow);
    return ret;
  }

  public String getTabName() {
    return getTitleName();
  }

  public Icon getTabIcon() {
    return RefactoringArb.getIcon(RefactoringArb.USAGES_ICON);
  }

  public String getTitleName() {
    // The tab name, title and tool tip all come from the current usage source, so they need
    // setUsageSource to have run first.
    return _usageSource.getShortTitle();
  }

  public String getToolTip() {
    return _usageSource.getLongTitle();
  }

  /**
   * The constructor already calls init, so this normally returns the existing panel; init only
   * runs here again if _ui has become null.
   */
  public Component getGUI() {
    if (_ui == null)
      init();
    return _ui;
  }

  public oracle.ide.controller.Controller getController() {
    return this;
  }

  /**
   * Show-match and lock-page are claimed here but need no action, because their effect comes from
   * the toggle buttons' state, which valueChanged, stateChanged and isLocked read. Any id not
   * listed returns false, leaving the command unhandled by this page.
   */
  public boolean handleEvent(IdeAction ideAction, Context context) {
    int id = ideAction.getCommandId();
    if (id == 51)
      whenRefresh();
    else if (id == SHOW_MATCH_CMD_ID)
      ;
    else if (id == LOCK_PAGE_CMD_ID)
      ;
    else if (id == CREATE_WORKINGSET_CMD_ID)
      whenCreateWorkingSet(context);
    else if (id == 31)
      whenNavigatePrev();
    else if (id == 30)
      whenNavigateNext();
    else if (id == 12)
      whenExport();
    else
      return false;
    return true;
  }

  private void whenNavigatePrev() {
    whenNavigate(-1, false);
  }

  private void whenNavigateNext() {
    whenNavigate(1, false);
  }

  /**
   * Flattens the tree's leaves in display order and moves one step from the selected row. With
   * leaves a, b, c and b selected, direction -1 gives index 0, so a. With nothing selected, -1
   * goes to the last leaf and 1 to the first. If the selection is not a leaf, indexOf gives -1, so
   * 1 lands on index 0 while -1 gives -2 and fails the range check. When forUpdate is true, only
   * whether a target exists is reported, for update to enable the action.
   */
  private boolean whenNavigate(int direction, boolean forUpdate) {
    boolean ret = false;
    DefaultTreeModel model = (DefaultTreeModel)_tree.getModel();
    ArrayList leafNodes = new ArrayList();
    getLeafNodes((TreeNode)model.getRoot(), leafNodes);
    TreePath selectionPath = _tree.getSelectionPath();
    int newSelection;
    if (selectionPath != null) {
      Object lastPathComponent = selectionPath.getLastPathComponent();
      newSelection = leafNodes.indexOf(lastPathComponent) + direction;
    } else {
      if (direction < 0)
        newSelection = leafNodes.size() - 1;
      else
        newSelection = 0;
    }
    if (0 <= newSelection && newSelection < leafNodes.size()) {
      if (!forUpdate) {
        TreeNode newSelectedObject = (TreeNode)leafNodes.get(newSelection);
        TreePath newSelectedPath =
          new TreePath(model.getPathToRoot(newSelectedObject));
        // The path is expanded before being selected so the target row is visible, then the editor
        // is opened with focus.
        _tree.expandPath(newSelectedPath);
        _tree.setSelectionPath(newSelectedPath);
        gotoPath(newSelectedPath, true);
      }
      ret = true;
    }
    return ret;
  }

  /**
   * Collects leaves depth-first in child order, which is the order navigation walks; the root
   * itself is never added, so a tree with no children yields an empty list.
   */
  private void getLeafNodes(TreeNode root, ArrayList leafNodes) {
    int childCount = root.getChildCount();
    for (int i = 0; i < childCount; i++) {
      TreeNode child = root.getChildAt(i);
      if (child.isLeaf())
        leafNodes.add(child);
      else
        getLeafNodes(child, leafNodes);
    }
  }

  /**
   * Only entries marked as included count, and the set keeps each file once: a file with five
   * included hits adds one URL. The resulting array has no defined order.
   */
  protected void whenCreateWorkingSet(Context context) {
    // Summarize files to find Working set
    ArrayList usageEntries = _usageModel.getUsageEntries();
    HashSet distinctUrls = new HashSet();
    // URL's only, exclude inactive entries
    for (int i = 0; i < usageEntries.size(); i++) {
      BaseUsageEntry usageEntry = (BaseUsageEntry)usageEntries.get(i);
      if (usageEntry.isIncluded()) {
        URL url = usageEntry.getURL();
        distinctUrls.add(url);
      }
    }
    URL[] urls = (URL[])distinctUrls.toArray(new URL[distinctUrls.size()]);
    whenCreateWorkingSet(context, urls);
  }

  /**
   * The dialog asks only for a name; on confirmation that name is looked up in the project's
   * working sets.
   */
  private void whenCreateWorkingSet(Context context, final URL[] urls) {
    JLabel label = new JLabel();
    final JTextField textField = new JTextField(20);
    ResourceUtils.resLabel(label, textField,
      RefactoringArb.getString(RefactoringArb.NAME));
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(label, BorderLayout.WEST);
    panel.add(textField, BorderLayout.CENTER);
    IdeMainWindow mainWindow = Ide.getMainWindow();
    HelpSystem.getHelpSystem().registerTopic(panel,
      "f1_jrf_createworkingset_html");
    JEWTDialog dlg =
      new JEWTDialog(mainWindow, RefactoringArb.getString(RefactoringArb.CREATE_WORKING_SET),
        7);
    dlg.setContent(panel);
    dlg.setResizable(true);
    dlg.addVetoableChangeListener(new VetoableChangeListener() {
        public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
          // Closing with an empty name is vetoed, so the dialog stays open and shows the
          // invalid-name message instead of returning.
          if (evt.getPropertyName().equals("closed") &&
              Boolean.TRUE.equals(evt.getNewValue()) &&
              textField.getText().length() == 0)
            throw new PropertyVetoException(RefactoringArb.getString(RefactoringArb.INVALID_NAME),
              evt);
        }
      });
    // runDialog returns true when the dialog was confirmed; the pattern filters are changed only
    // when getWorkingSet returns a set for the typed name.
    if (oracle.ide.dialogs.WizardLauncher.runDialog(dlg)) {
      Project project = context.getProject();
      String workingSetName = textField.getText();
      WorkingSets workingSets = WorkingSets.getInstance(project);
      WorkingSet workingSet = workingSets.getWorkingSet(workingSetName);
      if (workingSet != null) {
        // Exclude all files
        PatternFilters patternFilters = workingSet.getPatternFilters();
        // Excluding everything first and then including each hit file, as its URL relative to the
        // project's source path, limits the working set to the files with hits.
        patternFilters.addExclude("**");

        // include selected urls
        PathsConfiguration pathsConfiguration =
          PathsConfiguration.getInstance(project);
        URLPath sourcePath = pathsConfiguration.getSourcePath();
        for (int i = 0; i < urls.length; i++) {
          URL url = urls[i];
          String relativePath = sourcePath.toRelativePath(url);
          patternFilters.addInclude(relativePath);
        }
      }
    }
  }

  /**
   * Writes an XML file: a root element named by the HITS resource string, a comment with the long
   * title, then one url-hits element per distinct file holding a hit element per entry. Nothing is
   * built or written unless the user approves the save dialog.
   */
  private void whenExport() {
    URLChooser urlChooser = DialogUtil.newURLChooser();

    urlChooser.clearChooseableURLFilters();
    WildcardURLFilter urlFilter =
      new WildcardURLFilter("*.xml", false, RefactoringArb.getString(RefactoringArb.XML_FILE));
    urlChooser.addChooseableURLFilter(urlFilter);
    urlChooser.addChooseableURLFilter(oracle.ide.net.URLChooser.ALL_FILES_FILTER);

    Component parent = getGUI();
    int ret = urlChooser.showSaveDialog(parent, RefactoringArb.getString(RefactoringArb.SAVE_AS));

    if (ret == URLChooser.APPROVE_OPTION) {
      XMLDocument xmlDocument = new XMLDocument();
      Element root = xmlDocument.createElement(RefactoringArb.getString(RefactoringArb.HITS));
      xmlDocument.appendChild(root);
      String longTitle = _usageSource.getLongTitle();
      Comment comment = xmlDocument.createComment(longTitle);
      root.appendChild(comment);
      
      // Groups entries by file; unlike the working-set command, every entry is exported, included
      // or not.
      oracle.ide.util.MultiMap urlToEntries =
        new oracle.ide.util.MultiMap();

      ArrayList usageEntries = _usageModel.getUsageEntries();
      for (int i = 0; i < usageEntries.size(); i++) {
        BaseUsageEntry usageEntry = (BaseUsageEntry)usageEntries.get(i);
        URL url = usageEntry.getURL();
        urlToEntries.add(url, usageEntry);
      }
      ArrayList urls = new ArrayList(urlToEntries.keySet());
      for (int i = 0; i < urls.size(); i++) {
        URL url = (URL)urls.get(i);
        try {
        // Any failure for one file, such as a node that is not a TextNode, is printed and that
        // file is left out while the rest are still exported.
        TextNode textNode = (TextNode)NodeFactory.findOrCreate(url);
        // The text buffer is acquired for the whole file and released in the finally block, so it
        // is released even if building the elements throws.
        TextBuffer textBuffer = textNode.acquireTextBuffer();
        try {
        LineMap lineMap = textBuffer.getLineMap();
          Element urlHits = xmlDocument.createElement("url-hits");
          String urlName = url.toString();
          urlHits.setAttribute("name", urlName);
          List entries = urlToEntries.get(url);
          for (int j = 0; j < entries.size(); j++) {
            BaseUsageEntry usageEntry = (BaseUsageEntry)entries.get(j);
            XMLElement hitElement =
              (XMLElement)xmlDocument.createElement("hit");
            int offset = usageEntry.getOffset();
            hitElement.setAttribute("offset", Integer.toString(offset));
            int length = usageEntry.getLength();
            // The line attribute is whatever the buffer's LineMap reports for the hit's start
            // offset.
            int line = lineMap.getLineFromOffset(offset);
            hitElement.setAttribute("line", Integer.toString(line));
            String string = textBuffer.getString(offset, length);
            // The node's value is then set to the hit's own text: with offset 120 and length 5,
            // the five characters starting at offset 120.
            Text text = xmlDocument.createTextNode("text#");
            text.setNodeValue(string);
            hitElement.appendChild(text);
            urlHits.appendChild(hitElement);
          }
          root.appendChild(urlHits);
        } finally {
          textNode.releaseTextBuffer();
        }
        } catch ( Exception e ) {
          e.printStackTrace();
        }
      }
      // Closing the buffered stream flushes the printed document; the finally block still closes
      // the underlying stream if printing throws. IO failures are only printed.
      try {
        URL selectedURL = urlChooser.getSelectedURL();
        OutputStream outputStream =
          URLFileSystem.openOutputStream(selectedURL);
        try {
        BufferedOutputStream bufferedOutputStream =
          new BufferedOutputStream(outputStream);
        xmlDocument.print(bufferedOutputStream);
        bufferedOutputStream.close();
        } finally {
        outputStream.close();
        }
      } catch (IOException e1) {
        e1.printStackTrace();
      }
    }
  }


  /**
   * Enables the same ids handleEvent carries out: refresh follows canSearch, the previous/next
   * commands are enabled only when whenNavigate finds a target, and the rest are always enabled.
   */
  public boolean update(IdeAction ideAction, Context context) {
    int id = ideAction.getCommandId();

    if (id == 51) {
      boolean canRefresh = canSearch();
      ideAction.setEnabled(canRefresh);
    } else if (id == SHOW_MATCH_CMD_ID) {
      ideAction.setEnabled(true);
    } else if (id == LOCK_PAGE_CMD_ID) {
      ideAction.setEnabled(true);
    } else if (id == CREATE_WORKINGSET_CMD_ID) {
      ideAction.setEnabled(true);
    } else if (id == 12) {
      ideAction.setEnabled(true);
    } else if (id == 31) {
      boolean enabled = whenNavigate(-1, true);
      ideAction.setEnabled(enabled);
    } else if (id == 30) {
      boolean enabled = whenNavigate(1, true);
      ideAction.setEnabled(enabled);
    } else
      return false;
    return true;
  }

  /**
   * Re-runs the source's search and installs its model, which releases the previous model and
   * rebuilds the tree.
   */
  protected void whenRefresh() {
    _usageSource.doSearch();
    oracle.jdeveloper.refactoring.model.UsageModel usageModel =
      _usageSource.getUsageModel();
    setUsageModel(usageModel);
  }

  /**
   * Registers four command ids and their global IdeActions once per JVM. The label text and
   * mnemonic key both come from the same resource string. The refactoring command is registered
   * here but only addRunButton uses it, which createToolbar here does not call.
   */
  private static void createActions() {
    if (!_actionsCreated) {
      IdeAction action;

      String label = RefactoringArb.getString(RefactoringArb.SHOW_MATCH);
      SHOW_MATCH_CMD_ID =
          oracle.ide.Ide.findOrCreateCmdID("USAGES.SHOW_MATCHING_CODE");
      action =
          IdeAction.get(SHOW_MATCH_CMD_ID, null, StringUtils.stripMnemonic(label),
                        null, new Integer(StringUtils.getMnemonicKeyCode(label)),
                        RefactoringArb.getIcon(RefactoringArb.SHOW_MATCH_ICON), null, true);
      // The two toggle commands get the Check value, unlike the working-set and refactoring
      // commands.
      action.putValue("Check", Boolean.TRUE);

      label = RefactoringArb.getString(RefactoringArb.LOCK_PAGE);
      LOCK_PAGE_CMD_ID = Ide.findOrCreateCmdID("USAGES.LOCK_PAGE" );
      action =
          IdeAction.get(LOCK_PAGE_CMD_ID, null, StringUtils.stripMnemonic(label), null,
                        new Integer(StringUtils.getMnemonicKeyCode(label)),
                        RefactoringArb.getIcon(RefactoringArb.LOCK_PAGE_ICON), null, true);
      action.putValue("Check", Boolean.TRUE);

      label = RefactoringArb.getString(RefactoringArb.CREATE_WORKINGSET);
      CREATE_WORKINGSET_CMD_ID =
          Ide.findOrCreateCmdID("USAGES.CREATE_WORKINGSET");
      action =
          IdeAction.get(CREATE_WORKINGSET_CMD_ID, null,
                        StringUtils.stripMnemonic(label), null,
                        new Integer(StringUtils.getMnemonicKeyCode(label)),
                        null, null, true);

      String doRefactoringLabel = RefactoringArb.getString(RefactoringArb.DO_REFACTORING);
      DO_REFACTORING_CMD_ID = Ide.findOrCreateCmdID("REFACTORING_PREVIEW.GO");
      action =
          IdeAction.get(DO_REFACTORING_CMD_ID, null,
                        StringUtils.stripMnemonic(doRefactoringLabel), null,
                        new Integer(StringUtils.getMnemonicKeyCode(doRefactoringLabel)),
                        RefactoringArb.getIcon(RefactoringArb.DO_REFACTORING_ICON),
                        null, true);

      _actionsCreated = true;
    }
  }

  /**
   * The page is released from its usage model before the toolbar is disposed, so the model stops
   * sending property changes to a closed page.
   */
  public void close() {
    super.close();
    release();
    _toolbar.dispose();
    _toolbar.removeAll();
  }

  public void closePage() {
    oracle.ide.log.LogManager logManager =
      oracle.ide.log.LogManager.getLogManager();
    logManager.removePage(this);
  }

  /**
   * Before the GUI exists a page is never locked. With a GUI but no lock button, as when a
   * subclass toolbar leaves it out, the page counts as locked and so is never reused; otherwise
   * the button decides.
   */
  public boolean isLocked() {
    boolean ret = false;
    if (_ui != null) {
      if (_lockPageButton == null)
        ret = true;
      else
        ret = _lockPageButton.isSelected();
    }
    return ret;
  }

  /**
   * Makes a local action from the global one with this page passed in, so each page's toolbar
   * buttons get their own enabled state.
   */
  public IdeAction getAction(int cmd_id) {
    IdeAction action = IdeAction.find(cmd_id);
    IdeAction ret = action.newLocalAction(this);
    ret.setEnabled(true);
    return ret;
  }

  /**
   * Stores the show-match button's state in the addin preference flag, which addShowMatchButton
   * reads so new pages start with the last state chosen.
   */
  public final void stateChanged(ChangeEvent e) {
    RefactorAddin instance = RefactorAddin.getInstance();
    boolean isSelected = _showMatchButton.isSelected();
    instance.setPreferenceFlag(1,
      isSelected);
  }

  /**
   * Only with show-match on does moving the selection follow it in the editor, and then without
   * taking focus from the tree.
   */
  public final void valueChanged(TreeSelectionEvent e) {
    if (_showMatchButton != null && _showMatchButton.isSelected()) {
      TreePath newLeadSelectionPath = e.getNewLeadSelectionPath();
      if (newLeadSelectionPath != null)
        gotoPath(newLeadSelectionPath, false);
    }
  }

  /**
   * A popup trigger takes precedence; otherwise a double-click opens the selected hit with focus.
   */
  public void mouseClicked(MouseEvent e) {
    if (!handleContextMenu(e)) {
      if (e.getClickCount() == 2)
        whenTreeDefaultAction();
    }
  }

  /**
   * The popup trigger is checked on both press and release because platforms differ on which of
   * the two reports it.
   */
  public void mousePressed(MouseEvent e) {
    handleContextMenu(e);
  }

  public void mouseReleased(MouseEvent e) {
    handleContextMenu(e);
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  private boolean handleContextMenu(MouseEvent e) {
    if (e.isPopupTrigger()) {
      showContextMenu(e);
      return true;
    }
    return false;
  }

  public oracle.ide.controller.ContextMenu getContextMenu() {
    oracle.ide.controller.ContextMenu contextMenu =
      new oracle.ide.controller.ContextMenu();
    contextMenu.addContextMenuListener(this);
    return contextMenu;
  }

  /**
   * Right-clicking a row outside the current selection makes it the only selection, while one
   * already selected keeps a multi-selection; right-clicking empty space leaves the selection as
   * it is. The menu then shows for the context of the mouse event.
   */
  private void showContextMenu(MouseEvent e) {
    Point point = e.getPoint();
    JTree tree = getTree();
    TreeSelectionModel selectionModel = tree.getSelectionModel();
    TreePath[] selectionPaths = selectionModel.getSelectionPaths();
    TreePath pathAtPt = tree.getPathForLocation(point.x, point.y);

    if (pathAtPt != null) {
      boolean mustChangeSel = true;
      if (selectionPaths != null) {
        for (int i = 0; i < selectionPaths.length; i++) {
          TreePath selectionPath = selectionPaths[i];
          if (pathAtPt.equals(selectionPath))
            mustChangeSel = false;
        }
      }
      if (mustChangeSel)
        selectionModel.setSelectionPath(pathAtPt);
    }
    oracle.ide.controller.ContextMenu contextMenu = getContextMenu();
    oracle.ide.Context ctxMenuContext = this.getContext(e);
    contextMenu.show(ctxMenuContext);
  }

  /**
   * Only rows holding a UsagesLeaf go to the editor; package and file rows do nothing.
   */
  private static void gotoPath(TreePath anchorPath, boolean focusEditor) {
    UsageNode usageNode =
      (UsageNode)anchorPath.getLastPathComponent();
    Object userObject = usageNode.getUserObject();
    if (userObject instanceof UsagesLeaf) {
      UsagesLeaf usagesLeaf =
        (UsagesLeaf)userObject;
      usagesLeaf.goToChange(focusEditor);
    }
  }


  protected JTree getTree() {
    return _tree;
  }

  protected void whenTreeDefaultAction() {
    goToSelectedNode(true);
  }

  /**
   * Uses the anchor of the selection, so with several rows selected it opens the row where the
   * selection started.
   */
  private void goToSelectedNode(boolean focusEditor) {
    TreePath anchorSelectionPath = getTree().getAnchorSelectionPath();
    if (anchorSelectionPath != null)
      gotoPath(anchorSelectionPath, focusEditor);
  }

  /**
   * Only VALID changes update the run button, the matching tree node and the toolbar actions;
   * every event repaints the panel.
   */
  public void propertyChange(PropertyChangeEvent event) {
    if (event.getPropertyName() == "VALID") {
      oracle.jdeveloper.refactoring.model.BaseUsageEntry usageEntry =
        (oracle.jdeveloper.refactoring.model.BaseUsageEntry)event.getSource();
      Object newValue = event.getNewValue();
      boolean isValid = Boolean.TRUE.equals(newValue);
      whenValidityChanges(usageEntry, isValid);
      _root.whenUsageEntryChanged(usageEntry, event);
      oracle.ide.view.View.updateToolbarActions(_toolbar);
    }
    _ui.repaint();
  }

  /**
   * _root must exist before createTree, which builds the JTree on it, and the tree before the
   * toolbar and scroll pane that use it. The drag recognizer reports gestures on the tree to this
   * page.
   */
  protected void init() {
    _ui = new JPanel();
    _ui.setLayout(new BorderLayout());
    _root = new UsageNode("x", 0);
    createTree();
    _toolbar = createToolbar();
    JScrollPane scrollPane = new JScrollPane(_tree);
    Border emptyBorder = BorderFactory.createEmptyBorder();
    scrollPane.setBorder(emptyBorder);
    _ui.add(scrollPane, BorderLayout.CENTER);
    if (_toolbar != null)
      _ui.add(_toolbar, BorderLayout.NORTH);
    DragSource dragSource = new DragSource();
    dragSource.createDefaultDragGestureRecognizer(_tree, 3, this);
  }

  public oracle.ide.help.HelpInfo getHelpInfo() {
    return new oracle.ide.help.HelpInfo("f1_jed_usages_log_html");
  }

  /**
   * Builds the default toolbar of refresh, show-match and lock-page buttons; an override can use
   * the add helpers, including addRunButton, which sets the run button that whenValidityChanges
   * enables.
   */
  protected Toolbar createToolbar() {
    Toolbar toolbar = new Toolbar();
    addRefreshButton(toolbar);
    addShowMatchButton(toolbar);
    addLockPageButton(toolbar);
    return toolbar;
  }

  protected final void addRefreshButton(Toolbar toolbar) {
    IdeAction refreshAction = getAction(51);
    toolbar.add(refreshAction);
  }

  protected final void addRunButton(Toolbar toolbar) {
    IdeAction runAction = getAction(DO_REFACTORING_CMD_ID);
    _runButton = toolbar.add(runAction);
  }

  /**
   * The stored preference is applied before the change listener is added, so setting the initial
   * state does not write it back.
   */
  protected final void addShowMatchButton(Toolbar toolbar) {
    IdeAction showMatchAction = getAction(SHOW_MATCH_CMD_ID);
    _showMatchButton = toolbar.addToggleButton(showMatchAction);
    RefactorAddin instance = RefactorAddin.getInstance();
    boolean initialState =
      instance.getPreferenceFlag(1);
    _showMatchButton.setSelected(initialState);
    ButtonModel showMatchModel = _showMatchButton.getModel();
    showMatchModel.addChangeListener(this);
  }

  protected final void addLockPageButton(Toolbar toolbar) {
    IdeAction lockPageAction = getAction(LOCK_PAGE_CMD_ID);
    _lockPageButton = toolbar.addToggleButton(lockPageAction);
  }

  private void createTree() {
    // The tree starts on the placeholder root; setUsageModel later gives it a new model, while the
    // listeners added here stay on the tree.
    _tree = new JTree(_root);
    TreeSelectionModel selectionModel = _tree.getSelectionModel();
    selectionModel.addTreeSelectionListener(this);
    TreeCellRenderer cellRenderer = new UsageCellRenderer();
    _tree.setCellRenderer(cellRenderer);
    _tree.setShowsRootHandles(true);
    _tree.addMouseListener(this);
    ToolTipManager.sharedInstance().registerComponent(_tree);
    AbstractAction enterAction =
      new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
          whenTreeDefaultAction();
        }
      };
    // Enter is bound while focus is anywhere inside the tree, and the action object serves as its
    // own key in the action map to match the input map entry.
    InputMap inputMap = _tree.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), enterAction);
    _tree.getActionMap().put(enterAction, enterAction);
  }

  public boolean canSearch() {
    return _usageSource.canSearch();
  }

  protected void setMergeJavaAndNonJavaFiles(boolean merge) {
    _mergeJavaAndNonJavaFiles = merge;
  }

  private void release() {
    setUsageModel(null);
  }

  /**
   * A non-null model is listened to, the run button is reset to enabled, and the tree is rebuilt;
   * null only releases and detaches the old model.
   */
  private void setUsageModel(UsageModel usageModel) {
    if (_usageModel != null) {
      _usageModel.release();
      _usageModel.removePropertyChangeListener(this);
    }
    _usageModel = usageModel;
    if (_usageModel != null) {
      _usageModel.addPropertyChangeListener(this);
      whenValidityChanges(null, true);
      updateTreeModel();
    }
  }

  /**
   * The new root is shown while all rows are expanded and hidden again afterwards, so the user
   * sees the expanded nodes below it without the root row.
   */
  private void updateTreeModel() {
    _root.removeAllChildren();
    Context context = _usageSource.getContext();
    TreeBuilder treeBuilder = new TreeBuilder();
    UsageNode usageNode =
      treeBuilder.build_by_packages(context, _usageModel, _mergeJavaAndNonJavaFiles, true);
    _root = usageNode;
    DefaultTreeModel newModel = new DefaultTreeModel(_root);
    _tree.setModel(newModel);
    _tree.setRootVisible(true);
    IdeUtil.expandAllTreeRows(_tree);
    _tree.setRootVisible(false);
  }

  /**
   * Ignores which entry changed and only enables or disables the run button, if this page has one.
   */
  protected void whenValidityChanges(BaseUsageEntry usageEntry, boolean valid) {
    if (_runButton != null) {
      _runButton.setEnabled(valid);
    }
  }

  /**
   * Only file rows start a drag; they carry a Context holding the file's node together with its
   * workspace and project. An InvalidDnDOperationException is dropped without a message, while
   * node creation failures are printed.
   */
  public void dragGestureRecognized(DragGestureEvent dge) {
    JTree tree = getTree();
    Point pt = dge.getDragOrigin();
    TreePath treePath = tree.getPathForLocation(pt.x, pt.y);
    if (treePath != null) {
      UsageNode usageNode =
        (UsageNode)treePath.getLastPathComponent();
      Object userObject = usageNode.getUserObject();
      if (userObject instanceof TreeBuilder.FileEntry) {
        TreeBuilder.FileEntry fileEntry =
          (TreeBuilder.FileEntry)userObject;
        URL url = fileEntry.getUrl();
        try {
          Node node = NodeFactory.findOrCreate(url);
          Context transferableContext =
            new Context(this, fileEntry.getWorkspace(),
              fileEntry.getProject(), node);
          Transferable transferable =
            new TransferableContext(transferableContext);
          DragSource dragSource = DragSource.getDefaultDragSource();
          dragSource.startDrag(dge, null, transferable, this);
        } catch (InvalidDnDOperationException e) {
        } catch (java.lang.IllegalAccessException e) {
          e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
          e.printStackTrace();
        }
      }
    }
  }

  public void dragEnter(DragSourceDragEvent dsde) {
  }

  public void dragOver(DragSourceDragEvent dsde) {
  }

  public void dropActionChanged(DragSourceDragEvent dsde) {
  }

  public void dragDropEnd(DragSourceDropEvent dsde) {
  }

  public void dragExit(DragSourceEvent dse) {
  }

  /**
   * Each action is updated before being added so the menu items show its current enabled state;
   * command 12 is the export command in handleEvent.
   */
  public void menuWillShow(ContextMenu contextMenu) {
    IdeAction action = IdeAction.find(12);
    action.updateAction();
    JMenuItem menuItem = new JMenuItem(action);
    contextMenu.add(menuItem);

    action = IdeAction.find(CREATE_WORKINGSET_CMD_ID);
    action.updateAction();
    menuItem = new JMenuItem(action);
    contextMenu.add(menuItem);
  }

  /**
   * Returning false leaves the default action to other listeners; the tree's own default action
   * comes from double-click and Enter.
   */
  public boolean handleDefaultAction(Context context) {
    return false;
  }

  public void menuWillHide(ContextMenu popup) {
  }
  
  public boolean isLockPageState() {
    return _lockPageState;
  }

  public void setLockPageState(boolean lockPageState) {
      _lockPageState = lockPageState;
  }

  public boolean isShowMatchState() {
    return _showMatchState;
  }

  public void setShowMatchState(boolean showMatchState) {
      _showMatchState = showMatchState;
  }
}
