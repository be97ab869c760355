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
import oracle.sysman.oii.oiix.OiixFunctionOps;

/**
 * Each method here runs one "instantiateFile" action from the "fileActions" library on a single
 * file under PROD_HOME. All six build the same library ID, the same five input elements and the
 * same six exception dialogs. A change to any of these must be repeated in every method.
 */
public
class CompInstallPhase2 {
  private CompActions m_oCompActions;
  /**
   * Every method overwrites this before its doAction call. After a run it holds the ID of the last
   * action performed, not the ID of any particular file.
   */
  private OiiiLibraryID libID = null;
  private OiisVariable PROD_HOME;
  private OiisVariable s_perlArch;
  /**
   * These three variables are read only through getValue() and cast to String. Each must hold a
   * String when an action runs, or the cast throws ClassCastException.
   */
  private OiisVariable s_perlVersion;

  void doActionP3instantiateFile70() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
    // The capacity of 1 matches the single argument added. The capacity of 5 below matches the
    // five input elements.
    Vector libIdArgs = new Vector(1);
    libIdArgs.addElement(new Integer(912));
    Vector actionInput = new Vector(5);
    // In every method here, "selectedNodes" and "variables" are passed with a null value.
    actionInput.addElement(new OiilActionInputElement("selectedNodes", null));
    // With PROD_HOME "/opt/p" and s_perlVersion "5.8.3", the path before pathify is
    // "/opt/p/5.8.3/bin/search.bat". A null value would not fail here; it would be concatenated as
    // the text "null".
    actionInput.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/bin/search.bat"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/bin/search.bat")));
    // Destination is built from exactly the same expression as source, so the file is instantiated
    // at its own location. The two elements must change together, or the result lands at a
    // different path.
    actionInput.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/bin/search.bat"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/bin/search.bat")));
    actionInput.addElement(new OiilActionInputElement("variables", null));
    // This is the only element built with the one-argument constructor, so it carries a name with
    // no value or paths.
    actionInput.addElement(new OiilActionInputElement("compInstallation"));
    // The array size must match the six handlers filled below. An unfilled slot would reach
    // doAction as null.
    OiilExceptionHandler excpns[] = new OiilExceptionHandler[6];
    // The six handlers differ only in exception name, and each enables both retry and continue.
    excpns[0] = new OiilExceptionDlg("IOException", null);
    ((OiilExceptionDlg)excpns[0]).setRetry(true);
    ((OiilExceptionDlg)excpns[0]).setContinue(true);
    excpns[1] = new OiilExceptionDlg("FileNotFoundException", null);
    ((OiilExceptionDlg)excpns[1]).setRetry(true);
    ((OiilExceptionDlg)excpns[1]).setContinue(true);
    excpns[2] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)excpns[2]).setRetry(true);
    ((OiilExceptionDlg)excpns[2]).setContinue(true);
    excpns[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
    ((OiilExceptionDlg)excpns[3]).setRetry(true);
    ((OiilExceptionDlg)excpns[3]).setContinue(true);
    excpns[4] = new OiilExceptionDlg("SetFilePermissionException", null);
    ((OiilExceptionDlg)excpns[4]).setRetry(true);
    ((OiilExceptionDlg)excpns[4]).setContinue(true);
    excpns[5] = new OiilExceptionDlg("GetFilePermissionException", null);
    ((OiilExceptionDlg)excpns[5]).setRetry(true);
    ((OiilExceptionDlg)excpns[5]).setContinue(true);
    // The library name, both version strings and the single integer argument are identical in
    // every method here.
    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), libIdArgs, new OiiiVersion("0.0"));
    // libID is stored in the field first and then passed here. The three boolean flags are the
    // same in every method.
    m_oCompActions.doAction(libID, "instantiateFile", actionInput, excpns, true, false, true);
  }

  void doActionP3instantiateFile71() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
    Vector libIdArgs = new Vector(1);
    libIdArgs.addElement(new Integer(912));
    Vector actionInput = new Vector(5);
    actionInput.addElement(new OiilActionInputElement("selectedNodes", null));
    // This is the same layout as the search.bat action; only the file name differs.
    actionInput.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/bin/splain.bat"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/bin/splain.bat")));
    actionInput.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/bin/splain.bat"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/bin/splain.bat")));
    actionInput.addElement(new OiilActionInputElement("variables", null));
    actionInput.addElement(new OiilActionInputElement("compInstallation"));
    OiilExceptionHandler excpns[] = new OiilExceptionHandler[6];
    excpns[0] = new OiilExceptionDlg("IOException", null);
    ((OiilExceptionDlg)excpns[0]).setRetry(true);
    ((OiilExceptionDlg)excpns[0]).setContinue(true);
    excpns[1] = new OiilExceptionDlg("FileNotFoundException", null);
    ((OiilExceptionDlg)excpns[1]).setRetry(true);
    ((OiilExceptionDlg)excpns[1]).setContinue(true);
    excpns[2] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)excpns[2]).setRetry(true);
    ((OiilExceptionDlg)excpns[2]).setContinue(true);
    excpns[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
    ((OiilExceptionDlg)excpns[3]).setRetry(true);
    ((OiilExceptionDlg)excpns[3]).setContinue(true);
    excpns[4] = new OiilExceptionDlg("SetFilePermissionException", null);
    ((OiilExceptionDlg)excpns[4]).setRetry(true);
    ((OiilExceptionDlg)excpns[4]).setContinue(true);
    excpns[5] = new OiilExceptionDlg("GetFilePermissionException", null);
    ((OiilExceptionDlg)excpns[5]).setRetry(true);
    ((OiilExceptionDlg)excpns[5]).setContinue(true);
    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), libIdArgs, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "instantiateFile", actionInput, excpns, true, false, true);
  }

  void doActionP3instantiateFile72() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
    Vector libIdArgs = new Vector(1);
    libIdArgs.addElement(new Integer(912));
    Vector actionInput = new Vector(5);
    actionInput.addElement(new OiilActionInputElement("selectedNodes", null));
    // This is the same layout as the search.bat action; only the file name differs.
    actionInput.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/bin/xsubpp.bat"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/bin/xsubpp.bat")));
    actionInput.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/bin/xsubpp.bat"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/bin/xsubpp.bat")));
    actionInput.addElement(new OiilActionInputElement("variables", null));
    actionInput.addElement(new OiilActionInputElement("compInstallation"));
    OiilExceptionHandler excpns[] = new OiilExceptionHandler[6];
    excpns[0] = new OiilExceptionDlg("IOException", null);
    ((OiilExceptionDlg)excpns[0]).setRetry(true);
    ((OiilExceptionDlg)excpns[0]).setContinue(true);
    excpns[1] = new OiilExceptionDlg("FileNotFoundException", null);
    ((OiilExceptionDlg)excpns[1]).setRetry(true);
    ((OiilExceptionDlg)excpns[1]).setContinue(true);
    excpns[2] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)excpns[2]).setRetry(true);
    ((OiilExceptionDlg)excpns[2]).setContinue(true);
    excpns[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
    ((OiilExceptionDlg)excpns[3]).setRetry(true);
    ((OiilExceptionDlg)excpns[3]).setContinue(true);
    excpns[4] = new OiilExceptionDlg("SetFilePermissionException", null);
    ((OiilExceptionDlg)excpns[4]).setRetry(true);
    ((OiilExceptionDlg)excpns[4]).setContinue(true);
    excpns[5] = new OiilExceptionDlg("GetFilePermissionException", null);
    ((OiilExceptionDlg)excpns[5]).setRetry(true);
    ((OiilExceptionDlg)excpns[5]).setContinue(true);
    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), libIdArgs, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "instantiateFile", actionInput, excpns, true, false, true);
  }

  void doActionP3instantiateFile73() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
    Vector libIdArgs = new Vector(1);
    libIdArgs.addElement(new Integer(912));
    Vector actionInput = new Vector(5);
    actionInput.addElement(new OiilActionInputElement("selectedNodes", null));
    // Adding s_perlArch "arch" to the earlier example gives "/opt/p/5.8.3/lib/arch/Config.pm".
    // This action and the config.h action are the only ones that read s_perlArch.
    actionInput.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/lib/" + (String)s_perlArch.getValue() + "/Config.pm"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/lib/" + (String)s_perlArch.getValue() + "/Config.pm")));
    actionInput.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/lib/" + (String)s_perlArch.getValue() + "/Config.pm"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/lib/" + (String)s_perlArch.getValue() + "/Config.pm")));
    actionInput.addElement(new OiilActionInputElement("variables", null));
    actionInput.addElement(new OiilActionInputElement("compInstallation"));
    OiilExceptionHandler excpns[] = new OiilExceptionHandler[6];
    excpns[0] = new OiilExceptionDlg("IOException", null);
    ((OiilExceptionDlg)excpns[0]).setRetry(true);
    ((OiilExceptionDlg)excpns[0]).setContinue(true);
    excpns[1] = new OiilExceptionDlg("FileNotFoundException", null);
    ((OiilExceptionDlg)excpns[1]).setRetry(true);
    ((OiilExceptionDlg)excpns[1]).setContinue(true);
    excpns[2] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)excpns[2]).setRetry(true);
    ((OiilExceptionDlg)excpns[2]).setContinue(true);
    excpns[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
    ((OiilExceptionDlg)excpns[3]).setRetry(true);
    ((OiilExceptionDlg)excpns[3]).setContinue(true);
    excpns[4] = new OiilExceptionDlg("SetFilePermissionException", null);
    ((OiilExceptionDlg)excpns[4]).setRetry(true);
    ((OiilExceptionDlg)excpns[4]).setContinue(true);
    excpns[5] = new OiilExceptionDlg("GetFilePermissionException", null);
    ((OiilExceptionDlg)excpns[5]).setRetry(true);
    ((OiilExceptionDlg)excpns[5]).setContinue(true);
    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), libIdArgs, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "instantiateFile", actionInput, excpns, true, false, true);
  }

  void doActionP3instantiateFile74() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
    Vector libIdArgs = new Vector(1);
    libIdArgs.addElement(new Integer(912));
    Vector actionInput = new Vector(5);
    actionInput.addElement(new OiilActionInputElement("selectedNodes", null));
    // This path adds a CORE segment under the arch directory, for example
    // "/opt/p/5.8.3/lib/arch/CORE/config.h".
    actionInput.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/lib/" + (String)s_perlArch.getValue() + "/CORE/config.h"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/lib/" + (String)s_perlArch.getValue() + "/CORE/config.h")));
    actionInput.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/lib/" + (String)s_perlArch.getValue() + "/CORE/config.h"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/" + (String)s_perlVersion.getValue() + "/lib/" + (String)s_perlArch.getValue() + "/CORE/config.h")));
    actionInput.addElement(new OiilActionInputElement("variables", null));
    actionInput.addElement(new OiilActionInputElement("compInstallation"));
    OiilExceptionHandler excpns[] = new OiilExceptionHandler[6];
    excpns[0] = new OiilExceptionDlg("IOException", null);
    ((OiilExceptionDlg)excpns[0]).setRetry(true);
    ((OiilExceptionDlg)excpns[0]).setContinue(true);
    excpns[1] = new OiilExceptionDlg("FileNotFoundException", null);
    ((OiilExceptionDlg)excpns[1]).setRetry(true);
    ((OiilExceptionDlg)excpns[1]).setContinue(true);
    excpns[2] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)excpns[2]).setRetry(true);
    ((OiilExceptionDlg)excpns[2]).setContinue(true);
    excpns[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
    ((OiilExceptionDlg)excpns[3]).setRetry(true);
    ((OiilExceptionDlg)excpns[3]).setContinue(true);
    excpns[4] = new OiilExceptionDlg("SetFilePermissionException", null);
    ((OiilExceptionDlg)excpns[4]).setRetry(true);
    ((OiilExceptionDlg)excpns[4]).setContinue(true);
    excpns[5] = new OiilExceptionDlg("GetFilePermissionException", null);
    ((OiilExceptionDlg)excpns[5]).setRetry(true);
    ((OiilExceptionDlg)excpns[5]).setContinue(true);
    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), libIdArgs, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "instantiateFile", actionInput, excpns, true, false, true);
  }

  void doActionP3instantiateFile76() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
    Vector libIdArgs = new Vector(1);
    libIdArgs.addElement(new Integer(912));
    Vector actionInput = new Vector(5);
    actionInput.addElement(new OiilActionInputElement("selectedNodes", null));
    // Unlike the other actions, this path has no s_perlVersion segment. With PROD_HOME "/opt/p" it
    // is "/opt/p/bin/h2ph", so it does not depend on the version variable.
    actionInput.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/h2ph"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/h2ph")));
    actionInput.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/h2ph"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/h2ph")));
    actionInput.addElement(new OiilActionInputElement("variables", null));
    actionInput.addElement(new OiilActionInputElement("compInstallation"));
    OiilExceptionHandler excpns[] = new OiilExceptionHandler[6];
    excpns[0] = new OiilExceptionDlg("IOException", null);
    ((OiilExceptionDlg)excpns[0]).setRetry(true);
    ((OiilExceptionDlg)excpns[0]).setContinue(true);
    excpns[1] = new OiilExceptionDlg("FileNotFoundException", null);
    ((OiilExceptionDlg)excpns[1]).setRetry(true);
    ((OiilExceptionDlg)excpns[1]).setContinue(true);
    excpns[2] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)excpns[2]).setRetry(true);
    ((OiilExceptionDlg)excpns[2]).setContinue(true);
    excpns[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
    ((OiilExceptionDlg)excpns[3]).setRetry(true);
    ((OiilExceptionDlg)excpns[3]).setContinue(true);
    excpns[4] = new OiilExceptionDlg("SetFilePermissionException", null);
    ((OiilExceptionDlg)excpns[4]).setRetry(true);
    ((OiilExceptionDlg)excpns[4]).setContinue(true);
    excpns[5] = new OiilExceptionDlg("GetFilePermissionException", null);
    ((OiilExceptionDlg)excpns[5]).setRetry(true);
    ((OiilExceptionDlg)excpns[5]).setContinue(true);
    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), libIdArgs, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "instantiateFile", actionInput, excpns, true, false, true);
  }
}
