package oracle.jdevimpl.sqlj.compiler;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

import oracle.ide.Addin;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.Navigable;
import oracle.ide.util.Assert;
import oracle.javatools.data.HashStructure;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.CMUtils;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.compiler.Helpers;
import oracle.jdeveloper.compiler.JCompiler;
import oracle.jdeveloper.compiler.OjcConfiguration;
import oracle.jdeveloper.compiler.Translator;
import oracle.jdeveloper.compiler.UnifiedBuildSystem;
import oracle.jdeveloper.model.JavaProject;
import oracle.jdevimpl.sqlj.config.SqljConfiguration;
import oracle.jdevimpl.sqlj.config.SqljConfigurationPanel;
import oracle.ojc.compiler.Scanner;
import oracle.ojc.interfaces.ErrorInfo;
import oracle.ojc.interfaces.IdeEnv;
import oracle.ojc.interfaces.Storage;

/**
 * SQLJ component of the unified build system
 *
 */
public class Sqlj implements Addin, Translator  {
  private Translator.Log log;
  private IdeEnv ide;
  private SqljInternal sqlj;

  private SqljConfiguration     sqljConfig;
  private boolean warnAll;
  private boolean warnVerbose;
  private boolean warnNull;
  private boolean warnPortable;
  private boolean warnPrecision;
  private boolean warnStrict;
  private boolean online;
  private HashStructure contexts;
  private boolean useCache;
  private String  codegen;

  public static final String SQLJ_CONFIG_DATA_KEY = SqljConfiguration.class.getName();

  private void initFields ()
  {
    this.log          = null;
    this.ide          = new MainEnv();
    this.sqlj         = null;
    this.sqljConfig   = null;
  }

  public Sqlj() {
    initFields();
  }
  
  // ------------------- TRANSLATOR INTERFACE ------------------------

  /**
   * Return the name of the Translator
   * 
   */
  public String getName() {
    return "SQLJ";
  }

  /**
   * Get the input file type(s) as an ArrayList of <tt>String</tt>s.
   * The strings are of the extension names, including the '.'.
   *
   */
  public ArrayList getInputTypes() {
    ArrayList types = new ArrayList(1);
    types.add(".sqlj");
    return types;
  }

  /**
   * Get the output file type(s) as an ArrayList of <tt>String</tt>s.
   * The strings are of the extension names, including the '.'.
   *
   */
  public ArrayList getOutputTypes() {
    ArrayList types = new ArrayList(1);
    types.add(".java");
    return types;
  }

  /**
   * Does this file need to be compiled?  A Translator can be invoked to
   * compile a file only if the Translator returns <tt>true</tt> to this method.
   * 
   */
  public boolean canBuild(Storage store) {
    return store.getName().endsWith(".sqlj");
  }

  /**
   * Does this file need to be compiled?
   *
   */
  public boolean needToBuild(Storage store) {
     return store.getName().endsWith(".java");
  }

  /**  conforms to Translator interface  */
  public void setProject(Project project) {}

  public void updateProject(Project project) {}

  public void setParameter(String name, String value) {
    // No parameters are accepted. Any call throws.
    throw new Error();
  }

  public void setLog(Translator.Log log) {
    this.log = log;
  }

