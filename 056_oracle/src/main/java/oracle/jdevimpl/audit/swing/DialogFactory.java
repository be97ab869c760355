package oracle.jdevimpl.audit.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ComponentInputMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import oracle.bali.ewt.button.DialogButtonBar;
import oracle.bali.ewt.util.WindowUtils;
import oracle.ide.Ide;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.help.HelpInfo;
import oracle.ide.help.HelpSystem;
import oracle.javatools.util.FormatBundle;
import oracle.javatools.util.Log;
import oracle.jdeveloper.dialogs.JDevDialogHeader;
import oracle.jdevimpl.audit.util.Strings;

/**
 * Specifies and builds a dialog box, by first constructing an instance of this
 * class, giving it the attributes of the dialog, and then telling the factory
 * to {@link #show}, at which time the dialog box pops up. The user may choose
 * one of the buttons to close (qualified close), may close the dialog without
 * choosing a button (unqualified close), or may invoke one of the actions
 * without closing the dialog.
 */
public class DialogFactory implements WindowListener, ComponentListener
{

  /**
   * Establishes the state of fields.
   */
  private void initializeFields()
  {
    // Defaults: modal, resizable, no vertical expansion, no buttons, and no close recorded yet, so
    // show returns null until a terminating button is clicked.
    this.modal = true;
    this.resizable = true;
    this.expansionFactor = 1;
    this.customButtons = new ArrayList();
    this.terminatingButton = null;
  }

  /**
   * Creates a dialog factory; to set attributes simply invoke the setter
   * methods.
   */
  public DialogFactory()
  {
    initializeFields();
  }

  /**
   * Adds an Apply button. Invoke {@link #addApplyAction} to also
   * perform an action when the button is selected, leaving the dialog open.
   * @param button the button, or <code>null</code> to use the default Apply
   * button
   * @return the button added
   */
  public JButton addApplyButton(JButton button)
  {
    if (button == null)
    {
      // Unlike the Cancel and Close variants, Apply never terminates: its action runs with the
      // dialog left open.
      button = createDefaultButton(APPLY);
    }
    this.applyButton = button;
    return button;
  }

  /**
   * Adds an action to be performed when the Apply button is clicked, adding
   * an Apply button if none has otherwise been added by calling
   * {@link #addApplyButton addApplyButton}.
   * @param action the action to perform when the button is clicked
   * @return the Apply button
   */
  public JButton addApplyAction(ActionListener action)
  {
    if (this.applyButton == null)
    {
      this.applyButton = createDefaultButton(APPLY);
    }
    this.applyAction = action;
    return this.applyButton;
  }

  /**
   * Adds a Cancel button. The use of a Cancel button prevents the use of
   * {@link #addCloseButton}.
   * @param button the button, or <code>null</code> to use the default Cancel
   * button
   * @return the button added
   */
  public JButton addCancelButton(JButton button)
  {
    // Cancel and Close both bind Escape and fill the same bar slot, so each add method refuses
    // when the other button already exists.
    if (this.closeButton != null)
    {
      throw new IllegalStateException("close button added");
    }
    if (button == null)
    {
      button = createDefaultButton(CANCEL);
    }
    this.cancelButton = button;
    return button;
  }

  /**
   * Adds an action to be performed when the Cancel button is clicked, adding a
   * Cancel button if none has otherwise been added by calling
   * {@link #addCancelButton addCancelButton}. If no action is added, the
   * button simply closes the dialog. The use of a Cancel button
   * prevents the use of {@link #addCloseAction}.
   * @param action the action to perform when the button is clicked
   * @return the Cancel button
   */
  public JButton addCancelAction(ActionListener action)
  {
    if (this.closeButton != null)
    {
      throw new IllegalStateException("close button added");
    }
    if (this.cancelButton == null)
    {
      this.cancelButton = createDefaultButton(CANCEL);
    }
    this.cancelAction = action;
    return this.cancelButton;
  }

