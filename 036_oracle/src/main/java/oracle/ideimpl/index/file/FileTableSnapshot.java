/*
 * Answers queries against a fixed view of a file table: the constructor records the table's
 * version and clones its file and directory sets, and the methods answer from those clones plus
 * the table's root. Files are found by id, changed files by comparing per-directory and per-file
 * version stamps with a caller's version. query sends each criteria entry whose key is a listed
 * file query name to handleQuery, which scans every file and adds matching ids to the collector.
 * getFileTable gives FileTableManagerImpl the table a snapshot came from so it can be released.
 */
package oracle.ideimpl.index.file;

import java.net.URL;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import oracle.ide.index.QueryCriteria;
import oracle.ide.index.file.FileTable;
import oracle.ide.net.URLFactory;
import oracle.ide.util.ArraySortedSet;
import oracle.ideimpl.index.ResultCollector;

public class FileTableSnapshot implements FileTable
{
  protected static final Comparator<FileEntry>
                                 DIR_NAME_COMPARATOR = new DirNameComparator();
  
  /**
   * The only criteria keys that query and getFileCriteria act on; any other key is ignored.
   */
  private static final String[] FILE_QUERIES =
  {
    "file.all",   
    
    "file.extension",
    
    "file.modified.after",
    "file.modified.at.or.after",
    "file.modified.at.or.before",
    "file.modified.before",
    
    "file.name",
    "file.name.contains",
    "file.name.starts.with",
    "file.name.ends.with",
    
    "file.size.equals",
    "file.size.greater",
    "file.size.greater.or.equal",
    "file.size.less",
    "file.size.less.or.equal",
  };
  
  private AbstractFileTable                              table;
  private long                              version;
  private ArraySortedSet<FileEntry> files;
  private ArraySortedSet<DirEntry> directories;
  /**
   * Reusable probe for id lookups on this snapshot.
   */
  private FileEntry                  lookupFile = new FileEntry();
  private static final int[] EMPTY_ARRAY       = new int[0];
  
  public FileTableSnapshot(AbstractFileTable table)
  {
    this.table       = table;
    this.version     = table.version;
    this.files       = (ArraySortedSet<FileEntry>)table.files.clone();
    this.directories = (ArraySortedSet<DirEntry>)table.directories.clone();
  }
  
  public AbstractFileTable getFileTable()
  {
    return table;
  }
  
  public long getVersion()
  {
    return version;
  }
  
  public URL getFileURL(int id)
  {
    FileEntry entry = lookupFileEntry(id);
    
    return getFileURL(entry);
  }
  
  public long getTimestamp(int id)
  {
    FileEntry entry = lookupFileEntry(id);
    
    return (entry != null) ? entry.lastModified : 0L;
  }
  
  /**
   * Only directories stamped after the given version can hold changed files, so the others are
   * skipped whole. With snapshot version 5 and argument 3, directories and files stamped 4 or 5
   * are collected; files removed since then are not reported.
   */
  public int[] getFilesChangedSince(long version)
  {
    // A version at or past the snapshot's means nothing is newer, and the shared empty array is
    // returned.
    if (version >= this.version)
    {
      return EMPTY_ARRAY;
    }
    
    ArraySortedSet<FileEntry> changedFiles = new ArraySortedSet<FileEntry>(DIR_NAME_COMPARATOR);
    
    for (DirEntry dir : directories)
    {
      if (dir.version > version)
      {
        for (FileEntry file : dir.files)
        {
          if (file.version > version)
          {
            changedFiles.add(file);
          }
        }
      }
    }
    
    // Ids come out in the order of DIR_NAME_COMPARATOR.
    int[] ids = new int[changedFiles.size()];
    int i = 0;
    
    for (FileEntry entry : changedFiles)
    {
      ids[i++] = entry.id;
    }
    
    return ids;
  }
  
