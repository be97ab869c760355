/*
 * Table-of-contents navigator for the help window that waits to build its tree until it is first
 * shown. The constructor filters the library's views by label into the pending list _initialViews.
 * setVisible(true) then runs initializeLazyNavigator, which hands that list to the superclass.
 * When book contributors are supplied, it also adds a combo box that switches the tree between the
 * whole library and a single book. After that, _initialViews holds the views on display, so
 * swapTOCContent can remove them before adding the new ones. Tree roots are rebuilt with a JDev
 * item factory for the library and the standard factory for single books.
 */
package oracle.jdevimpl.help;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;

import oracle.bali.ewt.dTree.DTreeDeferringParent;
import oracle.bali.ewt.dTree.DTreeDeferringRoot;
import oracle.bali.ewt.dTree.DTreeItem;
import oracle.bali.ewt.dTree.DTreeItemFactory;
import oracle.bali.ewt.model.OneDModel;
import oracle.bali.share.event.ListenerManager;
import oracle.help.common.Topic;
import oracle.help.common.TopicTreeNode;
import oracle.help.common.View;
import oracle.help.java.tree.TopicTreeComponent;
import oracle.help.java.tree.TopicTreeItem;
import oracle.help.java.tree.TopicTreeListener;
import oracle.help.java.tree.TopicTreeModel;
import oracle.help.java.tree.TopicTreePane;
import oracle.help.java.util.ImageLoader;
import oracle.help.library.Library;
import oracle.help.library.helpset.HelpSet;
import oracle.help.library.helpset.HelpSetParseException;
import oracle.help.navigator.NavigatorException;
import oracle.help.navigator.tocNavigator.TOCBranchItem;
import oracle.help.navigator.tocNavigator.TOCItemFactory;
import oracle.help.navigator.tocNavigator.TOCLeafItem;
import oracle.help.navigator.tocNavigator.TOCNavigator;
import oracle.ide.controls.DefaultListComboBoxModel;
import oracle.ide.controls.Toolbar;
import oracle.ide.resource.IdeArb;
import oracle.ide.resource.IdeIcons;
import oracle.ide.util.MultiMap;

