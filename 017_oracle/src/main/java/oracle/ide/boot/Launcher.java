package oracle.ide.boot;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Properties;
import java.util.StringTokenizer;


/**
 * This class supports the startup of the generic JDeveloper IDE environment.
 * It initializes the <strong>ide.user.dir</strong> and <strong>oracle.home
 * </strong> system properties, loads product properties, and invokes the
 * class named by <strong>ide.main.class</strong> using normal Java standard
 * main() packaging.
 *
 */
public class Launcher {
    public static void main(String[] args) {
        Launcher launcher = new Launcher();

        launcher.launch(args);
    }

    /**
     * Startup the IDE environment, returning once the startup is complete.
     */
    public final void launch(String[] args) {
        try {
            launchImpl(args);
        } catch (Throwable t) {
            // Unlike IdeLauncher, failures are only printed, and the JVM is not ended here.
            System.err.println("Boot startup failed.");
            t.printStackTrace(System.err);
        }
    }

    /**
     * Returns Oracle Home as normally determined by the IDE
     */
    public static final String getOracleHome() {
        // A fresh instance is used, and the call may still set the oracle.home system property as
        // a side effect.
        Launcher launcher = new Launcher();
        try {
          return launcher.initOracleHomeImpl();
        } catch (Exception e) {
          return null;
        }
    }

    /**
     * Non-final launching implementation invokes the startup services.
     */
    protected void launchImpl(String[] args) throws Exception {

      checkLaunchPrerequisites();
      initBootstrapStartTime();
      // oracle.home is set before the boot files load, and existing system properties win there,
      // so a .boot file cannot replace the derived value. ide.user.dir is resolved only after
      // loading, so boot files can supply it.
      initOracleHome();

      // Load properties from the .conf and .boot files
      loadProductProperties();

      // 'ide.user.dir' is initialized, possibly via properties loaded above
      initUserDir();

      // invoke main method with the full set of properties
      invokeMain(args);
    }


    /**
     * Checks whether prerequisities for launching the IDE are fulfilled.
     * If a prerequisite is not met, then the user may get a meaningful
     * message and the VM will exit with a System.exit() call.
     */
    private void checkLaunchPrerequisites() {

        // Check if --- without any explicit reference to 1.5 -- we are
        // running inside a 1.5 compatible VM.
        try {
            // java.lang.Enum first appeared in Java 5, so its absence identifies an older runtime;
            // the JVM then exits with status 1.
            Class.forName("java.lang.Enum");
        } catch (ClassNotFoundException cnfe) {
            String javaVersion = System.getProperty("java.runtime.version");
            String javaHome = System.getProperty("java.home");

            System.err.println("Error: This product requires a Java(TM) Platform 5.0 runtime.");
            System.err.print("You are using ");
            System.err.print(javaVersion);
            System.err.print(" from ");
            System.err.println(javaHome);
            System.exit(1);
        }
    }


    /**
     * Records the bootstrap start time, taken from System.nanoTime(), in the
     * "ide.bootstrap.start" system property. The method must be invoked
     * prior to the invokeMain() method.
     */
    protected void initBootstrapStartTime() {
        // A nanoTime value only means something as a difference from another nanoTime reading in
        // the same JVM.
        long start = System.nanoTime();

        System.setProperty("ide.bootstrap.start", Long.toString(start));
    }


    /**
     * Precedence is a non-empty ide.user.dir, then the first set variable listed in
     * ide.user.dir.var, then user.home joined with ide.home.dir.name. With ide.user.dir.var "A,B",
     * A unset and B "/x", ide.user.dir becomes "/x".
     */
    protected void initUserDir() {
        String ideUserDir = System.getProperty("ide.user.dir");

        if (ideUserDir == null || ideUserDir.length() == 0) {

            // If ide.user.dir is still empty, look for ide.user.dir.var
            if (ideUserDir == null || ideUserDir.length() == 0) {
                String ideUserDirVar = System.getProperty("ide.user.dir.var");

                if (ideUserDirVar != null) {
                    if (ideUserDirVar.indexOf(',') >= 0) {
                        StringTokenizer st = new StringTokenizer(ideUserDirVar,
                                                                 ",");

                        // Use the first listed environment variable that is set
                        while ((ideUserDir == null ||
                            ideUserDir.length() == 0) && st.hasMoreTokens()) {
                            ideUserDirVar = st.nextToken();

                            ideUserDir = System.getenv(ideUserDirVar);
                        }
                    } else {
                        ideUserDir = System.getenv(ideUserDirVar);
                    }
                }
            }

            if (ideUserDir != null && ideUserDir.length() > 0) {
                System.setProperty("ide.user.dir", ideUserDir);
            } else {
                // Find the user's home dir and then look for an
                // "ide.home.dir.name" property to construct the ide.user.dir.
                String userHome = System.getProperty("user.home");

                String homeDirName =
                        System.getProperty("ide.home.dir.name");

                if (homeDirName != null && homeDirName.length() != 0) {
                    ideUserDir = userHome + File.separator + homeDirName;
                    System.setProperty("ide.user.dir", ideUserDir);
                }
            }
        }
        // When no source applies, the property stays unset and "null" is printed.
        System.out.println("Using ide.user.dir=" + ideUserDir);
    }


