/*
 * Picks the concrete deployer for a profile only when deploy is called, by asking the deploy
 * shell's factory with the stored id, project and profile node. It then wraps that deployer with
 * every wrapper registered for the id and runs the outermost result.
 */
package oracle.jdevimpl.deploy;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.jdeveloper.deploy.DeployException;
import oracle.jdeveloper.deploy.dt.Deployment;
import oracle.jdevimpl.deploy.res.LogArb;

public class DynamicDeployer implements Deployer {
    private final String _id;
    private final Node _profileNode;
    private final Project _project;

    public DynamicDeployer(String id, Project project, Node profileNode) {
        _id = id;
        _project = project;
        _profileNode = profileNode;
    }

    /**
     * If the factory returns null, a warning naming the id and platform goes to the deploy log and
     * the method returns without throwing.
     */
    public void deploy(DeployShell dsh) throws DeployException {
        Deployer delegate = dsh.getFactory().newDeployer(_id, _project, _profileNode);
        if (delegate == null) {
            // Print an error message to the deploy log
            PrintWriter log = dsh.getLog();
            log.println(LogArb.format(LogArb.WARNING_NO_CONCRETE_DEPLOYER_FOUND, _id, dsh.getPlatformID()));
        } else {
            List deployWrapperFactories = Deployment.getDeployerWrapperFactories(_id);
            if (deployWrapperFactories != null) {
                // The registered list's monitor is held for the whole iteration.
                synchronized (deployWrapperFactories) {
                    Iterator iter = deployWrapperFactories.iterator();
                    while (iter.hasNext()) {
                        DeployerWrapperFactory deployWrapperFactory = (DeployerWrapperFactory)iter.next();
                        // Each factory wraps the result of the one before, so wrappers nest in
                        // list order. A factory that returns null leaves the current deployer in
                        // place.
                        Deployer wrappedDelegate = deployWrapperFactory.newDeployer(delegate, _id, _project, _profileNode);
                        if (wrappedDelegate != null) {
                            delegate = wrappedDelegate;
                        }
                    }
                }
            }
            // Runs the outermost deployer, which is the unwrapped one if no wrapper applied.
            delegate.deploy(dsh);
        }
    }
}
