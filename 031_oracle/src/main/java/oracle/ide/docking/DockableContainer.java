package oracle.ide.docking;

/**
 * A component of the docking area that contains docked windows; the dock station finds its
 * containers by this type.
 */
public interface DockableContainer
{
}
