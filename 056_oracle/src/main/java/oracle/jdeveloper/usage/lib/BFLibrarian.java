/*
 * Keeps a single process-wide persistent store of named stacks, each held in its own file under a
 * storage directory. A table of contents file maps each stack key to its file name and records the
 * next numeric id. It is loaded once at construction and rewritten after every successful create
 * or destroy. lookupStack opens one BFStack per key on demand and reuses it from _openStackMap,
 * and browseStack and reserveStack hand out read or write handles from it. Map access is guarded
 * by the librarian's monitor.
 */
package oracle.jdeveloper.usage.lib;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import oracle.ide.ExtensionRegistry;
import oracle.ide.Ide;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.Assert;
import oracle.javatools.assembly.AssemblyException;
import oracle.javatools.assembly.AssemblyFactory;
import oracle.javatools.assembly.MapFactory;
import oracle.javatools.assembly.ObjectFactory;
import oracle.javatools.assembly.StringFactory;
import oracle.jdeveloper.usage.util.FileUtilities;

/**
 * BFLibrarian is a persistent Librarian.
 */
public final class BFLibrarian extends Librarian
{
  // CONSTRUCTOR
  /**
   * Return a singleton BFLibrarian.
   * @return BFLibrarian.
   */
  public synchronized static Librarian getLibrarian()
  {
    // The instance is created lazily under the class lock, so concurrent first calls share it. The
    // constructor picks the storage location before reading the TOC, because the TOC path is built
    // from _baseURL.
    if (_librarian == null)
      _librarian = new BFLibrarian();

    return _librarian;
  }

  private BFLibrarian()
  {
    initFields();
    initializeStorageLocation();
    loadTableOfContents();
  }

  private void initFields()
  {
    _nextId = 1;
    _stackMap = new HashMap();
    _tocLoaded = false;
    _openStackMap = new HashMap();
  }

  private static BFLibrarian  _librarian = null;



  // INITIALIZE STORAGE
  private void loadTableOfContents()
  {
    synchronized (this)
    {
      // This guard makes sure the TOC is read at most once per instance.
      if (!_tocLoaded)
      {
        // Any read or decode failure, including a missing file, leaves tocObject null. The
        // librarian then starts with id 1 and no stacks, and the next save replaces the old TOC
        // file.
        BFLibrarianObject  tocObject = null;
        try
        {
          // Read TOC object
          URL  tocURL = getStorageURL(TOC_FILENAME);
          byte[]  tocData = FileUtilities.readFile(tocURL);
          tocObject = (BFLibrarianObject)LIBRARIAN_FACTORY.assemble(tocData);
        }
        catch (AssemblyException e)
        {
          Assert.println("Error processing storage table of contents");
          Assert.printStackTrace(e);
        }
        catch (FileNotFoundException e)
        {
          // Missing TOC is normal when starting from scratch
          Assert.println("Storage table of contents not found");
          Assert.println("Creating new persistent storage");
        }
        catch (IOException e)
        {
          Assert.println("Error reading storage table of contents");
          Assert.printStackTrace(e);
        }

        // Create blank TOC object if not available
        if (tocObject == null)
          tocObject = new BFLibrarianObject(1, new HashMap());

        // Set fields from TOC object
        _nextId = tocObject.nextId;
        _stackMap = tocObject.stackMap;
        _tocLoaded = true;
      }
    }
  }

  /**
   * Writes the current id counter and the key-to-file map. Callers already hold the monitor, and
   * Java monitors are reentrant.
   */
  private void saveTableOfContents()
  {
    synchronized (this)
    {
      // Create TOC object
      BFLibrarianObject bfObject
        = new BFLibrarianObject(_nextId, _stackMap);

      try
      {
        // Write TOC object
        byte[]  tocData = LIBRARIAN_FACTORY.disassemble(bfObject);
        URL  tocURL = getStorageURL(TOC_FILENAME);
        FileUtilities.writeFile(tocURL, tocData);
      }
      catch (AssemblyException e)
      {
        Assert.println("Error processing storage table of contents");
        Assert.printStackTrace(e);
      }
      catch (IOException e)
      {
        Assert.println("Error writing storage table of contents");
        Assert.printStackTrace(e);
      }
    }
  }

