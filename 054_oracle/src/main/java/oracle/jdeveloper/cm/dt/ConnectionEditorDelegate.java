package oracle.jdeveloper.cm.dt;

import java.awt.Dialog;
import java.awt.Frame;

import oracle.jdeveloper.cm.ConnectionDescriptor;

/**
 * Does the work of a {@link ConnectionEditor}: the class registered with
 * ConnectionEditor.setConnectionEditorDelegateClass is made for each editor.
 */
public interface ConnectionEditorDelegate
{
  /**
   * Lets the user create or edit the named connection.
   * @param action ConnectionEditor.ACTION_CREATE or ACTION_EDIT.
   * @param allowedTypes the connection type names offered, or null for all.
   * @return true when the user finished, false when cancelled.
   */
  public boolean runConnectionEditor(String connName, int action, String[] allowedTypes);

  public ConnectionDescriptor getConnectionDescriptor();

  public void setConnectionDescriptor(ConnectionDescriptor desc);

  public void setParentFrame(Frame parentFrame);

  public void setParentDialog(Dialog parentDialog);
}
