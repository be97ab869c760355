package oracle.jdeveloper.cm.dt.browser.jdbc;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.Icon;

import oracle.ide.Ide;
import oracle.ide.db.DBTypeDisplayRegistry;
import oracle.ide.db.model.DBObjectNode;
import oracle.ide.log.LogPage;
import oracle.ide.model.Attributes;
import oracle.ide.model.ElementAttributes;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.TextNode;
import oracle.ide.net.URLFileSystem;
import oracle.ide.runner.Debugger;
import oracle.ide.util.FastStringBuffer;
import oracle.ide.util.ModelUtil;
import oracle.ideri.util.Product;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Database;
import oracle.jdeveloper.cm.ds.db.DBUtil;
import oracle.jdeveloper.cm.ds.db.insight.InsightableObject;
import oracle.jdeveloper.cm.dt.CmUtil;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.cm.dt.compiler.PlSqlTranslator;
import oracle.jdeveloper.compiler.IdeLog;
import oracle.jdeveloper.compiler.IdeStorage;
import oracle.jdeveloper.model.PackagedSource;
import oracle.ojc.interfaces.Storage;

public class PlSqlBaseNode
  extends TextNode
  implements DBObjectNode, InsightableObject, DatabaseNode, PackagedSource
{
  public PlSqlBaseNode() {
    // PL/SQL nodes can be built and saved under another name, but not renamed.
    super();
    Attributes attrs = getAttributes();
    attrs.set(ElementAttributes.BUILDABLE);
    attrs.unset(ElementAttributes.RENAMEABLE);
    attrs.set(ElementAttributes.SAVEABLE_AS);
  }
  
  /**
   * Indicates if this node is referencing a package body.
   */
  public boolean isBody() {
    return _isBody;
  }

  /**
   * Gets the short label for this view.
   */
  public String getShortLabel() {
    return ModelUtil.hasLength(_title) ? _title : super.getShortLabel();    
  }
  
  /**
   * Sets the URL for this view.
   */
  public final void setURL(URL url) {
    // BLOCK nodes are titled "BLOCK", bodies get a formatted title, and everything else is titled
    // with the plain name.
    super.setURL(url);

    _dbObjectType = CmUtil.getDbObjectType(url);
    _name = CmUtil.getName(url);
    if ("BLOCK".equals(_dbObjectType)) {
      _title = "BLOCK";
    } else if ("Body".equals(CmUtil.getSubType(url))) {
      _isBody = true;
      _title = ConnectionArb.format(ConnectionArb.BODY_FORMAT, _name);
    } else {
      _title = _name;
    }
  }

  /**
   * Returns the object name parsed from the URL, not the display title.
   */
  protected final String getName() {
    return _name;
  }

  /**
   * Returns true when running in Raptor.
   */
  public boolean mayHaveChildren() {
    return Product.isRaptor();
  }

  /**
   * Returns the platform path name of this node's URL.
   */
  public String getLongLabel() {
    return URLFileSystem.getPlatformPathName(this.getURL());
  }

  public void init(Database db) {
    _db = db;
  }

  public Database getDatabaseForInsight() {
    return getDatabase();
  }

  public DBObject getDBObject() {
    return null;
  }

  public String getObjectType() {
    return _dbObjectType;
  }

  public DBObjectProvider getProvider() {
    return _db;
  }

  /**
   * Gets the schema name for this view.
   */
  public String getSchemaName() {
    return CmUtil.getSchema(getURL());
  }

  public void init(DBObject obj, DBObjectProvider pro) {
    init((Database) pro);
  }

  public final Node getNode() {
    return this;
  }

  /**
   * Gets the object/program to run if the user chooses the "Run" popup menu option
   * on this node.
   */
  public final Object getRunTarget() {
    if (isRunnableParent()) {
      return this;
    }

    // If the node is one of the leaf-nodes underneath a parent displayed in the navigator
    // then it's worth trying to use the associated parent.
    if (isRunnableChild()) {
      URL myURL = this.getURL();
      String schema = CmUtil.getSchema(myURL);
      String name = CmUtil.getName(myURL);
      URL parentURL = CmUtil.getNodeURL(CmUtil.getConnName(myURL), 
                                        CmUtil.getCatalog(myURL),
                                        schema,
                                        getParentType(), name);
      return JdbcNodeFactory.getNode(_db, parentURL);
    }

    return null;
  }

  /**
   * Returns true if either the current node or the nearest parent is runnable.
   */
  public final boolean isRunnable() {
    return isRunnableParent() || isRunnableChild();
  }

  /**
   * True if the current node is likely runnable.
   */
  private boolean isRunnableParent() {
    return 
      "FUNCTION".equals(_dbObjectType) || "PACKAGE".equals(_dbObjectType) 
      || "PROCEDURE".equals(_dbObjectType);
  }

  /**
   * Returns true if the nearest parent is runnable (likely).
   */
  private boolean isRunnableChild() {
    return "PACKAGE".equals(_dbObjectType);
  }

  public boolean supportsJPDADebugging() {
    // Requires a runnable node and either the version-check override or debugging support; _db
    // must be non-null unless the override is set.
    return isRunnable() && (_ignoreDatabaseVersion() || _db.supportsDebugging());
  }

  /**
   * Attempts to load the source code for the node.
   */
  protected void openImpl() throws IOException {
    super.openImpl();
  }

  /**
   * Saves changes made to this node.
   */
  protected final void saveImpl() throws IOException {
    // Database URLs are saved by compiling the source into the database. Any other URL is saved as
    // a file.
    URL url = this.getURL();
    if (CmUtil.isCMUrl(url)) {
      _saveToDatabase();   
    } else {
      super.saveImpl();
    }
  }

  public Icon getIcon() {
    if (_dbObjectType == null)
      return super.getIcon();
    else
      return DBTypeDisplayRegistry.getNodeIcon(_dbObjectType);
  }

  public final boolean isDirty() {
    return super.isDirty();
  }

  private String getParentType() {
    return _dbObjectType;
  }

  /**
     * Saves changes that have been made to the database source being viewed within this
     * source editor.  The data is passed directly to the translator layer, without prior
     * storage to some other location.
     */
  private void _saveToDatabase() throws IOException {
    boolean dirty = isDirty();

    // Nothing to save unless the node is marked as modified.
    if (dirty) {
      // Recompiling is refused while a debug session is running.
      Debugger debugger = Debugger.getDebugger();
      if (debugger.isDebugging())
        throw new IOException(ConnectionArb.getString(ConnectionArb.ERROR_SAVING_WHILE_DEBUGGING));

      // Clear the modified flag on the model before the save operation runs.
      TextBuffer textBuffer = getTextBufferDirectly();
      if (textBuffer != null) {
        textBuffer.clearModified();
      }

      // Setup the translator
      oracle.ide.compiler.Compiler compiler = oracle.ide.compiler.Compiler.getCompiler();
      PlSqlTranslator trans = new PlSqlTranslator();
      Storage storage = new IdeStorage(this);

      // Redirect the translator's messages to the compiler's error log.
      IdeLog log = new IdeLog();
      LogPage logPage = compiler.getErrorLog();
      log.registerAsynchronousLogPage(logPage);
      log.setProject(Ide.getActiveProject() != null ?
                      Ide.getActiveProject() : Ide.getDefaultProject());
      log.setWorkspace(Ide.getActiveWorkspace() != null ?
                        Ide.getActiveWorkspace() : Ide.getDefaultWorkspace());
      // Clears earlier messages for this storage so only this compile's results are shown.
      log.clear(storage);

      trans.setLog(log);

      // Compile the changed source.  No usage compilation will occur, and no
      // additional provider storages are passed.
      ArrayList storages = new ArrayList();
      storages.add(storage);
      trans.translate(null, false, storages,
                      new ArrayList());

      // Cleanup after the translation completes.
      trans.setLog(null);

      log.completed();
      log.unregisterAsynchronousLogPage(logPage);
    }
  }

  public long refreshTimestampOverride() {
    return refreshTimestamp();
  }

  public Database getDatabase() {
    return _db;
  }

  /**
   * The first call queries the database, and later calls return the cached value until markDirty
   * recomputes it. Unlike OCBBaseNode, there is no opt-out.
   */
  public final boolean isValid() {
    if (_valid == null) {
      _valid = OCBBaseNode.getValidState(this, _db, null);
    }
    return _valid;
  }

  /**
   * The in-memory buffer is preferred, so unsaved edits are included in the result.
   */
  public final String getSource() {
    // First, attempt to get the reference to the text buffer.  If the node is opened
    // and has been modified, we will always obtain a non-null result here.
    TextBuffer textBuffer = getTextBufferDirectly();
    boolean acquired = false;

    if (textBuffer == null) {
      // If the content is not held in memory, obtain a buffer to the content instead.
      textBuffer = acquireTextBuffer();
      acquired = true;
    }

    // Should only occur if no valid text buffer has been set or acquired.
    if (textBuffer == null) {
      return null;
    }

    int length = textBuffer.getLength();
    char[] charData = textBuffer.getChars(0, length);
    // A buffer acquired above is released again once its text is read.
    if (acquired) {
      releaseTextBuffer();
    }
    return new String(charData);
  }

  /**
   * Nodes are equal when their URLs are equal. Two nodes without URLs are equal, and a node with a
   * URL never equals one without.
   */
  public final boolean equals(Object obj) {
    if (obj instanceof PlSqlBaseNode) {
      PlSqlBaseNode other = (PlSqlBaseNode) obj;
      URL myURL = getURL();
      URL otherURL = other.getURL();

      if ((myURL == null) && (otherURL == null)) {
        return true;
      }

      if ((myURL != null) && (otherURL != null)) {
        return myURL.equals(otherURL);
      }
    }

    return false;
  }

  public final int hashCode() {
    URL url = getURL();
    // Equal URLs give equal strings, so equal nodes share a hash code, and a null URL hashes to 0.
    return (url != null ? url.toString().hashCode() : 0);
  }

  /**
   * Builds "$Oracle.<type>.<owner>", for example "$Oracle.<type>.HR" for schema HR. Returns null
   * when the URL has no object type.
   */
  public final String getPackage(Project project) {
    URL url = getURL();
    String type = CmUtil.getDbObjectType(url);
    if (type == null) {
      return null;
    }

    String subType = CmUtil.getSubType(url);
    type = DBUtil.getArgusNameForType(type, subType);

    String owner = CmUtil.getSchema(url);
    FastStringBuffer packageName = new FastStringBuffer();
    packageName.append("$Oracle.");
    packageName.append(type);
    packageName.append(".");
    packageName.append(owner);
    return packageName.toString();
  }

  public final String getSourceFile() {
    // For example, name EMP_API gives "EMP_API.pls". Without a name, the file name from the URL is
    // used.
    return ModelUtil.hasLength(_name) ? (_name + EXT) : URLFileSystem.getFileName(getURL());
  }

  /**
   * Returns whether the IDE property
   * <kbd>cm.DisableDatabaseDebuggingVersionCheck</kbd> is set to true, which
   * skips the database version check for debugging.
   */
  private static boolean _ignoreDatabaseVersion() {
    // Only "true", in any case, disables the check. A missing property defaults to "false".
    String prop = Ide.getProperty("cm.DisableDatabaseDebuggingVersionCheck",
                                  "false");
    return Boolean.valueOf(prop);
  }

  public static final String EXT = ".pls";
  public static final String BODY_EXT = ".pkb";
  public static final String SPEC_EXT = ".pks";

  private String _dbObjectType;
  private Database _db;
  private String _title;
  private String _name;
  private Boolean _valid;
  private boolean _isBody;
  
  public final void markDirty(boolean isDirty) {
    // Validity is rechecked on every dirty change, and the overlay is repainted only when an
    // earlier state was known and has changed.
    _valid = OCBBaseNode.getValidState(this, _db, _valid);
    super.markDirty(isDirty);
  }

}
