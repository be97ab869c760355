package oracle.jdeveloper.cm.dt.compiler;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.ide.Addin;
import oracle.ide.config.ClientSetting;
import oracle.ide.model.Project;
import oracle.ide.runner.Debugger;
import oracle.javatools.db.PlSql;
import oracle.javatools.db.SpecPlSql;
import oracle.javatools.db.compilation.CompilationErrorInfo;
import oracle.javatools.db.compilation.CompilationResults;
import oracle.javatools.db.ora.OracleDatabaseImpl;
import oracle.jdeveloper.cm.dt.CmUtil;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.cm.dt.browser.jdbc.PlSqlBaseNode;
import oracle.jdeveloper.compiler.IdeStorage;
import oracle.jdeveloper.compiler.JCompiler;
import oracle.jdeveloper.compiler.Translator;
import oracle.ojc.interfaces.Storage;

/**
 * Compiler translator for PL/SQL nodes. It writes each node's source into the database model and
 * submits it to the database, and it produces no output files. It is registered with JCompiler in
 * initialize.
 */
public final class PlSqlTranslator implements Addin, Translator
{

  /**
   * The name of this <code>Translator</code>.
   */
  private final static String NAME = "PlSql";

  /**
   * The <code>Log</code> instance used for error handling.
   */
  private Log _log;

  private void initFields()
  {
    _log = null;
  }

  public PlSqlTranslator()
  {
    super();
    initFields();
  }


  // General Methods

  /**
   * @return the name of this <code>Translator</code>
   */
  public String getName()
  {
    return NAME;
  }

  public ArrayList getInputTypes() 
  {
    ArrayList types = new ArrayList(1);
    types.add(".plsql");
    return types;
  }

  /**
   * This translator has no output types, so there is never a stale output to rebuild.
   */
  public boolean needToBuild(Storage store) 
  {
    return false;
  }

  public ArrayList getOutputTypes() 
  {
    return new ArrayList(0);
  }

  /**
   * translate casts every source to IdeStorage and its node to PlSqlBaseNode, so only storages
   * that pass this test may be handed to it.
   */
  public boolean canBuild(Storage st) 
  {
    if (st instanceof IdeStorage)
    {
      if (((IdeStorage)st).node instanceof PlSqlBaseNode)
        return true;

      return false;
    }

    return false;
  }

  /**
   * Set the <code>Project</code> for subsequent build operations.
   * Not used by this translator.
   * @param prj project to use for subsequent build
   */
  public void setProject(Project prj)
  { 

  }

  /**
   * Update the given <code>Project</code>. Not used by this translator.
   * @param prj the <code>Project</code> to update
   */
  public void updateProject(Project prj)
  {

  }

  /**
   * Set a parameter associated with this translator. Not used by this translator.
   * @param attrib the attribute name
   * @param value the attribute value
   */
  public void setParameter(String attrib, String value)
  { 

  }

  public void setLog(Log log) 
  {
    _log = log;
  }

