package oracle.jdeveloper.java;

import java.net.URL;

import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.model.JavaFile;
import oracle.jdeveloper.java.provider.CachedFileProvider;
import oracle.jdeveloper.java.provider.ProjectFileProvider;
import oracle.jdeveloper.java.provider.ProviderContext;

/**
 * The Java model of a project: its classes, source files and packages as
 * the project's class and source paths resolve them. One instance serves
 * each project.
 */
public abstract class JavaManager extends CachedFileProvider
{
  protected JavaManager(ProviderContext context)
  {
    super(context);
  }

  /**
   * The Java model of the project, created on first use.
   */
  public static JavaManager getJavaManager(Project project)
  {
    return ProjectFileProvider.getInstance(project);
  }

  public JavaClassLocator getJavaClassLocator()
  {
    return getClassLocator();
  }

  /**
   * The caches behind this model, for callers that read many classes in a
   * row and want them kept in between.
   */
  public CacheSupport getCacheSupport()
  {
    return this;
  }

  /**
   * The source file at a ".java" URL, else the class file at the URL.
   */
  public JavaFile getFile(URL url)
  {
    if (url.getPath().endsWith(".java"))
    {
      return getSourceFile(url);
    }
    return getClassFile(url);
  }
}
