/*
 * Shares file tables among callers by key and routes invalidation events to the tables they
 * concern. getFileTable builds a key from the root URL and the filter strings, creates a missing
 * table through the first factory that accepts the pair, and counts references. releaseFileTable
 * drops the table from the static map once its count reaches zero. The tables map and the
 * URL-to-tables cache are static and used only while holding the tables lock, and the cache is
 * cleared whenever a table is added or removed so cached lists match the current tables.
 */
package oracle.ideimpl.index.file;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.ide.index.file.FileTable;
import oracle.ide.index.file.FileTableManager;
import oracle.ide.index.task.BackgroundTask;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.PatternFilter;
import oracle.ide.util.PatternFilters;

public class FileTableManagerImpl extends FileTableManager
{
  /**
   * Searched front to back; addFileTableFactory inserts at index 0, so the most recently added
   * factory is tried first and the DefaultFileTableFactory from the constructor comes after any
   * added later.
   */
  private List<FileTableFactory> factories = new ArrayList<FileTableFactory>(3);
  
  /**
   * @GuardedBy [tables]
   **/
  private static Map<String,AbstractFileTable> tables = new HashMap<String,AbstractFileTable>();
  
  private static final int CACHE_SIZE = 100;
  
  /**
   * Maps a URL to the tables covering it; holds at most CACHE_SIZE URLs.
   */
  private static Map<URL,List<AbstractFileTable>> cache = new CacheMap<URL,List<AbstractFileTable>>(CACHE_SIZE);
  
  public FileTableManagerImpl()
  {
    addFileTableFactory(new DefaultFileTableFactory());
  }
  
  public void addFileTableFactory(FileTableFactory factory)
  {
    factories.add(0, factory);
  }
  
  public void removeFileTableFactory(FileTableFactory factory)
  {
    factories.remove(factory);
  }
  
  public BackgroundTask<FileTable> getFileTable(
                                              URL            root,
                                              PatternFilters filters)
  {
    String             key   = getFileTableKey(root, filters);
    AbstractFileTable table;
    
    // Lookup, creation and the reference count change happen under one lock, so two callers asking
    // for the same key share one table.
    synchronized (tables)
    {
      table = tables.get(key);
      
      if (table == null)
      {
        table = createFileTable(root, filters);
        
        if (table != null)
        {
          tables.put(key, table);
          cache.clear();
        }
      }
      
      if (table != null)
      {
        table.refCount++;
      }
    }
    
    return table.getUpdateTask();
  }
  
  public void releaseFileTable(FileTable table)
  {
    FileTableSnapshot  snapshot = (FileTableSnapshot)table;
    AbstractFileTable aft = snapshot.getFileTable();
    
    synchronized (tables)
    {
      // The table leaves the map only when the last holder releases it; its key is recomputed from
      // its root and filters and must match the key it was stored under.
      if (--aft.refCount == 0)
      {
        tables.remove(getFileTableKey(aft.root, aft.filters));
        cache.clear();
      }
    }
  }
  
  public void invalidateFile(URL file)
  {
    List<AbstractFileTable> invalidTables = getTablesContaining(file);
    
    for (AbstractFileTable table : invalidTables)
    {
      table.invalidateFile(file);
    }
  }
  
  public void invalidateDir(URL directory, boolean subdirs)
  {
    List<AbstractFileTable> invalidTables = getTablesContaining(directory);
    
    for (AbstractFileTable table : invalidTables)
    {
      table.invalidateDir(directory, subdirs);
    }
  }
  
  /**
   * A table covers a URL when its root is a base of the URL and, if it has filters, the relative
   * path is included; the root itself, with an empty relative path, always matches. Results are
   * cached per URL, with a shared empty list when nothing matches.
   */
  private List<AbstractFileTable> getTablesContaining(URL url)
  {
    synchronized (tables)
    {
      List<AbstractFileTable> list = cache.get(url);
      
      if (list == null)
      {
        ArrayList<AbstractFileTable> newList = new ArrayList<AbstractFileTable>();
      
        for (Map.Entry<String,AbstractFileTable> entry : tables.entrySet())
        {
          AbstractFileTable table = entry.getValue();
        
          if (URLFileSystem.isBaseURLFor(table.root, url))
          {
            String path = URLFileSystem.toRelativeSpec(url, table.root, true);
          
            if ((table.filters != null)
              && (path.length() != 0)
              && (!table.filters.isIncluded(path)))
            {
              continue;
            }
          
            newList.add(table);
          }
        }
      
        if (newList.isEmpty())
        {
          list = Collections.emptyList();
        }
        else
        {
          newList.trimToSize();
          list = newList;
        }
        
        cache.put(url, list);
      }
      
      return list;
    }
  }
  
  private AbstractFileTable createFileTable(
                                          URL            root, 
                                          PatternFilters filters)
  {
    for (FileTableFactory factory : factories)
    {
      if (factory.canCreateFileTable(root, filters))
      {
        return factory.createFileTable(root, filters);
      }
    }

    // Reached only when no factory accepts the pair; with assertions disabled null is returned.
    assert false : "Unable to create file table";
    
    return null;
  }

  /**
   * The key is the root's string followed by each filter's toStr text in order, so one root with
   * different filters gives separate tables; with no filters the key is just the root string.
   */
  private static String getFileTableKey(URL root, PatternFilters filters)
  {
    StringBuffer buffer = new StringBuffer();
    
    buffer.append(root.toString());
    
    if (filters != null)
    {
      PatternFilter[] pf = filters.getFilters();
      
      if (pf != null)
      {
        for (PatternFilter filter : pf)
        {
          buffer.append(filter.toStr());
        }
      }
    }
    
    return buffer.toString();
  }

  private static class CacheMap<K, V> extends LinkedHashMap<K, V>
  {
    private int max;
    
    public CacheMap(int max)
    {
      this.max = max;
    }
    
    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest)
    {
      // Insertion-ordered map that drops its oldest entry once a put makes it exceed max: the
      // 101st URL evicts the first one added.
      return (size()
             > max);
    }
  }
}
