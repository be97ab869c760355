/*
 * Builds and runs the dockable help navigator window. It is a tabbed panel whose navigator pages
 * (contents, index, search, favorites, dynamic links, cue cards) get their navigator only when
 * first shown, next to an optional Assignments tree, a cue card viewer tab and an error page.
 * Start-up has two stages: _initializeUI builds the pages and listeners, then _init reads the help
 * library and the HelpOptions flags to decide which tabs appear, restores the last focused tab
 * from the saved layout, and falls back to the error page when there is no library. Tab selection,
 * the tab close button, the options listener and IDE commands all go through _handleDisplay,
 * _closeTabPage and _setPageShowOption, which keep the visible tabs, their order and the stored
 * show flags in step. One navigator listener follows whichever navigator is current and sends
 * activated topics to the help system, the external browser, or the cue card viewer and its docked
 * overview window.
 */
package oracle.jdevimpl.help;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreePath;

import oracle.bali.share.nls.StringUtils;
import oracle.help.common.SimpleURLTarget;
import oracle.help.common.Target;
import oracle.help.common.Topic;
import oracle.help.common.TopicTreeNode;
import oracle.help.common.View;
import oracle.help.library.Library;
import oracle.help.navigator.LazyNavigator;
import oracle.help.navigator.Navigator;
import oracle.help.navigator.NavigatorEvent;
import oracle.help.navigator.NavigatorListener;
import oracle.help.navigator.favoritesNavigator.FavoritesModel;
import oracle.help.navigator.keywordNavigator.KeywordNavigator;
import oracle.help.navigator.searchNavigator.SearchNavigator;
import oracle.help.navigator.tocNavigator.TOCNavigator;
import oracle.help.topicDisplay.TopicDisplayEvent;
import oracle.help.topicDisplay.TopicDisplayListener;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.IdeSettings;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.controls.Toolbar;
import oracle.ide.controls.WaitCursor;
import oracle.ide.controls.customtab.CustomTab;
import oracle.ide.controls.customtab.CustomTabPage;
import oracle.ide.controls.customtab.DefaultCustomTabPage;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.DockableEvent;
import oracle.ide.docking.DockableWindow;
import oracle.ide.docking.DockingParam;
import oracle.ide.help.HelpInfo;
import oracle.ide.help.HelpSystem;
import oracle.ide.layout.ViewId;
import oracle.ide.log.LogManager;
import oracle.ide.print.PrintManager;
import oracle.ide.resource.IdeArb;
import oracle.ide.util.Assert;
import oracle.ide.util.DefaultStructuredPropertyAccess;
import oracle.ide.util.GraphicsUtils;
import oracle.ide.util.MultiMap;
import oracle.ide.util.ResourceUtils;
import oracle.ide.view.ViewEvent;
import oracle.ide.view.ViewListener;
import oracle.ide.webbrowser.BrowserRunner;
import oracle.ideimpl.controls.SwitchablePanel;
import oracle.ideimpl.editor.EditorManagerImpl;

