/*
 * Keeps an index of the files under one root directory, built by scanning the file system. Threads
 * record stale files and directories through invalidateFile and invalidateDir, which only add to
 * sets under invalidLock, and updateFileTable later drains those sets. A full update queues every
 * known directory, or a single empty-path root entry on an empty table; an incremental update
 * queues only the directories named in the drained requests. processQueue hands each queued
 * directory to updateDir, which compares the listing with the entry's previous files, queues newly
 * found subdirectories and stamps changed entries with version+1. The table version then advances
 * once for each update that changed anything.
 */
package oracle.ideimpl.index.file;

import java.net.URL;
import java.util.HashSet;
import java.util.LinkedList;

import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.ArraySortedSet;
import oracle.ide.util.Assert;
import oracle.ide.util.PatternFilters;

/**
 * A file table that indexes files in a directory tree.
 **/
public class DirFileTable extends AbstractFileTable
{
  /**
   * Starts true so the first updateFileTable call after construction takes the full scan whatever
   * the version is; it is cleared once an update completes.
   */
  private boolean unverified = true;
  
  /**
   * Set when the root itself is invalidated with subdirs. It is a flag rather than a set entry and
   * is guarded by invalidLock.
   */
  private boolean invalid;
  
  /**
   * Per-update counts, reset at the start of updateFileTable and printed only when verbose is set;
   * removed counts files that vanished from a listed directory.
   */
  private int added;
  private int modified;
  private int removed;
  
  /**
   * Guards invalid and the three request sets; incrementalUpdate swaps the sets for fresh ones
   * under this lock, so requests made during a scan wait for the next update.
   */
  private Object invalidLock = new Object();
  
  /**
   * @GuardedBy invalidLock
   **/
  private HashSet<URL> invalidFiles = new HashSet<URL>();
  
  /**
   * @GuardedBy invalidLock
   **/
  private HashSet<URL> invalidDirectories = new HashSet<URL>(5);
  
  /**
   * @GuardedBy invalidLock
   **/
  private HashSet<URL> invalidRoots = new HashSet<URL>(3);
  
  /**
   * Creates a file table for the directory tree with the specified root.
   * Points within the table are specified relative to the root.
   *
   * @param  root     the root directory
   * @param  filters  the include/exclude filters, or
   *                  null if everything is included
   **/
  public DirFileTable(
         URL            root,
         PatternFilters filters)
  {
    super(root, filters);
  }
  
  /**
   * Only records the file; its parent directory is rescanned on the next incremental update, and
   * repeated calls for the same URL collapse in the set.
   */
  public void invalidateFile(URL file)
  {
    synchronized (invalidLock)
    {
      invalidFiles.add(file);
    }
  }
  
  /**
   * A recursive request for the root itself becomes the invalid flag, which forces a full update;
   * any other directory goes to invalidRoots when subdirs is true and to invalidDirectories
   * otherwise.
   */
  public void invalidateDir(URL directory, boolean subdirs)
  {
    if (subdirs && URLFileSystem.equals(directory, root))
    {
      synchronized (invalidLock)
      {
        invalid = true;
      }
    }
    else
    {
      synchronized (invalidLock)
      {
        if (subdirs)
        {
          invalidRoots.add(directory);
        }
        else
        {
          invalidDirectories.add(directory);
        }
      }
    }
  }
  
  public boolean updateFileTable()
  {
    bailIfCancelled();
    
    boolean hasChanges = false;
    
    removed = modified = added = 0;
    
    boolean wasInvalid;
    // Reads and clears the flag in one locked step, so a root invalidation arriving after this
    // point triggers a further full update next time.
    synchronized (invalidLock)
    {
      wasInvalid = invalid;
      invalid    = false;
    }
    
    // Full scan when nothing has been built yet (version 0), when the root was invalidated
    // recursively, or on the first call; otherwise only the requested directories are rescanned.
    if ((version == 0)
      || wasInvalid || unverified)
    {
      try
      {
        hasChanges = fullUpdate();
      }
      catch (RuntimeException e)
      {
        // A cancelled scan keeps the requested rescan for the next update.
        if (wasInvalid)
        {
          invalidateDir(root, true);
        }
        throw e;
      }
    }
    else
    {
      hasChanges = incrementalUpdate();
    }
    
    if (hasChanges)
    {
      // Bumped only on change; entries touched in this update were stamped version+1, so after the
      // increment they carry the new version.
      version++;
    }
    
    unverified = false;
    
    if (verbose)
    {
      Assert.println(URLFileSystem.getPlatformPathName(root)+":");
      Assert.println("  "+added+" file(s) added");
      Assert.println("  "+modified+" file(s) modified");
      Assert.println("  "+removed+" file(s) removed");
    }
    
    return hasChanges;
  }
  
