package oracle.sysman.ccr.netmgr;

import HTTPClient.AuthorizationPrompter;
import HTTPClient.CookieModule;
import HTTPClient.DefaultAuthHandler;
import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.ModuleException;
import HTTPClient.NVPair;
import HTTPClient.ProtocolNotSuppException;
import HTTPClient.URI;
import HTTPClient.http.Handler;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Properties;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.security.cert.X509Certificate;

import oracle.sysman.ccr.common.MessageBundle;
import oracle.sysman.ccr.common.logging.Logger;
import oracle.sysman.ccr.util.TrustedKeystore;
import oracle.sysman.ccr.util.TrustedKeystoreException;

import org.apache.log4j.PropertyConfigurator;
import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

/**
 * <p>
 * A generic endpoint for accessing resources using HTTP and HTTPS.
 * </p>
 */
public class EndPoint 
{
	// Message bundle for NetMgr messages
	protected static MessageBundle s_msgBundle 	= MessageBundle.getInstance("oracle.sysman.ccr.netmgr.NetMgr");
    private static final String HTTP_PROTOCOL = "http";
    private static final String HTTPS_PROTOCOL = "https";
    protected URL          m_URL = null;
	private HTTPConnection m_connection = null;
    static final int       HTTP_INTERNAL_ERROR  = 500;
	/**
	 * Becomes true only at the end of sslInit, after every SSL field below has been built. Until
	 * then those fields must not be used.
	 */
	private static volatile boolean s_bSSLInitialized = false;
    private static SecureRandom  s_secureRandom = null;
    private static KeyStore      s_caKeystore = null;
    private static SSLContext    s_sslContext = null;
    private static TrustManager  s_trustManagers[] = null;
	private static Logger		 s_logger 		    = Logger.getInstance(EndPoint.class);
	/**
	 * Shared by all endpoints. setAuthorizationHandler also installs it in DefaultAuthHandler.
	 */
	private static AuthorizationPrompter		s_authorizationPrompter = null;  
	private static RE s_patternCN     = null;
	private static RE s_patternDot    = null;
	private static RE s_patternWildcard = null;
	protected static int DEFAULT_CONNECT_TIMEOUT = 0;
	protected static int DEFAULT_READ_TIMEOUT = 0;	

	/***************************************************************************************************
	*	This static block registers the JSSE provider and initializes the regular expression instances
    *   used to check the peer certificate name.
	***************************************************************************************************/
	static
	{	// Load the JSSE security providers.
    	// The JSSE provider must be registered before any SSLContext or TrustManagerFactory is
    	// requested. A static block runs once per class load.
    	Security.addProvider(Security.getProvider("SunJSSE"));
    	// Set the X.509 v1 certificate implementation.
    	Security.setProperty("cert.provider.x509v1", "com.sun.security.cert.internal.x509.X509V1CertImpl");
        // Clear the cookie policy handler.
        CookieModule.setCookiePolicyHandler(null);
        
		try
    	{
    		// Group 1 captures the CN value up to the first following OU, O, L, S or C attribute.
    		// "CN=host.example, OU=x" gives "host.example". A DN without such an attribute after
    		// the CN does not match.
    		s_patternCN     = new RE("^CN=(.*?),\\s*(OU|O|L|S|C)="); // CN=[0]
    		s_patternDot    = new RE("([.])");                      
    		s_patternWildcard= new RE("([*])");                     
    	}
    	catch (RESyntaxException e)
    	{
    	}
	}

	/**
     * Constructor EndPoint. This will attempt to make a connection and throws exceptions if the connection can't be made.
     * 
     * <p> Uses empty http connection properties.   
     * 
     * @param uri
     *            the URI that specifies the end point
     */
	public EndPoint(URI uri) throws SSLInitializationException, SSLPeerUnverifiedException, MalformedURLException,ProtocolNotSuppException, 
			UnknownHostException, IOException
    {
    	// Empty properties name no proxy, so the connection keeps any proxy host it already has.
    	this(uri, new Properties());
    }
    
    /**
     * Constructor EndPoint. This will attempt to make a connection and throws exceptions if the connection can't be made.
     * 
     * @param uri
     *            the URI that specifies the end point
     * @param httpProperties
     *            the HTTP connection properties to be set
     */
	public EndPoint(URI uri, Properties httpProperties) throws SSLInitializationException, SSLPeerUnverifiedException, MalformedURLException,ProtocolNotSuppException, 
			UnknownHostException, IOException 
    {
    	if (s_logger.isDebugEnabled())
    	{
    		s_logger.debug(new StringBuffer("Creating an endpoint for ").append(uri).append(" with httpProperties: ").append(httpProperties).toString());
    	}
    	// The connection is opened, and for HTTPS verified, before the constructor returns.
    	initialize(uri, httpProperties);
    }

