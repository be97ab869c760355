package oracle.dbtools.raptor.navigator.model;

import java.sql.SQLException;

import java.util.List;

/**
 * A database object node; its children are listed by child type.
 */
public interface DBObjectInstance extends DBChildInstance {
    List<DBChildInstance> listChildren(String type) throws SQLException, AbortException;
}
