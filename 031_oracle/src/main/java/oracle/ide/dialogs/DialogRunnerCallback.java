package oracle.ide.dialogs;

import oracle.bali.ewt.dialog.JEWTDialog;

/**
 * Told when a dialog run by a launcher is about to show and when it has closed, e.g. to give it
 * the size it had last time and to remember its size.
 */
public interface DialogRunnerCallback
{
  public void dialogShowing(JEWTDialog dialog);

  public void dialogClosed(JEWTDialog dialog, boolean ok);
}
