/*
 * Performs the deploy addin's startup registrations with IDE-wide registries: built-in JSE
 * platforms with 1.5 as the default, XSL migrations for older archive profile XML, explorer and
 * profile-type bindings, deployer factories, a console logging listener, a project properties page
 * and a project migrator helper. startup calls the private register methods one after another.
 * They share only the three static platform constants, and the default platform is set only after
 * all three are registered.
 */
package oracle.jdevimpl.deploy;

import java.io.File;
import java.net.URL;

import oracle.ide.Ide;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.marshal.xml.Object2Dom;
import oracle.ide.migration.NodeMigrator;
import oracle.ide.model.ProjectMigrator;
import oracle.ide.model.panels.ProjectPropertiesDialog;
import oracle.ide.net.URLFactory;
import oracle.ide.panels.Navigable;
import oracle.ide.util.Assert;
import oracle.jdeveloper.deploy.DeployAddin;
import oracle.jdeveloper.deploy.DeployerListener;
import oracle.jdeveloper.deploy.DeploymentManager;
import oracle.jdeveloper.deploy.ListenerCondition;
import oracle.jdeveloper.deploy.ProfileDeployerFactory;
import oracle.jdeveloper.deploy.dt.Deployment;
import oracle.jdeveloper.deploy.dt.Profile;
import oracle.jdeveloper.deploy.dt.ProjectDeploymentPanel;
import oracle.jdeveloper.deploy.jar.ArchiveProfile;
import oracle.jdeveloper.deploy.jar.JarDeployerFactory;
import oracle.jdeveloper.deploy.meta.MetadataException;
import oracle.jdeveloper.deploy.meta.Platform;
import oracle.jdeveloper.deploy.meta.PlatformRegistry;
import oracle.jdeveloper.deploy.meta.PlatformType;
import oracle.jdeveloper.deploy.res.DeployArb;
import oracle.jdevimpl.deploy.explorer.DeploymentExplorer;
import oracle.jdevimpl.deploy.fwk.DeploymentManagerImpl;
import oracle.jdevimpl.deploy.res.CommonArb;

/**
 * <CODE>DeferredStartup</CODE> performs heavy-lifting deferred from the
 * initialization step execution.
 *
 */
public class DeferredStartup implements DeployAddin {
    /**
     * JSE 1.4 platform.
     */
    private static final Platform JSE1_4 =
        new Platform(PlatformType.JSE,
                     "1.4",
                     CommonArb.format(CommonArb.PLATFORM_JSE, "1.4"),
                     null);
    /**
     * JSE 1.5 platform.
     */
    private static final Platform JSE1_5 =
        new Platform(PlatformType.JSE,
                     "1.5",
                     CommonArb.format(CommonArb.PLATFORM_JSE, "1.5"),
                     null);
    /**
     * JSE 1.6 platform.
     */
    private static final Platform JSE1_6 =
        new Platform(PlatformType.JSE,
                     "1.6",
                     CommonArb.format(CommonArb.PLATFORM_JSE, "1.6"),
                     null);

    /**
     * Platforms are registered first. A MetadataException from deployer factory registration is
     * handled inside registerDeployerFactories, so startup declares no checked exceptions.
     */
    public void startup() {
        registerPlatforms();
        registerMigrationSupport();
        registerExplorerSupport();
        registerProfileTypes();
        registerDeployerFactories();
        registerDeployerListeners();
        registerProjectSettingsPanels();
        registerProjectMigrator();
    }

    private static void registerMigrationSupport() {
        // Each stylesheet is resolved as a file under the bin directory of the IDE home. The URLs
        // are only built here and are handed to Object2Dom by the registerTransform calls below.
        String ideHomeDir = Ide.getHomeDirectory();

        // Each stylesheet is paired below with one source namespace of the
        // simple-archive-deployment element, for example deploy-903-to-904.xsl with the 903 jar
        // namespace. The beta stylesheet is paired with a null namespace.
        URL beta2rc =
            URLFactory.newFileURL(new File(ideHomeDir,
                                           "bin/deploy-902beta-to-902rc.xsl"));

        URL rc2prod =
            URLFactory.newFileURL(new File(ideHomeDir,
                                           "bin/deploy-902rc-to-902.xsl"));

        URL v902_to_903preview =
            URLFactory.newFileURL(new File(ideHomeDir,
                                           "bin/deploy-902-to-903preview.xsl"));

        URL v903preview_to_903 =
            URLFactory.newFileURL(new File(ideHomeDir,
                                           "bin/deploy-903preview-to-903.xsl"));

        URL v903_to_904 =
            URLFactory.newFileURL(new File(ideHomeDir,
                                           "bin/deploy-903-to-904.xsl"));
        URL v904_to_905 =
            URLFactory.newFileURL(new File(ideHomeDir,
                                           "bin/deploy-904-to-905.xsl"));
        URL v905_to_9051 =
            URLFactory.newFileURL(new File(ideHomeDir,
                                           "bin/deploy-905-to-9051.xsl"));

        // Migration of beta profiles to Release Candidate:
        Object2Dom.registerTransform("oracle.jdeveloper.deploy.jar." +
                                         "ArchiveProfile",
                                     null,
                                     "simple-archive-deployment",
                                     beta2rc);
        // Migration of Release Candidate profiles to 902:
        Object2Dom.registerTransform("oracle.jdeveloper.deploy.jar." +
                                         "ArchiveProfile",
                                     "http://xmlns.oracle.com/jdeveloper/902rc/deploy/jar",
                                     "simple-archive-deployment",
                                     rc2prod);
        // Migrate 902 to 903 pre
        Object2Dom.registerTransform("oracle.jdeveloper.deploy.jar." +
                                         "ArchiveProfile",
                                     "http://xmlns.oracle.com/jdeveloper/902/deploy/jar",
                                     "simple-archive-deployment",
                                     v902_to_903preview);
        // Migrate pre 903 to 903
        Object2Dom.registerTransform("oracle.jdeveloper.deploy.jar." +
                                         "ArchiveProfile",
                                     "http://xmlns.oracle.com/jdeveloper/903preview/deploy/jar",
                                     "simple-archive-deployment",
                                     v903preview_to_903);
        // Migrate 903 to 904
        Object2Dom.registerTransform("oracle.jdeveloper.deploy.jar." +
                                         "ArchiveProfile",
                                     "http://xmlns.oracle.com/jdeveloper/903/deploy/jar",
                                     "simple-archive-deployment",
                                     v903_to_904);
        // Migrate 904 to 905
        Object2Dom.registerTransform("oracle.jdeveloper.deploy.jar." +
                                         "ArchiveProfile",
                                     "http://xmlns.oracle.com/jdeveloper/904/deploy/jar",
                                     "simple-archive-deployment",
                                     v904_to_905);
        // Migrate 905 to 9051
        Object2Dom.registerTransform("oracle.jdeveloper.deploy.jar." +
                                         "ArchiveProfile",
                                     "http://xmlns.oracle.com/jdeveloper/905/deploy/jar",
                                     "simple-archive-deployment",
                                     v905_to_9051);
    }

