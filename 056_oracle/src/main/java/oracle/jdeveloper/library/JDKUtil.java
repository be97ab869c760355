/*
 * Runs a candidate Java executable on the JdkIntrospector class to learn its version, home and
 * boot class path, then fills a JDK with its version, executable, class, source and doc paths and
 * SDK bin directory. The five-argument initJDK ends by calling updateOjvm, which on Windows can
 * copy an ojvm directory from the IDE install into the JDK's bin area after asking the user. The
 * user's answer is recorded in an ojvmInstallations.properties cache under the system directory.
 * getVMChoices then lists the VMs named in jvm.cfg, appending an ojvm entry when this call
 * installed one, and stores them on the JDK. While the IDE is still starting, DeferredUpdate
 * postpones the update until the main window opens.
 */
package oracle.jdeveloper.library;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import oracle.ide.Ide;
import oracle.ide.IdeEvent;
import oracle.ide.IdeListener;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLFilter;
import oracle.ide.net.URLPath;
import oracle.ide.util.Assert;
import oracle.ide.util.VersionNumber;
import oracle.javatools.util.JdkIntrospector;
import oracle.javatools.util.SwingUtils;
import oracle.jdeveloper.resource.ControlsArb;

/**
 * Various utility methods supporting the Java development environments, including special hacks for extracting
 * information about JDK installations from the Java runtime itself.
 */
public final class JDKUtil 
{
    /**
     * Initializes JDK from an added library.
     * @param jdk
     * @param javaExe
     * @return whether jdk could be inspected via javaExe
     */
    public static boolean initJDK(JDK jdk, URL javaExe)
    {
        // These stay null unless the child process reports them, and all three must be set by the
        // check after the loop for the call to succeed.
        String version = null;
        String clsPath = null;
        String home = null;
        
        BufferedReader in = null;
        InputStreamReader err = null;
        
        // A null jdk, or a URL that isn't a file: URL to a regular file named java or java.exe
        // (case-insensitive), skips straight to returning false.
        if (jdk != null && (new JDKUtil.JDKExeFilter()).accept(javaExe))
        {
            try 
            {
                URL dir = URLFileSystem.getParent(javaExe);
                // The introspector is run with the windowless launcher from the same directory
                // when one exists. For example, javaw.exe is picked over java.exe even though
                // java.exe was passed in.
                URL exec = getJavaExecutableNoConsole(dir);
                
                // The child JVM gets the location this JdkIntrospector class was loaded from as
                // its class path, so it can load the same class.
                URL classpath = 
                    JdkIntrospector.class.getProtectionDomain().getCodeSource().getLocation();
                URLPath cPath = new URLPath(classpath);
                
                String cName = JdkIntrospector.class.getName();
                
                // The run is refused unless the launcher exists as a regular file and the class
                // file can be found on that path.
                if (!_pathValid(exec, cPath, cName))
                {
                    return false;
                }
                
                // The command line is launcher, -classpath, location, class name; the child
                // reports its system properties on standard output.
                String[] args = { URLFileSystem.getPlatformPathName(exec), "-classpath", 
                    cPath.toString(), cName };
                Process proc = Runtime.getRuntime().exec(args);

                in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
                err = new InputStreamReader(proc.getErrorStream());
                             
                // Whenever stderr has characters ready, they are drained and echoed through
                // Assert.print. Otherwise one stdout line is read. The loop ends on end of stream,
                // a line that is exactly ".", or a line with no tab. Each line is name TAB value,
                // e.g. "java.version\t1.5.0_06" sets version to "1.5.0_06".
                for (;;)
                {
                    if (err.ready())
                    {
                        // At most 256 characters are taken per pass; the rest of the error output
                        // is picked up on later passes.
                        char[] buf = new char[256];
                        int count = err.read(buf);
                        if (count > 0)
                        {
                            Assert.print(new String(buf, 0, count));
                        }
                    }
                    else
                    {
                        String line = in.readLine();
                        if (line == null)
                            break;
                        if (line.equals("."))
                            break;
                        int idx = line.indexOf((int) '\t');
                        if (idx == -1)
                            break;
                        String prop = line.substring(0, idx);
                        String val = line.substring(idx+1);
                        // Property names other than these three are ignored.
                        if ("java.version".equals(prop))
                        {
                            version = val;
                        }
                        else if ("java.home".equals(prop))
                        {
                            home = val;
                        }
                        else if ("sun.boot.class.path".equals(prop))
                        {
                            clsPath = val;
                        }
                    }
                }            
            } 
            catch (Exception ex) 
            {
                // Unable to initialize JDK from exe!
                ex.printStackTrace();
            } finally
            {
                // Close failures are swallowed so that one reader failing to close does not stop
                // the other from closing.
                if (in != null)
                {
                    try {in.close();} catch (Exception ex) {}
                }
                if (err != null)
                {
                    try {err.close();} catch (Exception ex) {}
                }
            }            
        }
        
        // If any value is missing, the JDK is left untouched and false is returned.
        if (version != null && clsPath != null && home != null)
        {
            initJDK(jdk, javaExe, version, clsPath, home);
            return true;
        }
        return false;
    }

