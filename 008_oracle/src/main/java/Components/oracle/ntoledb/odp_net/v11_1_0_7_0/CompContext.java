/*
 * Runs a fixed chain of install-time checks for one installer component and records each result in
 * shared installer variables. doCalculation and getNextCondition dispatch on an element name to
 * paired doCalculation_X and getNext_X methods. Each getNext_X turns the name of the following
 * element into an index through getWCEIndex, or returns -1 to end the chain. The calculation steps
 * probe the registry and the file system through doQuery, and later condition steps read the
 * variables those probes write. init must run first, because it fills the variable fields that
 * every step dereferences. A second entry point, getCalculatedValueObject, computes values by
 * variable name, including a prerequisite check that stores a failure message on PRE_REQUISITE.
 */
package Components.oracle.ntoledb.odp_net.v11_1_0_7_0;

import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbCompWizChainCondElem;
import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilExceptionContinue;
import oracle.sysman.oii.oiil.OiilExceptionDlg;
import oracle.sysman.oii.oiil.OiilExceptionHandler;
import oracle.sysman.oii.oiio.oiiol.OiiolLogger;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiis.OiisCompConstants;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisDialogLoadingException;
import oracle.sysman.oii.oiis.OiisGenericConstant;
import oracle.sysman.oii.oiis.OiisPreRequisiteVar;
import oracle.sysman.oii.oiis.OiisProdHomeVar;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiix.OiixFunctionOps;
import oracle.sysman.oii.oiix.OiixRetryException;

/**
 * Every call made through m_oCompContext goes to this same object, because that field is
 * initialized to this. Inherited methods such as doQuery, getWCEIndex, getVariable and
 * getCompConstants therefore resolve through normal virtual dispatch on this instance.
 */
public class CompContext extends OiisCompContext
{
    /**---------------------------------------------------------------
     *
     * Constructor
     *
     * Passes the item counts to the base class and fetches the
     * OUI logger.
     *
     ---------------------------------------------------------------*/
    public CompContext()
    {
        // Java runs field initializers only after this super call returns. m_oCompContext, libID
        // and the four m_bResultCondition flags are therefore already assigned when the next line
        // runs, but they are not yet set while the base constructor itself is executing.
        super(113, 16, 25);
    	// The field is a java.util.logging.Logger. Its entering and exiting calls log at FINER
    	// level, so the method trace pairs used throughout this class appear only when that level
    	// is enabled for the logger.
    	this.logger = OiiolLogger.getOiiolLogger("OUI", null);
    }


    /*---------------------------------------------------------------
     *
     * init
    *
     * Initializes the base class, then the variables, constants
     * and flow counts of this component.
    *
    ---------------------------------------------------------------*/
    public void init(OiiiCompInstallID compInstallID, OiicPullSession session)
    {
    	// methodName is passed to entering and exiting so that both trace records name the same
    	// method. The same pattern appears in every traced method below.
    	final String methodName = "init";
    	logger.entering(getClass().getName(), methodName);
        // The base class receives the install id and the session unchanged. Only after that call
        // are this class's own fields filled, in the order variables, then constants, then flow
        // counts.
        super.init(compInstallID, session);
        // initVariables must run before any doCalculation_* or condition step. Those steps call
        // getValue and setValue on the variable fields, which stay null until this line assigns
        // them, so an earlier step would throw a NullPointerException.
        initVariables();
        initConstants();
        initActionsPerPhase();
        logger.exiting(getClass().getName(), methodName);
    }


    /*---------------------------------------------------------------
     *
     * initConstants
    *
     * Init our i18n'ed component constants...
    *
    *
    ---------------------------------------------------------------*/
    public void initConstants()
    {
    	final String methodName = "initConstants";
    	logger.entering(getClass().getName(), methodName);
        // The constants object comes from this same instance through m_oCompContext. Each lookup
        // below passes a string resource id, and that id must match the name the component's
        // constants are stored under.
        OiisCompConstants constants = m_oCompContext.getCompConstants();

        // Fetch each constant object based on its string resource id, and store
        // it in a member variable for use later.
         DotNetFrameWorkInstallPath_DESC =
            constants.getConstant("DotNetFrameWorkInstallPath_DESC");

         b_DotNetFrameworkIsInstalled_DESC =
            constants.getConstant("b_DotNetFrameworkIsInstalled_DESC");

         b_DotNetFrameworkSDKIsInstalled_DESC =
                constants.getConstant("b_DotNetFrameworkSDKIsInstalled_DESC");

         b_IsDynamicHelpInstalled_DESC =
                constants.getConstant("b_IsDynamicHelpInstalled_DESC");

         b_IsVSNet2002Installed_DESC =
                constants.getConstant("b_IsVSNet2002Installed_DESC");

         b_IsVSNet2003Installed_DESC =
                constants.getConstant("b_IsVSNet2003Installed_DESC");

         b_gacutilExists_DESC =
                constants.getConstant("b_gacutilExists_DESC");

         b_registerEnglishHelp_DESC =
                constants.getConstant("b_registerEnglishHelp_DESC");

         s_SystemLocale_DESC =
                constants.getConstant("s_SystemLocale_DESC");

         // This constant is read later, in getCalculatedValueObject_PRE_REQUISITE. Its getValue()
         // result becomes the failure message when the registry key probe there returns false.
         s_Warning__No_DotNet_Framework_Desc =
                constants.getConstant("s_Warning__No_DotNet_Framework_Desc");

         s_gacutilPath_DESC =
                constants.getConstant("s_gacutilPath_DESC");

         s_operatingSystem_DESC =
                constants.getConstant("s_operatingSystem_DESC");

         logger.exiting(getClass().getName(), methodName);
    }
    

    /*---------------------------------------------------------------
     * initActionsPerPhase
    *
     * Tell the framework how many flow items there are for the
     * two install phases.
    *
    *
    ---------------------------------------------------------------*/
    public void initActionsPerPhase()
    {
        // Both flow counts are fixed literals. They are not derived from the elements registered
        // in initChainElements, so adding or removing chain elements leaves these values as they
        // are.
        setIP1FlowCount(18);
        setIP2FlowCount(59);
        
    }

    /*---------------------------------------------------------------
     *
     * addChainElement
     *
     * Adds the chain condition element through the base class.
     *
    *
    ---------------------------------------------------------------*/
    public void addChainElement(OiifbCondWizOperation chainCondElem)
    {
        // initChainElements registers every chain element through this method, one call per
        // element. The order of those calls is the order the base class receives the elements in.
        super.addChainElement(chainCondElem);
    }

    /*---------------------------------------------------------------
     *
     * getWCCNext
    *
     * Get the next Wizard Chain Condition
    *
    * @param operationName Current op being performed
    *
    ---------------------------------------------------------------*/
    public int getWCCNext(String operationName)
    {
    	// Every call to this method writes one trace line naming the element whose successor is
    	// wanted, then returns the index chosen by getNextCondition.
    	final String methodName = "getWCCNext";
    	logger.entering(getClass().getName(), methodName);
    	OiiolTextLogger.appendText("Next Flow Item: " + operationName, 
    			OiiolTextLogger.LOG_TRACE);
    	// The exiting trace is written before getNextCondition actually runs, because the return
    	// expression on the next line is evaluated after this call. Trace output from the
    	// getNext_* methods therefore follows the exit record.
    	logger.exiting(getClass().getName(), methodName);
        // A name that getNextCondition does not recognise yields -1. That is the same value the
        // final element, Calculation23, returns.
        return getNextCondition(operationName);
    }

    /**---------------------------------------------------------------
     *
     * doCalculation_Calculation0
     *
     * Set the new value of s_SystemLocale to nlsGetSystemLanguage()
     *
     *
     ---------------------------------------------------------------*/
    public void doCalculation_Calculation0() throws OiifbCancelException,
    	OiisVarSettingException
    {
    	OiiolTextLogger.appendText("Expression:" +  "    s_SystemLocale=" +
    			"nlsGetSystemLanguage();",
    			OiiolTextLogger.LOG_TRACE);
        // Calculation0 takes no branch and makes no doQuery call. It stores the result of
        // OiixFunctionOps.nlsGetSystemLanguage in s_SystemLocale, the variable that
        // initChainElements registers for this element with addVarUsed.
        s_SystemLocale.setValue(OiixFunctionOps.nlsGetSystemLanguage());
    }
    
    /**---------------------------------------------------------------
     *
     * getNext_Calculation0
    *
    * @return int
    *
    ---------------------------------------------------------------*/
    public int getNext_Calculation0()
    {
        // Each getNext_CalculationN that takes no branch has this shape: one fixed successor name
        // resolved by getWCEIndex. Any exception from that lookup is swallowed and reported as -1,
        // so a failed lookup silently ends the chain rather than propagating.
        try
        {
            // The name passed here must match both a name registered in initChainElements and a
            // branch in doCalculation. If either is renamed, the other occurrences have to change
            // with it.
            return m_oCompContext.getWCEIndex("Calculation1");
        }
        catch(Exception e)
        {
            return -1;
        }
    }
    
    /*---------------------------------------------------------------
     *
     * doCalculation_Calculation1
    *
     * Check whether the .Net framework registry key exists
    *
    *
    ---------------------------------------------------------------*/
    public void doCalculation_Calculation1() throws OiifbCancelException,
        OiisVarSettingException
    {
    	// Each appendText call at LOG_TRACE echoes the source-level expression that the following
    	// Java statements implement. The trace log then shows the probe being run, with its
    	// arguments and its error handling, in one line.
    	OiiolTextLogger.appendText("Expression:" +  "    string comment;",
    			OiiolTextLogger.LOG_TRACE);
        String comment = "";

        OiiolTextLogger.appendText("Expression:" + 
        		"    comment=\"Check if .Net Framework is installed\";",
        		OiiolTextLogger.LOG_TRACE);
        comment = "Check if .Net Framework is installed";

        // The logged expression lists six exception names in the same order as handlers[0] to
        // handlers[5] below. Its leading false argument matches the Boolean.FALSE passed to
        // doQuery.
        OiiolTextLogger.appendText(
        	"Expression:    b_DotNetFrameworkIsInstalled = w32RegQueries.RegKeyExists(false,              \"HKEY_LOCAL_MACHINE\",              \"SOFTWARE\\Microsoft\\.NETFramework\",              [{\"KeyExistsPermissionDeniedException\",                \"KeyExistsSharingViolationException\",                \"KeyExistsKeyNotFoundException\",                \"KeyExistsWriteErrorException\",                \"KeyExistsIndeterminate_OS_ErrorException\",                \"KeyExistsInvalidKeyException\"}: userProcess(RETRY | IGNORE)]);",
        	OiiolTextLogger.LOG_TRACE);
        int OI_YES_INT; 
        OI_YES_INT = 1;


        // Init array of error id's.
        Vector errorIDs = new Vector(5);
        // These five ids go into the OiiiLibraryID for the w32RegQueries library. Vector(5) sizes
        // the vector to exactly these entries. Every registry step in this class builds the same
        // five ids in the same order.
        errorIDs.addElement(new Integer(912));
        errorIDs.addElement(new Integer(615));
        errorIDs.addElement(new Integer(50));
        errorIDs.addElement(new Integer(233));
        errorIDs.addElement(new Integer(208));

        // Init input vector.
        Vector inputs = new Vector(2);
        // RegKeyExists receives only the Key and SubKey inputs. The RegValueExists and
        // RegGetStringValue steps add a third input named Value. The input names are plain
        // strings, so a misspelt name is not caught at compile time.
        inputs.addElement(new OiilActionInputElement(
            "Key", "HKEY_LOCAL_MACHINE", false));  //not required
        inputs.addElement(new OiilActionInputElement(
            "SubKey", "SOFTWARE\\Microsoft\\.NETFramework", false));
                                                          //not required

        // Init array of error handlers.
        OiilExceptionHandler handlers[] =
            new OiilExceptionHandler[6];
        // Each handler is keyed by the name of one exception the library call can raise. Turning
        // on both setRetry and setContinue corresponds to the userProcess(RETRY | IGNORE) clause
        // in the logged expression.
        handlers[0] =
            new OiilExceptionDlg("KeyExistsPermissionDeniedException", null);
        ((OiilExceptionDlg)handlers[0]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[0]).
            setContinue(true);
        handlers[1] =
            new OiilExceptionDlg("KeyExistsSharingViolationException", null);
        ((OiilExceptionDlg)handlers[1]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[1]).
            setContinue(true);
        handlers[2] =
            new OiilExceptionDlg("KeyExistsKeyNotFoundException", null);
        ((OiilExceptionDlg)handlers[2]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[2]).
            setContinue(true);
        handlers[3] =
            new OiilExceptionDlg("KeyExistsWriteErrorException", null);
        ((OiilExceptionDlg)handlers[3]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[3]).
            setContinue(true);
        handlers[4] =
            new OiilExceptionDlg(
                "KeyExistsIndeterminate_OS_ErrorException", null);
        ((OiilExceptionDlg)handlers[4]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[4]).
            setContinue(true);
        handlers[5] =
            new OiilExceptionDlg("KeyExistsInvalidKeyException", null);
        ((OiilExceptionDlg)handlers[5]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[5]).
            setContinue(true);


        //perform the Action
        libID = new OiiiLibraryID(
            "w32RegQueries", new OiiiVersion("10.2.0.1.0"),
            errorIDs, new OiiiVersion("0.0"));
        // libID is a field, not a local variable, so every query step overwrites it. After any
        // step it holds the id of whichever library was queried last, and no step reads a value
        // left by an earlier one.
        boolean nFunctionReturnValue;
        // The doQuery arguments are the library id, the function name, the ordered inputs, a
        // fallback value, the handlers and a final true flag. The Boolean cast and booleanValue
        // would throw if doQuery returned null here.
        nFunctionReturnValue =
            ((Boolean)m_oCompContext.doQuery(
                libID, "RegKeyExists", inputs, Boolean.FALSE,
                handlers, true)).booleanValue();


        // The ternary turns the primitive result into the Boolean constants TRUE or FALSE.
        // doCalculation_Condition2 reads this variable next to choose between Calculation3 and
        // Calculation23.
        b_DotNetFrameworkIsInstalled.setValue((nFunctionReturnValue)? Boolean.TRUE : Boolean.FALSE);
    }

    /*---------------------------------------------------------------
     *
     * getNext_Calculation1
    *
    * @return int
    *
    ---------------------------------------------------------------*/
    public int getNext_Calculation1()
    {
        try
        {
            // Calculation1 always hands over to Condition2, whatever the probe found. The branch
            // on its result happens only in getNext_Condition2.
            return m_oCompContext.getWCEIndex("Condition2");
        }
        catch(Exception e)
        {
            return -1;
        }
    }
    