  /**
   * On an empty table an entry with an empty path stands for the root, and updateDir appends each
   * subdirectory it finds to the same queue, so the whole tree is walked breadth first.
   */
  private boolean fullUpdate()
  {
    LinkedList<DirEntry> queue = new LinkedList<DirEntry>();

    if (directories.isEmpty())
    {
      DirEntry rootDir = new DirEntry(new char[0]);
      
      directories.add(rootDir);
      queue.add(rootDir);
    }
    else
    {
      queue.addAll(directories);
    }

    return processQueue(queue);
  }

  /**
   * Queues every known directory whose path starts with a recursive request's path, each known
   * directory invalidated on its own, and the parent of each invalidated file. Directories not yet
   * in the table are skipped because lookup returns null.
   */
  private boolean incrementalUpdate()
  {
    HashSet<URL>    localRoots;
    HashSet<URL>    localDirectories;
    HashSet<URL>    localFiles;
    LinkedList<DirEntry> queue;

    synchronized (invalidLock)
    {
      // The scan below works on the sets taken here while other threads add to the fresh ones.
      localRoots       = invalidRoots;
      localDirectories = invalidDirectories;
      localFiles       = invalidFiles;

      invalidRoots       = new HashSet<URL>(3);
      invalidDirectories = new HashSet<URL>(5);
      invalidFiles       = new HashSet<URL>();
    }
    
    queue = new LinkedList<DirEntry>();

    if (!localRoots.isEmpty())
    {
      // A directory also named recursively is already covered by the prefix scan, so it is not
      // queued a second time.
      localDirectories.removeAll(localRoots);
    
      for (URL dir : localRoots)
      {
        String path = URLFileSystem.toRelativeSpec(dir, root, true);
        
        for (DirEntry entry : directories)
        {
          // Prefix match on relative paths: a request for path P queues every known entry whose
          // path begins with P, including P itself.
          if (startsWith(entry.path, path))
          {
            queue.add(entry);
          }
        }
      }
    }
    
    if (!localDirectories.isEmpty())
    {
      for (URL dir : localDirectories)
      {
        String path = URLFileSystem.toRelativeSpec(dir, root, true);
        
        lookupDir.path = path.toCharArray();
        
        DirEntry entry = directories.lookup(lookupDir);
        
        if (entry != null)
        {
          queue.add(entry);
        }
      }
    }
    
    if (!localFiles.isEmpty())
    {
      for (URL file : localFiles)
      {
        URL dir = URLFileSystem.getParent(file);
        
        // Files whose directory was already queued from localDirectories add nothing more.
        if (!localDirectories.contains(dir))
        {
          String path = URLFileSystem.toRelativeSpec(dir, root, true);
        
          lookupDir.path = path.toCharArray();
        
          DirEntry entry = directories.lookup(lookupDir);
        
          if (entry != null)
          {
            queue.add(entry);
          }
        }
      }
    }
    
    return processQueue(queue);
  }
  
  /**
   * Breadth-first loop: updateDir may append new subdirectories to this same queue. Entries
   * already stamped beyond the current version are skipped, and the result is true if any
   * directory changed.
   */
  private boolean processQueue(LinkedList<DirEntry> queue)
  {
    boolean hasChanges = false;
    
    while (!queue.isEmpty())
    {
      DirEntry entry = queue.removeFirst();
      
      if (entry.version > version)
      {
        // Do nothing: there were two invalidations for
        // this directory, and it has already been updated
      }
      else
      {
        // updateDir is called before the flag is tested, so it still runs after an earlier
        // directory has set the flag.
        hasChanges = updateDir(entry, queue) || hasChanges;
      }
    }
    
    return hasChanges;
  }
  