    /**
     * The values are applied in order. The version comes first because the doc path choice and
     * ojvmSupported read it, and the executable is set before updateOjvm because updateOjvmImpl
     * reads it from the JDK.
     */
    public static void initJDK(JDK jdk, URL exe, String version, String clsPath, String home) 
    {
        VersionNumber ver = new VersionNumber(version);
        jdk.setJavaVersion(ver);
        jdk.setJavaExecutable(exe);
        // clsPath is a path-separator list as printed by the child, parsed into URL entries.
        URLPath classPath = URLPath.newURLPathFromString(clsPath);
        // Java 9 and up have no boot class path: the JDK's classes are the modules of its
        // run-time image (jrt:/java.base/ ...)
        if (classPath.size() == 0)
            classPath.setEntries(URLFileSystem.list(URLFactory.newURL("jrt:/")));
        jdk.setClassPath(classPath);

        // home is the reported java.home, which may be either a JDK's jre subdirectory or the JDK
        // root itself.
        URL homeURL = URLFactory.newDirURL(home);

        // if a jre directory sits beside the home, the JDK root is
        // the parent of the home; otherwise the home itself is used.
        URL parent = URLFileSystem.getParent(homeURL);
        // With home /jdk/jre, parent is /jdk and /jdk/jre exists, so /jdk is kept. With home /jdk,
        // the sibling /jre is missing, so parent becomes /jdk.
        URL jreURL = URLFactory.newDirURL(parent, "jre");
        if (!URLFileSystem.exists(jreURL))
            parent = homeURL;
                
        // The source path stays empty when no source archive is found.
        URLPath srcPath = new URLPath();
        URL srcURL = _getSrcURL(parent);
        if (srcURL != null)
            srcPath.add(srcURL);
        jdk.setSourcePath(srcPath);
        
        URLPath docPath = new URLPath();
        // Versions below 1.3 get the 1.2 docs, below 1.4 the 1.3 docs, and below 1.5 the 1.4 docs.
        // Everything else, including later versions, gets the 1.5 URL; e.g. "1.4.2" gets the 1.4
        // docs.
        if (ver.isBefore(new VersionNumber("1.3"), false))
            docPath.add(BASE_1_2_URL);
        else if (ver.isBefore(new VersionNumber("1.4"), false))
            docPath.add(BASE_1_3_URL);
        else if (ver.isBefore(new VersionNumber("1.5"), false))
            docPath.add(BASE_1_4_URL);
        else 
            docPath.add(BASE_1_5_URL);
        jdk.setDocPath(docPath);
        
        // The bin directory is taken next to the home first, e.g. /jdk/bin for home /jdk/jre, and
        // falls back to home/bin.
        if (homeURL != null)
        {
            URL sdkDir = URLFileSystem.getParent(homeURL);
            URL binDir = URLFactory.newDirURL(sdkDir, "bin");
            if (!URLFileSystem.exists(binDir))
                binDir = URLFactory.newDirURL(homeURL, "bin");
            jdk.setSDKBinDir(binDir);
            // forceInstall is false, so the cache is consulted and the user is prompted rather
            // than forced; the result is not used here.
            updateOjvm(jdk, false);
        }
    }
    