    /*---------------------------------------------------------------
     *
     * doCalculation_Calculation3
    *
     * Check for VS.Net 2002 information
    *
    *
    ---------------------------------------------------------------*/
    public void doCalculation_Calculation3() throws OiifbCancelException,
        OiisVarSettingException
    {
    	OiiolTextLogger.appendText("Expression:" +  "       string comment;",
    			OiiolTextLogger.LOG_TRACE);
        // The comment string and the appendText call that follows mirror the logged source and do
        // not affect the query. The same pattern recurs in every calculation step with a comment
        // line.
        String comment = "";

        OiiolTextLogger.appendText("Expression:" + 
        		"       comment=\"Check if VS.Net 2002 is installed\";",
        		OiiolTextLogger.LOG_TRACE);
        comment = "Check if VS.Net 2002 is installed";

        // Unlike Calculation1, this step tests a named value, InstallDir, under a key rather than
        // the key alone. The inputs therefore carry three elements, and the handlers use the
        // ValueExists exception names in place of the KeyExists ones.
        OiiolTextLogger.appendText(
           "Expression:       b_IsVSNet2002Installed = w32RegQueries.RegValueExists(false,            \"HKEY_LOCAL_MACHINE\",            \"SOFTWARE\\Microsoft\\VisualStudio\\7.0\",            \"InstallDir\",            [{\"ValueExistsPermissionDeniedException\",              \"ValueExistsSharingViolationException\",              \"ValueExistsKeyNotFoundException\",              \"ValueExistsWriteErrorException\",              \"ValueExistsIndeterminate_OS_ErrorException\",              \"ValueExistsInvalidKeyException\"}: userProcess(RETRY | IGNORE)]);",
        	OiiolTextLogger.LOG_TRACE);
        int OI_YES_INT; 
        OI_YES_INT = 1;
        
        // Init array of error id's.        
        Vector errorIDs = new Vector(5);
        errorIDs.addElement(new Integer(912));
        errorIDs.addElement(new Integer(615));
        errorIDs.addElement(new Integer(50));
        errorIDs.addElement(new Integer(233));
        errorIDs.addElement(new Integer(208));

        // Init input vector.
        Vector inputs = new Vector(3);
        // The three inputs are Key, SubKey and Value, in that order. They correspond to the three
        // string arguments of RegValueExists in the logged expression.
        inputs.addElement(new OiilActionInputElement(
            "Key", "HKEY_LOCAL_MACHINE", false));            //not required
        inputs.addElement(new OiilActionInputElement(
            "SubKey", "SOFTWARE\\Microsoft\\VisualStudio\\7.0", false));
            //not required
        inputs.addElement(new OiilActionInputElement(
            "Value", "InstallDir", false));
            //not required

        // Init array of error handlers.
        OiilExceptionHandler handlers[] =
            new OiilExceptionHandler[6];
        // The six ValueExists handlers follow the same index order as the names in the logged
        // expression, and each has both retry and continue enabled.
        handlers[0] =
            new OiilExceptionDlg("ValueExistsPermissionDeniedException", null);
        ((OiilExceptionDlg)handlers[0]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[0]).
            setContinue(true);
        handlers[1] =
            new OiilExceptionDlg("ValueExistsSharingViolationException", null);
        ((OiilExceptionDlg)handlers[1]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[1]).
            setContinue(true);
        handlers[2] =
            new OiilExceptionDlg("ValueExistsKeyNotFoundException", null);
        ((OiilExceptionDlg)handlers[2]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[2]).
            setContinue(true);
        handlers[3] =
            new OiilExceptionDlg("ValueExistsWriteErrorException", null);
        ((OiilExceptionDlg)handlers[3]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[3]).
            setContinue(true);
        handlers[4] =
            new OiilExceptionDlg(
                "ValueExistsIndeterminate_OS_ErrorException", null);
        ((OiilExceptionDlg)handlers[4]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[4]).
            setContinue(true);
        handlers[5] =
            new OiilExceptionDlg("ValueExistsInvalidKeyException", null);
        ((OiilExceptionDlg)handlers[5]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[5]).
            setContinue(true);


        //perform the Action
        libID = new OiiiLibraryID(
            "w32RegQueries", new OiiiVersion("10.2.0.1.0"),
            errorIDs, new OiiiVersion("0.0"));
        boolean nFunctionReturnValue;
        // RegValueExists is called with the same library id, error ids and fallback Boolean.FALSE
        // as the key probe. Only the function name, the inputs and the handler names differ.
        nFunctionReturnValue =
            ((Boolean)m_oCompContext.doQuery(
                libID, "RegValueExists", inputs, Boolean.FALSE,
                handlers, true)).booleanValue();

        // Whatever the result, getNext_Calculation3 moves on to Calculation4, so this probe never
        // changes the path taken through the chain. It only sets b_IsVSNet2002Installed.
        b_IsVSNet2002Installed.setValue((nFunctionReturnValue)? Boolean.TRUE : Boolean.FALSE);
    }

    /*---------------------------------------------------------------
     *
     * getNext_Calculation3
    *
    * @return int
    *
    ---------------------------------------------------------------*/
    public int getNext_Calculation3()
    {
        try
        {
            // The path is fixed: Calculation3, then Calculation4, then Calculation5, before the
            // next branch at Condition6.
            return m_oCompContext.getWCEIndex("Calculation4");
        }
        catch(Exception e)
        {
            return -1;
        }
    }
    
    /*---------------------------------------------------------------
     *
     * doCalculation_Calculation4
    *
     * Check for VS.Net 2003 information
    *
    *
    ---------------------------------------------------------------*/
    public void doCalculation_Calculation4() throws OiifbCancelException,
        OiisVarSettingException
    {
    	OiiolTextLogger.appendText("Expression:" +  "       string comment;",
    			OiiolTextLogger.LOG_TRACE);
        String comment = "";

        OiiolTextLogger.appendText("Expression:" + 
    		"       comment=\"Check if VS.Net 2003 is installed\";",
    		OiiolTextLogger.LOG_TRACE);
        comment = "Check if VS.Net 2003 is installed";
        // This step is the Calculation3 probe repeated with the subkey ending in 7.1 and the
        // target b_IsVSNet2003Installed. The steps share no helper, so a change to a common part
        // such as the error ids must be made in each copy.
        OiiolTextLogger.appendText(
            "Expression:       b_IsVSNet2003Installed = w32RegQueries.RegValueExists(false,            \"HKEY_LOCAL_MACHINE\",            \"SOFTWARE\\Microsoft\\VisualStudio\\7.1\",            \"InstallDir\",            [{\"ValueExistsPermissionDeniedException\",              \"ValueExistsSharingViolationException\",              \"ValueExistsKeyNotFoundException\",              \"ValueExistsWriteErrorException\",              \"ValueExistsIndeterminate_OS_ErrorException\",              \"ValueExistsInvalidKeyException\"}: userProcess(RETRY | IGNORE)]);",
        	OiiolTextLogger.LOG_TRACE);
        int OI_YES_INT; 
        OI_YES_INT = 1;

        // Init array of error id's.        
        Vector errorIDs = new Vector(5);
        errorIDs.addElement(new Integer(912));
        errorIDs.addElement(new Integer(615));
        errorIDs.addElement(new Integer(50));
        errorIDs.addElement(new Integer(233));
        errorIDs.addElement(new Integer(208));

        // Init input vector.
        Vector inputs = new Vector(3);
        inputs.addElement(new OiilActionInputElement(
            "Key", "HKEY_LOCAL_MACHINE", false));            //not required
        inputs.addElement(new OiilActionInputElement(
            "SubKey", "SOFTWARE\\Microsoft\\VisualStudio\\7.1", false));
                                                          //not required
        inputs.addElement(new OiilActionInputElement(
            "Value", "InstallDir", false));
            //not required

        // Init array of error handlers.
        OiilExceptionHandler handlers[] =
            new OiilExceptionHandler[6];
        handlers[0] =
            new OiilExceptionDlg("ValueExistsPermissionDeniedException", null);
        ((OiilExceptionDlg)handlers[0]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[0]).
            setContinue(true);
        handlers[1] =
            new OiilExceptionDlg("ValueExistsSharingViolationException", null);
        ((OiilExceptionDlg)handlers[1]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[1]).
            setContinue(true);
        handlers[2] =
            new OiilExceptionDlg("ValueExistsKeyNotFoundException", null);
        ((OiilExceptionDlg)handlers[2]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[2]).
            setContinue(true);
        handlers[3] =
            new OiilExceptionDlg("ValueExistsWriteErrorException", null);
        ((OiilExceptionDlg)handlers[3]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[3]).
            setContinue(true);
        handlers[4] =
            new OiilExceptionDlg(
                "ValueExistsIndeterminate_OS_ErrorException", null);
        ((OiilExceptionDlg)handlers[4]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[4]).
            setContinue(true);
        handlers[5] =
            new OiilExceptionDlg("ValueExistsInvalidKeyException", null);
        ((OiilExceptionDlg)handlers[5]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[5]).
            setContinue(true);


        //perform the Action
        libID = new OiiiLibraryID(
            "w32RegQueries", new OiiiVersion("10.2.0.1.0"),
            errorIDs, new OiiiVersion("0.0"));
        boolean nFunctionReturnValue;
        nFunctionReturnValue =
            ((Boolean)m_oCompContext.doQuery(
                libID, "RegValueExists", inputs, Boolean.FALSE,
                handlers, true)).booleanValue();


        // As with Calculation3, the result is stored but no getNext method reads it.
        // getNext_Calculation4 always continues to Calculation5.
        b_IsVSNet2003Installed.setValue((nFunctionReturnValue)? Boolean.TRUE : Boolean.FALSE);
    }

    /*---------------------------------------------------------------
     *
     * getNext_Calculation4
    *
    * @return int
    *
    ---------------------------------------------------------------*/
    public int getNext_Calculation4()
    {
        try
        {
            // Calculation4 always hands over to Calculation5, whatever its probe found.
            return m_oCompContext.getWCEIndex("Calculation5");
        }
        catch(Exception e)
        {
            return -1;
        }
    }
    
    /*---------------------------------------------------------------
     *
     * doCalculation_Calculation5
    *
     * Check for .Net Framework SDK
    *
    *
    ---------------------------------------------------------------*/
    public void doCalculation_Calculation5() throws OiifbCancelException,
        OiisVarSettingException
    {
    	OiiolTextLogger.appendText("Expression:" +  "       string comment;",
    			OiiolTextLogger.LOG_TRACE);
        String comment = "";

        OiiolTextLogger.appendText("Expression:" + 
            "       comment=\"Check if .Net Framework SDK is installed\";",
            OiiolTextLogger.LOG_TRACE);
        comment = "Check if .Net Framework SDK is installed";
        // This step tests the value sdkInstallRoot under the same subkey that Calculation1 found.
        // Its result is the first of three values written to b_DotNetFrameworkSDKIsInstalled along
        // the chain.
        OiiolTextLogger.appendText(
            "Expression:       b_DotNetFrameworkSDKIsInstalled = w32RegQueries.RegValueExists(false,            \"HKEY_LOCAL_MACHINE\",            \"SOFTWARE\\Microsoft\\.NETFramework\",            \"sdkInstallRoot\",            [{\"ValueExistsPermissionDeniedException\",              \"ValueExistsSharingViolationException\",              \"ValueExistsKeyNotFoundException\",              \"ValueExistsWriteErrorException\",              \"ValueExistsIndeterminate_OS_ErrorException\",              \"ValueExistsInvalidKeyException\"}: userProcess(RETRY | IGNORE)]);",
        	OiiolTextLogger.LOG_TRACE);
        int OI_YES_INT; 
        OI_YES_INT = 1;

        // Init array of error id's.        
        Vector errorIDs = new Vector(5);
        errorIDs.addElement(new Integer(912));
        errorIDs.addElement(new Integer(615));
        errorIDs.addElement(new Integer(50));
        errorIDs.addElement(new Integer(233));
        errorIDs.addElement(new Integer(208));

        // Init input vector.
        Vector inputs = new Vector(3);
        // The Key and SubKey inputs repeat those of Calculation1. The Value input, sdkInstallRoot,
        // is what makes this a value probe and not a key probe.
        inputs.addElement(new OiilActionInputElement(
            "Key", "HKEY_LOCAL_MACHINE", false));  
        inputs.addElement(new OiilActionInputElement(
            "SubKey", "SOFTWARE\\Microsoft\\.NETFramework", false));
        inputs.addElement(new OiilActionInputElement(
            "Value", "sdkInstallRoot", false));

        // Init array of error handlers.
        OiilExceptionHandler handlers[] =
            new OiilExceptionHandler[6];
        handlers[0] =
            new OiilExceptionDlg("ValueExistsPermissionDeniedException", null);
        ((OiilExceptionDlg)handlers[0]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[0]).
            setContinue(true);
        handlers[1] =
            new OiilExceptionDlg("ValueExistsSharingViolationException", null);
        ((OiilExceptionDlg)handlers[1]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[1]).
            setContinue(true);
        handlers[2] =
            new OiilExceptionDlg("ValueExistsKeyNotFoundException", null);
        ((OiilExceptionDlg)handlers[2]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[2]).
            setContinue(true);
        handlers[3] =
            new OiilExceptionDlg("ValueExistsWriteErrorException", null);
        ((OiilExceptionDlg)handlers[3]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[3]).
            setContinue(true);
        handlers[4] =
            new OiilExceptionDlg(
                "ValueExistsIndeterminate_OS_ErrorException", null);
        ((OiilExceptionDlg)handlers[4]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[4]).
            setContinue(true);
        handlers[5] =
            new OiilExceptionDlg("ValueExistsInvalidKeyException", null);
        ((OiilExceptionDlg)handlers[5]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[5]).
            setContinue(true);


        //perform the Action
        libID = new OiiiLibraryID(
            "w32RegQueries", new OiiiVersion("10.2.0.1.0"),
            errorIDs, new OiiiVersion("0.0"));
        boolean nFunctionReturnValue;
        nFunctionReturnValue =
            ((Boolean)m_oCompContext.doQuery(
                libID, "RegValueExists", inputs, Boolean.FALSE,
                handlers, true)).booleanValue();


        // Calculation9 and Calculation13 later overwrite b_DotNetFrameworkSDKIsInstalled, each
        // with its own registry value. Condition6, Condition10 and Condition14 therefore each see
        // only the most recent probe.
        b_DotNetFrameworkSDKIsInstalled.setValue((nFunctionReturnValue)? Boolean.TRUE : Boolean.FALSE);
    }

