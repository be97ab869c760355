package oracle.dbtools.raptor.navigator.model;

/**
 * Descriptor of a child type listed under an object node (columns, arguments, ...).
 */
public interface DatabaseChild extends DatabaseItem {
    /**
     * The id of the child type.
     */
    String getChildType();
}
