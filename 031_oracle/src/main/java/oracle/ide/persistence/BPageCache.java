package oracle.ide.persistence;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import oracle.ide.util.IdeProfile;
import oracle.ide.util.IntHashMap;

/** Provides efficient access to pages stored in a StorageFile.
 * Pages are cached, and are synchronized back to the file storage when
 * the cache is flushed or otherwise cleaned.
 */
final class BPageCache
{

  /**
   * Cleanup waits until the cache holds 500 pages and then trims it to 200. For example, 520
   * cached pages lose the 320 least recently used.
   */
  private static final int PAGE_IN_CACHE = 200;
  private static final int MAX_PAGE_IN_CACHE = 500;

  /** The file this cache refers to */
  private StorageFile _store;

  /** The map of loaded pages */
  private IntHashMap _cache;
  /** The first reference page in the LRU list */
  private RefPage _oldestPage;

  /** The last reference page in the LRU list */
  private RefPage _newestPage;

  /** The sync level indicates when cleanup takes place. After endTrans
   * is called as many times as startTrans, cleanup is started */
  private int _syncLevel;

  // all the profiling counters
  private void initFields()
  {
    _syncLevel = 0;
    _nload = 0;
    _nsave = 0;
    _nacc = 0;
    _nhits = 0;
    _nfree = 0;
    _nnew = 0;
  }

  private int _nload;
  private int _nsave;
  private int _nacc;
  private int _nhits;
  private int _nfree;
  private int _nnew;

  BPageCache(StorageFile store)
  {
    initFields();
    _store = store;
    // Two sentinel nodes bracket the LRU list, so linking and unlinking never meet a null
    // neighbour. Real pages lie strictly between them.
    _oldestPage = new RefPage();
    _newestPage = new RefPage();
    _oldestPage._next = _newestPage;
    _newestPage._prev = _oldestPage;
    // use a capacity slightly more than the cleanup threshold
    _cache = new IntHashMap(PAGE_IN_CACHE + 50);
  }

  /** Removes a page from the LRU list, but does not remove it from the map */
  void unlinkPage(RefPage pg)
  {
    // A null _next means the page was never linked. unlinkPage leaves the page's own links in
    // place.
    if (pg._next == null)
      return;
    pg._next._prev = pg._prev;
    pg._prev._next = pg._next;
  }

  /** Puts a loaded page at the end of the LRU queue */
  void setNewest(RefPage pg)
  {
    // An already-newest page needs no move.
    if (pg == _newestPage._prev)
      return;
    unlinkPage(pg);
    pg._prev = _newestPage._prev;
    pg._next = _newestPage;
    pg._prev._next = pg;
    _newestPage._prev = pg;
  }

  /** Gets a page from the cache, reads it from the disk if necessary. */
  synchronized Page getPage(int addr, int group)
  {
    int eHandle = -1;
    if (ProfileConstants.OK_PCGET)
      eHandle = IdeProfile.startEvent(3810, "Grp " + group + " addr " + addr);
    RefPage p = (RefPage)_cache.get(addr);

    InputStream is;
    int eHandle2;
    _nacc++;

    if (p == null)
    {
      p = new RefPage();
      p._ref = new Page(null);
      p._group = group;
      _cache.put(addr, p);
      p._addr = addr;
      eHandle2 = -1;
      if (ProfileConstants.OK_PCLOAD)
        eHandle2 = IdeProfile.startEvent(3811, "Grp " + group + " addr " + addr);
      is = _store.getISFromRec(addr);
      p._ref.loadFromBlob(is);
      if (ProfileConstants.OK_PCLOAD)
        IdeProfile.endEvent(eHandle2);
      _nload++;
    }
    else
    {
      _nhits++;
    }
    // Every access moves the page to the newest end, so cleanup evicts the least recently used
    // pages first.
    setNewest(p);
    if (ProfileConstants.OK_PCGET)
      IdeProfile.endEvent(eHandle);
    return p._ref;
  }

  /** Eliminates a page from the cache. The page may or may not exist at all. */
  synchronized void freePage(int addr)
  {
    int eHandle = -1;
    if (ProfileConstants.OK_PCDELETE)
      eHandle = IdeProfile.startEvent(3813, " addr " + addr);
    RefPage p = (RefPage)_cache.get(addr);
    _nfree++;

    if (p != null)
    {
      unlinkPage(p);
      _cache.remove(addr);
    }
    // The blob is deleted from the store even when the page was not cached.
    _store.deleteBlob(addr);
    if (ProfileConstants.OK_PCDELETE)
      IdeProfile.endEvent(eHandle);
  }

