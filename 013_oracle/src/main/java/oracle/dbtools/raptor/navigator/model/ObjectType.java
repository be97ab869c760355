package oracle.dbtools.raptor.navigator.model;

/**
 * One object type of a database type: the folders that list it and the descriptor of its nodes.
 */
public interface ObjectType {
    DatabaseFolder[] getFolders();

    DatabaseObject getNode();

    String getDBType();

    String getType();
}
