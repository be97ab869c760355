/*
 * Describes one database navigator item (a connection, schema, folder, object, child, catalog or
 * custom node) as a flat set of name, schema, type, connection and catalog values. The URL
 * constructor reads these values from the parts of a navigator URL. The Element constructor
 * unwraps viewer nodes and runs loadDBData, which picks a process method by the node's class to
 * fill the fields. The connection, Database, SchemaObject and object id are looked up lazily from
 * the connection name and cached. getDictionary merges node properties, global binds, custom
 * dictionaries and these fields into a bind map that is built once.
 */
package oracle.dbtools.raptor.utils;

import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.logging.Logger;

import oracle.dbtools.raptor.navigator.CustomNode;
import oracle.dbtools.raptor.navigator.DatabaseConnection;
import oracle.dbtools.raptor.navigator.IViewerNode;
import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.impl.CatalogFolder;
import oracle.dbtools.raptor.navigator.impl.ChildObjectElement;
import oracle.dbtools.raptor.navigator.impl.DatabaseElement;
import oracle.dbtools.raptor.navigator.impl.DatabaseNavigatorElementFactory;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.navigator.impl.ObjectFolder;
import oracle.dbtools.raptor.navigator.impl.ObjectNode;
import oracle.dbtools.raptor.navigator.impl.OtherSchemasFolder;
import oracle.dbtools.raptor.navigator.impl.SchemaFolder;
import oracle.dbtools.raptor.navigator.model.DBItemInstance;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;
import oracle.ide.model.Node;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.db.IdentifierBasedID;
import oracle.javatools.db.SchemaObject;
import oracle.jdeveloper.cm.CMException;

public class DBObject {

  public static final String DBOBJECT_KEY = "DB_OBJECT";
  public static final String OBJECT_NAME_KEY = "OBJECT_NAME";
  public static final String OBJECT_TYPE_KEY = "OBJECT_TYPE";
  /**
   * Differs from OBJECT_TYPE only for object folders: a TABLE folder has type TABLE_FOLDER and
   * folder type TABLE.
   */
  public static final String OBJECT_FOLDER_TYPE_KEY = "OBJECT_FOLDER_TYPE";
  public static final String OBJECT_OWNER_KEY = "OBJECT_OWNER";
  public static final String COLUMN_NAME_KEY = "COLUMN_NAME";
  public static final String OBJECT_ID_KEY = "OBJECT_ID";
  public static final String CHILD_NAME_KEY = "CHILD_NAME";

  public static final String CONN_TYPE_KEY = "CONN_TYPE";

  protected Element _node;
  protected String _objectName;
  protected String _schemaName;
  protected String _objectId;
  protected String _objectType;
  protected String _objectFolderType;
  protected String _childName;
  protected SchemaObject _schemaObject;
  /**
   * Cached by getConnection() and cleared by setNode, so a new node re-resolves its connection.
   */
  protected Connection m_conn;
  protected String _connName;
  /**
   * Built on the first getDictionary call and kept afterwards; setNode does not clear it.
   */
  private HashMap<String, Object> _dict;
  private String _connType;
  private String _catalog;
  /**
   * Set by loadDBData; stays false for URL-built objects because that constructor never calls
   * loadDBData.
   */
  private boolean _isValid;
  private Logger logger = Logger.getLogger(this.getClass().getName());
  private URL _url;
  
  /**
   * Every field comes from the URL, and the folder type equals the base type; no node is resolved
   * until getNode is called.
   */
  public DBObject(URL url) throws DBException{
	_url = url;
	_connName = DBURLFormatHelper.getConnectionName(url);
	_objectName = DBURLFormatHelper.getName(url);
	_objectType = DBURLFormatHelper.getBaseType(url);
	_objectFolderType = _objectType;
	_schemaName = DBURLFormatHelper.getSchema(url);
	_catalog = DBURLFormatHelper.getCatalog(url);
  }

  /**
   * Viewer nodes are replaced by their base node so that loadDBData's class checks see the
   * navigator node itself.
   */
  public DBObject(Element node) {
    if (node instanceof IViewerNode) {
      _node = ((IViewerNode)node).getBaseNode();
    } else {
      _node = node;
    }
    loadDBData();
  }

