/*
 * Decides which end-of-install messages to add once the component reaches its phase-two state. The
 * constructor reads four variables and two constants from the component context into fields.
 * stateChangeActions then tests the variables and, for each condition met, builds an
 * appendStringToEndMsgs action that carries one constant's text and runs it through the owning
 * CompActions.doAction. An instance must be fully constructed before stateChangeActions is called,
 * because the fields it reads are filled by the constructor.
 */
package Components.oracle.winprod.v11_1_0_7_0;

import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiil.OiilActionException;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilExceptionHandler;
import oracle.sysman.oii.oiio.oiiol.OiiolLogger;
import oracle.sysman.oii.oiis.OiisCompConstants;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisGenericConstant;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiix.OiixFunctionOps;

public class CompInstallPhase2
{
  private OiisCompContext   m_oCompContext;
  private CompActions       m_oCompActions;
  /**
   * Each doAction helper rebuilds this field, so it holds whichever library ID was used last.
   */
  private OiiiLibraryID     libID = null;
  private Logger logger;
  
  private OiisGenericConstant cs_getOrclVSFromOTN;
  private OiisGenericConstant cs_runSelectHome;
  
  private OiisVariable CLUSTER_NODES;
  private OiisVariable b_isVSNET2003Installed;
  private OiisVariable b_isVSNET2005Installed;
  private OiisVariable b_isVSNET2008Installed;  
  
  public CompInstallPhase2( OiisCompContext oCompContext, CompActions oCompActions )
  {
    this.m_oCompContext      = oCompContext;
    this.m_oCompActions      = oCompActions;
    // The logger is set before the init calls because both of them log entry and exit through it;
    // moving these calls before this line would throw a NullPointerException.
    this.logger              = OiiolLogger.getOiiolLogger( "OUI" , null );
    initVariables();
    initConstants();    
  }


  public void initConstants() 
  {
    String methodName = "initConstants";
    logger.entering( this.getClass().getName(), methodName );
    OiisCompConstants constants   = this.m_oCompContext.getCompConstants(); 

		cs_getOrclVSFromOTN 	     = constants.getConstant("cs_getOrclVSFromOTN");	
		cs_runSelectHome 	      	 = constants.getConstant("cs_runSelectHome");	
		
    logger.exiting( this.getClass().getName(), methodName );
  }

  public void initVariables() 
  {
    String methodName = "initVariables";
    logger.entering( this.getClass().getName(), methodName );
    	
  	CLUSTER_NODES                 = this.m_oCompContext.getVariable("CLUSTER_NODES");
  	b_isVSNET2003Installed        = this.m_oCompContext.getVariable("b_isVSNET2003Installed");
  	b_isVSNET2005Installed        = this.m_oCompContext.getVariable("b_isVSNET2005Installed");  
  	b_isVSNET2008Installed        = this.m_oCompContext.getVariable("b_isVSNET2008Installed");
  
    logger.exiting( this.getClass().getName(), methodName );
  }

  /*
  *   Appends end-of-install messages depending on the installed Visual Studio
  *   versions and the number of cluster nodes.
  */
  public void stateChangeActions() 
  throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    // Each value is cast to Boolean and unwrapped, so a null or non-Boolean value throws here. The
    // || stops at the first true value, and one true flag is enough for the message.
    if ( ((Boolean) b_isVSNET2003Installed.getValue()).booleanValue() 
        || ((Boolean) b_isVSNET2005Installed.getValue()).booleanValue()
        || ((Boolean) b_isVSNET2008Installed.getValue()).booleanValue())
    {
      doActionP3appendStringToEndMsgs1();
    } 

    // The cluster check runs independently of the one above, so both messages can be appended, in
    // this order. For example, two nodes give a size of 2, which is greater than 1, so the message
    // is added; one node or none adds nothing.
    final String[] clusterNodes = (String[]) CLUSTER_NODES.getValue();
    if( OiixFunctionOps.size( clusterNodes ).intValue() > 1 )
    {
       doActionP3appendStringToEndMsgs5();      
    }
    
  }
 

    
	void doActionP3appendStringToEndMsgs1() throws OiifbCancelException, 
															OiilActionException, OiisVarSettingException {
		Vector actionIds = new Vector(1);
		actionIds.addElement(new Integer(912));
		Vector inputVector = new Vector(2);
		// The constant's value is passed under the input name stringToAppend, and the
		// installSession element that follows is given by name only.
		inputVector.addElement(new OiilActionInputElement(
				"stringToAppend",
				(String) cs_getOrclVSFromOTN.getValue(), false,
				"%cs_getOrclVSFromOTN%"));
		inputVector.addElement(new OiilActionInputElement(
				"installSession"));
		// No additional exception handlers are supplied.
		OiilExceptionHandler[] exceptionHandlers = new OiilExceptionHandler[]{
		};
		libID = new OiiiLibraryID(
				"generalActions",
				new OiiiVersion("10.2.0.9.0"),
				actionIds, new OiiiVersion("0.0"));
		// The three true flags fill bActionProvidesExtendedInfo, bAppendStringToEndMsgs and
		// bRunActionInSeparateJVM, in the order CompActions.doAction declares them.
		m_oCompActions.doAction(libID, "appendStringToEndMsgs",
				inputVector, exceptionHandlers, true, true, true);
	}

	/**
	 * Runs the same action as doActionP3appendStringToEndMsgs1 and differs only in appending the
	 * cs_runSelectHome text.
	 */
	void doActionP3appendStringToEndMsgs5() throws OiifbCancelException, 
															OiilActionException, OiisVarSettingException {
		Vector actionIds = new Vector(1);
		actionIds.addElement(new Integer(912));
		Vector inputVector = new Vector(2);
		inputVector.addElement(new OiilActionInputElement(
				"stringToAppend",
				(String) cs_runSelectHome.getValue(), false,
				"%cs_runSelectHome%"));
		inputVector.addElement(new OiilActionInputElement(
				"installSession"));
		OiilExceptionHandler[] exceptionHandlers = new OiilExceptionHandler[]{
		};
		libID = new OiiiLibraryID(
				"generalActions",
				new OiiiVersion("10.2.0.9.0"),
				actionIds, new OiiiVersion("0.0"));
		m_oCompActions.doAction(libID, "appendStringToEndMsgs",
				inputVector, exceptionHandlers, true, true, true);
	}
}
