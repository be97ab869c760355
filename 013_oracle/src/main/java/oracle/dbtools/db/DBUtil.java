package oracle.dbtools.db;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.dbtools.raptor.DBDevExtensionResource;
import oracle.dbtools.raptor.query.Bind;
import oracle.dbtools.raptor.query.Parser;
import oracle.dbtools.raptor.scriptrunner.utils.ScriptUtils;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.util.Debug;
import oracle.ide.log.LogManager;
import oracle.javatools.util.Version;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdeveloper.cm.CMException;
import oracle.sql.CLOB;

/**
 * DBUtil serves as a utility class to simplify executing sql queries, query
 * parameter preparation, getting return values from sql queries, query results
 * processing, etc.
 */
public class DBUtil {

  // Marker value for binding SQL NULL to a variable
  public static final Object NULL_VALUE = new Object();

  private static Connections conns = Connections.getInstance();

  private static DBUtil _dbUtilInstance;
  private static final String MODULE = "begin dbms_application_info.set_module(?,?); end;";
  private static final String ACTION = "begin dbms_application_info.set_action(?); end;";
  private static final String ERR_SQL =
    " declare  l_theCursor     integer default dbms_sql.open_cursor;  l_status        integer default -1 ;  insqlsix        VARCHAR2(6);  begin    insqlsix:=upper(substr(ltrim(?),1,6));   if ((insqlsix  in ( 'CREATE' ,'INSERT', 'UPDATE', 'DELETE', 'SELECT') )     OR(substr(insqlsix,1,5)='MERGE')      OR(substr(insqlsix,1,4)='WITH') OR (substr(insqlsix,1,1)='(')) then      begin      l_status := -2;      dbms_sql.parse(  l_theCursor, ?, dbms_sql.native );      exception           when others then             l_status := dbms_sql.last_error_position;      end;      dbms_sql.close_cursor( l_theCursor );    end if;     ? := l_status;   end;";

  private static final String PRDNAME =
    DBDevExtensionResource
      .getBundle("oracle.dbtools.raptor.DBDevExtensionResource")
      .getString("EXTENSION_NAME");

  private List _internalBinds = new ArrayList();
  private static int _currentErrorNum;
  private static String _currentErrorString;
  private static boolean _raiseError;
  private static final HashMap<Connection, Version> VERSION_CACHE =
    new HashMap<Connection, Version>();

  private static Logger logger = Logger.getLogger(DBUtil.class.getName());


  public DBUtil() {
  }


  /**
   * @return DBUtil singleton instance
   */
  public static synchronized DBUtil getInstance() {
    if (_dbUtilInstance == null) {
      _dbUtilInstance = new DBUtil();
    }

    _dbUtilInstance.setRaiseError(true);
    return _dbUtilInstance;
  }

  /**
   * Set DB action label for a connection.
   * 
   * @param conn - connection used for running the query
   * @param action - a label for the query
   */
  public synchronized void setDBAction(String conn, String action) {
    _internalBinds.clear();
    _internalBinds.add((action == null ? "" : action));
    execute(conn, ACTION, _internalBinds);
  }


  /**
   * Set DB module label for a connection.
   * 
   * @param conn - connection used for running the query
   * @param action - a label for the query
   */
  public synchronized void setDBModuleAction(String conn, String action) {

    _internalBinds.clear();
    _internalBinds.add(PRDNAME);
    _internalBinds.add((action == null ? "" : action));
    execute(conn, MODULE, _internalBinds);

  }


  /**
   * Return a string from execute query using named binds
   * 
   * @param conn connection needed to execute the query
   * @param query query string to execute
   * @param binds named binds needed to execute the query
   * @return a string returned from running the query
   */
  public String executeReturnOneCol(String conn, String query, Map binds) {
    if (Connections.getInstance().isOracle(conn)) {
      return executeOracleReturnOneCol(conn, query, binds);
    }
    return executeNonOracleReturnOneCol(conn, query, binds);
  }

  
  private String executeNonOracleReturnOneCol(String conn, String query, Map binds) {
    String ret = null;
    List<Bind> parserdBinds = Parser.getInstance().getBinds(query, true);
    
    List<Object> bindList = new ArrayList<>();

    ResultSet rset = null;
    
    String sql = query;
    
    for(Bind b:parserdBinds){
      bindList.add(binds.get(b.getName()));
      sql = sql.replaceFirst(":" + b.getName(), "?");
    }
    sql.replaceAll("\n", " ");
    PreparedStatement stmt = null;
    try {
      stmt = Connections.getInstance().getConnection(conn).prepareStatement(sql);
      logger.info("Prepared:" + sql);
      bind(stmt, bindList);
      rset = stmt.executeQuery();
      if (rset.next())
        ret = rset.getString(1);
    } catch (Exception e) {
      if (_raiseError)
        ExceptionHandler.handleException(e);
      else
        logger.severe(e.getMessage());
    } finally {
      try {
        if (rset != null)
          rset.close();
      } catch (SQLException e) {
    }
      try {
        if (stmt != null)
          stmt.close();
      } catch (SQLException e) {
    }
    }
    return ret;

  }
  
