/*
 * Scripts a table's rows as insert statements. A banner is written to the DDLGenerator writer,
 * then an InsertFormatter runs a select over the table, narrowed by the optional filter, and
 * prints its output to that same writer. The returned string holds only the closing banner.
 * getSchemaObjects lists objects with the list_objects query, and the write methods do nothing.
 */
package oracle.dbtools.raptor.ddl.oracle;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.ddl.DDLGenerator;
import oracle.dbtools.raptor.format.InsertFormatter;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryXMLSupport;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;

public class OracleDataDDL extends OracleObjectDDL {

	/**
	 * One formatter per instance, reused across calls; doGetDDL resets its table name, SQL and
	 * writer each time.
	 */
	InsertFormatter datawriter = new InsertFormatter();

	private static String LIST_OBJECTS ;

	// Load the queries from the XML definitions
	private void getQueries(Connection conn) {

		QueryXMLSupport xml = QueryXMLSupport.getQueryXMLSupport("/oracle/dbtools/raptor/ddl/oracle/ObjectSql.xml");

		// QUERY
		Query q = xml.getQuery("list_objects",conn);
		LIST_OBJECTS = q.getSql();
	}


	private String _EOL = System.getProperty("line.separator");

	@Override
	public String doGetDDL(DBObject dbobject) {

		DDLGenerator gen = DDLGenerator.getInstance();
		StringBuilder sb = new StringBuilder();


		OutputStreamWriter _dataOut = gen.getWriter();
		datawriter.setTableName(dbobject.getObjectName());
		// The 1=1 predicate lets the filter be joined with a plain " and "; the filter text is
		// appended unchanged.
		String Sql = "select * from "+ quoteIdentifier(dbobject.getSchemaName()) +"."+ quoteIdentifier(dbobject.getObjectName())+ " where 1=1 "; // look up filter
		String fString = null;
		if(this.getFilter()!=null){
			Sql+= " and " + this.getFilter();
			fString = "--   FILTER = "+this.getFilter()+_EOL;
		} else {
			fString = "--   FILTER = none used"+_EOL;
		}

		datawriter.setSql(dbobject.getConnectionName(),Sql);
		datawriter.setOutWriter(_dataOut);
		// An IOException while writing the header is ignored, and the rows are still printed.
		try {
			gen.getWriter().write(_EOL + "---------------------------------------------------"+ _EOL);
			gen.getWriter().write("--   DATA FOR TABLE "+dbobject.getObjectName() + _EOL);
			gen.getWriter().write(fString);
			gen.getWriter().write("---------------------------------------------------"+ _EOL);
		} catch (IOException e) {
		}

		// Rows go to the writer and not to sb, so they are not part of the returned string.
		datawriter.print();


		sb.append(_EOL + "---------------------------------------------------"+ _EOL);
		sb.append("--   END DATA FOR TABLE "+dbobject.getObjectName() + _EOL);
		sb.append("---------------------------------------------------"+ _EOL);

		return sb.toString();
	}

	/**
	 * Wraps the name in double quotes and doubles any inner quote, which keeps its exact case:
	 * SCOTT becomes "SCOTT" and a"b becomes "a""b".
	 */
	private static String quoteIdentifier(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	@Override
	public void doWriteDDL(DBObject dbobject) {

	}

	@Override
	public String doGetDDLScript(DBObject dbobject) {
		// The script form returns the same output as doGetDDL.
		return this.doGetDDL(dbobject);
	}

	@Override
	public void doWriteDDLScript(DBObject dbobject) {

	}

	
	@Override
	public ArrayList<DBObject> getSchemaObjects(Connection conn, String schema, String type) {

		getQueries(conn);
		ArrayList<DBObject> objects = new ArrayList<DBObject>();
		HashMap<String,String> binds = new HashMap<String,String>();
		URL url = null;

		ResultSet rset = null;

		// bind values
		binds.put("OWNER",schema);
		// TYPE is always bound to TABLE; the type argument only shapes the folder URL built for
		// each row's first column.
		binds.put("TYPE","TABLE");


		DBUtil dbUtil = DBUtil.getInstance();
		rset = dbUtil.executeQuery(conn,LIST_OBJECTS,binds);
		String dbName = Connections.getInstance().getConnectioName(conn);
		try {

			while (rset.next()) {

				URL folderURL = DBURLFormatHelper.getURL("sqldev.nav", dbName, null, schema, type);
				url = DBURLFormatHelper.getURL(folderURL,rset.getString(1));

				objects.add(new DBObject(url));

			}
		} catch (Exception e) {
			// Any failure, including a null result set, is printed, and the objects added so far
			// are returned.
			e.printStackTrace();
		} finally {
			try {
				rset.getStatement().close();
				rset.close();
			} catch (Exception e) {
				try {
					rset.close();
				} catch (Exception ex) {
				}
			}
			
		}

		return objects;
	}

}
