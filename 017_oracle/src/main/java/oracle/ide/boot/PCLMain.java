package oracle.ide.boot;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.StringTokenizer;

import oracle.classloader.ClassLoaderQuery;
import oracle.classloader.ConfigurationOrigin;
import oracle.classloader.ConfigurationPolicy;
import oracle.classloader.ConfigurationType;
import oracle.classloader.PolicyClassLoader;
import oracle.classloader.SearchPolicy;
import oracle.classloader.SharedCodeSource;
import oracle.classloader.util.VersionNumber;

/**
 * For internal use only.  Responsible for creating the main class loader
 * and forwarding to the IDE's Main method.
 */
final class PCLMain {

  /**
   * The loader is fully populated before the IDE's Main class is looked up through it.
   */
  public static void main(String[] args) throws Exception {
    ClassLoader pcl = createExtensionManagerLoader();
    callMain(pcl, args);
  }

  /**
   * Calls the IDE's Main class using the main method.
   */
  private static void callMain(ClassLoader pcl, String[] args) throws Exception {
    // initialize is false, so Main's static initializers run only on the reflective call, after
    // the context class loader is set.
    Class mainClass = Class.forName("oracle.ideimpl.Main", false, pcl);
    Method mainMethod = mainClass.getDeclaredMethod("main", String[].class);
    // Code that loads through the thread context class loader then sees the IDE classes; this also
    // replaces the updater's loader that installUpdates may have left set.
    Thread.currentThread().setContextClassLoader(pcl);
    // The array is wrapped so args arrives as the single String[] parameter instead of being
    // spread as separate arguments.
    mainMethod.invoke(null, new Object[] {args});
  }

  /**
   * Creates the class loader used for locating IDE resources. Either the
   * "main" loader is reused or a new loader is created as its child; the
   * IDE libraries, JDK libraries and native libraries are then added to it.
   * @see ClassLoaderQuery
   */
  private static ClassLoader createExtensionManagerLoader() {
    ConfigurationOrigin confOrig = new ConfigurationOrigin(ConfigurationType.MAIN_CLASS_PATH_ELEMENT, "PCLMain.createExtensionManagerLoader()");
    ConfigurationType[] supportedTypes = new ConfigurationType[] {
      ConfigurationType.MAIN_CLASS_PATH_ELEMENT,
      ConfigurationType.MAIN_EXTENSION_LIBRARY_ELEMENT
    };
    ConfigurationPolicy confPolicy =
      IdeLauncher.newConfigurationPolicy(supportedTypes, 1, false, 1, false, 3);
    PolicyClassLoader mainLoader = ClassLoaderQuery.findLoader("main");
    SearchPolicy searchPolicy = getSearchPolicy();
    
    PolicyClassLoader pcl;
    // Only the exact string "true" selects reuse; in that branch confPolicy is not applied and
    // only the search policy of the main loader changes.
    if ("true".equals(System.getProperty("set.main.as.system.loader"))) {
      // Reuse the main loader
      pcl = mainLoader;
      pcl.setSearchPolicy(searchPolicy, confOrig);
    } else {
      // Create a new loader as a child of the main loader
      pcl = new PolicyClassLoader("IDE Extension Manager loader",
                                  VersionNumber.ZERO,
                                  mainLoader,
                                  confOrig,
                                  confPolicy,
                                  searchPolicy);
    }

    // Install any deferred updates before the classpath is set up
    checkForDeferredUpdates(pcl);
    // List order is the order code sources are added: IDE libraries first, then tools.jar and
    // dt.jar. Nothing removes duplicates, e.g. a jar listed by both the init loader and
    // initial.classpath.
    ArrayList classpath = new ArrayList();
    addIdeLibs(classpath);
    addJdkLibs(classpath);

    // Add all code sources to the loader
    Iterator iter = classpath.iterator();

    while (iter.hasNext()) {
      File entry = (File) iter.next();

      // See if we need to auto-generate a packages.txt file
      try {
        // packages.txt is generated only for directory entries, and before addCodeSource is called
        // for that directory.
        if (entry.isDirectory()) {
          generatePackagesTxtIfMissing(entry);
        }
      } catch (Exception e) {
        // A failure for one entry is printed and the loop moves on; one bad entry never stops the
        // others.
        e.printStackTrace();
      }

      try {
        pcl.addCodeSource(entry, confOrig);
      } catch (IOException e) {
        // Could not add code source
        e.printStackTrace();
      }
    }

    addIdeNativeLibs(pcl, confOrig);
    return pcl;
  }

