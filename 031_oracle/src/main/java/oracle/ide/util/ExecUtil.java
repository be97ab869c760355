package oracle.ide.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for starting external commands.
 */
public final class ExecUtil
{
  private ExecUtil()
  {
  }

  /**
   * Drops the null and empty arguments and the quotes around arguments.
   */
  public static String[] cleanUpCommand(String[] command)
  {
    List args = new ArrayList(command.length);
    for (int i = 0; i < command.length; i++)
    {
      String a = command[i];
      if (a == null)
      {
        continue;
      }
      a = a.trim();
      if (a.length() >= 2 && a.startsWith("\"") && a.endsWith("\""))
      {
        a = a.substring(1, a.length() - 1);
      }
      if (a.length() > 0)
      {
        args.add(a);
      }
    }
    return (String[]) args.toArray(new String[args.size()]);
  }

  /**
   * Splits a command line into its arguments; text in double quotes is one argument.
   */
  public static String[] getExecCommandArray(String command)
  {
    List args = new ArrayList();
    StringBuilder cur = new StringBuilder();
    boolean quoted = false;
    boolean any = false;
    for (int i = 0; i < command.length(); i++)
    {
      char c = command.charAt(i);
      if (c == '"')
      {
        quoted = !quoted;
        any = true;
      }
      else if (Character.isWhitespace(c) && !quoted)
      {
        if (any)
        {
          args.add(cur.toString());
          cur.setLength(0);
          any = false;
        }
      }
      else
      {
        cur.append(c);
        any = true;
      }
    }
    if (any)
    {
      args.add(cur.toString());
    }
    return (String[]) args.toArray(new String[args.size()]);
  }
}
