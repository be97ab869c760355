package oracle.dbtools.raptor.navigator.model;

/**
 * Descriptor of a schema node.
 */
public interface DBSchema extends DatabaseItem {
}
