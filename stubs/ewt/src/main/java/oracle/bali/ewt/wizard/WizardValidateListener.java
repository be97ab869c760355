// Stand-in for the EWT widget library (oracle.bali.ewt.wizard): checks a page before it is left.
package oracle.bali.ewt.wizard;

import java.util.EventListener;

/**
 * Asked before the user leaves a page forward or finishes on it; cancelling the event keeps
 * the user on the page.
 */
public interface WizardValidateListener extends EventListener
{
  public void wizardValidatePage(WizardEvent e);
}
