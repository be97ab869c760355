/*
 * Shows a Java type's supertype or subtype hierarchy as a tree in a dockable IDE window, with an
 * intro hint shown until a tree is installed. createExplorer builds a HierarchyTreeExplorer over a
 * RootElement that holds one folder. A SupertypeFolder builds its whole supertype chain in its
 * constructors. A SubtypeFolder starts with a LoadingElement placeholder and schedules a
 * background query through SubtypeQueryManager when its children are first requested. Each
 * QueryTaskImpl searches the project index on a daemon pool thread and uses a Swing Timer for
 * progress ticks and as its finished flag, reporting back to its folder through actionPerformed.
 * updateGUI cancels every pending query before showing a newly installed tree.
 */
package oracle.jdevimpl.java.browse;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EventObject;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Timer;
import javax.swing.UIManager;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.controls.Toolbar;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableWindow;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.feedback.FeedbackManager;
import oracle.ide.help.HelpInfo;
import oracle.ide.index.Index;
import oracle.ide.index.IndexManager;
import oracle.ide.index.LockFailedException;
import oracle.ide.index.QueryCriteria;
import oracle.ide.index.QueryFailedException;
import oracle.ide.model.DefaultElement;
import oracle.ide.model.Element;
import oracle.ide.model.Folder;
import oracle.ide.model.IdeSubject;
import oracle.ide.model.Observer;
import oracle.ide.model.Project;
import oracle.ide.model.Subject;
import oracle.ide.model.UpdateMessage;
import oracle.ide.resource.IdeIcons;
import oracle.ide.util.GraphicsUtils;
import oracle.ide.view.View;
import oracle.ideimpl.explorer.BaseTreeExplorer;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.jdeveloper.icons.JavaIcons;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.usage.UsageManager;
import oracle.jdeveloper.usage.UsageQueryTask;
import oracle.jdeveloper.usage.event.ClassUsageEvent;
import oracle.jdeveloper.usage.event.ClassUsageListener;
import oracle.jdeveloper.usage.event.UsageEvent;
import oracle.jdevimpl.java.JavaArb;

/**
 * The dockable window of the Hierarchy Browser.
 *
 */