  /**
   * Return a string from execute query using named binds
   * 
   * @param conn
   * @param query
   * @param binds
   * @return a string returned from running the query
   */
  public String executeOracleReturnOneCol(String conn, String query, Map binds) {
    String ret = null;

    PreparedStatement statement = null;
    ResultSet rset = null;
    try {
      Connection connection = conns.getConnection(conn);
      statement = connection.prepareCall(query);
      logger.info("Prepared:" + query);
      bind(query, statement, binds);
      rset = statement.executeQuery();
      if (rset.next())
        ret = rset.getString(1);
    } catch (Exception e) {
      if (_raiseError)
        ExceptionHandler.handleException(e);
      else
        logger.severe(e.getMessage());
    } finally {
      try {
        rset.close();
      } catch (Exception e) {
    }
      try {
        statement.close();
      } catch (Exception e) {
    }
    }
    return ret;
  }
  
  /**
   * Execute a script stored in an input stream
   * 
   * @param in
   * @param connName
   * @return
   */
  public String executeScript(InputStream in, String connName) {
    return ScriptUtils.runAsScript(in, connName);
  }


  /**
   * Return a string from execute query using unnamed binds.
   * 
   * @param conn connection needed to execute the query
   * @param query query string to execute
   * @param binds unnamed binds needed to execute the query
   * @return a string returned from running the query
   */
  public String executeReturnOneCol(String conn, String query, List binds) {
    String result = null;
    try {
      result =
          executeReturnOneCol(conns.getConnection(conn), query, binds);
    } catch (Exception e) {
      if (_raiseError)
        ExceptionHandler.handleException(e);
      else
        logger.severe(e.getMessage());
    }
    return result;
  }


  /**
   * 
   * @param connection
   * @param query
   * @param binds
   * @return a string returned from running the query
   */
  public String executeReturnOneCol(Connection connection, String query, List binds) {
    String ret = null;
    PreparedStatement statement = null;
    ResultSet rset = null;
    try {
      statement = connection.prepareCall(query);
      logger.info("Prepared:" + query);
      bind(statement, binds);
      rset = statement.executeQuery();
      if (rset.next())
        ret = rset.getString(1);
    } catch (Exception e) {
      if (_raiseError)
        ExceptionHandler.handleException(e);
      else
        logger.severe(e.getMessage());
    } finally {
    try {
        rset.close();
      } catch (Exception e) {
    }
    try {
        statement.close();
      } catch (Exception e) {
    }
    }

    return ret;
  }


  /**
   * Updates the database using the input query and unnamed binds.
   * 
   * @param query
   * @param binds unnamed binds
   * @return the number of records affected
   */
  public int executeUpdate(String conn, String query, List binds) {
    int ret = 0;
    PreparedStatement statement = null;
    try {
      Connection connection = conns.getConnection(conn);
      statement = connection.prepareCall(query);
      logger.info("Prepared:" + query);
      if (binds != null)
        bind(statement, binds);

      ret = statement.executeUpdate();
    } catch (Exception e) {
      if (_raiseError)
        ExceptionHandler.handleException(e);
      else
        logger.severe(e.getMessage());
    } finally {
      try {
        statement.close();
      } catch (Exception e) {
    }
    }
    return ret;
  }


  /**
   * Updates the database using the input query and named binds.
   * 
   * @param query
   * @param binds named binds
   * @return the number of records affected
   */
  public int executeUpdate(String conn, String query, Map binds) {
    int ret = 0;
    PreparedStatement statement = null;
    try {
      Connection connection = conns.getConnection(conn);
      statement = connection.prepareCall(query);
      logger.info("Prepared:" + query);
      bind(query, statement, binds);
      ret = statement.executeUpdate();
    } catch (Exception e) {
      if (_raiseError)
        ExceptionHandler.handleException(e);
      else
        _currentErrorString = e.getMessage();
      logger.severe(e.getMessage());

    } finally {
  try {
        statement.close();
      } catch (Exception e) {
    }
    }
    return ret;
  }


  /**
   * Execute an update statement using unnamed binds
   * 
   * @param query
   * @param binds unnamed binds
   * @return true if query is executed without error, false otherwise
   */
  public boolean execute(String conn, String query, List binds) {
    boolean ret = false;
    PreparedStatement statement = null;
    try {
      Connection connection = conns.getConnection(conn);
      statement = connection.prepareCall(query);
      logger.info("Prepared:" + query);
      if (binds != null)
        bind(statement, binds);
      ret = statement.execute();
      ret = true;
    } catch (Exception e) {
      if (_raiseError)
        ExceptionHandler.handleException(e);
      else
        logger.severe(e.getMessage());
    } finally {
      try {
        statement.close();
      } catch (Exception e) {
    }
    }
    return ret;
  }
  