  /** 
   * Adds the JDK libraries to the classpath.
   */
  private static void addJdkLibs(ArrayList classpath) {
    // tools.jar and dt.jar relative to java.home
    String javaHome = System.getProperty("java.home");
    // java.home usually names the jre directory inside a JDK, so ../lib reaches the JDK's lib
    // directory. Existence is not checked here.
    classpath.add(new File(javaHome, "../lib/tools.jar"));
    classpath.add(new File(javaHome, "../lib/dt.jar"));
  }

  /**
   * Adds the IDE's runtime libraries to the classpath.   Includes all
   * built modules whose classes directories contain a subdirectory.
   * @param classpath A list of File objects to add to.
   */
  private static void addIdeLibs(ArrayList classpath) {
    String oracleHomeStr = System.getProperty("oracle.home");
    File oracleHome = new File(oracleHomeStr);
    
    // Add hot classes - if any
    String hotClasses = System.getProperty("edt.hot.classes");
    if (hotClasses != null) {
      File file = new File(hotClasses);
      if (file.isDirectory()) {
        classpath.add(file);
      }
    }

    // $oracle.home/built/<component>/classes
    File builtDir = new File(oracleHome, "built");
    
    if (builtDir.isDirectory()) {
      File[] moduleDirs = builtDir.listFiles();

      if (moduleDirs != null) {
        // listFiles order is unspecified; sorting keeps the module order stable between runs.
        Arrays.sort(moduleDirs);
        int n = moduleDirs.length;

        for (int i = 0; i < n; i++) {
          File moduleDir = moduleDirs[i];

          if (moduleDir.isDirectory()) {
            File moduleClassesDir = new File(moduleDir, "classes");

            if (moduleClassesDir.isDirectory()) {
              // if the directory has no subdirectories - ignore the directory
              boolean containsDirectory = false;
              // A classes directory holding only plain files is skipped.
              File[] files = moduleClassesDir.listFiles();

              if (files != null) {
                int numFiles = files.length;

                for (int j = 0; j < numFiles; j++) {
                  File file = files[j];

                  if (file != null && file.isDirectory()) {
                    containsDirectory = true;
                    break;
                  }
                }
              }

              if (containsDirectory) {
                classpath.add(moduleClassesDir);
              }
            }
          }
        }
      }
    }

    String patchesDirPath = System.getProperty("ide.patches.dir");

    if (patchesDirPath != null) {
      // The patches directory is resolved against oracle.home. Only names ending in lowercase .jar
      // or .zip are taken, in listFiles order, unsorted.
      File patchesDir = new File(oracleHome, patchesDirPath);

      if (patchesDir.isDirectory()) {
        File[] patchJars = patchesDir.listFiles();
        
        if (patchJars != null) {
          int n = patchJars.length;

          for (int i = 0; i < n; i++) {
            File patchJar = patchJars[i];
            String patchJarPath = patchJar.getPath();

            if (patchJarPath.endsWith(".jar") || patchJarPath.endsWith(".zip")) {
              classpath.add(patchJar);
            }
          }
        }
      }
    }

    // If we have an init loader, add all its code sources.
    PolicyClassLoader initLoader = ClassLoaderQuery.findLoader("init");

    if (initLoader != null) {
      SharedCodeSource[] codeSources = initLoader.getCodeSources(true);

      if (codeSources != null) {
        int n = codeSources.length;

        for (int i = 0; i < n; i++) {
          SharedCodeSource codeSource = codeSources[i];
          File file = codeSource.getFile();

          if (file != null && file.exists()) {
            try {
              // If canonicalization fails the original path is still added.
              file = file.getCanonicalFile();
            } catch (IOException e) {
              e.printStackTrace();
            }
            classpath.add(file);
          }
        }
      }
    }

    // Add the jars in the IDE's initial classpath.
    String ideJarsStr = System.getProperty("initial.classpath");
    if (ideJarsStr == null) {
      return;
    }

    // Default delimiters are whitespace, so entries are separated by spaces, tabs or newlines and
    // a path cannot contain a space. Entries that do not exist are skipped.
    StringTokenizer st = new StringTokenizer(ideJarsStr);
    while (st.hasMoreTokens()) {
      String itemRelPath = st.nextToken();
      File file = new File(oracleHome, itemRelPath);
      if (file.exists()) {
        try {
          file = file.getCanonicalFile();
        } catch (IOException e) {
          e.printStackTrace();
        }
        classpath.add(file);
      }
    }
  }
  
