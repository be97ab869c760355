package oracle.ide.docking;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Toolbar;
import oracle.ide.layout.ViewId;
import oracle.ide.model.UpdateMessage;
import oracle.ide.util.DefaultStructuredPropertyAccess;
import oracle.ide.util.PropertyAccess;
import oracle.ide.util.StructuredPropertyAccess;
import oracle.ide.view.View;

/**
 * A DrawerWindow is a specialized view that simplifies displaying many views
 * in a window. Each view is hosted in a drawer.
 * <p>
 * DrawerWindow supports minimizing a drawer.
 * <p>
 * The decorated view of a drawer should not be restored, moved, floated,
 * maximized or re-sized. This object delegates controller events to the
 * delegates associated with the decorated view of the window.
 * <p>
 * Users who want to add a drawer should call addDrawer.
 * <p>
 * To construct a drawer window, the minimal requirements are decorated view,
 * window name and DrawerWindowConfig.
 */
public class DrawerWindow extends DockableWindow {
  
  // The saved naming convention peculiar to the Dockable persistence
  // scheme.
  private static final String DRAWER_PROPERTY_ACCESS = "DrawerModel.Entry";
  private static final String VIEW_PROPERTY_ACCESS = "Layout";
  private static final String PANEL_PROPERTY_ACCESS = "PanelLayout";
  private static final String USER_PROPERTY_ACCESS = "user";
  
  // Window manager command ids; restore, move, size, float and maximize
  // are disabled for a drawer
  public static final int DROP_DOWN_ACTION_ID = Ide.createCmdID("DDW.dropDown");
  public static final int RESTORE_ACTION_ID = Ide.createCmdID("DDW.Restore");
  public static final int MOVE_ACTION_ID = Ide.createCmdID("DDW.Move");
  public static final int SIZE_ACTION_ID = Ide.createCmdID("DDW.Size");
  public static final int FLOAT_ACTION_ID = Ide.createCmdID("DDW.Float");
  public static final int MINIMIZE_ACTION_ID = Ide.createCmdID("DDW.Minimize");
  public static final int MAXIMIZE_ACTION_ID = Ide.createCmdID("DDW.Maximize");

  private final DrawerWindowModel model;

  private List<Controller> delegates;
  private Controller controller;
  private DrawerWindowUI drawerWindowUI;
  private JPanel ui;
  
  private String tabName;
  private Icon tabIcon;
  private String titleName;
  private JComponent topComponent;
  private StructuredPropertyAccess savedPanelLayout;
  
  private final View decorated;
  
  
  private void initialize() {
    delegates = new ArrayList<Controller>();
    controller = new DrawerController();
  }
  
  /**
   * Create a DrawerWindow with the minimum configuration necessary.
   * <p>
   * @param viewId          The name of the DrawerWindow.
   * @param decorated       Decorates this Drawer dockable.
   * @param config          Configuration object.
   */
  public DrawerWindow(
    String viewId,
    View decorated,
    DrawerWindowConfig config) {
    // The delegates list must exist before the decorated view's controller is added. The model is
    // created last, so no drawer can be added until construction completes.
    super(viewId);
    initialize();
    // Validation runs before getController is called, so a null view fails with
    // IllegalArgumentException rather than NullPointerException.
    this.decorated = validate(decorated);
    // The decorated view's controller is the first delegate, so it is consulted before any
    // delegate added later.
    addDelegateControllers(decorated.getController());
    applyConfig(validate(config));
    model = new DrawerWindowModel(this); 
  }

  private View validate(View decorated) {
    if (decorated == null) {
      throw new IllegalArgumentException("The decorated view should not be null");
    }
    return decorated;
  }

  private DrawerWindowConfig validate(DrawerWindowConfig config) {
    if (config == null) {
      throw new IllegalArgumentException("The drawer configuration should not be null");
    }
     return config;
  }

  private void applyConfig(DrawerWindowConfig config) {
    this.tabName = config.tabName();
    this.titleName = config.titleName();    
    this.topComponent = config.topComponent();    
    this.tabIcon = config.icon();    
    this.setType(config.type());
  }
  
