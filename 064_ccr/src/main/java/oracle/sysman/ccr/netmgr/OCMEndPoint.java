package oracle.sysman.ccr.netmgr;

import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.HttpOutputStream;
import HTTPClient.ModuleException;
import HTTPClient.NVPair;
import HTTPClient.ParseException;
import HTTPClient.ProtocolNotSuppException;
import HTTPClient.URI;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

import javax.net.ssl.SSLPeerUnverifiedException;

import oracle.sysman.ccr.collector.Collector;
import oracle.sysman.ccr.collector.SystemConsole;
import oracle.sysman.ccr.collector.cmd.CollectionXMLFileParser;
import oracle.sysman.ccr.common.MessageBundle;
import oracle.sysman.ccr.common.UplinkHomeConfig;
import oracle.sysman.ccr.common.logging.Logger;
import oracle.sysman.ccr.util.FileSpec;
import oracle.sysman.ccr.util.Hostname;
import oracle.sysman.ccr.util.UplinkPath;

import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;
import org.xml.sax.SAXException;

/**
 * Creates an NetMgr.EndPoint instance for the supplied URI and allows the connection to be made to the
 * supplied endpoint.
 */

public class OCMEndPoint
{
  private long m_collFileSize = 0l;
  
  /** This variable should be updated if any changes to protocol are made. */
  private static final String  COLLECTOR_PROTOCOL_VER = "10.3.0.0.0";

  
  // default timeout for registration is one minute
  private static int DEFAULT_REGISTER_TIMEOUT = 60000;

  // CCR public Service URL
  public static final String DEFAULT_OCM_SERVICE_ENDPOINT =
      "https://ccr.oracle.com";

  /**
   * These are HTTPConnection defaults, so they apply to connections created after this class
   * loads, including ones made through other EndPoint users. An authorization handler that is
   * already installed is kept. Both timeouts are read once here, so later changes to the
   * properties do not reach these defaults.
   */
  static
  {
    HTTPConnection.setDefaultAllowUserInteraction(true);
    if ( EndPoint.getAuthorizationHandler() == null ) EndPoint.setAuthorizationHandler(new CCRProxyAuthorization());
    HTTPConnection.setDefaultTimeout(getReadTimeout());
    HTTPConnection.setDefaultConnectionTimeout(getConnectionTimeout());    
  }

  /**
   * Creates an NetMgr.EndPoint instance for the supplied URI and allows the connection to be made to the
   * supplied endpoint.
   *
   * @param endPoint URI of the endpoint server.
   */
  public OCMEndPoint(URI endPoint) throws NetworkException
  {
    // The console warning is written before the same exception is rethrown, so every failed
    // construction from a URI leaves that warning.
    try
    {
      initialize(endPoint, new Properties());
    }
    catch(NetworkException e)
    {
      logConnectFailure();
      throw(e);
    }
  }

  /**
   * Creates an NetMgr.EndPoint instance for the supplied URI and allows the connection to be made to the
   * supplied endpoint.
   *
   * @param endPoint URI of the endpoint server.
   * @param props    Properties instances that contains HTTP header name, value pairs.
   */
  public OCMEndPoint(URI endPoint, Properties props) throws NetworkException
  {
    try
    {
      initialize(endPoint, props);
    }
    catch(NetworkException e)
    {
      logConnectFailure();
      throw(e);
    }
  }

    /**
     * Creates an NetMgr.OCMEndPoint instance for the supplied EndPoint which allows the connection to be made 
     * to the supplied endpoint.
     *
     * @param endPoint NetMgr.EndPoint instance.
     */
  public OCMEndPoint(EndPoint endPoint)
  {
    // No connection is attempted and nothing is logged. The given EndPoint and its connection are
    // shared, so timeouts set by the registration methods change it too.
    m_endPoint = endPoint;
  }// -- OCMEndPoint() --

  /**
   * Perform the authentication step for CSI logins
   * @param meta - authKey for CSI
   * @param cipherText = CSI #
   * @param countryCode = countryCode for CSI
   * @return cipher text received from the authentication.
   * @throws NetworkException
   */
  public String authenticateUser(String meta, String cipherText, int countryCode)
        throws NetworkException
  {
    NVPair[]    postParams;
    
    // The cmd and form pairs select the operation at REGISTRATION_URI. Every request there also
    // carries the protocol version.
    postParams = new NVPair[] {new NVPair("cmd", "authenticate"),
                               new NVPair("form", "CSI"),
                               new NVPair("X-ORCL-META", meta), 
                               new NVPair("X-ORCL-CUST", cipherText), 
                               new NVPair("X-ORCL-CTRY", Integer.toString(countryCode)),
                               new NVPair("X-ORCL-CCRCOLLPROT", COLLECTOR_PROTOCOL_VER)};
    // Logged before posting, so the parameters appear even when the request fails.
    dumpRegistrationNVPairs("CSI authentication", postParams);
    return(postAuthenticationRequest(postParams));                 
  }

  /**
   * Perform the signon via email to obtain the necessary credentials to
   * perform registration.
   * @param email email address of customer
   * @param webPasswd web password for the user.
   * @return cipher text received from the signon.
   * @throws NetworkException when MLID/PWD signon has failed.
   */
  public String authenticateUser(String email, byte[] webPasswd) throws NetworkException
  {
    // perform the authentication via email
    NVPair[]    postParams;

    postParams = new NVPair[] {new NVPair("cmd", "authenticate"),
                               new NVPair("form", "MLIDPW"),
                               new NVPair("X-ORCL-METAEML", email), 
                               new NVPair("X-ORCL-METAPWD", new String(webPasswd)),
                               new NVPair("X-ORCL-CCRCOLLPROT", COLLECTOR_PROTOCOL_VER)};
    dumpRegistrationNVPairs("email authentication", postParams);
    return(postAuthenticationRequest(postParams));    
  }

