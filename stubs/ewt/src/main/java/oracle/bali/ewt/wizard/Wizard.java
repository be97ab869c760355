// Stand-in for the EWT widget library (oracle.bali.ewt.wizard): a wizard panel with its pages
// and Back / Next / Finish / Cancel buttons, over Swing.
package oracle.bali.ewt.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Shows one page at a time. Back and Next go to the nearest enabled page before or after the
 * selected one; Finish is enabled when the selected page can advance and either finishing early
 * is allowed or no enabled page follows. Subclasses override doNext, doPrevious, doFinish and
 * doCancel to change what the buttons do.
 */
public class Wizard extends BaseWizard
{
  private final List m_pages = new ArrayList();
  private final JPanel m_cards = new JPanel(new CardLayout());
  private final JButton m_back = new JButton("< Back");
  private final JButton m_next = new JButton("Next >");
  private final JButton m_finish = new JButton("Finish");
  private final JButton m_cancel = new JButton("Cancel");
  private WizardPage m_selected;
  private boolean m_mustFinish;
  WizardDialog m_dialog;

  public Wizard()
  {
    super(new BorderLayout());
    add(m_cards, BorderLayout.CENTER);
    final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    buttons.add(m_back);
    buttons.add(m_next);
    buttons.add(m_finish);
    buttons.add(m_cancel);
    add(buttons, BorderLayout.SOUTH);
    final ActionListener l = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (e.getSource() == m_back)
          doPrevious();
        else if (e.getSource() == m_next)
          doNext();
        else if (e.getSource() == m_finish)
          doFinish();
        else
          doCancel();
      }
    };
    m_back.addActionListener(l);
    m_next.addActionListener(l);
    m_finish.addActionListener(l);
    m_cancel.addActionListener(l);
    updateButtons();
  }

  public void addPage(WizardPage page)
  {
    page.m_wizard = this;
    m_pages.add(page);
    final Component view = page.createView();
    m_cards.add(view != null ? view : new JPanel(), String.valueOf(System.identityHashCode(page)));
    if (m_selected == null)
      selectPage(page);
    updateButtons();
  }

  public int getPageCount()
  {
    return m_pages.size();
  }

  public WizardPage getPageAt(int index)
  {
    return (WizardPage) m_pages.get(index);
  }

  public int getCurrentPageIndex()
  {
    return m_pages.indexOf(m_selected);
  }

  public WizardPage getSelectedPage()
  {
    return m_selected;
  }

  public void selectPage(WizardPage page)
  {
    if (!m_pages.contains(page))
      return;
    final boolean changed = m_selected != page;
    m_selected = page;
    ((CardLayout) m_cards.getLayout()).show(m_cards, String.valueOf(System.identityHashCode(page)));
    updateButtons();
    resetFocus(page);
    if (changed)
      fire(0, page);
  }

  /** Moves the focus to the page's initial focus component, once the page shows. */
  protected void resetFocus(WizardPage page)
  {
    final Component c = page != null ? page.getInitialFocus() : null;
    if (c != null)
      c.requestFocusInWindow();
  }

  /**
   * With true, Finish is enabled only on the last enabled page.
   */
  public void setMustFinish(boolean mustFinish)
  {
    m_mustFinish = mustFinish;
    updateButtons();
  }

  public boolean getMustFinish()
  {
    return m_mustFinish;
  }

  protected void doNext()
  {
    if (m_selected != null && !m_selected.validatePage())
      return;
    final WizardPage next = adjacent(1);
    if (next != null)
      selectPage(next);
  }

  protected void doPrevious()
  {
    final WizardPage previous = adjacent(-1);
    if (previous != null)
      selectPage(previous);
  }

  /** Ends the wizard as finished; a hosting dialog closes. */
  protected void doFinish()
  {
    if (m_selected != null && !m_selected.validatePage())
      return;
    fire(1, m_selected);
    if (m_dialog != null)
      m_dialog.close(true);
  }

  /** Ends the wizard as cancelled; a hosting dialog closes. */
  protected void doCancel()
  {
    fire(2, m_selected);
    if (m_dialog != null)
      m_dialog.close(false);
  }

  private WizardPage adjacent(int step)
  {
    int i = m_pages.indexOf(m_selected);
    if (i < 0)
      return null;
    for (i += step; i >= 0 && i < m_pages.size(); i += step)
    {
      final WizardPage p = (WizardPage) m_pages.get(i);
      if (p.isEnabled())
        return p;
    }
    return null;
  }

  void updateButtons()
  {
    final WizardPage page = m_selected;
    final boolean canBack = page != null && page.canGoBack() && adjacent(-1) != null;
    final boolean canAdvance = page != null && page.canAdvance();
    final boolean hasNext = adjacent(1) != null;
    m_back.setEnabled(canBack);
    m_next.setEnabled(canAdvance && hasNext);
    m_finish.setEnabled(canAdvance && (!m_mustFinish || !hasNext));
  }
}
