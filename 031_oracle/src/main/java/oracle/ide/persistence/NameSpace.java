package oracle.ide.persistence;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimerTask;

import oracle.ide.Ide;
import oracle.ide.util.IdeProfile;
import oracle.javatools.util.NamedTimer;

/**
 * Provides an interface to an IDE persistent namespace.
 * This singular class provides access to all name spaces using the key method.
 * Namespaces can be instantiated as PACKED, which will use a different storage
 * system for the keys, allowing for a much smaller storage structure
 */
public class NameSpace
{
    /**
     * One StorageFile per location, opened on first use and dropped by clearStorage.
     */
    private static HashMap<String, StorageFile> _localStores =
                new HashMap<String, StorageFile>();

    private static final String DEFSTOREDIR = "oracle.javatools.cache";
    private static final String DEFSTORENAME = "anspersist";



    private static NamedTimer _flushTimer;

    int         _pindex;
    int         _btreeindex;


    private String      _name;

    private boolean     _dirty;
    private int         _dirtyEventHandle;
    private long        _autoDelay;
    private TimerTask   _flushTask;
    private long        _timeLimit;
    private StorageFile _store;

    public static final int NSTYPE_NORMAL = 0;
    public static final int NSTYPE_PACKED = 1;
  
    /**
     * Tries base_0, base_1 and so on until a file opens, so a file that is there but cannot be
     * opened is skipped in favour of the next suffix; null when a file cannot even be made.
     */
    private static StorageFile init( String baseName )
    {
      int order = 0;
      StorageFile sf;
      do
      {
        sf = new StorageFile( baseName + "_" + order );
        if ( sf.open() )
          return sf;
      } while ( new File( baseName + "_" + ( order++ ) + ".stf" ).exists() );
      return null;
    }

    static boolean setStorage ( String s )
    {
      return checkLocationInit( s ) != null;
    }

    protected StorageFile getStore ()
    {
      return _store;
    }

    private static StorageFile checkLocationInit (String location)
    {
      StorageFile localStore = _localStores.get ( location );
      // Check if initialized for this location
      if ( localStore == null )
      {
        localStore = init ( location + File.separator +
                            DEFSTORENAME );
        _localStores.put( location, localStore );
      }
      return localStore;
    }

    private static String getDefaultLocation ()
    {
      String persistenceDirectory =
        System.getProperty( "persistence.directory" );
      if ( persistenceDirectory == null )
        persistenceDirectory = Ide.getSystemDirectory();
      // Like the system directory, a persistence.directory value ends in a separator.
      return persistenceDirectory + DEFSTOREDIR;
    }

    private static StorageFile checkInit ()
    {
      return checkLocationInit ( getDefaultLocation() );
    }

    public static Iterator getNameSpaceIterator ()
    {
      return getNameSpaceIterator ( "", false );
    }

    public static Iterator getReverseNameSpaceIterator ()
    {
      return getReverseNameSpaceIterator( "", false );
    }

    public static Iterator getNameSpaceIterator ( String prefix )
    {
      return getNameSpaceIterator ( prefix, false );
    }

    public static Iterator getReverseNameSpaceIterator( String prefix )
    {
      return getReverseNameSpaceIterator( prefix, false );
    }
    public static Iterator getNameSpaceIterator ( String prefix,
                                                  boolean ignorecase )
    {
      return checkInit ().getNameSpaceIterator ( prefix, ignorecase );
    }

    public static Iterator getReverseNameSpaceIterator( String prefix,
                                                        boolean ignorecase )
    {
      return checkInit().getReverseNameSpaceIterator( prefix, ignorecase );
    }

    public static Iterator getLocalNameSpaceIterator (
                    String location,
                    String prefix,
                    boolean ignorecase )
    {
      StorageFile sf = checkLocationInit ( location );
      return sf.getNameSpaceIterator ( prefix, ignorecase );
    }

    /**
     * The returned object only gets its store and name here; its other methods rely on both being
     * set. Null when the store's file cannot be made (see init).
     */
    public static NameSpace getNameSpace ( String name, int type )
    {
      StorageFile sf = checkInit ();
      if ( sf == null )
        return null;
      NameSpace ns = sf.getNameSpace ( name, type );
      ns._store = sf;
      ns._name = name;
      return ns;
    }

    public static NameSpace getLocalNameSpace ( String location,
                                                String name, int type )
    {
      StorageFile sf = checkLocationInit ( location );
      if ( sf == null )
        return null;
      NameSpace ns = sf.getNameSpace ( name, type );
      ns._store = sf;
      ns._name = name;
      return ns;
    }

