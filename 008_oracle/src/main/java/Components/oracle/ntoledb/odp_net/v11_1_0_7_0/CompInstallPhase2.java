package Components.oracle.ntoledb.odp_net.v11_1_0_7_0;
import java.util.logging.Logger;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiio.oiiol.OiiolLogger;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisVariable;

/**
 * Holds the component context, actions and OUI variables, all read once at construction.
 */
public class CompInstallPhase2
{
  private OiisCompContext     m_oCompContext = null;
  private CompActions         m_oCompActions = null;

  private OiiiLibraryID       libID          = null;
  private Logger              logger;

  // OUI Variables
  private OiisVariable DotNetFrameWorkInstallPath;
  private OiisVariable ORACLE_HOME;
  private OiisVariable PROD_HOME;
  private OiisVariable b_DotNetFrameworkIsInstalled;
  private OiisVariable b_DotNetFrameworkSDKIsInstalled;
  private OiisVariable b_IsDynamicHelpInstalled;
  private OiisVariable b_IsVSNet2002Installed;
  private OiisVariable b_IsVSNet2003Installed;
  private OiisVariable b_gacutilExists;
  private OiisVariable s_SystemLocale;
  private OiisVariable s_gacutilPath;

  // Constructor
  public CompInstallPhase2(OiisCompContext a_CompContext, CompActions a_CompActions)
  {
    m_oCompContext = a_CompContext;
    m_oCompActions = a_CompActions;
    // The logger is assigned before initVariables and initConstants because both call
    // logger.entering; moving this line later would throw a NullPointerException.
    logger = OiiolLogger.getOiiolLogger("OUI", null);
    // Relies on m_oCompContext being assigned above; a null context makes the first getVariable
    // call throw.
    initVariables();
    initConstants();
  }

  /**
   * Initializes the private Constants
   */
  public void initConstants()
  {
    // Sets no constants; it only logs entry and exit.
    final String methodName = "initConstants";
    logger.entering(this.getClass().getName(), methodName);
    logger.exiting(this.getClass().getName(), methodName);
  }

  /**
   * This method initializes all the private OUI Variables objects from the OUI
   * database.
   */
  public void initVariables()
  {
    final String methodName = "initVariables";

    logger.entering(this.getClass().getName(), methodName);

    // Each field is looked up by a name spelled exactly like the field, so a rename must keep both
    // matched.
    DotNetFrameWorkInstallPath = m_oCompContext.getVariable("DotNetFrameWorkInstallPath");
    ORACLE_HOME = m_oCompContext.getVariable("ORACLE_HOME");
    PROD_HOME = m_oCompContext.getVariable("PROD_HOME");
    b_DotNetFrameworkIsInstalled = m_oCompContext.getVariable("b_DotNetFrameworkIsInstalled");
    b_DotNetFrameworkSDKIsInstalled = m_oCompContext.getVariable("b_DotNetFrameworkSDKIsInstalled");
    b_IsDynamicHelpInstalled = m_oCompContext.getVariable("b_IsDynamicHelpInstalled");
    b_IsVSNet2002Installed = m_oCompContext.getVariable("b_IsVSNet2002Installed");
    b_IsVSNet2003Installed = m_oCompContext.getVariable("b_IsVSNet2003Installed");
    b_gacutilExists = m_oCompContext.getVariable("b_gacutilExists");
    s_SystemLocale = m_oCompContext.getVariable("s_SystemLocale");
    s_gacutilPath = m_oCompContext.getVariable("s_gacutilPath");

    logger.exiting(this.getClass().getName(), methodName);
  }
}
