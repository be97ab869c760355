/*
 * Represents one library or JDK as a navigator folder whose children are built from its source and
 * class paths. Both constructors reject a null library, turn on "flat-level-enabled" in the given
 * context and store the display name. getChildrenList reads the context on each call: with
 * "show-root-dirs" it adds one folder per path root, otherwise it merges both paths into one
 * content level and adds flat directories. When "enable-working-sets" is on, the current working
 * set's filters apply in either layout.
 */
package oracle.jdevimpl.navigator;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Icon;

import oracle.ide.Context;
import oracle.ide.model.ContentLevel;
import oracle.ide.model.ContentSet;
import oracle.ide.model.WorkingSet;
import oracle.ide.net.URLPath;
import oracle.ide.util.IntersectedFilters;
import oracle.ide.util.PatternFilters;
import oracle.javatools.data.HashStructure;
import oracle.jdeveloper.library.JDK;
import oracle.jdeveloper.library.JLibrary;
import oracle.jdeveloper.library.Library;

class LibraryFolder extends SubjectFolder
{

  LibraryFolder(Context context, JLibrary lib)
  {
    // Rejecting null before initContext leaves the caller's context unchanged on failure.
    if (lib == null)
    {
      throw new IllegalArgumentException();
    }
    initContext(context);
    _context = context;
    _displayName = lib.getName();
    _library = lib;
  }

  LibraryFolder(Context context, JDK jdk)
  {
    if (jdk == null)
    {
      throw new IllegalArgumentException();
    }
    initContext(context);
    _context = context;
    _displayName = jdk.getShortLabel();
    _library = jdk;
  }

  private static void initContext(Context context)
  {
    // Sets the flag on the caller's context object itself, so anything sharing that context sees
    // it too.
    context.setBoolean("flat-level-enabled", true);
  }

  // overrides Element
  @Override
  public Object getData()
  {
    return _library;
  }

  @Override
  public String getShortLabel()
  {
    return _displayName;
  }

  @Override
  public Icon getIcon()
  {
    // Read from the library on every call rather than cached.
    return _library.getIcon();
  }

  /*
   *  Protected
   */
  @Override
  ArrayList getChildrenList()
  {
    ArrayList children = new ArrayList();
    PatternFilters workingSetFilters = getWorkingSet();
    // Example: a library with 2 source roots and 3 class roots gives 5 folders, source roots
    // first, each filtered by the working set.
    if (_context.getBoolean("show-root-dirs"))
    {
      // The working set filters may be null when working sets are off; they are passed to
      // IntersectedFilters as they are.
      IntersectedFilters filters = new IntersectedFilters(workingSetFilters);
      addURLPath(children, _library.getSourcePath(), filters);
      addURLPath(children, _library.getClassPath(), filters);
    }
    else
    {
      // A fresh HashStructure backs a temporary content set that holds both paths.
      ContentSet libContents = new ContentSet(HashStructure.newInstance());
      URLPath libURLPath = libContents.getURLPath();
      libURLPath.add(_library.getSourcePath());
      libURLPath.add(_library.getClassPath());

      // Note that we are combining the library's source and classpaths into one
      // content level because we will not be showing root nodes
      ContentLevel contentLevel =
        ContentLevel.newInstanceForHideDirs(libContents, workingSetFilters, true);
      contentLevel.addFlatDirs(_context, children);
    }
    return children;
  }

  /* Private */
  private PatternFilters getWorkingSet()
  {
    // Null means no working set filtering.
    if (_context.getBoolean("enable-working-sets"))
    {
      return WorkingSet.getCurrentWorkingSetFilters(_context.getProject());
    }
    return null;
  }

  private void addURLPath(ArrayList jars, URLPath urlPath,
                          IntersectedFilters filters)
  {
    // A library without this path adds no folders.
    if (urlPath != null)
    {
      Iterator iter = urlPath.iterator();
      while (iter.hasNext())
      {
        URL url = (URL)iter.next();
        ContentLevel contentLevel =
          ContentLevel.newInstanceForShowDirs(url, filters,
                                              true);
        jars.add(contentLevel.newFolder(_context));
      }
    }
  }

  private final Library _library;
  private final Context _context;
  private final String _displayName;

  private static Icon _libraryIcon;
}
