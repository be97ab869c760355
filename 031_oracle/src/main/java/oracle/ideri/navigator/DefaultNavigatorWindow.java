package oracle.ideri.navigator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.ContentFilterCustomizer;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.controls.Toolbar;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.docking.DockableWindow;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.EditorUtil;
import oracle.ide.layout.Layout;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Workspace;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.navigator.NavigatorWindow;

/**
 * A navigator: a dockable window with a tree of the elements under the element of its context,
 * a tool bar area above it, and its context menu (its manager's) on the tree. A double click
 * runs the menu's default action.
 */
public class DefaultNavigatorWindow extends NavigatorWindow
{
  private final Context _initialContext;
  private final Element _rootElement;
  private NavigatorManager _manager;
  private ElementTreeExplorer _explorer;
  private JPanel _gui;
  private JPanel _north;
  private JComponent _top;
  private boolean _commonItemsInitialized;
  private int _defaultVisibility = -1;
  private Map _filters = new HashMap();
  private Toolbar _toolbar;
  private boolean _rootVisible;
  private String _title;
  private ContextMenu _contextMenu;

  /**
   * @param context the context whose node (or element, or workspace) is the tree's root
   */
  public DefaultNavigatorWindow(Context context, String viewId)
  {
    super(viewId);
    _initialContext = context != null ? context : new Context();
    Element root = _initialContext.getNode();
    if (root == null)
    {
      root = _initialContext.getElement();
    }
    if (root == null)
    {
      root = _initialContext.getWorkspace();
    }
    _rootElement = root != null ? root : Ide.getWorkspaces();
  }

  void setManager(NavigatorManager manager, Map filters)
  {
    _manager = manager;
    if (filters != null)
    {
      _filters = filters;
    }
  }

  public NavigatorManager getManager()
  {
    return _manager;
  }

  public synchronized TreeExplorer getTreeExplorer()
  {
    if (_explorer == null)
    {
      Map childFilterFactories = _manager instanceof DefaultNavigatorManager ?
        ((DefaultNavigatorManager) _manager).getChildFilterFactories() : null;
      Map filterClasses = _manager instanceof DefaultNavigatorManager ?
        ((DefaultNavigatorManager) _manager).getFilterClasses() : null;
      _explorer = new ElementTreeExplorer(_rootElement, _filters, childFilterFactories,
                                          this instanceof ContentFilterCustomizer ?
                                            (ContentFilterCustomizer) this : null, filterClasses);
      _explorer.getJTree().setRootVisible(_rootVisible);
    }
    return _explorer;
  }

  public String getTabName()
  {
    return _rootElement.getShortLabel();
  }

  public String getTitleName()
  {
    return _title != null ? _title : getTabName();
  }

  /**
   * Sets the title shown for the navigator instead of its root's label.
   */
  public void setTitle(String title)
  {
    _title = title;
    updateTitle(null);
  }

  /**
   * Returns the navigator's tree.
   */
  public JTree getTree()
  {
    return getTreeExplorer().getJTree();
  }

  /**
   * Selects the node in the tree.
   */
  public void setSelected(TNode node)
  {
    getTreeExplorer().setSelected(node);
  }

  public synchronized Component getGUI()
  {
    if (_gui == null)
    {
      _gui = new JPanel(new BorderLayout());
      _north = new JPanel(new BorderLayout());
      if (_top != null)
      {
        _north.add(_top, BorderLayout.CENTER);
      }
      _gui.add(_north, BorderLayout.NORTH);
      _gui.add(getTreeExplorer().getGUI(), BorderLayout.CENTER);
      initCommonItems();
      initSelection();
    }
    return _gui;
  }

  /**
   * Puts the component above the tree.
   */
  protected void addToNorth(JComponent comp)
  {
    _top = comp;
    if (_north != null)
    {
      _north.removeAll();
      _north.add(comp, BorderLayout.CENTER);
      _north.revalidate();
    }
  }

  public JComponent topComponent()
  {
    return _top;
  }

  /**
   * Sets up the tool bar area; by default the navigator's tool bar.
   */
  protected void initToolbarArea()
  {
    if (topComponent() == null && getToolbar() != null)
    {
      addToNorth(getToolbar());
    }
  }

  /**
   * Sets up the tool bar area and installs the mouse handling of the tree: the context menu on a
   * pop-up click, the default action on a double click. Done once.
   */
  protected void initCommonItems()
  {
    if (_commonItemsInitialized)
    {
      return;
    }
    _commonItemsInitialized = true;
    initToolbarArea();
    final JTree tree = getTreeExplorer().getJTree();
    tree.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        mouseEvent(e);
      }

      public void mouseReleased(MouseEvent e)
      {
        mouseEvent(e);
      }

