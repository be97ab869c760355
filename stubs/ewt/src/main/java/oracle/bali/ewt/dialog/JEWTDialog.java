// Stand-in for the EWT widget library (oracle.bali.ewt.dialog): the standard modal dialog with
// OK / Cancel / Help / Apply / Close buttons, over Swing; Help asks the default help provider for the content's help.
package oracle.bali.ewt.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import oracle.bali.ewt.help.HelpProvider;
import oracle.bali.ewt.help.HelpUnavailableException;
import oracle.bali.ewt.help.HelpUtils;

/**
 * A modal dialog holding one content component and a row of standard buttons chosen by a mask.
 * OK first asks the vetoable change listeners, through a "closed" event, whether the
 * dialog may close; a listener that throws PropertyVetoException keeps it open. Action
 * listeners are told of every button pressed, with the button's command ("ok", "cancel",
 * "help", "apply", "close"); Close closes the dialog as Cancel does.
 */
public class JEWTDialog extends JDialog
{
  public static final int BUTTON_OK = 1;
  public static final int BUTTON_CANCEL = 2;
  public static final int BUTTON_HELP = 4;
  public static final int BUTTON_APPLY = 8;
  public static final int BUTTON_CLOSE = 16;
  public static final int BUTTON_DEFAULT = BUTTON_OK | BUTTON_CANCEL;

  private static final String CLOSING = "closed";

  private final JPanel m_buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
  private final JPanel m_custom = new JPanel(new FlowLayout(FlowLayout.LEFT));
  private final JButton m_ok = new JButton("OK");
  private final JButton m_cancel = new JButton("Cancel");
  private final JButton m_help = new JButton("Help");
  private final JButton m_apply = new JButton("Apply");
  private final JButton m_close = new JButton("Close");
  private final VetoableChangeSupport m_veto = new VetoableChangeSupport(this);
  private final java.util.List m_actionListeners = new java.util.ArrayList();
  private Component m_content;
  private int m_buttonMask;
  private Component m_initialFocus;
  private boolean m_okPressed;
  private int m_pressed;

  public JEWTDialog(Window owner, String title, int buttonMask)
  {
    super(owner, title, Dialog.ModalityType.APPLICATION_MODAL);
    final JPanel south = new JPanel(new BorderLayout());
    south.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    south.add(m_custom, BorderLayout.WEST);
    south.add(m_buttons, BorderLayout.EAST);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(south, BorderLayout.SOUTH);
    m_buttons.add(m_ok);
    m_buttons.add(m_apply);
    m_buttons.add(m_cancel);
    m_buttons.add(m_close);
    m_buttons.add(m_help);
    setButtonMask(buttonMask);
    listen(m_ok, BUTTON_OK);
    listen(m_cancel, BUTTON_CANCEL);
    listen(m_help, BUTTON_HELP);
    listen(m_apply, BUTTON_APPLY);
    listen(m_close, BUTTON_CLOSE);
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        buttonPressed(BUTTON_CANCEL);
      }