  /**
   * Returns the search policy for the main class loader.
   * @return SearchPolicy.STANDARD
   */
  private static SearchPolicy getSearchPolicy() {
    return SearchPolicy.STANDARD;
  }

  /**
   * Writes a packages.txt listing every subdirectory that contains files,
   * unless the classes directory already has one.
   */
  private static void generatePackagesTxtIfMissing(File classesDir) {
    // An existing packages.txt is never overwritten; an IOException is printed, not rethrown, and
    // the writer is always closed.
    PrintWriter out = null;
    try {
      File packagesTxt = new File(classesDir, "packages.txt");
      if (!packagesTxt.exists()) {
        boolean mustTranslateToSlash = File.separatorChar != '/';

        ArrayList<File> subdirs = new ArrayList<File>();
        getAllDirs(classesDir, subdirs);
        // classesDir itself must be dropped: substring(len) on its own path would run past the
        // end.
        subdirs.remove(classesDir);
        String classesDirStr = classesDir.getAbsolutePath();
        // The +1 also drops the separator. Example: "/x/classes" has length 10, so len is 11 and
        // "/x/classes/oracle/ide" becomes "oracle/ide".
        int len = classesDirStr.length()+1;

        out = new PrintWriter(packagesTxt);
        out.println("# This packages.txt was auto-generated at runtime.");

        for (File f : subdirs) {
          String packagePath = f.getAbsolutePath().substring(len);
          if (mustTranslateToSlash) {
            packagePath = packagePath.replace(File.separatorChar, '/');
          }

          out.println(packagePath);
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (out != null) {
        out.close();
      }
    }
  }
  
  /**
   * Collects, recursively, every directory that directly contains a file.
   */
  private static void getAllDirs(File dir, ArrayList subdirs) {
    // Subdirectories are visited first, so a directory is added after its descendants, e.g. [a/b,
    // a] when both hold files. Directories holding only subdirectories are not listed.
    boolean hasFile = false;
    File[] files = dir.listFiles();
    
    for (int i = 0; i < files.length; i++) {
      File f = files[i];
      if (f.isDirectory()) {
        getAllDirs(f, subdirs);
      } else {
        hasFile = true;
      }
    }
    
    if (hasFile) {
      subdirs.add(dir);
    }
  }
  /**
   * Adds the IDE's native libraries to the specified loader. 
   * @param pcl A PolicyClassLoader.
   * @param confOrig A ConfigurationOrigin object associated with the 
   *   native libraries to add.
   */
  private static void addIdeNativeLibs(PolicyClassLoader pcl, 
                                       ConfigurationOrigin confOrig) {
    String oracleHomeStr = System.getProperty("oracle.home");
    File oracleHome = new File(oracleHomeStr);
    File oracleHomeLib = new File(oracleHome, "lib");

    try {
      pcl.addNativeCodeSource(oracleHomeLib, confOrig);
    } catch (IOException e) {
      // Failed to add
      e.printStackTrace();
    }

    // The separator serves as the platform check: backslash for Windows, slash for Unix-like
    // systems.
    if ('\\' == File.separatorChar) {
      // Add bin directory on Windows
      String envOracleHome = System.getenv("ORACLE_HOME");
      if (envOracleHome != null) {
        File oracleHomeBin = new File(envOracleHome, "bin");

        try {
          pcl.addNativeCodeSource(oracleHomeBin, confOrig);
        } catch (IOException e) {
          // Failed to add
          e.printStackTrace();
        }
      }
    }

    if ('/' == File.separatorChar) {
      String envLdLibraryPath = System.getenv("LD_LIBRARY_PATH");

      if (envLdLibraryPath != null) {
        try {
          // The whole variable is passed as one string, which may hold several colon-separated
          // directories.
          pcl.addNativeCodeSource(envLdLibraryPath, confOrig);
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }
  
  private static void checkForDeferredUpdates(ClassLoader parentClassLoader) {
    String baseDir = System.getProperty("ide.user.dir");
        
    // A blank ide.user.dir counts as unset and oracle.home is used.
    if (baseDir == null || baseDir.trim().length() == 0) {
      baseDir = System.getProperty("oracle.home");
    }

    File deferredUpdatesFile = new File(baseDir, "deferred-updates.xml");

    if (deferredUpdatesFile.exists()) {
      try {
        // Any IOException, from a failed copy or from the installer, deletes the script so a
        // failing update is not retried on the next start. On success this method leaves the file
        // in place.
        installUpdates(parentClassLoader, deferredUpdatesFile);
      } catch (IOException ioe) {
        // Delete the script
        deferredUpdatesFile.delete();
        ioe.printStackTrace();
      }
    }
  }

  private static void installUpdates(ClassLoader parentClassLoader, File script)
    throws IOException
  {
    // Load the installer jars, relative to oracle.home, from temporary copies
    String oracleHome = System.getProperty("oracle.home");
    // One URL per installer jar; URLClassLoader searches them in array order.
    URL[] cpEntries = new URL[CFU_INSTALLER_JARS.length];

    for (int i=0; i < cpEntries.length; i++) {
      // The loader reads temporary copies, so the jars under oracle.home are not held open by it.
      cpEntries[i] = createTemporaryJarCopy(new File(
        oracleHome +"/"+ CFU_INSTALLER_JARS[i])).toURL();
    }

    // Its parent is pcl, which at this point has none of the entries from addIdeLibs or
    // addJdkLibs.
    URLClassLoader updateLoader =
      new URLClassLoader(cpEntries, parentClassLoader);

    // The context loader is not restored here; callMain later replaces it.
    Thread.currentThread().setContextClassLoader(updateLoader);

    try {
      // install must be a public static no-argument method; every failure, including one thrown
      // inside it, becomes an IOException with the cause attached.
      Class duClazz = Class.forName(DEFERRED_UPDATE_MAIN_CLASS, true, updateLoader);
      Method mainMethod = duClazz.getMethod("install", new Class[0]);
      mainMethod.invoke(null, new Object[0]);
    } catch (Exception e) {
      IOException ioe = new IOException("Error launching installer");
      ioe.initCause(e);
      throw ioe;
    }
  }

  private static File createTemporaryJarCopy(File jarFile)
    throws IOException
  {
    FileChannel srcChannel = null;
    FileChannel dstChannel = null;
    try
    {
      // The copy is deleted when the JVM exits, not when the loader is done with it.
      File tempFile = File.createTempFile("oide", ".jar");

      tempFile.deleteOnExit();

      srcChannel = new FileInputStream(jarFile).getChannel();
      dstChannel = new FileOutputStream(tempFile).getChannel();

      // Copies the whole source in one transferFrom starting at position 0.
      dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
      
      return tempFile;
    } finally {
      // Close failures are ignored so they never mask the returned file or an exception already
      // thrown.
      if (srcChannel != null) {
        try {
          srcChannel.close();
        } catch (IOException ioe) {
          // ignore
        }
      }

      if (dstChannel != null) {
        try {
          dstChannel.close();
        } catch (IOException ioe) {
          // ignore
        }
      }
    }
  }

  // Jars, relative to oracle.home, needed to run the deferred updater
  private static final String[]CFU_INSTALLER_JARS =
  {
    "jlib/share.jar",
    "jlib/jewt4.jar",
    "lib/xmlparserv2.jar",
    "ide/lib/javatools.jar",
    "lib/java/shared/oracle.javatools/11.1.1.0.0/javatools-nodeps.jar",
    "ide/lib/idert.jar",
    "ide/lib/ideimpl.jar", 
    "ide/extensions/oracle.ide.webupdate.jar"
  };

  private static final String DEFERRED_UPDATE_MAIN_CLASS = "oracle.ideimpl.webupdate.DeferredUpdater";
}