  /**
   * Dump out the debugging information for the registration and authentication NVPairs
   */
  private void dumpRegistrationNVPairs(String msg, NVPair[] postParams)
  {
    if (s_logger.isDebugEnabled())
    {
      StringBuffer b = new StringBuffer();
      for (int i = 0; i < postParams.length; i++)
      {
        if(i>0)
          b.append("&");
        
        b.append(postParams[i].getName());
        b.append("=");
        // Only the value of X-ORCL-METAPWD is masked. Every other value, such as X-ORCL-CUST or
        // X-ORCL-REGKEY, is logged as is, so a new secret parameter needs its own case here.
        if(postParams[i].getName().equals("X-ORCL-METAPWD"))
          b.append(PWD_MASK);
        else  
          b.append(postParams[i].getValue());
      }
      s_logger.debug(new StringBuffer("Sending ").append(msg).append(" request to ").append(m_endPoint.getConnectionURL().toExternalForm()).toString());
      s_logger.debug(new StringBuffer("\tParams = ").append(b.toString()).toString());
    }
  }

  /**
   * This is null only when the EndPoint constructor was given null. Every other method
   * dereferences the result without a check.
   */
  HTTPConnection getConnection()
  {
    if (m_endPoint != null)
      return m_endPoint.getConnection();
    else
      return null;
  }

  /**
   * Read on every call. An IllegalStateException from UplinkHomeConfig falls back to
   * EndPoint.DEFAULT_CONNECT_TIMEOUT.
   */
  static int getConnectionTimeout()
  {
    int connectionTimeout = EndPoint.DEFAULT_CONNECT_TIMEOUT;
    try
    {
      connectionTimeout = (UplinkHomeConfig.getInstance())
          .getProperty("ccr.netmgr.timeout.connect", EndPoint.DEFAULT_CONNECT_TIMEOUT);
    }
    catch (IllegalStateException e)
    {
      connectionTimeout = EndPoint.DEFAULT_CONNECT_TIMEOUT;
    }
    return connectionTimeout;
  }


  /**
   * Fetch the file specified by an URI
   *
   * @param requestFile The filespec part of the URI (this can be a full filespec)
   */
  public InputStream getFile(String requestFile) throws FileNotFoundException, NetworkException
  {
    try
    {
      HTTPResponse response =
          getConnection().Get(requestFile);
      int responseCode = response.getStatusCode();
      // Any status of 300 or more fails, redirects included. A 404 becomes FileNotFoundException
      // so callers can tell a missing kit from other failures. On success, the caller owns the
      // returned stream and must close it.
      if (responseCode >= 300)
      {
        switch (responseCode)
        {
          case 404:
            {
              String message =
                  s_msgBundle.getMessage( NetMgrMsgID.KIT_NOTFOUND, false, new String[]
                                 { response.getEffectiveURI().toExternalForm()}
                    );
              throw new FileNotFoundException(message);
            }

          case 500:
            throw new NetworkException(s_msgBundle.getMessage(NetMgrMsgID.KIT_DOWNLOAD_ERR, false,
                                                              new Integer[] {new Integer(responseCode) }
                                                              ));
          default:
            throw new NetworkException(s_msgBundle.getMessage(NetMgrMsgID.KIT_DOWNLOAD_IERR, false,
                                                              new Object[] {response.getEffectiveURI().
                                                                            toExternalForm(),
                                                              new Integer(responseCode)}));
        }
      }
      return response.getInputStream();
    }
    catch(IOException ex)
    {
      String message = s_msgBundle.getMessage(NetMgrMsgID.ERROR_SENDING,
                                              false, new Object[]{
                       m_endPoint.getConnectionURL().toString(),
                       ex.getMessage()});
      s_logger.error(NetMgrMsgID.INVALID_RESPONSE,
                     new Object[]
                     {m_endPoint.getConnectionURL().toString(),
                     ex.getMessage()});
      throw new NetworkException(message);
    }
    catch(ModuleException ex)
    {
      String message = s_msgBundle.getMessage(NetMgrMsgID.ERROR_SENDING,
                                              false, new String[] {
                       m_endPoint.getConnectionURL().toString(),
                       ex.getMessage()});
      s_logger.error(NetMgrMsgID.INVALID_RESPONSE,
                     new String[] {m_endPoint.getConnectionURL().toString(),
                     ex.getMessage()});
      throw new NetworkException(message, ex);
    }
  }// -- getFile() --

