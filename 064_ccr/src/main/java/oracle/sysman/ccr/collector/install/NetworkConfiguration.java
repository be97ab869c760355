package oracle.sysman.ccr.collector.install;

import HTTPClient.AuthorizationInfo;
import HTTPClient.AuthorizationPrompter;
import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.ModuleException;
import HTTPClient.NVPair;
import HTTPClient.ParseException;
import HTTPClient.ProtocolNotSuppException;
import HTTPClient.URI;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.Properties;
import java.util.Vector;

import javax.net.ssl.SSLPeerUnverifiedException;

import oracle.sysman.ccr.common.ConfigWriter;
import oracle.sysman.ccr.common.TestMap;
import oracle.sysman.ccr.common.UplinkSystemConfig;
import oracle.sysman.ccr.common.logging.Logger;
import oracle.sysman.ccr.netmgr.EndPoint;
import oracle.sysman.ccr.netmgr.SSLInitializationException;
import oracle.sysman.util.crypt.Crypt;

import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

/**
   This class holds the network connectivity settings (proxy or
   disconnected) used to reach the OCM service end point. It also acts as
   the proxy authorization prompter for the end point connections.
   @see EndPoint
*/
public class NetworkConfiguration extends ConfigurationResponseInfo implements AuthorizationPrompter
{
   static final long serialVersionUID = 879263700195084067L;

   /** Indicates to remove the proxy requirement */
   public static final String NO_PROXY = "NONE";
   /**
      The default value for the proxy port, if the host name is provided
   */
   private static final int DEFAULT_PROXY_PORT = 80;
   /**
      Connection timeout value for the direct connection test
   */
   private static final int SEC_15 = 1000 * 15;
   /** The system property identifier for the proxy host */
   public static final String PROXY_HOST = "http.proxyHost";
   /** The system property identifier for the proxy  port */
   public static final String PROXY_PORT = "http.proxyPort";
   /** The system property identifier for the proxy username */
   public static final String PROXY_USER = "http.proxyUser";
   /** The system property identifier for the proxy password */
   public static final String PROXY_PWD = "http.proxyPassword";
   /** The system property identifier for the proxy password seed */
   public static final String PROXY_SEED = "ccr.proxypswd.seed";
   /** The system property identifier for the disconnected property */
   public static final String DISCONNECTED = "ccr.disconnected";
   /**
      The name of the NO directConnection subtest. Under SubtestTesting, will
      return a NULL for testConnection() if the test is under test (enabled)
   */
   private static final String SUBTEST_NO_DIRECT_CONNECTION = "noDirectConnection";
   /**
      This string is a regular expression used to parse proxy specifications
      entered by the user.
      (2) -> username
      (3) -> host
      (5) -> port
   */
   private static final String PROXY_REGEXP = "^((.*?)@)?([^@:]+)(:(\\d+))?$";
   /**
      The group number for the username portion of the proxy specification
      regular expression
   */
   private static final int PROXY_REGEXP_USER = 2;
   /**
      The group number for the host portion of the proxy specification
      regular expression
   */
   private static final int PROXY_REGEXP_HOST = 3;
   /**
      The group number for the port portion of the proxy specification
      regular expression
   */
   private static final int PROXY_REGEXP_PORT = 5;
   /** The regular expression for parsing proxy host specifications */
   private static RE s_proxyRegExp;
   /** The OCM service end point as configured for the system */
   private static String s_strEndPoint;
   /** The OCM service end point as a URI */
   private static URI   s_uriEndPoint;
   /** The default connection timeout as provided by the system */
   private static int               s_nDefaultConnectionTimeout = HTTPConnection.getDefaultConnectionTimeout();

   private static Logger    s_logger  = Logger.getInstance(NetworkConfiguration.class);
   private static TestMap   s_testMap = new TestMap(NetworkConfiguration.class);

   /**
      Boolean indicates that no proxy is used by the system.
   */
   private boolean m_bProxyNONE = false;
   /** The internet host name for the proxy */
   private String  m_strHost = "";
   /** The TCP port associated with the proxy host. */
   private int     m_nPort = DEFAULT_PROXY_PORT;
   /** The username for the proxy requirements */
   private String  m_strUsername = null;
   /**
      The proxy password in clear text. It is not serialized directly; the
      obfuscated form is streamed instead.
   */
   private transient byte[] m_arrayChPwd = null;
   /** In order to encrypt the arrayed password, a seed is used */
   private String  m_strProxySeed = null;
   /** The seed generated password used when the password is being streamed */
   private String  m_strProxyPwdObfuscated = null;

