/*
 * Runs a navigator window that hosts other dockable windows as drawers of a DrawerWindow, with an
 * application picker combo box in its top toolbar. The picker lists open workspaces as DisplayURL
 * entries, followed by two command entries for creating and opening applications. Choosing a
 * workspace in the picker makes it the current workspace, opens it, fires ApplicationChangeEvents
 * to hosted windows and registered listeners, and feeds it into every Context this window builds.
 * An observer on the IDE workspace collection keeps the picker in step as workspaces are added and
 * removed, and switches the GUI between a start card and the navigator card. Layout loading and
 * saving alternate between the drawer window and this window's own state, using one boolean flag
 * for each.
 */
package oracle.ide.navigator;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.MenuToolButton;
import oracle.ide.controls.ToggleAction;
import oracle.ide.controls.Toolbar;
import oracle.ide.controls.VerticalFlowLayout;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.DockableWindow;
import oracle.ide.docking.DrawerWindow;
import oracle.ide.docking.DrawerWindowConfig;
import oracle.ide.explorer.IconOverlayCache;
import oracle.ide.model.Locatable;
import oracle.ide.model.Node;
import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.NodeListener;
import oracle.ide.model.Observer;
import oracle.ide.model.Project;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.Workspace;
import oracle.ide.model.Workspaces;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.resource.IdeIcons;
import oracle.ide.resource.ModelArb;
import oracle.ide.util.PropertyAccess;
import oracle.ide.view.View;
import oracle.ide.view.ViewSelectionEvent;
import oracle.ideri.navigator.DefaultNavigatorWindow;
import oracle.javatools.controls.HyperlinkButton;
import oracle.javatools.util.ModelUtil;

/**
 * Tracks one current workspace chosen through _appPicker and shares its drawer window's GUI and
 * controller.
 */
