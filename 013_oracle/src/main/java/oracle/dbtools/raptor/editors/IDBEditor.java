package oracle.dbtools.raptor.editors;

import java.sql.Connection;

import oracle.ide.Ide;
import oracle.javatools.db.Database;

/**
 * An editor that works on one database connection.
 */
public interface IDBEditor
{
  /** Command sent to the open editors of a connection that has been closed. */
  int CONN_CLOSED_CMD_ID = Ide.findOrCreateCmdID("oracle.dbtools.raptor.editors.IDBEditor.CONN_CLOSED");

  Connection getConnection();

  Database getDatabase();

  String getConnectionName();
}
