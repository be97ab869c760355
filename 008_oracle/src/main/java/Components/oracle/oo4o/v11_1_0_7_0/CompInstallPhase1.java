/*
 * Installs this component's files by running a single copy action through its CompActions.
 * stateChangeActions calls the copy step. The copy step assembles a file-actions library ID, six
 * named inputs and eight exception dialogs, then hands them to doAction. The constructor fixes the
 * actions object; each copy run rebuilds the library ID field.
 */
package Components.oracle.oo4o.v11_1_0_7_0;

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

/**
 * Phase one of this component's install: copies the component's file group into its home.
 */
public class CompInstallPhase1
{
  /**
   * Every doAction call goes through this object, so it must be non-null before stateChangeActions
   * runs.
   */
  private CompActions m_oCompActions;

  /**
   * Reassigned by the copy step just before its doAction call.
   */
  private OiiiLibraryID libID = null;

  /**
   * Only the actions object is kept; the context argument is accepted but not stored or read.
   */
  public CompInstallPhase1(OiisCompContext oCompContext, CompActions oCompActions)
  {
    m_oCompActions = oCompActions;
  }

  public void stateChangeActions()
    throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    doActionP1copyGroup0();
  }

  /**
   * Copies "filegroup1". Every file, permission and ownership error opens a dialog that allows
   * both retry and continue.
   */
  void doActionP1copyGroup0()
    throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
    // Single-element list passed as the third argument of the library ID built below.
    Vector v = new Vector(1);
    v.addElement(new Integer(912));

    // The six inputs go in a fixed order. Only copyGroup carries a value, the group name
    // "filegroup1"; the other five are given null values.
    Vector inputElements = new Vector(6);
    inputElements.addElement(new OiilActionInputElement("selectedNodes", null));
    inputElements.addElement(new OiilActionInputElement("copyGroup", "filegroup1", false, null));
    inputElements.addElement(new OiilActionInputElement("permissions", null));
    inputElements.addElement(new OiilActionInputElement("owner", null));
    inputElements.addElement(new OiilActionInputElement("group", null));
    inputElements.addElement(new OiilActionInputElement("copyAsText", null));

    // Each name gets the handler at the same index, so a new name adds one more dialog with the
    // same retry and continue settings.
    String[] asExceptions = { "FileDeleteException", "IOException2", "IOException3",
      "FileNotFoundException", "SetFilePermissionException", "ChangeOwnerGroupException",
      "ChangeOwnerException", "ChangeGroupException" };
    OiilExceptionHandler[] exHandlers = new OiilExceptionHandler[asExceptions.length];
    for (int i = 0; i < asExceptions.length; i++)
    {
      exHandlers[i] = new OiilExceptionDlg(asExceptions[i], null);
      ((OiilExceptionDlg)exHandlers[i]).setRetry(true);
      ((OiilExceptionDlg)exHandlers[i]).setContinue(true);
    }

    // A fresh ID is built on each call and stored in the field before doAction, so the field holds
    // the ID of the latest copy.
    libID = new OiiiLibraryID("fileActions", new OiiiVersion("10.2.0.4.0"), v, new OiiiVersion("0.0"));
    m_oCompActions.doAction(libID, "copyGroup", inputElements, exHandlers, true, true, true);
  }
}
