package oracle.ide.persistence;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * The index page of a name space group: it maps each key to the address of the record that
 * holds the key's data (0 for a key without data). A page is stored as a blob, which may span
 * several storage pages, so one page holds the whole index of its root.
 */
final class Page
{
  private final TreeMap _entries = new TreeMap();
  private boolean _dirty;

  Page(Object unused)
  {
  }

  boolean isDirty()
  {
    return _dirty;
  }

  void loadFromBlob(InputStream in)
  {
    _entries.clear();
    if (in == null)
    {
      return;
    }
    DataInputStream is = new DataInputStream(in);
    try
    {
      int n = is.readInt();
      for (int i = 0; i < n; i++)
      {
        String key = is.readUTF();
        _entries.put(key, Integer.valueOf(is.readInt()));
      }
      is.close();
    }
    catch (IOException e)
    {
      // An empty or new record holds no entries.
    }
    _dirty = false;
  }

  void saveToBlob(OutputStream out)
  {
    DataOutputStream os = new DataOutputStream(out);
    try
    {
      os.writeInt(_entries.size());
      for (Iterator i = _entries.entrySet().iterator(); i.hasNext(); )
      {
        Map.Entry e = (Map.Entry) i.next();
        os.writeUTF((String) e.getKey());
        os.writeInt(((Integer) e.getValue()).intValue());
      }
      os.close();
      _dirty = false;
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  private static Page page(BPageCache pc, int group, int root)
  {
    return pc.getPage(root, group);
  }

  static void addEntry(BPageCache pc, int group, int root, String key, int ref)
  {
    Page p = page(pc, group, root);
    p._entries.put(key, Integer.valueOf(ref));
    p._dirty = true;
  }

  static void updateEntry(BPageCache pc, int group, int root, String key, int ref)
  {
    addEntry(pc, group, root, key, ref);
  }

  /**
   * @return the record address of the key, 0 for a key without data, -1 for a missing key
   */
  static int getEntry(BPageCache pc, int group, int root, String key)
  {
    Integer ref = (Integer) page(pc, group, root)._entries.get(key);
    return ref != null ? ref.intValue() : -1;
  }

  static void removeString(BPageCache pc, int group, int root, String key)
  {
    Page p = page(pc, group, root);
    if (p._entries.remove(key) != null)
    {
      p._dirty = true;
    }
  }

  /**
   * @return the first key after the key (the first key when it is null), or null
   */
  static String getNextEntry(BPageCache pc, int group, int root, String key)
  {
    TreeMap entries = page(pc, group, root)._entries;
    if (key == null)
    {
      return entries.isEmpty() ? null : (String) entries.firstKey();
    }
    return (String) entries.higherKey(key);
  }

  /**
   * @return the last key before the key, or null
   */
  static String getPreviousEntry(BPageCache pc, int group, int root, String key)
  {
    TreeMap entries = page(pc, group, root)._entries;
    if (key == null)
    {
      return entries.isEmpty() ? null : (String) entries.lastKey();
    }
    return (String) entries.lowerKey(key);
  }

  /**
   * @return the key that follows the key when case is ignored, or null
   */
  static String getNextEntryIgnoreCase(BPageCache pc, int group, int root, String key)
  {
    String best = null;
    for (Iterator i = page(pc, group, root)._entries.keySet().iterator(); i.hasNext(); )
    {
      String k = (String) i.next();
      if ((key == null || k.compareToIgnoreCase(key) > 0) &&
          (best == null || k.compareToIgnoreCase(best) < 0))
      {
        best = k;
      }
    }
    return best;
  }

  static String getPreviousEntryIgnoreCase(BPageCache pc, int group, int root, String key)
  {
    String best = null;
    for (Iterator i = page(pc, group, root)._entries.keySet().iterator(); i.hasNext(); )
    {
      String k = (String) i.next();
      if ((key == null || k.compareToIgnoreCase(key) < 0) &&
          (best == null || k.compareToIgnoreCase(best) > 0))
      {
        best = k;
      }
    }
    return best;
  }

  /**
   * Checks that the page's keys are in order and prints the message with what is wrong.
   */
  static boolean checkPage(String mess, BPageCache pc, int group, int root, String after,
                           boolean print)
  {
    String last = after;
    for (Iterator i = page(pc, group, root)._entries.keySet().iterator(); i.hasNext(); )
    {
      String k = (String) i.next();
      if (last != null && last.compareTo(k) >= 0)
      {
        if (print)
        {
          System.err.println(mess + ": key out of order: " + k + " after " + last);
        }
        return false;
      }
      last = k;
    }
    return true;
  }

  static void printAllPages(BPageCache pc, int group, int root)
  {
    Page p = page(pc, group, root);
    System.out.println("Page " + root + " group " + group + ": " + p._entries.size() + " keys");
    for (Iterator i = p._entries.entrySet().iterator(); i.hasNext(); )
    {
      Map.Entry e = (Map.Entry) i.next();
      System.out.println("  " + e.getKey() + " -> " + e.getValue());
    }
  }
}
