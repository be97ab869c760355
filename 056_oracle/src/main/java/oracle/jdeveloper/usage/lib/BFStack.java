/*
 * Holds one persistent stack: a map from book names to serialized bytes plus an optional info byte
 * array, all stored in a single file. acquireBrowseStack and acquireReservedStack take the read or
 * write side of _lock and count holders. The first holder loads the data from a shared timed cache
 * or from disk, and the last one to release parks it back in the cache and drops the in-memory
 * copy. Changes made through reserved handles are written to disk when the last reserved holder
 * releases, and each handle refuses use after its own release.
 */
package oracle.jdeveloper.usage.lib;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oracle.ide.util.Assert;
import oracle.ide.util.TimedCache;
import oracle.javatools.assembly.AssemblyException;
import oracle.javatools.assembly.AssemblyFactory;
import oracle.javatools.assembly.ByteArrayFactory;
import oracle.javatools.assembly.MapFactory;
import oracle.javatools.assembly.ObjectFactory;
import oracle.javatools.assembly.StringFactory;
import oracle.javatools.buffer.ReadWriteLock;
import oracle.jdeveloper.usage.util.FileUtilities;

/**
 * BFStack is a representation of a stack in persistent storage.
 */
final class BFStack
{
  // CONSTRUCTOR
  BFStack(URL fileURL)
  {
    initFields();
    _fileURL = fileURL;
  }

  private void initFields()
  {
    // The data fields stay null until the first handle is acquired.
    _info = null;
    _bookMap = null;
    _browseCount = 0;
    _reservedCount = 0;
    _dirty = false;
    _lock = new ReadWriteLock();
  }



  // INITIALIZE STACK
  private synchronized void loadDataFromCacheOrDisk()
  {
    // Book map must not already be loaded
    Assert.check(_bookMap == null, "Existing book map on load");

    // Attempt to obtain object from cache
    BFStackObject stackObject
      = (BFStackObject)_dataCache.remove(_fileURL);

    // Attempt to retrieve data from disk if not in cache
    if (stackObject == null)
    {
      // Taking the entry out of the cache makes this stack the only owner of the loaded map. A
      // miss, for example after the timed cache dropped the entry, falls back to the file, which
      // is current because dirty data reaches disk before it is cached.
      try
      {
        // Read stack object
        byte[]  stackData = FileUtilities.readFile(_fileURL);
        stackObject = (BFStackObject)STACK_FACTORY.assemble(stackData);
      }
      catch (AssemblyException e)
      {
        Assert.println("Error processing storage data");
        Assert.printStackTrace(e);
      }
      catch (FileNotFoundException e)
      {
        // Missing stack is normal when starting from scratch
      }
      catch (IOException e)
      {
        Assert.println("Error reading storage data");
        Assert.printStackTrace(e);
      }
    }

    // Create blank map if stack not available
    if (stackObject == null)
    {
      // A missing or unreadable file gives an empty stack with no info; the next dirty release
      // writes a new file.
      _bookMap = new HashMap();
      _info = null;
    }
    else
    {
      _bookMap = stackObject.bookMap;
      _info = stackObject.info;
    }
  }

  /**
   * Writes info and the whole book map together. Errors are only logged, and the caller clears
   * _dirty afterwards either way.
   */
  private synchronized void saveDataToDisk()
  {
    // If cache contains data, stored map is empty
    Assert.check(_bookMap != null, "No book data to save");

    // Create stack object
    BFStackObject stackObject = new BFStackObject(_info, _bookMap);

    try
    {
      // Write stack object
      byte[]  stackData = STACK_FACTORY.disassemble(stackObject);
      FileUtilities.writeFile(_fileURL, stackData);
    }
    catch (AssemblyException e)
    {
      Assert.println("Error processing storage data");
      Assert.printStackTrace(e);
    }
    catch (IOException e)
    {
      Assert.println("Error writing storage data");
      Assert.printStackTrace(e);
    }
  }

  /**
   * Hands the loaded data to the shared cache and nulls the fields, which lets the null check in
   * loadDataFromCacheOrDisk pass on the next load.
   */
  private synchronized void saveDataToCache()
  {
    // If cache contains data, stored map is empty
    Assert.check(_bookMap != null, "No book data to save");

    // Create stack object
    BFStackObject stackObject = new BFStackObject(_info, _bookMap);

    // Save stack and null map
    _dataCache.put(_fileURL, stackObject);
    _bookMap = null;
    _info = null;
  }

