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
import oracle.sysman.oii.oiix.OiixFunctionOps;

/**
 * Runs registry and spawn steps for this component through m_oCompActions. ORACLE_HOME, PROD_HOME
 * and m_oCompActions must be set before any method here runs; with m_oCompActions null every
 * method ends in a NullPointerException at its doAction call.
 */
public class CompInstallPhase2 {
  /**
   * Shared by every method and overwritten by each one just before its doAction call, so after a
   * call it holds the ID of the last library used.
   */
  private OiiiLibraryID libID = null;

  private OiisVariable ORACLE_HOME;
  private OiisVariable PROD_HOME;
  private CompActions  m_oCompActions;

  /**
   * Writes a value under the VisualStudio 7.0 AssemblyFolders ODP.Net subkey whose data is the
   * PROD_HOME bin\1.x folder.
   */
  void doActionP3RegSetValue138() throws OiifbCancelException,
                                         OiilActionException,
                                         OiisVarSettingException {
    Vector platforms = new Vector(1);

    // 912 is the only platform in the list, so the library ID built below names just that one
    // platform.
    platforms.addElement(new Integer(912));

    Vector inputs = new Vector(6);

    inputs.addElement(new OiilActionInputElement("selectedNodes", null));
    inputs.addElement(new OiilActionInputElement("Key",
                                                  "HKEY_LOCAL_MACHINE", false,
                                                  "HKEY_LOCAL_MACHINE"));
    inputs.addElement(new OiilActionInputElement("SubKey",
                                                  "Software\\Microsoft\\VisualStudio\\7.0\\AssemblyFolders\\ODP.Net",
                                                  false,
                                                  "Software\\Microsoft\\VisualStudio\\7.0\\AssemblyFolders\\ODP.Net"));
    inputs.addElement(new OiilActionInputElement("value", "", false, ""));
    // The second argument is the expanded path and the last keeps the %PROD_HOME% form. With
    // PROD_HOME at C:\app\home the data becomes C:\app\home\bin\1.x\ with a trailing backslash. If
    // getValue() returns null, StringBuffer appends the text "null", giving null\bin\1.x\.
    inputs.addElement(new OiilActionInputElement("data",
                                                  (new StringBuffer()).append((String)PROD_HOME.getValue()).append("\\bin\\1.x\\").toString(),
                                                  false, "%PROD_HOME%\\bin\\1.x\\"));
    inputs.addElement(new OiilActionInputElement("updateType", null));

    // The array length must equal the number of handlers filled in below; any slot left unfilled
    // would reach doAction as null.
    OiilExceptionHandler handlers[] = new OiilExceptionHandler[6];

    // Every handler is given both retry and continue, so each listed failure offers the same two
    // choices.
    handlers[0] = new OiilExceptionDlg("SetNodeUnreachableException",
                                                    null);
    ((OiilExceptionDlg)handlers[0]).setRetry(true);
    ((OiilExceptionDlg)handlers[0]).setContinue(true);
    handlers[1] =
            new OiilExceptionDlg("SetValuePermissionDeniedException", null);
    ((OiilExceptionDlg)handlers[1]).setRetry(true);
    ((OiilExceptionDlg)handlers[1]).setContinue(true);
    handlers[2] =
            new OiilExceptionDlg("SetValueSharingViolationException", null);
    ((OiilExceptionDlg)handlers[2]).setRetry(true);
    ((OiilExceptionDlg)handlers[2]).setContinue(true);
    handlers[3] =
            new OiilExceptionDlg("SetValueWriteErrorException", null);
    ((OiilExceptionDlg)handlers[3]).setRetry(true);
    ((OiilExceptionDlg)handlers[3]).setContinue(true);
    handlers[4] =
            new OiilExceptionDlg("SetValueIndeterminate_OS_ErrorException",
                                 null);
    ((OiilExceptionDlg)handlers[4]).setRetry(true);
    ((OiilExceptionDlg)handlers[4]).setContinue(true);
    handlers[5] =
            new OiilExceptionDlg("SetValueInvalidKeyException", null);
    ((OiilExceptionDlg)handlers[5]).setRetry(true);
    ((OiilExceptionDlg)handlers[5]).setContinue(true);
    // Rebuilt on every call instead of reused, because each method stores its own library name and
    // version into the shared field.
    libID =
            new OiiiLibraryID("w32RegActions", new OiiiVersion("10.2.0.1.0"),
                              platforms, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "RegSetValue", inputs,
                            handlers, true, true, true);
  }