  /**
   * Later puts override earlier ones: node properties, then global binds, then the custom node's
   * map, then the fixed keys. The fixed keys therefore always win; a node property OBJECT_NAME is
   * replaced by getObjectName(). COLUMN_NAME and CHILD_NAME both hold the child name.
   */
  public HashMap<String, Object> getDictionary() {
    if (_dict == null) {
      _dict = new HashMap<String, Object>();
      if (_node instanceof DatabaseNode) {
        DBItemInstance inst =
          ((DatabaseNode)_node).getNodeInstance();
        for (String key : inst.getPropertyKeys()) {
          _dict.put(key, inst.getProperty(key));
        }
      }
      // May open or look up the connection through Connections, so the first call can be slow or
      // can show an error dialog.
      ObjectFactory factory =
        ObjectFactory.getFactory(getConnectionName(), getConnection());
      if (factory != null && factory.hasGlobalBinds()) {
        _dict.putAll(factory.getGlobalBindMap());
      }
      if (_node instanceof CustomNode &&
          ((CustomNode)_node).getDict() != null) {
        _dict.putAll(((CustomNode)_node).getDict());
      }
      _dict.put(OBJECT_NAME_KEY, getObjectName());
      _dict.put(OBJECT_TYPE_KEY, getObjectType());
      _dict.put(OBJECT_OWNER_KEY, getSchemaName());
      _dict.put(COLUMN_NAME_KEY, getChildName());
      _dict.put(OBJECT_ID_KEY, getObjectId());
      _dict.put(CHILD_NAME_KEY, getChildName());

      _dict.put(OBJECT_FOLDER_TYPE_KEY, _objectFolderType);
    }

    return _dict;
  }

  public boolean isValid() {
    return _isValid;
  }

  /**
   * Only the first matching class check runs; an unmatched node marks the object invalid but still
   * goes through the steps that follow.
   */
  public void loadDBData() {
    _isValid = true;
    if (_node instanceof DatabaseNode) {
      processObjectNode((DatabaseNode)_node);
    } else if (_node instanceof ObjectFolder) {
      processObjectFolder((ObjectFolder)_node);

    } else if (_node instanceof OtherSchemasFolder) {
      processOtherSchemasFolder((OtherSchemasFolder)_node);
    } else if (_node instanceof DatabaseConnection) {
      processConnectionNode((DatabaseConnection)_node);
    } else if (_node instanceof SchemaFolder) {
      processSchemaFolder((SchemaFolder)_node);
    } else if (_node instanceof ObjectNode) {
      processObjectNode((ObjectNode)_node);
    } else if (_node instanceof CustomNode) {
      processCustomNode((CustomNode)_node);
    } else if (_node instanceof ChildObjectElement) {
      processChild((ChildObjectElement)_node);
    } else if (_node instanceof CatalogFolder) {
      processCatalogFolder((CatalogFolder)_node);
    } else {
      _isValid = false;
    }
    // The connection type is taken from properties only when the process step left it null. The
    // object id is always overwritten, becoming null when the node has no OBJECT_ID property.
    if (_node instanceof DatabaseElement) {
      DatabaseElement el = (DatabaseElement)_node;
      // fill the connection type if not already filled
      if (_connType == null) {
        _connType = (String)el.getProperty("ConnectionType");
      }
      _objectId =
          el.getProperty("OBJECT_ID") != null ? el.getProperty("OBJECT_ID").toString() :
          null;
    }
    // public synonyms belong to the PUBLIC schema
    if (_objectType != null && _objectType.equals("PUBLIC_SYNONYM")) {
      _schemaName = "PUBLIC";
    }

    // A locatable node's URL replaces any URL set earlier, including the one taken in
    // processCatalogFolder.
    if (_node instanceof Locatable)
      _url = ((Locatable)_node).getURL();
  }

