package oracle.jdeveloper.java.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import oracle.ide.net.URLFileSystem;
import oracle.javatools.parser.java.v2.classfile.ClassFile;

/**
 * Keeps the most recently read class files, each read again once its file
 * is modified.
 */
public final class ClassFileCache
{
  // URL -> Entry
  private static final MRUMap _cache = new MRUMap(100, 200);

  private ClassFileCache()
  {
  }

  /**
   * The class file at the URL, or null if it cannot be read as one.
   */
  public static ClassFile getClassFile(URL classURL)
  {
    long timestamp = URLFileSystem.lastModified(classURL);
    synchronized (_cache)
    {
      Entry entry = (Entry)_cache.get(classURL);
      if (entry != null && entry._timestamp == timestamp)
      {
        return entry._classFile;
      }
    }
    ClassFile classFile;
    try
    {
      InputStream in = URLFileSystem.openInputStream(classURL);
      try
      {
        classFile = new ClassFile(in);
      }
      finally
      {
        in.close();
      }
    }
    catch (IOException e)
    {
      return null;
    }
    synchronized (_cache)
    {
      _cache.put(classURL, new Entry(classFile, timestamp));
    }
    return classFile;
  }

  private static final class Entry
  {
    private final ClassFile _classFile;
    private final long _timestamp;

    private Entry(ClassFile classFile, long timestamp)
    {
      _classFile = classFile;
      _timestamp = timestamp;
    }
  }
}
