package Components.oracle.ntoledb.odp_net.v11_1_0_7_0;

import java.util.Vector;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiil.OiilActionException;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilExceptionContinue;
import oracle.sysman.oii.oiil.OiilExceptionDlg;
import oracle.sysman.oii.oiil.OiilExceptionHandler;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiis.OiisVariable;

public class CompInstallPhase2
{
    /**
     * Reassigned by every action method before its doAction call, so between calls it holds only
     * the last library ID used.
     */
    private OiiiLibraryID libID = null;
    /**
     * Every action method dereferences this, so it must be set before any of them is called.
     */
    private CompActions m_oCompActions;

    /**
     * Root of the gacutil installation; the Spawn actions append \bin\gacutil.exe to its value.
     */
    private OiisVariable s_gacutilPath;

        //--------------- Actions --------------
    void doActionP3RegSetValue158()
        throws OiifbCancelException, OiilActionException, OiisVarSettingException
    {
        Vector vectLibID = new Vector(1);
        Vector vectInputs = new Vector(6);
        // One slot per handler below; every slot must be assigned, since an unassigned entry stays
        // null.
        OiilExceptionHandler vectHandlers[] = new OiilExceptionHandler[6];


        // libID to be used in the call to doAction
        vectLibID.addElement(new Integer(912));

        // Define the action inputs
        vectInputs.addElement(new OiilActionInputElement("selectedNodes", null));
        // Each input carries its value and, as the fourth argument, the same value as text;
        // selectedNodes and updateType are passed with null values.
        vectInputs.addElement(new OiilActionInputElement("Key", "HKEY_LOCAL_MACHINE", false, "HKEY_LOCAL_MACHINE"));
        // The doubled backslashes are Java escapes, so the subkey is
        // SOFTWARE\Oracle\ODP.NET\1.111.7.0. All five registry actions repeat this subkey, so a
        // version change must be made in each of them.
        vectInputs.addElement(new OiilActionInputElement("SubKey", "SOFTWARE\\Oracle\\ODP.NET\\1.111.7.0", false, "SOFTWARE\\Oracle\\ODP.NET\\1.111.7.0"));
        vectInputs.addElement(new OiilActionInputElement("value", "TraceFileName", false, "TraceFileName"));
        // The escaped literal yields the file path C:\odp.net1.trc.
        vectInputs.addElement(new OiilActionInputElement("data", "C:\\odp.net1.trc", false, "C:\\odp.net1.trc"));
        vectInputs.addElement(new OiilActionInputElement("updateType", null));

        // Define handlers for runtime exception actions

        vectHandlers[0] = new OiilExceptionDlg("SetNodeUnreachableException",null);
        ((OiilExceptionDlg)vectHandlers[0]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[0]).setContinue(true);
        vectHandlers[1] = new OiilExceptionDlg("SetValuePermissionDeniedException",null);
        ((OiilExceptionDlg)vectHandlers[1]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[1]).setContinue(true);
        vectHandlers[2] = new OiilExceptionDlg("SetValueSharingViolationException",null);
        ((OiilExceptionDlg)vectHandlers[2]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[2]).setContinue(true);
        vectHandlers[3] = new OiilExceptionDlg("SetValueWriteErrorException",null);
        ((OiilExceptionDlg)vectHandlers[3]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[3]).setContinue(true);
        vectHandlers[4] = new OiilExceptionDlg("SetValueIndeterminate_OS_ErrorException",null);
        ((OiilExceptionDlg)vectHandlers[4]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[4]).setContinue(true);
        vectHandlers[5] = new OiilExceptionDlg("SetValueInvalidKeyException",null);
        ((OiilExceptionDlg)vectHandlers[5]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[5]).setContinue(true);


        // The library ID names w32RegActions at version 10.2.0.1.0 with the 912 entry from
        // vectLibID. It is stored in the shared field, which each action overwrites.
        libID = new OiiiLibraryID("w32RegActions", new OiiiVersion("10.2.0.1.0"),vectLibID, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID,"RegSetValue",vectInputs,vectHandlers, true, true, true);
    }

