package oracle.ide.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import oracle.ide.Context;
import oracle.ide.net.JarUtil;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.ide.util.IntersectedFilters;
import oracle.ide.util.PatternFilters;
import oracle.ide.util.TriStateBoolean;

/**
 * One directory level of some content (a content set, a library's paths, one root directory), as
 * a navigator shows it: the sub directories that hold some of its files, merged by name across the
 * root directories and flattened up to the "flat-level" setting of the context (a chain of
 * directories that hold only one directory each shows as one "a.b.c" folder; 0 shows the content
 * fully flat), followed by the files.
 */
public final class ContentLevel
{
  private final URLPath _rootDirs;
  private final String _relativePath;
  private final ContentSet _contentSet;
  private final IntersectedFilters _filters;
  private final boolean _showFiles;

  private ContentLevel(URLPath rootDirs, String relativePath, ContentSet contentSet,
                       IntersectedFilters filters, boolean showFiles)
  {
    _rootDirs = rootDirs;
    _relativePath = relativePath;
    _contentSet = contentSet;
    _filters = filters != null ? filters : new IntersectedFilters();
    _showFiles = showFiles;
  }

  /**
   * The top level of a content set whose root directories are not shown: the contents of all the
   * roots are merged.
   *
   * @param filters further filters (such as a working set's), or null
   * @param showFiles whether files are listed besides the directories
   */
  public static ContentLevel newInstanceForHideDirs(ContentSet contentSet, PatternFilters filters,
                                                    boolean showFiles)
  {
    return new ContentLevel(contentSet.getAllRootDirs(), "", contentSet,
                            new IntersectedFilters(filters), showFiles);
  }

  /**
   * The top level of one root directory, shown as a folder of its own (see
   * {@link #newFolder(Context)}).
   */
  public static ContentLevel newInstanceForShowDirs(URL rootDir, IntersectedFilters filters,
                                                    boolean showFiles)
  {
    return new ContentLevel(new URLPath(rootDir), "", null, filters, showFiles);
  }

  /**
   * Adds the folders and files of this level to the list.
   */
  public void addFlatDirs(Context context, List children)
  {
    int flatLevel = context.getInt("flat-level");
    // Fully flat, the top level lists every directory that holds files, and a folder its files.
    if (flatLevel > 0 || _relativePath.length() == 0)
    {
      addDirs(context, flatLevel, _relativePath, "", children);
    }
    if (_showFiles)
    {
      TreeMap files = listNames(_relativePath, false);
      for (Iterator it = files.values().iterator(); it.hasNext(); )
      {
        URL url = (URL)it.next();
        try
        {
          children.add(NodeFactory.findOrCreate(url));
        }
        catch (Exception e)
        {
          oracle.ide.util.Assert.printStackTrace(e);
        }
      }
    }
  }

  private void addDirs(Context context, int flatLevel, String parentPath, String parentLabel,
                       List children)
  {
    TreeMap dirs = listNames(parentPath, true);
    for (Iterator it = dirs.keySet().iterator(); it.hasNext(); )
    {
      String name = (String)it.next();
      String relativePath = parentPath + name + "/";
      if (_filters.inferFromFilters(relativePath) == TriStateBoolean.FALSE)
      {
        continue;
      }
      StringBuffer label = new StringBuffer(parentLabel).append(name);
      if (flatLevel == 0)
      {
        if (hasFiles(relativePath))
        {
          children.add(new LevelFolder(sub(relativePath), context, label.toString()));
        }
        addDirs(context, 0, relativePath, label + ".", children);
        continue;
      }
      for (int merged = 1; merged < flatLevel; merged++)
      {
        TreeMap subDirs = listNames(relativePath, true);
        if (subDirs.size() != 1 || hasFiles(relativePath))
        {
          break;
        }
        String subName = (String)subDirs.firstKey();
        relativePath = relativePath + subName + "/";
        label.append('.').append(subName);
      }
      children.add(new LevelFolder(sub(relativePath), context, label.toString()));
    }
  }