  /**
   * Creates the VisualStudio 7.1 AssemblyFolders ODP.Net subkey that doActionP3RegSetValue143 then
   * writes into, so it has to run before that method.
   */
  void doActionP3RegCreateKey142() throws OiifbCancelException,
                                          OiilActionException,
                                          OiisVarSettingException {
    Vector platforms = new Vector(1);

    platforms.addElement(new Integer(912));

    Vector inputs = new Vector(3);

    inputs.addElement(new OiilActionInputElement("selectedNodes", null));
    inputs.addElement(new OiilActionInputElement("Key",
                                                  "HKEY_LOCAL_MACHINE", false,
                                                  "HKEY_LOCAL_MACHINE"));
    inputs.addElement(new OiilActionInputElement("SubKey",
                                                  "Software\\Microsoft\\VisualStudio\\7.1\\AssemblyFolders\\ODP.Net",
                                                  false,
                                                  "Software\\Microsoft\\VisualStudio\\7.1\\AssemblyFolders\\ODP.Net"));

    // Seven handlers here against six for RegSetValue, because creating a key adds
    // CreateKeyNotFoundException.
    OiilExceptionHandler handlers[] = new OiilExceptionHandler[7];

    handlers[0] = new OiilExceptionDlg("CreateNodeUnreachableException",
                                                    null);
    ((OiilExceptionDlg)handlers[0]).setRetry(true);
    ((OiilExceptionDlg)handlers[0]).setContinue(true);
    handlers[1] =
            new OiilExceptionDlg("CreatePermissionDeniedException", null);
    ((OiilExceptionDlg)handlers[1]).setRetry(true);
    ((OiilExceptionDlg)handlers[1]).setContinue(true);
    handlers[2] =
            new OiilExceptionDlg("CreateSharingViolationException", null);
    ((OiilExceptionDlg)handlers[2]).setRetry(true);
    ((OiilExceptionDlg)handlers[2]).setContinue(true);
    handlers[3] =
            new OiilExceptionDlg("CreateKeyNotFoundException", null);
    ((OiilExceptionDlg)handlers[3]).setRetry(true);
    ((OiilExceptionDlg)handlers[3]).setContinue(true);
    handlers[4] =
            new OiilExceptionDlg("CreateWriteErrorException", null);
    ((OiilExceptionDlg)handlers[4]).setRetry(true);
    ((OiilExceptionDlg)handlers[4]).setContinue(true);
    handlers[5] =
            new OiilExceptionDlg("CreateIndeterminate_OS_ErrorException", null);
    ((OiilExceptionDlg)handlers[5]).setRetry(true);
    ((OiilExceptionDlg)handlers[5]).setContinue(true);
    handlers[6] =
            new OiilExceptionDlg("CreateInvalidKeyException", null);
    ((OiilExceptionDlg)handlers[6]).setRetry(true);
    ((OiilExceptionDlg)handlers[6]).setContinue(true);
    libID =
            new OiiiLibraryID("w32RegActions", new OiiiVersion("10.2.0.1.0"),
                              platforms, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "RegCreateKey", inputs,
                            handlers, true, true, true);
  }


