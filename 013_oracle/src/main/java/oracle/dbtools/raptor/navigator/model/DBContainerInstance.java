package oracle.dbtools.raptor.navigator.model;

import java.sql.SQLException;

import java.util.List;

import oracle.dbtools.raptor.query.QueryProgressListener;

/**
 * An item whose children are listed from the database and may be filtered.
 */
public interface DBContainerInstance extends DBItemInstance {
    List<DBChildInstance> listChildren() throws SQLException, AbortException;

    List<DBChildInstance> listChildren(QueryProgressListener listener) throws SQLException, AbortException;

    boolean isFiltered();

    void clearFilter();

    /**
     * Asks the user for a filter; true when one was set.
     */
    boolean promptForFilter();
}
