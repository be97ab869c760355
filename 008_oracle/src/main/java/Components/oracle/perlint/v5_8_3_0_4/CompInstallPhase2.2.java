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
 * Each doActionP3instantiateFileNNN method runs the "instantiateFile" action of the "fileActions"
 * library on one file under PROD_HOME/bin. The six methods differ only in the file name, so any
 * change to the handlers, the library ID or the doAction flags has to be repeated in all six.
 */
public class CompInstallPhase2 {

    /**
     * Every method dereferences this to dispatch its action, so it must be set before any of them
     * is called. Otherwise the call ends in a NullPointerException after all the inputs have been
     * built.
     */
    private CompActions m_oCompActions;
    /**
     * Every path build reads this through getValue() and casts the result to String, so a value of
     * any other type throws ClassCastException before the action runs. A null value does not
     * throw: String.valueOf turns it into the text "null", which gives paths such as
     * "null/bin/piconv".
     */
    private OiisVariable PROD_HOME;

    /**
     * Instantiates PROD_HOME/bin/ora_explain in place. Nothing is caught here, so any of the
     * declared exceptions propagates straight to the caller.
     */
    void doActionP3instantiateFile106() throws OiifbCancelException, OiilActionException, OiisVarSettingException {

        Vector libVersionSupport;
        Vector inputElementV;
        OiilExceptionHandler[] exceptionHandlers;

        // This list holds the single integer 912 and becomes the supported-version argument of the
        // library ID built at the end of the method.
        libVersionSupport = new Vector(1);
        libVersionSupport.addElement(new Integer(912));
        // The capacity of 5 matches the five input elements added below. Vector grows past it, so
        // the number is only a sizing hint and not a limit.
        inputElementV = new Vector(5);
        inputElementV.addElement(new OiilActionInputElement("selectedNodes", null));
        // The path is the text of PROD_HOME followed by "/bin/ora_explain", then passed through
        // pathify. With PROD_HOME set to "/u01/prod", pathify receives
        // "/u01/prod/bin/ora_explain". The same expression is built four times on this line and
        // the next, so source and destination always name one file and the file is instantiated in
        // place.
        inputElementV.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/ora_explain").toString()), false, OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/ora_explain").toString())));
        inputElementV.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/ora_explain").toString()), false, OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/ora_explain").toString())));
        inputElementV.addElement(new OiilActionInputElement("variables", null));
        inputElementV.addElement(new OiilActionInputElement("compInstallation"));
        // There is one handler per exception name, six in all, and each has both retry and
        // continue enabled. The array length must match the number of slots filled below, or the
        // unfilled slots are passed to doAction as null.
        exceptionHandlers = new OiilExceptionHandler[6];
        exceptionHandlers[0] = new OiilExceptionDlg("IOException", null);
        ((OiilExceptionDlg) exceptionHandlers[0]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[0]).setContinue(true);
        exceptionHandlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
        ((OiilExceptionDlg) exceptionHandlers[1]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[1]).setContinue(true);
        exceptionHandlers[2] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) exceptionHandlers[2]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[2]).setContinue(true);
        exceptionHandlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
        ((OiilExceptionDlg) exceptionHandlers[3]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[3]).setContinue(true);
        exceptionHandlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
        ((OiilExceptionDlg) exceptionHandlers[4]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[4]).setContinue(true);
        exceptionHandlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
        ((OiilExceptionDlg) exceptionHandlers[5]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[5]).setContinue(true);
        // The library ID is rebuilt on every call from "fileActions", version "10.1.0.3.0", the
        // supported-version list built at the top of the method, and "0.0". All six methods pass
        // identical values here.
        libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), libVersionSupport, new OiiiVersion("0.0"));
        // The input vector and handler array built above are handed over as they stand. Nothing
        // follows this call, so the method returns as soon as the action does.
        m_oCompActions.doAction(libID, "instantiateFile", inputElementV, exceptionHandlers, true, false, true);

    }

    /**
     * All six methods share this field. Each one overwrites it just before its doAction call, so
     * it only ever holds the ID of the most recent action. As a field initializer, the null is set
     * at construction even though the declaration sits between methods.
     */
    private OiiiLibraryID libID = null;

    /**
     * Instantiates PROD_HOME/bin/enc2xs in place, with the same handlers, library ID and flags as
     * the other five methods.
     */
    void doActionP3instantiateFile107() throws OiifbCancelException, OiilActionException, OiisVarSettingException {

        Vector libVersionSupport;
        Vector inputElementV;
        OiilExceptionHandler[] exceptionHandlers;

        libVersionSupport = new Vector(1);
        libVersionSupport.addElement(new Integer(912));
        inputElementV = new Vector(5);
        inputElementV.addElement(new OiilActionInputElement("selectedNodes", null));
        // Source and destination both resolve to PROD_HOME followed by "/bin/enc2xs", so the
        // action reads and writes the same file.
        inputElementV.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/enc2xs").toString()), false, OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/enc2xs").toString())));
        inputElementV.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/enc2xs").toString()), false, OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/enc2xs").toString())));
        inputElementV.addElement(new OiilActionInputElement("variables", null));
        inputElementV.addElement(new OiilActionInputElement("compInstallation"));
        exceptionHandlers = new OiilExceptionHandler[6];
        exceptionHandlers[0] = new OiilExceptionDlg("IOException", null);
        ((OiilExceptionDlg) exceptionHandlers[0]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[0]).setContinue(true);
        exceptionHandlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
        ((OiilExceptionDlg) exceptionHandlers[1]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[1]).setContinue(true);
        exceptionHandlers[2] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) exceptionHandlers[2]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[2]).setContinue(true);
        exceptionHandlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
        ((OiilExceptionDlg) exceptionHandlers[3]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[3]).setContinue(true);
        exceptionHandlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
        ((OiilExceptionDlg) exceptionHandlers[4]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[4]).setContinue(true);
        exceptionHandlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
        ((OiilExceptionDlg) exceptionHandlers[5]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[5]).setContinue(true);
        libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), libVersionSupport, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "instantiateFile", inputElementV, exceptionHandlers, true, false, true);

    }

    /**
     * Instantiates PROD_HOME/bin/instmodsh in place, with the same handlers, library ID and flags
     * as the other five methods.
     */
    void doActionP3instantiateFile108() throws OiifbCancelException, OiilActionException, OiisVarSettingException {

        Vector libVersionSupport;
        Vector inputElementV;
        OiilExceptionHandler[] exceptionHandlers;

        libVersionSupport = new Vector(1);
        libVersionSupport.addElement(new Integer(912));
        inputElementV = new Vector(5);
        inputElementV.addElement(new OiilActionInputElement("selectedNodes", null));
        // Source and destination both resolve to PROD_HOME followed by "/bin/instmodsh", so the
        // action reads and writes the same file.
        inputElementV.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/instmodsh").toString()), false, OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/instmodsh").toString())));
        inputElementV.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/instmodsh").toString()), false, OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/instmodsh").toString())));
        inputElementV.addElement(new OiilActionInputElement("variables", null));
        inputElementV.addElement(new OiilActionInputElement("compInstallation"));
        exceptionHandlers = new OiilExceptionHandler[6];
        exceptionHandlers[0] = new OiilExceptionDlg("IOException", null);
        ((OiilExceptionDlg) exceptionHandlers[0]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[0]).setContinue(true);
        exceptionHandlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
        ((OiilExceptionDlg) exceptionHandlers[1]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[1]).setContinue(true);
        exceptionHandlers[2] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) exceptionHandlers[2]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[2]).setContinue(true);
        exceptionHandlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
        ((OiilExceptionDlg) exceptionHandlers[3]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[3]).setContinue(true);
        exceptionHandlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
        ((OiilExceptionDlg) exceptionHandlers[4]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[4]).setContinue(true);
        exceptionHandlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
        ((OiilExceptionDlg) exceptionHandlers[5]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[5]).setContinue(true);
        libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), libVersionSupport, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "instantiateFile", inputElementV, exceptionHandlers, true, false, true);

    }

    /**
     * Instantiates PROD_HOME/bin/libnetcfg in place, with the same handlers, library ID and flags
     * as the other five methods.
     */
    void doActionP3instantiateFile109() throws OiifbCancelException, OiilActionException, OiisVarSettingException {

        Vector libVersionSupport;
        Vector inputElementV;
        OiilExceptionHandler[] exceptionHandlers;

        libVersionSupport = new Vector(1);
        libVersionSupport.addElement(new Integer(912));
        inputElementV = new Vector(5);
        inputElementV.addElement(new OiilActionInputElement("selectedNodes", null));
        // Source and destination both resolve to PROD_HOME followed by "/bin/libnetcfg", so the
        // action reads and writes the same file.
        inputElementV.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/libnetcfg").toString()), false, OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/libnetcfg").toString())));
        inputElementV.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/libnetcfg").toString()), false, OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/libnetcfg").toString())));
        inputElementV.addElement(new OiilActionInputElement("variables", null));
        inputElementV.addElement(new OiilActionInputElement("compInstallation"));
        exceptionHandlers = new OiilExceptionHandler[6];
        exceptionHandlers[0] = new OiilExceptionDlg("IOException", null);
        ((OiilExceptionDlg) exceptionHandlers[0]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[0]).setContinue(true);
        exceptionHandlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
        ((OiilExceptionDlg) exceptionHandlers[1]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[1]).setContinue(true);
        exceptionHandlers[2] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) exceptionHandlers[2]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[2]).setContinue(true);
        exceptionHandlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
        ((OiilExceptionDlg) exceptionHandlers[3]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[3]).setContinue(true);
        exceptionHandlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
        ((OiilExceptionDlg) exceptionHandlers[4]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[4]).setContinue(true);
        exceptionHandlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
        ((OiilExceptionDlg) exceptionHandlers[5]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[5]).setContinue(true);
        libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), libVersionSupport, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "instantiateFile", inputElementV, exceptionHandlers, true, false, true);

    }

    /**
     * Instantiates PROD_HOME/bin/perlivp in place, with the same handlers, library ID and flags as
     * the other five methods.
     */
    void doActionP3instantiateFile110() throws OiifbCancelException, OiilActionException, OiisVarSettingException {

        Vector libVersionSupport;
        Vector inputElementV;
        OiilExceptionHandler[] exceptionHandlers;

        libVersionSupport = new Vector(1);
        libVersionSupport.addElement(new Integer(912));
        inputElementV = new Vector(5);
        inputElementV.addElement(new OiilActionInputElement("selectedNodes", null));
        // Source and destination both resolve to PROD_HOME followed by "/bin/perlivp", so the
        // action reads and writes the same file.
        inputElementV.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/perlivp").toString()), false, OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/perlivp").toString())));
        inputElementV.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/perlivp").toString()), false, OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/perlivp").toString())));
        inputElementV.addElement(new OiilActionInputElement("variables", null));
        inputElementV.addElement(new OiilActionInputElement("compInstallation"));
        exceptionHandlers = new OiilExceptionHandler[6];
        exceptionHandlers[0] = new OiilExceptionDlg("IOException", null);
        ((OiilExceptionDlg) exceptionHandlers[0]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[0]).setContinue(true);
        exceptionHandlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
        ((OiilExceptionDlg) exceptionHandlers[1]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[1]).setContinue(true);
        exceptionHandlers[2] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) exceptionHandlers[2]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[2]).setContinue(true);
        exceptionHandlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
        ((OiilExceptionDlg) exceptionHandlers[3]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[3]).setContinue(true);
        exceptionHandlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
        ((OiilExceptionDlg) exceptionHandlers[4]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[4]).setContinue(true);
        exceptionHandlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
        ((OiilExceptionDlg) exceptionHandlers[5]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[5]).setContinue(true);
        libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), libVersionSupport, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "instantiateFile", inputElementV, exceptionHandlers, true, false, true);

    }

    /**
     * Instantiates PROD_HOME/bin/piconv in place, with the same handlers, library ID and flags as
     * the other five methods.
     */
    void doActionP3instantiateFile111() throws OiifbCancelException, OiilActionException, OiisVarSettingException {

        Vector libVersionSupport;
        Vector inputElementV;
        OiilExceptionHandler[] exceptionHandlers;

        libVersionSupport = new Vector(1);
        libVersionSupport.addElement(new Integer(912));
        inputElementV = new Vector(5);
        inputElementV.addElement(new OiilActionInputElement("selectedNodes", null));
        // Source and destination both resolve to PROD_HOME followed by "/bin/piconv", so the
        // action reads and writes the same file.
        inputElementV.addElement(new OiilActionInputElement("source", OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/piconv").toString()), false, OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/piconv").toString())));
        inputElementV.addElement(new OiilActionInputElement("destination", OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/piconv").toString()), false, OiixFunctionOps.pathify((new StringBuffer(String.valueOf((String) PROD_HOME.getValue()))).append("/bin/piconv").toString())));
        inputElementV.addElement(new OiilActionInputElement("variables", null));
        inputElementV.addElement(new OiilActionInputElement("compInstallation"));
        exceptionHandlers = new OiilExceptionHandler[6];
        exceptionHandlers[0] = new OiilExceptionDlg("IOException", null);
        ((OiilExceptionDlg) exceptionHandlers[0]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[0]).setContinue(true);
        exceptionHandlers[1] = new OiilExceptionDlg("FileNotFoundException", null);
        ((OiilExceptionDlg) exceptionHandlers[1]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[1]).setContinue(true);
        exceptionHandlers[2] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) exceptionHandlers[2]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[2]).setContinue(true);
        exceptionHandlers[3] = new OiilExceptionDlg("UnableToWriteDestinationException", null);
        ((OiilExceptionDlg) exceptionHandlers[3]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[3]).setContinue(true);
        exceptionHandlers[4] = new OiilExceptionDlg("SetFilePermissionException", null);
        ((OiilExceptionDlg) exceptionHandlers[4]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[4]).setContinue(true);
        exceptionHandlers[5] = new OiilExceptionDlg("GetFilePermissionException", null);
        ((OiilExceptionDlg) exceptionHandlers[5]).setRetry(true);
        ((OiilExceptionDlg) exceptionHandlers[5]).setContinue(true);
        libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), libVersionSupport, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "instantiateFile", inputElementV, exceptionHandlers, true, false, true);

    }

}
