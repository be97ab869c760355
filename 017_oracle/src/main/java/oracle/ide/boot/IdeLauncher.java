package oracle.ide.boot;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.Properties;

import oracle.classloader.ConfigurationPolicy;
import oracle.classloader.ConfigurationType;
import oracle.classloader.PolicyClassLoader;
import oracle.classloader.SharedCodeSourceFactory;
import oracle.classloader.SharedCodeSourceURL;
import oracle.classloader.util.ClassLoadEnvironment;
import oracle.classloader.util.InitialLoadersConfiguration;
import oracle.classloader.util.InitialLoadersFactory;
import oracle.classloader.util.MainClass;
import oracle.classloader.util.XMLConfiguration;

/**
 * This is the IDE-specific launcher for an IDE environment. It sets up the
 * system properties and URL handlers, configures the class loaders from
 * META-INF/ide-boot.xml and invokes the configured main class.
 *
 */
public class IdeLauncher {
    /**
     * Standard "main" entry point allows this class to be launch()d using
     * normal Java platform behavior.
     */
    public static void main(String[] args) {
        IdeLauncher launcher = new IdeLauncher();

        launcher.launch(args);
    }


    /**
     * Startup the IDE environment, returning once the startup is complete.
     */
    public final void launch(String[] args) {
        try {
            launchImpl(args);
        } catch (Throwable t) {
            System.err.println("IDE boot startup failed.");
            t.printStackTrace(System.err);

            // Any Throwable, including an Error, ends the JVM with status 1, whereas
            // Launcher.launch only prints.
            System.exit(1);
        }
    }


    /**
     * Non-final implementation of the launch activity.
     */
    protected void launchImpl(String[] args) throws Exception {
        // These defaults must be in place before bootClassLoadersAndMain builds the loaders and
        // runs main.
        initSystemProperties();
        initURLStreamHandlerFactory();
        initPackagesTxtOptimization();

        //
        // From this point forward, we will be running in the context of the
        // the IDE.
        //
        bootClassLoadersAndMain(args);
    }


    /**
     * Sets defaults on the JVM's system properties.
     */
    protected void initSystemProperties() {
        Properties systemProperties = System.getProperties();

        //
        // If the product isn't specified, we are about to fail at startup. So,
        // hint at this in the log to avoid a long chase.
        //
        if (systemProperties.getProperty("ide.product") == null) {
            System.out.println(
                "*****");

            System.out.println(
                "***** WARNING: The ide.product is not specified." +
                    "  This is likely to result in a failed startup.");

            System.out.println(
                "*****");
        }

        //
        // Specify the default class-load environment if none is indicated.
        //
        if (!systemProperties.containsKey("class.load.environment")) {
            systemProperties.setProperty("class.load.environment",
                "oracle.ide.boot.IdeClassLoadEnvironment");
        }

        //
        // Set main policy loader as system loader, provided that a
        // caller has not indicated a preference.
        //
        if (!systemProperties.containsKey("set.main.as.system.loader")) {
            systemProperties.setProperty("set.main.as.system.loader",
                "true");
        }

        //
        // APIs need to be delegated.
        //
        System.setProperty("class.transfer", "delegate");

        //
        // Set a default location for the "java.library.path".
        //
        if (!systemProperties.containsKey("java.library.path")) {
            // Without an explicit java.library.path, native libraries are searched along the PATH
            // environment variable.
            String path = System.getenv("PATH");
            systemProperties.setProperty("java.library.path", path);
        }

        //
        // The main loader also takes the jars in the user's extensions folder, where
        // Help > Check for Updates installs (<user dir>/extensions, see Ide.getUserHomeDirectory).
        //
        String extKey = ClassLoadEnvironment.getDefaultExtensionKey();
        String userExt = new File(systemProperties.getProperty("ide.user.dir",
            systemProperties.getProperty("user.home")), "extensions").getPath();
        String extDirs = systemProperties.getProperty(extKey);
        systemProperties.setProperty(extKey,
            extDirs != null ? extDirs + File.pathSeparator + userExt : userExt);
    }


    /**
     * Tames and organizes any existing URLStreamHandlerFactory's. It is
     * a convenient place to install the SharedCodeSourceURL handlers.
     */
    protected void initURLStreamHandlerFactory() {
        // The protocol name "code-source" must match the scheme IdeClassLoadEnvironment probes. A
        // handler that is also a factory is queued as a factory rather than bound to that one
        // name.
        URLStreamHandler handler = SharedCodeSourceURL.HANDLER;
        if (handler instanceof URLStreamHandlerFactory) {
            URLStreamHandlerFactoryQueue.addFactory((URLStreamHandlerFactory)
                handler);
        } else {
            URLStreamHandlerFactoryQueue.addHandler("code-source",
                handler);
        }
    }


    /**
     * Disable IdeSharedCodeSourceFactory with a special system property for users of this class.
     */
    protected void initPackagesTxtOptimization() {
        // Enabled by default; any value other than a case-insensitive "true" turns the
        // optimization off.
        if ("true".equalsIgnoreCase(System.getProperty("ide.classloader.use.packages.txt", "true"))) {
            SharedCodeSourceFactory.register("file", new IdeSharedCodeSourceFactory());
        } else {
            System.out.println("Disabled the packages.txt classloading optimization.");
        }
    }