  /**
   * Adds a Close button. The use of a Close button prevents the use of
   * {@link #addCancelButton}.
   * @param button the button, or <code>null</code> to use the default Close
   * button
   * @return the button added
   */
  public JButton addCloseButton(JButton button)
  {
    if (this.cancelButton != null)
    {
      throw new IllegalStateException("cancel button added");
    }
    if (button == null)
    {
      button = createDefaultButton(CLOSE);
    }
    this.closeButton = button;
    return button;
  }

  /**
   * Adds an action to be performed when the Close button is clicked, adding a
   * Close button if none has otherwise been added by calling
   * {@link #addCloseButton addCloseButton}. If no action is added, the button
   * simply closes the dialog. The use of a Close button prevents the
   * use of {@link #addCancelAction}.
   * @param action the action to perform when the button is clicked
   * @return the Close button
   */
  public JButton addCloseAction(ActionListener action)
  {
    if (this.cancelButton != null)
    {
      throw new IllegalStateException("cancel button added");
    }
    if (this.closeButton == null)
    {
      this.closeButton = createDefaultButton(CLOSE);
    }
    this.closeAction = action;
    return this.closeButton;
  }

  /**
   * Adds a custom button. The use of a custom button leaves an addon
   * responsible for adding the action listener that controls the dialog.
   * @param button the custom button
   * @return the button added
   */
  public JButton addCustomButton(JButton button)
  {
    if (button == null)
    {
      // Custom buttons get no listener here; only setTerminatingButton gives one the power to
      // close the dialog.
      throw new IllegalArgumentException("button == null");
    }
    this.customButtons.add(button);
    return button;
  }

  /**
   * Adds an OK button.
   * @param button the button, or <code>null</code> to use the default OK button
   * @return the button added
   */
  public JButton addOkButton(JButton button)
  {
    if (button == null)
    {
      button = createDefaultButton(OK);
    }
    this.okButton = button;
    return button;
  }

  /**
   * Adds an action to be performed when the OK button is clicked, adding an OK
   * button if none has otherwise been added by calling
   * {@link #addOkButton addOkButton}. If no action is added, the button
   * simply closes the dialog.
   * @param action the action to perform when the button is clicked
   * @return the OK button
   */
  public JButton addOkAction(ActionListener action)
  {
    if (this.okButton == null)
    {
      this.okButton = createDefaultButton(OK);
    }
    this.okAction = action;
    return this.okButton;
  }

  public JButton getApplyButton()
  {
    return this.applyButton;
  }

  public JButton getCancelButton()
  {
    return this.cancelButton;
  }

  public JButton getCloseButton()
  {
    return this.closeButton;
  }

  public JButton getHelpButton()
  {
    return this.helpButton;
  }

  public JButton getOkButton()
  {
    return this.okButton;
  }

  /**
   * Hides and destroys the dialog that is rendered, if any.
   */
  public void hide()
  {
    // Safe to call repeatedly or before show; listeners are removed before disposal so this
    // factory receives no events from a discarded dialog.
    if (this.dialog != null)
    {
      LOG.trace("disposing of dialog");
      this.dialog.removeWindowListener(this);
      this.dialog.removeComponentListener(this);
      // Pairs with the registerWindow call in show.
      WindowUtils.unregisterWindow(this.dialog);
      this.dialog.dispose();
    }
    this.dialog = null;
  }

  /**
   * Establishes the composite which contains the dialog's custom content above
   * its buttons.
   * @param content the root component of the content
   */
  public void setContent(Component content)
  {
    this.content = content;
  }

  /**
   * Establishes whether the default unqualified close action, taken when the
   * window is closed, is ignored (true) or not (false).
   * @param ignored whether the default unqualified close action is ignored
   */
  public void setDefaultCloseButtonIgnored(boolean ignored)
  {
    this.defaultCloseButtonIgnored = ignored;
  }

