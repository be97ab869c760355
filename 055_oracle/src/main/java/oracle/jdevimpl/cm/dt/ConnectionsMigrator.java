/*
 * Migrates database connection settings from a previous installation's directory into a new one.
 * Category numbers double as indices into _selected. getMigrationCategories offers only
 * connections and preferences, although descriptions and canMigrate also handle application server
 * connections. getOnlineDBConns finds the source IDEConnections.xml, first in the given directory
 * and then in oracle.onlinedb* sibling directories, greatest version first. migrate loads that
 * file through one ConnectionManager from getPrivateInstance, copies each CLASS_DATABASE
 * descriptor into a second one and deploys it to the destination. It also registers a listener
 * that relinks driver libraries once add-ins load.
 */
package oracle.jdevimpl.cm.dt;

import java.io.File;
import java.io.FilenameFilter;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;

import oracle.ide.Ide;
import oracle.ide.IdeEvent;
import oracle.ide.IdeListener;
import oracle.ide.migration.Migrator;
import oracle.ide.util.Assert;
import oracle.ideri.util.Product;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.DefaultConnectionStore;
import oracle.jdeveloper.library.JLibraryManager;
import oracle.jdeveloper.library.Library;
import oracle.jdevimpl.cm.dt.config.DriverOptions;
import oracle.jdevimpl.cm.dt.config.OtherJdbcDriverEntry;

/**
 * Migrator for the DB Connections that are stored in the ConnectionsManager.
 */
