package oracle.jdeveloper.model;

import java.net.URL;

import oracle.ide.Context;
import oracle.ide.model.ContentSet;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;
import oracle.jdeveloper.library.JLibrary;
import oracle.jdevimpl.config.JProjectPaths;

/**
 * The paths of a project's Java content: the source roots of its Java content set, and the class
 * path its classes are compiled to and run from (the project's output directory).
 */
public final class PathsConfiguration
  extends HashStructureAdapter
{
  public static final String DATA_KEY = PathsConfiguration.class.getName();

  /**
   * The key of the project's Java content set, whose roots are the project source path.
   */
  public static final String JAVA_CONTENT_SET_KEY = DATA_KEY + "/javaContentSet";

  private final PropertyStorage _project;

  private PathsConfiguration(HashStructure hash, PropertyStorage project)
  {
    super(hash);
    _project = project;
  }

  public static PathsConfiguration getInstance(PropertyStorage project)
  {
    return new PathsConfiguration(findOrCreate(project, DATA_KEY), project);
  }

  public ContentSet getJavaContentSet()
  {
    return ContentSet.getInstance(_project, JAVA_CONTENT_SET_KEY);
  }

  /**
   * The source roots of the project's own Java content set.
   */
  public URLPath getProjectSourcePath()
  {
    return getJavaContentSet().getURLPath();
  }

  /**
   * Replaces the source roots of the project's Java content set; null leaves it empty.
   */
  public void setProjectSourcePath(URLPath path)
  {
    URLPath current = getProjectSourcePath();
    URL[] old = current.getEntries();
    for (int i = 0; i < old.length; i++)
    {
      current.remove(old[i]);
    }
    if (path != null)
    {
      current.add(path.getEntries());
    }
  }

  /**
   * Every source root of the Java content, including those of nested content sets.
   */
  public URLPath getSourcePath()
  {
    return getJavaContentSet().getAllRootDirs();
  }

  /**
   * The class path the project's sources compile against: its output directory, the class
   * paths of its libraries and the entries the project names itself.
   */
  public URLPath getClassPath()
  {
    URLPath path = new URLPath();
    URL out = JavaProject.getInstance(_project).getOutputDirectory();
    if (out != null)
    {
      path.add(out);
    }
    JLibrary[] libraries = JProjectLibraries.getInstance(_project).getLibraries();
    for (int i = 0; i < libraries.length; i++)
    {
      path.add(libraries[i].getClassPath());
    }
    path.add(JProjectPaths.getInstance(_project).getAdditionalClassPath());
    return path;
  }

  /**
   * The class path the project runs with: the same as its class path, since the build copies
   * the project's resources into the output directory.
   */
  public URLPath getRunClassPath()
  {
    return getClassPath();
  }

  /**
   * The directory of a package, given as a slash separated path ("app/core"), in the project of
   * the context: the first source root that holds it, or else the place for it under the first
   * source root. Null when the context has no project or the project no source root.
   */
  public static URL getURLForPackage(String packagePath, Context context)
  {
    Project project = context != null ? context.getProject() : null;
    if (project == null)
    {
      return null;
    }
    URL[] roots = getInstance(project).getProjectSourcePath().getEntries();
    for (int i = 0; i < roots.length; i++)
    {
      URL dir = URLFactory.newDirURL(roots[i], packagePath);
      if (URLFileSystem.isDirectory(dir))
      {
        return dir;
      }
    }
    return roots.length > 0 ? URLFactory.newDirURL(roots[0], packagePath) : null;
  }
}