  /**
   * Adds a folder for each root directory of this level, holding what the level shows of it.
   */
  public void addRootFolders(Context context, List children)
  {
    URL[] roots = _rootDirs.getEntries();
    for (int i = 0; i < roots.length; i++)
    {
      children.add(new ContentLevel(new URLPath(roots[i]), "", _contentSet, _filters, _showFiles)
                     .newFolder(context));
    }
  }

  /**
   * A folder that stands for the root directory of this level, holding its folders and files.
   */
  public Folder newFolder(Context context)
  {
    URL root = _rootDirs.getFirstEntry();
    String label = "";
    if (root != null)
    {
      URL shown = JarUtil.isJarURL(root) ? JarUtil.getJarFileURL(root) : root;
      label = URLFileSystem.getFileName(shown);
      if (label.endsWith("/"))
      {
        label = label.substring(0, label.length() - 1);
      }
    }
    return new LevelFolder(this, context, label);
  }

  private ContentLevel sub(String relativePath)
  {
    return new ContentLevel(_rootDirs, relativePath, _contentSet, _filters, _showFiles);
  }

  private boolean hasFiles(String relativePath)
  {
    return _showFiles && !listNames(relativePath, false).isEmpty();
  }

  /**
   * Whether a file the level lists lies in the directory relativePath or below it.
   */
  private boolean hasMembers(String relativePath)
  {
    if (!listNames(relativePath, false).isEmpty())
    {
      return true;
    }
    List dirs = _rootDirs.getDirectories(relativePath);
    for (Iterator it = dirs.iterator(); it.hasNext(); )
    {
      if (hasMembers(relativePath + URLFileSystem.getFileName((URL)it.next()) + "/"))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * The names of the directories that hold files of the level (a root directory of the content
   * shows as a root only), or of the files that the filters let through (not the project and
   * application files), in the directory relativePath of the roots, each with the URL of its first
   * occurrence.
   */
  private TreeMap listNames(String relativePath, boolean dirs)
  {
    TreeMap names = new TreeMap();
    List found = dirs ? _rootDirs.getDirectories(relativePath)
                      : _rootDirs.getFiles(relativePath);
    for (Iterator it = found.iterator(); it.hasNext(); )
    {
      URL url = (URL)it.next();
      String name = URLFileSystem.getFileName(url);
      if (name.endsWith("/"))
      {
        name = name.substring(0, name.length() - 1);
      }
      if (name.length() == 0 || names.containsKey(name))
      {
        continue;
      }
      if (dirs ? (_contentSet != null && _contentSet.getAllRootDirs().contains(url)) ||
                 !hasMembers(relativePath + name + "/")
               : !_filters.isIncluded(relativePath + name) ||
                 !ContentSet.getExcludeJprJwsFilters().accept(name) ||
                 (_contentSet != null && !_contentSet.canHaveMember(url)))
      {
        continue;
      }
      names.put(name, url);
    }
    return names;
  }

  /**
   * The folder of a directory of the content: its children are the next level's folders and
   * files, read each time they are asked for.
   */
  private static final class LevelFolder extends RelativeDirectoryContextFolder
  {
    private final ContentLevel _level;
    private final Context _context;
    private final String _label;

    LevelFolder(ContentLevel level, Context context, String label)
    {
      // The folder's relative path has no "/" at its end ("zoo/food").
      super(level._rootDirs, level._relativePath.endsWith("/") ?
        level._relativePath.substring(0, level._relativePath.length() - 1) : level._relativePath);
      _level = level;
      _context = context;
      _label = label;
    }

    public boolean mayHaveChildren()
    {
      return true;
    }

    public Iterator getChildren()
    {
      List children = new ArrayList();
      _level.addFlatDirs(_context, children);
      return children.iterator();
    }

    public String getShortLabel()
    {
      return _label;
    }
  }
}
