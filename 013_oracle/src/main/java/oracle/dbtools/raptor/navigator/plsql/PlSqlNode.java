/*
 * Represents a PL/SQL source document that is either a file or a database object addressed by a DB
 * URL, and changes its behaviour by which of the two it is. For DB URLs it reports children and
 * the descriptor icon, and adds a Body suffix to labels of package and type bodies. On save it
 * runs PlSqlTranslator over the node's text instead of writing a file, and records the outcome in
 * the INVALID property and the compiler logs. It also builds an Oracle package name for the
 * debugger and offers a static helper giving the line offset of a source's executable part.
 */
package oracle.dbtools.raptor.navigator.plsql;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.Icon;

import oracle.dbtools.raptor.compiler.PlSqlErrorInfo;
import oracle.dbtools.raptor.compiler.PlSqlTranslator;
import oracle.dbtools.raptor.navigator.DatabaseOverlayClient;
import oracle.dbtools.raptor.navigator.impl.RunnableSourceNode;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.runner.ArgusHelper;
import oracle.ide.Ide;
import oracle.ide.log.LogPage;
import oracle.ide.model.Attributes;
import oracle.ide.model.ElementAttributes;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.ide.runner.Debugger;
import oracle.ide.util.FastStringBuffer;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.util.ModelUtil;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.compiler.IdeLog;
import oracle.jdeveloper.compiler.IdeStorage;
import oracle.ojc.interfaces.Storage;

public class PlSqlNode extends RunnableSourceNode {
  public static final String HAS_BODY_KEY = "HAS_BODY";
  public static final String CONN_NAME = "connectionName";
  /**
   * True for PACKAGE BODY and TYPE BODY; recomputed on every setURL.
   */
  private boolean m_isBody;

  /**
   * Null until setConnectionName is called; getConnectionName returns it as stored.
   */
  private String _connName = null;
  
  public PlSqlNode() {
    // Nodes can be built and saved under another name, but not renamed.
    Attributes attrs = getAttributes();
    attrs.set(ElementAttributes.BUILDABLE);
    attrs.unset(ElementAttributes.RENAMEABLE);
    attrs.set(ElementAttributes.SAVEABLE_AS);
  }
  
  public void setConnectionName(String connName) {
      this._connName = connName;
  } 
    
  @Override
  public String getConnectionName() {
    return this._connName;
  }


  @Override
  public void setURL(URL url) {
    super.setURL(url); // get url setup
    // TYPE is read only after super.setURL has run.
    String type = (String)getProperty("TYPE");
    m_isBody = "PACKAGE BODY".equals(type) || "TYPE BODY".equals(type);
  }

  public boolean mayHaveChildren() {
    // Only database-backed nodes have navigator children; file nodes never do.
    return DBURLFormatHelper.isDBURL(getURL());
  }

  @Override
  public Icon getIcon() {
    if (DBURLFormatHelper.isDBURL(getURL()))
        return getNodeInstance().getDescriptor().getIcon();
    return super.getIcon(); 
  }

  // work out if it is PACKAGE BODY or PACKAGE SPEC
  public boolean isBody() {
    return m_isBody;
  }
    
  
  // Extract the Oracle name for this source for use by debugger.
  public String getPackage(Project project) {
    URL url = getURL();
    String type = DBURLFormatHelper.getBaseType(url);
    if (type == null)
        return null;
    // The result has the form $Oracle.<mapped type>.<schema>; a URL without a base type gives
    // null.
    type = ArgusHelper.getArgusNameForType(type);
    String schema = DBURLFormatHelper.getSchema(url);
    FastStringBuffer pb = new FastStringBuffer();
    pb.append("$Oracle.");
    pb.append(type);
    pb.append(".");
    pb.append(schema);
    return pb.toString();
  }


  public String getSourceFile() {
    String name = (String)getProperty("NAME");
    // A node whose NAME is EMP_PKG gives EMP_PKG.pls; without a name, the URL's file name is used.
    return ModelUtil.hasLength(name) ? name + ".pls" : URLFileSystem.getFileName(getURL());
  }

