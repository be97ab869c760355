package oracle.ide.net;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.zip.Inflater;

import javax.swing.Timer;

import oracle.ide.performance.PerformanceLogger;
import oracle.ide.util.Assert;
import oracle.ide.util.Encodings;
import oracle.ide.util.ModelUtil;

/**
 * System domain class for creating and using an index of a jar file.
 * It provides methods to quickly check or retrieve resources (and
 * directory listings) from jars.
 */
public final class JarIndex {
  private void initFields() {
    _buildLock = new Object();
  }

  /**
   * Constructor.
   *
   * @param  jarFileURL  jar file URL
   * @param  timestamp   timestamp of the jar file
   */
  JarIndex(URL jarFileURL, long timestamp) {
    initFields();
    _jarFileURL = jarFileURL;
    _timestamp = timestamp;
  }


  // ----------------------------------------------------------------------
  // Public methods
  // ----------------------------------------------------------------------

  /**
   * Find the index of a directory entry.
   *
   * @param   entryName  name of directory entry in jar
   * @return  index of directory entry (alphabetical order), or -1 if not found
   */
  public int dirEntryIndex(String entryName) {
    return dirEntryIndexImpl(entryName.endsWith("/") ? entryName : entryName + "/");
  }

  /**
   * Find the index of an entry (file or directory).
   *
   * @param   entryName  jar entry path name
   * @return  index of entry
   */
  public int entryIndex(String entryName) {
    if (entryName.endsWith("/")) {
      return dirEntryIndexImpl(entryName);
    }

    tryBuildFullIndex();
    return _entryNamesPool.binarySearch(entryName);
  }

  /**
   * Returns the number of entries in the jar.
   *
   * @return  number of entries in the jar
   */
  public int getNumEntries() {
    return (_offsets != null) ? _offsets.length : 0;
  }

  /**
   * Return a JarIndexEntry at the specified index.
   *
   * @param   i        entry index (alphabetical order)
   * @return  JarIndexEntry object encapsulating metadata
   */
  public JarIndexEntry getEntryAt(int i) {
    tryBuildFullIndex();
    return new JarIndexEntry(_entryNamesPool.getStringFromIndex(i),
                             _cSizes[i],
                             _ucSizes[i],
                             _dostimes[i]);
  }

  /**
   * Returns the name of the entry at the specified index.
   *
   * @param   i    entry index (alphabetical order)
   * @return  entry name
   */
  public String getEntryNameAt(int i) {
    tryBuildFullIndex();
    return _entryNamesPool.getStringFromIndex(i);
  }

  /**
   * Returns an array of all entries (file and directory) in the jar.
   *
   * @return  array of all entries in the jar (alphabetical order)
   */
  public String[] getEntries() {
    tryBuildFullIndex();
    int n = getNumEntries();
    String[] entryArray = new String[n];

    for (int i = 0; i < n; i++) {
      entryArray[i] = _entryNamesPool.getStringFromIndex(i);
    }

    return entryArray;
  }

  /**
   * Returns the uncompressed size if the given jar entry.
   *
   * @param   entryName  jar entry path name
   * @return  uncompressed size of the jar entry
   */
  public int getSize(String entryName) {
    tryBuildFullIndex();
    if (entryName != null) {
      int entryIndex = _entryNamesPool.binarySearch(entryName);
      if (entryIndex >= 0) {
        return _ucSizes[entryIndex];
      }
    }

    return -1;
  }

  /**
   * Returns an array of the entries (files and dirs) immediately under
   * the specified directory.
   *
   * @param   dirEntryName  name of a jar directory entry (can be an empty
   *                        string to list the contents of the jar root)
   * @return  array of entry names (alphabetical order)
   */
  public String[] list(String dirEntryName) {
    tryBuildFullIndex();
    if (dirEntryName.length() > 0) {
      String [] res = listImpl(dirEntryName.endsWith("/")
                                  ? dirEntryName
                                  : dirEntryName + "/");
      if ((res == null || res.length <= 0) && pathlessFiles &&
          dirEntryName.equals("./")) {
        return listImpl("");
      }
      
      return res;
    }
    
    return listImpl("");
  }

