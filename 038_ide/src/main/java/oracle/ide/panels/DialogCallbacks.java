package oracle.ide.panels;

/**
 * What a page shown in a dialog can ask of the dialog, through
 * {@link TraversableContext#getDialogCallbacks()}.
 */
public interface DialogCallbacks
{
  /** Enables or disables the dialog's OK button, e.g. while the page's input is incomplete. */
  public void enableOKButton(boolean enable);
}