  /**
   * Set the top JComponent that resides above the drawers.
   * <p>
   * @param topComponent Added to the drawerwindow's gui.
   */
  public void topComponent(JComponent topComponent) {
    // The top component is read only when the GUI is first built, so a value set after getGUI does
    // not appear in the UI.
    this.topComponent = topComponent;
  }
  
  /**
   * Return the decorated view's toolbar.
   * <p>
   * @return The decorated view's toolbar
   */
  @Override
  public Toolbar getToolbar() {
    return decorated.getToolbar();
  }  
  
  /**
   * Requires the GUI to exist, because drawerWindowUI is null until getGUI has been called.
   */
  private boolean moreThanOneVisibleDrawer() {
    return drawerWindowUI.visibleDrawers().size() > 1;
  }
  
  /**
   * Adds a drawer encapsulating the view and config into the drawerWindow.
   * <p>
   * @param view A dockable which represents a view for the drawer
   * @param config Properties of the new drawer
   * @see DrawerWindowModel
   */
  public void addDrawer(View view, DrawerConfig config) {
    model.addDrawer(view, config);
  }
  
  /**
   * Add a DockableWindow directly to the drawer window.
   * @param view The dockable window to add as a drawer
   */
  public void addDrawer(DockableWindow view) {
    model.addDrawer(view);
  }

  /**
   * Add a list of delegates to the View.
   * These delegates are handlers for the DrawerWindow.
   * <p>
   * @param delegates A list of controllers who might wish to handle Drawerwindow events
   */
  public void addDelegateControllers(Controller... delegates) {
    this.delegates.addAll(Arrays.asList(delegates));
  }
  
  /**
   * Return the UI controller for the drawer.
   * <p>
   * @return The controller
   */
  public Controller getController() {
    return controller;
  }
  
  /**
   * Return the UI component of the drawer window.
   * <p>
   * @return The UI component for the drawerwindow
   */
  public Component getGUI() {
    // The GUI is built once, on first request; later calls return the same panel.
    if (ui == null) {
      createGUI();
    }
    return ui;
  }

  private void createGUI() {
    drawerWindowUI = new DrawerWindowUI(this);
    ui = new JPanel(new BorderLayout());
    if (topComponent != null) {
      ui.add(topComponent, BorderLayout.NORTH);
    }
    ui.add(drawerWindowUI, BorderLayout.CENTER);
    // A panel layout read by loadLayout before the GUI existed is applied here, once the UI it
    // describes exists.
    loadLayoutIfNecessary();
  }
  
  private void loadLayoutIfNecessary() {
    if (savedPanelLayout == null) {
      return;
    }
    drawerWindowUI.loadLayout(savedPanelLayout);
    // Cleared so that the loaded layout is applied only once, and so that saveLayout writes the
    // live UI state from now on.
    savedPanelLayout = null;
  }
  
  /**
   * Return the label to be displayed in the tab.
   * <p>
   * @return The tab's name
   */
  public String getTabName() {
    return tabName;
  }

  /**
   * Return the tab's icon.
   * <p>
   * @return The drawerwindow tab's icon
   */
  @Override
  public Icon getTabIcon() {
    return tabIcon;
  }

  /**
   * Return the drawerwindow's name.
   * <p>
   * @return The drawerwindow's name
   */
  public String getTitleName() {
    return titleName;
  }

  DrawerWindowModel model() {
    return model;
  }

  DockableWindow view(DrawerUI drawer) {
    int i = model.indexOf(drawer);
    // An unknown drawer gives index -1, and ArrayList.get(-1) throws IndexOutOfBoundsException.
    return model.drawerAt(i).view();
  }

  public void minimize(View view) {
    Drawer drawer = drawerFrom(view);
    DrawerUI drawerUI = drawer.drawerUI();
    assert drawerUI != null;
    // The UI is minimized before the drawer's state is recorded. This requires the GUI to exist.
    drawerWindowUI.minimizeWithAnimation(drawerUI);
    drawer.state(DrawerConfig.State.MINIMIZED);
  }

