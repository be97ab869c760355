package oracle.ide.config;

import oracle.ide.migration.XMLMigrator;
import oracle.ide.resource.IdeArb;

/**
 * This migrator migrates the design-time cache file dtcache.xml.
 */
public final class DTCacheMigrator extends XMLMigrator
{
   public static final int DTCACHE_SETTINGS = 0;

   public DTCacheMigrator()
   {
      super( new int[]{ DTCACHE_SETTINGS } );
   }

   public String getDescription( int c )
   {
      // Any category other than DTCACHE_SETTINGS has no description.
      return ( c == DTCACHE_SETTINGS )
             ? IdeArb.getString(IdeArb.DTCACHE_MIGRATION )
             : null;
   }
   protected String getFileName()
   {
      // File name, namespace and root tag all come from DTCache, so the migrator always targets
      // what DTCache writes.
      return DTCache.FILENAME;
   }

   protected String getNamespaceURI()
   {
      return DTCache.NAMESPACE_URI;
   }

   protected String getRootTag()
   {
      return DTCache.ROOT_TAG;
   }

   /**
    * References DTCache so that its class is loaded before migrating.
    */
   protected void prepareToMigrate()
   {
      Class c = DTCache.class;
   }
}
