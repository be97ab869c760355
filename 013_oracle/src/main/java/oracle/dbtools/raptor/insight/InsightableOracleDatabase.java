/*
 * Serves code-insight lookups against an Oracle database by building a tree of BaseInsightableItem
 * nodes on demand. buildInsightableObjectTree hands out a bare root. Each later loadChildren(item,
 * binds) call adds one node named by the OBJECT_TYPE, OWNER and OBJECT_NAME entries of binds, then
 * fills it from the data dictionary using the loader that matches its type. Every query runs while
 * holding the lock on the one shared connection. close sets a volatile cancel flag, which each
 * loader's result-set loop checks, and then gives the connection to a thread that closes it.
 */
package oracle.dbtools.raptor.insight;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.db.Database;
import oracle.javatools.db.ora.OracleDatabase;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.ds.db.insight.BaseInsightableItem;
import oracle.jdeveloper.cm.ds.db.insight.InsightableDatabase;

public final class InsightableOracleDatabase implements InsightableDatabase
{   
  private Logger logger = Logger.getLogger(InsightableOracleDatabase.class.getName());

  /**
   * The single connection used for every query; all query methods and the closing thread
   * synchronize on it, so only one of them uses it at a time.
   */
  private Connection _conn;
  /**
   * Source of the connection name and of the fallback connection, and the object getDatabase
   * returns.
   */
  private OracleDatabase _db;
  /**
   * Root of the insight tree, created on the first buildInsightableObjectTree call and reused by
   * every later call.
   */
  private BaseInsightableItem _tree;
  /**
   * Set by close and never cleared; volatile so that loader loops running on other threads see the
   * change and stop reading rows.
   */
  private volatile boolean _canceled;

  //---------------------------------------------------------------------
  private static final String PUBLIC_SCHEMA =
    "PUBLIC"; //$NON-NLS-1$

  //---------------------------------------------------------------------
  private static final String SQL_LIST_SCHEMAS =
    "SELECT username FROM sys.all_users ORDER BY username"; //$NON-NLS-1$

  //---------------------------------------------------------------------
  private static final String SQL_ALL_OBJECT_LIST =
    "SELECT owner, object_name, object_type " + //$NON-NLS-1$
    "FROM sys.all_objects " + //$NON-NLS-1$
    "WHERE owner = :OWNER and object_type IN ('PACKAGE', 'PROCEDURE', 'SEQUENCE', 'TABLE', 'TYPE', 'VIEW', 'FUNCTION' ) " + //$NON-NLS-1$
    "ORDER BY object_type,object_name"; //$NON-NLS-1$

  //---------------------------------------------------------------------
  private static final String SQL_ALL_SYNONYM_LIST =
    "SELECT s.owner, s.synonym_name, 'SYNONYM' as object_type " + //$NON-NLS-1$
    "FROM sys.all_synonyms s, sys.all_objects o " + //$NON-NLS-1$
    "WHERE s.table_name = o.object_name " + //$NON-NLS-1$
    "AND s.table_owner = o.owner " + //$NON-NLS-1$
    "AND object_type IN ('PACKAGE', 'PROCEDURE', 'SEQUENCE', 'TABLE', 'TYPE', 'VIEW', 'FUNCTION' ) " + //$NON-NLS-1$
    "ORDER BY s.owner, s.synonym_name"; //$NON-NLS-1$

  //---------------------------------------------------------------------
  private static final String SQL_COLUMNS_FOR_TABLE =
    "SELECT column_name FROM sys.all_tab_columns WHERE owner = :OWNER and table_name = :OBJECT_NAME"; //$NON-NLS-1$

  //---------------------------------------------------------------------
  private static final String SQL_LIST_PACKAGE_SUBPROGRAMS =
    "select object_name, decode( min( position ), 0, 'FUNCTION', 1, 'PROCEDURE', 'PROCEDURE' ) " + //$NON-NLS-1$
    "from sys.all_arguments " + //$NON-NLS-1$
    "WHERE owner = :OWNER AND package_name = :OBJECT_NAME " + //$NON-NLS-1$
    "group by object_name"; //$NON-NLS-1$

  //---------------------------------------------------------------------
  private static final String SQL_LIST_OBJECT_METHODS =
    "select method_name, decode( results, 0, 'PROCEDURE', 1, 'FUNCTION', 'PROCEDURE' ) " + //$NON-NLS-1$
    "from sys.all_type_methods " + //$NON-NLS-1$
    "where owner=:OWNER and type_name=:OBJECT_NAME and method_type = 'PUBLIC'"; //$NON-NLS-1$