  /**
   * Chooses the directory in this order: the value from setOverrideLocation, the IDE system
   * directory, the IDE user home, the user.home and user.dir properties, and finally an empty
   * string. A NullPointerException in the first steps falls to user.home while dir is still null.
   * The TOC and the stack files live in a storage subdirectory of the result.
   */
  private void initializeStorageLocation()
  {
    String dir = OVERRIDE_LOCATION;
    try
    {
      // Calculate default location
      try
      {
        if (dir == null)
        {
          ExtensionRegistry er = ExtensionRegistry.getOracleRegistry();
          URL  url = er.getSystemDirectory("oracle.jdeveloper");
          dir = url.getPath();
        }
      }
      catch (IllegalStateException e)
      {
        // An IllegalStateException from the registry lookup is treated as having no directory, so
        // the next fallback applies.
        dir = null;
      }

      if (dir == null)
      {
        // Fall back to the IDE user home directory
        dir = Ide.getUserHomeDirectory();
      }
    }
    catch (NullPointerException e)
    {
      if (dir == null)
      {
        // Fall back to the user's home directory
        dir = System.getProperty("user.home");
      }
    }

    if (dir == null)
      dir = System.getProperty("user.dir");

    if (dir == null)
      dir = "";

    URL dirURL = URLFactory.newDirURL(dir);
    _baseURL = URLFactory.newDirURL(dirURL, BASE_DIRECTORY);
    Assert.println("Persistent storage using: "+_baseURL.toString());
  }

  private URL getStorageURL(String filename)
  {
    return URLFactory.newURL(_baseURL, filename);
  }

  // OVERRIDE LOCATION (SPECIAL CASE)
  private static String  OVERRIDE_LOCATION = null;

  /**
   * Only takes effect if called before the first getLibrarian, since the location is read only in
   * the constructor.
   */
  public static void setOverrideLocation(String loc)
  {
    OVERRIDE_LOCATION = loc;
  }

  // FILENAME CONSTANTS AND GENERATION
  private String getNextFileName()
  {
    // Each attempt uses up an id even when its file exists, so the counter only grows. For
    // example, with _nextId 3 and bfstack3.dat present, it tries 4, returns bfstack4.dat and
    // leaves _nextId at 5. The existence check keeps a fresh or reset TOC from reusing files left
    // on disk.
    String  filename;
    URL  fileURL;
    do
    {
      // Generate unique ID
      int id = _nextId++;

      // Generate filename using ID if unique
      filename = STACK_FILENAME.replaceFirst(STACK_PATTERN,
                                             Integer.toString(id));
      fileURL = getStorageURL(filename);
    }
    while (URLFileSystem.exists(fileURL));
    return filename;
  }

  private int  _nextId;
  private Map _stackMap; // String key to filename
  private Map _openStackMap; // String key to open BFStack
  private URL  _baseURL;
  private boolean  _tocLoaded;

  private static final String  TOC_FILENAME = "bftoc.dat";
  private static final String  BASE_DIRECTORY = "storage";

  private static final String  STACK_FILENAME = "bfstackNUM.dat";
  private static final String  STACK_PATTERN = "NUM";



  // STACK CREATION, DESTRUCTION, LOOKUP
  @Override
  public boolean createStack(String stackKey, int hintFlags)
  {
    synchronized (this)
    {
      // Returns false for an existing key and changes nothing. A new stack's file is first written
      // when a reserved handle that changed data is released.
      if (_stackMap.containsKey(stackKey))
        return false;

      // Generate (unique) filename
      String filename = getNextFileName();

      // Insert stack into stack map
      _stackMap.put(stackKey, filename);

      // Update table of contents (map) to reflect addition
      saveTableOfContents();

      return true;
    }
  }