  /**
   * Same value and data as doActionP3RegSetValue138 but under the 7.1 subkey. Keep the two data
   * strings identical if either changes.
   */
  void doActionP3RegSetValue143() throws OiifbCancelException,
                                         OiilActionException,
                                         OiisVarSettingException {
    Vector platforms = new Vector(1);

    platforms.addElement(new Integer(912));

    Vector inputs = new Vector(6);

    inputs.addElement(new OiilActionInputElement("selectedNodes", null));
    inputs.addElement(new OiilActionInputElement("Key",
                                                  "HKEY_LOCAL_MACHINE", false,
                                                  "HKEY_LOCAL_MACHINE"));
    inputs.addElement(new OiilActionInputElement("SubKey",
                                                  "Software\\Microsoft\\VisualStudio\\7.1\\AssemblyFolders\\ODP.Net",
                                                  false,
                                                  "Software\\Microsoft\\VisualStudio\\7.1\\AssemblyFolders\\ODP.Net"));
    inputs.addElement(new OiilActionInputElement("value", "", false, ""));
    inputs.addElement(new OiilActionInputElement("data",
                                                  (new StringBuffer()).append((String)PROD_HOME.getValue()).append("\\bin\\1.x\\").toString(),
                                                  false, "%PROD_HOME%\\bin\\1.x\\"));
    inputs.addElement(new OiilActionInputElement("updateType", null));

    OiilExceptionHandler handlers[] = new OiilExceptionHandler[6];

    handlers[0] = new OiilExceptionDlg("SetNodeUnreachableException",
                                                    null);
    ((OiilExceptionDlg)handlers[0]).setRetry(true);
    ((OiilExceptionDlg)handlers[0]).setContinue(true);
    handlers[1] =
            new OiilExceptionDlg("SetValuePermissionDeniedException", null);
    ((OiilExceptionDlg)handlers[1]).setRetry(true);
    ((OiilExceptionDlg)handlers[1]).setContinue(true);
    handlers[2] =
            new OiilExceptionDlg("SetValueSharingViolationException", null);
    ((OiilExceptionDlg)handlers[2]).setRetry(true);
    ((OiilExceptionDlg)handlers[2]).setContinue(true);
    handlers[3] =
            new OiilExceptionDlg("SetValueWriteErrorException", null);
    ((OiilExceptionDlg)handlers[3]).setRetry(true);
    ((OiilExceptionDlg)handlers[3]).setContinue(true);
    handlers[4] =
            new OiilExceptionDlg("SetValueIndeterminate_OS_ErrorException",
                                 null);
    ((OiilExceptionDlg)handlers[4]).setRetry(true);
    ((OiilExceptionDlg)handlers[4]).setContinue(true);
    handlers[5] =
            new OiilExceptionDlg("SetValueInvalidKeyException", null);
    ((OiilExceptionDlg)handlers[5]).setRetry(true);
    ((OiilExceptionDlg)handlers[5]).setContinue(true);
    libID =
            new OiiiLibraryID("w32RegActions", new OiiiVersion("10.2.0.1.0"),
                              platforms, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "RegSetValue", inputs,
                            handlers, true, true, true);
  }


