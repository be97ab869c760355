package Components.oracle.perlint.v5_8_3_0_4;

import java.util.Vector;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiil.OiilActionException;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilExceptionDlg;
import oracle.sysman.oii.oiil.OiilExceptionHandler;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiix.OiixFunctionOps;

/**
 * Runs this component's instantiateFile actions for the Perl files during a state change. Each
 * doActionP3instantiateFileNN method rewrites one file under PROD_HOME, and stateChangeActions
 * picks one fixed sequence of them by platform.
 */
public class CompInstallPhase2
{
    /**
     * Only read in this class. It must be set before initVariables runs, because that method calls
     * getVariable on it.
     */
    private OiisCompContext m_oCompContext;
    /**
     * Target of every doAction call. It must be set before stateChangeActions runs, or the first
     * action throws NullPointerException.
     */
    private CompActions m_oCompActions;


    /*  libID is reused by every action and is
     *  overwritten before each doAction call.
     */


    private OiiiLibraryID libID = null;
    /**
     * Like the other OiisVariable fields, this stays null until initVariables assigns it.
     */
    private OiisVariable PROD_HOME;

    /**
     * Holds a Boolean. stateChangeActions unboxes it directly, so a null value throws
     * NullPointerException there.
     */
    private OiisVariable b_isWindows;

    private OiisVariable s_perlArch;


    private OiisVariable s_perlVersion;


    /**
     * Instantiates Config.pm under PROD_HOME/lib/<s_perlVersion>/<s_perlArch>. Source and
     * destination are the same path, so the file is rewritten in place.
     */
    void doActionP3instantiateFile95()
            throws OiifbCancelException, OiilActionException, OiisVarSettingException{

        {
            // Each method builds its own Vectors and handler array, so no action shares input
            // state with another. Only libID is shared.
            Vector actionCodes = new Vector(1);
            actionCodes.addElement(new Integer(0x390));
            // The capacity of 5 matches the five elements added below. It is only an initial size,
            // so adding another element just grows the Vector.
            Vector inputElements = new Vector(5);
            inputElements.addElement(new OiilActionInputElement("selectedNodes", null));

            // Example: with PROD_HOME "/opt/p", s_perlVersion "5.8.3" and s_perlArch "x", the
            // string before pathify is "/opt/p/lib/5.8.3/x/Config.pm". Every value is cast to
            // String, so a non-String value throws ClassCastException. A null value becomes the
            // text "null" in the path and does not throw.
            inputElements.addElement(new OiilActionInputElement("source",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/lib/").append((String)s_perlVersion.getValue()).append("/").append((String)s_perlArch.getValue()).append("/Config.pm").toString()), false,OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/lib/").append((String)s_perlVersion.getValue()).append("/").append((String)s_perlArch.getValue()).append("/Config.pm").toString())));

