package oracle.sysman.ccr.util;

/**
 *
 * This class represents the Uplink directory structure, which contains
 * constants used to build pathnames related to the Uplink file system
 * structure. It can hold both absolute or relative paths, as per the
 * particular purpose.
 *
 */
public class UplinkPath
{
    /**
     * The OMS fields are read only through s_omsModeSet. Until setOMSModeOnFirstInvocation runs,
     * omsMode is false and omsConfigDir is null.
     */
    private static boolean s_omsMode = false;
    private static String s_omsConfigDir = null;
    private static boolean s_omsModeSet = false;

    /**
     * The directory name for configuration
     */
    public final static String CONFIG_DIR = "config";

    /**
     * The directory name under CONFIG_DIR for default configuration
     */
    public final static String DEFAULT_CONFIG_DIR = "default";

    /**
     * the directory name for log related files
     */
    final static String  LOG_DIR = "log";

    /**
     * the directory context for live link
     */
    static String LIVE_LINK_DIR;    

    /**
     * the directory name for inventory related files
     */
    final static String INVENTORY_DIR = "inventory";

    /**
     * The directory for inventory items pending deployment
     */
    public final static String INVENTORY_PENDING_DEPLOYMENT_DIR = "pending";

    /**
     * Directory that is the root of the state/collection directory structure
     */
    final static String STATE_ROOT_DIR = "cmdb";

    /**
     * Root of STATE/collection directory structure
     */
    final static String STATE_DIR = "state";

    /** Directory holding collections awaiting upload review*/
    final static String STATE_REVIEW_DIR = "review";

    /** Directory holding collection files in the process of being created*/
    final static String STATE_TEMP_DIR = "temp";

    /** Directory holding an archive of previous collections*/
    final static String STATE_PREV_DIR = "previous";

    /** Directory holding collections available for upload*/
    final static String STATE_UPLOAD_DIR = "upload";

    /** Directory holding diagnostic information for debugging problems with collections*/
    final static String STATE_DIAGNOSTIC_DIR = "diagnostic";

    /** sysman directory name*/
    final static String SYSMAN_DIR = "sysman";

    /** admin directory name*/
    final static String ADMIN_DIR = "admin";

    /** metadata directory name*/
    final static String METADATA_DIR = "metadata";

    /** script directory name*/
    final static String SCRIPTS_DIR = "scripts";

    /**
    * default collection dir name
    */
    final static String DEFAULT_COLLECTION_DIR = "default_collection";

    /**
     * collection discovery script dir name
     */
    final static String DISCOVER_DIR = "discover";

    /**
     * security directory name
     */
    final static String SECURITY_DIR = "security";

    /** Root of DTD directory structure */
    final static String DTD_DIR = "dtds";

    /**
     * The directory name for em related files
     */
    final static String EMD_DIR = "emd";

    /**
     * The directory name for executables
     */
    final static String BIN_DIR = "bin";

    /**
     * The directory name for java class files (jars)
     */
    final static String LIB_DIR = "lib";

    /**
     * The directory name for javadoc
     */    
    public final static String DOC_DIR = "doc";
    
    /** The AGENT_HOME system property */
    final static String AGENT_HOME = "AGENT_HOME";

    /**
    * The live link relative path
    */
    public static String LIVE_LINK_PATH;

    /**
     * The name of the system property representing the oracle home
     * (used to create the full path)
     */
    public final static String ORACLE_HOME_PROP = "ORACLE_HOME";

    /**
     * The system property for the configuration home
     */
    public  final static String CCR_CONFIG_HOME_PROP  = "CCR_CONFIG_HOME";

    /**
     * The relative path to the configuration directory
     */
    public static String CONFIG_PATH;
    /**
     * Relative path to the default configuration directory; it holds the same value as
     * HOST_DEFAULT_CONFIG_PATH.
     */
    public static String DEFAULT_CONFIG_PATH;

    /**
     * The relative path, under AGENT_HOME, to the configuration directory.
     */
    public static String AGENT_CONFIG_PATH;

    /**
     * The relative host path to the configuration directory.
     */ 
    public static String HOST_CONFIG_PATH;    

    /**
     * The relative host path to the default configuration directory.
     */
    public static String HOST_DEFAULT_CONFIG_PATH;    

    /**
     * The relative path to the EMD parent directory.
     */
    public static String AGENT_EMD_PATH;

    /**
     * The relative path, under ORACLE_HOME, to the inventory related files
     */
    public static String INVENTORY_PATH;

    /**
     * The relative path, under ORACLE_HOME, to the items pending deployment
     */
    public static String INVENTORY_PENDING_DEPLOYMENT_PATH;

    /**
     * The relative path, under ORACLE_HOME, to the log file related files
     */
    public static String LOG_PATH;

