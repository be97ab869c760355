package oracle.jdeveloper.cm.dt.browser.jdbc;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.sql.SQLException;

import javax.swing.Icon;

import oracle.ide.Ide;
import oracle.ide.db.DBTypeDisplayRegistry;
import oracle.ide.db.dialogs.SQLErrorDialog;
import oracle.ide.db.model.DBObjectNode;
import oracle.ide.model.Node;
import oracle.ide.model.TextNode;
import oracle.ide.model.UpdateMessage;
import oracle.ide.util.ModelUtil;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectChange;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Database;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.SchemaObjectListener;
import oracle.javatools.db.ora.XMLSchema;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.jdeveloper.cm.dt.CmUtil;
import oracle.jdeveloper.cm.dt.ConnectionArb;

/**
 * Editor node whose text is the schema text of an XMLSchema database object. While it holds that
 * object it listens for changes to it, and swaps the listener whenever the held object is
 * replaced.
 */
public class XMLSchemaNode
  extends TextNode
  implements DBObjectNode, SchemaObjectListener, DatabaseNode {
  private String _dbObjectType;
  private Database _db;
  private String _title;
  private String _name;
  private XMLSchema _dbObj;

  /**
   * Returns the schema object name of this node.
   * @return schema object name.
   */
  protected final String getName() {
    return _name;
  }

  /**
   * Sets the URL for this node.
   * @param url the URL.
   */
  public final void setURL(URL url) {
    super.setURL(url);
    // Repository-style URLs carry the object name differently, so each kind of URL has its own way
    // of extracting _name.
    if (!CmUtil.isRcURL(url))
      _name = CmUtil.getName(url);
    else
      _name = CmUtil.getRcDbObjectName(url);
  }

  /**
   * Initializes the database object node with a <code>oracle.javatools.db.Database</code>.
   * @param db database object that will be associated with this node.
   */
  public void init(Database db) {
    _db = db;
  }

  /**
   * Returns the database object type for this node.
   * @return database object type
   */
  public final String getObjectType()
  {
    return "XML SCHEMA";
  }
  
  /**
   * Returns this node.
   * @return this node.
   */
  public final Node getNode()
  {
    return this;
  }

  /**
   * Creates a new reader for this file. The reader is created off a temporary
   * buffer but it isn't backed by a file and not associated with this node's
   * text buffer. It is only used as a transitory mechanism to fill the text
   * buffer. Subclasses can override to provide a customized reader for this
   * class.
   * @param url
   * @return a text reader for this node's URL
   * @exception IOException
   */
  protected final Reader createReader(URL url)
    throws IOException
  {
    Reader reader = null;
    // When no object is held, or the object has no schema text, the buffer is filled with an empty
    // string instead of failing.
    String source = _dbObj == null ? null : _dbObj.getSchemaText();
    reader = (source != null) ? new StringReader(source) : new StringReader("");
    return reader;
  }
  
  /**
   * Saves this node. If the node's URL is a database node, it is saved to
   * the database, otherwise it is saved to disk.
   * @exception IOException
   */
  protected final void saveImpl()
    throws IOException
  {
    URL url = getURL();

    // Only connection URLs are written back to the database; any other URL is saved to disk by the
    // base class.
    if (CmUtil.isCMUrl(url))
      saveToDatabase();
    else
      super.saveImpl();
  }
  
  /**
   * Returns the icon for this node; overrides this method to return the
   * icon associated with the database object type for this node.
   * @return icon for this node.
   */
  public Icon getIcon()
  {
    if (_dbObjectType == null)
      return super.getIcon();
    return DBTypeDisplayRegistry.getNodeIcon(_dbObjectType);
  }
  
  /**
   * Returns the short label for this node; this is typically used
   * when only the object name is desired.
   * @return short label for this node.
   */
  public String getShortLabel()
  {
    return ModelUtil.hasLength(_title) ? _title : super.getShortLabel();
  }

  /**
   * Returns the long label for this node; this is used when the object
   * name is needed.
   * @return long label for this node.
   */
  public String getLongLabel()
  {
    return (_dbObj == null) ? super.getLongLabel() : _dbObj.getName();
  }

  /**
   * Saves this node to a database; this method is called when this node
   * has been edited.
   * @exception IOException
   */
  private void saveToDatabase()
    throws IOException
  {
    boolean dirty = isDirty();
     
    // A clean node is not written, so saving twice in a row sends nothing the second time.
    if (dirty)
    {
      try
      {
        // Needs _dbObj to be set, through openImpl, refresh or init(DBObject, ...). The buffer
        // text goes onto a copy, and the copy is what is passed to createObject.
        XMLSchema newSchema = (XMLSchema)_dbObj.copyTo(null);
        TextBuffer buffer = getTextBufferDirectly();
        newSchema.setSchemaText(buffer.getString(0, buffer.getLength()));
        _db.createObject(newSchema, true); 
        // Reached only when createObject returns without an exception.
        setReadOnly(true);
      }
      catch (DBException dbe)
      {
        // Callers of save only see IOException, so the database error is rethrown as one that
        // carries only its message.
        throw new IOException(dbe.getMessage());
      }
    }
  }

  /**
   * Returns the Database object for this node.
   * @return the database object that this node represents.
   */
  public Database getDatabase()
  {
    return _db;
  }

  /**
   * Opens the actual database object for this node.
   * @exception IOException
   */
  protected void openImpl()
    throws IOException
  {
	// The object is fetched once. A failed fetch leaves _dbObj null, so the next open tries again,
	// and no listener is added in that case.
	if (_dbObj == null)
	{
	  _dbObj = (XMLSchema)fetchDataObject();
	  if (_dbObj != null)
	    _dbObj.addObjectListener(this);
	}
  }

  /**
   * Closes the database object for this node.
   * @throws java.io.IOException
   */
  protected void closeImpl()
    throws IOException
  {
    if (_dbObj != null)
      _dbObj.removeObjectListener(this);
	// Clearing the reference makes the next openImpl fetch the object again.
	_dbObj = null;
  }

  /**
   * Refresh this node.
   */
  public void refresh()
  {
    XMLSchema obj = (XMLSchema)fetchDataObject();
    // Listeners and the structure-change event are touched only when the fetched object differs
    // from the held one. A null result also counts as a change and drops the old object.
    if (ModelUtil.areDifferent(obj, _dbObj))
    {
      if (_dbObj != null)
        _dbObj.removeObjectListener(this);
      _dbObj = obj;
      if (obj != null)
        obj.addObjectListener(this);
      UpdateMessage.fireStructureChanged(this);
    } 
  }

  /**
   * Returns the schema name of this node.
   * @return the name of this node's schema object.
   */
  public final String getSchema()
  {
    return CmUtil.getSchema(getURL());
  }
  
  /**
   * Obtains a fully-populated database object.
   * @return database object with a Reference; null is returned if unsuccessful.
   */
  private SchemaObject fetchDataObject()
  {
    // Shows any database error in a dialog and returns null rather than throwing. The lookup uses
    // the "XML SCHEMA" type, the schema taken from the URL, and _name.
    SchemaObject obj = null;
    try
    {
      Database db = getDatabase();
      obj = db.getObject(getObjectType(), db.getSchema(getSchema()), _name);
    }
    catch (DBException ex)
    {
      Throwable cause = ex.getCause();
      // SQL failures get the SQL error dialog. Any other failure shows its cause, or the exception
      // itself when it has no cause.
      if (cause instanceof SQLException)
      {
        SQLErrorDialog.showErrorDialog(Ide.getMainWindow(),
                                       ConnectionArb.getString(ConnectionArb.JDBC_BROWSER_ERROR_OPENING_NODE_TITLE),
                                       (SQLException)cause);
      }
      else
      {
        if (cause == null)
          cause = ex;
        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                            cause,
                                            ConnectionArb.getString(ConnectionArb.JDBC_BROWSER_ERROR_OPENING_NODE_TITLE),
                                            ConnectionArb.getString(ConnectionArb.JDBC_BROWSER_ERROR_OPENING_NODE),
                                            null);
      }
    }
    // Runs on success and on failure alike, so every fetch leaves the node read-only.
    setReadOnly(true);
    return obj;
  }

  /**
   * Handles changes to the database object of this node; fires a rename
   * when its name changed and always fires a structure change.
   */
  public void schemaObjectUpdated(DBObjectChange change)
  {
    // An identity check, so events about any object other than the one currently held are ignored.
    if (change.getDBObject() == _dbObj)
    {
      if (!getName().equals(_dbObj.getName()))
      {
        // _name is updated before the rename event fires, so listeners already read the new name.
        _name = _dbObj.getName();
        UpdateMessage.fireObjectRenamed(this);
      }
      UpdateMessage.fireStructureChanged(this); 
    }
  }
  
  /**
   * Always returns true.
   * @return always returns true.
   */
  public boolean isValid()
  {
    return true;
  }
  
  /**
   * Returns the database object.
   * @return the database object of this node.
   */
  public DBObject getDBObject()
  {
    return _dbObj;
  }
  
  /**
   * Returns the database object provider of this node.
   * @return <code>oracle.javatools.db.DBObjectProvider</code> for this node.
   * @see oracle.javatools.db.DBObjectProvider
   */
  public DBObjectProvider getProvider()
  {
    return _db;
  }
  
  /**
   * Initialize this node with a database object and database object provider.
   * @param obj database object
   * @param provider database object provider
   * @see oracle.javatools.db.DBObjectProvider
   */
  public void init(DBObject obj, DBObjectProvider provider)
  {     
    // The node counts as open with the given object. It is marked dirty so that the next save
    // writes it to the database. No object listener is added here.
    init((Database)provider);
    _dbObj = (XMLSchema)obj;
    setOpen(true);
    markDirty(true);
  }

  /**
   * Returns the schema name of this node.
   * @return name of the schema object of this node.
   */
  public String getSchemaName() {
    return CmUtil.getSchema(getURL());
  }
}
