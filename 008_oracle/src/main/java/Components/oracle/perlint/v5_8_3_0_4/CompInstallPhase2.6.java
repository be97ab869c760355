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
 * Each doActionP3instantiateFile method runs the "instantiateFile" action on one file under
 * PROD_HOME/s_perlVersion/bin. The methods differ only in the file name, so a change to the
 * inputs, handlers or library ID has to be made in all six to keep them the same.
 */
public class CompInstallPhase2
{
  /**
   * This must be non-null before any doAction method runs, or the final doAction call throws
   * NullPointerException.
   */
  private CompActions m_oCompActions;

  /**
   * Every doAction method overwrites this field, so after several calls it holds the ID built by
   * the last one. The methods never read it back.
   */
  private OiiiLibraryID libID = null;

  /**
   * Both variables must be set before a doAction method runs. Their values are cast to String, so
   * a non-String value throws ClassCastException while the path is being built.
   */
  private OiisVariable PROD_HOME;

  private OiisVariable s_perlVersion;
  /**
   * Instantiates bin/HEAD in place: the source and destination are the same path. Example: with
   * PROD_HOME = /opt/ph and s_perlVersion = v1, both inputs are built from "/opt/ph/v1/bin/HEAD"
   * before pathify is applied.
   */
  void doActionP3instantiateFile34() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
    // This vector is passed to the OiiiLibraryID below and holds a single code, 912. It is
    // identical in all six methods.
    Vector codes = new Vector(1);
    codes.addElement(new Integer(912));

    // The capacity of 5 matches the five inputs added below. The names are the keys the action
    // receives, so they have to be spelled exactly.
    Vector inputs = new Vector(5);
    inputs.addElement(new OiilActionInputElement("selectedNodes",
      null));

    // The path string is built twice, once for each value argument. If getValue returns null,
    // StringBuffer.append writes the text "null" into the path and does not throw.
    inputs.addElement(new OiilActionInputElement("source",
      OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/HEAD").toString()),
      false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/HEAD").toString())));

    // The destination is built from the same expression as the source. Editing one without the
    // other would make the action write to a different file.
    inputs.addElement(new OiilActionInputElement("destination",
      OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/HEAD").toString()),
      false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/HEAD").toString())));

    inputs.addElement(new OiilActionInputElement("variables",
      null));

    // This element is added without a value, unlike the two explicit null inputs above.
    inputs.addElement(new OiilActionInputElement("compInstallation"));

    // The array length of 6 must equal the number of handlers assigned below. An unassigned slot
    // would be passed on as null.
    OiilExceptionHandler[] handlers = new OiilExceptionHandler[6];
    // Every handler is built with a null second argument and has both retry and continue enabled,
    // for each of the six named exception types.
    handlers[0] = new OiilExceptionDlg("IOException", null);
    ((OiilExceptionDlg)handlers[0]).setRetry(true);
    ((OiilExceptionDlg)handlers[0]).setContinue(true);

    handlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
    ((OiilExceptionDlg)handlers[1]).setRetry(true);
    ((OiilExceptionDlg)handlers[1]).setContinue(true);

    handlers[2] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)handlers[2]).setRetry(true);
    ((OiilExceptionDlg)handlers[2]).setContinue(true);

    handlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
    ((OiilExceptionDlg)handlers[3]).setRetry(true);
    ((OiilExceptionDlg)handlers[3]).setContinue(true);

    handlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
    ((OiilExceptionDlg)handlers[4]).setRetry(true);
    ((OiilExceptionDlg)handlers[4]).setContinue(true);

    handlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
    ((OiilExceptionDlg)handlers[5]).setRetry(true);
    ((OiilExceptionDlg)handlers[5]).setContinue(true);

    // The name "fileActions", the two versions and the codes vector are the same in every method.
    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), codes, new OiiiVersion("0.0"));