    /**
     * A class name such as a.b.C is looked up on the path as a/b/C.class.
     */
    private static boolean _pathValid(URL exec, URLPath cPath, String cName)
    {
        return (URLFileSystem.exists(exec)
                && URLFileSystem.isRegularFile(exec)
                && cPath.toQualifiedURL(cName.replace('.', '/')+".class") != null);
    }
    
    /**
     * Tries src.jar then src.zip. Within each, the src/ prefix is tried before the archive root.
     * The first location holding java/lang/Object.java wins, e.g. a src.zip with java/ at its root
     * yields the jar URL of that root. Returns null when none match.
     */
    private static URL _getSrcURL(URL parent)
    {
        String[] archiveName = new String[]{"src.jar", "src.zip"};
        String[] subDirs = new String[]{"src/", ""};
        // the archive may keep the sources under src/ or at its root
        for (int i = 0;  i < archiveName.length;  i++)
        {
            URL archive = URLFactory.newURL(parent, archiveName[i]);
            if (!URLFileSystem.exists(archive))
                continue;
            for (int j = 0;  j < subDirs.length;  j++)
            {
                URL dir = URLFactory.newJarURL(archive, subDirs[j]);
                if (URLFileSystem.exists(URLFactory.newURL(dir, "java/lang/Object.java")))
                    return dir;
            }
        }
        
        return null;
    }

    // the vm target jvm.cfg file may reside in any of the following places
    private static URL _checkLocation(URL dir)
    {
        // A null directory or a missing file yields null, so callers can chain the checks.
        if (dir == null) return null;
        URL cfg = URLFactory.newURL(dir, CFG_FILE);
        return (cfg != null && URLFileSystem.exists(cfg)) ? cfg : null;
    }

    /**
     * The three locations are tried in order and the first jvm.cfg found is returned.
     */
    private static URL _findJvmCfg(URL baseURL)
    {
        // 1. baseDir/jvm.cfg
        URL cfg = _checkLocation(baseURL);
        if (cfg != null) return cfg;
        
        // 2. baseDir/<arch>/jvm.cfg
        String arch = System.getProperty("os.arch");
        // os.arch comes from the JVM running the IDE, with "x86" mapped to "i386" to match the
        // directory name used under lib.
        if ("x86".equals(arch)) arch = "i386";
        cfg = _checkLocation(URLFactory.newDirURL(baseURL, arch));
        if (cfg != null) return cfg;
        
        // 3. any subdirectory of baseDir
        return _checkChildren(baseURL);
    }

    // searches the subdirectories recursively, last entry first
    private static URL _checkChildren(URL baseURL)
    {
        // Only subdirectories are listed; a null listing ends the search with null.
        URL[] children = URLFileSystem.list(baseURL,
                                            new URLFilter()
                                            {
                                                public boolean accept(URL url)
                                                {
                                                    return URLFileSystem.isDirectory(url);
                                                }
                                            });
        // The search is depth-first from the last child backwards: each child is checked itself,
        // then its whole subtree, before moving to the previous sibling.
        if (children != null)
            for (int i = children.length - 1;  i >= 0;  i--)
            {
                URL cfg = _checkLocation(children[i]);
                if (cfg != null)
                    return cfg;
                cfg = _checkChildren(children[i]);
                if (cfg != null)
                    return cfg;
            }
        return null;
    }