    /**
     * Returns boolean indicating if name is like URL.
     * <UL>
     * <LI> '.' -> '\.' Regular expression equivalents (doubly so, for regex and eventually strings) </LI>
     * <LI> '*' -> '.*' Wildcard Cert equivalent  </LI>
     * </UL>
     */
	private boolean DNequalURLhost(String dn, String host) throws SSLPeerUnverifiedException
	{
    	boolean bCertOK = false;

    	if (s_logger.isDebugEnabled())
    	{
    		s_logger.debug(new StringBuffer("Comparing DB host ").append(dn).append(" with ").append(host).toString());
    	}

		String certCName = extractCName(dn);
		if (certCName == null)
		{
			return false;
		}

		// Modifications for wildcard
		String certName = escapePeerChars(certCName);    		

    	try
    	{
    		// The certificate name must match the whole host
    		RE patternCN = new RE("^" + certName.toLowerCase() + "$");

    		bCertOK = patternCN.match(host.toLowerCase());
    	}
    	catch (RESyntaxException e)
    	{
			// Other regex metacharacters in the CN can make the pattern invalid. Such a CN is
			// reported as an unverified peer, not as a syntax error.
			throw new SSLPeerUnverifiedException(EndPoint.s_msgBundle.getMessage(NetMgrMsgID.INVALID_CNAME_CHARS,
				false, new String[] { certCName }));
    	}
    	return bCertOK;
	}

    /**
     * Connect to the end point using HTTP/HTTPS. Check proxy settings and connect proxy credentials.
     * 
     * @param urlObject
     *            the URL that specifies the end point
     * @param httpProperties
     *            the HTTP connection properties to be set
     */
	private void connect(URL urlObject, Properties httpProperties) throws ProtocolNotSuppException, SSLPeerUnverifiedException, IOException
	{
        m_connection = new HTTPConnection(urlObject);

        // The proxy must be set before connect() so the first request already goes through it.
        setProxyProperties(httpProperties);

        if (m_connection.getProtocol().equals(HTTPS_PROTOCOL))
        {
			// Supply our constructed SSL SocketFactory from the EndPoint
			m_connection.setSSLSocketFactory(s_sslContext.getSocketFactory());
			if (s_logger.isDebugEnabled())
			{
				s_logger.debug("SSL Protocol Initialized - SSL SocketFactory initialized");
			}
        }
        
		// The hook runs after proxy and socket factory are configured and before the connection
		// opens.
		preConnect();

        m_connection.connect();        
		
		if (m_connection.getProtocol().equals(HTTPS_PROTOCOL))
        {
        	// The SSL session exists only after connect(), so the host check cannot happen
        	// earlier.
        	try
        	{
        		verifyConnection();
        	}
        	catch (SSLPeerUnverifiedException e)
        	{
        		m_connection.stop();
        		throw e;
        	}
        }
	}
    

    /**
     * Disconnect from the end point.
     */
	public void disconnect()
	{
		// Requires a prior connect; m_connection is null until then.
		m_connection.stop();	
	}

    /**
     * Convert periods and wildcards so suitable for PERL regex on SSL Server name
     */
	private String escapePeerChars(String certCName)
	{
		String certName = null;
		if (certCName != null)
		{
			synchronized (s_patternCN)
			{
                    String desiredString = s_patternDot.subst(certCName, "\\.");
                    certName = s_patternWildcard.subst(desiredString, ".*");
			}
		}
		return certName;
	}

    /**
     * Extract the Cert CName from its properties.
     */
	private String extractCName(String dn)
	{
		String cName = null;
		synchronized (s_patternCN)
		{
			if (s_patternCN.match(dn))
			{
				cName = s_patternCN.getParen(1);
			}
		}
        return cName;
	}

    /**
     * A GET to a specific resource requested from the end point.
     * 
     * @param resource
     *            The resource to be fetched from the end point.
     */
	public HTTPResponse get(String resource) throws ModuleException, IOException
	{
		return getConnection().Get(resource);
	}