  /**
   * The object name and the catalog are both the URL's catalog part; the connection type comes
   * from the catalog instance's object factory.
   */
  private void processCatalogFolder(CatalogFolder folder) {
    _objectType = "CATALOG";
    _objectFolderType = _objectType;
    _url = folder.getURL();
    _connName = DBURLFormatHelper.getConnectionName(_url);
    _connType =
        folder.getCatalogInstance().getObjectFactory().getConnectionType();
    _objectName = DBURLFormatHelper.getCatalog(_url);
    _catalog = DBURLFormatHelper.getCatalog(_url);
  }

  /**
   * The parent object's name is kept in _objectName, and the child's own NAME goes into
   * _childName.
   */
  private void processChild(ChildObjectElement node) {
    _objectName = (String)node.getProperty("OBJECT_NAME");
    _schemaName = (String)node.getProperty("SCHEMA");
    _objectType = (String)node.getProperty("TYPE");
    _objectFolderType = _objectType;
    _connName = DBURLFormatHelper.getConnectionName(node.getURL());
    _connType = (String)node.getProperty("ConnectionType");
    _catalog = (String)node.getProperty("CATALOG");
    _childName = (String)node.getProperty("NAME");
  }

  private void processCustomNode(CustomNode node) {
    _objectType = node.getObjectType();
    _objectFolderType = _objectType;
    _connType = node.getConnType();
    _connName = node.getConnectionName();
    _objectName = node.getObjectName();
  }

  /**
   * The connection type and schema are read only when the connection is open; the schema is the
   * login user from the metadata. Errors are logged and leave these fields unset.
   */
  private void processConnectionNode(DatabaseConnection node) {
    _objectType = "CONNECTION";
    _objectFolderType = _objectType;
    _objectName = node.getConnectionName();
    _connName = node.getConnectionName();
    try {
      if (node.isOpen()) {
        DatabaseMetaData dmd =
          node.getConnection().getMetaData();
        _connType = dmd.getDatabaseProductName();
        _schemaName = dmd.getUserName();
      }
    } catch (SQLException e) {
      logger.severe("Could not connect to database:" +
                    e.getMessage());
    } catch (IOException e) {
      logger.severe("Could not read node:" + e.getMessage());
    }

  }

  private void processOtherSchemasFolder(OtherSchemasFolder folder) {
    _objectType = "USER_FOLDER";
    _objectFolderType = _objectType;
    _connName = folder.getConnectionName();
  }

  private void processSchemaFolder(SchemaFolder sf) {
    _objectType = "USER";
    _objectFolderType = _objectType;
    _connName = (String)sf.getProperty("ConnectionName");
    _schemaName = (String)sf.getProperty("SCHEMA");
  }

  /**
   * A folder whose object type is TABLE gets _objectType TABLE_FOLDER and _objectFolderType TABLE.
   */
  private void processObjectFolder(ObjectFolder folder) {
    _objectType = folder.getObjectType() + "_FOLDER";
    _objectFolderType = folder.getObjectType();
    _connName = (String)folder.getProperty("ConnectionName");
    _schemaName = (String)folder.getProperty("SCHEMA");
  }

  /**
   * On CMException it shows the error through ExceptionHandler and returns null, so callers must
   * handle a null connection.
   */
  private static Connection getConnection(String name) {
    Connection conn;
    try {
      conn = Connections.getInstance().getConnection(name);
    } catch (CMException e) {
      conn = null;
      ExceptionHandler.handleException(e);
    }
    return conn;
  }

  private void processObjectNode(DatabaseNode node) {

    node.getNodeInstance();
    _objectName = (String)node.getProperty("NAME");
    _schemaName = (String)node.getProperty("SCHEMA");
    _objectType = (String)node.getProperty("TYPE");
    _objectFolderType = _objectType;
    _connName = (String)node.getProperty("ConnectionName");
    _connType = (String)node.getProperty("ConnectionType");
    _catalog = (String)node.getProperty("CATALOG");
    // need to get child name if type is materialized view log
    if (_objectType != null) {
      if (_objectType.equalsIgnoreCase("materialized view log")) {
        _childName = (String)node.getProperty("MASTER");
      }
    } else {
      _isValid = false;
    }
  }

