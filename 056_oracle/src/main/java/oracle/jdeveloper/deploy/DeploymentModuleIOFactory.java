package oracle.jdeveloper.deploy;

/**
 * Factory interface for instantiating module IO.
 */
public interface DeploymentModuleIOFactory
{
    /**
     * Builds the IO for a deployment from the given shell.
     */
    public DeploymentModuleIO create(DeployShell shell);
}
