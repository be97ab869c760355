// Stand-in for the help viewer library (oracle.help): the windows help is shown for.
package oracle.help;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the client windows registered with the help system, so help windows can be placed and
 * closed with them.
 */
public final class Help
{
  private static final List<Window> s_clients = new ArrayList<Window>();

  private Help()
  {
  }

  public static synchronized void registerClientWindow(Window w)
  {
    if (w != null && !s_clients.contains(w))
      s_clients.add(w);
  }

  public static synchronized void unregisterClientWindow(Window w)
  {
    s_clients.remove(w);
  }

  public static synchronized Window[] getClientWindows()
  {
    return s_clients.toArray(new Window[s_clients.size()]);
  }
}