  private URL  _fileURL;
  private byte[]  _info;
  private Map _bookMap;
  /**
   * Static, so data parked by any BFStack is kept under its file URL independent of the instance.
   */
  private static TimedCache  _dataCache = new TimedCache();



  // LOCKING DATA (ReadWriteLock plus BrowseStack and ReservedStack)
  protected BrowseStack acquireBrowseStack()
  {
    // The lock is taken before entering the monitor. Releasers need the monitor before they
    // unlock, so waiting for the lock inside it could block them for good.
    _lock.readLock();
    synchronized (this)
    {
      // Only the first holder of either kind loads the data; later holders share the map already
      // loaded.
      if (_browseCount == 0 && _reservedCount == 0)
      {
        loadDataFromCacheOrDisk();
      }

      _browseCount++;
      return new BrowseStackWrapper();
    }
  }

  protected ReservedStack acquireReservedStack()
  {
    // Same order as acquireBrowseStack: first the lock, then the monitor.
    _lock.writeLock();
    synchronized (this)
    {
      if (_browseCount == 0 && _reservedCount == 0)
      {
        loadDataFromCacheOrDisk();
      }

      _reservedCount++;
      return new ReservedStackWrapper();
    }
  }

  /**
   * Counts down under the monitor and unlocks only after leaving it, matching the acquire order.
   */
  private void releaseBrowseStack()
  {
    synchronized (this)
    {
      _browseCount--;

      if (_browseCount == 0 && _reservedCount == 0)
      {
        saveDataToCache();
      }
    }

    _lock.readUnlock();
  }

  private void releaseReservedStack(boolean dataChanged)
  {
    synchronized (this)
    {
      _reservedCount--;
      // Changes from a reserved holder that released while another reserved holder remained are
      // kept in _dirty until the last one releases.
      _dirty = _dirty || dataChanged;

      // The disk write comes before parking in the cache, so the cache never holds data newer than
      // the file. For example, with two reserved holders where the first changed data, the first
      // release sets _dirty with the count at 1, and the second writes once and clears it.
      if (_dirty && _reservedCount == 0)
      {
        saveDataToDisk();
        _dirty = false;
      }

      if (_browseCount == 0 && _reservedCount == 0)
        saveDataToCache();
    }

    _lock.writeUnlock();
  }

  private static final BFStackFactory  STACK_FACTORY = new BFStackFactory();
  private int  _browseCount;
  private int  _reservedCount;
  private boolean _dirty;
  private ReadWriteLock _lock;

  /**
   * Read-only view over the enclosing stack; every call checks _released first.
   */
  private class BrowseStackWrapper implements BrowseStack
  {
    // INITIALIZE
    private void initFields()
    {
      _released = false;
    }

    protected boolean  _released;



    // REALIZING BROWSESTACK
    public void releaseStack()
    {
      // The handle is marked released only after the release returns, and a second releaseStack
      // throws IllegalStateException.
      assertNotReleased();
      releaseBrowseStack();
      _released = true;
    }

    protected void assertNotReleased()
    {
      if (_released)
        throw new IllegalStateException("Attempted access to released "+
                                        "resource");
    }

    public Object lookupBook(String name, AssemblyFactory factory)
      throws AssemblyException
    {
      assertNotReleased();
      return _lookupBook(name, factory);
    }

    public String[] lookupContents()
    {
      assertNotReleased();
      return _lookupContents();
    }

    public Object lookupStackInfo(AssemblyFactory factory)
      throws AssemblyException
    {
      assertNotReleased();
      return _lookupStackInfo(factory);
    }



    // CONSTRUCTOR
    private BrowseStackWrapper()
    {
      initFields();
    }
  }