   static
   {
      try
      {
         s_strEndPoint = UplinkSystemConfig.getOCMServiceEndPoint();
         s_uriEndPoint = new URI(s_strEndPoint);
         s_proxyRegExp = new RE(PROXY_REGEXP);
      }
      catch (final ParseException pEx)
      {
         throw new RuntimeException(pEx.getMessage());
      }
      catch (final RESyntaxException reSyn)
      {
         throw new RuntimeException(reSyn.getMessage());
      }

      if (s_logger.isDebugEnabled())
      {
         s_logger.debug(new StringBuffer("EndPoint configured as: ").append(s_uriEndPoint).toString());
      }
   }

   /**
      Base constructor for the class. Initializes default values
   */
   public NetworkConfiguration()
   {
      super();
      resetProxyInformation();
      EndPoint.setAuthorizationHandler(this);
   }

   /**
      Writes the network settings of this instance into the configuration
      properties.

      @param CCRAttrs A reference to the CCR attributes instance.
      @param disconnected A reference to the Disconnected attributes instance.

   */
   void addConfigurationProperties(final ConfigWriter CCRAttrs, final ConfigWriter disconnected)
   {
      // Both can NOT be set!! Must be one (1) or the other
      if (m_bProxyNONE)
      {
         disconnected.setProperty(DISCONNECTED, new Boolean(true).toString());
      }
      else if (m_strHost.trim().length() > 0)
      {
         CCRAttrs.setProperty(PROXY_HOST, m_strHost.trim());
         if (m_nPort > 0 && m_nPort != DEFAULT_PROXY_PORT)
         {
            CCRAttrs.setProperty(PROXY_PORT, Integer.toString(m_nPort));
         }
         if (m_strUsername != null && m_strUsername.trim().length() > 0)
         {
            CCRAttrs.setProperty(PROXY_USER, m_strUsername);
            if (m_strProxySeed != null && m_strProxySeed.length() > 0)
            {
               CCRAttrs.setProperty(PROXY_SEED, m_strProxySeed);
               CCRAttrs.setProperty(PROXY_PWD, m_strProxyPwdObfuscated);
            }
            else
            {
               final Crypt crypt = new Crypt();
               final String seed = Long.toString(Math.abs(s_secureRandom.nextLong()));
               final String obfuscatedPassword = crypt.encrypt(new String(m_arrayChPwd), seed);

               CCRAttrs.setProperty(PROXY_SEED, seed);
               CCRAttrs.setProperty(PROXY_PWD, obfuscatedPassword);
            }
         }
      }
   }

   /**
      This method/accessor is used to obtain a connection to the OCM
      service based on the current connection settings.

      @return A new EndPoint for the OCM service
      @throws SSLPeerUnverifiedException
      @throws UnknownHostException
      @throws IOException
   */
   private EndPoint connect() throws SSLPeerUnverifiedException, UnknownHostException, IOException
   {
      EndPoint conn = null;
      final int nDefaultTimeout = HTTPConnection.getDefaultTimeout();
      try
      {
         HTTPConnection.setDefaultTimeout(SEC_15);
         HTTPConnection.setDefaultConnectionTimeout(SEC_15);
         conn = new EndPoint(s_uriEndPoint, populateProxyProperties());
      }
      catch (final SSLInitializationException sslInitEx)
      {
         throw new RuntimeException(sslInitEx.getMessage());
      }
      catch (final MalformedURLException malformedURL)
      {
         throw new RuntimeException(malformedURL.getMessage());
      }
      catch (final ProtocolNotSuppException protocolNotNuppEx)
      {
         throw new RuntimeException(protocolNotNuppEx.getMessage());
      }
      finally
      {
         HTTPConnection.setDefaultConnectionTimeout(s_nDefaultConnectionTimeout);
         HTTPConnection.setDefaultTimeout(nDefaultTimeout);
      }
      return conn;
   }

