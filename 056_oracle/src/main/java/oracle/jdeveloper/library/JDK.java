package oracle.jdeveloper.library;

import java.net.URL;

import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.ide.util.VersionNumber;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.ListStructure;

/**
 * A Java installation used as a library: besides the class, source and doc paths it knows
 * its java executable, its version, its SDK bin directory and the VMs it supports.
 * @see JDKUtil#initJDK
 */
public class JDK extends LibraryAdapter
{
    public JDK(HashStructure hash)
    {
        super(hash);
    }

    /**
     * The stored name; a JDK stored without one is named by its version.
     */
    public String getName()
    {
        String name = super.getName();
        if (name == null && getJavaVersion() != null)
        {
            name = getJavaVersion().toString();
        }
        return name;
    }

    public String getShortLabel()
    {
        return getName();
    }

    public void setClassPath(URLPath classPath)
    {
        setURLPath(CLASS_PATH, classPath);
    }

    public void setSourcePath(URLPath sourcePath)
    {
        setURLPath(SOURCE_PATH, sourcePath);
    }

    public URLPath getDocPath()
    {
        return getURLPath(DOC_PATH);
    }

    public void setDocPath(URLPath docPath)
    {
        setURLPath(DOC_PATH, docPath);
    }

    public VersionNumber getJavaVersion()
    {
        String version = _hash.getString(JAVA_VERSION);
        return (version != null) ? new VersionNumber(version) : null;
    }

    public void setJavaVersion(VersionNumber version)
    {
        _hash.putString(JAVA_VERSION, (version != null) ? version.toString() : null);
    }

    public URL getJavaExecutable()
    {
        return _hash.getURL(JAVA_EXECUTABLE);
    }

    public void setJavaExecutable(URL javaExe)
    {
        _hash.putURL(JAVA_EXECUTABLE, javaExe);
    }

    public URL getSDKBinDir()
    {
        return _hash.getURL(SDK_BIN_DIR);
    }

    public void setSDKBinDir(URL binDir)
    {
        _hash.putURL(SDK_BIN_DIR, binDir);
    }

    /**
     * The VMs the JDK supports, as listed in its jvm.cfg; empty when unknown.
     */
    public String[] getInstalledVMs()
    {
        return (String[])_hash.getAsList(INSTALLED_VMS).toArray(new String[0]);
    }

    public void setInstalledVMs(String[] vms)
    {
        ListStructure list = ListStructure.newInstance();
        if (vms != null)
        {
            for (int i = 0; i < vms.length; i++)
            {
                list.add(vms[i]);
            }
        }
        _hash.putListStructure(INSTALLED_VMS, list);
    }

    /**
     * The platform path of the launcher without a console (javaw before java) beside the java
     * executable; the bare name "java" when none is found there, null when no executable is set.
     */
    public String getJavaExecutableNoConsole()
    {
        URL javaExe = getJavaExecutable();
        if (javaExe == null)
        {
            return null;
        }
        return JDKUtil.getJavaExecutableNoConsolePath(URLFileSystem.getParent(javaExe));
    }

    /**
     * The platform path of the launcher without a console in the SDK bin directory, or null
     * when the directory is unknown or holds none.
     */
    public String getSDKBinJavaExecutableNoConsole()
    {
        URL binDir = getSDKBinDir();
        URL exe = (binDir != null) ? JDKUtil.getJavaExecutableNoConsole(binDir) : null;
        return (exe != null) ? URLFileSystem.getPlatformPathName(exe) : null;
    }

    private static final String DOC_PATH = "docPath";
    private static final String JAVA_VERSION = "javaVersion";
    private static final String JAVA_EXECUTABLE = "javaExecutable";
    private static final String SDK_BIN_DIR = "sdkBinDir";
    private static final String INSTALLED_VMS = "installedVMs";
}
