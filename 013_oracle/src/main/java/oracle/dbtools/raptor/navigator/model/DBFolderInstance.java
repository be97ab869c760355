package oracle.dbtools.raptor.navigator.model;

import java.sql.SQLException;

import java.util.List;

/**
 * The folder of one object type under a schema.
 */
public interface DBFolderInstance extends DBContainerInstance, DBChildInstance {
    /**
     * The objects of the folder; names limits them to those names when not null.
     */
    List<DBObjectInstance> getChildren(String[] names, boolean ignoreFilter) throws SQLException, AbortException;

    String getType();
}
