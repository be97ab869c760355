package oracle.javatools.util;

import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A named trace log. Tracing for a log named <i>name</i> is on when the
 * system property <code>log.</code><i>name</i> (or <code>log.all</code>) is
 * <code>true</code>. Messages are patterns with <code>{0}</code>,
 * <code>{1}</code>... placeholders; arguments are rendered by the
 * formatter registered for their class (see {@link #addFormatter}).
 * <p>
 * {@link #trace} returns true so that calls can sit in <code>assert</code>
 * statements and vanish when assertions are off.
 */
public class Log
{
  /** Renders one kind of object into a log message. */
  public interface Formatter
  {
    void append(StringBuffer sb, Object o);
  }

  private static final Map _formatters = new ConcurrentHashMap();

  private final String m_name;
  private final boolean m_enabled;

  public Log(String name)
  {
    m_name = name;
    m_enabled = Boolean.getBoolean("log." + name) || Boolean.getBoolean("log.all");
  }

  /**
   * A log that is on when either its own name or the wider
   * <code>groupName</code> is turned on.
   */
  public Log(String groupName, String name)
  {
    m_name = name;
    m_enabled = Boolean.getBoolean("log." + name) || Boolean.getBoolean("log." + groupName) ||
      Boolean.getBoolean("log.all");
  }

  public String getName()
  {
    return m_name;
  }

  public boolean isEnabled()
  {
    return m_enabled;
  }

  public boolean trace(String pattern, Object... args)
  {
    if (m_enabled)
      System.err.println(m_name + ": " + format(pattern, args));
    return true;
  }

  /**
   * Reports an error; errors are printed whether tracing is on or not.
   */
  public static boolean error(String pattern, Object... args)
  {
    System.err.println("ERROR: " + format(pattern, args));
    return true;
  }

  public static void addFormatter(Class cls, Formatter formatter)
  {
    _formatters.put(cls, formatter);
  }

  public static String format(String pattern, Object... args)
  {
    StringBuffer sb = new StringBuffer();
    int n = pattern.length();
    for (int i = 0; i < n; i++)
    {
      char c = pattern.charAt(i);
      if (c == '{')
      {
        int close = pattern.indexOf('}', i);
        if (close > i + 1)
        {
          try
          {
            int index = Integer.parseInt(pattern.substring(i + 1, close));
            if (args != null && index >= 0 && index < args.length)
              append(sb, args[index]);
            else
              sb.append(pattern, i, close + 1);
            i = close;
            continue;
          }
          catch (NumberFormatException e)
          {
            // not a placeholder: copy as text
          }
        }
      }
      sb.append(c);
    }
    return sb.toString();
  }

  /**
   * Appends <code>o</code> using the formatter registered for its class or
   * one of its supertypes; arrays are shown element by element.
   */
  public static void append(StringBuffer sb, Object o)
  {
    if (o == null)
    {
      sb.append("null");
      return;
    }
    Formatter formatter = findFormatter(o.getClass());
    if (formatter != null)
    {
      formatter.append(sb, o);
      return;
    }
    if (o.getClass().isArray())
    {
      sb.append('[');
      int len = Array.getLength(o);
      for (int i = 0; i < len; i++)
      {
        if (i > 0)
          sb.append(", ");
        append(sb, Array.get(o, i));
      }
      sb.append(']');
      return;
    }
    sb.append(o);
  }

  private static Formatter findFormatter(Class cls)
  {
    Formatter f = (Formatter) _formatters.get(cls);
    if (f != null || _formatters.isEmpty())
      return f;
    for (Iterator it = _formatters.entrySet().iterator(); it.hasNext(); )
    {
      Map.Entry e = (Map.Entry) it.next();
      if (((Class) e.getKey()).isAssignableFrom(cls))
        return (Formatter) e.getValue();
    }
    return null;
  }
}