    /**
     * Returns the list of vms supported by the JDK.
     * @param SDKBinURL the sdk bin directory
     * @param addOjvm whether to add the optimized ojvm to the list if missing
     * @return array of string, each representing a vm supported by the JDK.
     */
    public static String[] getVMChoices(URL SDKBinURL, boolean addOjvm) 
    {
        // use the jre under the JDK home if there is one
        URL parent = URLFileSystem.getParent(SDKBinURL);
        // The bin directory's parent is the JDK root, and its jre subdirectory is preferred as the
        // home, e.g. /jdk/bin gives /jdk/jre if that exists, else /jdk.
        URL homeURL = URLFactory.newDirURL(parent, "jre");
        if (!URLFileSystem.exists(homeURL))
            homeURL = parent;

        ArrayList vmList = new ArrayList();
        
        URL libURL = URLFactory.newURL(homeURL, "lib/");
        // If the lib URL cannot be built, the search starts at the home itself.
        if (libURL == null) libURL = homeURL;
        
        URL cfg = _findJvmCfg(libURL);
        if(cfg != null) {
            boolean ojvmFound = false;
            BufferedReader reader = null;
            try 
            {
                reader = new BufferedReader(new InputStreamReader(cfg.openStream()));

                // Lines starting with # are skipped. The first token is the VM name and the second
                // the attribute. A name is listed when its attribute is absent, KNOWN or
                // ALIASED_TO, and its leading '-' is stripped, e.g. "-client KNOWN" lists "client"
                // and "-server ALIASED_TO -client" lists "server". Blank lines have no token and
                // are skipped, as are lines with any other attribute.
                for (;;) {
                    String line = reader.readLine();
                    if (line == null)
                        break;
                    if (!line.startsWith("#")) {
                        String vmName = null;
                        String attribute = null;
                        StringTokenizer st = new StringTokenizer(line);
                        if (st.hasMoreTokens()) {
                            vmName = st.nextToken();
                            if (st.hasMoreTokens())
                                attribute = st.nextToken(); 
                        }
                        if (vmName != null &&
                            (attribute == null ||
                             attribute.equalsIgnoreCase("KNOWN") ||
                             attribute.equalsIgnoreCase("ALIASED_TO"))) {
                            if (vmName.startsWith("-"))
                                vmName = vmName.substring(1);
                            vmList.add(vmName);
                            // This records whether jvm.cfg already names ojvm, so the entry is
                            // never appended twice.
                            ojvmFound |= vmName.equals("ojvm");
                        }
                    }
                }
            } catch(Exception ex) {
                ex.printStackTrace();
            } finally
            {
                if (reader != null)
                {
                    try {reader.close();} catch (Exception ex) {}
                }
            }
            // When ojvm is wanted but not listed, "-ojvm KNOWN" is appended to the config file,
            // which is opened in append mode through its URL path. This makes later reads of
            // jvm.cfg find it. "ojvm" is added to the returned list even if the write fails.
            if (!ojvmFound && addOjvm) {
                try {
                    PrintWriter p = new PrintWriter(new FileWriter(new File(cfg.getPath()), true));
                    p.println("-ojvm KNOWN");
                    p.close();
                } catch (IOException e) {
                    Assert.println("unable to update jvm.cfg to add ojvm KNOWN");
                }
                vmList.add("ojvm");
            }
        } else {
            // no jvm.cfg: look for bin subdirectories holding a jvm.dll
            URL binURL = URLFactory.newDirURL(homeURL, "bin");
            if(URLFileSystem.exists(binURL)) {
                URL[] contents = URLFileSystem.list(binURL, new URLFilter() {
                        public boolean accept(URL url) {
                            return URLFileSystem.isDirectory(url) &&
                                URLFileSystem.exists(URLFactory.newURL(url, "jvm.dll"));
                        }
                    });
                if (contents != null) {
                    for(int i = 0; i < contents.length; i++) {
                        String vmName = URLFileSystem.getFileName(contents[i]); 
                        vmList.add(vmName);
                    }

                    // reorder to move classic vm to the front of the list
                    int idx = vmList.indexOf("classic");
                    if (idx != -1)
                    {
                        Object o = vmList.remove(idx);
                        vmList.add(0, o);
                    }
                }
            }
        }
        
        // The array is empty when neither jvm.cfg nor any jvm.dll directory was found.
        return (String[]) vmList.toArray(new String[vmList.size()]);
    }
     
