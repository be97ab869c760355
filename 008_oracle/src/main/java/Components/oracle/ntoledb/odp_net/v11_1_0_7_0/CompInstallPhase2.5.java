package Components.oracle.ntoledb.odp_net.v11_1_0_7_0;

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
 * Each method builds one installer action from scratch (input elements, exception handlers,
 * library id) and passes it to m_oCompActions.doAction. The methods share no state except libID
 * and PROD_HOME.
 */
public class CompInstallPhase2 {
    private CompActions m_oCompActions;
    /**
     * Every action method overwrites this, so it only holds the library id of the most recent
     * call.
     */
    private OiiiLibraryID libID = null;
    /**
     * Must be assigned before any Spawn method runs. Each Spawn method reads its value twice and
     * casts it to String.
     */
    private OiisVariable PROD_HOME;

    // Register Resources Assemblies for FR
    void doActionP3Spawn108() throws OiifbCancelException, OiilActionException, OiisVarSettingException
    {
        // The six Spawn methods differ only in the culture. In each one, the Resources folder name
        // and the Culture= value in the deinstall identity must be spelled the same way.
        Vector _originalParams = new Vector(1);
        // The same value is used by every action in this class.
        _originalParams.addElement(new Integer(912));
        Vector _actionVec = new Vector(3);
        // The providerpath value is wrapped in escaped quotes so that a PROD_HOME containing
        // spaces stays one argument. The fourth argument repeats the same command with the
        // %PROD_HOME% token in place of the expanded path, so edit both forms together.
        _actionVec.addElement(new OiilActionInputElement("installcommand", (String)PROD_HOME.getValue() +"\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"" +(String)PROD_HOME.getValue() +"\\bin\\1.x\\Resources\\fr\\Oracle.DataAccess.resources.dll\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\bin\\1.x\\Resources\\fr\\Oracle.DataAccess.resources.dll\""));
        _actionVec.addElement(new OiilActionInputElement("deinstallcommand", (String)PROD_HOME.getValue() +"\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess.resources,Version=1.111.7.0,Culture=fr\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess.resources,Version=1.111.7.0,Culture=fr\""));
        // Boolean.TRUE is the value and "true" is its text form. Change both together if this
        // setting changes.
        _actionVec.addElement(new OiilActionInputElement("WaitForCompletion", Boolean.TRUE, false, "true"));

        // The array length must equal the number of handlers filled in below, or doAction receives
        // a null slot.
        OiilExceptionHandler[] _excepClasses = new OiilExceptionHandler[2];
        // Every handler in this class enables both retry and continue; none of them is left
        // without these options.
        _excepClasses[0] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg)_excepClasses[0]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[0]).setContinue(true);
        _excepClasses[1] = new OiilExceptionDlg("RuntimeException", null);
        ((OiilExceptionDlg)_excepClasses[1]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[1]).setContinue(true);

        // The library name and version select the action implementation. Spawn uses "SpawnActions"
        // 10.1.0.2.0, while the registry action below uses a different library and version.
        libID = new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"), _originalParams, new OiiiVersion("0.0"));
        // One doAction call carries both the install and the deinstall command, so the two must
        // stay paired within this method.
        m_oCompActions.doAction(libID, "Spawn", _actionVec, _excepClasses, true, true, true);
    }
    // Register Resources Assemblies for IT
    void doActionP3Spawn112() throws OiifbCancelException, OiilActionException, OiisVarSettingException
    {
        Vector _originalParams = new Vector(1);
        _originalParams.addElement(new Integer(912));
        Vector _actionVec = new Vector(3);
        _actionVec.addElement(new OiilActionInputElement("installcommand", (String)PROD_HOME.getValue() +"\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"" +(String)PROD_HOME.getValue() +"\\bin\\1.x\\Resources\\it\\Oracle.DataAccess.resources.dll\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\bin\\1.x\\Resources\\it\\Oracle.DataAccess.resources.dll\""));
        _actionVec.addElement(new OiilActionInputElement("deinstallcommand", (String)PROD_HOME.getValue() +"\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess.resources,Version=1.111.7.0,Culture=it\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess.resources,Version=1.111.7.0,Culture=it\""));
        _actionVec.addElement(new OiilActionInputElement("WaitForCompletion", Boolean.TRUE, false, "true"));

        OiilExceptionHandler[] _excepClasses = new OiilExceptionHandler[2];
        _excepClasses[0] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg)_excepClasses[0]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[0]).setContinue(true);
        _excepClasses[1] = new OiilExceptionDlg("RuntimeException", null);
        ((OiilExceptionDlg)_excepClasses[1]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[1]).setContinue(true);

        libID = new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"), _originalParams, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "Spawn", _actionVec, _excepClasses, true, true, true);
    }
    // Register Resources Assemblies for JA
    void doActionP3Spawn116() throws OiifbCancelException, OiilActionException, OiisVarSettingException
    {
        Vector _originalParams = new Vector(1);
        _originalParams.addElement(new Integer(912));
        Vector _actionVec = new Vector(3);
        _actionVec.addElement(new OiilActionInputElement("installcommand", (String)PROD_HOME.getValue() +"\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"" +(String)PROD_HOME.getValue() +"\\bin\\1.x\\Resources\\ja\\Oracle.DataAccess.resources.dll\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\bin\\1.x\\Resources\\ja\\Oracle.DataAccess.resources.dll\""));
        _actionVec.addElement(new OiilActionInputElement("deinstallcommand", (String)PROD_HOME.getValue() +"\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess.resources,Version=1.111.7.0,Culture=ja\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess.resources,Version=1.111.7.0,Culture=ja\""));
        _actionVec.addElement(new OiilActionInputElement("WaitForCompletion", Boolean.TRUE, false, "true"));

        OiilExceptionHandler[] _excepClasses = new OiilExceptionHandler[2];
        _excepClasses[0] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg)_excepClasses[0]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[0]).setContinue(true);
        _excepClasses[1] = new OiilExceptionDlg("RuntimeException", null);
        ((OiilExceptionDlg)_excepClasses[1]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[1]).setContinue(true);

        libID = new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"), _originalParams, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "Spawn", _actionVec, _excepClasses, true, true, true);
    }
    // Register Resources Assemblies for KO
    void doActionP3Spawn120() throws OiifbCancelException, OiilActionException, OiisVarSettingException
    {
        Vector _originalParams = new Vector(1);
        _originalParams.addElement(new Integer(912));
        Vector _actionVec = new Vector(3);
        _actionVec.addElement(new OiilActionInputElement("installcommand", (String)PROD_HOME.getValue() +"\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"" +(String)PROD_HOME.getValue() +"\\bin\\1.x\\Resources\\ko\\Oracle.DataAccess.resources.dll\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\bin\\1.x\\Resources\\ko\\Oracle.DataAccess.resources.dll\""));
        _actionVec.addElement(new OiilActionInputElement("deinstallcommand", (String)PROD_HOME.getValue() +"\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess.resources,Version=1.111.7.0,Culture=ko\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess.resources,Version=1.111.7.0,Culture=ko\""));
        _actionVec.addElement(new OiilActionInputElement("WaitForCompletion", Boolean.TRUE, false, "true"));

        OiilExceptionHandler[] _excepClasses = new OiilExceptionHandler[2];
        _excepClasses[0] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg)_excepClasses[0]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[0]).setContinue(true);
        _excepClasses[1] = new OiilExceptionDlg("RuntimeException", null);
        ((OiilExceptionDlg)_excepClasses[1]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[1]).setContinue(true);

        libID = new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"), _originalParams, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "Spawn", _actionVec, _excepClasses, true, true, true);
    }
    // Register Resources Assemblies for PT_BR
    void doActionP3Spawn124() throws OiifbCancelException, OiilActionException, OiisVarSettingException
    {
        Vector _originalParams = new Vector(1);
        _originalParams.addElement(new Integer(912));
        Vector _actionVec = new Vector(3);
        _actionVec.addElement(new OiilActionInputElement("installcommand", (String)PROD_HOME.getValue() +"\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"" +(String)PROD_HOME.getValue() +"\\bin\\1.x\\Resources\\pt-BR\\Oracle.DataAccess.resources.dll\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\bin\\1.x\\Resources\\pt-BR\\Oracle.DataAccess.resources.dll\""));
        // The folder and the Culture= value both use the hyphenated name pt-BR. The same holds for
        // zh-CHS and zh-CHT below.
        _actionVec.addElement(new OiilActionInputElement("deinstallcommand", (String)PROD_HOME.getValue() +"\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess.resources,Version=1.111.7.0,Culture=pt-BR\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess.resources,Version=1.111.7.0,Culture=pt-BR\""));
        _actionVec.addElement(new OiilActionInputElement("WaitForCompletion", Boolean.TRUE, false, "true"));

        OiilExceptionHandler[] _excepClasses = new OiilExceptionHandler[2];
        _excepClasses[0] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg)_excepClasses[0]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[0]).setContinue(true);
        _excepClasses[1] = new OiilExceptionDlg("RuntimeException", null);
        ((OiilExceptionDlg)_excepClasses[1]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[1]).setContinue(true);

        libID = new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"), _originalParams, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "Spawn", _actionVec, _excepClasses, true, true, true);
    }
    // Register Resources Assemblies for ZH_CHS
    void doActionP3Spawn128() throws OiifbCancelException, OiilActionException, OiisVarSettingException
    {
        Vector _originalParams = new Vector(1);
        _originalParams.addElement(new Integer(912));
        Vector _actionVec = new Vector(3);
        _actionVec.addElement(new OiilActionInputElement("installcommand", (String)PROD_HOME.getValue() +"\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"" +(String)PROD_HOME.getValue() +"\\bin\\1.x\\Resources\\zh-CHS\\Oracle.DataAccess.resources.dll\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\bin\\1.x\\Resources\\zh-CHS\\Oracle.DataAccess.resources.dll\""));
        _actionVec.addElement(new OiilActionInputElement("deinstallcommand", (String)PROD_HOME.getValue() +"\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess.resources,Version=1.111.7.0,Culture=zh-CHS\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess.resources,Version=1.111.7.0,Culture=zh-CHS\""));
        _actionVec.addElement(new OiilActionInputElement("WaitForCompletion", Boolean.TRUE, false, "true"));

        OiilExceptionHandler[] _excepClasses = new OiilExceptionHandler[2];
        _excepClasses[0] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg)_excepClasses[0]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[0]).setContinue(true);
        _excepClasses[1] = new OiilExceptionDlg("RuntimeException", null);
        ((OiilExceptionDlg)_excepClasses[1]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[1]).setContinue(true);

        libID = new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"), _originalParams, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "Spawn", _actionVec, _excepClasses, true, true, true);
    }
    // Register Resources Assemblies for ZH_CHT
    void doActionP3Spawn132() throws OiifbCancelException, OiilActionException, OiisVarSettingException
    {
        Vector _originalParams = new Vector(1);
        _originalParams.addElement(new Integer(912));
        Vector _actionVec = new Vector(3);
        _actionVec.addElement(new OiilActionInputElement("installcommand", (String)PROD_HOME.getValue() +"\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"" +(String)PROD_HOME.getValue() +"\\bin\\1.x\\Resources\\zh-CHT\\Oracle.DataAccess.resources.dll\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\bin\\1.x\\Resources\\zh-CHT\\Oracle.DataAccess.resources.dll\""));
        _actionVec.addElement(new OiilActionInputElement("deinstallcommand", (String)PROD_HOME.getValue() +"\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess.resources,Version=1.111.7.0,Culture=zh-CHT\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess.resources,Version=1.111.7.0,Culture=zh-CHT\""));
        _actionVec.addElement(new OiilActionInputElement("WaitForCompletion", Boolean.TRUE, false, "true"));

        OiilExceptionHandler[] _excepClasses = new OiilExceptionHandler[2];
        _excepClasses[0] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg)_excepClasses[0]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[0]).setContinue(true);
        _excepClasses[1] = new OiilExceptionDlg("RuntimeException", null);
        ((OiilExceptionDlg)_excepClasses[1]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[1]).setContinue(true);

        libID = new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"), _originalParams, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "Spawn", _actionVec, _excepClasses, true, true, true);
    }
    // Create ODP.NET Entry
    void doActionP3RegCreateKey137() throws OiifbCancelException, OiilActionException, OiisVarSettingException
    {
        // This creates only the key named by Key and SubKey. This action writes no value under it.
        Vector _originalParams = new Vector(1);
        _originalParams.addElement(new Integer(912));
        Vector _actionVec = new Vector(3);
        // selectedNodes is passed with a null value through the two-argument constructor, unlike
        // the other elements, which carry a value and its text form.
        _actionVec.addElement(new OiilActionInputElement("selectedNodes", null));
        _actionVec.addElement(new OiilActionInputElement("Key", "HKEY_LOCAL_MACHINE", false, "HKEY_LOCAL_MACHINE"));
        // The doubled backslashes are Java escaping only; the registry path itself has single
        // separators. The key sits under the Visual Studio 7.0 branch, so other Visual Studio
        // versions are not covered by this entry.
        _actionVec.addElement(new OiilActionInputElement("SubKey", "Software\\Microsoft\\VisualStudio\\7.0\\AssemblyFolders\\ODP.Net", false, "Software\\Microsoft\\VisualStudio\\7.0\\AssemblyFolders\\ODP.Net"));

        // There are seven handlers, one for each Create* exception name. Adding a name means
        // raising the array size as well.
        OiilExceptionHandler[] _excepClasses = new OiilExceptionHandler[7];
        _excepClasses[0] = new OiilExceptionDlg("CreateNodeUnreachableException", null);
        ((OiilExceptionDlg)_excepClasses[0]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[0]).setContinue(true);
        _excepClasses[1] = new OiilExceptionDlg("CreatePermissionDeniedException", null);
        ((OiilExceptionDlg)_excepClasses[1]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[1]).setContinue(true);
        _excepClasses[2] = new OiilExceptionDlg("CreateSharingViolationException", null);
        ((OiilExceptionDlg)_excepClasses[2]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[2]).setContinue(true);
        _excepClasses[3] = new OiilExceptionDlg("CreateKeyNotFoundException", null);
        ((OiilExceptionDlg)_excepClasses[3]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[3]).setContinue(true);
        _excepClasses[4] = new OiilExceptionDlg("CreateWriteErrorException", null);
        ((OiilExceptionDlg)_excepClasses[4]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[4]).setContinue(true);
        _excepClasses[5] = new OiilExceptionDlg("CreateIndeterminate_OS_ErrorException", null);
        ((OiilExceptionDlg)_excepClasses[5]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[5]).setContinue(true);
        _excepClasses[6] = new OiilExceptionDlg("CreateInvalidKeyException", null);
        ((OiilExceptionDlg)_excepClasses[6]).setRetry(true);
        ((OiilExceptionDlg)_excepClasses[6]).setContinue(true);

        // Registry actions come from the w32RegActions library at 10.2.0.1.0, not from the library
        // used by the Spawn methods above.
        libID = new OiiiLibraryID("w32RegActions", new OiiiVersion("10.2.0.1.0"), _originalParams, new OiiiVersion("0.0"));
        m_oCompActions.doAction(libID, "RegCreateKey", _actionVec, _excepClasses, true, true, true);
    }
}