  public int translate(
    Project prj, boolean rebuild, ArrayList sources, ArrayList results)
  {
    try {
      // One SqljInternal is created and reused for every call, but its project URL is set again on
      // each call.
      if (sqlj == null)
       sqlj = new SqljInternal(ide);
      sqlj.setProjectURL(prj.getURL());

      // initialize configuration databeans
      Project jProject = prj;
      OjcConfiguration.getInstance(jProject);
      sqljConfig = SqljConfiguration.getInstance(jProject);


      // quiet is fixed when the proxy is built, so changing showCompileProgress during a run has
      // no effect on it.
      final boolean quiet = !UnifiedBuildSystem.showCompileProgress;

      // proxy for listening in on log messages
      oracle.ojc.interfaces.Log proxyLog = new oracle.ojc.interfaces.Log()
      {
        public void redirect(String filename)
        {
          // Redirection is unsupported. It fails only when assertions are enabled and otherwise
          // does nothing.
          assert false;
        }
        public void print(String word)
        {
          if (!quiet)
            System.out.println("Log.print(): " + word);
        }
        public void println(String line)
        {
          if (!quiet)
            oracle.ide.compiler.Compiler.getCompiler().logOutMsg(line+"\n");
        }
        public void printError(Storage source, int pos, ErrorInfo info)
        {
          // Offsets are turned into line and column before they reach the build log.
          log.error(source, Scanner.positionToLine(pos), Scanner.positionToColumn(pos), info.getNumber(), info.getMessage());
        }
        public void printWarning(Storage source, int pos, ErrorInfo info)
        { 
          log.warning(source, Scanner.positionToLine(pos), Scanner.positionToColumn(pos), info.getNumber(), info.getMessage());
        }
        public int nerrors()
        {
          return log.nerrors();
        }
        public int nwarnings()
        {
          return log.nwarnings();
        }
      };

      // get various sqlj properties and store them in this object
      codegen = sqljConfig.getCodegen();

      // check various properties
      warnAll = sqljConfig.isWarnAll();
      // The individual warning flags are read only when warnAll is false, because createProperties
      // ignores them when it is true.
      if (!warnAll) {
        warnNull = sqljConfig.isWarnNull();
        warnPrecision = sqljConfig.isWarnPrecision();
        warnPortable = sqljConfig.isWarnPortable();
        warnStrict = sqljConfig.isWarnStrict();
      }
      online = sqljConfig.isCheckSemantics();
      if (online) {
        // Semantic checking always runs with the cache on, so "cache" is written as "1".
        useCache = true;
        contexts = sqljConfig.getContextConnectionMap();
      }
      // extract source files into array format
      Storage[] toBuild = new Storage[sources.size()];
      for (int i = 0; i < sources.size(); i++) {
        toBuild[i] = (Storage)sources.get(i);
      }
      if (toBuild != null && toBuild.length > 0) {
        // compile sqlj source files and get list of resulting java source files
        URL outDir = JavaProject.getInstance(jProject).getOutputDirectory();
        String outDirStr = URLFileSystem.getPlatformPathName(outDir);
        
        Storage[] res = _translate(prj, toBuild, outDirStr, proxyLog, rebuild);

        if (res != null) {
          for (int i = 0; i < res.length; i++) {
            results.add(res[i]);
          }
        }
      }
      // cleanup
      sqlj.cleanup();
      // The return value is 0 in every case. Errors reach the caller through the log instead.
      return 0;
    }
    catch (Throwable t) {
      Assert.printStackTrace(t);
      oracle.ide.compiler.Compiler.getCompiler().logOutMsg("SQLJ precompiler internal error\n");
    }
    return 0;
  }

  /**
   * Registers this translator and its configuration panel with the compiler.
   */
  public void initialize () {
      
    // register as SQLJ translator
    JCompiler.getInstance().registerTranslator(this);
    Navigable nav = new Navigable(Res.getString(0), SqljConfigurationPanel.class);
    JCompiler.getInstance().registerNavigable(nav);
  } 
  
  private void addDependentJavaFiles(Storage[] makeSources)
  {
    Storage[] javaSources = new Storage[makeSources.length];
    
    // collect the .java files among the given source files
    boolean atLeastOne = false; // any *.java file in makeSources ?
    for (int i = 0; i < makeSources.length; i++) {
      if (makeSources[i].getName().endsWith(".java")) {
        javaSources[i] = makeSources[i];
        atLeastOne = true;
      }
      else {
        javaSources[i] = null;
      }
    }
    // javaSources keeps the positions of makeSources, with null in non-.java slots. A null array
    // is passed when there are no .java files.
    sqlj.addDependentJavaFiles(atLeastOne ? javaSources : null);
  }