  //---------------------------------------------------------------------
  private static final String SQL_LIST_OBJECT_ATTRIBUTES =
    "select attr_name " + //$NON-NLS-1$
    "from sys.all_type_attrs " + //$NON-NLS-1$
    "where owner = :OWNER and type_name = :OBJECT_NAME"; //$NON-NLS-1$

  //---------------------------------------------------------------------
  private static final String SQL_LIST_PROCEDURES =
    "select object_name,argument_name, " +
    "          decode(data_type,'PL/SQL TABLE',type_name,data_type) data_type,in_out " +
    "           ,overload,sequence " +
    "          from sys.all_arguments a " +
    "   WHERE  owner = :OWNER " +
    "    and    package_name = :OBJECT_NAME " +
    "    order by object_name,overload,sequence"; //$NON-NLS-1$


  //---------------------------------------------------------------------
  // ctor
  //---------------------------------------------------------------------
  public InsightableOracleDatabase(OracleDatabase db)
  {
    _db = db;
    
      try {
          // Asks for a unique connection under this database's connection name; a CMException is
          // ignored and leaves _conn null, which the check below handles.
          _conn = Connections.getInstance().getUniqueConnection(_db.getConnectionName());
      }
      catch (CMException  cme){        
      }
      // Covers both a failed lookup and a null result by falling back to the database object's own
      // connection.
      if (_conn == null) {
          _conn = _db.getConnection();
      }
  }

  //---------------------------------------------------------------------
  // Cancel loading and close the connection on a background thread
  //---------------------------------------------------------------------
  public void close()
  {
    // The close runs on a separate thread because it must wait for the connection lock, which a
    // loader may hold while it walks a result set, so the caller of close does not block.
    Runnable r = new Runnable()
    {
      public void run()
      {
        synchronized (_conn)
        {
          try
          {
            _conn.close();
          }
          catch (Exception ex)
          {
            // intentionally empty
          }
        }
      }
    };

    // Set before the thread starts, so a loader holding the lock leaves its row loop soon and
    // releases the connection to the closing thread.
    _canceled = true;
    Thread t = new Thread(r, "Insight Close Thread"); //$NON-NLS-1$
    t.start();
  }

  //---------------------------------------------------------------------
  // Need to return the javatools Database object used by Insight
  //---------------------------------------------------------------------
  public Database getDatabase()
  {
    return _db;
  }

  //---------------------------------------------------------------------
  // Need to return the connection used by Insight
  //---------------------------------------------------------------------
  public Connection getConnection()
  {
    return _conn;
  }

  /**
   * Adds one child under item for the object described by binds and loads that child's own
   * children, unless item already has a child with the same name, schema and type. The same map
   * goes to each query as its binds, and the SQL refers to :OWNER and :OBJECT_NAME. The result is
   * true in every case.
   */
  public boolean loadChildren(BaseInsightableItem item, Map<String,String> binds) {
      boolean found = false;
      Iterator iter = item.getChildrenIterator();
      BaseInsightableItem working = null;
      // The loop visits every child even after a match; found only records whether any child
      // matched all three values.
      while(iter.hasNext()){
          working = (BaseInsightableItem)iter.next();
          if(working.getName().equals(binds.get("OBJECT_NAME")) && working.getSchema().equals(binds.get("OWNER")) && working.getType().equals(binds.get("OBJECT_TYPE")) ){
              found = true;
          }
      }
      // A match means the object was loaded before, so no query runs again for it.
      if(!found){
        // The new node gets item through the constructor's parent argument and is also stored with
        // putChild before its children are loaded.
        BaseInsightableItem fill = new BaseInsightableItem(binds.get("OBJECT_TYPE"),binds.get("OWNER"), binds.get("OBJECT_NAME"),item);
        item.putChild(fill);
        String type = binds.get("OBJECT_TYPE");
        // Dispatch on the object type; any other type, such as SYNONYM, PROCEDURE or FUNCTION,
        // gets no children and only a log line. The boolean each loader returns is not used here.
        if("TABLE".equals(type) || "VIEW".equals(type)){
            _loadColumns(fill,binds);
        }else if("SEQUENCE".equals(type)){
            _loadSequence(fill,binds);
        }else if("PACKAGE".equals(type)){
            _loadPackage(fill,binds);
        }else if ("TYPE".equals(type)){
            _loadObject(fill,binds);
        }else if ("SCHEMA".equals(type)){
            // For SCHEMA the OWNER bind names the schema whose objects are listed.
            _loadObjects(fill,binds);
        }else{
            logger.info("InsightableOracleDatabase loadChildren no code for type:"+type);
            
        }
        logger.info("InsightableOracleDatabase:loadChildren on "+ item.toString());
      }
      return true;
  }

