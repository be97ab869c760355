package oracle.ideimpl.docking;

/**
 * A window that holds a dock panel: the main window or a floating window.
 */
public interface DockPanelHost {
  DockPanel getDockPanel();
}