  /**
   * Establishes which button will be invoked by the enter key, if any.
   * @param button the default button
   * @exception IllegalArgumentException if the button has not been added to
   * this factory
   */
  public void setDefaultButton(JButton button)
  {
    // Identity comparison: the argument must be the very instance added or returned by this
    // factory.
    if ((this.okButton != button) &&
        (this.applyButton != button) &&
        (this.cancelButton != button) &&
        (this.closeButton != button) &&
        !this.customButtons.contains(button))
    {
      throw new IllegalArgumentException("button "+button+" not added");
    }
    this.defaultButton = button;
  }

  /**
   * Establishes a description of the dialog's purpose. The description is just
   * below the title bar.
   * @param description the description
   */
  public void setDescription(String description)
  {
    this.description = description;
  }

  /**
   * Establishes a vertical expansion factor that expands the dialog, giving the
   * allocation of height to grow fields without needing to scroll it.
   * @param factor the desired vertical expansion, where 1.0 is no expansion
   */
  public void setExpansionFactor(float factor)
  {
    this.expansionFactor = factor;
  }

  /**
   * Establishes the component that receives focus when the dialog appears.
   * See also {@link #setDefaultButton}.
   * @param component the component
   */
  public void setInitialFocus(Component component)
  {
    this.initialComponent = component;
  }

  /**
   * Establishes the context-sensitive help topic, and adds the Help
   * button to the bar.
   * @param location the help topic
   */
  public void setHelpTopic(String location)
  {
    this.helpTopic = location;
    this.helpButton = createDefaultButton(HELP);
  }

  /**
   * Establishes whether the dialog is resizable or fixed size. The default is
   * resizable.
   * @param resizable whether the dialog is resizable
   */
  public void setResizable(boolean resizable)
  {
    this.resizable = resizable;
  }

  /**
   * Establishes whether the dialog is modal or not. The default is modal.
   * @param modal whether the dialog is modal
   */
  public void setModal(boolean modal)
  {
    this.modal = modal;
  }

  /**
   * Establishes a custom button that closes the dialog when selected and is
   * then answered by {@link #show}.
   * @param button the close button
   * @exception IllegalArgumentException if the button is not a custom button
   */
  public void setTerminatingButton(JButton button)
  {
    // The button must already be added. Each call attaches one more listener, whose null action
    // means a click records the button and hides the dialog.
    if (!this.customButtons.contains(button))
    {
      throw new IllegalArgumentException("button not custom button");
    }
    button.addActionListener(new TerminatingAction(button, null));
  }

  /**
   * Establishes the title of the dialog.
   * @param title the title of the dialog, or null for no title
   */
  public void setTitle(String title)
  {
    this.title = title;
  }

  /**
   * Shows the dialog with no parent component.
   * @return the button selected to close the dialog, otherwise null
   * @see #show(Component) 
   */
  public JButton show()
  {
    return show(null);
  }

