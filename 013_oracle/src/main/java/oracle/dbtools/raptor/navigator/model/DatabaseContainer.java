package oracle.dbtools.raptor.navigator.model;

/**
 * Descriptor of an item that holds other items and is shown under a label.
 */
public interface DatabaseContainer extends DatabaseItem {
    String getLabel();
}
