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
 * Install actions that instantiate Perl helper files in place under the
 * product home.
 */
public class CompInstallPhase2
{

    /**
     * Every action method dispatches through this field, so it must be non-null before any of them
     * is called.
     */
    private CompActions m_oCompActions;

    /**
     * Shared by all action methods and overwritten by each one. It is null until the first action
     * has run.
     */
    private OiiiLibraryID libID = null;

    /**
     * Read each time a path is built. Its value must be a String when an action method runs.
     */
    private OiisVariable PROD_HOME;

    /**
     * Inserted between the product home and "/bin" in every path. Its value must be a String when
     * an action method runs.
     */
    private OiisVariable s_perlVersion;

/**
 * Instantiates bin/exetype.bat under the product home's Perl directory, writing the file back onto
 * itself. m_oCompActions, PROD_HOME and s_perlVersion must be set before this runs, or the first
 * use of a null field throws NullPointerException.
 */
void doActionP3instantiateFile28() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
         
            Vector libIDversions = new Vector(1);
            libIDversions.addElement(new Integer(912));
            // A capacity of 5 matches the five inputs added below. Vector grows past it, so the
            // number is only a sizing hint.
            Vector actionInputs = new Vector(5);
            actionInputs.addElement(new OiilActionInputElement("selectedNodes", null));
            // The path is PROD_HOME, a slash, s_perlVersion and "/bin/exetype.bat", passed through
            // pathify afterwards. With PROD_HOME "/opt/home" and s_perlVersion "5.8.3" the joined
            // string is "/opt/home/5.8.3/bin/exetype.bat". Both values are cast to String, so a
            // value of another type throws ClassCastException, while a null value is appended as
            // the text "null".
            actionInputs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/exetype.bat").toString()), false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/exetype.bat").toString())));
            // Destination is built from exactly the same expression as the source, so the file is
            // instantiated over itself. If one path is changed and the other is not, the action
            // reads one file and writes another.
            actionInputs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/exetype.bat").toString()), false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/exetype.bat").toString())));
            actionInputs.addElement(new OiilActionInputElement("variables", null));
            actionInputs.addElement(new OiilActionInputElement("compInstallation"));
            // There are six handlers, one per exception name below. If a name is added without
            // enlarging the array, the new index throws ArrayIndexOutOfBoundsException.
            OiilExceptionHandler exceptionHandlers[] = new OiilExceptionHandler[6];
            // Every handler is marked both retryable and continuable, so each listed failure is
            // handled the same way for this file.
            exceptionHandlers[0] = new OiilExceptionDlg("IOException", null);
            ((OiilExceptionDlg)exceptionHandlers[0]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[0]).setContinue(true);
            exceptionHandlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
            ((OiilExceptionDlg)exceptionHandlers[1]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[1]).setContinue(true);
            exceptionHandlers[2] = new OiilExceptionDlg("InvalidInputException", null);
            ((OiilExceptionDlg)exceptionHandlers[2]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[2]).setContinue(true);
            exceptionHandlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
            ((OiilExceptionDlg)exceptionHandlers[3]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[3]).setContinue(true);
            exceptionHandlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
            ((OiilExceptionDlg)exceptionHandlers[4]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[4]).setContinue(true);
            exceptionHandlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
            ((OiilExceptionDlg)exceptionHandlers[5]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[5]).setContinue(true);
            // libID is a field, so every action method replaces it, and it holds only the ID of
            // the most recent action. The version list built at the top of the method is used only
            // here.
            libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), libIDversions, new OiiiVersion("0.0"));
            // Nothing in this method catches exceptions from doAction, so a cancel or action
            // failure propagates to the caller as one of the declared exceptions.
            m_oCompActions.doAction(libID, "instantiateFile", actionInputs, exceptionHandlers, true, false, true);

}

/**
 * Runs the same steps as doActionP3instantiateFile28, applied to bin/find2perl.bat. It has the
 * same preconditions on the fields and the same in-place source and destination.
 */
