/*
 * Maps a deployer name and a profile node to a Deployer. An archive profile asked for under
 * "default-deployer" gets an ArchiveDeployer. A few names get single-step deployers, and the
 * sequence names build BatchDeployer chains of DynamicDeployer steps whose names are themselves
 * handled here. Unrecognized names yield null, and no connection type is reported as supported.
 */
package oracle.jdevimpl.deploy;

import java.io.PrintWriter;

import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.jdeveloper.deploy.jar.ArchiveProfile;
import oracle.jdevimpl.deploy.jar.ArchiveDeployer;
import oracle.jdevimpl.deploy.res.DtArb;

/**
 * Provides default deployers for default-deployer and archive profile types,
 * along with deployment-specific deployers used in some batch deployers.
 *
 */
class DefaultDeployerFactory implements DeployerFactory {

    /**
     * Creates a deployer given a deployer type (default, batch, dynamic) name
     * and a profile node.
     *
     * @param name deployer name
     */
    public Deployer newDeployer(String name,
                                Project project,
                                Node profile) {
        Object od;
        // Short-circuit evaluation means od is assigned only after the name and null checks pass.
        // When the whole test is false, all three parts have run, so od holds an ArchiveProfile at
        // the final return. A "default-deployer" request whose profile is null or not an archive
        // falls into the name dispatch below and ends at null.
        if (!"default-deployer".equals(name) || profile == null ||
                      !((od = profile.getData()) instanceof ArchiveProfile)) {
            if ("ModulePackager".equals(name)) {
                return new ModulePackager(project, profile.getURL());
            }
            else if ("RemoteDeployer".equals(name)) {
                // Writes two notes to the shell log, one saying the profile specifies no
                // connection and one on how to specify it, and deploys nothing.
                return new Deployer() {
                    public void deploy(DeployShell dsh) {
                        PrintWriter log = dsh.getLog();
                        log.println(DtArb.getString(DtArb.NOTE_PROFILE_DOES_NOT_SPECIFY_CONNECTION));
                        log.println(DtArb.getString(DtArb.NOTE_HOW_TO_SPECIFY_A_CONNECTION));
                    }
                };
            }
            else if ("packaging-sequence".equals(name)) {
                return new DynamicDeployer("ModulePackager", project, profile);
            }
            else if ("assembly-sequence".equals(name)) {
                // Runs two steps in array order: packaging-sequence, itself a single
                // ModulePackager step, then ApplicationAssembler.
                return new BatchDeployer(new Deployer [] {
                    new DynamicDeployer("packaging-sequence",
                                        project,
                                        profile),
                    new DynamicDeployer("ApplicationAssembler",
                                        project,
                                        profile)
                    });
            }
            else if ("remote-deploy-sequence".equals(name)) {
                // Nests assembly-sequence, so the steps expand to ModulePackager, then
                // ApplicationAssembler, then RemoteDeployer.
                return new BatchDeployer(new Deployer [] {
                    new DynamicDeployer("assembly-sequence",
                                        project,
                                        profile),
                    new DynamicDeployer("RemoteDeployer",
                                        project,
                                        profile)
                    });
            }
            else if ("remote-deploy-assembly-prebuilt-sequence".equals(name)) {
                // Leaves out the packaging step: only ApplicationAssembler, then RemoteDeployer.
                return new BatchDeployer(new Deployer [] {
                    new DynamicDeployer("ApplicationAssembler",
                                        project,
                                        profile),
                    new DynamicDeployer("RemoteDeployer",
                                        project,
                                        profile)
                    });
            }
            else if ("remote-deploy-prebuilt-sequence".equals(name)) {
                // A one-step batch that runs only RemoteDeployer.
                return new BatchDeployer(new Deployer [] {
                    new DynamicDeployer("RemoteDeployer",
                                        project,
                                        profile)
                    });
            }
            // Reached for any name not matched above.
            return null;
        }
        return new ArchiveDeployer(project, (ArchiveProfile) od);
    }

    /**
     * Returns false for every connection type, null included.
     */
    public boolean supportsConnectionType(String connType) { return false; }

}
