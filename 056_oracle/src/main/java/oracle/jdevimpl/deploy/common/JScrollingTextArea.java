package oracle.jdevimpl.deploy.common;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A read-only text area in a scroll pane, for text such as a manifest.
 */
public class JScrollingTextArea extends JScrollPane
{
  private final JTextArea _textArea = new JTextArea();

  public JScrollingTextArea()
  {
    _textArea.setEditable(false);
    setViewportView(_textArea);
  }

  public void setText(String text)
  {
    _textArea.setText(text);
    _textArea.setCaretPosition(0);
  }
}