public class ConnectionsMigrator
  implements Migrator
{
  /**
   * These values index _selected, so the array must have at least three slots.
   */
  private static final int DB_CONNECTIONS = 0;
  private static final int DB_PREFS = 1;
  private static final int APPSRV_CONNECTIONS = 2;

  private boolean[] _selected;

  private void initFields()
  {
    // Every category starts selected, including application server connections, which are never
    // offered.
    _selected = new boolean[]{true,true,true};
  }

  public ConnectionsMigrator()
  {
    initFields();
  }

  public int[] getMigrationCategories()
  {
    return new int[] { DB_CONNECTIONS, DB_PREFS };
  }

  public String getDescription( int category )
  {
    String desc = null;
    // Any unknown category falls through and returns null.
    switch( category )
    {
    case DB_CONNECTIONS:
      desc = "Database Connections";
      break;
    case DB_PREFS:
      desc = "Database Connection Preferences";
      break;
    case APPSRV_CONNECTIONS:
      desc = "Application Server Connections";
      break;
    }
    return desc;
  }

  public boolean canMigrate( int category, File sourceDir )
  {
    boolean supported = false;
    switch( category )
    {
      // Both connection categories can be migrated only when a readable IDEConnections.xml is
      // found.
      case APPSRV_CONNECTIONS:
      case DB_CONNECTIONS:
      supported = ( getOnlineDBConns( sourceDir ) != null );
      break;
      
    case DB_PREFS:
      supported = true;
      break;
    }

    return supported;
  }

  private File getOnlineDBConns( File sourceDir )
  {
    // A file directly in sourceDir takes precedence over any versioned sibling directory.
    File connFile = new File(sourceDir, "IDEConnections.xml");
    if (connFile.exists() && connFile.canRead()) {
      return connFile; 
    }
    // When given this add-in's own settings directory, the search moves to its parent, where the
    // oracle.onlinedb* siblings live.
    if ( sourceDir.getName().startsWith( "oracle.jdeveloper.db.connection" ) )
    {
      sourceDir = sourceDir.getParentFile( );
    }

    File[] kids = sourceDir.listFiles( new FilenameFilter( ) { public boolean accept( File dir, String name )
      { return name.startsWith( "oracle.onlinedb" ); }
    } );
    // listFiles returns null when the directory cannot be read
    if ( kids == null )
      return null;

    // Descending name order tries the greatest name first, e.g. "oracle.onlinedb.11.1" before
    // "oracle.onlinedb.10.1". Numeric parts of the names are compared by number.
    Arrays.sort( kids, new Comparator<File>( ) { public int compare( File f1, File f2 )
      {
        // The arguments are swapped so the sort runs in descending order.
        return compareVersionNames( f2.getName( ), f1.getName( ) );
      } } );

    // The first directory holding a readable file wins; matching plain files are skipped.
    for ( int i = 0; i < kids.length ; i++ )
    {
      if ( kids[i].isDirectory( ) )
      {
        File connFile1 = new File( kids[i], "IDEConnections.xml" );
        if ( connFile1.exists( ) && connFile1.canRead( ) )
          return connFile1;
      }
    }

    return null;
  }

  /**
   * Dot-separated parts are compared pairwise: two all-digit parts compare as numbers, others as
   * strings. For "oracle.onlinedb.10.1" against "oracle.onlinedb.9.0", the first two parts are
   * equal, then 10 > 9 gives a positive result, whereas string order would put "9" after "10".
   * BigInteger allows digit runs of any length.
   */
  private static int compareVersionNames( String n1, String n2 )
  {
    String[] p1 = n1.split( "\\." );
    String[] p2 = n2.split( "\\." );
    for ( int i = 0; i < Math.min( p1.length, p2.length ); i++ )
    {
      int c;
      if ( p1[i].matches( "\\d+" ) && p2[i].matches( "\\d+" ) )
        c = new BigInteger( p1[i] ).compareTo( new BigInteger( p2[i] ) );
      else
        c = p1[i].compareTo( p2[i] );
      if ( c != 0 )
        return c;
    }
    // Equal shared parts: the name with more parts is greater, so "a.1.2" > "a.1".
    return p1.length - p2.length;
  }

  public void setSelected( int category, boolean selected )
  {
    // A category outside 0..2 throws ArrayIndexOutOfBoundsException.
    _selected[category] = selected;
  }

  public boolean isSelected( int category )
  {
    return _selected[category];
  }

  public String[] migrate( File sourceDir, File destDir )
  {
    // Driver entries can only be fixed after the add-ins load, so this work is deferred to an IDE
    // listener rather than done now.
    if( _selected[DB_PREFS] )
    {
      // Once the addins are loaded, replace driver library names with the
      // matching library instances.
      Ide.addIdeListener( new IdeListener()
          {
            public void addinsLoaded( IdeEvent e )
            {
            	 DriverOptions connOpts = DriverOptions.getDriverOptions();
            	 Iterator iter = connOpts.getDriverRegistry().iterator();
            	 while (iter.hasNext())
            	 {
            		 OtherJdbcDriverEntry entry = (OtherJdbcDriverEntry) iter.next();
            		 String oldValue = entry.getDriverLibrary();
            		 // Entries with a stored library name switch to the matching Library instance.
            		 // The name is cleared only when the lookup succeeds, so unresolved names stay
            		 // as they were.
            		 if (oldValue != null) {
            			 Library lib = JLibraryManager.findLibrary(oldValue);
            			 if (lib != null) {
            				 entry.setDriverLibraryInstance(lib);
            				 entry.setDriverLibrary(null);
            			 }
            		 }
            	 }
            }

            public void mainWindowOpened( IdeEvent e )
            {
              // nothing to do
            }

            public void mainWindowClosing( IdeEvent e )
            {
              // nothing to do
            }
          });
    }

    // Every path returns this empty array, whether migration succeeds, finds nothing or fails.
    String[] result = new String[0];

    if( _selected[DB_CONNECTIONS] )
    {
      // Source for Connections Migration - in the old JDev/IDE directory
      File src = getOnlineDBConns(sourceDir);
      // Returning here skips connections only; the preferences listener above is already
      // registered.
      if ( src == null )
      {
        Assert.println( "ConnectionsMigrator: no connections found to migrate" );
        return result;
      }

      // Destination for Connections Migration
      File dest = new File(destDir, "IDEConnections.xml");
      String propsFile;
      // Both managers must use the same connection types file so descriptors are read and written
      // consistently.
      if ( Product.isRaptor() )
        propsFile = "JDevDBConnections.properties";
      else
        propsFile = "JDevConnectionTypes.properties";
    	
      ConnectionManager cmSrc = ConnectionManager.getPrivateInstance();
      cmSrc.setConnectionStore( new DefaultConnectionStore( src.getAbsolutePath(), true) );
      cmSrc.setConnectionTypesProperties(propsFile);
      ConnectionManager cmDest = ConnectionManager.getPrivateInstance();
      cmDest.setConnectionTypesProperties(propsFile);
      try
      {
        if( _selected[DB_CONNECTIONS] )
        {
          String[] dbNames = cmSrc.getConnectionNamesForClass("CLASS_DATABASE");
          for (int i = 0; i < dbNames.length; i++)
          {
            ConnectionDescriptor cd = cmSrc.getConnectionDescriptor(dbNames[i]);
            cmDest.putConnectionDescriptor(cd.getConnectionName(), cd);
          }
        }
        if( _selected[APPSRV_CONNECTIONS] )
        {
        }
        cmDest.deployToFile(dest.getAbsolutePath(), false);
      }
      catch (Exception ex)
      {
        // Any failure while copying or deploying is only logged; the destination file may not be
        // written.
        Assert.printStackTrace(ex);
      }
    }
    return result;
  }
}
