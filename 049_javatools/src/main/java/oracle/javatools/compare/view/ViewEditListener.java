package oracle.javatools.compare.view;

import java.util.EventListener;

/**
 * Told about each edit made in a compare view, e.g. to add it to an undo manager.
 */
public interface ViewEditListener extends EventListener {
    void viewEditHappened(ViewEditEvent event);
}