  /**
   * Prepare sql
   */
  public PreparedStatement prepareExecute(String connectionName, String sql, Map<String,Object> binds){
    boolean ret = true;
    PreparedStatement statement = null;
    
    try {
      
      Connection connection = conns.getConnection(connectionName);
      statement =
              connection.prepareCall(sql);
      logger.info("Prepared:" + sql);
      if(binds != null){
        bind(sql, statement, binds);
      }
     
    }
    catch(Exception e){
      ret = false;
      if(statement != null){
        try {
          statement.close();
        } catch (SQLException e1) {
        }
      }
      if (_raiseError)
        ExceptionHandler.handleException(e);
      else
        logger.severe(e.getMessage());
      
    }
    return statement;
  }

  /**
   * Execute an update statement using named binds
   * 
   * @param query
   * @param binds named binds
   * @return true if query is executed without error, false otherwise
   */
  public boolean execute(String connectionName, String sql, Map binds) {
    boolean ret = true;
    PreparedStatement statement = prepareExecute(connectionName, sql, binds);
    logger.info("Prepared:" + sql);
    try {
          ret = statement.execute();
          ret = true;
    }
    catch(Exception e)
    {
        ret = false;
      if (_raiseError)
        ExceptionHandler.handleException(e);
      else
        logger.severe(e.getMessage());
    }
    finally {
      try {
        statement.close();
      } catch (Exception e) {
      }
    }
    return ret;
  }


  /**
   * Get a ResultSet object as a result of running query
   * 
   * @param conn
   * @param query
   * @param binds named binds
   * @return ResultSet object
   */
  public ResultSet executeQuery(String conn, String query, Map binds) {
    ResultSet rset = null;
    try {
      Connection connection = conns.getConnection(conn);
      rset = executeQuery(connection, query, binds);
    } catch (Exception e) {
      try {
        if (rset != null && rset.getStatement() != null) rset.getStatement().close();
      } catch (SQLException e1) {
    }
      try {
        if (rset != null) rset.close();
      } catch (SQLException e1) {
    }
      if (_raiseError)
        ExceptionHandler.handleException(e);
      else
        logger.severe(e.getMessage());
    }
    return rset;
  }
  
  public ResultSet executeOracleQuery(Connection conn, String query, Map binds) {
    ResultSet rset = null;
    checkConnectionInUse(conn);
    PreparedStatement statement = null;
    try {
      statement = conn.prepareCall(query);
      logger.info("Prepared:" + query);
      if (binds != null)
        bind(query, statement, binds);
      rset = statement.executeQuery();
    } catch (Exception e) {
      try {
        if (statement != null) statement.close();
        if (rset != null && rset.getStatement() != null) rset.getStatement().close();
      } catch (SQLException e1) {
    }
      try {
        if (rset != null) rset.close();
      } catch (SQLException e1) {
    }
      if (_raiseError)
        ExceptionHandler.handleException(e);
      else
        logger.severe(e.getMessage());
    }
    return rset;
  }

  /**
   * Get a ResultSet object as a result of running query
   * 
   * @param conn
   * @param query
   * @param binds named binds
   * @return ResultSet object
   */
  public ResultSet executeQuery(Connection conn, String query, Map binds){
    if(conn instanceof OracleConnection){
      return executeOracleQuery(conn, query, binds);
    }
    return executeNonOracleQuery(conn, query, binds);
  }

  private ResultSet executeNonOracleQueryUsingMessageFormat(Connection conn, String query, Map binds) {
    int index = 0;
    
    List<Bind> parserdBinds = Parser.getInstance().getBinds(query, true);
    
    List<Object> bindList = new ArrayList<>();
    
    List<Object> valueList = new ArrayList<>();
    
    ResultSet rset = null;

    String sql = query;
    
    // A quoted placeholder (''{:NAME}'') is a value: it becomes a ? bound to it. Any other
    // names an object, which can't be a parameter: MessageFormat puts it into the text.
    for(Bind b:parserdBinds){
      String quoted = "''{:" + b.getName() + "}''";
      int at = sql.indexOf("{:" + b.getName() + "}");
      if (at >= 2 && sql.startsWith(quoted, at - 2)) {
        valueList.add(binds.get(b.getName()));
        sql = sql.substring(0, at - 2) + "?" + sql.substring(at - 2 + quoted.length());
        continue;
      }
      bindList.add(binds.get(b.getName()));
      sql = sql.replaceFirst(":" + b.getName(), Integer.toString(index++));
    }
    
    String formatSql = MessageFormat.format(sql, bindList.toArray());

    PreparedStatement stmt = null;
    try {
      stmt = conn.prepareStatement(formatSql);
      logger.info("Prepared:" + formatSql);
      bind(stmt, valueList);
      rset = stmt.executeQuery();
    } catch (Exception e) {
      try {
        if (stmt != null) stmt.close();
        if (rset != null && rset.getStatement() != null) rset.getStatement().close();
      } catch (SQLException e1) {
    }
      try {
        if (rset != null) rset.close();
      } catch (SQLException e1) {
    }
      if (_raiseError)
        ExceptionHandler.handleException(e);
      else
        logger.severe(e.getMessage());
    }
    return rset;
  }

  
  private ResultSet executeNonOracleQuery(Connection conn, String query, Map binds) {
    if (query.contains("{:")) {
      return executeNonOracleQueryUsingMessageFormat(conn, query, binds);
    }
    List<Bind> parserdBinds = Parser.getInstance().getBinds(query, true);
    
    List<Object> bindList = new ArrayList<>();
    
    ResultSet rset = null;

    String sql = query;
    
    for(Bind b:parserdBinds){
      bindList.add(binds.get(b.getName()));
      sql = sql.replaceFirst(":" + b.getName(), "?");
    }
    
    PreparedStatement stmt = null;
    try {
      stmt = conn.prepareStatement(sql);
      logger.info("Prepared:" + sql);
      if(Connections.getInstance().isTimesTen(conn)){
        conn.commit();
      }
      bind(stmt, bindList);
      rset = stmt.executeQuery();
    } catch (Exception e) {
      try {
        if (stmt != null) stmt.close();
        if (rset != null && rset.getStatement() != null) rset.getStatement().close();
      } catch (SQLException e1) {
    }
      try {
        if (rset != null) rset.close();
      } catch (SQLException e1) {
    }
      if (_raiseError)
        ExceptionHandler.handleException(e);
      else
        logger.severe(e.getMessage());
    }
    return rset;
  }

