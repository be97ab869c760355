// Stand-in for the EWT widget library (oracle.bali.ewt.dialog): the title band at the top of a dialog.
package oracle.bali.ewt.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * A band with a bold title and a wrapped description under it.
 */
public class DialogHeader extends JPanel
{
  private final JLabel m_title = new JLabel();
  private final JTextArea m_description = new JTextArea();

  public DialogHeader()
  {
    super(new BorderLayout(0, 4));
    setBackground(Color.white);
    setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    m_title.setFont(m_title.getFont().deriveFont(Font.BOLD));
    m_description.setEditable(false);
    m_description.setLineWrap(true);
    m_description.setWrapStyleWord(true);
    m_description.setOpaque(false);
    add(m_title, BorderLayout.NORTH);
    add(m_description, BorderLayout.CENTER);
  }

  public void setHeaderTitle(String title)
  {
    m_title.setText(title);
  }

  public String getHeaderTitle()
  {
    return m_title.getText();
  }

  public void setHeaderDescription(String description)
  {
    m_description.setText(description);
  }

  public String getHeaderDescription()
  {
    return m_description.getText();
  }
}
