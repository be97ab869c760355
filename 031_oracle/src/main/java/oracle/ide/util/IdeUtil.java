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
}