void doActionP3instantiateFile29() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
         
            Vector libIDversions = new Vector(1);
            libIDversions.addElement(new Integer(912));
            Vector actionInputs = new Vector(5);
            actionInputs.addElement(new OiilActionInputElement("selectedNodes", null));
            // Source and destination repeat one expression, so editing the file name here means
            // editing all four copies on these two lines.
            actionInputs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/find2perl.bat").toString()), false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/find2perl.bat").toString())));
            actionInputs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/find2perl.bat").toString()), false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/find2perl.bat").toString())));
            actionInputs.addElement(new OiilActionInputElement("variables", null));
            actionInputs.addElement(new OiilActionInputElement("compInstallation"));
            OiilExceptionHandler exceptionHandlers[] = new OiilExceptionHandler[6];
            exceptionHandlers[0] = new OiilExceptionDlg("IOException", null);
            ((OiilExceptionDlg)exceptionHandlers[0]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[0]).setContinue(true);
            exceptionHandlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
            ((OiilExceptionDlg)exceptionHandlers[1]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[1]).setContinue(true);
            exceptionHandlers[2] = new OiilExceptionDlg("InvalidInputException", null);
            ((OiilExceptionDlg)exceptionHandlers[2]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[2]).setContinue(true);
            exceptionHandlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
            ((OiilExceptionDlg)exceptionHandlers[3]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[3]).setContinue(true);
            exceptionHandlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
            ((OiilExceptionDlg)exceptionHandlers[4]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[4]).setContinue(true);
            exceptionHandlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
            ((OiilExceptionDlg)exceptionHandlers[5]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[5]).setContinue(true);
            libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), libIDversions, new OiiiVersion("0.0"));
            m_oCompActions.doAction(libID, "instantiateFile", actionInputs, exceptionHandlers, true, false, true);

}

/**
 * Runs the same steps as doActionP3instantiateFile28 for bin/GET. This file has no extension and
 * is separate from GET.bat, which doActionP3instantiateFile31 handles.
 */
void doActionP3instantiateFile30() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
         
            Vector libIDversions = new Vector(1);
            libIDversions.addElement(new Integer(912));
            Vector actionInputs = new Vector(5);
            actionInputs.addElement(new OiilActionInputElement("selectedNodes", null));
            // Source and destination repeat one expression, so editing the file name here means
            // editing all four copies on these two lines.
            actionInputs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/GET").toString()), false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/GET").toString())));
            actionInputs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/GET").toString()), false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/GET").toString())));
            actionInputs.addElement(new OiilActionInputElement("variables", null));
            actionInputs.addElement(new OiilActionInputElement("compInstallation"));
            OiilExceptionHandler exceptionHandlers[] = new OiilExceptionHandler[6];
            exceptionHandlers[0] = new OiilExceptionDlg("IOException", null);
            ((OiilExceptionDlg)exceptionHandlers[0]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[0]).setContinue(true);
            exceptionHandlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
            ((OiilExceptionDlg)exceptionHandlers[1]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[1]).setContinue(true);
            exceptionHandlers[2] = new OiilExceptionDlg("InvalidInputException", null);
            ((OiilExceptionDlg)exceptionHandlers[2]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[2]).setContinue(true);
            exceptionHandlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
            ((OiilExceptionDlg)exceptionHandlers[3]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[3]).setContinue(true);
            exceptionHandlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
            ((OiilExceptionDlg)exceptionHandlers[4]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[4]).setContinue(true);
            exceptionHandlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
            ((OiilExceptionDlg)exceptionHandlers[5]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[5]).setContinue(true);
            libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), libIDversions, new OiiiVersion("0.0"));
            m_oCompActions.doAction(libID, "instantiateFile", actionInputs, exceptionHandlers, true, false, true);

}

/**
 * Runs the same steps as doActionP3instantiateFile28, applied to bin/GET.bat. Source and
 * destination are the same path, so the file is rewritten in place.
 */
void doActionP3instantiateFile31() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
         
            Vector libIDversions = new Vector(1);
            libIDversions.addElement(new Integer(912));
            Vector actionInputs = new Vector(5);
            actionInputs.addElement(new OiilActionInputElement("selectedNodes", null));
            // Source and destination repeat one expression, so editing the file name here means
            // editing all four copies on these two lines.
            actionInputs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/GET.bat").toString()), false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/GET.bat").toString())));
            actionInputs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/GET.bat").toString()), false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/GET.bat").toString())));
            actionInputs.addElement(new OiilActionInputElement("variables", null));
            actionInputs.addElement(new OiilActionInputElement("compInstallation"));
            OiilExceptionHandler exceptionHandlers[] = new OiilExceptionHandler[6];
            exceptionHandlers[0] = new OiilExceptionDlg("IOException", null);
            ((OiilExceptionDlg)exceptionHandlers[0]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[0]).setContinue(true);
            exceptionHandlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
            ((OiilExceptionDlg)exceptionHandlers[1]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[1]).setContinue(true);
            exceptionHandlers[2] = new OiilExceptionDlg("InvalidInputException", null);
            ((OiilExceptionDlg)exceptionHandlers[2]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[2]).setContinue(true);
            exceptionHandlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
            ((OiilExceptionDlg)exceptionHandlers[3]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[3]).setContinue(true);
            exceptionHandlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
            ((OiilExceptionDlg)exceptionHandlers[4]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[4]).setContinue(true);
            exceptionHandlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
            ((OiilExceptionDlg)exceptionHandlers[5]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[5]).setContinue(true);
            libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), libIDversions, new OiiiVersion("0.0"));
            m_oCompActions.doAction(libID, "instantiateFile", actionInputs, exceptionHandlers, true, false, true);

}