  // Requires the contents be added to the model.
  public void expand(View view) {
    int index = model.indexOf(view);
    // The assertion is checked only when assertions are enabled; otherwise an unknown view fails
    // in drawerAt(-1).
    assertKnownView(index);
    drawerWindowUI.expand(model.drawerAt(index).drawerUI());
  }
  
  public void removeIfPresent(View view) {
    model.removeDrawerIfPresent(view);
  }
  
  private void assertKnownView(int viewIndex) {
    assert viewIndex >= 0;
  }

  public void restore(View view) {
    drawerWindowUI.restoreWithoutAnimation(drawerFrom(view));
  }

  public void show(View view) {
    drawerWindowUI.show(drawerFrom(view));
  }

  public void hide(View view) {
    // The drawer is resolved even when there is no GUI, so an unknown view still throws. Without a
    // GUI, hiding does nothing.
    Drawer drawer = drawerFrom(view);
    if (drawerWindowUI != null) {
      drawerWindowUI.hide(drawer);
    }
  }
  
  /**
   * Any view passed here must already be in the model; index -1 makes drawerAt throw
   * IndexOutOfBoundsException.
   */
  private Drawer drawerFrom(View view) {
    int index = model.indexOf(view);
    return model.drawerAt(index);
  }
  
  public void togglePanelsWithAnimation( 
    List<View>toExpand,
    List<View>toCollapse) {
    drawerWindowUI.toggleWithAnimation(
      drawers(toExpand),
      drawers(toCollapse));
  }

  public void togglePanelsWithoutAnimation(View toExpand, View toCollapse) {
    // A null view becomes a one-element list holding null, not a null list, so it still goes
    // through drawerUIFrom.
    togglePanelsWithoutAnimation(Collections.singletonList(toExpand), Collections.singletonList(toCollapse));
  }

  public void togglePanelsWithoutAnimation(List<View>toExpand,List<View>toCollapse) {
    drawerWindowUI.toggleWithoutAnimation(drawers(toExpand), drawers(toCollapse));
  }

  /**
   * A null list passes through as null. Otherwise the result keeps the order of the views given.
   */
  private List<DrawerUI> drawers(List<View>views) {
    assertNotNewViews(views);
    if (views == null) {
      return null;
    }
    List<DrawerUI> drawers = new ArrayList<DrawerUI>();
    for (View view : views) {
      drawers.add(drawerUIFrom(view));
    }
    return drawers;
  }
  
  private DrawerUI drawerUIFrom(View view) {
    return drawerFrom(view).drawerUI();
  }
  
  private void assertNotNewViews(List<View> views) {
    assert(views == null ||
     model.views().containsAll(views));
  }
  