    protected String initOracleHome() {
        String oracleHome = initOracleHomeImpl();

        if (oracleHome != null) {
            System.out.println("Using oracle.home=" + oracleHome);
        } else {
            System.out.println("**** WARNING: could not determine oracle.home automatically" +
                               ".  This means the IDE bootstrap could not " +
                               "recognize the build configuration.  Launcher.class" +
                               " location is " + getBootCodeSource());
        }

        return oracleHome;
    }


    protected String initOracleHomeImpl() {
        // An explicit oracle.home is returned as is; derivation happens only when it is absent.
        String oracleHome = System.getProperty("oracle.home");
        if (oracleHome == null) {
            URL url = getBootCodeSource();

            // If we are running from a ide-boot.jar or a jdev-loader.jar
            // then figure out Oracle Home based on a heuristic (i.e. the
            // portions up to "/ide/lib/ide-boot.jar",
            // "/built/ide-boot/classes/" or "/jdev/lib/jdev-loader.jar"
            // are Oracle Home).

            if (url != null) {
                // It helps our accuracy to get to a URI, when we can.
                URI uri = null;
                try {
                  // A URI path is percent-decoded, so a directory with spaces comes out right; the
                  // raw URL path keeps escapes such as %20.
                  uri = url.toURI();
                } catch (URISyntaxException e) {
                  e.printStackTrace();
                }

                // Fall back to the URL when no URI could be built.
                String protocol = (uri != null) ? uri.getScheme() :
                                  url.getProtocol();

                if ("file".equals(protocol)) {
                    String path = (uri != null) ? uri.getPath() :
                                                  url.getPath();

                    // For example, path "/a/b/ide/lib/ide-boot.jar" loses this suffix and gives
                    // oracle.home "/a/b". The suffixes are tried in order, and only an exact
                    // ending matches.
                    String suffixToRemove = "/ide/lib/ide-boot.jar";

                    if (!path.endsWith(suffixToRemove)) {
                      suffixToRemove = "/built/ide-boot/classes/";
                              
                      if (!path.endsWith(suffixToRemove)) {
                        // jdev-loader may also bootstrap with this class.
                        suffixToRemove = "/jdev/lib/jdev-loader.jar";

                        if (!path.endsWith(suffixToRemove)) {
                          suffixToRemove = null;
                        }
                      }                      
                    }

                    if (suffixToRemove != null) {
                        int oracleHomeEnd = path.length() -
                            suffixToRemove.length();


                        String oracleHomeStr = path.substring(0, oracleHomeEnd);


                        //
                        // A path taken from the URL rather than a URI is not
                        // decoded, so warn if it still contains escapes that
                        // may impact startup.
                        //
                        if (uri == null && oracleHomeStr.indexOf('%') >= 0) {
                            System.out.println("**** WARNING: Possible under-decoded pathname for Oracle Home: " +
                                               oracleHomeStr);
                        }

                        // Probably not needed, but we know it is a directory
                        File oracleHomeDir = new File(oracleHomeStr +
                                                      File.separatorChar);

                        // File normalization drops the appended separator.
                        oracleHome = oracleHomeDir.getAbsolutePath();
                    }
                }

                if (oracleHome != null) {
                    // Only a derived value is stored; when none is found, the property stays
                    // unset.
                    System.setProperty("oracle.home", oracleHome);
                }
            }
        }
        return oracleHome;
    }


    protected URL getBootCodeSource() {
        return Launcher.class.getProtectionDomain().getCodeSource()
                             .getLocation();
    }


    protected void loadProductProperties() {

        // Fetch the conf file path
        String confFilePath = getConfFilePath();
        if (confFilePath != null) {
            // Derive the boot file path
            String bootFilePath = getBootFileName(confFilePath);
            File bootFile = new File(bootFilePath);

            // load boot properties if there are any
            if (bootFile.isFile()) {
                loadBootProperties(bootFile);
            }
        }
    }


