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
 * Each doActionP3instantiateFile method runs the "instantiateFile" action from the "fileActions"
 * library on one file under PROD_HOME. In every method the source and the destination are the same
 * path, so the file is instantiated in place rather than copied elsewhere.
 */
public class CompInstallPhase2
{
    /**
     * Must be set before any method here runs. Each method ends in m_oCompActions.doAction, which
     * would throw NullPointerException while this is null.
     */
    private CompActions      m_oCompActions;
    /**
     * Starts null and is overwritten by every method. It therefore holds the library id of the
     * most recent action, not a shared one built once.
     */
    private OiiiLibraryID    libID     = null;
    /**
     * Must be non-null before any method runs. Its value is cast to String, so a non-String value
     * throws ClassCastException. A null value is appended by StringBuffer as the text "null",
     * which gives a path like "null/bin/prove".
     */
    private OiisVariable     PROD_HOME;
    /**
     * Only the .bat methods (20 and 21) read this. It supplies the directory segment between
     * PROD_HOME and "/bin", and takes the same String cast as PROD_HOME.
     */
    private OiisVariable     s_perlVersion;

    /**
     * Instantiates PROD_HOME/bin/prove in place. The declared exceptions are not caught here, so a
     * cancel or a failed action reaches the caller.
     */
    void doActionP3instantiateFile112()
            throws OiifbCancelException, OiilActionException,
            OiisVarSettingException
    {
        // This single-entry list, holding 912, is passed into the library id below. All six
        // methods use the same list.
        Vector oVersionNums = new Vector(1);
        oVersionNums.addElement(new Integer(912));

        // Capacity 5 matches the five elements added below. The order is selectedNodes, source,
        // destination, variables, compInstallation, and it is kept the same in every method.
        Vector oArgsVector = new Vector(5);
        oArgsVector.addElement(new OiilActionInputElement("selectedNodes",
                null));
        // The same path is built twice, once as the value and once as the last argument. Both
        // copies must change together, and "destination" below must match them to keep the
        // in-place behaviour.
        oArgsVector.addElement(new OiilActionInputElement("source",
                OiixFunctionOps
                        .pathify(new StringBuffer()
                                .append((String) PROD_HOME.getValue())
                                .append("/bin/prove").toString()),
                false, OiixFunctionOps.pathify(
                        new StringBuffer()
                                .append((String) PROD_HOME.getValue())
                                .append("/bin/prove").toString())));
        // This is built independently from "source" rather than reusing it. Editing the file name
        // in only one of the two would turn the action into a copy between different files.
        oArgsVector
                .addElement(new OiilActionInputElement(
                        "destination",
                        OiixFunctionOps.pathify(new StringBuffer()
                                .append((String) PROD_HOME.getValue())
                                .append("/bin/prove").toString()),
                        false, OiixFunctionOps.pathify(new StringBuffer()
                                .append(
                                        (String) PROD_HOME
                                                .getValue())
                                .append("/bin/prove").toString())));
        // No variables are supplied for substitution, and selectedNodes above is likewise null.
        oArgsVector.addElement(new OiilActionInputElement("variables", null));

        // Uses the one-argument constructor, with no value, unlike the other four elements.
        oArgsVector
                .addElement(new OiilActionInputElement("compInstallation"));

        // The array is sized for exactly six handlers, one per exception name below. Each is set
        // to allow both retry and continue, so every listed failure offers the same two choices.
        OiilExceptionHandler oHandlerVector[] =
            new OiilExceptionHandler[6];
        oHandlerVector[0] = ((OiilExceptionHandler) new OiilExceptionDlg(
                "IOException", null));
        ((OiilExceptionDlg) oHandlerVector[0]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[0]).setContinue(true);
        oHandlerVector[1] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "FileNotFoundException", null));
        ((OiilExceptionDlg) oHandlerVector[1]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[1]).setContinue(true);
        oHandlerVector[2] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "InvalidInputException", null));
        ((OiilExceptionDlg) oHandlerVector[2]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[2]).setContinue(true);
        oHandlerVector[3] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "UnableToWriteDestinationException", null));
        ((OiilExceptionDlg) oHandlerVector[3]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[3]).setContinue(true);
        oHandlerVector[4] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "SetFilePermissionException", null));
        ((OiilExceptionDlg) oHandlerVector[4]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[4]).setContinue(true);
        oHandlerVector[5] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "GetFilePermissionException", null));
        ((OiilExceptionDlg) oHandlerVector[5]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[5]).setContinue(true);
        // A fresh id object is built on each call and stored in the field, replacing whatever the
        // previous action left there.
        libID = new OiiiLibraryID("fileActions", new OiiiVersion(
                "10.1.0.3.0"), oVersionNums, new OiiiVersion("0.0"));
        // The three trailing flags are the same in all six methods, so the calls differ only in
        // the target file path.
        m_oCompActions.doAction(libID, "instantiateFile", oArgsVector,
                oHandlerVector, true, false, true);
    }

    /**
     * Same steps as doActionP3instantiateFile112, but the target is PROD_HOME/bin/psed.
     */
    void doActionP3instantiateFile113()
            throws OiifbCancelException, OiilActionException,
            OiisVarSettingException
    {
        Vector oVersionNums = new Vector(1);
        oVersionNums.addElement(new Integer(912));

        Vector oArgsVector = new Vector(5);
        oArgsVector.addElement(new OiilActionInputElement("selectedNodes",
                null));
        oArgsVector.addElement(new OiilActionInputElement("source",
                OiixFunctionOps
                        .pathify(new StringBuffer()
                                .append((String) PROD_HOME.getValue())
                                .append("/bin/psed").toString()),
                false, OiixFunctionOps.pathify(
                        new StringBuffer()
                                .append((String) PROD_HOME.getValue())
                                .append("/bin/psed").toString())));
        oArgsVector
                .addElement(new OiilActionInputElement(
                        "destination",
                        OiixFunctionOps.pathify(new StringBuffer()
                                .append((String) PROD_HOME.getValue())
                                .append("/bin/psed").toString()),
                        false, OiixFunctionOps.pathify(new StringBuffer()
                                .append(
                                        (String) PROD_HOME
                                                .getValue())
                                .append("/bin/psed").toString())));
        oArgsVector.addElement(new OiilActionInputElement("variables", null));

        oArgsVector
                .addElement(new OiilActionInputElement("compInstallation"));

        OiilExceptionHandler oHandlerVector[] =
            new OiilExceptionHandler[6];
        oHandlerVector[0] = ((OiilExceptionHandler) new OiilExceptionDlg(
                "IOException", null));
        ((OiilExceptionDlg) oHandlerVector[0]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[0]).setContinue(true);
        oHandlerVector[1] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "FileNotFoundException", null));
        ((OiilExceptionDlg) oHandlerVector[1]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[1]).setContinue(true);
        oHandlerVector[2] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "InvalidInputException", null));
        ((OiilExceptionDlg) oHandlerVector[2]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[2]).setContinue(true);
        oHandlerVector[3] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "UnableToWriteDestinationException", null));
        ((OiilExceptionDlg) oHandlerVector[3]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[3]).setContinue(true);
        oHandlerVector[4] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "SetFilePermissionException", null));
        ((OiilExceptionDlg) oHandlerVector[4]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[4]).setContinue(true);
        oHandlerVector[5] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "GetFilePermissionException", null));
        ((OiilExceptionDlg) oHandlerVector[5]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[5]).setContinue(true);
        libID = new OiiiLibraryID("fileActions", new OiiiVersion(
                "10.1.0.3.0"), oVersionNums, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "instantiateFile", oArgsVector,
                oHandlerVector, true, false, true);
    }

    /**
     * Same steps as doActionP3instantiateFile112, but the target is PROD_HOME/bin/xsubpp.
     */
    void doActionP3instantiateFile114()
            throws OiifbCancelException, OiilActionException,
            OiisVarSettingException
    {
        Vector oVersionNums = new Vector(1);
        oVersionNums.addElement(new Integer(912));

        Vector oArgsVector = new Vector(5);
        oArgsVector.addElement(new OiilActionInputElement("selectedNodes",
                null));
        oArgsVector.addElement(new OiilActionInputElement("source",
                OiixFunctionOps
                        .pathify(new StringBuffer()
                                .append((String) PROD_HOME.getValue())
                                .append("/bin/xsubpp").toString()),
                false, OiixFunctionOps.pathify(
                        new StringBuffer()
                                .append((String) PROD_HOME.getValue())
                                .append("/bin/xsubpp").toString())));
        oArgsVector
                .addElement(new OiilActionInputElement(
                        "destination",
                        OiixFunctionOps.pathify(new StringBuffer()
                                .append((String) PROD_HOME.getValue())
                                .append("/bin/xsubpp").toString()),
                        false, OiixFunctionOps.pathify(new StringBuffer()
                                .append(
                                        (String) PROD_HOME
                                                .getValue())
                                .append("/bin/xsubpp").toString())));
        oArgsVector.addElement(new OiilActionInputElement("variables", null));

        oArgsVector
                .addElement(new OiilActionInputElement("compInstallation"));

        OiilExceptionHandler oHandlerVector[] =
            new OiilExceptionHandler[6];
        oHandlerVector[0] = ((OiilExceptionHandler) new OiilExceptionDlg(
                "IOException", null));
        ((OiilExceptionDlg) oHandlerVector[0]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[0]).setContinue(true);
        oHandlerVector[1] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "FileNotFoundException", null));
        ((OiilExceptionDlg) oHandlerVector[1]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[1]).setContinue(true);
        oHandlerVector[2] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "InvalidInputException", null));
        ((OiilExceptionDlg) oHandlerVector[2]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[2]).setContinue(true);
        oHandlerVector[3] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "UnableToWriteDestinationException", null));
        ((OiilExceptionDlg) oHandlerVector[3]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[3]).setContinue(true);
        oHandlerVector[4] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "SetFilePermissionException", null));
        ((OiilExceptionDlg) oHandlerVector[4]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[4]).setContinue(true);
        oHandlerVector[5] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "GetFilePermissionException", null));
        ((OiilExceptionDlg) oHandlerVector[5]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[5]).setContinue(true);
        libID = new OiiiLibraryID("fileActions", new OiiiVersion(
                "10.1.0.3.0"), oVersionNums, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "instantiateFile", oArgsVector,
                oHandlerVector, true, false, true);
    }

    /**
     * Same steps as doActionP3instantiateFile112, but the target is PROD_HOME/bin/c2ph. It has no
     * extension, unlike c2ph.bat in doActionP3instantiateFile20.
     */
    void doActionP3instantiateFile115()
            throws OiifbCancelException, OiilActionException,
            OiisVarSettingException
    {
        Vector oVersionNums = new Vector(1);
        oVersionNums.addElement(new Integer(912));

        Vector oArgsVector = new Vector(5);
        oArgsVector.addElement(new OiilActionInputElement("selectedNodes",
                null));
        oArgsVector.addElement(new OiilActionInputElement("source",
                OiixFunctionOps
                        .pathify(new StringBuffer()
                                .append((String) PROD_HOME.getValue())
                                .append("/bin/c2ph").toString()),
                false, OiixFunctionOps.pathify(
                        new StringBuffer()
                                .append((String) PROD_HOME.getValue())
                                .append("/bin/c2ph").toString())));
        oArgsVector
                .addElement(new OiilActionInputElement(
                        "destination",
                        OiixFunctionOps.pathify(new StringBuffer()
                                .append((String) PROD_HOME.getValue())
                                .append("/bin/c2ph").toString()),
                        false, OiixFunctionOps.pathify(new StringBuffer()
                                .append(
                                        (String) PROD_HOME
                                                .getValue())
                                .append("/bin/c2ph").toString())));
        oArgsVector.addElement(new OiilActionInputElement("variables", null));

        oArgsVector
                .addElement(new OiilActionInputElement("compInstallation"));

        OiilExceptionHandler oHandlerVector[] =
            new OiilExceptionHandler[6];
        oHandlerVector[0] = ((OiilExceptionHandler) new OiilExceptionDlg(
                "IOException", null));
        ((OiilExceptionDlg) oHandlerVector[0]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[0]).setContinue(true);
        oHandlerVector[1] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "FileNotFoundException", null));
        ((OiilExceptionDlg) oHandlerVector[1]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[1]).setContinue(true);
        oHandlerVector[2] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "InvalidInputException", null));
        ((OiilExceptionDlg) oHandlerVector[2]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[2]).setContinue(true);
        oHandlerVector[3] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "UnableToWriteDestinationException", null));
        ((OiilExceptionDlg) oHandlerVector[3]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[3]).setContinue(true);
        oHandlerVector[4] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "SetFilePermissionException", null));
        ((OiilExceptionDlg) oHandlerVector[4]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[4]).setContinue(true);
        oHandlerVector[5] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "GetFilePermissionException", null));
        ((OiilExceptionDlg) oHandlerVector[5]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[5]).setContinue(true);
        libID = new OiiiLibraryID("fileActions", new OiiiVersion(
                "10.1.0.3.0"), oVersionNums, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "instantiateFile", oArgsVector,
                oHandlerVector, true, false, true);
    }

    /**
     * Instantiates c2ph.bat in place. Unlike the four methods above, the path puts the
     * s_perlVersion value between PROD_HOME and "/bin". Both variables must be non-null Strings.
     */
    void doActionP3instantiateFile20()
            throws OiifbCancelException, OiilActionException,
            OiisVarSettingException
    {
        Vector oVersionNums = new Vector(1);
        oVersionNums.addElement(new Integer(912));

        Vector oArgsVector = new Vector(5);
        oArgsVector.addElement(new OiilActionInputElement("selectedNodes",
                null));
        // Path before pathify: "/home/p" for PROD_HOME and "v1" for s_perlVersion give
        // "/home/p/v1/bin/c2ph.bat". The "/" appended after PROD_HOME is what separates the two
        // values.
        oArgsVector.addElement(new OiilActionInputElement("source",
                OiixFunctionOps.pathify(new StringBuffer()
                        .append((String) PROD_HOME.getValue()).append("/")
                        .append((String) s_perlVersion.getValue()).append(
                                "/bin/c2ph.bat").toString()), false,
                OiixFunctionOps.pathify(new StringBuffer()
                        .append((String) PROD_HOME.getValue()).append("/")
                        .append((String) s_perlVersion.getValue()).append(
                                "/bin/c2ph.bat").toString())));
        // The destination must match the source, including the version segment, for the file to be
        // instantiated in place.
        oArgsVector.addElement(new OiilActionInputElement("destination",
                OiixFunctionOps.pathify(new StringBuffer()
                        .append((String) PROD_HOME.getValue()).append("/")
                        .append((String) s_perlVersion.getValue()).append(
                                "/bin/c2ph.bat").toString()), false,
                OiixFunctionOps.pathify(new StringBuffer()
                        .append((String) PROD_HOME.getValue()).append("/")
                        .append((String) s_perlVersion.getValue()).append(
                                "/bin/c2ph.bat").toString())));
        oArgsVector.addElement(new OiilActionInputElement("variables", null));

        oArgsVector
                .addElement(new OiilActionInputElement("compInstallation"));

        OiilExceptionHandler oHandlerVector[] =
            new OiilExceptionHandler[6];
        oHandlerVector[0] = ((OiilExceptionHandler) new OiilExceptionDlg(
                "IOException", null));
        ((OiilExceptionDlg) oHandlerVector[0]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[0]).setContinue(true);
        oHandlerVector[1] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "FileNotFoundException", null));
        ((OiilExceptionDlg) oHandlerVector[1]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[1]).setContinue(true);
        oHandlerVector[2] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "InvalidInputException", null));
        ((OiilExceptionDlg) oHandlerVector[2]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[2]).setContinue(true);
        oHandlerVector[3] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "UnableToWriteDestinationException", null));
        ((OiilExceptionDlg) oHandlerVector[3]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[3]).setContinue(true);
        oHandlerVector[4] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "SetFilePermissionException", null));
        ((OiilExceptionDlg) oHandlerVector[4]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[4]).setContinue(true);
        oHandlerVector[5] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "GetFilePermissionException", null));
        ((OiilExceptionDlg) oHandlerVector[5]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[5]).setContinue(true);
        libID = new OiiiLibraryID("fileActions", new OiiiVersion(
                "10.1.0.3.0"), oVersionNums, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "instantiateFile", oArgsVector,
                oHandlerVector, true, false, true);
    }

    /**
     * Same steps as doActionP3instantiateFile20, but the target is
     * PROD_HOME/<s_perlVersion>/bin/cpan.bat.
     */
    void doActionP3instantiateFile21()
            throws OiifbCancelException, OiilActionException,
            OiisVarSettingException
    {
        Vector oVersionNums = new Vector(1);
        oVersionNums.addElement(new Integer(912));

        Vector oArgsVector = new Vector(5);
        oArgsVector.addElement(new OiilActionInputElement("selectedNodes",
                null));
        // This path has the same shape as in doActionP3instantiateFile20, so the same example
        // gives "/home/p/v1/bin/cpan.bat".
        oArgsVector.addElement(new OiilActionInputElement("source",
                OiixFunctionOps.pathify(new StringBuffer()
                        .append((String) PROD_HOME.getValue()).append("/")
                        .append((String) s_perlVersion.getValue()).append(
                                "/bin/cpan.bat").toString()), false,
                OiixFunctionOps.pathify(new StringBuffer()
                        .append((String) PROD_HOME.getValue()).append("/")
                        .append((String) s_perlVersion.getValue()).append(
                                "/bin/cpan.bat").toString())));
        oArgsVector.addElement(new OiilActionInputElement("destination",
                OiixFunctionOps.pathify(new StringBuffer()
                        .append((String) PROD_HOME.getValue()).append("/")
                        .append((String) s_perlVersion.getValue()).append(
                                "/bin/cpan.bat").toString()), false,
                OiixFunctionOps.pathify(new StringBuffer()
                        .append((String) PROD_HOME.getValue()).append("/")
                        .append((String) s_perlVersion.getValue()).append(
                                "/bin/cpan.bat").toString())));
        oArgsVector.addElement(new OiilActionInputElement("variables", null));

        oArgsVector
                .addElement(new OiilActionInputElement("compInstallation"));

        OiilExceptionHandler oHandlerVector[] =
            new OiilExceptionHandler[6];
        oHandlerVector[0] = ((OiilExceptionHandler) new OiilExceptionDlg(
                "IOException", null));
        ((OiilExceptionDlg) oHandlerVector[0]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[0]).setContinue(true);
        oHandlerVector[1] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "FileNotFoundException", null));
        ((OiilExceptionDlg) oHandlerVector[1]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[1]).setContinue(true);
        oHandlerVector[2] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "InvalidInputException", null));
        ((OiilExceptionDlg) oHandlerVector[2]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[2]).setContinue(true);
        oHandlerVector[3] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "UnableToWriteDestinationException", null));
        ((OiilExceptionDlg) oHandlerVector[3]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[3]).setContinue(true);
        oHandlerVector[4] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "SetFilePermissionException", null));
        ((OiilExceptionDlg) oHandlerVector[4]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[4]).setContinue(true);
        oHandlerVector[5] =
            ((OiilExceptionHandler) new OiilExceptionDlg(
                "GetFilePermissionException", null));
        ((OiilExceptionDlg) oHandlerVector[5]).setRetry(true);
        ((OiilExceptionDlg) oHandlerVector[5]).setContinue(true);
        libID = new OiiiLibraryID("fileActions", new OiiiVersion(
                "10.1.0.3.0"), oVersionNums, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "instantiateFile", oArgsVector,
                oHandlerVector, true, false, true);
    }

}
