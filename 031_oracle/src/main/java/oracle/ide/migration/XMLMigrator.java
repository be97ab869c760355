package oracle.ide.migration;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

import oracle.ide.marshal.xml.Object2Dom;
import oracle.ide.marshal.xml.Object2DomLogger;
import oracle.ide.net.URLFactory;
import oracle.ide.resource.IdeArb;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLParseException;

import org.xml.sax.SAXParseException;

/**
 * The XMLMigrator class is a utility class that allows people to more easily
 * create <code>Migrator</code>s for migration of file content between
 * different versions of an application.  The XMLMigrator class provides
 * default implementations of the setSelected, isSelected, canMigrate,
 * and migrate methods that use the <code>getFileName</code> and
 * <code>getNamespaceURI</code> methods to determine the location and format
 * of a file, and convert any elements without an application-specific
 * namespace (such as the Configuration Manager settings file and preferences
 * file).</p>
 *
 */
public abstract class XMLMigrator implements Migrator
{
  /**
   * categories and selections are parallel arrays: selections[i] belongs to categories[i].
   */
  private int[] categories;
  private boolean[] selections;
  private Object2Dom objectStore;
  private MigrationLogger log;

  protected XMLMigrator(int[] categories)
  {
    super();
    // Copies the caller's array, so later changes to it have no effect here. Every category starts
    // selected.
    this.categories = new int[categories.length];
    this.selections = new boolean[categories.length];
    for (int i = 0; i < categories.length; i++)
    {
      this.categories[i] = categories[i];
    }
    for (int i = 0; i < this.selections.length; i++)
    {
      this.selections[i] = true;
    }
  }
  
  /**
   * @return the set of categories
   */
  public final int[] getMigrationCategories() {
    // Returns the internal array itself, not a copy. Writes to it change which categories this
    // migrator accepts.
    return this.categories;
  }
  
  /** 
   * Changes the selection status of the given category.
   * 
   * @param category the category affected
   * @param selected whether the category should be selected
   */
  public void setSelected(int category, boolean selected) {
    int index = categoryToIndex(category);
    // Categories this migrator does not list are ignored.
    if (index >= 0) {
        this.selections[index] = selected;
    }
  }
  
  /**
   * Returns whether the given category is selected for this migrator.
   * 
   * @param category the category in question
   * @return true if the category is selected
   */
  public final boolean isSelected(int category) {
    int index = categoryToIndex(category);
    if (index >= 0) {
      return this.selections[index];
    }
    // Categories this migrator does not list always read as unselected.
    return false;
  }
  
