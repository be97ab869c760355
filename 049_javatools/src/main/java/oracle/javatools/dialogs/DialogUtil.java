package oracle.javatools.dialogs;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.SwingUtilities;

/**
 * Finds the window to own a dialog.
 */
public final class DialogUtil
{
  private DialogUtil()
  {
  }

  /**
   * @return the dialog holding the component (or the component itself), or null.
   */
  public static Dialog getAncestorDialog(Component component)
  {
    if (component == null)
      return null;
    if (component instanceof Dialog)
      return (Dialog)component;
    return (Dialog)SwingUtilities.getAncestorOfClass(Dialog.class, component);
  }

  /**
   * @return the frame holding the component (or the component itself), or null.
   */
  public static Frame getAncestorFrame(Component component)
  {
    if (component == null)
      return null;
    if (component instanceof Frame)
      return (Frame)component;
    return (Frame)SwingUtilities.getAncestorOfClass(Frame.class, component);
  }
}
