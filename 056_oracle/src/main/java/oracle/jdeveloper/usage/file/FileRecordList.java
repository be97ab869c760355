/*
 * Answers lookups over one fixed set of FileRecord objects for a root URL: fileid to URL,
 * existence checks, and lists of fileids or URLs. Records live in a set ordered by fileid. Single
 * lookups probe that set with a reusable record, while whole-list answers copy the records into a
 * new set ordered by directory, then name. A URL is the record's directory plus filename resolved
 * against the root, and it is a jar entry URL when the root is a jar.
 */
package oracle.jdeveloper.usage.file;

import java.net.URL;
import java.util.Iterator;

import oracle.ide.net.JarUtil;
import oracle.ide.net.URLFactory;
import oracle.ide.util.ArraySortedSet;

/**
 * Represents a read-only list of FileRecord objects for a FileList
 * implementation.
 *
 */
final class FileRecordList implements FileList {

  public URL getRootURL() {
    return _rootURL;
  }


  /*
   * Constructor
   */
  FileRecordList(URL rootURL, ArraySortedSet fileSetById, long versionid) { 
    initFields();
    _rootURL = rootURL;
    _fileSetById = fileSetById;
    _versionid = versionid;
  }


  /*
   * Sorted set keyed on fileid.
   */
  private ArraySortedSet _fileSetById;

  /*
   * Version id marker valid for this list of files.
   */
  private long _versionid;

  /*
   * Root URL of this list. 
   */
  private URL _rootURL;


  //.........................................................................


  public URL getFileURL(int fileid) {
    FileRecord record = lookupRecord(fileid);
    return getFileURL(record);
  }


  private URL getFileURL(FileRecord record) {
    // An unknown fileid arrives here as a null record and yields a null URL.
    if (record != null) {
      StringBuffer buffer = new StringBuffer();
      buffer.append(record.directory);
      buffer.append(record.filename);
      String filename = buffer.toString();
      URL fileURL = JarUtil.isJarURL(_rootURL)
        ? URLFactory.newJarURL(_rootURL, filename)
        : URLFactory.newURL(_rootURL, filename);
      return fileURL;
    }
    return null;
  }


  public boolean isFileExist(int fileid) {
    return (lookupRecord(fileid) != null);
  }


  //.........................................................................


  /*
   * Probe record for lookupRecord().
   */
  private FileRecord _tempRecord;


  private void initFields() {
    // The probe only needs a fileid; its other fields stay null or zero.
    _tempRecord = new FileRecord(null, null, 0, 0, 0);
  }


  private FileRecord lookupRecord(int fileid) {
    FileRecord record = null;
    // Every caller of this list shares the probe, so setting its fileid and running the lookup
    // must both happen under its lock.
    synchronized (_tempRecord) {
      _tempRecord.fileid = fileid;
      record = (FileRecord)_fileSetById.lookup(_tempRecord);
    }
    return record;
  }


  //.........................................................................


  /*
   * Returns the version id of this set of records.
   */
  public long getVersionId() {
    return _versionid; 
  }


  //.........................................................................


  /*
   * Returns the files since the given version.
   */
  public int[] getFilesSince(long versionid) { 
    // Results come back in directory, then name order, not in fileid order.
    ArraySortedSet fileSet = new ArraySortedSet(FileTable.DIRNAME_COMPARATOR);
    Iterator iterator = _fileSetById.iterator();
    while (iterator.hasNext()) {
      FileRecord record = (FileRecord)iterator.next();
      // The test is strictly greater, so a record at exactly the given version is left out.
      if (record.versionid > versionid) {
        fileSet.add(record);
      }
    }
    return getFileIdsFromFileSet(fileSet);
  }


  /*
   * Returns a list of all the fileids. 
   */
  public int[] getAllFiles() { 
    // Copying the records into a set with the directory comparator reorders the ids and leaves the
    // fileid-ordered set unchanged.
    ArraySortedSet fileSetByDirName = 
      new ArraySortedSet(_fileSetById, FileTable.DIRNAME_COMPARATOR);
    return getFileIdsFromFileSet(fileSetByDirName);
  }


  /*
   * Returns a list of all URLs.
   */
  public URL[] getAllURLs() {
    ArraySortedSet fileSetByDirName = 
      new ArraySortedSet(_fileSetById, FileTable.DIRNAME_COMPARATOR);
    int numFiles = fileSetByDirName.size();
    URL[] urlArray = new URL[numFiles];
    Iterator iterator = fileSetByDirName.iterator();
    for (int i = 0; i < numFiles; i++) {
      FileRecord record = (FileRecord)iterator.next();
      urlArray[i] = getFileURL(record);
    }
    return urlArray;
  }


  private int[] getFileIdsFromFileSet(ArraySortedSet fileSet) {
    int numFiles = fileSet.size();
    int[] fileidArray = new int[numFiles];
    Iterator iterator = fileSet.iterator();
    for (int i = 0; i < numFiles; i++) {
      FileRecord record = (FileRecord)iterator.next();
      fileidArray[i] = record.fileid;
    }
    return fileidArray;
  }


  /*
   * Returns a list of all records in this FileList.
   */
  protected Object[] getAllRecords() {
    return _fileSetById.toArray();
  }


  public String toString() {
    int count = _fileSetById.size();
    return "count(" + count + ") vid(" + _versionid + ")";
  }
}
