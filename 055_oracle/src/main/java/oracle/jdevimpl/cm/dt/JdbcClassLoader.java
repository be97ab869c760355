package oracle.jdevimpl.cm.dt;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import oracle.ide.net.JarUtil;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.ide.util.ModelUtil;
import oracle.jdeveloper.library.Library;
import oracle.jdevimpl.cm.dt.config.OtherJdbcDriverEntry;

/**
 * Custom Classloader that loads Jdbc drivers and their native libraries
 * from resources external to JDeveloper (usually a jdbc jar file and possibly one
 * or more native dll's or .so's).
 */
public class JdbcClassLoader
  extends URLClassLoader
{
  private URLPath _path;
  private URLPath _nativePath;
  private boolean _libraryLoaded;

  private void initFields()
  {
    _path = new URLPath();
    _nativePath = new URLPath();
  }

  public JdbcClassLoader( URLPath path )
  {
    // The jar URLs are converted inside the super call, since super must come first; the parent is
    // the system class loader.
    super( convertPath( path.getEntries() ) );    
    initFields();
    // JdbcClassLoaderFactory compares this stored path with the driver entry's current path to
    // decide reuse.
    path.copyTo( _path );
  }

  public JdbcClassLoader( URLPath path, URLPath nativePath )
  {
    this( path );
    // A null native path leaves _nativePath empty, so findLibrary returns null and the JVM uses
    // its default library search.
    if (nativePath != null)
      nativePath.copyTo( _nativePath ) ;
  }

  protected  Class findClass(String str)
    throws ClassNotFoundException
  {
    Class result= super.findClass( str );
    return result;
  }

  public URL findResource( String name )
  {
    URL result= super.findResource( name );
    return result;
  }

  /**
   * Called by the VM to load a native resource.
   * @param libName The logical name e.g. 'libnotes'
   */
  protected String findLibrary( String libName )
  {
    _libraryLoaded = true;
    // e.g. "ocijdbc" becomes "ocijdbc.dll" on Windows and "libocijdbc.so" on Linux.
    String platformName = System.mapLibraryName( libName );
    URL url = _nativePath.toBoundURL( platformName );
    if( url != null )
    {
      String path = URLFileSystem.getPlatformPathName( url );
      File f = new File( path );
      return f.getAbsolutePath();
    }
    return null;
  }
  
  URLPath getURLPath()
  {
    return _path;
  }
  
  static URLPath getDriverPath( OtherJdbcDriverEntry entry )
  {
    Library lib = entry.getDriverLibraryInstance();
    // An entry with no library gets an empty path.
    return lib != null ? lib.getClassPath() : new URLPath();
  }
  
  static URL[] convertPath( URL[] origPath )
  {
    int count = origPath.length;
    URL[] result = new URL[count];
    for( int i = 0; i < count; i++ )
    {
      URL url = origPath[i];
      // A jar URL that names no entry inside the jar becomes the plain jar file URL, which
      // URLClassLoader can open; URLs into a jar are kept.
      if( JarUtil.isJarURL( url ) && !ModelUtil.hasLength( JarUtil.getJarEntry( url ) ) )
        url = JarUtil.getJarFileURL( url );
      result[i] = url;
    }
    return result;
  }
}