  /**
   * Get binds
   * 
   * @param query
   * @param dbObject
   * @return a Map object that stores key value pairs where key is bind name
   *         such as OBJECT_NAME, and value is actual value such as "emp".
   */
  public Map getObjectBinds(String query, DBObject dbObject) {
    Map<String, Object> binds = new HashMap<>();
    if (query.indexOf(":OBJECT_NAME") > 0)
      binds.put("OBJECT_NAME", dbObject.getObjectName());
    if (query.indexOf(":OBJECT_OWNER") > 0)
      binds.put("OBJECT_OWNER", dbObject.getSchemaName());
    if (query.indexOf(":OBJECT_ID") > 0)
      binds.put("OBJECT_ID", dbObject.getObjectId());
    if (query.indexOf(":OBJECT_TYPE") > 0)
      binds.put("OBJECT_TYPE", dbObject.getObjectType());
    return binds;
  }


  /**
   * Get a ResultSet object as a result of running a query. The dbObject in this
   * case is used to populate the binds in the query.
   * 
   * @param conn
   * @param query
   * @param dbObject
   * @return
   */
  public ResultSet executeQuery(String conn, String query, DBObject dbObject) {
    return executeQuery(conn, query, getObjectBinds(query, dbObject));
  }


  /**
   * Get a ResultSet object as a result of running a query. The method takes
   * unnamed binds.
   * 
   * @param conn
   * @param query
   * @param binds
   * @return
   */
  public ResultSet executeQuery(String conn, String query, List binds) {
    try {
      return executeQuery(conns.getConnection(conn), query, binds);
    } catch (CMException e) {
      if (_raiseError)
        ExceptionHandler.handleException(e);
      else
        logger.severe(e.getMessage());
      return null;
    }
  }


  /**
   * Execute a query using JDBC connection and (optional) unnamed parameters
   * 
   * @param conn
   * @param query
   * @param binds
   * @return
   */
  public ResultSet executeQuery(Connection conn, String query, List binds) {
    ResultSet rset = null;
    PreparedStatement statement = null;
    try {
      statement = conn.prepareCall(query);
      logger.info("Prepared:" + query);
      if (binds != null) {
        bind(statement, binds);
      }
      rset = statement.executeQuery();
    } catch (Exception e) {
      try {
        if (statement != null) statement.close();
        if (rset != null && rset.getStatement() != null) rset.getStatement().close();
      } catch (SQLException e1) {
    }
      try {
        if (rset != null) rset.close();
      } catch (SQLException e1) {
      }
      if (_raiseError)
        ExceptionHandler.handleException(e);
      else
        logger.severe(e.getMessage());
    }
    return rset;
  }


  /**
   * 
   * Turn result of a query to array of HashMap. Each HashMap represents a row
   * where the key is the column name, and value is data or value of the column
   * of a row.
   * 
   * @param conn
   * @param sql
   * @param binds
   * @return an ArrayList of HashMaps so that users can simply iterate thru the
   *         list to get column value by its name
   * @throws Exception if the connection cannot be obtained
   */
  public List<Map> executeReturnArrayList(String conn, String sql, Map binds)
    throws Exception {
    return executeReturnArrayList(conns.getConnection(conn), sql, binds);
  }
  
  /**
   * 
   * Turn result of a query to array of HashMap. Each HashMap represents a row
   * where the key is the column name, and value is data or value of the column
   * of a row.
   * 
   * @param conn
   * @param sql
   * @param binds
   * @return an ArrayList of HashMaps so that users can simply iterate thru the
   *         list to get column value by its name
   */
  public List<Map> executeReturnArrayList(Connection conn, String sql, Map binds){
    List<Map> ret = new ArrayList<Map>();
    ResultSet rs = executeQuery(conn, sql, binds);
    try {
      Map row = null;
      while (rs != null && rs.next()) {
        row = new HashMap();
        for (int i = 0; i < rs.getMetaData().getColumnCount(); i++) {
          row.put(rs.getMetaData().getColumnName(i + 1), rs.getObject(i + 1));
        }
        ret.add(row);
      }
    } catch (SQLException e) {
      if (_raiseError)
        ExceptionHandler.handleException(e);
      else
        logger.severe(e.getMessage());

    } finally {
  try {
        rs.getStatement().close();
        rs.close();
      } catch (Exception e) {
    }
    }
    return ret;
  }


