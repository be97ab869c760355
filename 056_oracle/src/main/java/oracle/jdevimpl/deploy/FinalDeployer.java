/*
 * Wraps another Deployer and logs around each run. It writes a target-platform line and, unless
 * the shell's "printTimeMessages" value turns timing off, start, elapsed-time and
 * finished-or-incomplete messages. A DeployException from the wrapped deployer is written to the
 * shell's log and not rethrown, so callers see that failure only in the log.
 */
package oracle.jdevimpl.deploy;

import java.io.PrintWriter;

import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.ConnectionType;
import oracle.jdeveloper.deploy.DeployException;
import oracle.jdeveloper.deploy.res.DeployMessages;
import oracle.jdevimpl.deploy.res.DtArb;

public class FinalDeployer implements Deployer {
  public static final String PRINT_TIME_MESSAGES = "printTimeMessages";

  private final Deployer _deployer;

  public FinalDeployer(Deployer deployer) {
    if (deployer == null)
      throw new IllegalArgumentException();
    _deployer = deployer;
  }

  public void deploy(DeployShell dsh) {
    PrintWriter log = dsh.getLog();
    long start = System.currentTimeMillis();

    Object printTimeMessagesObj = dsh.get(PRINT_TIME_MESSAGES);
    // A missing value counts as on; any other non-TRUE object, such as the String "true", turns
    // timing off.
    boolean printTimeMessages =
      (printTimeMessagesObj == null || Boolean.TRUE.equals(printTimeMessagesObj));
    boolean success = false;
    try {
      if (printTimeMessages)
        log.println(DeployMessages.deploymentStarted());

      printTargetPlatform(dsh, log);
      _deployer.deploy(dsh);
      // This is reached only if the wrapped deploy returns normally. Any other exception still
      // runs the finally block, which reports the deployment as incomplete.
      success = true;
    } catch (DeployException e) {
      e.printCause(log);
    } finally {
      if (printTimeMessages) {
        long end = System.currentTimeMillis();
        log.println(DeployMessages.deploymentElapsed(end - start));
        log.println(success
                    ? DeployMessages.deploymentFinished()
                    : DeployMessages.deploymentIncomplete());
      }
    }
  }
  
  private void printTargetPlatform(DeployShell dsh, PrintWriter log)
  {
    // A null connection name or the platform ID "default" falls through to the standard J2EE
    // message.
    if( dsh.getFlag("isConnectionDefault") ) 
    {
        String connectionName = dsh.getConnectionName();
        if (connectionName != null)
        {
          String platformID = dsh.getPlatformID();
          if( !"default".equals(platformID) )
          {
              ConnectionManager cm = ConnectionManager.getInstance();
  
              ConnectionType ct = cm.getConnectionType(platformID);
              String ctName = 
                (ct != null) ? ct.getName() : DtArb.getString(DtArb.NULL_CONNECTION_TYPE);
              log.println( DtArb.format(DtArb.MESG_TARGET_PLATFORM, ctName, connectionName) );
              return;
          }
        }
        // fall thru, no platform.
        log.println( DtArb.getString(DtArb.MESG_TARGET_PLATFORM_STANDARD_J2EE) );
    }
  }
}
