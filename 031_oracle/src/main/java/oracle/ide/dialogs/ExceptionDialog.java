package oracle.ide.dialogs;

import java.awt.Component;

import oracle.ide.Ide;

/**
 * Shows an unexpected exception to the user, over the IDE's main window when no parent is given.
 */
public final class ExceptionDialog
{
  private ExceptionDialog()
  {
  }

  public static void showExceptionDialog(Component parent, Throwable t)
  {
    oracle.javatools.dialogs.ExceptionDialog.showExceptionDialog(
      parent != null ? parent : Ide.getMainWindow(), t);
  }

  /**
   * Shows the exception over the main window, for an action of the context.
   */
  public static void showExceptionDialog(oracle.ide.Context context, Throwable t)
  {
    showExceptionDialog((Component) null, t);
  }

  /**
   * Shows the exception over the main window, for an action of the context, under the title.
   */
  public static void showExceptionDialog(oracle.ide.Context context, Throwable t, String title)
  {
    oracle.javatools.dialogs.ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), t, title);
  }
}
