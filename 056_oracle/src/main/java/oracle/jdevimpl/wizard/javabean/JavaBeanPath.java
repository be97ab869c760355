/*
 * Narrows the class files that a URLPath lists for a package to those that can be offered as
 * JavaBeans, using the mode set by setFilter. getFiles takes the superclass listing and returns it
 * unchanged under NO_FILTER. Under USE_BEANINFO it keeps a class when the same listing holds a
 * matching BeanInfo class. Otherwise it keeps a class when the manifest of some path entry names
 * its package-relative path with Java-Bean set to true. Each entry's manifest is read at most once
 * and its bean set is cached in _manifestBeans.
 */
package oracle.jdevimpl.wizard.javabean;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;

/**
 * A class path whose packages list only the classes that can be installed as JavaBeans: all
 * classes, the classes the archive manifests mark as beans ("Java-Bean: True"), or the classes
 * that come with a BeanInfo class.
 */
class JavaBeanPath extends URLPath
{
  static final int NO_FILTER = 0;
  static final int USE_MANIFEST = 1;
  static final int USE_BEANINFO = 2;

  private int _filter = NO_FILTER;

  // path entry -> class file paths marked as beans in its manifest
  private final Map _manifestBeans = new HashMap();

  JavaBeanPath(URLPath path)
  {
    super(path != null ? path : new URLPath());
  }

  void setFilter(int filter)
  {
    _filter = filter;
  }

  public List getFiles(String relativePath)
  {
    List files = super.getFiles(relativePath);
    if (_filter == NO_FILTER)
    {
      return files;
    }
    // All file names are gathered first, so the BeanInfo lookup below does not depend on the order
    // of the listing.
    Set names = new HashSet();
    for (Iterator it = files.iterator(); it.hasNext(); )
    {
      names.add(URLFileSystem.getFileName((URL)it.next()));
    }
    // Builds the path a manifest section uses: relativePath "a/b" and "C.class" give
    // "a/b/C.class", and the default package ("") gives just "C.class".
    String rel = relativePath.length() > 0 ? relativePath + "/" : "";
    List beans = new ArrayList();
    for (Iterator it = files.iterator(); it.hasNext(); )
    {
      URL file = (URL)it.next();
      String name = URLFileSystem.getFileName(file);
      // Non-class files and BeanInfo classes themselves are never returned.
      if (!name.endsWith(".class") || name.endsWith("BeanInfo.class"))
      {
        continue;
      }
      if (_filter == USE_BEANINFO)
      {
        // For example, "Foo.class" gives the base "Foo", and the class is kept only if
        // "FooBeanInfo.class" is in the same directory listing.
        String base = name.substring(0, name.length() - ".class".length());
        if (names.contains(base + "BeanInfo.class"))
        {
          beans.add(file);
        }
      }
      else if (isManifestBean(rel + name))
      {
        beans.add(file);
      }
    }
    return beans;
  }

  private boolean isManifestBean(String classFile)
  {
    URL[] entries = getEntries();
    for (int i = 0; i < entries.length; i++)
    {
      if (getManifestBeans(entries[i]).contains(classFile))
      {
        return true;
      }
    }
    return false;
  }

  private Set getManifestBeans(URL entry)
  {
    Set beans = (Set)_manifestBeans.get(entry);
    if (beans != null)
    {
      return beans;
    }
    beans = new HashSet();
    // The set is cached before the manifest is read, so a missing or unreadable manifest is
    // remembered as an empty set and is not tried again.
    _manifestBeans.put(entry, beans);
    URL manifestURL = URLFactory.newURL(entry, JarFile.MANIFEST_NAME);
    if (manifestURL == null || !URLFileSystem.exists(manifestURL))
    {
      return beans;
    }
    try
    {
      InputStream in = URLFileSystem.openInputStream(manifestURL);
      try
      {
        Manifest manifest = new Manifest(in);
        for (Iterator it = manifest.getEntries().entrySet().iterator(); it.hasNext(); )
        {
          Map.Entry e = (Map.Entry)it.next();
          String value = ((Attributes)e.getValue()).getValue("Java-Bean");
          // Surrounding spaces and letter case are ignored, so " TRUE " counts; an absent
          // attribute gives null and does not match.
          if ("true".equalsIgnoreCase(value == null ? null : value.trim()))
          {
            // The key is the manifest section name, for example "a/b/C.class", which is compared
            // with the path built in getFiles.
            beans.add(e.getKey());
          }
        }
      }
      finally
      {
        in.close();
      }
    }
    catch (IOException e)
    {
      // An unreadable manifest marks no beans.
    }
    return beans;
  }
}
