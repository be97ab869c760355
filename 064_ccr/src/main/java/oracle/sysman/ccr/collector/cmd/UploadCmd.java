package oracle.sysman.ccr.collector.cmd;

import HTTPClient.URI;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;

import oracle.sysman.ccr.collector.Collector;
import oracle.sysman.ccr.collector.security.AuthenticationFailure;
import oracle.sysman.ccr.collector.security.SecurityMgr;
import oracle.sysman.ccr.collector.targets.TargetManager;
import oracle.sysman.ccr.common.AgentConfig;
import oracle.sysman.ccr.common.MessageBundle;
import oracle.sysman.ccr.common.logging.Logger;
import oracle.sysman.ccr.netmgr.NetworkException;
import oracle.sysman.ccr.netmgr.OCMEndPoint;
import oracle.sysman.ccr.util.FileSpec;
import oracle.sysman.ccr.util.Hostname;
import oracle.sysman.ccr.util.UplinkPath;

/**
 * This class is used to upload XML files to the server. Each XML file in
 * the upload state directory is sent to the server and deleted once its
 * contents are transferred.
 */
public class UploadCmd extends CollectorCmd
{
  // Logger associated with this class
  private static Logger s_log = Logger.getInstance(UploadCmd.class);

  // Message bundle, needed for formatting messages
  private static MessageBundle s_bundle = MessageBundle.getInstance(
      "oracle.sysman.ccr.collector.cmd.CollectorCmd");

  /**
   * Same path TestCmd fetches to check that the server is up.
   */
  private final static String UPLOAD_URI = "/em/upload";

  /** Command as a String */
  public final static String COMMAND = "upload";

  /**
   * Accepts only names whose last extension is exactly ".xml", case-sensitive. "a.xml" passes,
   * while "a.XML", "a.xml.bak" and names without a dot are rejected.
   */
  class XMLFileFilter implements FilenameFilter
  {
    /**
     * Method to determine if file is to be accepted
     */
    public boolean accept(File dir,String name)
    {
      boolean accept = false;
      // Look for the xml extension
      int extPos = name.lastIndexOf(".");
      if (extPos != -1)
      {
        String ext = name.substring(extPos);
        accept = ext.equals(".xml");
      }
      return accept;
    }
  }

  /**
   * Class construction IS allowed.
   */
  public UploadCmd()
  {
  }

  /**
   * Constructor
   * @param recursiveFlag Flag to indicate if we are running a command recursively
   *                      (internally from Collector) as opposed to running it
   *                      directly from the command line.
   */
  public UploadCmd(boolean recursiveFlag)
  {
    super(recursiveFlag);
  }

  /**
   * Attempts to establish a new connection to the server with the default
   * URI for the location passed in
   * @param serverUri The URI passed that contains a pointer to the server
   * @exception UploadCommandException Happens if an error is encountered while
   *                                   attempting to connect to endpoint URL.
   * @return OCMEndPoint The endpoint for network connectivity
   */
  private OCMEndPoint connect(URI serverUri)
  throws UploadCommandException
  {
    OCMEndPoint ocmEndPt = null;
    try
    {
      ocmEndPt = new OCMEndPoint(serverUri);
    }
    catch(NetworkException ne)
    {
      throw new UploadCommandException(
          "Unable to connect to Oracle Configuration Manager content receiver", ne);
    }
    return ocmEndPt;
  }

  /**
   * Get a Java file object representing the path to the given file in the
   * collection upload state directory.
   * @param fileName the XML file name
   * @return File the Java file object representing the file
   */
  private File getCollectionFilePath(String fileName)
  {
    File retval =
      new File(FileSpec.catfile(new String[]
                                           { AgentConfig.getRootStateDir(),
                                             UplinkPath.STATE_UPLOAD_PATH,
                                             fileName }));
    return retval;
  }

  /**
   * This method retrieves all the files in the collection upload state
   * directory with an extension of .XML.
   * @returns A list of XML files in the upload directory
   */
  private String[] getXMLFileNames()
  {
    String uploadDir =
      FileSpec.catfile(new String[]
      { AgentConfig.getRootStateDir(), UplinkPath.STATE_UPLOAD_PATH });
    File dir = new File(uploadDir);
    return dir.list(new XMLFileFilter());
  }

