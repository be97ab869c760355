package oracle.ide.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import oracle.ide.Context;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.ListStructure;
import oracle.javatools.data.PropertyStorage;

/**
 * The files of a project: the union of its content sets, one for each registered
 * ContentSetProvider. Files not listed by a provider's set go into the resources set.
 */
public final class ProjectContent
{
  /**
   * The key of the content set that takes files no other set claims.
   */
  public static final String RESOURCES_KEY = "oracle.ide.model.ResourcePaths/resourcesContentSet";

  private static final List _providers = new ArrayList();

  private final HashStructure _hash;
  private final Project _project;

  private ProjectContent(HashStructure hash, Project project)
  {
    _hash = hash;
    _project = project;
  }

  public static ProjectContent getInstance(Project project)
  {
    return new ProjectContent(project.getProperties(), project);
  }

  public static ProjectContent getInstance(HashStructure hash)
  {
    return new ProjectContent(hash, null);
  }

  public static void registerContentSetProvider(ContentSetProvider provider)
  {
    synchronized (_providers)
    {
      _providers.add(provider);
    }
    // A project shows its content anew when a set of it changes (e.g. a file excluded).
    Project.addProjectChangeListener(provider.getKey(), new ProjectChangeListener()
    {
      public void projectPropertiesChanged(ProjectChangeEvent event)
      {
        UpdateMessage.fireStructureChanged(event.getProject());
      }
    });
  }

  public static ContentSetProvider[] getContentSetProviders()
  {
    synchronized (_providers)
    {
      return (ContentSetProvider[]) _providers.toArray(new ContentSetProvider[_providers.size()]);
    }
  }

  private static String[] keys()
  {
    ContentSetProvider[] providers = getContentSetProviders();
    Set keys = new LinkedHashSet();
    for (int i = 0; i < providers.length; i++)
    {
      keys.add(providers[i].getKey());
    }
    keys.add(RESOURCES_KEY);
    return (String[]) keys.toArray(new String[keys.size()]);
  }

  /**
   * Sets up the content sets of a new project from its directory.
   */
  public static void initializeContentSets(Project project)
  {
    URL dir = URLFileSystem.getParent(project.getURL());
    Context context = new Context(project);
    ContentSetProvider[] providers = getContentSetProviders();
    for (int i = 0; i < providers.length; i++)
    {
      providers[i].initContentSet(ContentSet.getInstance(project, providers[i].getKey()), dir, context);
    }
  }

  /**
   * The keys of the project's content sets, one an entry.
   */
  public ListStructure getContentSetList()
  {
    ListStructure list = ListStructure.newInstance();
    String[] keys = keys();
    for (int i = 0; i < keys.length; i++)
    {
      list.add(keys[i]);
    }
    return list;
  }

  public ContentSet getContentSet(String key)
  {
    return new ContentSet(_hash.getOrCreateHashStructure(key));
  }

  /**
   * Returns the keys of registered providers whose content set the project does not hold.
   */
  public List getMissingContentSetKeys()
  {
    List missing = new ArrayList();
    ContentSetProvider[] providers = getContentSetProviders();
    for (int i = 0; i < providers.length; i++)
    {
      if (_hash.getHashStructure(providers[i].getKey()) == null)
      {
        missing.add(providers[i].getKey());
      }
    }
    return missing;
  }

  /**
   * Returns the root directories of the project's content sets that can hold Java sources.
   */
  public URLPath getJavaRootDirs()
  {
    URLPath dirs = new URLPath();
    ContentSetProvider[] providers = getContentSetProviders();
    for (int i = 0; i < providers.length; i++)
    {
      if (providers[i].canContainJavaSources() && _hash.getHashStructure(providers[i].getKey()) != null)
      {
        URL[] roots = getContentSet(providers[i].getKey()).getAllRootDirs().getEntries();
        for (int j = 0; j < roots.length; j++)
        {
          if (!dirs.contains(roots[j]))
          {
            dirs.add(roots[j]);
          }
        }
      }
    }
    return dirs;
  }