  /**
   * Each file-query entry becomes its own result set. The last-set flag passed to startResultSet
   * is true only when endResults is set and no further criteria entry follows, whether that entry
   * is a file query or not.
   */
  public void query(
                QueryCriteria   criteria,
                ResultCollector results,
                boolean         endResults)
                throws InterruptedException
  {
    Set<Map.Entry<Object,Object>> entries = criteria.entrySet();
    Iterator<Map.Entry<Object,Object>> iterator = entries.iterator();
  
    while (iterator.hasNext())
    {
      // Checked between entries; Thread.interrupted clears the thread's flag before the exception
      // is thrown.
      if (Thread.interrupted())
      {
        throw new InterruptedException();
      }
      
      Map.Entry<Object,Object> entry = iterator.next();
      Object key   = entry.getKey();
    
      if (isFileQuery(key))
      {
        results.startResultSet(endResults && !iterator.hasNext());
        handleQuery((String)key, 
                    (String)entry.getValue(), 
                    results);
        results.endResultSet();
      }
    }
  }
  
  /**
   * Returns null when no file has the id; getFileURL then returns null and getTimestamp returns 0.
   */
  private FileEntry lookupFileEntry(int id)
  {
    lookupFile.id = id;

    return files.lookup(lookupFile);
  }
  
  /**
   * Resolves directory plus name against the table root: directory "src/" and name "A.java" give
   * "src/A.java" relative to root.
   */
  private URL getFileURL(FileEntry entry)
  {
    if (entry != null)
    {
      StringBuffer buffer = new StringBuffer();
    
      buffer.append(entry.directory);
      buffer.append(entry.name);
    
      return URLFactory.newURL(table.root, buffer.toString());
    }
    else
    {
      return null;
    }
  }
  
  /**
   * Copies only the file query entries into new criteria and leaves the input unchanged.
   */
  public static QueryCriteria getFileCriteria(QueryCriteria criteria)
  {
    Set<Map.Entry<Object,Object>> entries = criteria.entrySet();
    QueryCriteria    fileCriteria = new QueryCriteria();
    Iterator<Map.Entry<Object,Object>> iterator  = entries.iterator();
    
    while (iterator.hasNext())
    {
      Map.Entry<Object,Object> entry = iterator.next();
      Object key   = entry.getKey();
    
      if (isFileQuery(key))
      {
        fileCriteria.put(key, entry.getValue());
      }
    }
    
    return fileCriteria;
  }
  
  /**
   * Non-String keys never match; a String key must equal a listed name exactly.
   */
  private static boolean isFileQuery(Object key)
  {
    if (key instanceof String)
    {
      String keyStr = (String)key;
      
      for (String query : FILE_QUERIES)
      {
        if (query.equals(keyStr))
        {
          return true;
        }
      }
      
      return false;
    }
    else
    {
      return false;
    }
  }
  