  /**
   * Returns an InputStream for the specified jar entry.
   *
   * @param   entryName    jar entry path name
   * @return  InputStream for reading the jar entry bytes
   * @throws  IOException  if the resource does not exist
   */
  public InputStream openInputStream(String entryName) throws IOException {
    if (entryName != null) {
      byte[]           localHeader = new byte[30]; // LOC sig + LOC data bytes
      RandomAccessFile jar         = null;

      try {
        jar = OpenFileCaching.getCachedFile(_jarFileURL);

        synchronized (jar) {
          int[] offsetAndSizes = getLOC(jar, localHeader, entryName);
          if (offsetAndSizes != null) {
            final int         dataLength = offsetAndSizes[1];
            checkEntrySize(jar, dataLength);
            final byte[]      dataBytes  = new byte[dataLength];
                              jar.readFully(dataBytes);
            ByteArrayInputStream inputStream = new ByteArrayInputStream(dataBytes);

            int compressionMethod = getCompressionMethod(localHeader);
            switch (compressionMethod) {
              case STORED:
                return inputStream;

              case DEFLATED:
                return new InflaterInputStream(inputStream, new Inflater(true));

              default:
                throw new IOException("Unsupported compression method (" + compressionMethod + ")");
            }
          }
        }
      }
      finally {
        if (jar != null) {
          OpenFileCaching.releaseCachedFile(_jarFileURL);
        }
      }
    }

    throw new FileNotFoundException(getJarEntryString(entryName));
  }


  /**
   * Returns true if the specified jar entry exists.
   *
   * @param   entryName  name of jar entry
   * @return  true if it exists, false if not.
   */
  public boolean exists(String entryName) {
    if (_entryNamesPool != null) {
      return (entryIndex(entryName) >= 0);
    }
    else {
      // Here we try to optimize for the case where we've already built a
      // hash index, and we just want to look up the entry name in the hash table.
      boolean          exists = false;
      RandomAccessFile file   = null;

      try {
        file   = OpenFileCaching.getCachedFile(_jarFileURL);
        synchronized (file) {
          exists = (getLOC(file, new byte[30], entryName) != null);
        }
      }
      catch (IOException ioe) {
      }
      finally {
        if (file != null) {
          OpenFileCaching.releaseCachedFile(_jarFileURL);
        }
      }

      // If we didn't find the entry, check if its a directory name.
      if (!exists && entryName.endsWith("/")) {
        exists = (dirEntryIndexImpl(entryName) >= 0);
      }

      return exists;
    }
  }


  //----------------------------------------------------------------------
  // Jar file caching
  //----------------------------------------------------------------------

  /**
   * Flushes any cached jar files that aren't in use.
   */
  static public final void flushCache() {
    OpenFileCaching.flushCache();
  }

  /**
   * A static class to enable caching of open or recently open files.
   */
  static class OpenFileCaching implements ActionListener {
    static class Entry {
      public Entry(RandomAccessFile f) {
        file     = f;
      }
      public boolean isUnused() {
        return (useCount == 0);
      }

      public RandomAccessFile file;
      public int useCount;
    }

    static synchronized public void checkInit() {
      if (_instance != null) {
        return;
      }

      // first time:  initialize everything
      _openJars = new HashMap();

      // first time, create the timer (but don't start it!)
      _instance = new OpenFileCaching();
      _cacheTimer = new Timer(CACHE_DELAY, _instance);
    }


    public void actionPerformed(ActionEvent ev) {
      flushCache();
    }

    /** Flushes any in cache files that aren't in use. */
    static public void flushCache() {
      if (_openJars == null) {
        return;
      }

      synchronized (_openJars) {
        //closes files that are not in use.
        URL[] key = (URL[]) _openJars.keySet().toArray(new URL[_openJars.size()]);
        for (int i = 0; i < key.length; i++) {
          URL url = key[i];
          Entry e = (Entry) _openJars.get(url);
          if (e.isUnused()) {
            RandomAccessFile f = e.file;
            try {
              f.close();
            }
            catch (Throwable ex) {
              // IGNORE
            }
            _openJars.remove(url);
          }
        }
      }
    }


    // Called when trying to read a jar resource, or check if it exists.
    static RandomAccessFile getCachedFile(URL url) throws FileNotFoundException {
      checkInit();

      Entry e;
      synchronized (_openJars) {
        _cacheTimer.restart();

        // Get the file, open it if it isn't already open.
        e = (Entry) _openJars.get(url);
        if (e == null) {
          // The jar is not open, so create a RandomAccessFile.
          File jarFile = JarUtil.getLocalTempJarFile(url);
          RandomAccessFile jar = new RandomAccessFile(jarFile, "r");
          e = new Entry(jar);
          _openJars.put(url, e);
        }

        // update the use count
        e.useCount++;
      }

      return e.file;
    }

