package oracle.ide.util;

import java.io.File;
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
   * The arguments as Runtime.exec must get them on this platform. On Windows exec joins the
   * arguments into one command line, so an argument holding blanks is put in double quotes;
   * elsewhere the arguments are passed as they are.
   */
  public static String[] getExecCommandArray(String[] command)
  {
    if (File.separatorChar != '\\')
    {
      return command;
    }
    String[] args = new String[command.length];
    for (int i = 0; i < command.length; i++)
    {
      String a = command[i];
      args[i] = (a.indexOf(' ') >= 0 && !a.startsWith("\"")) ? "\"" + a + "\"" : a;
    }
    return args;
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
