package oracle.ide.docking;

import java.awt.Component;

import oracle.ide.util.BitField;
import oracle.ide.util.PropertyAccess;
import oracle.ide.util.StructuredPropertyAccess;
import oracle.ide.view.View;

/** Owns and keeps track of the state for a single drawer's visibility and UI.
 *
 * An instance of this class is used to save and reload drawer settings,
 * including its display name (the tab name), a persistent positionable name
 * (unique name) and the state of visibility that the drawer is currently set
 * to (visibility value).  The tab name doesn't have to be unique, while the
 * unique name must be.
 *
 * A drawer can be in one of three possible states: VISIBLE, MINIMIZED, or
 * GONE.  GONE is used to indicate eitherA) that the user explicitly closed
 * the drawer window or B) that the view has been disposed via a call to
 * {@link #disposeComponent()}.  If the view is in the GONE state, then it must
 * retain its configuration, but not much else.
 */
class Drawer
{
    /**
     * A missing state falls back to the default state. A stored string that is not a State
     * constant name makes valueOf throw IllegalArgumentException. Missing names stay null.
     */
    static DrawerConfig loadConfig(PropertyAccess props)
    {
        DrawerConfig cfg = new DrawerConfig();
        String persistedState =
            props.getProperty(STATE_PROPERTY, 
                              DrawerConfig.State.defaultState().name());
        // The keys read here match those written by saveLayout, so a saved drawer reloads with the
        // same state and names.
        cfg.state(DrawerConfig.State.valueOf(persistedState));
        cfg.tabName(props.getProperty(TAB_NAME_PROPERTY, null));
        cfg.uniqueName(props.getProperty(UNIQUE_NAME_PROPERTY, null));
        return cfg;
    }

    /**
     * Only the state is taken from the config; the tab name and unique name are always read from
     * the view.
     */
    Drawer(DockableWindow view, DrawerConfig cfg, DrawerWindow drawerWindow)
    {
        this.view = view;
        this.drawerWindow = drawerWindow;
        state(cfg.state());
    }

    boolean minimized()
    {
        return state().equals(DrawerConfig.State.MINIMIZED);
    }

    boolean visible()
    {
        return state().equals(DrawerConfig.State.VISIBLE);
    }

    DrawerConfig.State state()
    {
        return state;
    }

    void state(DrawerConfig.State v)
    {
        this.state = v;
    }

    String uniqueName()
    {
        return view.getUniqueName();
    }

    String tabName()
    {
        return view.getTabName();
    }

    /**
     * The UI is built once, on first use. Building it calls viewGUI, which throws if the view has
     * no GUI.
     */
    DrawerUI drawerUI()
    {
        if (drawerUI == null)
        {
            drawerUI = new DrawerUI(tabName(), viewGUI());
        }
        return drawerUI;
    }

    /**
     * The view then writes its own properties into the same props after the drawer's three keys.
     */
    void saveLayout(StructuredPropertyAccess props)
    {
        props.setProperty(STATE_PROPERTY, state().name());
        if (view != null)
        {
            props.setProperty(TAB_NAME_PROPERTY, this.tabName());
            props.setProperty(UNIQUE_NAME_PROPERTY, this.uniqueName());
            view.saveLayout(props);
        }
    }

    DockableWindow view()
    {
        return view;
    }

    View viewWithoutDecoration()
    {
        return (view != null) ? view.getViewWithoutDecoration() : null;
    }

    /**
     * Either the decorated view or the undecorated view counts as a match. targetView must not be
     * null.
     */
    boolean hasView(View targetView)
    {
        if (targetView.equals(view()))
            return true;
        return targetView.equals(viewWithoutDecoration());
    }

    /**
     * Only the view is dropped; the state and drawerWindow stay, so the drawer keeps its
     * configuration.
     */
    void disposeComponent()
    {
        this.view = null;
    }

    void clientVisible(boolean makeVisible, int flags)
    {
        if (makeVisible)
            this.drawerWindow.show(this.view);
        else
            this.drawerWindow.hide(this.view);
    }

    void detach()
    {
        this.drawerWindow.model().removeDrawer(this.view);
    }

    private Component viewGUI()
    {
        Component gui = view.getGUI();
        if (gui == null)
            throw new IllegalStateException(view.getClass().getName() +
                                            "(" + tabName() +
                                            ") should have a GUI");
        return gui;
    }

    /**
     * MINIMIZED is checked before VISIBLE. A drawer in neither state gets no ACCESSIBLE bit and
     * can carry at most ACTIVE. For example, minimized and active gives 8 | 4 | 16 = 28.
     */
    int dockableStatus()
    {
        if (minimized())
            return minimizedStatus();

        if (visible())
            return visibleStatus();

        return activeStatus(0);
    }

    private int minimizedStatus()
    {
        return activeStatus(DockStation.STATUS_ACCESSIBLE | DockStation.STATUS_MINIMIZED);
    }

    private int visibleStatus()
    {
        return activeStatus(DockStation.STATUS_ACCESSIBLE | DockStation.STATUS_VISIBLE);
    }

    private int activeStatus(int status)
    {
        // ACTIVE is added only when a UI has been created and reports itself active. A drawer
        // whose UI was never built is never active.
        if (this.drawerUI != null &&
            this.drawerUI.active())
        {
            status |= DockStation.STATUS_ACTIVE;
        }

        return status;
    }

    /** The user can dock, undock, focus, etc. a drawer if it is visible or
     * minimized. */
    boolean accessible()
    {
        // This is true only for the VISIBLE and MINIMIZED states.
        return BitField.isSet(dockableStatus(), DockStation.STATUS_ACCESSIBLE);
    }

    private final DrawerWindow drawerWindow;
    private       DockableWindow   view;
    private       DrawerUI         drawerUI;
    private       DrawerConfig.State state;

    private static final String STATE_PROPERTY = "State";
    private static final String TAB_NAME_PROPERTY = "TabName";
    private static final String UNIQUE_NAME_PROPERTY = "UniqueName";
}