  @Override
  protected void saveImpl() throws IOException {
    // Only dirty nodes are acted on: files are saved normally and database nodes are compiled; a
    // clean node is left alone.
    boolean dirty = isDirty();
    if (dirty && !DBURLFormatHelper.isDBURL(getURL())) {
            super.saveImpl();

    } else if (dirty) {
      Debugger debugger = Debugger.getDebugger();
      if (debugger.isDebugging()) {
        // Saving a database object is refused while any debug session runs.
        throw new IOException(ConnectionArb.getString(ConnectionArb.ERROR_SAVING_WHILE_DEBUGGING));
      }

      // fix document
      TextBuffer textBuffer = getTextBufferDirectly(); 
      if (textBuffer != null) {
          // The modified flag is cleared before compiling, so it ends up cleared whether or not
          // compilation reports errors.
          textBuffer.clearModified();
      }
      // run compile
      oracle.ide.compiler.Compiler compiler = oracle.ide.compiler.Compiler.getCompiler();
      PlSqlTranslator trans = new PlSqlTranslator();
      Storage storage = new IdeStorage(this);
      IdeLog  log = new IdeLog();
      LogPage logPage = compiler.getErrorLog();
      log.registerAsynchronousLogPage(logPage);
      // Falls back to the default project and workspace when none is active, so the log always has
      // a context.
      log.setProject((Ide.getActiveProject() != null) ? Ide.getActiveProject() : Ide.getDefaultProject());
      log.setWorkspace((Ide.getActiveWorkspace() != null) ? Ide.getActiveWorkspace() : Ide.getDefaultWorkspace());
      // Clears earlier messages for this storage, so only this compile's results appear.
      log.clear(storage);
      trans.setLog(log);
      @SuppressWarnings("unchecked") ArrayList sources = new ArrayList();
      sources.add(storage);
      @SuppressWarnings("unchecked")
      ArrayList<PlSqlErrorInfo> errWarnings = new ArrayList();
      trans.translate(null, false, sources, errWarnings);
      // INVALID is reset first and set to true by any non-warning entry; warnings alone leave it
      // false.
      setProperty("INVALID", "false" );
      boolean warnings = false;
      boolean errors = false;
      for (PlSqlErrorInfo err : errWarnings) {
          if (!err.isWarning()) {
            setProperty("INVALID", "true");
            errors = true;
          }
          else 
            warnings = true;
      }
      // update icon to have red if not valid
      DatabaseOverlayClient.updateOverlay(this);
      // The log is detached, completed and unregistered after the results are read; the summary
      // then reports errors and warnings together first, then errors, then warnings.
      trans.setLog(null);
      log.completed();
      log.unregisterAsynchronousLogPage(logPage);
      if (errors && warnings)
          compiler.getOutputLog().log(getShortLabel() + " Compiled (with errors and warnings)\n");
      else if (errors)
        compiler.getOutputLog().log(getShortLabel() + " Compiled (with errors) \n");
      else if (warnings)
        compiler.getOutputLog().log(getShortLabel() + " Compiled (with warnings)\n");
      else
        compiler.getOutputLog().log(getShortLabel() + " Compiled \n");
    }
  }

  @Override
  public String getShortLabel() {
    if (!DBURLFormatHelper.isDBURL(getURL()))
        return super.getShortLabel();
    String label = super.getShortLabel();
    // On DB URLs a body shows, for example, EMP_PKG Body, so spec and body nodes are told apart.
    return m_isBody ? label + " Body" : label; 
  }
  
  /**
   * For TRIGGER, the position of declare if present, else of begin, is turned into the count of
   * lines before it plus one: "create trigger t\nbefore insert on x\nbegin" has two lines before
   * begin and gives 3. With neither keyword, or for any other type, the result is 1 when the text
   * starts with create in any case and 0 otherwise.
   */
  public static int offset(String text, String type) {
    int offset = -1;
    int offsetHack = 0; // for linenumbers start at 0,1
    String lowerText = text.toLowerCase();
     if ("TRIGGER".equals(type)){
       offset = lowerText.indexOf("begin");  
       int offset2 = lowerText.indexOf("declare");
       if (offset2 >=0)
        offset = offset2;
       if (offset < 0)
        return lowerText.startsWith("create") ? 1 + offsetHack : offsetHack;
       offsetHack++;
       String declPrefix = text.substring(0, offset);
       String[] lines = declPrefix.split("\n");
       offset = lines.length + offsetHack;
       return offset;
     }
     else if (lowerText.startsWith("create"))
        return 1+ offsetHack;
    return 0 + offsetHack;
    
  }

  @Override
  public Object getProperty(String key) {
    // anonymous blocks report a fixed short name
      if ("SHORT_NAME".equals(key) && "BLOCK".equals(m_type))
          return "ANONYMOUS_BLOCK";
      return super.getProperty(key);
  }
  
}