  @Override
  public boolean destroyStack(String stackKey)
  {
    synchronized (this)
    {
      // Drops the key from both maps and from the TOC; handles already handed out keep their
      // reference to the removed BFStack.
      String filename = (String)_stackMap.get(stackKey);
      if (filename == null)
        return false;

      // Remove stack from open stack map
      _openStackMap.remove(stackKey);

      // Remove stack from stack map
      _stackMap.remove(stackKey);

      // Update table of contents (map) to reflect removal
      saveTableOfContents();

      return true;
    }
  }

  /**
   * Returns null for unknown keys. Otherwise it returns the same BFStack for a key until that key
   * is destroyed, so all handles for the key share one lock and one in-memory copy.
   */
  protected BFStack lookupStack(String stackKey)
  {
    synchronized (this)
    {
      String filename = (String)_stackMap.get(stackKey);
      if (filename == null)
        return null;

      // Get URL for file
      URL fileURL = getStorageURL(filename);

      // Get BFStack object
      BFStack stack = (BFStack)_openStackMap.get(stackKey);
      if (stack == null)
      {
        stack = new BFStack(fileURL);
        _openStackMap.put(stackKey, stack);
      }
      return stack;
    }
  }

  @Override
  public BrowseStack browseStack(String stackKey, int hintFlags)
  {
    // lookupStack gives up the monitor before the handle is acquired, so a caller waiting on a
    // stack's lock does not hold up other librarian calls.
    BFStack stack = lookupStack(stackKey);
    if (stack != null)
      return stack.acquireBrowseStack();
    else
      return null;
  }

  @Override
  public ReservedStack reserveStack(String stackKey, int hintFlags)
  {
    BFStack stack = lookupStack(stackKey);
    if (stack != null)
      return stack.acquireReservedStack();
    else
      return null;
  }

  @Override
  public void releaseStack(BrowseStack stack)
  {
    // Calls the handle's own releaseStack. A reserved handle from BFStack therefore releases the
    // write side and a browse handle the read side. A null handle is ignored.
    if (stack != null)
      stack.releaseStack();
  }



  // INNER CLASS: BFLIBRARIANOBJECT
  private final static class BFLibrarianObject
  {
    /**
     * Plain holder for the TOC contents passed to and from the factory.
     */
    private int  nextId;
    private Map stackMap;

    private BFLibrarianObject(int nextId, Map stackMap)
    {
      this.nextId = nextId;
      this.stackMap = stackMap;
    }
  }



  // INNER CLASS: BFLIBRARIANFACTORY
  private final static class BFLibrarianFactory extends ObjectFactory
  {
    // INITIALIZE FIELDS
    private void initFields()
    {
      // Stack keys and file names are both stored as strings.
      stackMapFactory = new MapFactory(StringFactory.STRING_FACTORY,
                                       StringFactory.STRING_FACTORY);
    }

    private AssemblyFactory stackMapFactory;



    // DEFINE OBJECT CODE
    public final static byte  LIBRARIAN_CODE = (byte) 0xB1;
    public byte getObjectCode()
    {
      return LIBRARIAN_CODE;
    }

    public Object assembleImpl(DataInput input)
      throws IOException, AssemblyException
    {
      // Record layout is the id counter as an int, then the key-to-file map. disassembleImpl
      // writes the same fields in the same order, so the two must change together.
      int nextId = input.readInt();
      Map stackMap = (Map)stackMapFactory.assemble(input);
      return new BFLibrarianObject(nextId, stackMap);
    }

    public void disassembleImpl(Object object, DataOutput output)
      throws IOException, ClassCastException, AssemblyException
    {
      BFLibrarianObject bfObject = (BFLibrarianObject)object;
      output.writeInt(bfObject.nextId);
      stackMapFactory.disassemble(bfObject.stackMap, output);
    }



    // CONSTRUCTOR
    private BFLibrarianFactory()
    {
      initFields();
    }
  }



  // LIBRARIAN FACTORY
  private final static BFLibrarianFactory  LIBRARIAN_FACTORY 
                                             = new BFLibrarianFactory();
}
