/*
 * A panel drawn by its own look-and-feel delegate under the "BalloonUI" key and laid out by
 * BalloonLayout, so children must be added with that layout's constraints. It notifies registered
 * action listeners through fireActionPerformed, and createCloseButton builds a small borderless
 * button bound to a close action that BalloonManager supplies for this balloon.
 */
package oracle.ideimpl.webupdate.controls;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.PanelUI;

import oracle.ide.resource.IdeArb;
import oracle.javatools.util.CopyOnWriteList;

/**
 * Panel shown as a balloon, with action listeners and a close button.
 * 
 */
public class Balloon extends JPanel {
  private CopyOnWriteList _listeners;

  /**
   * UIManager.getUI resolves the delegate by this key, so it must match the default that
   * BasicLookAndFeel.initDefaults registers.
   */
  private static final String uiClassID = "BalloonUI";

  static {
    // ensures the UI is installed 
    BasicLookAndFeel.initDefaults();
  }

  public Balloon() {
    _listeners = new CopyOnWriteList();
    // Any child added without a BalloonLayout.Constraint makes the layout throw
    // IllegalArgumentException.
    setLayout(new BalloonLayout());
  }

  public void addActionListener(ActionListener al) {
    _listeners.add(al);
  }

  public void removeActionListener(ActionListener al) {
    _listeners.remove(al);
  }

  protected void fireActionPerformed() {
    // The event carries no command string, and each registered listener receives the same
    // instance.
    ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
    Iterator i = _listeners.iterator();
    while (i.hasNext()) {
      ((ActionListener) i.next()).actionPerformed(ae);
    }
  }

  public PanelUI getUI() {
    // Throws ClassCastException if the installed delegate is not a BalloonUI.
    return ((BalloonUI) ui);
  }

  public void setUI(BalloonUI ui) {
    super.setUI(ui);
  }

  public String getUIClassID() {
    return uiClassID;
  }

  /**
   * Resets the UI property with the value from the current look and feel.
   */
  public void updateUI() {
    setUI((BalloonUI) UIManager.getUI(this));
  }

  public AbstractButton createCloseButton() {
    JButton button = new JButton(BalloonManager.getCloseAction(this));
    button.setToolTipText(IdeArb.getString(IdeArb.SMALL_CLOSE_BUTTON_TOOLTIP));
    LookAndFeel.installBorder(button, "Balloon.closeButtonBorder");
    button.setIcon(IdeArb.getIcon(IdeArb.SMALL_CLOSE_BUTTON));
    button.setMargin(new Insets(0, 0, 0, 0));
    button.setFocusPainted(false);
    // This 14 by 14 preferred size becomes the close-button width and height that BalloonLayout
    // reserves in the header row.
    button.setPreferredSize(new Dimension(14, 14));
    button.setOpaque(false);
    return button;
  }
}