    void doActionP3RegSetValue159()
        throws OiifbCancelException, OiilActionException, OiisVarSettingException
    {
        Vector vectLibID = new Vector(1);
        Vector vectInputs = new Vector(6);
        OiilExceptionHandler vectHandlers[] = new OiilExceptionHandler[6];


        // libID to be used in the call to doAction
        vectLibID.addElement(new Integer(912));

        // Define the action inputs
        vectInputs.addElement(new OiilActionInputElement("selectedNodes", null));
        vectInputs.addElement(new OiilActionInputElement("Key", "HKEY_LOCAL_MACHINE", false, "HKEY_LOCAL_MACHINE"));
        vectInputs.addElement(new OiilActionInputElement("SubKey", "SOFTWARE\\Oracle\\ODP.NET\\1.111.7.0", false, "SOFTWARE\\Oracle\\ODP.NET\\1.111.7.0"));
        vectInputs.addElement(new OiilActionInputElement("value", "TraceLevel", false, "TraceLevel"));
        // TraceLevel is written as the string "0" through RegSetValue, not as a number through
        // RegSetNumValue as FetchSize is.
        vectInputs.addElement(new OiilActionInputElement("data", "0", false, "0"));
        vectInputs.addElement(new OiilActionInputElement("updateType", null));

        // Define handlers for runtime exception actions

        vectHandlers[0] = new OiilExceptionDlg("SetNodeUnreachableException",null);
        ((OiilExceptionDlg)vectHandlers[0]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[0]).setContinue(true);
        vectHandlers[1] = new OiilExceptionDlg("SetValuePermissionDeniedException",null);
        ((OiilExceptionDlg)vectHandlers[1]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[1]).setContinue(true);
        vectHandlers[2] = new OiilExceptionDlg("SetValueSharingViolationException",null);
        ((OiilExceptionDlg)vectHandlers[2]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[2]).setContinue(true);
        vectHandlers[3] = new OiilExceptionDlg("SetValueWriteErrorException",null);
        ((OiilExceptionDlg)vectHandlers[3]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[3]).setContinue(true);
        vectHandlers[4] = new OiilExceptionDlg("SetValueIndeterminate_OS_ErrorException",null);
        ((OiilExceptionDlg)vectHandlers[4]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[4]).setContinue(true);
        vectHandlers[5] = new OiilExceptionDlg("SetValueInvalidKeyException",null);
        ((OiilExceptionDlg)vectHandlers[5]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[5]).setContinue(true);


        libID = new OiiiLibraryID("w32RegActions", new OiiiVersion("10.2.0.1.0"),vectLibID, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID,"RegSetValue",vectInputs,vectHandlers, true, true, true);
    }

    void doActionP3RegSetValue160()
        throws OiifbCancelException, OiilActionException, OiisVarSettingException
    {
        Vector vectLibID = new Vector(1);
        Vector vectInputs = new Vector(6);
        OiilExceptionHandler vectHandlers[] = new OiilExceptionHandler[6];


        // libID to be used in the call to doAction
        vectLibID.addElement(new Integer(912));

        // Define the action inputs
        vectInputs.addElement(new OiilActionInputElement("selectedNodes", null));
        vectInputs.addElement(new OiilActionInputElement("Key", "HKEY_LOCAL_MACHINE", false, "HKEY_LOCAL_MACHINE"));
        vectInputs.addElement(new OiilActionInputElement("SubKey", "SOFTWARE\\Oracle\\ODP.NET\\1.111.7.0", false, "SOFTWARE\\Oracle\\ODP.NET\\1.111.7.0"));
        vectInputs.addElement(new OiilActionInputElement("value", "TraceOption", false, "TraceOption"));
        vectInputs.addElement(new OiilActionInputElement("data", "0", false, "0"));
        vectInputs.addElement(new OiilActionInputElement("updateType", null));

        // Define handlers for runtime exception actions

        vectHandlers[0] = new OiilExceptionDlg("SetNodeUnreachableException",null);
        ((OiilExceptionDlg)vectHandlers[0]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[0]).setContinue(true);
        vectHandlers[1] = new OiilExceptionDlg("SetValuePermissionDeniedException",null);
        ((OiilExceptionDlg)vectHandlers[1]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[1]).setContinue(true);
        vectHandlers[2] = new OiilExceptionDlg("SetValueSharingViolationException",null);
        ((OiilExceptionDlg)vectHandlers[2]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[2]).setContinue(true);
        vectHandlers[3] = new OiilExceptionDlg("SetValueWriteErrorException",null);
        ((OiilExceptionDlg)vectHandlers[3]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[3]).setContinue(true);
        vectHandlers[4] = new OiilExceptionDlg("SetValueIndeterminate_OS_ErrorException",null);
        ((OiilExceptionDlg)vectHandlers[4]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[4]).setContinue(true);
        vectHandlers[5] = new OiilExceptionDlg("SetValueInvalidKeyException",null);
        ((OiilExceptionDlg)vectHandlers[5]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[5]).setContinue(true);


        libID = new OiiiLibraryID("w32RegActions", new OiiiVersion("10.2.0.1.0"),vectLibID, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID,"RegSetValue",vectInputs,vectHandlers, true, true, true);
    }