  /**
   * Registers the 1.x provider for framework v1.0.3705 by running OraProvCfg, and gives the
   * matching unconfig command for deinstall.
   */
  void doActionP3Spawn147() throws OiifbCancelException, OiilActionException,
                                   OiisVarSettingException {
    Vector platforms = new Vector(1);

    platforms.addElement(new Integer(912));

    Vector inputs = new Vector(3);

    // The install and deinstall commands must differ only in /action:config against
    // /action:unconfig, so deinstall undoes exactly what install set up. The double spaces are
    // part of both the expanded and the %PROD_HOME% forms.
    inputs.addElement(new OiilActionInputElement("installcommand",
                                                  (new StringBuffer()).append((String)PROD_HOME.getValue()).append("\\bin\\1.x\\OraProvCfg  /action:config  /product:odp  /frameworkversion:v1.0.3705").toString(),
                                                  false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg  /action:config  /product:odp  /frameworkversion:v1.0.3705"));
    inputs.addElement(new OiilActionInputElement("deinstallcommand",
                                                  (new StringBuffer()).append((String)PROD_HOME.getValue()).append("\\bin\\1.x\\OraProvCfg  /action:unconfig  /product:odp  /frameworkversion:v1.0.3705").toString(),
                                                  false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg  /action:unconfig  /product:odp  /frameworkversion:v1.0.3705"));
    // Passed both as Boolean.TRUE and as the text "true", so the two forms must stay in step.
    inputs.addElement(new OiilActionInputElement("WaitForCompletion",
                                                  Boolean.TRUE, false, "true"));

    OiilExceptionHandler handlers[] = new OiilExceptionHandler[2];

    // Only two handlers apply, because a spawn reports just invalid input or a runtime failure.
    handlers[0] =
            new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)handlers[0]).setRetry(true);
    ((OiilExceptionDlg)handlers[0]).setContinue(true);
    handlers[1] = new OiilExceptionDlg("RuntimeException", null);
    ((OiilExceptionDlg)handlers[1]).setRetry(true);
    ((OiilExceptionDlg)handlers[1]).setContinue(true);
    libID =
            new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"),
                              platforms, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "Spawn", inputs, handlers,
                            true, true, true);
  }


  /**
   * Same as doActionP3Spawn147 except that the framework version is v1.1.4322. Both must keep the
   * same /product and path so that each version gets configured and unconfigured alike.
   */
  void doActionP3Spawn151() throws OiifbCancelException, OiilActionException,
                                   OiisVarSettingException {
    Vector platforms = new Vector(1);

    platforms.addElement(new Integer(912));

    Vector inputs = new Vector(3);

    inputs.addElement(new OiilActionInputElement("installcommand",
                                                  (new StringBuffer()).append((String)PROD_HOME.getValue()).append("\\bin\\1.x\\OraProvCfg  /action:config  /product:odp  /frameworkversion:v1.1.4322").toString(),
                                                  false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg  /action:config  /product:odp  /frameworkversion:v1.1.4322"));
    inputs.addElement(new OiilActionInputElement("deinstallcommand",
                                                  (new StringBuffer()).append((String)PROD_HOME.getValue()).append("\\bin\\1.x\\OraProvCfg  /action:unconfig  /product:odp  /frameworkversion:v1.1.4322").toString(),
                                                  false, "%PROD_HOME%\\bin\\1.x\\OraProvCfg  /action:unconfig  /product:odp  /frameworkversion:v1.1.4322"));
    inputs.addElement(new OiilActionInputElement("WaitForCompletion",
                                                  Boolean.TRUE, false, "true"));

    OiilExceptionHandler handlers[] = new OiilExceptionHandler[2];

    handlers[0] =
            new OiilExceptionDlg("InvalidInputException", null);
    ((OiilExceptionDlg)handlers[0]).setRetry(true);
    ((OiilExceptionDlg)handlers[0]).setContinue(true);
    handlers[1] = new OiilExceptionDlg("RuntimeException", null);
    ((OiilExceptionDlg)handlers[1]).setRetry(true);
    ((OiilExceptionDlg)handlers[1]).setContinue(true);
    libID =
            new OiiiLibraryID("SpawnActions", new OiiiVersion("10.1.0.2.0"),
                              platforms, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "Spawn", inputs, handlers,
                            true, true, true);
  }


  void doActionP3RegCreateKey156() throws OiifbCancelException,
                                          OiilActionException,
                                          OiisVarSettingException {
    Vector platforms = new Vector(1);

    platforms.addElement(new Integer(912));

    Vector inputs = new Vector(3);

    inputs.addElement(new OiilActionInputElement("selectedNodes", null));
    inputs.addElement(new OiilActionInputElement("Key",
                                                  "HKEY_LOCAL_MACHINE", false,
                                                  "HKEY_LOCAL_MACHINE"));
    // The subkey text is kept in both the value and the recorded form. It must match the SubKey in
    // doActionP3RegSetValue157 character for character, or the DllPath value lands under a
    // different key.
    inputs.addElement(new OiilActionInputElement("SubKey",
                                                  "SOFTWARE\\Oracle\\ODP.NET\\1.111.7.0",
                                                  false,
                                                  "SOFTWARE\\Oracle\\ODP.NET\\1.111.7.0"));

    OiilExceptionHandler handlers[] = new OiilExceptionHandler[7];

    handlers[0] = new OiilExceptionDlg("CreateNodeUnreachableException",
                                                    null);
    ((OiilExceptionDlg)handlers[0]).setRetry(true);
    ((OiilExceptionDlg)handlers[0]).setContinue(true);
    handlers[1] =
            new OiilExceptionDlg("CreatePermissionDeniedException", null);
    ((OiilExceptionDlg)handlers[1]).setRetry(true);
    ((OiilExceptionDlg)handlers[1]).setContinue(true);
    handlers[2] =
            new OiilExceptionDlg("CreateSharingViolationException", null);
    ((OiilExceptionDlg)handlers[2]).setRetry(true);
    ((OiilExceptionDlg)handlers[2]).setContinue(true);
    handlers[3] =
            new OiilExceptionDlg("CreateKeyNotFoundException", null);
    ((OiilExceptionDlg)handlers[3]).setRetry(true);
    ((OiilExceptionDlg)handlers[3]).setContinue(true);
    handlers[4] =
            new OiilExceptionDlg("CreateWriteErrorException", null);
    ((OiilExceptionDlg)handlers[4]).setRetry(true);
    ((OiilExceptionDlg)handlers[4]).setContinue(true);
    handlers[5] =
            new OiilExceptionDlg("CreateIndeterminate_OS_ErrorException", null);
    ((OiilExceptionDlg)handlers[5]).setRetry(true);
    ((OiilExceptionDlg)handlers[5]).setContinue(true);
    handlers[6] =
            new OiilExceptionDlg("CreateInvalidKeyException", null);
    ((OiilExceptionDlg)handlers[6]).setRetry(true);
    ((OiilExceptionDlg)handlers[6]).setContinue(true);
    libID =
            new OiiiLibraryID("w32RegActions", new OiiiVersion("10.2.0.1.0"),
                              platforms, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "RegCreateKey", inputs,
                            handlers, true, true, true);
  }


  void doActionP3RegSetValue157() throws OiifbCancelException,
                                         OiilActionException,
                                         OiisVarSettingException {
    Vector platforms = new Vector(1);

    platforms.addElement(new Integer(912));

    Vector inputs = new Vector(6);

    inputs.addElement(new OiilActionInputElement("selectedNodes", null));
    inputs.addElement(new OiilActionInputElement("Key",
                                                  "HKEY_LOCAL_MACHINE", false,
                                                  "HKEY_LOCAL_MACHINE"));
    inputs.addElement(new OiilActionInputElement("SubKey",
                                                  "SOFTWARE\\Oracle\\ODP.NET\\1.111.7.0",
                                                  false,
                                                  "SOFTWARE\\Oracle\\ODP.NET\\1.111.7.0"));
    // A named value, unlike the AssemblyFolders writes above, which pass an empty name.
    inputs.addElement(new OiilActionInputElement("value", "DllPath", false,
                                                  "DllPath"));
    // Built from ORACLE_HOME and the pathified "/bin", with null as the last argument, so no
    // unexpanded %VAR% form is kept for this input. A null ORACLE_HOME value gives data starting
    // with the text "null".
    inputs.addElement(new OiilActionInputElement("data",
                                                  (new StringBuffer()).append((String)ORACLE_HOME.getValue()).append(OiixFunctionOps.pathify("/bin")).toString(),
                                                  false, null));
    inputs.addElement(new OiilActionInputElement("updateType", null));

    OiilExceptionHandler handlers[] = new OiilExceptionHandler[6];

    handlers[0] = new OiilExceptionDlg("SetNodeUnreachableException",
                                                    null);
    ((OiilExceptionDlg)handlers[0]).setRetry(true);
    ((OiilExceptionDlg)handlers[0]).setContinue(true);
    handlers[1] =
            new OiilExceptionDlg("SetValuePermissionDeniedException", null);
    ((OiilExceptionDlg)handlers[1]).setRetry(true);
    ((OiilExceptionDlg)handlers[1]).setContinue(true);
    handlers[2] =
            new OiilExceptionDlg("SetValueSharingViolationException", null);
    ((OiilExceptionDlg)handlers[2]).setRetry(true);
    ((OiilExceptionDlg)handlers[2]).setContinue(true);
    handlers[3] =
            new OiilExceptionDlg("SetValueWriteErrorException", null);
    ((OiilExceptionDlg)handlers[3]).setRetry(true);
    ((OiilExceptionDlg)handlers[3]).setContinue(true);
    handlers[4] =
            new OiilExceptionDlg("SetValueIndeterminate_OS_ErrorException",
                                 null);
    ((OiilExceptionDlg)handlers[4]).setRetry(true);
    ((OiilExceptionDlg)handlers[4]).setContinue(true);
    handlers[5] =
            new OiilExceptionDlg("SetValueInvalidKeyException", null);
    ((OiilExceptionDlg)handlers[5]).setRetry(true);
    ((OiilExceptionDlg)handlers[5]).setContinue(true);
    // Same registry library and version as the other Reg* steps. A change to it here should be
    // made in all of them.
    libID =
            new OiiiLibraryID("w32RegActions", new OiiiVersion("10.2.0.1.0"),
                              platforms, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "RegSetValue", inputs,
                            handlers, true, true, true);
  }

}
