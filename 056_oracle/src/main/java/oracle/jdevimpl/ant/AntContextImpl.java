/*
 * Builds its picture of a buildfile eagerly in the constructor. It defines ant.file and the Java
 * system properties first, then parses the file and each file it imports in document order, and
 * finally falls back to the buildfile's folder for basedir. Because define ignores a name already
 * present, that order decides each property's value. A ${...} reference in a later attribute
 * resolves only against properties defined before it. The target list and property map are filled
 * only during construction; afterwards the public methods read them or hand out copies.
 */
package oracle.jdevimpl.ant;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * What the IDE knows of a buildfile without running it: its targets (with
 * those of the buildfiles it imports), and the properties it defines with
 * &lt;property name= value|location=&gt; or &lt;property file=&gt;, the
 * built-in ones (basedir, ant.file...) and the Java system properties.
 * A property keeps its first value, as in Ant.
 */
public class AntContextImpl implements oracle.jdeveloper.ant.AntContext
{
  /**
   * Group 1 is the text between ${ and }. It cannot contain '}', so in "${a}}" only ${a} matches
   * and the last brace stays as text.
   */
  private static final Pattern PROPERTY_REF = Pattern.compile("\\$\\{([^}]*)\\}"); // NOI18N

  private final URL _buildfile;
  private final List _targets = new ArrayList();
  private final Map _properties = new LinkedHashMap();
  /**
   * Stays null when the root has no default attribute or when no target of the top buildfile
   * carries that name.
   */
  private TargetImpl _defaultTarget;

  AntContextImpl(URL buildfile, Project project)
  {
    _buildfile = buildfile;
    URL dir = URLFileSystem.getParent(buildfile);
    // Defined before the file is read, so a system property such as java.home outranks a
    // <property> of the same name in the buildfile.
    define("ant.file", URLFileSystem.getPlatformPathName(buildfile)); // NOI18N
    Properties system = System.getProperties();
    for (Iterator i = system.keySet().iterator(); i.hasNext(); )
    {
      String name = (String)i.next();
      define(name, system.getProperty(name));
    }
    // The set holds the URL strings already read, so an import cycle (a imports b, b imports a)
    // stops at the second visit to a.
    read(buildfile, false, new HashSet());
    // Reached only when neither a system property nor the root's basedir attribute set it.
    if (!_properties.containsKey("basedir")) // NOI18N
    {
      define("basedir", URLFileSystem.getPlatformPathName(dir)); // NOI18N
    }
  }

  private void define(String name, String value)
  {
    if (name != null && value != null && !_properties.containsKey(name))
    {
      _properties.put(name, value);
    }
  }

  private void read(URL file, boolean imported, Set seen)
  {
    // Null, already visited and nonexistent files add nothing.
    if (file == null || !seen.add(file.toString()) || !URLFileSystem.exists(file))
    {
      return;
    }
    Document doc;
    try
    {
      InputStream in = URLFileSystem.openInputStream(file);
      try
      {
        doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
      }
      finally
      {
        in.close();
      }
    }
    catch (Exception e)
    {
      // An unreadable or malformed file adds nothing, and what earlier files contributed stays.
      return;
    }
    Element root = doc.getDocumentElement();
    // Only the top buildfile's default and basedir count; those of an imported file are ignored.
    String defaultName = imported ? null : attr(root, "default"); // NOI18N
    if (!imported && attr(root, "basedir") != null) // NOI18N
    {
      // A relative basedir is resolved by toFile against the buildfile's folder, since basedir is
      // not yet in the map here unless a system property set it, in which case define keeps that
      // value anyway.
      define("basedir", toFile(resolveProperties(attr(root, "basedir"), true)).getPath()); // NOI18N
    }
    NodeList children = root.getChildNodes();
    for (int i = 0; i < children.getLength(); i++)
    {
      Node child = children.item(i);
      if (!(child instanceof Element))
      {
        continue;
      }
      Element elem = (Element)child;
      String tag = elem.getTagName();
      if ("target".equals(tag)) // NOI18N
      {
        String name = attr(elem, "name"); // NOI18N
        // The first target read under a name wins. When an <import> comes before a target of the
        // same name in this file, the imported one is kept.
        if (name != null && getTarget(name) == null)
        {
          TargetImpl target = new TargetImpl(name, attr(elem, "description"), // NOI18N
                                             name.equals(defaultName), imported);
          _targets.add(target);
          if (target.isDefault())
          {
            _defaultTarget = target;
          }
        }
      }
      else if ("property".equals(tag)) // NOI18N
      {
        readProperty(elem);
      }
      else if ("import".equals(tag)) // NOI18N
      {
        String path = attr(elem, "file"); // NOI18N
        if (path != null)
        {
          // The path's references resolve with what is defined so far. The recursive read shares
          // the seen set and marks its targets as imported.
          read(resolveImport(resolveProperties(path, true)), true, seen);
        }
      }
    }
  }

