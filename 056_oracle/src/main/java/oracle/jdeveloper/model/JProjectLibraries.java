/*
 * Wraps the hash structure a project stores under DATA_KEY, which holds a JDK entry and a list of
 * library entries. Each list element is a hash structure read through JLibraryAdapter, with an
 * optional exported flag. Libraries are stored as copies made by initFromLibrary. Adding, removing
 * and flagging all match stored entries with JLibraryAdapter.equivalent, and listing returns
 * either every entry or only the exported ones.
 */
package oracle.jdeveloper.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import oracle.ide.net.URLFactory;
import oracle.ide.util.VersionNumber;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.ListStructure;
import oracle.javatools.data.PropertyStorage;
import oracle.jdeveloper.library.JDK;
import oracle.jdeveloper.library.JDKUtil;
import oracle.jdeveloper.library.JLibrary;
import oracle.jdeveloper.library.JLibraryAdapter;
import oracle.jdeveloper.library.Library;

/**
 * A project's JDK and the libraries it uses, each marked whether it is exported to the projects
 * that depend on this one.
 */
public final class JProjectLibraries
  extends HashStructureAdapter
{
  public static final String DATA_KEY = "oracle.jdevimpl.config.JProjectLibraries";

  private static final String JDK_KEY = "jdk";
  private static final String LIBRARIES = "libraries";
  private static final String EXPORTED = "exported";

  private JProjectLibraries(HashStructure hash)
  {
    super(hash);
  }

  public static JProjectLibraries getInstance(PropertyStorage project)
  {
    // Each call makes a new adapter over the same stored structure, creating it on first use, so
    // all instances for a project share state.
    return new JProjectLibraries(findOrCreate(project, DATA_KEY));
  }

  /**
   * The project's JDK; a project that names none runs on the JDK the IDE runs on.
   */
  public JDK getJDK()
  {
    JDK jdk = new JDK(_hash.getOrCreateHashStructure(JDK_KEY));
    // When the stored entry names no Java executable, it is filled from the running VM's system
    // properties: java.home/bin/java, or java.exe where the file separator is a backslash.
    if (jdk.getJavaExecutable() == null)
    {
      String home = System.getProperty("java.home");
      File exe = new File(new File(home, "bin"), File.separatorChar == '\\' ? "java.exe" : "java");
      JDKUtil.initJDK(jdk, URLFactory.newFileURL(exe.getPath()),
                      System.getProperty("java.version"),
                      System.getProperty("sun.boot.class.path", ""), home);
    }
    return jdk;
  }

  public VersionNumber getJdkVersionNumber()
  {
    return getJDK().getJavaVersion();
  }

  public JLibrary[] getLibraries()
  {
    return libraries(false);
  }

  /**
   * The libraries passed on to the projects that depend on this one.
   */
  public JLibrary[] getExports()
  {
    return libraries(true);
  }

  /**
   * Adds a library (a Library), not exported, unless an equivalent one is there already.
   */
  public void addLibrary(Object object)
  {
    // object must be a Library, or the cast fails. An equivalent entry already stored stops the
    // add, so the list holds no two equivalent entries through this method.
    Library library = (Library) object;
    ListStructure list = _hash.getOrCreateListStructure(LIBRARIES);
    for (int i = 0; i < list.size(); i++)
    {
      if (new JLibraryAdapter((HashStructure) list.get(i)).equivalent(library))
      {
        return;
      }
    }
    HashStructure hash = HashStructure.newInstance();
    JLibraryAdapter adapter = new JLibraryAdapter(hash);
    adapter.initFromLibrary(library);
    list.add(hash);
  }

  public void removeLibrary(Object object)
  {
    Library library = (Library) object;
    ListStructure list = _hash.getOrCreateListStructure(LIBRARIES);
    // Walks backwards so that removing an entry does not shift the ones still to be checked; every
    // equivalent entry is removed, not just the first.
    for (int i = list.size() - 1; i >= 0; i--)
    {
      if (new JLibraryAdapter((HashStructure) list.get(i)).equivalent(library))
      {
        list.remove(i);
      }
    }
  }

  public void setExported(Library library, boolean exported)
  {
    ListStructure list = _hash.getOrCreateListStructure(LIBRARIES);
    for (int i = 0; i < list.size(); i++)
    {
      HashStructure hash = (HashStructure) list.get(i);
      if (new JLibraryAdapter(hash).equivalent(library))
      {
        // Every equivalent entry is flagged; a library not stored is ignored, so this never adds
        // one.
        hash.putBoolean(EXPORTED, exported);
      }
    }
  }

  private JLibrary[] libraries(boolean exportsOnly)
  {
    ListStructure list = _hash.getOrCreateListStructure(LIBRARIES);
    List result = new ArrayList(list.size());
    for (int i = 0; i < list.size(); i++)
    {
      HashStructure hash = (HashStructure) list.get(i);
      // A missing exported flag reads as false, so a library added by addLibrary stays out of
      // getExports until setExported marks it.
      if (!exportsOnly || hash.getBoolean(EXPORTED, false))
      {
        result.add(new JLibraryAdapter(hash));
      }
    }
    return (JLibrary[]) result.toArray(new JLibrary[result.size()]);
  }
}
