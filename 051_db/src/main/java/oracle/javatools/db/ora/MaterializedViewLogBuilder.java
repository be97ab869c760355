/*
 * Loads a materialized view log's definition from the Oracle data dictionary into a
 * MaterializedViewLog model object. createObject makes an empty object that carries the name,
 * schema and ID. fillInObject then runs two queries keyed on the log's schema and name: one reads
 * the log's options and the storage settings of its log table, the other reads the filter columns.
 * Both queries hold the shared connection's monitor while they run, and _parseBoolean turns
 * dictionary flag strings into Boolean values.
 */
package oracle.javatools.db.ora;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.QueryWrapper;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;

/**
 * Builds {@link MaterializedViewLog}s.
 */
class MaterializedViewLogBuilder extends OracleDBObjectBuilder
{
  MaterializedViewLogBuilder(BaseOracleDatabase db)
  {
    super(db,MaterializedViewLog.TYPE);
  }

  /**
   * The name given here is the master table's name, because MaterializedViewLog returns getName()
   * as its master.
   */
  @Override
  public SchemaObject createObject(String name, Schema schema, DBObjectID id)
  {
    MaterializedViewLog obj = new MaterializedViewLog(name, schema);
    obj.setID(id);
    return obj;
  }

  @Override
  protected void fillInObject(SchemaObject object) throws DBException
  {
    MaterializedViewLog log = (MaterializedViewLog) object;
    // Joins each log with the dictionary row of its log table, so the option flags and LOGGING,
    // CACHE, DEGREE and TABLESPACE_NAME come back in one row; the two placeholders take the log's
    // schema and the log itself.
    QueryWrapper wrap = newQueryWrapper(
        "SELECT L.MASTER, L.LOG_TABLE, L.ROWIDS, L.PRIMARY_KEY,"+
        "        L.OBJECT_ID, L.SEQUENCE, L.INCLUDE_NEW_VALUES,"+
        "        T.LOGGING, T.CACHE, T.DEGREE, T.TABLESPACE_NAME"+
        " FROM SYS.ALL_SNAPSHOT_LOGS L,"+
        "      SYS.ALL_TABLES T"+
        " WHERE T.TABLE_NAME = L.LOG_TABLE"+
        " AND T.OWNER = L.LOG_OWNER"+
        " AND       L.LOG_OWNER = ''{0}''"+
        " AND L.MASTER = ''{1}''", log.getSchema(), log);
    synchronized (getConnection()) {
      try {
        ResultSet rs = wrap.executeQuery();
        // Only the first row is read; if no row matches, the object keeps its current values and
        // no error is raised.
        if (rs.next()) {
          // The getters below must follow the SELECT order exactly: index runs from 1 (MASTER) to
          // 11 (TABLESPACE_NAME).
          int index = 1;
          log.setMaster(rs.getString(index++));
          log.setLogTable(rs.getString(index++));
          log.setRowidLogged(_parseBoolean(rs.getString(index++)));
          log.setPrimaryKeyLogged(_parseBoolean(rs.getString(index++)));
          log.setObjectIdLogged(_parseBoolean(rs.getString(index++)));
          log.setSequenceLogged(_parseBoolean(rs.getString(index++)));
          log.setNewValues(_parseBoolean(rs.getString(index++)));
          log.setLogging(_parseBoolean(rs.getString(index++)));
          log.setCache(_parseBoolean(rs.getString(index++)));
          log.setParallel(rs.getInt(index++));
          log.setTablespace(rs.getString(index++));
        }
      } catch (SQLException ex) {
        // Turns the SQL failure into a DBException; the finally block still closes the wrapper.
        wrap.throwDBException(ex);
      } finally {
        wrap.close();
      }
    }

    {
      // fill in columns.
      QueryWrapper colsWrap = newQueryWrapper(
        "SELECT TC.COLUMN_NAME " +

        "FROM   ALL_MVIEW_LOGS MVL ,      " +
               "ALL_TAB_COLS TC " +
        "WHERE  TC.OWNER = MVL.LOG_OWNER " +
        "AND    TC.TABLE_NAME = MVL.LOG_TABLE " +

        "AND EXISTS ( " +
        "SELECT 1             " +

        "FROM   ALL_TAB_COLS TC2              " +
        ",      ALL_TABLES T              " +
        "WHERE  T.OWNER = TC.OWNER              " +
        "AND    TC2.OWNER = TC.OWNER              " +
        "AND    TC2.TABLE_NAME = MVL.MASTER              " + // columns with table that has connection to
                                                            // materialized view log
        "AND    TC2.COLUMN_NAME = TC.COLUMN_NAME " + // columns that are in both tables
        ") " +
        "AND NOT EXISTS ( " +
        "SELECT 1                  " +

        "FROM   ALL_CONS_COLUMNS CC                  " +
        ",      ALL_CONSTRAINTS C                 " +
        "WHERE  C.CONSTRAINT_NAME = CC.CONSTRAINT_NAME                  " +
        "AND    C.CONSTRAINT_TYPE = ''P''                  " +
        "AND    C.OWNER = TC.OWNER                  " +
        "AND    CC.OWNER = TC.OWNER                  " +
        "AND    C.TABLE_NAME = MVL.MASTER                  " +
        "AND    CC.COLUMN_NAME = TC.COLUMN_NAME" + // columns are primary key in master
        ") " +
        "AND    MVL.LOG_OWNER = ''{0}'' " +
        "AND MVL.MASTER = ''{1}'' " +

        "ORDER BY TC.COLUMN_ID",
        log.getSchema(), log);
      synchronized (getConnection()) {
        try {
          ResultSet rs = colsWrap.executeQuery();
          ArrayList columns = new ArrayList();
          while (rs.next()) {
            columns.add(rs.getString(1));
          }
          // setColumns drops null entries and turns the column filter on only when at least one
          // name remains, so an empty result clears the list and disables filtering.
          log.setColumns((String[])columns.toArray(new String[columns.size()]));
        } catch (SQLException sqe){
          colsWrap.throwDBException(sqe);
        } finally {
          colsWrap.close();
        }
      }
    }
  }

  /**
   * Treats the trimmed string as true only when it is exactly "Y" or "YES", so " YES " gives TRUE
   * and "N", "NO" or "y" give FALSE; the argument must be non-null because trim is called on it.
   */
  private static Boolean _parseBoolean(String s)
  {
    boolean b = "Y".equals(s.trim()) || "YES".equals(s.trim());
    return b ? Boolean.TRUE : Boolean.FALSE;
  }
}
