package oracle.ide.controls;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * The small window a tool window floats in when it is not docked in the main window.
 */
public class FloatingToolWindow extends JDialog
{
  public FloatingToolWindow(Frame owner, String title)
  {
    super(owner, title, false);
    setDefaultCloseOperation(HIDE_ON_CLOSE);
  }
}
