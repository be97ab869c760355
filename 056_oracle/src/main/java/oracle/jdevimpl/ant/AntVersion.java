package oracle.jdevimpl.ant;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import oracle.ide.Ide;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.VersionNumber;

/**
 * An Ant installation: its home folder (which holds lib/ant.jar) and the
 * version of Ant found there.
 */
public final class AntVersion
{
  private static AntVersion s_defaultAntVersion;

  private final URL _antHome;
  private final VersionNumber _version;

  private AntVersion(URL antHome, VersionNumber version)
  {
    _antHome = antHome;
    _version = version;
  }

  public URL getAntHome()
  {
    return _antHome;
  }

  public VersionNumber getVersion()
  {
    return _version;
  }

  /**
   * The Ant installation at <code>antHome</code>, or null when it holds no
   * readable lib/ant.jar.
   */
  public static AntVersion createAntVersion(URL antHome)
  {
    File antJar = new File(new File(URLFileSystem.getPlatformPathName(antHome), "lib"), "ant.jar"); // NOI18N
    if (!antJar.isFile())
    {
      return null;
    }
    try
    {
      JarFile jar = new JarFile(antJar);
      try
      {
        ZipEntry entry = jar.getEntry("org/apache/tools/ant/version.txt"); // NOI18N
        if (entry == null)
        {
          return null;
        }
        Properties props = new Properties();
        InputStream in = jar.getInputStream(entry);
        try
        {
          props.load(in);
        }
        finally
        {
          in.close();
        }
        String version = props.getProperty("VERSION"); // NOI18N
        return (version != null) ? new AntVersion(antHome, new VersionNumber(version)) : null;
      }
      finally
      {
        jar.close();
      }
    }
    catch (Exception e)
    {
      return null;
    }
  }

  /**
   * The Ant the IDE runs by default: the one the ant.home system property
   * names, else the one in the ANT_HOME environment variable, else the ant
   * folder of the IDE's home. When none holds Ant, its version is 0.
   */
  public static synchronized AntVersion getDefaultAntVersion()
  {
    if (s_defaultAntVersion == null)
    {
      String home = System.getProperty("ant.home"); // NOI18N
      if (home == null)
      {
        home = System.getenv("ANT_HOME"); // NOI18N
      }
      if (home == null)
      {
        home = new File(Ide.getOracleHomeDirectory(), "ant").getPath(); // NOI18N
      }
      URL antHome = URLFactory.newDirURL(new File(home).getAbsoluteFile());
      s_defaultAntVersion = createAntVersion(antHome);
      if (s_defaultAntVersion == null)
      {
        s_defaultAntVersion = new AntVersion(antHome, new VersionNumber("0"));
      }
    }
    return s_defaultAntVersion;
  }
}