    /**
     * Binds ArchiveProfile data to DeploymentExplorer with a null third argument. When no
     * ExplorerManager is available, the binding is skipped rather than failing.
     */
    private static void registerExplorerSupport() {
        ExplorerManager explorerMgr = ExplorerManager.getExplorerManager();
        if (explorerMgr != null) {
            explorerMgr.register(ArchiveProfile.class,
                                 DeploymentExplorer.class,
                                 null);
        }
    }

    /**
     * Associates the archive profile type constant with an ArchiveProfileDt instance in
     * Deployment's profile type registry.
     */
    private static void registerProfileTypes() {
        Deployment.registerProfileType(Deployment.ARCHIVE_PROFILE_TYPE,
                                       new ArchiveProfileDt());
    }

    /**
     * Registers built-in platforms.
     */
    private void registerPlatforms() {

        // Register JSE versions:
        PlatformRegistry.registerPlatform(JSE1_4);
        // All three JSE platforms are registered before the default is set, so the default names a
        // platform already in the registry.
        PlatformRegistry.registerPlatform(JSE1_5);
        PlatformRegistry.registerPlatform(JSE1_6);
        try {
            // A MetadataException from setting the default is discarded, so startup goes on to the
            // remaining registrations.
            PlatformRegistry.setDefaultPlatform(JSE1_5);
        } catch (MetadataException e) {
        }
    }

    /**
     * ProfileDeployerFactory is registered for the base Profile class with a null second argument.
     * JarDeployerFactory is registered for ArchiveProfile with Profile.class as its second
     * argument, and Profile is registered first.
     */
    private void registerDeployerFactories() {
        ProfileDeployerFactory base = new ProfileDeployerFactory();
        JarDeployerFactory jar = new JarDeployerFactory();
        try {
            DeploymentManager.registerDeployerFactory(Profile.class,
                                                      null,
                                                      base);
            DeploymentManager.registerDeployerFactory(ArchiveProfile.class,
                                                      Profile.class,
                                                      jar);
        } catch (MetadataException m) {
            // A MetadataException from either call stops registration at that point and its
            // message goes to Assert.fail. If the base call fails, the jar factory is never
            // registered.
            Assert.fail(m.getMessage());
        }
    }

    private void registerDeployerListeners() {
        DeployerListener consoleLogger =
            new DeploymentManagerImpl.DeployConsoleLogger();
        // The same DeployConsoleLogger object serves as both the condition and the listener, so
        // its class must implement ListenerCondition or the cast throws ClassCastException. 2.0 is
        // passed through unchanged as the third argument.
        DeploymentManager.addDeployerListener((ListenerCondition) consoleLogger,
                                              consoleLogger,
                                              2.0);
    }

    private static void registerProjectSettingsPanels() {
        // Adds a Deployment page, labelled from DeployArb resources and backed by
        // ProjectDeploymentPanel, to the project properties dialog.
        Navigable navigable = new Navigable(DeployArb.getString(DeployArb.NAV_LABEL_DEPLOYMENT), ProjectDeploymentPanel.class);

        ProjectPropertiesDialog.addPanel(navigable);
    }

    private static void registerProjectMigrator() {
        // Looks up the project migrator by ProjectMigrator's name and attaches
        // DeploymentProfilesMigrator as a helper. When no such migrator is registered, nothing is
        // added.
        NodeMigrator migrator =
            NodeMigrator.getNodeMigrator(ProjectMigrator.MIGRATOR_NAME);
        if (migrator != null) {
            migrator.addHelper(new DeploymentProfilesMigrator());
        }
    }

}
