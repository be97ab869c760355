package oracle.dbtools.raptor.navigator.model;

import javax.swing.Icon;

/**
 * Descriptor of one kind of navigator item: its type name, icon and the node class that shows it
 * (null for the default node).
 */
public interface DatabaseItem {
    Icon getIcon();

    String getType();

    Class getImplementationClass();
}