  private void handleQuery(
                  String          key,
                  String          value,
                  ResultCollector results)
                  throws InterruptedException
  {
    if ("file.all".equals(key))
    {
      for (FileEntry file : files)
      {
        results.add(file.id);
      }
    }
    else if ("file.extension".equals(key))
    {
      if (value != null)
      {
        // Pipe-separated alternatives compared ignoring case, as in "java|xml"; the break adds
        // each file at most once.
        String[] extensions = value.split("\\|");
      
        for (FileEntry file : files)
        {
          String extension = new String(file.extension);
        
          for (String ext : extensions)
          {
            if (extension.equalsIgnoreCase(ext))
            {
              results.add(file.id);
              
              break;
            }
          }
        }
      }
    }
    else if ("file.name".equals(key))
    {
      for (FileEntry file : files)
      {
        String name = new String(file.name);
        
        // The name is compared without its extension by cutting the extension's length from the
        // end: an 8-char name with a 5-char extension keeps its first 3 chars.
        name = name.substring(0, file.name.length-file.extension.length);
        
        // A null value matches nothing, since equalsIgnoreCase(null) is false.
        if (name.equalsIgnoreCase(value))
        {
          results.add(file.id);
        }
      }
    }
    else if ("file.name.starts.with".equals(key))
    {
      if (value != null)
      {
        for (FileEntry file : files)
        {
          String name = new String(file.name);
        
          name = name.substring(0, file.name.length-file.extension.length);
        
          // Case-insensitive, because both sides are lowered before the comparison.
          if (name.toLowerCase().startsWith(value.toLowerCase()))
          {
            results.add(file.id);
          }
        }
      }
    }
    else if ("file.name.ends.with".equals(key))
    {
      if (value != null)
      {
        for (FileEntry file : files)
        {
          String name = new String(file.name);
        
          name = name.substring(0, file.name.length-file.extension.length);
        
          if (name.toLowerCase().endsWith(value.toLowerCase()))
          {
            results.add(file.id);
          }
        }
      }
    }
    else if ("file.name.contains".equals(key))
    {
      if (value != null)
      {
        for (FileEntry file : files)
        {
          String name = new String(file.name);
        
          name = name.substring(0, file.name.length-file.extension.length);
        
          if (name.toLowerCase().contains(value.toLowerCase()))
          {
            results.add(file.id);
          }
        }
      }
    }
    else if ("file.size.equals".equals(key))
    {
      // Size values take the suffix forms that getFileSize accepts.
      long size = getFileSize(value);
      
      for (FileEntry file : files)
      {
        if (file.length == size)
        {
          results.add(file.id);
        }
      }
    }
    else if ("file.size.greater".equals(key))
    {
      long size = getFileSize(value);
      
      for (FileEntry file : files)
      {
        if (file.length > size)
        {
          results.add(file.id);
        }
      }
    }
    else if ("file.size.greater.or.equal".equals(key))
    {
      long size = getFileSize(value);
      
      for (FileEntry file : files)
      {
        if (file.length >= size)
        {
          results.add(file.id);
        }
      }
    }
    else if ("file.size.less".equals(key))
    {
      long size = getFileSize(value);
      
      for (FileEntry file : files)
      {
        if (file.length < size)
        {
          results.add(file.id);
        }
      }
    }
    else if ("file.size.less.or.equal".equals(key))
    {
      long size = getFileSize(value);
      
      for (FileEntry file : files)
      {
        if (file.length <= size)
        {
          results.add(file.id);
        }
      }
    }
    else if ("file.modified.after".equals(key))
    {
      // Times are plain numeric longs compared with the stored last-modified value; a missing or
      // non-numeric value throws NumberFormatException.
      long lastModified = Long.parseLong(value);
      
      for (FileEntry file : files)
      {
        if (file.lastModified > lastModified)
        {
          results.add(file.id);
        }
      }
    }
    else if ("file.modified.at.or.after".equals(key))
    {
      long lastModified = Long.parseLong(value);
      
      for (FileEntry file : files)
      {
        if (file.lastModified >= lastModified)
        {
          results.add(file.id);
        }
      }
    }
    else if ("file.modified.before".equals(key))
    {
      long lastModified = Long.parseLong(value);
      
      for (FileEntry file : files)
      {
        if (file.lastModified < lastModified)
        {
          results.add(file.id);
        }
      }
    }
    else if ("file.modified.at.or.before".equals(key))
    {
      long lastModified = Long.parseLong(value);
      
      for (FileEntry file : files)
      {
        if (file.lastModified <= lastModified)
        {
          results.add(file.id);
        }
      }
    }
  }
  
  /**
   * Parses a byte count with an optional lowercase k, m or g suffix: "2k" is 2048 and "3m" is
   * 3145728. The product is a long, so "8g" gives 8589934592; an uppercase suffix or an empty
   * string fails in Long.parseLong.
   */
  private long getFileSize(String size)
  {
    int multiplier = 1;
    int len        = size.length();
    
    if (len > 0)
    {
      char c = size.charAt(size.length()-1);
      
      if (c == 'k')
      {
        multiplier = 1024;
        size       = size.substring(0, len-1);
      }
      else if (c == 'm')
      {
        multiplier = 1024 * 1024;
        size       = size.substring(0, len-1);
      }
      else if (c == 'g')
      {
        multiplier = 1024 * 1024 * 1024;
        size       = size.substring(0, len-1);
      }
    }
    
    return Long.parseLong(size) * multiplier;
  }
}
