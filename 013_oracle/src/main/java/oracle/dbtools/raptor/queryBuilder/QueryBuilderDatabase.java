/*
 * Adapts an IDE Database to the JDBCDatabase type that the query builder uses. Its name and
 * display name are the connection name, and the connection and connection name are read from the
 * wrapped database on each call.
 */
package oracle.dbtools.raptor.queryBuilder;

import java.sql.Connection;
import java.util.Locale;

import oracle.bali.dbUI.util.jdbc.JDBCDatabase;
import oracle.javatools.db.Database;

public class QueryBuilderDatabase extends JDBCDatabase {

	private String _name;
	private Database _db;

	public QueryBuilderDatabase(Database db) {
		super(db.getConnection());
		_name = db.getConnectionName();
		_db = db;
	}

	@Override
	public String getName() {
		return _name;
	}

	public String getDisplayName(Locale locale) {
		return getName();
	}
	
	public String getConnectionName() {
		
		return _db.getConnectionName();
	}
	
	public Connection getConnection() {
		
		return _db.getConnection();
	}

}