    // The three boolean flags are the same in all six methods.
    m_oCompActions.doAction(libID, "instantiateFile", inputs, handlers, true, false, true);
  }

  /**
   * Same steps as doActionP3instantiateFile34, applied in place to bin/HEAD.bat.
   */
  void doActionP3instantiateFile35() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
    Vector codes = new Vector(1);
    codes.addElement(new Integer(912));

    Vector inputs = new Vector(5);
    inputs.addElement(new OiilActionInputElement("selectedNodes",
      null));

    inputs.addElement(new OiilActionInputElement("source",
      OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/HEAD.bat").toString()),
      false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/HEAD.bat").toString())));

    inputs.addElement(new OiilActionInputElement("destination",
      OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/HEAD.bat").toString()),
      false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/HEAD.bat").toString())));

    inputs.addElement(new OiilActionInputElement("variables",
      null));

    inputs.addElement(new OiilActionInputElement("compInstallation"));

    OiilExceptionHandler[] handlers = new OiilExceptionHandler[6];
    handlers[0] = new OiilExceptionDlg("IOException", null);
    ((OiilExceptionDlg)handlers[0]).setRetry(true);
    ((OiilExceptionDlg)handlers[0]).setContinue(true);

    handlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
    ((OiilExceptionDlg)handlers[1]).setRetry(true);
    ((OiilExceptionDlg)handlers[1]).setContinue(true);

    handlers[2] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)handlers[2]).setRetry(true);
    ((OiilExceptionDlg)handlers[2]).setContinue(true);

    handlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
    ((OiilExceptionDlg)handlers[3]).setRetry(true);
    ((OiilExceptionDlg)handlers[3]).setContinue(true);

    handlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
    ((OiilExceptionDlg)handlers[4]).setRetry(true);
    ((OiilExceptionDlg)handlers[4]).setContinue(true);

    handlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
    ((OiilExceptionDlg)handlers[5]).setRetry(true);
    ((OiilExceptionDlg)handlers[5]).setContinue(true);

    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), codes, new OiiiVersion("0.0"));

    m_oCompActions.doAction(libID, "instantiateFile", inputs, handlers, true, false, true);
  }

  /**
   * Same steps as doActionP3instantiateFile34, applied in place to bin/instmodsh.bat.
   */
  void doActionP3instantiateFile36() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
    Vector codes = new Vector(1);
    codes.addElement(new Integer(912));

    Vector inputs = new Vector(5);
    inputs.addElement(new OiilActionInputElement("selectedNodes",
      null));

    inputs.addElement(new OiilActionInputElement("source",
      OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/instmodsh.bat").toString()),
      false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/instmodsh.bat").toString())));

    inputs.addElement(new OiilActionInputElement("destination",
      OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/instmodsh.bat").toString()),
      false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/instmodsh.bat").toString())));

    inputs.addElement(new OiilActionInputElement("variables",
      null));

    inputs.addElement(new OiilActionInputElement("compInstallation"));

    OiilExceptionHandler[] handlers = new OiilExceptionHandler[6];
    handlers[0] = new OiilExceptionDlg("IOException", null);
    ((OiilExceptionDlg)handlers[0]).setRetry(true);
    ((OiilExceptionDlg)handlers[0]).setContinue(true);

    handlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
    ((OiilExceptionDlg)handlers[1]).setRetry(true);
    ((OiilExceptionDlg)handlers[1]).setContinue(true);

    handlers[2] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)handlers[2]).setRetry(true);
    ((OiilExceptionDlg)handlers[2]).setContinue(true);

    handlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
    ((OiilExceptionDlg)handlers[3]).setRetry(true);
    ((OiilExceptionDlg)handlers[3]).setContinue(true);

    handlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
    ((OiilExceptionDlg)handlers[4]).setRetry(true);
    ((OiilExceptionDlg)handlers[4]).setContinue(true);

    handlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
    ((OiilExceptionDlg)handlers[5]).setRetry(true);
    ((OiilExceptionDlg)handlers[5]).setContinue(true);

    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), codes, new OiiiVersion("0.0"));

    m_oCompActions.doAction(libID, "instantiateFile", inputs, handlers, true, false, true);
  }

  /**
   * Same steps as doActionP3instantiateFile34, applied in place to bin/libnetcfg.bat.
   */
  void doActionP3instantiateFile37() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
    Vector codes = new Vector(1);
    codes.addElement(new Integer(912));

    Vector inputs = new Vector(5);
    inputs.addElement(new OiilActionInputElement("selectedNodes",
      null));

    inputs.addElement(new OiilActionInputElement("source",
      OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/libnetcfg.bat").toString()),
      false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/libnetcfg.bat").toString())));

    inputs.addElement(new OiilActionInputElement("destination",
      OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/libnetcfg.bat").toString()),
      false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/libnetcfg.bat").toString())));

    inputs.addElement(new OiilActionInputElement("variables",
      null));

    inputs.addElement(new OiilActionInputElement("compInstallation"));

    OiilExceptionHandler[] handlers = new OiilExceptionHandler[6];
    handlers[0] = new OiilExceptionDlg("IOException", null);
    ((OiilExceptionDlg)handlers[0]).setRetry(true);
    ((OiilExceptionDlg)handlers[0]).setContinue(true);

    handlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
    ((OiilExceptionDlg)handlers[1]).setRetry(true);
    ((OiilExceptionDlg)handlers[1]).setContinue(true);

    handlers[2] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)handlers[2]).setRetry(true);
    ((OiilExceptionDlg)handlers[2]).setContinue(true);

    handlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
    ((OiilExceptionDlg)handlers[3]).setRetry(true);
    ((OiilExceptionDlg)handlers[3]).setContinue(true);

    handlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
    ((OiilExceptionDlg)handlers[4]).setRetry(true);
    ((OiilExceptionDlg)handlers[4]).setContinue(true);

    handlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
    ((OiilExceptionDlg)handlers[5]).setRetry(true);
    ((OiilExceptionDlg)handlers[5]).setContinue(true);

    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), codes, new OiiiVersion("0.0"));

    m_oCompActions.doAction(libID, "instantiateFile", inputs, handlers, true, false, true);
  }

  /**
   * Same steps as doActionP3instantiateFile34, applied in place to bin/lwp-download.
   */
  void doActionP3instantiateFile38() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
    Vector codes = new Vector(1);
    codes.addElement(new Integer(912));

    Vector inputs = new Vector(5);
    inputs.addElement(new OiilActionInputElement("selectedNodes",
      null));

    inputs.addElement(new OiilActionInputElement("source",
      OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/lwp-download").toString()),
      false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/lwp-download").toString())));

    inputs.addElement(new OiilActionInputElement("destination",
      OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/lwp-download").toString()),
      false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/lwp-download").toString())));

    inputs.addElement(new OiilActionInputElement("variables",
      null));

    inputs.addElement(new OiilActionInputElement("compInstallation"));

    OiilExceptionHandler[] handlers = new OiilExceptionHandler[6];
    handlers[0] = new OiilExceptionDlg("IOException", null);
    ((OiilExceptionDlg)handlers[0]).setRetry(true);
    ((OiilExceptionDlg)handlers[0]).setContinue(true);

    handlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
    ((OiilExceptionDlg)handlers[1]).setRetry(true);
    ((OiilExceptionDlg)handlers[1]).setContinue(true);

    handlers[2] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)handlers[2]).setRetry(true);
    ((OiilExceptionDlg)handlers[2]).setContinue(true);

    handlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
    ((OiilExceptionDlg)handlers[3]).setRetry(true);
    ((OiilExceptionDlg)handlers[3]).setContinue(true);

    handlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
    ((OiilExceptionDlg)handlers[4]).setRetry(true);
    ((OiilExceptionDlg)handlers[4]).setContinue(true);

    handlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
    ((OiilExceptionDlg)handlers[5]).setRetry(true);
    ((OiilExceptionDlg)handlers[5]).setContinue(true);

    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), codes, new OiiiVersion("0.0"));

    m_oCompActions.doAction(libID, "instantiateFile", inputs, handlers, true, false, true);
  }

  /**
   * Same steps as doActionP3instantiateFile34, applied in place to bin/lwp-download.bat.
   */
  void doActionP3instantiateFile39() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
    Vector codes = new Vector(1);
    codes.addElement(new Integer(912));

    Vector inputs = new Vector(5);
    inputs.addElement(new OiilActionInputElement("selectedNodes",
      null));

    inputs.addElement(new OiilActionInputElement("source",
      OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/lwp-download.bat").toString()),
      false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/lwp-download.bat").toString())));

    inputs.addElement(new OiilActionInputElement("destination",
      OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/lwp-download.bat").toString()),
      false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/lwp-download.bat").toString())));

    inputs.addElement(new OiilActionInputElement("variables",
      null));

    inputs.addElement(new OiilActionInputElement("compInstallation"));

    OiilExceptionHandler[] handlers = new OiilExceptionHandler[6];
    handlers[0] = new OiilExceptionDlg("IOException", null);
    ((OiilExceptionDlg)handlers[0]).setRetry(true);
    ((OiilExceptionDlg)handlers[0]).setContinue(true);

    handlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
    ((OiilExceptionDlg)handlers[1]).setRetry(true);
    ((OiilExceptionDlg)handlers[1]).setContinue(true);

    handlers[2] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)handlers[2]).setRetry(true);
    ((OiilExceptionDlg)handlers[2]).setContinue(true);

    handlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
    ((OiilExceptionDlg)handlers[3]).setRetry(true);
    ((OiilExceptionDlg)handlers[3]).setContinue(true);

    handlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
    ((OiilExceptionDlg)handlers[4]).setRetry(true);
    ((OiilExceptionDlg)handlers[4]).setContinue(true);

    handlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
    ((OiilExceptionDlg)handlers[5]).setRetry(true);
    ((OiilExceptionDlg)handlers[5]).setContinue(true);

    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), codes, new OiiiVersion("0.0"));

    m_oCompActions.doAction(libID, "instantiateFile", inputs, handlers, true, false, true);
  }
}