  private void readProperty(Element elem)
  {
    String name = attr(elem, "name"); // NOI18N
    if (name != null)
    {
      String value = attr(elem, "value"); // NOI18N
      // value wins over location, and a relative location becomes a path under basedir.
      if (value == null && attr(elem, "location") != null) // NOI18N
      {
        value = toFile(resolveProperties(attr(elem, "location"), true)).getPath(); // NOI18N
      }
      // The value's references resolve now, against properties defined by earlier elements.
      define(name, (value != null) ? resolveProperties(value, true) : null);
      return;
    }
    // Reached only when the element has no name attribute.
    String fileName = attr(elem, "file"); // NOI18N
    if (fileName != null)
    {
      File file = toFile(resolveProperties(fileName, true));
      if (file.isFile())
      {
        Properties props = new Properties();
        try
        {
          InputStream in = new java.io.FileInputStream(file);
          try
          {
            props.load(in);
          }
          finally
          {
            in.close();
          }
        }
        catch (Exception e)
        {
          // If loading fails, none of the file's entries are defined.
          return;
        }
        for (Iterator i = props.keySet().iterator(); i.hasNext(); )
        {
          String key = (String)i.next();
          define(key, props.getProperty(key));
        }
      }
    }
  }

  private static String attr(Element elem, String name)
  {
    String value = elem.getAttribute(name);
    // DOM's getAttribute gives an empty string for a missing attribute, so both missing and empty
    // give null.
    return (value.length() > 0) ? value : null;
  }

  private File toFile(String path)
  {
    File file = new File(path);
    if (!file.isAbsolute())
    {
      // A relative path resolves against basedir when defined, else against the buildfile's
      // folder.
      String base = (String)_properties.get("basedir"); // NOI18N
      if (base == null)
      {
        base = URLFileSystem.getPlatformPathName(URLFileSystem.getParent(_buildfile));
      }
      file = new File(base, path);
    }
    return file;
  }

  /**
   * The URL of an imported buildfile; a relative path is relative to this
   * buildfile's folder, as in Ant.
   */
  public URL resolveImport(String path)
  {
    File file = new File(path);
    if (!file.isAbsolute())
    {
      file = new File(URLFileSystem.getPlatformPathName(URLFileSystem.getParent(_buildfile)), path);
    }
    return URLFactory.newFileURL(file.getAbsoluteFile());
  }

  public List getTargets()
  {
    // A copy, so callers cannot change the context's list.
    return new ArrayList(_targets);
  }

  public oracle.jdeveloper.ant.Target getTarget(String name)
  {
    // Linear search by exact name; returns null when no target matches.
    for (Iterator i = _targets.iterator(); i.hasNext(); )
    {
      TargetImpl target = (TargetImpl)i.next();
      if (target.getName().equals(name))
      {
        return target;
      }
    }
    return null;
  }

  public oracle.jdeveloper.ant.Target getDefaultTarget()
  {
    return _defaultTarget;
  }

  public List getPropertyNames()
  {
    return new ArrayList(_properties.keySet());
  }

  /**
   * Replaces each ${name} by the property's value. An unknown property is
   * left as it is when <code>allowUnresolved</code>, else the result is null.
   */
  public String resolveProperties(String value, boolean allowUnresolved)
  {
    if (value == null)
    {
      return null;
    }
    Matcher m = PROPERTY_REF.matcher(value);
    StringBuffer sb = new StringBuffer();
    // Example: with basedir=/home/p, "${basedir}/src/${x}" gives "/home/p/src/${x}" when
    // unresolved names are allowed, and null when they are not.
    while (m.find())
    {
      String resolved = (String)_properties.get(m.group(1));
      if (resolved == null)
      {
        if (!allowUnresolved)
        {
          return null;
        }
        resolved = m.group();
      }
      // quoteReplacement keeps '$' and '\' in a value, such as a Windows path, literal instead of
      // being read as group references.
      m.appendReplacement(sb, Matcher.quoteReplacement(resolved));
    }
    m.appendTail(sb);
    return sb.toString();
  }
}