    /*---------------------------------------------------------------
     *
     * getNext_Calculation5
    *
    * @return int
    *
    ---------------------------------------------------------------*/
    public int getNext_Calculation5()
    {
        try
        {
            // Condition6 decides whether the path is read from sdkInstallRoot in Calculation7 or
            // whether the chain falls back to the v1.1 probe in Calculation9.
            return m_oCompContext.getWCEIndex("Condition6");
        }
        catch(Exception e)
        {
            return -1;
        }
    }
    
    /*---------------------------------------------------------------
     *
     * doCalculation_Calculation7
    *
     * Get .Net Framework SDK Install Path
    *
    *
    ---------------------------------------------------------------*/
    public void doCalculation_Calculation7() throws OiifbCancelException,
        OiisVarSettingException
    {
    	OiiolTextLogger.appendText("Expression:" + 
          	                      "          string comment;",
        		OiiolTextLogger.LOG_TRACE);
        String comment = "";

        OiiolTextLogger.appendText("Expression:" + 
        		"          comment=\"Get the path to gacutil.exe\";",
        		OiiolTextLogger.LOG_TRACE);
        comment = "Get the path to gacutil.exe";
        // Here the fallback is a string: the directory literal that begins the logged
        // RegGetStringValue call is the same one passed as doQuery's fourth argument below.
        OiiolTextLogger.appendText(
                "Expression:          s_gacutilPath = w32RegQueries.RegGetStringValue(             \"C:\\Program Files\\Microsoft Visual Studio .NET\\FrameworkSDK\\\",             \"HKEY_LOCAL_MACHINE\",             \"SOFTWARE\\Microsoft\\.NETFramework\",             \"sdkInstallRoot\",             [{\"GetValuePermissionDeniedException\",               \"GetValueSharingViolationException\",               \"GetValueKeyNotFoundException\",               \"GetValueWriteErrorException\",               \"GetValueIndeterminate_OS_ErrorException\",               \"GetValueInvalidKeyException\",               \"GetValueTypeMismatchException\"}: userProcess(RETRY | IGNORE)]);",
              	OiiolTextLogger.LOG_TRACE);

        // Init array of error id's.
        Vector errorIDs = new Vector(5);
        errorIDs.addElement(new Integer(912));
        errorIDs.addElement(new Integer(615));
        errorIDs.addElement(new Integer(50));
        errorIDs.addElement(new Integer(233));
        errorIDs.addElement(new Integer(208));

        // Init input vector.
        Vector inputs = new Vector(3);
        // These are the same Key, SubKey and Value inputs as Calculation5. Calculation5 proved
        // that the value exists, and this step reads the string stored in it.
        inputs.addElement(new OiilActionInputElement(
            "Key", "HKEY_LOCAL_MACHINE", false));
        inputs.addElement(new OiilActionInputElement(
            "SubKey", "SOFTWARE\\Microsoft\\.NETFramework", false));
        inputs.addElement(new OiilActionInputElement(
            "Value", "sdkInstallRoot", false));

        // Init array of error handlers.
        OiilExceptionHandler handlers[] =
            new OiilExceptionHandler[7];
        // The GetValue handler set has seven entries. GetValueTypeMismatchException, at index 6,
        // is the one added beyond the six names used by the existence probes.
        handlers[0] =
            new OiilExceptionDlg("GetValuePermissionDeniedException", null);
        ((OiilExceptionDlg)handlers[0]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[0]).
            setContinue(true);
        handlers[1] =
            new OiilExceptionDlg("GetValueSharingViolationException", null);
        ((OiilExceptionDlg)handlers[1]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[1]).
            setContinue(true);
        handlers[2] =
            new OiilExceptionDlg("GetValueKeyNotFoundException", null);
        ((OiilExceptionDlg)handlers[2]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[2]).
            setContinue(true);
        handlers[3] =
            new OiilExceptionDlg("GetValueWriteErrorException", null);
        ((OiilExceptionDlg)handlers[3]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[3]).
            setContinue(true);
        handlers[4] =
            new OiilExceptionDlg(
                "GetValueIndeterminate_OS_ErrorException", null);
        ((OiilExceptionDlg)handlers[4]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[4]).
            setContinue(true);
        handlers[5] =
            new OiilExceptionDlg("GetValueInvalidKeyException", null);
        ((OiilExceptionDlg)handlers[5]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[5]).
            setContinue(true);
        handlers[6] =
            new OiilExceptionDlg("GetValueTypeMismatchException", null);
        ((OiilExceptionDlg)handlers[6]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[6]).
            setContinue(true);


        //perform the Action
        libID = new OiiiLibraryID(
            "w32RegQueries", new OiiiVersion("10.2.0.1.0"),
            errorIDs, new OiiiVersion("0.0"));
        String nFunctionReturnValue;
        // The result is cast to String and stored unchanged, with no trailing separator added or
        // removed. Calculation23 appends its own separator when it builds the file name.
        nFunctionReturnValue =
            ((String)m_oCompContext.doQuery(
                libID, "RegGetStringValue", inputs,
                "C:\\Program Files\\Microsoft Visual Studio .NET\\FrameworkSDK\\",
                handlers, true));


        // s_gacutilPath is the directory that doCalculation_Calculation23 later extends with
        // bin\gacutil.exe. Calculation11 and Calculation15 write this variable on the other
        // branches.
        s_gacutilPath.setValue(nFunctionReturnValue);
    }
    
    /*---------------------------------------------------------------
     *
     * getNext_Calculation7
    *
    * @return int
    *
    ---------------------------------------------------------------*/
    public int getNext_Calculation7()
    {
        try
        {
            // All three path-reading steps, Calculation7, 11 and 15, continue to Calculation23, so
            // the file probe runs with whichever path was read.
            return m_oCompContext.getWCEIndex("Calculation23");
        }
        catch(Exception e)
        {
            return -1;
        }
    }
    
    /*---------------------------------------------------------------
     *
     * doCalculation_Calculation9
    *
     * Check Again for .Net Framework SDK 1.1 information
    *
    *
    ---------------------------------------------------------------*/
    public void doCalculation_Calculation9() throws OiifbCancelException,
        OiisVarSettingException
    {
    	OiiolTextLogger.appendText("Expression:" +  
    		                      "          string comment;",
    			OiiolTextLogger.LOG_TRACE);
        String comment = "";

        OiiolTextLogger.appendText("Expression:" + 
        		"           comment=\"Check if .Net Framework SDK 1.1 is installed\";",
        		OiiolTextLogger.LOG_TRACE);
        comment = "Check if .Net Framework SDK 1.1 is installed";
        // This step is reached only when Condition6 found no sdkInstallRoot value. It tests
        // sdkInstallRootv1.1 and overwrites b_DotNetFrameworkSDKIsInstalled with the new outcome.
        OiiolTextLogger.appendText(
                "Expression:           b_DotNetFrameworkSDKIsInstalled = w32RegQueries.RegValueExists(false,             \"HKEY_LOCAL_MACHINE\",             \"SOFTWARE\\Microsoft\\.NETFramework\",             \"sdkInstallRootv1.1\",             [{\"ValueExistsPermissionDeniedException\",              \"ValueExistsSharingViolationException\",              \"ValueExistsKeyNotFoundException\",              \"ValueExistsWriteErrorException\",              \"ValueExistsIndeterminate_OS_ErrorException\",              \"ValueExistsInvalidKeyException\"}: userProcess(RETRY | IGNORE)]);",
            	OiiolTextLogger.LOG_TRACE);
        int OI_YES_INT; 
        OI_YES_INT = 1;

        // Init array of error id's.        
        Vector errorIDs = new Vector(5);
        errorIDs.addElement(new Integer(912));
        errorIDs.addElement(new Integer(615));
        errorIDs.addElement(new Integer(50));
        errorIDs.addElement(new Integer(233));
        errorIDs.addElement(new Integer(208));

        // Init input vector.
        Vector inputs = new Vector(3);
        inputs.addElement(new OiilActionInputElement(
            "Key", "HKEY_LOCAL_MACHINE", false));
        inputs.addElement(new OiilActionInputElement(
            "SubKey", "SOFTWARE\\Microsoft\\.NETFramework", false));
        // The only input that differs from Calculation5 is the Value name, sdkInstallRootv1.1.
        inputs.addElement(new OiilActionInputElement(
            "Value", "sdkInstallRootv1.1", false));

        // Init array of error handlers.
        OiilExceptionHandler handlers[] =
            new OiilExceptionHandler[6];
        handlers[0] =
            new OiilExceptionDlg("ValueExistsPermissionDeniedException", null);
        ((OiilExceptionDlg)handlers[0]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[0]).
            setContinue(true);
        handlers[1] =
            new OiilExceptionDlg("ValueExistsSharingViolationException", null);
        ((OiilExceptionDlg)handlers[1]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[1]).
            setContinue(true);
        handlers[2] =
            new OiilExceptionDlg("ValueExistsKeyNotFoundException", null);
        ((OiilExceptionDlg)handlers[2]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[2]).
            setContinue(true);
        handlers[3] =
            new OiilExceptionDlg("ValueExistsWriteErrorException", null);
        ((OiilExceptionDlg)handlers[3]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[3]).
            setContinue(true);
        handlers[4] =
            new OiilExceptionDlg(
                "ValueExistsIndeterminate_OS_ErrorException", null);
        ((OiilExceptionDlg)handlers[4]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[4]).
            setContinue(true);
        handlers[5] =
            new OiilExceptionDlg("ValueExistsInvalidKeyException", null);
        ((OiilExceptionDlg)handlers[5]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[5]).
            setContinue(true);


        //perform the Action
        libID = new OiiiLibraryID(
            "w32RegQueries", new OiiiVersion("10.2.0.1.0"),
            errorIDs, new OiiiVersion("0.0"));
        boolean nFunctionReturnValue;
        nFunctionReturnValue =
            ((Boolean)m_oCompContext.doQuery(
                libID, "RegValueExists", inputs, Boolean.FALSE,
                handlers, true)).booleanValue();


        // The flag is overwritten here, so a false from Calculation5 no longer shows in it once
        // this step has run. For example, if sdkInstallRoot is absent but sdkInstallRootv1.1
        // exists, the flag becomes TRUE.
        b_DotNetFrameworkSDKIsInstalled.setValue((nFunctionReturnValue)? Boolean.TRUE : Boolean.FALSE);
    }

    /*---------------------------------------------------------------
     *
     * getNext_Calculation9
    *
    * @return int
    *
    ---------------------------------------------------------------*/
    public int getNext_Calculation9()
    {
        try
        {
            // Condition10 reads the flag just written and chooses between Calculation11 and
            // Calculation13.
            return m_oCompContext.getWCEIndex("Condition10");
        }
        catch(Exception e)
        {
            return -1;
        }
    }
    
    /*---------------------------------------------------------------
     *
     * doCalculation_Calculation11
    *
     * Get .Net Framework SDK Install Path 1.1
    *
    *
    ---------------------------------------------------------------*/
    public void doCalculation_Calculation11() throws OiifbCancelException,
        OiisVarSettingException
    {
    	OiiolTextLogger.appendText("Expression:" +  
    	                          "             string comment;",
    			OiiolTextLogger.LOG_TRACE);
        String comment = "";

        OiiolTextLogger.appendText("Expression:" + 
        	"              comment=\"Get the path to gacutil.exe\";",
        	OiiolTextLogger.LOG_TRACE);
        comment = "Get the path to gacutil.exe";
        // This step mirrors Calculation7 but reads sdkInstallRootv1.1, with the same fallback
        // directory literal and the same seven GetValue handlers.
        OiiolTextLogger.appendText(
            "Expression:      \t    s_gacutilPath = w32RegQueries.RegGetStringValue(             \"C:\\Program Files\\Microsoft Visual Studio .NET\\FrameworkSDK\\\",              \"HKEY_LOCAL_MACHINE\",              \"SOFTWARE\\Microsoft\\.NETFramework\",              \"sdkInstallRootv1.1\",              [{\"GetValuePermissionDeniedException\",               \"GetValueSharingViolationException\",               \"GetValueKeyNotFoundException\",               \"GetValueWriteErrorException\",               \"GetValueIndeterminate_OS_ErrorException\",               \"GetValueInvalidKeyException\",               \"GetValueTypeMismatchException\"}: userProcess(RETRY | IGNORE)]);",
          	OiiolTextLogger.LOG_TRACE);

        // Init array of error id's.
        Vector errorIDs = new Vector(5);
        errorIDs.addElement(new Integer(912));
        errorIDs.addElement(new Integer(615));
        errorIDs.addElement(new Integer(50));
        errorIDs.addElement(new Integer(233));
        errorIDs.addElement(new Integer(208));

        // Init input vector.
        Vector inputs = new Vector(3);
        inputs.addElement(new OiilActionInputElement(
            "Key", "HKEY_LOCAL_MACHINE", false));
        inputs.addElement(new OiilActionInputElement(
            "SubKey", "SOFTWARE\\Microsoft\\.NETFramework", false));
        // The Value name must match the one probed in Calculation9, because Condition10 sends the
        // chain here only after that exact value was found.
        inputs.addElement(new OiilActionInputElement(
            "Value", "sdkInstallRootv1.1", false));

        // Init array of error handlers.
        OiilExceptionHandler handlers[] =
            new OiilExceptionHandler[7];
        handlers[0] =
            new OiilExceptionDlg("GetValuePermissionDeniedException", null);
        ((OiilExceptionDlg)handlers[0]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[0]).
            setContinue(true);
        handlers[1] =
            new OiilExceptionDlg("GetValueSharingViolationException", null);
        ((OiilExceptionDlg)handlers[1]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[1]).
            setContinue(true);
        handlers[2] =
            new OiilExceptionDlg("GetValueKeyNotFoundException", null);
        ((OiilExceptionDlg)handlers[2]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[2]).
            setContinue(true);
        handlers[3] =
            new OiilExceptionDlg("GetValueWriteErrorException", null);
        ((OiilExceptionDlg)handlers[3]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[3]).
            setContinue(true);
        handlers[4] =
            new OiilExceptionDlg(
                "GetValueIndeterminate_OS_ErrorException", null);
        ((OiilExceptionDlg)handlers[4]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[4]).
            setContinue(true);
        handlers[5] =
            new OiilExceptionDlg("GetValueInvalidKeyException", null);
        ((OiilExceptionDlg)handlers[5]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[5]).
            setContinue(true);
        handlers[6] =
            new OiilExceptionDlg("GetValueTypeMismatchException", null);
        ((OiilExceptionDlg)handlers[6]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[6]).
            setContinue(true);


        //perform the Action
        libID = new OiiiLibraryID(
            "w32RegQueries", new OiiiVersion("10.2.0.1.0"),
            errorIDs, new OiiiVersion("0.0"));
        String nFunctionReturnValue;
        nFunctionReturnValue =
            ((String)m_oCompContext.doQuery(
                libID, "RegGetStringValue", inputs,
                "C:\\Program Files\\Microsoft Visual Studio .NET\\FrameworkSDK\\",
                handlers, true));


        // s_gacutilPath now holds the v1.1 directory, or the fallback literal when the read did
        // not return a value.
        s_gacutilPath.setValue(nFunctionReturnValue);
    }