  /**
   * 
   * Turn result of a query to a HashMap where each column of each row is
   * represented by the HashMap key. This might show incorrect result if there
   * are two columns whose names are in the format of <Integer>.<colname>. For
   * example, column 1.name will always map to column 2.name in a HashMap key
   * for any query.
   * 
   * @param conn
   * @param sql
   * @param binds
   * @return a HashMap<int.columnname, columndata> where <code>int</code> is the
   *         value in a loop starting from 0 up until the number of rows in the
   *         ResultSet.
   */
  public Map<String, Object> executeReturnHashMap(String conn, String sql, Map binds) {
    Map<String, Object> ret = new HashMap<String, Object>();
    ResultSet rs = executeQuery(conn, sql, binds);
    try {
      int x = 0;

      while (rs != null && rs.next()) {
        for (int i = 0; i < rs.getMetaData().getColumnCount(); i++) {
          ret.put(x + "." + rs.getMetaData().getColumnName(i + 1),
                  rs.getObject(i + 1));
        }
        x++;
      }
    } catch (SQLException e) {
      if (_raiseError)
        ExceptionHandler.handleException(e);
      else
        logger.severe(e.getMessage());

    } finally {
try {
        rs.getStatement().close();
        rs.close();
      } catch (Exception e) {
    }
    }
    return ret;
  }


  /**
   * Bind data to a prepared statement using named variables
   * 
   * @param stmt
   * @param map
   * @throws SQLException
   */
  public void bind(PreparedStatement stmt, Map map) throws SQLException {
    OraclePreparedStatement ostmt = null;
    if (stmt instanceof OraclePreparedStatement) {
      ostmt = (OraclePreparedStatement)stmt;
      String bindName = null;
      Object bindValue = null;
      Iterator iter = map.keySet().iterator();
      while (iter.hasNext()) {
        bindName = (String)iter.next();
        bindValue = map.get(bindName);
        logger.info("Bind:" + bindName + ":" + bindValue);
        Debug.debug(bindName);
        if (bindValue == NULL_VALUE) {
          try {
            ostmt.setNullAtName(bindName, Types.VARCHAR);
            continue;
          } catch (Exception e) {
            continue;
          }
        } else if (bindValue instanceof Boolean) {
          try {
            ostmt.setBooleanAtName(bindName, (Boolean)bindValue);
            continue;
          } catch (Exception e) {
            continue;
          }
        } else if ((bindValue instanceof String)) {
          try {
            ostmt.setStringAtName(bindName, (String)bindValue);
            continue;
          } catch (Exception e) {
            continue;
          }
        } else if (bindValue instanceof BigDecimal) {
          try {
            ostmt.setBigDecimalAtName(bindName, (BigDecimal)bindValue);
            continue;
          } catch (Exception e) {
            continue;
          }
        } else if (bindValue instanceof CLOB) {
          try {
            ostmt.setCLOBAtName(bindName, (CLOB)bindValue);
            continue;
          } catch (Exception e) {
            continue;
          }
        } 
        try{
          ostmt.setObjectAtName(bindName, bindValue);
        }
        catch(Exception e){
          
        }
      }
      return;
    } else {
      Iterator iter = map.values().iterator();
      List bindList = new ArrayList(16);
      while (iter.hasNext())
        bindList.add(iter.next());
      bind(stmt, bindList);
    }
  }


  /**
   * Bind string, integer, and date parameters by order. Meant for internal use
   * only, particularly if query bind values to be use are known and cannot be
   * specified by user in the query text.
   * 
   * @param stmt
   * @param binds a list containing binds
   * @throws SQLException
   */
  public void bind(PreparedStatement stmt, List binds) throws SQLException {
    Object bind = null;
    int bindIdx = 1;

    int n = binds.size();
    for (int i = 0; i < n; i++) {
      bind = binds.get(i);
      Debug.debug(bind);

      logger.info("Bind:" + i + ":" + bind);

        if (bind == NULL_VALUE || (bind instanceof String && ((String)bind).equals(""))) {
          stmt.setNull(bindIdx, Types.VARCHAR);
        } else if (bind instanceof String) {
          stmt.setString(bindIdx, (String)bind);
        } else if (bind instanceof BigDecimal) {
          stmt.setBigDecimal(bindIdx, (BigDecimal)bind);
        } else if (bind instanceof Date) {
          stmt.setDate(bindIdx, (Date)bind);
      } else if(bind instanceof Integer){
        stmt.setInt(bindIdx, (Integer)bind);
        }
        bindIdx++;
      }
    }

  /**
   * Get value of DBMS_OUTPUT
   * 
   * @param conn a connection so that statements can be executed against it
   * @return a string buffer containing set of lines
   */
  public String getDBMSOUTPUT(String conn) {
    String result = null;
    try {
      result = getDBMSOUTPUT(conns.getConnection(conn));
    } catch (Exception e) {
      if (_raiseError)
        ExceptionHandler.handleException(e);
      else
        logger.severe(e.getMessage());
    }
    return result;
  }

