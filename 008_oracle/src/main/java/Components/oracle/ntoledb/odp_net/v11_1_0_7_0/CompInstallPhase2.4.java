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

// Spawn actions that run gacutil and OraProvCfg to install or remove the
// localized and main Oracle.DataAccess assemblies.
public class CompInstallPhase2{

    /**
     * Must be set before any doAction method runs; each one dereferences it unguarded and would
     * throw NullPointerException while null.
     */
    private CompActions m_oCompActions = null;

	/**
	 * Reassigned by every doAction method, so after a call it holds only that call's ID; nothing
	 * here reads it between calls.
	 */
	private OiiiLibraryID libID = null;
	
	/**
	 * Must hold a String before the gacutil methods run. A null value concatenates as the text
	 * "null" into the command path, and any other type fails the cast.
	 */
	private OiisVariable s_gacutilPath;

	/**
	 * Same rule as s_gacutilPath: every method casts this to String and builds paths from it.
	 */
	private OiisVariable PROD_HOME;
	
	/**
	 * Registers the ja resource assembly with gacutil from s_gacutilPath. Methods 81 through 93
	 * are identical apart from the culture folder and Culture= value.
	 */
	void doActionP3Spawn77() throws OiifbCancelException,
                 OiilActionException,
                 OiisVarSettingException {

        Vector vReturnCodes = new Vector(1);
        // 912 is the only entry in this list, which goes into the OiiiLibraryID below. Every
        // method uses the same value, so change all of them together.
        vReturnCodes.addElement(new Integer(912));
        Vector vInputElem = new Vector(3);
        // The second argument is the path resolved now; the fourth is the same command with %var%
        // placeholders. The two must stay in step when either one is edited.
        vInputElem.addElement(new OiilActionInputElement("installcommand", (String) s_gacutilPath.getValue() + "\\bin\\gacutil.exe /silent /i " + (String) PROD_HOME.getValue() + "\\bin\\1.x\\Resources\\ja\\Oracle.DataAccess.resources.dll", false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /i %PROD_HOME%\\bin\\1.x\\Resources\\ja\\Oracle.DataAccess.resources.dll"));
        // Uninstall goes by assembly display name, not file path, so Version and Culture must
        // match the installed resource assembly exactly. A version bump means editing every
        // deinstall string in this class.
        vInputElem.addElement(new OiilActionInputElement("deinstallcommand", (String) s_gacutilPath.getValue() + "\\bin\\gacutil.exe /silent /u Oracle.DataAccess.resources,Version=1.111.7.0,Culture=ja", false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /u Oracle.DataAccess.resources,Version=1.111.7.0,Culture=ja"));
        // Set in every method, so each spawned command runs to completion before doAction returns.
        vInputElem.addElement(new OiilActionInputElement("WaitForCompletion", java.lang.Boolean.TRUE, false, "true"));
    
   
        // Both handlers set retry and continue, so a failing command in either category lets the
        // session go on past this assembly.
        OiilExceptionHandler[] aOiilExceptionHandler = new OiilExceptionHandler[2];
        aOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) aOiilExceptionHandler[0]).setRetry(true);
        ((OiilExceptionDlg) aOiilExceptionHandler[0]).setContinue(true);
        aOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
        ((OiilExceptionDlg) aOiilExceptionHandler[1]).setRetry(true);
        ((OiilExceptionDlg) aOiilExceptionHandler[1]).setContinue(true);
        // The "SpawnActions" library ID and its version strings are the same in every method.
        libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"),vReturnCodes,new OiiiVersion("0.0"));

 // The three trailing flags are true here and in every method except doActionP3Spawn97.
 m_oCompActions.doAction(libID, "Spawn", vInputElem, aOiilExceptionHandler, true, true, true);

        }
	/**
	 * ko culture. Otherwise the same as doActionP3Spawn77.
	 */
	void doActionP3Spawn81() throws OiifbCancelException,
                 OiilActionException,
                 OiisVarSettingException {

        Vector vReturnCodes = new Vector(1);
        vReturnCodes.addElement(new Integer(912));
        Vector vInputElem = new Vector(3);
        vInputElem.addElement(new OiilActionInputElement("installcommand", (String) s_gacutilPath.getValue() + "\\bin\\gacutil.exe /silent /i " + (String) PROD_HOME.getValue() + "\\bin\\1.x\\Resources\\ko\\Oracle.DataAccess.resources.dll", false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /i %PROD_HOME%\\bin\\1.x\\Resources\\ko\\Oracle.DataAccess.resources.dll"));
        vInputElem.addElement(new OiilActionInputElement("deinstallcommand", (String) s_gacutilPath.getValue() + "\\bin\\gacutil.exe /silent /u Oracle.DataAccess.resources,Version=1.111.7.0,Culture=ko", false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /u Oracle.DataAccess.resources,Version=1.111.7.0,Culture=ko"));
        vInputElem.addElement(new OiilActionInputElement("WaitForCompletion", java.lang.Boolean.TRUE, false, "true"));
    
   
        OiilExceptionHandler[] aOiilExceptionHandler = new OiilExceptionHandler[2];
        aOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) aOiilExceptionHandler[0]).setRetry(true);
        ((OiilExceptionDlg) aOiilExceptionHandler[0]).setContinue(true);
        aOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
        ((OiilExceptionDlg) aOiilExceptionHandler[1]).setRetry(true);
        ((OiilExceptionDlg) aOiilExceptionHandler[1]).setContinue(true);
        libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"),vReturnCodes,new OiiiVersion("0.0"));

 m_oCompActions.doAction(libID, "Spawn", vInputElem, aOiilExceptionHandler, true, true, true);

        }
	/**
	 * pt-BR culture. The Culture= value is the full tag, matching the folder name.
	 */
	void doActionP3Spawn85() throws OiifbCancelException,
                 OiilActionException,
                 OiisVarSettingException {

        Vector vReturnCodes = new Vector(1);
        vReturnCodes.addElement(new Integer(912));
        Vector vInputElem = new Vector(3);
        vInputElem.addElement(new OiilActionInputElement("installcommand", (String) s_gacutilPath.getValue() + "\\bin\\gacutil.exe /silent /i " + (String) PROD_HOME.getValue() + "\\bin\\1.x\\Resources\\pt-BR\\Oracle.DataAccess.resources.dll", false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /i %PROD_HOME%\\bin\\1.x\\Resources\\pt-BR\\Oracle.DataAccess.resources.dll"));
        vInputElem.addElement(new OiilActionInputElement("deinstallcommand", (String) s_gacutilPath.getValue() + "\\bin\\gacutil.exe /silent /u Oracle.DataAccess.resources,Version=1.111.7.0,Culture=pt-BR", false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /u Oracle.DataAccess.resources,Version=1.111.7.0,Culture=pt-BR"));
        vInputElem.addElement(new OiilActionInputElement("WaitForCompletion", java.lang.Boolean.TRUE, false, "true"));
    
   
        OiilExceptionHandler[] aOiilExceptionHandler = new OiilExceptionHandler[2];
        aOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) aOiilExceptionHandler[0]).setRetry(true);
        ((OiilExceptionDlg) aOiilExceptionHandler[0]).setContinue(true);
        aOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
        ((OiilExceptionDlg) aOiilExceptionHandler[1]).setRetry(true);
        ((OiilExceptionDlg) aOiilExceptionHandler[1]).setContinue(true);
        libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"),vReturnCodes,new OiiiVersion("0.0"));

 m_oCompActions.doAction(libID, "Spawn", vInputElem, aOiilExceptionHandler, true, true, true);

        }
	/**
	 * zh-CHS culture.
	 */
	void doActionP3Spawn89() throws OiifbCancelException,
                 OiilActionException,
                 OiisVarSettingException {

        Vector vReturnCodes = new Vector(1);
        vReturnCodes.addElement(new Integer(912));
        Vector vInputElem = new Vector(3);
        vInputElem.addElement(new OiilActionInputElement("installcommand", (String) s_gacutilPath.getValue() + "\\bin\\gacutil.exe /silent /i " + (String) PROD_HOME.getValue() + "\\bin\\1.x\\Resources\\zh-CHS\\Oracle.DataAccess.resources.dll", false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /i %PROD_HOME%\\bin\\1.x\\Resources\\zh-CHS\\Oracle.DataAccess.resources.dll"));
        vInputElem.addElement(new OiilActionInputElement("deinstallcommand", (String) s_gacutilPath.getValue() + "\\bin\\gacutil.exe /silent /u Oracle.DataAccess.resources,Version=1.111.7.0,Culture=zh-CHS", false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /u Oracle.DataAccess.resources,Version=1.111.7.0,Culture=zh-CHS"));
        vInputElem.addElement(new OiilActionInputElement("WaitForCompletion", java.lang.Boolean.TRUE, false, "true"));
    
   
        OiilExceptionHandler[] aOiilExceptionHandler = new OiilExceptionHandler[2];
        aOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) aOiilExceptionHandler[0]).setRetry(true);
        ((OiilExceptionDlg) aOiilExceptionHandler[0]).setContinue(true);
        aOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
        ((OiilExceptionDlg) aOiilExceptionHandler[1]).setRetry(true);
        ((OiilExceptionDlg) aOiilExceptionHandler[1]).setContinue(true);
        libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"),vReturnCodes,new OiiiVersion("0.0"));

 m_oCompActions.doAction(libID, "Spawn", vInputElem, aOiilExceptionHandler, true, true, true);

        }
	/**
	 * zh-CHT culture.
	 */
	void doActionP3Spawn93() throws OiifbCancelException,
                 OiilActionException,
                 OiisVarSettingException {

        Vector vReturnCodes = new Vector(1);
        vReturnCodes.addElement(new Integer(912));
        Vector vInputElem = new Vector(3);
        vInputElem.addElement(new OiilActionInputElement("installcommand", (String) s_gacutilPath.getValue() + "\\bin\\gacutil.exe /silent /i " + (String) PROD_HOME.getValue() + "\\bin\\1.x\\Resources\\zh-CHT\\Oracle.DataAccess.resources.dll", false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /i %PROD_HOME%\\bin\\1.x\\Resources\\zh-CHT\\Oracle.DataAccess.resources.dll"));
        vInputElem.addElement(new OiilActionInputElement("deinstallcommand", (String) s_gacutilPath.getValue() + "\\bin\\gacutil.exe /silent /u Oracle.DataAccess.resources,Version=1.111.7.0,Culture=zh-CHT", false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /u Oracle.DataAccess.resources,Version=1.111.7.0,Culture=zh-CHT"));
        vInputElem.addElement(new OiilActionInputElement("WaitForCompletion", java.lang.Boolean.TRUE, false, "true"));
    
   
        OiilExceptionHandler[] aOiilExceptionHandler = new OiilExceptionHandler[2];
        aOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) aOiilExceptionHandler[0]).setRetry(true);
        ((OiilExceptionDlg) aOiilExceptionHandler[0]).setContinue(true);
        aOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
        ((OiilExceptionDlg) aOiilExceptionHandler[1]).setRetry(true);
        ((OiilExceptionDlg) aOiilExceptionHandler[1]).setContinue(true);
        libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"),vReturnCodes,new OiiiVersion("0.0"));

 m_oCompActions.doAction(libID, "Spawn", vInputElem, aOiilExceptionHandler, true, true, true);

        }
	void doActionP3Spawn97() throws OiifbCancelException,
                 OiilActionException,
                 OiisVarSettingException {

        Vector vReturnCodes = new Vector(1);
        vReturnCodes.addElement(new Integer(912));
        Vector vInputElem = new Vector(3);
        vInputElem.addElement(new OiilActionInputElement("installcommand", (String) PROD_HOME.getValue() + "\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess,Version=1.111.7.0\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess,Version=1.111.7.0\""));
        // No deinstall command. Undoing an ungac is left to the deinstall command of
        // doActionP3Spawn98.
        vInputElem.addElement(new OiilActionInputElement("deinstallcommand",  null));
        vInputElem.addElement(new OiilActionInputElement("WaitForCompletion", java.lang.Boolean.TRUE, false, "true"));
    
   
        OiilExceptionHandler[] aOiilExceptionHandler = new OiilExceptionHandler[2];
        aOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) aOiilExceptionHandler[0]).setRetry(true);
        ((OiilExceptionDlg) aOiilExceptionHandler[0]).setContinue(true);
        aOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
        ((OiilExceptionDlg) aOiilExceptionHandler[1]).setRetry(true);
        ((OiilExceptionDlg) aOiilExceptionHandler[1]).setContinue(true);
        libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"),vReturnCodes,new OiiiVersion("0.0"));

 // The only call that passes false as the sixth argument; the other methods pass true.
 m_oCompActions.doAction(libID, "Spawn", vInputElem, aOiilExceptionHandler, true, false, true);

        }
	/**
	 * Registers the main Oracle.DataAccess.dll through OraProvCfg rather than gacutil. Its
	 * deinstall ungacs by the same display name that doActionP3Spawn97 uses.
	 */
	void doActionP3Spawn98() throws OiifbCancelException,
                 OiilActionException,
                 OiisVarSettingException {

        Vector vReturnCodes = new Vector(1);
        vReturnCodes.addElement(new Integer(912));
        Vector vInputElem = new Vector(3);
        // providerpath is quoted so a PROD_HOME containing spaces stays one argument. Install
        // takes a file path under bin\1.x, while uninstall below takes the display name.
        vInputElem.addElement(new OiilActionInputElement("installcommand", (String) PROD_HOME.getValue() + "\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"" + (String) PROD_HOME.getValue() + "\\bin\\1.x\\Oracle.DataAccess.dll\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\bin\\1.x\\Oracle.DataAccess.dll\""));
        vInputElem.addElement(new OiilActionInputElement("deinstallcommand", (String) PROD_HOME.getValue() + "\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess,Version=1.111.7.0\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess,Version=1.111.7.0\""));
        vInputElem.addElement(new OiilActionInputElement("WaitForCompletion", java.lang.Boolean.TRUE, false, "true"));
    
   
        OiilExceptionHandler[] aOiilExceptionHandler = new OiilExceptionHandler[2];
        aOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) aOiilExceptionHandler[0]).setRetry(true);
        ((OiilExceptionDlg) aOiilExceptionHandler[0]).setContinue(true);
        aOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
        ((OiilExceptionDlg) aOiilExceptionHandler[1]).setRetry(true);
        ((OiilExceptionDlg) aOiilExceptionHandler[1]).setContinue(true);
        libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"),vReturnCodes,new OiiiVersion("0.0"));

 m_oCompActions.doAction(libID, "Spawn", vInputElem, aOiilExceptionHandler, true, true, true);

        }
	/**
	 * Registers the de resource assembly with OraProvCfg, not gacutil like the ja/ko/pt-BR/zh
	 * cultures. A change in one tool's syntax affects only its own group of methods.
	 */
	void doActionP3Spawn100() throws OiifbCancelException,
                 OiilActionException,
                 OiisVarSettingException {

        Vector vReturnCodes = new Vector(1);
        vReturnCodes.addElement(new Integer(912));
        Vector vInputElem = new Vector(3);
        vInputElem.addElement(new OiilActionInputElement("installcommand", (String) PROD_HOME.getValue() + "\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"" + (String) PROD_HOME.getValue() + "\\bin\\1.x\\Resources\\de\\Oracle.DataAccess.resources.dll\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\bin\\1.x\\Resources\\de\\Oracle.DataAccess.resources.dll\""));
        // ungac takes the resource assembly's display name with Culture=de; a path would not
        // identify the assembly to remove.
        vInputElem.addElement(new OiilActionInputElement("deinstallcommand", (String) PROD_HOME.getValue() + "\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess.resources,Version=1.111.7.0,Culture=de\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess.resources,Version=1.111.7.0,Culture=de\""));
        vInputElem.addElement(new OiilActionInputElement("WaitForCompletion", java.lang.Boolean.TRUE, false, "true"));
    
   
        OiilExceptionHandler[] aOiilExceptionHandler = new OiilExceptionHandler[2];
        aOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) aOiilExceptionHandler[0]).setRetry(true);
        ((OiilExceptionDlg) aOiilExceptionHandler[0]).setContinue(true);
        aOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
        ((OiilExceptionDlg) aOiilExceptionHandler[1]).setRetry(true);
        ((OiilExceptionDlg) aOiilExceptionHandler[1]).setContinue(true);
        libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"),vReturnCodes,new OiiiVersion("0.0"));

 m_oCompActions.doAction(libID, "Spawn", vInputElem, aOiilExceptionHandler, true, true, true);

        }
	/**
	 * es culture. Otherwise the same as doActionP3Spawn100.
	 */
	void doActionP3Spawn104() throws OiifbCancelException,
                 OiilActionException,
                 OiisVarSettingException {

        Vector vReturnCodes = new Vector(1);
        vReturnCodes.addElement(new Integer(912));
        Vector vInputElem = new Vector(3);
        vInputElem.addElement(new OiilActionInputElement("installcommand", (String) PROD_HOME.getValue() + "\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"" + (String) PROD_HOME.getValue() + "\\bin\\1.x\\Resources\\es\\Oracle.DataAccess.resources.dll\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:gac /providerpath:\"%PROD_HOME%\\bin\\1.x\\Resources\\es\\Oracle.DataAccess.resources.dll\""));
        vInputElem.addElement(new OiilActionInputElement("deinstallcommand", (String) PROD_HOME.getValue() + "\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess.resources,Version=1.111.7.0,Culture=es\"", false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Oracle.DataAccess.resources,Version=1.111.7.0,Culture=es\""));
        vInputElem.addElement(new OiilActionInputElement("WaitForCompletion", java.lang.Boolean.TRUE, false, "true"));
    
   
        OiilExceptionHandler[] aOiilExceptionHandler = new OiilExceptionHandler[2];
        aOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
        ((OiilExceptionDlg) aOiilExceptionHandler[0]).setRetry(true);
        ((OiilExceptionDlg) aOiilExceptionHandler[0]).setContinue(true);
        aOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
        ((OiilExceptionDlg) aOiilExceptionHandler[1]).setRetry(true);
        ((OiilExceptionDlg) aOiilExceptionHandler[1]).setContinue(true);
        libID = new OiiiLibraryID("SpawnActions",new OiiiVersion("10.1.0.2.0"),vReturnCodes,new OiiiVersion("0.0"));

 m_oCompActions.doAction(libID, "Spawn", vInputElem, aOiilExceptionHandler, true, true, true);

        }
}
