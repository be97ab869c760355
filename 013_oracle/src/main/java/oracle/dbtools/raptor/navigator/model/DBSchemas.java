package oracle.dbtools.raptor.navigator.model;

/**
 * Descriptor of the node that lists the schemas of a connection.
 */
public interface DBSchemas extends DatabaseContainer {
    DBSchema getDBSchema();
}
