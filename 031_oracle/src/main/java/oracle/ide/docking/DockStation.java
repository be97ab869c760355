package oracle.ide.docking;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JFrame;

import oracle.ide.Addin;
import oracle.ide.controller.Controller;
import oracle.ide.layout.ViewId;
import oracle.ide.util.PropertyAccess;
import oracle.javatools.jndi.Names;

/**
 * DockStation is the centeral location for managing dockable windows.
 * All APIs take Views, but may be implemented against one implementation of
 * View, e.g., ModelViewDecorator. It's up to the caller to supply the correct
 * one.
 */
public abstract class DockStation implements Addin, Controller
{
    /**
     * The status values are single bits, so one status can hold several of them joined with
     * bitwise OR. For example, ACCESSIBLE | VISIBLE is 8 | 32 = 40, and adding ACTIVE (16) gives
     * 56.
     */
    public static final int STATUS_PRESENT    = (1 << 0);
    public static final int STATUS_PINNED     = (1 << 1);
    public static final int STATUS_MINIMIZED  = (1 << 2);
    public static final int STATUS_ACCESSIBLE = (1 << 3);
    public static final int STATUS_ACTIVE     = (1 << 4);
    public static final int STATUS_VISIBLE    = (1 << 5);
    
    /**
     * Returns the DockStation for the system, as bound by
     * {@link #setDockStation}.
     *
     * @see #setDockStation
     *
     * @return the DockStation
     */
    public static DockStation getDockStation()
    {
        // This reads the same name that setDockStation binds, so both methods must keep using
        // DOCK_STATION_NAME. The result is cast to DockStation.
        return
            (DockStation)Names.lookup(Names.newInitialContext(), 
                                    DOCK_STATION_NAME);
    }
    
    /**
     * If the DockStation is already created, 
     * pass it in so that it can be accessed by getDockStation
     *
     * @see #getDockStation
     *
     * @param dockStation the DockStation
     */
    public static void setDockStation(DockStation dockStation)
    {
        // Binding under the shared name makes this instance the one that later getDockStation
        // calls return.
        Names.bind(Names.newInitialContext(), DOCK_STATION_NAME, dockStation);
    }
    
    public abstract void registerDockableFactory(String uniqueName, 
                                                 DockableFactory factory);
    /**
     * This overload also takes a priority; the two-argument form leaves the priority to the
     * implementation.
     */
    public abstract void registerDockableFactory(String uniqueName, 
                                                 DockableFactory factory,
                                                 double priority);

    public abstract void unregisterDockableFactory(String uniqueName);

    /**
     * @param viewID
     * @return
     */
    public abstract DockableFactory lookupFactory(ViewId viewID);
    
    public abstract void addDockableListener(
        DockableListener listener,
        Dockable dockwin);

    public abstract void removeDockableListener(
        DockableListener listener,
        Dockable dockwin);

    public abstract void initialize();

    public abstract void install(
        JFrame frame, Container lowerLeft, JComponent lowerLeftLeft);

    public abstract boolean isDockableVisible(String dockableId);

    public abstract boolean isDockableVisible(Dockable dockwin);

    /**
     * The result is a combination of the STATUS_ bit flags declared above, not a single value.
     */
    public abstract int getDockableStatus(Dockable dockwin);

    public abstract void dock(Dockable dockwin, DockingParam param);

    public abstract void undock(Dockable dockwin);
    
    /**
     * This protected variant also carries an event id, which the public undock does not take.
     */
    protected abstract void undock(Dockable dockwin, int eventID);

    public abstract void setDockableVisible(String dockableID, boolean value);

    public abstract void setDockableVisible(Dockable dockwin, boolean value);
    
    /**
     * Closing a dockwin undocks and disposes the dockwin.
     * @param dockwin the dockwin to be closed.
     */
    public abstract void close(Dockable dockwin);

    /**
     * Save the layout into propertyAccess
     * @param propertyAccess
     */
    public abstract void saveLayout(PropertyAccess propertyAccess);

    /**
     * Set the active dockwin
     * @param dockwin the dockwin to be activated
     * @return true if activated successfully
     */
    public abstract boolean activateDockable(Dockable dockwin);

    /**
     * The result reports whether any dockable was activated.
     */
    public abstract boolean activateAnyDockable();

    /**
     * Get the dockwin associated with the viewID. If the dockwin doesn't
     * exist in the dock station, it will be created using the factory.
     * @param viewID
     * @return
     */
    public abstract Dockable getDockable(ViewId viewID);

    /**
     * Find the dockwin associated with the view-id. The dockwin
     * may not be in the dock station.
     * @param viewID
     * @return
     */
    public abstract Dockable findDockable(ViewId viewID);

    public abstract DockableDragContext 
        createDockableDragContext(DockableDragSource source);

    protected abstract void addToCache(Dockable dockwin);

    protected abstract void removeFromCache(Dockable dockwin);

    protected abstract void removeFromCache(String dockableID);

    protected abstract DrawerModel createDrawerModel(DrawerDockableWindow dockableWindow);

    public abstract void
        fireDockableEvent(DockableEvent dockableEvent);
    
    /**
     * This is the one name under which the station is bound and looked up; both static accessors
     * depend on it.
     */
    private static final String DOCK_STATION_NAME = "ide/dock-station";
}
