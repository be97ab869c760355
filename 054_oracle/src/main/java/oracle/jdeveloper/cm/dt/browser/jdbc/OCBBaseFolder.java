package oracle.jdeveloper.cm.dt.browser.jdbc;

import java.net.URL;

import javax.swing.Icon;

import oracle.ide.Ide;
import oracle.ide.db.DBTypeDisplayRegistry;
import oracle.ide.db.model.DBObjectFolder;
import oracle.ide.model.Node;
import oracle.ide.util.ModelUtil;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Database;
import oracle.jdeveloper.cm.dt.CmUtil;
import oracle.jdeveloper.cm.dt.ConnectionFilter;
import oracle.jdeveloper.cm.dt.browser.CBBaseFolder;
import oracle.jdevimpl.cm.dt.config.ConnectionOptions;

/**
 * Base folder that holds its database, an object type taken from its URL, and an optional filter
 * kept per URL in ConnectionOptions.
 */
public abstract class OCBBaseFolder extends CBBaseFolder implements DBObjectFolder
{
  private Database _db;
  private String _dbObjectType;
  private ConnectionFilter _filter;

  /**
   * The URL must be set before loadCachedFilter, because filters are looked up and cached by
   * getURL().
   */
  protected OCBBaseFolder(URL url, Database database)
  {
    _db = database;
    _dbObjectType = CmUtil.getDbObjectType(url);
    setName(DBTypeDisplayRegistry.getDisplayName(_dbObjectType));
    setURL(url);
    loadCachedFilter();
  }

  /**
   * Returns the database this node or folder references.
   *
   * @return database
   */
  public Database getDatabase()
  {
    return _db;
  }

  public DBObjectProvider getProvider()
  {
    return getDatabase();
  }

  /**
   * Returns the database object type of this folder, as taken from its URL.
   *
   * @return type constant
   */
  public String getObjectType()
  {
    return _dbObjectType;
  }
  
  public String getSchemaName()
  {
    return CmUtil.getSchema(getURL());
  }

  public Icon getIcon()
  {
    return DBTypeDisplayRegistry.getFolderIcon(_dbObjectType);
  }

  /**
   * Associates a filter object with this folder.
   * 
   * @param filter filter object to be associated with this folder.  
   */
  public final void setFilter(ConnectionFilter filter)
  {
    // An unchanged filter leaves the cache and tracker untouched.
    if(ModelUtil.areDifferent(_filter, filter))
    {
      _filter = filter;
      updateCache();
      updateTracker();
    }
  }

  /**
   * Returns the filter object associated with this folder.
   * 
   * @return filter object currently associated with this folder.
   */
  public final ConnectionFilter getFilter()
  {
    return _filter;
  }
  
  /**
   * Identifies whether a filter may be applied to the contents of this folder.
   *
   * @return <code>true</code> if a filter may be applied to this folder;
   *         <code>false</code> otherwise.
   */
  public boolean canBeFiltered()
  {
    return true;
  }
  
  /**
   * Identifies if this folder is currently filtering the set of children it
   * contains.
   *
   * @return <code>true</code> if filters are currently being applied to this
   *         folder; <code>false</code> otherwise.
   */  
  public boolean isFiltered()
  {
    return _filter != null;
  }
  
  public Node createChild(String name)
  {
    URL url = getURL();
    // The child URL inherits the connection, catalog, user and object type of this folder.
    URL childURL = CmUtil.getNodeURL(CmUtil.getConnName(url),
                                             CmUtil.getCatalog(url),
                                             CmUtil.getUserName(url),
                                             _dbObjectType,
                                             name);
    return JdbcNodeFactory.getNode(_db, childURL);
  }

  /**
   * Get filter for this folder by default.
   * @return a filter
   */
  protected ConnectionFilter getDefaultFilter()
  {
    return null;
  }

  /**
   * A null filter removes the cached entry. Without ConnectionOptions, nothing is persisted.
   */
  private final void updateCache()
  {
    ConnectionOptions opts = (ConnectionOptions)
      Ide.getSettings().getData("ConnectionOptions");
    if(opts != null)
    {
      URL url = getURL();
      ConnectionFilter filter = getFilter();
      if(filter == null)
      {
        opts.uncacheFilter(url);
      }
      else
      {
        opts.cacheFilter(url, filter);
      }
    }
  }

  /**
   * A filter cached for this URL takes precedence. The default is used only when none is cached.
   * Without ConnectionOptions, the default is not consulted and the filter stays null.
   */
  private final void loadCachedFilter()
  {
    ConnectionOptions opts = (ConnectionOptions)
      Ide.getSettings().getData("ConnectionOptions");
    if(opts != null)
    {
      URL url = getURL();
      ConnectionFilter filter = opts.getFilter(url);
      if(filter == null)
      {
        filter = getDefaultFilter();
      }
      setFilter(filter);
    }
  }
}
