package oracle.ideimpl.docking;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

import oracle.ide.Ide;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableDragContext;
import oracle.ide.docking.DockableDragSource;
import oracle.ide.docking.DockableDropTarget;
import oracle.ide.util.BitField;
import oracle.ide.view.View;
import oracle.ideimpl.MainWindowImpl;
import oracle.ideimpl.docking.controls.FloatingFeedback;

/**
 * Tracks a single drag from start to endDrag or cancelDrag. It listens for Escape as a global key
 * dispatcher until reset.
 */
class DockableDragContextImpl implements KeyEventDispatcher, DockableDragContext {

  // some values that may be retrieved from the dockable drag source
  // We cache them here for internal shortcut and for interface purposes
  private Dimension _dockedPreferredSize;
  private Dimension _floatingPreferredSize;
  private Dockable[] _dockables;
  private View[] views;


  private DockableDropTarget _currentDropTarget;
  private Point _startPoint;
  private boolean _hasDragStarted;
  private FloatingFeedback _floatingFeedback;

  // Squared distance from the starting point that must be exceeded before a drag operation starts
  private static final int START_DRAG_THRESHOLD = getDragThreshold();

  private DockableDragSource _dockableDragSource;

  /**
   * Registers this context as a key event dispatcher so that Escape
   * cancels the drag.
   * @param dockableDragSource the source of the drag, notified on cancel
   */
  public DockableDragContextImpl(DockableDragSource dockableDragSource) {

    assert (dockableDragSource != null);

    _dockableDragSource = dockableDragSource;
    KeyboardFocusManager keyboardFocusManager =
      KeyboardFocusManager.getCurrentKeyboardFocusManager();
    // Only reset removes this dispatcher, and only endDrag and cancelDrag call reset.
    keyboardFocusManager.addKeyEventDispatcher(this);
  }

  private static final String THRESHOLD_PROP = "docking.dragThreshold";
  
  private static int getDragThreshold() {
    String prop = Ide.getProperty(THRESHOLD_PROP, "20");
    try {
      int i = Integer.parseInt(prop);
      return i * i;
    }
    catch (NumberFormatException e) {
      return 20 * 20;
    }
  }
  
  public View[] views() {
    return views;
  }
  
  public void views(View... v) {
    views = v;
  }

  @Override
  public void setStartPoint(Point ptScreen) {
    _startPoint = ptScreen;
  }

  @Override
  public Point getStartPoint() {
    // Returns a copy, so callers cannot move the stored start point.
    return new Point(_startPoint);
  }

  @Override
  public void setDockables(Dockable[] dockables) {
      _dockables = dockables;
  }

  @Override
  public Dockable[] getDockables() {
    // setDockables must have been called first; the clone is a new array holding the same Dockable
    // objects.
    return _dockables.clone();
  }

  @Override
  public void setPreferredSizes(Dimension dockedPreferredSize,
                                Dimension floatingPreferredSize) {
    _dockedPreferredSize = dockedPreferredSize;
    _floatingPreferredSize = floatingPreferredSize;
  }

