/*
 * Searches one connection's database for objects and database links whose names match a filter,
 * and returns each match as a navigator URL. doWork first checks whether SYS.DBA_OBJECTS is
 * visible, which decides whether the dba_ or all_ views are read. It then builds two SELECTs, one
 * over objects and one over database links, and applies the same name filter to both. The filter
 * becomes a regular expression or LIKE patterns, optionally narrowed by the type list from
 * setTypes. The two queries are joined with union all and run while the connection is locked, and
 * rows become URLs until the rows run out or cancel() is called. setFilter and setTypes only take
 * effect if they are called before doWork.
 */
package oracle.dbtools.raptor.utils;

import java.net.URL;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.progress.IDelayedProgressRunnable;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.javatools.util.Version;

public abstract class SearchForObjects implements IDelayedProgressRunnable
{
  /**
   * Volatile, so that a cancel() made on another thread is seen by the row loop in doWork.
   */
  private volatile boolean _isCanceled = false;
  private String _filter;
  private String _connName;
  private Logger logger = Logger.getLogger(getClass().getName());
  /**
   * Colon-separated object types, with underscores standing for spaces; "PACKAGE_BODY:TABLE"
   * becomes the binds 'PACKAGE BODY' and 'TABLE'. A null value adds no type clause.
   */
  private String _types;

  public SearchForObjects(String connName, String schema, String filter)
  {
    _filter = filter;
    _connName = connName;
  }

  public void cancel()
  {
    _isCanceled = true;
  }