  /**
   * Read on every call. An IllegalStateException from UplinkHomeConfig falls back to
   * EndPoint.DEFAULT_READ_TIMEOUT.
   */
  static int getReadTimeout()
  {
    int readTimeout =  EndPoint.DEFAULT_READ_TIMEOUT;
    try
    {
      readTimeout = (UplinkHomeConfig.getInstance())
          .getProperty("ccr.netmgr.timeout.read", EndPoint.DEFAULT_READ_TIMEOUT);
    }
    catch (IllegalStateException e)
    {
      readTimeout = EndPoint.DEFAULT_READ_TIMEOUT;
    }
    return readTimeout;
  }

  
  /**
   * Send request to the getUpdates servlet for current advisory information.
   *
   * @param formParams  Additional name/value pairs to be sent.
   * @param hostname    Name of the host machine.
   * @param oracleHome  ORACLE_HOME of the host machine.
   * @param orgId       Oracle Customer number.
   * @param regKey      Registration key.
   * @param ccrHome     CCR_HOME of the host machine.
   *
   * @exception NetworkException   if it fails to fetch advisory information.
   */
  public String getUpdates(Vector formParams, String hostname, String oracleHome, String orgId,
                           String regKey, String ccrHome)
      throws NetworkException
  {
    String result = null;
    try
    {
      NVPair[] postParams;
      NVPair[] formParamsX;
      Vector params = new Vector();
      // Caller pairs come first and the fixed ones are appended after them. The caller's Vector
      // itself is not changed.
      params.addAll(formParams);
      params.add(new NVPair("X-ORCL-ORGI", orgId));
      params.add(new NVPair("X-ORCL-HOST", hostname));
      params.add(new NVPair("X-ORCL-HOME", oracleHome));
      String platform = System.getProperty("os.name");
      // Any os.name starting with "Windows", such as "Windows 10", is sent as "Windows"; other
      // names pass unchanged.
      if(platform.startsWith("Windows"))
        platform = "Windows"; // force it to "Windows" if windows OS.
      params.add(new NVPair("X-ORCL-PLAT", platform));
      params.add(new NVPair("X-ORCL-CFGHOME", ccrHome));
      params.add(new NVPair("X-ORCL-REGKEY", regKey));
      params.add(new NVPair("X-ORCL-PLVR", System.getProperty("os.version")));      
      params.add(new NVPair("X-ORCL-ARCH", System.getProperty("os.arch")));
      params.add(new NVPair("X-ORCL-CCRCOLLPROT", COLLECTOR_PROTOCOL_VER));
      formParamsX = new NVPair[params.size()];
      params.copyInto(formParamsX);
      postParams = formParamsX;

      // Every value, X-ORCL-REGKEY included, goes to the debug log unmasked. The string is built
      // only when debug is on.
      if (s_logger.isDebugEnabled())
      {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < postParams.length; i++)
        {
          if(i>0)
            b.append("&");
          b.append(postParams[i].getName());
          b.append("=");
          b.append(postParams[i].getValue());
        }
        s_logger.debug(new StringBuffer("Sending getUpdates request to ").append(m_endPoint.getConnectionURL().toExternalForm()).toString());
        s_logger.debug(new StringBuffer("\tParams = ").append(b.toString()).toString());
      }

      HTTPResponse response = getConnection().Post(GETUPDATES_URI, postParams);
      int responseCode = response.getStatusCode();

      if(responseCode >= 300)
      {
        switch (responseCode)
        {
          case 500:
            throw new NetworkException(s_msgBundle.getMessage( NetMgrMsgID.INVENTORY_SEND_FAILURE, false, new Integer[] { new Integer(responseCode)}));
          default:
            throw new NetworkException(s_msgBundle.getMessage( NetMgrMsgID.HTTP_FAILURE, false, new Object[] { new Integer(responseCode), response.getReasonLine(), response.getText()}));
        }
      }
      result = response.getText();
      if (s_logger.isDebugEnabled())
      {
        s_logger.debug(new StringBuffer("Result from the getUpdates() request is: ").append(result).toString());
      }
    }
    catch(IOException ex)
    {
      String message = s_msgBundle.getMessage(NetMgrMsgID.ERROR_SENDING, false,
                                              new String[] { m_endPoint.getConnectionURL().toString(), ex.getMessage() });
      s_logger.error(NetMgrMsgID.INVALID_RESPONSE, new String[] { m_endPoint.getConnectionURL().toString(), ex.getMessage()});
      throw new NetworkException(message);
    }
    catch(ModuleException | ParseException ex)
    {
      String message = s_msgBundle.getMessage(NetMgrMsgID.ERROR_SENDING, false,
                                              new String[] { m_endPoint.getConnectionURL().toString(),
                                              ex.getMessage()});
      s_logger.error(NetMgrMsgID.INVALID_RESPONSE, new String[] {
                                              m_endPoint.getConnectionURL().toString(), ex.getMessage() });
      throw new NetworkException(message, ex);
    }
    return result;
  }

  private void initialize(URI endPoint, Properties props) throws NetworkException
  {
    if ( s_logger.isDebugEnabled())
      s_logger.debug(new StringBuffer("OCMEndPoint() : with URI of ").append(endPoint).toString());
    try
    {
      // MalformedURLException, SSLPeerUnverifiedException and UnknownHostException are
      // IOExceptions, so their catches must stay ahead of the last one, which maps everything else
      // to a generic connect error.
      m_endPoint = new EndPoint(endPoint, props);
    }
    catch (MalformedURLException ex)
    {
      throw new NetworkException(
          s_msgBundle.getMessage(NetMgrMsgID.URL_FORMAT_ERR, false,
                                 new String[]{endPoint.toExternalForm()}), ex);
    }
    catch(ProtocolNotSuppException ex)
    {
      throw new NetworkException(
          s_msgBundle.getMessage(NetMgrMsgID.PROTOCOL_TYPE_UNK, false,
                                 new String[]{endPoint.toExternalForm()}), ex);
    }
    catch (SSLPeerUnverifiedException ex)
    {
      throw new NetworkException(
          s_msgBundle.getMessage(NetMgrMsgID.CONNECT_ERROR, false), ex);
    }
    catch (UnknownHostException ex)
    {
      if (s_logger.isDebugEnabled())
        s_logger.debug(ex);

      String ioMesg = ex.getMessage();
      String xlatedMesg = null;
      String message = null;
      // Group 1 is taken as the host that could not be resolved. When it equals http.proxyHost,
      // ignoring case, the message points at the proxy configuration rather than the endpoint.
      if (s_unknownHostRE.match(ioMesg))
      {
        message = s_msgBundle.getMessage(NetMgrMsgID.CCR_ENDPOINT_CONFIG, false);
        String host = s_unknownHostRE.getParen(1);

        String proxyHost = System.getProperty("http.proxyHost");        
        if (proxyHost != null && host.equalsIgnoreCase(proxyHost))
        {
          message = s_msgBundle.getMessage(NetMgrMsgID.CCR_PROXY_CONFIG, false);
        }

        xlatedMesg = s_msgBundle.getMessage(NetMgrMsgID.UNKNOWN_HOST, false,
                                            new String[] {message, host});
      }
      else
      {
        xlatedMesg =
            s_msgBundle.getMessage(NetMgrMsgID.UNKNOWN_HOST_UNCATEGORIZED,
                                   false, new String[] {ioMesg});
      }

      throw new NetworkException(xlatedMesg);
    }
    catch (IllegalArgumentException ex)
    {
      String message = ex.getMessage();
      String xlatedMesg = null;
      String destination = null;
      // The port from the message is compared with http.proxyPort, or with 80 when that property
      // is unset, and a match blames the proxy settings. For example, with http.proxyPort=70000,
      // "port out of range:70000" gives the proxy message.
      if (s_portOutOfRangeRE.match(message))
      {
        String proxyPortProp = System.getProperty("http.proxyPort");
        long proxyPort = 80;

        if (proxyPortProp != null)
          proxyPort = Long.parseLong(proxyPortProp);

        destination = s_msgBundle.getMessage(NetMgrMsgID.CCR_ENDPOINT_CONFIG, false);

        long port = Long.parseLong(s_portOutOfRangeRE.getParen(1));
        if (port == proxyPort)
          destination = s_msgBundle.getMessage(NetMgrMsgID.CCR_PROXY_CONFIG, false);

        xlatedMesg = s_msgBundle.getMessage(NetMgrMsgID.INVALID_PORT, false,
                                            new Object[] {destination, new Long(port)});
      }
      else
      {
        xlatedMesg =
            s_msgBundle.getMessage(NetMgrMsgID.ILLEGAL_CONNECT_INFO, false,
                                   new String[] {message});
      }

      throw new NetworkException(xlatedMesg);
    }
    catch(IOException e)
    {
      throw new NetworkException(s_msgBundle.getMessage(NetMgrMsgID.CONNECT_ERROR, false), e);
    }
  }

  /**
   * Number of bytes read from the collection stream and written to the upload body per step, 4096.
   */
  private static final int PACKAGE_SIZE = 4 * 1024;

  /** HTTP header where EM adds the upload notification response */
  private static final String  UPLOAD_RESPONSE_HEADER_NAME = "EM_UPLOAD_NOTIF_RESPONSE";

  /** uri used for registering user and getting registration key */
  private static final String REGISTRATION_URI = "/emccr/registerUser";

  /** uri used for upload collection file */
  public static final String UPLOAD_URI = "/em/upload";

  private static RE s_unknownHostRE = null;
  private static RE s_portOutOfRangeRE = null;
  private EndPoint m_endPoint = null;
  /**
   * The logger is created with EndPoint.class, so this class logs under EndPoint's name.
   */
  private static Logger s_logger = Logger.getInstance(EndPoint.class);
  private static MessageBundle s_msgBundle =
      MessageBundle.
      getInstance("oracle.sysman.ccr.netmgr.NetMgr");

  public static final String GETUPDATES_URI = "/emccr/contentServer/getUpgrades";

  // masking password to avoid dispaying in generated log file
  private static final String PWD_MASK="************";

  private static final MessageFormat s_loggerMsg =
               new MessageFormat("Oracle Configuration Manager failed to establish a connection to Oracle. Reconfigure using {0}");

  private static final String     CONFIG_CCR = "configCCR";

  /**
   * Writes a console warning that names ORACLE_HOME, then UplinkPath.BIN_PATH, then configCCR as
   * the command to run for reconfiguration.
   */
  public static void logConnectFailure()
  {
    String cmd = FileSpec.catfile(new String[] { Collector.getOracleHome(), UplinkPath.BIN_PATH,
                                                 CONFIG_CCR });
    String out = s_loggerMsg.format(new String[] { cmd });

    SystemConsole
        .logMessage(SystemConsole.LEVEL_WARNING, out);
  }
  
  /**
   * Compile the patterns used to translate connection errors.
   */
  static
  {
    try
    {
      // The pattern matches any string. Group 1 is the text before the first colon, or the whole
      // message if there is none; for example, "hostA: no address" gives "hostA".
      s_unknownHostRE = new RE("^(.*?)(:.*)?$");
      // Group 1 holds the digits of messages of the form "port out of range:70000".
      s_portOutOfRangeRE = new RE("^port out of range:(\\d+)$");
    }
    catch(RESyntaxException ex)
    {
    }
  }// --- static initializer --

  /**
   * Perform the get authentication request  
   * @param postParams as the parameters for the authentication request.
   * @return cipher text received from the authentication.
   * @throws NetworkException when an error occurred during authentication.
   */
  private String postAuthenticationRequest(NVPair[] postParams) throws NetworkException
  {
    // The register timeout is 60000 ms unless ccr.netmgr.timeout.register sets another value, and
    // it falls back to that default on IllegalStateException. It is set on the connection together
    // with the configured connect timeout, and neither is restored afterward, so later requests on
    // the same connection keep both.
    int registerTimeout = DEFAULT_REGISTER_TIMEOUT;
    try
    {
      registerTimeout = (UplinkHomeConfig.getInstance())
          .getProperty("ccr.netmgr.timeout.register", DEFAULT_REGISTER_TIMEOUT);
    }
    catch (IllegalStateException e)
    {
      registerTimeout = DEFAULT_REGISTER_TIMEOUT;
    }
    
    // use longer timeout for registration
    getConnection().setTimeout(registerTimeout);
    if (s_logger.isDebugEnabled())
    {
      s_logger.debug(new StringBuffer("Authenticating with a read timeout of ").append(registerTimeout).append("ms.").toString());
    }

    // use bigger connection timeout 
    getConnection().setConnectionTimeout(getConnectionTimeout());
    HTTPResponse response = null;
    try
    {
      response = getConnection().Post(REGISTRATION_URI,postParams);
      int responseCode = response.getStatusCode();
      if (s_logger.isDebugEnabled())
      {
        s_logger.debug(new StringBuffer("return code is: ").append(responseCode).toString());
      }
      if(responseCode >= 300)
      {
        switch (responseCode)
        {
          case 407:
            throw new NetworkException(s_msgBundle.getMessage(NetMgrMsgID.REGISTRATION_PROXYAUTH_FAILURE, false));
          case 500:
            throw new NetworkException(s_msgBundle.getMessage(NetMgrMsgID.REGISTRATION_COMMS_ERR, false, new Integer[] { new Integer(responseCode)}));
          default:
            throw new NetworkException(s_msgBundle.getMessage( NetMgrMsgID.HTTP_FAILURE, false, new Object[] { new Integer(responseCode), response.getReasonLine(), response.getText()}));
        }
      }
      String result = response.getText();
      if (s_logger.isDebugEnabled())
      {
        s_logger.debug(new StringBuffer("Result from the authenticateUser() request is: ").append(result).toString());
      }

      // parse the result
      AuthenticationXMLParse parser = new AuthenticationXMLParse();
      try
      {
        // WebsvcResponse runs the parser over the response. A SAXException from the document
        // becomes a NetworkException carrying its text.
        WebsvcResponse registrationResponse = new WebsvcResponse(response, parser);
        if (s_logger.isDebugEnabled())
        {
          // The cipher text is logged before the status code is checked.
          s_logger.debug(new StringBuffer("Received cipherText of: ").append(parser.cipherText()).toString());
        }

        // This status comes from the response document, not the HTTP status, which is already
        // known to be below 300 here. Only 202 is success and yields the cipher text.
        switch ( registrationResponse.getRequestStatusCode() )
        {
          case 202:
             return(parser.cipherText());  

          case 1002:
            throw new NetworkException(s_msgBundle.getMessage(NetMgrMsgID.REGISTRATION_SQLERR, false, new String[] { registrationResponse.getRequestResponseMessage()}));

          case 1004:
            throw new NetworkException(s_msgBundle.getMessage(NetMgrMsgID.BAD_REGISTRATION_PARAMS, false));

          case 1001:
            throw new NetworkException(s_msgBundle.getMessage(NetMgrMsgID.INV_REGISTRATION_CREDS, false));

          case 1005:
            throw new NetworkException(s_msgBundle.getMessage(NetMgrMsgID.REGISTRATION_AUTH_ATTACK, false));  
            
          default:
            throw new NetworkException(s_msgBundle.getMessage(NetMgrMsgID.UNKNOWN_ERR, false, new String[] { new Integer(registrationResponse.getRequestStatusCode()).toString(),registrationResponse.getRequestResponseMessage()}));
        }
      }
      catch(SAXException se)
      {
        throw new NetworkException(se.toString());
      }
    }
    catch(InterruptedIOException ex)
    {
      //try to clear the inputstream
      InputStream input = null;
      try
      {
        if ( response != null )
        {
          input = response.getInputStream();
          if (input != null)
            input.close();
        }
      }
      catch (Exception e)
      {
      }
      throw new NetworkException(
          s_msgBundle.getMessage(NetMgrMsgID.REGISTRATION_COMMS, false), ex);
    }
    catch(IOException ex)
    {
      // An IOException whose message starts with this text is reported like a 407 response. Any
      // other IOException becomes a communication error.
      if(ex.getMessage() != null && ex.getMessage().startsWith("Bug in authorization handling: server refused the given info"))
      {
        throw new NetworkException(s_msgBundle.getMessage(NetMgrMsgID.REGISTRATION_PROXYAUTH_FAILURE, false));
      }
      else 
      {
        throw new NetworkException(
            s_msgBundle.getMessage(NetMgrMsgID.REGISTRATION_COMMS, false), ex);
      }
    }
    catch(ModuleException ex)
    {
      throw new NetworkException(s_msgBundle.getMessage(NetMgrMsgID.LINK_ERR, false));
    }
    catch(ParseException ex)
    {
      throw new NetworkException(
          s_msgBundle.getMessage(NetMgrMsgID.REGISTRATION_RESPONSE_ERR, false), ex);
    }
  }

  /**
   * Perform the get registration request needed to do any registration activities.
   *
   * @param postParams is the parameters for the registration request.
   * @return registration key document returned by the server.
   * @throws NetworkException when an error occurred during registration.
   */
  private RegistrationKeyDoc postRegistrationRequest(NVPair[] postParams) throws NetworkException
  {
    // result is only used for the debug log.
    String result = "";
    // Same timeout handling as postAuthenticationRequest; the values stay on the connection after
    // this request.
    int registerTimeout = DEFAULT_REGISTER_TIMEOUT;
    try
    {
      registerTimeout = (UplinkHomeConfig.getInstance())
          .getProperty("ccr.netmgr.timeout.register", DEFAULT_REGISTER_TIMEOUT);
    }
    catch (IllegalStateException e)
    {
      registerTimeout = DEFAULT_REGISTER_TIMEOUT;
    }
    
    // use longer timeout for registration
    getConnection().setTimeout(registerTimeout);
    if (s_logger.isDebugEnabled())
    {
      s_logger.debug(new StringBuffer("Registering with a read timeout of ").append(registerTimeout).append("ms.").toString());
    }

    // use bigger connection timeout 
    getConnection().setConnectionTimeout(getConnectionTimeout());

    HTTPResponse response = null;
    try
    {
      response = getConnection().Post(REGISTRATION_URI, postParams);
      int responseCode = response.getStatusCode();
      if (s_logger.isDebugEnabled())
      {
        s_logger.debug(new StringBuffer("return code is: ").append(responseCode).toString());
      }

      if(responseCode >= 300)
      {
        switch (responseCode)
        {
          case 407:
            throw new NetworkException(s_msgBundle.getMessage(NetMgrMsgID.REGISTRATION_PROXYAUTH_FAILURE, false));

          case 500:
            throw new NetworkException(s_msgBundle.getMessage(NetMgrMsgID.REGISTRATION_COMMS_ERR, false, new Integer[] { new Integer(responseCode)}));

          default:
            throw new NetworkException(s_msgBundle.getMessage(NetMgrMsgID.HTTP_FAILURE, false, new Object[] { new Integer(responseCode), response.getReasonLine(), response.getText()}));
        }
      }

      result = response.getText();
      if (s_logger.isDebugEnabled())
      {
        s_logger.debug(new StringBuffer("Result from the registerUser() request is: ").append(result).toString());
      }

      // parse the result
      RegistrationXMLParse parser = new RegistrationXMLParse();
      try
      {
        WebsvcResponse registrationResponse = new WebsvcResponse(response, parser);
        
        switch ( registrationResponse.getRequestStatusCode() )
        {
          case 202:
            return(parser.getRegistrationDoc());  

          case 1002:
            throw new NetworkException(s_msgBundle.getMessage(NetMgrMsgID.REGISTRATION_SQLERR, false, new String[] { registrationResponse.getRequestResponseMessage()}));

          case 1004:
            throw new NetworkException(s_msgBundle.getMessage(NetMgrMsgID.BAD_REGISTRATION_PARAMS, false));
            
          case 1003:
            throw new NetworkException(s_msgBundle.getMessage(NetMgrMsgID.DUP_REG_ID, false));

          case 1001:
            throw new NetworkException(s_msgBundle.getMessage(NetMgrMsgID.INV_REGISTRATION_CREDS, false));

          default:
            throw new NetworkException(s_msgBundle.getMessage(NetMgrMsgID.UNKNOWN_ERR, false, new String[] { new Integer(registrationResponse.getRequestStatusCode()).toString(),registrationResponse.getRequestResponseMessage()}));
        }
      }
      catch(SAXException se)
      {
        throw new NetworkException(se.toString());
      }
    }
    catch(InterruptedIOException ex)
    {
      //try to clear the inputstream
      InputStream input = null;
      try
      {
        if ( response != null )
        {
          input = response.getInputStream();
          if (input != null)
            input.close();
        }
      }
      catch (Exception e)
      {
      }
      throw new NetworkException(s_msgBundle.getMessage(NetMgrMsgID.REGISTRATION_COMMS, false), ex);
    }
    catch(IOException ex)
    {
      if(ex.getMessage() != null && ex.getMessage().startsWith("Bug in authorization handling: server refused the given info"))
      {
        throw new NetworkException(s_msgBundle.getMessage(NetMgrMsgID.REGISTRATION_PROXYAUTH_FAILURE, false));
      }
      else
      {
        throw new NetworkException(s_msgBundle.getMessage(NetMgrMsgID.REGISTRATION_COMMS, false), ex);
      }
    }
    catch(ModuleException ex)
    {
      throw new NetworkException(s_msgBundle.getMessage(NetMgrMsgID.LINK_ERR, false));
    }
    catch(ParseException ex)
    {
      throw new NetworkException(s_msgBundle.getMessage(NetMgrMsgID.REGISTRATION_RESPONSE_ERR, false), ex);
    }
  }

  /**
   * Proxy host and port are logged only when INFO is enabled and a proxy host is set.
   */
  protected void preConnect()
  {
    // log config info when use proxy
    if (s_logger.isEnabledFor(Logger.INFO )
        && getConnection().getProxyHost() != null)
      s_logger.info(NetMgrMsgID.PROXY_CONFIG,
          new Object[]
          {getConnection().getProxyHost(),
          new Long(getConnection().getProxyPort())});
  }
  
  public RegistrationKeyDoc registerAnonymous(String email, String hostname, String oracleHome, String ccrHome)
      throws NetworkException
  {
    NVPair[] postParams;
    
    // Null ccrHome and email become empty strings so their pairs are still sent; hostname and
    // oracleHome go as given.
    if(ccrHome == null) ccrHome = "";
    
    // email address can't be null empty string
    if ( email == null )
    {
      email = "";
    }

    postParams = new NVPair[] {
                               new NVPair("cmd", "register"),                         
                               new NVPair("form", "ANONYMOUS"),
                               new NVPair("X-ORCL-METAEML", email),
                               new NVPair("X-ORCL-HOST", hostname),
                               new NVPair("X-ORCL-HOME", oracleHome),
                               new NVPair("X-ORCL-CFGHOME", ccrHome),
                               new NVPair("X-ORCL-CCRCOLLPROT", COLLECTOR_PROTOCOL_VER)
    };
    
    dumpRegistrationNVPairs("Anonymous registration", postParams);
    return(postRegistrationRequest(postParams));
  }

  /**
   * Registers anonymously for a registration ID.
   * @param regKey used to re-register anonymously.
   * @param orgId Oracle Support customer number.
   * @param hostname hostname of registering machine.
   * @param oracleHome OracleHome of registring machine.
   * @param ccrHome CCR cfg Home of registring machine.
   * @return RegistrationKeyDoc returned by the server.
   */
  public RegistrationKeyDoc registerAnonymous(String regKey, String orgId, String hostname,
                                              String oracleHome, String ccrHome)
      throws NetworkException
  {
    NVPair[] postParams;
    if(ccrHome == null) ccrHome = "";
    postParams = new NVPair[] {
                               new NVPair("X-ORCL-REGKEY", regKey),
                               new NVPair("X-ORCL-ORGI", orgId),
                               new NVPair("cmd", "register"),
                               new NVPair("form", "ANONYMOUS"),
                               new NVPair("X-ORCL-HOST", hostname),
                               new NVPair("X-ORCL-HOME", oracleHome),
                               new NVPair("X-ORCL-CFGHOME", ccrHome),
                               new NVPair("X-ORCL-CCRCOLLPROT", COLLECTOR_PROTOCOL_VER)                               
    };

    dumpRegistrationNVPairs("Anonymous re-registration",postParams);
    return(postRegistrationRequest(postParams));
  }

  /**
   * Registers a user given the already encrypted CSI or email-auth token.
   * @param regCipher is email auth token or validated CSI from login.
   * @param hostname hostname of registering machine.
   * @param oracleHome OracleHome of registring machine.
   * @param ccrHome CCR cfg Home of registring machine.
   * @return RegistrationKeyDoc returned by the server.
   */
  public RegistrationKeyDoc registerUser(String regCipher, 
                                         String hostname, 
                                         String oracleHome, 
                                         String ccrHome)
      throws NetworkException
  {
    NVPair[] postParams;

    if(ccrHome == null) ccrHome = "";
    
    postParams = new NVPair[] {
                               new NVPair("cmd", "register"),
                               new NVPair("form", "VALIDATED"),
                               new NVPair("X-ORCL-HOST", hostname),
                               new NVPair("X-ORCL-HOME", oracleHome),
                               new NVPair("X-ORCL-CFGHOME", ccrHome),
                               new NVPair("X-ORCL-CCRCOLLPROT", COLLECTOR_PROTOCOL_VER),
                               new NVPair("X-ORCL-REGCIPHER", regCipher)
    };

    dumpRegistrationNVPairs("Validated RegisterUser", postParams);
    return postRegistrationRequest(postParams);
  }

  /**
   * Send a collection file to the CCR server.
   *
   * @param content collection file to be sent.
   * @param emak is AES256 Key.
   * @param oracleId is the organization id set in the HTTP header.
   * @param hostname is the name of the host.
   * @param oracleHome is the ORACLE_HOME directory of the collection.
   * @param ccrHome is the CCR_HOME directory for the platform.
   */
  public void sendContent(File content, String emak, String oracleId, String hostname,
                          String oracleHome, String ccrHome)
      throws NetworkException
  {
    m_collFileSize = content.length();
    // Null and empty ccrHome both end up as "".
    if ( ccrHome == null || ccrHome.length() == 0) ccrHome = "";
    sendContent(new CollectionInputStream(content), emak, oracleId, hostname, oracleHome, ccrHome);
  }
  
  /**
   * Send a collection file to the CCR server.
   *
   * @param content is an input stream of the content to be sent to the CCR server
   * @param emak is AES256 Key.
   * @param oracleId is the organization id set in the HTTP header.
   * @param hostname is the name of the host.
   * @param oracleHome is the ORACLE_HOME directory of the collection.
   * @param ccrHome is the CCR_HOME directory for the platform.
   */
  private void sendContent(CollectionInputStream content, 
                           String emak, 
                           String oracleId, 
                           String hostname,
                           String oracleHome,
                           String ccrHome)
      throws NetworkException
  {
    HttpOutputStream req = null;
    HTTPResponse resp = null;
    int pos = 0;
    byte[] buffer = new byte[PACKAGE_SIZE];
    NVPair[] formParams = null;
    String emrsResponse = null;
    String emNotifResponse = null;
    String query = null;
    CollectionXMLFileParser collParse = null;

    if(ccrHome == null) ccrHome = "";
    
    try
    {
      // The declared body length comes from m_collFileSize, which only the public File overload
      // sets, so that overload must run first. A direct call with a stream would reuse the size of
      // the previous upload, or 0.
      req = new HttpOutputStream((int)m_collFileSize);

      // setup HTTP header to be sent to server
      collParse = new CollectionXMLFileParser(content.getCollectionFile());          
      formParams = setupConfigUploadHeaders(collParse, emak, oracleId, hostname, oracleHome, ccrHome);

      // start POSTing the collection file
      query = EndPoint.getURLParamString(formParams);
      
      String urlstr = UPLOAD_URI; 
         
      if(query.length() > 0)
        urlstr = new StringBuffer(urlstr).append("?").append(query).toString();
      
      if ( s_logger.isDebugEnabled() )
      {
        s_logger.debug(new
            StringBuffer("Sending load request to ").append(m_endPoint.getConnectionURL().toExternalForm()).toString());
        s_logger.debug(new StringBuffer("\tParams = ").append(urlstr).toString());
      }
      //bulktransfer
      resp = getConnection().Post(urlstr, req, formParams);
      // The loop ends when read returns -1 at end of stream, and also on a zero-byte read. Each
      // write is at most PACKAGE_SIZE bytes.
      while ( (pos = content.read(buffer)) > 0)
      {
        req.write(buffer, 0, pos);
      }

      req.flush();
      req.close();
      req = null;

      //bulktransfer
      emrsResponse = resp.getHeader("X-ORCL-EMRS");
      
      // A missing X-ORCL-EMRS header is accepted. Only a present value other than SUCCESS,
      // compared ignoring case, fails the upload.
      if (emrsResponse != null && !emrsResponse.equalsIgnoreCase("SUCCESS"))
      {
          String message = s_msgBundle.getMessage(NetMgrMsgID.HANDSHAKE_FAILED, false, new Object[]{m_endPoint.getConnectionURL().toString(), emrsResponse });
          s_logger.error(NetMgrMsgID.HANDSHAKE_FAILED, new Object[]{m_endPoint.getConnectionURL().toString(), emrsResponse });
          throw new NetworkException(message);
      }
      
      // get the response header
      // the respons header must not be null and starts with "SUCCESS".
      emNotifResponse = resp.getHeader(UPLOAD_RESPONSE_HEADER_NAME);
      // Unlike the check above, this header must be present and start with "SUCCESS" in exactly
      // that case. "SUCCESS: stored" passes, "success" does not.
      if(emNotifResponse != null && emNotifResponse.startsWith("SUCCESS"))
      {
        return;
      }
      else
      {
          String response = null;

          // Without the notification header, the HTTP reason line is reported in its place.
          if(emNotifResponse == null)
            response = resp.getReasonLine();
          else
            response = emNotifResponse;

          String message = s_msgBundle.getMessage(NetMgrMsgID.INVALID_RESPONSE, false,
                                                      new Object[]{m_endPoint.getConnectionURL().toString(),
                                                                  response }
                                                      );
          s_logger.error(NetMgrMsgID.INVALID_RESPONSE,
                         new Object[]{m_endPoint.getConnectionURL().
                                          toString(),
                                          response});
          throw new NetworkException(message);
      }
    }
    catch(SAXException e1)
    {
      throw new NetworkException(e1.toString());
    }
    catch(IOException ex)
    {
      String message = s_msgBundle.getMessage(NetMgrMsgID.ERROR_SENDING, false, new Object[]{
                       m_endPoint.getConnectionURL().toString(),
                       ex.getMessage()});
      s_logger.error(NetMgrMsgID.INVALID_RESPONSE,
                     new Object[]
                     {m_endPoint.getConnectionURL().toString(),
                     ex.getMessage()});
      throw new NetworkException(message);
    }
    catch(ModuleException ex)
    {
      String message = s_msgBundle.getMessage(NetMgrMsgID.ERROR_SENDING, false, new String[] {
                       m_endPoint.getConnectionURL().toString(),
                       ex.getMessage()});
      s_logger.error(NetMgrMsgID.INVALID_RESPONSE,
                     new String[] {m_endPoint.getConnectionURL().toString(),
                     ex.getMessage()});
      throw new NetworkException(message, ex);
    }
    finally
    {
      if (req != null)
      {
        try
        {
          req.close();
        }
        catch(IOException e)
        {
        }
      }
      try
      {
        content.close();
      }
      catch(IOException e)
      {
      }
    }
  }// -- sendContent() --

