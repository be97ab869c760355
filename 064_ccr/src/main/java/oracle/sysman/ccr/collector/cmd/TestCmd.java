package oracle.sysman.ccr.collector.cmd;

import HTTPClient.HTTPConnection;
import HTTPClient.URI;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;

import oracle.sysman.ccr.collector.Collector;
import oracle.sysman.ccr.common.MessageBundle;
import oracle.sysman.ccr.common.UplinkSystemConfig;
import oracle.sysman.ccr.netmgr.NetworkException;
import oracle.sysman.ccr.netmgr.OCMEndPoint;

/**
 * This test command is used to verify the command line access to the Oracle 
 * Configuration Manager collector. It executes various steps necessary to connect 
 * the client with the server and reports to the user the result of each step.
 * Specifically, the test command:
 * -verifies proxy settings
 * -resolves server's IP address
 * -connects to the server
 * -if <code>-register</code> qualifier is specified, runs the registration
 *  process
 */
public class TestCmd extends CollectorCmd
{
  /** Command as a String */
  final static String COMMAND                = "test";
  
  /**
   * Same path as the upload target, so a successful fetch shows the server answers on the path
   * uploads use.
   */
  private final static String TEST_URI = "/em/upload";
  
  private final static MessageBundle s_bundle = 
    MessageBundle.getInstance("oracle.sysman.ccr.collector.cmd.CollectorCmd");
    
  /**
   * Qualifier names checked through Collector.qualifierSpecified.
   */
  public final static String REGISTER_QUALIFIER = "register";
  public final static String VERBOSE_QUALIFIER = "verbose";

  /** Default constructor */
  public TestCmd()
  {
  }
  
  /** Constructor 
   *  @param recursiveFlag    Indicates whether the command is being run from the 
   *                          command-line (<code>false</code>) or is being run from 
   *                          Collector (<code>true</code>). 
   */
  public TestCmd(boolean recursiveFlag)
  {
    super(recursiveFlag);
  }
  
 /**
  * This method establishes a connection to the server and returns the 
  * {@link OCMEndPoint} representing this connection.
  * @throws TestCmdException Is thrown if an error occurs accessing target
  *                          file on the server
  * @return OCMEndPoint the connection to the server
  */
  private OCMEndPoint connect() throws TestCmdException
  {
    OCMEndPoint endPt = null;
    InputStream ims = null;
    // Establish the connection
    try
    {
      // Building the endpoint can itself fail with NetworkException, before any request is sent.
      endPt = new OCMEndPoint(CollectorCmd.getEndpointUri());
    }
    catch(CommandException e)
    {
      throw new TestCmdException(
          s_bundle.getMessage(CollectorCmdMsgID.SERVER_ADDR_ERR, false), e);
    }
    catch(NetworkException ne)
    {
      throw new TestCmdException(
          s_bundle.getMessage(CollectorCmdMsgID.SERVER_CONNECT_ERR, false), ne);
    }
    // Attempt to access a remote file to make sure the server is running
    try
    {
      // The content is never read. Fetching it only proves the server is up and serving the path.
      ims = endPt.getFile(TEST_URI);
    }
    catch(NetworkException ne)
    {
      throw new TestCmdException(
          s_bundle.getMessage(CollectorCmdMsgID.REQUEST_ERR, false), ne);      
    }
    catch(FileNotFoundException fnfe)
    {
      throw new TestCmdException(
          s_bundle.getMessage(CollectorCmdMsgID.TEST_URI_GET_ERR, false), fnfe);      
    }
    finally
    {
      // The stream is closed whether or not the fetch succeeded. A close failure is ignored
      // because the content is not needed.
      try
      {
        if (ims != null) ims.close();
      }
      catch(IOException ioe)
      {
        // Ignore the close() object exception on the file we just read
      }
    }
    return endPt;
  }
  
  /**
   * Executes a sequence of steps that deal with various components of Oracle
   * Configuration Manager and reports the status of each step.
   * @throws CommandException Reports any failures to the client
   */
  private void execute()
  throws CommandException
  {
    URI endpointURI = null;
    System.out.println(s_bundle.getMessage(
        CollectorCmdMsgID.VERIFY_PROXY, false));
    // The proxy is checked first, so a proxy problem is reported as such rather than as a server
    // failure.
    verifyProxy();
    try
    {
      endpointURI = CollectorCmd.getEndpointUri();
      System.out.println(s_bundle.getMessage(CollectorCmdMsgID.CCR_SERVER, 
                                             false, 
                                             new String[] 
                                             { endpointURI.getHost() }));
    }
    catch(CommandException e)
    {
      throw new TestCmdException(
          s_bundle.getMessage(CollectorCmdMsgID.SERVER_ADDR_ERR, false), e);
    }
    // Resolve the server address if no proxy is available
    try
    {
      // When a proxy is configured, the proxy resolves the server name, so the local lookup is
      // skipped.
      if (UplinkSystemConfig.getInstance().getProperty("http.proxyHost") == null)
      {
        System.out.println(s_bundle.getMessage(
            CollectorCmdMsgID.RESOLVE_SERVER_ADDR, false));
        resolveAddr(endpointURI.getHost());
      }
      else
      {
        System.out.println(s_bundle.getMessage(
            CollectorCmdMsgID.SKIP_SERVER_ADDR_RESOLVE, false));
      }
    }
    catch(UnknownHostException uhe)
    {
      // The UnknownHostException is not attached as the cause.
      throw new TestCmdException(
          s_bundle.getMessage(CollectorCmdMsgID.SERVER_ADDR_LOOKUP_ERR, false));
    }
    System.out.println(s_bundle.getMessage(
        CollectorCmdMsgID.CONNECT_SERVER, false));
    // The returned endpoint is discarded. The call matters only for the exception it throws on
    // failure.
    connect();
    // Registration runs only after every connectivity step has passed. Its exceptions propagate,
    // so processRequest then prints no success message.
    if (Collector.qualifierSpecified(REGISTER_QUALIFIER))
    {
      System.out.println(s_bundle.getMessage(CollectorCmdMsgID.REGISTERING, false));
      RegisterCmd regCmd = new RegisterCmd();
      regCmd.processRequest();
    }
  }
  
