package oracle.ide.net;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import oracle.ide.natives.DirectoryWatcher;
import oracle.ide.natives.NativeHandler;
import oracle.ide.persistence.NameSpace;
import oracle.ide.util.Assert;
import oracle.javatools.assembly.AssemblyException;
import oracle.javatools.assembly.AssemblyFactory;
import oracle.javatools.assembly.ObjectArrayFactory;
import oracle.javatools.assembly.ObjectFactory;
import oracle.javatools.assembly.StringFactory;

/**
 * <p>
 * This class implements a VirtualFileSystem (VFS) layer that can be inserted
 * into the helper registered for a protocol scheme.  The VFS caches the results
 * of directory fetches from the decorated helper for active directory trees.
 * It works best when the IDE is monitoring updates with native watches added
 * by calling enableNativeWatching().  It can operate without the monitoring,
 * however the cache becomes stale and may show incorrect results.
 * </p>
 * <p>
 * Directory trees become active through
 * {@link #addURLFileSystemListener(URL, URLFileSystemListener)} and inactive
 * through {@link #removeURLFileSystemListener(URL, URLFileSystemListener)}.
 * </p>
 * <p>
 * VFS can be enabled by running with the system property
 * "VFS_ENABLE=true".  The default is "false" for all OSes
 * except Windows.
 * </p>
 * <p>
 * VFS data is persisted between IDE sessions unless the system property
 * VFS_SKIP_PERSISTENCE is set to "true".  When the VFS logic shuts down,
 * it writes the cache data to the IDE namespace.  On startup, the data is
 * reloaded as needed and marked unverified.
 * </p>
 */
public class VirtualFileSystemHelper extends URLFileSystemHelperDecorator
{
    //==========================================================================
    //  Constants
    //==========================================================================
    /** Enables the VFS */
    private static boolean ENABLED          = true;
    /**
     * This is not final because setVerifyPersistedData can change it at runtime, unless
     * VFS_USE_UNVERIFIED is set.
     */
    private static boolean USE_UNVERIFIED   = false;
    private static boolean SKIP_PERSISTENCE = false;

    /**
     * These values are fixed when the class loads. With ENABLED false, _enabled never becomes true
     * and every helper call passes through to the wrapped helper.
     */
    static
    {
        // Set default to true for Windows and false for anything else
        String osProperty = System.getProperty( "os.name" ).toLowerCase();
        // Any os.name containing "windows", ignoring case, counts as Windows.
        boolean isWindows = ( osProperty.indexOf( "windows" ) != -1 );
        boolean enableDefault = isWindows;
        String enableDefaultString = isWindows ? "true" : "false";

        // When VFS_ENABLE is unset, the OS default applies: true on Windows, false elsewhere.
        String property = System.getProperty( "VFS_ENABLE", enableDefaultString );
        // Boolean.valueOf is true only for "true", ignoring case, so any other text disables the
        // VFS.
        ENABLED = (( property != null ) && Boolean.valueOf( property ) );

        // Check if override is being used to change enabled
        if ( ENABLED != enableDefault )
        {
            Assert.println( "VFS: enabled status not default for OS" );
        }

        // This override allows unverified (persisted) entries to be used
        // as long as they are not flagged as dirty
        property = System.getProperty( "VFS_USE_UNVERIFIED", "false" );
        // As with VFS_ENABLE, only "true" turns this on.
        USE_UNVERIFIED = (( property != null ) && Boolean.valueOf( property.toString() ) );

        if ( USE_UNVERIFIED )
        {
            Assert.println( "VFS: Use of unverified info: " + USE_UNVERIFIED );
        }

        // Allows persistence of the cache data to be turned off
        property = System.getProperty( "VFS_SKIP_PERSISTENCE", "false" );
        SKIP_PERSISTENCE = (( property != null ) && Boolean.valueOf( property.toString() ) );

        if ( SKIP_PERSISTENCE )
        {
            Assert.println( "VFS: Skipping of persistence: " + SKIP_PERSISTENCE );
        }
    }

    /**
     * Boolean.getBoolean is true only when the named system property is "true".
     */
    private static final boolean VERBOSE_ENTRY =
        Boolean.getBoolean( "VFS.VERBOSE_ENTRY" );
    private static final boolean VERBOSE_HELPER =
        Boolean.getBoolean( "VFS.VERBOSE_HELPER" );
    private static final boolean VERBOSE_WATCHER =
        Boolean.getBoolean( "VFS.VERBOSE_WATCHER" );
    private static final boolean VERBOSE_LISTENER =
        Boolean.getBoolean( "VFS.VERBOSE_LISTENER" );
    private static final boolean VERBOSE_PERSIST =
        Boolean.getBoolean( "VFS.VERBOSE_PERSIST" );
    private static final boolean VERBOSE_CACHE =
        Boolean.getBoolean( "VFS.VERBOSE_CACHE" );
    private static final boolean VERBOSE_FILTER =
        Boolean.getBoolean( "VFS.VERBOSE_FILTER" );

    /**
     * Prefix string for verbose entry logging.
     */
    private static final String VERBOSE_ENTRY_PREFIX = "VFS/ENTRY: ";

    /**
     * Synchronization lock for the enable states of the cache and of
     * the native directory watchers.
     */
    private static Object ENABLED_LOCK = new Object();

    /** enable status for the protocol */
    private static boolean _enabled = false;

    /** enabled status for watchers */
    private static boolean _watcherEnabled = false;

    /**
     * Registry used to keep references to all VFS Helpers that have
     * been created.
     */
    private static List vfsList = new ArrayList();

    //==========================================================================
    //  Data Members
    //==========================================================================
    //-----------------------------------------
    //  Data Members:  Enable
    //-----------------------------------------
    private static final String VERBOSE_HELPER_PREFIX = "VFS/HELPER: ";

    // List used to mark all directories that should be enabled for native
    // directory watchers.  The list is cleared once watch creation has been
    // attempted for its entries.
    private List _pendingUrlList;

    // List used for directories that should be re-enabled after a watch has
    // been disabled.
    private List _disableUrlList;

    //-----------------------------------------
    //  Data Members:  Watching
    //-----------------------------------------
    private static final String VERBOSE_WATCHER_PREFIX = "VFS/WATCHER: ";

    // Map used to fetch the directory watcher associated with a URL
    // Mainly used when disabling a tree of watchings
    private HashMap _urlToWatchMap;

    // Set used to track directories for which watcher creation has failed.
    private HashSet _failedURLSet;

    // Listener instance used by this implementation
    private DWListener _listener;
    
    //-----------------------------------------
    //  Data Members:  Load/Persist
    //-----------------------------------------
    private static final String VERBOSE_LISTENER_PREFIX = "VFS/LISTENER: ";

    /** flag used to indicated is the cache data has been loaded. */
    private boolean _loaded;

    /** prefix of the NameSpace key, followed by the helper class name */
    private static final String NS_KEY_PREFIX = "$VFSData$";

    /** record key for the cache data within the NameSpace */
    private static final String DATA_KEY = "VFSData";

    //-----------------------------------------
    //  Data Members:  Persist
    //-----------------------------------------
    private static final String VERBOSE_PERSIST_PREFIX = "VFS/PERSIST: ";

    /** indicates if the associated helper is for files */
    private boolean _isFile;
    
    //-----------------------------------------
    //  Data Members:  Cache
    //-----------------------------------------
    private static final String VERBOSE_CACHE_PREFIX = "VFS/CACHE: ";

    /**
     * Distinguish non existent directory for caching
     */
    private static final DirEntry DIR_NON_EXISTENT = new DirEntry();

    /**
     * DIR_NON_EXISTENT is compared by reference. Its empty array gives length 0 to any code that
     * reads _files.
     */
    static
    {
        DIR_NON_EXISTENT._dirURL = URLFactory.newFileURL( "non_existing_directory" );
        DIR_NON_EXISTENT._files  = new URLFileSystem.FileInfo[ 0 ];
    }

    /**
     * Distinguish non existent files for caching
     */
    private static final URLFileSystem.FileInfo FILE_NON_EXISTENT;

    /**
     * FILE_NON_EXISTENT is compared by reference. The query methods return before reading its
     * fields.
     */
    static
    {
        URL fileURL = URLFactory.newFileURL( "non_existing_file" );
        FILE_NON_EXISTENT = new URLFileSystem.FileInfo( fileURL, 0, 0, 0 );
    }

    /** The hash map used as the lookup for the cache */
    private HashMap _urlToDirEntryMap;

    // Actions for processChildrenCacheImpl()
    private static final int PROCESS_REMOVE = 1;
    /**
     * Any other action code visits the matching entries and does nothing to them.
     */
    private static final int PROCESS_INVALIDATE = 2;
    private static final int PROCESS_UNVERIFIED = 3;

    //-----------------------------------------
    //  Data Members:  Filter
    //-----------------------------------------
    private static final String VERBOSE_FILTER_PREFIX = "VFS/FILTER: ";

    /**
     * Active root URLs mapped to the set of cookies that activated them.
     */
    private HashMap _activeRootMap;

    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    //  Static Methods
    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    //==========================================================================
    //  Constructors
    //==========================================================================
    /**
     * Constructor for a VFS wrapped helper.
     * @param helper instance to use as the decorated real implementation
     */
    public VirtualFileSystemHelper( URLFileSystemHelper helper )
    {
        super( helper );

        // Initialization comes before registration. Once in vfsList, this helper can be reached by
        // enableNativeWatching or shutdownVFS, which need its collections to exist.
        initialize();

        registerVFS( this );
    }

    //==========================================================================
    //  VFS Interface
    //==========================================================================
    //-----------------------------------------
    //  VFS Interface:  Enable/Disable
    //-----------------------------------------
    /**
     * Enables the processing of fetches through the cache.
     */
    public static synchronized void enableVFS()
    {
        // When ENABLED is false this does nothing, and _enabled stays false.
        if ( ENABLED )
        {
            if ( VERBOSE_ENTRY )
            {
                Assert.println( VERBOSE_ENTRY_PREFIX + 
                                "enableVFS() entry" );
            }

            // Readers take only ENABLED_LOCK, not the class monitor.
            synchronized ( ENABLED_LOCK )
            {
                _enabled = true;
            }
        }
    }

    /**
     * Enables native directory watching and updates the directory
     * tracking of all registered helpers.
     */
    public static synchronized void enableNativeWatching()
    {
        if ( ENABLED )
        {
            if ( VERBOSE_ENTRY )
            {
                Assert.println( VERBOSE_ENTRY_PREFIX + 
                                "enableNativeWatching() entry" );
            }

            // The flag must be set before the loop, because updateDirectoryTracking checks
            // isWatcherEnabled and would otherwise create no watches.
            synchronized ( ENABLED_LOCK )
            {
                _watcherEnabled = true;
            }

            // Go through the helpers and update the directory tracking
            int count = vfsList.size();

            // The class monitor is held here, and registerVFS is also static synchronized, so no
            // helper is registered while this loop runs.
            for( int i = 0; i < count; ++i )
            {
                VirtualFileSystemHelper vfsHelper = (VirtualFileSystemHelper)vfsList.get( i );

                vfsHelper.updateDirectoryTracking();
            }
        }
    }

    /**
     * Disables the processing of fetches through the cache and saves
     * the cached data of all registered helpers.  This call
     * should be called when the application is shutting down.
     */
    public static synchronized void shutdownVFS()
    {
        if ( ENABLED )
        {
            if ( VERBOSE_ENTRY )
            {
                Assert.println( VERBOSE_ENTRY_PREFIX +
                                "shutdownVFS() entry" );
            }

            // The flag is cleared before saving. Cache calls made during or after the save then
            // pass straight to the wrapped helper, and ensureDataLoaded will not load data into a
            // map that is being written out.
            synchronized ( ENABLED_LOCK )
            {
                _enabled = false;
            }

            // Go through the helpers and save cached data
            // to the appropriate NameSpace
            int count = vfsList.size();

            for( int i = 0; i < count; ++i )
            {
                VirtualFileSystemHelper vfsHelper = (VirtualFileSystemHelper)vfsList.get( i );

                vfsHelper.saveDirData();
            }
        }
    }

