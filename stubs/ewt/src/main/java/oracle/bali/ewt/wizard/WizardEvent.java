// Stand-in for the EWT widget library (oracle.bali.ewt.wizard): an event of a wizard, over Swing.
package oracle.bali.ewt.wizard;

import java.util.EventObject;

import oracle.bali.ewt.event.Cancelable;

/**
 * An event of a wizard about one of its pages; a validate listener cancels it to keep the
 * user on the page.
 */
public class WizardEvent extends EventObject implements Cancelable
{
  private final WizardPage m_page;
  private boolean m_canceled;

  public WizardEvent(BaseWizard source, WizardPage page)
  {
    super(source);
    m_page = page;
  }

  public WizardPage getPage()
  {
    return m_page;
  }

  public void cancel()
  {
    m_canceled = true;
  }

  public boolean isCanceled()
  {
    return m_canceled;
  }
}