  /** 
   * Returns true if the migrator is capable of migrating the named category
   * from the files in the selected source directory.  This implementation
   * returns true if the source directory exists and the appropriate settings
   * file both also exists and is readable.
   * 
   * @param category the category being migrated
   * @param sourceDir the migration source directory
   * @return true if the migration can proceed
   */
  public boolean canMigrate(int category, File sourceDir) {
    if (isValidCategory(category)) {
      // Requires an existing source directory holding a readable file named by getFileName.
      if (sourceDir != null && sourceDir.exists()) {
        File file = new File(sourceDir, getFileName());
        if (file != null && file.exists() && file.canRead()) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Migrates the specified category from the sourceDir to the destDir.
   * 
   * This implementation reads in a single object from the file name specified
   * in the sourceDir directory, converts it using the
   * <code>adjustObject</code> method, then writes out the result to the same
   * filename in the destDir directory.  Errors are accumulated in the log.
   * If no categories were selected during the session, this method returns
   * null.
   * 
   * @return an array of strings describing errors thrown during the migration, or
   * null if no errors were logged.
   */
  public String[] migrate(File sourceDir, File destDir) {
    if (!isAnyCategorySelected()) {
      // Nothing is read or written, and the logger's earlier errors are not returned.
      return null;
    }
    try {
      prepareToMigrate();
      Object settings = readObject(sourceDir, destDir);
      // A null from readObject or adjustObject skips the write, leaving the destination untouched.
      settings = (settings != null) ? adjustObject(sourceDir, destDir, settings) : null;
      if (settings != null) {
        writeObject(sourceDir, destDir, settings);
      }
    }
    catch (Exception e) {
      // Failures from any step are recorded rather than thrown, so callers learn of errors only
      // from the returned array.
      getLogger().logOtherException(e);
    }
    // The logger lives as long as this migrator, so the result holds every error logged on this
    // instance so far.
    return this.getLogger().getErrors();
  }
  
  protected abstract String getFileName();
  protected abstract String getNamespaceURI();
  protected abstract String getRootTag();
  
  // check the category is in the list of legitimate categories
  protected final boolean isValidCategory(int category) {
    for (int i = 0; i < this.categories.length; i++) {
      if (category == this.categories[i]) {
        return true;
      }
    }
    return false;
  }
  
  // translate a category constant to an index position
  protected final int categoryToIndex(int category) {
    for (int i = 0; i < this.categories.length; i++) {
      if (this.categories[i] == category) {
         return i;
      }
    }
    return -1;
  }

  // checks that at least one category is selected for migration
  protected final boolean isAnyCategorySelected() {
    for (int i = 0; i < this.selections.length; i++) {
      if (this.selections[i]) {
        return true;
      }
    }
    return false;
  }
  
  // optional setup step, prior to migration
  protected void prepareToMigrate() {
  }
  
  // convenience method, usually invoked from migrate
  protected Object readObject(File sourceDir, File destDir) throws Exception {
    File file = getSourceFile(sourceDir, destDir);
    URL url = URLFactory.newFileURL(file);
    return getObjectStore().toObject(url);
  }
  
  // convenience method, usually invoked from migrate
  protected void writeObject(File sourceDir, File destDir, Object settings)
    throws Exception {
    File file = getDestFile(sourceDir, destDir);
    URL url = URLFactory.newFileURL(file);
    getObjectStore().setNamespaceURI(getNamespaceURI());
    getObjectStore().toDocument(settings, getRootTag(), url);
  }
  
  // transforms source objects to destination objects
  // returns null if the migration should not take place
  protected Object adjustObject(File sourceDir, File destDir, Object obj)
    throws Exception {
    return obj;
  }
  
  protected File getSourceFile(File sourceDir, File destDir) {
    return new File(sourceDir, getFileName());
  }
  
  protected File getDestFile(File sourceDir, File destDir) {
    return new File(destDir, getFileName());
  }
  
  /**
   * Lazily created under the instance lock, so one logger collects all errors for this migrator.
   */
  protected final synchronized MigrationLogger getLogger() {
    if (this.log == null) {
      this.log = new MigrationLogger(this);
    }
    return this.log;
  }
  
  protected final synchronized Object2Dom getObjectStore() {
    if (this.objectStore == null) {
      this.objectStore = Object2Dom.newInstance();
      // Parse and unmarshal problems from the object store are routed into this migrator's error
      // list.
      this.objectStore.setLogger(2, getLogger());
    }
    return this.objectStore;
  }
  
  
  /**
   * MigrationLogger is an Object2DomLogger that is used to provide formatted
   * error strings to the client.
   */
  public static final class MigrationLogger implements Object2DomLogger {
    
    ArrayList errors;
    final XMLMigrator migrator;
    
    public MigrationLogger(XMLMigrator migrator) {
      super();
      this.errors = new ArrayList();
      this.migrator = migrator;
    }

    private void logMessage(Throwable t, int line, int col) {
      logMessage(t.getLocalizedMessage(), line, col);
    }

    private void logMessage(String mesg, int line, int col) {
      // The first entry gets a header naming the file and the selected categories' descriptions,
      // joined by ", ". Example: selected descriptions "A" and "B" give "A, B".
      if (this.errors.size() == 0) {
        StringBuffer categories = new StringBuffer();
        for (int i = 0; i < this.migrator.categories.length; i++) {
          if (this.migrator.isSelected(this.migrator.categories[i])) {
            if (categories.length() > 0) {
              categories.append(", ");
            }
            categories.append(this.migrator.getDescription(this.migrator.categories[i]));
          }
        }
        this.errors.add(IdeArb.format(IdeArb.MIGRATION_ERRORS, new String[] {
            categories.toString(), this.migrator.getFileName() }));
      }
      StringBuffer msg = new StringBuffer();
      if (mesg != null) {
        msg.append(mesg);
      }
      // A negative line or column is omitted. Example: message "m", line 3, column -1 gives "m", a
      // space, the text of resource LINE, a space, "3.".
      if (line >= 0) {
        msg.append(" ");
        msg.append(IdeArb.getString(IdeArb.LINE));
        msg.append(" ");
        msg.append(line);
        msg.append(".");
      }
      if (col >= 0) {
        msg.append(" ");
        msg.append(IdeArb.getString(IdeArb.COLUMN));
        msg.append(" ");
        msg.append(col);
        msg.append(".");
      }
      this.errors.add(msg.toString());
    }
    
    String[] getErrors() {
      // Returns null rather than an empty array when nothing was logged.
      if (this.errors.size() == 0) {
        return null;
      }
      String[] result = new String[this.errors.size()];
      this.errors.toArray(result);
      return result;
    }
    
    public void logXMLParseException(XMLParseException e) {
      logMessage(e, e.getLineNumber(), e.getColumnNumber());
    }
    
    public void logSAXParseException(SAXParseException e) {
      logMessage(e, e.getLineNumber(), e.getColumnNumber());
    }
    
    public void logUnmarshalException(int line, int col, Throwable t) {
      logMessage(t, line, col);
    }
    
    public void logOtherException(Throwable t) {
      logMessage(t, -1, -1);
    }
    
    /**
     * Plain messages are dropped and do not count as errors.
     */
    public void logMessage(String mesg) {
      // nothing to do 
    }
    
    public void logXMLDocument(XMLDocument document) {
      // nothing to do 
    }
    
    public void logInformation(String info) {
      // Informational text is stored as an error, so it alone makes migrate return a non-null
      // array.
      logMessage(info, -1, -1);
    }
  }
  
}