    /*---------------------------------------------------------------
     *
     * getNext_Calculation11
    *
    * @return int
    *
    ---------------------------------------------------------------*/
    public int getNext_Calculation11()
    {
        try
        {
            // After this step the chain goes straight to Calculation23, so Calculation13 and
            // Calculation15 are skipped.
            return m_oCompContext.getWCEIndex("Calculation23");
        }
        catch(Exception e)
        {
            return -1;
        }
    }
    
    /*---------------------------------------------------------------
     *
     * doCalculation_Calculation13
    *
     * Check again for .Net Framework SDK 2.0 information
    *
    *
    ---------------------------------------------------------------*/
    public void doCalculation_Calculation13() throws OiifbCancelException,
        OiisVarSettingException
    {
    	OiiolTextLogger.appendText("Expression:" +  
    		                                   "             string comment;",
    			OiiolTextLogger.LOG_TRACE);
        String comment = "";
        OiiolTextLogger.appendText("Expression:" + 
               "              comment=\"Check if .Net Framework SDK 2.0 is installed\";",
               OiiolTextLogger.LOG_TRACE);
        comment = "Check if .Net Framework SDK 2.0 is installed";
        // This step is reached only when neither sdkInstallRoot nor sdkInstallRootv1.1 was found.
        // It tests sdkInstallRootv2.0, and its outcome is the last one Condition14 sees.
        OiiolTextLogger.appendText(
            "Expression:              b_DotNetFrameworkSDKIsInstalled = w32RegQueries.RegValueExists(            false,             \"HKEY_LOCAL_MACHINE\",             \"SOFTWARE\\Microsoft\\.NETFramework\",             \"sdkInstallRootv2.0\",            [{\"ValueExistsPermissionDeniedException\",              \"ValueExistsSharingViolationException\",              \"ValueExistsKeyNotFoundException\",              \"ValueExistsWriteErrorException\",              \"ValueExistsIndeterminate_OS_ErrorException\",              \"ValueExistsInvalidKeyException\"}: userProcess(RETRY | IGNORE)]);",
        	OiiolTextLogger.LOG_TRACE);
        int OI_YES_INT; 
        OI_YES_INT = 1;

        // Init array of error id's.        
        Vector errorIDs = new Vector(5);
        errorIDs.addElement(new Integer(912));
        errorIDs.addElement(new Integer(615));
        errorIDs.addElement(new Integer(50));
        errorIDs.addElement(new Integer(233));
        errorIDs.addElement(new Integer(208));

        // Init input vector.
        Vector inputs = new Vector(3);
        inputs.addElement(new OiilActionInputElement(
            "Key", "HKEY_LOCAL_MACHINE", false));
        inputs.addElement(new OiilActionInputElement(
            "SubKey", "SOFTWARE\\Microsoft\\.NETFramework", false));
        // Only the Value name differs from Calculation9. It is sdkInstallRootv2.0, which
        // Calculation15 reads when this probe succeeds.
        inputs.addElement(new OiilActionInputElement(
            "Value", "sdkInstallRootv2.0", false));

        // Init array of error handlers.
        OiilExceptionHandler handlers[] =
            new OiilExceptionHandler[6];
        handlers[0] =
            new OiilExceptionDlg("ValueExistsPermissionDeniedException", null);
        ((OiilExceptionDlg)handlers[0]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[0]).
            setContinue(true);
        handlers[1] =
            new OiilExceptionDlg("ValueExistsSharingViolationException", null);
        ((OiilExceptionDlg)handlers[1]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[1]).
            setContinue(true);
        handlers[2] =
            new OiilExceptionDlg("ValueExistsKeyNotFoundException", null);
        ((OiilExceptionDlg)handlers[2]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[2]).
            setContinue(true);
        handlers[3] =
            new OiilExceptionDlg("ValueExistsWriteErrorException", null);
        ((OiilExceptionDlg)handlers[3]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[3]).
            setContinue(true);
        handlers[4] =
            new OiilExceptionDlg(
                "ValueExistsIndeterminate_OS_ErrorException", null);
        ((OiilExceptionDlg)handlers[4]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[4]).
            setContinue(true);
        handlers[5] =
            new OiilExceptionDlg("ValueExistsInvalidKeyException", null);
        ((OiilExceptionDlg)handlers[5]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[5]).
            setContinue(true);


        //perform the Action
        libID = new OiiiLibraryID(
            "w32RegQueries", new OiiiVersion("10.2.0.1.0"),
            errorIDs, new OiiiVersion("0.0"));
        boolean nFunctionReturnValue;
        nFunctionReturnValue =
            ((Boolean)m_oCompContext.doQuery(
                libID, "RegValueExists", inputs, Boolean.FALSE,
                handlers, true)).booleanValue();


        // This is the third and last write of b_DotNetFrameworkSDKIsInstalled on this branch of
        // the chain.
        b_DotNetFrameworkSDKIsInstalled.setValue((nFunctionReturnValue)? Boolean.TRUE : Boolean.FALSE);
    }

    /*---------------------------------------------------------------
     *
     * getNext_Calculation13
    *
    * @return int
    *
    ---------------------------------------------------------------*/
    public int getNext_Calculation13()
    {
        try
        {
            // Condition14 decides between reading the v2.0 path in Calculation15 and going
            // directly to Calculation23.
            return m_oCompContext.getWCEIndex("Condition14");
        }
        catch(Exception e)
        {
            return -1;
        }
    }
    

    
    /*---------------------------------------------------------------
     *
     * doCalculation_Calculation15
    *
     * Get .Net Framework SDK 2.0 Install Path
    *
    *
    ---------------------------------------------------------------*/
    public void doCalculation_Calculation15() throws OiifbCancelException,
        OiisVarSettingException
    {
    	OiiolTextLogger.appendText("Expression:" +  "                string comment;",
    			OiiolTextLogger.LOG_TRACE);
        String comment = "";

        OiiolTextLogger.appendText("Expression:" + 
                               "                 comment=\"Get the path to gacutil.exe\";",
                               OiiolTextLogger.LOG_TRACE);
        comment = "Get the path to gacutil.exe";
        // This step mirrors Calculation7 and Calculation11 for sdkInstallRootv2.0 and keeps the
        // same fallback directory literal.
        OiiolTextLogger.appendText(
            "Expression:      \t       s_gacutilPath = w32RegQueries.RegGetStringValue(             \"C:\\Program Files\\Microsoft Visual Studio .NET\\FrameworkSDK\\\",              \"HKEY_LOCAL_MACHINE\",              \"SOFTWARE\\Microsoft\\.NETFramework\",              \"sdkInstallRootv2.0\",              [{\"GetValuePermissionDeniedException\",               \"GetValueSharingViolationException\",               \"GetValueKeyNotFoundException\",               \"GetValueWriteErrorException\",               \"GetValueIndeterminate_OS_ErrorException\",               \"GetValueInvalidKeyException\",               \"GetValueTypeMismatchException\"}: userProcess(RETRY | IGNORE)]);",
        	OiiolTextLogger.LOG_TRACE);

        // Init array of error id's.
        Vector errorIDs = new Vector(5);
        errorIDs.addElement(new Integer(912));
        errorIDs.addElement(new Integer(615));
        errorIDs.addElement(new Integer(50));
        errorIDs.addElement(new Integer(233));
        errorIDs.addElement(new Integer(208));

        // Init input vector.
        Vector inputs = new Vector(3);
        inputs.addElement(new OiilActionInputElement(
            "Key", "HKEY_LOCAL_MACHINE", false));
        inputs.addElement(new OiilActionInputElement(
            "SubKey", "SOFTWARE\\Microsoft\\.NETFramework", false));
        inputs.addElement(new OiilActionInputElement(
            "Value", "sdkInstallRootv2.0", false));

        // Init array of error handlers.
        OiilExceptionHandler handlers[] =
            new OiilExceptionHandler[7];
        handlers[0] =
            new OiilExceptionDlg("GetValuePermissionDeniedException", null);
        ((OiilExceptionDlg)handlers[0]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[0]).
            setContinue(true);
        handlers[1] =
            new OiilExceptionDlg("GetValueSharingViolationException", null);
        ((OiilExceptionDlg)handlers[1]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[1]).
            setContinue(true);
        handlers[2] =
            new OiilExceptionDlg("GetValueKeyNotFoundException", null);
        ((OiilExceptionDlg)handlers[2]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[2]).
            setContinue(true);
        handlers[3] =
            new OiilExceptionDlg("GetValueWriteErrorException", null);
        ((OiilExceptionDlg)handlers[3]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[3]).
            setContinue(true);
        handlers[4] =
            new OiilExceptionDlg(
                "GetValueIndeterminate_OS_ErrorException", null);
        ((OiilExceptionDlg)handlers[4]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[4]).
            setContinue(true);
        handlers[5] =
            new OiilExceptionDlg("GetValueInvalidKeyException", null);
        ((OiilExceptionDlg)handlers[5]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[5]).
            setContinue(true);
        handlers[6] =
            new OiilExceptionDlg("GetValueTypeMismatchException", null);
        ((OiilExceptionDlg)handlers[6]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[6]).
            setContinue(true);


        //perform the Action
        libID = new OiiiLibraryID(
            "w32RegQueries", new OiiiVersion("10.2.0.1.0"),
            errorIDs, new OiiiVersion("0.0"));
        String nFunctionReturnValue;
        nFunctionReturnValue =
            ((String)m_oCompContext.doQuery(
                libID, "RegGetStringValue", inputs,
                "C:\\Program Files\\Microsoft Visual Studio .NET\\FrameworkSDK\\",
                handlers, true));


        // This is the third place that can set s_gacutilPath before Calculation23. Only one of
        // Calculation7, 11 or 15 runs on any single pass through the chain.
        s_gacutilPath.setValue(nFunctionReturnValue);
    }

    /*---------------------------------------------------------------
     *
     * getNext_Calculation15
    *
    * @return int
    *
    ---------------------------------------------------------------*/
    public int getNext_Calculation15()
    {
        try
        {
            // Every path-reading step converges on Calculation23, which is the only element whose
            // getNext method ends the chain.
            return m_oCompContext.getWCEIndex("Calculation23");
        }
        catch(Exception e)
        {
            return -1;
        }
    }

