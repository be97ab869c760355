package oracle.ideimpl.docking;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeAdapter;
import oracle.ide.IdeEvent;
import oracle.ide.controller.IdeAction;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableDragContext;
import oracle.ide.docking.DockableDragSource;
import oracle.ide.docking.DockableEvent;
import oracle.ide.docking.DockableFactory;
import oracle.ide.docking.DockableListener;
import oracle.ide.docking.DockableView;
import oracle.ide.docking.DockingParam;
import oracle.ide.docking.DrawerDockableWindow;
import oracle.ide.docking.DrawerModel;
import oracle.ide.editor.EditorManager;
import oracle.ide.layout.Layout;
import oracle.ide.layout.Layouts;
import oracle.ide.layout.ViewId;
import oracle.ide.util.DefaultStructuredPropertyAccess;
import oracle.ide.util.PropertyAccess;
import oracle.ide.util.StructuredPropertyAccess;
import oracle.ide.view.View;
import oracle.ideimpl.controls.dockLayout.DockLayoutConstraint;
import oracle.ideimpl.layout.LayoutsImpl;

/**
 * The IDE's dock station. In the main window the docked windows lie around the editors, in
 * one dock panel: a window docked beside another (or on a side of the whole panel) gets its
 * own tabbed group there, and a window docked in the centre of another joins that window's
 * group as a tab. A floating window gets a window of its own.
 */
public final class DockStationImpl extends DockStation {
  /** Side codes of DockingParam: 0 left, 1 right, 2 top, 3 bottom, 4 tabbed with. */
  private static final int CENTER = 4;
  private static final int DEFAULT_EXTENT = 250;
  private static final String KEY_VISIBLE = "DockStation.visible";
  private static final String KEY_POSITION = "position";
  private static final String KEY_LAYOUT = "layout";

  private static DockStationImpl _instance;

  private final Map _factories = new HashMap();
  private final Map _priorities = new HashMap();
  private final Map _cache = new LinkedHashMap();
  private final Map _listeners = new HashMap();
  private final Map _groups = new HashMap();
  private final Map _floating = new HashMap();
  /** Where each dockable was docked (in the order they were), to dock it there again when it is shown. */
  private final Map _params = new LinkedHashMap();
  /** Where the windows were docked at the last Exit, until the layout shows them again. */
  private final Map _positions = new HashMap();
  private final List _eventContexts = new ArrayList();
  private final MainHost _mainHost = new MainHost();
  private Dockable _active;
  /** Whether the first layout is made, after which a new factory installs at once. */
  private boolean _laidOut;

  public static DockStationImpl getInstance() {
    if (_instance == null) {
      _instance = new DockStationImpl();
    }
    return _instance;
  }

  private DockStationImpl() {
    super();
  }

  /**
   * The main window's dock panel, with the editors in the middle.
   */
  private final class MainHost implements DockPanelHost {
    private final DockPanel _panel = new DockPanel();

    public DockPanel getDockPanel() {
      return _panel;
    }
  }

  /**
   * A window of its own for a floating dockable.
   */
  private final class FloatingHost implements DockPanelHost {
    private final DockPanel _panel = new DockPanel();
    private final JDialog _dialog;