  /**
   * Main entry point for SQLJ source translation
   * 
   * @param makeSources Sources requiring translation
   * @param outDir      path where translated sources should be dumped
   * @param log         error/warning message handler
   * @param rebuild     Is it safe to skip files already translated?
   * @return            Array of successfully translated sources, or null if none
   */
  private Storage[] _translate(Project prj, Storage[] makeSources, 
                               String outDir, oracle.ojc.interfaces.Log log,
                               boolean rebuild)
  {
    Properties p = createProperties();

    // Array of final source files (translated version of makeSources)
    Storage[] javaSources = new Storage[makeSources.length];
    int idx = 0;

    // Tell sqlj which java files we depend on...
    addDependentJavaFiles(makeSources);

    // Translate sources
    ArrayList inStores  = new ArrayList();
    ArrayList outStores = new ArrayList();

    // fetch name of output .java file for all of the given .sqlj source files
    for (int i = 0; i < makeSources.length; i++) {
      // .java entries are not translated here. They were passed to sqlj as dependencies above.
      if (!makeSources[i].getName().endsWith(".java")) {    //add if file is sqlj source
        Storage inStore = makeSources[i];
        String outName = SqljUtil.getOutputPathName(prj, inStore.getPath());  
        // Once the thread is interrupted, authorizeParsing returns false, so later files are not
        // queued. Files already queued are still translated.
        if (ide.authorizeParsing(inStore, "translating SQLJ")) {
          Storage outStore = Helpers.createFileStorage(outName);
          // A file is queued when rebuild is set or its source is newer than its output. For
          // example, with rebuild false, source time 200 and output time 100, ok is false and the
          // file is translated.
          boolean ok = !(rebuild || needsRebuild(inStore, outStore));
          if (!ok) {
            if (UnifiedBuildSystem.showCompileProgress)
              log.println("  compiling " + inStore.toString());
            inStores.add(inStore);
            outStores.add(outStore);
          }
        }
      }
    }
    if (inStores.size() > 0) {
      // inStores and outStores are filled in the same order, so index i pairs each source with its
      // generated file in both lists and in oks.
      ArrayList oks = sqlj.translate(inStores, outStores, log, p);
      // get all resulting java files
      for (int i = 0; i < inStores.size(); i++) {
        Storage inStore = (Storage)inStores.get(i);
        Storage outStore = (Storage)outStores.get(i);
        // A null oks list counts every file as failed, so each output storage is closed and left
        // out of the results.
        if (oks != null && (Boolean)oks.get(i)) {
          javaSources[idx++] = outStore;
        }
        else {
          outStore.close();                    // clean up and forget
        }
        inStore.close();
      }
    }
    // clean up generated javaSources
    if (idx == 0) {
      javaSources = null; 
    }
    else if (idx < javaSources.length) {
      // trim to the number of translated files
      Storage[] newJavaSources = new Storage[idx];
      System.arraycopy(javaSources, 0, newJavaSources, 0, idx);
      javaSources = newJavaSources;
    }
    return javaSources;
  }
  /** 
   * Calculate whether the input file is more recent than the output one.
   */
  private boolean needsRebuild(Storage inStore, Storage outStore)
  {
    // The output's date is read from a new file storage at its path. Equal times mean no rebuild.
    Storage outFile = Helpers.createFileStorage(outStore.toString());
    return inStore.modDate() > outFile.modDate();
  }