/**
 * Runs the same steps as doActionP3instantiateFile28, applied to bin/h2ph.bat. Source and
 * destination are the same path, so the file is rewritten in place.
 */
void doActionP3instantiateFile32() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
         
            Vector libIDversions = new Vector(1);
            libIDversions.addElement(new Integer(912));
            Vector actionInputs = new Vector(5);
            actionInputs.addElement(new OiilActionInputElement("selectedNodes", null));
            // Source and destination repeat one expression, so editing the file name here means
            // editing all four copies on these two lines.
            actionInputs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/h2ph.bat").toString()), false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/h2ph.bat").toString())));
            actionInputs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/h2ph.bat").toString()), false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/h2ph.bat").toString())));
            actionInputs.addElement(new OiilActionInputElement("variables", null));
            actionInputs.addElement(new OiilActionInputElement("compInstallation"));
            OiilExceptionHandler exceptionHandlers[] = new OiilExceptionHandler[6];
            exceptionHandlers[0] = new OiilExceptionDlg("IOException", null);
            ((OiilExceptionDlg)exceptionHandlers[0]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[0]).setContinue(true);
            exceptionHandlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
            ((OiilExceptionDlg)exceptionHandlers[1]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[1]).setContinue(true);
            exceptionHandlers[2] = new OiilExceptionDlg("InvalidInputException", null);
            ((OiilExceptionDlg)exceptionHandlers[2]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[2]).setContinue(true);
            exceptionHandlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
            ((OiilExceptionDlg)exceptionHandlers[3]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[3]).setContinue(true);
            exceptionHandlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
            ((OiilExceptionDlg)exceptionHandlers[4]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[4]).setContinue(true);
            exceptionHandlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
            ((OiilExceptionDlg)exceptionHandlers[5]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[5]).setContinue(true);
            libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), libIDversions, new OiiiVersion("0.0"));
            m_oCompActions.doAction(libID, "instantiateFile", actionInputs, exceptionHandlers, true, false, true);

}

/**
 * Runs the same steps as doActionP3instantiateFile28, applied to bin/h2xs.bat. Source and
 * destination are the same path, so the file is rewritten in place.
 */
void doActionP3instantiateFile33() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
         
            Vector libIDversions = new Vector(1);
            libIDversions.addElement(new Integer(912));
            Vector actionInputs = new Vector(5);
            actionInputs.addElement(new OiilActionInputElement("selectedNodes", null));
            // Source and destination repeat one expression, so editing the file name here means
            // editing all four copies on these two lines.
            actionInputs.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/h2xs.bat").toString()), false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/h2xs.bat").toString())));
            actionInputs.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/h2xs.bat").toString()), false, OiixFunctionOps.pathify(new StringBuffer().append((String) PROD_HOME.getValue()).append("/").append((String) s_perlVersion.getValue()).append("/bin/h2xs.bat").toString())));
            actionInputs.addElement(new OiilActionInputElement("variables", null));
            actionInputs.addElement(new OiilActionInputElement("compInstallation"));
            OiilExceptionHandler exceptionHandlers[] = new OiilExceptionHandler[6];
            exceptionHandlers[0] = new OiilExceptionDlg("IOException", null);
            ((OiilExceptionDlg)exceptionHandlers[0]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[0]).setContinue(true);
            exceptionHandlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
            ((OiilExceptionDlg)exceptionHandlers[1]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[1]).setContinue(true);
            exceptionHandlers[2] = new OiilExceptionDlg("InvalidInputException", null);
            ((OiilExceptionDlg)exceptionHandlers[2]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[2]).setContinue(true);
            exceptionHandlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
            ((OiilExceptionDlg)exceptionHandlers[3]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[3]).setContinue(true);
            exceptionHandlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
            ((OiilExceptionDlg)exceptionHandlers[4]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[4]).setContinue(true);
            exceptionHandlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
            ((OiilExceptionDlg)exceptionHandlers[5]).setRetry(true);
            ((OiilExceptionDlg)exceptionHandlers[5]).setContinue(true);
            libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), libIDversions, new OiiiVersion("0.0"));
            m_oCompActions.doAction(libID, "instantiateFile", actionInputs, exceptionHandlers, true, false, true);

}

}
