package oracle.ideimpl.docking;

import oracle.ide.docking.DockableHolder;

/**
 * What a titled panel shows: one docked window, which its system menu acts on.
 */
public interface TitledPanelHolder extends DockableHolder {
}