  @Override
  public void mouseMoved(Point ptScreen, int modifiers) {

    // setPreferredSizes and setStartPoint must be called before the first mouseMoved.
    assert (_floatingPreferredSize != null);
    assert (_dockedPreferredSize != null);

    MainWindowImpl mainWindow = (MainWindowImpl)Ide.getMainWindow();
    int maximizedWindowType = mainWindow.getMaximizedWindowType();
    // While any window is maximized, the drop target and the feedback stay as they were.
    if (maximizedWindowType != 0) {
      // Nothing to do while a window is maximized; docking is not active
      return;
    }

    // Once started, the drag never reverts, even if the mouse returns near the start point. With
    // 400, the drag begins past 20 pixels of distance.
    if (_hasDragStarted || (_startPoint.distanceSq(ptScreen) >
                            START_DRAG_THRESHOLD)) {
      _hasDragStarted = true;
      boolean isFloating = true;

      // When BitField reports 2 set in modifiers, no drop target is searched and the floating
      // feedback is always shown.
      if (!BitField.isSet(modifiers, 2)) {
        // look for a drop target under the mouse in each dock panel
        DockStationImpl dockStation = DockStationImpl.getInstance();
        DockPanelHost[] dockPanelHosts = dockStation.getAllDockPanelHosts();
        Point pt = new Point();
        // Both loops stop at the first target that accepts, so only one target is ever current.
        for (int i = 0; isFloating && i < dockPanelHosts.length; i++) {
          DockPanelHost dockPanelHost = dockPanelHosts[i];
          DockPanel dockPanel = dockPanelHost.getDockPanel();
          pt.setLocation(ptScreen);
          SwingUtilities.convertPointFromScreen(pt, dockPanel);
          // Find deepest component and crawl up the hierarchy, looking for a drop target.
          Component c =
            SwingUtilities.getDeepestComponentAt(dockPanel, pt.x, pt.y);
          while (isFloating && (c != null)) {
            if (c instanceof DockableDropTarget) {
              DockableDropTarget dockableDropTarget =
                (DockableDropTarget)c;
              if (dockableDropTarget == _currentDropTarget) {
                // Still dragging over the target
                if (dockableDropTarget.dragOver(this, ptScreen)) {
                  // In an area of the (sub)window that accepted the drag, therefore
                  // no floating feedback is needed.
                  isFloating = false;
                }
              } else {
                // Just entered a different drop target. If it accepted the drop, then
                // no floating feedback pane is needed
                if (dockableDropTarget.dragEnter(this, ptScreen)) {
                  // The old target gets dragExit only after a new one accepts; a refusing target
                  // leaves the current one unchanged.
                  if (_currentDropTarget != null) {
                    _currentDropTarget.dragExit(this);
                  }
                  _currentDropTarget = dockableDropTarget;
                  isFloating = false;
                }
              }
              // If the target did not accept, keep looking for other drop targets.
              // (If it did, isFloating is now false and the loop ends)
            }
            c = c.getParent();
          }
        }
      }
      if (isFloating) {
        if (_currentDropTarget != null) {
          _currentDropTarget.dragExit(this);
          _currentDropTarget = null;
        }
        // Centers the feedback on the mouse, and this changes the caller's Point. For example, a
        // 200x100 size shifts the point 100 left and 50 up.
        ptScreen.translate(-_floatingPreferredSize.width / 2,
                           -_floatingPreferredSize.height / 2);
        showFloatPanel(ptScreen, _floatingPreferredSize);
      } else {
        hideFloatPanel();
      }
    }
  }

  /**
   * Show the floating feedback panel at the given screen location.
   */
  private void showFloatPanel(Point ptScreen, Dimension size) {
    if (_floatingFeedback == null) {
      _floatingFeedback = new FloatingFeedback();
    }
    _floatingFeedback.show(new Rectangle(ptScreen, size));
  }

  private void hideFloatPanel() {
    if (_floatingFeedback != null) {
      _floatingFeedback.hideFloatPanel();
      // The feedback is discarded, and the next showFloatPanel creates a new one.
      _floatingFeedback = null;
    }
  }


  @Override
  public void cancelDrag() {
    // The source is notified before the drop target and the feedback are cleared.
    _dockableDragSource.canceled();
    this.reset();
  }

  private void reset() {
    KeyboardFocusManager keyboardFocusManager =
      KeyboardFocusManager.getCurrentKeyboardFocusManager();
    keyboardFocusManager.removeKeyEventDispatcher(this);

    if (_currentDropTarget != null) {
      _currentDropTarget.dragExit(this);
      _currentDropTarget = null;
    }
    hideFloatPanel();

  }

  @Override
  public void endDrag(Point ptScreen, int nModifier) {
    if (_currentDropTarget != null) {
      // A drop is delivered only if a target accepted the drag; reset then still sends that target
      // dragExit.
      _currentDropTarget.acceptDrop(this, ptScreen);
    }
    reset();

  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent e) {
    boolean ret = false;
    if (e.getID() == KeyEvent.KEY_PRESSED) {
      switch (e.getKeyCode()) {
      case KeyEvent.VK_ESCAPE:
        // Escape cancels on key press, and returning true consumes the event so it does not reach
        // the focused component.
        cancelDrag();
        ret = true;
        break;
      }
    }
    return ret;
  }

}
