/*
 * Keeps the ordered drawers of one drawer window and tells registered list listeners when drawers
 * are added or removed. Adding wraps a view in a Drawer, inserts it at its configured index,
 * caches the view in the dock station, then fires an added event. Removing fires the removed event
 * before taking the drawer out, then drops its cache entry by unique name. Views are found by
 * scanning drawers in order, with -1 for no match. Listeners sit in a copy-on-write list, so
 * iteration during delivery works on a snapshot while listeners are added or removed.
 */
package oracle.ide.docking;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import oracle.ide.view.View;

final class DrawerWindowModel {
  
  private final DrawerWindow drawerWindow;
  private List<Drawer> drawers;
  private List<ListDataListener> listeners;
  
  private void initialize() {
    drawers = new ArrayList<Drawer>();
    listeners = new CopyOnWriteArrayList<ListDataListener>();
  }
  
  DrawerWindowModel(DrawerWindow drawerWindow) {
    initialize();
    this.drawerWindow = drawerWindow;
  }
  
  void addDrawer(View view, DrawerConfig config) {
    // The view's id is written into the caller's config as its unique name, so that config object
    // is changed by this call.
    config.uniqueName(view.getId());
    DrawerDecorator decorator = DrawerDecorator.decorate(view, config);  
    Drawer drawer = new Drawer(decorator, config, drawerWindow);
    add(drawer, config, decorator);
  }  
  
  void addDrawer(DockableWindow view) {
    DrawerConfig config = new DrawerConfig();
    config.uniqueName(view.getUniqueName());
    config.tabName(view.getTabName());
    Drawer drawer = new Drawer(view, config, drawerWindow);
    add(drawer, config, view);
  }
  
  private void add(Drawer drawer, DrawerConfig config, DockableWindow view) {
    // A configured index larger than the current count makes ArrayList.add throw; for example,
    // index 5 with 3 drawers fails.
    int index = index(config);
    drawers.add(index, drawer);
    DockStation.getDockStation().addToCache(view);
    fire(new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, index, index));
  }

  // A negative configured index appends the drawer at the end.
  private int index(DrawerConfig config) {
    return (config.index() >= 0)? config.index() : drawers.size();
  }
  
  List<Drawer> drawers() {
    // Returns a copy, so callers can loop over it while drawers are added or removed here.
    return new ArrayList<Drawer>(drawers);
  }

  void addListener(ListDataListener listener) {
    listeners.add(listener);
  }

  void removeListener(ListDataListener listener) {
    listeners.remove(listener);
  }

  int drawerCount() {
    return drawers.size();
  }

  boolean hasDrawers() {
    return !drawers.isEmpty();
  }
  
  Drawer drawerAt(int index) {
    return drawers.get(index);
  }

  int indexOf(DrawerUI drawerUI) {
    for (int i = 0; i < drawers.size(); i++) {
      // Matches by equals on each drawer's UI; returns -1 when none match.
      if (drawerUI.equals(drawers.get(i).drawerUI())) {
        return i;
      }
    }
    return -1;
  }

  public List<View> views() {
    List<View> views = new ArrayList<View>(drawerCount());
    for (Drawer drawer : drawers) {
      views.add(drawer.viewWithoutDecoration());
    }
    return views;
  }
  
  int indexOf(View view) {
    for (int i = 0; i < drawers.size(); i++) {
      if (drawers.get(i).hasView(view)) {
        return i;
      }
    }
    return -1;
  }
  
  Drawer removeDrawerIfPresent(View view) {
    int index = indexOf(view);
    if (index >= 0) {
      return removeDrawer(index);
    }
    return null;
  }
  
  Drawer removeDrawer(View view) {
    // Precondition: the view must be held here; removeDrawerIfPresent is the form that accepts an
    // absent view.
    return removeDrawer(indexOf(view));
  }
  
  private Drawer removeDrawer(int index) {
    // Listeners are notified while the drawer is still in the list at that index, and only then is
    // it removed.
    ListDataEvent event = new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, index, index);
    fire(event);
    Drawer removed = drawers.remove(index);
    if (removed != null) {
      DockStation.getDockStation().removeFromCache(removed.uniqueName());
    }
    return removed;
  }

  private void fire(ListDataEvent event) {
    // Each listener gets the one callback that matches the event type; the continue statements
    // stop after the first match.
    for (ListDataListener listener : listeners) {
      if (contentsChangedEventFired(event, listener)) {
        continue;
      }
      if (intervalAddedEventFired(event, listener)) {
        continue;
      }
      if (intervalRemovedEventFired(event, listener)) {
        continue;
      }
    }
  }

  private boolean contentsChangedEventFired(ListDataEvent event, ListDataListener listener) {
    if (event.getType() == ListDataEvent.CONTENTS_CHANGED) {
      listener.contentsChanged(event);
      return true;
    }
    return false;
  }

  private boolean intervalAddedEventFired(ListDataEvent event, ListDataListener listener) {
    if (event.getType() == ListDataEvent.INTERVAL_ADDED) {
      listener.intervalAdded(event);
      return true;
    }
    return false;
  }

  private boolean intervalRemovedEventFired(ListDataEvent event, ListDataListener listener) {
    if (event.getType() == ListDataEvent.INTERVAL_REMOVED) {
      listener.intervalRemoved(event);
      return true;
    }
    return false;
  }
  
  void move(Drawer drawer, int newIndex) {
    // Removing first shifts later drawers down. With [a,b,c,d], moving b to 3 removes b, lowers
    // newIndex to 2, and gives [a,c,b,d]. No event fires for a move.
    int oldIndex = drawers.indexOf(drawer);
    drawers.remove(oldIndex);
    if (oldIndex < newIndex) {
      newIndex--;
    }
    drawers.add(newIndex, drawer);
  }
}
