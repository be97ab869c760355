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
 * Phase-two install actions that run spawned MSI and gacutil commands for
 * the data provider help files and assemblies.
 */
public class CompInstallPhase2
{
  void doActionP3Spawn45() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    Vector oVRange = new Vector(1);
    oVRange.addElement(new Integer(912));
    Vector oVInputs = new Vector(3);
    // msiexec /x removes an installed product by its product code, and /qn suppresses all UI. The
    // deinstall command is null, so nothing is supplied to run when this component is removed.
    oVInputs.addElement(new OiilActionInputElement("installcommand",  "msiexec /x{6AA003BF-73E5-4911-ADB7-71DD5674DDD4} /qn", false, "msiexec /x{6AA003BF-73E5-4911-ADB7-71DD5674DDD4} /qn"));
    oVInputs.addElement(new OiilActionInputElement("deinstallcommand", null));
    oVInputs.addElement(new OiilActionInputElement("WaitForCompletion", Boolean.TRUE, false, "true"));
    OiilExceptionHandler[] arrayOfOiilExceptionHandler = new OiilExceptionHandler[2];
    // Every method builds these same two handlers, each with retry and continue enabled. A change
    // to one method's handling should be made in all of them.
    arrayOfOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setContinue(true);
    arrayOfOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setContinue(true);
    // libID is a shared field that each method overwrites just before its doAction call. Between
    // calls it holds whichever identity was built last.
    libID = new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"), oVRange, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "Spawn", oVInputs, arrayOfOiilExceptionHandler, true, false, true);
  }

  /**
   * Advertises the Japanese help package per machine (/jm) without a user interface. No deinstall
   * command is given.
   */
  void doActionP3Spawn49() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    Vector oVRange = new Vector(1);
    oVRange.addElement(new Integer(912));
    Vector oVInputs = new Vector(3);
    // The fourth argument is the text form of the command, with %PROD_HOME% standing for the
    // variable. It has to be edited together with the built string. If PROD_HOME holds null,
    // StringBuffer appends the word "null" and the path begins with it.
    oVInputs.addElement(new OiilActionInputElement("installcommand",  new StringBuffer().append("msiexec /jm ").append((String)PROD_HOME.getValue()).append("\\help\\DataProviderHelp_ja.msi /qn").toString(), false, "msiexec /jm %PROD_HOME%\\help\\DataProviderHelp_ja.msi /qn"));
    oVInputs.addElement(new OiilActionInputElement("deinstallcommand", null));
    oVInputs.addElement(new OiilActionInputElement("WaitForCompletion", Boolean.TRUE, false, "true"));
    OiilExceptionHandler[] arrayOfOiilExceptionHandler = new OiilExceptionHandler[2];
    arrayOfOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setContinue(true);
    arrayOfOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setContinue(true);
    libID = new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"), oVRange, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "Spawn", oVInputs, arrayOfOiilExceptionHandler, true, false, true);
  }

  /**
   * Installs the Japanese help package into PROD_HOME\help and supplies the matching /x command
   * for deinstall.
   */
  void doActionP3Spawn50() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    Vector oVRange = new Vector(1);
    oVRange.addElement(new Integer(912));
    Vector oVInputs = new Vector(3);
    // Example: with PROD_HOME set to C:\app\prod this builds "msiexec /i
    // C:\app\prod\help\DataProviderHelp_ja.msi TARGETDIR=C:\app\prod\help /qn". The space before
    // /qn comes from the "\\help " piece, so trimming that piece runs TARGETDIR and /qn together.
    oVInputs.addElement(new OiilActionInputElement("installcommand",  new StringBuffer().append("msiexec /i ").append((String)PROD_HOME.getValue()).append("\\help\\DataProviderHelp_ja.msi").append(" TARGETDIR=").append((String)PROD_HOME.getValue()).append("\\help ").append("/qn").toString(), false, "msiexec /i %PROD_HOME%\\help\\DataProviderHelp_ja.msi TARGETDIR=%PROD_HOME%\\help /qn"));
    // msiexec /x is pointed at the same package path, so the .msi must still be under
    // PROD_HOME\help when this is run.
    oVInputs.addElement(new OiilActionInputElement("deinstallcommand",  new StringBuffer().append("msiexec /x ").append((String)PROD_HOME.getValue()).append("\\help\\DataProviderHelp_ja.msi").append(" TARGETDIR=").append((String)PROD_HOME.getValue()).append("\\help ").append("/qn").toString(), false, "msiexec /x %PROD_HOME%\\help\\DataProviderHelp_ja.msi TARGETDIR=%PROD_HOME%\\help /qn"));
    // Unlike the /jm and gacutil steps, WaitForCompletion is null here rather than TRUE.
    oVInputs.addElement(new OiilActionInputElement("WaitForCompletion", null));
    OiilExceptionHandler[] arrayOfOiilExceptionHandler = new OiilExceptionHandler[2];
    arrayOfOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setContinue(true);
    arrayOfOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setContinue(true);
    libID = new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"), oVRange, new OiiiVersion("0.0"));
    // The sixth argument is true here, as in every method in this class that supplies a deinstall
    // command; the methods whose deinstall command is null pass false.
    m_oCompActions.doAction(libID, "Spawn", oVInputs, arrayOfOiilExceptionHandler, true, true, true);
  }

  /**
   * Advertises the English help package per machine (/jm) without a user interface. No deinstall
   * command is given.
   */
  void doActionP3Spawn52() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    Vector oVRange = new Vector(1);
    oVRange.addElement(new Integer(912));
    Vector oVInputs = new Vector(3);
    oVInputs.addElement(new OiilActionInputElement("installcommand",  new StringBuffer().append("msiexec /jm ").append((String)PROD_HOME.getValue()).append("\\help\\DataProviderHelp_en.msi /qn").toString(), false, "msiexec /jm %PROD_HOME%\\help\\DataProviderHelp_en.msi /qn"));
    oVInputs.addElement(new OiilActionInputElement("deinstallcommand", null));
    oVInputs.addElement(new OiilActionInputElement("WaitForCompletion", Boolean.TRUE, false, "true"));
    OiilExceptionHandler[] arrayOfOiilExceptionHandler = new OiilExceptionHandler[2];
    arrayOfOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setContinue(true);
    arrayOfOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setContinue(true);
    libID = new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"), oVRange, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "Spawn", oVInputs, arrayOfOiilExceptionHandler, true, false, true);
  }

  /**
   * Installs the English help package into PROD_HOME\help and supplies the matching /x command for
   * deinstall.
   */
  void doActionP3Spawn53() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    Vector oVRange = new Vector(1);
    oVRange.addElement(new Integer(912));
    Vector oVInputs = new Vector(3);
    oVInputs.addElement(new OiilActionInputElement("installcommand",  new StringBuffer().append("msiexec /i ").append((String)PROD_HOME.getValue()).append("\\help\\DataProviderHelp_en.msi").append(" TARGETDIR=").append((String)PROD_HOME.getValue()).append("\\help ").append("/qn").toString(), false, "msiexec /i %PROD_HOME%\\help\\DataProviderHelp_en.msi TARGETDIR=%PROD_HOME%\\help /qn"));
    oVInputs.addElement(new OiilActionInputElement("deinstallcommand",  new StringBuffer().append("msiexec /x ").append((String)PROD_HOME.getValue()).append("\\help\\DataProviderHelp_en.msi").append(" TARGETDIR=").append((String)PROD_HOME.getValue()).append("\\help ").append("/qn").toString(), false, "msiexec /x %PROD_HOME%\\help\\DataProviderHelp_en.msi TARGETDIR=%PROD_HOME%\\help /qn"));
    oVInputs.addElement(new OiilActionInputElement("WaitForCompletion", null));
    OiilExceptionHandler[] arrayOfOiilExceptionHandler = new OiilExceptionHandler[2];
    arrayOfOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setContinue(true);
    arrayOfOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setContinue(true);
    libID = new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"), oVRange, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "Spawn", oVInputs, arrayOfOiilExceptionHandler, true, true, true);
  }

  /**
   * Registers the 1.x Oracle.DataAccess assembly in the global assembly cache, with a matching
   * removal command for deinstall.
   */
  void doActionP3Spawn59() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    Vector oVRange = new Vector(1);
    oVRange.addElement(new Integer(912));
    Vector oVInputs = new Vector(3);
    // The command is the s_gacutilPath value followed directly by \bin\gacutil.exe, so the value
    // must be the folder above bin and have no trailing backslash. /silent suppresses gacutil's
    // output.
    oVInputs.addElement(new OiilActionInputElement("installcommand",  new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /i ").append((String)PROD_HOME.getValue()).append("\\bin\\1.x\\Oracle.DataAccess.dll").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /i %PROD_HOME%\\bin\\1.x\\Oracle.DataAccess.dll"));
    oVInputs.addElement(new OiilActionInputElement("deinstallcommand",  new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /u Oracle.DataAccess,Version=1.111.7.0").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /u Oracle.DataAccess,Version=1.111.7.0"));
    oVInputs.addElement(new OiilActionInputElement("WaitForCompletion", Boolean.TRUE, false, "true"));
    OiilExceptionHandler[] arrayOfOiilExceptionHandler = new OiilExceptionHandler[2];
    arrayOfOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setContinue(true);
    arrayOfOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setContinue(true);
    libID = new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"), oVRange, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "Spawn", oVInputs, arrayOfOiilExceptionHandler, true, true, true);
  }

  /**
   * Registers the German satellite resource assembly for the 1.x provider.
   */
  void doActionP3Spawn61() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    Vector oVRange = new Vector(1);
    oVRange.addElement(new Integer(912));
    Vector oVInputs = new Vector(3);
    oVInputs.addElement(new OiilActionInputElement("installcommand",  new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /i ").append((String)PROD_HOME.getValue()).append("\\bin\\1.x\\Resources\\de\\Oracle.DataAccess.resources.dll").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /i %PROD_HOME%\\bin\\1.x\\Resources\\de\\Oracle.DataAccess.resources.dll"));
    // gacutil /u chooses the entry by name, version and culture, so Culture=de must match the
    // Resources\de folder in the install command and the version must match that satellite file.
    oVInputs.addElement(new OiilActionInputElement("deinstallcommand",  new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /u Oracle.DataAccess.resources,Version=1.111.7.0,Culture=de").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /u Oracle.DataAccess.resources,Version=1.111.7.0,Culture=de"));
    oVInputs.addElement(new OiilActionInputElement("WaitForCompletion", Boolean.TRUE, false, "true"));
    OiilExceptionHandler[] arrayOfOiilExceptionHandler = new OiilExceptionHandler[2];
    arrayOfOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setContinue(true);
    arrayOfOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setContinue(true);
    libID = new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"), oVRange, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "Spawn", oVInputs, arrayOfOiilExceptionHandler, true, true, true);
  }

  /**
   * Registers the Spanish satellite resource assembly for the 1.x provider.
   */
  void doActionP3Spawn65() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    Vector oVRange = new Vector(1);
    oVRange.addElement(new Integer(912));
    Vector oVInputs = new Vector(3);
    oVInputs.addElement(new OiilActionInputElement("installcommand",  new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /i ").append((String)PROD_HOME.getValue()).append("\\bin\\1.x\\Resources\\es\\Oracle.DataAccess.resources.dll").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /i %PROD_HOME%\\bin\\1.x\\Resources\\es\\Oracle.DataAccess.resources.dll"));
    // Same pairing rule as the German resources: Culture=es goes with Resources\es, and the
    // version must match the file.
    oVInputs.addElement(new OiilActionInputElement("deinstallcommand",  new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /u Oracle.DataAccess.resources,Version=1.111.7.0,Culture=es").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /u Oracle.DataAccess.resources,Version=1.111.7.0,Culture=es"));
    oVInputs.addElement(new OiilActionInputElement("WaitForCompletion", Boolean.TRUE, false, "true"));
    OiilExceptionHandler[] arrayOfOiilExceptionHandler = new OiilExceptionHandler[2];
    arrayOfOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setContinue(true);
    arrayOfOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setContinue(true);
    libID = new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"), oVRange, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "Spawn", oVInputs, arrayOfOiilExceptionHandler, true, true, true);
  }

  /**
   * Registers the French satellite resource assembly for the 1.x provider.
   */
  void doActionP3Spawn69() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    Vector oVRange = new Vector(1);
    oVRange.addElement(new Integer(912));
    Vector oVInputs = new Vector(3);
    oVInputs.addElement(new OiilActionInputElement("installcommand",  new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /i ").append((String)PROD_HOME.getValue()).append("\\bin\\1.x\\Resources\\fr\\Oracle.DataAccess.resources.dll").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /i %PROD_HOME%\\bin\\1.x\\Resources\\fr\\Oracle.DataAccess.resources.dll"));
    // Same pairing rule: Culture=fr goes with Resources\fr, and the version must match the file.
    oVInputs.addElement(new OiilActionInputElement("deinstallcommand",  new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /u Oracle.DataAccess.resources,Version=1.111.7.0,Culture=fr").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /u Oracle.DataAccess.resources,Version=1.111.7.0,Culture=fr"));
    oVInputs.addElement(new OiilActionInputElement("WaitForCompletion", Boolean.TRUE, false, "true"));
    OiilExceptionHandler[] arrayOfOiilExceptionHandler = new OiilExceptionHandler[2];
    arrayOfOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setContinue(true);
    arrayOfOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setContinue(true);
    libID = new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"), oVRange, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "Spawn", oVInputs, arrayOfOiilExceptionHandler, true, true, true);
  }

  /**
   * Registers the Italian satellite resource assembly for the 1.x provider.
   */
  void doActionP3Spawn73() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    Vector oVRange = new Vector(1);
    oVRange.addElement(new Integer(912));
    Vector oVInputs = new Vector(3);
    oVInputs.addElement(new OiilActionInputElement("installcommand",  new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /i ").append((String)PROD_HOME.getValue()).append("\\bin\\1.x\\Resources\\it\\Oracle.DataAccess.resources.dll").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /i %PROD_HOME%\\bin\\1.x\\Resources\\it\\Oracle.DataAccess.resources.dll"));
    // Same pairing rule: Culture=it goes with Resources\it, and the version must match the file.
    oVInputs.addElement(new OiilActionInputElement("deinstallcommand",  new StringBuffer().append((String)s_gacutilPath.getValue()).append("\\bin\\gacutil.exe /silent /u Oracle.DataAccess.resources,Version=1.111.7.0,Culture=it").toString(), false, "%s_gacutilPath%\\bin\\gacutil.exe /silent /u Oracle.DataAccess.resources,Version=1.111.7.0,Culture=it"));
    oVInputs.addElement(new OiilActionInputElement("WaitForCompletion", Boolean.TRUE, false, "true"));
    OiilExceptionHandler[] arrayOfOiilExceptionHandler = new OiilExceptionHandler[2];
    arrayOfOiilExceptionHandler[0] = new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[0]).setContinue(true);
    arrayOfOiilExceptionHandler[1] = new OiilExceptionDlg("RuntimeException", null);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setRetry(true);
    ((OiilExceptionDlg)arrayOfOiilExceptionHandler[1]).setContinue(true);
    libID = new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"), oVRange, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "Spawn", oVInputs, arrayOfOiilExceptionHandler, true, true, true);
  }
  /**
   * Each method dereferences m_oCompActions, and most also use PROD_HOME or s_gacutilPath. These
   * must be assigned before any method runs, or the call throws NullPointerException.
   */
  private CompActions m_oCompActions;
  private OiiiLibraryID libID = null;
  private OiisVariable PROD_HOME;
  private OiisVariable s_gacutilPath;
}