    /**
     * The relative path, under ORACLE_HOME, to the metadta related files
     */
    public static String METADATA_PATH;

    /**
     * The relative path, under ORACLE_HOME, to the state directory structure
     * (used for building collections)
     */
    public static String STATE_PATH;

    /**
     * The relative path, under ORACLE_HOME, to the previous collection directory
     */
    public static String STATE_PREVIOUS_PATH;

   /**
     * The relative path, under ORACLE_HOME, to the upload review directory
     */
    public static String STATE_REVIEW_PATH;

    /**
     * The relative path, under ORACLE_HOME, to the state temp directory
     */
    public static String STATE_TEMP_PATH;

    /**
     * The relative path, under ORACLE_HOME, to the state upload directory
     */
    public static String STATE_UPLOAD_PATH;

    /**
     * The relative path, under ORACLE_HOME, to the state diagnostic-info directory
     */
    public static String STATE_DIAGNOSTIC_PATH;
    
    /**
    * The relative path, under ORACLE_HOME, to the default collection directory
    */
    public static String  DEFAULT_COLLECTION_PATH;

    /**
    * The relative path, under ORACLE_HOME, to the collection discover script directory
    */
    public static String  DISCOVER_PATH;    

    /** the relative path, under ORACLE_HOME, to the security directory*/
    public static String SECURITY_PATH;

    /** the relative path, under ORACLE_HOME,  to executables */
    public static String BIN_PATH;

    /** the relative path,under ORACLE_HOME, java class files */
    public static String LIB_PATH;

    /** the relative path,under ORACLE_HOME, to javadoc */
    public static String DOC_PATH;
    
    /**
     * the DTD directory under the ORACLE_HOME
     */
    public static String DTD_HOME_PATH;
    
    
    static {
        // Defaults for standard mode; grid agent mode overwrites both with empty strings.
        LIVE_LINK_DIR = "ccr";
        LIVE_LINK_PATH = LIVE_LINK_DIR;
        // for gridAgent 
        if (gridAgentMode())
        {
                // In grid agent mode the ccr prefix is dropped from every path built from
                // LIVE_LINK_DIR. State and config paths go under sysman, cmdb, and the log goes
                // under sysman.
                LIVE_LINK_DIR = "";
                LIVE_LINK_PATH = "";
                setStatePaths(new String[] {SYSMAN_DIR,STATE_ROOT_DIR});
                setConfigPaths(new String[] {SYSMAN_DIR,STATE_ROOT_DIR});
                setLogPath(SYSMAN_DIR);
        }
        else
        {    		
                // Standard mode passes an empty root, so unlike the paths below, these do not
                // start with LIVE_LINK_DIR.
                setStatePaths(new String[] {""});
                setConfigPaths(new String[] {""});
                setLogPath("");
        }    

        // AGENT_CONFIG_PATH and AGENT_EMD_PATH ignore LIVE_LINK_DIR and are the same in both
        // modes.
        AGENT_CONFIG_PATH = FileSpec.catfile(new String[] { SYSMAN_DIR, CONFIG_DIR });
        AGENT_EMD_PATH =  FileSpec.catfile(new String[] { SYSMAN_DIR, EMD_DIR });
        // These read LIVE_LINK_DIR, so they must stay after the mode branch that may reset it.
        INVENTORY_PATH = FileSpec.catfile(new String[] { LIVE_LINK_DIR, INVENTORY_DIR });
        INVENTORY_PENDING_DEPLOYMENT_PATH = FileSpec.catfile(new String[] { LIVE_LINK_DIR, INVENTORY_DIR,INVENTORY_PENDING_DEPLOYMENT_DIR });
        METADATA_PATH = FileSpec.catfile(new String[] { LIVE_LINK_DIR, SYSMAN_DIR,ADMIN_DIR,METADATA_DIR });
        DEFAULT_COLLECTION_PATH = FileSpec.catfile(new String[] { LIVE_LINK_DIR, SYSMAN_DIR,ADMIN_DIR,DEFAULT_COLLECTION_DIR });
        DISCOVER_PATH = FileSpec.catfile(new String[] { LIVE_LINK_DIR, SYSMAN_DIR,ADMIN_DIR,DISCOVER_DIR });    	
        // TrustedKeystore joins this under ORACLE_HOME to find its certca keystore file.
        SECURITY_PATH = FileSpec.catfile(new String[] {LIVE_LINK_DIR, ADMIN_DIR, SECURITY_DIR});
        BIN_PATH = FileSpec.catfile(new String[] {LIVE_LINK_DIR, BIN_DIR });
        LIB_PATH = FileSpec.catfile(new String[] {LIVE_LINK_DIR, LIB_DIR });
        DOC_PATH = FileSpec.catfile(new String[] {LIVE_LINK_DIR, DOC_DIR });
        DTD_HOME_PATH =  FileSpec.catfile(new String[] { LIVE_LINK_DIR, SYSMAN_DIR, ADMIN_DIR, DTD_DIR });
    }

