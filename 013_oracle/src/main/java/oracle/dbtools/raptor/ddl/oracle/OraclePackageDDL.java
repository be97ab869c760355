/*
 * Builds the DDL text of a package specification from a SQL query, loaded from a bundled XML
 * resource, bound to the object's owner and name. The first column of every row is appended in
 * order. If there is no result set or a SQLException occurs, text from the Oracle DDL generator is
 * used instead, behind a SQL comment line. getQueries runs at the start of each getter and stores
 * the SQL in a field that the rest of the call then reads. The script getter also writes a dashed
 * banner naming the package.
 */
package oracle.dbtools.raptor.ddl.oracle;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryXMLSupport;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.javatools.db.Database;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.ora.OracleDDLGenerator;

public class OraclePackageDDL extends OracleObjectDDL
{
  /**
   * Holds the SQL of the package_ddl query. It is reloaded by getQueries on every getter call
   * before being executed.
   */
  private String package_ddl;

  /**
   * Line separator of the running platform, used after each banner line and after the fallback
   * notice.
   */
  private String _EOL = System.getProperty("line.separator");

  /**
   * Reads the package-specification XML resource, selects the query named package_ddl for this
   * connection and stores its SQL string.
   */
  private void getQueries(Connection conn)
  {
    QueryXMLSupport xml = QueryXMLSupport.getQueryXMLSupport("/oracle/dbtools/raptor/ddl/oracle/PackageSql.xml");
    Query q = xml.getQuery("package_ddl", conn);
    this.package_ddl = q.getSql();
  }

  /**
   * Returns the package DDL, or an empty string when no rows come back or the fallback produces
   * nothing.
   */
  public String doGetDDL(DBObject dbObject) {
    getQueries(dbObject.getConnection());

    StringBuilder sb = new StringBuilder();
    HashMap<String, String> binds = new HashMap<String, String>(); ResultSet rset = null;

    binds.clear();
    // The schema name and object name become the OWNER and NAME bind values of the query.
    binds.put("OWNER", dbObject.getSchemaName());
    binds.put("NAME", dbObject.getObjectName());

    try {
      rset = DBUtil.getInstance().executeQuery(dbObject.getConnection(), this.package_ddl, binds);
      if (rset != null)
      {
        // Each row's first column is appended as is, with no separator. Three rows "A", "B", "C"
        // yield "ABC".
        while (rset.next()) {
          sb.append(rset.getString(1));
        }
      } else {
        // When executeQuery gives no result set, the generator from the object's Database is used.
        // A null Database leaves the builder empty.
        Database database = dbObject.getDatabase();
        if (database != null) {
          OracleDDLGenerator generator = new OracleDDLGenerator(database);
          Ddl d = generator.getCreateDDL(dbObject.getSchemaObject(), false, false);

          // An empty generator result adds nothing, not even the notice line, so the caller gets
          // an empty string.
          if (d.getDdl().length() > 0)
          {
            sb.append("-- Unable to Render DDL with DBMS_METADATA using internal generator." + _EOL);
            sb.append(d.getDdl());
          }
        }
      }
    } catch (SQLException e) {
      // Any rows already read are discarded before the generator output is written, so the two
      // sources never mix.
      sb = new StringBuilder();
      Database database = dbObject.getDatabase();
      if (database != null) {
        OracleDDLGenerator generator = new OracleDDLGenerator(database);
        Ddl d = generator.getCreateDDL(dbObject.getSchemaObject(), false, false);

        if (d.getDdl().length() > 0)
        {
          sb.append("-- Unable to Render DDL with DBMS_METADATA using internal generator." + _EOL);
          sb.append(d.getDdl());
        }
      }
    } finally {
      try {
        // Closes the statement, then the result set. If that throws, including when rset was never
        // assigned, a lone close of the set is tried and its error is swallowed.
        rset.getStatement().close();
        rset.close();
      } catch (Exception ex) {
        try {
          rset.close();
        }
        catch (Exception exception)
        {
        }
      }
    }
    return sb.toString();
  }

  public void doWriteDDL(DBObject dbObject)
  {
  }

  /**
   * Works like doGetDDL but puts a three-line banner naming the package before the DDL.
   */
  public String doGetDDLScript(DBObject dbObject)
  {
    getQueries(dbObject.getConnection());

    StringBuilder sb = new StringBuilder();
    HashMap<String, String> binds = new HashMap<String, String>(); ResultSet rset = null;

    binds.clear();
    binds.put("OWNER", dbObject.getSchemaName());
    binds.put("NAME", dbObject.getObjectName());

    // The banner opens with a line separator to set it apart from preceding text. Object PAY_PKG
    // yields a dashed line, "--  DDL for Package PAY_PKG" and a dashed line.
    sb.append(this._EOL + "--------------------------------------------------------" + this._EOL);
    sb.append("--  DDL for Package " + dbObject.getObjectName() + this._EOL);
    sb.append("--------------------------------------------------------" + this._EOL);
    try
    {
      rset = DBUtil.getInstance().executeQuery(dbObject.getConnection(), this.package_ddl, binds);
      if (rset != null)
      {
        while (rset.next()) {
          sb.append(rset.getString(1));
        }
      } else {
        Database database = dbObject.getDatabase();
        if (database != null) {
          OracleDDLGenerator generator = new OracleDDLGenerator(database);
          Ddl d = generator.getCreateDDL(dbObject.getSchemaObject(), false, false);

          if (d.getDdl().length() > 0)
          {
            sb.append("-- Unable to Render DDL with DBMS_METADATA using internal generator." + this._EOL);
            sb.append(d.getDdl());
          }
        }
      }
    } catch (SQLException e) {
      // Replacing the builder drops the banner too, so a query failure returns bare generator
      // output or an empty string.
      sb = new StringBuilder();
      Database database = dbObject.getDatabase();
      if (database != null) {
        OracleDDLGenerator generator = new OracleDDLGenerator(database);
        Ddl d = generator.getCreateDDL(dbObject.getSchemaObject(), false, false);

        if (d.getDdl().length() > 0)
        {
          sb.append("-- Unable to Render DDL with DBMS_METADATA using internal generator." + this._EOL);
          sb.append(d.getDdl());
        }
      }
    } finally {
      try {
        rset.getStatement().close();
        rset.close();
      } catch (Exception ex) {
        try {
          rset.close();
        }
        catch (Exception exception)
        {
        }
      }
    }
    return sb.toString();
  }

  public void doWriteDDLScript(DBObject dbObject)
  {
  }
}
