package oracle.sysman.ccr.collector.cmd;

import oracle.sysman.ccr.collector.Collector;
import oracle.sysman.ccr.collector.collectionMgr.CollectionMgr;
import oracle.sysman.ccr.collector.security.AuthenticationFailure;
import oracle.sysman.ccr.common.MessageBundle;
import oracle.sysman.ccr.common.logging.Logger;
import oracle.sysman.ccr.netmgr.NetworkException;
import oracle.sysman.ccr.netmgr.OCMEndPoint;
import oracle.sysman.ccr.util.Hostname;

/**
 * This class is for registering the CCR client. It registers the installation
 * with the Oracle Configuration Manager server using the configured
 * registration information and then clears the collection state, review and
 * upload files.
 */
public class RegisterCmd extends CollectorCmd
{  
  /** Command specified as a string */
  final static String COMMAND                 = "register";
  
  private static final MessageBundle       s_msgBundle             = MessageBundle.getInstance(
                                            "oracle.sysman.ccr.collector.cmd.CollectorCmd");
  private static Logger                    s_logger                = Logger.getInstance(
                                            RegisterCmd.class);

  /** 
   * Default constructor
   */
  public RegisterCmd()
  {
  }

  /** Constructor 
  * @param recursiveFlag Flag to indicate if we are running a 
  * command recursively (internally from Collector) as opposed 
  * to running it directly from the command line.
 */
  public RegisterCmd(boolean recursiveFlag) 
  {
    super(recursiveFlag);
  }

  /**
   * Registers the installation with the server.
   * @throws RegisterCmdException Occurs when the register command fails.
   * @return <code>0</code> Success.
   */
  public int processRequest() throws CommandException 
{
    String hostName = Hostname.getHostname();
	String oracleHome = Collector.getOracleHome();
	String oracleWallet = Collector.getConfigHome();

    try
    {
	  // get the endpoint
	  OCMEndPoint endPt = new OCMEndPoint(CollectorCmd.getEndpointUri());
	  // getRegistrationInfo returns null when ccr.registration_mode holds an unrecognised value,
	  // or when csi mode lacks a property. With no mode set, it authenticates against the server
	  // before this point.
	  RegistrationInfo regInfo = RegistrationInfo.getRegistrationInfo();
	  if (regInfo != null)
	  {
        // Register the installation against the endpoint
	    regInfo.registerInstallation(endPt, hostName, oracleHome, oracleWallet);
	  }
	  else
	  {
	    throw new CommandException("Oracle Configuration Manager registration information is not present.");
	  }

      //Clear state files for re-initializing.
      CollectionMgr collMgr = CollectionMgr.getInstance();
      // These files are cleared only after registration returned normally. A failed registration
      // throws before here and leaves them in place.
      collMgr.clearCollectionState();
      collMgr.clearCollectionReviewFiles();
      collMgr.clearCollectionUpload();
    }
    catch (NetworkException ne)
    {
      // Only network and authentication failures are wrapped as RegisterCmdException. A
      // CommandException from the endpoint or the registration lookup passes through unchanged.
      String msg = "Failure in registering with Oracle Configuration Manager server";
      throw new RegisterCmdException(msg, ne);
    }
    catch (AuthenticationFailure af)
    {
      String msg = "Registration failure";
      throw new RegisterCmdException(msg, af);
    }
    return 0; //success
  }
  
  /**
   * Returns the name of this command
   * @return String The name of this command.
   */
  public String toString()
  {
    return COMMAND;
  }
}