    /**
     * Marks the cached entry for the given directory URL invalid (stale).
     * @param dirURL URL for the directory to mark invalid.
     */
    public static synchronized void invalidateDirectory( URL dirURL )
    {
        // The caller's class monitor serializes this with the other static entry points.
        invalidateDirectoryImpl( dirURL, false );
    }

    /**
     * Marks the cached entries for the given directory URL and all
     * children (to multiple levels) invalid.
     * @param rootDirURL the root URL of the tree to mark invalid.
     */
    public static synchronized void invalidateDirectoryTree( URL rootDirURL )
    {
        invalidateDirectoryImpl( rootDirURL, true );
    }

    /**
     * Sets whether unverified (persisted) data must be fetched again
     * before it is used.  The call has no effect if the system property
     * VFS_USE_UNVERIFIED is set.
     * @param verify if true, unverified entries are not used; if
     * false, unverified entries are used unless they are dirty.
     */
    public static synchronized void setVerifyPersistedData( boolean verify )
    {
        // Allow the System property VFS_USE_UNVERIFIED to take
        // precedence if it is set.

        Object property = System.getProperty( "VFS_USE_UNVERIFIED");

        // Any value of the property, even "false", blocks the change, and the class-load value
        // stays in effect.
        if ( property != null )
        {
            // Using the override value set by the environment
            Assert.println( "VFS: setVerifyPersistedData( " + verify + " )" +
                            " overrided by VFS_USE_UNVERIFIED ( " + USE_UNVERIFIED + ")" );
        }
        else
        {
            USE_UNVERIFIED = !verify;

            Assert.println( "VFS: USE_UNVERIFIED = " + USE_UNVERIFIED );
        }
    }

    /**
     * Adds the URL directory to the active directories and to the
     * directory tracking.
     * @param rootDirURL the directory to start the cache from
     * @param cookie the URLFileSystemListener passed to
     * addURLFileSystemListener(), used to pair activation with
     * deactivation.
     */
    private static synchronized void cacheDirectoryTree( URL rootDirURL, Object cookie )
    {
        if ( ENABLED )
        {
            if ( VERBOSE_ENTRY )
            {
                Assert.println( VERBOSE_ENTRY_PREFIX +
                                "cacheDirectoryTree() entry url = " + rootDirURL.toString() );
            }

            // Find the appropriate VFS Helper for this URL
            VirtualFileSystemHelper vfsHelper = findVFSHelper( rootDirURL );

            // Null when the URL's helper chain has no VFS helper. The listener is still forwarded
            // by addURLFileSystemListener.
            if ( vfsHelper != null )
            {
                // Activation happens before the URL is queued for watching.
                vfsHelper.activateDirectory( rootDirURL, cookie );

                vfsHelper.addToDirectoryTracking( rootDirURL );
            }
        }
    }

    /**
     * Removes the cookie for the URL directory from the active directories
     * and resyncs the directory tracking.
     * @param rootDirURL the directory to start the cache removal from
     * @param cookie the URLFileSystemListener passed to
     * removeURLFileSystemListener().
     */
    private static synchronized void uncacheDirectoryTree( URL rootDirURL, Object cookie )
    {
        if ( ENABLED )
        {
            if ( VERBOSE_ENTRY )
            {
                Assert.println( VERBOSE_ENTRY_PREFIX +
                                "uncacheDirectoryTree() entry url = " + rootDirURL.toString() );
            }

            // Find the appropriate VFS Helper for this URL
            VirtualFileSystemHelper vfsHelper = findVFSHelper( rootDirURL );

            if ( vfsHelper != null )
            {
                // Deactivation must come first. resyncDirectoryTracking keeps only watches whose
                // URL is an exact active root, so this root's watch is dropped once no cookie
                // remains.
                vfsHelper.deactivateDirectory( rootDirURL, cookie );

                vfsHelper.resyncDirectoryTracking();
            }
        }
    }

    /**
     * Implementation for directory invalidation.
     * @param dirURL directory to invalidate from
     * @param recurse status if the invalidation should be recursive.
     */
    private static void invalidateDirectoryImpl( URL dirURL, boolean recurse )
    {
        if ( ENABLED )
        {
            if ( VERBOSE_ENTRY )
            {
                Assert.println( VERBOSE_ENTRY_PREFIX +
                                "cacheDirectoryTree() entry recurse = " + recurse +
                                " url = " + dirURL.toString() );
            }


            // Find the appropriate VFS Helper for this URL
            VirtualFileSystemHelper vfsHelper = findVFSHelper( dirURL );

            if ( vfsHelper != null )
            {
                vfsHelper.invalidateDirEntry( dirURL, recurse );
            }
        }
    }

    /**
     * Simple enable status check
     * @return VFS enable state
     */
    private static boolean isEnabled()
    {
        synchronized ( ENABLED_LOCK )
        {
            return _enabled;
        }
    }

    /**
     * Enable status for watching
     * @return VFS enable state for native watching
     */
    private static boolean isWatcherEnabled()
    {
        synchronized ( ENABLED_LOCK )
        {
            // Watching also needs the native library loaded. If enableNativeWatching runs before
            // that, no watches are made until a later updateDirectoryTracking call finds it
            // loaded.
            return _watcherEnabled && NativeHandler.isLoaded();
        }
    }

    /**
     * Registers a helper to the registered list.
     * @param vfsHelper a VirtualFileSystemHelper handler that will process the
     * specified protocol.
     */
    private static synchronized void registerVFS( VirtualFileSystemHelper vfsHelper )
    {
        if ( VERBOSE_ENTRY )
        {
            Assert.println( VERBOSE_ENTRY_PREFIX +
                            "registerVFS() helper = " + vfsHelper._helper.getClass().getName() );
        }

        // Add to the helper registration
        vfsList.add( vfsHelper );
    }

    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    //  URLFileSystemHelper Interface
    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    //  Helper:  Delete
    //==========================================================================
    /**
     * Deleting a file or directory, including complete removal
     * of all files under a directory.  The cached entries below the
     * URL are removed and the parent is marked dirty.
     */
    public void delete( URL url ) throws IOException
    {
        if ( VERBOSE_HELPER )
        {
            Assert.println( VERBOSE_HELPER_PREFIX +
                            "delete() entry url = " + url.toString() );
        }

        // The watch for the directory and those below it are destroyed before it disappears. They
        // are queued on the disabled list for the finally block.
        if ( isEnabled() )
        {
            // Disable directory tracking for the directory to be deleted
            // and all children
            disableDirectoryTrackingFor( url, true );
        }

        try
        {
            // Delete all of the physical files, this includes directories
            // and all files below directories.
            _helper.delete( url );

            // The cache is changed only after a successful delete. If delete throws, the cached
            // entries stay.
            if ( isEnabled() )
            {
                // Remove the cached values for the URL
                removeCachedDirEntry( url );

                // Mark the appropriate entries dirty for reloading
                markParentDirty( url );
            }
        }
        finally
        {
            // The disabled URLs are retried here. A watch that cannot be created lands in the
            // failure set.
            if ( isEnabled() )
            {
                // Need to update the tracking to listen for the re-creation
                // of the URL since it was disabled regardless of the exception
                updateDirectoryTracking();
            }
        }

    }


    //-----------------------------------------
    //  Helper:  Information
    //-----------------------------------------
    public boolean exists( URL url )
    {
        if ( VERBOSE_HELPER )
        {
            Assert.println( VERBOSE_HELPER_PREFIX +
                            "exists() entry url = " + url.toString() );
        }

        // A null result means the cache cannot answer, and the wrapped helper is asked.
        if ( isEnabled() )
        {
            URLFileSystem.FileInfo fileInfo = findCachedFileInfo( url );

            if ( fileInfo != null )
            {
                if ( fileInfo == FILE_NON_EXISTENT )
                {
                    return false;
                }
                else
                {
                    return true;
                }
            }
        }

        // Not cached go fetch the information from the underlying implementation
        return _helper.exists( url );
    }

    public long getLength( URL url )
    {
        if ( VERBOSE_HELPER )
        {
            Assert.println( VERBOSE_HELPER_PREFIX +
                            "getLength() entry url = " + url.toString() );
        }

        if ( isEnabled() )
        {
            URLFileSystem.FileInfo fileInfo = findCachedFileInfo( url );

            if ( fileInfo != null )
            {
                if ( fileInfo == FILE_NON_EXISTENT )
                {
                    // A non-existent file reports length -1.
                    return -1;
                }
                else
                {
                    return fileInfo.length();
                }
            }
        }

        // Not cached go fetch the information from the underlying implementation
        return _helper.getLength( url );
    }

    public boolean isDirectory( URL url )
    {
        if ( VERBOSE_HELPER )
        {
            Assert.println( VERBOSE_HELPER_PREFIX +
                            "isDirectory() entry url = " + url.toString() );
        }

        if ( isEnabled() )
        {
            URLFileSystem.FileInfo fileInfo = findCachedFileInfo( url );

            if ( fileInfo != null )
            {
                if ( fileInfo == FILE_NON_EXISTENT )
                {
                    return false;
                }
                else
                {
                    return fileInfo.isDirectory();
                }
            }
        }

        // Not cached go fetch the information from the underlying implementation
        return _helper.isDirectory( url );
    }

    public boolean isHidden( URL url )
    {
        if ( VERBOSE_HELPER )
        {
            Assert.println( VERBOSE_HELPER_PREFIX +
                            "isHidden() entry url = " + url.toString() );
        }

        if ( isEnabled() )
        {
            URLFileSystem.FileInfo fileInfo = findCachedFileInfo( url );

            if ( fileInfo != null )
            {
                if ( fileInfo == FILE_NON_EXISTENT )
                {
                    return false;
                }
                else
                {
                    return fileInfo.isHidden();
                }
            }
        }

        // Not cached go fetch the information from the underlying implementation
        return _helper.isHidden( url );
    }

    public boolean isRegularFile( URL url )
    {
        if ( VERBOSE_HELPER )
        {
            Assert.println( VERBOSE_HELPER_PREFIX +
                            "isRegularFile() entry url = " + url.toString() );
        }

        if ( isEnabled() )
        {
            URLFileSystem.FileInfo fileInfo = findCachedFileInfo( url );

            if ( fileInfo != null )
            {
                if ( fileInfo == FILE_NON_EXISTENT )
                {
                    return false;
                }
                else
                {
                    return fileInfo.isFile();
                }
            }
        }

        // Not cached go fetch the information from the underlying implementation
        return _helper.isRegularFile( url );
    }

    public long lastModified( URL url )
    {
        if ( VERBOSE_HELPER )
        {
            Assert.println( VERBOSE_HELPER_PREFIX +
                            "lastModified() entry url = " + url.toString() );
        }

        if ( isEnabled() )
        {
            URLFileSystem.FileInfo fileInfo = findCachedFileInfo( url );

            if ( fileInfo != null )
            {
                if ( fileInfo == FILE_NON_EXISTENT )
                {
                    // A non-existent file reports -1.
                    return -1;
                }
                else
                {
                    return fileInfo.lastModified();
                }
            }
        }

        // Not cached go fetch the information from the underlying implementation
        return _helper.lastModified( url );
    }


    //-----------------------------------------
    //  Helper:  URL
    //-----------------------------------------
    public URL[] list( URL url )
    {
        return list( url, (URLFilter)null );
    }