  /**
   * Adds the comma-separated numeric function names reported by the JDBC driver's metadata as
   * FUNCTION children of the tree's PUBLIC child; a list such as ABS,CEIL gives two children.
   */
  private void _addNumericBuiltinFunctions(BaseInsightableItem tree) throws SQLException {
    synchronized (_conn) {
      try {

        DatabaseMetaData dmd = _conn.getMetaData();
        BaseInsightableItem pub = tree.getChild(PUBLIC_SCHEMA);
               
        String s = dmd.getNumericFunctions();
        
        StringTokenizer st = new StringTokenizer(s, ",", false);
        
        String type = "FUNCTION";
        // Stops early once close has been called.
        while (st.hasMoreTokens() && !_canceled) {
            String tok = st.nextToken();
            BaseInsightableItem tokItem = new BaseInsightableItem("FUNCTION",PUBLIC_SCHEMA,tok);
            pub.putChild(tokItem);
        }
      } catch (RuntimeException ex) {
        // If getChild returns null, putChild throws a NullPointerException; like any runtime
        // failure here it reaches the caller as an SQLException carrying only the message.
        throw new SQLException(ex.getLocalizedMessage());
      }
    }
  }
  
  /**
   * Works like the numeric variant but uses the driver's string function names, and its loop
   * always runs to the end of the list.
   */
  private void _addStringBuiltinFunctions(BaseInsightableItem tree) throws SQLException {
    synchronized (_conn) {
      try {

        DatabaseMetaData dmd = _conn.getMetaData();
        BaseInsightableItem pub = tree.getChild(PUBLIC_SCHEMA);
               
        String s = dmd.getStringFunctions();
        
        StringTokenizer st = new StringTokenizer(s, ",", false);
        
        String type = "FUNCTION";
        while (st.hasMoreTokens()) {
            String tok = st.nextToken();
            BaseInsightableItem tokItem = new BaseInsightableItem("FUNCTION",PUBLIC_SCHEMA,tok);
            pub.putChild(tokItem);
        }
      } catch (RuntimeException ex) {
        throw new SQLException(ex.getLocalizedMessage());
      }
    }
  }

    /**
     * Adds each column of the table or view named by the OWNER and OBJECT_NAME binds as a quoted
     * COLUMN child, then a ROWID child. On any exception it logs and returns false, and children
     * added before the failure stay on item.
     */
    private boolean _loadColumns(BaseInsightableItem item, Map<String,String> binds) {
        assert (("TABLE".equals(item.getType()) || "VIEW".equals(item.getType()) || "SYNONYM".equals(item.getType()))): "EnsureTypeOfLoadColumns";
        
        synchronized (_conn) {
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {
                
              rs = DBUtil.getInstance().executeQuery(_conn, SQL_COLUMNS_FOR_TABLE, binds);
 
                String type = "COLUMN";
                String schema = item.getSchema();
                while (rs.next() && !_canceled) {
                    String name = rs.getString(1);
                    BaseInsightableItem rsi = new BaseInsightableItem("COLUMN",schema,  DBUtil.enquote(name));
                    item.putChild(rsi);
                }
                // ROWID is added even when the query returned no rows or the loop stopped on
                // cancel, so every successful load ends with this child, unquoted.
                BaseInsightableItem rowid = new BaseInsightableItem("COLUMN",schema, "ROWID");
                item.putChild(rowid);

            } catch (java.sql.SQLException sqlEx) {
                logger.log(Level.SEVERE,"_loadColumns.SQLException",sqlEx);
                return false;
            } catch (Exception ex){
                logger.log(Level.SEVERE,"_loadColumns.SQLException",ex);
                return false;               
            } finally {
                // The result set is closed here on every path, including the early returns from
                // the catch blocks.
                try {
                    if (rs != null) {
                        
                        rs.close();
                    }
                } catch (Exception ex) {
                    // intentionally empty
                }
                try {
                    if (stmt != null) {
                        
                        stmt.close();
                    }
                } catch (Exception ex) {
                    // intentionally empty
                }
            }
            return true;
        }
    }