  /**
   * Create the Properties for the SQLJ translation run based on the configuration data
   * @return     Properties for translation
   */
  private Properties createProperties()
  {
    Properties p = new Properties();
    p.put("verbose", "true");
    p.put("status", "true");
    p.put("codegen", codegen);
    String val;
    // warnings
    if (warnAll) {
      val = "all";
    }
    else {
      // The list starts with "none" and appends each enabled category. For example, nulls plus
      // strict gives "none,nulls,strict".
      val = "none";
      if (warnVerbose)
        val += ",verbose";
      if (warnNull)
        val += ",nulls";
      if (warnPrecision)
        val += ",precision";
      if (warnPortable)
        val += ",portable";
      if (warnStrict)
        val += ",strict";
    }
    p.put("warn",val);

    // semantic checks
    if (online) {
      p.put("cache", useCache ? "1" : "0");
      if (contexts != null && contexts.size() > 0) {
        ConnectionManager cm = ConnectionManager.getInstance();
	    String driverProp = "";
        for (Iterator iter = contexts.keySet().iterator(); iter.hasNext();) {
          String context = (String)iter.next(); // key
          String connection = contexts.getString(context);
          // Treat no context as the default
          if (context == null || context.equals(SqljConfiguration.NO_CONTEXT)) {
            context = "";
          }
          if (connection != null && connection.length() > 0) {
            ConnectionDescriptor desc;
            try {
              desc = cm.getConnectionDescriptor(connection);
            } catch(IOException ex) { desc = null; }
            // A connection whose lookup threw IOException has a null descriptor and is skipped, as
            // are non-JDBC types.
            if (_isJdbcConnectionDescriptor(desc)) {
              String driver = desc.getJdbcDriver();
              String username = desc.getUsername();
              String password = desc.getPassword();
              String url = null;
              try {
                url = CMUtils.getUrl("JDBC", desc);
              } catch(CMException cmEx) {
                Assert.printStackTrace(cmEx);
              }
              desc.isDeployPassword();
              // Drivers from all contexts are joined with commas, for example "a.Driver,b.Driver",
              // and repeats are kept.
              if (driver != null && driver.length() > 0) {
            	if (driverProp.length() > 0)
                  driverProp += ",";
            	driverProp += driver;
              }
              String suffix;
              if (context != null && context.length() > 0) {
                suffix = "@" + context;
              } else {
                suffix = "";
              }
              // User, url and checker are set only when a username exists. The password is left
              // out when it is null or empty.
              if (username != null) {
                p.put("user" + suffix, username);
                if (password != null && password.length() > 0) {
                  p.put("password" + suffix, password);
                }
                if (url != null)
                  p.put("url" + suffix, url);
                String checker = "oracle.sqlj.checker.OracleChecker";
                p.put("online" + suffix, checker);
              }
            }
          }
        }
        // "driver" is written whenever the map is non-empty, even if no driver was found, in which
        // case its value is empty.
        p.put("driver", driverProp);
      }
    }
    // Additional parameters are added after all the generated keys.
    sqljConfig.addAdditionalParameters(p);
    return p;
  }

  private boolean _isJdbcConnectionDescriptor(ConnectionDescriptor desc) {
    if (desc == null) {
      return false;
    }
    // Only the types "JDBC" and "ORACLE_JSERVER" are accepted. A null type is rejected.
    String cType = desc.getConnectionType();
    if (cType == null) {
      return false;
    } else if (! cType.equals("JDBC") &&
               ! cType.equals("ORACLE_JSERVER") &&
               ! cType.equals("JDBC")) {
      return false;
    }
    return true;
  }

  class MainEnv implements IdeEnv {
    public boolean authorizeParsing(Storage source, String reason)
    {
      // isInterrupted does not clear the flag, so every later check in the same thread also
      // refuses.
      return !Thread.currentThread().isInterrupted();
    }
    public boolean authorizeChecking(Storage source, String reason)
    {
      return !Thread.currentThread().isInterrupted();
    }
    public boolean authorizeWriting(
      Storage source, String qualifiedClassName, 
      byte[] buffer, int offset, int len)
    {
      return !Thread.currentThread().isInterrupted();
    }
  }
}