    public URL[] list( URL url, URLFilter filter )
    {
        if ( VERBOSE_HELPER )
        {
            Assert.println( VERBOSE_HELPER_PREFIX +
                            "list() entry url = " + url.toString() );
        }

        // When enabled, the result comes only from the cache or a fresh fetch. A missing directory
        // returns null.
        if ( isEnabled() )
        {
            DirEntry foundEntry = findOrFetchDirEntry( url );

            if (( foundEntry != null ) && ( foundEntry != DIR_NON_EXISTENT ))
            {
                // The entry lock keeps _files from being swapped during the copy.
                synchronized ( foundEntry )
                {
                    int numInfos = foundEntry._files.length;

                    if ( filter == null )
                    {
                        // Without a filter, the URLs come in the same order as _files.
                        URL[] urls = new URL[ numInfos];

                        for ( int i = 0; i < numInfos; i++ )
                        {
                            urls[ i ] = foundEntry._files[ i ].getURL();
                        }

                        return urls;
                    }
                    else
                    {
                        List resultList = new ArrayList( numInfos );

                        for ( int i = 0; i < numInfos; i++ )
                        {
                            URL infoUrl = foundEntry._files[ i ].getURL();

                            if ( filter.accept( infoUrl ) )
                            {
                                resultList.add( infoUrl );
                            }
                        }

                        int filterCount = resultList.size();
                        URL[] filteredUrls = (URL[])resultList.toArray( new URL[ filterCount] );

                        return filteredUrls;
                    }
                }
            }
            else
            {
                return null;
            }
        }
        else
        {
            return _helper.list( url, filter );
        }
    }

    public URLFileSystem.FileInfo[] ls( URL url )
    {
        return ls( url, null );
    }

    public URLFileSystem.FileInfo[] ls( URL url, URLFilter filter )
    {
        if ( VERBOSE_HELPER )
        {
            Assert.println( VERBOSE_HELPER_PREFIX +
                            "ls() entry url = " + url.toString() );
        }

        if ( isEnabled() )
        {
            DirEntry foundEntry = findOrFetchDirEntry( url );

            if (( foundEntry != null ) && ( foundEntry != DIR_NON_EXISTENT ))
            {
                // Synchronize the cache item to prevent changes while
                // getting the data

                synchronized ( foundEntry )
                {

                    int numInfos = foundEntry._files.length;

                    if ( filter == null )
                    {
                        URLFileSystem.FileInfo[] infos = new URLFileSystem.FileInfo[ numInfos];

                        // This is a shallow copy, so the FileInfo objects are shared with the
                        // cache while the array is the caller's own.
                        System.arraycopy( foundEntry._files, 0, infos, 0, numInfos );

                        return infos;
                    }
                    else
                    {
                        List resultList = new ArrayList( numInfos );

                        for ( int i = 0; i < numInfos; i++ )
                        {
                            URLFileSystem.FileInfo info = foundEntry._files[ i ];

                            // Null infos are skipped only on the filtered path.
                            if (( info != null ) && ( filter.accept( info.getURL() )))
                            {
                                resultList.add( info );
                            }
                        }

                        int filterCount = resultList.size();
                        URLFileSystem.FileInfo[] filteredInfos = (URLFileSystem.FileInfo[])resultList.toArray( new URLFileSystem.FileInfo[ filterCount]);

                        return filteredInfos;
                    }
                }
            }
            else
            {
                return null;
            }
        }
        else
        {
            return _helper.ls( url, filter );
        }
    }

    /**
     * This uses the cache exactly as ls does.
     */
    public URLFileSystem.FileInfo[] lsCached( URL url )
    {
        // Same as ls()
        return ls( url );
    }

    public URLFileSystem.FileInfo[] lsCached( URL url, URLFilter filter )
    {
        // Same as ls()
        return ls( url, filter );
    }

    //-----------------------------------------
    //  Helper:  Modifiers
    //-----------------------------------------
    public boolean mkdir( URL url )
    {
        if ( VERBOSE_HELPER )
        {
            Assert.println( VERBOSE_HELPER_PREFIX +
                            "mkdir() entry url = " + url.toString() );
        }

        // The change is made first, and the cache is marked only on success.
        boolean success = _helper.mkdir( url );

        if ( isEnabled() && success )
        {
            markParentDirty( url );

            // This retries pending and disabled watches. It does not add the new directory to
            // tracking.
            updateDirectoryTracking();
        }

        return success;
    }

    public boolean mkdirs( URL url )
    {
        if ( VERBOSE_HELPER )
        {
            Assert.println( VERBOSE_HELPER_PREFIX +
                            "mkdirs() entry url = " + url.toString() );
        }

        boolean success = _helper.mkdirs( url );

        if ( isEnabled() && success )
        {
            // The intermediate directories are not cached, so the closest cached ancestor is
            // dirtied.
            markClosestParentDirty( url );

            updateDirectoryTracking();
        }

        return success;
    }

    public URL createTempFile( String prefix, String suffix, URL directory ) throws IOException
    {
        return _helper.createTempFile( prefix, suffix, directory );
    }

    public OutputStream openOutputStream( URL url ) throws IOException
    {
        if ( VERBOSE_HELPER )
        {
            Assert.println( VERBOSE_HELPER_PREFIX +
                            "openOutputStream() entry url = " + url.toString() );
        }

        OutputStream os = _helper.openOutputStream( url );

        if ( isEnabled() && os != null )
        {
            // The parent is dirtied when the stream opens, since the file may have just been
            // created.
            markClosestParentDirty( url );
        }

        return os;
    }

    public void rename( URL oldURL, URL newURL ) throws IOException
    {
        if ( VERBOSE_HELPER )
        {
            Assert.println( VERBOSE_HELPER_PREFIX +
                            "renameTo() old url = " + oldURL.toString() );
            Assert.println( VERBOSE_HELPER_PREFIX +
                            "renameTo() new url = " + newURL.toString() );
        }

        // The old subtree's watches are destroyed before the rename and re-created in the finally
        // block.
        if ( isEnabled() )
        {
            // Disable directory tracking for the directory to be renamed
            // and all children
            disableDirectoryTrackingFor( oldURL, true );
        }

        try
        {
            // Rename all of the physical files, this includes directories
            // and all files below directories.
            _helper.rename( oldURL, newURL );

            if ( isEnabled() )
            {
                // Remove the cached values for the old URL
                removeCachedDirEntry( oldURL );

                // Mark the appropriate entries dirty for reloading
                markParentDirty( oldURL );
                // The new parent may not be cached, so the closest cached ancestor of the new URL
                // is dirtied.
                markClosestParentDirty( newURL );
            }
        }
        finally
        {
            if ( isEnabled() )
            {
                // Need to update directory tracking regardless of the exception
                // because of the folder was disabled for tracking on entry
                updateDirectoryTracking();
            }
        }
    }

    public boolean setLastModified( URL url, long time )
    {
        if ( VERBOSE_HELPER )
        {
            Assert.println( VERBOSE_HELPER_PREFIX +
                            "setLastModified() url = " + url.toString() );
        }

        boolean success = _helper.setLastModified( url, time );

        if ( isEnabled() && success )
        {
            // The changed time is held in the parent's entry, which must be refetched.
            markParentDirty( url );
        }

        return success;
    }

    public boolean setReadOnly( URL url, boolean readOnly )
    {
        if ( VERBOSE_HELPER )
        {
            Assert.println( VERBOSE_HELPER_PREFIX +
                            "setReadOnly() url = " + url.toString() );
        }

        boolean success = _helper.setReadOnly( url, readOnly );

        if ( isEnabled() && success )
        {
            // The attributes are held in the parent's entry, which must be refetched.
            markParentDirty( url );
        }

        return success;
    }

    //-----------------------------------------
    //  Helper:  Listener
    //-----------------------------------------
    public void addURLFileSystemListener( URL rootURL, URLFileSystemListener listener )
    {
        // The listener serves as the activation cookie, and the same listener must be passed on
        // removal.
        cacheDirectoryTree( rootURL, listener );

        // pass the call to the real implementation
        _helper.addURLFileSystemListener( rootURL, listener );
    }

    public void removeURLFileSystemListener( URL rootURL,
                                             URLFileSystemListener listener )
    {
        uncacheDirectoryTree( rootURL, listener );

        // pass the call to the real implementation
        _helper.removeURLFileSystemListener( rootURL, listener );

    }

    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    //  Instance Methods
    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    //==========================================================================
    //  Initialization
    //==========================================================================
    private void initialize()
    {
        // Create the storage for monitoring by the dispatcher
        _pendingUrlList    = new ArrayList();
        // Collections are created before registerVFS puts this helper into vfsList.
        _disableUrlList    = new ArrayList();

        // Setup the watch map
        _urlToWatchMap  = new HashMap( 50 );

        // Set to track failures for watch setup
        _failedURLSet = new HashSet();

        // Setup the dirty directory watch listener
        _listener = new DWListener();

        // Cache data not loaded
        _loaded = false;

        // Default to non-file
        _isFile = false;

        //
        // Data involved in the filtering
        //

        // This map stores the root URLs for active directories.
        _activeRootMap = new HashMap( 50 );

        // Setup the directory entry map for storage.  Make the initial
        // capacity larger since the cache will typically fill up most
        // of the URLs fetched.
        _urlToDirEntryMap = new HashMap( 1000 );
    }

    //==========================================================================
    //  Directory Monitoring
    //==========================================================================
    //-----------------------------------------
    //  Directory Monitoring:  Adjustments
    //-----------------------------------------
    /**
     * Adds a single URL to the pending directory tracking list and
     * then updates the directory tracking.
     * @param dirURL the directory url to add to the tracking list
     */
    private void addToDirectoryTracking( URL dirURL )
    {
        if ( VERBOSE_WATCHER )
        {
            Assert.println( VERBOSE_WATCHER_PREFIX +
                            "addToDirectoryTracking() url = " + dirURL.toString() );
        }

        // enableDirectoryTrackingFor locks the same list while draining it.
        synchronized ( _pendingUrlList )
        {
            _pendingUrlList.add( dirURL );
        }

        updateDirectoryTracking();
    }

    /**
     * Resyncs the directory tracking with the active directories.
     * Tracking is disabled and dropped for all tracked, pending, disabled
     * or failed URLs that are no longer active.
     */
    private void resyncDirectoryTracking()
    {
        if ( VERBOSE_WATCHER )
        {
            Assert.println( VERBOSE_WATCHER_PREFIX +
                            "resyncDirectoryTracking()" );
        }



        // Get the current list of active URLs
        URL[] activeURLs = getActiveDirectories();

        // The locks are nested so the disableDirectoryTrackingFor calls below can re-enter
        // _urlToWatchMap and _disableUrlList without blocking.
        synchronized ( _pendingUrlList )
        {
            synchronized ( _disableUrlList )
            {
                synchronized ( _failedURLSet )
                {
                    synchronized ( _urlToWatchMap )
                    {
                        // Remove all that are not in the current URL set

                        List activeList = new ArrayList( Arrays.asList( activeURLs ) );
                        // This gathers every URL in any tracking state, duplicates included. removeAll
                        // then drops all copies equal to an active root. Anything that is not exactly
                        // an active root is removed, including nested URLs queued by a nested disable.
                        List watchList = new ArrayList();
                        watchList.addAll( _pendingUrlList );
                        watchList.addAll( _disableUrlList );
                        watchList.addAll( _failedURLSet );
                        watchList.addAll( _urlToWatchMap.keySet() );
                        List removeList = watchList;

                        removeList.removeAll( activeList );

                        Iterator removeIterator = removeList.iterator();

                        while ( removeIterator.hasNext() )
                        {
                            URL url = (URL)removeIterator.next();

                            if ( VERBOSE_WATCHER )
                            {
                                Assert.println( VERBOSE_WATCHER_PREFIX +
                                                "resyncDirectoryTracking() removing = " + url.toString() );
                            }

                            // Only the exact watch is destroyed here. Nested watches are keyed by
                            // their own URLs and appear in removeList themselves.
                            disableDirectoryTrackingFor( url, false );
                        }

                        // Maintenance to remove from pending and failure in
                        // case one is in both due to timing sequences
                        _pendingUrlList.removeAll( removeList );
                        // This must come after the loop. Each disableDirectoryTrackingFor call above
                        // appends its URL to _disableUrlList, and without this removal those URLs
                        // would be re-watched by the next updateDirectoryTracking.
                        _disableUrlList.removeAll( removeList );
                        _failedURLSet.removeAll( removeList );
                    }
                }
            }
        }
    }

