package oracle.jdevimpl.audit.swing;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * A panel with an optional title label over a content that may be absent: while there is
 * nothing to show, a centered message takes the content's place.
 */
public class NullablePanel extends JPanel
{
  private static final String CONTENT = "content";
  private static final String NULL = "null";

  private final CardLayout cards;
  private final JPanel body;

  /**
   * @param label the title shown above the content, or null for none
   * @param mnemonic a string whose first character is the title's mnemonic, or null
   * @param nullLabel the message shown while the content is hidden, or null for none
   * @param content the content
   */
  public NullablePanel(String label, String mnemonic, String nullLabel, Component content)
  {
    super(new BorderLayout());

    if (label != null)
    {
      JLabel title = new JLabel(label);
      if (mnemonic != null && mnemonic.length() > 0)
      {
        title.setDisplayedMnemonic(mnemonic.charAt(0));
      }
      // The mnemonic moves the focus into the content, past its scroll pane.
      Component target = content;
      if (content instanceof JScrollPane && ((JScrollPane)content).getViewport().getView() != null)
      {
        target = ((JScrollPane)content).getViewport().getView();
      }
      title.setLabelFor(target);
      title.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));
      add(title, BorderLayout.NORTH);
    }

    cards = new CardLayout();
    body = new JPanel(cards);
    body.add(content, CONTENT);
    JLabel nothing = new JLabel(nullLabel != null ? nullLabel : "", SwingConstants.CENTER);
    nothing.setEnabled(false);
    JPanel nullPanel = new JPanel(new BorderLayout());
    nullPanel.setBorder(content instanceof JScrollPane ? ((JScrollPane)content).getBorder() : null);
    nullPanel.add(nothing, BorderLayout.CENTER);
    body.add(nullPanel, NULL);
    add(body, BorderLayout.CENTER);
    cards.show(body, CONTENT);
  }

  public void showContent()
  {
    cards.show(body, CONTENT);
  }

  public void hideContent()
  {
    cards.show(body, NULL);
  }

  /**
   * Sets the empty space around the panel.
   */
  public void setMargin(int top, int left, int bottom, int right)
  {
    setBorder(BorderFactory.createEmptyBorder(top, left, bottom, right));
  }
}