  private boolean largeBuffer(Connection Connin) {
    boolean retVal = false;
    int[] versionArray = getDbVersion(Connin).toIntArray();

    if (versionArray[0] > 10) {
      retVal = true;
    } else {
      if ((versionArray[0] == 10) &&
          (versionArray[1] >= 2)) {
        retVal = true;
    } else {
        retVal = false;
      }
    }

    return retVal;
  }

  /**
   * Get value of DBMS_OUTPUT
   * 
   * @param conn a connection so that statements can be executed against it
   * @return a string buffer containing set of lines
   */
  public String getDBMSOUTPUT(Connection conn) {
    StringBuilder sb = new StringBuilder();
    CallableStatement stmt = null;
    try {
      if (largeBuffer(conn)) {
        stmt =
            conn.prepareCall("declare     l_line varchar2(32767);     l_done number;     l_buffer varchar2(32767) := '';    l_lengthbuffer number := 0;    l_lengthline number := 0;  begin   loop     dbms_output.get_line( l_line, l_done );     if (l_buffer is null) then       l_lengthbuffer := 0;     else       l_lengthbuffer := length(l_buffer);     end if;     if (l_line is null) then       l_lengthline := 0;     else       l_lengthline := length(l_line);     end if;     exit when l_lengthbuffer + l_lengthline > :maxbytes OR l_lengthbuffer + l_lengthline > 32767 OR l_done = 1;     l_buffer := l_buffer || l_line || chr(10);   end loop;  :done := l_done;  :buffer := l_buffer;  :line := l_line; end;");
        stmt.registerOutParameter(2, Types.INTEGER);
        stmt.registerOutParameter(3, Types.VARCHAR);
        stmt.registerOutParameter(4, Types.VARCHAR);
      } else {
        stmt =
            conn.prepareCall("declare     l_line varchar2(255);     l_done number;     l_buffer long; begin   loop     exit when length(l_buffer)+255 > :maxbytes OR l_done = 1;     dbms_output.get_line( l_line, l_done );     l_buffer := l_buffer || l_line || chr(10);   end loop;  :done := l_done;  :buffer := l_buffer; end;");
      stmt.registerOutParameter(2, Types.INTEGER);
      stmt.registerOutParameter(3, Types.VARCHAR);
      }
      do {
      stmt.setInt(1, 1000);
        stmt.executeUpdate();
        if (largeBuffer(conn)) {
          String got = stmt.getString(3);
          if (got != null)
            sb.append(got);
	  got = stmt.getString(4);
          if (got != null)
            sb.append(got + "\n");
          else
            sb.append("\n");
        } else {
      sb.append(stmt.getString(3));
        }
      } while (stmt.getInt(2) != 1);
    } catch (SQLException e) {
      logger.severe("Could not get DBMS_OUTPUT" + e.getMessage());
    } finally {
      try {
        if (stmt != null)
          stmt.close();
      } catch (SQLException e) {
    }
    }
    return sb.toString();
  }

  /**
   * Utility method for displaying error message
   * 
   * @param e an exception error message to display
   */
  public void handleException(Exception e) {
    String err = e.getMessage();
    LogManager.getLogManager().getMsgPage().log(err);
  }


  /**
   * Utility method for closing a statement object
   * 
   * @param stmt statement to close
   */
  public void close(Statement stmt) {
    try {
      stmt.close();
    } catch (Exception e) {
      handleException(e);
    }
  }


  /**
   * Check the version of the database that the input connection is connecting
   * to.
   * 
   * @param conn - connection to be checked against the database version
   * @param maxver - maximum version level acceptable
   * @param minver - minimum version level acceptable
   * @return true if the database version if less than or equal to maxver and
   *         greater than or equal to minver, false otherwise
   */
  public static boolean checkVersion(String conn, Version maxver, Version minver){
    boolean result = false;
    try {
      result =
          checkVersion(Connections.getInstance().getConnection(conn), maxver,
                       minver);
    } catch (Exception e) {
      if (_raiseError)
        ExceptionHandler.handleException(e);
      else
        logger.severe(e.getMessage());
    }
    return result;
  }

  /**
   * Check the version of the database that the input connection is connecting
   * to.
   * 
   * @param dbObject - dbObject to contain connection to be checked
   * @param maxver - maximum version level acceptable
   * @param minver - minimum version level acceptable
   * @return true if the database version if less than or equal to maxver and
   *         greater than or equal to minver, false otherwise
   */
  public static boolean checkVersion(DBObject dbObject, Version maxver,
                                     Version minver) {
    return checkVersion(dbObject.getConnection(), maxver, minver);
  }

