package oracle.ide;

import java.util.EventListener;

/**
 * Told when the IDE's windows gain or lose the focus to another application.
 */
public interface IdeActivationListener extends EventListener
{
  public void activated(IdeActivationEvent e);

  public void deactivated(IdeActivationEvent e);
}
