package oracle.jdeveloper.deploy;

import oracle.ide.Context;

/**
 * Makes plain deploy shells: a new shell on the context, or, given a base shell, one that
 * starts from the base shell's settings and runs in the new context.
 */
public class DefaultDeployShellFactory implements DeployShellFactory
{
  public DeployShell create(int deploySequence, Context context, DeployShell baseShell)
  {
    DeployShell shell = baseShell != null ? new DeployShell(baseShell) : new DeployShell(context);
    shell.setContext(context);
    shell.setDeployShellFactory(this);
    return shell;
  }
}
