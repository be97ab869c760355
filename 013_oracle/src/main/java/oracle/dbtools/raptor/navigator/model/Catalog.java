package oracle.dbtools.raptor.navigator.model;

/**
 * Descriptor of a catalog node.
 */
public interface Catalog extends DatabaseItem {
}
