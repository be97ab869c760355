package oracle.dbtools.raptor.navigator.model;

/**
 * Descriptor of the folder that lists the objects of one type under a schema.
 */
public interface DatabaseFolder extends DatabaseContainer {
    /**
     * Sort weight among the folders of a schema; lower weights come first.
     */
    double getWeight();

    /**
     * Schema whose objects the folder lists instead of the schema it is shown under, or null.
     */
    String getSchemaOverride();

    /**
     * True when the folder is shown only under the connection's own schema.
     */
    boolean isCurrentSchemaOnly();
}