    FloatingHost(final Dockable dockable, Rectangle bounds) {
      _dialog = new JDialog(Ide.getMainWindow(), dockable.getTitleName(), false);
      _dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
      _dialog.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          close(dockable);
        }
      });
      _panel.add(dockable.getGUI());
      _dialog.getContentPane().add(_panel, BorderLayout.CENTER);
      if (bounds != null) {
        _dialog.setBounds(bounds);
      } else {
        _dialog.pack();
        _dialog.setLocationRelativeTo(Ide.getMainWindow());
      }
      _dialog.setVisible(true);
    }

    public DockPanel getDockPanel() {
      return _panel;
    }
  }

  // -- Addin and Controller ---------------------------------------------------

  /**
   * The factories registered by the addins install their dockables in the first layout, when
   * the main window opens; the windows shown are kept in the active layout when it closes, and
   * where they were docked in windowinglayout.xml, read here.
   */
  public void initialize() {
    DockStation.setDockStation(this);
    StructuredPropertyAccess positions = LayoutsImpl.getInstance().getDockablePositions();
    for (Iterator i = positions != null ? positions.getChildNodes() : null; i != null && i.hasNext(); ) {
      StructuredPropertyAccess position = (StructuredPropertyAccess)i.next();
      _positions.put(position.getProperty("id", null), position);
    }
    Ide.addIdeListener(new IdeAdapter() {
      public void mainWindowOpened(IdeEvent e) {
        _laidOut = true;
        DockableFactory[] factories = (DockableFactory[])
          _factories.values().toArray(new DockableFactory[_factories.size()]);
        for (int i = 0; i < factories.length; i++) {
          factories[i].install();
        }
        showLayout(Layouts.getLayouts().getActiveLayout());
      }

      public void mainWindowClosing(IdeEvent e) {
        saveLayout(Layouts.getLayouts().getActiveLayout());
      }
    });
  }

  public boolean handleEvent(IdeAction action, Context context) {
    return false;
  }

  public boolean update(IdeAction action, Context context) {
    return false;
  }

  /**
   * Puts the dock panel in the middle of the frame, with the editors (when there is an editor
   * manager) in the middle of the panel.
   */
  public void install(JFrame frame, Container lowerLeft, JComponent lowerLeftLeft) {
    DockPanel panel = _mainHost.getDockPanel();
    EditorManager editorManager = EditorManager.getEditorManager();
    Component center = editorManager != null ? editorManager.getDesktopComponent() : new JPanel();
    panel.add(center, new DockLayoutConstraint(DockLayoutConstraint.RIGHT, new Dimension(600, 400)));
    frame.getContentPane().add(panel, BorderLayout.CENTER);
  }

  /**
   * Returns the hosts of all dock panels: the main window's first, then the floating ones.
   */
  public DockPanelHost[] getAllDockPanelHosts() {
    List hosts = new ArrayList();
    hosts.add(_mainHost);
    hosts.addAll(_floating.values());
    return (DockPanelHost[])hosts.toArray(new DockPanelHost[hosts.size()]);
  }

  /**
   * Marks the dockable events fired until the matching remove as coming from the given kind of
   * user action.
   */
  public void addDockableEventContext(int context) {
    _eventContexts.add(Integer.valueOf(context));
  }

  public void removeDockableEventContext(int context) {
    _eventContexts.remove(Integer.valueOf(context));
  }

  // -- factories ---------------------------------------------------------------

  public void registerDockableFactory(String uniqueName, DockableFactory factory) {
    registerDockableFactory(uniqueName, factory, 0.0);
  }

  /**
   * A factory replaces one registered under the same name only with a higher or equal
   * priority.
   */
  public void registerDockableFactory(String uniqueName, DockableFactory factory,
                                      double priority) {
    Double old = (Double)_priorities.get(uniqueName);
    if (old != null && old.doubleValue() > priority) {
      return;
    }
    _factories.put(uniqueName, factory);
    _priorities.put(uniqueName, Double.valueOf(priority));
    if (_laidOut) {
      factory.install();
    }
  }

  public void unregisterDockableFactory(String uniqueName) {
    _factories.remove(uniqueName);
    _priorities.remove(uniqueName);
  }

  /**
   * Returns the factory registered for the view's type (or, failing that, its whole id).
   */
  public DockableFactory lookupFactory(ViewId viewID) {
    DockableFactory factory = (DockableFactory)_factories.get(viewID.getType());
    return factory != null ? factory : (DockableFactory)_factories.get(viewID.getId());
  }

  // -- listeners ---------------------------------------------------------------

  /**
   * A listener added for a null dockable hears about every dockable.
   */
  public void addDockableListener(DockableListener listener, Dockable dockwin) {
    List list = (List)_listeners.get(dockwin);
    if (list == null) {
      list = new ArrayList();
      _listeners.put(dockwin, list);
    }
    list.add(listener);
  }

  public void removeDockableListener(DockableListener listener, Dockable dockwin) {
    List list = (List)_listeners.get(dockwin);
    if (list != null) {
      list.remove(listener);
    }
  }

  public void fireDockableEvent(DockableEvent dockableEvent) {
    List targets = new ArrayList();
    List forDockable = (List)_listeners.get(dockableEvent.getDockable());
    if (forDockable != null) {
      targets.addAll(forDockable);
    }
    List forAll = (List)_listeners.get(null);
    if (forAll != null) {
      targets.addAll(forAll);
    }
    for (Iterator i = targets.iterator(); i.hasNext(); ) {
      DockableListener l = (DockableListener)i.next();
      switch (dockableEvent.getID()) {
        case DockableEvent.DOCKABLE_SHOWN:
          l.dockableShown(dockableEvent);
          break;
        case DockableEvent.DOCKABLE_HIDDEN:
          l.dockableHidden(dockableEvent);
          break;
        case DockableEvent.DOCKABLE_DOCKED:
          l.dockableDocked(dockableEvent);
          break;
        case DockableEvent.DOCKABLE_UNDOCKED:
          l.dockableUndocked(dockableEvent);
          break;
        default:
          l.dockableClosed(dockableEvent);
      }
    }
  }

  private void fire(Dockable dockable, int id) {
    fireDockableEvent(new DockableEvent(dockable, id));
  }

  // -- cache -------------------------------------------------------------------

  protected void addToCache(Dockable dockwin) {
    _cache.put(dockwin.getUniqueName(), dockwin);
  }

  protected void removeFromCache(Dockable dockwin) {
    removeFromCache(dockwin.getUniqueName());
  }

  protected void removeFromCache(String dockableID) {
    _cache.remove(dockableID);
  }

  public Dockable findDockable(ViewId viewID) {
    return (Dockable)_cache.get(viewID.getId());
  }

  /**
   * Returns the dockable of the view, made by its factory the first time.
   */
  public Dockable getDockable(ViewId viewID) {
    Dockable dockable = findDockable(viewID);
    if (dockable == null) {
      DockableFactory factory = lookupFactory(viewID);
      if (factory != null) {
        dockable = factory.getDockable(viewID);
        if (dockable != null) {
          addToCache(dockable);
          loadLayout(dockable);
        }
      }
    }
    return dockable;
  }

  /**
   * Gives a dockable made anew what it kept of its own in the layout at the last Exit (a
   * navigator, the application chosen in its picker and the windows it hosts).
   */
  private void loadLayout(Dockable dockable) {
    StructuredPropertyAccess position = (StructuredPropertyAccess)_positions.get(dockable.getUniqueName());
    StructuredPropertyAccess layout = position != null ? position.getChildNode(KEY_LAYOUT) : null;
    if (layout != null && dockable instanceof View) {
      ((View)dockable).loadLayout(layout);
    }
  }

  // -- docking -----------------------------------------------------------------

  private boolean isDocked(Dockable dockwin) {
    return _groups.containsKey(dockwin) || _floating.containsKey(dockwin);
  }

  public void dock(Dockable dockwin, DockingParam param) {
    if (isDocked(dockwin)) {
      undock(dockwin, DockableEvent.DOCKABLE_UNDOCKED);
    }
    addToCache(dockwin);
    _params.remove(dockwin);
    _params.put(dockwin, param);
    if (param.isFloating()) {
      // A dockable with nothing to show yet (no GUI) gets its window when it is shown.
      if (dockwin.getGUI() != null)
        _floating.put(dockwin, new FloatingHost(dockwin, param.getFloatingPosition()));
    } else {
      Dockable ref = param.getReference();
      JTabbedPane refGroup = ref != null ? (JTabbedPane)_groups.get(ref) : null;
      if (refGroup != null && param.getOrientation() == CENTER) {
        refGroup.addTab(dockwin.getTabName(), dockwin.getTabIcon(), dockwin.getGUI());
        _groups.put(dockwin, refGroup);
      } else {
        JTabbedPane group = new JTabbedPane(JTabbedPane.BOTTOM);
        group.addTab(dockwin.getTabName(), dockwin.getTabIcon(), dockwin.getGUI());
        int side = refGroup != null ? param.getOrientation() :
          (ref != null ? param.getAlternateOrientation() : param.getOrientation());
        if (side < DockLayoutConstraint.LEFT || side > DockLayoutConstraint.BOTTOM) {
          side = DockLayoutConstraint.LEFT;
        }
        // the parameter's default extent, 1, gives no size: the window gets the default one
        int extent = param.getExtents() > 1 ? param.getExtents() : DEFAULT_EXTENT;
        Dimension size = side <= DockLayoutConstraint.RIGHT ?
          new Dimension(extent, 400) : new Dimension(600, extent);
        DockPanel panel = _mainHost.getDockPanel();
        panel.add(group, new DockLayoutConstraint(refGroup, side, 1, size));
        _groups.put(dockwin, group);
        panel.revalidate();
        panel.repaint();
      }
    }
    fire(dockwin, DockableEvent.DOCKABLE_DOCKED);
    fire(dockwin, DockableEvent.DOCKABLE_SHOWN);
  }

  public void undock(Dockable dockwin) {
    undock(dockwin, DockableEvent.DOCKABLE_UNDOCKED);
  }

  /**
   * The shown dockable whose window is the component or holds it, or null; a dockable hosted in
   * a docked one (a drawer, which the drawer window's model caches here) is found before its host.
   */
  public Dockable findDockable(Component c) {
    for (; c != null; c = c.getParent()) {
      for (Iterator i = _cache.values().iterator(); i.hasNext(); ) {
        Dockable dockable = (Dockable)i.next();
        if (dockable.getGUI() == c) {
          return dockable;
        }
      }
    }
    return null;
  }

  /**
   * Takes the dockable out of its group (a group left empty goes too) or floating window.
   */
  protected void undock(Dockable dockwin, int eventID) {
    JTabbedPane group = (JTabbedPane)_groups.remove(dockwin);
    if (group != null) {
      group.remove(dockwin.getGUI());
      if (group.getTabCount() == 0) {
        DockPanel panel = _mainHost.getDockPanel();
        panel.remove(group);
        panel.revalidate();
        panel.repaint();
      }
    }
    FloatingHost host = (FloatingHost)_floating.remove(dockwin);
    if (host != null) {
      host._dialog.dispose();
    }
    if (group != null || host != null) {
      if (_active == dockwin) {
        _active = null;
      }
      fire(dockwin, DockableEvent.DOCKABLE_HIDDEN);
      fire(dockwin, eventID);
    }
  }

  public void close(Dockable dockwin) {
    undock(dockwin, DockableEvent.DOCKABLE_CLOSED);
  }

  // -- visibility --------------------------------------------------------------

  public boolean isDockableVisible(String dockableId) {
    Dockable dockable = (Dockable)_cache.get(dockableId);
    return dockable != null && isDockableVisible(dockable);
  }

  public boolean isDockableVisible(Dockable dockwin) {
    return isDocked(dockwin);
  }

  public void setDockableVisible(String dockableID, boolean value) {
    Dockable dockable = (Dockable)_cache.get(dockableID);
    if (dockable == null && value) {
      dockable = getDockable(new ViewId(dockableID));
    }
    if (dockable != null) {
      setDockableVisible(dockable, value);
    }
  }

  /**
   * A hidden dockable shown again is docked where it was last docked, else on the left.
   */
  public void setDockableVisible(Dockable dockwin, boolean value) {
    if (value && !isDocked(dockwin)) {
      DockingParam param = (DockingParam)_params.get(dockwin);
      if (param == null) {
        param = new DockingParam();
        param.setPosition(DockLayoutConstraint.LEFT);
      }
      dock(dockwin, param);
    } else if (!value && isDocked(dockwin)) {
      undock(dockwin, DockableEvent.DOCKABLE_UNDOCKED);
    }
  }

  public int getDockableStatus(Dockable dockwin) {
    int status = 0;
    if (_cache.containsKey(dockwin.getUniqueName())) {
      status |= STATUS_PRESENT;
    }
    if (isDocked(dockwin)) {
      status |= STATUS_VISIBLE | STATUS_ACCESSIBLE;
    }
    if (_active == dockwin) {
      status |= STATUS_ACTIVE;
    }
    return status;
  }

  /**
   * Shows the dockable, selects its tab and gives it the focus.
   */
  public boolean activateDockable(Dockable dockwin) {
    if (!isDocked(dockwin)) {
      setDockableVisible(dockwin, true);
    }
    JTabbedPane group = (JTabbedPane)_groups.get(dockwin);
    if (group != null) {
      group.setSelectedComponent(dockwin.getGUI());
    }
    FloatingHost host = (FloatingHost)_floating.get(dockwin);
    if (host != null) {
      host._dialog.toFront();
    }
    dockwin.getGUI().requestFocusInWindow();
    _active = dockwin;
    return true;
  }

  public boolean activateAnyDockable() {
    for (Iterator i = _cache.values().iterator(); i.hasNext(); ) {
      Dockable dockable = (Dockable)i.next();
      if (isDocked(dockable)) {
        return activateDockable(dockable);
      }
    }
    return false;
  }

  /**
   * Stores the unique names of the visible dockables, comma separated in the order they were
   * docked, and where each is docked, with what it keeps of its own, in the docking positions of
   * windowinglayout.xml.
   */
  public void saveLayout(PropertyAccess propertyAccess) {
    StringBuilder visible = new StringBuilder();
    DefaultStructuredPropertyAccess positions = new DefaultStructuredPropertyAccess(KEY_POSITION);
    for (Iterator i = _params.entrySet().iterator(); i.hasNext(); ) {
      Map.Entry entry = (Map.Entry)i.next();
      Dockable dockable = (Dockable)entry.getKey();
      DockingParam param = (DockingParam)entry.getValue();
      if (isDocked(dockable)) {
        if (visible.length() > 0) {
          visible.append(',');
        }
        visible.append(dockable.getUniqueName());
        DefaultStructuredPropertyAccess position = new DefaultStructuredPropertyAccess(KEY_POSITION);
        position.setProperty("id", dockable.getUniqueName());
        position.setProperty("orientation", String.valueOf(param.getOrientation()));
        position.setProperty("alternate", String.valueOf(param.getAlternateOrientation()));
        position.setProperty("extents", String.valueOf(param.getExtents()));
        if (param.getReference() != null) {
          position.setProperty("reference", param.getReference().getUniqueName());
        }
        FloatingHost host = (FloatingHost)_floating.get(dockable);
        if (host != null) {
          Rectangle b = host._dialog.getBounds();
          position.setProperty("floating", b.x + "," + b.y + "," + b.width + "," + b.height);
        }
        if (dockable instanceof View) {
          DefaultStructuredPropertyAccess layout = new DefaultStructuredPropertyAccess(KEY_LAYOUT);
          ((View)dockable).saveLayout(layout);
          position.appendChild(layout);
        }
        positions.appendChild(position);
      }
    }
    propertyAccess.setProperty(KEY_VISIBLE, visible.toString());
    LayoutsImpl.getInstance().setDockablePositions(positions);
  }

  /**
   * The docking parameter of a position kept by {@link #saveLayout}.
   */
  private DockingParam toParam(StructuredPropertyAccess position) {
    DockingParam param = new DockingParam();
    Dockable ref = (Dockable)_cache.get(position.getProperty("reference", ""));
    int orientation = Integer.parseInt(position.getProperty("orientation", "0"));
    int alternate = Integer.parseInt(position.getProperty("alternate", "-1"));
    param.setPosition(ref, orientation, ref == null && alternate < 0 ? orientation : alternate);
    param.setExtents(Integer.parseInt(position.getProperty("extents", "1")));
    String floating = position.getProperty("floating", null);
    if (floating != null) {
      String[] b = floating.split(",");
      param.setFloatingPosition(new Rectangle(Integer.parseInt(b[0]), Integer.parseInt(b[1]),
                                              Integer.parseInt(b[2]), Integer.parseInt(b[3])));
    }
    return param;
  }

  /**
   * Shows the windows the layout lists as visible, in their order, and hides the others; a
   * listed window that does not exist yet is made by its factory, and one kept at the last Exit
   * is docked where it was. A layout that
   * lists none yet shows all the windows the factories installed; in the design layout, only
   * those whose default visibility there is SHOWN (its low bits; the Smart Data window adds a
   * flag above them), which leaves out the debugger's windows.
   */
  public void showLayout(Layout layout) {
    String visible = layout.getProperty(KEY_VISIBLE);
    List names = visible != null ? Arrays.asList(visible.split(",")) : null;
    boolean design = layout == Layouts.getLayouts().getDesignLayout();
    LinkedHashSet ordered = new LinkedHashSet();
    for (int i = 0; names != null && i < names.size(); i++) {
      Dockable dockable = getDockable(new ViewId((String)names.get(i)));
      StructuredPropertyAccess position = (StructuredPropertyAccess)_positions.remove(names.get(i));
      if (dockable != null) {
        if (position != null) {
          undock(dockable, DockableEvent.DOCKABLE_UNDOCKED);
          _params.put(dockable, toParam(position));
        }
        ordered.add(dockable);
      }
    }
    ordered.addAll(_cache.values());
    Dockable[] dockables = (Dockable[])ordered.toArray(new Dockable[ordered.size()]);
    for (int i = 0; i < dockables.length; i++) {
      Dockable dockable = dockables[i];
      if (_params.containsKey(dockable)) {
        setDockableVisible(dockable, names != null ? names.contains(dockable.getUniqueName()) :
                           !design || (dockable.getDefaultVisibility(layout) & 3) == DockableView.SHOWN);
      }
    }
  }

  public DockableDragContext createDockableDragContext(DockableDragSource source) {
    return new DockableDragContextImpl(source);
  }

  /**
   * The drawer model of a drawer window: the window it belongs to.
   */
  private static final class DrawerModelImpl implements DrawerModel {
    private final DrawerDockableWindow _window;

    DrawerModelImpl(DrawerDockableWindow window) {
      _window = window;
    }
  }

  protected DrawerModel createDrawerModel(DrawerDockableWindow dockableWindow) {
    return new DrawerModelImpl(dockableWindow);
  }
}
