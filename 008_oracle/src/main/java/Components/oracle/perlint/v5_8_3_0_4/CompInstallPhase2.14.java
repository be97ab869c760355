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

// Each of these methods runs a file-instantiation action for one Perl helper
// binary under the product home.
public class CompInstallPhase2
{
  /**
   * Every action started by these methods goes through this object. It must be set before any of
   * them is called.
   */
  private CompActions m_oCompActions;
  /**
   * Every doActionP3instantiateFile method overwrites this with an equal library ID before calling
   * doAction. After any of them runs, it holds the ID of the last action started. It is null until
   * the first call.
   */
  private OiiiLibraryID libID   = null;
  /**
   * The root of all six bin paths. Its value is expected to be a String and is read anew on every
   * path build, so a change between reads would change the paths.
   */
  private OiisVariable PROD_HOME ;
  /**
   * Instantiates PROD_HOME/bin/cpan. m_oCompActions and PROD_HOME must be set first. If either is
   * null, a NullPointerException is thrown at its first use, before any action starts.
   */
  void doActionP3instantiateFile83 ()
    throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    Vector           oBuildIDs   = new Vector(1) ;
    // The single build number 912 fills the capacity of one given above. It goes into the library
    // ID built below.
    oBuildIDs.addElement(new Integer(912)) ;
    Vector           oActionIPs  = new Vector(5) ;
                     // Inputs are added in a fixed order: selectedNodes, source, destination,
                     // variables, compInstallation. selectedNodes and variables are given null
                     // values. The vector was sized for exactly these five and would simply grow
                     // if more were added.
                     oActionIPs.addElement(new OiilActionInputElement("selectedNodes", null));
                     // Source and destination come from the same expression, so this action reads
                     // and writes one path: PROD_HOME plus "/bin/cpan". PROD_HOME.getValue() is
                     // read again for each of the four path strings. A null value is joined by
                     // Java as the text "null", giving "null/bin/cpan". A value that is not a
                     // String fails the cast with ClassCastException.
                     oActionIPs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/cpan"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/cpan")));
                     oActionIPs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/cpan"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/cpan")));
                     oActionIPs.addElement(new OiilActionInputElement("variables", null));
                     oActionIPs.addElement(new OiilActionInputElement("compInstallation"));

    // The array length must equal the number of handlers filled in below. A slot left unfilled
    // would stay null and be passed to doAction that way. All six handlers are set to offer both
    // retry and continue.
    OiilExceptionHandler[] oExceptions = new OiilExceptionHandler[6];
    oExceptions[0] = new OiilExceptionDlg("IOException", null);
    ((OiilExceptionDlg)oExceptions[0]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[0]).setContinue(true);
    oExceptions[1] = new OiilExceptionDlg("FileNotFoundException", null);
    ((OiilExceptionDlg)oExceptions[1]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[1]).setContinue(true);
    oExceptions[2] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)oExceptions[2]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[2]).setContinue(true);
    oExceptions[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
    ((OiilExceptionDlg)oExceptions[3]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[3]).setContinue(true);
    oExceptions[4] = new OiilExceptionDlg("SetFilePermissionException", null);
    ((OiilExceptionDlg)oExceptions[4]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[4]).setContinue(true);
    oExceptions[5] = new OiilExceptionDlg("GetFilePermissionException", null);
    ((OiilExceptionDlg)oExceptions[5]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[5]).setContinue(true);

    // Same library name, versions and build list in all six methods. Changing one without the
    // others would make the helper binaries go through different library IDs.
    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), oBuildIDs, new OiiiVersion("0.0"));
    // The checked exceptions this method declares are not caught here and reach the caller. The
    // handler array only configures the dialogs passed to doAction.
    m_oCompActions.doAction(libID, "instantiateFile", oActionIPs, oExceptions, true, false, true);
  }

  /**
   * Same as doActionP3instantiateFile83 but for PROD_HOME/bin/pstruct. Only the file name differs,
   * so any change to the inputs, library ID or handlers must be made in all six methods alike.
   */
  void doActionP3instantiateFile84 ()
    throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    Vector           oBuildIDs   = new Vector(1) ;
    oBuildIDs.addElement(new Integer(912)) ;
    Vector           oActionIPs  = new Vector(5) ;
                     oActionIPs.addElement(new OiilActionInputElement("selectedNodes", null));
                     oActionIPs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/pstruct"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/pstruct")));
                     oActionIPs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/pstruct"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/pstruct")));
                     oActionIPs.addElement(new OiilActionInputElement("variables", null));
                     oActionIPs.addElement(new OiilActionInputElement("compInstallation"));

    OiilExceptionHandler[] oExceptions = new OiilExceptionHandler[6];
    oExceptions[0] = new OiilExceptionDlg("IOException", null);
    ((OiilExceptionDlg)oExceptions[0]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[0]).setContinue(true);
    oExceptions[1] = new OiilExceptionDlg("FileNotFoundException", null);
    ((OiilExceptionDlg)oExceptions[1]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[1]).setContinue(true);
    oExceptions[2] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)oExceptions[2]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[2]).setContinue(true);
    oExceptions[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
    ((OiilExceptionDlg)oExceptions[3]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[3]).setContinue(true);
    oExceptions[4] = new OiilExceptionDlg("SetFilePermissionException", null);
    ((OiilExceptionDlg)oExceptions[4]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[4]).setContinue(true);
    oExceptions[5] = new OiilExceptionDlg("GetFilePermissionException", null);
    ((OiilExceptionDlg)oExceptions[5]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[5]).setContinue(true);

    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), oBuildIDs, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "instantiateFile", oActionIPs, oExceptions, true, false, true);
  }

  /**
   * Same as doActionP3instantiateFile83 but for PROD_HOME/bin/perlcc. Only the file name differs.
   */
  void doActionP3instantiateFile85 ()
    throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    Vector           oBuildIDs   = new Vector(1) ;
    oBuildIDs.addElement(new Integer(912)) ;
    Vector           oActionIPs  = new Vector(5) ;
                     oActionIPs.addElement(new OiilActionInputElement("selectedNodes", null));
                     oActionIPs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/perlcc"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/perlcc")));
                     oActionIPs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/perlcc"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/perlcc")));
                     oActionIPs.addElement(new OiilActionInputElement("variables", null));
                     oActionIPs.addElement(new OiilActionInputElement("compInstallation"));

    OiilExceptionHandler[] oExceptions = new OiilExceptionHandler[6];
    oExceptions[0] = new OiilExceptionDlg("IOException", null);
    ((OiilExceptionDlg)oExceptions[0]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[0]).setContinue(true);
    oExceptions[1] = new OiilExceptionDlg("FileNotFoundException", null);
    ((OiilExceptionDlg)oExceptions[1]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[1]).setContinue(true);
    oExceptions[2] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)oExceptions[2]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[2]).setContinue(true);
    oExceptions[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
    ((OiilExceptionDlg)oExceptions[3]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[3]).setContinue(true);
    oExceptions[4] = new OiilExceptionDlg("SetFilePermissionException", null);
    ((OiilExceptionDlg)oExceptions[4]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[4]).setContinue(true);
    oExceptions[5] = new OiilExceptionDlg("GetFilePermissionException", null);
    ((OiilExceptionDlg)oExceptions[5]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[5]).setContinue(true);

    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), oBuildIDs, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "instantiateFile", oActionIPs, oExceptions, true, false, true);
  }

  /**
   * Same as doActionP3instantiateFile83 but for PROD_HOME/bin/pod2text. Only the file name
   * differs.
   */
  void doActionP3instantiateFile86 ()
    throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    Vector           oBuildIDs   = new Vector(1) ;
    oBuildIDs.addElement(new Integer(912)) ;
    Vector           oActionIPs  = new Vector(5) ;
                     oActionIPs.addElement(new OiilActionInputElement("selectedNodes", null));
                     oActionIPs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/pod2text"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/pod2text")));
                     oActionIPs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/pod2text"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/pod2text")));
                     oActionIPs.addElement(new OiilActionInputElement("variables", null));
                     oActionIPs.addElement(new OiilActionInputElement("compInstallation"));

    OiilExceptionHandler[] oExceptions = new OiilExceptionHandler[6];
    oExceptions[0] = new OiilExceptionDlg("IOException", null);
    ((OiilExceptionDlg)oExceptions[0]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[0]).setContinue(true);
    oExceptions[1] = new OiilExceptionDlg("FileNotFoundException", null);
    ((OiilExceptionDlg)oExceptions[1]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[1]).setContinue(true);
    oExceptions[2] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)oExceptions[2]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[2]).setContinue(true);
    oExceptions[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
    ((OiilExceptionDlg)oExceptions[3]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[3]).setContinue(true);
    oExceptions[4] = new OiilExceptionDlg("SetFilePermissionException", null);
    ((OiilExceptionDlg)oExceptions[4]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[4]).setContinue(true);
    oExceptions[5] = new OiilExceptionDlg("GetFilePermissionException", null);
    ((OiilExceptionDlg)oExceptions[5]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[5]).setContinue(true);

    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), oBuildIDs, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "instantiateFile", oActionIPs, oExceptions, true, false, true);
  }

  /**
   * Same as doActionP3instantiateFile83 but for PROD_HOME/bin/pod2usage. Only the file name
   * differs.
   */
  void doActionP3instantiateFile87 ()
    throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    Vector           oBuildIDs   = new Vector(1) ;
    oBuildIDs.addElement(new Integer(912)) ;
    Vector           oActionIPs  = new Vector(5) ;
                     oActionIPs.addElement(new OiilActionInputElement("selectedNodes", null));
                     oActionIPs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/pod2usage"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/pod2usage")));
                     oActionIPs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/pod2usage"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/pod2usage")));
                     oActionIPs.addElement(new OiilActionInputElement("variables", null));
                     oActionIPs.addElement(new OiilActionInputElement("compInstallation"));

    OiilExceptionHandler[] oExceptions = new OiilExceptionHandler[6];
    oExceptions[0] = new OiilExceptionDlg("IOException", null);
    ((OiilExceptionDlg)oExceptions[0]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[0]).setContinue(true);
    oExceptions[1] = new OiilExceptionDlg("FileNotFoundException", null);
    ((OiilExceptionDlg)oExceptions[1]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[1]).setContinue(true);
    oExceptions[2] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)oExceptions[2]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[2]).setContinue(true);
    oExceptions[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
    ((OiilExceptionDlg)oExceptions[3]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[3]).setContinue(true);
    oExceptions[4] = new OiilExceptionDlg("SetFilePermissionException", null);
    ((OiilExceptionDlg)oExceptions[4]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[4]).setContinue(true);
    oExceptions[5] = new OiilExceptionDlg("GetFilePermissionException", null);
    ((OiilExceptionDlg)oExceptions[5]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[5]).setContinue(true);

    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), oBuildIDs, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "instantiateFile", oActionIPs, oExceptions, true, false, true);
  }

  /**
   * Same as doActionP3instantiateFile83 but for PROD_HOME/bin/podchecker. Only the file name
   * differs.
   */
  void doActionP3instantiateFile88 ()
    throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    Vector           oBuildIDs   = new Vector(1) ;
    oBuildIDs.addElement(new Integer(912)) ;
    Vector           oActionIPs  = new Vector(5) ;
                     oActionIPs.addElement(new OiilActionInputElement("selectedNodes", null));
                     oActionIPs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/podchecker"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/podchecker")));
                     oActionIPs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/podchecker"), false, OiixFunctionOps.pathify((String)PROD_HOME.getValue() + "/bin/podchecker")));
                     oActionIPs.addElement(new OiilActionInputElement("variables", null));
                     oActionIPs.addElement(new OiilActionInputElement("compInstallation"));

    OiilExceptionHandler[] oExceptions = new OiilExceptionHandler[6];
    oExceptions[0] = new OiilExceptionDlg("IOException", null);
    ((OiilExceptionDlg)oExceptions[0]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[0]).setContinue(true);
    oExceptions[1] = new OiilExceptionDlg("FileNotFoundException", null);
    ((OiilExceptionDlg)oExceptions[1]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[1]).setContinue(true);
    oExceptions[2] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)oExceptions[2]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[2]).setContinue(true);
    oExceptions[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
    ((OiilExceptionDlg)oExceptions[3]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[3]).setContinue(true);
    oExceptions[4] = new OiilExceptionDlg("SetFilePermissionException", null);
    ((OiilExceptionDlg)oExceptions[4]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[4]).setContinue(true);
    oExceptions[5] = new OiilExceptionDlg("GetFilePermissionException", null);
    ((OiilExceptionDlg)oExceptions[5]).setRetry(true);
    ((OiilExceptionDlg)oExceptions[5]).setContinue(true);

    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), oBuildIDs, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "instantiateFile", oActionIPs, oExceptions, true, false, true);
  }
}
