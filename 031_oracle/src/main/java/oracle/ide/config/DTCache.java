package oracle.ide.config;

import java.io.FileNotFoundException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import oracle.ide.ExtensionRegistry;
import oracle.ide.marshal.xml.Object2Dom;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.performance.PerformanceLogger;
import oracle.ide.util.ModelUtil;
import oracle.ide.xml.XMLUtil;
import oracle.javatools.util.Copyable;

/**
 * This class captures a reasonable form of design-time cache.  It's meant 
 * for client-side optimization only.
 */
public final class DTCache implements Copyable
{
   // tag names
   static final String NAMESPACE_URI  =
      XMLUtil.toNamespaceURI("dt-cache");
   /**
    * DTCacheMigrator reads these constants, so changing them also changes which file it migrates.
    */
   static final String ROOT_TAG = "dt-cache";
   static final String FILENAME = "dtcache.xml";

   // map of cache data, key= string(field name), value= Object
   private HashMap cacheMap = new HashMap();

   public Object getData( String dataKey ) 
   {
      return cacheMap.get( dataKey );
   }
   
   /**
    * @return Object corresponding to the given dataKey cast as a String. If 
    * the object corresponding to <code>dataKey</code> is not a String, the
    * result throws ClassCastException.
    */
   public String getString( String dataKey )
   {
      // A missing key gives null.
      return ( String ) getData( dataKey );
   }
   
   public int getInteger(String dataKey, int def) 
   {
     Object o = getData(dataKey);
     // The default is returned both when the key is absent and when the value is not an Integer.
     return o instanceof Integer ? ((Integer) o).intValue() : def;
   }
   
   public boolean getBoolean(String dataKey, boolean def) 
   {
     Object o = getData(dataKey);
     return o instanceof Boolean ? ((Boolean) o).booleanValue() : def;
   }
   
   public URL getURL( String dataKey )
   {
     // Throws ClassCastException if the stored value is not a URL.
     return (URL) getData(dataKey);
   }
   
   /**
    * Put object as corresponding to the given dataKey
    * @param dataKey key of data
    * @param data value of data
    */
   public void putData( String dataKey, Copyable data )
   {
      // Null is rejected only by the Copyable and List puts; the String, Boolean, URL and Integer
      // puts store null as given.
      if ( data == null )
      {
         throw new IllegalArgumentException();
      }
      cacheMap.put( dataKey, data );
   }
   
   /**
    * Put list as corresponding to the given dataKey
    * @param dataKey key of data
    * @param copyableList value of data
    */
   public void putData( String dataKey, List copyableList )
   {
      if ( copyableList == null )
      {
         throw new IllegalArgumentException();
      }     
      cacheMap.put( dataKey, copyableList );
   }

   public void putString( String dataKey, String string )
   {
      cacheMap.put( dataKey, string );
   }
   
   public void putBoolean( String dataKey, boolean b )
   {
     // Uses the shared Boolean constants, so no new Boolean is allocated.
     putBoolean( dataKey, b ? Boolean.TRUE : Boolean.FALSE );
   }
   
   public void putBoolean( String dataKey, Boolean b )
   {
      cacheMap.put( dataKey, b );
   }
   
   public void putURL( String dataKey, URL url )
   {
     cacheMap.put( dataKey, url );
   }
   
   public void putInteger( String dataKey, int i )
   {
      putInteger( dataKey, new Integer( i ) );
   }

   public void putInteger( String dataKey, Integer i )
   {
     cacheMap.put( dataKey, i );
   }
   
   public Object remove( String dataKey )
   {
      return cacheMap.remove( dataKey );
   }
   
   /**
    * Write the cache data to the file located through static getConfigURL().
    * 
    * @return whether it was successful
    */
   public boolean save()
   {
     // Time the save
     oracle.ide.performance.PerformanceLogger.get().startTiming( 
        getClass().getName() + ".save" );
     boolean bRet = false;
     try
     {
        URL url = getConfigURL();
        Object2Dom o2d = Object2Dom.newInstance();
        o2d.setNamespaceURI( NAMESPACE_URI );
        // The whole map is written, replacing the file. Any exception is printed and reported as
        // false.
        o2d.toDocument( cacheMap, ROOT_TAG, url );
        bRet = true;
     }
     catch( Exception ex )
     {
       ex.printStackTrace();
     }
     // Timing stops on both the success and failure paths.
     PerformanceLogger.get().stopTiming( getClass().getName() + ".save", 
        "DTCache.save()" ); 
     return bRet;
   }
    
   /**
    * Read hashmap of Object's from a file located through static getConfigURL().
    * Existing data is cleared before the loaded data is added, so that
    * clients can keep instance references constant, even if file data is
    * read and written multiple times.
    * 
    * @return whether it was successful
    */
   public boolean load()
   {
     // Time the load
     oracle.ide.performance.PerformanceLogger.get().startTiming( 
        getClass().getName() + ".load" );
     boolean bRet = false;
     try
     {
        URL url = getConfigURL();
        Object2Dom o2d = Object2Dom.newInstance();
        // Reading into a separate map first means a failed read leaves the current cache
        // untouched. clear and putAll keep the cacheMap instance the same.
        HashMap loadedData = (HashMap) o2d.toObject( url );
        cacheMap.clear();
        cacheMap.putAll( loadedData );
        bRet = true;
     }
     catch (java.io.FileNotFoundException fnf)
     {
        // no cache file yet
     }
     catch ( Exception e )
     {
        e.printStackTrace();
     }
     PerformanceLogger.get().stopTiming( getClass().getName() + ".load", 
        "DTCache.load()" ); 
     return bRet;
   }

   /**
    * Required by Copyable. Deep-copies the underlying map of cache data.  
    */
   public Object copyTo( Object other )
   {
      // A non-null target must be a DTCache or the cast throws ClassCastException.
      final DTCache copy = other != null ? ( DTCache ) other : new DTCache();
      ModelUtil.deepCopy( cacheMap, copy.cacheMap );
      return copy;      
   }
   
   /**
    * @return the platform path name of the physical file corresponding to
    *         this instance.
    */
   public String toString()
   {
      // Every instance reports the same path, because there is only one file location.
      return URLFileSystem.getPlatformPathName( getConfigURL() );
   }
   
   /**
    * This is static meant to signify that there is only one such file location.
    * 
    * @return the URL corresponding to the single DTCache file.
    */
   private static URL getConfigURL()
   {
      ExtensionRegistry er = ExtensionRegistry.getOracleRegistry();
      // The file always lives in the "oracle.ide" system directory, so all instances read and
      // write the same file.
      URL url = URLFactory.newURL( er.getSystemDirectory( "oracle.ide" ),
         FILENAME );      
      return url;
   }
}