   /** Get the HTTPClient handler for Proxy Authorization */
	public static AuthorizationPrompter getAuthorizationHandler()
	{
		return s_authorizationPrompter;
	}
	
	/**
	 * Returns the HTTP connection used by the endpoint.
	 * 
	 * @return the HTTP connection used by the endpoint
	 */
	HTTPConnection getConnection()
	{
		return m_connection;
	}

	/**
	 * Returns the URL object for the connection used by the endpoint.
	 * 
	 * @return the URL object for the connection used by the endpoint
	 */
	URL getConnectionURL()
	{
		return m_URL;
	}

    /**
     * Construct the trustmanager using the specified keystore.
     */
    private static TrustManager[] getTrustManagers(KeyStore store) throws SSLInitializationException
    {
    	TrustManagerFactory tmf;            

    	try
    	{
    		// SunX509 is supplied by the JSSE provider registered in the static block.
    		tmf = TrustManagerFactory.getInstance("SunX509");
    		tmf.init(store);
    	}
    	catch (NoSuchAlgorithmException e)
    	{
    		throw new SSLInitializationException(s_msgBundle.getMessage(NetMgrMsgID.SSL_TRUSTFACTORY_INIT, false), e);
    	}
    	catch (KeyStoreException e)
    	{
    		throw new SSLInitializationException(s_msgBundle.getMessage(NetMgrMsgID.SSL_TRUSTMGR_INIT, false), e);
    	}
            
    	return tmf.getTrustManagers();
	}

    /**
     * Opens and loads our keystore.
     */
	private static KeyStore getTrustedCAKeystore() throws SSLInitializationException
	{
    	KeyStore store = null;
        
    	try
    	{
    		store = TrustedKeystore.getInstance();
    	}
    	catch (TrustedKeystoreException e)
    	{
    		throw new SSLInitializationException(
    			EndPoint.s_msgBundle.getMessage(NetMgrMsgID.SSL_TRUSTEDKEYSTORE_ERR, false), e);
    	}
        
    	return store;
	}

    /*
     * Returns the specified NVPair array as a string of name=value pairs separated by '&',
     * skipping pairs without a value
     * 
     * @return the formatted name value pair collection 
     * 
     */
    static String getURLParamString(NVPair[] nvPairs)
    {    	
		StringBuffer urlparams = new StringBuffer();    			
			
		// A null array throws. Pairs with a null value are skipped, and "&" is added only between
		// emitted pairs. {a=1, b=null, c=3} gives "a=1&c=3". Names and values are appended as-is,
		// without encoding.
		for ( int i = 0; i < nvPairs.length; i++)
		{
			// if this name value pair has a value, add it...
			if ( nvPairs[i].getValue() != null )
			{
				if ( urlparams.length() > 0 )
				{
					urlparams.append("&");    																
				}				
				urlparams.append(nvPairs[i].getName());
				urlparams.append("=");
				urlparams.append(nvPairs[i].getValue());    				
			}				
		}
		
		return urlparams.toString();
    }
    
    /**
     * Performs initial connection to the end point using HTTP/HTTPS.
     * 
     * @param uri
     *            the URL that specifies the end point
     * @param httpProperties
     *            the HTTP connection properties to be set
     */
	private void initialize(URI uri, Properties httpProperties) throws SSLInitializationException, MalformedURLException, 
			ProtocolNotSuppException, SSLPeerUnverifiedException, UnknownHostException, IOException 
    {
        m_URL = registerURLHandlers(uri); 

        // The SSL context is built only for HTTPS. Plain HTTP never touches the keystore.
        if (m_URL.getProtocol().equals(HTTPS_PROTOCOL))
        {
			EndPoint.sslInit(); 
        }

        connect(m_URL,httpProperties);                
	}
    
