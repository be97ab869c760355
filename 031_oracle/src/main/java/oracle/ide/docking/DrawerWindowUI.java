/*
 * Lays out a vertical stack of drawers for a drawer window, each showing a title bar and, when
 * expanded, its content, with a tray label in the bottom-right corner that lists minimized
 * drawers. It follows the DrawerWindowModel through a list listener, adding and removing drawer
 * UIs as the model changes. Every expand or collapse goes through toggle, which snapshots the
 * expanded set into history, moves focus out of collapsing drawers, then either steps expansion
 * ratios through Animator or sets them at once. doLayout splits the free height among expanded
 * drawers by ratio and writes the ratios back when nothing is animating. Mouse press, drag and
 * release on a drawer drive a DockableDragContext; as a drop target the panel either resizes
 * neighbouring drawers or shows a gap and moves the drawer in the model on drop.
 */
package oracle.ide.docking;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Animator;
import oracle.ide.controls.MenuToolButton;
import oracle.ide.resource.IdeIcons;
import oracle.ide.util.ArrayResourceBundle;
import oracle.ide.util.DefaultStructuredPropertyAccess;
import oracle.ide.util.GraphicsUtils;
import oracle.ide.util.StructuredPropertyAccess;
import oracle.ide.view.View;

/**
 * The UI to display multiple {@code DrawerWindow}'s.
 * Performs the animation and lays out the drawers of the
 * {@code DrawerWindow}.
 * @see oracle.ide.docking.DrawerWindow
 */
final class DrawerWindowUI extends JPanel implements DockableDropTarget {
  /**
   * Height in pixels of the empty gap that doLayout leaves before the drawer at dropFeedbackPos;
   * remainingHeight takes it out of the space shared by expanded drawers while feedback is shown.
   */
  private static final int FEEDBACK_HEIGHT = 100;

  // Expanded drawers whose content is shorter than this many pixels
  // are collapsed when the mouse is released.
  private static final int COLLAPSE_SMALL_DRAWERS_THRESHOLD = 20;

  /**
   * Static, so it is shared by every instance; createActions sets it only after all seven actions
   * are registered, and later instances skip registration.
   */
  private static boolean actionsCreated;

  /**
   * Records the expanded drawers before each toggle so that closing the only expanded drawer can
   * reopen an earlier set; cleared on minimize, on restore from the tray and on removal, when a
   * snapshot could name a drawer that has left the panel.
   */
  private DrawerStateHistory history;
  /**
   * Handed to the dock station when a drag starts; its canceled callback resets the drag fields
   * through onDragCanceled.
   */
  private DockableDragSource dragSource;
  private final DrawerWindow drawerWindow;
  /**
   * Tray label: placed bottom-right by bottomComponentBounds, its preferred height is kept free
   * below the drawers, a click lists minimized drawers, and its bounds are the target of the
   * minimize animation.
   */
  private final JLabel bottomComponent;
  /**
   * Ratios of the visible drawers captured at mouse press, indexed by visible position; read by
   * recalculateRatioAndCloseDrawer during a drag and set back to null on release.
   */
  private List<Double> drawerRatios;
  /**
   * Visible index before which doLayout inserts the feedback gap, or -1 when no gap is shown.
   */
  private int dropFeedbackPos;
  /**
   * Press point in the pressed drawer's own coordinates; isDropReorder measures drag distance from
   * it, and while it is null onMouseDragged ignores events.
   */
  private Point relativeStartPoint;
  /**
   * Created lazily on the first drag event, ended and cleared on release, and cleared on cancel;
   * null whenever no drag is in progress.
   */
  private DockableDragContext dockableDragContext;

  /**
   * Runs first in the constructor, so history, dragSource and the no-feedback value exist before
   * any drawer is added by registerListener.
   */
  private void initFields() {
    this.history = new DrawerStateHistory();
    this.dragSource = new DockableDragSourceImpl();
    this.dropFeedbackPos = -1;
  }

  private static void createActions() {
    // The actions are registered globally through IdeAction, so a second panel reuses them instead
    // of registering them again.
    if(actionsCreated)
      return;

    createAction(DrawerWindow.DROP_DOWN_ACTION_ID,
                 "Menu",
                 IdeIcons.getInstance(),
                 2);
    createAction(DrawerWindow.RESTORE_ACTION_ID, "Restore");
    createAction(DrawerWindow.MOVE_ACTION_ID, "Move");
    createAction(DrawerWindow.SIZE_ACTION_ID, "Size");
    createAction(DrawerWindow.FLOAT_ACTION_ID, "Float");
    createAction(DrawerWindow.MINIMIZE_ACTION_ID, "Minimize");
    createAction(DrawerWindow.MAXIMIZE_ACTION_ID, "Maximize");

    actionsCreated = true;
  }

  /**
   * Fetches or registers the global IdeAction for cmdId with the given label, taking its icon from
   * bundle at index key; the two-argument overload below passes no bundle or key.
   */
  public static IdeAction createAction(final int cmdId,
                                       final String name,
                                       final ArrayResourceBundle bundle,
                                       final int key) {
    return IdeAction.get(cmdId, null, name, null, null, bundle, key, null, true);
  }

  private static IdeAction createAction(final int cmdId, final String name) {
    return IdeAction.get(cmdId, null, name, null, null, null, null, true);
  }

  /**
   * registerListener runs last because it reads the model through drawerWindow and adds any
   * existing drawers, which needs the actions, the tray label and the maps already set up.
   */
  public DrawerWindowUI(final DrawerWindow drawerWindow) {
    initFields();
    createActions();
    this.drawerWindow = drawerWindow;
    this.bottomComponent = new JLabel();
    setUpAndAddBottomComponent();
    setUpMaps();
    setBackground(Color.WHITE);
    registerListener();
  }

