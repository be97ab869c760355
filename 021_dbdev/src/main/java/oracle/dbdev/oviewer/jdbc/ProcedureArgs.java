/*
 * Lists the arguments of one stored procedure through JDBC DatabaseMetaData.getProcedureColumns
 * rather than SQL text, and names the three result columns that only repeat the procedure's own
 * catalog, schema and name.
 */
package oracle.dbdev.oviewer.jdbc;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import oracle.dbdev.oviewer.base.TableBasedViewer;

public class ProcedureArgs extends TableBasedViewer {

	private ArrayList<String> _ret;

	@Override
	public String getDefaultExportName() {
		return "PROCEDURE";
	}

	@Override
	protected String getSelectStatement() {
		return null;
	}

	@Override
	protected void cleanUp() {
	}

	@Override
	protected ArrayList<String> getSkipCols() {
		// Filled once on the first call; later calls return the same list.
		if (_ret==null) {
			_ret = new ArrayList<String>();
			
			_ret.add("PROCEDURE_CAT");
			_ret.add("PROCEDURE_SCHEM");
			_ret.add("PROCEDURE_NAME");
		}
		return _ret;
	}

	@Override
	protected ResultSet getResultSet() {
		final ResultSet rset = null;
		try {
			DatabaseMetaData meta = getDBObject().getConnection().getMetaData( );
			String cat = getDBObject().getCatalog();
			// Null tells the driver not to narrow by schema; it is used when the owner matches the
			// connected user name, ignoring case.
			String schema = getDBObject().getSchemaName().equalsIgnoreCase(meta.getUserName() )?null:getDBObject().getSchemaName();
			String name = getDBObject().getObjectName();

			return meta.getProcedureColumns(cat, schema, name, "%");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return rset;
	}

}