   /**
      This method is used to remove/filter that configuration properties
      stored for this instance in the system properties file. The CCR
      attributes file and disconnected attributes instances passed is used
      to clean up the settings for old or non-used configurations.

      @param CCRAttrs
      @param disconnected
   */
   static void filterConfigurationProperties(final ConfigWriter CCRAttrs, final ConfigWriter disconnected)
   {
      disconnected.removeProperty(DISCONNECTED);
      CCRAttrs.removeProperty(PROXY_SEED);
      CCRAttrs.removeProperty(PROXY_HOST);
      CCRAttrs.removeProperty(PROXY_PORT);
      CCRAttrs.removeProperty(PROXY_USER);
      CCRAttrs.removeProperty(PROXY_PWD);
   }

   /**
      This method is used to return an active connection back for the
      application's usage.

      @return A usable connection with suitable proxy, or NULL if the
              configuration is disconnected or the connection failed.
   */
   public EndPoint getConnection()
   {
      EndPoint retval = null;

      try
      {
         retval = testConnection(false);
      }
      catch (final IOException ioEx)
      {
         retval = null;
      }

      return retval;
   }

   public NVPair getUsernamePassword(final AuthorizationInfo authzInfo, final boolean isProxyAddr)
   {
      NVPair retval = null;

      if (s_logger.isDebugEnabled())
      {
         s_logger.debug("Proxy Authorization being requested");
      }

      if (m_strUsername != null && m_arrayChPwd != null)
      {
         if (s_logger.isDebugEnabled())
         {
            s_logger.debug(new StringBuffer(this.getClass().getName())
                           .append(" returning proxy credentials (")
                           .append(m_strUsername)
                           .append(", ******)")
                           .toString()
                           );
         }
         retval = new NVPair(m_strUsername, new String(m_arrayChPwd));
      }

      return retval;
   }

   /**
      @return TRUE if the currently set configuration is disconnected.
   */
   public boolean isDisconnectedNetConfig()
   {
      return m_bProxyNONE;
   }

   /**
      This method is used to populate the connection properties used to
      establish the network connections.
      @see #connect()
      @return populated properties only if there appropriate
   */
   private Properties populateProxyProperties()
   {
      final Properties prop = new Properties();

      if (!m_bProxyNONE)
      {
         if (m_strHost != null && m_strHost.length() > 0)
         {
            prop.put(PROXY_HOST, m_strHost);
         }
      }
      // Only specify if different from the default port
      if (m_nPort != DEFAULT_PROXY_PORT)
      {
         prop.put(PROXY_PORT, Integer.toString(m_nPort));
      }
      return prop;
   }

   /**
      This method is used to make sure the password is decrypted after
      deserialization has occurred.

      @param ois A reference to a streamed object
      @throws IOException
      @throws ClassNotFoundException
   */
   private void readObject(final ObjectInputStream ois) throws IOException, ClassNotFoundException
   {
      final Crypt crypt = new Crypt();

      ois.defaultReadObject();
      if (m_strProxyPwdObfuscated != null && m_strProxySeed != null)
      {
         m_arrayChPwd = crypt.decrypt(m_strProxyPwdObfuscated, m_strProxySeed).getBytes();
      }
   }
   /**
      @return TRUE if the currently held instance requires a password
   */
   public boolean requiresProxyPwd()
   {
      boolean retval = false;
      if (m_strUsername != null && m_strUsername.trim().length() > 0 && m_arrayChPwd == null)
      {
         retval = true;
      }
      return retval;
   }
   /**
      This method is used to reset the proxy and connectivity information to a
      default state.
   */
   public void resetProxyInformation()
   {
      m_strHost = "";
      m_nPort = DEFAULT_PROXY_PORT;
      m_strUsername = null;
      m_arrayChPwd = null;
      m_bProxyNONE = false;
   }

   /**
      Specifies that no proxy is required and to remove any settings currently
      made.
   */
   public void setNoProxy()
   {
      resetProxyInformation();
      m_bProxyNONE = true;
   }

   /**
      @param username The proxy username
      @param arCipher The password, in clear text, as a byte array
   */
   public void setProxyCreds(final String username, final byte[] arCipher)
   {
      m_bProxyNONE = false;
      m_strUsername = username;
      m_arrayChPwd = arCipher;
   }