  /**
   * Updates the directory info for the specified path.
   *
   * @return  {@code true} if the directory has changed
   **/
  private boolean updateDir(
                    DirEntry         entry,
                    LinkedList<DirEntry> queue)
  {
    URL                      url   = getDirURL(entry.path);
    URLFileSystem.FileInfo[] infos = URLFileSystem.ls(url);

    // A null listing is taken as the directory being gone or unreadable.
    if (infos == null)
    {
      // Losing the root empties the whole table, drops anything still queued and leaves a fresh
      // empty root entry; this counts as a change only if files had been indexed.
      if (entry.path.length == 0)
      {
        boolean hadFiles = !files.isEmpty();
        
        files.clear();
        directories.clear();
        queue.clear();
        directories.add(new DirEntry(new char[0]));
        
        return hadFiles;
      }
      else
      {
        // Any other missing directory is dropped through removeDirEntry and always reported as a
        // change.
        removeDirEntry(entry);
        
        return true;
      }
    }
    
    boolean                   hasChanges   = false;
    // Files still in oldFiles after the loop were not found in the listing and are counted as
    // removed.
    ArraySortedSet<FileEntry> oldFiles = (ArraySortedSet<FileEntry>)entry.files.clone();
    ArraySortedSet<FileEntry> newFiles = new ArraySortedSet<FileEntry>(FILE_NAME_COMPARATOR);

    for (URLFileSystem.FileInfo info : infos)
    {
      // Hidden entries and names starting with a dot are skipped, for files and directories alike.
      if (info.isHidden())
      {
        continue;
      }
      
      String filename = URLFileSystem.getFileName(info.getURL());
      if(filename.startsWith("."))
        continue;
      
      // The child's path is built from the parent's: "src/" plus "util" gives "src/util/", and the
      // root's empty path plus "lib" gives "lib/".
      if (info.isDirectory())
      {
        StringBuffer buffer = new StringBuffer();

        buffer.append(entry.path);
        buffer.append(filename);
        buffer.append("/");

        String subpath = buffer.toString();

        /*
         * Only add the directory if it passes the filter.
         */
        if (passesFilters(subpath, filters))
        {
          lookupDir.path = subpath.toCharArray();

          DirEntry subdir = directories.lookup(lookupDir);

          // Only directories not yet known are created and queued; known ones are rescanned only
          // when invalidated or on a full update.
          if (subdir == null)
          {
            subdir = new DirEntry(charPool.add(lookupDir.path));
            directories.add(subdir);
            queue.add(subdir);
          }
        }
      }
      else
      {
        Node node = NodeFactory.find(info.getURL());
        
        long lastModified;
        
        // For a node that is open, its own timestamp replaces the disk time in the comparison
        // below.
        if ((node != null) && node.isOpen())
        {
          lastModified = node.getTimestamp();
        } else
        {
          lastModified = info.lastModified();
        }
        
        String suffix = URLFileSystem.getSuffix(info.getURL());
        
        lookupFile.name = filename.toCharArray();
        
        FileEntry oldFile = oldFiles.lookup(lookupFile);
        
        // A name not seen before gets a fresh id and version+1.
        if (oldFile == null)
        {
          char[] nameChars      = charPool.add(filename);
          char[] suffixChars     = charPool.add(suffix);
          FileEntry newFile = new FileEntry(
                                    nameChars,
                                    entry.path,
                                    suffixChars,
                                    lastModified,
                                    info.length(),
                                    getNextFileId(),
                                    version+1);
          newFiles.add(newFile);
          files.add(newFile);

          hasChanges = true;
          added++;
        }
        else
        {
          // A changed timestamp replaces the entry with a new one carrying a new id; an unchanged
          // file keeps its entry and id and moves to newFiles.
          if (oldFile.lastModified != lastModified)
          {
            oldFiles.remove(oldFile);
            files.remove(oldFile);
            
            FileEntry newFile = new FileEntry(
                                      oldFile.name,
                                      entry.path,
                                      oldFile.extension,
                                      lastModified,
                                      info.length(),
                                      getNextFileId(),
                                      version+1);
            newFiles.add(newFile);
            files.add(newFile);

            hasChanges = true;
            modified++;
          }
          else
          {
            oldFiles.remove(oldFile);
            newFiles.add(oldFile);
          }
        }
      }
    }
    
    // Files removed from the directory also count as a change.
    hasChanges = hasChanges
                 || !oldFiles.isEmpty();
    
    removed += oldFiles.size();
    
    files.removeAll(oldFiles);

    if (hasChanges)
    {
      // Replace the directory entry with one holding the updated files
      directories.remove(entry);
      directories.add(new DirEntry(
                              entry.path,
                              version+1,
                              newFiles));
    }
    
    return hasChanges;
  }
  
  /**
   * Prefix test on the char path turned into a String.
   */
  private boolean startsWith(
                    char[] c, 
                    String s)
  {
    String str = new String(c);
    
    return str.startsWith(s);
  }
}