public final class JDevTOCNavigator
  extends TOCNavigator
{
  private HelpWindow               _helpWindow;
  private boolean                  _isInitialized;
  private List<View>               _initialViews;
  private MultiMap<String, JDevHelpSystemImpl.BookContributor> _bookMap;
  private DefaultListComboBoxModel _comboBoxModel;
  /**
   * First combo box entry; selecting it looks up the book map with this label like any other
   * title.
   */
  private static final String      MAIN_LIBRARY_TITLE =
    HelpArb.getString(HelpArb.ALL_TOPICS_LABEL);

  private void initFields()
  {
    _isInitialized = false;
  }

  public JDevTOCNavigator(HelpWindow helpWindow, Library library,
                          MultiMap<String, JDevHelpSystemImpl.BookContributor> bookMap)
    throws NavigatorException
  {
    initFields();
    
    _helpWindow = helpWindow;
    label = "Contents";
    labelImage=null;
    this.library = library;
    // the filterByLabel property is used to indicate that
    // this navigator wishes to filter views based on their
    // label if they are of type "TableOfContents".
    filterByLabel=true;
    type = "oracle.jdevimpl.help.JDevTOCNavigator";

    _bookMap = bookMap;

    int iter=0;
    listeners=new ListenerManager();
    views = new ArrayList<View>();

    View[] initialViews = null;

    if (library != null) {
      this.library.addLibraryListener(this);
      // filterViewsByLabel may return null; views then stays empty and the pending list is set to
      // an empty list.
      initialViews = filterViewsByLabel(library.getAllViews(),label);
      if (initialViews != null) 
      {
        for(iter=0;iter<initialViews.length;iter++)
          views.add(initialViews[iter]);
      }
    }
    // Calls this class's override, which only stores the views as the pending list; the superclass
    // builds nothing until the navigator is first shown.
    initNavigator(initialViews);
  }

  protected void doInitializationNow()
  {
    // Calls the superclass version directly, because the override here only records views.
    super.initNavigator(_initialViews.toArray(new View[0]));

    // The toolbar and combo box exist only when at least one book title is mapped; otherwise
    // _comboBoxModel stays null and setTOCSelection does nothing.
    if (_bookMap.keySet().size() > 0)
    {
      Toolbar toolbar = new Toolbar();
      add(toolbar, BorderLayout.NORTH);

      _comboBoxModel =
        new DefaultListComboBoxModel();
      _comboBoxModel.addElement(MAIN_LIBRARY_TITLE);

      String[] bookTitles = new String[_bookMap.keySet().size()];
      bookTitles = _bookMap.keySet().toArray(bookTitles);

      // Titles are listed alphabetically after the library entry, e.g. titles "B", "A" give the
      // entries library, "A", "B".
      Arrays.sort(bookTitles);

      // Assumption: All of these titles *should* be unique
      // Also, bookTitles must not be null, hence the _bookMap.keySet().size() check
      for (String bookTitle : bookTitles)
        _comboBoxModel.addElement(bookTitle);

      JComboBox combobox = new JComboBox(_comboBoxModel);
      combobox.addItemListener(new ItemListener()
      {
        public void itemStateChanged(ItemEvent e)
        {
          // A combo box change also reports a DESELECTED event for the old item; acting only on
          // SELECTED swaps the content once per change.
          if (e.getStateChange() == ItemEvent.SELECTED)
          {
            String                          selLabel        = (String)                  e.getItem();
            List<JDevHelpSystemImpl.BookContributor> contributorList =
              mapStringToContributorList(selLabel);

            // Setup the TOC based on the combo box selection
            swapTOCContent(contributorList);
          }
        }
      });

      toolbar.add(combobox);

      // For the new implementation of JDevBookTOCBranchItem, we need to wrap the semantics
      //   of the super class so that we can handle all of the things we need to
      //   handle with multiple helpsets
      setItemFactory(true);
    }
  }

  protected void addViewNow(View view)
  {
    super.addView(view);
  }

  protected void removeViewNow(View view)
  {
    super.removeView(view);
  }

  /**
   * Copies the array into a fresh list; a null array gives an empty list, so addView, removeView
   * and swapTOCContent can use the list without a null check.
   */
  public void initNavigator(View[] initalViewsArray)
  {
    if (initalViewsArray != null)
    {
      _initialViews = new ArrayList<View>(initalViewsArray.length);
      for (int i=0; i < initalViewsArray.length; i++) {
        _initialViews.add(initalViewsArray[i]);
      }
    }
    else
    {
      _initialViews= new ArrayList<View>(0);
    }
  }

  public void setVisible(boolean visible)
  {
    // Hiding never triggers initialization; only the first setVisible(true) does.
    if (!visible)
    {
      // Just do the super class implementation if we're hiding
      super.setVisible(visible);
    }
    else
    {
      // Are we visible, but not yet initialized?
      if (visible && !isInitialized())
        // initialize if we're becoming visible and are not initialized
        initializeLazyNavigator();

      super.setVisible(visible);
    }
  }

  public boolean isInitialized()
  {
    return _isInitialized;
  }

  /**
   * Before initialization, views go into the pending list that doInitializationNow hands to the
   * superclass. After it, they are shown at once and still listed, so the next swap removes them.
   */
  public void addView(View view)
  {
    if (isInitialized())
    {
      addViewNow(view);
    }
    _initialViews.add(view);
  }

  /**
   * Mirrors addView: the view leaves the tree only after initialization, but always leaves the
   * pending list (first equal entry only).
   */
  public void removeView(View view)
  {
    if (isInitialized())
    {
      removeViewNow(view);
    }
    _initialViews.remove(view);
  }

  public void initializeLazyNavigator()
  {
    // The flag is set before the work, so visibility changes made while initializing do not start
    // it a second time.
    _isInitialized = true;
    doInitializationNow();
  }

  protected View[] getInitialViewsArray()
  {
    // An empty list gives null rather than a zero-length array.
    if (_initialViews.size() > 0)
    {
      View[] initialViewsArray = new View[_initialViews.size()];
      _initialViews.toArray(initialViewsArray);
      return initialViewsArray;
    }
    else
    {
      return null;
    }
  }

  /*
   * Overridden so that tree popups get the help window's topic menu items
   */
  protected void addTopicTreeListener(TopicTreePane treePane)
  {
    JDevTreePaneListener listener = new JDevTreePaneListener();
    treePane.addTopicTreeListener(listener);
  }

  /**
   * Returns null when there is no book map; otherwise it returns whatever the map holds for the
   * label.
   */
  private List<JDevHelpSystemImpl.BookContributor> mapStringToContributorList(String selectedLabel)
  {
    List<JDevHelpSystemImpl.BookContributor> contributorList = null;

    if (_bookMap != null)
      contributorList = _bookMap.get(selectedLabel);

    return contributorList;
  }

  /**
   * A null title selects the library entry.
   */
  void setTOCSelection(final String bookTitle)
  {
    if (_comboBoxModel != null)
      _comboBoxModel.setSelectedItem((bookTitle != null) ? bookTitle : MAIN_LIBRARY_TITLE);
  }

  /**
   * Replaces the tree content. For a non-null list, it parses each contributor's help set from its
   * URL and keeps only views whose label matches the contributor's label. A contributor whose help
   * set fails to parse adds nothing: with two contributors where one fails, only the other's views
   * are shown. A null list restores the library views filtered by this navigator's label. The
   * views on display are then removed, the roots are rebuilt with the matching factory, and the
   * new views are added and recorded.
   */
  void swapTOCContent(final List<JDevHelpSystemImpl.BookContributor> contributorList)
  {
    View[] newViews = null;
    List<View> viewList = new ArrayList<View>();

    if (contributorList != null)
    {
      for (JDevHelpSystemImpl.BookContributor contributor : contributorList)
      {
        // Load the contributor's help set to get its views
        try
        {
          HelpSet helpSet = new HelpSet(contributor.getURL());

          View[] selViews = super.filterViewsByLabel(helpSet.getAllViews(),
                                                     contributor.getLabel());

          if (selViews != null)
          {
            for (View view : selViews) viewList.add(view);
          }
        }
        catch (HelpSetParseException hspe) { }
      }

      newViews = viewList.toArray(new View[viewList.size()]);
    }
    else
      newViews = filterViewsByLabel(library.getAllViews(),label);

    // Remove the old views
    if (_initialViews != null)
    {
      for (View view : _initialViews)
      {
        removeViewNow(view);
      }
    }

    // After clearing, the list holds exactly the views added below, so the next swap removes the
    // right ones.
    _initialViews.clear();

    // For the new implementation of JDevBookTOCBranchItem, we need to wrap the semantics
    //   of the super class so that we can handle all of the things we need to
    //   handle with multiple helpsets
    setItemFactory((contributorList == null));

    // Add the new views
    if (newViews != null)
    {
      for (View view : newViews)
      {
        addViewNow(view);
        _initialViews.add(view);
      }
    }
  }

  /**
   * The root of each tree pane is replaced by a new deferring root that copies the old label, icon
   * and model but uses the chosen factory; items made by the old root are discarded and built
   * again on demand.
   */
  private void setItemFactory(boolean isAllNavigator)
  {
    for (Component c : getComponents())
    {
      // Typically *very* few of these
      if (c instanceof TopicTreePane)
      {
        TopicTreePane ttp = (TopicTreePane)c;
        TopicTreeComponent ttc = ttp.getTopicTreeComponent();

        DTreeDeferringRoot root = (DTreeDeferringRoot) ttc.getRoot();

        String label =
          root.getLabel();

        Icon icon =
          root.getIcon();

        OneDModel model =
          root.getModel();

        // Rebuild the root with the chosen item factory
        DTreeItemFactory factory = null;

        if (isAllNavigator)
          factory =
             JDevTOCItemFactory.getInstance();
        else
          factory =
             TOCItemFactory.getInstance();

        DTreeDeferringRoot newRoot =
          new DTreeDeferringRoot(label, icon, model, factory);

        ttc.setRoot(newRoot);
      }
    }
  }

  /**
   * Forwards tree activation and selection to the navigator's own listeners, and lets the help
   * window add its topic menu items to tree popups.
   */
  private class JDevTreePaneListener
    implements TopicTreeListener
  {
    public void topicActivated(TopicTreeItem item, boolean newWindow)
    {
      // newWindow is passed on as mode 2, any other activation as mode 1.
      int mode = (newWindow) ? 2 : 1;

      fireTopicActivated(item.getTopic(), mode);
    }

    public void topicSelected(TopicTreeItem item)
    {
      // A null item, with no selection, is forwarded as a null topic.
      Topic selectedTopic = (item == null) ?
        null : item.getTopic();

      fireTopicSelected(selectedTopic);
    }

    public void popupDisplayed(TopicTreeItem item, JPopupMenu popup)
    {
      _helpWindow.addMenuItems(popup, item.getTopic());
    }
  }

  /**
   * Builds tree items from the parent's model. Branch nodes become book branch items over a model
   * of that node, and leaves become standard leaf items. Each item is stored as the node's client
   * data. A null node yields no item.
   */
  private static final class JDevTOCItemFactory
    implements DTreeItemFactory
  {
    public DTreeItem createItem(DTreeDeferringParent parent, int index)
    {
      OneDModel src = parent.getModel();
      TopicTreeNode node = (TopicTreeNode)src.getData(index);
      DTreeItem item = null;

      if (node == null)
        return null;

      Object o;

      if (node.isBranch())
        o = new JDevBookTOCBranchItem(new TopicTreeModel(node));
      else
        o = new TOCLeafItem();

      node.setClientData(o);

      return (DTreeItem)o;
    }

    public static JDevTOCItemFactory getInstance()
    {
      // Created on first use and shared afterwards.
      if (_sFactory == null)
        _sFactory = new JDevTOCItemFactory();

      return _sFactory;
    }

    private static JDevTOCItemFactory _sFactory = null;
  }

  /**
   * Branch item that shows the topic's own images as its icons, falling back to IDE icons. Its
   * children come from the JDev factory, so nested branches behave the same way.
   */
  private static final class JDevBookTOCBranchItem
    extends TOCBranchItem
  {
    private ImageIcon _collapsedIcon;
    private ImageIcon _expandedIcon;

    private void initFields()
    {
      _collapsedIcon = null;
      _expandedIcon  = null;
    }

    public JDevBookTOCBranchItem(OneDModel source)
    {
      super(source);
      initFields();
    }

    protected ImageIcon getCollapsedIcon()
    {
      // Only a non-null icon is cached; when no image loads, the lookup is repeated on the next
      // call.
      if (_collapsedIcon == null)
        _collapsedIcon = _getCustomIcon();

      return _collapsedIcon;
    }

    protected ImageIcon getExpandedIcon()
    {
      if (_expandedIcon == null)
        _expandedIcon = _getCustomIcon();

      return _expandedIcon;
    }

    public Icon getIcon()
    {
      Icon icon = null;

      if (isExpanded())
      {
        icon = getExpandedIcon();

        if (icon == null)
          icon = IdeArb.getIcon(IdeArb.OPEN_ICON);
      }
      else
      {
        icon = getCollapsedIcon();

        if (icon == null)
          icon = IdeIcons.getIcon(4);
      }

      return icon;
    }

    public DTreeItemFactory getItemFactory()
    {
      return JDevTOCItemFactory.getInstance();
    }

    /**
     * When expanded, the topic's active icon is tried first and its default icon is the fallback;
     * when collapsed, only the default icon is used. The XML engine here stores expandedNodeImage
     * as the active icon and collapsedNodeImage as the default.
     */
    private ImageIcon _getCustomIcon()
    {
      ImageIcon resultIcon = null;
      Image     resultImage = null;

      if (isExpanded())
      {
        Image active = ImageLoader.loadImage(getTopic().getActiveIcon());
        if (active != null)
          resultImage = active;
      }

      // If this isn't an open/closed branch node, or, it is but the open/closed
      //   image isn't present, then just get the leaf image
      if (resultImage == null)
        resultImage = ImageLoader.loadImage(getTopic().getDefaultIcon());

      if (resultImage != null)
        resultIcon = new ImageIcon(resultImage);

      return resultIcon;
    }
  }
}
