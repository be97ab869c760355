package oracle.ide.util;

import java.awt.EventQueue;

import oracle.ide.Version;

/**
 * Helpers of the IDE's user interface.
 */
public final class IdeUtil
{
  private static String _programName = Version.NAME_SHORT;

  private IdeUtil()
  {
  }

  public static String getProgramName()
  {
    return _programName;
  }

  public static void setProgramName(String name)
  {
    _programName = name;
  }

  /**
   * Replaces the HTML entities of the reserved characters (&amp;lt; &amp;gt; &amp;quot; &amp;#39;
   * &amp;amp;) by the characters.
   */
  public static String decodeHTMLReservedCharacters(String text)
  {
    if (text == null)
    {
      return null;
    }
    return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
      .replace("&#39;", "'").replace("&amp;", "&");
  }

  /**
   * Runs the runnable on the event dispatch thread after the events queued now, the pending
   * repaints among them, are handled.
   */
  public static void invokeAfterRepaint(final Runnable runnable)
  {
    EventQueue.invokeLater(new Runnable()
    {
      public void run()
      {
        EventQueue.invokeLater(runnable);
      }
    });
  }
  /**
   * Places the window centered over the component (the main window), or on the screen when the
   * component is null.
   */
  public static void centerWindow(java.awt.Component over, java.awt.Window window)
  {
    window.setLocationRelativeTo(over);
  }

  /**
   * Runs the runnable on the event dispatch thread and waits until it has
   * run; on that thread it runs at once. What it throws is thrown here.
   */
  public static void runNow(Runnable runnable)
  {
    if (EventQueue.isDispatchThread())
    {
      runnable.run();
      return;
    }
    try
    {
      EventQueue.invokeAndWait(runnable);
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
    }
    catch (java.lang.reflect.InvocationTargetException e)
    {
      Throwable cause = e.getCause();
      if (cause instanceof RuntimeException)
        throw (RuntimeException) cause;
      if (cause instanceof Error)
        throw (Error) cause;
      throw new IllegalStateException(cause);
    }
  }

  /**
   * The main window, as a parent for dialogs; null before the main window exists.
   */
  public static java.awt.Frame getMainWindow()
  {
    return oracle.ide.Ide.getMainWindow();
  }

  /**
   * The encoding the IDE writes files with (the environment options' encoding).
   */
  public static String getIdeEncoding()
  {
    return oracle.ide.Ide.getEnvironOptions().getEncoding();
  }

  /**
   * The IDE's encoding by its IANA name (as in an XML declaration), e.g. "UTF-8" for "UTF8".
   */
  public static String getIdeIanaEncoding()
  {
    String encoding = getIdeEncoding();
    try
    {
      return java.nio.charset.Charset.forName(encoding).name();
    }
    catch (RuntimeException e)
    {
      return encoding;
    }
  }