    public static void main(String args[])
    {
       	Properties props = new Properties();
       	props.put ("log4j.appender.Console", "org.apache.log4j.ConsoleAppender"); 
       	props.put ("log4j.appender.Console.layout", "org.apache.log4j.PatternLayout"); 
       	props.put ("log4j.appender.Console.layout.ConversionPattern", "%d [%t] %-5p - %m%n"); 
       	props.put ("log4j.rootCategory", "DEBUG, Console"); 
       	PropertyConfigurator.configure(props);
    	
        // -1 sets every bit of the log mask.
        System.setProperty("HTTPClient.log.mask", Integer.toString(-1));
        System.setProperty("ocm.keystore_resource", "true");

    	Properties httpProperties = new Properties();
    	
        String proxy;
        
        if ((proxy = System.getProperty("http.proxyHost")) != null)
        {
        	httpProperties.put("http.proxyHost", proxy);
        	if ((proxy = System.getProperty("http.proxyPort")) != null)
        	{
        		httpProperties.put("http.proxyPort", proxy);
        	}
        	
        	// Proxy credentials are registered only when a proxy host is given. A missing user or
        	// password yields no credentials.
        	EndPoint.setAuthorizationHandler(new EndPointAuthHandler(System.getProperty("http.proxyUser"), System.getProperty("http.proxyPassword")));        	
        }
  
        try
        {                	
			new EndPoint(new URI("https://ccr.example"));        	                  
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
    }

    /**
     * Protected method that subclasses can override if they want to do something special just before connecting.
     */
	protected void preConnect() 
	{
	}

    /**
     * Register the associated URL protocol handlers for the URL.
     */
	private URL registerURLHandlers(URI uri) throws MalformedURLException, ProtocolNotSuppException
	{
        URL urlObject = null;

        if (uri.getScheme().equals(HTTP_PROTOCOL))
        {
        	// Passing HTTPClient's own handler means the URL does not depend on the protocol
        	// handlers registered in the JVM.
        	urlObject = new URL(null,uri.toExternalForm(),new Handler());
        }
        else if (uri.getScheme().equals(HTTPS_PROTOCOL))
        {
        	urlObject = new URL(null,uri.toExternalForm(),new HTTPClient.https.Handler());
        }
        else
        {
			// Any scheme other than exactly "http" or "https" is rejected.
			throw new MalformedURLException(s_msgBundle.getMessage(NetMgrMsgID.PROTOCOL_TYPE_UNK, false,
							new String[] { uri.toExternalForm() }));
        }

        return urlObject; 
	}

    /**
     * Reset the current proxy of the connection.
     */
	public void resetProxyProperties()
	{
    	if (s_logger.isDebugEnabled())
    	{
    		s_logger.debug(new StringBuffer("Connection proxy is: {").append(m_connection.getProxyHost()).append(",").append(m_connection.getProxyPort()).append("} and being reset to {null,0}.").toString());
    	}
		// A null host with port 0 means no proxy for this connection.
		m_connection.setCurrentProxy((String)null, 0);
	}
	
   /** Set the HTTPClient handler for Proxy Authorization and return any previously set Proxy Authorization handler */
   public static AuthorizationPrompter setAuthorizationHandler(AuthorizationPrompter authorizationPrompter)
   {
	  if (s_logger.isDebugEnabled())
	  {
		s_logger.debug(new StringBuffer("AuthorizationPrompter being set to: ").append(authorizationPrompter).toString());
	  }
	  AuthorizationPrompter oldAuthorizationPrompter = s_authorizationPrompter;
	  s_authorizationPrompter = authorizationPrompter;
	  // DefaultAuthHandler is static, so the new prompter applies to every HTTPClient connection
	  // in the process.
	  DefaultAuthHandler.setAuthorizationPrompter(authorizationPrompter);

	  // return the old authorization handler
	  return oldAuthorizationPrompter;
   }

   
	/*
	 * Sets the default HTTP connection timeout for new connections.
	 */
	public static void setDefaultConnectionTimeout(int timeout)
	{
		HTTPConnection.setDefaultConnectionTimeout(timeout);
	}
	
    /**
     * Set the proxy host and port that is currently in use.
     */
	private void setProxyProperties(String newHost, String newPort)
	{
		// Starting from the current port keeps it when only a host is given. A non-numeric port
		// throws NumberFormatException.
		int proxyPort = m_connection.getProxyPort();

    	if (newPort != null)
    	{
    		proxyPort = Integer.parseInt(newPort);
    	}
    	
        // Without a new host, the reset happens only when the connection has no proxy host. An
        // existing proxy is left in place.
        if (newHost != null)
        {
        	if (s_logger.isDebugEnabled())
        	{
        		s_logger.debug(new StringBuffer("Connection proxy is: {").append(m_connection.getProxyHost()).append(",").append(m_connection.getProxyPort()).append("} and being set to {").append(newHost).append(",").append(newPort).append("}.").toString());
        	}
        	m_connection.setCurrentProxy(newHost, proxyPort);
        }
        else if (m_connection != null  &&  m_connection.getProxyHost() == null)
        {
        	// Reset the host to null and the port back to zero
			resetProxyProperties();
        }
	}

	/**
     * Set the proxy host and port that is currently in use.
     */
	private void setProxyProperties(Properties httpProperties)
	{
    	setProxyProperties(httpProperties.getProperty("http.proxyHost"), httpProperties.getProperty("http.proxyPort"));
	}
	
   /**
    * Construct the SSL Context for the URL-connection
    */
   final static void sslInit()
     throws SSLInitializationException
   {
       //  Only create the SSLContext once
       
       if (!s_bSSLInitialized)
       {
          synchronized (EndPoint.class)
          {
             // Checked again inside the lock because another thread may have finished
             // initialization while this one waited.
             if (!s_bSSLInitialized)
             {
                try             
                {
                   // Fall back to the default SecureRandom if SHA1PRNG or the SUN provider is
                   // unavailable.
                   s_secureRandom = SecureRandom.getInstance("SHA1PRNG", "SUN");
		   if(s_logger.isDebugEnabled())
		   {
			s_logger.debug("SecureRandom using SHA1PRNG");
		   }
                }
		catch (NoSuchAlgorithmException e)
                {
                   s_secureRandom = new SecureRandom();
                }
                catch (NoSuchProviderException e)
                {
                   s_secureRandom = new SecureRandom();
                }
                   
                //  Load the trusted CA keystore
                s_caKeystore = getTrustedCAKeystore();
                
                //  Get the traditional trust manager array
                s_trustManagers = getTrustManagers(s_caKeystore);

                try
                {
                   // The context comes from the JSSE provider, which the JDK registers as SunJSSE.
                   s_sslContext = SSLContext.getInstance("SSL", Security.getProvider("SunJSSE"));
                }
                catch (NoSuchAlgorithmException e)
                {
                   throw new SSLInitializationException("Unable to construct SSLContext", e);
                }
                        
                try
                {
                   s_sslContext.init(null, s_trustManagers, s_secureRandom);
                }
                catch (KeyManagementException e)
                {
                   throw new SSLInitializationException("Unable to initialize SSLContext", e);
                }

                // Set only after every step succeeds. Any exception leaves the flag false, so the
                // next call retries from the start.
                s_bSSLInitialized = true;
             }
          }
       }
   }

    /**
     * Verifies that the peer certificate is present and matches the URL host.
     */
	private void verifyConnection() throws SSLPeerUnverifiedException
	{
		SSLSession session = m_connection.getSSLSession();

		if (session != null)
		{
			X509Certificate[] certs = session.getPeerCertificateChain();

        	if (s_logger.isDebugEnabled())
        	{
        		s_logger.debug(new StringBuffer("Peer Certificate Chain(").append(certs.length).append("):").toString());
                for (int i = 0; i < certs.length; i++)
                {
                    s_logger.debug(new StringBuffer("    ").append(certs[i]).toString());
                }
        	}

			if (certs.length == 0)
			{
				throw new SSLPeerUnverifiedException(s_msgBundle.getMessage(NetMgrMsgID.CERT_PEER_MISSING, false));
			}
			else
			{
                        
				// Only the first certificate in the chain, the peer's own, is matched against the
				// host.
				Principal certCName = certs[0].getSubjectDN();
                        
                if (certCName != null)
                {
                	String certDN = certCName.getName();
					if (certDN != null)
					{
						// The comparison uses the host of the endpoint URL, not the proxy host.
						if (!DNequalURLhost(certDN, m_URL.getHost()))
						{
							throw new SSLPeerUnverifiedException(s_msgBundle.getMessage(NetMgrMsgID.CERT_MISMATCH, 
								false));
						}
					}
					else
					{
						if (s_logger.isDebugEnabled())
						{
							s_logger.debug("Certificate DN is null.");
						}
						throw new SSLPeerUnverifiedException(s_msgBundle.getMessage(
							NetMgrMsgID.CERT_PRINCIPAL_ERR, false));
					}
				}
				else
				{
					if (s_logger.isDebugEnabled())
					{
						s_logger.debug("No principal Cert name");
					}
					throw new SSLPeerUnverifiedException(s_msgBundle.getMessage(NetMgrMsgID.CERT_CNAME_ERR, false));
				}
			}
		}
		else
		{
			// A connection made through the HTTPS path must have a session. Without one the peer
			// is treated as unverified.
			throw new SSLPeerUnverifiedException(s_msgBundle.getMessage(NetMgrMsgID.NOSSL_SESSION, false));
		}
	}
}
