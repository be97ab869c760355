// Stand-in for the EWT widget library (oracle.bali.ewt.wizard): a wizard's listener.
package oracle.bali.ewt.wizard;

import java.util.EventListener;

/**
 * Hears a wizard's page changes and its end.
 */
public interface WizardListener extends EventListener
{
  public void wizardApplyState(WizardEvent e);

  public void wizardCanceled(WizardEvent e);

  public void wizardFinished(WizardEvent e);

  public void wizardSelectionChanged(WizardEvent e);
}
