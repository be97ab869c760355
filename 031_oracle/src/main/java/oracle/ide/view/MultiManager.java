/*
 * Manages a family of dockable views of one category for an IDE extension. initialize registers
 * the subclass's dockable factory and, when a menubar exists, an optional toolbar-toggle menu item
 * and an optional accelerator file. Views come from the subclass's createDockableView and are
 * docked, or tabbed, next to the most recently used view. They are tracked in a list whose last
 * entry is the most recently registered or activated one, and an inner listener on each view keeps
 * that list current. The toolbar-visible flag is stored as an IDE property keyed by view category
 * and is pushed to every tracked view.
 */
package oracle.ide.view;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenuItem;

import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableFactory;
import oracle.ide.docking.DockableView;
import oracle.ide.docking.DockingParam;
import oracle.ide.keyboard.KeyStrokeContextRegistry;
import oracle.ide.layout.ViewId;

/**
 * Subclasses must supply the category, the default name, the factory, the show action and view
 * creation. The remaining protected hooks default to no toolbar toggle and no accelerator file.
 */
public abstract class MultiManager implements Addin, Controller {
    private IdeAction _showAction;
    private IdeAction _toggleToolbarAction;
    /**
     * Holds each View at most once, because addView removes a view before appending it. The last
     * element is the most recent one, and getLastView returns it.
     */
    private List _views; // ordered by age
    /**
     * One listener instance is shared by every registered view.
     */
    private L _listener;
    /**
     * Appended to the view category to form the property key; a category "Log" would give
     * "Log.Toolbar.visible".
     */
    private static final String TOOLBAR_VISIBLE_PROP = ".Toolbar.visible";

    private void initFields() {
        _views = new ArrayList();
        _listener = new L();
    }

    public MultiManager() {
        super();
        initFields();
    }


    /**
     * Factory registration needs both a factory and a dock station. With no menubar, action
     * creation and accelerator loading are skipped, so _toggleToolbarAction stays null and
     * handleEvent and update ignore the toggle.
     */
    public void initialize() {
        // register the dockable factory
        DockableFactory factory = getDockableFactory();
        if (factory != null) {
            DockStation dockStation = DockStation.getDockStation();
            if (dockStation != null)
                dockStation.registerDockableFactory(getViewCategory(), factory);
        }
        // create actions
        MenuManager mgr = Ide.getMenubar();
        if (mgr != null) {
            _toggleToolbarAction = createToggleToolbarAction();
            if (_toggleToolbarAction != null) {
                _toggleToolbarAction.putValue("Check",
                                              Boolean.TRUE);
                // Registering this controller routes the toggle's command id to handleEvent and
                // update below.
                _toggleToolbarAction.addController(this);
                JMenuItem item =
                    mgr.createMenuItem(_toggleToolbarAction, getToggleToolbarMenuWeight());
                mgr.add(item, MenuManager.getJMenu("ViewToolbars"));
            }

            // register any accelerators
            String acceleratorFile = getAcceleratorFile();
            if (acceleratorFile != null) {
                KeyStrokeContextRegistry keyStrokeContextRegistry =
                    Ide.getKeyStrokeContextRegistry();
                // The file is loaded through the concrete subclass's class loader, not through the
                // loader of this base class.
                keyStrokeContextRegistry.addAcceleratorDefinitionFile(getClass().getClassLoader(),
                                                                      acceleratorFile);
            }
        }
    }

    /**
     * The action is created lazily and cached. If createShowAction returns null, creation is
     * retried on the next call.
     */
    public final IdeAction getShowAction() {
        if (_showAction == null)
            _showAction = createShowAction();
        return _showAction;
    }