  /**
   * Adds the mutating calls. Any of them that returns normally sets _modified, even removing a
   * name that is absent, and releaseStack passes this on so the stack knows to save.
   */
  private final class ReservedStackWrapper extends BrowseStackWrapper
                                              implements ReservedStack
  {
    // INITIALIZE
    private void initFields()
    {
      _modified = false;
    }

    private boolean  _modified;



    // REALIZING RESERVEDSTACK
    @Override
    public void releaseStack()
    {
      assertNotReleased();
      releaseReservedStack(_modified);
      _released = true;
    }

    public void removeBook(String name)
    {
      assertNotReleased();
      _removeBook(name);
      _modified = true;
    }

    public void removeAllBooks()
    {
      assertNotReleased();
      _removeAllBooks();
      _modified = true;
    }

    public void replaceBook(String name, Object book,
                            AssemblyFactory factory)
      throws AssemblyException
    {
      assertNotReleased();
      // If the replace throws, this call leaves _modified unchanged.
      _replaceBook(name, book, factory);
      _modified = true;
    }

    public void replaceStackInfo(Object info, AssemblyFactory factory)
      throws AssemblyException
    {
      assertNotReleased();
      _replaceStackInfo(info, factory);
      _modified = true;
    }



    // CONSTRUCTOR
    private ReservedStackWrapper()
    {
      // Both initFields methods are private, so the superclass constructor runs its own and this
      // constructor then runs the subclass one; neither overrides the other.
      super();
      initFields();
    }
  }



  // DATA MODIFICATION
  private Object _lookupBook(String name, AssemblyFactory factory)
    throws AssemblyException
  {
    // Each lookup assembles a fresh object from the stored bytes; an unknown name gives null.
    byte[] data = (byte[]) _bookMap.get(name);
    if (data != null)
      return factory.assemble(data);
    else
      return null;
  }

  /**
   * Returns an array of the book names present at the time of the call.
   */
  private String[] _lookupContents()
  {
    Set keySet = _bookMap.keySet();
    int numKeys = keySet.size();
    return (String[])keySet.toArray(new String[numKeys]);
  }

  private Object _lookupStackInfo(AssemblyFactory factory)
    throws AssemblyException
  {
    if (_info != null)
      return factory.assemble(_info);
    else
      return null;
  }

  private void _removeBook(String name)
  {
    // Remove book if available
    _bookMap.remove(name);
  }

  private void _removeAllBooks()
  {
    // Remove all books
    _bookMap.clear();
  }

  /**
   * Null names are rejected before serializing. The book is stored as bytes at call time, so later
   * changes to the passed object are not kept.
   */
  private void _replaceBook(String name, Object book,
                            AssemblyFactory factory)
    throws AssemblyException
  {
    // Check for null names
    if (name == null)
      throw new IllegalArgumentException("Null names not allowed in stack");

    // Add or replace existing book
    byte[] data = factory.disassemble(book);
    _bookMap.put(name, data);
  }

  private void _replaceStackInfo(Object info, AssemblyFactory factory)
    throws AssemblyException
  {
    // Set or replace stack data
    byte[] data = factory.disassemble(info);
    _info = data;
  }



  // INNER CLASS: BFSTACKOBJECT
  private static final class BFStackObject
  {
    /**
     * Holder passed between this stack and the factory. info is null when no stack info has been
     * loaded or set.
     */
    private byte[]  info;
    private Map bookMap; // String key to byte[]

    private BFStackObject(byte[] info, Map bookMap)
    {
      this.info = info;
      this.bookMap = bookMap;
    }
  }



  // INNER CLASS: BFSTACKFACTORY
  private static final class BFStackFactory extends ObjectFactory
  {
    // INITIALIZE FIELDS
    private void initFields()
    {
      bookMapFactory = new MapFactory(
        StringFactory.STRING_FACTORY,
        ByteArrayFactory.BYTE_ARRAY_FACTORY);
    }

    private AssemblyFactory bookMapFactory;



    // DEFINE OBJECT CODE
    public final static byte  STACK_CODE = (byte) 0xB5;
    public byte getObjectCode()
    {
      return STACK_CODE;
    }

    public Object assembleImpl(DataInput input)
      throws IOException, AssemblyException
    {
      // Record layout is the info bytes, then the name-to-bytes map; disassembleImpl writes them
      // in the same order.
      ByteArrayFactory infoFactory = ByteArrayFactory.BYTE_ARRAY_FACTORY;
      byte[] info = (byte[])infoFactory.assemble(input);
      Map bookMap = (Map)bookMapFactory.assemble(input);
      return new BFStackObject(info, bookMap);
    }

    public void disassembleImpl(Object object, DataOutput output)
      throws IOException, ClassCastException, AssemblyException
    {
      BFStackObject stackObject = (BFStackObject)object;
      ByteArrayFactory infoFactory = ByteArrayFactory.BYTE_ARRAY_FACTORY;
      infoFactory.disassemble(stackObject.info, output);
      bookMapFactory.disassemble(stackObject.bookMap, output);
    }



    // CONSTRUCTOR
    private BFStackFactory()
    {
      initFields();
    }
  }
}