    // Decrements the use count of a cached file.
    static void releaseCachedFile(URL url) {
      synchronized (_openJars) {
        _cacheTimer.restart();
        Entry e = (Entry) _openJars.get(url);
        if (e != null) {
          e.useCount--;
        }
      }
    }


    // private fields and methods

    private static HashMap _openJars;
    private static Timer _cacheTimer; // delay before closing cached files
    private static final int CACHE_DELAY = 60000;

    /** Singleton in case the timer is started. */
    private static OpenFileCaching _instance;
  }


  //----------------------------------------------------------------------
  // Raw bytes
  //----------------------------------------------------------------------

  /**
   * Returns the bytes of the specified jar entry.
   *
   * @param   entryName    jar entry path name
   * @return  Byte array containing resource bytes
   * @throws  IOException  if the resource does not exist
   */
  public byte[] getBytes(String entryName) throws IOException {
    tryBuildFullIndex();

    if (entryName != null) {
      byte[]           localHeader = new byte[30]; // LOC sig + LOC data bytes
      RandomAccessFile jar         = null;

      try {
        jar = OpenFileCaching.getCachedFile(_jarFileURL);

        synchronized (jar) {
          // Find out if the entry is in the jar, and if so, get its length.
          int[] offsetAndSizes = getLOC(jar, localHeader, entryName);
          if (offsetAndSizes != null) {
            // Create a buffer of the compressed data size (all compressed
            // file data is less than 2Gb).
            final int    dataLength = offsetAndSizes[1];
            checkEntrySize(jar, dataLength);
            final byte[] dataBytes  = new byte[dataLength];

            // Read the compressed data (possibly limited by dataLength) into
            // the buffer's byte array.
            jar.readFully(dataBytes);

            // For entries that are stored, that's all we have to do.
            // For deflated entries, we create an InflaterInputStream, create
            // a buffer of the uncompressed length, and read in entry.
            int compressionMethod = getCompressionMethod(localHeader);
            switch (compressionMethod) {
              case STORED:
                return dataBytes;

              case DEFLATED: {
                InputStream compressed = new ByteArrayInputStream(dataBytes);

                // Create the buffer for the uncompressed bytes.  The
                // uncompressed size can't be more than 2Gb.
                int ucDataLength = offsetAndSizes[2];
                if (ucDataLength < 0) {
                  throw new IOException("Corrupt entry size for URL " + _jarFileURL.toString());
                }
                byte[] ucDataBytes = new byte[ucDataLength];

                InflaterInputStream inflater =
                  new InflaterInputStream(compressed,
                                          new Inflater(true),
                                          dataLength);
                int bytesRead = inflater.read(ucDataBytes, 0, ucDataLength);
                if (bytesRead == ucDataLength) {
                  ;
                }
                else {
                  throw new IOException("Unexpected EOF -- corrupted jar file");
                }

                return ucDataBytes;
              }

              default:
                throw new IOException("Unsupported compression method (" + compressionMethod + ")");
            }
          }
        }
      }
      finally {
        if (jar != null) {
          OpenFileCaching.releaseCachedFile(_jarFileURL);
        }
      }
    }

    // If the entry wasn't found in the jar, return an empty byte array.
    return (new byte[0]);
  }


  String canonicalize(String entryName) {
    if (entryName.endsWith("/")) {
      return entryName;
    }

    return entryName;
  }
  

  void buildIndex() throws IOException {
    buildIndex(true);
  }

  void buildIndex(boolean full) throws IOException {
    if (full) {
      buildFullIndex();
    }
    else {
      buildHashIndex();
    }
  }

  private void buildFullIndex() throws IOException {
    if (_entryNamesPool == null) { // Quick check while not synchronized.
      synchronized (_buildLock) {
        if (_entryNamesPool == null) { // Recheck while synchronized.
          buildFullIndexImpl();
        }
      }
    }
  }

