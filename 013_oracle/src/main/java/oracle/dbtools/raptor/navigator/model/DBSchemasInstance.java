package oracle.dbtools.raptor.navigator.model;

/**
 * The node listing the schemas of a connection or catalog.
 */
public interface DBSchemasInstance extends DBContainerInstance, DBChildInstance {
}