   /**
      Package private to specify the proxy password for the user
      @param arCipher The password, in clear text, as a byte array
   */
   void setProxyCreds(final byte[] arCipher)
   {
      m_bProxyNONE = false;
      m_arrayChPwd = arCipher;
   }

   /**
      Specifies the proxy host. It is up to the caller to test connection
      given the specific proxies or direct connectivity.
      @param strHost The internet host name or IP address for the proxy
      @throws UnknownHostException A thrown DNS error if the host cannnot be
                                   resolved
   */
   public void setProxyHost(final String strHost) throws UnknownHostException
   {
      if (strHost.equals(NO_PROXY))
      {
         setNoProxy();
      }
      else
      {
         final InetAddress[] arrayAddrs;

         if ((arrayAddrs = InetAddress.getAllByName(strHost)) == null)
         {
            throw new UnknownHostException(ConfigurationResponseInfo.s_msgBundle.getMessage(ConfigResponseMsgID.ERR_UNKNOWN_PROXY_HOST,
                                                                                            false,
                                                                                            new String[] { strHost }));
         }
         else
         {
            m_bProxyNONE = false;
            m_strHost = strHost;
         }
      }
   }

   /**
      Specifies the proxy port. It is up to the caller to test connection
      given the specific proxies or direct connectivity.

      @param port TCP port associated with the internet name for the proxy
      @throws InvalidValueException The port is not valid between 1 and 65535
   */
   public void setProxyPort(final int port) throws InvalidValueException
   {
      if (port <= 0 || port > 0xFFFF)
      {
         throw new InvalidValueException(ConfigResponseMsgID.INVALID_PROXY_PORT);
      }
      else
      {
         m_bProxyNONE = false;
         m_nPort = port;
      }
   }
   /**
      This method is used to read and gather the proxy information for the host
      name or IP address along with the port of the proxy. If no port is
      specified, the default port of 80 is used.

      @param strProxy A proxy name and/or port concatenated together
      @throws InvalidValueException
      @throws ParseException Incorrect format for the parsing of the proxy
                             parameter being requested
      @throws UnknownHostException The host for the proxy could not be translated by DNS
   */
   void setProxySpecification(final String strProxy)
      throws InvalidValueException, java.text.ParseException, UnknownHostException
   {
      final String strTrimmed = strProxy.trim();
      if (!s_proxyRegExp.match(strTrimmed))
      {
         s_logger.debug("About to throw an exception");
         throw new java.text.ParseException(ConfigurationResponseInfo.s_msgBundle.getMessage(ConfigResponseMsgID.INVALID_PROXY_SPECIFICATION, false), 0);
      }
      else if (strTrimmed.trim().equals(NO_PROXY))
      {
         if (s_logger.isDebugEnabled())
         {
            s_logger.debug("Proxy is a NO_PROXY type");
         }
         resetProxyInformation();
         m_bProxyNONE = true;
      }
      else
      {
         if (s_logger.isDebugEnabled())
         {
            s_logger.debug(new StringBuffer("Proxy specification given as: ").append(strTrimmed).toString());
         }

         // Proxy RegExp looks like:   ((user)@)?host(:port)?
         // The username group may be NULL
         final String strHost = s_proxyRegExp.getParen(PROXY_REGEXP_HOST);
         final InetAddress[] arrayAddrs;

         if (s_logger.isDebugEnabled())
         {
            s_logger.debug(new StringBuffer("Hostname extracted is: ").append(strHost).toString());
         }
         try
         {
            arrayAddrs = InetAddress.getAllByName(strHost);
            if (s_logger.isDebugEnabled())
            {
               if (arrayAddrs != null)
               {
                  s_logger.debug(new StringBuffer("[").append(arrayAddrs.length).append("] Translations of ").append(strHost).append(":").toString());
                  for (int i = 0; i < arrayAddrs.length; i++)
                  {
                     s_logger.debug(new StringBuffer("    ").append(arrayAddrs[i]).toString());
                  }
               }
               else
               {
                  s_logger.debug(new StringBuffer("Address translations result in: ").append(arrayAddrs).toString());
               }
            }
         }
         catch (final UnknownHostException uhEx)
         {
            throw new UnknownHostException(ConfigurationResponseInfo.s_msgBundle.getMessage(ConfigResponseMsgID.ERR_UNKNOWN_PROXY_HOST,
                                                                                             false,
                                                                                             new String[] { strHost }));
         }

         final String strPort = s_proxyRegExp.getParen(PROXY_REGEXP_PORT);
         if (strPort == null || strPort.trim().length() == 0)
         {
            if (s_logger.isDebugEnabled())
            {
               s_logger.debug("Using default port of: "+DEFAULT_PROXY_PORT);
            }
            setProxyPort(DEFAULT_PROXY_PORT);
         }
         else
         {
            if (s_logger.isDebugEnabled())
            {
               s_logger.debug(new StringBuffer("Proxy port detected with value of: ").append(strPort).toString());
            }
            setProxyPort(Integer.parseInt(strPort));
         }

         m_strHost = strHost;
         if (s_logger.isDebugEnabled())
         {
            s_logger.debug(new StringBuffer("Proxy host set to: ").append(m_strHost).toString());
         }

         m_strUsername = s_proxyRegExp.getParen(PROXY_REGEXP_USER);
         if (m_strUsername != null)
         {
            m_strUsername = m_strUsername.trim();
            if (s_logger.isDebugEnabled())
            {
               s_logger.debug(new StringBuffer("Proxy username specified with value of: ").append(m_strUsername).toString());
            }
         }
         m_arrayChPwd = null;
         m_bProxyNONE = false;

         if (s_logger.isDebugEnabled())
         {
            s_logger.debug(new StringBuffer("Connection properties will be: ").append(populateProxyProperties()).toString());
         }
      }
   }

