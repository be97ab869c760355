// Stand-in for the EWT widget library (oracle.bali.ewt.wizard): one page of a wizard, over Swing.
package oracle.bali.ewt.wizard;

import java.awt.Component;

/**
 * A page of a {@link Wizard}: its content and whether the user may go back from it or advance
 * past it. A disabled page is passed over when moving between pages.
 */
public class WizardPage
{
  private Component m_content;
  private boolean m_canGoBack = true;
  private boolean m_canAdvance = true;
  private boolean m_enabled = true;
  private Component m_initialFocus;
  private String m_accessibleDescription;
  Wizard m_wizard;

  public WizardPage()
  {
    this(null);
  }

  public WizardPage(Component content)
  {
    m_content = content;
  }

  public Component getContent()
  {
    return m_content;
  }

  public boolean canGoBack()
  {
    return m_canGoBack;
  }

  public void setCanGoBack(boolean canGoBack)
  {
    m_canGoBack = canGoBack;
    changed();
  }

  public boolean canAdvance()
  {
    return m_canAdvance;
  }

  public void setCanAdvance(boolean canAdvance)
  {
    m_canAdvance = canAdvance;
    changed();
  }

  public boolean isEnabled()
  {
    return m_enabled;
  }

  public void setEnabled(boolean enabled)
  {
    m_enabled = enabled;
    changed();
  }

  public Component getInitialFocus()
  {
    return m_initialFocus;
  }

  /** The component that gets the focus when the page is shown. */
  public void setInitialFocus(Component initialFocus)
  {
    m_initialFocus = initialFocus;
  }

  public String getAccessibleDescription()
  {
    return m_accessibleDescription;
  }

  public void setAccessibleDescription(String description)
  {
    m_accessibleDescription = description;
    if (m_content != null && m_content.getAccessibleContext() != null)
      m_content.getAccessibleContext().setAccessibleDescription(description);
  }

  private final java.util.List m_validateListeners = new java.util.ArrayList();

  public void addWizardValidateListener(WizardValidateListener l)
  {
    m_validateListeners.add(l);
  }

  public void removeWizardValidateListener(WizardValidateListener l)
  {
    m_validateListeners.remove(l);
  }

  /** Asks the validate listeners; false when one cancelled leaving the page. */
  boolean validatePage()
  {
    final WizardEvent e = new WizardEvent(m_wizard, this);
    final Object[] ls = m_validateListeners.toArray();
    for (int i = 0; i < ls.length && !e.isCanceled(); i++)
      ((WizardValidateListener) ls[i]).wizardValidatePage(e);
    return !e.isCanceled();
  }

  /** The view of the page shown by the wizard; the content itself here. */
  Component createView()
  {
    return m_content;
  }

  private void changed()
  {
    if (m_wizard != null)
      m_wizard.updateButtons();
  }
}