  /**
   * This method moves a collection state file by copying its contents to
   * the target file and then deleting the source.
   * @param source The file which we are moving.
   * @param target The target, or resulting file
   */
  private void moveState(File source, File target)
  {
    BufferedInputStream bis = null;
    BufferedOutputStream bos = null;
    FileInputStream fis = null;
    FileOutputStream fos = null;
    try
    {
      fis = new FileInputStream(source);
      bis = new BufferedInputStream(fis);
      fos = new FileOutputStream(target);
      bos = new BufferedOutputStream(fos);
      // Copies in 8192-byte chunks.
      byte[] buffer = new byte[8192];
      int nrRead = 0;
      // The offset stays 0 because each read refills the buffer from its start.
      int offset = 0;
      // The loop ends when read returns -1 at end of stream.
      while ((nrRead = bis.read(buffer)) > 0)
      {
        bos.write(buffer, offset, nrRead);
      }
      // Close the most recently opened file input stream
      bis.close();
      // The input is closed before deleting the source, since an open handle can block deletion on
      // some platforms. Nulling it keeps the finally block from closing it again.
      bis = null;
      // Flush and close the output so a write failure is seen before the source is deleted.
      bos.close();
      bos = null;
      // Delete the source; if that fails, retry after a garbage collection
      // and otherwise delete it on exit.
      if (!source.delete())
      {
        // The collection gives unreferenced streams a chance to release their handles before the
        // retry. deleteOnExit leaves the file in place until the JVM exits.
        System.gc();
        if (!source.delete())
        {
          source.deleteOnExit();
        }
      }
    }
    catch(FileNotFoundException fnf)
    {
      // Catch exceptions if file to move is not there
      if (!Collector.silentMode())
      {
        // A missing source means nothing was moved. This is only reported, never thrown.
        System.err.println("Unable to save collection uploaded collection state");
        System.err.println(fnf.getMessage());
      }
    }
    catch(IOException ioe)
    {
      if (s_log.isEnabledFor(Logger.DEBUG))
      {
        // Logged at error level, but only when debug logging is enabled.
        s_log.error(CollectorCmdMsgID.STATE_COPY_ERR, ioe);
      }
      if (!Collector.silentMode())
      {
        System.err.println("Unable to save collection upload collection state.");
        System.err.println(ioe.getMessage());
      }
    }
    finally
    {
      // Close the output stream before the input stream.
      if (bos != null)
      {
        // bis is non-null here only when the copy failed before the explicit close above.
        try
        {
          bos.close();
        }
        catch(IOException ioe)
        {
        }
      }
      if (bis != null)
      {
        try
        {
          bis.close();
        }
        catch(IOException ioe)
        {
        }
      }
    }
  }

  /**
   * Implementation of the processRequest method. Each XML file in the upload
   * directory is sent to the server. After each XML file is
   * transferred to the server, it is deleted.
   * @returns Returns 0 in case of success
   * @throws CommandException Reports any problems encountered fulfilling this
   *                          request.
   */
  public int processRequest() throws CommandException
  {
    try
    {
      // An authentication failure stops the upload before the directory is scanned.
      preProcessRequest();
    }
    catch(AuthenticationFailure af)
    {
      throw new UploadCommandException(
          "Unable to upload the collected configuration information.",
          af);
    }

    OCMEndPoint ocmEndPt = null;
    String[] xmlFileNames = getXMLFileNames();
    int numFiles = xmlFileNames.length;
    // With no XML files, no connection is made, but the temporary collection state is still
    // cleared below.
    if (numFiles > 0)
    {
      // Attempt to connect to the server
      ocmEndPt = connect(CollectorCmd.getEndpointUri());
      
      // The key, organisation id and header values are read once and reused for every file.
      SecurityMgr secMgr = SecurityMgr.getInstance();
      String authKeyStr = secMgr.getAuthenticationKeyString();
      String customerOrgId = secMgr.getCustomerOrgId();

      // Headers for sending file to receiver
      String hostName = Hostname.getHostname();
      String oracleHome = Collector.getOracleHome();
      String wallet = Collector.getConfigHome();

      for (int i = 0; i < numFiles; i++)
      {
        if (s_log.isEnabledFor(Logger.INFO))
        {
          s_log.info(CollectorCmdMsgID.UPLOADING_FILE, 
                     new String[] { xmlFileNames[i] });
        }

        File fileToSend = null;
        // getCollectionFilePath always returns a new File, so this branch always runs.
        if ((fileToSend = getCollectionFilePath(xmlFileNames[i])) != null)
        {
          // An upload failure throws out of the loop. That file and the remaining ones stay for a
          // later run, and the temporary state below is not cleared.
          uploadXMLFile(ocmEndPt, fileToSend, authKeyStr, customerOrgId, hostName, oracleHome, wallet);
          // After upload is made of full collection file, we replace the
          // full collection file in the ccr/state/previous directory
          replaceFullCollection(xmlFileNames[i]);
        }
      } // end for all files to send
    } // end if there are files left to send
    
    // On successful upload, we remove the temporary collection state
    TargetManager targetMgr = TargetManager.getInstance();
    // Reached only when every file was uploaded without an exception.
    targetMgr.clearTemporaryCollectionState();

    return 0;
  }

