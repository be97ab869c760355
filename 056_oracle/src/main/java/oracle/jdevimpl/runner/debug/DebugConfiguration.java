package oracle.jdevimpl.runner.debug;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;
import oracle.jdeveloper.runner.RunConfiguration;

/**
 * Debugger settings of a run configuration, kept in a nested structure of the
 * run configuration under DATA_KEY, the class name: the remote debugging
 * protocol and the values last given for its connection parameters, whether
 * to prompt for them, the tracing include/exclude lists, and the options that
 * make a local JVM wait for the debugger.
 */
public class DebugConfiguration extends HashStructureAdapter
{
  // ------------------------------------------------------------------------
  // KEYS
  // ------------------------------------------------------------------------

  private final static String DATA_KEY = DebugConfiguration.class.getName();

  private final static String REMOTE_PROTOCOL      = "remoteProtocol";
  private final static String PROMPT_FOR_REMOTE    = "promptForRemoteDebugging";
  private final static String REMOTE_PARAMETERS    = "remoteParameters";
  private final static String TRACING_INCLUDE      = "tracingInclude";
  private final static String TRACING_EXCLUDE      = "tracingExclude";

  // ------------------------------------------------------------------------
  // CONSTANTS
  // ------------------------------------------------------------------------

  // Debugger factory numbers (see DebugFactory): 0 is the debugger of the virtual machines the
  // IDE starts (and of the "ojvm" protocol), 1 is JPDA.
  private final static int FACTORY_OJVM = 0;
  private final static int FACTORY_JPDA = 1;

  private final static String PROTOCOL_OJVM = "ojvm";
  private final static String PROTOCOL_JPDA = "jpda";
  final static String PROTOCOL_JPDA_ATTACH = PROTOCOL_JPDA;
  final static String PROTOCOL_JPDA_LISTEN = "jpdaListen";
  final static String PROTOCOL_MOZILLA_FIREFOX = "mozillaFireFox";

  // Factory 4 attaches to a Mozilla/FireFox browser running the debuggee extension.
  private final static int FACTORY_MOZILLA_FIREFOX = 4;

  // Tracing lists are package or class names separated by semicolons.
  private final static String LIST_SEPARATOR = ";";

  private final RunConfiguration _runConfiguration;

  // ------------------------------------------------------------------------
  // INTERFACE
  // ------------------------------------------------------------------------

  private DebugConfiguration(HashStructure hash, RunConfiguration runConfiguration)
  {
    super(hash);
    _runConfiguration = runConfiguration;
  }

  /**
   * The settings of the given run configuration; for any other storage (a
   * project, say) the settings of its active run configuration.
   */
  public static DebugConfiguration getInstance(PropertyStorage propertyStorage)
  {
    if (propertyStorage instanceof RunConfiguration)
    {
      return new DebugConfiguration(findOrCreate(propertyStorage, DATA_KEY),
                                    (RunConfiguration) propertyStorage);
    }
    else
    {
      RunConfiguration runConfiguration = RunConfiguration.getInstance(propertyStorage);

      return getInstance(runConfiguration);
    }
  }

  /**
   * The debugger factory that connects with the given remote protocol: the
   * OJVM debugger for "ojvm", the Mozilla/FireFox JavaScript debugger for
   * "mozillaFireFox", JPDA for the JPDA protocols (attach and listen).
   */
  public static int getDebuggerFactory(String protocol)
  {
    if (PROTOCOL_OJVM.equals(protocol))
      return FACTORY_OJVM;
    if (PROTOCOL_MOZILLA_FIREFOX.equals(protocol))
      return FACTORY_MOZILLA_FIREFOX;
    return FACTORY_JPDA;
  }

  RunConfiguration getRunConfiguration()
  {
    return _runConfiguration;
  }

  boolean isCustom()
  {
    return _runConfiguration.isCustom();
  }

  String getRemoteProtocol()
  {
    return _hash.getString(REMOTE_PROTOCOL, PROTOCOL_JPDA);
  }

  void setRemoteProtocol(String protocol)
  {
    _hash.putString(REMOTE_PROTOCOL, protocol);
  }

  boolean isPromptForRemoteDebugging()
  {
    return _hash.getBoolean(PROMPT_FOR_REMOTE, true);
  }

  void setPromptForRemoteDebugging(boolean prompt)
  {
    _hash.putBoolean(PROMPT_FOR_REMOTE, prompt);
  }

  /**
   * The value last saved for the named connection parameter of protocol, or
   * null if none was saved.
   */
  String getRemoteParameterValue(String protocol, String name)
  {
    HashStructure parameters = _hash.getHashStructure(REMOTE_PARAMETERS);
    if (parameters == null)
      return null;
    HashStructure values = parameters.getHashStructure(protocol);
    if (values == null)
      return null;
    return values.getString(name);
  }

  void putRemoteParameterValue(String protocol, String name, String value)
  {
    _hash.getOrCreateHashStructure(REMOTE_PARAMETERS)
         .getOrCreateHashStructure(protocol)
         .putString(name, value);
  }

  String getTracingInclude()
  {
    return _hash.getString(TRACING_INCLUDE, "");
  }

  void setTracingInclude(String include)
  {
    if (include == null) include = "";
    _hash.putString(TRACING_INCLUDE, include);
  }

  String getTracingExclude()
  {
    return _hash.getString(TRACING_EXCLUDE, "java;javax;sun;sunw;com.sun");
  }

  void setTracingExclude(String exclude)
  {
    if (exclude == null) exclude = "";
    _hash.putString(TRACING_EXCLUDE, exclude);
  }

  List getTracingIncludeList()
  {
    return toList(getTracingInclude());
  }

  List getTracingExcludeList()
  {
    return toList(getTracingExclude());
  }

  /**
   * JVM options that make an OJVM wait for the debugger on port.
   */
  String[] getOJVMDebugArguments(String port)
  {
    return new String[] { "-XXdebug,port" + port };
  }

  /**
   * JVM options that make a classic JVM wait for a JPDA debugger on port.
   */
  String[] getJPDAClassicDebugArguments(String port)
  {
    return new String[] { "-Xdebug", "-Xnoagent", "-Djava.compiler=NONE",
                          "-Xrunjdwp:transport=dt_socket,server=y,suspend=y,address=" + port };
  }

  /**
   * JVM options that make a JVM wait for a JPDA debugger on port.
   */
  String[] getJPDADebugArguments(String port)
  {
    return new String[] { "-agentlib:jdwp=transport=dt_socket,server=y,suspend=y,address=" + port };
  }

  private static List toList(String names)
  {
    List list = new ArrayList();
    StringTokenizer st = new StringTokenizer(names, LIST_SEPARATOR);
    while (st.hasMoreTokens())
    {
      String name = st.nextToken().trim();
      if (name.length() > 0)
        list.add(name);
    }
    return list;
  }
}