  private void buildFullIndexImpl() throws IOException {
    PerformanceLogger.get().startTiming("indexjar_"+_jarFileURL.toString());
    try {
      if (_entryNamesPool != null) {
        //we were called twice.
        return;
      }
      long readTime = -1;
      long addEntriesTime = -1;
      long totalTime = System.currentTimeMillis();

      File jarFile = JarUtil.getLocalTempJarFile(_jarFileURL);

      if (null != jarFile && jarFile.exists()) {
        RandomAccessFile jar = null;
        try {
          jar = new RandomAccessFile(jarFile, "r");

          if (centralDirSize == 0 && !findCDIR(jar)) {
            initArrays(0);
            _entryNamesPool = new AlikeStrings(new String[0]);
          }
          else {
            // Read the central directory and parse it
            readTime = System.currentTimeMillis();
            byte[] cdir = new byte[centralDirSize];

            // Seek to the directory header in the jar file and read
            // the entire block of bytes into a byte array.
            jar.seek(centralDirOffset);
            jar.readFully(cdir);

            // "Initialization"
            // Size the arrays from the number of entries found in the
            // "End of central directory" record.
            readTime -= addEntriesTime = System.currentTimeMillis();
            initArrays(numEntries);

            String[] _entryNames = new String[numEntries];

            // "Addition"
            // Fill in all the entry names and metadata.
            int numLoops = 0;
            boolean isCp1252 = Encodings.isDefaultCp1252();
            int j;
            for (j = 0; j < centralDirSize && numLoops < numEntries; numLoops++) {
              checkCentralDirEntry(cdir, j);
              int entryNameOffset;
              int dostime        = get4LE(cdir, j + 12);
              int compressedSize = get4LE(cdir, j + 20);
              int uncompressedSize = get4LE(cdir, j + 24);
              int filenameLen    = get2LE(cdir, j + 28); // bytes!
              int extraFieldLen  = get2LE(cdir, j + 30); // bytes!
              int commentLen     = get2LE(cdir, j + 32); // bytes! (offset 34 reserved for "disk number start")
              int offset         = get4LE(cdir, j + 42);

              entryNameOffset = j + 46;
              String entryName;
              if (isCp1252) {
                char[] chars =  new char[filenameLen];
                for (int i = filenameLen-1; 0 <= i; --i) {
                  chars[i] = (char)(cdir[entryNameOffset+i] & 0xff);
                }
                entryName = new String(chars);
              }
              else {
                entryName = new String(cdir, entryNameOffset, filenameLen);
              }

              if (pathlessFiles==false && entryName.indexOf('/')<0) {
                pathlessFiles = true;
              }

              _entryNames[numLoops] = entryName;
              _offsets[numLoops]    = offset;
              _cSizes[numLoops]     = compressedSize;
              _ucSizes[numLoops]    = uncompressedSize;
              _dostimes[numLoops]   = dostime;
              j += 46+filenameLen+extraFieldLen+commentLen;
            }

            if (j < centralDirSize) {
              // not all of the central directory was read
            }

          // Sort the entry names and the data.
          sortArrays(_entryNames, 0, numLoops - 1);
          long end = System.currentTimeMillis();
          addEntriesTime -= end;
          totalTime -= end;

          _entryNamesPool = new AlikeStrings(_entryNames);
          _entryNames = null;

          // We don't need the optional hash index.
          _table = null;
          _tableData = null;
          _tableLen = 0;
          }

        }
        finally {
            if (jar != null) {
                try {
                    jar.close();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                };
            }
        }
      }
      else {
        // this should NOT happen                   
        Assert.println("****  WARNING -- Archive not found:  " +
                       URLFileSystem.getPlatformPathName(_jarFileURL));
        initArrays(0);
        _entryNamesPool = new AlikeStrings(new String[0]);
      }
    }
    finally
    {
        PerformanceLogger.get().stopTiming("indexjar_"+_jarFileURL.toString(),
                                           "Indexed JAR file "+URLFileSystem.getFileName(_jarFileURL));   
    }
  }