/**
 * Sends a request to the diagnostic server.
 * @param uri URI of the diagnostic request
 * @param content data to be posted
 * @param formParams name/value pairs to be used as parameters
 * @return data of the server response
 * @throws NetworkException
 */

  public byte[] sendDiagnosticRequest(String uri, byte content[], NVPair[] formParams)
  throws NetworkException
  {
    String query = null;
    String urlstr = uri;
    
    try
    {
      query = EndPoint.getURLParamString(formParams);
      // Here a null query is tolerated. formParams also go as request headers through the third
      // argument of Post.
      if(query != null && query.length() > 0)
      urlstr = new StringBuffer(urlstr).append("?").append(query).toString();
    
      if ( s_logger.isDebugEnabled() )
      {
        s_logger.debug(new StringBuffer("Sending upload request to diagnostic server. ").toString());
        s_logger.debug(new StringBuffer("URI: ").append(urlstr).toString());
      }
      //bulktransfer
      HTTPResponse resp = getConnection().Post(urlstr, content, formParams);
      int responseCode = resp.getStatusCode();
      if (s_logger.isDebugEnabled())
      {
          s_logger.debug(new StringBuffer("Server response code for diagnostic request:  ").append(responseCode).toString());
      }
      // Any status of 300 or more fails without the body being read.
      if(responseCode >= 300)
      {
          String message = s_msgBundle.getMessage(NetMgrMsgID.ERROR_SENDING, false, new Object[]{m_endPoint.getConnectionURL().
                                          toString()});
          NetworkException e = new  NetworkException(message);          
          s_logger.error(NetMgrMsgID.ERROR_SENDING, new Object[]{m_endPoint.getConnectionURL().toString()});           
          throw e;
      } 
      if (s_logger.isDebugEnabled())
      {
          s_logger.debug("Response received from server: ");
          // The body is decoded with the platform charset only for this log line; the raw bytes
          // are returned.
          s_logger.debug(new String(resp.getData()));
      }
      return resp.getData();
    }
    catch(IOException e1)
    {
      String message = s_msgBundle.getMessage(NetMgrMsgID.ERROR_SENDING, false, new Object[]{
                       m_endPoint.getConnectionURL().toString(),
                       e1.getMessage()});
      s_logger.error(NetMgrMsgID.INVALID_RESPONSE,
                     new Object[]
                     {m_endPoint.getConnectionURL().toString(),
                     e1.getMessage()});
      throw new NetworkException(message);
    }
    catch(ModuleException ex)
    {
      String message = s_msgBundle.getMessage(NetMgrMsgID.ERROR_SENDING, false, new String[] {
                       m_endPoint.getConnectionURL().toString(),
                       ex.getMessage()});
      s_logger.error(NetMgrMsgID.INVALID_RESPONSE,
                     new String[] {m_endPoint.getConnectionURL().toString(),
                     ex.getMessage()});
      throw new NetworkException(message, ex);
    }
  }// -- sendDiagnosticRequest() --
  
  
  /**
   * Setup the runtime configuration
   * HTTP header to be sent to the configuration content upload servlet.
   *
   * @param collectionFile parser of the collection file to be sent.
   * @param emak AES 256 key used to encrypt the content before transmission.
   * @param orgId organization id.
   * @param hostname name of the host.
   * @param oracleHome ORACLE_HOME of the collection.
   * @param ccrHome CCR_HOME of the platform.
   * @return Configuration HTTP header for the supplied data.
   */
  private NVPair[] setupConfigUploadHeaders(CollectionXMLFileParser collectionFile, String emak, String orgId, String hostname,
                                            String oracleHome, String ccrHome)
      throws NetworkException
  {
    ArrayList formParams = new ArrayList();

    // get the new hostname
    String newHostname = Hostname.getHostname();
    
    formParams.add(new NVPair("type", "data"));
    // These three version values are fixed and do not follow COLLECTOR_PROTOCOL_VER.
    formParams.add(new NVPair("X-ORCL-EMCV", "4.0.0.0.0"));
    formParams.add(new NVPair("X-ORCL-EMSV", "4.0.0.0.0"));
    formParams.add(new NVPair("X-ORCL-EMOV", "4.0.0.0.0"));    
    formParams.add(new NVPair("EMD_URL", "http://" + newHostname + "/CCR/"));

    formParams.add(new NVPair("X-ORCL-EMUR", "http://" + newHostname + "/CCR/"));
    
    //add protocol version
    formParams.add(new NVPair("X-ORCL-CCRCOLLPROT", COLLECTOR_PROTOCOL_VER));
    
    formParams.add(new NVPair("X-ORCL-HOST", hostname));
    formParams.add(new NVPair("X-ORCL-ORGI", orgId));
    formParams.add(new NVPair("X-ORCL-HOME", oracleHome));    
    formParams.add(new NVPair("X-ORCL-CFGHOME", ccrHome));

    // The proxy pairs are added only for a proxy target, so X-ORCL-PROXY is only ever sent as
    // "true".
    if(collectionFile.isProxyTarget())
    {
      formParams.add(new NVPair("X-ORCL-PROXY", Boolean.toString(collectionFile.isProxyTarget())));   
      formParams.add(new NVPair("X-ORCL-PHOST", collectionFile.getProxyHost()));
      formParams.add(new NVPair("X-ORCL-PHOME", collectionFile.getProxyHome()));
      formParams.add(new NVPair("X-ORCL-PCFGHOME", collectionFile.getProxyCfgHome()));
    }

    // X-ORCL-EMAK is left out entirely when emak is null, rather than sent empty.
    if (emak != null)
    {
      formParams.add(new NVPair("X-ORCL-EMAK", emak));      
    }

    NVPair[] params = new NVPair[formParams.size()];
    formParams.toArray(params);
    return params;
  }// -- setupConfigUploadHeaders() --

}
