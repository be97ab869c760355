package oracle.jdeveloper.compiler;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import oracle.ojc.interfaces.Storage;

/**
 * Which Java sources of a project must be compiled again: a source changed since it was last
 * compiled, and every source that names the type of a source to compile. For each source it
 * keeps the time it was compiled at and the names it uses; the data lives in a file between
 * builds ({@link #load}, {@link #save}).
 */
class DependencyProvider
{
  private static final class Entry
  {
    long modDate;
    Set names = new HashSet();
  }

  private HashMap _entries = new HashMap();
  private Set _changed = new HashSet();

  DependencyProvider()
  {
  }

  void reinit()
  {
    _entries = new HashMap();
    _changed = new HashSet();
  }

  /**
   * Reads saved data: one line a source, "url TAB date TAB name name ...".
   */
  void load(InputStream is, boolean keepOpen) throws IOException
  {
    BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
    try
    {
      reinit();
      for (String line; (line = in.readLine()) != null; )
      {
        String[] parts = line.split("\t", 3);
        if (parts.length < 2)
        {
          throw new IOException("bad dependency line: " + line);
        }
        Entry entry = new Entry();
        try
        {
          entry.modDate = Long.parseLong(parts[1]);
        }
        catch (NumberFormatException e)
        {
          throw new IOException("bad dependency line: " + line);
        }
        if (parts.length > 2 && parts[2].length() > 0)
        {
          String[] names = parts[2].split(" ");
          for (int i = 0; i < names.length; i++)
          {
            entry.names.add(names[i]);
          }
        }
        _entries.put(parts[0], entry);
      }
    }
    finally
    {
      if (!keepOpen)
      {
        in.close();
      }
    }
  }

  void save(OutputStream os, boolean keepOpen) throws IOException
  {
    PrintWriter out = new PrintWriter(new OutputStreamWriter(os, "UTF-8"));
    for (Iterator i = _entries.entrySet().iterator(); i.hasNext(); )
    {
      Map.Entry e = (Map.Entry) i.next();
      Entry entry = (Entry) e.getValue();
      out.print(e.getKey());
      out.print('\t');
      out.print(entry.modDate);
      out.print('\t');
      boolean first = true;
      for (Iterator n = entry.names.iterator(); n.hasNext(); )
      {
        if (!first)
        {
          out.print(' ');
        }
        out.print(n.next());
        first = false;
      }
      out.print('\n');
    }
    out.flush();
    if (!keepOpen)
    {
      out.close();
    }
    if (out.checkError())
    {
      throw new IOException("cannot write the dependency data");
    }
  }

  /**
   * Brings the data up to the sources of the project: sources no longer there are forgotten,
   * and those new or changed since the last compile are read again and noted as changed.
   * sourceMap maps a URL to the storage to read it from, for sources not read from disk.
   *
   * @return the URLs of the project's sources
   */
  ArrayList updateData(ArrayList urls, boolean rebuild, boolean readSources, HashMap sourceMap)
    throws IOException
  {
    Set keys = new HashSet();
    for (int i = 0; i < urls.size(); i++)
    {
      keys.add(urls.get(i).toString());
    }
    _entries.keySet().retainAll(keys);
    _changed = new HashSet();
    for (int i = 0; i < urls.size(); i++)
    {
      URL url = (URL) urls.get(i);
      Storage stor = (Storage) sourceMap.get(url);
      long modDate = (stor != null) ? stor.modDate() : new File(url.getPath()).lastModified();
      Entry entry = (Entry) _entries.get(url.toString());
      if (rebuild || entry == null || entry.modDate != modDate)
      {
        entry = new Entry();
        entry.modDate = modDate;
        if (readSources)
        {
          byte[] text = (stor != null) ? stor.read() : readFile(url);
          collectNames(new String(text, "ISO-8859-1"), entry.names);
        }
        _entries.put(url.toString(), entry);
        _changed.add(url.toString());
      }
    }
    return urls;
  }

  /**
   * The changed sources among urls, and, repeatedly, the sources that name the type of one to
   * compile.
   */
  Collection getDependants(Collection urls, boolean transitive)
  {
    Set result = new LinkedHashSet();
    ArrayList work = new ArrayList();
    for (Iterator i = urls.iterator(); i.hasNext(); )
    {
      URL url = (URL) i.next();
      if (_changed.contains(url.toString()))
      {
        result.add(url);
        work.add(url);
      }
    }
    while (!work.isEmpty())
    {
      String typeName = typeName((URL) work.remove(work.size() - 1));
      for (Iterator i = urls.iterator(); i.hasNext(); )
      {
        URL url = (URL) i.next();
        Entry entry = (Entry) _entries.get(url.toString());
        if (!result.contains(url) && entry != null && entry.names.contains(typeName))
        {
          result.add(url);
          if (transitive)
          {
            work.add(url);
          }
        }
      }
    }
    return result;
  }

  private static String typeName(URL url)
  {
    String name = url.getPath();
    name = name.substring(name.lastIndexOf('/') + 1);
    int dot = name.lastIndexOf('.');
    return dot > 0 ? name.substring(0, dot) : name;
  }

  private static byte[] readFile(URL url) throws IOException
  {
    return java.nio.file.Files.readAllBytes(new File(url.getPath()).toPath());
  }

  /**
   * The identifiers starting with an upper case letter: the names a source can use a type by.
   */
  private static void collectNames(String text, Set names)
  {
    int n = text.length();
    for (int i = 0; i < n; )
    {
      char c = text.charAt(i);
      if (Character.isJavaIdentifierStart(c))
      {
        int start = i;
        while (i < n && Character.isJavaIdentifierPart(text.charAt(i)))
        {
          i++;
        }
        if (Character.isUpperCase(c))
        {
          names.add(text.substring(start, i));
        }
      }
      else
      {
        i++;
      }
    }
  }
}