    //-----------------------------------------
    //  Directory Monitoring:  Enable/Disable
    //-----------------------------------------
    /**
     * Enables watches for the pending and disabled directories when
     * native watching is enabled and this helper is for the file protocol.
     */
    private void updateDirectoryTracking()
    {
        if ( VERBOSE_WATCHER )
        {
            Assert.println( VERBOSE_WATCHER_PREFIX +
                            "updateDirectoryTracking() entry" );
        }

        // Both conditions are required. Helpers that are not for the file protocol never get
        // native watches. The file helper gets none until loadDirData has set _isFile, which
        // happens on its first cache lookup.
        if ( isWatcherEnabled() && ( isFileProtocol() ))
        {
            // Update pending and disabled with monitoring
            // need to re-enable the watch in case the underlying
            // native watching has been terminated without
            // our call to disable the watch
            if ( VERBOSE_WATCHER )
            {
                Assert.println( VERBOSE_WATCHER_PREFIX +
                                "updateDirectoryTracking() enable pending" );
            }

            // Pending URLs are handled first, then disabled ones. Both lists are cleared after the
            // attempt, and failures are kept only in _failedURLSet.
            enableDirectoryTrackingFor( _pendingUrlList );

            if ( VERBOSE_WATCHER )
            {
                Assert.println( VERBOSE_WATCHER_PREFIX +
                                "updateDirectoryTracking() re-enable disabled" );
            }

            // Re-enabling the disabled list restores watches dropped by delete, rename or
            // watchCancelled, while their roots are still tracked.
            enableDirectoryTrackingFor( _disableUrlList );
        }
        else
        {
            // Not monitoring directories nothing to do
            return;
        }
    }

    /**
     * Marks all entries in the URL list for directory tracking.
     * The list is synchronized while processing it and is cleared
     * afterwards.
     * @param urlList List of URL directories to monitor for directory
     * updates.
     */
    private void enableDirectoryTrackingFor( List urlList )
    {
        if ( VERBOSE_WATCHER )
        {
            Assert.println( VERBOSE_WATCHER_PREFIX +
                            "enableDirectoryTrackingFor(), list count = " + urlList.size() );
        }

        synchronized ( urlList )
        {
            // The list is cleared even for URLs whose watch could not be created. Those remain
            // only in _failedURLSet.
            if (  urlList.isEmpty() )
            {
                return;
            }

            Iterator iterator = urlList.iterator();

            while( iterator.hasNext() )
            {
                URL url = (URL)iterator.next();

                // The list's lock is held while each URL takes the _urlToWatchMap and
                // _failedURLSet locks.
                enableDirectoryTrackingFor( url );
            }

            // Now clear the list
            urlList.clear();
        }
    }

    /**
     * Enables a single directory for directory tracking.
     * This will create a DirectoryWatcher instance for the directory URL
     * unless one already exists.  If the watcher cannot be created, the
     * URL is added to the failure set.
     * @param dirURL URL of the directory to enable the DirectoryWatcher
     * for.
     */
    private void enableDirectoryTrackingFor( URL dirURL )
    {
        // A URL that already has a watcher never gets a second one. A leftover failure mark for it
        // is cleared.
        if ( _urlToWatchMap.containsKey( dirURL ))
        {
            if ( VERBOSE_WATCHER )
            {
                Assert.println( VERBOSE_WATCHER_PREFIX +
                                "enableDirectoryTrackingFor(), skipping existing = " + dirURL.toString() );
            }

            // Remove the failure if there was one eariler

            synchronized ( _failedURLSet )
            {
                _failedURLSet.remove( dirURL );
            }

            return;

        }

        // Create a watcher for the monitored directories.
        DirectoryWatcher watcher = DirectoryWatcher.createDirectoryWatcher( dirURL, _listener );

        // A null watcher means creation failed, and the URL goes into the failure set.
        if ( watcher != null )
        {
            if ( VERBOSE_WATCHER )
            {
                Assert.println( VERBOSE_WATCHER_PREFIX +
                                "enableDirectoryTrackingFor(), watch created = " + dirURL.toString() );
            }
            else
            {
                // When not logging, still indicate that a watch was created
                Assert.println( "VFS: attached directory watch: " + dirURL.toString() );
            }

            // The map is guarded because disable paths iterate it under this lock.
            synchronized ( _urlToWatchMap )
            {
                if ( _urlToWatchMap.containsKey( dirURL ))
                {
                    // Another thread attached a watch first; keep that one
                    DirectoryWatcher.destroyDirectoryWatcher( watcher );
                }
                else
                {
                    _urlToWatchMap.put( dirURL, watcher );
                }
            }

            // Successful enabling will clear any failure
            // that is still in the failure list.

            synchronized ( _failedURLSet )
            {
                _failedURLSet.remove( dirURL );
            }
        }
        else
        {
            if ( VERBOSE_WATCHER )
            {

                Assert.println( VERBOSE_WATCHER_PREFIX +
                                "enableDirectoryTrackingFor(), failed creation = " + dirURL.toString() );
            }

            // Add this URL to the failure set
            synchronized ( _failedURLSet )
            {
                // Failed URLs are retried by findOrFetchDirEntry when fetched as active, or
                // dropped by resyncDirectoryTracking when their root is no longer active.
                _failedURLSet.add( dirURL );
            }
        }
    }

    /**
     * Disables the directory tracking for the specified root URL.
     * Nothing is done if the URL is not a directory path.  If the
     * subtree should be deactivated, then the includeNested flag
     * must be set.
     * @param dirURL URL denoting directory watches to disable
     * @param includeNested flag denoting if disabling should process
     * all watches associated with the nested tree.
     */
    private void disableDirectoryTrackingFor( URL dirURL,
                                              boolean includeNested )
    {

        // URLs that URLFileSystem.isDirectoryPath rejects are ignored, and the watches keyed by
        // them are left in place.
        if ( !URLFileSystem.isDirectoryPath( dirURL ))
        {
            return;
        }

        if ( VERBOSE_WATCHER )
        {
            Assert.println( VERBOSE_WATCHER_PREFIX +
                            "disableDirectoryTrackingFor() url = " + dirURL.toString() );
        }

        int disabledCount = 0;
        DirectoryWatcher watcher = null;

        // Disable the base
        synchronized ( _urlToWatchMap )
        {
            // The watcher is removed from the map before it is destroyed, as
            // disableDirectoryWatcher requires.
            watcher = (DirectoryWatcher)_urlToWatchMap.remove( dirURL );
        }

        if ( watcher != null )
        {
            disableDirectoryWatcher( watcher );
            disabledCount++;
        }

        if ( includeNested )
        {
            // Disable the watches for all children

            URL checkURL;

            synchronized ( _urlToWatchMap )
            {

                Iterator enabledIterator = _urlToWatchMap.keySet().iterator();

                while ( enabledIterator.hasNext() )
                {
                    checkURL = (URL)enabledIterator.next();

                    // isBaseURLFor( dirURL, checkURL ) selects the watches nested under dirURL.
                    if ( URLFileSystem.isBaseURLFor( dirURL, checkURL ))
                    {
                        // Remove this watch from the map, deactivate it
                        // and queue it for the disabled list

                        watcher = (DirectoryWatcher)_urlToWatchMap.get( checkURL );
                        // Removal goes through the iterator. A direct map remove during this loop
                        // would throw ConcurrentModificationException.
                        enabledIterator.remove();
                        disableDirectoryWatcher( watcher );
                        disabledCount++;
                    }
                }
            }

        }

        if (( VERBOSE_WATCHER ) && ( disabledCount == 0 ))
        {
            Assert.println( VERBOSE_WATCHER_PREFIX +
                            "disableDirectoryTrackingFor() no watch for = " + dirURL.toString() );
        }
    }

    /**
     * Disables one active directory watcher.
     * @param watcher the directory watcher for the watching directory.
     * It should have been removed from the URL-to-watcher map
     * prior to calling this method.
     */
    private void disableDirectoryWatcher( DirectoryWatcher watcher )
    {
        // The URL is read from the watcher before destroyDirectoryWatcher is called.
        URL dirURL = watcher.getRootURL();

        if ( VERBOSE_WATCHER )
        {
            Assert.println( VERBOSE_WATCHER_PREFIX +
                            "disableDirectoryTrackingFor() disabled url = " + dirURL.toString() );
        }
        else
        {
            // When not logging, still indicate that a watch was disabled
            Assert.println( "VFS: detached directory watch: " + dirURL.toString() );
        }

        DirectoryWatcher.destroyDirectoryWatcher( watcher );


        // The URL is marked to allow the directory watcher to
        // be turned back on when the directory tracking is updated.

        synchronized ( _disableUrlList )
        {
            // The URL is queued so that updateDirectoryTracking re-creates the watch.
            // resyncDirectoryTracking drops it if it is not an active root.
            _disableUrlList.add( dirURL );
        }
    }

    //==========================================================================
    //  Data Persistence
    //==========================================================================
    protected String getNameSpaceKey()
    {
        // The key is NS_KEY_PREFIX plus the wrapped helper's class name; a helper class p.H gives
        // "$VFSData$p.H". Two VFS helpers wrapping the same class share one record, and changing
        // the key leaves earlier saved data unread.
        return NS_KEY_PREFIX + _helper.getClass().getName();
    }
    
    /**
     * Fetches the NameSpace used to hold the data entries for
     * the associated protocol helper.
     * @return NameSpace instance containing data for this entry
     */
    private NameSpace getNameSpace()
    {
        String keyName = getNameSpaceKey();

        if ( VERBOSE_PERSIST )
        {
            Assert.println( VERBOSE_PERSIST_PREFIX +
                            "getNameSpace() key = " + keyName );
        }

        // Fetch NameSpace
        NameSpace namespace = NameSpace.getNameSpace( keyName );

        if (( namespace == null ) && ( VERBOSE_PERSIST ))
        {
            Assert.println( VERBOSE_PERSIST_PREFIX +
                            "getNameSpace() no data for key = " + keyName );
        }

        // A null NameSpace makes both loadDirData and saveDirData skip persistence.
        return namespace;
    }

    /**
     * Ensures that the IDE VFSData has been loaded back into
     * the VFS cache.
     */
    private void ensureDataLoaded()
    {
        // Nothing is loaded while the VFS is disabled, so _loaded stays false and a later
        // enableVFS still loads the data on first access.
        if ( !_loaded && isEnabled() )
        {
            synchronized ( _urlToDirEntryMap )
            {

                // This is checked again under the map lock, so concurrent first lookups load only
                // once.
                if ( !_loaded )
                {
                    loadDirData();
                }
            }
        }
    }