    /**
     * Lists the packages, procedures, sequences, tables, types, views and functions owned by the
     * OWNER bind, in type-then-name order. Each becomes a child whose type is the dictionary's
     * object_type and whose name is quoted. Every child takes its schema from item, which
     * loadChildren built from the same OWNER bind.
     */
    private boolean _loadObjects(BaseInsightableItem item, Map<String,String> binds) {
        assert ("SCHEMA".equals(binds.get("OBJECT_TYPE"))): "EnsureTypeOfLoadColumns";
        
        synchronized (_conn) {
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {
                
              rs = DBUtil.getInstance().executeQuery(_conn, SQL_ALL_OBJECT_LIST, binds);
 
                String schema = item.getSchema();
                while (rs.next() && !_canceled) {
                    String owner = rs.getString(1);
                    BaseInsightableItem rsi = new BaseInsightableItem(rs.getString(3),schema,DBUtil.enquote(rs.getString(2)));
                    item.putChild(rsi);
                }

            } catch (java.sql.SQLException sqlEx) {
                logger.log(Level.SEVERE,"_loadObjects.SQLException",sqlEx);
                return false;
            } catch (Exception ex){
                logger.log(Level.SEVERE,"_loadObjects.SQLException",ex);
                return false;               
            } finally {
                try {
                    if (rs != null) {
                        
                        rs.close();
                    }
                } catch (Exception ex) {
                    // intentionally empty
                }
                try {
                    if (stmt != null) {
                        
                        stmt.close();
                    }
                } catch (Exception ex) {
                    // intentionally empty
                }
            }
            return true;
        }
        
    }
    
    
    /**
     * Sequences need no query: the CURRVAL and NEXTVAL pseudo-columns are added as COLUMN
     * children, and the binds are not read.
     */
    private boolean _loadSequence(BaseInsightableItem item, Map<String,String> binds) {
        String type = "COLUMN";
        String schema = item.getSchema();
        String name = "CURRVAL";
        BaseInsightableItem rsi = new BaseInsightableItem( "COLUMN",schema, name);
        item.putChild(rsi);
        name = "NEXTVAL";
        rsi = new BaseInsightableItem("COLUMN",schema,  name);
        item.putChild(rsi);
        return true;
    }
    
    /**
     * Builds one child per subprogram signature of the package named by the binds, typed FUNCTION
     * or PROCEDURE and named like a call with its argument names, for example P(A,B) or F().
     * Consecutive rows with the same object_name and overload number form one signature, and the
     * query's ordering keeps those rows together.
     */
    private boolean _loadPackage(BaseInsightableItem item, Map<String,String> binds) {
        
        synchronized (_conn) {
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {
                // Columns are 1 object_name, 2 argument_name, 3 data_type, 4 in_out, 5 overload
                // and 6 sequence. Rows arrive ordered by object_name, overload and then sequence.
                rs = DBUtil.getInstance().executeQuery(_conn, SQL_LIST_PROCEDURES, binds);
                String schema = item.getSchema();
                StringBuffer proc = null;
                String type = null;
                int overload = 1;
                String procName = null;
                StringBuffer name = null;
                while (rs.next() && !_canceled) {
                    // A change of name or of overload starts a new signature, so the one collected
                    // so far is finished first. On the first row procName is null, so the
                    // condition is true and the initial overload of 1 never matters.
                    if (!rs.getString(1).equals(procName) || overload != rs.getInt(5)){
                        if(procName != null) {
                            String current = rs.getString(2);
                            // strip a trailing comma before closing the argument list
                            BaseInsightableItem rsi = new BaseInsightableItem( type, schema, name.length() == name.lastIndexOf(",")+1 ? name.substring(0, name.length()-1).toString() + ")" : name.toString() + ")" );
                            item.putChild(rsi);
                            // initialize for next procedure signature
                            name = null; 
                        }                
                        procName = rs.getString(1);
                        // The type comes from the first row of each signature: sequence 0 with a
                        // non-null data type gives FUNCTION, and anything else gives PROCEDURE.
                        if(rs.getInt(6) == 0 && rs.getString(3) != null){
                            type = "FUNCTION";
                        } else {
                            type = "PROCEDURE";    
                        }
                    }
                    // name is null on the first row and right after a signature is emitted, so
                    // each fresh buffer starts with the subprogram name and an opening
                    // parenthesis.
                    if(name == null) {
                        name = new StringBuffer( rs.getString(1) + "(");
                    }
                    // Rows without an argument name add nothing, so a signature whose rows all
                    // have null argument names comes out as F().
                    if (rs.getString(2) != null) {
                        name.append(rs.getString(2) + ",");
                    }
                    // Remembered so the next row can tell whether it starts another overload of
                    // the same name.
                    overload = rs.getInt(5);
                }
                // The last signature has no following group to emit it, so it is added here.
                if (procName != null && name != null) {
                    BaseInsightableItem rsi = new BaseInsightableItem( type, schema, name.length() == name.lastIndexOf(",")+1 ? name.substring(0, name.length()-1).toString() + ")" : name.toString() + ")" );
                    item.putChild(rsi);
                }
            } catch (java.sql.SQLException sqlEx) {
                logger.log(Level.SEVERE,"_loadPackage.SQLException",sqlEx);
                return false;
            } catch (Exception ex){
                logger.log(Level.SEVERE,"_loadPackage.SQLException",ex);
                return false;               
            } finally {
                try {
                    if (stmt != null) {
                        
                        stmt.close();
                    }
                } catch (Exception ex) {
                    // intentionally empty
                }
                try {
                    if (rs != null) {
                        
                        rs.close();
                    }
                } catch (Exception ex) {
                    // intentionally empty
                }
            }
            return true;
            
        }
        
        
    }
    