    void doActionP3RegSetValue161()
        throws OiifbCancelException, OiilActionException, OiisVarSettingException
    {
        Vector vectLibID = new Vector(1);
        Vector vectInputs = new Vector(6);
        OiilExceptionHandler vectHandlers[] = new OiilExceptionHandler[6];


        // libID to be used in the call to doAction
        vectLibID.addElement(new Integer(912));

        // Define the action inputs
        vectInputs.addElement(new OiilActionInputElement("selectedNodes", null));
        vectInputs.addElement(new OiilActionInputElement("Key", "HKEY_LOCAL_MACHINE", false, "HKEY_LOCAL_MACHINE"));
        vectInputs.addElement(new OiilActionInputElement("SubKey", "SOFTWARE\\Oracle\\ODP.NET\\1.111.7.0", false, "SOFTWARE\\Oracle\\ODP.NET\\1.111.7.0"));
        vectInputs.addElement(new OiilActionInputElement("value", "StatementCacheSize", false, "StatementCacheSize"));
        // StatementCacheSize is set to 10, passed as a string like the trace values.
        vectInputs.addElement(new OiilActionInputElement("data", "10", false, "10"));
        vectInputs.addElement(new OiilActionInputElement("updateType", null));

        // Define handlers for runtime exception actions

        vectHandlers[0] = new OiilExceptionDlg("SetNodeUnreachableException",null);
        ((OiilExceptionDlg)vectHandlers[0]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[0]).setContinue(false);
        // Unlike every other handler in these actions, the unreachable-node handler here has
        // continue off, so its dialog offers retry without continue for the StatementCacheSize
        // write.
        vectHandlers[1] = new OiilExceptionDlg("SetValuePermissionDeniedException",null);
        ((OiilExceptionDlg)vectHandlers[1]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[1]).setContinue(true);
        vectHandlers[2] = new OiilExceptionDlg("SetValueSharingViolationException",null);
        ((OiilExceptionDlg)vectHandlers[2]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[2]).setContinue(true);
        vectHandlers[3] = new OiilExceptionDlg("SetValueWriteErrorException",null);
        ((OiilExceptionDlg)vectHandlers[3]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[3]).setContinue(true);
        vectHandlers[4] = new OiilExceptionDlg("SetValueIndeterminate_OS_ErrorException",null);
        ((OiilExceptionDlg)vectHandlers[4]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[4]).setContinue(true);
        vectHandlers[5] = new OiilExceptionDlg("SetValueInvalidKeyException",null);
        ((OiilExceptionDlg)vectHandlers[5]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[5]).setContinue(true);


        libID = new OiiiLibraryID("w32RegActions", new OiiiVersion("10.2.0.1.0"),vectLibID, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID,"RegSetValue",vectInputs,vectHandlers, true, true, true);
    }

    void doActionP3RegSetNumValue162()
        throws OiifbCancelException, OiilActionException, OiisVarSettingException
    {
        Vector vectLibID = new Vector(1);
        // Sized 5 because RegSetNumValue gets no updateType input, one fewer than the RegSetValue
        // actions.
        Vector vectInputs = new Vector(5);
        OiilExceptionHandler vectHandlers[] = new OiilExceptionHandler[6];


        // libID to be used in the call to doAction
        vectLibID.addElement(new Integer(912));

        // Define the action inputs
        vectInputs.addElement(new OiilActionInputElement("selectedNodes", null));
        vectInputs.addElement(new OiilActionInputElement("Key", "HKEY_LOCAL_MACHINE", false, "HKEY_LOCAL_MACHINE"));
        vectInputs.addElement(new OiilActionInputElement("SubKey", "SOFTWARE\\Oracle\\ODP.NET\\1.111.7.0", false, "SOFTWARE\\Oracle\\ODP.NET\\1.111.7.0"));
        vectInputs.addElement(new OiilActionInputElement("value", "FetchSize", false, "FetchSize"));
        // The data is passed as an Integer for RegSetNumValue, with "65536" as its text form;
        // 65536 is 64 x 1024.
        vectInputs.addElement(new OiilActionInputElement("data", new Integer(65536), false, "65536"));

        // Define handlers for runtime exception actions

        vectHandlers[0] = new OiilExceptionDlg("SetNodeUnreachableException",null);
        ((OiilExceptionDlg)vectHandlers[0]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[0]).setContinue(true);
        vectHandlers[1] = new OiilExceptionDlg("SetValuePermissionDeniedException",null);
        ((OiilExceptionDlg)vectHandlers[1]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[1]).setContinue(true);
        vectHandlers[2] = new OiilExceptionDlg("SetValueSharingViolationException",null);
        ((OiilExceptionDlg)vectHandlers[2]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[2]).setContinue(true);
        vectHandlers[3] = new OiilExceptionDlg("SetValueWriteErrorException",null);
        ((OiilExceptionDlg)vectHandlers[3]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[3]).setContinue(true);
        vectHandlers[4] = new OiilExceptionDlg("SetValueIndeterminate_OS_ErrorException",null);
        ((OiilExceptionDlg)vectHandlers[4]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[4]).setContinue(true);
        vectHandlers[5] = new OiilExceptionDlg("SetValueInvalidKeyException",null);
        ((OiilExceptionDlg)vectHandlers[5]).setRetry(true);
        ((OiilExceptionDlg)vectHandlers[5]).setContinue(true);


        libID = new OiiiLibraryID("w32RegActions", new OiiiVersion("10.2.0.1.0"),vectLibID, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID,"RegSetNumValue",vectInputs,vectHandlers, true, true, true);
    }

