package oracle.dbtools.raptor.navigator.model;

/**
 * An item listed under a container or object node.
 */
public interface DBChildInstance extends DBItemInstance {
}