      public void windowOpened(WindowEvent e)
      {
        if (m_initialFocus != null)
          m_initialFocus.requestFocusInWindow();
      }
    });
  }

  /**
   * A dialog owned by the window of <code>parent</code> (which may be null), with the buttons of
   * <code>buttonMask</code>.
   */
  public static JEWTDialog createDialog(Component parent, String title, int buttonMask)
  {
    final Window owner = parent == null ? null :
      (parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent));
    return new JEWTDialog(owner, title, buttonMask);
  }

  /** True for the event sent to vetoable change listeners when OK is pressed. */
  public static boolean isDialogClosingEvent(PropertyChangeEvent evt)
  {
    return evt != null && CLOSING.equals(evt.getPropertyName());
  }

  private void listen(JButton button, final int bit)
  {
    button.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        buttonPressed(bit);
      }
    });
  }

  private void buttonPressed(int bit)
  {
    m_pressed = bit;
    final ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                                              command(bit));
    final Object[] listeners = m_actionListeners.toArray();
    for (int i = 0; i < listeners.length; i++)
      ((ActionListener) listeners[i]).actionPerformed(event);
    if (bit == BUTTON_OK)
    {
      try
      {
        m_veto.fireVetoableChange(CLOSING, Boolean.FALSE, Boolean.TRUE);
      }
      catch (PropertyVetoException e)
      {
        return;
      }
      m_okPressed = true;
      closeDialog();
    }
    else if (bit == BUTTON_CANCEL || bit == BUTTON_CLOSE)
    {
      m_okPressed = false;
      closeDialog();
    }
    else if (bit == BUTTON_HELP)
    {
      // the help of the content (its help topic), shown by the help provider the program set
      final HelpProvider provider = HelpUtils.getDefaultHelpProvider();
      if (provider != null && m_content != null)
      {
        try
        {
          provider.showHelp(m_content);
        }
        catch (HelpUnavailableException e)
        {
          // the content has no help
        }
      }
    }
  }

  private static String command(int bit)
  {
    return bit == BUTTON_OK ? "ok" : bit == BUTTON_CANCEL ? "cancel" : bit == BUTTON_HELP ? "help" :
           bit == BUTTON_APPLY ? "apply" : "close";
  }

  public void setContent(Component content)
  {
    if (m_content != null)
      getContentPane().remove(m_content);
    m_content = content;
    if (content != null)
      getContentPane().add(content, BorderLayout.CENTER);
  }

  public Component getContent()
  {
    return m_content;
  }

  /** Shows only the buttons whose bits are in the mask. */
  public void setButtonMask(int buttonMask)
  {
    m_buttonMask = buttonMask;
    m_ok.setVisible((buttonMask & BUTTON_OK) != 0);
    m_cancel.setVisible((buttonMask & BUTTON_CANCEL) != 0);
    m_help.setVisible((buttonMask & BUTTON_HELP) != 0);
    m_apply.setVisible((buttonMask & BUTTON_APPLY) != 0);
    m_close.setVisible((buttonMask & BUTTON_CLOSE) != 0);
  }

  /** The bits of the buttons shown. */
  public int getButtonMask()
  {
    return m_buttonMask;
  }

  /** Makes the button of that bit the one Enter presses. */
  public void setDefaultButton(int bit)
  {
    final JButton button = bit == BUTTON_OK ? m_ok : bit == BUTTON_CANCEL ? m_cancel :
                           bit == BUTTON_HELP ? m_help : bit == BUTTON_APPLY ? m_apply : null;
    getRootPane().setDefaultButton(button);
  }

  public void setOKButtonEnabled(boolean enabled)
  {
    m_ok.setEnabled(enabled);
  }

  public boolean isOKButtonEnabled()
  {
    return m_ok.isEnabled();
  }

  public void setInitialFocus(Component c)
  {
    m_initialFocus = c;
  }

  /** Adds a button of the caller's to the left of the standard ones. */
  public void addCustomButton(AbstractButton button)
  {
    m_custom.add(button);
  }

  public void addActionListener(ActionListener l)
  {
    m_actionListeners.add(l);
  }

  public void removeActionListener(ActionListener l)
  {
    m_actionListeners.remove(l);
  }

  public void addVetoableChangeListener(VetoableChangeListener l)
  {
    m_veto.addVetoableChangeListener(l);
  }

  public void removeVetoableChangeListener(VetoableChangeListener l)
  {
    m_veto.removeVetoableChangeListener(l);
  }

  /**
   * Shows the dialog and waits until it closes; true when it was closed with OK.
   */
  public boolean runDialog()
  {
    m_okPressed = false;
    m_pressed = 0;
    if (getWidth() == 0 || getHeight() == 0)
      pack();
    setLocationRelativeTo(getOwner());
    setVisible(true);
    return m_okPressed;
  }

  /**
   * True when Cancel or the window's close box is what closes the dialog; action listeners may
   * ask while the button is handled.
   */
  public boolean isCancelled()
  {
    return m_pressed == BUTTON_CANCEL || (m_pressed == 0 && !m_okPressed);
  }

  /** Closes the dialog as it stands. */
  public void closeDialog()
  {
    setVisible(false);
  }

  private java.awt.Dimension m_maxInitialSize;

  /** A dialog owned by the frame, with OK and Cancel. */
  public JEWTDialog(java.awt.Frame owner)
  {
    this(owner, null, BUTTON_DEFAULT);
  }

  /** Ends the dialog, as if OK (true) or Cancel (false) closed it. */
  protected void dismissDialog(boolean isOkay)
  {
    m_okPressed = isOkay;
    closeDialog();
  }

  /** Puts the header band above the content. */
  public void setDialogHeader(DialogHeader header)
  {
    getContentPane().add(header, BorderLayout.NORTH);
  }

  public void setMinimumSize(int width, int height)
  {
    setMinimumSize(new java.awt.Dimension(width, height));
  }

  public void setPreferredSize(int width, int height)
  {
    setPreferredSize(new java.awt.Dimension(width, height));
  }

  /** The largest size pack() gives the dialog. */
  public void setMaximumInitialSize(int width, int height)
  {
    m_maxInitialSize = new java.awt.Dimension(width, height);
  }

  public void pack()
  {
    super.pack();
    if (m_maxInitialSize != null)
      setSize(Math.min(getWidth(), m_maxInitialSize.width),
              Math.min(getHeight(), m_maxInitialSize.height));
  }

  public void setOKButtonText(String text)
  {
    m_ok.setText(text);
  }

  public void setCancelButtonText(String text)
  {
    m_cancel.setText(text);
  }

  public void setOKButtonMnemonic(int mnemonic)
  {
    m_ok.setMnemonic(mnemonic);
  }

  /** Ends the dialog, as if OK (true) or Cancel (false) closed it. */
  public void closeDialog(boolean isOkay)
  {
    dismissDialog(isOkay);
  }
}
