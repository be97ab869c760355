package oracle.ide.db.util;

import java.awt.Color;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;

/**
 * Shows the error of a field being typed in as a balloon just below the
 * field, and hides it once the entry is valid again.
 */
public class LiveValidationController
{
  private final JComponent m_field;
  private Popup m_popup;
  private String m_shown;

  public LiveValidationController(JComponent field)
  {
    m_field = field;
  }

  /**
   * Shows the message below the field (replacing any shown).
   */
  public void showError(String message)
  {
    if (message == null)
    {
      hidePopup();
      return;
    }
    if (message.equals(m_shown) && m_popup != null)
    {
      return;
    }
    hidePopup();
    if (!m_field.isShowing())
    {
      return;
    }
    JToolTip tip = m_field.createToolTip();
    tip.setTipText(message);
    tip.setBorder(BorderFactory.createLineBorder(Color.RED));
    Point p = m_field.getLocationOnScreen();
    m_popup = PopupFactory.getSharedInstance().getPopup(m_field, tip, p.x,
                                                        p.y + m_field.getHeight());
    m_popup.show();
    m_shown = message;
  }

  public void hidePopup()
  {
    if (m_popup != null)
    {
      m_popup.hide();
      m_popup = null;
    }
    m_shown = null;
  }
}