    /**
     * Both loaders always run, because each result is stored before the &&; attributes are added
     * before methods, and true means both succeeded.
     */
    private boolean _loadObject(BaseInsightableItem item, Map<String,String> binds) {
        boolean attrs = _loadObjectAttributes(item,binds);
        boolean methods = _loadObjectMethods(item,binds);
        return attrs && methods;
    }
    
    /**
     * Adds each PUBLIC method of the object type named by the binds as a quoted child. The type is
     * FUNCTION when the dictionary's results value is 1, and PROCEDURE for 0 or any other value.
     */
    private boolean _loadObjectMethods(BaseInsightableItem item, Map<String,String> binds) {
        synchronized (_conn) {
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {
                rs = DBUtil.getInstance().executeQuery(_conn, SQL_LIST_OBJECT_METHODS, binds);
                String schema = item.getSchema();
                String typeAsString;
                while (rs.next() && !_canceled) {
                    String name = rs.getString(1);
                    typeAsString = rs.getString(2);
                    BaseInsightableItem rsi = new BaseInsightableItem(typeAsString,schema, DBUtil.enquote(name));
                    item.putChild(rsi);
                }
            } catch (java.sql.SQLException sqlEx) {
                logger.log(Level.SEVERE,"_loadObjectMethods.SQLException",sqlEx);
                return false;
            } catch (Exception ex){
                logger.log(Level.SEVERE,"_loadObjectMethods.Exception",ex);
                return false;               
            } finally {
                try {
                    if (rs != null) {
                        
                        rs.close();
                    }
                } catch (Exception ex) {
                    // intentionally empty
                }
                try {
                    if (stmt != null) {
                        
                        stmt.close();
                    }
                } catch (Exception ex) {
                    // intentionally empty
                }
            }
            return true;
        }
    }
    
    /**
     * Adds each attribute of the object type named by the binds as a quoted COLUMN child, followed
     * by a ROWID child, as _loadColumns does for tables.
     */
    private boolean _loadObjectAttributes(BaseInsightableItem item, Map<String,String> binds) {
        synchronized (_conn) {
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {
               rs = DBUtil.getInstance().executeQuery(_conn, SQL_LIST_OBJECT_ATTRIBUTES, binds);
                String type = "COLUMN";
                String schema = item.getSchema();
                while (rs.next() && !_canceled) {
                    String name = rs.getString(1);
                    BaseInsightableItem rsi = new BaseInsightableItem("COLUMN", schema, DBUtil.enquote(name));                    
                    item.putChild(rsi); 
                }
                BaseInsightableItem rowid = new BaseInsightableItem("COLUMN", schema, "ROWID");
                item.putChild(rowid);
                 
            } catch (java.sql.SQLException sqlEx) {
                logger.log(Level.SEVERE,"_loadObjectMethods.SQLException",sqlEx);
                return false;
            } catch (Exception ex){
                logger.log(Level.SEVERE,"_loadObjectMethods.SQLException",ex);
                return false;               
            } finally {
                try {
                    if (rs != null) {
                        
                        rs.close();
                    }
                } catch (Exception ex) {
                    
                }
                try {
                    if (stmt != null) {
                        
                        stmt.close();
                    }
                } catch (Exception ex) {
                    
                }
            }
            return true;
            
        }
    }


  //---------------------------------------------------------------------
  // Build the hierarchical tree for insight
  //---------------------------------------------------------------------
  private static final String[] EMPTY_ARGS = new String[0];
  
  /**
   * Creates the empty root only on the first call and returns that same object afterwards; no
   * query runs here, and every lower level comes from later loadChildren calls with binds.
   */
  public BaseInsightableItem buildInsightableObjectTree() {
    if (_tree == null) {
        _tree = new BaseInsightableItem(null,"","");
    }
    //tree stopped here.. lazy loader will load the rest
    return _tree;

  }
  /**
   * This overload loads nothing and always returns false; loading goes through the overload that
   * takes binds.
   */
  public boolean loadChildren(BaseInsightableItem item){
       return false;
  }
}
