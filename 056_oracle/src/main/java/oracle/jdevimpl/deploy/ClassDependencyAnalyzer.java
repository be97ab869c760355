package oracle.jdevimpl.deploy;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;

/**
 * The class dependency analyzer: from the class files it starts with, it
 * follows the classes each class file refers to (its constant pool) and
 * adds those found under its class path roots, transitively. Classes that
 * are not under the roots (the JDK's, the libraries') are left out.
 */
public class ClassDependencyAnalyzer
{
  private final URLPath _roots;
  private final List _initial = new ArrayList();

  /**
   * @param roots the directories whose classes are packaged
   */
  public ClassDependencyAnalyzer(URLPath roots)
  {
    _roots = roots;
  }

  /**
   * Adds the URLs of class files to start from.
   */
  public void addInitialEntries(Set classURLs)
  {
    _initial.addAll(classURLs);
  }

  /**
   * Puts a packet for every class reached into the map, by entry name.
   */
  public void analyze(Map nameToPacketMap)
  {
    Set seen = new HashSet();
    LinkedList queue = new LinkedList(_initial);
    while (!queue.isEmpty())
    {
      URL url = (URL)queue.removeFirst();
      if (!seen.add(url))
        continue;
      String entryName = _roots.toRelativePath(url);
      if (entryName == null)
        continue;
      nameToPacketMap.put(entryName, new CdaPacket(entryName, url));
      for (Iterator it = referencedClasses(url).iterator(); it.hasNext(); )
      {
        String internalName = (String)it.next();
        URL found = _roots.toQualifiedURL(internalName + ".class"); // NOI18N
        if (found != null && !seen.contains(found))
          queue.add(found);
      }
    }
  }

  /**
   * The internal names (a/b/C) of the classes the class file's constant
   * pool names, array types resolved to their element class.
   */
  static List referencedClasses(URL classFile)
  {
    List names = new ArrayList();
    try
    {
      InputStream in = URLFileSystem.openInputStream(classFile);
      try
      {
        DataInputStream data = new DataInputStream(in);
        if (data.readInt() != 0xCAFEBABE)
          return names;
        data.readUnsignedShort();
        data.readUnsignedShort();
        int count = data.readUnsignedShort();
        String[] utf8 = new String[count];
        List classIndexes = new ArrayList();
        for (int i = 1; i < count; i++)
        {
          int tag = data.readUnsignedByte();
          switch (tag)
          {
            case 1: utf8[i] = data.readUTF(); break;
            case 7: classIndexes.add(Integer.valueOf(data.readUnsignedShort())); break;
            case 8: case 16: case 19: case 20: data.readUnsignedShort(); break;
            case 15: data.readUnsignedByte(); data.readUnsignedShort(); break;
            case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: data.readInt(); break;
            case 5: case 6: data.readLong(); i++; break;
            default: return names;
          }
        }
        for (int i = 0; i < classIndexes.size(); i++)
        {
          String name = utf8[((Integer)classIndexes.get(i)).intValue()];
          if (name == null)
            continue;
          if (name.startsWith("["))
          {
            int l = name.indexOf('L');
            if (l < 0)
              continue;
            name = name.substring(l + 1, name.length() - 1);
          }
          names.add(name);
        }
      }
      finally
      {
        in.close();
      }
    }
    catch (IOException e)
    {
      // not a readable class file: no dependencies
    }
    return names;
  }
}
