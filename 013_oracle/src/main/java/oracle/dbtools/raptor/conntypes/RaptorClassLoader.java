package oracle.dbtools.raptor.conntypes;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.ide.config.ClientSetting;
import oracle.ide.net.JarUtil;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.ide.util.ModelUtil;

/**
 * Third-party JDBC classloader, shared by all connections and built from the
 * third-party path configured in the IDE settings.
 */
public class RaptorClassLoader 
  extends URLClassLoader
{
  /**
   * Per-driver classpaths are not supported; this does nothing.
   */
  public static void registerClassPath(
    String drvclass, URLPath clsPath, URLPath nativePath)
  {
  }
  
  /**
   * Gets the classloader for the given driver class.
   */
  public synchronized static ClassLoader findClassLoader(String drvclass) 
  {

    // Retrieve the third-party path from the IDE settings.
    ClientSetting ideSettings =
      ClientSetting.findOrCreate("oracle.sqldeveloper");
    // The cast assumes the IDE settings hold a DBConfig under the "DBConfig" key.
    DBConfig cfg = (DBConfig)ideSettings.getData("DBConfig");
    URLPath tpPath = cfg.getThirdPartyPath();

    // Recreate the loader only when the configured path has changed.
    if (s_instance == null ||
        (s_instance.getURLPath()!=null && !s_instance.getURLPath().equals(tpPath))) {
      // Replacing the instance does not affect drivers already loaded; those classes stay bound to
      // the loader that defined them.
      s_instance = new RaptorClassLoader(tpPath);
    }
    return s_instance;
  }
           
  /**
   * Private singleton instance.
   */
  private static RaptorClassLoader s_instance;
  
   
  /**
   * Instance field initializers run after super() returns, so m_path already exists for copyTo.
   * The search URLs are fixed from the path entries at construction.
   */
  private RaptorClassLoader(URLPath path) {
    // The IDE's main loader stands in the system loader's place (set.main.as.system.loader), so
    // drivers on the IDE's class path are found through it.
    super(convertPath(path.getEntries()), RaptorClassLoader.class.getClassLoader());
    path.copyTo(m_path);
  }
  
  private RaptorClassLoader(URLPath path, URLPath nativePath)
  {
    this(path);
    if (nativePath!=null) {
      nativePath.copyTo(m_nativePath);
    }
  }
     
  @Override
  protected Class findClass(String clsName) throws ClassNotFoundException {
     return super.findClass(clsName);
  }
  
  @Override
  public URL findResource(String name) {
     return super.findResource(name);
  }
  
  @Override
  protected String findLibrary(String libName)
  {
    m_libraryLoaded = true;
    // mapLibraryName adds the platform prefix and suffix, for example foo becomes libfoo.so on
    // Linux or foo.dll on Windows. Returning null lets the JVM fall back to its default library
    // search.
    String platformName = System.mapLibraryName(libName);
    URL url = m_nativePath.toBoundURL(platformName);
    if (url!=null) {
      String path = URLFileSystem.getPlatformPathName(url);
      File f = new File(path);
      return f.getAbsolutePath();
    }
    return null;
  }
  
  URLPath getURLPath()
  {
    return m_path;
  }
 
  /**
   * @return a copy of origPath where jar URLs naming a whole archive are
   *         replaced by the URL of the jar file itself.
   */
  private static URL[] convertPath(URL[] origPath) {
    int count = origPath.length;
    URL[] result = new URL[count];
    for (int i=0; i<count; i++) {
      URL url = origPath[i];
      // Example: jar:file:/lib/a.jar!/ becomes file:/lib/a.jar, the form URLClassLoader opens as
      // an archive. URLs naming an entry, and non-jar URLs, are kept unchanged.
      if (JarUtil.isJarURL(url) && !ModelUtil.hasLength(JarUtil.getJarEntry(url))) {
          // 'jar' URL without an entry: use the jar file URL
          url = JarUtil.getJarFileURL(url);                 
      }     
      result[i] = url;
    }
    return result;
  }
  
  private URLPath m_path = new URLPath();
  private URLPath m_nativePath = new URLPath();
  private boolean m_libraryLoaded;
}