  // implementation:
  /**
   * Creates a hash file index, which is used by getLOC() to quickly
   * locate jar entries.
   */
  private void buildHashIndex() throws IOException {
    File jarFile = JarUtil.getLocalTempJarFile(_jarFileURL);
    if (null != jarFile && jarFile.exists()) {
      RandomAccessFile jar = null;
      try {
        jar = new RandomAccessFile(jarFile, "r");

        if (centralDirSize != 0 || findCDIR(jar)) {
          // Read the central directory and parse it
          byte[] cdir = new byte[centralDirSize];

          // Seek to the directory header in the jar file and read
          // the entire block of bytes into a byte array.
          jar.seek(centralDirOffset);
          jar.readFully(cdir);

          // Size the hash table from the number of entries found in the
          // "End of central directory" record.
          _tableLen = numEntries/2 + 1;
          _table = new int[_tableLen];
          _tableData = new int[numEntries*3+1];

          // Fill in the hash table.
          int numLoops = 0;
          for (int j = 0;
               j < centralDirSize && numLoops < numEntries;
               numLoops++) {
            checkCentralDirEntry(cdir, j);
            int entryNameOffset;
            int compressedSize = get4LE(cdir, j + 20);
            int filenameLen    = get2LE(cdir, j + 28); // bytes!
            int extraFieldLen  = get2LE(cdir, j + 30); // bytes!
            int commentLen     = get2LE(cdir, j + 32); // bytes!  (offset 34 reserved for "disk number start")
            int offset         = get4LE(cdir, j + 42);

            entryNameOffset = j + 46;

            int hash = (hash(cdir, j+46, filenameLen) % _tableLen);
            int k = numLoops*3 + 1;
            _tableData[k] = offset;
            _tableData[k + 1] = compressedSize;
            _tableData[k + 2] = _table[hash];
            _table[hash] = k;

            j += 46+filenameLen+extraFieldLen+commentLen;
          }
        }
      }
      finally {
        try {
          if (jar != null) {
            jar.close();
          }
        }
        catch (Exception ex) {
          ex.printStackTrace();
        };
      }
    }
    else {
      Assert.println("****  WARNING -- Archive not found:  " +
                     URLFileSystem.getPlatformPathName(_jarFileURL));
    }
  }

  /**
   * Builds the full jar index if it hasn't been built yet.  If that
   * fails, an empty index is used instead.
   */
  private void tryBuildFullIndex() {
    try {
      buildFullIndex();
    }
    catch (IOException ioe) {
      Assert.println("****  WARNING -- Unable to build full index for:  " +
                     URLFileSystem.getPlatformPathName(_jarFileURL));
      initArrays(0);
      _entryNamesPool = new AlikeStrings(new String[0]);
    }
  }

  private void initArrays(int size) {
    _offsets  = new int[size];
    _cSizes   = new int[size];
    _ucSizes  = new int[size];
    _dostimes = new int[size];
  }

  /**
   * Sort entries, their offsets, their compressed and uncompressed
   * sizes and their times, all by name, using a quicksort.
   *
   * @param _entryNames   String[] array of entry names
   * @param lo            lowest index of the range to sort
   * @param hi            highest index of the range to sort
   */
  private void sortArrays(String[] _entryNames, int lo, int hi) {
    int i = lo, j = hi, t;
    String x = _entryNames[(i + j) / 2];
    do {
      while (_entryNames[i].compareTo(x) < 0) {
        i++;
      }
      while (x.compareTo(_entryNames[j]) < 0) {
        j--;
      }
      if (i <= j) {
        String s = _entryNames[i];
        _entryNames[i] = _entryNames[j];
        _entryNames[j] = s;
        t           = _offsets[i];
        _offsets[i] = _offsets[j];
        _offsets[j] = t;
        t           = _cSizes[i];
        _cSizes[i]  = _cSizes[j];
        _cSizes[j]  = t;
        t           = _ucSizes[i];
        _ucSizes[i] = _ucSizes[j];
        _ucSizes[j] = t;
        t           = _dostimes[i];
        _dostimes[i] = _dostimes[j];
        _dostimes[j] = t;
        i++;
        j--;
      }
    } while (i <= j);

    if (lo < j) sortArrays(_entryNames, lo, j);
    if (i < hi) sortArrays(_entryNames, i, hi);
  }


  /**
   * Determine if the specified jar entry name exists in the index.
   * If the entry exists, return the entry's offset, the compressed
   * size, and the uncompressed size.
   *
   * @param   jarEntryName  jar entry path name
   * @return  An array of 3 integers containing entry offset, entry
   *          compressed size, entry uncompressed size.
   * @throws  IOException
   */
  private int[] getOffsetAndSizes(String jarEntryName) throws IOException {
    if (jarEntryName != null) {
      int entryIndex = _entryNamesPool.binarySearch(jarEntryName);
      if (entryIndex >= 0) {
        return new int[] {
          _offsets  [entryIndex],
          _cSizes   [entryIndex],
          _ucSizes  [entryIndex]
        };
      }
    }

    return new int[] {-1, -1, -1};
  }