  /**
   * Returns the database version of the connection, cached per connection.
   */
  public static Version getDbVersion(Connection conn) {
     Version dbVersion;
    synchronized (VERSION_CACHE) {
      dbVersion = VERSION_CACHE.get(conn);
    }
    DatabaseMetaData dmd = null;
    String vString = "";

    if ((dbVersion == null)) {
      if ((conn == null) || (! Connections.getInstance().lock(conn))) {
        Pattern pattern = Pattern.compile(VERSION_PATTERN);
        Matcher matcher = pattern.matcher("10.0");
        String num = matcher.find() ? matcher.group() : null;
        dbVersion = new Version(num);
        return dbVersion;
      }
      try {
        dmd = conn.getMetaData();
        if (conn instanceof OracleConnection) {
          vString = dmd.getDatabaseProductVersion();
        } else {
          try {
            vString = (dmd.getDatabaseMajorVersion() + "." +
                       dmd.getDatabaseMinorVersion() + ".0");
          } catch (java.lang.UnsupportedOperationException upe) {
            try {
              vString = dmd.getDatabaseProductVersion();
            } catch (java.lang.UnsupportedOperationException upe2) {
              vString = "1.0.0";
            }
          }
        }

        Pattern pattern = Pattern.compile(VERSION_PATTERN);

        Matcher matcher = pattern.matcher(vString);

        String num = matcher.find() ? matcher.group() : null;

        dbVersion = new Version(num);

        synchronized (VERSION_CACHE) {
          VERSION_CACHE.put(conn, dbVersion);
        }
      } catch (SQLException e) {
        return dbVersion;
      }
      finally {
        Connections.getInstance().unlock(conn);
      }
    }
    return dbVersion;
  }

  /**
   * Check the version of the database that the input connection is connecting
   * to.
   * 
   * @param conn - connection to be checked against the database version
   * @param maxver - maximum version level acceptable
   * @param minver - minimum version level acceptable
   * @return true if the database version if less than or equal to maxver and
   *         greater than or equal to minver, or if the version is unknown,
   *         false otherwise
   */
  public static boolean checkVersion(Connection conn, Version maxver,
                                     Version minver){
    boolean ret = false;
    Version dbVersion;
    try {
      dbVersion = getDbVersion(conn);
    } catch (java.lang.UnsupportedOperationException usoe) {
      dbVersion = null;
    }
    if ((dbVersion != null)) {
      if ((minver == null || minver.compareTo(dbVersion) <= 0) &&
          (maxver == null || maxver.compareTo(dbVersion) >= 0))
        ret = true;
    } else
      ret = true;
    return ret;
  }


  /**
   * Return the last current error message
   * 
   * @return string containing the last current error message
   */
  public String getCurrentError() {
    if (_currentErrorString != null)
      return _currentErrorString;
    return "";
  }

  /**
   * Get error offset of a query from the position where the query fails.
   *  
   * @param conn
   * @param sql
   * @return
   */
  public int getErrorOffset(Connection conn, String sql) {
    int ret = 0;
    CallableStatement stmt = null;
    try {
      stmt = conn.prepareCall(ERR_SQL);
      logger.info("Prepared:" + ERR_SQL);
      stmt.setString(1, sql);
      stmt.setString(2, sql);
      stmt.registerOutParameter(3, Types.INTEGER);
      stmt.execute();
      ret = stmt.getInt(3);
    } catch (SQLException e) {
      e.printStackTrace();
    } finally {
      try {
        if (stmt != null)
          stmt.close();
      } catch (SQLException e) {
    }
    }
    return ret;
  }


  public static String enquote(String s) {
    boolean quote = false;
    for (int i = 0; i < s.length(); i++) {
      if ((s.charAt(i) < 'A' &&
           (s.charAt(i) < '0' || s.charAt(i) > '9') && s.charAt(i) != '#' &&
           s.charAt(i) != '$') ||
          (s.charAt(i) > 'Z' && s.charAt(i) != '_' &&
           (s.charAt(i) < 'a' || s.charAt(i) > 'z')))
        quote = true;
    }
    if (quote)
      return "\"" + s + "\"";
    else
      return s;
  }

  /**
   * Set whether this class raises error or simply prints out an error messages 
   * to log page when an exception occurs
   */
  public void setRaiseError(boolean b) {
    _raiseError = b;
  }

  /**
   * Get the binds from the string.
   * @param in
   * @return a list of bind names in the input
   */
  public static List<String> getBinds(final String in) {
      return Parser.getInstance().getBindNames(in);
  }

  /**
   * Get the binds from the string.
   * @param in
   * @return a list of bind names in the input
   */
  public static List<String> getBinds(final String in, boolean all) {
      return Parser.getInstance().getBindNames(in, all);
  }
  /**
   * Similar to the other bind method but it binds values to the
   * preparedStatement using named variables
   * 
   * 
   * @param sql query whose named variables to be used to bind
   * @param stmt prepared statement
   * @param bindMap list of map of named variables to bind
   * @throws SQLException
   */
  public void bind(String sql, PreparedStatement stmt,
                   Map bindMap) throws SQLException {
    if (bindMap != null) {
      // in the order the SQL names them, as a statement that binds by position takes them
      Map binds = new LinkedHashMap();
      Iterator iter = getBinds(sql).iterator();
      String bindName = null;
      Object bindValue = null;

      while (iter.hasNext()) {
        bindName = (String)iter.next();
        bindValue = bindMap.get(bindName);
        if (bindMap.containsKey(bindName))
          binds.put(bindName, bindMap.get(bindName));
      }
      bind(stmt, binds);
    }
  }