    /**
     * Names are tried in order, so windowless launchers win over console ones and .exe names over
     * bare ones. Returns null when none exists.
     */
    static URL getJavaExecutableNoConsole(URL dir) 
    {
        String[] possibleJava =
        {
            "javaw.exe", "javaw", "java.exe", "java"
        };        

        for (int i = 0,  length = possibleJava.length; i < length; i++) 
        {
            URL javaURL = URLFactory.newURL(dir, possibleJava[i]);
            if (URLFileSystem.exists(javaURL)) 
            {
                return javaURL;
            }
        }
        return null;
    }

    static String getJavaExecutableNoConsolePath(URL dir) 
    {
        URL url = getJavaExecutableNoConsole(dir);
        // When no launcher is found, the bare name "java" is returned and resolving it is left to
        // whoever runs the command.
        return url != null ? URLFileSystem.getPlatformPathName(url) : "java";
    } 
    
    // defers the ojvm update until the main IDE window has opened
    private static class DeferredUpdate implements IdeListener
    {    
        /**
         * Both values are captured at registration and passed through unchanged when the main
         * window opens.
         */
        JDK jdk;
        boolean forceInstall;
        
        public DeferredUpdate(JDK jdk, boolean forceInstall)
        {
            this.jdk = jdk;
            this.forceInstall = forceInstall;
        }
        
        /**
         * When the main IDE window is opened, install optimized ojvm
         */
        public void mainWindowOpened(IdeEvent e)
        {
            // The deferred work runs here, once the IDE has started, through the same path a
            // non-deferred call takes.
            JDKUtil.updateOjvmWithConfig(jdk, forceInstall);
        }
        public void addinsLoaded(IdeEvent e) {}
        public void mainWindowClosing(IdeEvent e) {}
    }


    /**
     * The host and paths build the fixed javadoc base URLs that initJDK chooses between by JDK
     * version.
     */
    private static final String SUN_HOST = "java.sun.com";
    private static final String BASE_1_2_PATH = "/products/jdk/1.2/docs/api/";
    private static final URL BASE_1_2_URL = URLFactory.newURL("http", null, SUN_HOST, -1, BASE_1_2_PATH, null, null);
    
    private static final String BASE_1_3_PATH = "/j2se/1.3/docs/api/";
    private static final URL BASE_1_3_URL = URLFactory.newURL("http", null, SUN_HOST, -1, BASE_1_3_PATH, null, null);
    
    private static final String BASE_1_4_PATH = "/j2se/1.4/docs/api/";
    private static final URL BASE_1_4_URL = URLFactory.newURL("http", null, SUN_HOST, -1, BASE_1_4_PATH, null, null);    
    
    private static final String BASE_1_5_PATH = "/j2se/1.5/docs/api/";
    private static final URL BASE_1_5_URL = URLFactory.newURL("http", null, SUN_HOST, -1, BASE_1_5_PATH, null, null);    
    
    
    
    /**
     * This is the VM configuration file name that _checkLocation looks for in each candidate
     * directory.
     */
    private static final String CFG_FILE = "jvm.cfg"; 
        

    public static class JDKExeFilter implements URLFilter 
    {
        public boolean accept(URL url) 
        {
            // The filter matches only local regular files named java or java.exe, ignoring case;
            // everything else, null included, is rejected.
            boolean result = false;

            if (url != null && "file".equals(url.getProtocol()) &&
                URLFileSystem.isRegularFile(url)) 
            {        
                String fName = URLFileSystem.getFileName(url);
                if (fName != null) 
                {
                    fName = fName.toLowerCase();
                    result = fName.equals("java") || fName.equals("java.exe");
                }
            }

            return result;
        } 

        /**
         * Every instance accepts the same files, so any two filters compare equal.
         */
        public boolean equals(Object o) 
        {
            return o instanceof JDKExeFilter;
        } 

        public String toString() 
        {
            return ControlsArb.getString(53);
        }
    }

    ////////////////////////////////////////////////////////////////
    // Optimized ojvm install support
    ////////////////////////////////////////////////////////////////
    // whether ojvm is supported by the jdk
    // used to determine whether we need to prompt user for optimized ojvm install
    public static boolean ojvmSupported(JDK jdk)
    {
        // ojvm counts as supported only for versions before 1.6; a null JDK or an unknown version
        // gives false.
        if (jdk != null)
        {
            VersionNumber vn = jdk.getJavaVersion();
            if (vn != null)
                return vn.isBefore(new VersionNumber("1.6"), false);
        }
        return false;
    }
    
