package oracle.sysman.ccr.common;

import java.io.IOException;
import java.util.Enumeration;

import oracle.sysman.ccr.common.logging.Logger;

/*
 *      Simple class to wrap the installation (system) properties file.
 *      This file should only be used for static per-system properties.
 */
public class UplinkSystemConfig extends OCMConfig
{
    private static final String OVERRIDE_PROPERTY = "CCR_SYSTEM_CONFIG";
    private static volatile Config m_instance = null;
    static final String FILENAME = "ccr.properties";
    static final String SYSPROP_ENDPOINT_OVERRIDE = "ocm.endpoint";
    public static final String DEFAULT_OCM_SERVICE_ENDPOINT = "https://ccr.oracle.com";

    private static String s_strEndPoint = null;

    /**
     * Building the logger also caches the class object in uplinkSystemConfigClass. That field has
     * no initializer, so the cached value survives static initialization.
     */
    private static final Logger s_logger =
      Logger.getInstance(
        (UplinkSystemConfig.uplinkSystemConfigClass != null ? UplinkSystemConfig.uplinkSystemConfigClass :
          (UplinkSystemConfig.uplinkSystemConfigClass =
              loadClass("oracle.sysman.ccr.common.UplinkSystemConfig"))));

    /* METALINK endPoint DNS URL */
    private static final String LIVELINK_ENDPOINT_PROP = "ccr.endpoint";

    /*Path of USL cetificate file on the Client Machine */
    public static final String LIVELINK_CERTIFICATE_FILE_PROP = "certificate_file";
    /* CCR registration method */
    public static final String REGISTRATION_METHOD = "ccr.registration_mode";

    public static final String REGISTRATION_METHOD_CSI = "csi";
    public static final String REGISTRATION_METHOD_EMAIL = "email";
    public static final String REGISTRATION_METHOD_ANON = "anon";

    /* Metalink email id property, if metalinkid is not given */
    public static final String LIVELINK_METALINK_EMAILID_PROP = "ccr.metalink_email.address";
    public static final String LIVELINK_METALINK_PWD_PROP = "ccr.metalink_email.password";
    public static final String LIVELINK_METALINK_PWDSEED_PROP = "ccr.metalink_email.seed";

    /*CSI number of the metalink id*/
    public static final String LIVELINK_SUPPORTID_PROP = "ccr.support_id";

    /*User MetaLinkId*/
    public static final String LIVELINK_METALINKID_PROP = "ccr.metalink_id";

    /*Country Code of the user*/
    public static final String LIVELINK_COUNTRYCODE_PROP = "ccr.country_code";

    /* HostName(alias) of local host machine */
    public static final String HOSTNAME_PROP = "oracle.sysman.ccr.hostname";

    /* Platform Name on which CCR Client is Running */
    public static final String PLATFORM_PROP = "os.name";
   
    /* Shared Library Load Path Environment Variable*/
    public static final String LD_SHLIB_PROP = "SHLIB_VAR";
   
    public static final String PROXY_USER = "http.proxyUser";
    public static final String PROXY_PASSWORD = "http.proxyPassword";
    public static final String PROXY_HOST = "http.proxyHost";
    public static final String PROXY_PORT = "http.proxyPort";
    public static final String CCR_PROXY_PSWD_SEED = "ccr.proxypswd.seed";
    public static final String REGISTRATION_CIPHERTEXT = "ccr.registration_ct";

   private UplinkSystemConfig() throws IOException
    {
        /* Singleton so mark constructor private */
        super(FILENAME, OVERRIDE_PROPERTY, true);
    }

    static Class uplinkSystemConfigClass;

    static Class loadClass(String classname)
    {
        try
        {
            return Class.forName(classname);
        }
        catch (ClassNotFoundException cnfe)
        {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    public static Config getInstance()
    {
        if (m_instance == null)
        {
            // Double-checked creation under the UplinkSystemConfig class monitor.
            // UplinkSystemConfigWriter and UplinkHomeConfigWriter lock on this same object.
            synchronized ((uplinkSystemConfigClass != null) ? uplinkSystemConfigClass
                    : (uplinkSystemConfigClass = loadClass("oracle.sysman.ccr.common.UplinkSystemConfig")))
            {
                if (m_instance == null)
                {
                    try
                    {
                        m_instance = new UplinkSystemConfig();
                    }
                    catch (IOException ex)
                    {
                        // Rethrown unchecked with the file name. m_instance stays null, so the
                        // next call tries to load again.
                        throw new IllegalStateException("Unable to load config "
                              + "properties (" + UplinkSystemConfig.FILENAME + ") "
                              + ex.getMessage());
                    }
                }
            }
        }
        return m_instance;
    }

    /**
     * Static method to return the OCM Service End Point to connect to.
     * Looks for the System Property ocm.endpoint here.
     * If not found, looks for the endpoint value in the configuration property
     * Falls back to use default (ccr.oracle.com), if no configuration property found.
     * 
     * @return    String                  OCM Service End Point
     */
    public static String getOCMServiceEndPoint()
    {
        // Resolved once and cached for the life of the class. reload() does not clear it, so later
        // changes to ocm.endpoint or ccr.endpoint are not picked up.
        if (s_strEndPoint == null)
        {
            synchronized ((uplinkSystemConfigClass != null) ? uplinkSystemConfigClass
                    : (uplinkSystemConfigClass = loadClass("oracle.sysman.ccr.common.UplinkSystemConfig")))
            {
                if (s_strEndPoint == null)
                {
                    // Precedence is the ocm.endpoint system property, then ccr.endpoint from
                    // ccr.properties, then the built-in default. Any non-null system property
                    // value wins, even an empty one.
                    s_strEndPoint = System.getProperty(SYSPROP_ENDPOINT_OVERRIDE);
                    if( s_strEndPoint == null )
                    {
                        if ( s_logger.isDebugEnabled() )
                            s_logger.debug( "ocm.endpoint SysProp not defined. Looking for UplinkSystemConfig.");
                        // fall back to config property
                        Config config = getInstance();
                        s_strEndPoint = config.getProperty(LIVELINK_ENDPOINT_PROP);
                        if( s_strEndPoint == null)  // if not defined use default.
                            s_strEndPoint = DEFAULT_OCM_SERVICE_ENDPOINT;
                    }
        
                    if ( s_logger.isDebugEnabled() )
                        s_logger.debug("Using UplinkSystemConfig: " + s_strEndPoint);
                }
            }
        }

        return s_strEndPoint;
    }

    public static void main(String[] args)
    {
        Config config = UplinkSystemConfig.getInstance();

        Enumeration e = config.getProperties().propertyNames();

        while (e.hasMoreElements())
        {
            String key = (String) e.nextElement();
            System.out.println(key + "=" + config.getProperty(key));
        }
    }
	
	/**
	 * Re-loads the config.
	 */
	public static void reload()
	{
		// Always builds a fresh instance and replaces the shared one. References already handed
		// out keep the old properties, and a failed load keeps the previous instance.
		synchronized (
			(uplinkSystemConfigClass != null)
				? uplinkSystemConfigClass
				: (uplinkSystemConfigClass =
					loadClass("oracle.sysman.ccr.common.UplinkSystemConfig")))
		{
			try
			{
				m_instance = new UplinkSystemConfig();
			}
			catch (IOException e)
			{
				throw new IllegalStateException(
					"Unable to load config properties ("
						+ UplinkSystemConfig.FILENAME
						+ ") "
						+ e.getMessage());
			}
		}
	}
}
