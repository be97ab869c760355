/*
 * Install context for one component: it caches handles to named installer variables, computes
 * values for PRE_REQUISITE and PROD_HOME on request, and sets per-phase action counts. init fills
 * the cached fields and counts. After that, getCalculatedValueObject and validate dispatch on a
 * variable key, and the two setters keep their cached fields in step with the base class.
 */
package Components.oracle.bali.cabo.v2_2_20_0_0;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisDialogLoadingException;
import oracle.sysman.oii.oiis.OiisPreRequisiteVar;
import oracle.sysman.oii.oiis.OiisProdHomeVar;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiix.OiixRetryException;

public class CompContext extends OiisCompContext
{
  public CompContext()
  {
    super(14, 0, 9);
  }

  public void addChainElement(OiifbCondWizOperation a_oChainElement)
  {
    super.addChainElement(a_oChainElement);
  }

  public void doCalculation(String a_sVariableKey) throws OiifbCancelException, OiisVarSettingException
  {
  }

  /**
   * Compares the key with exact, case-sensitive equals, so a null key throws NullPointerException;
   * any key other than PRE_REQUISITE or PROD_HOME gets null.
   */
  public Object getCalculatedValueObject(String a_sVariableKey) throws OiisVarSettingException, OiifbCancelException, OiixRetryException
  {
    Object result = null;
    if (a_sVariableKey.equals("PRE_REQUISITE"))
    {
      return getCalculatedValueObject_PRE_REQUISITE();
    }
    if (a_sVariableKey.equals("PROD_HOME"))
    {
      return getCalculatedValueObject_PROD_HOME();
    }
    return result;
  }

  /**
   * Always yields Boolean.TRUE, after recording failure ID 2 and a fixed message on the context's
   * PRE_REQUISITE variable; that variable must be an OiisPreRequisiteVar or the cast throws.
   */
  public Object getCalculatedValueObject_PRE_REQUISITE() throws OiifbCancelException, OiisVarSettingException, OiixRetryException
  {
    String sFailureMessage = "Error during pre-requisite calculation";
    Object result = null;
    OiisCompContext wCompContext = m_oCompContext;
    OiisPreRequisiteVar var = (OiisPreRequisiteVar) wCompContext.getVariable("PRE_REQUISITE");
    var.setFailureID(2);
    var.setFailureMessage(sFailureMessage);
    result = Boolean.TRUE;
    return result;
  }

  /**
   * Appends /uix to the ORACLE_HOME value, so /u01/app becomes /u01/app/uix. The value must be a
   * String, and a null value yields null/uix because String.valueOf turns null into that text.
   */
  public Object getCalculatedValueObject_PROD_HOME() throws OiifbCancelException, OiisVarSettingException, OiixRetryException
  {
    Object result = null;
    OiisCompContext wCompContext = m_oCompContext;
    OiisVariable oracleHome = wCompContext.getVariable("ORACLE_HOME");
    StringBuffer sb = new StringBuffer(String.valueOf((String) oracleHome.getValue()));
    sb.append("/uix");
    result = sb.toString();
    return result;
  }

  /**
   * Answers -1 for any label; getWCCNext passes its label here and returns the same -1.
   */
  public int getNextCondition(String a_sLabel)
  {
    return -1;
  }

  public int getNextDialog(String a_sLabel)
  {
    return -1;
  }

  public int getWCCNext(String a_sLabel)
  {
    return getNextCondition(a_sLabel);
  }

  /**
   * Order is fixed: base init, then variable caching, the constants step, and finally the flow
   * counts.
   */
  public void init(OiiiCompInstallID a_oCompInstallID, OiicPullSession a_oPullSession)
  {
    super.init(a_oCompInstallID, a_oPullSession);
    initVariables();
    initConstants();
    initActionsPerPhase();
  }

  /**
   * Phase one gets a flow count of 2 and phase two gets 1; the 2 equals the number of actions that
   * CompInstallPhase1.stateChangeActions runs.
   */
  public void initActionsPerPhase()
  {
    setIP1FlowCount(2);
    setIP2FlowCount(1);
  }

  public void initChainElements()
  {
  }

  public void initConstants()
  {
  }

  /**
   * Fetches each variable by key from this context into the field of the same name, so later code
   * can use the field without repeating the lookup.
   */
  public void initVariables()
  {
    OiisCompContext var = m_oCompContext;
    CLUSTER_NODES = var.getVariable("CLUSTER_NODES");
    INVENTORY_LOCATION = var.getVariable("INVENTORY_LOCATION");
    LOG_LOCATION = var.getVariable("LOG_LOCATION");
    ORACLE_HOME = var.getVariable("ORACLE_HOME");
    ORACLE_HOME_FOLDER = var.getVariable("ORACLE_HOME_FOLDER");
    ORACLE_HOME_KEY = var.getVariable("ORACLE_HOME_KEY");
    ORACLE_HOME_NAME = var.getVariable("ORACLE_HOME_NAME");
    ORACLE_HOME_SERVICE = var.getVariable("ORACLE_HOME_SERVICE");
    OUI_HOSTNAME = var.getVariable("OUI_HOSTNAME");
    PRE_REQUISITE = var.getVariable("PRE_REQUISITE");
    PROD_HOME = var.getVariable("PROD_HOME");
    REMOTE_NODES = var.getVariable("REMOTE_NODES");
    SELECTED_LANGUAGES = var.getVariable("SELECTED_LANGUAGES");
    USE_OLD_INSTALL_PREREQS = var.getVariable("USE_OLD_INSTALL_PREREQS");
  }

  public void initializeDialog(String a_sLabel) throws OiifbCancelException, OiisDialogLoadingException
  {
  }

  public void setPreRequisite(OiisPreRequisiteVar a_value)
  {
    super.setPreRequisite(a_value);
    PRE_REQUISITE = a_value;
  }

  /**
   * Unlike setPreRequisite, this does not keep a_value; it re-reads PROD_HOME by key after the
   * base setter, so the field holds whatever the context now returns for that key.
   */
  public void setProdHome(OiisProdHomeVar a_value)
  {
    super.setProdHome(a_value);
    OiisCompContext var = m_oCompContext;
    PROD_HOME = var.getVariable("PROD_HOME");
  }

  /**
   * Both known keys return at once and other keys fall through, so no value is rejected here; a
   * null key still throws NullPointerException from equals.
   */
  public void validate(String a_sVariableKey, Object a_value) throws OiisVarSettingException, OiifbCancelException, OiixRetryException
  {
    if (a_sVariableKey.equals("PRE_REQUISITE"))
    {
      return;
    }
    if (a_sVariableKey.equals("PROD_HOME"))
    {
      return;
    }
  }
  // Declare Variables in Context
  private OiisCompContext m_oCompContext = this;
  private OiiiLibraryID libID = null;
  private OiisVariable CLUSTER_NODES;
  private OiisVariable INVENTORY_LOCATION;
  private OiisVariable LOG_LOCATION;
  private OiisVariable ORACLE_HOME;
  private OiisVariable ORACLE_HOME_FOLDER;
  private OiisVariable ORACLE_HOME_KEY;
  private OiisVariable ORACLE_HOME_NAME;
  private OiisVariable ORACLE_HOME_SERVICE;
  private OiisVariable OUI_HOSTNAME;
  private OiisVariable PRE_REQUISITE;
  private OiisVariable PROD_HOME;
  private OiisVariable REMOTE_NODES;
  private OiisVariable SELECTED_LANGUAGES;
  private OiisVariable USE_OLD_INSTALL_PREREQS;
} // end class CompContext
