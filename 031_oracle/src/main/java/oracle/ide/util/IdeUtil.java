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
}