final class BrowseHierarchyWindow
  extends DockableWindow
{
  /**
   * Passed as the view id when the singleton window is created.
   */
  static final String  HIERARCHY_BROWSER_WINDOW_ID = "BrowseHierarchy";

  /**
   * The two style tokens are compared by identity in createExplorer, so callers must pass these
   * exact objects; an equal Integer built elsewhere is rejected as invalid.
   */
  static final Object  SUPERTYPE_HIERARCHY_STYLE = new Integer(0);
  /**
   * Integer 0 hashes to 0, so this holds 1; only its identity, not its value, is used.
   */
  static final Object  SUBTYPE_HIERARCHY_STYLE = new Integer(SUPERTYPE_HIERARCHY_STYLE.hashCode() + 1);

  /**
   * Card names under which the intro panel and the explorer are registered in the CardLayout of
   * _centerPanel.
   */
  private static final String          INTRO_CARD = "intro";
  private static final String          EXPLORER_CARD = "explorer";
  /**
   * A zero-size rectangle at the origin, so scrollRectToVisible scrolls the tree to its top-left
   * corner.
   */
  private static final Rectangle       EMPTY_RECT = new Rectangle();
  
  /**
   * Created lazily by getInstance and cleared by disposeHierarchyBrowser, so the next getInstance
   * call builds a fresh window.
   */
  private static BrowseHierarchyWindow INSTANCE;
  

  /**
   * The threads are daemon threads (see QueryThreadFactory), so a query still running does not
   * keep the JVM alive.
   */
  private static final ExecutorService QUERY_SCHEDULER = 
    Executors.newCachedThreadPool(new QueryThreadFactory());


  /**
   * These Swing fields stay null until getGUI first runs, and dispose sets them back to null.
   */
  private JPanel              _gui;
  private Toolbar             _toolbar;
  private JPanel              _centerPanel;
  private CardLayout          _cardLayout;
  private TreeExplorer        _explorer;
  /**
   * Holds a copy of the caller's context with this window as its view, or a context created on
   * demand by getContext.
   */
  private Context             _context;


  BrowseHierarchyWindow(String viewId)
  {
    super(viewId);
  }


  static BrowseHierarchyWindow getInstance()
  {
    if (INSTANCE == null)
    {
      INSTANCE = new BrowseHierarchyWindow(HIERARCHY_BROWSER_WINDOW_ID);
    }

    return INSTANCE;
  }


  static void disposeHierarchyBrowser()
  {
    if (INSTANCE != null)
    {
      // The window state is released before the reference is dropped, so a later getInstance does
      // not reuse the old explorer or panels.
      INSTANCE.dispose();
      INSTANCE = null;
    }
  }
  
  
  static Dockable getDockable()
  {
    return getInstance();
  }

  
  /**
   * Resolves the class by name in the project found from the context, then roots a new explorer at
   * a supertype or subtype folder for it, chosen by browseStyle.
   */
  TreeExplorer createExplorer(Context context,
                              String className,
                              Object browseStyle)
  {
    HierarchyTreeExplorer explorer = new HierarchyTreeExplorer();
    Project prj = getProjectFromContext(context);
    JavaManager jm = JavaManager.getJavaManager(prj);
    JavaClass jc = jm.getClass(className);

    DefaultTypeFolder typeFolder;

    if (browseStyle == SUPERTYPE_HIERARCHY_STYLE)
    {
      typeFolder = new SupertypeFolder(jc);
    }
    else if (browseStyle == SUBTYPE_HIERARCHY_STYLE)
    {
      typeFolder = new SubtypeFolder(prj, jc);
    }
    else
    {
      throw new IllegalArgumentException("Invalid browse style");
    }

    Element rootElement = new RootElement(typeFolder);

    explorer.setRootElement(rootElement);

    // The supertype tree is expanded fully because its folders already hold their children. The
    // subtype tree is left for updateGUI to open one level, so a query starts only for each folder
    // that is actually expanded.
    if (browseStyle == SUPERTYPE_HIERARCHY_STYLE)
    {
      TNode root = explorer.getRoot();
      explorer.expand(root, true);
    }

    return explorer;
  }
  

  /**
   * When the GUI does not exist yet, only the fields are stored, and getGUI later shows the
   * explorer through its own updateGUI call.
   */
  void setExplorer(TreeExplorer explorer,
                   Context context)
  {
    // The old explorer's component is removed from the card panel before the reference is
    // replaced, so a stale tree does not stay registered in it.
    if (_gui != null && _explorer != null)
    {
      _centerPanel.remove(_explorer.getGUI());
    }

    _explorer = explorer;

    if (context != null)
    {
      // The copy keeps later setEvent calls in getContext from changing the caller's context
      // object.
      _context = new Context(context);
      _context.setView(INSTANCE);
    }
    else
    {
      _context = null;
    }

    if (_gui != null)
    {
      updateGUI();
    }
  }


  @Override
  public Context getContext(EventObject eventObject)
  {
    // One context object is reused, and each call overwrites its event, so a returned context
    // reflects only the most recent event.
    if (_context == null)
    {
      _context = Context.newIdeContext(this);
    }

    _context.setEvent(eventObject);
    return _context;
  }


  @Override
  public Component getGUI()
  {
    if (_gui == null)
    {
      // Built only once: the toolbar is loaded from the manifest id, the intro card is added, and
      // updateGUI then picks which card to show.
      _gui = new JPanel(new BorderLayout());

      _toolbar = new Toolbar();
      loadManifestToolbar("BrowseHierarchy.Toolbar", _toolbar, this);

      String introText = JavaArb.getString(JavaArb.HIERARCHY_WINDOW_HINT_LABEL);
      LabelPanel introPanel = new LabelPanel(introText);

      _cardLayout = new CardLayout();
      _centerPanel = new JPanel(_cardLayout);
      _centerPanel.add(introPanel, INTRO_CARD);

      _gui.add(_toolbar, BorderLayout.NORTH);
      _gui.add(_centerPanel, BorderLayout.CENTER);

      updateGUI();
    }

    return _gui;
  }


  public HelpInfo getHelpInfo()
  {
    return new HelpInfo("f1_jed_hierarchy_view_html");
  }

  
  @Override
  public Toolbar getToolbar()
  {
    return _toolbar;
  }
  
  
  @Override
  public String getTitleName()
  {
    return JavaArb.getString(JavaArb.HIERARCHY_WINDOW_TITLE);
  }


  @Override
  public String getTabName()
  {
    return getTitleName();
  }


  public Icon getTabIcon()
  {
    return JavaArb.getIcon(JavaArb.VIEW_HIERARCHY_MENUITEM_ICON);
  }


  private void updateGUI()
  {
    // Pending subtype queries are cancelled first, so results for a tree that is being replaced
    // stop arriving.
    SubtypeQueryManager.getInstance().cancelAll();

    if (_explorer != null)
    {
      // The explorer root holds the RootElement. Its single folder is located as a TNode, expanded
      // one level and selected. For a subtype folder, that expansion calls getChildren, which
      // starts the first query.
      TNode root = _explorer.getRoot();
      RootElement rootElement = (RootElement) root.getData();
      DefaultTypeFolder rootFolder = rootElement.getRootFolder();
      TNode rootTNode = _explorer.searchTNode(rootFolder, root);

      _explorer.expand(rootTNode, false);
      _explorer.setSelected(rootTNode);

      // Scroll the tree to the top-left before making it visible.
      _explorer.getJTree().scrollRectToVisible(EMPTY_RECT);

      // The explorer component is added to the card panel each time here, and setExplorer removes
      // the previous one before this runs.
      _centerPanel.add(_explorer.getGUI(), EXPLORER_CARD);
      _cardLayout.show(_centerPanel, EXPLORER_CARD);
    }
    else
    {
      _cardLayout.show(_centerPanel, INTRO_CARD);
    }

    // Focuses the visible card, either the tree or the focusable intro label.
    GraphicsUtils.focusComponentOrChild(_centerPanel, true);
  }
  
  
  private void dispose()
  {
    // Only a BaseTreeExplorer has dispose to call; the fields are then nulled so that getGUI would
    // rebuild everything.
    if (_explorer instanceof BaseTreeExplorer)
    {
      ((BaseTreeExplorer) _explorer).dispose();
    }

    // release mutable state
    _gui = null;
    _toolbar = null;
    _centerPanel = null;
    _cardLayout = null;
    _explorer = null;
    _context = null;
  }
  
  
  private static Project getProjectFromContext(Context context)
  {
    // Falls back from the context's project to the active project and then to the default project.
    Project prj = context != null
                  ? context.getProject()
                  : null;

    if (prj == null)
    {
      prj = Ide.getActiveProject();

      if (prj == null)
      {
        prj = Ide.getDefaultProject();
      }
    }

    return prj;
  }
  
  
  /**
   * Private subclass of BaseTreeExplorer which handles its own context menu
   * and the actions on it.
   */
  private static final class HierarchyTreeExplorer
    extends BaseTreeExplorer
    implements ContextMenuListener, Controller
  {
    /**
     * The context menu and both actions are created lazily, the actions on the first menuWillShow,
     * and then reused for every later popup.
     */
    private ContextMenu _contextMenu;
    private boolean _menusBuilt;
    private IdeAction _gotoClassAction;
    private JMenuItem _gotoClassMenuItem;
    private IdeAction _browseHierarchyAction;
    private JMenuItem _browseHierarchyMenuItem;
    
    
    HierarchyTreeExplorer()
    {
      // The comparator sorts sibling nodes through their elements' compareTo methods.
      setContext(null);
      setComparator(TreeComparator.getInstance());
    }


    // Controller implementation
    
    
    public boolean update(IdeAction action,
                          Context context)
    {
      // Enables only the two actions this explorer created, and only when the context's view is a
      // HierarchyTreeExplorer. Returning false leaves any other action to other controllers.
      View v = context != null ? context.getView() : null;

      if (!(v instanceof HierarchyTreeExplorer))
      {
        return false;
      }
      
      if (action == _gotoClassAction || 
          action == _browseHierarchyAction)
      {
        action.setEnabled(true);
        return true;
      }
      
      return false;
    }


    public boolean handleEvent(IdeAction action,
                               Context context)
    {
      // The same view check as update applies: actions raised from other views are declined.
      View v = context != null ? context.getView() : null;

      if (!(v instanceof HierarchyTreeExplorer))
      {
        return false;
      }
      
      // Maps the selected type's name to its source class, opens the default editor on its file
      // and selects the class name. For example, a name spanning offsets 120 to 125 gives
      // gotoOffset(120, 5). If any step yields null, nothing is opened, but the event still counts
      // as handled.
      if (action == _gotoClassAction)
      {
        TypeElement type = getSelectedType(context);
        if (type != null)
        {
          String className = type.getClassName();
          Project project = getProjectFromContext(context);
          JavaManager javaManager = JavaManager.getJavaManager(project);
          SourceClass sourceClass = javaManager.getSourceClass(className);
          if (sourceClass != null)
          {
            SourceFile sourceFile = sourceClass.getOwningSourceFile();
            URL sourceURL = sourceFile.getURL();
            if (sourceURL != null)
            {
              Editor editor = EditorManager.getEditorManager().openDefaultEditorInFrame(sourceURL);
              if (editor instanceof CodeEditor)
              {
                CodeEditor codeEditor = (CodeEditor)editor;
                SourceName sourceName = sourceClass.getNameElement();
                if (sourceName != null)
                {
                  int start = sourceName.getStartOffset();
                  int end = sourceName.getEndOffset();
                  codeEditor.gotoOffset(start, (end-start));
                }
              }
            }
          }
        }
        return true;
      }

      // Re-roots the hierarchy window on the selected type through the addin.
      if (action == _browseHierarchyAction)
      {
        TypeElement type = getSelectedType(context);
        if (type != null)
        {
          BrowseHierarchyAddin.browseTypeHierarchy(context, type.getClassName());
        }
        return true;
      }
      
      return false;
    }


    // Overrrides superclass

    
    public ContextMenu getContextMenu()
    {
      // The explorer registers itself as the listener, so menuWillShow fills each popup.
      if (_contextMenu == null)
      {
        _contextMenu = new ContextMenu();
        _contextMenu.addContextMenuListener(this);
      }

      return _contextMenu;
    }


    // ContextMenuListener implementation
    
    
    public void menuWillShow(ContextMenu popup)
    {
      // Create the actions that we'll be adding to the context menu
      // for each invocation.
      if (!_menusBuilt)
      {
        // The flag is set before building, so the actions and menu items are created only once per
        // explorer. The mnemonic key code is read from the localized string before the mnemonic
        // marker is stripped from the display name.
        _menusBuilt = true;

        String gotoClass = JavaArb.getString(JavaArb.EXPLORER_GOTO_CLASS);
        int gotoClassMnemonic = StringUtils.getMnemonicKeyCode(gotoClass);
        String gotoClassName = StringUtils.stripMnemonic(gotoClass);
        _gotoClassAction =
          IdeAction.get(
            Ide.findOrCreateCmdID("ojjb.GotoClass"), null,
            gotoClassName,
            IdeMainWindow.ACTION_CATEGORY_NAVIGATE,
            new Integer(gotoClassMnemonic), JavaArb.getInstance(),
            218, null, false);

        _gotoClassAction.addController(this);
        _gotoClassMenuItem = Ide.getMenubar().createMenuItem(_gotoClassAction);

        String browseHierarchyName = JavaArb.getString(JavaArb.BROWSE_HIERARCHY_MENUITEM);
        int browseHierarchyMnemonic = StringUtils.getMnemonicKeyCode(browseHierarchyName);
        _browseHierarchyAction =
          IdeAction.get(
            Ide.findOrCreateCmdID("ojjb.BrowseHierarchy"), null,
            browseHierarchyName,
            IdeMainWindow.ACTION_CATEGORY_NAVIGATE,
            new Integer(browseHierarchyMnemonic), JavaArb.getInstance(),
            346, null, false);

        _browseHierarchyAction.addController(this);
        _browseHierarchyMenuItem = Ide.getMenubar().createMenuItem(_browseHierarchyAction);
      }

      // Both items are added only when a single TypeElement is selected. A loading placeholder or
      // a multiple selection shows neither item. The goto label is reformatted with the selected
      // class name each time.
      if (_gotoClassMenuItem != null)
      {
        TypeElement type = getSelectedType(popup.getContext());
        if (type != null)
        {
          String gotoClassName = JavaArb.format(JavaArb.EXPLORER_GOTO_CLASS,
                                       type.getClassName());
          gotoClassName = StringUtils.stripMnemonic(gotoClassName);
          _gotoClassAction.putValue(IdeAction.NAME, gotoClassName);
          _gotoClassAction.setEnabled(true);
          popup.add(_gotoClassMenuItem);
        }
      }

      if (_browseHierarchyMenuItem != null)
      {
        TypeElement type = getSelectedType(popup.getContext());
        if (type != null)
        {
          _browseHierarchyAction.setEnabled(true);
          popup.add(_browseHierarchyMenuItem);
        }
      }
    }


    public void menuWillHide(ContextMenu popup)
    {
      // we don't need to do anything here.
    }


    /**
     * The default action takes the same path as the goto class menu item.
     */
    public boolean handleDefaultAction(Context context)
    {
      return handleEvent(_gotoClassAction, context);
    }


    // Overrides superclass

    
    @Override
    public void dispose()
    {
      super.dispose();

      // The explorer detaches itself from its menu so the menu no longer calls back into a
      // disposed explorer.
      if (_contextMenu != null)
      {
        _contextMenu.removeContextMenuListener(this);
        _contextMenu = null;
      }
    }

    
    private TypeElement getSelectedType(Context context)
    {
      // Returns null unless exactly one node is selected and its data is a TypeElement. A
      // LoadingElement, for example, yields null.
      TNode tnode = ExplorerContext.getSingleTNode(context);

      if (tnode != null)
      {
        Element element = tnode.getData();

        if (element instanceof TypeElement)
        {
          return (TypeElement) element;
        }
      }

      return null;
    }
    
    
    /**
     * Orders tree nodes by casting their data to Comparable. Every sibling element must therefore
     * implement Comparable, or compare throws ClassCastException.
     */
    private static class TreeComparator
      implements Comparator
    {
      private static final TreeComparator INSTANCE = new TreeComparator();
      
      
      private TreeComparator()
      {
      }
      
      
      public static TreeComparator getInstance()
      {
        return INSTANCE;
      }


      public int compare(Object o1,
                         Object o2)
      {
        Comparable c1 = getComparableFromNode(o1);   
        Comparable c2 = getComparableFromNode(o2);
        
        return c1.compareTo(c2);
      }
      
      
      private static final Comparable getComparableFromNode(Object o)
      {
        TNode node = (TNode) o;
        Element element = node.getData();
        return (Comparable) element;
      }
    }
  }


  /**
   * Folder in the hierarchy tree whose children are the supertypes
   * (superclass and interfaces) of its type.
   */
  private static final class SupertypeFolder
      extends DefaultTypeFolder
  {
    /**
     * A fully-qualified class name that we use as a special case, to avoid
     * including java.lang.Object as a parent of all top-level classes that
     * we find.
     */
    private static final String JAVA_LANG_OBJECT = "java.lang.Object";


    /**
     * Building the children in the constructor recurses up the supertype chain, so the whole tree
     * exists once the root folder is created.
     */
    public SupertypeFolder(JavaType javaType)
    {
      super(javaType);
      initializeChildren(javaType);
    }


    private void initializeChildren(JavaType javaType)
    {
      // java.lang.Object is left out as a parent. Each interface gets its own folder, so an
      // interface reached along two paths appears under both.
      JavaType superType = javaType.getSuperclass();

      if (superType != null && !isJavaLangObject(superType))
      {
        Element element = new SupertypeFolder(superType);
        add(element);
      }

      Collection interfaceTypes = javaType.getInterfaces();
      
      for(Iterator it = interfaceTypes.iterator(); it.hasNext();)
      {
        JavaType interfaceType = (JavaType) it.next();
        if (interfaceType != null)
        {
          Element element = new SupertypeFolder(interfaceType);
          add(element);
        }
      }
    }


    private boolean isJavaLangObject(JavaType javaType)
    {
      // The check matches on the qualified name, so any type named exactly java.lang.Object is
      // skipped.
      return javaType.getQualifiedName().equals(JAVA_LANG_OBJECT);
    }
  }


  /**
   * Folder element in the hierarchy tree that lists subtypes of its type.
   */
  private static final class SubtypeFolder
      extends DefaultTypeFolder
      implements Subject, ActionListener
  {
    private final Project    _project;
    private final boolean    _isFinal;
    /**
     * The placeholder stays non-null until results arrive. While it is present, getChildren may
     * start a query.
     */
    private LoadingElement   _loadingChild;
    private Subject          _subject;
    /**
     * The most recent query, used to avoid starting a second query while one is still running.
     */
    private SubtypeQueryManager.QueryTask _query;


    public SubtypeFolder(Project project, JavaType javaType)
    {
      super(javaType);

      _project = project;
      // A final type cannot have subtypes, so it gets no placeholder, never queries, and reports
      // no children.
      _isFinal = javaType.isFinal();

      if (!_isFinal)
      {
        _loadingChild = new LoadingElement();
        add(_loadingChild);
      }
    }


    @Override
    public boolean mayHaveChildren()
    {
      return !isFinal();
    }


    @Override
    public Iterator getChildren()
    {
      // A query is scheduled only while the placeholder is present and no earlier query is still
      // running.
      if (_loadingChild != null && (_query == null || _query.isFinished()))
      {
        // The query runs in the background, so this call returns the current children, usually
        // just the placeholder. Real children are added later in actionPerformed.
        String fqClassName = getClassName();
        _query = SubtypeQueryManager.getInstance().querySubtypes(_project,
                                                        fqClassName,
                                                        this);
      }

      return super.getChildren();
    }


    // ActionListener implementation

    public void actionPerformed(ActionEvent e)
    {
      // Called by the query for each timer tick and once on completion; every call refreshes the
      // placeholder's progress label first.
      SubtypeQueryManager.QueryTask query =
        (SubtypeQueryManager.QueryTask) e.getSource();
      _loadingChild.setProgress(query.getProgress());

      if (query.isFinished())
      {
        Object[] subtypes = query.getSubtypes();

        if (subtypes != null)
        {
          // On success the placeholder is removed and announced, then one SubtypeFolder per found
          // type is added and announced together. Each new folder starts its own query only when
          // it is expanded.
          remove(_loadingChild);
          UpdateMessage.fireChildRemoved(this, _loadingChild);
          _loadingChild = null;

          for (int i = 0; i < subtypes.length; i++)
          {
            JavaType javaType = (JavaType) subtypes[i];
            SubtypeFolder child = new SubtypeFolder(_project, javaType);
            add(child);
          }
          UpdateMessage.fireChildrenAdded(this, _children);
        }
        else
        {
          // A null result (cancelled or failed) closes the node and resets the placeholder label.
          // The placeholder is kept and the query is now finished, so expanding the node again
          // starts a new query.
          UpdateMessage.fireObjectClosed(this);

          _loadingChild.setShortLabel(
              JavaArb.getString(JavaArb.HIERARCHY_CHILDREN_LOADING));
          UpdateMessage.fireObjectRenamed(_loadingChild);
        }
      }
    }


    // Subject implementation
    
    
    public void attach(Observer observer)
    {
      // Observer support goes to a lazily created IdeSubject, so tree views receive the update
      // messages fired for this folder.
      getSubject().attach(observer);
    }


    public void detach(Observer observer)
    {
      getSubject().detach(observer);
    }


    public void notifyObservers(Object observed,
                                UpdateMessage change)
    {
      getSubject().notifyObservers(observed, change);
    }


    private Subject getSubject()
    {
      if (_subject == null)
      {
        _subject = new IdeSubject();
      }

      return _subject;
    }


    private boolean isFinal()
    {
      return _isFinal;
    }
  }


  private static class DefaultTypeFolder
      extends TypeElement
      implements Folder
  {
    /**
     * The instance initializer runs before any subclass constructor body, so the list exists by
     * the time SupertypeFolder and SubtypeFolder call add.
     */
    protected List  _children;

    {
      initFields();
    }

    private void initFields()
    {
      _children = new ArrayList();
    }


    protected DefaultTypeFolder(JavaType javaType)
    {
      super(javaType);
    }


    public boolean mayHaveChildren()
    {
      // Always true here; SubtypeFolder overrides this to return false for final types.
      return true;
    }


    public Iterator getChildren()
    {
      return _children.iterator();
    }


    public boolean canAdd(Element element)
    {
      return true;
    }


    public boolean add(Element child)
    {
      return _children.add(child);
    }


    public boolean canRemove(Element element)
    {
      return true;
    }


    public boolean remove(Element child)
    {
      return _children.remove(child);
    }


    public boolean containsChild(Element child)
    {
      return _children.contains(child);
    }


    public int size()
    {
      return _children.size();
    }

    public void removeAll()
    {
        _children.clear();
    }
  }


  /**
   * A tree Element representing a Java type.
   */
  private static class TypeElement
      extends DefaultTreeElement
  {
    private final boolean   _isInterface;


    protected TypeElement(JavaType javaType)
    {
      // The label is the qualified name, so getClassName returns it and sorting compares qualified
      // names.
      super(javaType.getQualifiedName());
      _isInterface = javaType.isInterface();
    }


    public String getClassName()
    {
      return getShortLabel();
    }


    public boolean isInterface()
    {
      return _isInterface;
    }


    @Override
    public Icon getIcon()
    {
      // One of two Java icons is chosen by the interface flag alone.
      return JavaIcons.getIcon(_isInterface
          ? 1
          : 0);
    }


    @Override
    public int compareTo(Object o)
    {
      // Classes sort before interfaces, and names decide within each group. For example, class b.Z
      // against interface a.A returns -1, so the class comes first. Any non-type element returns
      // -1, which places types before the loading placeholder.
      if (o instanceof TypeElement)
      {
        TypeElement otherType = (TypeElement) o;

        if (_isInterface != otherType._isInterface)
        {
          return _isInterface ? 1 : -1;
        }

        return super.compareTo(o);
      }

      return -1;
    }
  }


  /**
   * A child element that represents a loading state. Instances of this
   * element are set temporarily to indicate to the user that a subfolder
   * is not yet populated. Instances inform observers when the loading
   * state has changed, like any other element.
   */
  private static final class LoadingElement
      extends DefaultTreeElement
      implements Subject
  {
    private Subject _subject;


    public LoadingElement()
    {
      super(JavaArb.getString(JavaArb.HIERARCHY_CHILDREN_LOADING));
    }


    public void setProgress(int progress)
    {
      // Clamped to 0..100. For example, 150 becomes 100, while -5 becomes 0 and leaves the label
      // unchanged, since only positive progress is shown.
      progress = Math.max(Math.min(progress, 100), 0);

      if (progress > 0)
      {
        setShortLabel(
            JavaArb.format(JavaArb.HIERARCHY_CHILDREN_LOADING_PROGRESS,
                       String.valueOf(progress)));
        UpdateMessage.fireObjectRenamed(this);
      }
    }


    @Override
    public int compareTo(Object o)
    {
      // Compares greater than anything other than itself, so the placeholder sorts after its
      // sibling types.
      return o == this ? 0 : 1;
    }

    // Subject implementation

    public void attach(Observer observer)
    {
      getSubject().attach(observer);
    }


    public void detach(Observer observer)
    {
      getSubject().detach(observer);
    }


    public void notifyObservers(Object observed,
                                UpdateMessage change)
    {
      getSubject().notifyObservers(observed, change);
    }


    private Subject getSubject()
    {
      if (_subject == null)
      {
        _subject = new IdeSubject();
      }

      return _subject;
    }
  }


  /**
   * Base class for Elements in the hierarchy tree. This class exists to provide
   * an appropriate icon and natural sort order.
   */
  private static class DefaultTreeElement
      extends DefaultElement
      implements Comparable
  {
    /**
     * The label is kept here, and getShortLabel is overridden to return it, so setShortLabel can
     * rename the element later.
     */
    private String  _label;


    protected DefaultTreeElement(String label)
    {
      setShortLabel(label);
    }


    public String getShortLabel()
    {
      return _label;
    }


    public Icon getIcon()
    {
      return IdeIcons.getIcon(0);
    }


    public int compareTo(Object o)
    {
      String myLabel = getShortLabel();
      // Assumes the other element is also a DefaultTreeElement; any other type throws
      // ClassCastException.
      String otherLabel = ((DefaultTreeElement) o).getShortLabel();

      return myLabel.compareTo(otherLabel);
    }


    protected void setShortLabel(String label)
    {
      _label = label;
    }
  }


  /**
   * Element in the hierarchy tree that holds the single root folder.
   */
  private static final class RootElement
      extends DefaultElement
  {
    private final List  _children;


    public RootElement(DefaultTypeFolder child)
    {
      // An immutable one-element list, so the root's only child is always the folder passed in.
      _children = Collections.singletonList(child);
    }


    public DefaultTypeFolder getRootFolder()
    {
      return (DefaultTypeFolder) _children.get(0);
    }


    public boolean mayHaveChildren()
    {
      return true;
    }


    public Iterator getChildren()
    {
      return _children.iterator();
    }
  }
  
  
  private static final class LabelPanel
    extends JPanel
  {
    LabelPanel(String text)
    {
      super(new BorderLayout());
      // The label sits in a borderless scroll pane whose viewport uses the tree background colour,
      // so long hint text can scroll.
      FocusableLabel textLabel = new FocusableLabel(text);
      JScrollPane scrollPane = new JScrollPane(textLabel);
      scrollPane.setBorder(BorderFactory.createEmptyBorder());
      scrollPane.getViewport().
        setBackground(UIManager.getColor("Tree.background"));
      add(scrollPane, BorderLayout.CENTER);
    }
    
    
    private static final class FocusableLabel
      extends JMultiLineLabel
      implements MouseListener
    {
      FocusableLabel(String text)
      {
        super(text);
        setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        addMouseListener(this);
      }
      
      
      /**
       * Making the label focus-traversable lets updateGUI's focus call land on the intro card.
       */
      @Override
      public boolean isFocusTraversable()
      {
        // The label can always receive focus.
        return true;
      }
      
      
      public void mousePressed(MouseEvent event)
      {
        // A press moves focus to the label and consumes the event.
        if (isFocusTraversable())
        {
          requestFocus();
          event.consume();
        }
      }
      
      
      public void mouseClicked(MouseEvent event)
      {
      }
      
      
      public void mouseReleased(MouseEvent event)
      {
      }
      

      public void mouseEntered(MouseEvent event)
      {
      }
      
      
      public void mouseExited(MouseEvent event)
      {
      }
    }
  }


  /**
   * threadFactory to create threads for the background query scheduler.
   * <ul>
   *   <li/>Create daemon threads.
   *   <li/>Name threads vaguely identifiably
   * </ul>
   */
  private static final class QueryThreadFactory
    implements ThreadFactory
  {
    public Thread newThread(Runnable r)
    {
      // Daemon threads named after the browser, so pool threads do not block JVM exit.
      Thread t = new Thread(r, "Browse Hierarchy");
      t.setDaemon(true);
      return t;
    }
    
    
    private QueryThreadFactory()
    {
    }
  }
  

  /**
   * Singleton class to manage schedule and fetch queries for types extending
   * a given type.
   */
  private static final class SubtypeQueryManager
  {
    private final static SubtypeQueryManager  INSTANCE = new SubtypeQueryManager();

    /**
     * A synchronized list, because tasks are added by querySubtypes and removed by finished, which
     * can also run on a pool thread from run's error path.
     */
    private List  _queryList;

    {
      initFields();
    }

    private void initFields()
    {
      _queryList = Collections.synchronizedList(new LinkedList());
    }


    private SubtypeQueryManager()
    {
    }


    public static SubtypeQueryManager getInstance()
    {
      return INSTANCE;
    }


    public QueryTask querySubtypes(Project project,
                                   String fqClassName,
                                   ActionListener actionListener)
    {
      // '$' becomes '.' before querying. For example, a.Outer$Inner becomes a.Outer.Inner, whose
      // simple name Inner is used for the index lookup.
      QueryTask query = new QueryTaskImpl(project,
                                          fqClassName.replace('$', '.'),
                                          actionListener);
      _queryList.add(query);

      return query;
    }


    public void cancelAll()
    {
      // The list is copied and cleared before cancelling. Each cancel calls finished, which
      // removes the task from the list, so iterating the live list would change it during the
      // loop.
      QueryTask[] queries = (QueryTask[]) _queryList.toArray(
          new QueryTask[_queryList.size()]);
      _queryList.clear();

      for (int i = 0; i < queries.length; i++)
      {
        queries[i].cancel();
      }
    }


    private void remove(QueryTask query)
    {
      _queryList.remove(query);
    }


    public interface QueryTask
    {
      int getProgress();

      boolean isFinished();

      void cancel();

      Object[] getSubtypes();
    }


    private static final class QueryTaskImpl
      implements Runnable,
                 ClassUsageListener,
                 ActionListener,
                 QueryTask
    {
      /**
       * The timer first fires 3000 ms after the task is created and then every 750 ms. A query
       * that ends within the first 3 seconds therefore shows no progress label.
       */
      private static final int       DEFAULT_PROGRESS_INITIAL_DELAY = 3000;
      private static final int       DEFAULT_PROGRESS_DELAY = 750;


      private final Project          _project;
      private final String           _fqClassName;
      private final Timer            _progressTimer;
      private final JavaManager      _javaManager;
      private final ActionListener   _actionListener;


      private UsageQueryTask         _usageQueryTask;
      private Collection             _subtypes;
      /**
       * Kept so cancel can interrupt the pool thread that runs run.
       */
      private final Future           _backgroundTask;


      {
        initFields();
      }

      private void initFields()
      {
        _subtypes = new ArrayList();
      }

      public QueryTaskImpl(Project project,
                           String fqClassName,
                           ActionListener actionListener)
      {

        _project = project;
        _fqClassName = fqClassName;
        _javaManager = JavaManager.getJavaManager(project);
        _actionListener = actionListener;

        // The timer starts before the task is submitted, so isFinished is false from construction
        // until finished stops the timer.
        _progressTimer = new Timer(DEFAULT_PROGRESS_DELAY, this);
        _progressTimer.setInitialDelay(DEFAULT_PROGRESS_INITIAL_DELAY);
        _progressTimer.start();

        _backgroundTask = QUERY_SCHEDULER.submit(this);
      }

      // Runnable implementation
      
      
      public void run()
      {
        IndexManager idxMgr = IndexManager.getIndexManager();
        Index idx = idxMgr.getIndex(_project);
        QueryCriteria queryCriteria = new QueryCriteria();
        // The index is searched by simple name. The resulting URLs are then passed to a
        // class-usage search for the fully qualified name.
        int dot = _fqClassName.lastIndexOf('.');
        final String simpleName = (dot == -1)
                                  ? _fqClassName
                                  : _fqClassName.substring(dot + 1);
        try
        {
          // The index stays locked for the query, and the finally block releases it on every path.
          idx.lock();
          try
          {
            // Thread.interrupted also clears the flag. A cancel before this point ends run without
            // querying; cancel has already called finished.
            if (Thread.interrupted())
            {
              throw new InterruptedException();
            }
            queryCriteria.put("java.extends.or.implements", simpleName);
            URL[] results = idx.blockingQuery(queryCriteria);
            UsageManager um = new UsageManager(_project);

            // Shares the monitor with cancel. Either cancel sees the usage task and cancels it, or
            // this block sees the interrupt and never starts one.
            synchronized (this)
            {
              if (Thread.interrupted())
              {
                throw new InterruptedException();
              }
              
              _usageQueryTask = um.findClassUsages(_fqClassName,
                                                   this,
                                                   results);
            }
          }
          finally
          {
            idx.unlock();
          }
        }
        catch (LockFailedException lfe)
        {
          // On failure the result becomes null, and finishing the task makes the folder reset its
          // placeholder.
          FeedbackManager.reportException(lfe);
          _subtypes = null;
          finished();
        }
        catch (QueryFailedException qfe)
        {
          FeedbackManager.reportException(qfe);
          _subtypes = null;
          finished();
        }
        catch (InterruptedException ie)
        {
        }
      }


      // QueryTask implementation
      
      
      public int getProgress()
      {
        // Progress is 0 until the usage search has started.
        return _usageQueryTask == null
               ? 0
               : _usageQueryTask.getProgress();
      }


      public boolean isFinished()
      {
        return !_progressTimer.isRunning();
      }


      public void cancel()
      {
        // The result is cleared first, so usage notifications that arrive late are ignored and the
        // folder sees a cancelled query.
        _subtypes = null;
        _backgroundTask.cancel(true);

        synchronized (this)
        {
          if (_usageQueryTask != null)
          {
            _usageQueryTask.cancel();
          }
        }

        finished();
      }


      public Object[] getSubtypes()
      {
        // Callers must wait until the timer has stopped. A null return means the query was
        // cancelled or failed; otherwise a new array holds the collected types.
        if (!isFinished())
        {
          throw new IllegalStateException("Query not finished");
        }

        if (_subtypes == null)
        {
          return null;
        }

        return _subtypes.toArray();
      }


      // ActionListener implementation
      
      
      public void actionPerformed(ActionEvent e)
      {
        // Each timer tick is forwarded to the folder so it can refresh the progress label.
        fireActionListener();
      }


      // ClassUsageListener implementation
      
      
      public void notifyClassUsage(ClassUsageEvent e)
      {
        int usageCode = e.getUsageCode();
        // Only two usage codes are handled. From the element at the usage offset, the search walks
        // up to the nearest enclosing JavaType and records that type.
        if (usageCode == 103 ||
            usageCode == 104)
        {
          SourceFile sourceFile = _javaManager.getSourceFile(e.getURL());
          if (sourceFile != null)
          {
            int offset = e.getStartOffset();
            SourceElement sourceElement = sourceFile.getElementAt(offset);
            while (sourceElement != null)
            {
              if (sourceElement instanceof JavaType)
              {
                // A local copy guards against cancel nulling the field between the null check and
                // the add.
                Collection subtypes = _subtypes;
                if (subtypes != null)
                {
                  subtypes.add(sourceElement);
                }
                break;
              }
              sourceElement = sourceElement.getParent();
            }
          }
        }
      }


      public void notifySkipped(UsageEvent e)
      {
      }


      public void notifyFinished(UsageEvent e)
      {
        finished();
      }


      private void finished()
      {
        // Only the first call acts, because the timer is then stopped. The task leaves the
        // manager, and the folder gets one final event in which isFinished is already true.
        if (_progressTimer.isRunning())
        {
          _progressTimer.stop();
          SubtypeQueryManager.getInstance().remove(this);
          fireActionListener();
        }
      }
      

      private void fireActionListener()
      {
        // The event source is this task, which the folder casts back to QueryTask to read progress
        // and results.
        ActionEvent forwardingEvent =
          new ActionEvent(this, 0, null, System.currentTimeMillis(), 0);
        _actionListener.actionPerformed(forwardingEvent);
      }
    }
  }
}