  /**
   * Determine if the specified jar entry name exists in the jar.
   * If the entry exists, return the entry's offset, the compressed
   * size, and the uncompressed size.
   *
   * @param   jar             open jar file
   * @param   localHeader     buffer for reading in local header bytes
   * @param   entryName       jar entry path name
   * @return  An array of 3 integers containing entry offset, entry
   *          compressed size, entry uncompresed size.
   * @throws  IOException
   */
  private int[] getLOC(RandomAccessFile jar, byte[] localHeader, String entryName)
          throws IOException {
    if (_entryNamesPool == null) { // Quick check while not synchronized.
      synchronized (_buildLock) {
        if (_entryNamesPool == null) { // Recheck while synchronized.
        
          return getLOCFromHash(jar, localHeader, entryName);
        }
      }
        
    }
    int[] offsetAndSizes = getOffsetAndSizes(entryName);
    int offset = offsetAndSizes[0];
    if (offset >= 0) {
      jar.seek(offset);
      jar.read(localHeader, 0, 30);
      if (localHeader[0] == 'P' &&
          localHeader[1] == 'K' &&
          localHeader[2] == 3 &&
          localHeader[3] == 4 ) {
        int filenameLength = (localHeader[26] & 0xff) + ((localHeader[27] & 0xff) << 8);
        byte[] filenameBytes = new byte[filenameLength];
        jar.readFully(filenameBytes);
        String filename = new String(filenameBytes);
        if (ModelUtil.areDifferent(filename, entryName)) {
          throw new IOException("Mismatched entry names '" + filename +
                                "' and '" + entryName + "'" +
                                " for jar file" + _jarFileURL.toString());
        }

        int extraFieldLength =
          (localHeader[28] & 0xff) + ((localHeader[29] & 0xff) << 8);
        // Seek forward past the extra bytes -- this doesn't end up
        // being all that useful, since offset is the real offset...
        jar.skipBytes(extraFieldLength);
        return offsetAndSizes;
      }
      else {
        throw new IOException("Corrupt entry offset for URL " + _jarFileURL.toString());
      }
    }
    else {
      throw new FileNotFoundException(getJarEntryString(entryName));
    }
  }

  private int[] getLOCFromHash(RandomAccessFile jar,
                               byte[] localHeader, String entryName)
      throws IOException {
    if (_table == null) {
      return null;
    }
    byte[] b = entryName.getBytes();
    int hash = hash(b, 0, b.length);
    int i = _table[hash % _tableLen];
    while (i != 0) {
      int offset = _tableData[i];
      jar.seek(offset);
      jar.read(localHeader, 0, 30);
      if (get4LE(localHeader, 0) == 0x04034b50L) {
        int nlen = get2LE(localHeader, 26);
        if (nlen > 0 && nlen == b.length) {
          byte[] buffer = new byte[nlen];
          jar.seek(offset + 30);
          jar.readFully(buffer);
          boolean match = true;
          for (int j = 0; j < nlen; j++) {
            if (b[j] != buffer[j]) {
              match = false;
              break;
            }
          }
          if (match) {
            int extraFieldLength =
              (localHeader[28] & 0xff) + ((localHeader[29] & 0xff) << 8);
            // Seek forward past the extra bytes -- this doesn't end up
            // being all that useful, since offset is the real offset...
            jar.skipBytes(extraFieldLength);
            return new int[] { _tableData[i], _tableData[i + 1], 0 };
          }
        }
      }
      i = _tableData[i + 2];
    }
    return null;
  }


  /**
   * Returns a verbose description of the specified jar entry name.
   */
  private String getJarEntryString(String entryName) {
    return _jarFileURL.toString() + "!/" + entryName;
  }


  /**
   * Returns the compression method used on the jar entry that has
   * been read into the specified byte buffer.
   *
   * @param localHeader   buffer of local header bytes
   * @return int          compression method
   */
  private static int getCompressionMethod(byte[] localHeader) {
    // Compression method is a 2-byte, Little-Endian value at Offset 08 (10th byte)
    return (localHeader[8] & 0xff) + ((localHeader[9] & 0xff) << 8);
  }

