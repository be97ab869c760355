package oracle.jdeveloper.deploy;

import oracle.ide.Context;

/**
 * Makes the deploy shells a deployment runs with. A factory may give the shells it makes
 * settings of its own; it is kept in each shell so that steps that start nested deployments
 * make their shells the same way.
 */
public interface DeployShellFactory
{
  /**
   * Creates a shell.
   * @param deploySequence the sequence the shell is made for
   * @param context the context the deployment runs in
   * @param baseShell a shell whose settings the new one starts from, or null
   */
  public DeployShell create(int deploySequence, Context context, DeployShell baseShell);
}