  /** Creates a new page */
  synchronized int getNewPage(int group)
  {
    int eHandle = -1;
    if (ProfileConstants.OK_PCNEW)
      eHandle = IdeProfile.startEvent(3814, " grp " + group);

    // The empty page is written at once, so the record exists in the store before any later save.
    int addr = _store.getFreePage();
    RefPage p = new RefPage();
    _nnew++;

    p._ref = new Page(null);
    p._group = group;
    OutputStream os = _store.getNewOSFromRec(addr, group);
    p._ref.saveToBlob(os);
    _cache.put(addr, p);
    p._addr = addr;
    setNewest(p);
    if (ProfileConstants.OK_PCNEW)
      IdeProfile.endEvent(eHandle, " addr " + addr);
    return addr;
  }

  /** Starts a tree update transaction */
  synchronized void startTrans()
  {
    _syncLevel++;
  }

  /** Ends a tree update transaction. If required, cleanup up is performed. */
  synchronized void endTrans()
  {
    // Cleanup runs only when the outermost transaction ends. Start and end calls must balance, and
    // until then the cache may grow past 500 pages.
    _syncLevel--;

    if (_syncLevel == 0)
      cleanup();
  }

  /** Saves a page to the file, if it's dirty */
  private void savePage(RefPage p)
  {
    if (p._ref.isDirty())
    {
      OutputStream os;
      int eHandle = -1;
      if (ProfileConstants.OK_PCSAVE)
        eHandle = IdeProfile.startEvent(3812, "Grp " + p._group + " addr " + p._addr);
      os = _store.getOSFromRec(p._addr, p._group);
      p._ref.saveToBlob(os);
      _nsave++;
      if (ProfileConstants.OK_PCSAVE)
        IdeProfile.endEvent(eHandle);
    }
  }
  static int cleanupRover = 0;

  /** Cleans up the cache. Too many pages are written to disk and removed from the cache.
   * Dirty pages are synchronized in the order they appear in the file, to minimize disk movement.
   */
  private void cleanup()
  {
    if (_cache.size() < MAX_PAGE_IN_CACHE)
      return;
    int eHandle = -1;
    if (ProfileConstants.OK_PCCLEANUP)
      eHandle = IdeProfile.startEvent(3815);
    // reduce the amount of pages in the cache to the limit
    // unchain the pages which must be removed from the cache
    ArrayList al = new ArrayList();
    while (_cache.size() > PAGE_IN_CACHE) {
      RefPage p = _oldestPage._next;

      unlinkPage(p);
      // Clean pages are dropped without writing. Dirty ones are kept for saving.
      if (p._ref.isDirty())
        al.add(p);
      _cache.remove(p._addr);
    }

    // sort in order of saving
    RefPage[] pg = (RefPage[])al.toArray(new RefPage[al.size()]);

    // Relies on RefPage's natural ordering. Arrays.sort throws ClassCastException if RefPage is
    // not Comparable.
    Arrays.sort(pg);

    // These pages are already gone from the map and list, so this is their only write.
    for (int i = 0; i < pg.length; i++)
      savePage(pg[i]);

    if (ProfileConstants.OK_PCCLEANUP)
      IdeProfile.endEvent(eHandle, "Pages saved " + pg.length);
  }

  /** Synchronizes all pages owned by a specific group. */
  synchronized void flush(int group)
  {
    int eHandle = -1;
    if (ProfileConstants.OK_PCFLUSH)
      eHandle = IdeProfile.startEvent(3819, " group " + group);
    // Flush writes pages but keeps them cached and in LRU order.
    RefPage p = _oldestPage._next;
    // sort the pages before synchronising
    ArrayList al = new ArrayList();

    for (; p != _newestPage; p = p._next)
      if (p._group == group)
      {
        if (p._ref.isDirty())
          al.add(p);
      }

    // sort in order of saving
    RefPage[] pg = (RefPage[])al.toArray(new RefPage[al.size()]);

    Arrays.sort(pg);

    for (int i = 0; i < pg.length; i++)
      savePage(pg[i]);
    if (ProfileConstants.OK_PCFLUSH)
      IdeProfile.endEvent(eHandle, "Pages saved " + pg.length);
  }

  /** Removes from the cache all pages owned by a group.
   * Pages should be flushed before calling this method.
   **/
  synchronized void cleanGroup(int group)
  {
    int eHandle = -1;
    if (ProfileConstants.OK_PCCLEAN)
      eHandle = IdeProfile.startEvent(3816, " group " + group);
    RefPage p = _oldestPage._next;
    int cnt = 0;

    // Iteration continues through p._next after unlinking, which works only because unlinkPage
    // leaves the page's own links intact. Dirty pages are discarded unwritten, hence the flush
    // beforehand.
    for (; p != _newestPage; p = p._next)
      if (p._group == group)
      {
        unlinkPage(p);
        cnt++;
        _cache.remove(p._addr);
      }
    if (ProfileConstants.OK_PCCLEAN)
      IdeProfile.endEvent(eHandle, "Pages cleaned " + cnt);
  }
}