   /**
      This method is used to test the connection under the current settings,
      both proxy based and direct net connect. It will return a new
      EndPoint, or a NULL if the configuration is disconnected or the
      no direct connection subtest is enabled.

      @return A new EndPoint or NULL. NULL is equivalent to a "NO" for this
              testing mechanism.

      @throws UnknownHostException
      @throws SSLPeerUnverifiedException
      @throws IOException
   */
   public EndPoint testConnection()
      throws UnknownHostException, SSLPeerUnverifiedException, IOException
   {
      return testConnection(true);
   }
   /**
      This method is used to test the connection under the current settings,
      both proxy based and direct net connect. It will return a new
      EndPoint, or a NULL if the configuration is disconnected or the
      no direct connection subtest applies.

      @param allowSubtestTest Indicates whether or not to allow the subtesting
                              functionality to be tested out.
      @return A new EndPoint or NULL. NULL is equivalent to a "NO" for this
              testing mechanism.

      @throws UnknownHostException
      @throws SSLPeerUnverifiedException
      @throws IOException
   */
   private EndPoint testConnection(final boolean allowSubtestTest)
      throws UnknownHostException, SSLPeerUnverifiedException, IOException
   {
      EndPoint retval = null;

      if (m_bProxyNONE ||
          (allowSubtestTest && s_testMap.isUnderTest(SUBTEST_NO_DIRECT_CONNECTION)))
      {
         if (s_logger.isDebugEnabled())
         {
            s_logger.debug(new StringBuffer("Returning a NULL to a testConnnection request. ")
                           .append("ProxyNone: ").append(m_bProxyNONE)
                           .append(", subTestEnabled: ").append(allowSubtestTest)
                           .append(", underTest: ").append(s_testMap.isUnderTest(SUBTEST_NO_DIRECT_CONNECTION))
                           .toString());
         }
         retval = null;
      }
      else
      {
         retval = connect();
         if (s_logger.isDebugEnabled())
         {
            s_logger.debug(new StringBuffer("Returning a connection: ").append(retval).toString());
         }
      }

      return retval;
   }