    /**
     * Loads the directory entries from the NameSpace
     * instance if one exists.  Loaded entries are
     * marked unverified.
     */
    private void loadDirData()
    {
        if ( VERBOSE_PERSIST )
        {
            Assert.println( VERBOSE_PERSIST_PREFIX +
                            "loadDirData() entry" );
        }

        synchronized ( _urlToDirEntryMap )
        {
            if ( !_loaded )
            {
                // Determine if this is the file protocol helper
                checkIfIsFileProtocol();

                if ( VERBOSE_PERSIST )
                {
                    Assert.println( VERBOSE_PERSIST_PREFIX +
                                    "loadDirData() isfile = " + isFileProtocol() +
                                    " helper = " + _helper.getClass().getName() );
                }

                // The map is emptied so loaded entries do not mix with earlier ones.
                // storeCacheImpl also calls ensureDataLoaded before it adds anything.
                _urlToDirEntryMap.clear();

                if ( !SKIP_PERSISTENCE )
                {

                    // Check if there is a persisted cache

                    NameSpace namespace = getNameSpace();

                    if ( namespace != null )
                    {

                        try
                        {
                            long start = System.currentTimeMillis();
                            byte[] data = namespace.getRecord( DATA_KEY );
                            long total = System.currentTimeMillis() - start;

                            if ( data != null )
                            {
                                if ( VERBOSE_PERSIST )
                                {
                                    Assert.printTiming( total,
                                                        VERBOSE_PERSIST_PREFIX +
                                                        "loadDirData() bytes read = " + data.length,
                                                        null );
                                }

                                // Construct the cache from the stored bytes
                                start = System.currentTimeMillis();

                                // The factory must match the one saveDirData used for this
                                // helper's _isFile value, since the file and non-file formats
                                // differ.
                                Object[] dirEntries = (Object[])( isFileProtocol() ?
                                                                  FP_DIR_ENTRY_ARRAY_FACTORY.assemble( data ) :
                                                                  DIR_ENTRY_ARRAY_FACTORY.assemble( data ));

                                // Load directory entries into hash map

                                int numEntries = ( dirEntries != null ) ? dirEntries.length : 0;

                                for ( int i = 0; i < numEntries; i++ )
                                {
                                    DirEntry dirEntry = (DirEntry)dirEntries[ i ];

                                    if ( dirEntry != null )
                                    {
                                        URL dirURL = dirEntry._dirURL;
                                        // Assure flag is called unverified
                                        dirEntry._flags |= DirEntry.FLAGS_UNVERIFIED;
                                        // Entries are keyed by _dirURL, so a later entry with an
                                        // equal URL replaces an earlier one.
                                        _urlToDirEntryMap.put( dirURL, dirEntry );
                                    }
                                }

                                total = System.currentTimeMillis() - start;


                                if ( VERBOSE_PERSIST )
                                {
                                    Assert.printTiming( total,
                                                        VERBOSE_PERSIST_PREFIX +
                                                        "loadDirData() entries loaded = " + numEntries, null );
                                }
                            }
                            else
                            {
                                if ( VERBOSE_PERSIST )
                                {
                                    Assert.println( VERBOSE_PERSIST_PREFIX +
                                                    "loadDirData() no data found" );
                                }
                            }
                        }
                        catch ( AssemblyException e )
                        {

                            // The unreadable record is deleted and flushed, so the next session
                            // starts empty. _loaded is still set below, so this session does not
                            // retry.
                            Assert.println( "Warning: Cannot load VFS data" );
                            Assert.printStackTrace( e );

                            // Remove the record so it does not attempt
                            // to load again
                            namespace.delRecord( DATA_KEY );
                            namespace.flush();
                        }
                    }
                }

                // Set loaded so subsequent calls do not
                // attempt to load the data.
                _loaded = true;

                // Let the update to the adding of the monitors
                updateDirectoryTracking();
            }
        }
    }

    /**
     * Stores the entry directory cache in the NameSpace for this helper.
     * The data is stored when the VFS is shut down.
     */
    private void saveDirData()
    {
        if ( VERBOSE_PERSIST )
        {
            Assert.println( VERBOSE_PERSIST_PREFIX +
                            "saveDirData() entry" );
        }

        // The map lock keeps stores and removals out while the values are copied and written.
        synchronized ( _urlToDirEntryMap )
        {
            if ( VERBOSE_PERSIST )
            {
                Assert.println( VERBOSE_PERSIST_PREFIX +
                                "saveDirData() isfile = " + isFileProtocol() +
                                " helper = " + _helper.getClass().getName() );
            }

            // With persistence skipped nothing is written, and any record saved earlier stays as
            // it was.
            if ( !SKIP_PERSISTENCE )
            {
                try
                {
                    // Convert the directory entries into a byte array for storage

                    NameSpace namespace = getNameSpace();

                    if ( namespace != null )
                    {

                        long start = System.currentTimeMillis();

                        // Entries are saved with their current flags. On reload the unverified bit
                        // is added, and a saved dirty bit stays set.
                        Object[] dirEntries = _urlToDirEntryMap.values().toArray();

                        // The format follows _isFile. A helper whose data was never loaded still
                        // has _isFile false.
                        byte[] data = isFileProtocol() ?
                                      FP_DIR_ENTRY_ARRAY_FACTORY.disassemble( dirEntries ) :
                                      DIR_ENTRY_ARRAY_FACTORY.disassemble( dirEntries );

                        long total = System.currentTimeMillis() - start;

                        if ( VERBOSE_PERSIST )
                        {
                            Assert.printTiming( total,
                                                VERBOSE_PERSIST_PREFIX +
                                                "saveDirData() entries saved = " + dirEntries.length, null );
                        }

                        start = System.currentTimeMillis();
                        namespace.putRecord( DATA_KEY, data );
                        namespace.flush();
                        total = System.currentTimeMillis() - start;

                        if ( VERBOSE_PERSIST )
                        {
                            Assert.printTiming( total,
                                                VERBOSE_PERSIST_PREFIX +
                                                "saveDirData() bytes written = " + data.length, null );
                        }
                    }
                }
                catch ( AssemblyException e )
                {
                    // If disassembly fails, putRecord is never reached and the earlier record is
                    // kept.
                    Assert.println( "Warning: Cannot save VFS data" );
                    Assert.printStackTrace( e );
                }
            }
        }
    }

    /**
     * Indicates if this helper is the VFS helper for the file protocol.
     * @return boolean indicating if this helper return file data.
     */
    private boolean isFileProtocol()
    {
        return _isFile;
    }

    /**
     * Sets the flag that indicates if this helper is the VFS helper
     * for the file protocol.
     */
    private void checkIfIsFileProtocol()
    {
        // Fetch the default file protocol helper
        URLFileSystemHelper fileHelper = URLFileSystem.findHelper( "file" );
        // Only the VFS helper found in the file protocol's decorator chain sets _isFile. The flag
        // is never reset to false.
        VirtualFileSystemHelper vfsHelper = findVFSHelper( fileHelper );

        if ( vfsHelper == this )
        {
            _isFile = true;
        }

        if ( VERBOSE_PERSIST )
        {
            Assert.println( VERBOSE_PERSIST_PREFIX +
                            "checkIfIsFileProtocol() check = " + _isFile  );
        }
    }

    //==========================================================================
    //  Helpers Locators
    //==========================================================================
    /**
     * Locates the VFS helper in the helper hierarchy for this URL
     * @param url the fetch query URL
     */
    private static VirtualFileSystemHelper findVFSHelper( URL url )
    {
        // The URL's protocol chooses the registered helper, and its decorator chain is then
        // searched.
        return findVFSHelper( URLFileSystem.findHelper( url ));
    }

    /**
     * Locates the VFS helper in the chain of decorators of the helper.
     * @param helper UFS helper used to scan the decorations
     */
    private static VirtualFileSystemHelper findVFSHelper( URLFileSystemHelper helper )
    {
        // This walks inward through decorators. A null helper or a chain ending in a non-decorator
        // returns null.
        while( !( helper instanceof VirtualFileSystemHelper ))
        {
            if ( helper instanceof URLFileSystemHelperDecorator )
            {
                helper = ((URLFileSystemHelperDecorator)helper).getHelper();
            }
            else
            {
                return null;
            }
        }

        return (VirtualFileSystemHelper)helper;
    }


    //==========================================================================
    //  File Information Cache Management
    //==========================================================================
    //-----------------------------------------
    //  File Information Cache Management:  Marking
    //-----------------------------------------
    /**
     * Marks a directory entry dirty if the URL is cached.
     * @param dirURL directory to locate in the cache
     */
    private void markDirDirty( URL dirURL )
    {
        // A null URL (no parent) and uncached directories are ignored.
        if ( dirURL != null )
        {
            DirEntry foundEntry = lookupCacheImpl( dirURL );

            if ( foundEntry != null )
            {
                markDirEntryDirty( foundEntry );
            }
        }
    }

    /**
     * Fetches the parent directory for the specified file or directory URL
     * and flags it for a rebuild.  This includes the immediate parent and
     * the parent of the parent.
     */
    private void markParentDirty( URL url )
    {
        if ( VERBOSE_CACHE )
        {
            Assert.println( VERBOSE_CACHE_PREFIX +
                            "markParentDirty() entry url = " + url.toString() );
        }

        // The changed item's FileInfo lives in its parent's entry, and the parent's own FileInfo
        // (time, length) lives in the grandparent's entry, so both are marked. For a file a/b/c,
        // the entries for a/b and a are dirtied.
        URL dirURL = getParent( url );

        if ( dirURL != null )
        {

            markDirDirty( dirURL );

            URL parentURL = getParent( dirURL );

            if ( parentURL != null )
            {
                markDirDirty( parentURL );
            }
        }
    }

    /**
     * Marks the closest cached entry, the URL itself or the nearest
     * cached ancestor, dirty together with its parent.
     * @param url to locate cached parent from
     */
    private void markClosestParentDirty( URL url )
    {
        if ( VERBOSE_CACHE )
        {
            Assert.println( VERBOSE_CACHE_PREFIX +
                            "markClosestParentDirty() entry url = " + url.toString() );
        }

        DirEntry foundEntry = null;
        URL currentURL = url;

        // The map lock is held for the whole walk. lookupCacheImpl re-enters it.
        synchronized ( _urlToDirEntryMap )
        {

            while(( currentURL != null ))
            {
                // The URL itself is tried first, since a directory URL can be a cache key. For
                // mkdirs of a/b/c with only a cached, a and its parent are dirtied. If no ancestor
                // is cached, nothing is marked.
                foundEntry = lookupCacheImpl( currentURL );

                if ( foundEntry == null )
                {
                    currentURL = getParent( currentURL );
                }
                else
                {
                    markDirEntryDirty( foundEntry );

                    URL parentURL = getParent( currentURL );

                    if ( parentURL != null )
                    {
                        markDirDirty( parentURL );
                    }

                    return;
                }
            }
        }
    }

    /**
     * Invalidates a cache entry by marking it dirty.
     * On non-recursive marking the one entry is made stale.  On recursive
     * marking all entries in the tree are stale.  No fetching is done as
     * part of this operation.
     * @param dirURL directory to mark dirty.  If the entry is cached
     * @param recurse indicates if the marking should apply to the entire
     * tree below the directory or just the one level.
     */
    private void invalidateDirEntry( URL dirURL, boolean recurse )
    {
        if ( VERBOSE_CACHE )
        {
            Assert.println( VERBOSE_CACHE_PREFIX +
                            "invalidateDirEntry() recurse = " + recurse + " dirURL = " + dirURL.toString() );
        }

        synchronized ( _urlToDirEntryMap )
        {
            // Non-recursive invalidation marks only the exact entry, not its parent. Recursive
            // invalidation also marks dirURL itself, because the match below includes the root.
            if ( !recurse )
            {
                // Only the one entry
                DirEntry foundEntry = lookupCacheImpl( dirURL );

                if ( foundEntry != null )
                {
                    markDirEntryDirty( foundEntry );
                }
            }
            else
            {
                // Mark all of the cache beneath this URL as dirty.  This
                // will assure that all descendents will become stale

                processChildrenCacheImpl( dirURL, PROCESS_INVALIDATE );
            }
        }
    }