  /**
   * Returns true if there is one accessible tab
   * @return True if there is one tab present visible in the UI
   */
  public boolean accessibleDrawer() {
    // Returns false when there are no drawers.
    for (Drawer drawer : model.drawers()) {
      if (drawer.accessible()) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Get the dockable statuses of the drawers holding the given view.
   * @return The states of the drawers in this drawerwindow that hold the view
   */
  public List<Integer> drawerDockableStatuses(Object view) {
    // One status per drawer whose view equals the argument, in model order. The list is empty if
    // none match; a null view throws NullPointerException.
    List<Integer> statuses = new ArrayList<Integer>();
    for (Drawer drawer : model.drawers()) {
      if (view.equals(drawer.view())) {
        statuses.add(drawer.dockableStatus());
      }
    }
    return statuses;
  }
  
  /**
   * Set all drawers containing passed in view to be visible, if visibility is true
   * @param view The view to be visible
   * @param visibility True if the view should be made accessible
   */
  public void clientVisible(Object view, boolean visibility, int type) {
    for (Drawer drawer : model.drawers()) {
      if (view.equals(drawer.view())) {
        drawer.clientVisible(visibility, type);
      }
    }
  }

  /**
   * Saves the layout information for this drawerwindow.
   * 
   * @param p incoming PropertyAccess
   */
  @Override
  public void saveLayout(PropertyAccess p) {
    // The argument must be a StructuredPropertyAccess, or the cast throws ClassCastException.
    // Children are written as drawer entries in model order, then the panel layout, then the user
    // node.
    StructuredPropertyAccess root = (StructuredPropertyAccess)p;
    for (Drawer drawer : model.drawers()) {
      root.appendChild(drawerProperties(drawer));
    }
    // If the GUI was never built, the loaded layout is written back unchanged, so saving before
    // the window is shown keeps it.
    if (drawerWindowUI != null) {
      root.appendChild(panelProperties());
    }
    // Unchanged since the last loadLayout
    else if (savedPanelLayout != null) {
      root.appendChild(savedPanelLayout);
    }
    // The decorated view stores its own layout under a separate node.
    StructuredPropertyAccess userProperties = newPropertyAccess(USER_PROPERTY_ACCESS);
    decorated.saveLayout(userProperties);
    root.appendChild(userProperties);
  }

  private StructuredPropertyAccess drawerProperties(Drawer drawer) {
    // Each entry holds the drawer's own properties plus a nested Layout child for its view.
    StructuredPropertyAccess p = newPropertyAccess(DRAWER_PROPERTY_ACCESS);
    drawer.saveLayout(p);
    if (drawer.view() != null) {
      p.appendChild(viewProperties(drawer.view()));
    }
                       
    return p;
  }
  
  private StructuredPropertyAccess viewProperties(View view) {
    StructuredPropertyAccess p = newPropertyAccess(VIEW_PROPERTY_ACCESS);
    view.saveLayout(p);
    return p;
  }
  
  // called only when the visible drawerwindowui is present
  private StructuredPropertyAccess panelProperties() {
    StructuredPropertyAccess p = newPropertyAccess(PANEL_PROPERTY_ACCESS);
    drawerWindowUI.beStored(p);
    return p;
  }
  
  /**
   * Load up the layout.
   * 
   * @param p parameter to read from.
   */
  @Override
  public void loadLayout(PropertyAccess p) {
    StructuredPropertyAccess root = (StructuredPropertyAccess)p;

    // Loaded drawers are added to any drawers already in the model; nothing is cleared first.
    Iterator<StructuredPropertyAccess> children = root.getChildNodes(DRAWER_PROPERTY_ACCESS);
    while (children.hasNext()) {
      StructuredPropertyAccess drawerProperties = children.next();
      DrawerConfig drawerConfig = Drawer.loadConfig(drawerProperties);
      // Entries with no unique name, or whose view cannot be resolved, are skipped without error.
      if (drawerConfig.uniqueName() == null) {
        continue;
      }
      ViewId viewId = new ViewId(drawerConfig.uniqueName());
      View view = view(viewId);
      if (view == null) {
        continue;
      }
      // The view's layout is loaded before its drawer is added. Every restored drawer goes through
      // the View-and-config path.
      view.loadLayout(viewProperties(drawerProperties));
      model.addDrawer(view, drawerConfig);
    }    
    // The panel layout may be null. It is kept here and applied by createGUI, or applied at once
    // if the GUI already exists.
    savedPanelLayout = root.getChildNode(PANEL_PROPERTY_ACCESS);
    if (drawerWindowUI != null) {
      loadLayoutIfNecessary();
    }
    StructuredPropertyAccess userProperties = root.getChildNode(USER_PROPERTY_ACCESS);
    if (userProperties != null) {
      decorated.loadLayout(userProperties);
    }
  }
  
  private View view(ViewId viewId) {
    // Every saved unique name needs a registered factory; a null factory fails in getDockable.
    DockableFactory factory = DockStation.getDockStation().lookupFactory(viewId);
    if (factory instanceof BaseDockableFactory) {
      return ((BaseDockableFactory) factory).lookupView(viewId);
    }
    return (View)factory.getDockable(viewId);
  } 
  
  private StructuredPropertyAccess viewProperties(StructuredPropertyAccess drawerProperties) {
    StructuredPropertyAccess p = drawerProperties.getChildNode(VIEW_PROPERTY_ACCESS);
    // A missing Layout child yields an empty node, so view.loadLayout always receives a node.
    return (p != null) ? p : newPropertyAccess(VIEW_PROPERTY_ACCESS);
  }

  private StructuredPropertyAccess newPropertyAccess(String name) {
    return new DefaultStructuredPropertyAccess(name);
  }

  /**
   * @return A list of all hosted views managed by this drawer window
   */
  public List<View> drawerViews() {
    List<View> views = new ArrayList<View>();
    for (Drawer drawer : model.drawers()) {
      // These are the hosted views without their drawer decoration.
      views.add(drawer.viewWithoutDecoration());
    }
    return views;
  }

  /**
   * This delegates this call to all the drawer views.
   * <p>
   * @param updateMessage parameter to be passed along.
   */
  @Override
  public void updateVisibleActions(UpdateMessage updateMessage) {
    // Only the hosted views are updated, not the decorated view.
    List<View> views = drawerViews();
    for (View v : views) {
      v.updateVisibleActions(updateMessage);
    }
  }
  
  /**
   * Delegates are tried first, in the order they were added, and the first one that handles an
   * action wins. They can therefore take over the disabled commands and Minimize.
   */
  private class DrawerController implements Controller {
    
    @Override
    public boolean handleEvent(IdeAction action, Context context) {
      if (eventHandledByDelegates(action, context)) {
        return true;
      }
      if (unimplementedHandled(action)) {
        return true;
      }
      if (minimizeHandled(action, context)) {
        return true;
      }
      return false;
    }
    
    private boolean unimplementedHandled(IdeAction action) {
      if (!isUnimplementedAction(action)) {
        return false;
      }
      // Invoking a disabled command is consumed and leaves the action disabled.
      action.setEnabled(false);
      return true;
    }
    
    private boolean minimizeHandled(IdeAction action, Context context) {
      if (!isMinimizeAction(action)) {
        return false;
      }
      // The view from the context must be a drawer in this window, or drawerFrom throws.
      minimize(view(context));
      return true;
    }

    private View view(Context context) {
      return context.getView();
    }
    
    private boolean eventHandledByDelegates(IdeAction action, Context context) {
      if (delegates.isEmpty()) {
        return false;
      }
      for (Controller delegate : delegates) {
        // A view made before its controller (a navigator before its manager) adds null.
        if (delegate != null && delegate.handleEvent(action, context)) {
          return true;
        }
      }
      return false;
    }
    
    @Override
    public boolean update(IdeAction action, Context context) {
      if (updateHandledByDelegates(action, context)) {
        return true;
      }
      if (unimplementedUpdated(action)) {
        return true;
      }
      if (minimizeUpdated(action)) {
        return true;
      }
      return false;
    }

    private boolean updateHandledByDelegates(IdeAction action, Context context) {
      if (delegates.isEmpty()) {
        return false;
      }
      for (Controller delegate : delegates) {
        if (delegate != null && delegate.update(action, context)) {
          return true;
        }
      }
      return false;
    }
    
    private boolean unimplementedUpdated(IdeAction action) {
      if (!isUnimplementedAction(action)) {
        return false;
      }
      action.setEnabled(false);
      return true;
    }
    
    private boolean minimizeUpdated(IdeAction action) {
      if (!isMinimizeAction(action)) {
        return false;
      }
      // Minimize is enabled only when at least two drawers are visible, so the last visible drawer
      // cannot be minimized.
      disableIfOnlyOneVisibleDrawer(action);
      return true;
    }

    private void disableIfOnlyOneVisibleDrawer(IdeAction action) {
      action.setEnabled(moreThanOneVisibleDrawer());
    }

    private boolean isUnimplementedAction(IdeAction action) {
      int commandId = action.getCommandId();
      return commandId == RESTORE_ACTION_ID ||
        commandId == MOVE_ACTION_ID ||
        commandId == SIZE_ACTION_ID ||
        commandId == MAXIMIZE_ACTION_ID ||
        commandId == FLOAT_ACTION_ID;
    }
    
    private boolean isMinimizeAction(IdeAction action) {
      return action.getCommandId() == MINIMIZE_ACTION_ID;
    } 
  }
}
