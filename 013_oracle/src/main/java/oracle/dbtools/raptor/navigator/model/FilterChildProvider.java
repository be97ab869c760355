package oracle.dbtools.raptor.navigator.model;

import java.sql.SQLException;

import java.util.List;

import oracle.dbtools.raptor.navigator.impl.DatabaseNode;

/**
 * Lists the children of one child type of a node in code rather than by the type's query.
 */
public interface FilterChildProvider {
    List<DBChildInstance> listChildren(DatabaseNode node, String type) throws AbortException, SQLException;
}