  /**
   * Shows the dialog and answers the button that was clicked to close the
   * dialog, or null if none.
   * @param parent the component the dialog is placed relative to, or null
   * @return the button selected to close the dialog, otherwise null
   */
  public JButton show(Component parent)
  {
    if (parent != null)
    {
      // Any window ancestor that is not a Frame is cast to Dialog.
      Window w = SwingUtilities.getWindowAncestor(parent);
      if (w instanceof Frame)
      {
        this.dialog = new JDialog(((Frame) w), this.title, this.modal);
      }
      else
      {
        this.dialog = new JDialog(((Dialog) w), this.title, this.modal);
      }
    }
    else
    {
      this.dialog = new JDialog(Ide.getMainWindow(), this.title, this.modal);
    }
    WindowUtils.registerWindow(this.dialog);
    // Closing from the title bar is left to windowClosing, which honours
    // defaultCloseButtonIgnored.
    this.dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    this.dialog.setResizable(this.resizable);
    DialogButtonBar bar = new DialogButtonBar();
    InputMap barInputMap = new ComponentInputMap(bar);
    ActionMap barActionMap = new ActionMap();
    if (this.applyButton != null)
    {
      bar.add(this.applyButton, DialogButtonBar.CONSTRAINT_APPLY);
      if (this.applyAction != null)
      {
        this.applyButton.addActionListener(this.applyAction);
      }
      // Only the button chosen by setDefaultButton may become the Enter-key default.
      this.applyButton.setDefaultCapable(this.defaultButton == this.applyButton);
    }
    if (this.cancelButton != null)
    {
      bar.add(this.cancelButton, DialogButtonBar.CONSTRAINT_CANCEL);
      // With an action, the click records this button but leaves the dialog open; the action must
      // call hide itself for show to return.
      TerminatingAction listener = new TerminatingAction
        (this.cancelButton, this.cancelAction);
      this.cancelButton.addActionListener(listener);
      barInputMap.put
        (KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CANCEL);
      barActionMap.put(CANCEL, listener);
      this.cancelButton.setDefaultCapable(this.defaultButton == this.cancelButton);
    }
    if (this.helpButton != null)
    {
      bar.add(this.helpButton, DialogButtonBar.CONSTRAINT_HELP);
      HelpAction helpAction = new HelpAction();
      this.helpButton.addActionListener(helpAction);
      barInputMap.put
        (KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), HELP);
      barInputMap.put
        (KeyStroke.getKeyStroke(KeyEvent.VK_HELP, 0), HELP);
      barActionMap.put(HELP, helpAction);
      // Help is never default-capable, so Enter cannot open help.
      this.helpButton.setDefaultCapable(false);
    }

