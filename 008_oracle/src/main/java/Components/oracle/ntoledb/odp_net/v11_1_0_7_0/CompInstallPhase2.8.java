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
	private CompActions m_oCompActions;

	/**
	 * Every method overwrites this before its doAction call. No method reads a value left here by
	 * another, so the order the methods run in does not depend on it.
	 */
	private OiiiLibraryID libID = null;

	/**
	 * Like s_gacutilPath, it is cast to String and joined directly with a path starting with a
	 * backslash, in the /i paths and the OraProvCfg path.
	 */
	private OiisVariable PROD_HOME;

	/**
	 * Its value goes straight in front of "\bin\gacutil.exe". It must be a String, or the cast
	 * throws ClassCastException. It must be the directory holding bin, since a trailing backslash
	 * would give two separators. A null value becomes the text "null" in the command.
	 */
	private OiisVariable s_gacutilPath;

	/**
	 * Unregister-only action. Its deinstallcommand is null, and both exception names get continue
	 * handlers instead of the retry dialog that the register methods use.
	 */
	void doActionP3Spawn168() throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		//install command to un-register Policy.1.102.Oracle.DataAccess, if it already exists 

		Vector vDependencies = new Vector(1);
		// Every action in this class passes this same single dependency value with the same
		// library ID, so a change here should be made in all of them.
		vDependencies.addElement( new Integer(912) );
		// Capacity 3 matches the three parameters always added: installcommand, deinstallcommand
		// and WaitForCompletion.
		Vector vParams = new Vector(3);
		// The command is given twice: resolved now from s_gacutilPath's current value, and as a
		// template with %s_gacutilPath% in its place. Both must end in the same text, so edit them
		// together. With s_gacutilPath = C:\sdk, the resolved form is C:\sdk\bin\gacutil.exe
		// /silent /u Policy.1.102.Oracle.DataAccess.
		vParams.addElement( new OiilActionInputElement("installcommand",(new StringBuffer().append(((String) s_gacutilPath.getValue())).append("\\bin\\gacutil.exe /silent /u Policy.1.102.Oracle.DataAccess")).toString(), false, "%s_gacutilPath%" + "\\bin\\gacutil.exe /silent /u Policy.1.102.Oracle.DataAccess") );
		vParams.addElement( new OiilActionInputElement("deinstallcommand",null) );
		// True makes each step wait for the spawned command. The register methods rely on this so
		// that gacutil finishes before the next action runs.
		vParams.addElement( new OiilActionInputElement("WaitForCompletion",Boolean.valueOf(true), false, "true") );
		OiilExceptionHandler rgExceptionHandler[] = new OiilExceptionHandler[2];
		rgExceptionHandler[0] = new OiilExceptionContinue("InvalidInputException" );
		rgExceptionHandler[1] = new OiilExceptionContinue("RuntimeException" );
		// Every method builds an identical ID: "SpawnActions" at 10.1.0.2.0, with "0.0" as the
		// second version. Only the parameters and handlers differ between actions.
		libID = new OiiiLibraryID("SpawnActions",  new OiiiVersion("10.1.0.2.0"),  vDependencies, new OiiiVersion("0.0"));
		// The sixth argument is false in the unregister and ungac methods but true in the register
		// methods. Keep this split if a method changes from one kind to the other.
		m_oCompActions.doAction(libID,"Spawn", vParams, rgExceptionHandler, true, false, true);
	}

	void doActionP3Spawn169() throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		//install command to un-register Policy.1.111.Oracle.DataAccess, if it already exists 

		Vector vDependencies = new Vector(1);
		vDependencies.addElement( new Integer(912) );
		Vector vParams = new Vector(3);
		// Same template-and-resolved pair as the 1.102 unregister. Only the policy name differs.
		vParams.addElement( new OiilActionInputElement("installcommand",(new StringBuffer().append(((String) s_gacutilPath.getValue())).append("\\bin\\gacutil.exe /silent /u Policy.1.111.Oracle.DataAccess")).toString(), false, "%s_gacutilPath%" + "\\bin\\gacutil.exe /silent /u Policy.1.111.Oracle.DataAccess") );
		vParams.addElement( new OiilActionInputElement("deinstallcommand",null) );
		vParams.addElement( new OiilActionInputElement("WaitForCompletion",Boolean.valueOf(true), false, "true") );
		OiilExceptionHandler rgExceptionHandler[] = new OiilExceptionHandler[2];
		rgExceptionHandler[0] = new OiilExceptionContinue("InvalidInputException" );
		rgExceptionHandler[1] = new OiilExceptionContinue("RuntimeException" );
		libID = new OiiiLibraryID("SpawnActions",  new OiiiVersion("10.1.0.2.0"),  vDependencies, new OiiiVersion("0.0"));
		m_oCompActions.doAction(libID,"Spawn", vParams, rgExceptionHandler, true, false, true);
	}

	void doActionP3Spawn170() throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		//register Policy.9.2.Oracle.DataAccess to the GAC

		Vector vDependencies = new Vector(1);
		vDependencies.addElement( new Integer(912) );
		Vector vParams = new Vector(3);
		// The DLL path is PROD_HOME\PublisherPolicy\1.x\<policy>.dll. With PROD_HOME = C:\odp, the
		// resolved command is C:\sdk\bin\gacutil.exe /silent /i
		// C:\odp\PublisherPolicy\1.x\Policy.9.2.Oracle.DataAccess.dll. The template must name the
		// same file.
		vParams.addElement( new OiilActionInputElement("installcommand",(new StringBuffer().append(((String) s_gacutilPath.getValue())).append("\\bin\\gacutil.exe /silent /i ").append(((String) PROD_HOME.getValue())).append("\\PublisherPolicy\\1.x\\Policy.9.2.Oracle.DataAccess.dll")).toString(), false, "%s_gacutilPath%" + "\\bin\\gacutil.exe /silent /i " + "%PROD_HOME%" + "\\PublisherPolicy\\1.x\\Policy.9.2.Oracle.DataAccess.dll") );
		// This unregisters by assembly name, not by the file path used for /i, so it does not need
		// the DLL under PROD_HOME.
		vParams.addElement( new OiilActionInputElement("deinstallcommand",(new StringBuffer().append(((String) s_gacutilPath.getValue())).append("\\bin\\gacutil.exe /silent /u Policy.9.2.Oracle.DataAccess")).toString(), false, "%s_gacutilPath%" + "\\bin\\gacutil.exe /silent /u Policy.9.2.Oracle.DataAccess") );
		vParams.addElement( new OiilActionInputElement("WaitForCompletion",Boolean.valueOf(true), false, "true") );
		OiilExceptionHandler rgExceptionHandler[] = new OiilExceptionHandler[2];
		// Both handlers are dialogs with retry and continue turned on, so a failed registration is
		// offered to the user rather than passed over silently.
		rgExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null );
		((OiilExceptionDlg)rgExceptionHandler[0]).setRetry(true);
		((OiilExceptionDlg)rgExceptionHandler[0]).setContinue(true);
		rgExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null );
		((OiilExceptionDlg)rgExceptionHandler[1]).setRetry(true);
		((OiilExceptionDlg)rgExceptionHandler[1]).setContinue(true);
		libID = new OiiiLibraryID("SpawnActions",  new OiiiVersion("10.1.0.2.0"),  vDependencies, new OiiiVersion("0.0"));
		// The sixth argument is true here, matching the other register methods that have a
		// deinstallcommand.
		m_oCompActions.doAction(libID,"Spawn", vParams, rgExceptionHandler, true, true, true);
	}

	void doActionP3Spawn171() throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		//register Policy.10.1.Oracle.DataAccess to the GAC

		Vector vDependencies = new Vector(1);
		vDependencies.addElement( new Integer(912) );
		Vector vParams = new Vector(3);
		vParams.addElement( new OiilActionInputElement("installcommand",(new StringBuffer().append(((String) s_gacutilPath.getValue())).append("\\bin\\gacutil.exe /silent /i ").append(((String) PROD_HOME.getValue())).append("\\PublisherPolicy\\1.x\\Policy.10.1.Oracle.DataAccess.dll")).toString(), false, "%s_gacutilPath%" + "\\bin\\gacutil.exe /silent /i " + "%PROD_HOME%" + "\\PublisherPolicy\\1.x\\Policy.10.1.Oracle.DataAccess.dll") );
		vParams.addElement( new OiilActionInputElement("deinstallcommand",(new StringBuffer().append(((String) s_gacutilPath.getValue())).append("\\bin\\gacutil.exe /silent /u Policy.10.1.Oracle.DataAccess")).toString(), false, "%s_gacutilPath%" + "\\bin\\gacutil.exe /silent /u Policy.10.1.Oracle.DataAccess") );
		vParams.addElement( new OiilActionInputElement("WaitForCompletion",Boolean.valueOf(true), false, "true") );
		OiilExceptionHandler rgExceptionHandler[] = new OiilExceptionHandler[2];
		rgExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null );
		((OiilExceptionDlg)rgExceptionHandler[0]).setRetry(true);
		((OiilExceptionDlg)rgExceptionHandler[0]).setContinue(true);
		rgExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null );
		((OiilExceptionDlg)rgExceptionHandler[1]).setRetry(true);
		((OiilExceptionDlg)rgExceptionHandler[1]).setContinue(true);
		libID = new OiiiLibraryID("SpawnActions",  new OiiiVersion("10.1.0.2.0"),  vDependencies, new OiiiVersion("0.0"));
		m_oCompActions.doAction(libID,"Spawn", vParams, rgExceptionHandler, true, true, true);
	}

	void doActionP3Spawn172() throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		//register Policy.10.2.Oracle.DataAccess to the GAC

		Vector vDependencies = new Vector(1);
		vDependencies.addElement( new Integer(912) );
		Vector vParams = new Vector(3);
		vParams.addElement( new OiilActionInputElement("installcommand",(new StringBuffer().append(((String) s_gacutilPath.getValue())).append("\\bin\\gacutil.exe /silent /i ").append(((String) PROD_HOME.getValue())).append("\\PublisherPolicy\\1.x\\Policy.10.2.Oracle.DataAccess.dll")).toString(), false, "%s_gacutilPath%" + "\\bin\\gacutil.exe /silent /i " + "%PROD_HOME%" + "\\PublisherPolicy\\1.x\\Policy.10.2.Oracle.DataAccess.dll") );
		vParams.addElement( new OiilActionInputElement("deinstallcommand",(new StringBuffer().append(((String) s_gacutilPath.getValue())).append("\\bin\\gacutil.exe /silent /u Policy.10.2.Oracle.DataAccess")).toString(), false, "%s_gacutilPath%" + "\\bin\\gacutil.exe /silent /u Policy.10.2.Oracle.DataAccess") );
		vParams.addElement( new OiilActionInputElement("WaitForCompletion",Boolean.valueOf(true), false, "true") );
		OiilExceptionHandler rgExceptionHandler[] = new OiilExceptionHandler[2];
		rgExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null );
		((OiilExceptionDlg)rgExceptionHandler[0]).setRetry(true);
		((OiilExceptionDlg)rgExceptionHandler[0]).setContinue(true);
		rgExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null );
		((OiilExceptionDlg)rgExceptionHandler[1]).setRetry(true);
		((OiilExceptionDlg)rgExceptionHandler[1]).setContinue(true);
		libID = new OiiiLibraryID("SpawnActions",  new OiiiVersion("10.1.0.2.0"),  vDependencies, new OiiiVersion("0.0"));
		m_oCompActions.doAction(libID,"Spawn", vParams, rgExceptionHandler, true, true, true);
	}

	void doActionP3Spawn173() throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		//register Policy.1.102.Oracle.DataAccess to the GAC

		Vector vDependencies = new Vector(1);
		vDependencies.addElement( new Integer(912) );
		Vector vParams = new Vector(3);
		// Same pattern as the other register methods. This file shares the 1.x PublisherPolicy
		// folder with the 9.2 and 10.x policies.
		vParams.addElement( new OiilActionInputElement("installcommand",(new StringBuffer().append(((String) s_gacutilPath.getValue())).append("\\bin\\gacutil.exe /silent /i ").append(((String) PROD_HOME.getValue())).append("\\PublisherPolicy\\1.x\\Policy.1.102.Oracle.DataAccess.dll")).toString(), false, "%s_gacutilPath%" + "\\bin\\gacutil.exe /silent /i " + "%PROD_HOME%" + "\\PublisherPolicy\\1.x\\Policy.1.102.Oracle.DataAccess.dll") );
		vParams.addElement( new OiilActionInputElement("deinstallcommand",(new StringBuffer().append(((String) s_gacutilPath.getValue())).append("\\bin\\gacutil.exe /silent /u Policy.1.102.Oracle.DataAccess")).toString(), false, "%s_gacutilPath%" + "\\bin\\gacutil.exe /silent /u Policy.1.102.Oracle.DataAccess") );
		vParams.addElement( new OiilActionInputElement("WaitForCompletion",Boolean.valueOf(true), false, "true") );
		OiilExceptionHandler rgExceptionHandler[] = new OiilExceptionHandler[2];
		rgExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null );
		((OiilExceptionDlg)rgExceptionHandler[0]).setRetry(true);
		((OiilExceptionDlg)rgExceptionHandler[0]).setContinue(true);
		rgExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null );
		((OiilExceptionDlg)rgExceptionHandler[1]).setRetry(true);
		((OiilExceptionDlg)rgExceptionHandler[1]).setContinue(true);
		libID = new OiiiLibraryID("SpawnActions",  new OiiiVersion("10.1.0.2.0"),  vDependencies, new OiiiVersion("0.0"));
		m_oCompActions.doAction(libID,"Spawn", vParams, rgExceptionHandler, true, true, true);
	}

	void doActionP3Spawn174() throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		//register Policy.1.111.Oracle.DataAccess to the GAC

		Vector vDependencies = new Vector(1);
		vDependencies.addElement( new Integer(912) );
		Vector vParams = new Vector(3);
		// The policy name appears three times here, in the /i file name, the /u assembly name and
		// the template. All three must change together.
		vParams.addElement( new OiilActionInputElement("installcommand",(new StringBuffer().append(((String) s_gacutilPath.getValue())).append("\\bin\\gacutil.exe /silent /i ").append(((String) PROD_HOME.getValue())).append("\\PublisherPolicy\\1.x\\Policy.1.111.Oracle.DataAccess.dll")).toString(), false, "%s_gacutilPath%" + "\\bin\\gacutil.exe /silent /i " + "%PROD_HOME%" + "\\PublisherPolicy\\1.x\\Policy.1.111.Oracle.DataAccess.dll") );
		vParams.addElement( new OiilActionInputElement("deinstallcommand",(new StringBuffer().append(((String) s_gacutilPath.getValue())).append("\\bin\\gacutil.exe /silent /u Policy.1.111.Oracle.DataAccess")).toString(), false, "%s_gacutilPath%" + "\\bin\\gacutil.exe /silent /u Policy.1.111.Oracle.DataAccess") );
		vParams.addElement( new OiilActionInputElement("WaitForCompletion",Boolean.valueOf(true), false, "true") );
		OiilExceptionHandler rgExceptionHandler[] = new OiilExceptionHandler[2];
		rgExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null );
		((OiilExceptionDlg)rgExceptionHandler[0]).setRetry(true);
		((OiilExceptionDlg)rgExceptionHandler[0]).setContinue(true);
		rgExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null );
		((OiilExceptionDlg)rgExceptionHandler[1]).setRetry(true);
		((OiilExceptionDlg)rgExceptionHandler[1]).setContinue(true);
		libID = new OiiiLibraryID("SpawnActions",  new OiiiVersion("10.1.0.2.0"),  vDependencies, new OiiiVersion("0.0"));
		m_oCompActions.doAction(libID,"Spawn", vParams, rgExceptionHandler, true, true, true);
	}

	/**
	 * Remove-only action run through OraProvCfg rather than gacutil. There is no deinstallcommand,
	 * and errors get continue handlers, like the gacutil unregister methods.
	 */
	void doActionP3Spawn176() throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
 		//Run ungac action to remove Policy.9.2.Oracle.DataAccess from the gac

 		Vector vDependencies = new Vector(1);
		vDependencies.addElement( new Integer(912) );
		Vector vParams = new Vector(3);
		// OraProvCfg is run from PROD_HOME\bin\1.x. The policy name sits in escaped quotes inside
		// /providerpath. With PROD_HOME = C:\odp, the command is C:\odp\bin\1.x\OraProvCfg.exe
		// /action:ungac /providerpath:"Policy.9.2.Oracle.DataAccess". The template copy must carry
		// the same quotes.
		vParams.addElement( new OiilActionInputElement("installcommand",(new StringBuffer().append(((String) PROD_HOME.getValue())).append("\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.9.2.Oracle.DataAccess\"")).toString(), false, "%PROD_HOME%" + "\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.9.2.Oracle.DataAccess\"") );
		vParams.addElement( new OiilActionInputElement("deinstallcommand",null) );
		vParams.addElement( new OiilActionInputElement("WaitForCompletion",Boolean.valueOf(true), false, "true") );
		OiilExceptionHandler rgExceptionHandler[] = new OiilExceptionHandler[2];
		rgExceptionHandler[0] = new OiilExceptionContinue("InvalidInputException" );
		rgExceptionHandler[1] = new OiilExceptionContinue("RuntimeException" );
		libID = new OiiiLibraryID("SpawnActions",  new OiiiVersion("10.1.0.2.0"),  vDependencies, new OiiiVersion("0.0"));
		m_oCompActions.doAction(libID,"Spawn", vParams, rgExceptionHandler, true, false, true);
	}

	void doActionP3Spawn177() throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		//Run ungac action to remove Policy.10.1.Oracle.DataAccess from the gac

		Vector vDependencies = new Vector(1);
		vDependencies.addElement( new Integer(912) );
		Vector vParams = new Vector(3);
		// The only difference from the 9.2 ungac method is the quoted policy name, which appears
		// in both the resolved and template strings.
		vParams.addElement( new OiilActionInputElement("installcommand",(new StringBuffer().append(((String) PROD_HOME.getValue())).append("\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.10.1.Oracle.DataAccess\"")).toString(), false, "%PROD_HOME%" + "\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.10.1.Oracle.DataAccess\"") );
		vParams.addElement( new OiilActionInputElement("deinstallcommand",null) );
		vParams.addElement( new OiilActionInputElement("WaitForCompletion",Boolean.valueOf(true), false, "true") );
		OiilExceptionHandler rgExceptionHandler[] = new OiilExceptionHandler[2];
		rgExceptionHandler[0] = new OiilExceptionContinue("InvalidInputException" );
		rgExceptionHandler[1] = new OiilExceptionContinue("RuntimeException" );
		libID = new OiiiLibraryID("SpawnActions",  new OiiiVersion("10.1.0.2.0"),  vDependencies, new OiiiVersion("0.0"));
		m_oCompActions.doAction(libID,"Spawn", vParams, rgExceptionHandler, true, false, true);
	}

	void doActionP3Spawn178() throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		//Run ungac action to remove Policy.10.2.Oracle.DataAccess from the gac

		Vector vDependencies = new Vector(1);
		vDependencies.addElement( new Integer(912) );
		Vector vParams = new Vector(3);
		vParams.addElement( new OiilActionInputElement("installcommand",(new StringBuffer().append(((String) PROD_HOME.getValue())).append("\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.10.2.Oracle.DataAccess\"")).toString(), false, "%PROD_HOME%" + "\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.10.2.Oracle.DataAccess\"") );
		vParams.addElement( new OiilActionInputElement("deinstallcommand",null) );
		vParams.addElement( new OiilActionInputElement("WaitForCompletion",Boolean.valueOf(true), false, "true") );
		OiilExceptionHandler rgExceptionHandler[] = new OiilExceptionHandler[2];
		rgExceptionHandler[0] = new OiilExceptionContinue("InvalidInputException" );
		rgExceptionHandler[1] = new OiilExceptionContinue("RuntimeException" );
		libID = new OiiiLibraryID("SpawnActions",  new OiiiVersion("10.1.0.2.0"),  vDependencies, new OiiiVersion("0.0"));
		m_oCompActions.doAction(libID,"Spawn", vParams, rgExceptionHandler, true, false, true);
	}

	void doActionP3Spawn179() throws OiifbCancelException, OiilActionException, OiisVarSettingException
	{
		//Run ungac action to remove Policy.1.102.Oracle.DataAccess from the gac

		Vector vDependencies = new Vector(1);
		vDependencies.addElement( new Integer(912) );
		Vector vParams = new Vector(3);
		// The 1.102 policy is also handled by the gacutil unregister and register methods. This
		// method removes it through OraProvCfg instead.
		vParams.addElement( new OiilActionInputElement("installcommand",(new StringBuffer().append(((String) PROD_HOME.getValue())).append("\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.1.102.Oracle.DataAccess\"")).toString(), false, "%PROD_HOME%" + "\\bin\\1.x\\OraProvCfg.exe /action:ungac /providerpath:\"Policy.1.102.Oracle.DataAccess\"") );
		vParams.addElement( new OiilActionInputElement("deinstallcommand",null) );
		vParams.addElement( new OiilActionInputElement("WaitForCompletion",Boolean.valueOf(true), false, "true") );
		OiilExceptionHandler rgExceptionHandler[] = new OiilExceptionHandler[2];
		rgExceptionHandler[0] = new OiilExceptionContinue("InvalidInputException" );
		rgExceptionHandler[1] = new OiilExceptionContinue("RuntimeException" );
		libID = new OiiiLibraryID("SpawnActions",  new OiiiVersion("10.1.0.2.0"),  vDependencies, new OiiiVersion("0.0"));
		m_oCompActions.doAction(libID,"Spawn", vParams, rgExceptionHandler, true, false, true);
	}

}