    //-----------------------------------------
    //  File Information Cache Management:  Lookup
    //-----------------------------------------
    /**
     * Searches the cache for a FileInfo entry for the url using the
     * cached entry of its parent directory.
     * @param url URL of the file or directory to look for
     * @return the FileInfo instance found for the cached entries,
     * FILE_NON_EXISTENT to indicate the file does not exist, or null
     * if the cache cannot answer the query.
     */
    private URLFileSystem.FileInfo findCachedFileInfo( URL url )
    {

        if ( VERBOSE_CACHE )
        {
            Assert.println( VERBOSE_CACHE_PREFIX +
                            "findCachedFileInfo() url = " + url.toString() );
        }


        // Move to the parent.  The info associated with the URL being
        // searched is found in the directory entry of the parent

        URL dirURL = getParent( url );

        // A URL with no parent is never answered from the cache.
        if ( dirURL != null )
        {
            // Only valid entries of active roots come back. For a dirty or unverified parent, the
            // query falls through to the wrapped helper without refetching the directory.
            DirEntry dirEntry = findCachedDirEntry( dirURL );

            if ( dirEntry != null )
            {
                // Ok there is a cached entry, check to see if the file
                // cache is positive or negative

                if ( dirEntry == DIR_NON_EXISTENT )
                {
                    // This is the only source of FILE_NON_EXISTENT.
                    return FILE_NON_EXISTENT;
                }
                else
                {
                    // Perform the search in a sync mode
                    // to assure the instance is not updated concurrently
                    synchronized ( dirEntry )
                    {
                        // Check to see if the File is one of the existing
                        // contained files
                        URLFileSystem.FileInfo[] infos = dirEntry._files;
                        int numInfos = infos.length;

                        for ( int i = 0; i < numInfos; i++ )
                        {
                            // This is a linear scan using URL.equals, so its cost grows with the
                            // size of the directory.
                            if ( url.equals( infos[ i ].getURL() ))
                            {
                                if ( VERBOSE_CACHE )
                                {
                                    Assert.println( VERBOSE_CACHE_PREFIX +
                                                    "findCachedFileInfo() found url = " + url.toString() );
                                }

                                return infos[ i ];
                            }
                        }

                        // No entry found in a valid directory; the file
                        // could have been created since, so it is not
                        // flagged as non-existent
                        return null;
                    }
                }
            }

            // DirEntry not found in cache, leave the cache miss
            // processing until the dir entry is requested.

            return null;
        }
        else
        {
            // OK no parent directory so no caching for this case
            return null;
        }
    }

    /**
     * Scans the cache for the specified directory entry.  This method
     * only returns valid entries of active directories.
     * @param dirURL directory entry to retrieve from the cache
     * @return DirEntry instance found for the URL if non-stale.  If
     * the entry is not found, then null is returned.
     */
    private DirEntry findCachedDirEntry( URL dirURL )
    {
        if ( VERBOSE_CACHE )
        {
            Assert.println( VERBOSE_CACHE_PREFIX +
                            "findCachedDirEntry() entry url = " + dirURL.toString() );
        }

        // Caching is not maintained for non-active directories
        URL activeRoot = getActiveRoot( dirURL );

        // An inactive directory is never answered from the cache, even when an entry for it
        // exists.
        if ( activeRoot == null )
        {
            return null;
        }


        // Scan the cache
        DirEntry foundEntry = lookupCacheImpl( dirURL );

        if ( foundEntry == null )
        {
            if ( VERBOSE_CACHE )
            {
                Assert.println( VERBOSE_CACHE_PREFIX +
                                "findCachedDirEntry() not cached url = " + dirURL.toString() );
            }

            return null;
        }

        // The lock gives a consistent read of the flags against concurrent marking.
        synchronized ( foundEntry )
        {

            // Check if it is marked dirty or unverified
            if ( !isDirEntryValid( foundEntry ))
            {
                if ( VERBOSE_CACHE )
                {
                    Assert.println( VERBOSE_CACHE_PREFIX +
                                    "findCachedDirEntry() stale url = " + dirURL.toString() );
                }

                return null;
            }
        }

        if ( VERBOSE_CACHE )
        {
            Assert.println( VERBOSE_CACHE_PREFIX +
                            "findCachedDirEntry() valid cached url = " + dirURL.toString() );
        }

        return foundEntry;
    }

    /**
     * Removes the specified cache entry for the URL.  This includes all
     * cached children DirEntry instances.
     * @param dirURL entry to remove and the children.
     */
    private void removeCachedDirEntry( URL dirURL )
    {
        if ( VERBOSE_CACHE )
        {
            Assert.println( VERBOSE_CACHE_PREFIX +
                            "removeCachedDirEntry() url = " + dirURL.toString() );
        }

        // Remove the children and the entry
        processChildrenCacheImpl( dirURL, PROCESS_REMOVE );
    }

    /**
     * Fetches the directory entry from the cache or fetches the directory
     * information from the subprotocol helper.  If the directory is in the
     * cache, then the fetched entry will replace the cached entry.  If no
     * directory is found, then the cache entry is removed to reflect the
     * negative outcome.
     *
     * @param dirURL directory to process - must not be null
     * @return DirEntry instance for the directory found or the directory
     * entry instance used to replace the stale cached entry, or null if
     * the helper did not find the directory.
     */
    private DirEntry findOrFetchDirEntry( URL dirURL )
    {
        if ( VERBOSE_CACHE )
        {
            Assert.println( VERBOSE_CACHE_PREFIX +
                            "findOrFetchDirEntry() entry url = " + dirURL.toString() );
        }

        // Determine if it is an entry in the active list.
        // If it is then all directories fetched will be written
        // to the cache

        URL activeRoot = getActiveRoot( dirURL );
        // Activity is decided by getActiveRoot. Watches do not affect it.
        boolean isActiveDir = ( activeRoot != null );

        // Search the cache for the entry we are looking for

        DirEntry cachedEntry = lookupCacheImpl( dirURL );
        DirEntry returnEntry = null;

        // A valid entry of an active directory is returned without a fetch. An entry of an
        // inactive directory is always refetched.
        if ( isActiveDir && cachedEntry != null )
        {
            synchronized ( cachedEntry )
            {
                if ( isDirEntryValid( cachedEntry ))
                {
                    if ( VERBOSE_CACHE )
                    {
                        Assert.println( VERBOSE_CACHE_PREFIX +
                                        "findOrFetchDirEntry() valid cached url = " + dirURL.toString() );
                    }

                    return cachedEntry;
                }
                else
                {
                    if ( VERBOSE_CACHE )
                    {
                        Assert.println( VERBOSE_CACHE_PREFIX +
                                        "findOrFetchDirEntry() stale url = " + dirURL.toString() );
                    }
                }
            }
        }

        // Couldn't find a cached entry or it was stale
        // Need to fetch the entry from the subprotocol
        // helper.  If there is a cached value, then take the
        // URL associated with the entry.

        URL reuseURL = ( cachedEntry != null ) ? cachedEntry._dirURL : dirURL;

        returnEntry = fetchDirFromHelper( reuseURL );

        if ( returnEntry == null )
        {
            // Fetching returned a non-existent directory

            if ( VERBOSE_CACHE )
            {
                Assert.println( VERBOSE_CACHE_PREFIX +
                                "findOrFetchDirEntry() not found url = " + dirURL.toString() );
            }

            // A missing directory is not cached as a negative result. Any stale entry and all
            // entries below it are removed, and null is returned.
            if ( cachedEntry != null )
            {
                if ( VERBOSE_CACHE )
                {
                    Assert.println( VERBOSE_CACHE_PREFIX +
                                    "findOrFetchDirEntry() clear stale url = " + dirURL.toString() );
                }

                // Remove the entry and its children
                processChildrenCacheImpl( dirURL, PROCESS_REMOVE );
            }
        }
        else
        {

            if ( VERBOSE_CACHE )
            {
                Assert.println( VERBOSE_CACHE_PREFIX +
                                "findOrFetchDirEntry() fetched url = " + dirURL.toString() );
            }

            // Returned a valid entry w/ info
            if ( isActiveDir || ( cachedEntry != null ))
            {
                storeCacheImpl( returnEntry );

            }

            // Retry the watch for an active URL if it previously failed
            if ( isActiveDir )
            {
                // A watch that failed before is retried once its directory has been fetched as
                // active. Only the exact URL is retried, and this call goes straight to watcher
                // creation. The lock order is _failedURLSet, then _urlToWatchMap.
                synchronized ( _failedURLSet )
                {
                    if ( _failedURLSet.contains( dirURL ))
                    {
                        enableDirectoryTrackingFor( dirURL );
                    }
                }
            }

            if ( cachedEntry != null )
            {
                // Previously cached but stale: find the subdirectories
                // that are no longer present in the fetched entry.

                if ( VERBOSE_CACHE )
                {
                    Assert.println( VERBOSE_CACHE_PREFIX +
                                    "findOrFetchDirEntry() clean stale url = " + dirURL.toString() );
                }

                // This collects the subdirectories of the stale entry that are no longer
                // directories in the fresh listing. If the old listing had directories x and y and
                // the new one only x, the cached subtree of y is removed.
                Set oldSet = new HashSet();

                URLFileSystem.FileInfo[] cachedFileInfos = cachedEntry._files;
                int numCachedInfos = cachedFileInfos.length;
                URLFileSystem.FileInfo cachedInfo;

                for ( int i = 0; i < numCachedInfos; i++ )
                {
                    cachedInfo = cachedFileInfos[ i ];

                    // Only directories count, so a name that was a directory and is now a file is
                    // treated as gone.
                    if ( cachedInfo.isDirectory() )
                    {
                        oldSet.add( cachedFileInfos[ i].getURL() );
                    }
                }

                URLFileSystem.FileInfo[] fetchedFileInfos = returnEntry._files;
                int numFetchedInfos = fetchedFileInfos.length;
                URLFileSystem.FileInfo fetchedInfo;

                for ( int i = 0; i < numFetchedInfos; i++ )
                {
                    fetchedInfo = fetchedFileInfos[ i ];

                    if ( fetchedInfo.isDirectory() )
                    {
                        // Still exists as a directory
                        oldSet.remove( fetchedFileInfos[ i].getURL());
                    }
                }

                // The oldSet now holds the entries that
                // are no longer children directories of the parent
                Iterator oldIterator = oldSet.iterator();

                while ( oldIterator.hasNext() )
                {
                    URL obseleteURL = (URL)oldIterator.next();

                    // Remove this entry from the cache
                    processChildrenCacheImpl( obseleteURL, PROCESS_REMOVE );

                    if ( VERBOSE_CACHE )
                    {
                        Assert.println( VERBOSE_CACHE_PREFIX +
                                        "findOrFetchDirEntry() removing child url = " + obseleteURL.toString() );
                    }
                }
            }

            // Return the value recieved from the helper

            return returnEntry;
        }

        // This line is reached only when the fetch returned null.
        return returnEntry;
    }