    /**
     * Creates and commits the boot configuration of the IDE, and invokes
     * the main() class based on the passed-in arguments.
     */
    protected void bootClassLoadersAndMain(String[] args) throws Exception {
        InitialLoadersConfiguration config;
        config = getLoaderConfig(args);

        // The default action is to set main as system loader, but subclasses
        // may override it.
        InitialLoadersFactory.configureMainAsSystemLoader();
        MainClass main = InitialLoadersFactory.create(config);

        main.invoke();
    }


    /**
     * Returns the configuration metadata used to boot the platform
     * classloaders and the embedded main application code.
     *
     * The returned XMLConfiguration falls back to the default API extension
     * key and directory, and resets the main policy loader's configuration
     * to a shared policy without automatic commit.
     */
    protected InitialLoadersConfiguration getLoaderConfig(String[] args)
        throws Exception {

        // The boot XML is found through the loader that holds Launcher, because the policy loaders
        // do not exist yet.
        final InputStream bootXml = Launcher.class.getClassLoader()
                                       .getResourceAsStream("META-INF/ide-boot.xml");

        InitialLoadersConfiguration config
            = new XMLConfiguration(args,
                                   bootXml,
                                   new File("."),
                                   "META-INF/ide-boot.xml in ide-boot.jar",
                                   true,
                                   new Class[]{}, new String[]{}) {

                public String getApiExtensionProperty() {
                    String apiExtDirs = super.getApiExtensionProperty();

                    // A null from super falls back to the environment's default key.
                    return apiExtDirs != null ? apiExtDirs
                                              : ClassLoadEnvironment.getDefaultApiExtensionKey();
                }

                public String getDefaultApiExtensionDirectory() {
                    String libApiExt = super.getDefaultApiExtensionDirectory();

                    // A null from super falls back to the environment's default directory.
                    return libApiExt != null ? libApiExt
                                             : ClassLoadEnvironment.getDefaultApiExtensionDirectory();
                }


                public MainClass configureLoaders() throws Exception {
                    // The main loader is reconfigured after super has built it and before the
                    // MainClass is returned for invoke().
                    MainClass mainClass = super.configureLoaders();

                    PolicyClassLoader mainLoader = mainClass.getLoader();
                    setSharedAndNoAutoCommit(mainLoader);

                    return mainClass;
                }


                private void setSharedAndNoAutoCommit(PolicyClassLoader pcl) {
                    ConfigurationPolicy origConfigPolicy = pcl.getConfigurationPolicy();

                    // Only sharing, equality and auto-commit change. Types, import inheritance and
                    // category are copied from the loader's current policy.
                    ConfigurationPolicy newConfigPolicy = IdeLauncher.newConfigurationPolicy(origConfigPolicy.getTypes(),
                                                                                 1,
                                                                                 origConfigPolicy.shouldInheritImports(),
                                                                                 1,
                                                                                 false,
                                                                                 origConfigPolicy.getCategory());

                    // Name and version are passed back unchanged, so only the policy is replaced.
                    pcl.resetConfiguration(pcl.getName(), pcl.getVersionNumber(), newConfigPolicy);
                }
            };

        return config;
    }


    /**
     * Utility function to assist in the construction of a ConfigurationPolicy
     * in a manner that is backwards and forwards compatible with multiple API
     * variations.
     */
    static ConfigurationPolicy newConfigurationPolicy(ConfigurationType[] supportedTypes,
                                                      int sharedPolicy,
                                                      boolean inheritImports,
                                                      int defaultEqualityPolicy,
                                                      boolean autoCommit,
                                                      int category) {
        Class[] newArgTypes = new Class[]{ConfigurationType[].class,
                                          int.class,
                                          boolean.class,
                                          int.class,
                                          boolean.class,
                                          int.class};
        Constructor ctor = null;

        try {
            // The newer signature takes an int sharing policy and the older one a boolean, so the
            // int form is tried first.
            ctor = ConfigurationPolicy.class.getConstructor(newArgTypes);

            // Primitives are boxed here; Constructor.newInstance unboxes them to match the int and
            // boolean parameters.
            Object[] newArgs =
                new Object[]{supportedTypes,
                             sharedPolicy,
                             inheritImports,
                             defaultEqualityPolicy,
                             autoCommit,
                             category};

            return (ConfigurationPolicy)ctor.newInstance(newArgs);
        } catch (NoSuchMethodException ex) {
            // In this fallback the int sharedPolicy is dropped, and sharing is forced on with
            // Boolean.TRUE.
            Class[] oldArgTypes = new Class[]{ConfigurationType[].class,
                                              boolean.class,
                                              boolean.class,
                                              int.class,
                                              boolean.class,
                                              int.class};

            try {
                ctor = ConfigurationPolicy.class.getConstructor(oldArgTypes);

                Object[] oldArgs =
                    new Object[]{supportedTypes,
                                 Boolean.TRUE,
                                 inheritImports,
                                 defaultEqualityPolicy,
                                 autoCommit,
                                 category};

                return (ConfigurationPolicy)ctor.newInstance(oldArgs);
            } catch (Exception ex2) {
                // Ignore
            }
        } catch (Exception e) {
            // Ignore
        }

        // Reached when neither constructor exists or construction fails; callers then receive
        // null.
        return null;
    }
}
