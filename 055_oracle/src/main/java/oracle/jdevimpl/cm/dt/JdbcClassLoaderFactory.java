package oracle.jdevimpl.cm.dt;

import java.util.HashMap;

import oracle.ide.net.URLPath;
import oracle.jdevimpl.cm.dt.config.DriverOptions;
import oracle.jdevimpl.cm.dt.config.OtherJdbcDriverEntry;

/**
 * Get access to class loaders that can load drivers (and resources).
 */
public class JdbcClassLoaderFactory
{
  /**
   * Keyed by driver class name: one loader per driver, replaced when its library path changes.
   */
  private static HashMap _loaderMap = new HashMap();
  
  private JdbcClassLoaderFactory()
  {
  }

  /**
   * Returns a classloader that can load drivers and resources.
   *
   * @param driverClass Optional name of the driver class.
   * @return Classloader
   */
  public static ClassLoader getClassLoader( String driverClass )
  {
    OtherJdbcDriverEntry entry = _getEntry( driverClass );
    ClassLoader loader = (ClassLoader)_loaderMap.get( driverClass );    
    // A cached loader is reused only while the entry's current library path equals the one it was
    // built from; with no entry, the cached loader is kept.
    if( loader != null && entry != null )
    {
      // Scan down registered path to see if it's the same as
      // the one generated below.  If not, discard and start over.
      URLPath loaderPath = ((JdbcClassLoader)loader).getURLPath();
      URLPath driverPath = JdbcClassLoader.getDriverPath( entry );
      if( !loaderPath.equals( driverPath ) ) loader = null;
    }
    // No entry and nothing cached gives null, and the caller then loads the driver with
    // Class.forName.
    if( loader == null ) loader = _createLoader( driverClass );
    return loader;
  }
  
   private static OtherJdbcDriverEntry _getEntry( String driverClass )
   {
    DriverOptions connOpts = DriverOptions.getDriverOptions();
    return connOpts != null ? connOpts.findDriverEntry( driverClass ) : null;
   }
   
   private static ClassLoader _createLoader( String driverClass )
   {
     // Get the driver path from DriverOptions, create a custom
     // classloader to load it.
     ClassLoader cl = null;
     OtherJdbcDriverEntry entry = _getEntry( driverClass );
     if( entry != null )
     {
       cl = new JdbcClassLoader( JdbcClassLoader.getDriverPath( entry ),
                                 entry.getNativePath() );
       // Replaces any stale loader under the same name.
       _loaderMap.put( driverClass, cl );
     } 
     return cl;
   }
}