    //-----------------------------------------
    //  File Information Cache Management:  Activation
    //-----------------------------------------
    /**
     * Adds the directory URL to the active list.  Active directories add
     * the entries for strong directory caching.
     * @param rootDirURL to add to the active lists.
     * @param cookie a value that will be used in pair with removing the
     * active URL.  Internally, the reference counting allows multiple
     * cookies to be used for the same URL
     */
    private void activateDirectory( URL rootDirURL, Object cookie )
    {
        if ( VERBOSE_FILTER )
        {
            Assert.println( VERBOSE_FILTER_PREFIX +
                            "activateDirectory() url = " + rootDirURL.toString() + " cookie = " + cookie.toString() );
        }

        synchronized ( _activeRootMap )
        {
            // Check if the root exists
            Set cookieSet = (Set)_activeRootMap.get( rootDirURL );

            // This runs only for the first cookie on a root. Entries already cached under it were
            // not watched while inactive, so they are marked unverified. They are refetched unless
            // USE_UNVERIFIED allows them.
            if ( cookieSet == null )
            {
                // New key insert the entry
                cookieSet = new HashSet( 5 );
                _activeRootMap.put( rootDirURL, cookieSet );

                // This is a new entry, mark the cached children as unverified
                processChildrenCacheImpl( rootDirURL, PROCESS_UNVERIFIED );
            }

            // Add the cookie to the set
            cookieSet.add( cookie );
        }
    }

    /**
     * Removes the cookie for the registered URL.  The URL is removed
     * from the active list when no cookies remain.
     * @param rootDirURL URL to locate in the active list
     * @param cookie value to remove
     */
    private void deactivateDirectory( URL rootDirURL, Object cookie )
    {
        if ( VERBOSE_FILTER )
        {
            Assert.println( VERBOSE_FILTER_PREFIX +
                            "deactivateDirectory() url = " + rootDirURL.toString() + " cookie = " + cookie.toString() );
        }

        synchronized ( _activeRootMap )
        {
            Set cookieSet = (Set)_activeRootMap.get( rootDirURL );

            if ( cookieSet != null )
            {
                cookieSet.remove( cookie );

                // The root leaves the active set only when its last cookie is gone. Its cached
                // entries stay in the map, but findCachedDirEntry and findOrFetchDirEntry no
                // longer return them without a fetch.
                if ( cookieSet.isEmpty() )
                {
                    _activeRootMap.remove( rootDirURL );
                }
            }
            else
            {
                // This should never occur
                Assert.printStackTrace( new IllegalStateException( "VFS Warning, empty cookie set" ));
            }
        }
    }

    /**
     * Accessor for the active list.
     * @return array of the active URL instances
     */
    private URL[] getActiveDirectories()
    {
        synchronized ( _activeRootMap )
        {
            Set keySet = _activeRootMap.keySet();
            // This returns a snapshot, so callers can iterate without holding _activeRootMap.
            return (URL[])keySet.toArray( new URL[ keySet.size()] );
        }
    }

    /**
     * Finds the root active URL used in the list
     * that contains the entry.
     * @param dirURL URL to fetch the active root for.
     * @return the active root url that contains
     * this URL.  If there is no match in the active list, then
     * null is returned.
     */
    private URL getActiveRoot( URL dirURL )
    {
        URL activeURL = null;

        synchronized ( _activeRootMap )
        {
            String dirPath = dirURL.getPath();

            // Scan the active root directories looking for the
            // base of the input query URL.

            Iterator activeIterator = _activeRootMap.keySet().iterator();

            while( activeIterator.hasNext() )
            {
                URL checkURL = (URL)activeIterator.next();

                // For file helpers the match is a path string prefix; a root with path /a/b/
                // matches /a/b/c/. Other helpers match the same URL or a base URL. Before data
                // loads, _isFile is false, so the second form is used.
                if ( isFileProtocol() )
                {
                    // Compare the paths as strings: the root path
                    // must be a prefix of the queried path.

                    String checkPath = checkURL.getPath();

                    if ( dirPath.startsWith( checkPath ))
                    {
                        // The first match wins. HashMap order is unspecified, so with nested roots
                        // either may be returned, and callers only test for null.
                        activeURL = checkURL;
                        break;
                    }
                }
                else
                {
                    if (( checkURL.equals( dirURL )) ||
                        ( isBaseURLFor( checkURL, dirURL )))
                    {
                        // Match the same URL or the check URL is the base
                        // of the queried URL
                        activeURL = checkURL;
                        break;
                    }
                }
            }
        }

        if ( VERBOSE_FILTER )
        {
            Assert.println( VERBOSE_FILTER_PREFIX +
                            "getActiveRoot() root = " + activeURL + " url = " + dirURL.toString() );
        }
        
        return activeURL;
    }

    //-----------------------------------------
    //  File Information Cache Management:  Cache Adjustment
    //-----------------------------------------
    /**
     * Sets the dirty flag for the specified entry
     * @param dirEntry directory to set the state for
     */
    private void markDirEntryDirty( DirEntry dirEntry )
    {
        if ( VERBOSE_CACHE )
        {
            Assert.println( VERBOSE_CACHE_PREFIX +
                            "markDirEntryDirty() marking = " + dirEntry._dirURL.toString() );
        }

        synchronized ( dirEntry )
        {
            // The entry lock makes the flag update atomic against readers of the same entry.
            dirEntry._flags |= DirEntry.FLAGS_DIRTY;
        }
    }

    /**
     * Sets the unverified flag for the specified entry
     * @param dirEntry directory to set the state for
     */
    private void markDirEntryUnverified( DirEntry dirEntry )
    {
        if ( VERBOSE_CACHE )
        {
            Assert.println( VERBOSE_CACHE_PREFIX +
                            "markDirEntryDirty() marking = " + dirEntry._dirURL.toString() );
        }

        synchronized ( dirEntry )
        {
            dirEntry._flags |= DirEntry.FLAGS_UNVERIFIED;
        }
    }

    //-----------------------------------------
    //  File Information Cache Management:  Cache Update
    //-----------------------------------------
    /**
     * Looks up the specified URL from the local cache.
     * @param dirURL the url to lookup
     */
    private DirEntry lookupCacheImpl( URL dirURL )
    {
        if ( VERBOSE_CACHE )
        {
            Assert.println( VERBOSE_CACHE_PREFIX +
                            "lookupCacheImpl() entry url = " + dirURL.toString() );
        }

        // Lookups trigger the first load of persisted data, so the map is filled before it is
        // read.
        ensureDataLoaded();

        DirEntry foundEntry = null;

        synchronized ( _urlToDirEntryMap )
        {
            foundEntry = (DirEntry)_urlToDirEntryMap.get( dirURL );
        }

        return foundEntry;
    }

    /**
     * Stores the entry into the local map.
     * @param dirEntry the directory entry to store in the map using the URL.
     */
    private void storeCacheImpl( DirEntry dirEntry )
    {
        if ( VERBOSE_CACHE )
        {
            Assert.println( VERBOSE_CACHE_PREFIX +
                            "storeCacheImpl() entry url = " + dirEntry._dirURL.toString() );
        }

        ensureDataLoaded();

        synchronized ( _urlToDirEntryMap )
        {
            if ( dirEntry != null )
            {
                if ( VERBOSE_CACHE )
                {
                    Assert.println( VERBOSE_CACHE_PREFIX +
                                    "storeCacheImpl() caching url = " + dirEntry._dirURL.toString() );
                }

                // The key is the entry's own _dirURL, and an existing entry for it is replaced.
                _urlToDirEntryMap.put( dirEntry._dirURL, dirEntry );
            }
        }
    }

