/*
 * A modal dialog that stacks a content area, a right-aligned row of buttons and a details area
 * that starts hidden. The button mask decides which buttons are built at construction. The details
 * area shows only while _detailVisible is set and it holds a component, and toggling it repacks
 * the dialog once it is displayable. OK and Cancel both call dismissDialog, and its accepted flag
 * tells them apart for subclasses that override it.
 */
package oracle.javatools.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;

import oracle.javatools.resource.DialogsBundle;

/**
 * A dialog with a content area, a row of buttons, and a details area that the Details button
 * shows or hides.
 */
public class DetailDialog extends JDialog
{
  /** Button mask bit: an OK button. */
  public static final int OK_BUTTON = 1;
  /** Button mask bit: a Cancel button. */
  public static final int CANCEL_BUTTON = 2;
  /** Button mask bit: a Details button. */
  public static final int DETAIL_BUTTON = 0x10;

  private final JPanel _contentArea = new JPanel(new BorderLayout());
  private final JPanel _detailArea = new JPanel(new BorderLayout());
  private final JPanel _buttonRow = new JPanel(new FlowLayout(FlowLayout.RIGHT));
  /**
   * Stays null unless the mask has the DETAIL_BUTTON bit, so every use checks for null first.
   */
  private JButton _detailButton;
  /**
   * The state asked for, kept apart from the area's own visibility so the choice holds even while
   * the area is empty.
   */
  private boolean _detailVisible;

  public DetailDialog(Dialog owner, String title, int buttonMask)
  {
    super(owner, title, true);
    initialize(buttonMask);
  }

  public DetailDialog(Frame owner, String title, int buttonMask)
  {
    super(owner, title, true);
    initialize(buttonMask);
  }

  private void initialize(int buttonMask)
  {
    JPanel main = new JPanel(new BorderLayout());
    main.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    main.add(_contentArea, BorderLayout.NORTH);
    main.add(_buttonRow, BorderLayout.CENTER);
    main.add(_detailArea, BorderLayout.SOUTH);
    _detailArea.setVisible(false);
    setContentPane(main);

    // Buttons go in as Details, then OK, then Cancel, each on its own bit: a mask of 0x13 gives
    // all three, and a mask of 0 leaves the row empty.
    if ((buttonMask & DETAIL_BUTTON) != 0)
    {
      _detailButton = new JButton();
      _detailButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          setDetailVisible(!_detailVisible);
        }
      });
      _buttonRow.add(_detailButton);
      updateDetailButton();
    }
    if ((buttonMask & OK_BUTTON) != 0)
      _buttonRow.add(createDismissButton(UIManager.getString("OptionPane.okButtonText"), true));
    if ((buttonMask & CANCEL_BUTTON) != 0)
      _buttonRow.add(createDismissButton(UIManager.getString("OptionPane.cancelButtonText"), false));
  }

  private JButton createDismissButton(String text, final boolean accepted)
  {
    JButton button = new JButton(text);
    button.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        dismissDialog(accepted);
      }
    });
    return button;
  }

  /**
   * Called by the OK (accepted) and Cancel buttons; closes the dialog.
   */
  protected void dismissDialog(boolean accepted)
  {
    setVisible(false);
    dispose();
  }

  public void setContent(Component content)
  {
    _contentArea.removeAll();
    if (content != null)
      _contentArea.add(content, BorderLayout.CENTER);
    _contentArea.revalidate();
  }

  public void setDetailContent(Component content)
  {
    _detailArea.removeAll();
    if (content != null)
      _detailArea.add(content, BorderLayout.CENTER);
    // An empty details area is never shown, and clearing the content also disables the Details
    // button; this call does not repack the dialog.
    _detailArea.setVisible(_detailVisible && content != null);
    if (_detailButton != null)
      _detailButton.setEnabled(content != null);
  }

  public void setDetailVisible(boolean visible)
  {
    _detailVisible = visible;
    // Same rule as setDetailContent: shown only when asked for and holding a component.
    _detailArea.setVisible(visible && _detailArea.getComponentCount() > 0);
    updateDetailButton();
    // Packing waits until the dialog is displayable, so a call made before it is shown only
    // records the state.
    if (isDisplayable())
      pack();
  }

  public boolean isDetailVisible()
  {
    return _detailVisible;
  }

  /**
   * Adds a button at the start of the button row.
   */
  public void addCustomButton(JButton button)
  {
    // Index 0 places the button before any Details, OK or Cancel button already in the row.
    _buttonRow.add(button, 0);
  }

  private void updateDetailButton()
  {
    if (_detailButton == null)
      return;
    String label = DialogsBundle.get(_detailVisible ? DialogsBundle.DD_DETAILS_EXPANDED
                                                    : DialogsBundle.DD_DETAILS_COLLAPSED);
    // The first '&' marks the mnemonic: "&Details" gives mnemonic 'D' and the text "Details". A
    // trailing '&' stays in the text.
    int amp = label.indexOf('&');
    if (amp >= 0 && amp + 1 < label.length())
    {
      _detailButton.setMnemonic(label.charAt(amp + 1));
      label = label.substring(0, amp) + label.substring(amp + 1);
    }
    _detailButton.setText(label);
  }
}