    if (this.okButton != null)
    {
      bar.add(this.okButton, DialogButtonBar.CONSTRAINT_YES);
      TerminatingAction okAction = new TerminatingAction
        (this.okButton, this.okAction);
      this.okButton.addActionListener(okAction);
      // Close is bound later and replaces this Escape binding when it exists.
      if (this.cancelButton == null)
      {
        // Without a Cancel button, the escape key triggers OK.
        barInputMap.put
          (KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), OK);
        barActionMap.put(OK, okAction);
      }
      this.okButton.setDefaultCapable(this.defaultButton == this.okButton);
    }

    for (Iterator i=this.customButtons.iterator(); i.hasNext(); )
    {
      JButton button = (JButton) i.next();
      bar.add(button);
      button.setDefaultCapable(this.defaultButton == button);
    }

    // If the bar holds no button other than Help and no Close button was
    // added, then add a Close button by default.
    if ((this.closeButton == null) &&
        (bar.getComponentCount() <= ((this.helpTopic == null) ? 0 : 1)))
    {
      this.closeButton = createDefaultButton(CLOSE);
    }
    if (this.closeButton != null)
    {
      bar.add(this.closeButton, DialogButtonBar.CONSTRAINT_CANCEL);
      TerminatingAction okAction = new TerminatingAction
        (this.closeButton, this.closeAction);
      this.closeButton.addActionListener(okAction);
      barInputMap.put
        (KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CLOSE);
      barActionMap.put(CLOSE, okAction);
      this.closeButton.setDefaultCapable(this.defaultButton == this.closeButton);
    }
    // Sets the root pane's default button, which Enter triggers.
    if (this.defaultButton != null)
    {
      this.dialog.getRootPane().setDefaultButton(this.defaultButton);
    }

    // Register actions triggered by keystrokes for when the window holding
    // this button bar has the focus.
    SwingUtilities.replaceUIInputMap(bar, JComponent.
      WHEN_IN_FOCUSED_WINDOW, barInputMap);
    SwingUtilities.replaceUIActionMap(bar, barActionMap);

    // Create the header.
    JDevDialogHeader header = null;
    if (this.description != null)
    {
      // The header is built only when a description is set.
      header = new JDevDialogHeader();
      
      // Replace the header's default contents with the description and image.
      header.removeAll();
      JMultiLineLabel label = new JMultiLineLabel(this.description);
      label.setAlignmentX(JLabel.LEFT_ALIGNMENT);
      label.setAlignmentY(JLabel.CENTER_ALIGNMENT);
      label.setBorder(BorderFactory.createEmptyBorder(16, 16, 16, 0));
      header.add(label, BorderLayout.CENTER);
      JLabel image = new JLabel(new ImageIcon(header.getHeaderImage()));
      image.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
      image.setAlignmentY(JLabel.CENTER_ALIGNMENT);
      image.setBorder(BorderFactory.createEmptyBorder(16, 16, 16, 16));
      header.add(image, BorderLayout.EAST);
    }

    // Stack the header (if any), the content and the button bar in a grid
    // bag layout, giving the surplus vertical space to the content.
    JPanel root = new JPanel(new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.fill = GridBagConstraints.BOTH;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    constraints.gridy = 0;
    constraints.gridx = 0;

    // Lay out the header if any.
    constraints.weightx = 1.0;
    // This bottom inset of 16 carries on to the content and the bar below, as no later step resets
    // it.
    constraints.insets.bottom = 16;

    if (header != null)
    {
      root.add(header, constraints);
    }

    // Lay out the content.
    constraints.gridy++;
    // Only the content row has vertical weight, so it alone absorbs height gained by resizing.
    constraints.weighty = 1;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.insets.left = constraints.insets.right = constraints.insets.top = 16;
    root.add(this.content, constraints);

    // Lay out the button bar.
    constraints.gridy++;
    constraints.weighty = 0;
    constraints.anchor = GridBagConstraints.EAST;
    root.add(bar, constraints);
    this.dialog.getContentPane().add(root);

    // Pack and center the dialog around the parent component. However, if the
    // expansion factor is greater than 1, then the packed size gets altered to
    // the expanded size, the dialog is centered, and then the dialog is sized
    // back to the packed size.
    this.dialog.pack();
    // Example: packed height 400 at factor 1.5 centres a 600-pixel box, then shrinks back to 400,
    // so the dialog sits higher and can be stretched downward without leaving the screen. The cast
    // truncates: 401 × 1.5 gives 601.
    if (this.expansionFactor <= 1)
    {
      this.dialog.setLocationRelativeTo(parent);
    }
    else
    {
      Dimension packedSize = this.dialog.getSize();
      Dimension expandedSize = new Dimension(packedSize.width,
        (int) (packedSize.height * this.expansionFactor));
      this.dialog.setSize(expandedSize);
      this.dialog.setLocationRelativeTo(parent);
      this.dialog.setSize(packedSize);
    }

    // Listen to window closing and opening.
    this.dialog.addWindowListener(this);

    // Listen to resizing.
    this.dialog.addComponentListener(this);

    // Show the dialog.
    this.dialog.setVisible(true);
    
    // A non-modal show returns the button left by an earlier close, or null if none.
    return this.terminatingButton;
  }

  /**
   * Creates a localized button, optionally with mnemonic.
   * @param name the namespace of the button keys
   * @return the button with or without mnemonic
   */
  private JButton createDefaultButton(String name)
  {
    // Keys are the name plus ".text" or ".mnemonic", matching the bundle entries.
    JButton button = new JButton(bundle.get(name+".text"));
    String mnemonic = bundle.get(name+".mnemonic");
    // A mnemonic is set only from a one-character value; null or longer values leave the button
    // without one.
    if ((mnemonic != null) && (mnemonic.length() == 1))
    {
      button.setMnemonic(mnemonic.charAt(0));
    }
    return button;
  }

  public void componentHidden(ComponentEvent e)
  {
  }

  public void componentMoved(ComponentEvent e)
  {
  }

  public void componentResized(ComponentEvent e)
  {
    // A resizable dialog can be dragged below its minimum size; this grows it back. Example:
    // minimum 300×200, dragged to 250×260, becomes 300×260.
    Dimension min = this.dialog.getMinimumSize();
    if ((this.dialog.getWidth() < min.width) ||
        (this.dialog.getHeight() < min.height))
    {
      this.dialog.setSize(Math.max(min.width, this.dialog.getWidth()),
        Math.max(min.height, this.dialog.getHeight()));
    }
  }

  public void componentShown(ComponentEvent e)
  {
  }

  public void windowActivated(WindowEvent e)
  {
  }

  public void windowClosed(WindowEvent e)
  {
  }

  public void windowClosing(WindowEvent e)
  {
    // When ignored, the title-bar close does nothing and the dialog stays open.
    if (!this.defaultCloseButtonIgnored)
    {
      // An unqualified close makes show answer null.
      this.terminatingButton = null;
      hide();
    }
  }

  public void windowDeactivated(WindowEvent e)
  {
  }

  public void windowDeiconified(WindowEvent e)
  {
  }

  public void windowIconified(WindowEvent e)
  {
  }

  public void windowOpened(WindowEvent e)
  {
    // Focus is requested only once the window is open, when the request can take effect.
    if (this.initialComponent != null)
    {
      this.initialComponent.requestFocus();
    }
  }

  /**
   * Opens the help topic given to setHelpTopic; bound to the Help button and to the F1 and Help
   * keys.
   */
  private class HelpAction extends AbstractAction
  {

    public void actionPerformed(ActionEvent e)
    {
      LOG.trace("help requested for \"{0}\"", helpTopic);
      HelpSystem.getHelpSystem().showHelp(new HelpInfo(helpTopic));
    }

  }

  /**
   * Moves focus to the component after the current owner in the dialog's traversal order.
   */
  private class TabForwardAction extends AbstractAction
  {

    private String toString(Component c)
    {
      // Trace label: last segment of the class name, a hyphen, then the component name.
      return (Strings.lastToken(c.getClass().getName(), '.')+"-"+c.getName());
    }

    public void actionPerformed(ActionEvent e)
    {
      KeyboardFocusManager fm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
      Component owner = fm.getFocusOwner();
      Component next = dialog.getFocusTraversalPolicy().getComponentAfter
        (dialog, owner);
      LOG.trace("tabbing from {0} to {1}", toString(owner),
        toString(next));
      next.requestFocus();
    }

  }
  
  /**
   * Records the clicked button for show to answer, then either delegates to the action, which
   * decides whether to close, or hides the dialog.
   */
  private class TerminatingAction extends AbstractAction
  {

    private JButton button;
    private ActionListener action;

    public TerminatingAction(JButton button, ActionListener action)
    {
      this.button = button;
      this.action = action;
    }

    public void actionPerformed(ActionEvent e)
    {
      LOG.trace("terminating button {0} clicked", this.button);
      // Set before the action runs so a hide called from the action still yields this button.
      terminatingButton = button;
      if (this.action != null)
      {
        action.actionPerformed(e);
      }
      else
      {
        hide();
      }
    }

  }

  private static final Log LOG = new Log("dialog");

  private boolean modal;
  private String title;
  private boolean defaultCloseButtonIgnored;
  private String description;
  private boolean resizable;
  private float expansionFactor;
  private Component content;
  private JButton applyButton;
  private ActionListener applyAction;
  private JButton cancelButton;
  private ActionListener cancelAction;
  private JButton closeButton;
  private ActionListener closeAction;
  private JButton helpButton;
  private String helpTopic;
  private JButton okButton;
  private ActionListener okAction;
  private List customButtons;
  private JButton defaultButton;
  private Component initialComponent;

  // The dialog that is created to host the dialog parameters.
  private JDialog dialog;
  
  // The button that most recently closed the dialog, if any.
  private volatile JButton terminatingButton;
  
  /**
   * Resolves the key strings built in createDefaultButton.
   */
  private static final FormatBundle bundle = new FormatBundle(DialogFactoryBundle.class);
  private static final String APPLY = "apply";
  private static final String CANCEL = "cancel";
  private static final String CLOSE = "close";
  private static final String HELP = "help";
  private static final String OK = "ok";

}