  /**
   * On successful upload, we replace the full collection
   * file in the previous directory of ccr/state with the matching
   * file from the upload directory.
   * @param fileName The uploaded XML file whose matching ser file
   *                 is used to replace the full collection
   */
  private void replaceFullCollection(String fileName)
  {
    // Turn the .xml extension into .ser
    fileName = fileName.substring(0, fileName.lastIndexOf(".xml"));
    // Names come from XMLFileFilter, so they always end in ".xml". For example, "full.xml" becomes
    // "full", and the files used are "previous/full.ser" and "upload/full.ser".
    File prevSerFile =
        new File(FileSpec.catfile(new String[] { AgentConfig.getRootStateDir(),
            UplinkPath.STATE_PREVIOUS_PATH, fileName + ".ser" }));
    File currSerFile =
      new File(FileSpec.catfile(new String[] { AgentConfig.getRootStateDir(),
            UplinkPath.STATE_UPLOAD_PATH, fileName + ".ser" }));
    // Without a matching .ser in the upload directory, the previous copy is left untouched.
    if (currSerFile.exists())
    {
      if (prevSerFile.exists())
      {
        // If deletion still fails after the collection, moveState opens the target without append,
        // which truncates it before writing.
        if (!prevSerFile.delete())
        {
          System.gc();
          prevSerFile.delete();
        }
      }
      // Move the file in upload to the previous directory
      moveState(currSerFile, prevSerFile);
    }
  }

  /**
   * Returns the name of this method
   * @return String The name of this method
   */
  public String toString()
  {
    return COMMAND;
  }

  /**
   * Handles the actual upload of the the collected XML file to the
   * server where it will be processed.
   * @param ocmEndPt     The endpoint we wish to use for target collection
   * @param xmlFileName  The file we are trying to send to the server
   * @param authKeyStr   The authorization key for the customer ID
   * @param customerId   The CEM "organization" unique identifier for this customer
   * @param hostName    The hostname this data came from
   * @param oracleHome   The directory for the OracleHome for this collection
   * @param oracleWallet The directory for the OracleWallet for this collection
   * @throws UploadCommandException Thrown if an error uploading the XML file
   */
  private void uploadXMLFile(OCMEndPoint ocmEndPt, File xmlFileName, String authKeyStr,
      String customerId, String hostName, String oracleHome, String oracleWallet)
      throws UploadCommandException
  {
    try
    {
      // The file is deleted only after sendContent returns normally, so a failed send keeps it for
      // retry.
      ocmEndPt.sendContent(xmlFileName, authKeyStr, customerId, hostName, oracleHome, oracleWallet);
      // Once the file has been delivered to the server, remove it from here
      if (!xmlFileName.delete())
      {
        // The collection gives unreferenced streams a chance to release their handles before the
        // retry. The last resort leaves the file until the JVM exits.
        System.gc();
        if (!xmlFileName.delete())
        {
          xmlFileName.deleteOnExit();
        }
      }
    }
    catch(NetworkException ne)
    {
      throw new UploadCommandException(
          "Error encountered attempting to upload to Oracle Configuration Manager content receiver",
          ne);
    }
  }
}
