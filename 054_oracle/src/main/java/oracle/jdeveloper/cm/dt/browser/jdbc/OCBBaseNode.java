package oracle.jdeveloper.cm.dt.browser.jdbc;

import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;

import javax.swing.Icon;

import oracle.ide.Ide;
import oracle.ide.db.DBTypeDisplayRegistry;
import oracle.ide.db.dialogs.SQLErrorDialog;
import oracle.ide.db.model.DBObjectNode;
import oracle.ide.explorer.IconOverlayTracker;
import oracle.ide.model.Attributes;
import oracle.ide.model.ElementAttributes;
import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;
import oracle.ide.util.ModelUtil;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectChange;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Database;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.SchemaObjectListener;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.jdeveloper.cm.dt.CmUtil;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.cm.dt.browser.CBBaseNode;
import oracle.jdeveloper.cm.dt.browser.JdbcNodeOverlayClient;
import oracle.jdeveloper.cm.dt.browser.Refreshable;

/**
 * Base class for connection browser nodes backed by a database object.
 */
public class OCBBaseNode
  extends CBBaseNode
  implements DBObjectNode, SchemaObjectListener, Refreshable, DatabaseNode
{

  /**
   * Constructs a node.
   */
  public OCBBaseNode() {
    super();
    // Each node gets its own attribute set, created closeable.
    _attrs = new ElementAttributes(ElementAttributes.CLOSEABLE);
  }

  /**
   * Constructs a node with an URL.
   * @see #setURL
   */
  public OCBBaseNode(URL url) {
    this();
    setURL(url);
  }

  /**
   * Gets attributes.
   */
  public Attributes getAttributes() {
    return _attrs;
  }

  /**
   * Initializes database for this view.
   */
  public void init(Database db) {
    _db = db;
  }

  /**
   * Gets database for this view.
   */
  public Database getDatabase() {
    return _db;
  }

  public String getObjectType() {
    return _dbObjectType;
  }

  public DBObject getDBObject() {
    return getSchemaObject();
  }

  /**
   * Gets the schema name for this view.
   */
  public String getSchemaName() {
    return CmUtil.getSchema(getURL());
  }

  /**
   * The provider must be a Database and the object a SchemaObject, or the casts throw
   * ClassCastException.
   */
  public void init(DBObject obj, DBObjectProvider pro) {
    init((Database) pro);
    _dbObj = (SchemaObject) obj;
  }

  public DBObjectProvider getProvider() {
    return getDatabase();
  }

  /**
   * The result is cached: the first call queries the database, and later calls return the cached
   * value until markDirty recomputes it. Types that cannot be invalid never query the database.
   */
  public final boolean isValid() {
    if (canBeInvalid()) {
      if (_valid == null) {
        _valid = getValidState(this, _db, null);
      }
      return _valid;
    } else {
      return true;
    }
  }

  /**
   * Validity is recomputed before the dirty flag changes. Passing the cached value lets
   * getValidState repaint the overlay only when the state actually changed.
   */
  public final void markDirty(boolean isDirty) {
    if (canBeInvalid()) {
      _valid = getValidState(this, _db, _valid);
    }
    super.markDirty(isDirty);
  }

  public final Node getNode() {
    return this;
  }

  /**
   * ensureOpen runs before the object is read, so the first access loads it. The result is still
   * null if the fetch failed.
   */
  public final SchemaObject getSchemaObject() {
    ensureOpen();
    return _dbObj;
  }

  /**
   * Sets the URL for this view.
   */
  public void setURL(URL url) {
    super.setURL(url);

    // RC URLs encode type and name differently, so they are read through the Rc accessors.
    if (!CmUtil.isRcURL(url)) {
      _dbObjectType = CmUtil.getDbObjectType(url);
      setName(CmUtil.getName(url));
    } else {
      _dbObjectType = CmUtil.getRcDbObjectType(url);
      setName(CmUtil.getRcDbObjectName(url));
    }
  }

  /**
   * Gets the icon for this view.
   */
  public Icon getIcon() {
    return DBTypeDisplayRegistry.getNodeIcon(_dbObjectType);
  }

  public final String getSchema() {
    return CmUtil.getSchema(getURL());
  }

  protected final String getObjectName() {
    return getName();
  }

  // Subclasses should override to specify whether the object can be invalid.
  // @return false to say "the object is always valid".
  protected boolean canBeInvalid() {
    return false;
  }

  // Returns the valid state of an object and fires an overlay update if it has changed.
  protected static Boolean getValidState(Node node, Database db, Boolean oldValue) {
    Boolean valid = Boolean.TRUE;

    URL nodeUrl = node.getURL();
    if (nodeUrl != null) {
      boolean fireUpdateMessage = (oldValue != null);

      String objType = CmUtil.getDbObjectType(nodeUrl);
      String subType = CmUtil.getSubType(nodeUrl);
      if ("Body".equals(subType)) {
        // Bodies are checked under their own " BODY" type.
        objType = objType + " BODY";
      }

      valid = db.isObjectValid(objType, CmUtil.getSchema(nodeUrl), CmUtil.getName(nodeUrl)) ? Boolean.TRUE : Boolean.FALSE;

      if (ModelUtil.areDifferent(valid, oldValue) && fireUpdateMessage) {
        IconOverlayTracker tracker = JdbcNodeOverlayClient.getTracker();
        // Without a tracker the new state is still returned, but no overlay is repainted.
        if (tracker != null) {
          tracker.validateOverlay(node);
          tracker.repaintOverlays();
        }
      }
    }
    
    return valid;
  }

  /**
   * Fetches the database object and starts listening to it.
   */
  protected void openImpl() throws IOException {
    // Fetch the data object if it is not already loaded.
    if (_dbObj == null) {
      _dbObj = _fetchDataObject();
      if (_dbObj != null) {
        _dbObj.addObjectListener(this);
      }
    }
  }

  /**
   * Stops listening to the database object and releases it.
   */
  protected void closeImpl() throws IOException {
    if (_dbObj != null) {
      _dbObj.removeObjectListener(this);
    }
    // Clearing the object makes the next open fetch it again.
    _dbObj = null;
  }

  /**
   * Listener and object are swapped, and a structure change fired, only when the fetched object
   * differs. A failed fetch returns null, which also counts as a change and leaves no listener.
   */
  public void refresh() {
    SchemaObject o = _fetchDataObject();

    if (ModelUtil.areDifferent(o, _dbObj)) {
      if (_dbObj != null) {
        _dbObj.removeObjectListener(this);
      }
      _dbObj = o;
      if (o != null) {
        o.addObjectListener(this);
      }
      UpdateMessage.fireStructureChanged(this);
    }
  }

  /**
   * Never lets a DBException escape: the error is shown in a dialog and null is returned. An
   * SQLException cause gets the SQL error dialog. Any other cause, or the exception itself when
   * there is no cause, gets the general dialog.
   */
  private SchemaObject _fetchDataObject() {
    SchemaObject o = null;
    try {
      Database db = getDatabase();
      o = db.getObject(getObjectType(), db.getSchema(getSchema()), getObjectName());
    } catch (DBException ex) {
      Throwable cause = ex.getCause();
      if (cause instanceof SQLException) {
        String title = ConnectionArb.getString(ConnectionArb.JDBC_BROWSER_ERROR_OPENING_NODE_TITLE);
        SQLErrorDialog.showErrorDialog(Ide.getMainWindow(), title, (SQLException) cause);
      } else {
        if (cause == null) {
          cause = ex;
        }
        String msg = ConnectionArb.getString(ConnectionArb.JDBC_BROWSER_ERROR_OPENING_NODE);
        String title = ConnectionArb.getString(ConnectionArb.JDBC_BROWSER_ERROR_OPENING_NODE_TITLE);
        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), cause, title, msg, null);
      }
    }
    return o;
  }

  // Implements SchemaObjectListener method
  public void schemaObjectUpdated(DBObjectChange change) {
    // Objects are compared by identity, so changes reported for any other object are ignored.
    if (change.getDBObject() == _dbObj) {
      // name may have changed so fire that message on behalf of _dbObj
      String oldName = this.getName();
      // The node name must be non-null here.
      if (!oldName.equals(this._dbObj.getName())) {
        setName(this._dbObj.getName());
        UpdateMessage.fireObjectRenamed(this);
      }

      // other changes are associated with children e.g. columns
      // keep this simple
      UpdateMessage.fireStructureChanged(this);
    }
  }

  private Attributes _attrs;
  private Database _db;
  protected String _dbObjectType;
  private SchemaObject _dbObj;
  protected Boolean _valid;
}
