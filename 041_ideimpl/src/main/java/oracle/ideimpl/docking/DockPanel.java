package oracle.ideimpl.docking;

import oracle.ideimpl.controls.dockLayout.DockLayoutPanel;

/**
 * The panel the dock station lays docked windows out in, around the editors in the main
 * window or on their own in a floating window.
 */
public class DockPanel extends DockLayoutPanel {
  public DockPanel() {
    super();
  }
}
