package oracle.ide.docking;

/**
 * A component of the dock station that holds dockables (a tabbed or titled panel); the dock
 * station's implementation finds its holders by this type.
 */
public interface DockableHolder
{
}