   /**
      This method is used to test the proxy connectivity. The connection is
      returned or NULL if there is an I/O error.
      @see #testConnection()

      @return EndPoint only if the proxy connectivity is good or NULL if it was
              not and/or if no proxy is required.

      @throws ConnectionException Connection failed or an error in
                                  communication ensues
   */
   public EndPoint testProxyConnection() throws ConnectionException
   {
      EndPoint conn = null;

      if (m_bProxyNONE)
      {
         conn = null;
      }
      else
      {
         try
         {
            conn = connect();
            final HTTPResponse response = conn.get("/em/upload");
            final int nstatus_code = response.getStatusCode();

            if (s_logger.isDebugEnabled())
            {
               s_logger.debug(new StringBuffer("Returned from the get /em/upload with a status code of: ")
                              .append(nstatus_code)
                              .toString()
                              );
            }

            if (nstatus_code >= 300)
            {
               switch (nstatus_code)
               {
                  case 408:
                     throw new ConnectionException(ConfigResponseMsgID.HTTP_CLIENT_TIMEOUT);

                  case 403:
                     throw new ConnectionException(ConfigResponseMsgID.HTTP_FORBIDDEN);

                  case 500:
                     throw new ConnectionException(ConfigResponseMsgID.HTTP_INTERNAL_ERROR, new Object[] { new Integer(nstatus_code) });

                  case 407:
                     throw new ConnectionException(ConfigResponseMsgID.HTTP_PROXY_AUTH);

                  default:
                     throw new ConnectionException(ConfigResponseMsgID.HTTP_UNKNOWN, new Object[] { new Integer(nstatus_code), response.getText() });
               }
            }
         }
         catch (final IOException ioEx)
         {
            conn = null;
         }
         catch (final ModuleException modEx)
         {
            throw new ConnectionException(ConfigResponseMsgID.HTTP_UNKNOWN, new Object[] { new Integer(-1), modEx.getMessage() });
         }
         catch (final ParseException pEx)
         {
            throw new ConnectionException(ConfigResponseMsgID.HTTP_UNKNOWN, new Object[] { new Integer(-1), pEx.getMessage() });
         }
      }
      return conn;
   }

   /**
      This method adds the connection information to a vector of strings
      for display in a verbose setting.

      @return A vector of strings indicating the various connection parameters
              and/or problems thereof.
   */
   Vector verboseDisplay()
   {
      final Vector vector = new Vector();
      String connectionState = null;

      if (m_bProxyNONE)
      {
         connectionState = ConfigurationResponseInfo.s_msgBundle.getMessage(ConfigResponseMsgID.VERBOSE_NET_STATE_DISCONNECTED,
                                                                            false);
      }
      else
      {
         connectionState = ConfigurationResponseInfo.s_msgBundle.getMessage(ConfigResponseMsgID.VERBOSE_NET_STATE_CONNECTED,
                                                                            false);
      }

      vector.add(ConfigurationResponseInfo.s_msgBundle.getMessage(ConfigResponseMsgID.VERBOSE_NET_CONNSTATE,
                                                                  false,
                                                                  new String[] { connectionState }));

      if (!m_bProxyNONE)
      {
         final StringBuffer buffer = new StringBuffer();
         if (m_strUsername != null && m_strUsername.length() > 0)
         {
            buffer.append(m_strUsername).append("/********").append('@');
         }
         if (m_strHost != null && m_strHost.length() > 0)
         {
            buffer.append(m_strHost);

            if (m_nPort != DEFAULT_PROXY_PORT)
            {
               buffer.append(new StringBuffer(":").append(m_nPort).toString());
            }
         }

         if (buffer.length() == 0)
         {
            buffer.append(ConfigurationResponseInfo.s_msgBundle.getMessage(ConfigResponseMsgID.VERBOSE_NET_PROXY_UNSPECIFIED,
                                                                           false));
         }

         vector.add(ConfigurationResponseInfo.s_msgBundle.getMessage(ConfigResponseMsgID.VERBOSE_NET_PROXY_CONFIG,
                                                                     false,
                                                                     new String[] { buffer.toString() }));
      }
      return vector;
   }

   /**
      This method is used to make sure the password is encrypted prior to
      serialization kicking in.

      @param oos A reference to a streamed object
      @throws IOException
   */
   private void writeObject(final ObjectOutputStream oos) throws IOException
   {
      if (m_strUsername != null && m_strUsername.trim().length() > 0)
      {
         final Crypt crypt = new Crypt();
         m_strProxySeed = Long.toString(Math.abs(s_secureRandom.nextLong()));
         m_strProxyPwdObfuscated = crypt.encrypt(new String(m_arrayChPwd), m_strProxySeed);
      }
      oos.defaultWriteObject();
   }
}