    @Override
    public boolean handleEvent(IdeAction action, Context context) {
        // Command id 67 shows the view found or created for the context, and the toggle command
        // flips the stored flag. Any other command returns false, meaning it was not handled here.
        if (action != null) {
            int cmdId = action.getCommandId();
            if (cmdId == 67) {
                showView(context);
                return true;
            } else if (_toggleToolbarAction != null &&
                       cmdId == _toggleToolbarAction.getCommandId()) {
                setToolbarVisible(!isToolbarVisible());
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean update(IdeAction action, Context context) {
        // Both commands are always enabled. The toggle's state mirrors the stored property, so the
        // item reflects changes made through setToolbarVisible.
        if (action != null) {
            int cmdId = action.getCommandId();
            if (cmdId == 67) {
                action.setEnabled(true); // always enable it
                return true;
            } else if (_toggleToolbarAction != null &&
                       cmdId == _toggleToolbarAction.getCommandId()) {
                action.setEnabled(true);
                action.setState(isToolbarVisible());
                return true;
            }
        }
        return false;
    }


    /**
     * With no tracked view, this falls back to showView. If the last view is already the main
     * window's active view and others exist, it is moved to the front so the next-to-last is
     * shown. For example, [A,B,C] with C active becomes [C,A,B], and B is shown.
     */
    public DockableView showLastView(Context context) {
        DockableView view = getLastView();
        if (view == null) { // first time
            view = showView(context);
        } else {
            // if the last view is the active one, rotate it to the front
            if (view == Ide.getMainWindow().getLastActiveView() &&
                _views.size() > 1) {
                _views.remove(view);
                _views.add(0, view);
                view = getLastView();
            }
            view.show();
            DockStation.getDockStation().activateDockable(view);
        }
        return view;
    }

    /**
     * Returns null, and shows nothing, when no view could be found or created.
     */
    public DockableView showView(Context context) {
        DockableView view = findOrCreateView(context);
        if (view != null) {
            view.show();
            DockStation.getDockStation().activateDockable(view);
        }
        return view;
    }

    public DockableView getLastView() {
        if (_views.isEmpty())
            return null;
        return (DockableView)_views.get(_views.size() - 1);
    }

    /**
     * The new view starts with its toolbar matching the stored flag and is registered, meaning
     * appended to the list with the listener attached. Docking is left to findOrCreateView.
     */
    public DockableView getNewView(Context context, ViewId viewId) {
        DockableView view = createDockableView(context, viewId);
        if (view != null) {
            view.setToolbarVisible(isToolbarVisible());
            registerView(view);
        }
        return view;
    }

    // A snapshot!
    public Collection/*<View>*/getViews() {
        // The copy lets callers iterate while views are opened or closed, which would otherwise
        // change _views underneath them.
        return new ArrayList(_views);
    }

    public ViewId getDefaultViewId() {
        return new ViewId(getViewCategory(), getDefaultName());
    }

    protected abstract String getViewCategory();

    protected abstract String getDefaultName();

    protected String getAcceleratorFile() {
        return null;
    }

    protected abstract DockableView createDockableView(Context context,
                                                       ViewId viewId);

    protected abstract IdeAction createShowAction();


    protected abstract DockableFactory getDockableFactory();

    protected IdeAction createToggleToolbarAction() {
        return null;
    }

    protected float getToggleToolbarMenuWeight() {
        return Float.MAX_VALUE;
    }

    protected ViewId getViewId(Context context) {
        return getDefaultViewId();
    }

    /**
     * A null id, or a dockable that is not a DockableView, yields null.
     */
    protected DockableView findView(ViewId viewId) {
        if (viewId != null) {
            Dockable dockable = DockStation.getDockStation().getDockable(viewId);
            if (dockable instanceof DockableView)
                return (DockableView)dockable;
        }
        return null;
    }

    protected DockableView findOrCreateView(Context context) {
        ViewId viewId = getViewId(context);
        // A missing id or an unnamed id is replaced by a name built from the current time in
        // milliseconds, so such calls normally create a fresh view.
        if ((viewId == null) || (viewId.getName() == null)) {
            viewId =
                    new ViewId(getViewCategory(), Long.toString(new Date().getTime()));
        }
        DockableView view = findView(viewId);
        if (view == null) {
            // tab the new one with the last view?
            DockableView relative = getRelativeView(context, viewId);
            // first one is docked, others are tabbed
            Collection views = getViews();
            int count = (views != null) ? views.size() : 0;
            // create the new one
            view = getNewView(context, viewId);
            if (view != null) {
                DockStation ds = DockStation.getDockStation();
                if (relative != null) {
                    // only keep the relative view if it is docked
                    int status = ds.getDockableStatus(relative);
                    // The relative view is kept only when the low bit of its dock status is set.
                    if ((status & 1) != 1)
                        relative = null;
                }
                DockingParam dockingParam = new DockingParam();
                // The first view of this manager is positioned by getOrientation, either next to
                // the surviving relative or on its own. Later views are tabbed with the relative,
                // which may be null at this point.
                if (count == 0) {
                    int orientation = getOrientation(viewId, relative);
                    if (relative != null)
                        dockingParam.setPosition(relative, orientation);
                    else
                        dockingParam.setPosition(orientation);
                } else {
                    dockingParam.setTabbedWith(relative);
                }
                ds.dock(view, dockingParam);
            }
        }
        return view;
    }

    /**
     * A view with the default name gets no relative and is positioned by orientation alone. Any
     * other view is placed relative to the most recent view, or gets null when none is tracked.
     */
    protected DockableView getRelativeView(Context context, ViewId viewId) {
        // if the new view is the default, let's be docked, unless of course
        // the default view itself was not docked!
        String name = (viewId != null) ? viewId.getName() : null;
        if ((name != null) && name.equals(getDefaultName()))
            return null;
        // at worst, the last view is an "undocked" default_dockable
        return getLastView();
    }

    protected int getOrientation(ViewId viewId, DockableView relative) {
        // Returns 4 when there is a relative and 0 otherwise; subclasses may override.
        return (relative != null) ? 4 : 0;
    }

    protected boolean isToolbarVisible() {
        String visible =
            Ide.getProperty(getViewCategory() + TOOLBAR_VISIBLE_PROP,
                            Boolean.TRUE.toString());
        // A missing property defaults to "true", so toolbars show by default. Boolean.valueOf
        // treats any value other than a case-insensitive "true" as false.
        return Boolean.valueOf(visible).booleanValue();
    }

    protected void setToolbarVisible(boolean visible) {
        // Views created later pick up the stored value in getNewView, so the property and the open
        // views stay in step.
        Ide.setProperty(getViewCategory() + TOOLBAR_VISIBLE_PROP,
                        Boolean.toString(visible));

        for (Iterator iter = _views.iterator(); iter != null && iter.hasNext();) {
            ((View)iter.next()).setToolbarVisible(visible);
        }
    }

    private void registerView(View view) {
        addView(view);
        // View's default addViewListener ignores a listener that is already present, so
        // registering a view twice does not double its notifications.
        view.addViewListener(_listener);
    }

    private void addView(View view) {
        // Removing first moves an already tracked view to the end. For example, activating A in
        // [A,B,C] gives [B,C,A].
        _views.remove(view);
        _views.add(view); // ordered by age
    }

    private void removeView(View view) {
        // Only one matching entry is removed, and addView keeps at most one.
        if (_views.contains(view))
            _views.remove(view); // just that view not all of its type
    }

    /**
     * A close drops the view from tracking. An activation moves the view to the end, or adds it if
     * it is not tracked. A deactivation changes nothing.
     */
    private class L implements ViewListener {
        public void viewClosed(ViewEvent e) {
            if (e != null) {
                View view = e.getView();
                if (view != null)
                    removeView(view);
            }
        }

        public void viewActivated(ViewEvent e) {
            if (e != null) {
                View view = e.getView();
                if (view != null)
                    addView(view);
            }
        }

        public void viewDeactivated(ViewEvent e) { }
    }
}
