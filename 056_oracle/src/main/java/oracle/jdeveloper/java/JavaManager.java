package oracle.jdeveloper.java;

import java.net.URL;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoableEdit;

import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.model.JavaFile;
import oracle.javatools.parser.java.v2.write.SourceTransaction;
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

  /**
   * The project this model serves.
   */
  public abstract Project getProject();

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

  /**
   * Commits a transaction on a source file of this model: its changes reach
   * the file's text as one edit, shown under the descriptor's name.
   * @return the edit that undoes the changes
   */
  public UndoableEdit commitTransaction(SourceTransaction transaction,
                                        final TransactionDescriptor descriptor)
  {
    final UndoableEdit edit = transaction.commit();
    if (edit == null || descriptor == null)
    {
      return edit;
    }
    return new AbstractUndoableEdit()
    {
      public void undo()
      {
        super.undo();
        edit.undo();
      }

      public void redo()
      {
        super.redo();
        edit.redo();
      }

      public String getPresentationName()
      {
        return descriptor.getPresentationName();
      }
    };
  }
}
