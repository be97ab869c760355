package oracle.ide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The command-line arguments the IDE was started with. <code>-noui</code> (or
 * {@link #setCreateUI(boolean)}) starts it without a user interface.
 */
public class IdeArgs
{
  private final List _args;
  private boolean _createUI;

  public IdeArgs()
  {
    this(new String[0]);
  }

  public IdeArgs(String[] args)
  {
    _args = new ArrayList(Arrays.asList(args != null ? args : new String[0]));
    _createUI = !_args.contains("-noui") &&
      !Boolean.getBoolean("java.awt.headless");
  }

  /**
   * Returns true if the argument was given, case ignored.
   */
  public boolean hasArg(String arg)
  {
    for (int i = 0; i < _args.size(); i++)
    {
      if (((String) _args.get(i)).equalsIgnoreCase(arg))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the value of an argument given as <code>name=value</code>, or null.
   */
  public String getArgValue(String name)
  {
    String prefix = name + "=";
    for (int i = 0; i < _args.size(); i++)
    {
      String arg = (String) _args.get(i);
      if (arg.regionMatches(true, 0, prefix, 0, prefix.length()))
      {
        return arg.substring(prefix.length());
      }
    }
    return null;
  }

  public String[] getArgs()
  {
    return (String[]) _args.toArray(new String[_args.size()]);
  }

  public boolean getCreateUI()
  {
    return _createUI;
  }

  public void setCreateUI(boolean createUI)
  {
    _createUI = createUI;
  }
}