  /**
   * Returns a content set that holds what any of the project's sets holds.
   */
  public ContentSet getAllContents()
  {
    final String[] keys = keys();
    return new ContentSet(HashStructure.newInstance())
    {
      public boolean canHaveMember(URL url)
      {
        for (int i = 0; i < keys.length; i++)
        {
          if (ProjectContent.this.getContentSet(keys[i]).canHaveMember(url))
          {
            return true;
          }
        }
        return false;
      }

      public String toRelativePath(URL url)
      {
        String path = null;
        for (int i = 0; path == null && i < keys.length; i++)
        {
          path = ProjectContent.this.getContentSet(keys[i]).toRelativePath(url);
        }
        return path;
      }

      public int countContentSets()
      {
        return keys.length;
      }

      public ContentSet getContentSet(int index)
      {
        return ProjectContent.this.getContentSet(keys[index]);
      }
    };
  }

  /**
   * Adds the node to the content set of the key (the resources set when the key is null).
   */
  public boolean add(Node node, String key)
  {
    return add(new Node[] { node }, key);
  }

  public boolean add(Node[] nodes, String key)
  {
    ContentSet set = getContentSet(key != null ? key : RESOURCES_KEY);
    List added = new ArrayList();
    for (int i = 0; i < nodes.length; i++)
    {
      URL url = nodes[i].getURL();
      if (url != null && !set.canHaveMember(url))
      {
        set.getURLPath().add(url);
        added.add(nodes[i]);
      }
    }
    if (_project != null && !added.isEmpty())
    {
      _project.markDirty(true);
      UpdateMessage.fireChildrenAdded(_project, added);
    }
    return true;
  }

  /**
   * Returns the nodes of the project's files: the files of its sets' roots and, for root
   * directories, the files under them that the set takes.
   */
  public Iterator getNodeIterator()
  {
    Set urls = new LinkedHashSet();
    String[] keys = keys();
    for (int k = 0; k < keys.length; k++)
    {
      ContentSet set = getContentSet(keys[k]);
      URL[] roots = set.getURLPath().getEntries();
      for (int i = 0; i < roots.length; i++)
      {
        collect(roots[i], set, urls);
      }
    }
    List nodes = new ArrayList(urls.size());
    for (Iterator i = urls.iterator(); i.hasNext(); )
    {
      try
      {
        nodes.add(NodeFactory.findOrCreate((URL) i.next()));
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return nodes.iterator();
  }

  private static void collect(URL url, ContentSet set, Set urls)
  {
    if (URLFileSystem.isDirectory(url))
    {
      URL[] children = URLFileSystem.list(url);
      for (int i = 0; children != null && i < children.length; i++)
      {
        collect(children[i], set, urls);
      }
    }
    // Project and application files are not the project's content (the audit leaves them out
    // too): listed, a project would hold its own application as a child.
    else if (set.canHaveMember(url) &&
             ContentSet.getExcludeJprJwsFilters().accept(URLFileSystem.getFileName(url)))
    {
      urls.add(url);
    }
  }

  public Iterator findChildren(Class childType)
  {
    return new ChildTypeIterator(getNodeIterator(), childType);
  }

  public Iterator findChildren(Class[] childTypes)
  {
    return new MultiChildTypeIterator(getNodeIterator(), childTypes);
  }

  /**
   * Iterates over the elements of another iterator that are of a type.
   */
  public static class ChildTypeIterator implements Iterator
  {
    private final Iterator _iter;
    private final Class _type;
    private Object _next;

    public ChildTypeIterator(Iterator iter, Class type)
    {
      _iter = iter;
      _type = type;
    }

    boolean accept(Object o)
    {
      return _type.isInstance(o);
    }

    public boolean hasNext()
    {
      while (_next == null && _iter.hasNext())
      {
        Object o = _iter.next();
        if (accept(o))
        {
          _next = o;
        }
      }
      return _next != null;
    }

    public Object next()
    {
      if (!hasNext())
      {
        throw new NoSuchElementException();
      }
      Object o = _next;
      _next = null;
      return o;
    }

    public void remove()
    {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * Iterates over the elements of another iterator that are of any of the types.
   */
  public static class MultiChildTypeIterator extends ChildTypeIterator
  {
    private final Class[] _types;

    public MultiChildTypeIterator(Iterator iter, Class[] types)
    {
      super(iter, Object.class);
      _types = types;
    }

    boolean accept(Object o)
    {
      for (int i = 0; i < _types.length; i++)
      {
        if (_types[i].isInstance(o))
        {
          return true;
        }
      }
      return false;
    }
  }
}
