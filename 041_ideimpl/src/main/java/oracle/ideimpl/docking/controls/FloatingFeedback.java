package oracle.ideimpl.docking.controls;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JWindow;

import oracle.ide.Ide;

/**
 * The outline shown while a window is dragged to where it would float.
 */
public class FloatingFeedback {
  private JWindow _window;

  /**
   * Shows the outline at the bounds, in screen coordinates.
   */
  public void show(Rectangle bounds) {
    if (_window == null) {
      _window = new JWindow(Ide.getMainWindow());
      _window.getRootPane().setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY, 2));
      _window.getContentPane().setBackground(new Color(0xE0, 0xE0, 0xE0));
    }
    _window.setBounds(bounds);
    if (!_window.isVisible()) {
      _window.setVisible(true);
    }
  }

  public void hideFloatPanel() {
    if (_window != null) {
      _window.dispose();
      _window = null;
    }
  }
}