      private void mouseEvent(MouseEvent e)
      {
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        if (e.isPopupTrigger())
        {
          ContextMenu menu = getContextMenu();
          if (menu == null)
          {
            return;
          }
          if (path == null)
          {
            showPopupInBlankSpace(menu, e);
            return;
          }
          if (!tree.isPathSelected(path))
          {
            tree.setSelectionPath(path);
          }
          // The navigator becomes the active view, so the menu's actions reach its controller.
          tree.requestFocusInWindow();
          menu.show(getContext(e));
        }
        else if (e.getID() == MouseEvent.MOUSE_PRESSED && e.getClickCount() == 2 && path != null &&
                 getContextMenu() != null)
        {
          // No listener took the default action: a node that has an editor opens in it.
          Context context = getContext(e);
          Element element = context.getElement();
          if (!getContextMenu().fireDefaultAction(context) && element instanceof Node &&
              EditorManager.getEditorManager().hasEditors(element))
          {
            EditorUtil.openDefaultEditorInFrame((Node) element, context);
          }
        }
      }
    });
    tree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener()
    {
      public void valueChanged(javax.swing.event.TreeSelectionEvent e)
      {
        updateSelection();
      }
    });
  }

  /**
   * Selects the first element of the tree when nothing is selected.
   */
  protected void initSelection()
  {
    JTree tree = getTreeExplorer().getJTree();
    if (tree.getSelectionCount() == 0 && tree.getRowCount() > 0)
    {
      tree.setSelectionRow(0);
    }
  }

  /**
   * Returns the context menu of the navigator's manager; a navigator no manager made (such as
   * the Run Manager) has a menu of its own.
   */
  public synchronized ContextMenu getContextMenu()
  {
    if (_manager != null)
      return _manager.getContextMenu();
    if (_contextMenu == null)
      _contextMenu = new ContextMenu();
    return _contextMenu;
  }

  /**
   * Shows the context menu for a click on no element; by default the menu of the navigator's
   * root.
   */
  protected void showPopupInBlankSpace(ContextMenu contextMenu, MouseEvent e)
  {
    getTreeExplorer().getJTree().clearSelection();
    Context context = getContext(e);
    context.setElement(_rootElement);
    contextMenu.show(context);
  }

  /**
   * Returns true if the tree handles a burst of model changes as one.
   */
  protected boolean coalesceTreeExplorerUpdates()
  {
    return false;
  }

  /**
   * Returns true if the tree's expanded nodes are kept with the layout.
   */
  protected boolean isSaveExpansionState()
  {
    return true;
  }

  public void setDefaultVisibility(int visibility)
  {
    _defaultVisibility = visibility;
  }

  public int getDefaultVisibility(Layout layout)
  {
    return _defaultVisibility >= 0 ? _defaultVisibility : super.getDefaultVisibility(layout);
  }

  protected Element[] getSelectionFromUI()
  {
    return getTreeExplorer().getContext().getSelection();
  }

  /**
   * Returns a context on the navigator and its selected elements, in the active workspace and
   * project, or in the application the tree shows.
   */
  public Context getContext(EventObject event)
  {
    Context context = getTreeExplorer().getContext();
    context.setView(this);
    context.setEvent(event);
    context.setWorkspace(Ide.getActiveWorkspace());
    context.setProject(Ide.getActiveProject());
    // A tree in an application names that application and the project the selection lies in, or
    // else the application's active project.
    TNode[] nodes = ExplorerContext.getTNodes(context);
    TNode node = nodes != null && nodes.length > 0 ? nodes[0] : getTreeExplorer().getRoot();
    Context tree = node instanceof ElementTNode ? ((ElementTreeModel) _explorer.getTreeModel())
      .newChildFilterContext((ElementTNode) node) : null;
    if (tree != null && tree.getWorkspace() != null)
    {
      context.setWorkspace(tree.getWorkspace());
      context.setProject(tree.getProject() != null ? tree.getProject() :
                         tree.getWorkspace().currentActiveProject());
    }
    return _manager instanceof DefaultNavigatorManager ?
      ((DefaultNavigatorManager) _manager).applyExtension(context) : context;
  }

  /**
   * Returns the manager when it handles the navigator's actions.
   */
  public Controller getController()
  {
    return _manager instanceof Controller ? (Controller) _manager : super.getController();
  }

  /**
   * Returns the navigator's tool bar, or null until it is first shown.
   */
  public synchronized Toolbar getToolbar()
  {
    return _toolbar;
  }

  /**
   * Shows or hides the tool bar area; the tool bar is made the first time it is shown.
   */
  public void setToolbarVisible(boolean visible)
  {
    if (visible && getToolbar() == null)
    {
      _toolbar = new Toolbar();
      if (_north != null)
      {
        initToolbarArea();
      }
    }
    if (_north != null)
    {
      _north.setVisible(visible);
    }
  }

  /**
   * Shows or hides the root node of the tree; a tree not made yet gets it when it is made, with
   * its manager's filters.
   */
  public void setRootVisible(boolean visible)
  {
    _rootVisible = visible;
    if (_explorer != null)
    {
      _explorer.getJTree().setRootVisible(visible);
    }
  }

  /**
   * Returns the workspace the window shows; by default the active one.
   */
  protected Workspace getCurrentWorkspace()
  {
    return Ide.getActiveWorkspace();
  }

  /**
   * Hosts another dockable window inside this one; a plain navigator window hosts none.
   */
  public void addHostedWindow(DockableWindow toHost)
  {
  }

  /**
   * Returns the element at the root of the tree.
   */
  public Element getRootElement()
  {
    return _rootElement;
  }
}