    void doActionP3Spawn165()
        throws OiifbCancelException, OiilActionException, OiisVarSettingException
    {
        Vector vectLibID = new Vector(1);
        Vector vectInputs = new Vector(3);
        OiilExceptionHandler vectHandlers[] = new OiilExceptionHandler[2];

        // libID to be used in the call to doAction
        vectLibID.addElement(new Integer(912));

        // The gacutil path is read from s_gacutilPath when this method runs, while the fourth
        // argument keeps the %s_gacutilPath% reference unresolved. A null value concatenates as
        // the text "null", and a null s_gacutilPath field throws before doAction is reached. /u
        // removes Policy.9.2.Oracle.DataAccess from the Global Assembly Cache and /silent
        // suppresses gacutil output.
        vectInputs.addElement(new OiilActionInputElement("installcommand", (String)s_gacutilPath.getValue()+"\\bin\\gacutil.exe /silent /u Policy.9.2.Oracle.DataAccess", false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /u Policy.9.2.Oracle.DataAccess"));
        vectInputs.addElement(new OiilActionInputElement("deinstallcommand", null));
        // Passed as Boolean.TRUE with "true" as its text form.
        vectInputs.addElement(new OiilActionInputElement("WaitForCompletion", Boolean.TRUE, false, "true"));

        // Define handlers for runtime exception actions

        vectHandlers[0] = new OiilExceptionContinue("InvalidInputException");
        // Both handlers continue, so a failed gacutil run or invalid input does not stop the
        // install.
        vectHandlers[1] = new OiilExceptionContinue("RuntimeException");


        // SpawnActions is requested at version 10.1.0.2.0, not the version used for the registry
        // library.
        libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"),vectLibID,new OiiiVersion("0.0"));
        // The flags here are true, false, true, where the registry actions pass true, true, true.
        m_oCompActions.doAction(libID,"Spawn", vectInputs,vectHandlers, true, false, true);
    }

    void doActionP3Spawn166()
        throws OiifbCancelException, OiilActionException, OiisVarSettingException
    {
        Vector vectLibID = new Vector(1);
        Vector vectInputs = new Vector(3);
        OiilExceptionHandler vectHandlers[] = new OiilExceptionHandler[2];

        // libID to be used in the call to doAction
        vectLibID.addElement(new Integer(912));

        // Same removal as for 9.2, applied to Policy.10.1.Oracle.DataAccess.
        vectInputs.addElement(new OiilActionInputElement("installcommand", (String)s_gacutilPath.getValue()+"\\bin\\gacutil.exe /silent /u Policy.10.1.Oracle.DataAccess", false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /u Policy.10.1.Oracle.DataAccess"));
        vectInputs.addElement(new OiilActionInputElement("deinstallcommand", null));
        vectInputs.addElement(new OiilActionInputElement("WaitForCompletion", Boolean.TRUE, false, "true"));

        // Define handlers for runtime exception actions

        vectHandlers[0] = new OiilExceptionContinue("InvalidInputException");
        vectHandlers[1] = new OiilExceptionContinue("RuntimeException");


        libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"),vectLibID,new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID,"Spawn", vectInputs,vectHandlers, true, false, true);
    }

    void doActionP3Spawn167()
        throws OiifbCancelException, OiilActionException, OiisVarSettingException
    {
        Vector vectLibID = new Vector(1);
        Vector vectInputs = new Vector(3);
        OiilExceptionHandler vectHandlers[] = new OiilExceptionHandler[2];

        // libID to be used in the call to doAction
        vectLibID.addElement(new Integer(912));

        // Same removal as for 9.2, applied to Policy.10.2.Oracle.DataAccess.
        vectInputs.addElement(new OiilActionInputElement("installcommand", (String)s_gacutilPath.getValue()+"\\bin\\gacutil.exe /silent /u Policy.10.2.Oracle.DataAccess", false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /u Policy.10.2.Oracle.DataAccess"));
        vectInputs.addElement(new OiilActionInputElement("deinstallcommand", null));
        vectInputs.addElement(new OiilActionInputElement("WaitForCompletion", Boolean.TRUE, false, "true"));

        // Define handlers for runtime exception actions

        vectHandlers[0] = new OiilExceptionContinue("InvalidInputException");
        vectHandlers[1] = new OiilExceptionContinue("RuntimeException");


        libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"),vectLibID,new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID,"Spawn", vectInputs,vectHandlers, true, false, true);
    }

}