  /**
   * Remove double quotes from the given string, or upper-case it if it has none
   * 
   * @param s
   * @return a string without double quotes
   */
  public String scrubObjectName(final String s) {
    if (s.indexOf("\"") > -1)
      return s.replaceAll("\"", "");
    else
      return s.toUpperCase();
  }

  public Map<String, String> resolveName(String conn, String descr) {
    try {
      return resolveName(conns.getConnection(conn), descr);
    } catch (CMException e) {
      logger.severe("Could not get connection:"+e.getMessage());
      return null;
    }
  }

  /**
   * Get object's detail (owner, type, and name) or null if object does not
   * exist. An object is specified in a string in the format of 'name' or
   * 'owner.name'. If no owner is specified, the current schema is used.
   * Synonyms are resolved as well. If nothing is found and no owner was
   * given, the name is looked up as a schema.
   * 
   * @param conn
   * @param descr object description in the form of 'name' or 'owner.name'
   * @return a HashMap containing object type, name, and owner if object
   *         exists, null otherwise
   */
  public Map<String, String> resolveName(Connection conn, String descr) {
    String[] s = descr.split("\\.");
    String objName = null;
    String ownerName = null;
    if (s.length == 2) {
      objName = s[1];
      ownerName = s[0];
    } else if (s.length == 1) {
      objName = s[0];
      ownerName = null;
    } else {
      objName = descr;
      ownerName = null;
    }
    objName = scrubObjectName(objName);
    if (ownerName != null)
      ownerName = scrubObjectName(ownerName);

    Map<String, String> binds = new HashMap<String, String>();
    String sql =
      "select object_type,owner,object_name,rank from (    select object_type,owner,object_name,0 rank    from all_objects    where object_name = :NAME    and UPPER(owner) = nvl(:OWNER,UPPER(sys_context('USERENV', 'CURRENT_SCHEMA')))    and object_type not in ( 'SYNONYM' )     union all    select ao.object_type,ao.owner,ao.object_name,decode(UPPER(syn.owner), nvl(:OWNER,UPPER(sys_context('USERENV', 'CURRENT_SCHEMA'))),10,20)    from all_objects ao,all_synonyms syn    where ao.owner = syn.table_owner    and   ao.object_name = syn.table_name    and   syn.synonym_name = :NAME   ) where object_type not in ('PACKAGE BODY') order by rank";

    binds.put("NAME", objName);
    binds.put("OWNER", ownerName);
    List<Map> ret = executeReturnArrayList(conn, sql, binds);

    // nothing found and no owner given: try the name as a schema
    if (ret.size() == 0 && objName != null && ownerName == null) {
      sql =
          "select 'SCHEMA' object_type , :OWNER owner , :OWNER object_name from all_users where username = :OWNER";
      binds.put("OWNER", objName);
      ret = executeReturnArrayList(conn, sql, binds);
    }

    Map result = null;
    if (ret.size() > 0)
      result = ret.get(0);

    // Report table partitions as tables
    if ((result != null) && (result.get("OBJECT_TYPE") != null) &&
        (((String)result.get("OBJECT_TYPE")).indexOf("TABLE PARTITION") != -1))
      result.put("OBJECT_TYPE", "TABLE");

    return result;
  }
  
  public String prepareNonOracleSql(String query){
    PreparedStatement pstmt = null;
    List<Bind> parserdBinds = Parser.getInstance().getBinds(query, true);
    String sql = query;
    for(Bind b:parserdBinds){
      sql = sql.replaceFirst(":" + b.getName(), "?");
    }
    return sql;
  }
  
  public String prepareNonOracleSql(String query, Map binds){
    if (query.indexOf("{:") > 0){ // query uses {0} style placeholders
      return prepareNonOracleSqlMsgFormat(query, binds);
    }
    
    List<Bind> parserdBinds = Parser.getInstance().getBinds(query, true);
    
    List<Object> bindList = new ArrayList<>();
    
    String sql = query;
    
    for(Bind b:parserdBinds){
      if (binds != null) {
        bindList.add(binds.get(b.getName()));
      }
      sql = sql.replaceFirst(":" + b.getName(), "?");
    }
    
    return sql;
    
  }

  private String prepareNonOracleSqlMsgFormat(String query, Map binds) {
    
    int index = 0;
    PreparedStatement pstmt = null;
    String formatSql = query;
    
    List<Bind> parserdBinds = Parser.getInstance().getBinds(query, true);
    
    List<Object> bindList = new ArrayList<>();
    
    String sql = query;
    
    for(Bind b:parserdBinds){
      if (binds != null) {
        bindList.add(binds.get(b.getName()));
   }
      sql = sql.replaceFirst(":" + b.getName(), Integer.toString(index++));
    }

    formatSql = MessageFormat.format(sql, bindList.toArray());
    return formatSql;
  }
  
  public static boolean checkConnectionInUse(Connection conn){
    return false;
  }
  
  private static final String VERSION_PATTERN = "[0-9]+\\.[0-9.]*";
}
