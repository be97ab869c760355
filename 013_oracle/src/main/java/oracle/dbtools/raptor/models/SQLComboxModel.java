/*
 * Combo box model filled with column 1 of each row a SQL query returns. The connection is passed
 * in or looked up by name. The binds are either a positional list or a named map, and the map is
 * used whenever it is set. A non-null default value is added and selected first, and load() skips
 * rows equal to it so it appears only once. getSize and getElementAt run load() unless loading is
 * delayed, and until a load has happened they report 20 blank entries.
 */
package oracle.dbtools.raptor.models;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.ArrayList;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.utils.Connections;
import oracle.jdeveloper.cm.CMException;

public class SQLComboxModel extends DefaultComboBoxModel
{
  private String _connName = null;
  private Connection _conn = null;
  private String _sql = null;
  private ArrayList _binds = null;
  private Map<String, Object> _namedBinds = null;
  private Logger logger = Logger.getLogger(getClass().getName());
  private boolean _delayLoad = false;
  private boolean _loaded = false;
  private String _defaultObject;

  public SQLComboxModel(Connection conn, String sql, ArrayList binds, String selected)
  {
    this._conn = conn;
    this._sql = sql;
    this._binds = binds;
    setDefaultObject(selected);
  }

  public SQLComboxModel(String conn, String sql, ArrayList binds, String selected)
  {
    this._connName = conn;
    try
    {
      // If the lookup throws CMException, _conn stays null and the failure is only logged.
      this._conn = Connections.getInstance().getConnection(this._connName);
    }
    catch (CMException e) {
      logger.severe("Could not get connection:" + e.getMessage());
    }

    this._sql = sql;
    this._binds = binds;
    setDefaultObject(selected);
  }

  public SQLComboxModel(String conn, String sql, Map<String, Object> binds, String selected) {
    this._connName = conn;
    try
    {
      this._conn = Connections.getInstance().getConnection(this._connName);
    }
    catch (CMException e) {
      logger.severe("Could not get connection:" + e.getMessage());
    }

    this._sql = sql;
    this._namedBinds = binds;
    setDefaultObject(selected);
  }

  public void load()
  {
    // Runs the query once. _loaded is set after the attempt even when a SQLException was caught,
    // so a failed query is not run again.
    if (!this._loaded) {
      ResultSet rs = null;

      // The list constructors leave _namedBinds null, and the map constructor leaves _binds null.
      if (this._namedBinds == null) {
        rs = DBUtil.getInstance().executeQuery(this._conn, this._sql, this._binds);
      } else
        rs = DBUtil.getInstance().executeQuery(this._conn, this._sql, this._namedBinds);
      try
      {
        // A SQLWarning thrown while setting the fetch size of 500 is logged and loading goes on.
        try {
          if (rs != null)
            rs.setFetchSize(500);
        }
        catch (SQLWarning wn) {
          this.logger.warning("Setting fetch size yielded a warning, ignore");
        }
        // A null result set skips the loop, so the model holds only the default value, if one was
        // set.
        while ((rs != null) && (rs.next())) {
          rs.getString(1);

          // the default object was already added by setDefaultObject
          if ((this._defaultObject != null) && (this._defaultObject.equals(rs.getString(1))))
            continue;
          addElement(rs.getString(1));
        }
      }
      catch (SQLException e)
      {
        this.logger.severe("Could not get connection:" + e.getMessage());
      }
      finally
      {
        try
        {
          // Closes the statement and then the result set. Each close swallows its own
          // SQLException, so a failure in the first still lets the second run.
          if ((rs != null) && (rs.getStatement() != null))
            rs.getStatement().close();
        }
        catch (SQLException e)
        {
        }
        try {
          if (rs != null)
            rs.close();
        }
        catch (SQLException e)
        {
        }
      }
      this._loaded = true;
    }
  }

  public int getSize()
  {
    if (!this._delayLoad) {
      load();
    }
    // While delayed and not yet loaded, the size is 20 and getElementAt returns "" for every
    // index.
    return this._loaded ? super.getSize() : 20;
  }

  public Object getElementAt(int index)
  {
    if (!this._delayLoad) {
      load();
    }
    return this._loaded ? super.getElementAt(index) : "";
  }

  /**
   * With true, only an explicit load() call fills the model.
   */
  public void setDelayed(boolean d) {
    this._delayLoad = d;
  }

  public void setDefaultObject(String defaultObject) {
    // Null is ignored. Each non-null call adds another element, so passing the same value twice
    // lists it twice.
    if (defaultObject != null) {
      this._defaultObject = defaultObject;
      addElement(this._defaultObject);
      setSelectedItem(this._defaultObject);
    }
  }

  public String getDefaultObject() {
    return this._defaultObject;
  }
}