            // This repeats the source expression exactly. The four path copies in each method must
            // be changed together, or source and destination will differ.
            inputElements.addElement(new OiilActionInputElement("destination",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/lib/").append((String)s_perlVersion.getValue()).append("/").append((String)s_perlArch.getValue()).append("/Config.pm").toString()), false,OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/lib/").append((String)s_perlVersion.getValue()).append("/").append((String)s_perlArch.getValue()).append("/Config.pm").toString())));



            inputElements.addElement(new OiilActionInputElement("variables", null));
            inputElements.addElement(new OiilActionInputElement("compInstallation"));
            // The array size must equal the number of slots filled below. An unfilled slot would
            // reach doAction as null.
            OiilExceptionHandler[] handlers = new OiilExceptionHandler[6];
            // All six file errors get a dialog with both retry and continue enabled, and every
            // method in this class uses the same set.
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
            // Reassigned on every call, so the field only ever holds the ID from the most recent
            // action.
            libID = new OiiiLibraryID("fileActions",
                    new OiiiVersion("10.1.0.3.0"),
                    actionCodes,
                    new OiiiVersion("0.0"));
            // Any exception from here propagates out of stateChangeActions, so the actions later
            // in that sequence do not run.
            m_oCompActions.doAction(libID, "instantiateFile", inputElements, handlers, true, false, true);
        }
    }

    /**
     * Same as the Config.pm action, applied to CORE/config.h in the same version and architecture
     * directory.
     */
    void doActionP3instantiateFile96()
            throws OiifbCancelException, OiilActionException, OiisVarSettingException{

        {
            Vector actionCodes = new Vector(1);
            actionCodes.addElement(new Integer(0x390));
            Vector inputElements = new Vector(5);
            inputElements.addElement(new OiilActionInputElement("selectedNodes", null));

            // Example: with the same values as above, this gives
            // "/opt/p/lib/5.8.3/x/CORE/config.h" before pathify.
            inputElements.addElement(new OiilActionInputElement("source",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/lib/").append((String)s_perlVersion.getValue()).append("/").append((String)s_perlArch.getValue()).append("/CORE/config.h").toString()), false,OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/lib/").append((String)s_perlVersion.getValue()).append("/").append((String)s_perlArch.getValue()).append("/CORE/config.h").toString())));

            inputElements.addElement(new OiilActionInputElement("destination",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/lib/").append((String)s_perlVersion.getValue()).append("/").append((String)s_perlArch.getValue()).append("/CORE/config.h").toString()), false,OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/lib/").append((String)s_perlVersion.getValue()).append("/").append((String)s_perlArch.getValue()).append("/CORE/config.h").toString())));



            inputElements.addElement(new OiilActionInputElement("variables", null));
            inputElements.addElement(new OiilActionInputElement("compInstallation"));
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
            libID = new OiiiLibraryID("fileActions",
                    new OiiiVersion("10.1.0.3.0"),
                    actionCodes,
                    new OiiiVersion("0.0"));
            m_oCompActions.doAction(libID, "instantiateFile", inputElements, handlers, true, false, true);
        }
    }

    /**
     * Same as the Config.pm action, applied to perllocal.pod in the version and architecture
     * directory.
     */
    void doActionP3instantiateFile97()
            throws OiifbCancelException, OiilActionException, OiisVarSettingException{

        {
            Vector actionCodes = new Vector(1);
            actionCodes.addElement(new Integer(0x390));
            Vector inputElements = new Vector(5);
            inputElements.addElement(new OiilActionInputElement("selectedNodes", null));

            inputElements.addElement(new OiilActionInputElement("source",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/lib/").append((String)s_perlVersion.getValue()).append("/").append((String)s_perlArch.getValue()).append("/perllocal.pod").toString()), false,OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/lib/").append((String)s_perlVersion.getValue()).append("/").append((String)s_perlArch.getValue()).append("/perllocal.pod").toString())));

            inputElements.addElement(new OiilActionInputElement("destination",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/lib/").append((String)s_perlVersion.getValue()).append("/").append((String)s_perlArch.getValue()).append("/perllocal.pod").toString()), false,OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/lib/").append((String)s_perlVersion.getValue()).append("/").append((String)s_perlArch.getValue()).append("/perllocal.pod").toString())));



            inputElements.addElement(new OiilActionInputElement("variables", null));
            inputElements.addElement(new OiilActionInputElement("compInstallation"));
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
            libID = new OiiiLibraryID("fileActions",
                    new OiiiVersion("10.1.0.3.0"),
                    actionCodes,
                    new OiiiVersion("0.0"));
            m_oCompActions.doAction(libID, "instantiateFile", inputElements, handlers, true, false, true);
        }
    }

    /**
     * Instantiates bin/GET in place. This path uses only PROD_HOME and does not depend on
     * s_perlVersion or s_perlArch.
     */
    void doActionP3instantiateFile98()
            throws OiifbCancelException, OiilActionException, OiisVarSettingException{

        {
            Vector actionCodes = new Vector(1);
            actionCodes.addElement(new Integer(0x390));
            Vector inputElements = new Vector(5);
            inputElements.addElement(new OiilActionInputElement("selectedNodes", null));

            // Example: with PROD_HOME "/opt/p", this gives "/opt/p/bin/GET" before pathify.
            inputElements.addElement(new OiilActionInputElement("source",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/bin/GET").toString()), false,OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/bin/GET").toString())));

            inputElements.addElement(new OiilActionInputElement("destination",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/bin/GET").toString()), false,OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/bin/GET").toString())));



            inputElements.addElement(new OiilActionInputElement("variables", null));
            inputElements.addElement(new OiilActionInputElement("compInstallation"));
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
            libID = new OiiiLibraryID("fileActions",
                    new OiiiVersion("10.1.0.3.0"),
                    actionCodes,
                    new OiiiVersion("0.0"));
            m_oCompActions.doAction(libID, "instantiateFile", inputElements, handlers, true, false, true);
        }
    }

    /**
     * Instantiates bin/HEAD in place. Like the GET action, it depends only on PROD_HOME.
     */
    void doActionP3instantiateFile99()
            throws OiifbCancelException, OiilActionException, OiisVarSettingException{

        {
            Vector actionCodes = new Vector(1);
            actionCodes.addElement(new Integer(0x390));
            Vector inputElements = new Vector(5);
            inputElements.addElement(new OiilActionInputElement("selectedNodes", null));

            inputElements.addElement(new OiilActionInputElement("source",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/bin/HEAD").toString()), false,OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/bin/HEAD").toString())));

            inputElements.addElement(new OiilActionInputElement("destination",OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/bin/HEAD").toString()), false,OiixFunctionOps.pathify(new StringBuffer(String.valueOf((String)PROD_HOME.getValue())).append("/bin/HEAD").toString())));



            inputElements.addElement(new OiilActionInputElement("variables", null));
            inputElements.addElement(new OiilActionInputElement("compInstallation"));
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
            libID = new OiiiLibraryID("fileActions",
                    new OiiiVersion("10.1.0.3.0"),
                    actionCodes,
                    new OiiiVersion("0.0"));
            m_oCompActions.doAction(libID, "instantiateFile", inputElements, handlers, true, false, true);
        }
    }

    /**
     * Intentionally empty, because this class declares no constants.
     */
    public void initConstants(){
    }

    /**
     * Must run before stateChangeActions and before any action method. Until then every
     * OiisVariable field is null.
     */
    public void initVariables(){
        PROD_HOME = m_oCompContext.getVariable("PROD_HOME");

        b_isWindows = m_oCompContext.getVariable("b_isWindows");

        s_perlArch = m_oCompContext.getVariable("s_perlArch");


        s_perlVersion = m_oCompContext.getVariable("s_perlVersion");
    }

    /**
     * Runs exactly one of two fixed sequences, chosen by b_isWindows. The calls run strictly in
     * order, and the first exception ends the sequence. Files earlier in the sequence stay
     * instantiated; later ones are left untouched.
     */
    public void stateChangeActions()
            throws OiifbCancelException,
            OiilActionException,
            OiisVarSettingException{
        // The cast and unboxing happen here. A null or non-Boolean value fails with an exception
        // before any file is touched.
        if ((Boolean)b_isWindows.getValue()) {

            // Windows sequence: actions 20 through 74, in increasing order.
            doActionP3instantiateFile20();

            doActionP3instantiateFile21();

            doActionP3instantiateFile22();

            doActionP3instantiateFile23();

            doActionP3instantiateFile24();

            doActionP3instantiateFile25();

            doActionP3instantiateFile26();

            doActionP3instantiateFile27();

            doActionP3instantiateFile28();

            doActionP3instantiateFile29();

            doActionP3instantiateFile30();

            doActionP3instantiateFile31();

            doActionP3instantiateFile32();

            doActionP3instantiateFile33();

            doActionP3instantiateFile34();

            doActionP3instantiateFile35();

            doActionP3instantiateFile36();

            doActionP3instantiateFile37();

            doActionP3instantiateFile38();

            doActionP3instantiateFile39();

            doActionP3instantiateFile40();

            doActionP3instantiateFile41();

            doActionP3instantiateFile42();

            doActionP3instantiateFile43();

            doActionP3instantiateFile44();

            doActionP3instantiateFile45();

            doActionP3instantiateFile46();

            doActionP3instantiateFile47();

            doActionP3instantiateFile48();

            doActionP3instantiateFile49();

            doActionP3instantiateFile50();

            doActionP3instantiateFile51();

            doActionP3instantiateFile52();

            doActionP3instantiateFile53();

            doActionP3instantiateFile54();

            doActionP3instantiateFile55();

            doActionP3instantiateFile56();

            doActionP3instantiateFile57();

            doActionP3instantiateFile58();

            doActionP3instantiateFile59();

            doActionP3instantiateFile60();

            doActionP3instantiateFile61();

            doActionP3instantiateFile62();

            doActionP3instantiateFile63();

            doActionP3instantiateFile64();

            doActionP3instantiateFile65();

            doActionP3instantiateFile66();

            doActionP3instantiateFile67();

            doActionP3instantiateFile68();

            doActionP3instantiateFile69();

            doActionP3instantiateFile70();

            doActionP3instantiateFile71();

            doActionP3instantiateFile72();

            doActionP3instantiateFile73();

            doActionP3instantiateFile74();

        }else {

            // Non-Windows sequence: actions 76 through 115, in increasing order. It shares no
            // action numbers with the Windows sequence.
            doActionP3instantiateFile76();

            doActionP3instantiateFile77();

            doActionP3instantiateFile78();

            doActionP3instantiateFile79();

            doActionP3instantiateFile80();

            doActionP3instantiateFile81();

            doActionP3instantiateFile82();

            doActionP3instantiateFile83();

            doActionP3instantiateFile84();

            doActionP3instantiateFile85();

            doActionP3instantiateFile86();

            doActionP3instantiateFile87();

            doActionP3instantiateFile88();

            doActionP3instantiateFile89();

            doActionP3instantiateFile90();

            doActionP3instantiateFile91();

            doActionP3instantiateFile92();

            doActionP3instantiateFile93();

            doActionP3instantiateFile94();

            // Actions 95 to 97 rewrite files under lib/<s_perlVersion>/<s_perlArch>, so
            // s_perlVersion and s_perlArch must hold usable Strings when this branch runs.
            doActionP3instantiateFile95();

            doActionP3instantiateFile96();

            doActionP3instantiateFile97();

            // Actions 98 and 99 rewrite bin/GET and bin/HEAD, which depend only on PROD_HOME.
            doActionP3instantiateFile98();

            doActionP3instantiateFile99();

            doActionP3instantiateFile100();

            doActionP3instantiateFile101();

            doActionP3instantiateFile102();

            doActionP3instantiateFile103();

            doActionP3instantiateFile104();

            doActionP3instantiateFile105();

            doActionP3instantiateFile106();

            doActionP3instantiateFile107();

            doActionP3instantiateFile108();

            doActionP3instantiateFile109();

            doActionP3instantiateFile110();

            doActionP3instantiateFile111();

            doActionP3instantiateFile112();

            doActionP3instantiateFile113();

            doActionP3instantiateFile114();

            doActionP3instantiateFile115();

        }
    }
}