    public static NameSpace getNameSpace ( String name )
    {
      return getNameSpace ( name, NSTYPE_NORMAL );
    }

    public static NameSpace getLocalNameSpace (
                                     String location, String name )
    {
      return getLocalNameSpace ( location, name, NSTYPE_NORMAL );
    }

    public static void clearStorage ()
    {
      clearStorage ( getDefaultLocation() );
    }

    public static void clearStorage (String location)
    {
      // Closes and forgets the location; the next access opens it again through init.
      StorageFile sf = _localStores.get ( location );
      if ( sf != null )
      {
        sf.close();
        _localStores.remove( location );
      }
    }

    NameSpace( int pindex, int rindex )
    {
      _pindex = pindex;
      _btreeindex = rindex;
      _dirty = false;
    }

    public static void deleteNameSpace( String name )
    {
      StorageFile sf = checkInit();
      NameSpace ns = sf.getNameSpace( name, NSTYPE_NORMAL );
      sf.deleteNameSpace( ns );
    }

    public InputStream getRecordStream( String key )
    {
      int eHandle = -1;
      if ( ProfileConstants.OK_NSGETS )
        eHandle = IdeProfile.startEvent( 3832,
                                         _name + " key = [" + key + "]" );
      InputStream res = _store.getISFromKey( _pindex, _btreeindex, key );
      if ( ProfileConstants.OK_NSGETS )
        IdeProfile.endEvent( eHandle );
      return res;
    }

    /**
     * Polls every second after the first delay and flushes once the deadline set by the last
     * change has passed, then stops itself.
     */
    class AutoFlusher extends TimerTask
    {
      public void run ()
      {
        if ( System.currentTimeMillis() > _timeLimit )
        {
          flush();
          cancel();
        }
      }
    }

    /**
     * One timer shared by every namespace, created on first use.
     */
    public static synchronized NamedTimer getFlushTimer ()
    {
      if ( _flushTimer == null )
        _flushTimer = new NamedTimer( "Persistence Auto Flusher",
                                      Thread.NORM_PRIORITY, true );
      return _flushTimer;
    }

    /**
     * Specify a flush delay. This will cause the namespace to automatically
     * flush when it detects a dirty state after delayMillis since last
     * persistence call
     *
     * @param delayMillis delay after last call before flush
     */
    public synchronized void setAutoFlush( long delayMillis )
    {
      // Only read when the namespace turns dirty and when later changes extend the deadline; a
      // task already running keeps its 1-second poll.
      _autoDelay = delayMillis;
    }

    /**
     * Cancel any autoFlush setting.
     */
    public synchronized void cancelAutoFlush()
    {
      // The delay is reset whether or not a flush task is pending.
      if ( _flushTask != null )
      {
        _flushTask.cancel();
        _flushTask = null;
      }
      _autoDelay = 0L;
    }
    /**
     * retrieve a byte[] from the store for a specific key. Do not use
     * this on the persistence of large records!
     *
     * @param key the key for which the byte [] is requested
     * @return the data stored for the key
     */
    public byte [] getRecord( String key )
    {
      // The whole record is loaded into memory at once.
      return _store.getISBytesFromKey( _pindex, _btreeindex, key );
    }

    private synchronized void checkDirty()
    {
      // Already dirty: later changes only push the deadline out, so the flush happens autoDelay
      // after the last change.
      if ( _dirty )
      {
        if ( _flushTask != null )
          _timeLimit = System.currentTimeMillis() + _autoDelay;
        return;
      }

      // Example: with a 5000 ms delay the first check runs after 5 s, then every second, until 5 s
      // pass with no further change.
      if ( _autoDelay != 0L )
      {
        _timeLimit = System.currentTimeMillis() + _autoDelay;
        _flushTask = new AutoFlusher();
        getFlushTimer().scheduleAtFixedRate( _flushTask, _autoDelay, 1000L );
      }
      if ( ProfileConstants.OK_NSDIRTY )
        _dirtyEventHandle = IdeProfile.startEvent( 3835,
                                                 _name );
      // Counted once per clean-to-dirty transition; flush() undoes it only when dirty, so the
      // store's count stays balanced.
      _store.incDirty( _pindex );
      _dirty = true;
    }

