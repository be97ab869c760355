package oracle.dbtools.raptor.navigator.model;

/**
 * Descriptor of a database object node and the child types listed under it.
 */
public interface DatabaseObject extends DatabaseItem {
    String[] getChildTypes();

    DatabaseItem getChildType(String type);

    /**
     * FilterChildProvider class that lists the children of the given type, or null when they come
     * from the type's query.
     */
    Class getChildProvider(String type);
}