    /**  
    * Determine whether we are running in grid agent mode (AGENT_HOME system property set to "1")
    */
    public static boolean gridAgentMode()
    {
        // The property is read on every call, but the static block uses it only once at class
        // load. Changing it later does not change the paths.
        boolean isInAgentMode = false;
        // check for gridAgent mode
        String agentHome = System.getProperty(AGENT_HOME);
        if (agentHome != null)
        {
            // Only the exact value 1 counts. Any other value, such as true or an empty string,
            // leaves grid agent mode off.
            if (agentHome.equals("1"))
                isInAgentMode = true;
        }
        return isInAgentMode;
    }
    
    /**
     * Returns the OMS configuration directory, or null if the OMS mode has not been set
     */
    public static String omsConfigDir()
    {
        // Also null when the mode was set with a null directory, so a null result does not tell
        // the two cases apart.
        return s_omsModeSet ? s_omsConfigDir : null;
    }


    /**
     * Determine whether we are in an standAlone OMS mode
     */
    public static boolean omsMode()
    {
        return s_omsModeSet ? s_omsMode:false;
    }


    /**
     * Sets the CONFIG paths relative to the given directory components passed in as the argument.
     */
    private static void setConfigPaths(String[] configPathComponents)
    {
        // set the overall base path for the configuration directory
        //
        String configBasePath = FileSpec.catfile(configPathComponents);       

        // now set the parts to this dir structure
        //
        
        // host path
        HOST_DEFAULT_CONFIG_PATH = FileSpec.catfile(new String[] {configBasePath, CONFIG_DIR, DEFAULT_CONFIG_DIR});
        // The HOST_ paths, CONFIG_PATH and DEFAULT_CONFIG_PATH are built from the same components
        // and hold equal values.
        HOST_CONFIG_PATH = FileSpec.catfile(new String[] {configBasePath, CONFIG_DIR});

        CONFIG_PATH = FileSpec.catfile(new String[] {configBasePath, CONFIG_DIR});
        DEFAULT_CONFIG_PATH = FileSpec.catfile(new String[] {configBasePath, CONFIG_DIR, DEFAULT_CONFIG_DIR});       
    }

    /**
     * Sets the Logging path property
     */
    private static void setLogPath(String logPath)
    {
        // In grid agent mode this gives sysman, log; in standard mode it is an empty component
        // followed by log.
        LOG_PATH = FileSpec.catfile(new String[] {logPath, LOG_DIR});
    } 

    /** 
     * Sets the OMS mode and OMS configuration directory; only the first invocation has an effect.
     */
    public static void setOMSModeOnFirstInvocation(boolean omsModeFlag, String configDir) 
    {
        // Later calls return without effect, even with different arguments, and nothing resets the
        // flag.
        if(!s_omsModeSet){
            synchronized(UplinkPath.class)
            {  
                if(!s_omsModeSet) {
                    s_omsMode = omsModeFlag;
                    s_omsConfigDir = configDir;
                    // Set last, after the two values that omsMode and omsConfigDir return once it
                    // is true.
                    s_omsModeSet = true;
                }
            }
        }    

    }


    /** 
     * Sets the base path for state directory structure from the given directory components.
     */
    private static void setStatePaths(String[] rootDirComponents)
    {

        // For example, grid agent mode passes sysman, cmdb. That gives a STATE_PATH of sysman,
        // cmdb, state and a review path of sysman, cmdb, state, review.
        String rootDir = FileSpec.catfile(rootDirComponents);
        // State Dir is well known 

        STATE_PATH = FileSpec.catfile(new String[] {rootDir, STATE_DIR});
        // The sub-directories are built from STATE_PATH, so it must be assigned before them.
        STATE_REVIEW_PATH = FileSpec.catfile(new String[] {STATE_PATH, STATE_REVIEW_DIR});
        STATE_PREVIOUS_PATH = FileSpec.catfile(new String[] {STATE_PATH, STATE_PREV_DIR});
        STATE_TEMP_PATH = FileSpec.catfile(new String[] {STATE_PATH,STATE_TEMP_DIR});
        STATE_UPLOAD_PATH = FileSpec.catfile(new String[] {STATE_PATH, STATE_UPLOAD_DIR});
        STATE_DIAGNOSTIC_PATH = FileSpec.catfile(new String[] {STATE_PATH, STATE_DIAGNOSTIC_DIR});

    }
}
