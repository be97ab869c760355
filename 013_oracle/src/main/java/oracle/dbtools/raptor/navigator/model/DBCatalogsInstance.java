package oracle.dbtools.raptor.navigator.model;

/**
 * The node listing the catalogs of a connection.
 */
public interface DBCatalogsInstance extends DBContainerInstance, DBChildInstance {
}