    /*---------------------------------------------------------------
     *
     * doCalculation_Calculation23
    *
     * Check whether gacutil.exe exists under s_gacutilPath
    *
    *
    ---------------------------------------------------------------*/
    public void doCalculation_Calculation23() throws OiifbCancelException,
        OiisVarSettingException
    {
        // Calculation23 is reached from every path, including Condition2's false branch and
        // Condition14's false branch. On those paths no path-reading step ran, so the file name is
        // built from whatever s_gacutilPath already holds.
        OiiolTextLogger.appendText(
            "Expression:    b_gacutilExists = fileQueries.exists(false,                                        s_gacutilPath + \"\\bin\\gacutil.exe\");",
             OiiolTextLogger.LOG_TRACE);
        int OI_YES_INT; 
        OI_YES_INT = 1;

        // Init array of error id's.        
        Vector errorIDs = new Vector(30);
        // The fileQueries library gets thirty ids. Vector(30) matches that count, and the same
        // thirty ids in the same order are passed to generalQueries in
        // getCalculatedValueObject_s_operatingSystem.
        errorIDs.addElement(new Integer(912));
        errorIDs.addElement(new Integer(208));
        errorIDs.addElement(new Integer(233));
        errorIDs.addElement(new Integer(615));
        errorIDs.addElement(new Integer(50));
        errorIDs.addElement(new Integer(453));
        errorIDs.addElement(new Integer(601));
        errorIDs.addElement(new Integer(173));
        errorIDs.addElement(new Integer(467));
        errorIDs.addElement(new Integer(295));
        errorIDs.addElement(new Integer(87));
        errorIDs.addElement(new Integer(610));
        errorIDs.addElement(new Integer(198));
        errorIDs.addElement(new Integer(918));
        errorIDs.addElement(new Integer(913));
        errorIDs.addElement(new Integer(162));
        errorIDs.addElement(new Integer(2));
        errorIDs.addElement(new Integer(46));
        errorIDs.addElement(new Integer(211));
        errorIDs.addElement(new Integer(227));
        errorIDs.addElement(new Integer(197));
        errorIDs.addElement(new Integer(421));
        errorIDs.addElement(new Integer(110));
        errorIDs.addElement(new Integer(30));
        errorIDs.addElement(new Integer(21));
        errorIDs.addElement(new Integer(10021));
        errorIDs.addElement(new Integer(111));
        errorIDs.addElement(new Integer(90));
        errorIDs.addElement(new Integer(168));
        errorIDs.addElement(new Integer(888));

        // Init input vector.
        Vector inputs = new Vector(1);
        // The file name is the current s_gacutilPath value followed by bin\gacutil.exe. For
        // example, the path C:\SDK gives C:\SDK\bin\gacutil.exe, while C:\SDK\ with a trailing
        // separator gives C:\SDK\\bin\gacutil.exe.
        inputs.addElement(new OiilActionInputElement(
            "filename", (String)s_gacutilPath.getValue() + "\\bin\\gacutil.exe",
            false));  //not required

        // Init array of error handlers.
        OiilExceptionHandler handlers[] =
            new OiilExceptionHandler[1];
        // The exists call carries a single handler, for InvalidInputException, with retry and
        // continue both enabled. The logged expression names no exception clause for this call.
        handlers[0] =
            new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg)handlers[0]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[0]).
            setContinue(true);

        //perform the Action
        libID = new OiiiLibraryID(
            "fileQueries", new OiiiVersion("10.1.0.3.0"),
            errorIDs, new OiiiVersion("0.0"));
        boolean nFunctionReturnValue;
        // The fileQueries library id is built with its own name and version. As in the registry
        // steps, the fallback value is Boolean.FALSE.
        nFunctionReturnValue =
            ((Boolean)m_oCompContext.doQuery(
                libID, "exists", inputs, Boolean.FALSE,
                handlers, true)).booleanValue();

        // b_gacutilExists is the last variable the chain writes.
        b_gacutilExists.setValue((nFunctionReturnValue)? Boolean.TRUE : Boolean.FALSE);
    }

    /*---------------------------------------------------------------
     *
     * getNext_Calculation23
    *
    * @return int
    *
    ---------------------------------------------------------------*/
    public int getNext_Calculation23()
    {
        // Returning -1 directly ends the chain. No name lookup happens here, so the -1 cannot come
        // from a caught exception.
        return -1;
    }


    /*---------------------------------------------------------------
     *
     * doCalculation_Condition2
    *
    *
    *
    ---------------------------------------------------------------*/
    public void doCalculation_Condition2() throws OiifbCancelException,
        OiisVarSettingException
    {
        // NOTE: We must keep this condition's result stored until
        // our getNext function is called...
    	m_bResultCondition2 = new Boolean(((Boolean)b_DotNetFrameworkIsInstalled.getValue()).booleanValue());
    }
    /**
     * The condition's result is kept in a field because doCalculation_Condition2 and
     * getNext_Condition2 are separate calls. The TRUE default applies if getNext runs before the
     * calculation has stored a value.
     */
    Boolean m_bResultCondition2 =  Boolean.TRUE;
    /*---------------------------------------------------------------
     *
     * getNext_Condition2
    *
    * @return int
    *
    ---------------------------------------------------------------*/
    public int getNext_Condition2()
    {
        // Auto-unboxing turns the Boolean field into a boolean test. Because the field starts as
        // TRUE, the unboxing cannot meet null unless something assigns null to it.
        if (m_bResultCondition2)
        {
            // True branch: a key was found, so the chain continues with the Visual Studio and SDK
            // probes, starting at Calculation3.
            try { return m_oCompContext.getWCEIndex("Calculation3"); }
            catch (Exception e){ return -1;}
        }
        else
        {
            // False branch: every probe from Calculation3 to Calculation15 is skipped. The file
            // probe then runs with whatever s_gacutilPath held beforehand.
            try { return m_oCompContext.getWCEIndex("Calculation23"); }
            catch (Exception e){ return -1;}
        }
        
    }
    
    /*---------------------------------------------------------------
     *
     * doCalculation_Condition6
    *
    *
    *
    ---------------------------------------------------------------*/
    public void doCalculation_Condition6() throws OiifbCancelException,
        OiisVarSettingException
    {
        // NOTE: We must keep this condition's result stored until
        // our getNext function is called...
        m_bResultCondition6 = new Boolean(((Boolean)b_DotNetFrameworkSDKIsInstalled.getValue()).booleanValue());
    }
    /**
     * This field caches the outcome of the sdkInstallRoot probe from Calculation5. It starts as
     * TRUE, so getNext_Condition6 picks Calculation7 if it runs before the value is computed.
     */
    Boolean m_bResultCondition6 =  Boolean.TRUE;
    /*---------------------------------------------------------------
     *
     * getNext_Condition6
    *
    * @return int
    *
    ---------------------------------------------------------------*/
    public int getNext_Condition6()
    {
        if (m_bResultCondition6)
        {
            // True branch: the sdkInstallRoot value exists, so Calculation7 reads it as the tool
            // directory.
            try { return m_oCompContext.getWCEIndex("Calculation7"); }
            catch (Exception e){ return -1;}
        }
        else
        {
            // False branch: the chain tries the v1.1 value next, in Calculation9.
            try { return m_oCompContext.getWCEIndex("Calculation9"); }
            catch (Exception e){ return -1;}
        }
        
    }
    
    /*---------------------------------------------------------------
     *
     * doCalculation_Condition10
    *
    *
    *
    ---------------------------------------------------------------*/
    public void doCalculation_Condition10() throws OiifbCancelException,
        OiisVarSettingException
    {
        // NOTE: We must keep this condition's result stored until
        // our getNext function is called...
        m_bResultCondition10 = new Boolean(((Boolean)b_DotNetFrameworkSDKIsInstalled.getValue()).booleanValue());
    }
    /**
     * This field caches the outcome of the v1.1 probe, as Calculation9 left it in
     * b_DotNetFrameworkSDKIsInstalled. Its default is TRUE, like the other condition flags.
     */
    Boolean m_bResultCondition10 =  Boolean.TRUE;
    /*---------------------------------------------------------------
     *
     * getNext_Condition10
    *
    * @return int
    *
    ---------------------------------------------------------------*/
    public int getNext_Condition10()
    {
        if (m_bResultCondition10)
        {
            // True branch: Calculation11 reads the directory from sdkInstallRootv1.1.
            try { return m_oCompContext.getWCEIndex("Calculation11"); }
            catch (Exception e){ return -1;}
        }
        else
        {
            // False branch: the chain tries the v2.0 value in Calculation13.
            try { return m_oCompContext.getWCEIndex("Calculation13"); }
            catch (Exception e){ return -1;}
        }
        
    }
    
    /*---------------------------------------------------------------
     *
     * doCalculation_Condition14
    *
    *
    *
    ---------------------------------------------------------------*/
    public void doCalculation_Condition14() throws OiifbCancelException,
        OiisVarSettingException
    {
        // NOTE: We must keep this condition's result stored until
        // our getNext function is called...
        m_bResultCondition14 = new Boolean(((Boolean)b_DotNetFrameworkSDKIsInstalled.getValue()).booleanValue());
    }
    /**
     * This field caches the outcome of the v2.0 probe from Calculation13. Its default is TRUE.
     */
    Boolean m_bResultCondition14 =  Boolean.TRUE;
    /*---------------------------------------------------------------
     *
     * getNext_Condition14
    *
    * @return int
    *
    ---------------------------------------------------------------*/
    public int getNext_Condition14()
    {
        if (m_bResultCondition14)
        {
            // True branch: Calculation15 reads the directory from sdkInstallRootv2.0.
            try { return m_oCompContext.getWCEIndex("Calculation15"); }
            catch (Exception e){ return -1;}
        }
        else
        {
            // False branch: none of the three SDK values was found, so the chain goes straight to
            // Calculation23 without reading a path.
            try { return m_oCompContext.getWCEIndex("Calculation23"); }
            catch (Exception e){ return -1;}
        }
        
    }
    
    /**---------------------------------------------------------------
     *
     * getNextDialog
     *
     * This component has no dialogs, so the flow is always done.
     *
     * @param currentDialogName Current dialog that we are on.
     * @return int Next flow index to go to.
     *
     ---------------------------------------------------------------*/
    public int getNextDialog(String currentDialogName)
    {
        // The name passed in is ignored, and -1 is returned for every dialog name.
        return -1;
    }


    /*---------------------------------------------------------------
     *
     * initChainElements
    *
     * Add all of the chain condition elements to this component.
    *
    *
    ---------------------------------------------------------------*/
    public void initChainElements()
    {
        // A single calcElem reference is reused for each calculation element, so each one is
        // registered before the reference moves on to the next.
        OiifbCompWizChainCondElem calcElem = null;
        OiifbCompWizChainCondElem dlgElem = null;

        // Element names registered here must match the strings compared in doCalculation and
        // getNextCondition and the names passed to getWCEIndex. addVarUsed records the variable
        // that the step's doCalculation method writes.
        calcElem = new OiifbCompWizChainCondElem("Calculation0", this); 
        calcElem.addVarUsed("s_SystemLocale");
        addChainElement(calcElem);

        calcElem = new OiifbCompWizChainCondElem("Calculation1", this); 
        calcElem.addVarUsed("b_DotNetFrameworkIsInstalled");
        addChainElement(calcElem);

        // Condition elements are registered without addVarUsed, because their doCalculation
        // methods write only the private m_bResultCondition fields, not installer variables.
        addChainElement(new OiifbCompWizChainCondElem("Condition2", this));

        calcElem = new OiifbCompWizChainCondElem("Calculation3", this); 
        calcElem.addVarUsed("b_IsVSNet2002Installed");
        addChainElement(calcElem);	

        calcElem = new OiifbCompWizChainCondElem("Calculation4", this); 
        calcElem.addVarUsed("b_IsVSNet2003Installed");
        addChainElement(calcElem);

        calcElem = new OiifbCompWizChainCondElem("Calculation5", this); 
        calcElem.addVarUsed("b_DotNetFrameworkSDKIsInstalled");
        addChainElement(calcElem);
        
        addChainElement(new OiifbCompWizChainCondElem("Condition6", this));

        // Calculation7, 11 and 15 all register s_gacutilPath, because each of them writes that
        // same variable on a different branch.
        calcElem = new OiifbCompWizChainCondElem("Calculation7", this); 
        calcElem.addVarUsed("s_gacutilPath");
        addChainElement(calcElem);
        
        // Calculation5, 9 and 13 all register b_DotNetFrameworkSDKIsInstalled, the variable each
        // of them overwrites in turn.
        calcElem = new OiifbCompWizChainCondElem("Calculation9", this); 
        calcElem.addVarUsed("b_DotNetFrameworkSDKIsInstalled");
        addChainElement(calcElem);

        addChainElement(new OiifbCompWizChainCondElem("Condition10", this));

        calcElem = new OiifbCompWizChainCondElem("Calculation11", this); 
        calcElem.addVarUsed("s_gacutilPath");
        addChainElement(calcElem);
        
        calcElem = new OiifbCompWizChainCondElem("Calculation13", this); 
        calcElem.addVarUsed("b_DotNetFrameworkSDKIsInstalled");
        addChainElement(calcElem);

        addChainElement(new OiifbCompWizChainCondElem("Condition14", this));

        calcElem = new OiifbCompWizChainCondElem("Calculation15", this); 
        calcElem.addVarUsed("s_gacutilPath");
        addChainElement(calcElem);


        // Calculation23 is registered last. Its getNext method returns -1, which ends every path
        // through the chain.
        calcElem = new OiifbCompWizChainCondElem("Calculation23", this); 
        calcElem.addVarUsed("b_gacutilExists");
        addChainElement(calcElem);
    }

    /*---------------------------------------------------------------
     *
     * initializeDialog
    *
     * This component has no dialogs to initialize.
    *
    * @param dlgName Dialog to init
    *
    ---------------------------------------------------------------*/
    public void initializeDialog(String dlgName) throws 
        OiifbCancelException, OiisDialogLoadingException 
    {
    }
    
    /*---------------------------------------------------------------
     *
     * doCalculation
     *
     * We use this as a dispatcher method to call the individual do
     * methods for these action objects.
     *
    *
    ---------------------------------------------------------------*/
    public void doCalculation(String operationName) throws
        OiifbCancelException, OiisVarSettingException
    {
        // The dispatcher compares the operation name with each element name in turn. A name that
        // matches no branch does nothing, and a null name throws a NullPointerException from
        // equals.
        if (operationName.equals("Calculation0"))
        {
            doCalculation_Calculation0();
        }
        else	
        if (operationName.equals("Calculation1"))
        {
            doCalculation_Calculation1();
        }
        else	
        if (operationName.equals("Calculation3"))
        {
            doCalculation_Calculation3();
        }
        else	
        if (operationName.equals("Calculation4"))
        {
            doCalculation_Calculation4();
        }
        else	
        if (operationName.equals("Calculation5"))
        {
            doCalculation_Calculation5();
        }
        else	
        if (operationName.equals("Calculation7"))
        {
            doCalculation_Calculation7();
        }
        else	
        if (operationName.equals("Calculation9"))
        {
            doCalculation_Calculation9();
        }
        else	
        if (operationName.equals("Calculation11"))
        {
            doCalculation_Calculation11();
        }
        else	
        if (operationName.equals("Calculation13"))
        {
            doCalculation_Calculation13();
        }
        else	
        if (operationName.equals("Calculation15"))
        {
            doCalculation_Calculation15();
        }
        else	
        if (operationName.equals("Calculation23"))
        {
            doCalculation_Calculation23();
        }
        else	
        if (operationName.equals("Condition2"))
        {
            doCalculation_Condition2();
        }
        else	
        if (operationName.equals("Condition6"))
        {
            doCalculation_Condition6();
        }
        else	
        if (operationName.equals("Condition10"))
        {
            doCalculation_Condition10();
        }
        else	
        if (operationName.equals("Condition14"))
        {
            doCalculation_Condition14();
        }
    }
    
    /*---------------------------------------------------------------
     *
     * getNextCondition
     *
     * We use this as a dispatcher method to call the individual getNext_XXXX
     * methods for the specified chain element.
     *
    *
    ---------------------------------------------------------------*/
    public int getNextCondition(String operationName)
    {
        // The getNext_* method chosen here supplies the result. An element name that matches no
        // branch returns -1, the same value used to end the chain, and a null name throws a
        // NullPointerException.
        if (operationName.equals("Calculation0"))
        {
            return getNext_Calculation0();
        }
        else	
        if (operationName.equals("Calculation1"))
        {
            return getNext_Calculation1();
        }
        else	
        if (operationName.equals("Calculation3"))
        {
            return getNext_Calculation3();
        }
        else	
        if (operationName.equals("Calculation4"))
        {
            return getNext_Calculation4();
        }
        else	
        if (operationName.equals("Calculation5"))
        {
            return getNext_Calculation5();
        }
        else	
        if (operationName.equals("Calculation7"))
        {
            return getNext_Calculation7();
        }
        else	
        if (operationName.equals("Calculation9"))
        {
            return getNext_Calculation9();
        }
        else	
        if (operationName.equals("Calculation11"))
        {
            return getNext_Calculation11();
        }
        else	
        if (operationName.equals("Calculation13"))
        {
            return getNext_Calculation13();
        }
        else	
        if (operationName.equals("Calculation15"))
        {
            return getNext_Calculation15();
        }
        else	
        if (operationName.equals("Calculation23"))
        {
            return getNext_Calculation23();
        }
        else	
        if (operationName.equals("Condition2"))
        {
            return getNext_Condition2();
        }
        else	
        if (operationName.equals("Condition6"))
        {
            return getNext_Condition6();
        }
        else	
        if (operationName.equals("Condition10"))
        {
            return getNext_Condition10();
        }
        else	
        if (operationName.equals("Condition14"))
        {
            return getNext_Condition14();
        }
        else
        {
            return -1;
        }
    }


    /*---------------------------------------------------------------
     *
     * initVariables
    *
     * Initialize all the variables...
    *
    *
    ---------------------------------------------------------------*/
    public void initVariables()
    {
    	// Each field is looked up by a name identical to the field's own. These string names must
    	// match the variables the component defines, since nothing checks them at compile time.
    	final String methodName = "initVariables";
    	logger.entering(getClass().getName(), methodName);
        ACCEPT_LICENSE_AGREEMENT = getVariable("ACCEPT_LICENSE_AGREEMENT");
        ADDL_UTIL_CONFIG_TOOL_LOC = getVariable("ADDL_UTIL_CONFIG_TOOL_LOC");
        ADDL_UTIL_CONFIG_TOOL_NAME = getVariable("ADDL_UTIL_CONFIG_TOOL_NAME");
        ANONYMOUS_LOGIN = getVariable("ANONYMOUS_LOGIN");
        APPLTOP = getVariable("APPLTOP");
        APPLTOP_NAME = getVariable("APPLTOP_NAME");
        CLUSTER_NEW_HOST_NAMES = getVariable("CLUSTER_NEW_HOST_NAMES");
        CLUSTER_NEW_NODES = getVariable("CLUSTER_NEW_NODES");
        CLUSTER_NEW_NODE_NUMBERS = getVariable("CLUSTER_NEW_NODE_NUMBERS");
        CLUSTER_NEW_PRIVATE_NODE_NAMES = getVariable("CLUSTER_NEW_PRIVATE_NODE_NAMES");
        CLUSTER_NEW_VIRTUAL_HOSTNAMES = getVariable("CLUSTER_NEW_VIRTUAL_HOSTNAMES");
        CLUSTER_NODES = getVariable("CLUSTER_NODES");
        COLLECTOR_IGNORE_CONFIGURATION = getVariable("COLLECTOR_IGNORE_CONFIGURATION");
        COLLECTOR_IGNORE_FAILURES = getVariable("COLLECTOR_IGNORE_FAILURES");
        COLLECTOR_RESPONSE_FILE = getVariable("COLLECTOR_RESPONSE_FILE");
        COLLECTOR_UPGRADE = getVariable("COLLECTOR_UPGRADE");
        COLLECTOR_USE_OBFUSCATED_PASSWORDS = getVariable("COLLECTOR_USE_OBFUSCATED_PASSWORDS");
        COMPONENT_LANGUAGES = getVariable("COMPONENT_LANGUAGES");
        CRS = getVariable("CRS");
        DECLINE_SECURITY_UPDATES = getVariable("DECLINE_SECURITY_UPDATES");
        DEINSTALL_LIST = getVariable("DEINSTALL_LIST");
        DEP_MODE = getVariable("DEP_MODE");
        DONT_PROXY_FOR = getVariable("DONT_PROXY_FOR");
        DepMode = getVariable("DepMode");
        ENCAPSULATING_AGGREGATE_NAME = getVariable("ENCAPSULATING_AGGREGATE_NAME");
        EXISTING_REMOTE_NODES = getVariable("EXISTING_REMOTE_NODES");
        FROM_LOCATION = getVariable("FROM_LOCATION");
        FROM_LOCATION_CD_LABEL = getVariable("FROM_LOCATION_CD_LABEL");
        IGNORE_PREREQ = getVariable("IGNORE_PREREQ");
        INSTALL_INFO_DIR = getVariable("INSTALL_INFO_DIR");
        INSTALL_TYPE = getVariable("INSTALL_TYPE");
        INVENTORY_LOCATION = getVariable("INVENTORY_LOCATION");
        LOCAL_NODE = getVariable("LOCAL_NODE");
        LOGIN_CATEGORY = getVariable("LOGIN_CATEGORY");
        LOGIN_NAME = getVariable("LOGIN_NAME");
        LOG_LOCATION = getVariable("LOG_LOCATION");
        METALINK_LOCATION = getVariable("METALINK_LOCATION");
        METALINK_PASSWORD = getVariable("METALINK_PASSWORD");
        METALINK_USERNAME = getVariable("METALINK_USERNAME");
        NEXT_SESSION = getVariable("NEXT_SESSION");
        NEXT_SESSION_ON_FAIL = getVariable("NEXT_SESSION_ON_FAIL");
        NEXT_SESSION_PROGRESS_TEXT = getVariable("NEXT_SESSION_PROGRESS_TEXT");
        NEXT_SESSION_PROGRESS_TITLE = getVariable("NEXT_SESSION_PROGRESS_TITLE");
        NEXT_SESSION_RESPONSE = getVariable("NEXT_SESSION_RESPONSE");
        ORACLE_BASE = getVariable("ORACLE_BASE");
        ORACLE_HOME = getVariable("ORACLE_HOME");
        ORACLE_HOME_FOLDER = getVariable("ORACLE_HOME_FOLDER");
        ORACLE_HOME_KEY = getVariable("ORACLE_HOME_KEY");
        ORACLE_HOME_NAME = getVariable("ORACLE_HOME_NAME");
        ORACLE_HOME_SERVICE = getVariable("ORACLE_HOME_SERVICE");
        ORACLE_HOSTNAME = getVariable("ORACLE_HOSTNAME");
        OUI_HOSTNAME = getVariable("OUI_HOSTNAME");
        PASSWORD = getVariable("PASSWORD");
        PREREQ_CONFIG_LOCATION = getVariable("PREREQ_CONFIG_LOCATION");
        PREREQ_ENTRY_POINT = getVariable("PREREQ_ENTRY_POINT");
        PREREQ_LOG_LOCATION = getVariable("PREREQ_LOG_LOCATION");
        PRE_REQUISITE = getVariable("PRE_REQUISITE");
        PROD_HOME = getVariable("PROD_HOME");
        PROXY_HOST = getVariable("PROXY_HOST");
        PROXY_PORT = getVariable("PROXY_PORT");
        PROXY_PWD = getVariable("PROXY_PWD");
        PROXY_REALM = getVariable("PROXY_REALM");
        PROXY_USER = getVariable("PROXY_USER");
        REGISTRATION_KEYWORD = getVariable("REGISTRATION_KEYWORD");
        REMOTE_CLEAN_MACHINES = getVariable("REMOTE_CLEAN_MACHINES");
        REMOTE_NODES = getVariable("REMOTE_NODES");
        REMOVE_HOMES = getVariable("REMOVE_HOMES");
        RESTART_REMOTE_SYSTEM = getVariable("RESTART_REMOTE_SYSTEM");
        RESTART_SYSTEM = getVariable("RESTART_SYSTEM");
        ROOTSH_LOCATION = getVariable("ROOTSH_LOCATION");
        ROOTSH_STATUS = getVariable("ROOTSH_STATUS");
        SECURITY_UPDATES_VIA_METALINK = getVariable("SECURITY_UPDATES_VIA_METALINK");
        SELECTED_LANGUAGES = getVariable("SELECTED_LANGUAGES");
        SELECTED_PLATFORMS = getVariable("SELECTED_PLATFORMS");
        SESSION_MODE = getVariable("SESSION_MODE");
        SHOW_COMPONENT_LOCATIONS_PAGE = getVariable("SHOW_COMPONENT_LOCATIONS_PAGE");
        SHOW_CONFIG_TOOL_PAGE = getVariable("SHOW_CONFIG_TOOL_PAGE");
        SHOW_CUSTOM_ROOTSH_MESSAGE = getVariable("SHOW_CUSTOM_ROOTSH_MESSAGE");
        SHOW_CUSTOM_TREE_PAGE = getVariable("SHOW_CUSTOM_TREE_PAGE");
        SHOW_DEINSTALL_CONFIRMATION = getVariable("SHOW_DEINSTALL_CONFIRMATION");
        SHOW_DEINSTALL_PROGRESS = getVariable("SHOW_DEINSTALL_PROGRESS");
        SHOW_END_OF_INSTALL_MSGS = getVariable("SHOW_END_OF_INSTALL_MSGS");
        SHOW_END_SESSION_PAGE = getVariable("SHOW_END_SESSION_PAGE");
        SHOW_EXIT_CONFIRMATION = getVariable("SHOW_EXIT_CONFIRMATION");
        SHOW_INSTALL_PROGRESS_PAGE = getVariable("SHOW_INSTALL_PROGRESS_PAGE");
        SHOW_NEXT_SESSION_PROGRESS = getVariable("SHOW_NEXT_SESSION_PROGRESS");
        SHOW_NODE_SELECTION_PAGE = getVariable("SHOW_NODE_SELECTION_PAGE");
        SHOW_RELEASE_NOTES = getVariable("SHOW_RELEASE_NOTES");
        SHOW_REQUIRED_CONFIG_TOOL_PAGE = getVariable("SHOW_REQUIRED_CONFIG_TOOL_PAGE");
        SHOW_ROOTSH_CONFIRMATION = getVariable("SHOW_ROOTSH_CONFIRMATION");
        SHOW_SUMMARY_PAGE = getVariable("SHOW_SUMMARY_PAGE");
        SHOW_WELCOME_PAGE = getVariable("SHOW_WELCOME_PAGE");
        SHOW_XML_PREREQ_PAGE = getVariable("SHOW_XML_PREREQ_PAGE");
        STAGE_TO_LOCATION = getVariable("STAGE_TO_LOCATION");
        SUPPRESS_BUGLIST_WARNING = getVariable("SUPPRESS_BUGLIST_WARNING");
        TLDepModes = getVariable("TLDepModes");
        ToplevelComp = getVariable("ToplevelComp");
        ToplevelComps = getVariable("ToplevelComps");
        UNIX_GROUP_NAME = getVariable("UNIX_GROUP_NAME");
        USE_OLD_INSTALL_PREREQS = getVariable("USE_OLD_INSTALL_PREREQS");
        USE_PREREQ_CHECKER = getVariable("USE_PREREQ_CHECKER");
        oracle_javavm_containers = getVariable("oracle_javavm_containers");
        s_operatingSystem = getVariable("s_operatingSystem");
        // The component-specific variables begin here. s_gacutilPath, s_SystemLocale and the b_
        // flags are the ones the chain steps read and write through getValue and setValue.
        s_gacutilPath = getVariable("s_gacutilPath");
        s_SystemLocale = getVariable("s_SystemLocale");
        b_registerEnglishHelp = getVariable("b_registerEnglishHelp");
        b_gacutilExists = getVariable("b_gacutilExists");
        b_IsVSNet2003Installed = getVariable("b_IsVSNet2003Installed");
        b_IsVSNet2002Installed = getVariable("b_IsVSNet2002Installed");
        b_IsDynamicHelpInstalled = getVariable("b_IsDynamicHelpInstalled");
        b_DotNetFrameworkSDKIsInstalled = getVariable("b_DotNetFrameworkSDKIsInstalled");
        b_DotNetFrameworkIsInstalled = getVariable("b_DotNetFrameworkIsInstalled");
        DotNetFrameWorkInstallPath = getVariable("DotNetFrameWorkInstallPath");
    	logger.exiting(getClass().getName(), methodName);
    }


    /*---------------------------------------------------------------
     *
     * setProdHome
    *
     * Updates the value in the base class and refreshes our
     * PROD_HOME reference.
    *
    * @param varProdHome product home variable.
    *
    ---------------------------------------------------------------*/
    public void setProdHome(OiisProdHomeVar varProdHome)
    {
        // The base class is updated first, and the field is then refetched by name. The refetch
        // makes later reads of PROD_HOME go through whatever getVariable returns after the base
        // has applied the new value.
        super.setProdHome(varProdHome);
        
        // Grab the updated version...
        PROD_HOME = (OiisVariable)getVariable("PROD_HOME");
    }

    /*---------------------------------------------------------------
     *
     * getCalculatedValueObject
    *
    * @return Returns calculated value based on input string
    *
    ---------------------------------------------------------------*/
    public Object getCalculatedValueObject(String calcVarName) throws
        OiisVarSettingException, OiifbCancelException, OiixRetryException
    {
        // Each branch compares the name with one variable and returns that variable's computed
        // value. Names not listed fall through to null, and a null name throws a
        // NullPointerException from equals.
        if (calcVarName.equals("DotNetFrameWorkInstallPath"))
        {
            return getCalculatedValueObject_DotNetFrameWorkInstallPath();
        }
        else
        if (calcVarName.equals("b_DotNetFrameworkIsInstalled"))
        {
            return getCalculatedValueObject_b_DotNetFrameworkIsInstalled();
        }
        else
        if (calcVarName.equals("b_DotNetFrameworkSDKIsInstalled"))
        {
            return getCalculatedValueObject_b_DotNetFrameworkSDKIsInstalled();
        }
        else
        if (calcVarName.equals("b_IsDynamicHelpInstalled"))
        {
            return getCalculatedValueObject_b_IsDynamicHelpInstalled();
        }
        else
        if (calcVarName.equals("b_IsVSNet2002Installed"))
        {
            return getCalculatedValueObject_b_IsVSNet2002Installed();
        }
        else
        if (calcVarName.equals("b_IsVSNet2003Installed"))
        {
            return getCalculatedValueObject_b_IsVSNet2003Installed();
        }
        else
        if (calcVarName.equals("b_gacutilExists"))
        {
            return getCalculatedValueObject_b_gacutilExists();
        }
        else
        if (calcVarName.equals("b_registerEnglishHelp"))
        {
            return getCalculatedValueObject_b_registerEnglishHelp();
        }
        else
        if (calcVarName.equals("s_SystemLocale"))
        {
            // s_SystemLocale is the only listed name answered inline, with an empty string, rather
            // than through a getCalculatedValueObject_ helper.
            return "";
        }
        else
        if (calcVarName.equals("s_gacutilPath"))
        {
            return getCalculatedValueObject_s_gacutilPath();
        }
        else
        if (calcVarName.equals("s_operatingSystem"))
        {
            return getCalculatedValueObject_s_operatingSystem();
        }
        else
        if (calcVarName.equals("PRE_REQUISITE"))
        {
            return getCalculatedValueObject_PRE_REQUISITE();
        }
        else
        if (calcVarName.equals("PROD_HOME"))
        {
            return getCalculatedValueObject_PROD_HOME();
        }
        else
        {
            // null is what callers receive for any variable name this component does not compute.
            return null;
        }
    }
    

    /*---------------------------------------------------------------
     *
     * validate
    *
    * @param calcVarName String name of the variable being set
    * @param value The Object to set variable to
    *
    ---------------------------------------------------------------*/
    public void validate(String calcVarName, Object value) throws
        OiisVarSettingException, OiifbCancelException, OiixRetryException
    {
        // Every listed name has an empty branch and unlisted names fall through, so this method
        // returns normally for any non-null name and any value.
        if (calcVarName.equals("DotNetFrameWorkInstallPath"))
        {
        }
        else
        if (calcVarName.equals("b_DotNetFrameworkIsInstalled"))
        {
        }
        else
        if (calcVarName.equals("b_DotNetFrameworkSDKIsInstalled"))
        {
        }
        else
        if (calcVarName.equals("b_IsDynamicHelpInstalled"))
        {
        }
        else
        if (calcVarName.equals("b_IsVSNet2002Installed"))
        {
        }
        else
        if (calcVarName.equals("b_IsVSNet2003Installed"))
        {
        }
        else
        if (calcVarName.equals("b_gacutilExists"))
        {
        }
        else
        if (calcVarName.equals("b_registerEnglishHelp"))
        {
        }
        else
        if (calcVarName.equals("s_SystemLocale"))
        {
        }
        else
        if (calcVarName.equals("s_gacutilPath"))
        {
        }
        else
        if (calcVarName.equals("s_operatingSystem"))
        {
        }
        else
        if (calcVarName.equals("PRE_REQUISITE"))
        {
        }
        else
        if (calcVarName.equals("PROD_HOME"))
        {
        }
    }

    /*---------------------------------------------------------------
     *
     * getCalculatedValueObject_DotNetFrameWorkInstallPath
    *
    * @return Returns the calculated value for DotNetFrameWorkInstallPath.
    *
    ---------------------------------------------------------------*/
    public Object getCalculatedValueObject_DotNetFrameWorkInstallPath() throws
        OiifbCancelException, OiisVarSettingException, OiixRetryException
    {
    	// This getter reads the string value InstallRoot from the same subkey that Calculation1
    	// tests. It returns the string read, or the fallback directory literal, to the caller
    	// rather than storing it in a variable.
    	final String methodName = "getCalculatedValueObject_DotNetFrameWorkInstallPath";
    	logger.entering(getClass().getName(), methodName);
        OiiolTextLogger.appendText("Expression: \tstring NetFrameWorkInstallPath = \"\";",
                OiiolTextLogger.LOG_TRACE);
        String NetFrameWorkInstallPath;  
        NetFrameWorkInstallPath = "";

        OiiolTextLogger.appendText(
        		"Expression: \tNetFrameWorkInstallPath = w32RegQueries.RegGetStringValue(\"C:\\WINDOWS\\Microsoft.NET\\Framework\", \"HKEY_LOCAL_MACHINE\", \"SOFTWARE\\Microsoft\\.NETFramework\",\"InstallRoot\",     [{\"GetValuePermissionDeniedException\",\"GetValueSharingViolationException\",\"GetValueKeyNotFoundException\",\"GetValueWriteErrorException\",\"GetValueIndeterminate_OS_ErrorException\",\"GetValueInvalidKeyException\",\"GetValueTypeMismatchException\"}: IGNORE()]);",
                        	OiiolTextLogger.LOG_TRACE);

        // Init array of error id's.
        Vector errorIDs = new Vector(5);
        errorIDs.addElement(new Integer(912));
        errorIDs.addElement(new Integer(615));
        errorIDs.addElement(new Integer(50));
        errorIDs.addElement(new Integer(233));
        errorIDs.addElement(new Integer(208));

        // Init input vector.
        Vector inputs = new Vector(3);
        inputs.addElement(new OiilActionInputElement(
            "Key", "HKEY_LOCAL_MACHINE", false));
        inputs.addElement(new OiilActionInputElement(
            "SubKey", "SOFTWARE\\Microsoft\\.NETFramework", false));
        inputs.addElement(new OiilActionInputElement(
            "Value", "InstallRoot", false));

        // Init array of error handlers.
        OiilExceptionHandler handlers[] =
            new OiilExceptionHandler[7];
        // OiilExceptionContinue handlers correspond to the IGNORE() clause in the logged
        // expression. Unlike the OiilExceptionDlg handlers used by the chain steps, they set no
        // retry option.
        handlers[0] =
            new OiilExceptionContinue("GetValuePermissionDeniedException");
        handlers[1] =
            new OiilExceptionContinue("GetValueSharingViolationException");
        handlers[2] =
            new OiilExceptionContinue("GetValueKeyNotFoundException");
        handlers[3] =
            new OiilExceptionContinue("GetValueWriteErrorException");
        handlers[4] =
            new OiilExceptionContinue(
                "GetValueIndeterminate_OS_ErrorException");
        handlers[5] =
            new OiilExceptionContinue("GetValueInvalidKeyException");
        handlers[6] =
            new OiilExceptionContinue("GetValueTypeMismatchException");


        //perform the Action
        libID = new OiiiLibraryID(
            "w32RegQueries", new OiiiVersion("10.2.0.1.0"),
            errorIDs, new OiiiVersion("0.0"));

        // The string read here is returned as is. The DotNetFrameWorkInstallPath field is not
        // updated by this method.
        NetFrameWorkInstallPath =
            (String)m_oCompContext.doQuery(
                libID, "RegGetStringValue", inputs, 
                "C:\\WINDOWS\\Microsoft.NET\\Framework", 
                handlers, true);

        OiiolTextLogger.appendText("Expression: \treturn NetFrameWorkInstallPath;",
        		OiiolTextLogger.LOG_TRACE);
        logger.exiting(getClass().getName(), methodName);
        return NetFrameWorkInstallPath;
    }
    

    public Object getCalculatedValueObject_b_DotNetFrameworkIsInstalled() throws
        OiifbCancelException, OiisVarSettingException, OiixRetryException
    {
    	// This getter and the other b_ getters below return the constant Boolean.FALSE without any
    	// query. In the shown code, probe results reach these variables only through the setValue
    	// calls in the doCalculation_* steps.
    	final String methodName = "getCalculatedValueObject_b_DotNetFrameworkIsInstalled";
    	logger.entering(getClass().getName(), methodName);
        OiiolTextLogger.appendText("Expression: " + "return false;", 
        		OiiolTextLogger.LOG_TRACE);
        logger.exiting(getClass().getName(), methodName);
        return Boolean.FALSE;
    }
    
    public Object getCalculatedValueObject_b_DotNetFrameworkSDKIsInstalled() throws
        OiifbCancelException, OiisVarSettingException, OiixRetryException
    {
    	final String methodName = "getCalculatedValueObject_b_DotNetFrameworkSDKIsInstalled";
    	logger.entering(getClass().getName(), methodName);
        OiiolTextLogger.appendText("Expression: " + "return false;", 
        		OiiolTextLogger.LOG_TRACE);
        logger.exiting(getClass().getName(), methodName);
        return Boolean.FALSE;
    }
    
    public Object getCalculatedValueObject_b_IsDynamicHelpInstalled() throws
        OiifbCancelException, OiisVarSettingException, OiixRetryException
    {
    	final String methodName = "getCalculatedValueObject_b_IsDynamicHelpInstalled";
    	logger.entering(getClass().getName(), methodName);
    	OiiolTextLogger.appendText("Expression: " +
        			                               "return false;",     			
        			                               OiiolTextLogger.LOG_TRACE);
        logger.exiting(getClass().getName(), methodName);
        return Boolean.FALSE;
    }
    
    public Object getCalculatedValueObject_b_IsVSNet2002Installed() throws
        OiifbCancelException, OiisVarSettingException, OiixRetryException
    {
    	final String methodName = "getCalculatedValueObject_b_IsVSNet2002Installed";
    	logger.entering(getClass().getName(), methodName);
        OiiolTextLogger.appendText("Expression: " + "return false;", 
        		OiiolTextLogger.LOG_TRACE);
        logger.exiting(getClass().getName(), methodName);
        return Boolean.FALSE;
    }
    
    public Object getCalculatedValueObject_b_IsVSNet2003Installed() throws
        OiifbCancelException, OiisVarSettingException, OiixRetryException
    {
    	final String methodName = "getCalculatedValueObject_b_IsVSNet2003Installed";
    	logger.entering(getClass().getName(), methodName);
        OiiolTextLogger.appendText("Expression: " + "return false;", 
        		OiiolTextLogger.LOG_TRACE);
        logger.exiting(getClass().getName(), methodName);
        return Boolean.FALSE;
    }
    
    public Object getCalculatedValueObject_b_gacutilExists() throws
        OiifbCancelException, OiisVarSettingException, OiixRetryException
    {
    	final String methodName = "getCalculatedValueObject_b_gacutilExists";
    	logger.entering(getClass().getName(), methodName);
        OiiolTextLogger.appendText("Expression:   "+ " return false;",
                OiiolTextLogger.LOG_TRACE);
        logger.exiting(getClass().getName(), methodName);
        return Boolean.FALSE;
    }
    
    public Object getCalculatedValueObject_b_registerEnglishHelp() throws
        OiifbCancelException, OiisVarSettingException, OiixRetryException
    {
    	final String methodName = "getCalculatedValueObject_b_registerEnglishHelp";
    	logger.entering(getClass().getName(), methodName);
        OiiolTextLogger.appendText("Expression: " + "return false;", 
        		OiiolTextLogger.LOG_TRACE);
        logger.exiting(getClass().getName(), methodName);
        return Boolean.FALSE;
    }
    
    public Object getCalculatedValueObject_s_gacutilPath() throws
        OiifbCancelException, OiisVarSettingException, OiixRetryException
    {
    	// This getter answers with an empty string. The chain's path steps are what put a
    	// directory into s_gacutilPath.
    	final String methodName = "getCalculatedValueObject_s_gacutilPath";
    	logger.entering(getClass().getName(), methodName);
        OiiolTextLogger.appendText("Expression: " + "return \"\";", OiiolTextLogger.LOG_TRACE);
        logger.exiting(getClass().getName(), methodName);
        return "";
    }
    
    public Object getCalculatedValueObject_s_operatingSystem() throws
        OiifbCancelException, OiisVarSettingException, OiixRetryException
    {
    	final String methodName = "getCalculatedValueObject_s_operatingSystem";
    	logger.entering(getClass().getName(), methodName);
        // getOS is called with an empty input vector and an empty handler array. No exception from
        // this call is therefore matched to a handler here, and "defvalue" is the fallback
        // argument.
        OiiolTextLogger.appendText("Expression: " + "return generalQueries.getOS(\"defvalue\");", 
        		OiiolTextLogger.LOG_TRACE);

        // Init array of error id's.        
        Vector errorIDs = new Vector(30);
        errorIDs.addElement(new Integer(912));
        errorIDs.addElement(new Integer(208));
        errorIDs.addElement(new Integer(233));
        errorIDs.addElement(new Integer(615));
        errorIDs.addElement(new Integer(50));
        errorIDs.addElement(new Integer(453));
        errorIDs.addElement(new Integer(601));
        errorIDs.addElement(new Integer(173));
        errorIDs.addElement(new Integer(467));
        errorIDs.addElement(new Integer(295));
        errorIDs.addElement(new Integer(87));
        errorIDs.addElement(new Integer(610));
        errorIDs.addElement(new Integer(198));
        errorIDs.addElement(new Integer(918));
        errorIDs.addElement(new Integer(913));
        errorIDs.addElement(new Integer(162));
        errorIDs.addElement(new Integer(2));
        errorIDs.addElement(new Integer(46));
        errorIDs.addElement(new Integer(211));
        errorIDs.addElement(new Integer(227));
        errorIDs.addElement(new Integer(197));
        errorIDs.addElement(new Integer(421));
        errorIDs.addElement(new Integer(110));
        errorIDs.addElement(new Integer(30));
        errorIDs.addElement(new Integer(21));
        errorIDs.addElement(new Integer(10021));
        errorIDs.addElement(new Integer(111));
        errorIDs.addElement(new Integer(90));
        errorIDs.addElement(new Integer(168));
        errorIDs.addElement(new Integer(888));

        // Init input vector.
        Vector inputs = new Vector(0);

        // Init array of error handlers.
        OiilExceptionHandler handlers[] =
            new OiilExceptionHandler[0];


        //perform the Action
        libID = new OiiiLibraryID(
            "generalQueries", new OiiiVersion("10.2.0.2.0"),
            errorIDs, new OiiiVersion("0.0"));
        String nFunctionReturnValue;
        // The cast result is returned unchanged, and the operating-system variable field is not
        // set here.
        nFunctionReturnValue =
            ((String)m_oCompContext.doQuery(
                libID, "getOS", inputs, "defvalue",
                handlers, true));
        logger.exiting(getClass().getName(), methodName);
        return nFunctionReturnValue;
    }
    public Object getCalculatedValueObject_PRE_REQUISITE() throws
        OiifbCancelException, OiisVarSettingException, OiixRetryException
    {
    	// This check repeats Calculation1's key probe directly instead of reading
    	// b_DotNetFrameworkIsInstalled. Its answer therefore does not depend on whether the chain
    	// has already run.
    	final String methodName = "getCalculatedValueObject_PRE_REQUISITE";
    	logger.entering(getClass().getName(), methodName);
        OiiolTextLogger.appendText("Expression: " + 
        	                                  	  	"string s_errMsg = \"Error during pre-requisite calculation\";"
        	                                  	  	,
        	                                  	  	OiiolTextLogger.LOG_TRACE);
        String s_errMsg;  
        s_errMsg = "Error during pre-requisite calculation";

        OiiolTextLogger.appendText("Expression: " + "boolean DotNetFrameworkIsInstalled = false;", 
        		OiiolTextLogger.LOG_TRACE);
        boolean DotNetFrameworkIsInstalled;   
        DotNetFrameworkIsInstalled = false;

        OiiolTextLogger.appendText(
            "Expression: DotNetFrameworkIsInstalled = w32RegQueries.RegKeyExists(false,    \"HKEY_LOCAL_MACHINE\",    \"SOFTWARE\\Microsoft\\.NETFramework\",     [{\"KeyExistsPermissionDeniedException\",\"KeyExistsSharingViolationException\",\"KeyExistsKeyNotFoundException\",\"KeyExistsWriteErrorException\",\"KeyExistsIndeterminate_OS_ErrorException\",\"KeyExistsInvalidKeyException\"}: userProcess( RETRY | IGNORE)]);",
        	OiiolTextLogger.LOG_TRACE);
        int OI_YES_INT; 
        OI_YES_INT = 1;

        // Init array of error id's.        
        Vector errorIDs = new Vector(5);
        errorIDs.addElement(new Integer(912));
        errorIDs.addElement(new Integer(615));
        errorIDs.addElement(new Integer(50));
        errorIDs.addElement(new Integer(233));
        errorIDs.addElement(new Integer(208));

        // Init input vector.
        Vector inputs = new Vector(2);
        inputs.addElement(new OiilActionInputElement(
            "Key", "HKEY_LOCAL_MACHINE", false));  //not required
        inputs.addElement(new OiilActionInputElement(
            "SubKey", "SOFTWARE\\Microsoft\\.NETFramework", false));
                                                          //not required

        // Init array of error handlers.
        OiilExceptionHandler handlers[] =
            new OiilExceptionHandler[6];
        handlers[0] =
            new OiilExceptionDlg("KeyExistsPermissionDeniedException", null);
        ((OiilExceptionDlg)handlers[0]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[0]).
            setContinue(true);
        handlers[1] =
            new OiilExceptionDlg("KeyExistsSharingViolationException", null);
        ((OiilExceptionDlg)handlers[1]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[1]).
            setContinue(true);
        handlers[2] =
            new OiilExceptionDlg("KeyExistsKeyNotFoundException", null);
        ((OiilExceptionDlg)handlers[2]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[2]).
            setContinue(true);
        handlers[3] =
            new OiilExceptionDlg("KeyExistsWriteErrorException", null);
        ((OiilExceptionDlg)handlers[3]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[3]).
            setContinue(true);
        handlers[4] =
            new OiilExceptionDlg(
                "KeyExistsIndeterminate_OS_ErrorException", null);
        ((OiilExceptionDlg)handlers[4]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[4]).
            setContinue(true);
        handlers[5] =
            new OiilExceptionDlg("KeyExistsInvalidKeyException", null);
        ((OiilExceptionDlg)handlers[5]).
            setRetry(true);
        ((OiilExceptionDlg)handlers[5]).
            setContinue(true);


        //perform the Action
        libID = new OiiiLibraryID(
            "w32RegQueries", new OiiiVersion("10.2.0.1.0"),
            errorIDs, new OiiiVersion("0.0"));
        // The probe uses the same six KeyExists handlers, each with retry and continue, so the
        // outcome depends on the choices made when an error is raised.
        DotNetFrameworkIsInstalled =
            ((Boolean)m_oCompContext.doQuery(
                libID, "RegKeyExists", inputs, Boolean.FALSE,
                handlers, true)).booleanValue();

            OiiolTextLogger.appendText("Expression: " + 
            		"//condition:FLOW_OBJECT1if(  ! DotNetFrameworkIsInstalled ){",
            		OiiolTextLogger.LOG_TRACE);
            // A missing key replaces the generic error text with the component's warning constant.
            // That message and failure id 2 are then stored on the PRE_REQUISITE variable before
            // FALSE is returned.
            if(! DotNetFrameworkIsInstalled )
            {
                OiiolTextLogger.appendText("Expression: " + "s_errMsg =s_Warning__No_DotNet_Framework_Desc;", 
                        OiiolTextLogger.LOG_TRACE);
                s_errMsg = (String)s_Warning__No_DotNet_Framework_Desc.getValue();

                OiiolTextLogger.appendText("Expression: " + "return false;", 
                		OiiolTextLogger.LOG_TRACE);

                // Set the failure.
            OiisPreRequisiteVar variable = null;
            // The variable is fetched by name and cast to OiisPreRequisiteVar, not read from the
            // PRE_REQUISITE field. The cast throws ClassCastException if the stored variable is of
            // another type.
            variable = (OiisPreRequisiteVar)
                m_oCompContext.getVariable("PRE_REQUISITE");
            variable.setFailureID(2);
            variable.setFailureMessage(s_errMsg);
            logger.exiting(getClass().getName(), methodName);
            return Boolean.FALSE;
            
            }
            OiiolTextLogger.appendText("Expression: " + "return true;", 
            		OiiolTextLogger.LOG_TRACE);

            // Set the failure.
            OiisPreRequisiteVar variable = null;
            variable = (OiisPreRequisiteVar)
                m_oCompContext.getVariable("PRE_REQUISITE");
            variable.setFailureID(2);
            variable.setFailureMessage(s_errMsg);
            logger.exiting(getClass().getName(), methodName);
            return Boolean.TRUE;

    }
   
    public Object getCalculatedValueObject_PROD_HOME() throws
        OiifbCancelException, OiisVarSettingException, OiixRetryException
    {
    	final String methodName = "getCalculatedValueObject_PROD_HOME";
    	logger.entering(getClass().getName(), methodName);
        // ORACLE_HOME is read by name at call time, so the result follows the current home and not
        // a value cached at init.
        OiisVariable ORACLE_HOME_var = null;
        ORACLE_HOME_var = (OiisVariable)m_oCompContext.getVariable("ORACLE_HOME");

        OiiolTextLogger.appendText("Expression: " + "return ORACLE_HOME + \"/ODP.NET\" ;",
        		                    OiiolTextLogger.LOG_TRACE);
        logger.exiting(getClass().getName(), methodName);
        // The result appends a forward-slash suffix to the home directory without inspecting it.
        // For example, a home of C:\oh yields C:\oh followed by a forward slash and the suffix, so
        // Windows and forward separators are mixed.
        return  (String)ORACLE_HOME_var.getValue() + "/ODP.NET";
    }
    
    /*---------------------------------------------------------------
     *
     * setPreRequisite
    *
     * Updates the value in the base class and refreshes our
     * PRE_REQUISITE reference.
    *
    * @param var PRE_REQUISITE variable.
    *
    ---------------------------------------------------------------*/
    public void setPreRequisite(OiisPreRequisiteVar var)
    {
        // The base is updated first, and the field then keeps the same object that was passed in.
        // This compiles because OiisPreRequisiteVar is assignable to the field's OiisVariable
        // type.
        super.setPreRequisite(var);

        // Grab the updated version...
        PRE_REQUISITE = var;
    }

    // The following is used to reference the component context object
    private OiisCompContext m_oCompContext = (OiisCompContext)this;

    /****************************************************************
     * Library ID used to load libraries
     ****************************************************************/
    private OiiiLibraryID libID = null;

    // OUI logger used for method entry and exit tracing
    private Logger logger;

    /****************************************************************
     * Component constants
     ****************************************************************/
    private OiisGenericConstant DotNetFrameWorkInstallPath_DESC;
    /**
     * These constants are filled by initConstants from string resource ids equal to their field
     * names. They are null until initConstants has run.
     */
    private OiisGenericConstant b_DotNetFrameworkIsInstalled_DESC;
    private OiisGenericConstant b_DotNetFrameworkSDKIsInstalled_DESC;
    private OiisGenericConstant b_IsDynamicHelpInstalled_DESC;
    private OiisGenericConstant b_IsVSNet2002Installed_DESC;
    private OiisGenericConstant b_IsVSNet2003Installed_DESC;
    private OiisGenericConstant b_gacutilExists_DESC;
    private OiisGenericConstant b_registerEnglishHelp_DESC;
    private OiisGenericConstant s_SystemLocale_DESC;
    private OiisGenericConstant s_Warning__No_DotNet_Framework_Desc;
    private OiisGenericConstant s_gacutilPath_DESC;
    private OiisGenericConstant s_operatingSystem_DESC;

    /****************************************************************
     * Component variables
     ****************************************************************/
    private OiisVariable ACCEPT_LICENSE_AGREEMENT;
    /**
     * Every variable field below is filled by initVariables through getVariable, using a name
     * equal to the field's own name. PROD_HOME and PRE_REQUISITE are refreshed again by their
     * setters.
     */
    private OiisVariable ADDL_UTIL_CONFIG_TOOL_LOC;
    private OiisVariable ADDL_UTIL_CONFIG_TOOL_NAME;
    private OiisVariable ANONYMOUS_LOGIN;
    private OiisVariable APPLTOP;
    private OiisVariable APPLTOP_NAME;
    private OiisVariable CLUSTER_NEW_HOST_NAMES;
    private OiisVariable CLUSTER_NEW_NODES;
    private OiisVariable CLUSTER_NEW_NODE_NUMBERS;
    private OiisVariable CLUSTER_NEW_PRIVATE_NODE_NAMES;
    private OiisVariable CLUSTER_NEW_VIRTUAL_HOSTNAMES;
    private OiisVariable CLUSTER_NODES;
    private OiisVariable COLLECTOR_IGNORE_CONFIGURATION;
    private OiisVariable COLLECTOR_IGNORE_FAILURES;
    private OiisVariable COLLECTOR_RESPONSE_FILE;
    private OiisVariable COLLECTOR_UPGRADE;
    private OiisVariable COLLECTOR_USE_OBFUSCATED_PASSWORDS;
    private OiisVariable COMPONENT_LANGUAGES;
    private OiisVariable CRS;
    private OiisVariable DECLINE_SECURITY_UPDATES;
    private OiisVariable DEINSTALL_LIST;
    private OiisVariable DEP_MODE;
    private OiisVariable DONT_PROXY_FOR;
    private OiisVariable DepMode;
    /**
     * This field holds the variable whose computed value comes from
     * getCalculatedValueObject_DotNetFrameWorkInstallPath.
     */
    private OiisVariable DotNetFrameWorkInstallPath;
    private OiisVariable ENCAPSULATING_AGGREGATE_NAME;
    private OiisVariable EXISTING_REMOTE_NODES;
    private OiisVariable FROM_LOCATION;
    private OiisVariable FROM_LOCATION_CD_LABEL;
    private OiisVariable IGNORE_PREREQ;
    private OiisVariable INSTALL_INFO_DIR;
    private OiisVariable INSTALL_TYPE;
    private OiisVariable INVENTORY_LOCATION;
    private OiisVariable LOCAL_NODE;
    private OiisVariable LOGIN_CATEGORY;
    private OiisVariable LOGIN_NAME;
    private OiisVariable LOG_LOCATION;
    private OiisVariable METALINK_LOCATION;
    private OiisVariable METALINK_PASSWORD;
    private OiisVariable METALINK_USERNAME;
    private OiisVariable NEXT_SESSION;
    private OiisVariable NEXT_SESSION_ON_FAIL;
    private OiisVariable NEXT_SESSION_PROGRESS_TEXT;
    private OiisVariable NEXT_SESSION_PROGRESS_TITLE;
    private OiisVariable NEXT_SESSION_RESPONSE;
    private OiisVariable ORACLE_BASE;
    private OiisVariable ORACLE_HOME;
    private OiisVariable ORACLE_HOME_FOLDER;
    private OiisVariable ORACLE_HOME_KEY;
    private OiisVariable ORACLE_HOME_NAME;
    private OiisVariable ORACLE_HOME_SERVICE;
    private OiisVariable ORACLE_HOSTNAME;
    private OiisVariable OUI_HOSTNAME;
    private OiisVariable PASSWORD;
    private OiisVariable PREREQ_CONFIG_LOCATION;
    private OiisVariable PREREQ_ENTRY_POINT;
    private OiisVariable PREREQ_LOG_LOCATION;
    /**
     * This field is declared as the general variable type. setPreRequisite stores the
     * OiisPreRequisiteVar it receives here, while getCalculatedValueObject_PRE_REQUISITE fetches
     * its own copy by name.
     */
    private OiisVariable PRE_REQUISITE;
    /**
     * setProdHome reassigns this field after the base update. Its computed value is built from
     * ORACLE_HOME in getCalculatedValueObject_PROD_HOME.
     */
    private OiisVariable PROD_HOME;
    private OiisVariable PROXY_HOST;
    private OiisVariable PROXY_PORT;
    private OiisVariable PROXY_PWD;
    private OiisVariable PROXY_REALM;
    private OiisVariable PROXY_USER;
    private OiisVariable REGISTRATION_KEYWORD;
    private OiisVariable REMOTE_CLEAN_MACHINES;
    private OiisVariable REMOTE_NODES;
    private OiisVariable REMOVE_HOMES;
    private OiisVariable RESTART_REMOTE_SYSTEM;
    private OiisVariable RESTART_SYSTEM;
    private OiisVariable ROOTSH_LOCATION;
    private OiisVariable ROOTSH_STATUS;
    private OiisVariable SECURITY_UPDATES_VIA_METALINK;
    private OiisVariable SELECTED_LANGUAGES;
    private OiisVariable SELECTED_PLATFORMS;
    private OiisVariable SESSION_MODE;
    private OiisVariable SHOW_COMPONENT_LOCATIONS_PAGE;
    private OiisVariable SHOW_CONFIG_TOOL_PAGE;
    private OiisVariable SHOW_CUSTOM_ROOTSH_MESSAGE;
    private OiisVariable SHOW_CUSTOM_TREE_PAGE;
    private OiisVariable SHOW_DEINSTALL_CONFIRMATION;
    private OiisVariable SHOW_DEINSTALL_PROGRESS;
    private OiisVariable SHOW_END_OF_INSTALL_MSGS;
    private OiisVariable SHOW_END_SESSION_PAGE;
    private OiisVariable SHOW_EXIT_CONFIRMATION;
    private OiisVariable SHOW_INSTALL_PROGRESS_PAGE;
    private OiisVariable SHOW_NEXT_SESSION_PROGRESS;
    private OiisVariable SHOW_NODE_SELECTION_PAGE;
    private OiisVariable SHOW_RELEASE_NOTES;
    private OiisVariable SHOW_REQUIRED_CONFIG_TOOL_PAGE;
    private OiisVariable SHOW_ROOTSH_CONFIRMATION;
    private OiisVariable SHOW_SUMMARY_PAGE;
    private OiisVariable SHOW_WELCOME_PAGE;
    private OiisVariable SHOW_XML_PREREQ_PAGE;
    private OiisVariable STAGE_TO_LOCATION;
    private OiisVariable SUPPRESS_BUGLIST_WARNING;
    private OiisVariable TLDepModes;
    private OiisVariable ToplevelComp;
    private OiisVariable ToplevelComps;
    private OiisVariable UNIX_GROUP_NAME;
    private OiisVariable USE_OLD_INSTALL_PREREQS;
    private OiisVariable USE_PREREQ_CHECKER;
    /**
     * This flag is written by Calculation1 and read by Condition2 to decide whether the Visual
     * Studio and SDK probes run.
     */
    private OiisVariable b_DotNetFrameworkIsInstalled;
    /**
     * This flag is written in turn by Calculation5, 9 and 13, and read by Condition6, 10 and 14.
     * Each condition sees the value left by the probe just before it.
     */
    private OiisVariable b_DotNetFrameworkSDKIsInstalled;
    private OiisVariable b_IsDynamicHelpInstalled;
    private OiisVariable b_IsVSNet2002Installed;
    private OiisVariable b_IsVSNet2003Installed;
    /**
     * This flag is written by Calculation23, the final step on every path, with the result of the
     * gacutil.exe file probe.
     */
    private OiisVariable b_gacutilExists;
    private OiisVariable b_registerEnglishHelp;
    private OiisVariable oracle_javavm_containers;
    /**
     * This variable is written by Calculation0 with the system language. Its computed value from
     * getCalculatedValueObject is an empty string.
     */
    private OiisVariable s_SystemLocale;
    /**
     * This variable is written by Calculation7, 11 or 15, and read by Calculation23 as the
     * directory under which bin\gacutil.exe is probed.
     */
    private OiisVariable s_gacutilPath;
    private OiisVariable s_operatingSystem;
}
