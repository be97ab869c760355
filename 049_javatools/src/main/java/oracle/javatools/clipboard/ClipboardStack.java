package oracle.javatools.clipboard;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;

import java.util.LinkedList;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The history of texts put on the system clipboard, from which an earlier one can be made the
 * current clipboard content again.
 */
public final class ClipboardStack
{
  private static final int MAX_SIZE = 10;
  private static final LinkedList<String> s_stack = new LinkedList<String>();

  private ClipboardStack()
  {
  }

  /**
   * Saves the text now on the system clipboard, before something replaces it.
   */
  public static synchronized void pushCurrentClipboard()
  {
    String text = getClipboardText();
    if (text == null)
      return;
    s_stack.remove(text);
    s_stack.addFirst(text);
    while (s_stack.size() > MAX_SIZE)
      s_stack.removeLast();
  }

  /**
   * Lets the user choose a saved text and puts it on the system clipboard.
   * @return true when a text was chosen, so it can be pasted.
   */
  public static boolean adjustCurrentClipboard()
  {
    pushCurrentClipboard();
    String[] entries;
    synchronized (ClipboardStack.class)
    {
      entries = s_stack.toArray(new String[s_stack.size()]);
    }
    if (entries.length == 0)
      return false;
    JList list = new JList(entries);
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.setSelectedIndex(0);
    list.setVisibleRowCount(Math.min(entries.length, 8));
    int answer = JOptionPane.showConfirmDialog(null, new JScrollPane(list), "Clipboard",
                                               JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
    if (answer != JOptionPane.OK_OPTION || list.getSelectedValue() == null)
      return false;
    StringSelection selection = new StringSelection((String)list.getSelectedValue());
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
    return true;
  }

  private static String getClipboardText()
  {
    try
    {
      Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
      if (clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor))
        return (String)clipboard.getData(DataFlavor.stringFlavor);
    }
    catch (Exception e)
    {
      // no clipboard, or it holds no text now
    }
    return null;
  }
}
