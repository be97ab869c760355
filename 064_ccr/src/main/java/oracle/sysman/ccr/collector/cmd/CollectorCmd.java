package oracle.sysman.ccr.collector.cmd;

import HTTPClient.ParseException;
import HTTPClient.URI;

import java.util.ArrayList;

import oracle.sysman.ccr.collector.Collector;
import oracle.sysman.ccr.collector.security.AuthenticationFailure;
import oracle.sysman.ccr.collector.security.SecurityMgr;
import oracle.sysman.ccr.common.MessageBundle;
import oracle.sysman.ccr.common.UplinkHomeConfig;
import oracle.sysman.ccr.common.UplinkSystemConfig;

import org.apache.log4j.PropertyConfigurator;

/**
 * Base of the collector commands, and the command-line start:
 * <pre>
 *   CollectorCmd register|test|getupdates|upload [-qualifier[=value] ...]
 * </pre>
 * The exit status is the command's return value, or 1 when it failed.
 */
public abstract class CollectorCmd
{
  private static final MessageBundle s_bundle =
    MessageBundle.getInstance(CollectorCmdMsgID.FACILITY);

  /** true when run from another command rather than from the command line */
  private boolean m_bRecursive = false;

  public CollectorCmd()
  {
  }

  /**
   * @param recursiveFlag true when run from another command rather than from the command line
   */
  public CollectorCmd(boolean recursiveFlag)
  {
    m_bRecursive = recursiveFlag;
  }

  /**
   * Runs the command.
   * @return the exit status, 0 on success
   */
  public abstract int processRequest() throws CommandException;

  /**
   * @return true when the person running the collector asked for this command
   */
  protected boolean cmdExplicitlyRequested()
  {
    return !m_bRecursive;
  }

  /**
   * Checks that the installation is registered before a command that talks
   * to the server on its behalf.
   * @throws AuthenticationFailure when no registration key is held
   */
  protected void preProcessRequest() throws AuthenticationFailure
  {
    SecurityMgr.getInstance().getAuthenticationKey();
  }

  /**
   * @return the URI of the Oracle Configuration Manager server
   * @throws CommandException when the configured endpoint is not a valid URI
   */
  public static URI getEndpointUri() throws CommandException
  {
    String endpoint = UplinkSystemConfig.getOCMServiceEndPoint();
    try
    {
      return new URI(endpoint);
    }
    catch (ParseException pe)
    {
      throw new CommandException(s_bundle.getMessage(CollectorCmdMsgID.SERVER_ADDR_ERR, false) + " (" + endpoint + ")", pe);
    }
  }

  /**
   * @return the command named on the command line, or null if unknown
   */
  static CollectorCmd forName(String name)
  {
    if (name.equals(RegisterCmd.COMMAND))
      return new RegisterCmd();
    if (name.equals(TestCmd.COMMAND))
      return new TestCmd();
    if (name.equals(UpdateCmd.COMMAND))
      return new UpdateCmd();
    if (name.equals(UploadCmd.COMMAND))
      return new UploadCmd();
    return null;
  }

  /**
   * Runs the command named by the first argument with the qualifiers that follow.
   * @return the exit status
   */
  public static int execute(String[] args)
  {
    if (args.length == 0 || forName(args[0]) == null)
    {
      if (args.length > 0)
        System.err.println(s_bundle.getMessage(CollectorCmdMsgID.UNKNOWN_COMMAND, false, new String[] { args[0] }));
      System.err.println(s_bundle.getMessage(CollectorCmdMsgID.USAGE, false));
      return 1;
    }
    ArrayList qualifiers = new ArrayList();
    for (int i = 1; i < args.length; i++)
    {
      if (!args[i].startsWith("-") || args[i].length() < 2)
      {
        System.err.println(s_bundle.getMessage(CollectorCmdMsgID.USAGE, false));
        return 1;
      }
      qualifiers.add(CommandQualifier.parse(args[i]));
    }
    Collector.setQualifiers((CommandQualifier[]) qualifiers.toArray(new CommandQualifier[0]));
    // The collector's log settings (log4j.*) are kept in the home configuration.
    PropertyConfigurator.configure(UplinkHomeConfig.getInstance().getProperties());

    CollectorCmd cmd = forName(args[0]);
    try
    {
      return cmd.processRequest();
    }
    catch (CommandException ce)
    {
      Collector.logExceptionChainToStderr(ce);
      return 1;
    }
  }

  public static void main(String[] args)
  {
    System.exit(execute(args));
  }
}
