package oracle.jdeveloper.java.locator;

import oracle.ide.model.Project;
import oracle.ide.net.URLPath;
import oracle.jdeveloper.java.JavaModelFactory;
import oracle.jdeveloper.library.Library;

/**
 * Makes the class locators of the IDE's own models: a project's locator
 * over its JDK, libraries, output, sources and dependencies, and library
 * locators over a library's class path.
 */
public class JdevClassLocatorFactory
{
  private JdevClassLocatorFactory()
  {
  }

  /**
   * A new locator for the project's current paths.
   */
  public static BaseClassLocator getProjectLocator(Project project)
  {
    return new ProjectClassLocator(project);
  }

  /**
   * A locator over the library's class path, or null without a library.
   */
  public static BaseClassLocator getLibraryLocator(Library library)
  {
    if (library == null)
    {
      return null;
    }
    return JavaModelFactory.getInstance().getLocatorFactory().getClassLocator(library.getClassPath());
  }

  /**
   * A locator over the class paths of all the libraries, in order, or null
   * without libraries.
   */
  public static BaseClassLocator getLibraryLocator(Library[] libraries)
  {
    if (libraries == null || libraries.length == 0)
    {
      return null;
    }
    URLPath classPath = new URLPath();
    for (int i = 0; i < libraries.length; i++)
    {
      URLPath libraryPath = libraries[i].getClassPath();
      if (libraryPath != null)
      {
        classPath.add(libraryPath);
      }
    }
    return JavaModelFactory.getInstance().getLocatorFactory().getClassLocator(classPath);
  }
}
