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

// The doActionP3instantiateFile methods each instantiate one file in the Perl bin
// directory under the product home through the fileActions library.
public class CompInstallPhase2 {
    /**
     * Every action goes through m_oCompActions, so it must be set before any method runs;
     * otherwise the final doAction call throws NullPointerException. PROD_HOME and s_perlVersion
     * must likewise be non-null, because their getValue results are read while the paths are
     * built.
     */
    private CompActions m_oCompActions;
    private OiiiLibraryID libID = null;
    private OiisVariable PROD_HOME;
    private OiisVariable s_perlVersion;

    /**
     * Instantiates bin/dbiprof under the s_perlVersion directory of PROD_HOME, using the same path
     * as source and destination.
     */
    void doActionP3instantiateFile22()
            throws OiifbCancelException, OiilActionException, OiisVarSettingException {
        // The platform list holds the single value 912 and is handed to the library id at the end.
        // Every method in this class builds the same list.
        Vector platforms = new Vector(1);
        platforms.addElement(new Integer(912));
        // Each input is a named element. selectedNodes and variables carry a null value, and
        // compInstallation is created with its name alone. Six elements are added, one more than
        // the initial capacity, and the Vector grows to hold them.
        Vector inputs = new Vector(5);
        inputs.addElement(new OiilActionInputElement("selectedNodes", null));
        // The path is rebuilt from PROD_HOME and s_perlVersion on every call rather than stored,
        // so any change to either variable before this action runs is picked up. For example, with
        // PROD_HOME "/opt/prod" and s_perlVersion "perl", the text handed to pathify is
        // "/opt/prod/perl/bin/dbiprof". Both values are cast to String, so a value of any other
        // type throws ClassCastException here. A null value is not rejected; it becomes the
        // literal text "null" inside the path, because String.valueOf and StringBuffer.append both
        // write "null" for a null String.
        inputs.addElement(
                new OiilActionInputElement(
                        "source",
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dbiprof")
                                        .toString()),
                        false,
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dbiprof")
                                        .toString())));
        // The destination is built from exactly the same expression as the source, so the file is
        // instantiated at the path it is read from. The file name appears in four copies in this
        // method, two here and two above. Editing only some of them makes source and destination
        // point at different files.
        inputs.addElement(
                new OiilActionInputElement(
                        "destination",
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dbiprof")
                                        .toString()),
                        false,
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dbiprof")
                                        .toString())));
        inputs.addElement(new OiilActionInputElement("variables", null));
        inputs.addElement(
                new OiilActionInputElement("compInstallation"));
        // The array holds six slots and all six are filled below. Growing it without filling a new
        // slot would pass a null entry to doAction. Each exception name gets its own dialog with
        // both retry and continue switched on, and the same six names appear in every method of
        // this class.
        OiilExceptionHandler handlers[] = new OiilExceptionHandler[6];
        handlers[0] =
                new OiilExceptionDlg("IOException", null);
        ((OiilExceptionDlg) (handlers[0])).setRetry(true);
        ((OiilExceptionDlg) (handlers[0])).setContinue(true);
        handlers[1] =
                new OiilExceptionDlg("FileNotFoundException", null);
        ((OiilExceptionDlg) (handlers[1])).setRetry(true);
        ((OiilExceptionDlg) (handlers[1])).setContinue(true);
        handlers[2] =
                new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) (handlers[2])).setRetry(true);
        ((OiilExceptionDlg) (handlers[2])).setContinue(true);
        handlers[3] =
                new OiilExceptionDlg(
                        "UnableToWriteDestinationException", null);
        ((OiilExceptionDlg) (handlers[3])).setRetry(true);
        ((OiilExceptionDlg) (handlers[3])).setContinue(true);
        handlers[4] =
                new OiilExceptionDlg("SetFilePermissionException", null);
        ((OiilExceptionDlg) (handlers[4])).setRetry(true);
        ((OiilExceptionDlg) (handlers[4])).setContinue(true);
        handlers[5] =
                new OiilExceptionDlg("GetFilePermissionException", null);
        ((OiilExceptionDlg) (handlers[5])).setRetry(true);
        ((OiilExceptionDlg) (handlers[5])).setContinue(true);
        // libID is a field, so every action overwrites it. After any call returns, it holds only
        // the id of the most recent action. The same library name, versions and platform list are
        // used in all six methods.
        libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), platforms, new OiiiVersion("0.0"));
        // Nothing in this method catches exceptions, so whatever doAction throws passes straight
        // to the caller.
        m_oCompActions.doAction(libID, "instantiateFile", inputs, handlers, true, false, true);
    }

    /**
     * Same steps as doActionP3instantiateFile22, applied to bin/dbiprof.bat.
     */
    void doActionP3instantiateFile23()
            throws OiifbCancelException, OiilActionException, OiisVarSettingException {
        Vector platforms = new Vector(1);
        platforms.addElement(new Integer(912));
        Vector inputs = new Vector(5);
        inputs.addElement(new OiilActionInputElement("selectedNodes", null));
        // Built like the dbiprof source path but ending in "/bin/dbiprof.bat". Keep it identical
        // to the destination below.
        inputs.addElement(
                new OiilActionInputElement(
                        "source",
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dbiprof.bat")
                                        .toString()),
                        false,
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dbiprof.bat")
                                        .toString())));
        inputs.addElement(
                new OiilActionInputElement(
                        "destination",
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dbiprof.bat")
                                        .toString()),
                        false,
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dbiprof.bat")
                                        .toString())));
        inputs.addElement(new OiilActionInputElement("variables", null));
        inputs.addElement(
                new OiilActionInputElement("compInstallation"));
        // Same six handlers as in doActionP3instantiateFile22, each with retry and continue
        // enabled. The array must stay fully filled.
        OiilExceptionHandler handlers[] = new OiilExceptionHandler[6];
        handlers[0] =
                new OiilExceptionDlg("IOException", null);
        ((OiilExceptionDlg) (handlers[0])).setRetry(true);
        ((OiilExceptionDlg) (handlers[0])).setContinue(true);
        handlers[1] =
                new OiilExceptionDlg("FileNotFoundException", null);
        ((OiilExceptionDlg) (handlers[1])).setRetry(true);
        ((OiilExceptionDlg) (handlers[1])).setContinue(true);
        handlers[2] =
                new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) (handlers[2])).setRetry(true);
        ((OiilExceptionDlg) (handlers[2])).setContinue(true);
        handlers[3] =
                new OiilExceptionDlg(
                        "UnableToWriteDestinationException", null);
        ((OiilExceptionDlg) (handlers[3])).setRetry(true);
        ((OiilExceptionDlg) (handlers[3])).setContinue(true);
        handlers[4] =
                new OiilExceptionDlg("SetFilePermissionException", null);
        ((OiilExceptionDlg) (handlers[4])).setRetry(true);
        ((OiilExceptionDlg) (handlers[4])).setContinue(true);
        handlers[5] =
                new OiilExceptionDlg("GetFilePermissionException", null);
        ((OiilExceptionDlg) (handlers[5])).setRetry(true);
        ((OiilExceptionDlg) (handlers[5])).setContinue(true);
        // Overwrites the shared libID, so it now holds this action's id.
        libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), platforms, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "instantiateFile", inputs, handlers, true, false, true);
    }

    /**
     * Same steps as doActionP3instantiateFile22, applied to bin/dbiproxy with no extension.
     */
    void doActionP3instantiateFile24()
            throws OiifbCancelException, OiilActionException, OiisVarSettingException {
        Vector platforms = new Vector(1);
        platforms.addElement(new Integer(912));
        Vector inputs = new Vector(5);
        inputs.addElement(new OiilActionInputElement("selectedNodes", null));
        // With PROD_HOME "/opt/prod" and s_perlVersion "perl", this gives
        // "/opt/prod/perl/bin/dbiproxy" before pathify. Keep it identical to the destination
        // below.
        inputs.addElement(
                new OiilActionInputElement(
                        "source",
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dbiproxy")
                                        .toString()),
                        false,
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dbiproxy")
                                        .toString())));
        inputs.addElement(
                new OiilActionInputElement(
                        "destination",
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dbiproxy")
                                        .toString()),
                        false,
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dbiproxy")
                                        .toString())));
        inputs.addElement(new OiilActionInputElement("variables", null));
        inputs.addElement(
                new OiilActionInputElement("compInstallation"));
        // Same six handlers as in doActionP3instantiateFile22, each with retry and continue
        // enabled. The array must stay fully filled.
        OiilExceptionHandler handlers[] = new OiilExceptionHandler[6];
        handlers[0] =
                new OiilExceptionDlg("IOException", null);
        ((OiilExceptionDlg) (handlers[0])).setRetry(true);
        ((OiilExceptionDlg) (handlers[0])).setContinue(true);
        handlers[1] =
                new OiilExceptionDlg("FileNotFoundException", null);
        ((OiilExceptionDlg) (handlers[1])).setRetry(true);
        ((OiilExceptionDlg) (handlers[1])).setContinue(true);
        handlers[2] =
                new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) (handlers[2])).setRetry(true);
        ((OiilExceptionDlg) (handlers[2])).setContinue(true);
        handlers[3] =
                new OiilExceptionDlg(
                        "UnableToWriteDestinationException", null);
        ((OiilExceptionDlg) (handlers[3])).setRetry(true);
        ((OiilExceptionDlg) (handlers[3])).setContinue(true);
        handlers[4] =
                new OiilExceptionDlg("SetFilePermissionException", null);
        ((OiilExceptionDlg) (handlers[4])).setRetry(true);
        ((OiilExceptionDlg) (handlers[4])).setContinue(true);
        handlers[5] =
                new OiilExceptionDlg("GetFilePermissionException", null);
        ((OiilExceptionDlg) (handlers[5])).setRetry(true);
        ((OiilExceptionDlg) (handlers[5])).setContinue(true);
        // Overwrites the shared libID, so it now holds this action's id.
        libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), platforms, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "instantiateFile", inputs, handlers, true, false, true);
    }

    /**
     * Same steps as doActionP3instantiateFile22, applied to bin/dbiproxy.bat.
     */
    void doActionP3instantiateFile25()
            throws OiifbCancelException, OiilActionException, OiisVarSettingException {
        Vector platforms = new Vector(1);
        platforms.addElement(new Integer(912));
        Vector inputs = new Vector(5);
        inputs.addElement(new OiilActionInputElement("selectedNodes", null));
        // Ends in "/bin/dbiproxy.bat". Keep it identical to the destination below.
        inputs.addElement(
                new OiilActionInputElement(
                        "source",
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dbiproxy.bat")
                                        .toString()),
                        false,
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dbiproxy.bat")
                                        .toString())));
        inputs.addElement(
                new OiilActionInputElement(
                        "destination",
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dbiproxy.bat")
                                        .toString()),
                        false,
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dbiproxy.bat")
                                        .toString())));
        inputs.addElement(new OiilActionInputElement("variables", null));
        inputs.addElement(
                new OiilActionInputElement("compInstallation"));
        // Same six handlers as in doActionP3instantiateFile22, each with retry and continue
        // enabled. The array must stay fully filled.
        OiilExceptionHandler handlers[] = new OiilExceptionHandler[6];
        handlers[0] =
                new OiilExceptionDlg("IOException", null);
        ((OiilExceptionDlg) (handlers[0])).setRetry(true);
        ((OiilExceptionDlg) (handlers[0])).setContinue(true);
        handlers[1] =
                new OiilExceptionDlg("FileNotFoundException", null);
        ((OiilExceptionDlg) (handlers[1])).setRetry(true);
        ((OiilExceptionDlg) (handlers[1])).setContinue(true);
        handlers[2] =
                new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) (handlers[2])).setRetry(true);
        ((OiilExceptionDlg) (handlers[2])).setContinue(true);
        handlers[3] =
                new OiilExceptionDlg(
                        "UnableToWriteDestinationException", null);
        ((OiilExceptionDlg) (handlers[3])).setRetry(true);
        ((OiilExceptionDlg) (handlers[3])).setContinue(true);
        handlers[4] =
                new OiilExceptionDlg("SetFilePermissionException", null);
        ((OiilExceptionDlg) (handlers[4])).setRetry(true);
        ((OiilExceptionDlg) (handlers[4])).setContinue(true);
        handlers[5] =
                new OiilExceptionDlg("GetFilePermissionException", null);
        ((OiilExceptionDlg) (handlers[5])).setRetry(true);
        ((OiilExceptionDlg) (handlers[5])).setContinue(true);
        // Overwrites the shared libID, so it now holds this action's id.
        libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), platforms, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "instantiateFile", inputs, handlers, true, false, true);
    }

    /**
     * Same steps as doActionP3instantiateFile22, applied to bin/dprofpp.bat. Within this class,
     * only the .bat form of dprofpp is instantiated.
     */
    void doActionP3instantiateFile26()
            throws OiifbCancelException, OiilActionException, OiisVarSettingException {
        Vector platforms = new Vector(1);
        platforms.addElement(new Integer(912));
        Vector inputs = new Vector(5);
        inputs.addElement(new OiilActionInputElement("selectedNodes", null));
        // Ends in "/bin/dprofpp.bat". Keep it identical to the destination below.
        inputs.addElement(
                new OiilActionInputElement(
                        "source",
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dprofpp.bat")
                                        .toString()),
                        false,
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dprofpp.bat")
                                        .toString())));
        inputs.addElement(
                new OiilActionInputElement(
                        "destination",
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dprofpp.bat")
                                        .toString()),
                        false,
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/dprofpp.bat")
                                        .toString())));
        inputs.addElement(new OiilActionInputElement("variables", null));
        inputs.addElement(
                new OiilActionInputElement("compInstallation"));
        // Same six handlers as in doActionP3instantiateFile22, each with retry and continue
        // enabled. The array must stay fully filled.
        OiilExceptionHandler handlers[] = new OiilExceptionHandler[6];
        handlers[0] =
                new OiilExceptionDlg("IOException", null);
        ((OiilExceptionDlg) (handlers[0])).setRetry(true);
        ((OiilExceptionDlg) (handlers[0])).setContinue(true);
        handlers[1] =
                new OiilExceptionDlg("FileNotFoundException", null);
        ((OiilExceptionDlg) (handlers[1])).setRetry(true);
        ((OiilExceptionDlg) (handlers[1])).setContinue(true);
        handlers[2] =
                new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) (handlers[2])).setRetry(true);
        ((OiilExceptionDlg) (handlers[2])).setContinue(true);
        handlers[3] =
                new OiilExceptionDlg(
                        "UnableToWriteDestinationException", null);
        ((OiilExceptionDlg) (handlers[3])).setRetry(true);
        ((OiilExceptionDlg) (handlers[3])).setContinue(true);
        handlers[4] =
                new OiilExceptionDlg("SetFilePermissionException", null);
        ((OiilExceptionDlg) (handlers[4])).setRetry(true);
        ((OiilExceptionDlg) (handlers[4])).setContinue(true);
        handlers[5] =
                new OiilExceptionDlg("GetFilePermissionException", null);
        ((OiilExceptionDlg) (handlers[5])).setRetry(true);
        ((OiilExceptionDlg) (handlers[5])).setContinue(true);
        // Overwrites the shared libID, so it now holds this action's id.
        libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), platforms, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "instantiateFile", inputs, handlers, true, false, true);
    }

    /**
     * Same steps as doActionP3instantiateFile22, applied to bin/enc2xs.bat. Within this class,
     * only the .bat form of enc2xs is instantiated.
     */
    void doActionP3instantiateFile27()
            throws OiifbCancelException, OiilActionException, OiisVarSettingException {
        Vector platforms = new Vector(1);
        platforms.addElement(new Integer(912));
        Vector inputs = new Vector(5);
        inputs.addElement(new OiilActionInputElement("selectedNodes", null));
        // Ends in "/bin/enc2xs.bat". Keep it identical to the destination below.
        inputs.addElement(
                new OiilActionInputElement(
                        "source",
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/enc2xs.bat")
                                        .toString()),
                        false,
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/enc2xs.bat")
                                        .toString())));
        inputs.addElement(
                new OiilActionInputElement(
                        "destination",
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/enc2xs.bat")
                                        .toString()),
                        false,
                        OiixFunctionOps.pathify(new StringBuffer(String
                                        .valueOf((String) PROD_HOME.getValue()))
                                        .append("/")
                                        .append((String) s_perlVersion
                                                .getValue())
                                        .append("/bin/enc2xs.bat")
                                        .toString())));
        inputs.addElement(new OiilActionInputElement("variables", null));
        inputs.addElement(
                new OiilActionInputElement("compInstallation"));
        // Same six handlers as in doActionP3instantiateFile22, each with retry and continue
        // enabled. The array must stay fully filled.
        OiilExceptionHandler handlers[] = new OiilExceptionHandler[6];
        handlers[0] =
                new OiilExceptionDlg("IOException", null);
        ((OiilExceptionDlg) (handlers[0])).setRetry(true);
        ((OiilExceptionDlg) (handlers[0])).setContinue(true);
        handlers[1] =
                new OiilExceptionDlg("FileNotFoundException", null);
        ((OiilExceptionDlg) (handlers[1])).setRetry(true);
        ((OiilExceptionDlg) (handlers[1])).setContinue(true);
        handlers[2] =
                new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) (handlers[2])).setRetry(true);
        ((OiilExceptionDlg) (handlers[2])).setContinue(true);
        handlers[3] =
                new OiilExceptionDlg(
                        "UnableToWriteDestinationException", null);
        ((OiilExceptionDlg) (handlers[3])).setRetry(true);
        ((OiilExceptionDlg) (handlers[3])).setContinue(true);
        handlers[4] =
                new OiilExceptionDlg("SetFilePermissionException", null);
        ((OiilExceptionDlg) (handlers[4])).setRetry(true);
        ((OiilExceptionDlg) (handlers[4])).setContinue(true);
        handlers[5] =
                new OiilExceptionDlg("GetFilePermissionException", null);
        ((OiilExceptionDlg) (handlers[5])).setRetry(true);
        ((OiilExceptionDlg) (handlers[5])).setContinue(true);
        // Overwrites the shared libID, so it now holds this action's id.
        libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.1.0.3.0"), platforms, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "instantiateFile", inputs, handlers, true, false, true);
    }

}