  public Object doWork()
  {
    ArrayList<URL> ret = new ArrayList<URL>();
    HashMap<String, String> binds = new HashMap<String, String>();
    
    // The count is "1" when SYS.DBA_OBJECTS appears in all_objects for this user and "0"
    // otherwise, and "0" selects the all_ views below.
    binds.put("OWNER", "SYS");
    binds.put("OBJECT_NAME", "DBA_OBJECTS");
    
    String dbaObjects =
      DBUtil.getInstance().executeOracleReturnOneCol(this._connName,
                                                     "select count(1) from sys.all_objects where owner = :OWNER and object_name = :OBJECT_NAME",binds);
    
    StringBuilder sql = new StringBuilder(" select object_name," + 
                                          "owner,object_type from ");
    
    // Database links have no object_type column, so a constant 'DATABASE LINK' is selected to give
    // both halves of the union all the same three columns.
    StringBuilder sql2 = new StringBuilder("select db_link object_name ,owner,'DATABASE LINK' object_type from ");
    
    if (dbaObjects.equals("0"))
    {
      sql.append(" sys.all_objects");
      sql2.append(" sys.all_db_links");
    } else
    {
      sql.append(" sys.dba_objects");
      sql2.append(" sys.dba_db_links");
    }
    // The visibility check's OWNER and OBJECT_NAME binds must not leak into the search query,
    // which reuses the name OWNER with a different meaning.
    binds.clear();
    try
    {
      // The regex path needs database version 10.0 or later and a filter shaped like "/pattern/"
      // or "/pattern/i". Every other filter falls through to the LIKE path.
      if (DBUtil.checkVersion(_connName, null, new Version("10.0")) && this._filter.startsWith("/") && 
          (_filter.endsWith("/") || 
              _filter.substring(_filter.length() - 2, _filter.length() - 1).startsWith("/")))
      {
        // 10g regex
        String regex = null;
        // The pattern is matched against OWNER.NAME, so it can cover the schema too. For example,
        // "/^SCOTT\..*EMP/i" strips "/" and "/i" to give "^SCOTT\..*EMP", which is matched without
        // regard to case.
        if (_filter.endsWith("i"))
        {
          sql.append(" where REGEXP_LIKE(owner || '.'|| object_name,:NAME,'i') ");
          sql2.append(" where REGEXP_LIKE(owner || '.'|| db_link,:NAME,'i') ");
          regex = _filter.substring(1, _filter.length() - 2);
        } else
        {
          sql.append(" where REGEXP_LIKE(owner || '.'|| object_name,:NAME) ");
          sql2.append(" where REGEXP_LIKE(owner || '.'|| db_link,:NAME) ");
          regex = _filter.substring(1, _filter.length() - 1);
        }
        
        binds.put("NAME", regex);
        logger.info("Using regex:"+regex);
      } else
      {
        // A dot after the first character splits the filter into owner and name, so "scott.emp"
        // binds OWNER=SCOTT and NAME=EMP. With "scott." the split yields one part and NAME becomes
        // "%". A leading dot, as in ".emp", takes the prefix branch instead.
        if (this._filter.indexOf(".") > 0)
        {
          // search for the schema then the _filter 
          sql.append(" where owner like :OWNER");
          sql2.append(" where owner like :OWNER");
          sql.append(" and object_name like :NAME");
          sql2.append(" and db_link like :NAME");
          
          String[] splits = this._filter.split("\\.");
          binds.put("OWNER", scrubBind(splits[0]));
          if (splits.length == 2)
          {
            binds.put("NAME", scrubBind(splits[1]));
          } else
          {
            binds.put("NAME", "%");
          }
        } else
        {
          sql.append(" where object_name like :NAME");
          sql2.append(" where db_link like :NAME");
          // Without a dot the filter is a name prefix: "emp" binds NAME=EMP%.
          binds.put("NAME", scrubBind(this._filter) + "%");
        }
        
        // With this setting on, another % is appended to NAME, so "scott.emp" matches names that
        // start with EMP.
        boolean addWildcard =
          DBConfig.getInstance().getBoolean("SEARCH_AUTO_WILDCARD");
        if (addWildcard)
          binds.put("NAME",binds.get("NAME") + "%");
      }
      
      if  (_types != null){
          String[] types = this._types.split(":");
          sql.append(" and object_type in (");
          // Links are kept only when 'DATABASE LINK' is among the types. For example,
          // "TABLE:DATABASE_LINK" binds TYPE0=TABLE and TYPE1=DATABASE LINK into both IN lists.
          sql2.append(" and 'DATABASE LINK' in (");
          for (int i=0;i<types.length;i++){
          binds.put("TYPE"+i,types[i].replace("_"," "));
          sql.append(":TYPE"+i);
          sql2.append(":TYPE"+i);
          if (i!=types.length-1){
              sql.append(",");
              sql2.append(",");
          }
          
          }
          sql.append(") ");
          sql2.append(") ");
      }
     
    
    } catch (NumberFormatException e)
    {
      // The error is logged and the search still runs with whatever clauses were appended before
      // it occurred.
      logger.severe("Format number failed:"+e.getMessage());
    }
    StringBuilder eSql = new StringBuilder("select * from ( ");
    eSql.append(sql.toString());
    eSql.append(" union all ");
    eSql.append(sql2.toString());
    eSql.append(" ) ");
    eSql.append(" order by owner,object_name");
    // The lock is released in the finally block below, whether the row loop ends normally or
    // through a SQLException.
    Connections.getInstance().lock(this._connName);
    ResultSet rs =
      DBUtil.getInstance().executeQuery(this._connName, eSql.toString(), binds);
    try
    {
      // Cancellation is checked once per row, and URLs already built are still returned.
      while (rs.next() && !_isCanceled)
      {

        // The inner URL is built from the connection, owner and object type, and the object name
        // is then added to it by the outer call.
        URL url =
          DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav",
                                                            this._connName,
                                                            null,
                                                            rs.getString("OWNER"),
                                                            rs.getString("OBJECT_TYPE")),
                                   rs.getString("OBJECT_NAME"));
        if (url != null)
        {
          ret.add(url);
          if (rs.getRow() % 10 == 0)
          {
          }
        }
      }
    } catch (SQLException se)
    {
      ExceptionHandler.handleException(se);
    } finally
    {
      if (rs != null)
      {
        try
        {
          // The statement is closed along with the result set, and any error during cleanup is
          // ignored so that the unlock still runs.
          rs.getStatement().close();
          rs.close();
        } catch (Exception e)
        {
        }
      }
      Connections.getInstance().unlock(this._connName);
    }
    return ret;
  }

  /**
   * Quoted identifiers keep their case and lose the quotes, so "\"MixedCase\"" gives MixedCase.
   * Anything else is upper-cased, so emp gives EMP, and a lone quote character stays as it is.
   */
  private String scrubBind(String s)
  {
    if ((s.length() > 1) && (s.charAt(0) == '"') &&
        (s.charAt(s.length() - 1) == '"'))
    {
      return s.substring(1, s.length() - 1);
    }
    return s.toUpperCase();
  }

  public void setFilter(String filter)
  {
    this._filter = filter;
  }

  public String getFilter()
  {
    return _filter;
  }

  public void setTypes(String types)
  {
    this._types = types;
  }
  
  public String getTypes()
  {
    return _types;
  }
}
