// Stand-in for the EWT widget library (oracle.bali.ewt.wizard): the modal dialog that hosts a
// wizard, over Swing.
package oracle.bali.ewt.wizard;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * A modal dialog showing a {@link Wizard}; it closes when the wizard finishes or is cancelled.
 * Closing the window cancels the wizard.
 */
public class WizardDialog extends JDialog
{
  private final Wizard m_wizard;
  private boolean m_finished;

  public WizardDialog(Wizard wizard)
  {
    this(wizard, (Frame) null);
  }

  public WizardDialog(Wizard wizard, Frame parent)
  {
    super(parent, true);
    m_wizard = wizard;
    init();
  }

  public WizardDialog(Wizard wizard, Dialog parent)
  {
    super(parent, true);
    m_wizard = wizard;
    init();
  }

  public WizardDialog(BaseWizard wizard, Frame parent, boolean modal)
  {
    this((Wizard) wizard, parent);
    setModal(modal);
  }

  public WizardDialog(BaseWizard wizard, Dialog parent, boolean modal)
  {
    this((Wizard) wizard, parent);
    setModal(modal);
  }

  public void setWizardTitle(String title)
  {
    setTitle(title);
  }

  private void init()
  {
    m_wizard.m_dialog = this;
    setContentPane(m_wizard);
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        m_wizard.doCancel();
      }
    });
  }

  public Wizard getWizard()
  {
    return m_wizard;
  }

  /**
   * Shows the dialog and waits until it closes; true when the wizard was finished.
   */
  public boolean runDialog()
  {
    m_finished = false;
    pack();
    setLocationRelativeTo(getOwner());
    setVisible(true);
    return m_finished;
  }

  void close(boolean finished)
  {
    m_finished = finished;
    setVisible(false);
  }
}
