package oracle.jdeveloper.deploy;

import java.util.EventObject;

/**
 * Sent to deployer listeners around each phase of a deployer. It names the sequence the
 * deployment was started with, the sequence of the deployer now running, and the shell.
 */
public class DeployEvent extends EventObject
{
  private int _originalSequence;
  private int _currentSequence;
  private DeployShell _shell;

  protected DeployEvent(int originalSequence, int currentSequence, DeployShell shell,
                        Deployer source)
  {
    super(source);
    _originalSequence = originalSequence;
    _currentSequence = currentSequence;
    _shell = shell;
  }

  /**
   * Creates an event.
   * @param source the deployer whose phase the event is about
   */
  public static DeployEvent create(int originalSequence, int currentSequence,
                                   DeployShell shell, Deployer source)
  {
    return new DeployEvent(originalSequence, currentSequence, shell, source);
  }

  public void setOriginalSequence(int originalSequence)
  {
    _originalSequence = originalSequence;
  }

  public int getCurrentSequence()
  {
    return _currentSequence;
  }

  public void setCurrentSequence(int currentSequence)
  {
    _currentSequence = currentSequence;
  }

  public DeployShell getShell()
  {
    return _shell;
  }

  public void setShell(DeployShell shell)
  {
    _shell = shell;
  }
}