  /**
   * Checks that an entry's data size fits in the remainder of the jar.
   */
  private void checkEntrySize(RandomAccessFile jar, int size) throws IOException {
    if (size < 0 || size > jar.length() - jar.getFilePointer()) {
      throw new IOException("Corrupt entry size for URL " + _jarFileURL.toString());
    }
  }

  /**
   * Checks that the central directory record at offset j, including its
   * file name, lies within the central directory bytes.
   */
  private void checkCentralDirEntry(byte[] cdir, int j) throws IOException {
    if (j + 46 > cdir.length || j + 46 + get2LE(cdir, j + 28) > cdir.length) {
      throw new IOException("Corrupt central directory for URL " + _jarFileURL.toString());
    }
  }



  public long getTimestamp(int index) {
    if (index < 0 || _dostimes == null || index >= _dostimes.length) {
      return getTimestamp();
     }
    int dtime = _dostimes[index];
    GregorianCalendar gc = new GregorianCalendar(
      (((dtime >> 25) & 0x7f) + 80 + 1900),
      (((dtime >> 21) & 0x0f) - 1),
       ((dtime >> 16) & 0x1f),
       ((dtime >> 11) & 0x1f),
       ((dtime >>  5) & 0x3f),
       ((dtime <<  1) & 0x3e));
    return gc.getTimeInMillis();
  }

  public long getTimestamp() {
    return _timestamp;
  }



  // ----------------------------------------------------------------------
  // Private methods
  // ----------------------------------------------------------------------

  /**
   * Returns a 2-byte, little-endian value starting at offset i.
   */
  private static final int get2LE(byte b[], int i) {
    return (b[i] & 0xff) + ((b[i + 1] & 0xff) << 8);
  }

  /**
   * Returns a 4-byte, little-endian int value starting at offset i.
   */
  private static final int get4LE(byte b[], int i) {
    return (b[i] & 0xff) + ((b[i + 1] & 0xff) << 8)
            + ((b[i + 2] & 0xff) << 16) + (b[i + 3] << 24);
  }


  /**
   * Find the index of a directory entry.
   *
   * @param   entryName  name of directory entry in jar
   * @return  index of directory entry, or -1 if not found
   */
  private int dirEntryIndexImpl(String entryName) {
    tryBuildFullIndex();

    int index = _entryNamesPool.binarySearch(entryName);
    if (index >= 0) {
      return index;
    }

    if (pathlessFiles) {
      if (entryName.equals("./")) {
        return 0;
      }
    }


    // The directory has no entry of its own; check whether an entry
    // inside it sits at the insertion point.
    index = -index - 1;
    if (index < _offsets.length) {
      String nextEntry = _entryNamesPool.getStringFromIndex(index);
      if (nextEntry.startsWith(entryName)) {
        return index;
      }
    }

    return -1;
  }


  /**
   * Returns an array of the entries (files and dirs) immediately under
   * the specified directory.
   *
   * @param   dirEntryName  name of a (canonicalized) jar directory entry
   * @return  array of entry names (alphabetical order), empty if not found
   */
  private String[] listImpl(String dirEntryName) {
    ArrayList list = new ArrayList();

    int n = _offsets.length;
    int i = _entryNamesPool.binarySearch(dirEntryName);
    int dirLen;

    if (i >= 0) {
      i++;  // move past the directory entry
      dirLen = dirEntryName.length();
    }
    else {
      // i = -insertion_point - 1
      dirLen = dirEntryName.length();

      if (dirLen > 0) {
        i = -i - 1;
        if (i >= _offsets.length) {
          return new String[0];
        }
      }
      else // dirLen == 0; the root jar dir is always at i == 0
      {
        i = 0;
      }
    }

    for (; i < n; i++) {
      String entryName = _entryNamesPool.getStringFromIndex(i);
      if (entryName.startsWith(dirEntryName)) {
        if (entryName.length() != dirLen) {
          // Non-empty subdir; search for a forward slash and allow it if
          // it's the last character.  If the returned index is the same as
          // dirLen, then the only "forward slash" we saw is the last character.
          // If the returned index is < dirLen, then it doesn't exist.
          int endEntry = entryName.indexOf('/', dirLen);
          String listEntry;
          if (endEntry >= dirLen) {
            listEntry = entryName.substring(dirLen, endEntry + 1);
          }
          else {
            listEntry = entryName.substring(dirLen);
          }

          if (!list.contains(listEntry)) {
            list.add(listEntry);
          }
        }
      }
      else {
        break;
      }
    }

    return (String[]) list.toArray(new String[list.size()]);
  }


