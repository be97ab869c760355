package oracle.ide.dialogs;

import java.awt.Component;
import java.beans.VetoableChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Ide;

/**
 * Makes and runs dialogs of a single panel with the standard buttons.
 */
public final class OnePageWizardDialogFactory
{
  /** OK, Cancel and Help. */
  private static final int DEFAULT_BUTTONS =
    JEWTDialog.BUTTON_OK | JEWTDialog.BUTTON_CANCEL | JEWTDialog.BUTTON_HELP;

  private OnePageWizardDialogFactory()
  {
  }

  public static JEWTDialog createJEWTDialog(Component panel, Component initialFocus,
                                            String title)
  {
    return createJEWTDialog(panel, initialFocus, title, DEFAULT_BUTTONS);
  }

  /**
   * A dialog owned by the IDE's main window showing <code>panel</code>, with the buttons of
   * <code>buttonMask</code> (JEWTDialog.BUTTON_* bits) and the focus first on
   * <code>initialFocus</code>.
   */
  public static JEWTDialog createJEWTDialog(Component panel, Component initialFocus,
                                            String title, int buttonMask)
  {
    final JEWTDialog dialog = JEWTDialog.createDialog(Ide.getMainWindow(), title, buttonMask);
    dialog.setContent(panel);
    if (initialFocus != null)
      dialog.setInitialFocus(initialFocus);
    dialog.setResizable(true);
    return dialog;
  }

  /**
   * A dialog owned by <code>parent</code> showing <code>panel</code>, with the buttons of
   * <code>buttonMask</code> (JEWTDialog.BUTTON_* bits) and the focus first on
   * <code>initialFocus</code>.
   */
  public static JEWTDialog createJEWTDialog(Component parent, Component panel,
                                            Component initialFocus, String title,
                                            int buttonMask)
  {
    final JEWTDialog dialog = JEWTDialog.createDialog(parent, title, buttonMask);
    dialog.setContent(panel);
    if (initialFocus != null)
      dialog.setInitialFocus(initialFocus);
    dialog.setResizable(true);
    return dialog;
  }

  /** Runs a dialog of the panel owned by the IDE's main window; true for OK. */
  public static boolean runDialog(Component panel, Component initialFocus, String title)
  {
    return runDialog(Ide.getMainWindow(), panel, initialFocus, title);
  }

  /**
   * Runs a dialog of the panel owned by the IDE's main window with the buttons of
   * <code>buttonMask</code>; true for OK.
   */
  public static boolean runDialog(Component panel, Component initialFocus, String title,
                                  int buttonMask)
  {
    return runDialog(Ide.getMainWindow(), panel, initialFocus, title, buttonMask, null);
  }

  /** Runs a dialog of the panel with OK, Cancel and Help; true for OK. */
  public static boolean runDialog(Component parent, Component panel, Component initialFocus,
                                  String title)
  {
    return runDialog(parent, panel, initialFocus, title, DEFAULT_BUTTONS, null);
  }

  /**
   * Runs a dialog of the panel owned by the IDE's main window; <code>listener</code> (may be
   * null) can veto closing with OK. True for OK.
   */
  public static boolean runDialog(Component panel, Component initialFocus, String title,
                                  int buttonMask, VetoableChangeListener listener)
  {
    return runDialog(Ide.getMainWindow(), panel, initialFocus, title, buttonMask, listener);
  }

  /**
   * Runs a dialog of the panel; <code>listener</code> (may be null) can veto closing with OK.
   * True for OK.
   */
  public static boolean runDialog(Component parent, Component panel, Component initialFocus,
                                  String title, int buttonMask,
                                  VetoableChangeListener listener)
  {
    final JEWTDialog dialog = JEWTDialog.createDialog(parent, title, buttonMask);
    dialog.setContent(panel);
    if (initialFocus != null)
      dialog.setInitialFocus(initialFocus);
    dialog.setResizable(true);
    if (listener != null)
      dialog.addVetoableChangeListener(listener);
    try
    {
      return WizardLauncher.runDialog(dialog);
    }
    finally
    {
      dialog.dispose();
    }
  }
}
