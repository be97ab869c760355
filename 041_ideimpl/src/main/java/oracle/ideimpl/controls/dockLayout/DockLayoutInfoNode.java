package oracle.ideimpl.controls.dockLayout;

/**
 * The node the layout makes when pieces are docked beside or below one another.
 */
final class DockLayoutInfoNode extends AbstractDockLayoutInfoNode {
  DockLayoutInfoNode(int orientation) {
    super(orientation);
  }
}
