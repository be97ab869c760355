// Stand-in for the EWT widget library (oracle.bali.ewt.wizard): what every wizard panel offers,
// over Swing.
package oracle.bali.ewt.wizard;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * A panel of wizard pages; its listeners hear when the selected page changes and when the
 * wizard is finished or cancelled.
 */
public abstract class BaseWizard extends JPanel
{
  private final List m_listeners = new ArrayList();

  protected BaseWizard()
  {
  }

  protected BaseWizard(java.awt.LayoutManager layout)
  {
    super(layout);
  }

  public abstract void addPage(WizardPage page);

  public abstract int getPageCount();

  public abstract WizardPage getPageAt(int index);

  /** The index of the selected page, or -1. */
  public abstract int getCurrentPageIndex();

  public void addWizardListener(WizardListener l)
  {
    m_listeners.add(l);
  }

  public void removeWizardListener(WizardListener l)
  {
    m_listeners.remove(l);
  }

  /** Kinds of notification: 0 selection changed, 1 finished, 2 cancelled. */
  void fire(int kind, WizardPage page)
  {
    final WizardEvent e = new WizardEvent(this, page);
    final Object[] ls = m_listeners.toArray();
    for (int i = 0; i < ls.length; i++)
    {
      final WizardListener l = (WizardListener) ls[i];
      if (kind == 0)
        l.wizardSelectionChanged(e);
      else if (kind == 1)
      {
        l.wizardApplyState(e);
        l.wizardFinished(e);
      }
      else
        l.wizardCanceled(e);
    }
  }
}
