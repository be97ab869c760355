package oracle.jdeveloper.runner;

import java.net.URL;

import oracle.ide.model.Project;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;
import oracle.jdeveloper.library.JDK;

/**
 * One named way to run a project: the target, its arguments and options, the
 * virtual machine, whether to attach remotely, and the settings other
 * runners keep beside them (getProperties). A project keeps its run
 * configurations in RunConfigurations; getInstance(project) is the active one.
 */
public class RunConfiguration extends HashStructureAdapter
  implements PropertyStorage
{
  private static final String NAME = "name"; // NOI18N
  private static final String CUSTOM = "custom"; // NOI18N
  private static final String TARGET_URL = "targetURL"; // NOI18N
  private static final String RUN_ACTIVE_FILE = "runActiveFile"; // NOI18N
  private static final String PROGRAM_ARGUMENTS = "programArguments"; // NOI18N
  private static final String JAVA_OPTIONS = "javaOptions"; // NOI18N
  private static final String RUN_DIRECTORY = "runDirectory"; // NOI18N
  private static final String VIRTUAL_MACHINE = "virtualMachine"; // NOI18N
  private static final String REMOTE_DEBUGGING_PROFILING = "remoteDebuggingProfiling"; // NOI18N
  private static final String CLEAR_LOG_BEFORE_RUN = "clearLogBeforeRun"; // NOI18N
  private static final String COMPILE_BEFORE_RUN = "compileBeforeRun"; // NOI18N
  private static final String CONNECTION_NAME = "connectionName"; // NOI18N
  private static final String JS_ENABLE_DEBUG = "jsEnableDebug"; // NOI18N
  private static final String JS_STOP_ON_ERROR = "jsStopOnError"; // NOI18N
  private static final String JS_STOP_ON_EXCEPTION = "jsStopOnException"; // NOI18N
  private static final String JS_TRANSFER_ERRORS = "jsTransferErrors"; // NOI18N
  private static final String JS_STOP_IN_CHROME = "jsStopInChrome"; // NOI18N

  /** The name of the configuration every project starts with. */
  public static final String DEFAULT_NAME = "Default"; // NOI18N

  public RunConfiguration()
  {
    this(HashStructure.newInstance());
  }

  RunConfiguration(HashStructure hash)
  {
    super(hash);
  }

  /**
   * The active run configuration of the project.
   */
  public static RunConfiguration getInstance(Project project)
  {
    return RunConfigurations.getActiveRunConfiguration(project);
  }

  /**
   * The storage itself when it is a run configuration, the active one of a
   * project, else a configuration of its own with the default settings.
   */
  public static RunConfiguration getInstance(PropertyStorage propertyStorage)
  {
    if (propertyStorage instanceof RunConfiguration)
      return (RunConfiguration) propertyStorage;
    if (propertyStorage instanceof Project)
      return getInstance((Project) propertyStorage);
    return new RunConfiguration();
  }

  HashStructure getHash()
  {
    return _hash;
  }

  public HashStructure getProperties()
  {
    return _hash;
  }

  public String getName()
  {
    return _hash.getString(NAME, DEFAULT_NAME);
  }

  public void setName(String name)
  {
    _hash.putString(NAME, name);
  }

  /**
   * Whether the user made this configuration (the default one is not custom).
   */
  public boolean isCustom()
  {
    return _hash.getBoolean(CUSTOM, false);
  }

  public void setCustom(boolean custom)
  {
    _hash.putBoolean(CUSTOM, custom);
  }

  public URL getTargetURL()
  {
    return _hash.getURL(TARGET_URL);
  }

  public void setTargetURL(URL url)
  {
    _hash.putURL(TARGET_URL, url);
  }

  public boolean isRunActiveFile()
  {
    return _hash.getBoolean(RUN_ACTIVE_FILE, true);
  }

  public void setRunActiveFile(boolean runActiveFile)
  {
    _hash.putBoolean(RUN_ACTIVE_FILE, runActiveFile);
  }

  public String getProgramArguments()
  {
    return _hash.getString(PROGRAM_ARGUMENTS, "");
  }

  public void setProgramArguments(String arguments)
  {
    _hash.putString(PROGRAM_ARGUMENTS, arguments);
  }

  public String getJavaOptions()
  {
    return _hash.getString(JAVA_OPTIONS, "");
  }

  public void setJavaOptions(String options)
  {
    _hash.putString(JAVA_OPTIONS, options);
  }

  public URL getRunDirectory()
  {
    return _hash.getURL(RUN_DIRECTORY);
  }

  public void setRunDirectory(URL directory)
  {
    _hash.putURL(RUN_DIRECTORY, directory);
  }

  /**
   * The virtual machine option given to java ("client", "server", ...);
   * empty for the JDK's default.
   */
  public String getVirtualMachine()
  {
    return _hash.getString(VIRTUAL_MACHINE, "");
  }

  public void setVirtualMachine(String vm)
  {
    _hash.putString(VIRTUAL_MACHINE, vm);
  }

  /**
   * The virtual machine this configuration picks, when the JDK has it
   * installed; else the JDK's first installed one, or "".
   */
  private String getEffectiveVirtualMachine(JDK jdk)
  {
    String vm = getVirtualMachine();
    String[] installed = jdk != null ? jdk.getInstalledVMs() : null;
    if (installed == null || installed.length == 0)
      return vm;
    for (int i = 0; i < installed.length; i++)
    {
      if (installed[i].equals(vm))
        return vm;
    }
    return installed[0];
  }

  public boolean usingOJVM(JDK jdk)
  {
    return "ojvm".equals(getEffectiveVirtualMachine(jdk)); // NOI18N
  }

  public boolean usingClassic(JDK jdk)
  {
    return "classic".equals(getEffectiveVirtualMachine(jdk)); // NOI18N
  }

  public boolean usingMinimal(JDK jdk)
  {
    return "minimal".equals(getEffectiveVirtualMachine(jdk)); // NOI18N
  }

  public boolean usingVanilla(JDK jdk)
  {
    return "vanilla".equals(getEffectiveVirtualMachine(jdk)); // NOI18N
  }

  public boolean isRemoteDebuggingProfiling()
  {
    return _hash.getBoolean(REMOTE_DEBUGGING_PROFILING, false);
  }

  public void setRemoteDebuggingProfiling(boolean remote)
  {
    _hash.putBoolean(REMOTE_DEBUGGING_PROFILING, remote);
  }

  public boolean isClearLogBeforeRun()
  {
    return _hash.getBoolean(CLEAR_LOG_BEFORE_RUN, false);
  }

  public void setClearLogBeforeRun(boolean clear)
  {
    _hash.putBoolean(CLEAR_LOG_BEFORE_RUN, clear);
  }

  /**
   * Whether the project is built before it runs.
   */
  public boolean isCompileBeforeRun()
  {
    return _hash.getBoolean(COMPILE_BEFORE_RUN, true);
  }

  public void setCompileBeforeRun(boolean compile)
  {
    _hash.putBoolean(COMPILE_BEFORE_RUN, compile);
  }

  public String getConnectionName()
  {
    return _hash.getString(CONNECTION_NAME);
  }

  public void setConnectionName(String connectionName)
  {
    _hash.putString(CONNECTION_NAME, connectionName);
  }

  /*
   * The JavaScript debugger's switches, kept as "true"/"false" strings.
   */

  public String getJSRunConfigurationEnableDebug()
  {
    return _hash.getString(JS_ENABLE_DEBUG, "true"); // NOI18N
  }

  public String getJSRunConfigurationStopOnError()
  {
    return _hash.getString(JS_STOP_ON_ERROR, "false"); // NOI18N
  }

  public String getJSRunConfigurationStopOnException()
  {
    return _hash.getString(JS_STOP_ON_EXCEPTION, "false"); // NOI18N
  }

  public String getJSRunConfigurationTransferErrors()
  {
    return _hash.getString(JS_TRANSFER_ERRORS, "false"); // NOI18N
  }

  public String getJSRunConfigurationStopInChrome()
  {
    return _hash.getString(JS_STOP_IN_CHROME, "false"); // NOI18N
  }

  public String toString()
  {
    return getName();
  }
}
