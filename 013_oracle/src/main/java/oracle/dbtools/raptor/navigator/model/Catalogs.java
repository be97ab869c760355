package oracle.dbtools.raptor.navigator.model;

/**
 * Descriptor of the node that lists the catalogs of a connection.
 */
public interface Catalogs extends DatabaseContainer {
    Catalog getDBSchema();
}
