package oracle.sysman.ccr.collector.cmd;

import oracle.sysman.ccr.collector.softwareMgr.Component;
import oracle.sysman.ccr.collector.softwareMgr.ComponentStateException;
import oracle.sysman.ccr.collector.softwareMgr.SoftwareMgr;
import oracle.sysman.ccr.collector.softwareMgr.SoftwareUpdateException;
import oracle.sysman.ccr.common.MessageBundle;
import oracle.sysman.ccr.common.logging.Logger;
import oracle.sysman.ccr.netmgr.NetworkException;

/**
 * Main entry point for the update command and method
 * for updating the Oracle Configuration Manager software and configuration.
 * This function gets the list of available updates and downloads them.
 */
public class UpdateCmd extends CollectorCmd
{
  /** Logger associated with this class */
  static Logger s_log = Logger.getInstance(UpdateCmd.class);
  
  /** Message bundle, needed for formatting messages */
  static MessageBundle s_msgBundle = 
    MessageBundle.getInstance("oracle.sysman.ccr.collector.cmd.CollectorCmd");
  
  /** Command as a String */
  public final static String COMMAND = "getupdates";
  
  /**
   * Default constructor
   */
  public UpdateCmd()
  {
  }

  /**
   * Create an Update command instance that optionally runs recursively
   * @param recursiveFlag Flag to indicate if we are running a 
   *                      command recursively (internally from Collector) as 
   *                      opposed to running it directly from the command line.
   */
  public UpdateCmd(boolean recursiveFlag)
  {
    super(recursiveFlag);
  }

  /**
   * Implements the main entry point of this method. Updates are only
   * downloaded when automatic updates are enabled or the command was
   * explicitly requested; otherwise pending updates are reported.
   * @throws CommandException reports any problems encountered fulfilling this
   *   request.
   * @return int - 0 upon success, 5 if the downloaded updates require a restart.
   */
  public int processRequest()
  throws CommandException
  {  
    int retval = 0;
    try
    {
  	  SoftwareMgr softwareMgr = SoftwareMgr.getInstance();
  	  // Get list of components available for update
  	  Component[] updateList = softwareMgr.getComponentDownloadList();
      // Downloads happen only when automatic updates are enabled or the user ran this command
      // explicitly. Otherwise pending updates are only reported.
      if (SoftwareMgr.autoUpdateEnabled() || cmdExplicitlyRequested())
      {
        boolean thisBinExpired = softwareMgr.downloadUpdates(updateList);
        // We have to indicate to the calling batch command that this bin is expired
        // so that it will abandon processing and allow the new bin perform updates
        // and register.
        if (thisBinExpired) {
          // 5 is the only non-zero value returned.
          retval = 5;
        }
      }
      else
      {
        String updateCollStr = SoftwareMgr.formatComponentList(updateList);
        // A pending mandatory component with downloads off is an error. Optional components only
        // produce a warning, and the command still returns 0.
        if (softwareMgr.containsMandatoryComponent(updateList))
        {
          if (s_log.isEnabledFor(Logger.ERROR))
          {
            s_log.error(CollectorCmdMsgID.MANDATORY_PENDING_DOWNLOAD, 
            		new String[] { updateCollStr });
          }
          String errMsg = s_msgBundle.getMessage(
              CollectorCmdMsgID.MANDATORY_PENDING_DOWNLOAD, false,
        		  new String[] { updateCollStr });
          // This is thrown inside the try, so the handler below rewraps it. The caller sees
          // "Unable to get product updates." with this message as the cause.
          throw new UpdateCommandException(errMsg);
        }
        else
        {
          if (s_log.isEnabledFor(Logger.WARN))
          {
      	    s_log.warn(CollectorCmdMsgID.DISABLED_PENDING_DOWNLOAD, 
      	    		new String[] { updateCollStr });
          }
        }
      }
    }
    catch(NetworkException ne)
    {
      throw new UpdateCommandException(
          s_msgBundle.getMessage(CollectorCmdMsgID.UPDATE_COMM_FAILURE, false),
          ne);
    }
    catch(SoftwareUpdateException sue)
    {
      throw new UpdateCommandException(
          s_msgBundle.getMessage(CollectorCmdMsgID.UPDATE_REQUEST_ERR, false),
          sue);
    }
    catch(ComponentStateException cse)
  	{
      // Surfaces as a plain CommandException, not an UpdateCommandException.
      throw new CommandException("Internal error encountered during component update", cse);	
  	}
  	catch (UpdateCommandException uce)
  	{
  	  throw new UpdateCommandException("Unable to get product updates.", uce);
  	}
    return retval;
  }
  
  /**
   * Returns the name of this method
   * @return String The name of this method
   */
  public String toString()
  {
    return COMMAND;
  }
}