    public static boolean updateOjvm(JDK jdk, boolean forceInstall)
    {
        boolean installed = false;
        // During startup, a DeferredUpdate is registered and false is returned at once, so the
        // caller never learns the install result.
        if (Ide.isStarting())
        {
            // defer update till IDE is completely started
            Ide.addIdeListener(new JDKUtil.DeferredUpdate(jdk, forceInstall));
        }
        else
        {
            installed = updateOjvmWithConfig(jdk, forceInstall);
        }
        return installed;
    }

    private static boolean updateOjvmWithConfig(JDK jdk, boolean forceInstall)
    {
        // After the install attempt, the VM list is rebuilt. The result is passed as addOjvm, so
        // jvm.cfg gains an ojvm line only when this call copied the files.
        boolean res = updateOjvmImpl(jdk, forceInstall);
        if (jdk.getSDKBinDir() != null)
            jdk.setInstalledVMs(getVMChoices(jdk.getSDKBinDir(), res));
        return res;
    }
    
    private static boolean updateOjvmImpl(JDK jdk, boolean forceInstall)
    {
        // The attempt stops early for an unsupported version, a missing executable, an executable
        // not ending in .exe, or a run without a UI.
        if (!ojvmSupported(jdk))
            return false;
    
        URL javaExe = jdk.getJavaExecutable();
        if (javaExe == null)
            return false;
        if (!javaExe.getPath().toLowerCase().endsWith(".exe"))
            return false;
        
        if (!Ide.getIdeArgs().getCreateUI())
            return false; // do not prompt or copy when running without a UI
        // The cache maps an executable path to "installed" or "not installed". Any existing entry
        // suppresses the whole attempt unless forceInstall is set, and a failed read is ignored so
        // the attempt goes on.
        File ojvmCache = new File(Ide.getSystemDirectory() + File.separator + "cache" + File.separator + "ojvmInstallations.properties");
        Properties ojvms = new Properties();
        if (ojvmCache.exists())
        {
            try (FileInputStream cacheIn = new FileInputStream(ojvmCache))
            {
                ojvms.load(cacheIn);
                String value = ojvms.getProperty(javaExe.getPath());
                if (value != null && !forceInstall)
                    return false;
            }
            catch (IOException ex)
            {
                // ignore
            }
        }
        
        File sourceDir = getOjvmSourceDir();
        File targetDir = getOjvmTargetDir(jdk);
        if (sourceDir == null || targetDir == null)
            return false;
            
        boolean installed = false;
                
        // When the source and target are the same directory, nothing is copied and the unchanged
        // cache is written back with installed false.
        if (!targetDir.equals(sourceDir)) // nothing to copy when source and target are the same
        {
            // The copy is offered only when the target is missing or its version.txt differs from
            // the source's.
            if (!targetDir.exists() || !ojvmDirUptodate(sourceDir, targetDir))
            {
                // res starts at 0, meaning yes. With forceInstall, or when ojvm is in use, no
                // dialog is shown and the yes branch runs directly. The message id depends on
                // whether the target already exists.
                int res = 0; // 0 == YES in JOptionPane.showConfirmDialog
                if (!forceInstall && !ojvmInUse(targetDir))
                {
                    // The directory two levels above the executable is shown to the user, e.g.
                    // C:\jdk\bin\java.exe gives C:\jdk.
                    String jdkDir = new File(jdk.getJavaExecutable().getPath()).getParentFile().getParent();
                    int msg = targetDir.exists() ? 74 : 73;        
                    res = JOptionPane.showConfirmDialog(SwingUtils.getToplevelWindow(), 
                        ControlsArb.format(msg, jdkDir), ControlsArb.getString(75), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                }        
                
                switch (res)
                {
                case 0:
                    {
                        // A target that holds the VM the IDE itself is running is never
                        // overwritten.
                        if (ojvmInUse(targetDir))
                        {
                            if (forceInstall) // only display in the forceInstall case since otherwise may be called many times
                                JOptionPane.showMessageDialog(SwingUtils.getToplevelWindow(), 
                                    "Unable to install OJVM, already in use by JDeveloper itself", 
                                    ControlsArb.getString(75), JOptionPane.ERROR_MESSAGE);
                        }
                        else
                        {
                            // This one-element array lets copyFile hand back the read-only file
                            // that blocked the copy, so the error names it.
                            File[] readOnly = new File[] {null};
                            installed = copyOjvm(sourceDir, targetDir, readOnly);        
                            if (!installed)
                            {
                                String errMsg = (readOnly[0] != null) 
                                    ? ControlsArb.format(80, readOnly[0].getPath())
                                    : ControlsArb.getString(76);
                                JOptionPane.showMessageDialog(SwingUtils.getToplevelWindow(), errMsg, 
                                    ControlsArb.getString(75), JOptionPane.ERROR_MESSAGE);
                            }
                        }
                        // The entry is written as "installed" whether or not the copy succeeded,
                        // so later calls without forceInstall do not try again.
                        ojvms.setProperty(javaExe.getPath(), "installed");
                    }
                    break;
                // Answering no or closing the dialog also records an entry, which stops later
                // prompts for this executable.
                case JOptionPane.NO_OPTION:
                case JOptionPane.CLOSED_OPTION:
                    ojvms.setProperty(javaExe.getPath(), "not installed");
                    break;
                // Any other answer returns false before the cache is written.
                default:
                    Assert.println("updateOjvm return a unknown value: " + res);
                    return false;
                }
            }
        }
        
        try
        {
            // The cache directory is created if needed and the whole properties file is rewritten.
            // A failure is only logged and does not change the result.
            File parent = ojvmCache.getParentFile();
            if (!parent.isDirectory()) parent.mkdirs();
            try (FileOutputStream cacheOut = new FileOutputStream(ojvmCache))
            {
                ojvms.store(cacheOut, "JDeveloper internal file -- don't modify");
            }
        }
        catch (Exception ex)
        {
            Assert.println("Unable to write ojvm installations cache file");
            Assert.printStackTrace();
        }
        return installed;
    }
    
    private static File getOjvmSourceDir()
    {
        // A '/' separator is taken to mean unix, where no source is offered.
        if (File.separatorChar == '/') return null; // unix
    
        // The source is ojvm/win32 under the IDE home, then jdk/jre/bin/ojvm under
        // Ide.getOracleHomeDirectory(); null when neither is a directory.
        File f = new File(Ide.getHomeDirectory() + File.separator + "ojvm/win32");
        
        // fall back to the ojvm under the Oracle home jdk
        if (!f.isDirectory())
            f = new File(Ide.getOracleHomeDirectory() + File.separator + "jdk/jre/bin/ojvm");

        if (!f.isDirectory())
        {
            Assert.println("unable to find ojvm source directory");        
            return null;
        }
        return f;        
    }
    
    private static File getOjvmTargetDir(JDK jdk)
    {
        if (File.separatorChar == '/') return null; // unix

        URL javaExe = jdk.getJavaExecutable();
        if (javaExe == null) return null;
        // For C:\jdk\bin\java.exe this tries C:\jdk\jre\bin, falling back to C:\jdk\bin. The
        // target is the ojvm directory inside whichever is chosen, and is returned only when a
        // client directory sits beside it.
        File f = new File(javaExe.getPath()).getParentFile().getParentFile();
        f = new File(f, "jre/bin");
        if (!f.isDirectory())
            f = new File(javaExe.getPath()).getParentFile();
        
        // ojvm can only be installed where we find the client vm directory
        if (f.isDirectory() && new File(f, "client").isDirectory())
            return new File(f, "ojvm");
        
        Assert.println("unable to find ojvm target directory");        
        return null;
    }
    
    /**
     * This is true only when ojvm is supported, both directories resolve, the target exists and
     * the two version.txt files match.
     */
    public static boolean ojvmUptodate(JDK jdk)
    {
        if (!ojvmSupported(jdk))
            return false;
            
        File sourceDir = getOjvmSourceDir();
        File targetDir = getOjvmTargetDir(jdk);
        if (sourceDir == null || targetDir == null || !targetDir.isDirectory())
            return false;
            
        return ojvmDirUptodate(sourceDir, targetDir);    
    }
    
    private static boolean ojvmDirUptodate(File sourceDir, File targetDir)
    {
        // compare the version.txt files to determine whether an update is needed
        File vs = new File(sourceDir, "version.txt");
        File vd = new File(targetDir, "version.txt");

        if (!vs.exists() || !vd.exists() || !compareFile(vs, vd))
            return false;
            
        return true;    
    }
    
    private static boolean copyOjvm(File sourceDir, File targetDir, File[] readOnly)
    {
        // Only a single level is created for a missing target; if its parent is also missing,
        // mkdir fails and false is returned.
        if (!targetDir.isDirectory() && !targetDir.mkdir())
            return false;
            
        // Each source entry is copied in listing order and the first failure stops the copy. A
        // source that cannot be listed counts as success.
        String[] files = sourceDir.list();
        if (files != null)
        {
            for (int i = 0; i < files.length; i++)
            {
                if (!copyFile(files[i], sourceDir, targetDir, readOnly))
                    return false;
            }
            return true;
        }
        return true;
    }
    
    private static boolean copyFile(String name, File source, File target, File[] readOnly)
    {
        try
        {
            File s = new File(source, name);
            File t = new File(target, name);
            // An existing read-only target is deleted first. If the delete fails, it is reported
            // through readOnly[0].
            if (t.exists() && !t.canWrite())
            {
                if (!t.delete())
                {
                    readOnly[0] = t;
                    return false;
                }
            }
            byte[] buf = readFile(s);
            try (FileOutputStream out = new FileOutputStream(t))
            {
                out.write(buf);
            }
            // The copy keeps the source's modification time. Any Throwable, including a failed
            // read, makes the result false.
            t.setLastModified(s.lastModified());
            return true;
        }
        catch (Throwable ex)
        {
            return false;
        }
    }
    
    private static boolean compareFile(File f1, File f2)
    {
        try
        {
            // The files match only when both are readable, have equal length and are equal byte
            // for byte. Read errors give false.
            if (!f1.canRead() || !f2.canRead())
                return false;
            byte[] f1content = readFile(f1);
            byte[] f2content = readFile(f2);
            
            if (f1content.length != f2content.length)
                return false;
            for (int i = 0; i < f1content.length; i++)
            {
                if (f1content[i] != f2content[i])
                    return false;
            }
            return true;
        }
        catch (Throwable ex)
        {
            return false;
        }
    }

    private static byte[] readFile(File f) throws IOException
    {
        long len = f.length();
        // The buffer is sized from the file length, and an IOException is thrown when a single
        // read call does not return that many bytes.
        byte[] buf = new byte[(int) len];
        FileInputStream in = null;
        
        try
        {
            in = new FileInputStream(f);
            if (in.read(buf) != len)
                throw new IOException();
        }
        finally
        {
            if (in != null)
                in.close();
        }
        return buf;
    }

    private static boolean ojvmInUse(File targetDir)
    {
        // ojvm counts as in use only when the running VM's name starts with "OJVM" and the
        // target's canonical path starts with the canonical java.home. For example, java.home
        // C:\jdk\jre with target C:\jdk\jre\bin\ojvm gives true. A missing java.home or a
        // canonicalisation failure gives false.
        String vmRunning = System.getProperty("java.vm.name");
        if (vmRunning != null && vmRunning.startsWith("OJVM"))
        {
            String javaHome = System.getProperty("java.home");
            if (javaHome == null)
                return false;
            try
            {
                String targetPath = targetDir.getCanonicalPath();
                String home = new File(javaHome).getCanonicalPath();

                return targetPath.startsWith(home);
            }
            catch (IOException e)
            {
                // ignore
            }
        }
        return false;
    }
}