    /**
     * Flush all changes to saved state;
     */
    public synchronized void flush()
    {
      int eHandle = -1;
      if ( ProfileConstants.OK_NSFLUSH )
        eHandle = IdeProfile.startEvent( 3839,
                                         _name );
      if ( _dirty )
        _store.decDirty( _pindex );
      if ( ProfileConstants.OK_NSFLUSH )
        IdeProfile.endEvent( eHandle );
      if ( ProfileConstants.OK_NSDIRTY )
        IdeProfile.endEvent( _dirtyEventHandle );
      // A task that calls flush() cancels itself right after; a task left running by a direct
      // flush finds nothing dirty later.
      _flushTask = null;
      _dirty = false;
    }

    /**
     * Flushes pending changes. Do not re-use this object after
     * closing!
     */
    public void close()
    {
      flush();
    }

    /**
     * Remove a record from the store, if it exists in the first place
     *
     * @param key the key to be removed.
     */
    public void delRecord( String key )
    {
      int eHandle = -1;
      if ( ProfileConstants.OK_NSDEL )
        eHandle = IdeProfile.startEvent( 3834,
                                         _name + " key [" + key + "]" );
      // The namespace is marked dirty before the store changes.
      checkDirty();
      _store.deleteFromKey( _pindex, _btreeindex, key );
      if ( ProfileConstants.OK_NSDEL )
        IdeProfile.endEvent( eHandle );
    }

    public OutputStream putRecordStream( String key )
    {
      return putRecordStreamInternal( key );
    }

    private OutputStream putRecordStreamInternal( String key )
    {
      int eHandle = -1;
      if ( ProfileConstants.OK_NSPUTS )
        eHandle = IdeProfile.startEvent( 3833,
                                         _name + " key [" + key + "]" );
    
      // Marked dirty when the stream is handed out, before any data is written.
      checkDirty();
      OutputStream res =  _store.getOSFromKey( _pindex, _btreeindex, key );
      if ( ProfileConstants.OK_NSPUTS )
        IdeProfile.endEvent( eHandle );
      return res;
    }

    /**
     * Verify if the record exists in the store
     *
     * @param key the key to look for
     * @return true if the record is found
     */
    public boolean checkRecord( String key )
    {
        return _store.checkKey( _pindex, _btreeindex, key );
    }

    /**
     * Put a record inside the store
     *
     * @param key the key to add
     * @param data the data. The contents will be copied, so they can be
     *        overwritten locally.
     */
    public void putRecord( String key, byte [] data )
    {
      int eHandle = -1;
      if ( ProfileConstants.OK_NSPUTB )
        eHandle = IdeProfile.startEvent( 3831,
                                         _name + " key [" + key + "] dlen " +
                                         (  data == null ? "null" :
                                            Integer.toString( data.length ) ));
      // Null and empty data are both stored as an empty entry, without writing a stream.
      if ( data == null || data.length == 0  )
      {
        checkDirty();
        _store.updateEmptyKey( _pindex, _btreeindex, key );
      }
      else
      {
        // Errors while writing or closing are reported to the caller as an unchecked exception;
        // the stream is closed either way.
        OutputStream os = putRecordStreamInternal( key );
        try
        {
          try
          {
            os.write( data );
          }
          finally
          {
            os.close();
          }
        }
        catch ( IOException ex )
        {
          throw new RuntimeException( ex );
        }
      }
      if ( ProfileConstants.OK_NSPUTB )
        IdeProfile.endEvent( eHandle );
    }

    public Iterator getKeyIterator ()
    {
      return getKeyIterator ( "", false );
    }

    public Iterator getReverseKeyIterator ()
    {
      return getReverseKeyIterator ( "", false );
    }

    public Iterator getKeyIterator( String prefix )
    {
      return getKeyIterator ( prefix, false );
    }

    public Iterator getReverseKeyIterator( String prefix )
    {
      return getReverseKeyIterator ( prefix, false );
    }

    public Iterator getKeyIterator ( String prefix, boolean ignorecase )
    {
      return _store.getKeyIterator ( _pindex, _btreeindex, prefix, ignorecase );
    }

    public Iterator getReverseKeyIterator ( String prefix, 
                                            boolean ignorecase )
    {
      return _store.getReverseKeyIterator ( _pindex, _btreeindex, prefix,
                                            ignorecase );
    }

    void checkTree( String mess )
    {
      _store.checkTree( mess, _pindex, _btreeindex );
    }

    void printTree()
    {
      _store.printTreePages( _pindex, _btreeindex );
    }

    public String getName()
    {
      return _name;
    }
}
