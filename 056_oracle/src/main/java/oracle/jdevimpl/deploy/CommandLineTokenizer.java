package oracle.jdevimpl.deploy;

import java.util.ArrayList;
import java.util.Map;

/**
 * Splits a command line into the arguments of a process: arguments are
 * separated by white space, a double-quoted part keeps its white space
 * (the quotes are dropped), and each ${name} is replaced by the value the
 * macro map holds for name (a name the map does not hold stays as it is).
 */
public class CommandLineTokenizer
{
  public CommandLineTokenizer()
  {
  }

  public String[] toArgs(String cmdLine, Map macros)
  {
    ArrayList args = new ArrayList();
    StringBuffer arg = new StringBuffer();
    boolean inArg = false;
    boolean quoted = false;
    for (int i = 0; i < cmdLine.length(); i++)
    {
      char c = cmdLine.charAt(i);
      if (c == '"')
      {
        quoted = !quoted;
        inArg = true;
      }
      else if (!quoted && Character.isWhitespace(c))
      {
        if (inArg)
        {
          args.add(arg.toString());
          arg.setLength(0);
          inArg = false;
        }
      }
      else if (c == '$' && i + 1 < cmdLine.length() && cmdLine.charAt(i + 1) == '{'
               && cmdLine.indexOf('}', i) > 0)
      {
        int end = cmdLine.indexOf('}', i);
        String name = cmdLine.substring(i + 2, end);
        Object value = (macros != null) ? macros.get(name) : null;
        arg.append((value != null) ? value.toString() : cmdLine.substring(i, end + 1));
        inArg = true;
        i = end;
      }
      else
      {
        arg.append(c);
        inArg = true;
      }
    }
    if (inArg)
    {
      args.add(arg.toString());
    }
    return (String[])args.toArray(new String[args.size()]);
  }
}
