package oracle.ide.controls;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * A scrolling read-only area for a description; its label names the text area (for the
 * mnemonic and screen readers).
 */
public class DescriptionScrollPane extends JScrollPane
{
  private final JMultiLineLabel _text = new JMultiLineLabel();

  public DescriptionScrollPane()
  {
    _text.setAllowFocus(true);
    setViewportView(_text);
  }

  public void setText(String text)
  {
    _text.setText(text);
    _text.setCaretPosition(0);
  }

  /** The component a label for the description is set for. */
  public JComponent getLabelComponent()
  {
    return _text;
  }
}