  private void setUpAndAddBottomComponent() {
    this.bottomComponent.setRequestFocusEnabled(false);
    this.bottomComponent.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
    this.bottomComponent.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          // Each click builds a new tray listing the minimized drawers in model order; when none
          // are minimized nothing is shown.
          trayClicked();
        }
      });
    add(this.bottomComponent);
  }
  
  private void trayClicked() {
    DrawerWindowTray tray = new DrawerWindowTray(this);
    for (Drawer drawer : model().drawers())
      if (drawer.minimized())
        tray.addEntry(drawer);
      
    if (!tray.isEmpty())
      tray.expand(this);
  }

  /**
   * Binds Shift+F6 and F6 to move to the previous or next visible drawer; each action object
   * serves as its own key, linking the input map entry to the action map entry.
   */
  private void setUpMaps() {
    AbstractAction previousPanelAction = new AbstractAction() {
      public void actionPerformed(final ActionEvent e) {
        previousPanel();
      }
    };

    AbstractAction nextPanelAction = new AbstractAction() {
      public void actionPerformed(final ActionEvent e) {
        nextPanel();
      }
    };

    setUpInputMap(previousPanelAction, nextPanelAction);
    setUpActionMap(previousPanelAction, nextPanelAction);
  }

  private void setUpInputMap(AbstractAction previousPanelAction,
                             AbstractAction nextPanelAction) {
    // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes the keys work while focus sits in a component
    // nested anywhere inside a drawer.
    InputMap inputMap = getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, InputEvent.SHIFT_MASK),
                 previousPanelAction);
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0),
                 nextPanelAction);
  }

  private void setUpActionMap(AbstractAction previousPanelAction,
                              AbstractAction nextPanelAction) {
    ActionMap actionMap = getActionMap();
    actionMap.put(previousPanelAction, previousPanelAction);
    actionMap.put(nextPanelAction, nextPanelAction);
  }

  /**
   * Drawers already in the model are replayed as one interval from 0 to count - 1, so they get the
   * same handling as later additions; with three drawers, addDrawer runs for indices 0, 1 and 2.
   */
  private void registerListener() {
    DrawerWindowModel model = model();
    Listener listener = new Listener();
    model.addListener(listener);
    // Update for the drawers that may already be in the model
    if (model.hasDrawers()) 
      listener.intervalAdded(new ListDataEvent(model,
                                               ListDataEvent.INTERVAL_ADDED,
                                               0,
                                               model.drawerCount() - 1));
  }

  /**
   * Every drawer gets its drop-down button and its view registered with the main window, even when
   * not visible, so showing it later needs neither step again; only visible drawers join the panel
   * and the dock station cache.
   */
  private void addDrawer(final Drawer drawer, final int index) {
    final DrawerUI drawerUI = drawer.drawerUI();
    final DockableWindow view = drawer.view();

    drawerUI.addButton(createDropDown(view));
    Ide.getMainWindow().registerView(view);

    if (!drawer.visible())
      return;

    addDrawer(drawerUI);
    DockStation.getDockStation().addToCache(view);
  }

  /**
   * The button carries the drop-down action and a popup of six more, each a local copy bound to
   * this view.
   */
  private MenuToolButton createDropDown(final View view) {
    // Note: view is passed so that the context menu actions are initialized correctly
    final MenuToolButton dropDown = new MenuToolButton(IdeAction.newLocalAction(DrawerWindow.DROP_DOWN_ACTION_ID, view));
    dropDown.setBorder(BorderFactory.createEmptyBorder());
    dropDown.addPopupItem(IdeAction.newLocalAction(DrawerWindow.RESTORE_ACTION_ID, view));
    dropDown.addPopupItem(IdeAction.newLocalAction(DrawerWindow.MOVE_ACTION_ID, view));
    dropDown.addPopupItem(IdeAction.newLocalAction(DrawerWindow.SIZE_ACTION_ID, view));
    dropDown.addPopupItem(IdeAction.newLocalAction(DrawerWindow.FLOAT_ACTION_ID, view));
    dropDown.addPopupItem(IdeAction.newLocalAction(DrawerWindow.MINIMIZE_ACTION_ID, view));
    dropDown.addPopupItem(IdeAction.newLocalAction(DrawerWindow.MAXIMIZE_ACTION_ID, view));
    dropDown.setOpaque(false);
    dropDown.setBorderPainted(false);
    return dropDown;
  }

  /**
   * visibleDrawers reads visibility from the model, not from the panel's children, so the drawer
   * must already be visible in the model for the single-drawer check to count it.
   */
  void addDrawer(final DrawerUI drawerUI) {
    add(drawerUI);

    visibleDrawerCountChanged();

    final List<DrawerUI> drawers = visibleDrawers();
    // If this is the only drawer, expand it.
    if (drawers.size() != 1)
      return;
    // The first visible drawer is expanded so the panel does not start with every drawer
    // collapsed.
    drawerUI.expanded(true);
  }

  private void removeDrawer(final Drawer drawer) {
    // The snapshot may hold the drawer being removed, so it is dropped.
    history.clear();
    DockStation.getDockStation().removeFromCache(drawer.uniqueName());
    Ide.getMainWindow().unregisterView(drawer.view());
    final DrawerUI drawerUI = drawer.drawerUI();
    if(drawerUI != null) {
      removeDrawer(drawerUI);
    }
  }  
  
  void removeDrawer(final DrawerUI drawerUI) {
    remove(drawerUI);
    visibleDrawerCountChanged();
  }

  /**
   * Updates whether the visible (expanded or collapsed) drawers may be
   * minimized.  If there are >=2 then all the drawers can be minimized;
   * otherwise, none may be.
   */
  private void visibleDrawerCountChanged() {
    // With two visible drawers both get minimizable(true); when one is left it gets false, so the
    // last visible drawer cannot be minimized.
    final List<DrawerUI> drawers = visibleDrawers();
    final boolean minimizable = (drawers.size() > 1);

    for (DrawerUI drawer : drawers)
      drawer.minimizable(minimizable);
  }

  private void previousPanel() {
    previousOrNextPanel(-1);
  }

  private void nextPanel() {
    previousOrNextPanel(1);
  }

  /**
   * Does nothing unless focus is inside a visible drawer; otherwise expands the neighbouring
   * drawer in the given direction, collapses every other expanded drawer and focuses the new
   * drawer's hosted component.
   */
  private void previousOrNextPanel(int direction) {
    DrawerUI focusedDrawer = focusedDrawer();
    if (focusedDrawer == null) {
      return;
    }
    List<DrawerUI> drawers = visibleDrawers();
    int focusedDrawerIndex = drawers.indexOf(focusedDrawer);
    // Adding the size before the modulo keeps the index non-negative and wraps around: with three
    // drawers, focus at 0 and direction -1 gives (0 - 1 + 3) % 3 = 2, the last drawer.
    int activateDrawerIndex = (focusedDrawerIndex+direction + drawers.size()) % drawers.size();
    DrawerUI activateDrawer = drawers.get(activateDrawerIndex);
    List<DrawerUI> expandedDrawers = expandedDrawers();
    // If the target is already expanded it must not also appear in the collapse list.
    expandedDrawers.remove(activateDrawer);
    toggleWithAnimation(drawerList(activateDrawer), expandedDrawers);
    if (activateDrawer.hostedComponent() != null)
      activateDrawer.hostedComponent().requestFocus();
  }

  /**
   * Returns the visible drawer that contains the keyboard focus owner, or null when focus is
   * elsewhere.
   */
  private DrawerUI focusedDrawer() {
    Component focusOwner =
      KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    for (DrawerUI drawer : visibleDrawers()) {
      if (SwingUtilities.isDescendingFrom(focusOwner, drawer)) {
        return drawer;
      }
    }
    return null;
  }

  /**
   * Builds a new list in model order on each call, so callers may remove from it; positions in
   * this list are the indices used by drop feedback, drawerRatios and layout.
   */
  List<DrawerUI> visibleDrawers() {
    List<DrawerUI> drawers = new ArrayList<DrawerUI>();
    for (Drawer drawer : model().drawers()) {
      if (drawer.visible()) {
        drawers.add(drawer.drawerUI());
      }
    }
    return drawers;
  }

  /**
   * Subset of visibleDrawers with the same order, also a new list on each call.
   */
  List<DrawerUI> expandedDrawers() {
    List<DrawerUI> drawers = new ArrayList<DrawerUI>();
    for (DrawerUI drawer : visibleDrawers())
      if (drawer.expanded())
        drawers.add(drawer);

    return drawers;
  }

  private DrawerWindowModel model() {
    return drawerWindow.model();
  }

  void expand(DrawerUI drawer) {
    expand(drawerList(drawer));
  }

  void expand(List<DrawerUI> drawers) {
    toggleWithAnimation(drawers, null);
  }

  void toggleWithAnimation(List<DrawerUI> toExpand, List<DrawerUI> toCollapse) {
    toggle(toExpand, toCollapse, true);
  }

  void toggleWithoutAnimation(List<DrawerUI> toExpand, List<DrawerUI> toCollapse) {
    toggle(toExpand, toCollapse, false);
  }

  /**
   * Either list may be null. The snapshot is taken before anything changes so history keeps the
   * set as it was; without animation the ratios jump to 1 and 0 and the panel is laid out at once.
   */
  private void toggle(List<DrawerUI> toExpand,
                      List<DrawerUI> toCollapse,
                      boolean animate) {
    // Capture current expanded drawers
    history.snapShot(expandedDrawers());
    FocusTransition ft = moveFocus(toExpand, toCollapse);
    if (animate)
      animateToggle(toExpand, toCollapse, ft);
    else {
      setExpansionRatio(toExpand, 1);
      setExpansionRatio(toCollapse, 0);
      invalidateAndValidate();
    }
  }

  /**
   * Returns a transition with both fields null unless both lists are non-empty and the focus owner
   * lies inside this panel and inside one of the collapsing drawers; then focus is to move to the
   * first expanding drawer.
   */
  private FocusTransition moveFocus(final List<DrawerUI> toExpand,
                                    final List<DrawerUI> toCollapse) {
    FocusTransition ft = new FocusTransition();
    // If focus is in one of the collapsing drawers, transfer it
    // to one of the expanding drawers.
    if (!(hasElements(toExpand) && hasElements(toCollapse)))
      return ft;

    Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    if (focusOwner == null)
      return ft;

    // Return if the focus owner is not a descendant of our UI
    if (!SwingUtilities.isDescendingFrom(focusOwner, this))
      return ft;

    // Stops at the first collapsing drawer that holds focus.
    for (int i = 0; ft.newFocused == null && i < toCollapse.size(); ++i) {
      final DrawerUI drawer = toCollapse.get(i);
      if (SwingUtilities.isDescendingFrom(focusOwner, drawer)) {
        ft.oldFocused = drawer;
        ft.newFocused = toExpand.get(0);
      }
    }
    return ft;
  }

  private void animateToggle(final List<DrawerUI> toExpand,
                             final List<DrawerUI> toCollapse,
                             final FocusTransition ft) {
    // Nothing is animated while the panel is not on screen.
    if (!isShowing())
      return;
    Animator.animate(30,
                     400,
                     10,
                     0.6,
                     0.14,
                     toggleAnimationListener(toExpand, toCollapse, ft));
  }

  /**
   * Each event carries a Double from Animator that becomes the expansion ratio of expanding
   * drawers, and its complement that of collapsing ones: 0.25 gives 0.25 and 0.75. After each step
   * the panel is laid out and painted directly, so every frame is drawn.
   */
  private PropertyChangeListener toggleAnimationListener(final List<DrawerUI> toExpand,
                                                         final List<DrawerUI> toCollapse,
                                                         FocusTransition ft) {
    final DrawerUI oldFocused = ft.oldFocused;
    final DrawerUI newFocused = ft.newFocused;
    final List<DrawerUI> expandList = toExpand;
    final List<DrawerUI> collapseList = toCollapse;

    return new PropertyChangeListener() {
        public void propertyChange(final PropertyChangeEvent evt) {
          final double expansionRatio = ((Double)evt.getNewValue()).doubleValue();
          setExpansionRatio(expandList, expansionRatio);
          setExpansionRatio(collapseList, 1.0 - expansionRatio);
          invalidateAndValidate();
          // If focus is leaving a collapsing drawer...
          if (newFocused != null) {
            oldFocused.containerActivated(false);
            newFocused.containerActivated(true);
            JComponent focusable = GraphicsUtils.
              getFocusableComponentOrChild(newFocused.hostedComponent(), true);
            if (focusable != null)
              focusable.requestFocus();
          }
          // Paints at once onto a Graphics from getGraphics, which is then disposed.
          final Graphics g = getGraphics();
          paint(g);
          g.dispose();
        }
    };
  }

  private void setExpansionRatio(final List<DrawerUI> drawers,
                                 final double expansionRatio) {
    // A null list means nothing to change, which lets toggle callers pass null for either side.
    if (drawers == null)
      return;

    for (DrawerUI drawer : drawers)
      drawer.expansionRatio(expansionRatio);
  }

  void toggleVisibility(final DrawerUI drawer) {
    // Title-bar toggling uses the one-drawer-at-a-time policy below.
    toggleVisibilityClosingOneAtATime(drawer);
  }

  private void toggleVisibilityWhenMultipleOpen(DrawerUI drawer) {
    if (drawer.expanded())
      toggle(null, drawerList(drawer), true);
    else
      toggleWithAnimation(drawerList(drawer), null);
  }

  /**
   * Collapsed drawer: expand it and collapse every other. Expanded and the only visible one:
   * nothing. Expanded with others expanded: keep only this one open. The only expanded drawer:
   * collapse it and open the drawers returned by history.lastSnapshot, or the first collapsed
   * visible drawer when that is null.
   */
  private void toggleVisibilityClosingOneAtATime(final DrawerUI drawer) {
    if (!drawer.expanded()) {
      toggleWithAnimation(drawerList(drawer), expandedDrawers());
      return;
    }
    else if (visibleDrawers().size() <= 1) {
      return;
    }
    else if (moreThanOneExpandedDrawer()) {
      List<DrawerUI> expanded = expandedDrawers();
      expanded.remove(drawer);
      toggleWithAnimation(drawerList(drawer), expanded);
      return;
    }
    else { // Only one expanded drawer
      List<DrawerUI> toExpand = history.lastSnapshot();
      if (toExpand == null)
        toExpand = drawerList(firstCollapsedDrawer());
      toggleWithAnimation(toExpand, drawerList(drawer));
      history.lastSnapshot();
    }
  }

  /**
   * Returns the first visible drawer in order that is collapsed, or null when all are expanded.
   */
  private DrawerUI firstCollapsedDrawer() {
    for (DrawerUI drawer : visibleDrawers())
      if (!drawer.expanded())
        return drawer;

    return null;
  }

  /**
   * Returns as soon as a second expanded drawer is found rather than counting them all.
   */
  private boolean moreThanOneExpandedDrawer() {
    int expandedCount = 0;
    for (DrawerUI drawer : visibleDrawers())
      if (drawer.expanded()) {
        if (expandedCount > 0)
          return true;
        else
          ++expandedCount;
      }
    return false;
  }

  private void toggleVisibilityKeepingOne(final DrawerUI drawer) {
    if (drawer.expanded()) {
      final List<DrawerUI> expanded = expandedDrawers();
      expanded.remove(drawer);
      if (!expanded.isEmpty())
        toggleWithAnimation(null, expanded);
    }
    else
      toggleWithAnimation(drawerList(drawer), expandedDrawers());
  }

  /**
   * Captures every visible drawer's ratio at press time, in visible order, so a drawer squeezed
   * shut during the drag can get back its ratio from before the drag.
   */
  void mousePressed(DrawerUI drawer, final MouseEvent event) {
    final List<DrawerUI> drawers = visibleDrawers();
    final int drawerCount = drawers.size();
    drawerRatios = new ArrayList<Double>(drawerCount);
    for (int i = 0; i < drawerCount; ++i)
      drawerRatios.add( Double.valueOf( drawers.get(i).ratio() ) );

    onMousePressed(drawer, event);
  }

  private void onMousePressed(final DrawerUI drawer,
                              final MouseEvent event) {
    // Converts from the event's source component into drawer coordinates, so isDropReorder
    // compares points in one space.
    relativeStartPoint = SwingUtilities.convertPoint(event.getComponent(), event.getPoint(), drawer);
  }

  /**
   * Ends any drag first, then collapses drawers left too small, then drops the press-time ratios.
   */
  void mouseReleased(final DrawerUI drawer, final MouseEvent event) {
    onMouseReleased(drawer, event);
    closeSmallDrawers();
    drawerRatios = null;
  }

  private void onMouseReleased(final DrawerUI drawer,
                               final MouseEvent event) {
    // A press and release without a drag never creates a context, so there is nothing to end.
    if(dockableDragContext == null)
      return;
    final Point ptScreen = event.getPoint();
    // MouseEvent.getPoint returns a new Point, so converting it in place leaves the event
    // untouched.
    SwingUtilities.convertPointToScreen(ptScreen, event.getComponent());
    dockableDragContext.endDrag(ptScreen, event.getModifiers());
    dockableDragContext = null;
  }

  private void closeSmallDrawers() {
    final List<DrawerUI> toCollapse = new ArrayList<DrawerUI>();

    // A drawer 40 pixels high with a 25-pixel title bar has 15 pixels of content, below 20, so it
    // is collapsed.
    for (DrawerUI drawer : expandedDrawers())
      if (heightOf(drawer) < COLLAPSE_SMALL_DRAWERS_THRESHOLD)
        toCollapse.add(drawer);

    if (toCollapse.isEmpty())
      return;

    toggleWithAnimation(null, toCollapse);
  }

  private int heightOf(final DrawerUI drawer) {
    // Content height only, excluding the title bar.
    return drawer.getHeight() - drawer.titlebarHeight();
  }

  void mouseDragged(final DrawerUI drawer, final MouseEvent event) {
    onMouseDragged(drawer, event);
  }

  private void onMouseDragged(final DrawerUI drawer,
                              final MouseEvent event) {
    // Ignored until a press has set the start point.
    if (relativeStartPoint == null)
      return;
    final Point ptScreen = event.getPoint();
    SwingUtilities.convertPointToScreen(ptScreen, event.getComponent());
    // The first drag event creates the context with the current screen position as its start
    // point; every event is then passed on as a move with its modifiers.
    if(dockableDragContext == null)
      initDockableDragContext(drawer, ptScreen);
    dockableDragContext.mouseMoved(ptScreen, event.getModifiers());
  }

  private void initDockableDragContext(final DrawerUI drawer,
                                       final Point ptScreen) {
    dockableDragContext = DockStation.getDockStation().createDockableDragContext(dragSource);
    // The dragged dockable is the drawer's view, and its current size is given as both preferred
    // sizes.
    dockableDragContext.setDockables(new Dockable[] { view(drawer) });
    dockableDragContext.setStartPoint(ptScreen);
    final Dimension drawerSize = drawer.getSize();
    dockableDragContext.setPreferredSizes(drawerSize, drawerSize);
  }

  private DockableWindow view(final DrawerUI drawerUI) {
    return drawerWindow.view(drawerUI);
  }

  void minimizeWithAnimation(final DrawerUI drawer) {
    minimize(drawer, true);
  }

  /**
   * Clears history, runs the shrink animation toward the tray label if asked, removes the drawer,
   * expands another if needed, marks the tray non-empty, refreshes minimizable flags and
   * revalidates.
   */
  private void minimize(final DrawerUI drawer, final boolean animate) {
    history.clear();
    if (animate)
      animateMinimization(drawer);

    remove(drawer);
    List<DrawerUI> toExpand = toExpandWhenMiminizing(drawer);
    if (toExpand != null)
      expand(toExpand);

    updateTrayIcon(false);
    visibleDrawerCountChanged();
    invalidateAndRevalidate();
  }

  /**
   * Returns the drawers that should be expanded when the given drawer
   * is going to be minimized.  Returns <tt>null</tt> if none should
   * be expanded.
   */
  private List<DrawerUI> toExpandWhenMiminizing(final DrawerUI toMinimize) {
    // Expanded [A, B], minimizing A: null, B stays open. Expanded [B], minimizing collapsed A:
    // null. Expanded [A] or none, minimizing A: the first collapsed visible drawer.
    final List<DrawerUI> expanded = expandedDrawers();
    if (expanded.size() > 1)
      return null;
    // If the given drawer is collapsed, there is no need to expand another
    else if (expanded.size() == 1 && !expanded.contains(toMinimize))
      return null;
    else
      return drawerList(firstCollapsedDrawer());
  }

  private void animateMinimization(final DrawerUI drawer) {
    Animator.animate(30,
                     600,
                     10,
                     0.6,
                     0.14,
                     minimizeAnimationListener(drawer));
  }

  /**
   * Both rectangles are captured once; each value r interpolates linearly between them. Source y 0
   * and height 200, target y 300 and height 20, r 0.5 gives y 150 and height 110.
   */
  private PropertyChangeListener minimizeAnimationListener(final DrawerUI drawer) {
    final Rectangle sourceBounds = drawer.getBounds();
    final Rectangle destBounds = bottomComponent.getBounds();

    return new PropertyChangeListener() {
        public void propertyChange(final PropertyChangeEvent evt) {
          final double r = ((Double)evt.getNewValue()).doubleValue();
          final int x = (int)(sourceBounds.x + (destBounds.x - sourceBounds.x) * r);
          final int y = (int)(sourceBounds.y + (destBounds.y - sourceBounds.y) * r);
          final int width = (int)(sourceBounds.width + (destBounds.width - sourceBounds.width) * r);
          final int height = (int)(sourceBounds.height + (destBounds.height - sourceBounds.height) * r);
          drawer.setBounds(x, y, width, height);
          final Graphics g = getGraphics();
          paint(g);
          g.dispose();
        }
    };
  }

  /**
   * Collapses every other expanded drawer and expands the drawer only if it is collapsed, so an
   * already open drawer is just left as the only one.
   */
  void maximize(final DrawerUI drawer) {
    List<DrawerUI> toCollapse = expandedDrawers();
    toCollapse.remove(drawer);

    List<DrawerUI> toExpand;
    if (drawer.expanded())
      toExpand = null;
    else
      toExpand = drawerList(drawer);

    toggleWithAnimation(toExpand, toCollapse);
  }

  /**
   * Position is the visible index before which the gap is drawn; -1, as used by
   * removeDropFeedback, removes it.
   */
  void addDropFeedback(final int position) {
    dropFeedbackPos = position;
    invalidateAndValidate();
  }

  private void invalidateAndValidate() {
    invalidate();
    validate();
  }

  void removeDropFeedback() {
    addDropFeedback(-1);
  }

  private int allocatableHeight(final Insets insets,
                                final Accumulators a) {
    // Panel height 600 with zero insets, a 20-pixel tray label and three 24-pixel title bars gives
    // 600 - 20 - 72 = 508.
    final int availableHeight = getHeight() - (insets.top + bottomComponent.getPreferredSize().height + insets.bottom);
    return availableHeight - a.totalTitlebarHeight;
  }

  private int remainingHeight(final int allocatableHeight) {
    final int remainingHeight;
    if (dropFeedbackPos >= 0)
      remainingHeight = allocatableHeight - FEEDBACK_HEIGHT;
    else
      remainingHeight = allocatableHeight;

    return remainingHeight;
  }

  /**
   * Writes one child per visible drawer in visible order; Expanded is written only when true, and
   * loadLayout defaults a missing value to false.
   */
  void beStored(final StructuredPropertyAccess p) {
    for (DrawerUI drawer : visibleDrawers()) {
      // Each drawer is represented as a child node.  For example:
      //   <Drawer Ratio="0.5" Expanded="true"/>

      final DefaultStructuredPropertyAccess propertyAccess =
        new DefaultStructuredPropertyAccess("Drawer");
      propertyAccess.setProperty("Ratio", Double.toString(drawer.ratio()));
      if (drawer.expanded())
        propertyAccess.setBooleanProperty("Expanded", true);
      p.appendChild(propertyAccess);
    }
  }

  /**
   * Pairs Drawer nodes with visible drawers by position and stops at whichever runs out first; a
   * missing Ratio parses as 0, and Double.parseDouble throws NumberFormatException on a malformed
   * value.
   */
  void loadLayout(final StructuredPropertyAccess layout) {
    final List<DrawerUI> drawers = visibleDrawers();
    final Iterator childNodes = layout.getChildNodes("Drawer");
    for (int i = 0; i < drawers.size() && childNodes.hasNext(); ++i) {
      final StructuredPropertyAccess propertyAccess =
        (StructuredPropertyAccess)childNodes.next();
      double ratio = Double.parseDouble(propertyAccess.getProperty("Ratio", "0"));
      boolean expanded = propertyAccess.getBooleanProperty("Expanded", false);
      DrawerUI drawer = drawers.get(i);
      drawer.ratio(ratio);
      drawer.expanded(expanded);
    }

    // The argument means empty tray, so it is the negation of having minimized drawers.
    updateTrayIcon(!hasMinimizedDrawers());
  }

  private boolean hasMinimizedDrawers() {
    for (Drawer drawer : model().drawers()) {
      if (drawer.minimized())
        return true;
    }
    return false;
  }

  void restoreWithoutAnimation(final Drawer drawer) {
    restore(drawer, false);
  }

  /**
   * The caller says whether the tray is empty after this drawer leaves it.
   */
  void restoreFromMinimizedTray(final Drawer drawer,
                                final boolean emptyTray) {
    history.clear();
    restoreWithoutAnimation(drawer);
    updateTrayIcon(emptyTray);
  }

  private Icon emptyTrayIcon() {
    return IdeIcons.getIcon(24);
  }

  private Icon notEmptyTrayIcon() {
    return IdeIcons.getIcon(25);
  }

  /**
   * Sets the tray label's icon and tooltip; the empty state clears the tooltip.
   */
  private void updateTrayIcon(final boolean emptyTray) {
    final Icon icon;
    final String toolTip;
    if (emptyTray) {
      icon = emptyTrayIcon();
      toolTip = "";
    }
    else {
      icon = notEmptyTrayIcon();
      toolTip = "Click here to see minimized items";
    }

    bottomComponent.setIcon(icon);
    bottomComponent.setToolTipText(toolTip);
  }

  /**
   * Adds the drawer, marks it collapsed and visible in the model, lays out so it has bounds, then
   * expands it and collapses all others, with or without animation.
   */
  private void restore(final Drawer drawer, final boolean animate) {
    final DrawerUI drawerUI = drawer.drawerUI();
    add(drawerUI);
    // Marking it collapsed first keeps expandedDrawers below from listing it among the drawers to
    // collapse.
    drawerUI.expanded(false);
    // expandedDrawers and visibleDrawers read model state, so the state must be VISIBLE before
    // toggle runs.
    drawer.state(DrawerConfig.State.VISIBLE);
    validate();
    toggle(drawerList(drawerUI), expandedDrawers(), animate);
    visibleDrawerCountChanged();
  }

  /**
   * Adds the drawer in its current expansion state without expanding it or touching other drawers.
   */
  void show(final Drawer drawer) {
    add(drawer.drawerUI());
    drawer.state(DrawerConfig.State.VISIBLE);
    visibleDrawerCountChanged();
    invalidateAndRevalidate();
  }

  private void invalidateAndRevalidate() {
    invalidate();
    revalidate();
  }

  /**
   * If the hidden drawer is the only expanded one, the nearest Swing-visible drawer above it is
   * expanded, else the nearest below; with [A, B, C] and only B open, hiding B expands A. Does
   * nothing when the drawer has no UI.
   */
  void hide(final Drawer drawer) {
    DrawerUI toExpand = null;
    final DrawerUI hidden = drawer.drawerUI();
    if (hidden != null) {
      // If this is the only expanded drawer, then pick another
      // drawer to expand, above the hidden one is preference.
      List<DrawerUI> expandedDrawers = expandedDrawers();
      expandedDrawers.remove(hidden);
      if (expandedDrawers.isEmpty()) {
        List<DrawerUI> drawers = visibleDrawers();
        int index = drawers.indexOf(hidden);
        for (int i = index - 1; toExpand == null && i >= 0; --i) {
          DrawerUI drawerTitle = drawers.get(i);
          if (drawerTitle.isVisible())
            toExpand = drawerTitle;
        }

        for (int i = index + 1; toExpand == null && i < drawers.size(); ++i) {
          DrawerUI element = drawers.get(i);
          if (element.isVisible())
            toExpand = element;
        }
      }

      remove(hidden);
      drawer.state(DrawerConfig.State.HIDDEN);

      if (toExpand != null)
        expand(toExpand);

      visibleDrawerCountChanged();
      invalidateAndRevalidate();
    }
  }

  // JComponent:

  public void doLayout() {
    Insets insets = getInsets();
    bottomComponentBounds(insets);

    final List<DrawerUI> drawers = visibleDrawers();
    final Accumulators a = accumulateDrawerInfo(drawers);
    final int allocatableHeight = allocatableHeight(insets, a);
    int remainingHeight = remainingHeight(allocatableHeight);

    int expandedLeft = a.expandedDrawerCount;
    int availableWidth = getWidth() - (insets.left + insets.right);
    double y = insets.top;
    boolean isAnimating = false;

    final double[] newRatios = new double[drawers.size()];

    for (int i = 0; i < drawers.size(); ++i) {
      // The feedback gap goes before drawer i.
      if (i == dropFeedbackPos)
        y += FEEDBACK_HEIGHT;
      // Collapsed drawers, and expanded ones when the ratio sum is not positive, keep a ratio of
      // 1.
      double newRatio = 1;
      DrawerUI drawer = drawers.get(i);
      int drawerHeight = drawer.titlebarHeight();
      if (drawer.expanded()) {
        // The last expanded drawer takes whatever height remains
        if (--expandedLeft != 0) {
          double ratio = drawer.ratio();
          if (a.totalDrawerElementRatio > 0) {
            int componentHeight =
              (int)Math.round(remainingHeight * ratio / a.totalDrawerElementRatio);
            drawerHeight += componentHeight;
            remainingHeight -= componentHeight;
            // Taking this ratio out of the sum makes the next drawer's share relative to what is
            // still unassigned.
            a.totalDrawerElementRatio -= ratio;
            if (allocatableHeight > 0)
              newRatio = componentHeight / (double)allocatableHeight;
          }
        }
        else {
          newRatio = remainingHeight/(double)allocatableHeight;
          drawerHeight += remainingHeight;
        }
        // An expansion ratio other than 1 means a toggle animation is mid-way; ratios are then not
        // written back, so the in-between heights do not replace the stored ratios.
        if (drawer.expansionRatio() != 1)
          isAnimating = true;
      }
      drawer.setBounds(insets.left, (int) Math.ceil(y), availableWidth, drawerHeight);
      y += drawerHeight;
      newRatios[i] = newRatio;
    }

    if (!isAnimating) {
      for (int i = 0; i < drawers.size(); ++i) {
        final double newRatio = newRatios[i];
        final DrawerUI drawer = drawers.get(i);
        drawer.ratio(newRatio);
      }
    }
  }

  /**
   * Pins the label at its preferred size to the bottom-right corner inside the insets.
   */
  private void bottomComponentBounds(final Insets insets) {
    final Dimension size = this.bottomComponent.getPreferredSize();
    final int x = getWidth() - insets.right - size.width;
    final int y = getHeight() - insets.bottom - size.height;
    this.bottomComponent.setBounds(x, y, size.width, size.height);
  }

  /**
   * Sums ratios and counts over expanded drawers and title bar heights over all; doLayout reduces
   * totalDrawerElementRatio as it goes, so each layout needs a fresh instance.
   */
  private Accumulators accumulateDrawerInfo(List<DrawerUI> drawers) {
    final Accumulators a = new Accumulators();
    for (DrawerUI drawer : drawers) {
      if (drawer.expanded()) {
        a.totalDrawerElementRatio += drawer.ratio();
        ++a.expandedDrawerCount;
      }
      a.totalTitlebarHeight += drawer.titlebarHeight();
    }
    return a;
  }

  /////////////////////////////////////////////////////////////////////////////

  private void onDragCanceled() {
    // Clearing both fields makes the next press and drag start a new context.
    relativeStartPoint = null;
    dockableDragContext = null;
  }

  private List<DrawerUI> drawerList(final DrawerUI drawer) {
    return Collections.singletonList(drawer);
  }

  private <T> boolean hasElements(List<T> list) {
    return list != null && !list.isEmpty();
  }

  //// DockableDropTarget

  public boolean dragEnter(final DockableDragContext ddc, final Point ptScreen) {
    return dragOver(ddc, ptScreen);
  }

  public boolean dragOver(final DockableDragContext ddc, final Point ptScreen) {
    return dragOrAccept(ddc, ptScreen, false);
  }

  public void dragExit(final DockableDragContext ddc) {
    removeDropFeedback();
  }

  public void acceptDrop(final DockableDragContext ddc, final Point ptScreen) {
    dragOrAccept(ddc, ptScreen, true);
  }

  /**
   * Only the first dockable is considered, and it must belong to this model. Inside the panel,
   * dragging next to expanded drawers resizes them. Otherwise the pointer picks an insert
   * position; a move that would leave the order unchanged just clears feedback, a drop moves the
   * drawer in the model, and a drag shows the gap.
   */
  private boolean dragOrAccept(final DockableDragContext ddc,
                               final Point ptScreen,
                               final boolean accept) {

    Dockable[] dockables = ddc.getDockables();
    // Only the first dockable is considered, and it must be a DockableWindow
    if(dockables == null ||
       (dockables.length == 0 || !(dockables[0] instanceof DockableWindow))) {
      return false;
    }

    DockableWindow dragged = (DockableWindow)dockables[0];
    int index = model().indexOf(dragged);
    if (index == -1)
      return false;

    Drawer drawer = model().drawerAt(index);
    DrawerUI draggedDrawer = drawer.drawerUI();
    if (isDropReorder(ptScreen, draggedDrawer)) {
      removeDropFeedback();
      Dimension drawerSize = draggedDrawer.getSize();
      dockableDragContext.setPreferredSizes(drawerSize, drawerSize);
      return true;
    }

    final int dropInsertPosition = dropInsertPosition(ptScreen);
    if (dropInsertPosition < 0)
      return false;

    final int visibleDistance = visibleDistance(indexOf(draggedDrawer),
                                                dropInsertPosition);
    if (visibleDistance <= 0) {
      removeDropFeedback();
      return true;
    }

    if (accept) {
      dragAccept(drawer, dropInsertPosition);
      return true;
    }
    else {
      // The gap is only re-laid out when the insert position changes.
      if (!draggedOverFeedback(dropInsertPosition))
        addDropFeedback(dropInsertPosition);
    }

    return true;
  }

  /**
   * Returns false for points outside the panel, so feedback is kept. The drag distance is measured
   * in the drawer's current coordinates and insideDrag lays out at once, so each call applies only
   * the movement since the last one. Up: the nearest expanded drawer above shrinks and the dragged
   * drawer grows; down: the drawer directly above grows and the first expanded drawer at or below
   * shrinks.
   */
  private boolean isDropReorder(Point ptScreen, DrawerUI drawer) {
     // Return false if does not contain, so removeDropFeedback not called.
    if (!containsScreenPoint(ptScreen))
      return false;

    final Point newPoint = newPoint(ptScreen, drawer);
    final int delta = newPoint.y - relativeStartPoint.y;
    DrawerUI previous = null;
    DrawerUI next = null;

    List<DrawerUI> drawers = visibleDrawers();
    final int drawerIndex = drawers.indexOf(drawer);
    // Drag up
    if (delta < 0) {
      for (int i = drawerIndex - 1; previous == null && i >= 0; --i)
        if (drawers.get(i).expanded())
          previous = drawers.get(i);

      next = drawer;
    }
    // Drag down
    else {
      if (drawerIndex > 0)
        previous = drawers.get(drawerIndex - 1);

      for (int i = drawerIndex; next == null && i < drawers.size(); ++i)
        if (drawers.get(i).expanded())
          next = drawers.get(i);
    }

    if (previous != null && next != null) {
      insideDrag(previous, next, delta);
      return true;
    }
    else
      return false;
  }

  /**
   * Change the ratios of the two specified drawers.
   *
   * @param drawer1 one of the two drawers whose ratios is being changed
   * @param drawer2 one of the two drawers whose ratios is being changed
   * @param delta the amount of height in pixels that the drawers
   *   will be resize by
   */
  protected final void insideDrag(final DrawerUI drawer1,
                                  final DrawerUI drawer2,
                                  final int delta) {
    List<DrawerUI> drawers = visibleDrawers();
    final double allocatableHeight = allocatableHeight(drawers);

    double newRatio1 = newRatio(allocatableHeight, drawer1, delta);
    double newRatio2 = newRatio(allocatableHeight, drawer2, -delta);
    // If one of the drawers would end up less than 1 pixel in height,
    // collapse it and give its ratio to the other drawer.
    if (newRatio1 * allocatableHeight < 1)
      newRatio2 += recalculateRatioAndCloseDrawer(drawer1);
    if (newRatio2 * allocatableHeight < 1)
      newRatio1 += recalculateRatioAndCloseDrawer(drawer2);
    // Set the new ratios if both drawers are at least 1 pixel in height.
    // This handles the instance where both drawers would need to be
    // recalculated, meaning neither can actually be set.
    if (newRatio1 * allocatableHeight >= 1 &&
        newRatio2 * allocatableHeight >= 1) {
      expandAndSetRatio(drawer1, newRatio1);
      expandAndSetRatio(drawer2, newRatio2);
    }
    invalidateAndValidate();
  }

  // Collapses the drawer, restores the ratio it had when the mouse was
  // pressed, and returns the ratio it had before collapsing.
  private double recalculateRatioAndCloseDrawer(final DrawerUI drawer) {
    double r = drawer.ratio();
    drawer.expanded(false);
    double ratio =
      drawerRatios.get(indexOf(drawer)).doubleValue();
    if( ratio > 0 ) {
      drawer.ratio(ratio);
    }
    return r;
  }

  private void expandAndSetRatio(DrawerUI drawer, double ratio) {
    drawer.expanded(true);
    drawer.ratio(ratio);
  }

  private double allocatableHeight(List<DrawerUI> drawers) {
    final int height = getHeight();
    final Insets insets = getInsets();
    int titlebarHeights = 0;
    for (DrawerUI drawer : drawers)
      titlebarHeights += drawer.titlebarHeight();

    return height - (insets.top + insets.bottom) - titlebarHeights;
  }

  private double newRatio(final double allocatableHeight,
                          final DrawerUI drawer,
                          final int delta) {
    // Turns a pixel change into a ratio change: ratio 0.4, delta 25, height 500 gives 0.45.
    return drawer.ratio() + delta / allocatableHeight;
  }

  private boolean containsScreenPoint(final Point ptScreen) {
    return contains(newPoint(ptScreen));
  }

  private void dragAccept(final Drawer drawer, final int dropInsertPosition) {
    model().move(drawer, dropInsertPosition);
  }

  /**
   * Over a drawer without hosted component the result is its own index; otherwise the upper half
   * gives i and the lower half i + 1. A drawer at index 1 with y 100 and height 200 and a point at
   * y 250 gives 2. Returns -1 when the point is over no drawer.
   */
  private int dropInsertPosition(final Point ptScreen) {
    final List<DrawerUI> drawers = visibleDrawers();
    final Rectangle bounds = new Rectangle();
    final Point newPoint = newPoint(ptScreen);

    for (int i = 0; i < drawers.size(); ++i) {
      DrawerUI drawer = drawers.get(i);
      drawer.getBounds(bounds);
      if (bounds.contains(newPoint)) {
        if (drawer.hostedComponent() == null)
          return i;
        else if (newPoint.y < bounds.y + bounds.height / 2)
          return i;
        else
          return i + 1;
      }
    }
    return -1;
  }

  private Point newPoint(final Point src) {
    return newPoint(src, this);
  }

  private Point newPoint(final Point src, final Component c) {
    // Works on a copy, so the caller's screen point is unchanged.
    Point point = new Point(src);
    SwingUtilities.convertPointFromScreen(point, c);
    return point;
  }

  /**
   * The number of visible drawers a move would cross. Dragged drawer at 2: insert 3 gives 0 and
   * insert 2 gives -1, both no move; insert 0 gives 2 and insert 4 gives 1.
   */
  private int visibleDistance(final int from, final int to) {
    if (from > to)
      return from - to;
    else
      return to - from - 1;
  }

  private int indexOf(final DrawerUI visible) {
    return visibleDrawers().indexOf(visible);
  }

  private boolean draggedOverFeedback(final int dropInsertPosition) {
    return dropInsertPosition == dropFeedbackPos;
  }

  //////////////////////////////////////////////////////

  private class FocusTransition {
    DrawerUI oldFocused;
    DrawerUI newFocused;
  }

  /**
   * Per-layout totals from accumulateDrawerInfo; doLayout changes totalDrawerElementRatio while it
   * runs.
   */
  private class Accumulators {
    int expandedDrawerCount;
    double totalDrawerElementRatio;
    int totalTitlebarHeight;
  }

  /**
   * A cancelled drag only resets this panel's drag fields.
   */
  private class DockableDragSourceImpl implements DockableDragSource {

    public void canceled() {
      onDragCanceled();
    }
  }

  private class Listener implements ListDataListener {
    /**
     * Index0 to index1 is inclusive; each drawer is fetched from the model at its index and passed
     * with that index.
     */
    public void intervalAdded(final ListDataEvent e) {
      final int index0 = e.getIndex0();
      final int index1 = e.getIndex1();
      for (int i = 0; i <= index1 - index0; ++i)
        addDrawer(model().drawerAt(index0 + i), index0 + i);
    }

    public void intervalRemoved(final ListDataEvent e) {
      final int index0 = e.getIndex0();
      final int index1 = e.getIndex1();
      for (int i = 0; i <= index1 - index0; ++i) {
        removeDrawer(model().drawerAt(index0 + i));
      }
    }

    public void contentsChanged(final ListDataEvent e) {
      // Any contents-change notification throws.
      throw new UnsupportedOperationException();
    }
  }

}