  private static final int hash(byte[] b, int offset, int len) {
    int h = 0;
    for (int i = offset; i < offset + len; i++) {
      h = 31 * h + b[i];
    }
    return (h & 0x7fffffff);
  }

  private boolean findCDIR(RandomAccessFile jar) throws IOException
  {
    boolean centralDirectoryFound = false;
    long length = jar.length();
    long seek = length - 22 /*EOCD length*/;
    final int EOCD_SIZE = 22;
    byte[] bytes = new byte[EOCD_SIZE];
    int remainingZipCommentLength = 65535;

    while ((seek >= 0) && (remainingZipCommentLength > 0)) {
      jar.seek(seek);
      jar.readFully(bytes);
      if (bytes[0] == 'P' &&
          bytes[1] == 'K' &&
          bytes[2] == 5 &&
          bytes[3] == 6) {
        // The EOCD signature has been found!

        // The jar file *may* have a ZipFileComment
        // whose length is in the EOCD at offset 20.
        // If there is no ZipFileComment, then the EOCD is all that
        // is at the end of the file.  If there is a ZipFileComment,
        // then the file should extend from the current "seek"
        // position to the end of the file, minus EOCD size plus the
        // remaining comment bytes.
        numEntries        = get2LE(bytes, 10);
        centralDirSize    = get4LE(bytes, 12);
        centralDirOffset  = get4LE(bytes, 16);

        // The ZipComment length is 2 bytes @ offset 20;  if it's > 0,
        // then the ZipComment bytes follow the EOCD record.  Verify
        // that the ZipComment length found in the EOCD matches the
        // count of the remaining bytes.
        int actualCommentLength = 65535 - remainingZipCommentLength;
        if (actualCommentLength > 0) {
          int commentLength = get2LE(bytes, 20);
          if (commentLength == actualCommentLength) {
            centralDirectoryFound = true;
          }
        }
        else {
          centralDirectoryFound = true;
        }
        break;
      }
      else {
        // not necessarily an EOCD header
        seek--;
        remainingZipCommentLength--;
      }
    }

    if (!centralDirectoryFound) {
      Assert.println("****  WARNING -- " +
                     "Unable to find central directory for " +
                     URLFileSystem.getPlatformPathName(_jarFileURL));
    } else {
      if (centralDirSize <= 0 || centralDirSize >= length ||
          centralDirOffset < 0 || centralDirOffset + centralDirSize > length) {
        // Unlikely but possible (we *did* find the EOCD signature,
        // but numEntries and centralDirSize may not be valid!)
        Assert.println("****  WARNING -- " +
                       "Bad central directory size (" + centralDirSize +
                       ") for " +
                       URLFileSystem.getPlatformPathName(_jarFileURL));
        centralDirSize = 0;
        centralDirectoryFound = false;
      }
    }
    return (centralDirectoryFound);
  }

  // ----------------------------------------------------------------------
  // Private fields
  // ----------------------------------------------------------------------

  private static final int STORED   = 0;
  private static final int DEFLATED = 8;


  // These are set from the constructor.
  private final URL  _jarFileURL;
  private final long _timestamp;

  // The _offsets, _cSizes, _ucSizes and _dostimes arrays contain the
  // corresponding fields for the central directory entry that corresponds
  // to the alphabetically ordered entry name at the same index in
  // _entryNamesPool.
  private int[] _offsets;
  private int[] _cSizes;
  private int[] _ucSizes;
  private int[] _dostimes;

  // Implementation of a Hash Index
  private int[] _table;
  private int[] _tableData;
  private int   _tableLen;

  // extracted from the central directory
  private int  numEntries;
  private long centralDirOffset;
  private int  centralDirSize;
  private boolean pathlessFiles;

  // The array of entry names that is used for binary searches.  This is
  // built exclusively from the central directory.
  private volatile AlikeStrings _entryNamesPool;
  
  private Object _buildLock;
}