  /**
   * Translate the <code>ArrayList</code> of <code>Storage</code> objects
   * returning a non-zero value on error.
   * @param prj <code>Project</code> to use for target output
   * @param rebuild <code>true</code> if building everything
   * @param sources <code>ArrayList</code> containing the input sources for translation
   * @param results <code>ArrayList</code> for storing the results of the translation
   * @return the total error count of all submitted sources, or 1 on failure
   */
  public int translate(Project prj, boolean rebuild, ArrayList sources, ArrayList results) 
  {
    @SuppressWarnings("unused")
    final ClientSetting _pref = ClientSetting.findOrCreate("oracle.onlinedb"); // NOI18N
    String  _debugProp = null;
    
    // Check debugging properties.
    if (prj != null)
    {
      Map map = prj.getTransientProperties();
      _debugProp = (String)map.get("PLSQL_DEBUG"); 
    }

    int numResults=0;
    // The size is read before sorting; sorting reorders the list in place but never changes its
    // length.
    int sourcesSize = sources.size();

    try
    {
      // Sort by name so that package and type specs precede their bodies
      Collections.sort(sources, COMPARATOR);

      for (int i = 0; i < sourcesSize; ++i)
      {
        // An interrupt stops the loop before the next source, and the sources already submitted
        // stay submitted.
        if (Thread.currentThread().isInterrupted())
        {
          break;
        }

        IdeStorage storage = (IdeStorage)sources.get(i);
        PlSqlBaseNode baseNode = (PlSqlBaseNode)storage.node;

        OracleDatabaseImpl db = (OracleDatabaseImpl)baseNode.getDatabase();

        URL nodeURL = baseNode.getURL();
        String objType = CmUtil.getDbObjectType(nodeURL);

        // Set source in model
        if (PlSql.isPlSql(objType)) // it's a 'proper' plsql node
        {
          // The object is looked up by type, schema and name taken from the node URL. If no model
          // object exists, the model update is skipped but the source is still submitted below.
          PlSql model = (PlSql) db.getObject(objType,
                                             db.getSchema(CmUtil.getSchema(nodeURL)),
                                             CmUtil.getName(nodeURL));
          if (model != null)
          {
            // A body node stores its text as the body source of its spec's model object. This cast
            // assumes every body belongs to a SpecPlSql.
            if (baseNode.isBody())
              ((SpecPlSql)model).setBodySource(baseNode.getSource());
            else
              model.setSource(baseNode.getSource());
          }
        }
        else // other plsql-type node
        {
          if ("TRIGGER".equals(objType))
          {
          }
        }

        String schema = CmUtil.getSchema(nodeURL);
        CompilationResults submitResults = new CompilationResults();

        // Refuse to compile while the debugger is running.
        Debugger debugger = Debugger.getDebugger();
        // While debugging, the source is not sent. The result is marked as a failed submit with
        // one error at line 0, column 0, so the node stays dirty.
        if (debugger.isDebugging())
        {
          submitResults.setSubmitFailed(true);
          submitResults.addError(new CompilationErrorInfo(0, 0, ConnectionArb.getString(ConnectionArb.ERROR_COMPILING_WHILE_DEBUGGING)));
        }
        else
        {
          submitResults = db.submitDatabaseSource(schema, baseNode.getSource());
        }

        // This is summed over all passes, so the returned count covers every source
        // processed.
        numResults += submitResults.getErrorCount();

        // Report errors/warnings
        List rs = submitResults.getErrorList();
        if (rs != null)
        {
          Iterator iter = rs.iterator();
          while (iter.hasNext())
          {
            CompilationErrorInfo ei = (CompilationErrorInfo) iter.next();
            // _log must have been set through setLog before translate runs. Warnings and errors
            // are reported against the storage at the database-reported line and column.
            if (ei.isWarning())
            {
              _log.warning(storage, ei.getLineNumber(), ei.getColumn(), 0, ei.getErrorMessage());
          }
          else
          {
              _log.error(storage, ei.getLineNumber(), ei.getColumn(), 0, ei.getErrorMessage());
            }
          }
        }

        // A submit that went through clears the dirty flag even if it reported compile errors.
        // Only a refused or failed submit leaves the node dirty.
        if (!submitResults.isSubmitFailed())
        {
          baseNode.markDirty(false);
          baseNode.refreshTimestampOverride();
        }
      }
    }
    catch(Exception e)
    {
        // Any exception abandons the remaining sources, and the method returns 1.
        e.printStackTrace();
      numResults = 1;
    }

    return numResults;
  }

  // Addin interface
  public void initialize()
  { 
    JCompiler.getInstance().registerTranslator(this);
  }
  
  public void shutdown()
  {
    JCompiler.getInstance().unregisterTranslator(this);
  }

  /**
   * Orders the input by name; for equal names, package and type specs
   * come before other objects such as bodies.
   */
  private static final class PlSqlNodeComparator implements Comparator
  {
    /**
     * Storages are ordered by name. For equal names, a PACKAGE or TYPE sorts before any other
     * type, and two storages that are both specs or both non-specs compare as
     * 0.
     */
    public int compare(Object o1, Object o2)
    {
      IdeStorage s1 = (IdeStorage) o1;
      IdeStorage s2 = (IdeStorage) o2;

      // Compare names first
      int c = s1.getName().compareTo(s2.getName());

      // If they are the same then look at body vs spec
      if (c == 0)
      {
        PlSqlBaseNode n1 = (PlSqlBaseNode) s1.node;
        String type = n1.getObjectType();
        boolean spec1 = "PACKAGE".equals(type) || "TYPE".equals(type);
        String type2 = ((PlSqlBaseNode) s2.node).getObjectType();
        boolean spec2 = "PACKAGE".equals(type2) || "TYPE".equals(type2);

        // spec / type -> come before body   
        c = Boolean.compare(spec2, spec1);
    }

      return c;
  }
  }

  /**
   * Singleton Comparator
   */
  private static final PlSqlNodeComparator COMPARATOR = new PlSqlNodeComparator();
}
