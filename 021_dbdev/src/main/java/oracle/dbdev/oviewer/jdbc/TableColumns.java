/*
 * Lists the columns of one table through JDBC DatabaseMetaData.getColumns, where the pattern "%"
 * matches every column name, and names the result columns that repeat the table's catalog, schema
 * and name.
 */
package oracle.dbdev.oviewer.jdbc;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import oracle.dbdev.oviewer.base.TableBasedViewer;

public class TableColumns extends TableBasedViewer {

	private ArrayList<String> _ret;

	@Override
	public String getDefaultExportName() {
		return "Columns";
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
		// Created lazily and reused.
		if (_ret==null) {
			_ret = new ArrayList<String>();
			
			_ret.add("TABLE_CAT");
			_ret.add("TABLE_SCHEM");
			_ret.add("TABLE_NAME");
		}
		return _ret;
	}

	@Override
	protected ResultSet getResultSet() {
		final ResultSet rset = null;
		try {
			DatabaseMetaData meta = getDBObject().getConnection().getMetaData( );
			String cat = getDBObject().getCatalog();
			// Null skips schema filtering when the owner is the connected user.
			String schema = getDBObject().getSchemaName().equalsIgnoreCase(meta.getUserName() )?null:getDBObject().getSchemaName();
			String name = getDBObject().getObjectName();

			return meta.getColumns(cat, schema, name, "%");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Reached only when a metadata call threw SQLException; the caller then gets null.
		return rset;
	}

}
