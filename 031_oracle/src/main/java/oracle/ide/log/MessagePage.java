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
  // Made on first use: the super constructor may add the page to the log window (and so ask
  // for its GUI) before the fields of this class are initialized.
  private JTextArea _text;
  private JScrollPane _scroller;
  private boolean _editable;

  /**
   * @param addPage true to add the page to the log window now
   * @param editable true if the user may edit the text
   */
  public MessagePage(ViewId viewId, Icon icon, boolean addPage, boolean editable)
  {
    super(viewId, icon, addPage);
    _editable = editable;
    if (_text != null)
      _text.setEditable(editable);
  }

  public MessagePage(ViewId viewId, Icon icon, boolean addPage)
  {
    this(viewId, icon, addPage, false);
  }

  private JTextArea text()
  {
    if (_text == null)
    {
      _text = new JTextArea();
      _text.setEditable(_editable);
      _scroller = new JScrollPane(_text);
    }
    return _text;
  }

  public Component getGUI()
  {
    text();
    return _scroller;
  }

  protected void logMsg(final Object msg)
  {
    final JTextArea text = text();
    text.append(String.valueOf(msg));
    text.setCaretPosition(text.getDocument().getLength());
  }

  public void clearAll()
  {
    text().setText("");
  }

  /**
   * Returns the text logged to the page.
   */
  public String getText()
  {
    return text().getText();
  }
}
