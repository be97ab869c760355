package oracle.ide.dialogs;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.wizard.WizardDialog;
import oracle.ide.Ide;

/**
 * Runs the IDE's modal dialogs and wizards. While one runs the IDE's status bar is cleared, so
 * messages from before the dialog are not taken for its result.
 */
public final class WizardLauncher
{
  private WizardLauncher()
  {
  }

  /** Shows the wizard and waits; true when the user finished it. */
  public static boolean runDialog(WizardDialog dialog)
  {
    clearStatus();
    return dialog.runDialog();
  }

  /** Shows the dialog and waits; true when the user closed it with OK. */
  public static boolean runDialog(JEWTDialog dialog)
  {
    clearStatus();
    return dialog.runDialog();
  }

  private static void clearStatus()
  {
    if (Ide.getMainWindow() != null && Ide.getStatusBar() != null)
      Ide.getStatusBar().setText("");
  }
}