    /**
     * Obtain the location of the oracle.ide.Main configuration file. This
     * call has the side-effect of initializing an "ide.conf" system property
     * for use by interested parties.
     */
    protected String getConfFilePath() {
        Properties systemProperties = System.getProperties();

        // ide.conf wins over ide.config_pathname. Afterwards both hold the name, but only ide.conf
        // receives the unquoted form.
        String confFilePath = systemProperties.getProperty("ide.conf");

        if (confFilePath == null) {

            // Canonicalize by setting value under its canonical name
            confFilePath = systemProperties.getProperty("ide.config_pathname");

            //
            // If the user hasn't provided a location for the conf file,
            // there is nothing to load.
            //
            if (confFilePath == null) {
                return null;
            }

            systemProperties.setProperty("ide.conf", confFilePath);
        } else {
            systemProperties.setProperty("ide.config_pathname", confFilePath);
        }

        // Strips runs of quote characters at either end; for example, "'/a/ide.conf'" becomes
        // /a/ide.conf.
        confFilePath = confFilePath.replaceFirst("^[\\\"\\']+", "");
        confFilePath = confFilePath.replaceFirst("[\\\"\\']+$", "");

        System.setProperty("ide.conf", confFilePath);

        return confFilePath;
    }


    /**
     * Converts a "*.conf" filename into a "*.boot" file name.
     *
     * @param confFilePath conf file path
     * @return boot file path
     */
    protected String getBootFileName(String confFilePath) {
        // The '.' in the pattern matches any character. "x.conf" becomes "x.boot", while "x.cfg"
        // gets ".boot" appended as "x.cfg.boot".
        return confFilePath.replaceFirst("(.conf)?$", ".boot");
    }


    /**
     * Loads properties declared in the given boot file and all included boot
     * files into system properties. Properties are applied recursively in the
     * following order:
     * <ol>
     * <li>any files included by this one
     * <li>the current file
     * </ol>
     * Existing system properties take precedence over the values found in
     * the boot files.
     *
     * @param bootFile the boot file to start from
     */
    protected void loadBootProperties(File bootFile) {

        // Keyed by File equality, so a file included twice or in a cycle is read only once.
        HashSet seen = new HashSet();

        // List of boot files to process
        LinkedList queue = new LinkedList();

        // List of Properties, for processing in reverse order
        LinkedList result = new LinkedList();

        // Breadth-first: the root is read first, then its includes in listed order, then theirs.
        queue.add(bootFile);

        // Process the queue until all boot files have been read
        while (!queue.isEmpty()) {

            // If the current boot file has already been processed, skip it
            File propsFile = (File)queue.remove(0);
            if (seen.contains(propsFile)) {
                continue;
            }
            seen.add(propsFile);

            // Read the .boot properties file.
            Properties props = new Properties();
            FileInputStream in = null;
            try {
                in = new FileInputStream(propsFile);
                // An unreadable file contributes an empty Properties but keeps its place in the
                // order.
                props.load(in);
            } catch (IOException io) {
                io.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Always add the read properties to the result list. This preserves
            // the order in which the boot files were read to allow for proper
            // overriding of properties further.
            result.add(props);

            // If the current boot file mentions a comma-separated list of
            // 'include' files, add them to the queue of boot files to process
            String includes = props.getProperty("include");
            if (includes != null) {

                // The include list itself is not applied as a property.
                props.remove("include");

                StringTokenizer st = new StringTokenizer(includes, ",");
                // Resolve the 'include' properties relative to the
                // directory containing the current boot file
                File relativeTo = propsFile.getParentFile(); // the .boot file's directory
                while (st.hasMoreTokens()) {
                    File nextFile = new File(relativeTo, st.nextToken());
                    // Missing include files are skipped silently.
                    if (nextFile.isFile()) {
                        queue.add(nextFile);
                    }
                }
            }
        }

        // Process the boot files in reverse order, given the processing list.
        Properties allProps = new Properties();
        while (!result.isEmpty()) {
            // Last-read files are applied first, so a file's values override those of the files it
            // includes. For example, a root with a=1 including x.boot with a=2 and b=3 yields a=1
            // and b=3.
            Properties props = (Properties)result.remove(result.size() - 1);
            allProps.putAll(props);
        }

        Properties systemProperties = System.getProperties();

        // Copying system properties over the merged set and then back means values already set,
        // such as -Da=0, win over every boot file.
        allProps.putAll(systemProperties);
        systemProperties.putAll(allProps);
    }


    protected void invokeMain(String[] args) throws Exception {

        String mainClassName = System.getProperty("ide.main.class");

        if (mainClassName != null) {
            // Resolved through Launcher's own class loader. A missing class or main method
            // propagates to launch, which prints it.
            Class mainClass = Class.forName(mainClassName);
            Method main = mainClass.getMethod("main", String[].class);
            // Suppresses reflective access checks, for example for a main declared in a non-public
            // class.
            main.setAccessible(true);
            // args is wrapped so reflection passes the array as the single String[] parameter
            // rather than spreading it.
            main.invoke(null, new Object[] { args });
        } else {
            // Without ide.main.class, startup ends after this warning.
            System.out.println("**** Warning: No ide.main.class specified");
        }
    }
}
