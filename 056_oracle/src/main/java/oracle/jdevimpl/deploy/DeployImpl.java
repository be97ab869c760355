/*
 * Addin initialization for deployment: sets up Deployment, a deploy JNDI subcontext, default
 * deployment options, a derived library and the main deploy menu.
 */
package oracle.jdevimpl.deploy;

import oracle.ide.Addin;
import oracle.ide.config.ClientSetting;
import oracle.javatools.jndi.Names;
import oracle.jdeveloper.deploy.dt.Deployment;
import oracle.jdeveloper.deploy.dt.DeploymentOptions;
import oracle.jdeveloper.deploy.jar.JarPackaging;
import oracle.jdeveloper.library.JLibraryManager;

public class DeployImpl implements Addin {

    public DeployImpl() { }

    public void initialize() {
        Deployment.init();
        Names.createSubcontext(Names.newInitialContext(), "deploy");
        ClientSetting settings = ClientSetting.findOrCreate("oracle.jdeveloper");
        // Options are created only when absent, so an existing deployment-options entry in the
        // oracle.jdeveloper settings is kept.
        if (!settings.hasData("deployment-options")) {
            settings.putData("deployment-options", new DeploymentOptions());
        }
        JLibraryManager.registerDerivedLibrary(JarPackaging.class,
                                               ProfileLibrary.class);

        new DeployMainMenu();
    }
}
