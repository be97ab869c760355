package oracle.ide.keyboard;

import java.util.Set;

/**
 * A set of actions that can be bound to shortcuts, with the shortcuts it brings by default.
 */
public interface KeyStrokeContext
{
  public String getName();

  /**
   * The context's actions: the global ones (available everywhere) when <code>global</code> is
   * true, else the local ones; null when it has none of that kind.
   */
  public Set getAllActions(boolean global);

  /**
   * The default global shortcuts of the context's actions.
   */
  public KeyStrokeMap getGlobalKeyMap();
}