  /**
   * Whether the name is a dotted sequence of Java identifiers, such as a class name.
   */
  public static boolean isPackageIdentifier(String name)
  {
    if (name == null || name.length() == 0)
    {
      return false;
    }
    String[] parts = name.split("\\.", -1);
    for (int i = 0; i < parts.length; i++)
    {
      String part = parts[i];
      if (part.length() == 0 || !Character.isJavaIdentifierStart(part.charAt(0)))
      {
        return false;
      }
      for (int j = 1; j < part.length(); j++)
      {
        if (!Character.isJavaIdentifierPart(part.charAt(j)))
        {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Expands every row of the tree, the rows that expanding adds included.
   */
  public static void expandAllTreeRows(javax.swing.JTree tree)
  {
    for (int row = 0; row < tree.getRowCount(); row++)
      tree.expandRow(row);
  }

  /**
   * Splits a command line into its words at white space; text in double
   * quotes stays one word and loses its quotes.
   */
  public static String[] convertStringToStringArray(String line)
  {
    return convertStringToStringArray(line, true, true);
  }

  /**
   * Splits a command line into its words at white space. With quotes, text
   * in double quotes stays one word; with stripQuotes the quotes are left out
   * of the word.
   */
  public static String[] convertStringToStringArray(String line, boolean quotes,
                                                    boolean stripQuotes)
  {
    java.util.List words = new java.util.ArrayList();
    if (line != null)
    {
      StringBuffer word = null;
      boolean quoted = false;
      for (int i = 0; i < line.length(); i++)
      {
        char c = line.charAt(i);
        if (quotes && c == '"')
        {
          quoted = !quoted;
          if (word == null)
            word = new StringBuffer();
          if (!stripQuotes)
            word.append(c);
        }
        else if (Character.isWhitespace(c) && !quoted)
        {
          if (word != null)
            words.add(word.toString());
          word = null;
        }
        else
        {
          if (word == null)
            word = new StringBuffer();
          word.append(c);
        }
      }
      if (word != null)
        words.add(word.toString());
    }
    return (String[]) words.toArray(new String[words.size()]);
  }

  /**
   * Replaces the reserved characters (&lt; &gt; &quot; ' &amp;) by their HTML
   * entities; the reverse of decodeHTMLReservedCharacters.
   */
  public static String replaceHTMLReservedCharacters(String text)
  {
    if (text == null)
    {
      return null;
    }
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
      .replace("\"", "&quot;").replace("'", "&#39;");
  }

  /**
   * Selects the item of the combo box equal to the text; an editable combo box
   * shows the text when it has no such item.
   */
  public static void comboBoxSelectItem(javax.swing.JComboBox comboBox, String text)
  {
    for (int i = 0; i < comboBox.getItemCount(); i++)
    {
      Object item = comboBox.getItemAt(i);
      if (item != null && item.toString().equals(text))
      {
        comboBox.setSelectedIndex(i);
        return;
      }
    }
    if (comboBox.isEditable())
    {
      comboBox.getEditor().setItem(text);
    }
  }

  /**
   * Makes the listener hear the edits of an editable combo box's text.
   */
  public static void addComboBoxDocumentListener(javax.swing.JComboBox comboBox,
                                                 javax.swing.event.DocumentListener listener)
  {
    java.awt.Component editor = comboBox.getEditor().getEditorComponent();
    if (editor instanceof javax.swing.text.JTextComponent)
    {
      ((javax.swing.text.JTextComponent) editor).getDocument().addDocumentListener(listener);
    }
  }

  /**
   * Adds to the list the entries of a list written by list2String (";"
   * between entries), trimmed, empty ones left out.
   */
  public static void string2List(String string, java.util.List list)
  {
    if (string == null)
    {
      return;
    }
    String[] parts = string.split(";");
    for (int i = 0; i < parts.length; i++)
    {
      String part = parts[i].trim();
      if (part.length() > 0)
      {
        list.add(part);
      }
    }
  }

  /**
   * The entries of the list with ";" between them.
   */
  public static String list2String(java.util.List list)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < list.size(); i++)
    {
      if (i > 0)
      {
        sb.append(';');
      }
      sb.append(list.get(i));
    }
    return sb.toString();
  }

  /**
   * The text padded in front with the character to the width.
   */
  public static String prepad(String text, char pad, int width)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = text.length(); i < width; i++)
    {
      sb.append(pad);
    }
    return sb.append(text).toString();
  }

  /**
   * The icon as it looks disabled.
   */
  public static javax.swing.Icon grayIcon(javax.swing.Icon icon)
  {
    if (icon == null)
    {
      return null;
    }
    javax.swing.Icon gray = javax.swing.UIManager.getLookAndFeel().getDisabledIcon(null, icon);
    return gray != null ? gray : icon;
  }

  /**
   * The frame the component is in, or null.
   */
  public static java.awt.Frame findFrame(java.awt.Component component)
  {
    java.awt.Window window = component instanceof java.awt.Window
      ? (java.awt.Window) component : javax.swing.SwingUtilities.getWindowAncestor(component);
    while (window != null && !(window instanceof java.awt.Frame))
    {
      window = window.getOwner();
    }
    return (java.awt.Frame) window;
  }

  /**
   * Puts the text on the system clipboard.
   */
  public static void copyToClipboard(String text)
  {
    java.awt.datatransfer.StringSelection selection = new java.awt.datatransfer.StringSelection(text);
    java.awt.Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
  }

  /**
   * Expands the tree's rows down to the depth (1: the root's children shown).
   */
  public static void expandTreeToDepth(javax.swing.JTree tree, int depth)
  {
    for (int row = 0; row < tree.getRowCount(); row++)
    {
      javax.swing.tree.TreePath path = tree.getPathForRow(row);
      if (path.getPathCount() <= depth)
      {
        tree.expandRow(row);
      }
    }
  }

  /**
   * Whether the name is a Java identifier.
   */
  public static boolean isJavaIdentifier(String name)
  {
    if (name == null || name.length() == 0 || !Character.isJavaIdentifierStart(name.charAt(0)))
    {
      return false;
    }
    for (int i = 1; i < name.length(); i++)
    {
      if (!Character.isJavaIdentifierPart(name.charAt(i)))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Gives the focus back to the table when it is showing.
   */
  public static void tryToRestoreFocus(java.awt.Component table)
  {
    if (table != null && table.isShowing())
    {
      table.requestFocusInWindow();
    }
  }
}