    /**
     * Processes through a rooted cached entry and will
     * process a "how to process" on each of the children.
     * @param rootDirURL URL that denotes the root of the caching tree.
     * @param howToProcess PROCESS_REMOVE, PROCESS_INVALIDATE or
     * PROCESS_UNVERIFIED to denote what action to take on a stored value.
     */
    private void processChildrenCacheImpl( URL rootDirURL,
                                           int howToProcess )
    {

        if ( VERBOSE_CACHE )
        {
            Assert.println( VERBOSE_CACHE_PREFIX +
                            "processChildrenCacheImpl() entry how = " + howToProcess +
                            " url = " + rootDirURL.toString() );
        }

        DirEntry entry;

        // This runs before isFileProtocol is read below, because loading is what sets _isFile.
        ensureDataLoaded();

        synchronized ( _urlToDirEntryMap )
        {
            String dirPath = rootDirURL.getPath();

            // Scan the cache looking for the base URL of the tree
            // and then process either the directory or the assoicated
            // children.

            Collection entries = _urlToDirEntryMap.values();
            Iterator entryIterator = entries.iterator();
            boolean process;

            while( entryIterator.hasNext() )
            {
                entry = (DirEntry)entryIterator.next();

                // Compare the location of the file
                URL checkURL = entry._dirURL;
                process = false;

                if ( isFileProtocol() )
                {
                    // Use the path to find the parent child
                    // relationship

                    String checkPath = checkURL.getPath();

                    // The root matches itself, so it is processed along with everything below it.
                    if ( checkPath.startsWith( dirPath ))
                    {
                        process = true;
                    }
                }
                else
                {
                    // Process the URL itself and everything below it
                    if (( checkURL.equals( rootDirURL )) ||
                        ( isBaseURLFor( rootDirURL, checkURL )))
                    {
                        process = true;
                    }
                }

                if ( process )
                {
                    if ( VERBOSE_CACHE )
                    {
                        Assert.println( VERBOSE_CACHE_PREFIX +
                                        "processChildrenCacheImpl() processing url = " + checkURL.toString() );
                    }

                    switch ( howToProcess )
                    {
                        case PROCESS_REMOVE:
                            // Simply remove the entry from the cache
                            entryIterator.remove();
                            break;
                        case PROCESS_INVALIDATE:
                            // Mark as dirty
                            markDirEntryDirty( entry );
                            // The entry lock is taken while the map lock is held.
                            break;
                        case PROCESS_UNVERIFIED:
                            // Mark as unverified
                            markDirEntryUnverified( entry );
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    //-----------------------------------------
    //  File Information Cache Management:  Status
    //-----------------------------------------
    /**
     * Helper method to determine if a directory entry
     * has been marked dirty since it was last used.
     * @param dirEntry entry containing the query directory information
     * @return flag true if the directory is dirty and should not be used.
     */
    private boolean isDirEntryDirty( DirEntry dirEntry )
    {
        synchronized ( dirEntry )
        {
            // The caller may already hold this lock, and the monitor is re-entrant.
            return isFlagSet( dirEntry._flags, DirEntry.FLAGS_DIRTY );
        }
    }

    /**
     * Helper method to determine if a directory entry
     * has been marked unverified.
     * @param dirEntry entry containing the query directory information
     * @return flag true if the directory is set as unverified.
     */
    private boolean isDirEntryUnverified( DirEntry dirEntry )
    {
        synchronized ( dirEntry )
        {
            return isFlagSet( dirEntry._flags, DirEntry.FLAGS_UNVERIFIED );
        }
    }


    /**
     * Helper method to determine if a directory entry
     * can be used.
     * @param dirEntry entry containing the query directory information
     * @return flag true if the directory is not dirty and is either
     * verified or unverified data may be used.
     */
    private boolean isDirEntryValid( DirEntry dirEntry )
    {
        synchronized ( dirEntry )
        {
            boolean dirty = isDirEntryDirty( dirEntry );
            boolean unverified = isDirEntryUnverified( dirEntry );

            // Entry is valid if not dirty and either
            // not unverified or the use of unverified is true

            return !( dirty || ( !( USE_UNVERIFIED ) && unverified ));
        }
    }


    //==========================================================================
    //  Helper Forward
    //==========================================================================
    /**
     * Provides the directory fetch using the subhelper and constructs
     * the directory entry.  No caching is handled at this level.
     * @param dirURL to find the information for
     * @return DirEntry instance if the URL are found or null if
     * not a valid URL to fetch.
     */
    private DirEntry fetchDirFromHelper( URL dirURL )
    {
        // Only a warning is printed, and the fetch still goes ahead.
        if ( !isEnabled() )
        {
            Assert.println( "Warning: fetch on disabled VFS" );
        }

        if ( VERBOSE_CACHE )
        {
            Assert.println( VERBOSE_CACHE_PREFIX +
                            "fetchDirFromHelper() url = " + dirURL.toString() );
        }

        // Get a list of the infos from the subhelper
        URLFileSystem.FileInfo[] fileInfos = _helper.ls( dirURL );

        if (fileInfos != null )
        {
            // Build the directory entry
            if ( VERBOSE_CACHE )
            {
                Assert.println( VERBOSE_CACHE_PREFIX +
                                "fetchDirFromHelper() build entry url = " + dirURL.toString() );
            }

            // Nothing is cached here; the callers decide whether to store the entry.
            DirEntry entry = new DirEntry();

            entry._dirURL = dirURL;
            // A fresh fetch has no flags set, so the entry is valid under either USE_UNVERIFIED
            // setting.
            entry._flags = 0;
            entry._files = fileInfos;

            return entry;
        }

        // Directory does not exist or could not be accessed by the helper
        return null;
    }

    //==========================================================================
    //  Utility Methods
    //==========================================================================
    private static boolean isFlagSet( int value, int flag )
    {
        // For flags 0x5 and flag 0x4, this gives 0x4 != 0, which is true.
        return ( value & flag ) != 0;
    }

    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    //  Inner Classes
    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    //==========================================================================
    //  DirectoryListener Implementation
    //==========================================================================
    /**
     * This listener is registered to listen for dirty directories and
     * then marks the cache accordingly, which can include removing
     * cached directories.
     */
    private class DWListener implements DirectoryWatcher.DirectoryListener
    {
        public void directoryUpdate( DirectoryWatcher.DirectoryEvent event )
        {
            int type = event.getEventType();

            // Set up common information for processing
            URL rootURL = event.getRootURL();
            URL fileURL = null;


            switch ( type )
            {
                case 1: // added
                case 3: // modified
                {
                    // Add/Modifed of item all that needs to be done is mark the parent
                    // as it will need to reload it contents from the local file system
                    // on next fetch request.
                    String filename = event.getFileName().replace( '\\', '/' );
                    fileURL = URLFactory.newURL( rootURL, filename );

                    if ( VERBOSE_LISTENER )
                    {
                        Assert.println( VERBOSE_LISTENER_PREFIX +
                                        "directoryUpdate() add/modified url = " + fileURL.toString() );
                    }

                    // Only the parent and grandparent are dirtied. A cached subtree of an added or
                    // modified directory stays as it is.
                    markParentDirty( fileURL );

                    break;
                }
                case 2: // removed
                {
                    // Need to have the child directory tree cleared and the
                    // parent marked for update
                    String filename = event.getFileName().replace( '\\', '/' );
                    fileURL = URLFactory.newURL( rootURL, filename );

                    if ( VERBOSE_LISTENER )
                    {
                        Assert.println( VERBOSE_LISTENER_PREFIX +
                                        "directoryUpdate() removed url = " + fileURL.toString() );
                    }

                    // Remove the directory from the cache tree and
                    // mark the parent dirty
                    removeCachedDirEntry( fileURL );

                    markParentDirty( fileURL );

                    break;
                }
                case 4: // renamed
                {
                    // Clear the cached tree of the old name and
                    // then mark the parent as dirty.
                    String filename = event.getOldFileName().replace( '\\', '/' );
                    fileURL = URLFactory.newURL( rootURL, filename );

                    if ( VERBOSE_LISTENER )
                    {
                        Assert.println( VERBOSE_LISTENER_PREFIX +
                                        "directoryUpdate() renamed old url = " + fileURL.toString() );
                    }

                    // Remove the directory from the cache tree and
                    // mark the parent dirty
                    removeCachedDirEntry( fileURL );

                    markParentDirty( fileURL );

                    break;
                }
                default:
                {
                    // do nothing;
                }
            }
        }

        public void watchCancelled( DirectoryWatcher.DirectoryEvent event )
        {
            URL rootURL = event.getRootURL();

            if ( VERBOSE_LISTENER )
            {
                Assert.println( VERBOSE_LISTENER_PREFIX +
                                "watchCancelled()  url = " + rootURL.toString() );
            }

            // Move the watch to the disabled list so it can be
            // re-enabled later
            disableDirectoryTrackingFor( rootURL, false );
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //==========================================================================
    //  DirEntry
    //  Structure to hold a directory entry
    //==========================================================================
    private static final class DirEntry
    {
        private URL _dirURL; // base directory
        private static final int FLAGS_NONE = 0x0; // place holder
        private static final int FLAGS_DIRTY = 0x1;
        /**
         * This bit is independent of FLAGS_DIRTY, so an entry can hold both (0x5).
         */
        private static final int FLAGS_UNVERIFIED = 0x4;
        /**
         * The flags are stored as a byte and written as one byte by DirEntryFactory. Both flag
         * values fit, and |= with an int narrows implicitly.
         */
        private byte _flags; // flags for state info ( dirty)
        /**
         * The listing as returned by the helper. Entries built here or loaded always have an
         * array, possibly of length 0.
         */
        private URLFileSystem.FileInfo[] _files;   // Fileinfo containing state information
    }

    ///////////////////////////////////////////////////////////////////////////
    //==========================================================================
    //  FileInfoFactory
    //==========================================================================
    private static final class FileInfoFactory extends ObjectFactory
    {
        /**
         * File-protocol records store only the URL path, which is rebuilt with
         * URLFactory.newFileURL. Others store the full URL string.
         */
        private boolean _isFileProtocol;

        public static final byte FILE_INFO_CODE = -15;
        public static final byte FP_FILE_INFO_CODE = -5;

        private FileInfoFactory( boolean isFileProtocol )
        {
            _isFileProtocol = isFileProtocol;
        }

        /**
         * getObjectCode tags each record with this code, and assembly is expected to find the same
         * code on reading.
         */
        public byte getObjectCode()
        {
            // The codes are fixed so that persisted data stays readable
            return ( _isFileProtocol ? FP_FILE_INFO_CODE : FILE_INFO_CODE );
        }

        public Object assembleImpl( DataInput input ) throws IOException,
                                                            AssemblyException
        {
            // Read URL
            String urlString = (String)StringFactory.STRING_FACTORY.assemble( input );
            URL fileURL =  _isFileProtocol ?
                           URLFactory.newFileURL( urlString ) :
                           URLFactory.newURL( urlString );

            // Read the file data
            int attributes = input.readInt();
            long modified = input.readLong();
            long length = input.readLong();

            // Now build the file info
            return new URLFileSystem.FileInfo( fileURL, attributes, modified, length );
        }

        public void disassembleImpl( Object object,
                                     DataOutput output ) throws IOException, ClassCastException,
                                                                AssemblyException
        {
            // Cast the object to a FileInfo
            URLFileSystem.FileInfo fileInfo = (URLFileSystem.FileInfo)object;

            // Get URL and extract the string value
            URL fileURL = fileInfo.getURL();
            // A file URL with path /a/b.txt is written as "/a/b.txt".
            String urlString = _isFileProtocol ? fileURL.getPath() : fileURL.toString();

            // Get the special data for the entries in the file
            int attributes = fileInfo.attributes;
            long modified = fileInfo.lastModified;
            long length = fileInfo.length;

            // Store the object information in the data output
            StringFactory.STRING_FACTORY.disassemble( urlString, output );
            output.writeInt( attributes );
            output.writeLong( modified );
            output.writeLong( length );
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //==========================================================================
    //  DirEntryFactory
    //==========================================================================
    private static final class DirEntryFactory extends ObjectFactory
    {
        private boolean _isFileProtocol;

        // The codes are fixed so that persisted data stays readable
        public static final byte DIR_ENTRY_CODE = -34;
        /**
         * These four codes identify the record types in saved data.
         */
        public static final byte FP_DIR_ENTRY_CODE = -37;

        private DirEntryFactory( boolean isFileProtocol )
        {
            _isFileProtocol = isFileProtocol;
        }

        public byte getObjectCode()
        {
            return ( _isFileProtocol ? FP_DIR_ENTRY_CODE : DIR_ENTRY_CODE );
        }

        public Object assembleImpl( DataInput input ) throws IOException,
                                                            AssemblyException
        {
            // Read URL
            String urlString = (String)StringFactory.STRING_FACTORY.assemble( input );
            URL dirURL = _isFileProtocol ?
                         URLFactory.newFileURL( urlString ) :
                         URLFactory.newURL( urlString );

            // Read the flags and the number of file infos
            byte flags = input.readByte();
            // A negative count makes the array creation throw NegativeArraySizeException.
            int numInfos = input.readInt();
            URLFileSystem.FileInfo[] fileInfos = new URLFileSystem.FileInfo[ numInfos];

            // Assemble the array individually
            for ( int i = 0; i < numInfos; i++ )
            {
                // The element factory must match the one chosen in disassembleImpl for the same
                // _isFileProtocol.
                fileInfos[ i] = (URLFileSystem.FileInfo)( _isFileProtocol ?
                                                          FP_FILE_INFO_FACTORY.assemble( input ) :
                                                          FILE_INFO_FACTORY.assemble( input ));
            }

            // Now build the entry with the data
            DirEntry dirEntry = new DirEntry();
            dirEntry._dirURL = dirURL;
            dirEntry._flags = flags;
            dirEntry._files = fileInfos;

            return dirEntry;
        }

        public void disassembleImpl( Object object,
                                     DataOutput output ) throws IOException, ClassCastException,
                                                                AssemblyException
        {
            // Cast the object to a DirEntry
            DirEntry dirEntry = (DirEntry)object;

            // Get URL and extract the string value
            URL dirURL = dirEntry._dirURL;
            String urlString = _isFileProtocol ? dirURL.getPath() : dirURL.toString();

            // Get the flags and the file infos; a missing info
            // array is written as empty
            byte flags = dirEntry._flags;
            URLFileSystem.FileInfo[] fileInfos = dirEntry._files;
            // A null _files array is written as count 0 and read back as an empty array.
            int numInfos = ( fileInfos != null ) ? fileInfos.length : 0;

            // Store the object information in the data output
            StringFactory.STRING_FACTORY.disassemble( urlString, output );
            // The layout is URL string, one flag byte, an int count, then count FileInfo records.
            // With two files, that is 5 bytes plus two string-plus-20-byte records.
            output.writeByte( flags );
            output.writeInt( numInfos );

            // Store off each one of the file infos that make up the entries
            for ( int i = 0; i < numInfos; i++ )
            {
                if ( _isFileProtocol )
                {
                    FP_FILE_INFO_FACTORY.disassemble( fileInfos[ i ], output );
                }
                else
                {
                    FILE_INFO_FACTORY.disassemble( fileInfos[ i ], output );
                }
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    //==========================================================================
    //  Static Data
    //==========================================================================
    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    //-----------------------------------------
    //  Static Data:  Singletons
    //-----------------------------------------
    private static final AssemblyFactory FILE_INFO_FACTORY =
        new FileInfoFactory( false );

    /**
     * The file-protocol factories go with the path-only format, and the others with full URL
     * strings.
     */
    private static final AssemblyFactory FP_FILE_INFO_FACTORY =
        new FileInfoFactory( true );

    private static final AssemblyFactory DIR_ENTRY_FACTORY =
        new DirEntryFactory( false );

    private static final AssemblyFactory FP_DIR_ENTRY_FACTORY =
        new DirEntryFactory( true );

    /**
     * This wraps the entry factory to read and write an array of DirEntry, as used by loadDirData
     * and saveDirData.
     */
    private static final AssemblyFactory DIR_ENTRY_ARRAY_FACTORY =
        new ObjectArrayFactory( DIR_ENTRY_FACTORY );

    private static final AssemblyFactory FP_DIR_ENTRY_ARRAY_FACTORY  =
        new ObjectArrayFactory( FP_DIR_ENTRY_FACTORY );
}
