package oracle.ide.log;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import oracle.ide.layout.ViewId;

/**
 * A log page that shows the messages logged to it as plain text, one after another.
 */
public class MessagePage extends AbstractLogPage
{
  private final JTextArea _text = new JTextArea();
  private final JScrollPane _scroller = new JScrollPane(_text);

  /**
   * @param addPage true to add the page to the log window now
   * @param editable true if the user may edit the text
   */
  public MessagePage(ViewId viewId, Icon icon, boolean addPage, boolean editable)
  {
    super(viewId, icon, addPage);
    _text.setEditable(editable);
  }

  public MessagePage(ViewId viewId, Icon icon, boolean addPage)
  {
    this(viewId, icon, addPage, false);
  }

  public Component getGUI()
  {
    return _scroller;
  }

  protected void logMsg(final Object msg)
  {
    _text.append(String.valueOf(msg));
    _text.setCaretPosition(_text.getDocument().getLength());
  }

  public void clearAll()
  {
    _text.setText("");
  }

  /**
   * Returns the text logged to the page.
   */
  public String getText()
  {
    return _text.getText();
  }
}