public class HelpWindow extends DockableWindow implements ChangeListener,
                                                          ActionListener,
                                                          ListSelectionListener,
                                                          Controller,
                                                          ContextMenuListener {

  /**
   * Section keys passed to ContextMenu.add so items group in order: top for topic actions, middle
   * for tab closing and tab configuration, bottom for moving between tabs.
   */
  private static final float SECTION_TOP    = 1.0f;
  private static final float SECTION_MIDDLE = 2.0f;
  private static final float SECTION_BOTTOM = 3.0f;

  /**
   * Joined with NAME by getHelpWindowViewId into the view id "HelpSystemAddin.HelpWindow".
   */
  public static final String VIEW_TYPE = "HelpSystemAddin";
  public static final String NAME = "HelpWindow";

  /**
   * _panel is what getGUI returns; the switchable tab panel is added to its center by
   * _initializeUI and removed again by dispose.
   */
  private JPanel _panel;
  private SwitchablePanel _switchablePanel;
  /**
   * Set only when _init found a library and finished building the tabs; _uiInitialized tracks the
   * earlier stage, where only the pages, error page and listeners exist.
   */
  private boolean _initialized;

  private DefaultCustomTabPage _TOCPage;
  private JDevTOCNavigator _TOCNavigator;

  private DefaultCustomTabPage _keywordPage;
  private KeywordNavigator _keywordNavigator;

  private DefaultCustomTabPage _searchPage;
  private SearchNavigator _searchNavigator;

  /**
   * The Assignments tab has no lazy path: _init creates this TOCNavigator at once when the library
   * has a view labelled "Assignments", and stores it directly as the page's user object.
   */
  private TOCNavigator _assignmentsNavigator;
  private DefaultCustomTabPage _assignmentsPage;

  private JDevFavoritesNavigator _favoritesNavigator;
  private DefaultCustomTabPage _favoritesPage;

  private DynamicLinksNavigator _dynamicLinksNavigator;
  private DefaultCustomTabPage _dynamicLinksPage;

  private JDevCueCardNavigator _cueCardNavigator;
  private DefaultCustomTabPage _cueCardPage;

  /**
   * Both stay null until a cue card set is first shown; _closeTabPage sets them back to null, so
   * the next set creates a fresh viewer tab.
   */
  private DefaultCustomTabPage _cueCardViewPage;
  private HelpContentPanel _cueCardViewer;

  /**
   * Built once by _createErrorPage and kept across dispose and later re-initialization, because
   * that method returns early when the page already exists.
   */
  private DefaultCustomTabPage _errorPage;
  private JScrollPane _errorScrollPane;

  private String _windowTitle;

  /**
   * Created in the constructor; it is attached to at most one navigator at a time, the one on the
   * current page.
   */
  private HelpNavigatorListener _helpNavigatorListener;
  private ContextMenu _contextMenu;

  private CustomTab _tabs;
  /**
   * The page last selected; commands, menu contents, printing and the saved focused tab are all
   * decided by comparing it with the page fields above.
   */
  private DefaultCustomTabPage _currentPage;

  private JMultiLineLabel _helpText;
  private JTextArea _textArea;
  private JLabel _textAreaLbl;

  private boolean _uiInitialized;
  private JButton _removeTabBtn;
  private JButton _clearTextBtn;

  private Action _closeTabAction;
  private MouseListener _contextMenuMouseListener;

  /**
   * Non-null only while the docked overview window is open; its view listener sets it back to null
   * when the window closes.
   */
  private CueCardOverviewWindow _overviewWindow;

  private static final int PRINT_TOPIC_SUBTREE_CMD_ID = Ide.findOrCreateCmdID("oracle.jdevimpl.help.HelpWindow.PrintTopicSubtreeCmd");
  private static final int OPEN_IN_NEW_EDITOR_CMD_ID = Ide.findOrCreateCmdID("oracle.jdevimpl.help.HelpWindow.OpenInNewEditorCmd");
  private static final int OPEN_IN_NEW_WINDOW_CMD_ID = Ide.findOrCreateCmdID("oracle.jdevimpl.help.HelpWindow.OpenInNewWindowCmd");
  private static final int CLOSE_HELP_TAB_CMD_ID = Ide.findOrCreateCmdID("oracle.jdevimpl.help.HelpWindow.CloseTabCmd");
  private static final int OPEN_CUE_CARD_VIEWER_CMD_ID = Ide.findOrCreateCmdID("oracle.jdevimpl.help.HelpWindow.OpenCueCardViewerCmd");

  // one command per tab so each tab can be shown or hidden
  private static final int TOC_TAB_CMD_ID = Ide.findOrCreateCmdID("oracle.jdevimpl.help.HelpWindow.TOCTabCmd");
  private static final int IDX_TAB_CMD_ID = Ide.findOrCreateCmdID("oracle.jdevimpl.help.HelpWindow.IDXTabCmd");
  private static final int SRCH_TAB_CMD_ID = Ide.findOrCreateCmdID("oracle.jdevimpl.help.HelpWindow.SRCHTabCmd");
  private static final int FAV_TAB_CMD_ID = Ide.findOrCreateCmdID("oracle.jdevimpl.help.HelpWindow.FAVTabCmd");
  private static final int CUE_TAB_CMD_ID = Ide.findOrCreateCmdID("oracle.jdevimpl.help.HelpWindow.CUETabCmd");
  private static final int DYN_TAB_CMD_ID = Ide.findOrCreateCmdID("oracle.jdevimpl.help.HelpWindow.DYNTabCmd");

  // directions for moving between tabs
  private static final int LEFT = -1;
  private static final int RIGHT = 1;

  /**
   * These navigator indices double as the left-to-right tab order used by _handleDisplay, as the
   * value saved in the layout as the focused tab, and as the argument to isNavigatorSupported.
   */
  public static final int TOC_NAVIGATOR = 0;
  public static final int KEYWORD_NAVIGATOR = 1;
  public static final int SEARCH_NAVIGATOR = 2;
  public static final int FAVORITES_NAVIGATOR = 3;
  public static final int DYNAMIC_LINKS_NAVIGATOR = 4;
  public static final int CUE_CARDS_NAVIGATOR = 5;
  
  /**
   * Only getTabPageForIntPage maps this value, to the viewer page; getPageIntForPage never returns
   * it, so the viewer is never saved as the focused tab.
   */
  private static final int CUE_CARD_VIEWER = 6;
  
  /**
   * switchNavigator treats this value apart from the others: it shows the error page without
   * needing a library.
   */
  public static final int ERROR_DISPLAY = 7;

  /**
   * Name of the layout child node, and of its property, under which the focused tab index is
   * stored as a decimal string.
   */
  static final String FOCUSED_TAB_NODE = "HelpWindowFocusedTabNode";
  static final String FOCUSED_TAB_NUM = "TabNum";

  private static final String HELP_ID = "f1_helpnav_html";

  /**
   * Sets up only what exists before any GUI does; the tab pages themselves are created later by
   * _initializeUI.
   */
  private void initFields() {
    _panel = new JPanel();
    _windowTitle = HelpArb.getString(HelpArb.HELP_WINDOW_TITLE);

    _closeTabAction = new TabCloseAction();
    _contextMenuMouseListener = new ContextMenuMouseListener();
  }

  /**
   * Construction does no library access and builds no pages or navigators; that waits until getGUI
   * or switchNavigator triggers _init.
   */
  public HelpWindow(String id) {
    super(id);

    initFields();

    _helpNavigatorListener = new HelpNavigatorListener();
  }

  public String getTitleName() {
    return _windowTitle;
  }

  public String getTabName() {
    return HelpArb.getString(HelpArb.HELP_WINDOW_TAB);
  }

  public Icon getTabIcon() {
    return HelpArb.getIcon(HelpArb.HELP_WINDOW_TAB_ICON);
  }

  public String getMenuTitle() {
    return HelpArb.getString(HelpArb.HELP_WINDOW_TITLE);
  }

  /**
   * _init runs on every call but returns at once when already initialized. Its result is ignored,
   * so the panel is returned even when initialization failed and only the error page is present.
   */
  public Component getGUI() {
    _init();

    return _panel;
  }
  
  /**
   * Only the dynamic links page supplies a toolbar; every other page, and the state with no
   * current page, yields null.
   */
  public Toolbar getToolbar() {
    if ( _currentPage == _dynamicLinksPage )
      return _dynamicLinksNavigator.getToolbar();
    else
      return null;
  }
  
  public int getType() {
    return 32; 
  }

  public JDevTOCNavigator getTOCNavigator() {
    return _TOCNavigator;
  }

  public void updateTitle() {
    super.updateTitle(_windowTitle);
    fireTitleChangeListener();
  }

  public static ViewId getHelpWindowViewId() {
    return new ViewId(VIEW_TYPE + "." + NAME);
  }

  /**
   * Selects the tab for a navigator index, first adding the tab if it is hidden. The error display
   * path needs only the UI stage, so errors can be shown before any library exists; every other
   * index requires a successful _init and otherwise returns without selecting anything.
   */
  final void switchNavigator(int displayNavigator) {
    if (displayNavigator == ERROR_DISPLAY) {
      if (!_uiInitialized)
        // the error page is shown even without a library
        _initializeUI();

      _addErrorTab();
      // searchPage turns the page object into the index that setSelectedPage expects.
      _tabs.setSelectedPage(_tabs.searchPage(_errorPage));
    } else {
      if (!_init())
        // initialization failed, no books?, no navigators?
        return;

      // For CUE_CARD_VIEWER this is the viewer page created by getCueCardViewer; an index that
      // matches no page gives null.
      DefaultCustomTabPage desiredPage = getTabPageForIntPage(displayNavigator);
      setSelectedTabToTab(desiredPage);
    } // end of else ERROR_DISPLAY
  }

  /**
   * Selects the page if it is already in the tab model. Otherwise the page is inserted in
   * navigator order and its show flag is stored in HelpOptions so it stays visible later; then the
   * method calls itself once more to select it, now that it is present.
   */
  private void setSelectedTabToTab(CustomTabPage tabPage) {
    ListModel model = _tabs.getModel();
    int numPages = model.getSize();
    for (int i = 0; i < numPages; i++)
      if (model.getElementAt(i) == tabPage) {
        _tabs.setSelectedPage(i);
        return;
      }

    // desired tabPage was not visible, so do the necessary stuff
    // to make it visible
    _handleDisplay(tabPage, true);
    _setPageShowOption(tabPage, true);

    // the page is displayed now, so this selects it
    setSelectedTabToTab(tabPage);
  }

  @Override
  protected void dockableHidden(DockableEvent evt) {
    // only save the layout if this window is closing
    if( evt.getID() == 1 ) {
      _saveLayout();
      // Closing the help window also closes the cue card overview window it opened.
      if( _overviewWindow != null ){
        _overviewWindow.close();
      }
    }
    
    // must deactivate dynamic links if we're hiding
    // the dockable.
    if( _currentPage == _dynamicLinksPage ) {
      _dynamicLinksNavigator.deactivate();
    }
    
    super.dockableHidden(evt);
  }

  // ensure dynamic link navigator restores properly
  @Override
  protected void dockableShown(DockableEvent e) {
    if( _currentPage == _dynamicLinksPage && _dynamicLinksNavigator != null ) {
      _dynamicLinksNavigator.activate();
    }
    super.dockableShown(e);
  }
  
  @Override
  public void close() {
    dispose();
    super.close();
  }

  /**
   * Runs only once per successful initialization, and close calls it before closing. Clearing the
   * page user objects and navigator fields drops the references to them. The dropdown controller
   * and the options listener added in _initializeUI are removed here.
   */
  public void dispose() {
    if (_initialized) {
      // Detach from the current navigator first, so no topic events arrive while the navigators
      // are released.
      _helpNavigatorListener.removeListener();
      _TOCPage.setUserObject(null);
      _keywordPage.setUserObject(null);
      _searchPage.setUserObject(null);
      _favoritesPage.setUserObject(null);
      _dynamicLinksPage.setUserObject(null);
      _cueCardPage.setUserObject(null);

      // The viewer page exists only if a cue card set was shown.
      if( _cueCardViewPage != null )
        _cueCardViewPage.setUserObject(null);

      // Removing the switchable panel empties _panel; with _uiInitialized cleared, the next getGUI
      // rebuilds the pages and tabs through _initializeUI before _init runs again.
      _panel.remove(_switchablePanel);
      _switchablePanel = null;
      (( HelpOptions )Ide.getSettings().getData("HelpOptions")).removeChangeListener(this);
      _uiInitialized = false;
      // The text area belongs to the error page, which outlives dispose, so its old contents are
      // cleared here.
      _textArea.setText(null);

      _TOCNavigator = null;
      _keywordNavigator = null;
      _searchNavigator = null;
      _favoritesNavigator = null;
      _dynamicLinksNavigator = null;
      _cueCardNavigator = null;

      IdeAction dropDownAction = IdeAction.find(EditorManagerImpl.SHOW_DROPDOWN_CMD_ID);
      dropDownAction.removeController(this);

      _initialized = false;
    }
  }

  //---------------------------------------
  public boolean isPrintingEnabled() {

    // Printing is enabled only when the current page's user object is itself a TOCNavigator
    // component and the contents navigator has a selected topic; any other page, or no page at
    // all, disables it. update uses this result for command 16.
    if (_currentPage != null && _currentPage.getUserObject() != null) {
      Component comp = (Component)_currentPage.getUserObject();
      if (comp instanceof TOCNavigator) {
        if (_TOCNavigator != null && _TOCNavigator.getCurrentSelection() != null)
          return true;
          
        return false;
      }
      return false;
    }
    return false;
  }

  //---------------------------------------
  public void putError(String errorMessage) {
    // _textArea is null until _initializeUI builds the error page, so errors reported earlier are
    // dropped. Each message gets its own line, enables the Clear button and brings the error tab
    // forward.
    if (_textArea != null) {
      _textArea.append(errorMessage + "\n");
      _clearTextBtn.setEnabled(true);
      _addErrorTab();
      _tabs.setSelectedPage(_tabs.searchPage(_errorPage));
    }
  }

  /**
   * Shows a cue card set given its id. It forces initialization, looks the set up in the
   * JDevLibrary and shows it; an unknown id, a missing library or a library of another type is
   * ignored.
   */
  void showCueCardSetForId(String cueCardId) {
      // make sure the window is initialized first
      if( !_initialized && !_init() )
        return;
      
      JDevHelpSystemImpl helpSys = (JDevHelpSystemImpl)HelpSystem.getHelpSystem();
      Library library = helpSys.getLibrary();
      if (library != null && library instanceof JDevLibrary) {
        JDevLibrary jdevLibrary = (JDevLibrary)library;
        CueCardSet cueCardSet = jdevLibrary.getCueCardSetById(cueCardId);
        if( cueCardSet != null )
          showCueCardSet(cueCardSet);
      }
  }

  /**
   * The menu is created once and this window listens to it, so menuWillShow refills it through
   * addMenuItems each time it opens. Before any page has been selected, no menu is returned.
   */
  public ContextMenu getContextMenu() {
    if (_contextMenu == null) {
      _contextMenu = new ContextMenu();
      _contextMenu.addContextMenuListener(this);
    }

    if (_currentPage != null)
      return _contextMenu;
    else
      return null;
  }

  @Override
  public HelpInfo getHelpInfo() {
    return new HelpInfo(HELP_ID);
  }

  @Override
  public Controller getController() {
    return this;
  }

  public boolean handleDefaultAction(Context context) {
    return false;
  }

  public void menuWillShow(ContextMenu popup) {
    addMenuItems(popup, null);
  }

  public void menuWillHide(ContextMenu popup) {
  }

  public void valueChanged(ListSelectionEvent e) {
    // An index of -1 means there is no selection and is ignored; otherwise the first index of the
    // event is taken as the newly selected page.
    if( e.getFirstIndex() == -1 )
      return;

    DefaultCustomTabPage page = ( DefaultCustomTabPage )_tabs.getPage(e.getFirstIndex());
    if( page == _currentPage )
      return;

    // Navigator pages hold a NavigatorHolder, while the error, Assignments and viewer pages hold
    // their component directly.
    Component targetComponent = ( Component )page.getUserObject();

    NavigatorHolder holder = null;
    if (targetComponent instanceof NavigatorHolder) {
      holder = ( NavigatorHolder )targetComponent;
      targetComponent = holder.getNavigator();
    }

    // Reached only for a NavigatorHolder whose navigator is still null. It first tries to create
    // the navigator for that page, then routes the selection to the error page if that fails.
    if (targetComponent == null) {
      _initNavigatorHolder(page);

      targetComponent = (( NavigatorHolder )page.getUserObject()).getNavigator();

      if (targetComponent == null) {
        targetComponent = _errorScrollPane;
        page = _errorPage;
      }
    }

    // The listener leaves the previous navigator before _currentPage changes, and is attached
    // below only when the new component is a Navigator, so the error and viewer pages leave it
    // detached.
    _helpNavigatorListener.removeListener();
    _currentPage = page;
    updateSelection();

    if( targetComponent instanceof Navigator )
      _helpNavigatorListener.addListenerToNavigator(( Navigator )targetComponent);

    // Navigators are built in two layers: the holder creates the object, and this block fills in
    // its content the first time the page is selected.
    if( targetComponent == _TOCNavigator ) {
      if (!_TOCNavigator.isInitialized() )
        _TOCNavigator.initializeLazyNavigator();
    } else if( ( targetComponent instanceof KeywordNavigator ||
                 targetComponent instanceof SearchNavigator ) &&
               targetComponent instanceof LazyNavigator ) {
        // no focusable JLabels in the index or search navigators
        LazyNavigator lazyNav = (LazyNavigator)targetComponent;
        if( !lazyNav.isInitialized() )
          lazyNav.initializeLazyNavigator();

        setLabelsNonFocusable(targetComponent);
    }
  }

  /**
   * Walks nested JPanels recursively and makes every JLabel it finds unfocusable; components
   * inside other container types are not visited. The argument must be a Container, or the cast
   * fails.
   */
  private void setLabelsNonFocusable(Component component) {
    Component[] comps = (( Container )component).getComponents();
    for( int i = 0; i < comps.length; i++ ){
      Component comp = comps[i];

      if( comp instanceof JPanel )
        setLabelsNonFocusable(comp);

      else if( comp instanceof JLabel )
        comp.setFocusable(false);
    }
  }

  /**
   * Stores in HelpOptions whether a tab page is shown. Pages without a show flag, such as the
   * error, Assignments or viewer pages, are ignored.
   */
  private void _setPageShowOption(CustomTabPage page, boolean show) {
    IdeSettings settings = Ide.getSettings();
    HelpOptions opts = ( HelpOptions )settings.getData("HelpOptions");

    if( page == _TOCPage )
      opts.setShowTOC(show);
    else if( page == _keywordPage )
      opts.setShowKeywordIndex(show);
    else if( page == _searchPage )
      opts.setShowFullTextSearch(show);
    else if( page == _favoritesPage )
      opts.setShowFavorites(show);
    else if( page == _cueCardPage )
      opts.setShowCueCards(show);
    else if( page == _dynamicLinksPage )
      opts.setShowDynamicLinks(show);
  } // end of _setPageShowOption(page,show)

  /**
   * Flips the HelpOptions flag for the tab that matches cmdId and applies it. Showing a tab
   * selects it through switchNavigator. Hiding one moves the selection one tab left, or right when
   * no tab lies to the left. The hide goes through _closeTabPage, which keeps at least one
   * navigator tab.
   */
  private void _toggleTab(int cmdId) {
    IdeSettings settings = Ide.getSettings();
    HelpOptions opts = ( HelpOptions )settings.getData("HelpOptions");

    DefaultCustomTabPage page = null;
    boolean showPage = false;
    int pageNum = -1;

    if( cmdId == TOC_TAB_CMD_ID ) {
      opts.setShowTOC(!opts.getShowTOC());
      showPage = opts.getShowTOC();
      pageNum = TOC_NAVIGATOR;
      page = _TOCPage;
    }
    if( cmdId == IDX_TAB_CMD_ID ) {
      opts.setShowKeywordIndex(!opts.getShowKeywordIndex());
      showPage = opts.getShowKeywordIndex();
      pageNum = KEYWORD_NAVIGATOR;
      page = _keywordPage;
    }
    if( cmdId == SRCH_TAB_CMD_ID ) {
      opts.setShowFullTextSearch(!opts.getShowFullTextSearch());
      showPage = opts.getShowFullTextSearch();
      pageNum = SEARCH_NAVIGATOR;
      page = _searchPage;
    }
    if( cmdId == FAV_TAB_CMD_ID ) {
      opts.setShowFavorites(!opts.getShowFavorites());
      showPage = opts.getShowFavorites();
      pageNum = FAVORITES_NAVIGATOR;
      page = _favoritesPage;
    }
    if( cmdId == DYN_TAB_CMD_ID ) {
      opts.setShowDynamicLinks(!opts.getShowDynamicLinks());
      showPage = opts.getShowDynamicLinks();
      pageNum = DYNAMIC_LINKS_NAVIGATOR;
      page = _dynamicLinksPage;
    }
    if( cmdId == CUE_TAB_CMD_ID ) {
      opts.setShowCueCards(!opts.getShowCueCards());
      showPage = opts.getShowCueCards();
      pageNum = CUE_CARDS_NAVIGATOR;
      page = _cueCardPage;
    }

    _handleDisplay(page, showPage);
    if( showPage )
      switchNavigator(pageNum);
    else {
      // anticipate switching to left tab
      int targetPosition = _determineNavigation(LEFT);

      if( targetPosition != -1 )
        _tabs.setSelectedPage(targetPosition);
      else {
        // else try resetting to right tab
        targetPosition = _determineNavigation(RIGHT);
        if( targetPosition != -1 )
          _tabs.setSelectedPage(targetPosition);
      }
    }
  }

  /**
   * Controller entry for every command this window is registered on; it returns true when it
   * handled the command and false to let other controllers try. The topic-opening commands use the
   * selection of the contents page, the favorites page, or, on any other page, the dynamic links
   * navigator.
   */
  public boolean handleEvent(IdeAction action, Context context) {
    final int cmdId = action.getCommandId();

    if( cmdId == PRINT_TOPIC_SUBTREE_CMD_ID ) {
      // The menu item is enabled only when a contents topic is selected (see addMenuItems), so a
      // selection node is expected here.
      TopicTreeNode selectedNode = _TOCNavigator.getCurrentSelectionNode();

      Topic[] topics = selectedNode.getAllTopicsInSubTree();

      // A copy of the incoming context carries the subtree topics, leaving the caller's context
      // unchanged, and the print manager prints them through its own handleEvent.
      Context newContext = new Context(context);
      HelpContext.setTopics(newContext, topics);
      PrintManager.getPrintManager().handleEvent(IdeAction.find(16), newContext);

      return true;
    } else if( cmdId == OPEN_IN_NEW_EDITOR_CMD_ID ) {
      Topic topic = null;
      if( _currentPage == _TOCPage )
        topic = _TOCNavigator.getCurrentSelection();
      else if( _currentPage == _favoritesPage )
        topic = _favoritesNavigator.getCurrentSelection();
      else
        topic = _dynamicLinksNavigator.getCurrentSelection();

      if( topic != null ) {
        // Only the third showTopic argument differs from the new-window command below: false here,
        // true there.
        if( HelpSystem.getHelpSystem() instanceof JDevHelpSystemImpl )
          (( JDevHelpSystemImpl )HelpSystem.getHelpSystem()).
            showTopic(topic, true, false);
      }

      return true;
    } else if( cmdId == HelpSystemConstants.BACKWARD_CMD_ID ) {
      // Back and forward apply only while the cue card viewer tab is current; otherwise the branch
      // falls through and false is returned.
      if( _currentPage != null &&
          _currentPage == _cueCardViewPage &&
          _cueCardViewer != null ) {
        _cueCardViewer.goBackward();

        return true;
      }
    } else if( cmdId == HelpSystemConstants.FORWARD_CMD_ID ) {
      if( _currentPage != null &&
          _currentPage == _cueCardViewPage &&
          _cueCardViewer != null ) {
        _cueCardViewer.goForward();

        return true;
      }
    } else if( cmdId == OPEN_IN_NEW_WINDOW_CMD_ID ) {
      Topic topic = null;
      if( _currentPage == _TOCPage )
        topic = _TOCNavigator.getCurrentSelection();
      else if( _currentPage == _favoritesPage )
        topic = _favoritesNavigator.getCurrentSelection();
      else
        topic = _dynamicLinksNavigator.getCurrentSelection();

      if( topic != null ) {
        if( HelpSystem.getHelpSystem() instanceof JDevHelpSystemImpl )
          (( JDevHelpSystemImpl )HelpSystem.getHelpSystem()).
            showTopic(topic, true, true);
      }

      return true;
    } // end of cmdId == OPEN_IN_NEW_WINDOW
    else if( cmdId == 68 ) {
        
      // Toggles the dynamic links pin: a newly pinned navigator is deactivated, an unpinned one
      // activated again. The check on the view limits this to contexts that come from this window.
      if( context.getView() instanceof HelpWindow ) {
        boolean newPinState = ! _dynamicLinksNavigator.getPinState();
        _dynamicLinksNavigator.setPinState( newPinState );
        
        if( newPinState ) 
        // deactivate if we're newly pinned
          _dynamicLinksNavigator.deactivate();
        else
        // otherwise activate
          _dynamicLinksNavigator.activate();
        
        return true;
      } // end of if(context.getView() instanceof HelpWindow)
    } // end of pin command
    else if( cmdId == CLOSE_HELP_TAB_CMD_ID ) {

      // Goes through _closeTabPage, so the last remaining navigator tab is kept, while the viewer
      // tab can always be closed.
      if( _currentPage != null )
        _closeTabPage(_currentPage);

      return true;
    }
    // move between tabs right and left
    else if( cmdId == 70 ) {
        _navigate(LEFT);

        return true;
    } else if( cmdId == 71 ) {
        _navigate(RIGHT);

        return true;
    }
    else if( cmdId == EditorManagerImpl.SHOW_DROPDOWN_CMD_ID ) {
      // Opens the tab dropdown; this window joined the dropdown action's controllers in
      // _initializeUI.
      if( context.getView() instanceof HelpWindow ) {
        _switchablePanel.displayDropdownMenu();

        return true;
      }
    }
    else if( cmdId == OPEN_CUE_CARD_VIEWER_CMD_ID ) {
      // Opens the set selected in the cue card navigator; the menu item is enabled only when a set
      // is selected.
      CueCardSet cueCardSet =
        ( CueCardSet )_cueCardNavigator.getCurrentSelection();
        
      _cueCardNavigator.selectCueCardSet(cueCardSet);
      return true;
    }
    else if( cmdId == TOC_TAB_CMD_ID ||
             cmdId == IDX_TAB_CMD_ID ||
             cmdId == SRCH_TAB_CMD_ID ||
             cmdId == FAV_TAB_CMD_ID ||
             cmdId == DYN_TAB_CMD_ID ||
             cmdId == CUE_TAB_CMD_ID ) {
      _toggleTab(cmdId);

      return true;
    }

    return false;
  }

  /**
   * Sets the enabled state before menus and toolbars show, and returns true when this window
   * decided that state. The pin branch also stores the current pin state under "State" so the
   * toggle can show it.
   */
  public boolean update(IdeAction action, Context context) {
    if( action == null )
      return false;

    final int cmdId = action.getCommandId();

    if( cmdId == 16 ) {
      action.setEnabled(isPrintingEnabled());
      return true;
    }
    else if( cmdId == 68 ){
      if( (context.getView() instanceof HelpWindow) && 
          _currentPage == _dynamicLinksPage ) {
        action.setEnabled(true);
            
        boolean pinState = _dynamicLinksNavigator.getPinState();
        action.putValue("State", (pinState) ? Boolean.TRUE : Boolean.FALSE);

        return true;
      }
    }
    else if(  cmdId == 70 ){
      // Enabled only when a neighbouring tab exists in that direction.
      action.setEnabled(_determineNavigation(LEFT) != -1);
      return true;
    }
    else if( cmdId == 71 ) {
      action.setEnabled(_determineNavigation(RIGHT) != -1);
      return true;
    }

    return false;
  }

  /**
   * Remove clears the log and drops the error tab. Clear empties the log, returns focus to it, and
   * stays disabled until another error is written.
   */
  public void actionPerformed(ActionEvent e) {
    if( e.getSource() == _removeTabBtn ) {
      _textArea.setText(null);
      _switchablePanel.removePage(_errorPage);
    }

    else if( e.getSource() == _clearTextBtn ) {
      _textArea.setText(null);
      _textArea.requestFocusInWindow();
      _clearTextBtn.setEnabled(false);
    }
  }

  /**
   * Registered on HelpOptions in _initializeUI, so any change to the options re-evaluates the
   * visibility of every tab.
   */
  public void stateChanged(ChangeEvent e) {
    _displayAppropriateTabs();
  }

  /**
   * Works in two stages and can be called repeatedly: the UI stage runs once until dispose, and
   * the library stage returns true at once after _initialized is set. On failure _initialized
   * stays false, so a later call tries again. The method is synchronized, so two callers cannot
   * build the tabs at the same time.
   */
  private synchronized boolean _init() {
    if( !_uiInitialized )
      _initializeUI();

    if( _initialized )
      return true;

    // Every return path below hides the wait cursor shown here.
    WaitCursor wc = Ide.getWaitCursor();
    wc.show();

    JDevHelpSystemImpl helpSys = ( JDevHelpSystemImpl )HelpSystem.getHelpSystem();
    Library library = helpSys.getLibrary();

    if( library != null ) {
      boolean addAssignmentsTab = false;
      // The views are scanned only for one labelled exactly "Assignments"; finding it adds an
      // extra contents-style tab.
      View[] views = library.getAllViews();
      if( views != null ) {
        for( int i = 0; i < views.length; i++ ) {
          String labelString = views[i].getLabel();
          if( labelString != null && labelString.equals("Assignments") ) {
            addAssignmentsTab = true;
            break;
          }
        }
      }

      IdeSettings settings = Ide.getSettings();
      HelpOptions opts = ( HelpOptions )settings.getData("HelpOptions");

      // Pages are appended in fixed navigator order according to their show flags. Their
      // NavigatorHolders are still empty at this point, so no navigator is built yet.
      if( opts.getShowTOC() )
        _switchablePanel.addPage(_TOCPage, ( Component )_TOCPage.getUserObject());

      if( opts.getShowKeywordIndex() )
        _switchablePanel.addPage(_keywordPage, ( Component )_keywordPage.getUserObject());

      if( opts.getShowFullTextSearch() )
        _switchablePanel.addPage(_searchPage, ( Component )_searchPage.getUserObject());

      if( opts.getShowFavorites() )
        _switchablePanel.addPage(_favoritesPage, ( Component )_favoritesPage.getUserObject());

      if( opts.getShowDynamicLinks() )
        _switchablePanel.addPage(_dynamicLinksPage, ( Component )_dynamicLinksPage.getUserObject());

      if( opts.getShowCueCards() )
        _switchablePanel.addPage(_cueCardPage, ( Component )_cueCardPage.getUserObject());

      // create and display the 'Assignments' tab
      if( addAssignmentsTab ) {
        // A failure here ends initialization with false and disables the error page's Remove
        // button.
        try {
          _assignmentsNavigator = ( TOCNavigator )Navigator.createNavigator("oracle.help.navigator.tocNavigator.TOCNavigator", library, "Assignments", null, true);

          _assignmentsPage.setUserObject(_assignmentsNavigator);
          _assignmentsNavigator.setBorder(new EmptyBorder(0, 0, 0, 0));

          _switchablePanel.addPage(_assignmentsPage, _assignmentsNavigator);
        }
        catch (Exception ex) {
          Assert.printStackTrace(ex);
          _initialized = false;
          _removeTabBtn.setEnabled(false);
          
          wc.hide();

          return false;
        }
      }

      // The saved index comes from the help system layout. For example, a stored "2" restores the
      // search tab, while a missing node or a stored "-1" selects dynamic links.
      int focusedTab = -1;
      if( helpSys != null && helpSys instanceof JDevHelpSystemImpl )
        focusedTab = _getLastFocusedTab(helpSys.getLayout());

      // default to dynamic links tab
      if( focusedTab == -1 )
        _currentPage = getTabPageForIntPage(DYNAMIC_LINKS_NAVIGATOR);
      else
        _currentPage = getTabPageForIntPage(focusedTab);

      // The focused page is forced into the tab list even if its show flag is off.
      _handleDisplay(_currentPage, true);

      NavigatorHolder holder =
        ( NavigatorHolder )_currentPage.getUserObject();
      // just in case the navigator was not created yet
      if( holder.getNavigator() == null )
        _initNavigatorHolder(_currentPage);

      Navigator topNavigator = holder.getNavigator();

      _helpNavigatorListener.addListenerToNavigator(topNavigator);

      // Brings the holder to the front and selects its tab. Any valueChanged this triggers returns
      // early, because _currentPage already equals this page, which is why the navigator listener
      // is attached by hand above.
      _switchablePanel.moveToFront(holder);

      setSelectedTabToTab(_currentPage);

      // scroll the selected tab into view once the tabs are showing
      _tabs.addHierarchyListener(new TabHierarchyListener());

      if( topNavigator instanceof LazyNavigator )
        ( ( LazyNavigator )topNavigator ).initializeLazyNavigator();
      // our TOC navigator is not a LazyNavigator
      else if( topNavigator instanceof JDevTOCNavigator )
        ( ( JDevTOCNavigator )topNavigator ).initializeLazyNavigator();

      // The panel is laid out again, then any error tab left from an earlier failed attempt is
      // removed together with its text.
      _panel.revalidate();
      // finished initting
      _initialized = true;

      // remove error tab if it exists;
      _removeErrorTab();

      _removeTabBtn.setEnabled(true);
      wc.hide();

      return true;
    }

    // Without a library, the help system's collected errors fill the error page, which is brought
    // to the front.
    _setInitializationErrors(helpSys);
    _initialized = false;

    _addErrorTab();
    _switchablePanel.moveToFront(_errorScrollPane);

    _removeTabBtn.setEnabled(false);
    wc.hide();

    return false;
  } // end of _init()

  /**
   * Casts without a check, so the help system must be a JDevHelpSystemImpl.
   */
  private Library getLibrary() {
    JDevHelpSystemImpl helpSys = ( JDevHelpSystemImpl )HelpSystem.getHelpSystem();
    Library library = helpSys.getLibrary();

    return library;
  }

  /**
   * Creates the navigator for one tab page on demand; it is called from
   * NavigatorHolder.setVisible, valueChanged and _init. The results of the init methods are
   * ignored: on failure the holder's navigator stays null, which valueChanged detects and answers
   * with the error page. The Assignments page is not handled here.
   */
  private void _initNavigatorHolder(DefaultCustomTabPage tabPage) {
    WaitCursor wc = Ide.getWaitCursor();
    wc.show();

    Library library = getLibrary();

    if( tabPage == _TOCPage )
      _initTOCNavigator(library);

    else if( tabPage == _keywordPage )
      _initKeywordNavigator(library);

    else if( tabPage == _searchPage )
      _initSearchNavigator(library);

    else if( tabPage == _favoritesPage )
      _initFavoritesNavigator(library);

    else if( tabPage == _dynamicLinksPage )
      _initDynamicLinksNavigator(library);

    else if( tabPage == _cueCardPage )
      _initCueCardNavigator(library);

    wc.hide();
  } // end of _initNavigatorHolder

  /**
   * Each _init...Navigator method follows one pattern. With a library it builds the navigator,
   * hands it to the page's holder and returns true; without one it returns false; on an exception
   * it logs the trace, disables the error page's Remove button and returns false. The contents
   * navigator also receives the help system's book map.
   */
  private boolean _initTOCNavigator(Library library) {
    boolean retval = false;

    if( library != null ) {
      try {
        JDevHelpSystemImpl helpSys = ( JDevHelpSystemImpl )HelpSystem.getHelpSystem();
        MultiMap<String, JDevHelpSystemImpl.BookContributor> bookMap = helpSys.getBookMap();

        _TOCNavigator = new JDevTOCNavigator(this, library, bookMap);
        NavigatorHolder holder =
          ( NavigatorHolder )_TOCPage.getUserObject();
        holder.setNavigator(_TOCNavigator);

        _TOCNavigator.setBorder(new EmptyBorder(0, 0, 0, 0));

        retval = true;
      } 
      catch (Exception ex) {
        Assert.printStackTrace(ex);
        _removeTabBtn.setEnabled(false);
      }
    }

    return retval;
  } // end of _initTOCNavigator

  private boolean _initKeywordNavigator(Library library) {
    boolean retval = false;

    if (library != null) {
      try {
        // The index and search navigators are created by class name through
        // Navigator.createNavigator, and both get the shared context menu mouse listener.
        _keywordNavigator = ( KeywordNavigator )
            Navigator.createNavigator("oracle.help.navigator.keywordNavigator.KeywordNavigator", library, "Index", null, true);

        NavigatorHolder holder =
          ( NavigatorHolder )_keywordPage.getUserObject();
        holder.setNavigator(_keywordNavigator);
        _keywordNavigator.setBorder(new EmptyBorder(0, 0, 0, 0));
        _keywordNavigator.addMouseListener(_contextMenuMouseListener);

        retval = true;
      } 
      catch (Exception ex) {
        Assert.printStackTrace(ex);
        _removeTabBtn.setEnabled(false);
      }
    }

    return retval;
  } // end of _initKeywordNavigator


  private boolean _initSearchNavigator(Library library) {
    boolean retval = false;

    if (library != null) {
      try {
        _searchNavigator = ( SearchNavigator )
            Navigator.createNavigator("oracle.help.navigator.searchNavigator.SearchNavigator", library, "Search", null, true);

        NavigatorHolder holder =
          ( NavigatorHolder )_searchPage.getUserObject();
        holder.setNavigator(_searchNavigator);
        _searchNavigator.setBorder(new EmptyBorder(0, 0, 0, 0));
        _searchNavigator.addMouseListener(_contextMenuMouseListener);

        retval = true;
      } 
      catch (Exception ex) {
        Assert.printStackTrace(ex);
        _removeTabBtn.setEnabled(false);
      }
    }

    return retval;
  } // end of init search navigator


  private boolean _initFavoritesNavigator(Library library) {
    boolean retval = false;
    HelpSystem helpSys = HelpSystem.getHelpSystem();

    if( library != null ) {
      try {
        // Favorites need the help system's FavoritesModel; when there is no model the method
        // returns false without an exception.
        if( helpSys != null && helpSys instanceof JDevHelpSystemImpl ) {
          FavoritesModel favoritesModel =
            ( ( JDevHelpSystemImpl )helpSys ).getFavoritesModel();

          if( favoritesModel != null ) {
            _favoritesNavigator =
              new JDevFavoritesNavigator(this, library, "Favorites");

            _favoritesNavigator.setFavoritesModel(favoritesModel);

            NavigatorHolder holder =
              ( NavigatorHolder )_favoritesPage.getUserObject();
            holder.setNavigator(_favoritesNavigator);
            _favoritesNavigator.setBorder(new EmptyBorder(0, 0, 0, 0));

            retval = true;
          }
        }
      } 
      catch (Exception ex) {
        Assert.printStackTrace(ex);
        _removeTabBtn.setEnabled(false);
      }
    }

    return retval;
  } // end of _initFavoritesNavigator

  private boolean _initDynamicLinksNavigator(Library library) {
    boolean retval = false;

    if (library != null) {
      try {
        _dynamicLinksNavigator = ( DynamicLinksNavigator )
            Navigator.createNavigator("oracle.jdevimpl.help.DynamicLinksNavigator", library, "Dynamic Links", null, true);

        NavigatorHolder holder =
          ( NavigatorHolder )_dynamicLinksPage.getUserObject();
        holder.setNavigator(_dynamicLinksNavigator);
        _dynamicLinksNavigator.setHelpWindow(this);
        // The context menu listener goes on the tree itself, and ContextMenuMouseListener relies
        // on that when it casts the event source to JTree.
        _dynamicLinksNavigator.getTree().addMouseListener(_contextMenuMouseListener);

        retval = true;
      } 
      catch (Exception ex) {
        Assert.printStackTrace(ex);
        _removeTabBtn.setEnabled(false);
      }
    }

    return retval;
  } // end of _init DynamicLinksNavigator

  private boolean _initCueCardNavigator(Library library) {
    boolean retval = false;

    if( library != null ) {
      try {
        _cueCardNavigator =
          new JDevCueCardNavigator(this, library, "Cue Cards");

        NavigatorHolder holder =
          ( NavigatorHolder ) _cueCardPage.getUserObject();
        holder.setNavigator(_cueCardNavigator);

        retval = true;
      } catch (Exception ex) {
        Assert.printStackTrace(ex);
        _removeTabBtn.setEnabled(false);
      }
    }

    return retval;
  } // end of _initCueCardNavigator

  /**
   * Builds the UI stage. Each navigator page gets its own NavigatorHolder, which keeps a reference
   * back to its page so it can start navigator creation when first made visible. Then come the
   * error page and the switchable tab panel with its selection, close and popup listeners.
   */
  private void _initializeUI() {
    // each tab page holds a NavigatorHolder; the navigator itself is
    // created when the page is first shown
    NavigatorHolder holder = new NavigatorHolder();
    _TOCPage = new DefaultCustomTabPage(null, HelpArb.getString(HelpArb.TOC_TITLE), holder);
    holder.setTabPage(_TOCPage);
    _TOCPage.setTooltip(HelpArb.getString(HelpArb.TOC_TITLE));

    holder = new NavigatorHolder();
    _keywordPage = new DefaultCustomTabPage(null, HelpArb.getString(HelpArb.KEYWORD_INDEX_TITLE), holder);
    holder.setTabPage(_keywordPage);
    _keywordPage.setTooltip(HelpArb.getString(HelpArb.KEYWORD_INDEX_TITLE));

    holder = new NavigatorHolder();
    _searchPage = new DefaultCustomTabPage(null, HelpArb.getString(HelpArb.FULLTEXT_SEARCH_TITLE), holder);
    holder.setTabPage(_searchPage);
    _searchPage.setTooltip(HelpArb.getString(HelpArb.FULLTEXT_SEARCH_TITLE));

    holder = new NavigatorHolder();
    _assignmentsPage = new DefaultCustomTabPage(null, HelpArb.getString(HelpArb.ASSIGNMENTS_TITLE), holder);
    holder.setTabPage(_assignmentsPage);
    _assignmentsPage.setTooltip(HelpArb.getString(HelpArb.ASSIGNMENTS_TITLE));

    holder = new NavigatorHolder();
    _favoritesPage = new DefaultCustomTabPage(null, HelpArb.getString(HelpArb.FAVORITES_TITLE), holder);
    holder.setTabPage(_favoritesPage);
    _favoritesPage.setTooltip(HelpArb.getString(HelpArb.FAVORITES_TITLE));

    holder = new NavigatorHolder();
    _dynamicLinksPage = new DefaultCustomTabPage(null, HelpArb.getString(HelpArb.DYNAMIC_LINKS_TAB_TITLE), holder);
    holder.setTabPage(_dynamicLinksPage);
    _dynamicLinksPage.setTooltip(HelpArb.getString(HelpArb.DYNAMIC_LINKS_TAB_TITLE));

    holder = new NavigatorHolder();
    _cueCardPage = new DefaultCustomTabPage(null, HelpArb.getString(HelpArb.CUE_CARDS_TAB_TITLE), holder);
    holder.setTabPage(_cueCardPage);
    _cueCardPage.setTooltip(HelpArb.getString(HelpArb.CUE_CARDS_TAB_TITLE));


    _panel.setLayout(new BorderLayout());

    // The error page is built before the tabs, so putError and the error display work as soon as
    // this stage is done.
    _createErrorPage();

    // Create a tab panel.
    Component[] comps = new Component[1];
    comps[0] = _errorScrollPane;

    _switchablePanel = new SwitchablePanel();
    _switchablePanel.setDisplayTabNavigators(true);
    
    // The tab strip comes from the switchable panel; this window follows its selections through
    // valueChanged.
    _tabs = _switchablePanel.getCustomTab();
    _tabs.setGapBeforeTabs(-1);
    _tabs.addSelectionListener(this);
    _tabs.setCloseAction(_closeTabAction);
    _tabs.addMouseListener(new CustomTabMouseListener());

    _switchablePanel.setDisplayTabNavigators(true);

    // let the tab dropdown command reach this window
    IdeAction dropDownAction = IdeAction.find(EditorManagerImpl.SHOW_DROPDOWN_CMD_ID);
    dropDownAction.addController(this);

    // add the switchable panel to the dockables panel
    _panel.add(_switchablePanel, BorderLayout.CENTER);

    IdeSettings settings = Ide.getSettings();
    HelpOptions opts = ( HelpOptions )settings.getData("HelpOptions");
    // Both this listener and the dropdown controller registered above are removed again in
    // dispose.
    opts.addChangeListener(this);

    _uiInitialized = true;
  } // end of _initializeUI

  // number of tabs, not counting the cue card viewer tab
  private int _getNumPagesNotCueCardViewer() {
    // Example: the tabs [TOC, Search, viewer] give 2. The error tab, when present, is still
    // counted.
    DefaultListModel model = _switchablePanel.getModel();
    int numTabs = model.getSize();

    if( _cueCardViewPage == null )
      return numTabs;

    return numTabs - 1;
  }

  // the cue card viewer is always closed; other tabs are closed only
  // if another navigator tab remains
  private void _closeTabPage(CustomTabPage tabPage) {
    // Closing the viewer disposes it and closes the overview window; the next cue card set creates
    // both anew.
    if( tabPage == _cueCardViewPage ) {
      _switchablePanel.removePage(tabPage);
      _cueCardViewPage = null;
      _cueCardViewer.dispose();
      _cueCardViewer = null;
      if( _overviewWindow != null )
        _overviewWindow.close();
    } else {
      // Example: with [TOC, viewer] the count is 1, so TOC cannot be closed; with [TOC, Search]
      // either one can be closed.
      if( _getNumPagesNotCueCardViewer() > 1 ) {
        _switchablePanel.removePage(tabPage);

        IdeSettings settings = Ide.getSettings();
        settings.getData("HelpOptions");

        // mark the tab as hidden for future IDE startups
        _setPageShowOption(tabPage, false);
      }
    }
  } // end of _closeTabPage

  /**
   * A tab is shown only when its HelpOptions flag is on and the help system supports that
   * navigator index. Each result goes through _handleDisplay, which adds or closes a page only
   * when its state actually changes.
   */
  private void _displayAppropriateTabs() {
    IdeSettings settings = Ide.getSettings();
    HelpOptions opts = ( HelpOptions )settings.getData("HelpOptions");

    JDevHelpSystemImpl helpSys = ( JDevHelpSystemImpl )HelpSystem.getHelpSystem();
    
    boolean showTOC = opts.getShowTOC() && helpSys.isNavigatorSupported(TOC_NAVIGATOR);
    boolean showIdx = opts.getShowKeywordIndex() && helpSys.isNavigatorSupported(KEYWORD_NAVIGATOR);
    boolean showSearch = opts.getShowFullTextSearch() && helpSys.isNavigatorSupported(SEARCH_NAVIGATOR);
    boolean showFavorites = opts.getShowFavorites() && helpSys.isNavigatorSupported(FAVORITES_NAVIGATOR);
    boolean showDynamicLinks = opts.getShowDynamicLinks() && helpSys.isNavigatorSupported(DYNAMIC_LINKS_NAVIGATOR);
    boolean showCueCards = opts.getShowCueCards() && helpSys.isNavigatorSupported(CUE_CARDS_NAVIGATOR);

    _handleDisplay(_TOCPage, showTOC);
    _handleDisplay(_keywordPage, showIdx);
    _handleDisplay(_searchPage, showSearch);
    _handleDisplay(_favoritesPage, showFavorites);
    _handleDisplay(_dynamicLinksPage, showDynamicLinks);
    _handleDisplay(_cueCardPage, showCueCards);
  }

  /**
   * Returns the index of the neighbouring tab in the given direction, or -1 when there is at most
   * one tab or the current tab is already at that end. Example: with four tabs and the current one
   * at index 3, LEFT gives 2 and RIGHT gives -1.
   */
  private int _determineNavigation(int direction) {
    DefaultListModel listModel = _switchablePanel.getModel();

    if( listModel.size() > 1 )
    // need to be certain we can navigate
    {
      // see if we're already at the extreme right or left (depending on direction)
      int listPosition = listModel.indexOf(_currentPage);
      if( listPosition == 0 && direction == LEFT )
        return -1;

      if( listPosition == listModel.size() - 1 && direction == RIGHT )
        return -1;

      return listPosition + direction;
    }

    return -1;
  }

  private void _navigate(int direction) {
    int targetPosition = _determineNavigation(direction);

    if (targetPosition != -1)
      _tabs.setSelectedPage(targetPosition);
  }

  //----------------------------------------------------------------------------
  private void _createErrorPage() {
    if (_errorPage == null) {
      // The panel is a single GridBag column. Rows 1 to 5 hold the label, the read-only wrapped
      // log (the only row with vertical weight), the right-aligned Clear button, the correction
      // hint and the Remove button.
      JPanel errorLabelPanel = new JPanel(new GridBagLayout());
      _errorScrollPane = new JScrollPane(errorLabelPanel);

      // label of the error text area
      _textAreaLbl = new JLabel();
      errorLabelPanel.add(_textAreaLbl, new GridBagConstraints(0, 1, 1, 1,
                                                               1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));

      // error text area

      _textArea = new JTextArea();
      ResourceUtils.resLabel(_textAreaLbl, _textArea, HelpArb.getString(HelpArb.HELP_ERROR_PANEL_TEXT_AREA_LABEL));
      _textArea.setEditable(false);
      _textArea.setLineWrap(true);
      _textArea.setWrapStyleWord(true);

      JScrollPane scrollPane = new JScrollPane(_textArea);
      scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
      
      errorLabelPanel.add(scrollPane, new GridBagConstraints(0, 2, 1, 1, 1.0,
                                                             1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,
                                                                                                                                 0, 0, 0), 0, 0));

      // clear button

      _clearTextBtn = new JButton();
      ResourceUtils.resButton(_clearTextBtn, HelpArb.getString(HelpArb.HELP_ERROR_PANEL_CLEAR_TEXT_BUTTON));
      errorLabelPanel.add(_clearTextBtn, new GridBagConstraints(0, 3, 1, 1,
                                                                1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
      _clearTextBtn.addActionListener(this);
      // Clear starts disabled and is enabled only when putError or _setInitializationErrors writes
      // text.
      _clearTextBtn.setEnabled(false);

      // help text below the errors
      _helpText = new JMultiLineLabel(HelpArb.getString(HelpArb.HELP_ERROR_PANEL_CORRECTION_TEXT));
      errorLabelPanel.add(_helpText, new GridBagConstraints(0, 4, 1, 1,
                                                            1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));

      // remove tab button

      _removeTabBtn = new JButton();
      ResourceUtils.resButton(_removeTabBtn, HelpArb.getString(HelpArb.HELP_ERROR_PANEL_REMOVE_ERROR_TAB_BUTTON));
      errorLabelPanel.add(_removeTabBtn, new GridBagConstraints(0, 5, 1, 1,
                                                                1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
      _removeTabBtn.addActionListener(this);
      
      // The error tab shows an icon and a tooltip but no title.
      _errorPage = new DefaultCustomTabPage(HelpArb.getIcon(HelpArb.ERROR_ICON), null, _errorScrollPane);
      _errorPage.setTooltip(HelpArb.getString(HelpArb.ERROR_TITLE));
    }
  } // end of _createErrorPage

  /**
   * Replaces the log with the help system's current error list; each entry is appended unchanged.
   */
  private void _setInitializationErrors(JDevHelpSystemImpl helpSys) {
    _textArea.setText(null);
    List errorList = helpSys.getErrors();
    int errCount = errorList.size();

    _clearTextBtn.setEnabled(true);

    for( int i = 0; i < errCount; i++ )
      _textArea.append(( String )errorList.get(i));
  } // end of _setInitializationErrors


  private void _removeErrorTab() {
    if( _errorPage != null ) {
      // The log is cleared as well, so a later error display starts empty.
      _textArea.setText(null);
      _switchablePanel.removePage(_errorPage);
    }
  }

  private void _addErrorTab() {
    if( _errorPage != null )
      _switchablePanel.addPage(_errorPage, _errorScrollPane);
  }

  /**
   * Inverse of getTabPageForIntPage for the six navigator pages. The Assignments, viewer and error
   * pages give -1, which also keeps them out of the layout saved by saveLayout.
   */
  private int getPageIntForPage(DefaultCustomTabPage page) {
    int returnPage = -1;

    if( page == _TOCPage )
      returnPage = TOC_NAVIGATOR;
    else if( page == _keywordPage )
      returnPage = KEYWORD_NAVIGATOR;
    else if( page == _searchPage )
      returnPage = SEARCH_NAVIGATOR;
    else if( page == _favoritesPage )
      returnPage = FAVORITES_NAVIGATOR;
    else if( page == _dynamicLinksPage )
      returnPage = DYNAMIC_LINKS_NAVIGATOR;
    else if( page == _cueCardPage )
      returnPage = CUE_CARDS_NAVIGATOR;

    return returnPage;
  }

  private DefaultCustomTabPage getTabPageForIntPage(int page) {
    DefaultCustomTabPage returnPage = null;

    if( page == TOC_NAVIGATOR )
      returnPage = _TOCPage;
    else if( page == KEYWORD_NAVIGATOR )
      returnPage = _keywordPage;
    else if( page == SEARCH_NAVIGATOR )
      returnPage = _searchPage;
    else if( page == FAVORITES_NAVIGATOR )
      returnPage = _favoritesPage;
    else if( page == DYNAMIC_LINKS_NAVIGATOR )
      returnPage = _dynamicLinksPage;
    else if( page == CUE_CARDS_NAVIGATOR )
      returnPage = _cueCardPage;
    else if( page == CUE_CARD_VIEWER )
      returnPage = _cueCardViewPage;  // this may return null;

    return returnPage;
  }

  // shows or hides the tab page; a shown page is inserted according
  // to its navigator order among the displayed tabs
  private void _handleDisplay(CustomTabPage tabPage,
                              boolean display) {
    boolean isCurrentlyDisplayed = false;
    
    Component comp = _switchablePanel.getComponentForPage(tabPage);
    if( comp != null )
      isCurrentlyDisplayed = true;

    // Nothing happens when the page is already in the requested state, so repeated calls from the
    // options listener change nothing.
    if( isCurrentlyDisplayed != display ) {
      if( display ) {
        int newPageNum = getPageIntForPage(( DefaultCustomTabPage )tabPage);

        int pageNum = 0;
        int insertLocation = 0;

        DefaultListModel listModel = _switchablePanel.getModel();

        int listLen = listModel.size();
        DefaultCustomTabPage page;

        // Finds the first tab whose navigator index is not below the new one and inserts there.
        // Example: with tabs [TOC 0, Search 2, Dynamic Links 4], adding Favorites 3 stops the loop
        // at index 2 with pageNum 4, so Favorites lands before Dynamic Links. Pages with index -1
        // never stop the scan.
        for( int i = 0; i < listLen && pageNum < newPageNum; i++ ) {
          page = ( DefaultCustomTabPage )listModel.elementAt(i);
          pageNum = getPageIntForPage(page);
          insertLocation = i;

          // When the last tab still has a smaller index, the insert point moves past it. Adding
          // Cue Cards 5 to [TOC, Search] gives location 2, the end; an empty list, or adding TOC,
          // gives 0.
          if( i == listLen - 1 && pageNum < newPageNum )
            insertLocation++;
        } // end of for

        DefaultCustomTabPage dtabPage = ( DefaultCustomTabPage )tabPage;
        NavigatorHolder holder =
          ( NavigatorHolder )dtabPage.getUserObject();
        _switchablePanel.addPage(tabPage, holder, insertLocation);
      } // end of if(show)
      else
        _closeTabPage(tabPage);
    } // end of if(isCurrentlyDisplayed != show)
  } // end of _handleDisplay(page,show)

  void saveLayout(DefaultStructuredPropertyAccess topNode) {
    // if this window is never utilized, its state should not be saved
    int returnPage = getPageIntForPage(_currentPage);

    // Other code calls this with a fresh layout node. A node is appended only when the current
    // page has a navigator index, so the viewer, error and Assignments pages save nothing.
    if( returnPage != -1 ) {
      DefaultStructuredPropertyAccess focusedTabNode =
        new DefaultStructuredPropertyAccess(FOCUSED_TAB_NODE);

      focusedTabNode.setProperty(FOCUSED_TAB_NUM, Integer.toString(returnPage));
      topNode.appendChild(focusedTabNode);
    }
  }

  /**
   * Stores the focused tab number in the FOCUSED_TAB_NODE of the help system
   * layout, creating the node if it is absent, and saves the layout.
   * @see getFocusedTabNode(DefaultStructuredPropertyAccess)
   * @see saveLayout(DefaultStructuredPropertyAccess)
   */
  private void _saveLayout() {
    if( _currentPage != null ) {
      HelpSystem helpSys = HelpSystem.getHelpSystem();
      if( helpSys != null && helpSys instanceof JDevHelpSystemImpl ) {
        // Unlike saveLayout, this writes -1 when the current page has no navigator index; on load
        // that makes _init fall back to dynamic links.
        int returnPage = getPageIntForPage(_currentPage);

        DefaultStructuredPropertyAccess topNode =
          ( ( JDevHelpSystemImpl )helpSys ).getLayout();
        if( topNode != null ) {
          DefaultStructuredPropertyAccess tabNode =
            getFocusedTabNode(topNode);

          // Reusing an existing node keeps a single focused tab entry in the layout.
          if( tabNode == null ) {
            tabNode = new
              DefaultStructuredPropertyAccess(FOCUSED_TAB_NODE);
            topNode.appendChild(tabNode);
          }

          tabNode.setProperty(FOCUSED_TAB_NUM, Integer.toString(returnPage));

          ( ( JDevHelpSystemImpl )helpSys ).saveLayout(topNode);
        }
      }
    }
  }

  /**
   * Returns the first child named FOCUSED_TAB_NODE, or null when there is none or when topNode is
   * null.
   */
  static DefaultStructuredPropertyAccess getFocusedTabNode(DefaultStructuredPropertyAccess topNode) {
    DefaultStructuredPropertyAccess returnNode = null;

    if( topNode != null ) {
      Iterator iterator = topNode.getChildNodes();
      DefaultStructuredPropertyAccess childNode;
      String nodeName;

      while( iterator.hasNext() ) {
        childNode =
          ( DefaultStructuredPropertyAccess )iterator.next();
        nodeName = childNode.getName();

        if( nodeName.equals(FOCUSED_TAB_NODE) ) {
          returnNode = childNode;

          break;
        }
      }
    }

    return returnNode;
  }

  private int _getLastFocusedTab(DefaultStructuredPropertyAccess dspa) {
    int focusedTab = -1;
    if( dspa != null ) {
      
      DefaultStructuredPropertyAccess focusedTabNode = getFocusedTabNode(dspa);

      // The property defaults to "-1" when absent; any stored value must parse as a decimal int.
      if( focusedTabNode != null )
        focusedTab = Integer.parseInt(focusedTabNode.getProperty(FOCUSED_TAB_NUM,
                                                                 "-1"));
    }

    return focusedTab;
  }

  /**
   * The order matters: show the window, create the viewer (which adds its tab) and display the
   * set, then update or open the overview, and finally select the viewer tab and focus it.
   * getOverviewWindow uses the viewer, so the viewer has to exist before it runs.
   */
  private void showCueCardSet(CueCardSet cueCardSet) {
    show();
    // to make sure the viewer gets created.
    HelpContentPanel hcp = getCueCardViewer();

    //Once it does, show the content and the rest of the cue cards.
    hcp.displayTopic(cueCardSet);

    // A set with more than one step opens the overview window; a single-step set only refreshes an
    // overview window that is already open.
    if( cueCardSet.getStepList().size() > 1 ) {
      CueCardOverviewWindow overviewWindow = getOverviewWindow();
      overviewWindow.getCueCardOverviewPanel().setCueCardSet(cueCardSet);

      overviewWindow.show();
    } else {
      CueCardOverviewWindow overviewWindow = getCueCardOverviewWindow(false);
      if( overviewWindow != null )
        overviewWindow.getCueCardOverviewPanel().setCueCardSet(cueCardSet);
    }

    switchNavigator(CUE_CARD_VIEWER);

    GraphicsUtils.focusComponentOrChild(hcp.getGUI());
  }

  /**
   * With forceCreation false this never opens a window and may return null.
   */
  CueCardOverviewWindow getCueCardOverviewWindow(boolean forceCreation) {
    if( forceCreation && _overviewWindow == null )
      getOverviewWindow();

    return _overviewWindow;
  }

  /**
   * Creates the viewer lazily and adds its tab. The page's user object is the viewer's GUI, so
   * valueChanged treats it as a plain component with no navigator.
   */
  private HelpContentPanel getCueCardViewer() {
    if( _cueCardViewer == null ) {
      _cueCardViewPage = new DefaultCustomTabPage(null, HelpArb.getString(HelpArb.CUE_CARD_VIEWER_TAB_TITLE), null);

      _cueCardViewPage.setTooltip(HelpArb.getString(HelpArb.CUE_CARD_VIEWER_TAB_TITLE));

      JDevHelpSystemImpl helpSys =
        ( JDevHelpSystemImpl )HelpSystem.getHelpSystem();
      Library library = helpSys.getLibrary();

      _cueCardViewer =
        new HelpContentPanel(library, HelpContentPanel.ViewerType.CUE_CARD_VIEWER);
      _cueCardViewPage.setUserObject(_cueCardViewer.getGUI());

      _switchablePanel.addPage(_cueCardViewPage, _cueCardViewer.getGUI());
    }

    return _cueCardViewer;
  }

  /**
   * Creates, docks and shows the overview window once; while it exists, later calls return the
   * same window. It is docked relative to the IDE log window, and _cueCardViewer must already be
   * set, because the viewer's overview button is marked pressed.
   */
  private CueCardOverviewWindow getOverviewWindow() {

    if (_overviewWindow == null) {
      DockStation dockStation = DockStation.getDockStation();

      _overviewWindow =
        new CueCardOverviewWindow
        ("HelpSystemAddin.CueCardOverviewWindow");

      // This listener resets _overviewWindow when the window closes, so the next call docks a new
      // one; the topic listener lets clicks in the overview drive the viewer.
      _overviewWindow.addViewListener(new OverviewWindowListener());

      _overviewWindow.addTopicDisplayListener(new CueCardOverviewListener());

      DockingParam dParam = new DockingParam();
      dParam.setPosition(LogManager.getIdeLogWindow(),
                         4);

      dockStation.dock(_overviewWindow, dParam);
      _overviewWindow.show();

      // show the viewer's overview button as pressed while the window is open
      _cueCardViewer.setOverviewWindowBtnSelected(true);
    }

    return _overviewWindow;
  }

  /**
   * Fills either an IDE ContextMenu, using its sections, or a plain JPopupMenu from a navigator,
   * where items are appended after a separator. A given topic is the one the actions apply to;
   * otherwise the current navigator's selection decides enabling. The ContextMenu is needed even
   * in the JPopupMenu case, because it creates the menu items.
   */
  void addMenuItems(Object popup, Topic topic) {
    boolean isCtxMenu = popup instanceof ContextMenu;
    ContextMenu cm = null;

    if( !isCtxMenu ) {
      cm = getContextMenu();

      // separate our items from those already in the popup
      JPopupMenu pmenu = ( JPopupMenu )popup;
      if( pmenu.getComponentCount() > 0 )
        pmenu.add(new JPopupMenu.Separator());
    } 
    else
      cm = ( ContextMenu )popup;

    // Topic actions are offered only on the contents, favorites and dynamic links pages; printing
    // a subtree is offered only on the contents page.
    if( _currentPage != null && _currentPage == _TOCPage ||
        _currentPage == _favoritesPage ||
        _currentPage == _dynamicLinksPage ) {
      // need to know whether single item selected
      Topic selTopic = topic;

      if( selTopic == null ) {
        if( _currentPage == _TOCPage )
          topic = _TOCNavigator.getCurrentSelection();
        else if( _currentPage == _favoritesPage )
          topic = _favoritesNavigator.getCurrentSelection();
        else
          topic = _dynamicLinksNavigator.getCurrentSelection();
      }
      if( _currentPage != null && _currentPage == _TOCPage ) {
        IdeAction action =
          IdeAction.get(PRINT_TOPIC_SUBTREE_CMD_ID, null,
                        HelpArb.getString(HelpArb.PRINT_TOPIC_SUBTREE),
                        null, HelpArb.getInteger(HelpArb.PRINT_TOPIC_SUBTREE_MNEMONIC),
                        IdeArb.getInstance(), 76, null, true);

        action.addController(this);
        action.setEnabled(topic != null);
        _addMenuItemForAction(popup, action, SECTION_TOP);
      }

      IdeAction action =
        IdeAction.get(OPEN_IN_NEW_EDITOR_CMD_ID, null,
                      HelpArb.getString(HelpArb.OPEN_IN_NEW_EDITOR),
                      null, HelpArb.getInteger(HelpArb.OPEN_IN_NEW_EDITOR_MNEMONIC),
                      HelpArb.getInstance(), 51,
                      null, true);

      action.addController(this);
      // Both open actions are enabled only for a topic that has a target.
      action.setEnabled(( topic != null && topic.hasTarget() ));
      _addMenuItemForAction(popup, action, SECTION_TOP);
      
      action = IdeAction.get(OPEN_IN_NEW_WINDOW_CMD_ID, null,
                             HelpArb.getString(HelpArb.OPEN_IN_NEW_WINDOW),
                             null, HelpArb.getInteger(HelpArb.OPEN_IN_NEW_WINDOW_MNEMONIC),
                             HelpArb.getInstance(), 57,
                             null, true);

      action.addController(this);
      action.setEnabled(( topic != null && topic.hasTarget() ));
      _addMenuItemForAction(popup, action, SECTION_TOP);
      
    } 

    // On the cue card page the only item opens the selected set in the viewer.
    if( _currentPage != null && _currentPage == _cueCardPage ) {
      CueCardSet cueCardSet =
        ( CueCardSet )_cueCardNavigator.getCurrentSelection();

      IdeAction action =
        IdeAction.get(OPEN_CUE_CARD_VIEWER_CMD_ID, null,
                      HelpArb.getString(HelpArb.CUE_CARD_VIEWER_CONTEXT_MENU_LABEL),
                      null, HelpArb.getInteger(HelpArb.CUE_CARD_VIEWER_CONTEXT_MENU_MNEMONIC),
                      null, null,
                      null, true);

      action.addController(this);
      action.setEnabled(cueCardSet != null);

      _addMenuItemForAction(popup, action, SECTION_TOP);
    }

    if( !isCtxMenu &&
        (( JPopupMenu )popup).getComponentCount() > 0 )
      (( JPopupMenu )popup).add(new JPopupMenu.Separator());

    IdeAction closeAction =
        IdeAction.get(CLOSE_HELP_TAB_CMD_ID, null,
                      HelpArb.getString(HelpArb.CLOSE_TAB_CONTEXT_MENU_LABEL),
                      null, HelpArb.getInteger(HelpArb.CLOSE_TAB_CONTEXT_MENU_MNEMONIC),
                      null, null,
                      null, true);

    closeAction.addController(this);
    // Close is disabled only when the current tab is not the viewer and no more than one navigator
    // tab would remain, the same rule _closeTabPage applies.
    if( _currentPage != _cueCardViewPage &&
        _getNumPagesNotCueCardViewer() <= 1 )
      closeAction.setEnabled(false);
    else
      closeAction.setEnabled(true);
    
    _addMenuItemForAction(popup, closeAction, SECTION_MIDDLE);

    // add a cascading menu to the popup
    IdeAction[] tabActions = _createActionsForOpeningTabs();

    _createAndAddTabMenuItems(popup, tabActions, true);

    // Local actions for commands 70 and 71 are bound to this controller; their handleEvent
    // branches move the selection left and right.
    IdeAction leftAction =
      IdeAction.newLocalAction(70, this);

    leftAction.setEnabled(_determineNavigation(LEFT) != -1);

    JMenuItem leftItem = cm.createMenuItem(leftAction);
    if( isCtxMenu )
      cm.add(leftItem, SECTION_BOTTOM);
    else {
      (( JPopupMenu )popup).add(new JPopupMenu.Separator());
      (( JPopupMenu )popup).add(leftItem);
    }

    IdeAction rightAction =
      IdeAction.newLocalAction(71, this);

    rightAction.setEnabled(_determineNavigation(RIGHT) != -1);

    JMenuItem rightItem = cm.createMenuItem(rightAction);
    if( isCtxMenu )
      cm.add(rightItem, SECTION_BOTTOM);
    else
      (( JPopupMenu )popup).add(rightItem);
  }

  /**
   * Builds one action per tab the help system supports, in navigator order, or returns null when
   * none is supported. Each action gets this window as its controller.
   */
  private IdeAction[] _createActionsForOpeningTabs() {
    IdeSettings settings = Ide.getSettings();
    HelpOptions opts = ( HelpOptions )settings.getData("HelpOptions");

    JDevHelpSystemImpl helpSys = ( JDevHelpSystemImpl )HelpSystem.getHelpSystem();

    List actionList = new ArrayList(6);

    String label = null;
    IdeAction action = null;

    if( helpSys.isNavigatorSupported(TOC_NAVIGATOR) ) {
      label = HelpArb.getString(HelpArb.CONTENTS_CHECKBOX);

      // The label's mnemonic marker is stripped for the item text and converted to a key code for
      // the mnemonic.
      action =
          IdeAction.get(TOC_TAB_CMD_ID, null,
                        StringUtils.stripMnemonic(label),
                        null, new Integer(StringUtils.getMnemonicKeyCode(label)),
                        null, null,
                        null, true);

      action.addController(this);
      action.setEnabled(opts.getShowTOC());
      actionList.add(action);
    }

    if( helpSys.isNavigatorSupported(KEYWORD_NAVIGATOR) ) {
      label = HelpArb.getString(HelpArb.INDEX_CHECKBOX);

      action =
          IdeAction.get(IDX_TAB_CMD_ID, null,
                        StringUtils.stripMnemonic(label),
                        null, new Integer(StringUtils.getMnemonicKeyCode(label)),
                        null, null,
                        null, true);

      action.addController(this);
      action.setEnabled(opts.getShowKeywordIndex());
      actionList.add(action);
    }

    if( helpSys.isNavigatorSupported(SEARCH_NAVIGATOR) ) {
      label = HelpArb.getString(HelpArb.FULL_TEXT_SEARCH_CHECKBOX);

      action =
          IdeAction.get(SRCH_TAB_CMD_ID, null,
                        StringUtils.stripMnemonic(label),
                        null, new Integer(StringUtils.getMnemonicKeyCode(label)),
                        null, null,
                        null, true);

      action.addController(this);
      action.setEnabled(opts.getShowFullTextSearch());
      actionList.add(action);
    }

    if( helpSys.isNavigatorSupported(FAVORITES_NAVIGATOR) ) {
      label = HelpArb.getString(HelpArb.FAVORITES_CHECKBOX);

      action =
          IdeAction.get(FAV_TAB_CMD_ID, null,
                        StringUtils.stripMnemonic(label),
                        null, new Integer(StringUtils.getMnemonicKeyCode(label)),
                        null, null,
                        null, true);

      action.addController(this);
      action.setEnabled(opts.getShowFavorites());
      actionList.add(action);
    }

    if( helpSys.isNavigatorSupported(DYNAMIC_LINKS_NAVIGATOR) ) {
      label = HelpArb.getString(HelpArb.DYNAMIC_LINKS_CHECKBOX);

      action =
          IdeAction.get(DYN_TAB_CMD_ID, null,
                        StringUtils.stripMnemonic(label),
                        null, new Integer(StringUtils.getMnemonicKeyCode(label)),
                        null, null,
                        null, true);

      action.addController(this);
      action.setEnabled(opts.getShowDynamicLinks());
      actionList.add(action);
    }

    if( helpSys.isNavigatorSupported(CUE_CARDS_NAVIGATOR) ) {
      label = HelpArb.getString(HelpArb.CUE_CARDS_CHECKBOX);

      action =
          IdeAction.get(CUE_TAB_CMD_ID, null,
                        StringUtils.stripMnemonic(label),
                        null, new Integer(StringUtils.getMnemonicKeyCode(label)),
                        null, null,
                        null, true);

      action.addController(this);
      action.setEnabled(opts.getShowCueCards());
      actionList.add(action);
    }

    int numActions = actionList.size();
    if( numActions == 0 )
      return null;

    // the enabled state of each action carries whether its tab is shown
    IdeAction[] tabActions = new IdeAction[numActions];
    tabActions = ( IdeAction[] )actionList.toArray(tabActions);

    return tabActions;
  }

  /**
   * Turns the tab actions into check box items. They go either into a configure-tabs submenu
   * placed in the middle section, or straight into the menu, the flat form used by the tab strip
   * menu.
   */
  private void _createAndAddTabMenuItems(Object popup,
                                         IdeAction[] tabActions,
                                         boolean createSubmenu) {
    boolean isCtxMenu = popup instanceof ContextMenu;

    ContextMenu cm = null;

    if( !isCtxMenu )
      cm = getContextMenu();
    else
      cm = ( ContextMenu )popup;

    JMenu tabSubMenu = null;

    if( createSubmenu ) {
      String label = HelpArb.getString(HelpArb.CONFIGURE_TABS_CONTEXT_MENU);

      tabSubMenu =
          cm.createSubMenu(StringUtils.stripMnemonic(label), new Integer( StringUtils.getMnemonicKeyCode(label)));
    }

    for( int i = 0; i < tabActions.length; i++ ) {
      JCheckBoxMenuItem cbMenuItem = new JCheckBoxMenuItem(tabActions[i]);
      // show the tab's shown state as the check mark, then keep the item usable
      cbMenuItem.setSelected(tabActions[i].isEnabled());

      // The enabled state was used only to carry the shown flag; without re-enabling, a hidden
      // tab's item could not be clicked to show the tab again.
      tabActions[i].setEnabled(true);

      if( createSubmenu )
        tabSubMenu.add(cbMenuItem);
      else
        cm.add(cbMenuItem);
    } // end of for

    if( createSubmenu ) {

      if( isCtxMenu )
        cm.add(tabSubMenu, SECTION_MIDDLE);
      else
        (( JPopupMenu )popup).add(tabSubMenu);
    }
  } // end of _createAndAddTabMenuItems

  /**
   * A ContextMenu creates the item even when the target is a plain JPopupMenu.
   */
  private void _addMenuItemForAction(Object popup,
                                     IdeAction action,
                                     float location) {
    boolean isCtxMenu = ( popup instanceof ContextMenu );
    ContextMenu cm = null;

    if( !isCtxMenu )
      cm = getContextMenu();
    else
      cm = ( ContextMenu )popup;

    JMenuItem menuItem = cm.createMenuItem(action);

    // a ContextMenu takes a section, a plain JPopupMenu does not
    if( isCtxMenu )
      cm.add(menuItem, location);
    else
      (( JPopupMenu )popup).add(menuItem);
  } // end of _addMenuItemForAction

  //----------------------------------------------------------------------------
  // Allows handling of external links
  //----------------------------------------------------------------------------
  private final class HelpNavigatorListener implements NavigatorListener {
    //----------------------------------------------------------------------------
    private HelpNavigatorListener() {
    }

    //------------------
    private Navigator _owner;

    //----------------------------------------------------------------------------
    public void addListenerToNavigator(Navigator navigator) {
      // Only one navigator is observed at a time; attaching to a new one detaches the previous
      // one.
      if( _owner != null )
        _owner.removeNavigatorListener(this);

      navigator.addNavigatorListener(this);
      _owner = navigator;
    }

    public void removeListener() {
      if( _owner != null ) {
        _owner.removeNavigatorListener(this);
        _owner = null;
      }
    }

    public void topicSelected(NavigatorEvent e) {
    }

    //------------------
    public void topicActivated(NavigatorEvent e) {
      // Routes an activated topic. A cue card set goes to the viewer. A MultipleTypeTopic of type
      // 2 is looked up as a cue card set by id, type 3 opens its URL in the external browser, and
      // other types with a target go to the help system. Remaining topics with a target go to the
      // help system unless they are http URL targets.
      Topic topic = e.getTopic();

      // handle CueCard sets
      // if a cue card set - display the overview window
      if( topic instanceof CueCardSet )
        showCueCardSet(( CueCardSet )e.getTopic());
      else if (topic instanceof MultipleTypeTopic) {
        MultipleTypeTopic mTopic = (MultipleTypeTopic) topic;
        if (mTopic.getTopicType() == 2) {
          showCueCardSetForId(mTopic.getCueCardId());
        }
        else if (mTopic.getTopicType() == 3) {
          try {
            URL externalURL = mTopic.getTarget().getURL();
            BrowserRunner.getBrowserRunner().runBrowserOnURL(externalURL, null, null);
          } catch (MalformedURLException mue) {
            Assert.println("HelpWindow.HelpNavigatorListener.topicActivated() caught MalformedURLException");
          }
        } // end of else if mTopic is external web page
        else if (topic.hasTarget()) {
          JDevHelpSystemImpl helpSys = (JDevHelpSystemImpl) HelpSystem.getHelpSystem();
          helpSys.showTopic(e.getTopic());
        }
      }
      // handle external web pages
      else if( topic.hasTarget() ) {
        Target target = topic.getTarget();

        if( target instanceof SimpleURLTarget ) {
          try {
            URL targetURL = target.getURL();
            // startsWith("http") covers both http and https; other protocols, or a malformed URL,
            // fall through to the help system.
            if( targetURL.getProtocol().startsWith("http") ) {
              // http pages open in the browser
              BrowserRunner.getBrowserRunner().runBrowserOnURL(targetURL,
                                                              null, null);
              return;
            }
          } catch( MalformedURLException mue ) {
          }
        }

        JDevHelpSystemImpl helpSys =
          ( JDevHelpSystemImpl )HelpSystem.getHelpSystem();
        helpSys.showTopic(e.getTopic());
      } // end of else if(target)
    } // end of topicActivated()
  } // end of HelpNavigatorListener

  //----------------------------------------------------------------------------
  private final class TabCloseAction extends AbstractAction {
    //----------------------------------------------------------------------------
    public void actionPerformed(ActionEvent e) {
      // The event source is the tab page itself, as supplied by the tab control; the last-tab rule
      // of _closeTabPage still applies.
      CustomTabPage tabPage = ( CustomTabPage )e.getSource();
      _closeTabPage(tabPage);
    }
  } // end of TabCloseAction

  //----------------------------------------------------------------------------
  private final class CueCardOverviewListener implements TopicDisplayListener {
    public void topicDisplayChanged(TopicDisplayEvent e) {
      // Only this one event id and change type lead to navigation: the event URL is wrapped as a
      // cue card topic and shown in the viewer, whose tab is then selected and focused.
      if( e.getID() == 2000 &&
          e.getChangeType() == 0 ) {
        CueCardTopic cTopic = new CueCardTopic(e.getURL());

        // drive the cue card viewer using the overview window
        _cueCardViewer.displayTopic(cTopic);
        switchNavigator(CUE_CARD_VIEWER);

        GraphicsUtils.focusComponentOrChild( _cueCardViewer.getGUI() );
      }
    }
  }

  //----------------------------------------------------------------------------
  private final class OverviewWindowListener implements ViewListener {
    public void viewActivated(ViewEvent e) {
    }

    public void viewDeactivated(ViewEvent e) {
    }

    // closing the overview window releases the viewer's overview button
    public void viewClosed(ViewEvent e) {
      // Forgetting the window here lets getOverviewWindow create and dock a new one next time.
      _overviewWindow = null;

      if( _cueCardViewer != null )
        _cueCardViewer.setOverviewWindowBtnSelected(false);
    }
  }

  //----------------------------------------------------------------------------
  private final class TabHierarchyListener implements HierarchyListener {
    // scrolls the selected tab into view once the tabs are showing
    public void hierarchyChanged(HierarchyEvent e) {
      long cflags = e.getChangeFlags();

      // Fires once: on the first showing change the tab strip scrolls the selected tab into view,
      // and the listener then removes itself.
      if( ( cflags & HierarchyEvent.SHOWING_CHANGED ) == HierarchyEvent.SHOWING_CHANGED ) {
        _switchablePanel.ensureTabVisible();

        // the action has fired. remove
        _tabs.removeHierarchyListener(this);
      }
    }
  }

   // Enables a tab page to get its Navigator late
    private final class NavigatorHolder extends JPanel {
        /**
         * Stays null until _initNavigatorHolder fills it through one of the init methods.
         */
        private Navigator _navigator;
        private DefaultCustomTabPage _tabPage;

        public void setTabPage(DefaultCustomTabPage tabPage){
          _tabPage = tabPage;
        }

        public Navigator getNavigator() {
            return _navigator;
        }

        /**
         * The navigator fills the holder through the center of a BorderLayout.
         */
        public void setNavigator(Navigator navigator) {
            _navigator = navigator;
            setLayout(new BorderLayout());
            add(navigator, BorderLayout.CENTER);
        }

        @Override
        public void setVisible(boolean visible) {
            // Becoming visible is the hook that builds the navigator for a tab the first time it
            // is shown; the visibility is then passed on to the navigator.
            if (visible && _navigator == null)
              HelpWindow.this._initNavigatorHolder(_tabPage);

            if (_navigator != null)
              _navigator.setVisible(visible);

            super.setVisible(visible);
        }
    }


  //----------------------------------------------------------------------------
  private final class ContextMenuMouseListener extends MouseAdapter {
    //----------------------------------------------------------------------------
    @Override
    public void mousePressed(MouseEvent e) {
      // Both press and release are checked, because which of them is the popup trigger differs by
      // platform.
      if (e.isPopupTrigger())
        _showContextMenu(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
      if (e.isPopupTrigger())
        _showContextMenu(e);
    }

    private void _showContextMenu(MouseEvent e) {
      Context context = HelpWindow.this.getContext(e);
      // Only the dynamic links listener sits on a JTree; the node under the pointer is selected
      // first so the menu acts on that node.
      if( _currentPage != null && _currentPage == _dynamicLinksPage ) {
        // select the tree node here under the mouse click
        JTree jtree = (JTree)e.getSource();
        TreePath treePath = jtree.getPathForLocation( e.getX(), e.getY() );
        
        if( treePath != null )
          jtree.setSelectionPath( treePath );
      }

      HelpWindow.this.getContextMenu().show(context);
    }
  }

  //----------------------------------------------------------------------------
  // this is for the tab context menu
  //----------------------------------------------------------------------------
  private final class CustomTabMouseListener extends MouseAdapter {
    //----------------------------------------------------------------------------
    @Override
    public void mousePressed(MouseEvent e) {
      if (e.isPopupTrigger())
        _showContextMenu(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
      if (e.isPopupTrigger())
        _showContextMenu(e);
    }

    private void _showContextMenu(MouseEvent e) {
      // A new menu is built each time, holding only the flat list of tab check items, with no
      // topic or navigation actions.
      ContextMenu cm = new ContextMenu();
      cm.addContextMenuListener(new ContextMenuListener() {
          public boolean handleDefaultAction(Context context) {
            return false;
          }

          public void menuWillShow(ContextMenu contextMenu) {
            _createAndAddTabMenuItems(contextMenu,
                                      _createActionsForOpeningTabs(), false);
          }

          public void menuWillHide(ContextMenu contextMenu) {
          }
        });

      Context context = HelpWindow.this.getContext(e);

      cm.show(context);
    } // end of _showContextMenu
  } // end of CustomTabMouseListener
} // end of HelpWindow
