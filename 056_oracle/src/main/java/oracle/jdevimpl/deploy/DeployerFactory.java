package oracle.jdevimpl.deploy;

import oracle.ide.model.Node;
import oracle.ide.model.Project;

/**
 * Factory for producing Deployer instances.
 *
 * If you only have a single implementation of Deployer then register a single
 * factory instance containing your implementation.
 *
 * If you have more than one implementation of Deployer then you must register
 * a single factory instance and return the appropriate Deployer implementation
 * based on the passed in platformID.
 */
public interface DeployerFactory {
  /**
   * Create a Deployer instance for the specified platform ID.
   */
  public Deployer newDeployer(String platformID, Project project, Node profileFile);

	/**
	 * Whether this factory can deploy to connections of the given type.
	 */
	public boolean supportsConnectionType(String connectionType);
}
