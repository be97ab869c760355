package Components.oracle.perlint.v5_8_3_0_4;

import java.util.Vector;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiil.OiilActionException;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilExceptionDlg;
import oracle.sysman.oii.oiil.OiilExceptionHandler;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiis.OiisVariable;

/**
 * Installation phase 2 actions. The methods here run the file instantiation
 * actions for scripts under the product home's Perl bin directory.
 */
public class CompInstallPhase2 {
    /**
     * Must be set before any of these methods runs. Every method calls doAction on it with no null
     * check.
     */
    private CompActions m_oCompActions;
  /**
   * Each method overwrites this just before use, so no method reads a value left by another.
   */
  private OiiiLibraryID libID = null;
  /**
   * Read through getValue on every call, so paths reflect the value at call time. The field itself
   * must be non-null or building the path throws NullPointerException.
   */
  private OiisVariable PROD_HOME;
  /**
   * Read the same way as PROD_HOME. Its value becomes the directory between the product home and
   * "bin".
   */
  private OiisVariable s_perlVersion;

    /**
     * Runs instantiateFile on pod2man.bat under the Perl bin directory. OiifbCancelException,
     * OiilActionException and OiisVarSettingException are not caught here and pass to the caller.
     */
    void doActionP3instantiateFile58()
  throws OiifbCancelException , OiilActionException , OiisVarSettingException
  {       
  	// Source and destination are built from one expression, PROD_HOME + "/" + s_perlVersion +
  	// "/bin/pod2man.bat", so the action works on the file where it already lies. With PROD_HOME
  	// "/opt/home" and s_perlVersion "5.8.3", the string passed to pathify is
  	// "/opt/home/5.8.3/bin/pod2man.bat". If either variable holds null, the concatenation inserts
  	// the text "null" instead of throwing. All six handlers allow both retry and continue.
  	Vector vLibName = new Vector(1);Vector vAction = new Vector(5);vLibName.addElement(new Integer(912));vAction.addElement(new OiilActionInputElement("selectedNodes", null));vAction.addElement(new OiilActionInputElement("source", (String)oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/pod2man.bat") ,   false  ,  oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/pod2man.bat")));vAction.addElement(new OiilActionInputElement("destination", (String)oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/pod2man.bat") ,   false  ,  oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/pod2man.bat")));vAction.addElement(new OiilActionInputElement("variables", null));vAction.addElement(new OiilActionInputElement("compInstallation"));  OiilExceptionHandler[] oExceptionHandlerArray = new OiilExceptionHandler[6] ;oExceptionHandlerArray[0] = (OiilExceptionHandler)new OiilExceptionDlg("IOException", null);((OiilExceptionDlg)oExceptionHandlerArray[0]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[0]).setContinue(true);oExceptionHandlerArray[1] = (OiilExceptionHandler)new OiilExceptionDlg("FileNotFoundException", null);((OiilExceptionDlg)oExceptionHandlerArray[1]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[1]).setContinue(true);oExceptionHandlerArray[2] = (OiilExceptionHandler)new OiilExceptionDlg("InvalidInputException", null);((OiilExceptionDlg)oExceptionHandlerArray[2]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[2]).setContinue(true);oExceptionHandlerArray[3] = (OiilExceptionHandler)new OiilExceptionDlg("UnableToWriteDestinationException", null);((OiilExceptionDlg)oExceptionHandlerArray[3]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[3]).setContinue(true);oExceptionHandlerArray[4] = (OiilExceptionHandler)new OiilExceptionDlg("SetFilePermissionException", null);((OiilExceptionDlg)oExceptionHandlerArray[4]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[4]).setContinue(true);oExceptionHandlerArray[5] = (OiilExceptionHandler)new OiilExceptionDlg("GetFilePermissionException", null);((OiilExceptionDlg)oExceptionHandlerArray[5]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[5]).setContinue(true);  libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), vLibName, new OiiiVersion("0.0"));
  	  // libID is a shared field reassigned just above in every method, so each call passes the ID
  	  // it built itself. After the call, the field keeps the last ID built.
  	  m_oCompActions.doAction(libID, "instantiateFile", vAction, oExceptionHandlerArray, true, false, true);
  	      
  }

    /**
     * Runs instantiateFile on pod2text.bat. It is built the same way as
     * doActionP3instantiateFile58, and its exceptions also reach the caller.
     */
    void doActionP3instantiateFile59()
  throws OiifbCancelException , OiilActionException , OiisVarSettingException
  {       
  	// Differs from doActionP3instantiateFile58 only in the script name. The five inputs keep the
  	// order selectedNodes, source, destination, variables, compInstallation, and the six handlers
  	// are the same.
  	Vector vLibName = new Vector(1);Vector vAction = new Vector(5);vLibName.addElement(new Integer(912));vAction.addElement(new OiilActionInputElement("selectedNodes", null));vAction.addElement(new OiilActionInputElement("source", (String)oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/pod2text.bat") ,   false  ,  oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/pod2text.bat")));vAction.addElement(new OiilActionInputElement("destination", (String)oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/pod2text.bat") ,   false  ,  oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/pod2text.bat")));vAction.addElement(new OiilActionInputElement("variables", null));vAction.addElement(new OiilActionInputElement("compInstallation"));  OiilExceptionHandler[] oExceptionHandlerArray = new OiilExceptionHandler[6] ;oExceptionHandlerArray[0] = (OiilExceptionHandler)new OiilExceptionDlg("IOException", null);((OiilExceptionDlg)oExceptionHandlerArray[0]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[0]).setContinue(true);oExceptionHandlerArray[1] = (OiilExceptionHandler)new OiilExceptionDlg("FileNotFoundException", null);((OiilExceptionDlg)oExceptionHandlerArray[1]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[1]).setContinue(true);oExceptionHandlerArray[2] = (OiilExceptionHandler)new OiilExceptionDlg("InvalidInputException", null);((OiilExceptionDlg)oExceptionHandlerArray[2]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[2]).setContinue(true);oExceptionHandlerArray[3] = (OiilExceptionHandler)new OiilExceptionDlg("UnableToWriteDestinationException", null);((OiilExceptionDlg)oExceptionHandlerArray[3]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[3]).setContinue(true);oExceptionHandlerArray[4] = (OiilExceptionHandler)new OiilExceptionDlg("SetFilePermissionException", null);((OiilExceptionDlg)oExceptionHandlerArray[4]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[4]).setContinue(true);oExceptionHandlerArray[5] = (OiilExceptionHandler)new OiilExceptionDlg("GetFilePermissionException", null);((OiilExceptionDlg)oExceptionHandlerArray[5]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[5]).setContinue(true);  libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), vLibName, new OiiiVersion("0.0"));
  	  // Uses the same action name and flags as the other methods. Changing the flags in one method
  	  // makes it behave unlike the rest.
  	  m_oCompActions.doAction(libID, "instantiateFile", vAction, oExceptionHandlerArray, true, false, true);
  	      
  }

    /**
     * Runs instantiateFile on pod2usage.bat. It is built the same way as
     * doActionP3instantiateFile58, and its exceptions also reach the caller.
     */
    void doActionP3instantiateFile60()
  throws OiifbCancelException , OiilActionException , OiisVarSettingException
  {       
  	// Only the script name pod2usage.bat differs. Library name 912 and both version strings match
  	// every other method here.
  	Vector vLibName = new Vector(1);Vector vAction = new Vector(5);vLibName.addElement(new Integer(912));vAction.addElement(new OiilActionInputElement("selectedNodes", null));vAction.addElement(new OiilActionInputElement("source", (String)oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/pod2usage.bat") ,   false  ,  oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/pod2usage.bat")));vAction.addElement(new OiilActionInputElement("destination", (String)oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/pod2usage.bat") ,   false  ,  oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/pod2usage.bat")));vAction.addElement(new OiilActionInputElement("variables", null));vAction.addElement(new OiilActionInputElement("compInstallation"));  OiilExceptionHandler[] oExceptionHandlerArray = new OiilExceptionHandler[6] ;oExceptionHandlerArray[0] = (OiilExceptionHandler)new OiilExceptionDlg("IOException", null);((OiilExceptionDlg)oExceptionHandlerArray[0]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[0]).setContinue(true);oExceptionHandlerArray[1] = (OiilExceptionHandler)new OiilExceptionDlg("FileNotFoundException", null);((OiilExceptionDlg)oExceptionHandlerArray[1]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[1]).setContinue(true);oExceptionHandlerArray[2] = (OiilExceptionHandler)new OiilExceptionDlg("InvalidInputException", null);((OiilExceptionDlg)oExceptionHandlerArray[2]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[2]).setContinue(true);oExceptionHandlerArray[3] = (OiilExceptionHandler)new OiilExceptionDlg("UnableToWriteDestinationException", null);((OiilExceptionDlg)oExceptionHandlerArray[3]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[3]).setContinue(true);oExceptionHandlerArray[4] = (OiilExceptionHandler)new OiilExceptionDlg("SetFilePermissionException", null);((OiilExceptionDlg)oExceptionHandlerArray[4]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[4]).setContinue(true);oExceptionHandlerArray[5] = (OiilExceptionHandler)new OiilExceptionDlg("GetFilePermissionException", null);((OiilExceptionDlg)oExceptionHandlerArray[5]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[5]).setContinue(true);  libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), vLibName, new OiiiVersion("0.0"));
  	  // libID was assigned on the line above, so this call never uses an ID left by another
  	  // method.
  	  m_oCompActions.doAction(libID, "instantiateFile", vAction, oExceptionHandlerArray, true, false, true);
  	      
  }

    /**
     * Runs instantiateFile on podchecker.bat. It is built the same way as
     * doActionP3instantiateFile58, and its exceptions also reach the caller.
     */
    void doActionP3instantiateFile61()
  throws OiifbCancelException , OiilActionException , OiisVarSettingException
  {       
  	// Only the script name podchecker.bat differs. vAction is sized for exactly the five inputs
  	// added, and Vector would grow if more were added.
  	Vector vLibName = new Vector(1);Vector vAction = new Vector(5);vLibName.addElement(new Integer(912));vAction.addElement(new OiilActionInputElement("selectedNodes", null));vAction.addElement(new OiilActionInputElement("source", (String)oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/podchecker.bat") ,   false  ,  oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/podchecker.bat")));vAction.addElement(new OiilActionInputElement("destination", (String)oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/podchecker.bat") ,   false  ,  oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/podchecker.bat")));vAction.addElement(new OiilActionInputElement("variables", null));vAction.addElement(new OiilActionInputElement("compInstallation"));  OiilExceptionHandler[] oExceptionHandlerArray = new OiilExceptionHandler[6] ;oExceptionHandlerArray[0] = (OiilExceptionHandler)new OiilExceptionDlg("IOException", null);((OiilExceptionDlg)oExceptionHandlerArray[0]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[0]).setContinue(true);oExceptionHandlerArray[1] = (OiilExceptionHandler)new OiilExceptionDlg("FileNotFoundException", null);((OiilExceptionDlg)oExceptionHandlerArray[1]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[1]).setContinue(true);oExceptionHandlerArray[2] = (OiilExceptionHandler)new OiilExceptionDlg("InvalidInputException", null);((OiilExceptionDlg)oExceptionHandlerArray[2]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[2]).setContinue(true);oExceptionHandlerArray[3] = (OiilExceptionHandler)new OiilExceptionDlg("UnableToWriteDestinationException", null);((OiilExceptionDlg)oExceptionHandlerArray[3]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[3]).setContinue(true);oExceptionHandlerArray[4] = (OiilExceptionHandler)new OiilExceptionDlg("SetFilePermissionException", null);((OiilExceptionDlg)oExceptionHandlerArray[4]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[4]).setContinue(true);oExceptionHandlerArray[5] = (OiilExceptionHandler)new OiilExceptionDlg("GetFilePermissionException", null);((OiilExceptionDlg)oExceptionHandlerArray[5]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[5]).setContinue(true);  libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), vLibName, new OiiiVersion("0.0"));
  	  // Uses the same action name and flags as the other methods.
  	  m_oCompActions.doAction(libID, "instantiateFile", vAction, oExceptionHandlerArray, true, false, true);
  	      
  }

    /**
     * Runs instantiateFile on podselect.bat. It is built the same way as
     * doActionP3instantiateFile58, and its exceptions also reach the caller.
     */
    void doActionP3instantiateFile62()
  throws OiifbCancelException , OiilActionException , OiisVarSettingException
  {       
  	// Only the script name podselect.bat differs. The handler array has exactly six entries, and
  	// each one is assigned before use.
  	Vector vLibName = new Vector(1);Vector vAction = new Vector(5);vLibName.addElement(new Integer(912));vAction.addElement(new OiilActionInputElement("selectedNodes", null));vAction.addElement(new OiilActionInputElement("source", (String)oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/podselect.bat") ,   false  ,  oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/podselect.bat")));vAction.addElement(new OiilActionInputElement("destination", (String)oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/podselect.bat") ,   false  ,  oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/podselect.bat")));vAction.addElement(new OiilActionInputElement("variables", null));vAction.addElement(new OiilActionInputElement("compInstallation"));  OiilExceptionHandler[] oExceptionHandlerArray = new OiilExceptionHandler[6] ;oExceptionHandlerArray[0] = (OiilExceptionHandler)new OiilExceptionDlg("IOException", null);((OiilExceptionDlg)oExceptionHandlerArray[0]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[0]).setContinue(true);oExceptionHandlerArray[1] = (OiilExceptionHandler)new OiilExceptionDlg("FileNotFoundException", null);((OiilExceptionDlg)oExceptionHandlerArray[1]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[1]).setContinue(true);oExceptionHandlerArray[2] = (OiilExceptionHandler)new OiilExceptionDlg("InvalidInputException", null);((OiilExceptionDlg)oExceptionHandlerArray[2]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[2]).setContinue(true);oExceptionHandlerArray[3] = (OiilExceptionHandler)new OiilExceptionDlg("UnableToWriteDestinationException", null);((OiilExceptionDlg)oExceptionHandlerArray[3]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[3]).setContinue(true);oExceptionHandlerArray[4] = (OiilExceptionHandler)new OiilExceptionDlg("SetFilePermissionException", null);((OiilExceptionDlg)oExceptionHandlerArray[4]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[4]).setContinue(true);oExceptionHandlerArray[5] = (OiilExceptionHandler)new OiilExceptionDlg("GetFilePermissionException", null);((OiilExceptionDlg)oExceptionHandlerArray[5]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[5]).setContinue(true);  libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), vLibName, new OiiiVersion("0.0"));
  	  // libID was assigned on the line above, so this call never uses an ID left by another
  	  // method.
  	  m_oCompActions.doAction(libID, "instantiateFile", vAction, oExceptionHandlerArray, true, false, true);
  	      
  }

    /**
     * Runs instantiateFile on POST, the one script here without a .bat suffix. Its exceptions also
     * reach the caller.
     */
    void doActionP3instantiateFile63()
  throws OiifbCancelException , OiilActionException , OiisVarSettingException
  {       
  	// Unlike the other five scripts, POST has no .bat suffix, so its paths end in "/bin/POST". A
  	// change to the path pattern has to be made here as well as in the other five methods.
  	Vector vLibName = new Vector(1);Vector vAction = new Vector(5);vLibName.addElement(new Integer(912));vAction.addElement(new OiilActionInputElement("selectedNodes", null));vAction.addElement(new OiilActionInputElement("source", (String)oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/POST") ,   false  ,  oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/POST")));vAction.addElement(new OiilActionInputElement("destination", (String)oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/POST") ,   false  ,  oracle.sysman.oii.oiix.OiixFunctionOps.pathify("" + (String)this.PROD_HOME.getValue() + "/" + (String)this.s_perlVersion.getValue() + "/bin/POST")));vAction.addElement(new OiilActionInputElement("variables", null));vAction.addElement(new OiilActionInputElement("compInstallation"));  OiilExceptionHandler[] oExceptionHandlerArray = new OiilExceptionHandler[6] ;oExceptionHandlerArray[0] = (OiilExceptionHandler)new OiilExceptionDlg("IOException", null);((OiilExceptionDlg)oExceptionHandlerArray[0]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[0]).setContinue(true);oExceptionHandlerArray[1] = (OiilExceptionHandler)new OiilExceptionDlg("FileNotFoundException", null);((OiilExceptionDlg)oExceptionHandlerArray[1]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[1]).setContinue(true);oExceptionHandlerArray[2] = (OiilExceptionHandler)new OiilExceptionDlg("InvalidInputException", null);((OiilExceptionDlg)oExceptionHandlerArray[2]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[2]).setContinue(true);oExceptionHandlerArray[3] = (OiilExceptionHandler)new OiilExceptionDlg("UnableToWriteDestinationException", null);((OiilExceptionDlg)oExceptionHandlerArray[3]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[3]).setContinue(true);oExceptionHandlerArray[4] = (OiilExceptionHandler)new OiilExceptionDlg("SetFilePermissionException", null);((OiilExceptionDlg)oExceptionHandlerArray[4]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[4]).setContinue(true);oExceptionHandlerArray[5] = (OiilExceptionHandler)new OiilExceptionDlg("GetFilePermissionException", null);((OiilExceptionDlg)oExceptionHandlerArray[5]).setRetry(true);((OiilExceptionDlg)oExceptionHandlerArray[5]).setContinue(true);  libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), vLibName, new OiiiVersion("0.0"));
  	  // Uses the same action name and flags as the other methods, so POST gets the same handling
  	  // as the .bat scripts.
  	  m_oCompActions.doAction(libID, "instantiateFile", vAction, oExceptionHandlerArray, true, false, true);
  	      
  }

}