  /**
   * Implements the abstract processRequest method. Runs the test steps and
   * reports success to the user.
   * @throws CommandException reports any problems encountered fulfilling this
   *                          request.
   * @return 0 in case of success
   */
  public int processRequest()
      throws CommandException
  {
    // Initializes the uplink configuration
    UplinkSystemConfig.getInstance();
    if (Collector.qualifierSpecified(VERBOSE_QUALIFIER))
    {
      // -1 has every bit set, so every category selected by the mask is enabled. It is set before
      // execute() so it is in place before any HTTPClient connection is made.
      System.setProperty("HTTPClient.log.mask", Integer.toString(-1));
    }
    execute();
    System.out.println();
    System.out.println(s_bundle.getMessage(CollectorCmdMsgID.CMD_SUCCESS, false));
    return 0;
  }
  
  /**
   * Resolves an InetAddress given a host name. 
   * @param hostName The host name we wish to resolve
   * @exception TestCmdException An exception is thrown if 
   * host name is not specified.
   * @throws UnknownHostException This exception occurs if the host name
   *                              cannot be resolved
   * @return The IP Address of the hostname
   */
  private InetAddress resolveAddr(String hostName) 
      throws TestCmdException, UnknownHostException
  {
    // A host name can be null, for example when the endpoint URI has no host part.
    if (hostName == null)
    {
      String text = 
        s_bundle.getMessage(CollectorCmdMsgID.NO_HOSTNAME, false);
      throw new TestCmdException(text); 
    }
    InetAddress retval = null;
    try
    {
      // A SecurityException is only reported, and null is returned. No caller uses the returned
      // address, so a forbidden lookup does not fail the test.
      retval = InetAddress.getByName(hostName);
    }
    catch(SecurityException se)
    {
      // Just report this error
      String message = 
        s_bundle.getMessage(CollectorCmdMsgID.NO_ADDR_LOOKUP_ALLOWED, false);
      System.out.println(message);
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
  
  /**
   * This test method verifies the proxy settings, that the proxy address
   * is resolvable and that the proxy can be connected to.
   * @throws TestCmdException An exception is thrown if either of those
   * 	operations is unsuccessful.
   */
  private void verifyProxy()
      throws TestCmdException
  {
	// use a non-sensitive URL to check the proxy settings
	HTTPConnection proxyConn = 
	  new HTTPConnection("http://www.oracle.com");
	// The URL only gives the connection object a target. The proxy host and port come from the
	// HTTPClient proxy settings, and null means no proxy.
	String proxyHost = proxyConn.getProxyHost();
	if (proxyHost != null)
	{
	  int proxyPort = proxyConn.getProxyPort();
	  System.out.println(
		  s_bundle.getMessage(
		      CollectorCmdMsgID.PROXY_SETTINGS, false, 
		        new String[] 
		        { 
		      		proxyHost, String.valueOf(proxyPort) 
		        } 
		      )
		  );
	  // First try to resolve the name to an address
	  try
	  {
	    resolveAddr(proxyHost);
	  }
	  catch (java.net.UnknownHostException uhe)
	  {
	    String text = 
	      s_bundle.getMessage(CollectorCmdMsgID.PROXY_ADDR_LOOKUP_ERR, false);
	    throw new TestCmdException(text);
	  }
	  
	  // Next, try connecting to test that we can
	  // create a socket and that the proxy server is up.
	  try
	  {
	    // This opens a socket to the proxy. Any failure, of whatever type, becomes
	    // NO_CONNECTIVITY.
	    proxyConn.connect();
	  }
	  catch (Exception e)
	  {
	    String text = 
	      s_bundle.getMessage(CollectorCmdMsgID.NO_CONNECTIVITY, false);
	    throw new TestCmdException(text, e);
	  }
	}
	else
	{
	  System.out.println(
	      s_bundle.getMessage(CollectorCmdMsgID.NO_PROXY, false));
	}
  }
}