  public URL getURL(){
	return _url;
  }
  
  /**
   * Resolves the node lazily from the URL for objects built by the URL constructor; it returns
   * null when there is neither a node nor a URL.
   */
  public Node getNode() {
	  if(_node == null && _url!=null){
		  _node = DatabaseNavigatorElementFactory.getObjectNode(_url);
	  }
	  return (Node)(_node instanceof Element?_node:null);
  }

  public Element getElement() {
    return _node;
  }

  /**
   * Clears the values derived from the old node before reloading. _connType must be null here
   * because loadDBData only fills it when it is null.
   */
  public void setNode(Node node) {
    _node = node;
    _schemaObject = null;
    m_conn = null;
    _connType = null;
    _childName = null;
    loadDBData();
  }

  public String getObjectName() {
    return _objectName;
  }

  public String getSchemaName() {
    return _schemaName;
  }

  /**
   * Derived from the schema object's IdentifierBasedID; while no id is found it stays null, so the
   * lookup is retried on the next call.
   */
  public String getObjectId() {
    if (_objectId == null) {
      SchemaObject schObj = getSchemaObject();
      if (schObj !=null){
        Object idObj =
          schObj.getID();
        if (idObj != null && idObj instanceof IdentifierBasedID) {
          _objectId =
              ((IdentifierBasedID)idObj).getIdentifier().toString();
        }
      }
    }
    return _objectId;
  }

  public String getObjectType() {
    return _objectType;
  }

  public String getChildName() {
    return _childName;
  }

  /**
   * Looks the object up by type, schema and name in the connection's Database. DBException is
   * logged and null returned; a null result is not cached, so later calls retry.
   */
  public SchemaObject getSchemaObject() {
    if (_schemaObject == null) {
      try {
        Database db = getDatabase();
        if (db != null) {
          _schemaObject =
              db.getObject(_objectType, db.getSchema(_schemaName),
                           _objectName);
        }
      } catch (DBException e) {
        logger.severe("Could not get schema Object:" +
                      e.getMessage());
      }
    }
    return _schemaObject;
  }

  public Database getDatabase() {
    return Connections.getInstance().getDatabase(_connName,
                                                 getConnection());
  }

  public Connection getConnection() {

    if (m_conn == null) {
      m_conn = getConnection(_connName);
    }
    return m_conn;
  }

  public String getConnectionName() {
    return _connName;
  }

  /**
   * Falls back to "Oracle" only when no type is stored and the connection is Oracle; otherwise it
   * may return null.
   */
  public String getConnectionType() {
    return _connType == null&&isOracle()?"Oracle":_connType;
  }

  public String getCatalog() {
    return null;
  }

  public boolean isOracle() {
    return Connections.getInstance().isOracle(getConnectionName());
  }

  public boolean isTimesTen() {
    return Connections.getInstance().isTimesTen(getConnectionName());
  }

  /**
   * For example "Oracle#TABLE"; when the type is unknown it reads "null#TABLE".
   */
  public String getKey() {
    return getConnectionType() + "#" + getObjectType();
  }

  /**
   * Asks Connections for the connection again instead of using m_conn; any exception, including a
   * null connection, yields null.
   */
  public String getDBVersion() {
    try {
      return Connections.getInstance().getConnection(getConnectionName()).getMetaData().getDatabaseProductVersion();
    }
    catch(Exception e) {
      return null;
    }
  }
  /**
   * Null-safe equality: two nulls match, and null never matches a non-null value.
   */
  private static boolean checkVals(String s1, String s2) {
    if (s1 == null) {
      return s2 == null;
    }
    return s1.equals(s2);

  }

  /**
   * Compares only name, connection and schema, so two objects of different types or catalogs with
   * the same name count as equal.
   */
  public boolean checkQualifiedNameEquals(DBObject test) {
    if (test == null) {
      return false;
    }
    return checkVals(test.getObjectName(), getObjectName()) &&
      checkVals(test.getConnectionName(), getConnectionName()) &&
      checkVals(test.getSchemaName(), getSchemaName());
  }

}