final class ApplicationNavigatorWindow
  extends DefaultNavigatorWindow
  implements ApplicationChangeNotifier
{
  /**
   * One instance is registered in the constructor for three roles: dirty-state changes on every
   * Workspace node, picker item changes, and the picker's popup events.
   */
  class L
    extends NodeListener
    implements PopupMenuListener, ActionListener, ItemListener
  {
    L()
    {
      initializeFields();
    }
    
    private void initializeFields()
    {
      // True only while a popup that was dismissed by cancelling is closing, so that a highlighted
      // command entry is not run.
      _canceled = false;
    }
    
    @Override
    public void nodeDirtyStateChanged (NodeEvent e, boolean isNowDirty)
    {
      // Repainting makes LCR run again, so a workspace entry switches between the italic and the
      // normal font as it becomes dirty or clean.
      _appPicker.repaint ();
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
      // A JComboBox selection change delivers DESELECTED for the old item and then SELECTED for
      // the new one; only DisplayURL items are handled, and the command strings are ignored here.
      Object item = e.getItem();
      int stateChange = e.getStateChange();
      
      if (item instanceof DisplayURL)
      {
        DisplayURL display = (DisplayURL) item;
        
        try
        {
          // The node is looked up or created from the entry's URL; a ClassCastException or any
          // other failure lands in the catch below.
          Workspace workspace = (Workspace) NodeFactory.findOrCreate(display._url);
          if (stateChange == ItemEvent.DESELECTED)
          {
            // Deselection is reported with id 1, and selection with id 2 further down, each
            // carrying the affected workspace.
            fireApplicationChangeEvent(
              new ApplicationChangeEvent(
                1,
                workspace));
          }
          else if (stateChange == ItemEvent.SELECTED)
          {
            // The identity check keeps a reselection of the current workspace, for example by
            // selectApplication after a command entry, from firing the events again.
            if (_currentWorkspace != workspace)
            {
              _currentWorkspace = workspace;
              if (workspace != null)
              {
                // The workspace is opened before listeners learn that it is current.
                workspace.ensureOpen();
              }
              fireApplicationChangeEvent(
                new ApplicationChangeEvent(
                  2,
                  workspace));
              // A view selection event is fired as well, so that consumers of this view's context
              // see the new workspace and project.
              ViewSelectionEvent event =
                new ViewSelectionEvent(ApplicationNavigatorWindow.this);
              fireViewSelectionChanged(event);
            }
          }
        }
        catch (Exception ex)
        {
          // Failures are printed rather than thrown back into the Swing event dispatch.
          ex.printStackTrace();
        }
      }
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      
    }

    @Override
    public void popupMenuWillBecomeVisible (PopupMenuEvent e)
    {
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
    {
      // The two command entries are always present, so more than two items means at least one
      // workspace is listed; with only the commands present, choosing one does nothing here.
      if (_appPicker.getItemCount() > 2)
      {
        Object item = _appPicker.getSelectedItem();
        
        // check for reselect current app
        if (MenuEntry.NEW_APPLICATION.equals(item))
        {
          // Restoring the current workspace keeps the command string from staying shown as the
          // picker's selection.
          selectApplication(_currentWorkspace);
          
          if (!_canceled)
          {
            // The command is deferred so that it runs after the popup has closed and the current
            // event has finished.
            EventQueue.invokeLater(
              new Runnable()
              {
                public void run() { invokeCreateNewApplication(); }
              });
          }
        }
        else if (MenuEntry.OPEN_APPLICATION.equals(item))
        {
          selectApplication(_currentWorkspace);
          
          if (!_canceled)
          {
            EventQueue.invokeLater(
              new Runnable()
              {
                public void run() { invokeOpenApplication(); }
              });
          }
        }
      }
      // The flag is reset so that the next popup starts out not cancelled.
      _canceled = false;
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e)
    {
      // This is expected to arrive before popupMenuWillBecomeInvisible, which reads the flag when
      // the popup closes.
      _canceled = true;
    }
    private boolean _canceled;
  }

  /**
   * Order matters here: the fields must exist before items are added, and the command entries go
   * in first so that workspace entries are later inserted ahead of them. Selection is cleared
   * before L is attached, so none of this setup fires events. The drawer window is created last
   * because it reads topComponent().
   */
  ApplicationNavigatorWindow(Context context, String viewId)
  {
    super(context, viewId);
    
    initializeFields();

    // Add the commands at the top of the list
    _appPicker.addItem(MenuEntry.NEW_APPLICATION);
    _appPicker.addItem(MenuEntry.OPEN_APPLICATION);

    _appPicker.setSelectedItem(null);
    
    L listener = new L();

    Node.addNodeListenerForType(Workspace.class, listener);
    
    _appPicker.addItemListener(listener);
    _appPicker.addPopupMenuListener (listener);
    
    _appPicker.setRenderer(new LCR());

    createDrawerWindow();
  }
  
  private void initializeFields()
  {
    _applicationChangeListeners = new ArrayList();
    _appPicker = new JComboBox();
    _currentWorkspace = null;
    topComponent = new Toolbar();
    hostedWindows = new ArrayList();
  }

  /**
   * Delegates to the drawer window's controller once it exists.
   */
  @Override
  public Controller getController()
  {
    return _drawerWindow != null ? _drawerWindow.getController() : super.getController();
  }
  
  /**
   * Opens the context in the first hosted navigator.
   */
  @Override
  public boolean openContext(Context context)
  { 
    // Delegates to the first hosted NavigatorWindow, first showing this window and activating it
    // if its dock status lacks STATUS_VISIBLE. Returns false when no hosted window is a
    // NavigatorWindow.
    List hostedDockables = getHostedDockables();
    
    if (hostedDockables != null)
    {
      Iterator iter = hostedDockables.iterator();
      
      while (iter.hasNext())
      {
        Object hostedDockable = iter.next();
        
        if (hostedDockable instanceof NavigatorWindow)
        {
          try
          {
            // Any failure while showing is swallowed, so the context is still opened in the hosted
            // navigator.
            show();

            int dockableStatus = DockStation.getDockStation().getDockableStatus(this);

            // The dockable is activated only when its status lacks STATUS_VISIBLE.
            if ((dockableStatus & DockStation.STATUS_VISIBLE) == 0)
              DockStation.getDockStation().activateDockable(this);
          }
          catch (Throwable t)
          {
            // open the context even if this window could not be shown
          }

          NavigatorWindow navigator = (NavigatorWindow)hostedDockable;
          
          return navigator.openContext(context);
        }
      }
    }
    
    return false;
  }

  /**
   * @param application not allowed to be null
   */
  void selectApplication(Workspace application)
  {
      // DisplayURL.equals compares URL and name, so this fresh instance matches the existing
      // entry; for a non-editable combo, an item with no match leaves the selection unchanged.
      _appPicker.setSelectedItem(new DisplayURL(application));
  }

  /**
   * Get the context
   * @param event the event that triggers getting a node context
   * @return the context
   */
  @Override
  public Context getContext(EventObject event)
  {
    // With a current workspace, the workspace, its active project and the workspace as node are
    // added to the base context; otherwise workspace and project are cleared, but the node from
    // super is kept.
    Context context = super.getContext(event);

    if (_currentWorkspace != null)
    {
      Project project = _currentWorkspace.currentActiveProject();

      context.setWorkspace(_currentWorkspace);
      context.setNode(_currentWorkspace);
      context.setProject(project);
    }
    else
    {
      context.setWorkspace(null);
      context.setProject(null);
    }
    
    return context;
  }
  
  @Override
  protected Workspace getCurrentWorkspace()
  {
    return _currentWorkspace;
  }
 
  @Override
  public boolean isUsingDrawer()
  {
    // Always true, because this window always places its content in a DrawerWindow.
    return true;
  }

  @Override
  public JComponent topComponent()
  {
    return topComponent;
  }

  @Override
  protected void addToNorth(JComponent comp)
  {
    // The component is kept for when the drawer is created, and passed on straight away if the
    // drawer already exists.
    topComponent = comp;

    if (_drawerWindow != null)
      _drawerWindow.topComponent(comp);
  }

  /**
   * @return the GUI for this Navigator.
   */
  @Override
  public Component getGUI()
  {
    // Builds the GUI once, on the first call, and attaches the workspace observer at the same
    // time; later calls return the cached panel.
    Component returnedGUI = gui;
    
    if(gui == null)
    {
      Workspaces workspaces = Ide.getWorkspaces();

      workspaces.attach(
        new Observer()
        {
          public void update(Object observed, UpdateMessage change)
          {
            int mesgID = change.getMessageID();
              
            if (mesgID == UpdateMessage.CHILD_ADDED)
            {
              List addObjects = change.getAddObjects();
                
              if (addObjects != null)
              {
                Iterator iter = addObjects.iterator();
                  
                while (iter.hasNext())
                {
                  Object next = iter.next();
                  
                  if (next instanceof Workspace)
                  {
                    Workspace workspace = (Workspace)next;
                    DisplayURL display = new DisplayURL(workspace);

                    // Inserts the entry before the first DisplayURL with a greater name, or before
                    // the command entries. Example: with [b, d, New, Open], adding c stops at i=1
                    // because "d" is greater than "c", giving [b, c, d, New, Open].
                    int n = _appPicker.getItemCount();
                    int i;
                    for (i=0; i<n; i++)
                    {
                      Object obj = _appPicker.getItemAt(i);
                      
                      if (!(obj instanceof DisplayURL))
                      {
                        _appPicker.insertItemAt(display, i);
                        break;
                      }
                      else
                      {
                        DisplayURL cur = (DisplayURL)obj;
                        
                        // keep the applications sorted by name
                        if (cur._string.compareTo(display._string) > 0)
                        {
                          _appPicker.insertItemAt(display, i);
                          break;
                        }
                      }
                    }

                    if (i == n)
                      _appPicker.insertItemAt(display, n);
                    
                    // Selecting the new entry fires L.itemStateChanged, which makes the added
                    // workspace current.
                    _appPicker.setSelectedItem(display);
                  }
                }
              }
              // The navigator card replaces the start card once any workspace has been added.
              guiCardLayout.show(gui, "navigator");
            }
            else if (mesgID == UpdateMessage.CHILD_REMOVED)
            {
              List removeObjects = change.getRemoveObjects();

              if (removeObjects != null)
              {
                Iterator iter = removeObjects.iterator();

                while (iter.hasNext())
                {
                  Object next = iter.next();
                  
                  if (next instanceof Workspace)
                  {
                    Workspace workspace = (Workspace)next;
                    DisplayURL display = new DisplayURL(workspace);
                    // removeItem matches by equals, so a new DisplayURL built from the removed
                    // workspace finds its entry.
                    _appPicker.removeItem(display);
                  }
                }
              }
              
              // When the last workspace is removed, the start card with its two buttons returns.
              if (Ide.getWorkspaces().size() == 0)
                guiCardLayout.show(gui, "start");
            }
          }
        });

      guiCardLayout = new CardLayout();
      gui = new JPanel(guiCardLayout);
      // The start card offers the same two commands as the picker's command entries.
      JPanel startPanel = new JPanel (new VerticalFlowLayout());

      Icon jwsIcon = IdeIcons.getIcon(10);

      AbstractButton newButton = newStartButton("New Application", jwsIcon);
      newButton.addActionListener(
        new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            invokeCreateNewApplication();
          }
        });

      AbstractButton openButton = newStartButton("Open Application", jwsIcon);
      openButton.addActionListener(
        new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            invokeOpenApplication();
          }
        });

      startPanel.setBackground(UIManager.getColor("window"));
      startPanel.add(newButton);
      startPanel.add(openButton);
      // Because the start card is added first, CardLayout shows it until the navigator card is
      // chosen.
      gui.add(startPanel, "start");
      
      // _drawerWindow is created in the constructor, so its GUI is ready here; the hosted
      // navigators are shown inside it.
      Component navigatorGUI = _drawerWindow.getGUI();
      super.initCommonItems();
   
      gui.add(navigatorGUI, "navigator");
      // If workspaces are already open when the GUI is built, the navigator card is shown at once.
      if (workspaces.size() > 0)
        guiCardLayout.show(gui, "navigator");
      
      returnedGUI = gui;
    }

    return returnedGUI;
  }

  private void invokeCreateNewApplication()
  {
    String newAppCmd = "oracle.jdeveloper.cmd.NewApplicationCommand";
    // The command is looked up by id; if no action is registered under it, nothing happens.
    IdeAction action = IdeAction.find(newAppCmd);
    if (action != null)
      try
      {
        action.performAction(getContext());
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
  }

  private void invokeOpenApplication()
  {
    String openAppCmd = "ContentSetSupport.ADD_TO_PROJECT_CMD_ID";
    IdeAction action = IdeAction.find(openAppCmd);
    if (action != null)
      try
      {
        Workspaces workspaces = Ide.getWorkspaces();
        // The context is pointed at the workspace collection itself, with workspace, project and
        // node cleared, so the action is not tied to the current application.
        Context context = getContext();
        context.setElement (workspaces);
        context.setWorkspace (null);
        context.setProject (null);
        context.setNode (null);
        action.performAction (context);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
  }

  /**
   * Returns a HyperlinkButton whose font is four points larger than its default, for example 12
   * becoming 16.
   */
  private static AbstractButton newStartButton(String text, Icon icon)
  {
    AbstractButton button = new HyperlinkButton(text);
    button.setIcon(icon);
    Font font = button.getFont();
    int pointSize = font.getSize();
    Font biggerFont = font.deriveFont((float) pointSize + 4);
    button.setFont(biggerFont);
    return button;
  }

  /**
   * Passed straight through to the drawer window.
   */
  public void updateVisibleActions(UpdateMessage updateMessage)
  {
    _drawerWindow.updateVisibleActions(updateMessage);
  }
  
  /**
   * Register a listener for ApplicationChangeEvents.
   *
   * @param listener The listener to register
   * @see ApplicationChangeEvent
   */
  public final void addApplicationChangeListener(ApplicationChangeListener listener)
  {
    // Null listeners are ignored, and a listener already registered is not added a second time.
    if (listener != null)
    {
      if (!_applicationChangeListeners.contains(listener))
      {
        _applicationChangeListeners.add(listener);
      }
    }
  }
  
  /**
   * Unregister a listener for ApplicationChangeEvents.
   *
   * @param listener The listener to remove.
   * @see ApplicationChangeEvent
   */
  public final void removeApplicationChangeListener(ApplicationChangeListener listener)
  {
    if (listener != null)
    {
      _applicationChangeListeners.remove(listener);
    }
  }
    
  @Override
  public final void addHostedWindow(DockableWindow toHost)
  {
    // Records the window and adds it as a drawer. The first window ever added also forces the GUI
    // to be built and is expanded.
    addHostedWindowWithoutAddingDrawer(toHost);
    _drawerWindow.addDrawer(toHost);
    
    if (_firstDrawer == null)
    {
      _firstDrawer = toHost;
      getGUI();
      _drawerWindow.expand(_firstDrawer);
    }
  }
  
  private void addHostedWindowWithoutAddingDrawer(DockableWindow toHost)
  {
    // Used directly by loadDrawers, because drawers restored from a layout already belong to the
    // drawer window.
    hostedWindows.add(toHost);
  }
    
  /**
   * Returns the <code>DockableWindow</code>s that this <code>ApplicationNavigatorWindow</code> hosts.
   * @return The list of <code>DockableWindow</code>s that this 
   * <code>ApplicationNavigatorWindow</code> hosts.  If this <code>ApplicationNavigatorWindow</code> 
   * hosts no <code>DockableWindow</code>s, then an empty list is returned.
   */
  public List<DockableWindow> getHostedDockables()
  {
    // Returns the live field rather than a copy, so callers see later additions.
    return hostedWindows;
  }

  private void fireApplicationChangeEvent(ApplicationChangeEvent event)
  {
    // Hosted windows are notified first and registered listeners second; in both groups, only
    // objects that implement ApplicationChangeListener receive the event.
    fireApplicationChangeEventImpl(event, hostedWindows);
    fireApplicationChangeEventImpl(event, _applicationChangeListeners);
  }

  private void fireApplicationChangeEventImpl(ApplicationChangeEvent event, Collection listeners)
  {
    Iterator iter = listeners.iterator();
 
    while(iter.hasNext())
    {
      Object listenerObj = iter.next();
        
      if (listenerObj instanceof ApplicationChangeListener)
      {
        try
        {
          ((ApplicationChangeListener)listenerObj).applicationChanged(event);
        }
        catch (ThreadDeath td)
        {
          throw td;
        }
        catch(Throwable t)
        {
          t.printStackTrace();
        }
      }
    }
  }
  
  /**
   * DisplayURL entries for workspaces, always followed by the two MenuEntry command strings.
   */
  private JComboBox _appPicker;
  /**
   * Set only by L.itemStateChanged; null until a workspace has been selected.
   */
  private Workspace _currentWorkspace;
  private ArrayList _applicationChangeListeners;
  /**
   * Created in the constructor; the GUI, the controller and the drawers all live in it.
   */
  private DrawerWindow _drawerWindow;
  /**
   * The first window passed to addHostedWindow, expanded when it is added.
   */
  private DockableWindow _firstDrawer;
  /*
   * topcomponent is a combination toolbar with Navigator id and 
   * application picker items.
   */
  private JComponent topComponent;
  /**
   * Switches gui between its "start" and "navigator" cards.
   */
  private CardLayout guiCardLayout;
  private JPanel gui;
  /**
   * The windows hosted by this navigator.
   */
  List<DockableWindow> hostedWindows;

  @Override
  protected void initToolbarArea()
  {
    // Existing workspaces are inserted at the front in iteration order, not sorted, so the command
    // entries stay last. The picker and the application menu button are placed before
    // super.initToolbarArea runs.
    Workspaces workspaces = Ide.getWorkspaces();
    Iterator iter = workspaces.getChildren();
    
    int i = 0;
    
    while (iter.hasNext())
    {
      Object workspaceObj = iter.next();
      
      if (workspaceObj instanceof Workspace)
      {
        Workspace workspace = (Workspace)workspaceObj;
        DisplayURL display = new DisplayURL(workspace);
        _appPicker.insertItemAt(display, i++);
      }
    }

    initSelectedApplication();

    topComponent.add (_appPicker);

    // The button's own action does nothing; it only serves as the handle that opens the context
    // menu.
    ToggleAction nopAction =
      new ToggleAction("Application Menu", ModelArb.getIcon(ModelArb.IMAGE_WORKSPACE))
      {
        public void actionPerformed(ActionEvent e)
        {
          // INTENTIONALLY NOT IMPLEMENTED
        }
      };

    final ContextMenu contextMenu = getContextMenu();

    final MenuToolButton appMenu =
      new MenuToolButton(nopAction)
      {
        protected JPopupMenu createPopupMenu()
        {
          // The popup is kept so that the listener below can be attached to it and later removed.
          JPopupMenu popup = (JPopupMenu)contextMenu.getGUI(true);

          _popup = popup;

          return popup;
        }

        // Attached each time the button opens the menu and removed when the menu hides, so it is
        // registered only for one showing.
        private PopupMenuListener _popupMenuListener =
          new PopupMenuListener() {
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
            {
              removePML();
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent e)
            {
              // INTENTIONALLY NOT IMPLEMENTED
            }

            public void popupMenuCanceled(PopupMenuEvent e)
            {
              // INTENTIONALLY NOT IMPLEMENTED
            }
          };

        private void removePML()
        {
          // Clearing the armed and selected state stops the toggle button from looking pressed
          // after the menu closes.
          getModel().setArmed(false); // get rid of selection feedback
          setSelected(false);
          _popup.removePopupMenuListener(_popupMenuListener);
        }

        @Override
        protected ItemListener createButtonItemListener()
        {
          final   ItemListener superListener = super.createButtonItemListener();

          return new ItemListener()
          {
            public void itemStateChanged(ItemEvent e)
            {
              // The context is focused on the current workspace as both element and node, with no
              // project, before the menu is prepared and the inherited listener handles the
              // toggle.
              Context context = ApplicationNavigatorWindow.this.getContext();

              Workspace workspace = context.getWorkspace();

              context.setElement(workspace);

              ApplicationNavigatorWindow.this.getGUI().requestFocus();

              context.setProject(null);
              context.setNode(workspace);

              contextMenu.prepareShow(context);

              _popup.addPopupMenuListener(_popupMenuListener);

              superListener.itemStateChanged(e);
            }
          };
        }
      };
    topComponent.add(appMenu);
    super.initToolbarArea();
  }

  @Override
  protected void initSelection()
  {
    // Reapplies the saved or default picker selection after the base selection has been set up.
    super.initSelection();
    
    initSelectedApplication();
  }

  /**
   * Selects the picker entry whose URL matches the URL loaded from the layout, and leaves the
   * selection alone if none matches. Without a saved URL, it selects the first entry when at least
   * one workspace is listed.
   */
  private void initSelectedApplication()
  {
    if (_initialWorkspaceURL != null)
    {
      int n = _appPicker.getItemCount();
      for (int i=0; i<n; i++)
      {
        Object obj = _appPicker.getItemAt(i);
        
        if (obj instanceof DisplayURL)
        {
          DisplayURL displayURL = (DisplayURL)obj;
        
          if (URLFileSystem.equals(displayURL._url, _initialWorkspaceURL))
          {
            // Clearing first ensures setSelectedIndex fires a SELECTED event even when that entry
            // was already selected, so L makes it current.
            _appPicker.setSelectedItem(null);
            _appPicker.setSelectedIndex(i);
            return;
          }
        }
      }
    }
    else
    {
      int itemCount = _appPicker.getItemCount();

      if (itemCount > 2) // an open application item exists
        _appPicker.setSelectedIndex(0);
    }
  }

  /**
   * Pairs a workspace URL with its file name, which is the text shown in the picker. Equality uses
   * both fields, so a fresh instance matches an existing picker entry.
   */
  private static class DisplayURL
  {
    final URL _url;
    final String _string;

    DisplayURL(Locatable locatable)
    {
      _url = locatable.getURL();
      _string = URLFileSystem.getName(_url);
    }

    @Override
    public String toString()
    {
      return _string;
    }

    @Override
    public boolean equals(Object o)
    {
      if (o != null && o.getClass() == this.getClass())
      {
        DisplayURL other = (DisplayURL) o;
        
        return (ModelUtil.areEqual(_url, other._url)) && 
               (ModelUtil.areEqual(_string, other._string));
      }
      return false;
    }
  }

  /**
   * Layout key holding the URL of the workspace selected in the picker.
   */
  private static final String INITIAL_WORKSPACE = "initial-workspace-url";
  private URL _initialWorkspaceURL;

  /**
   * Configures the drawer window from this window's icon, names, type and top component.
   */
  private void createDrawerWindow()
  {
    DrawerWindowConfig c = new DrawerWindowConfig();
    c.icon(getTabIcon());
    c.tabName(getTabName());
    c.titleName(getTitleName());
    c.topComponent(topComponent());
    c.type(getType());

    _drawerWindow = new DrawerWindow(getId(), this, c);
  }
  
  private boolean drawerLayoutLoaded;
  
  @Override
  public final void loadLayout(PropertyAccess layout)
  {
    // A call with the flag clear hands the layout to the drawer window and returns. A call with
    // the flag set restores the saved workspace URL, the base layout and the drawers, then clears
    // the flag.
    if (!drawerLayoutLoaded)
    {
      drawerLayoutLoaded = true;
      _drawerWindow.loadLayout(layout);
      return;
    }
    String initialWorkspaceURLStr =
      layout.getProperty(INITIAL_WORKSPACE, null);

    if (initialWorkspaceURLStr != null)
    {
      // Kept for initSelectedApplication, which matches it against the picker entries.
      _initialWorkspaceURL = URLFactory.newURL(initialWorkspaceURLStr);
    }

    super.loadLayout(layout);
    // Each view restored in the drawer is registered as hosted without being added as a drawer a
    // second time.
    loadDrawers();
    drawerLayoutLoaded = false;
  }
  
  private void loadDrawers()
  {
    // Register each loaded drawer as a hosted window.
    for (View view : _drawerWindow.drawerViews())
    {
      addHostedWindowWithoutAddingDrawer((DockableWindow) view);
    }
  }
  
  private boolean drawerLayoutSaved;
  
  @Override
  public final void saveLayout(PropertyAccess layout)
  {
    // Follows the same alternation as loadLayout: the first call saves the drawer window's layout,
    // and the next saves this window's own state and clears the flag.
    if (!drawerLayoutSaved)
    {
      drawerLayoutSaved = true;
      _drawerWindow.saveLayout(layout);
      return;
    }
    super.saveLayout(layout);

    // Stores the selected workspace's URL; when the selection is empty or a command string, the
    // key is removed instead.
    Object item = _appPicker.getSelectedItem();

    if (item instanceof DisplayURL)
    {
      DisplayURL displayURL = (DisplayURL) item;
      String initialWorkspaceURLStr = displayURL._url.toString();

      layout.setProperty(INITIAL_WORKSPACE, initialWorkspaceURLStr);
    }
    else
    {
      layout.removeProperty(INITIAL_WORKSPACE);
    }
    drawerLayoutSaved = false;
  }

  /**
   * Display strings of the two command entries, matched with equals in
   * L.popupMenuWillBecomeInvisible.
   */
  private static class MenuEntry
  {
    static final String NEW_APPLICATION = "New Application...";
    static final String OPEN_APPLICATION = "Open Application...";
  }

  /**
   * Renders dirty workspaces in italic, with the platform path as tooltip and an icon from
   * IconOverlayCache. An index below zero is the combo's closed display area, so the combo's own
   * font and tooltip follow the selected workspace.
   */
  class LCR extends DefaultListCellRenderer
  {
    private final Font _normal = UIManager.getFont("ComboBox.font");
    private final Font _italic = _normal.deriveFont(Font.ITALIC);

    @Override
    public Component getListCellRendererComponent(
      JList list,
      Object value,
      int index,
      boolean isSelected,
      boolean cellHasFocus)
    {
      JLabel comp =
        (JLabel) super.getListCellRendererComponent(list, value, index,
                                                    isSelected, cellHasFocus);
      if (value instanceof DisplayURL)
      {
        URL url = ((DisplayURL) value)._url;
        String toolTipText = URLFileSystem.getPlatformPathName(
          url);    
        comp.setToolTipText(toolTipText);

        Workspace workspace = (Workspace) NodeFactory.find (url);
        
        if (workspace.isDirty())
          comp.setFont(_italic);
        else
          comp.setFont(_normal);
        
        if (index < 0)
        {
          if (workspace.isDirty())
            _appPicker.setFont(_italic);
          else
            _appPicker.setFont(_normal);

          _appPicker.setToolTipText (toolTipText);
        }

        IconOverlayCache cache =
          IconOverlayCache.getInstance ();

        Icon theIcon =
          cache.getRendererIcon (workspace, workspace.getIcon());
        
        comp.setIcon(theIcon);
      }
      
      return comp;
    }
  }
}
