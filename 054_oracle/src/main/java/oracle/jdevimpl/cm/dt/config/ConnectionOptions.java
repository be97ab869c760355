/*
 * Holds connection settings: a map of connection filters keyed by connection URL, and a driver
 * registry list. It also passes date-time validation and PL/SQL debug flags through to
 * GlobalSettings, and driver entry calls through to DriverOptions. Filters are stored under the
 * file part of a CM URL, so cacheFilter, getFilter and uncacheFilter all go through convertURL.
 * renameConnection and removeConnection rewrite or drop entries by the connection name parsed back
 * from each key. copyTo and equals consider only the filter map.
 */
package oracle.jdevimpl.cm.dt.config;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.ide.config.ChangeEventSource;
import oracle.ide.util.ModelUtil;
import oracle.javatools.db.GlobalSettings;
import oracle.javatools.util.Copyable;
import oracle.jdeveloper.cm.dt.CmUtil;
import oracle.jdeveloper.cm.dt.ConnectionFilter;

public final class ConnectionOptions extends ChangeEventSource implements Copyable {

  private void initFields() {
    this._filterMap = new HashMap();
  }

  public ConnectionOptions() {
    initFields();
  }

  /**
   * A null target yields a fresh instance. Otherwise the given object, which must be a
   * ConnectionOptions, is overwritten and returned.
   */
  public Object copyTo(Object target) {
    ConnectionOptions copy = (target != null)
      ? (ConnectionOptions) target : new ConnectionOptions();
    copyToImpl(copy);
    return copy;
  }

  protected final void copyToImpl(ConnectionOptions copy) {
    // Nothing happens when the maps are already equal. Otherwise the target map is cleared and
    // refilled with each filter's copyTo(null) result, not the same references.
    if (!equalsImpl(copy)) {
      copy._filterMap.clear();
      Iterator iter = this._filterMap.keySet().iterator();
      while (iter.hasNext()) {
        Object key = iter.next();
        copy._filterMap.put(key, ((ConnectionFilter) this._filterMap.get(key)).copyTo(null));
      }
    }
  }


  // object overrides

  @Override
  public boolean equals(Object target) {
    return (target instanceof ConnectionOptions)
    ? equalsImpl((ConnectionOptions) target) : false;
  }

  /**
   * Equality rests on the filter map alone. The driver list and the GlobalSettings flags play no
   * part.
   */
  protected boolean equalsImpl(ConnectionOptions opts) {
    return ModelUtil.areEqual(this._filterMap, opts._filterMap);
  }

  /**
   * Reads the global setting on each call, and nothing is cached here.
   */
  public boolean isValidateDateTime() {
    return GlobalSettings.getInstance().isValidateDateTime();
  }

  public void setValidateDateTime(boolean validateDateTime) {
    GlobalSettings.getInstance().setValidateDateTime(validateDateTime);
  }

  public boolean isGeneratePlSqlDebugInfo() {
    return GlobalSettings.getInstance().getPlSqlCompilerOptions().isGeneratePlSqlDebugInfo();
  }

  public void setGeneratePlSqlDebugInfo(boolean generatePlSqlDebugInfo) {
    GlobalSettings.getInstance().getPlSqlCompilerOptions().setGeneratePlSqlDebugInfo(generatePlSqlDebugInfo);
  }

  /**
   * Returns the stored list itself, not a copy. It is null until setDriverRegistry is called.
   */
  public List getDriverRegistry() {
    return this._list;
  }

  public void setDriverRegistry(List list) {
    this._list = list;
  }

  /**
   * Driver entry lookups and edits go straight to DriverOptions.getDriverOptions(), not to the
   * list above.
   */
  public OtherJdbcDriverEntry findDriverEntry(String driverClass) {
    return DriverOptions.getDriverOptions().findDriverEntry(driverClass);
  }

  public boolean addDriverEntry(OtherJdbcDriverEntry entry) {
    return DriverOptions.getDriverOptions().addDriverEntry(entry);
  }

  public boolean removeDriverEntry(OtherJdbcDriverEntry entry) {
    return DriverOptions.getDriverOptions().removeDriverEntry(entry);
  }

  public Map getFilterMap() {
    // Shallow copy: callers may change the returned map without affecting this object, but the
    // filter values are shared.
    return new HashMap(this._filterMap);
  }

  public void setFilterMap(Map map) {
    // Contents are replaced only when the maps differ. The field keeps its own HashMap and does
    // not adopt the argument.
    if (ModelUtil.areDifferent(map, this._filterMap)) {
      this._filterMap.clear();
      this._filterMap.putAll(map);
    }
  }

  public void cacheFilter(URL url, ConnectionFilter filter) {
    // Any URL that is not a CM URL maps to the null key, so all such URLs share one entry.
    this._filterMap.put(convertURL(url), filter);
  }

  public void uncacheFilter(URL url) {
    this._filterMap.remove(convertURL(url));
  }

  public ConnectionFilter getFilter(URL url) {
    return (ConnectionFilter) this._filterMap.get(convertURL(url));
  }

  public void renameConnection(String oldName, String newName) {
    Set keyset = this._filterMap.keySet();
    // iterate over a snapshot since entries are moved while looping
    Object[] keys = keyset.toArray();
    for (int i = 0; i < keys.length; i++) {
      Object o = keys[i];
      // Only String keys can be parsed back into a CM URL. Any other key, such as the null key, is
      // dropped.
      if (o instanceof String) {
        String key = (String) o;
        URL oldURL = CmUtil.newCmURL(key);
        String keyConn = CmUtil.getConnName(oldURL);
        if (ModelUtil.areEqual(oldName, keyConn)) {
          URL newURL = CmUtil.renameConnection(oldURL, newName);
          // Renaming connection "HR" to "HR2" moves the filter to the file part of the renamed
          // URL. When CmUtil returns no new URL, the entry stays under its old key.
          if (newURL != null) {
            Object filter = this._filterMap.remove(o);
            if (filter != null) {
              this._filterMap.put(convertURL(newURL), filter);
            }
          }
        }
      } else {
        this._filterMap.remove(o);
      }
    }
  }

  public void removeConnection(String connName) {
    // Removing through the iterator keeps the iteration valid. Entries for connName and any
    // non-String keys are dropped, and all others are kept.
    Iterator iter = this._filterMap.keySet().iterator();
    while (iter.hasNext()) {
      Object o = iter.next();
      if (o instanceof String) {
        String key = (String) o;
        String keyConn = CmUtil.getConnName(CmUtil.newCmURL(key));
        if (ModelUtil.areEqual(connName, keyConn)) {
          iter.remove();
        }
        continue;
      }
      iter.remove();
    }
  }

  private static String convertURL(URL url) {
    // The URL's file part serves as the key, and non-CM URLs give null.
    return (CmUtil.isCMUrl(url)) ? url.getFile() : null;
  }

  /**
   * The same name the options panel uses to find this object in the traversal context. It is also
   * one of the keys the settings migrator lists.
   */
  public static final String KEY_SETTINGS = "ConnectionOptions";
  private List _list;
  private Map _filterMap;

  public static final String OLD_ORACLE_JDBC_DRIVER = "oracle.jdbc.driver.OracleDriver";
  public static final String NEW_ORACLE_JDBC_DRIVER = "oracle.jdbc.OracleDriver";
  public static final String ORACLE_LITE_JDBC_DRIVER = "oracle.lite.poljdbc.POLJDBCDriver";
}
