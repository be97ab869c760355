package oracle.ide;

/**
 * Runs a command in a started IDE, for example a build without the user interface. The
 * <code>ide.runner.class</code> property names the runner.
 */
public abstract class IdeRunner
{
  public abstract void runCommand(IdeStarter starter);
}
