package oracle.jdevimpl.ant.runner;

import oracle.ide.Context;
import oracle.jdeveloper.ant.AntRunConfiguration;

/**
 * A run of Ant whose JVM waits for a Java debugger: it listens on a free
 * port (written to the log page by the JVM) and starts once a debugger has
 * attached.
 */
public class AntDebuggingProcess extends AntProcess
{
  public AntDebuggingProcess(AntRunConfiguration configuration, Context context)
  {
    super(configuration, context);
  }

  /**
   * The JVM options that make Ant's JVM wait for the debugger.
   */
  public Object getValue(String runType, Object cookie, String key)
  {
    if ("Ant".equals(runType) && "FirstAntCommandOptions".equals(key)) // NOI18N
    {
      return new String[] { "-agentlib:jdwp=transport=dt_socket,server=y,suspend=y,address=127.0.0.1:0" }; // NOI18N
    }
    return super.getValue(runType, cookie, key);
  }
}
