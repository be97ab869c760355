package oracle.ide.docking;

/**
 * The drawers of a {@link DrawerDockableWindow}, as the dock station keeps them.
 * @see DockStation#createDrawerModel(DrawerDockableWindow)
 */
public interface DrawerModel
{
}
