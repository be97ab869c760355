/*
 * Specializes CreateFileCommand for Java source. The URL-based doCreateContents makes a SourceFile
 * through the project's JavaManager, then calls the subclass's SourceFile-based doCreateContents
 * inside a source transaction. While that callback runs, _file points at the new file so the
 * ensureImport helpers can add imports to it. The file is then recompiled, imports it reports as
 * unused are dropped, and the transaction is committed; if any step throws, it is aborted instead.
 */
package oracle.jdevimpl.audit.java;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMember;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceImport;
import oracle.javatools.parser.java.v2.write.SourceTransaction;
import oracle.jdeveloper.audit.java.JavaTransformContext;
import oracle.jdeveloper.java.JavaManager;

public abstract class CreateJavaFileCommand extends CreateFileCommand
{
  protected CreateJavaFileCommand(int              cmdId,
                                  String           name,
                                  URL              url,
                                  Project          project,
                                  Workspace        workspace)
  {
    super(cmdId, name, url, project, workspace);
  }

  /**
   * Called while contents are being created to set up
   * source file contents.
   */
  protected abstract void doCreateContents(SourceFile file, Project project,
    Workspace workspace) throws Exception;


  /**
   * Adds an import to the source file for the specified type, if necessary.
   * Primitive types, types in the java.lang package and types in the
   * file's own package are ignored. Members get a static import.
   */
  protected void ensureImport(JavaHasType hasType)
  {
    // _file is set only while the subclass callback runs, so calling this at any other time
    // throws.
    if (_file == null)
    {
      throw new IllegalStateException("file == null");
    }

    if (hasType == null)
    {
      return;
    }

    // Anything that is not a JavaType is cast to JavaMember. The import text is the owning class's
    // qualified name plus the member name, so owning class p.Util and member max give p.Util.max.
    if (hasType instanceof JavaType)
    {
      JavaType type = (JavaType) hasType;
      if (type.isPrimitive())
      {
        return;
      }

      String packageName = type.getPackageName();
      if (packageName.equals("java.lang"))
      {
        return;
      }

      if (packageName.equals(_file.getPackageName()))
      {
        return;
      }

      // Each call adds one import; the pass after compilation removes any import that is never
      // used.
      SourceImport impor =
        _file.getFactory().createImportDeclaration(type.getQualifiedName());

      _file.getSourceImports().add(impor);
    }
    else
    {
      JavaMember member = (JavaMember) hasType;
      JavaType type = member.getOwningClass();
      String name = member.getName();

      SourceImport impor =
        _file.getFactory().createImportDeclaration(
          8,
          type.getQualifiedName() + "." + name );
      _file.getSourceImports().add(impor);
    }
  }

  /**
   * Delegates to JavaTransformContext with _file as it currently is, without the null check made
   * by the JavaHasType overload.
   */
  protected void ensureImport(String typeName)
  {
    JavaTransformContext.addImport(_file, typeName);
  }  


  /**
   * Each element must be a JavaHasType, or its cast fails.
   */
  protected void ensureImports(Collection types)
  {
    if (types == null)
    {
      return;
    }
    Iterator i = types.iterator();
    while (i.hasNext())
    {
      ensureImport((JavaHasType) i.next());
    }
  }

  protected void ensureImports(String[] typeNames)
  {
    if (typeNames == null)
    {
      return;
    }
    for (int i = 0; i < typeNames.length; i++)
    {
      ensureImport(typeNames[i]);
    }
  }

  @Override
  protected void doCreateContents(URL url, Project project,
    Workspace workspace) throws Exception
  {
    JavaManager   manager = JavaManager.getJavaManager(project);
    SourceFile    file    = manager.createSourceFile(url);

    if (file == null)
    {
      throw new IllegalStateException("file not created");
    }

    SourceTransaction transaction = file.beginTransaction();
    try
    {
      // Set inside the try so the subclass's ensureImport calls reach this file. It is cleared
      // before compiling, so later calls are refused.
      _file = file;

      doCreateContents(file, project, workspace);

      _file = null;
      transaction.savepoint();

      // Compiled information is cleared and rebuilt so that isUsed below reflects the contents
      // just written.
      file.clearCompiledInfo();
      file.compile();

      // remove unused imports

      List imports = file.getSourceImports();

      List unusedImports = new ArrayList();

      for ( Iterator i = imports.iterator(); i.hasNext(); )
      {
        SourceImport impor = (SourceImport) i.next();
        if ( !impor.isUsed() )
        {
          unusedImports.add(impor);
        }
      }

      // Unused imports are collected first and removed in a single call, rather than while
      // iterating the same list.
      imports.removeAll(unusedImports);

      transaction.commit();
      // Setting the transaction to null marks success, so the finally block aborts only when an
      // exception escaped before commit.
      transaction = null;
    }
    finally
    {
      if (transaction != null)
      {
        transaction.abort();
      }
    }

    // Reached only when no exception was thrown: after the commit, the file is expired and the
    // project's cache is flushed.
    file.expire();
    manager.getCacheSupport().flushCache();
  }

  //
  // Data
  //
  private SourceFile            _file;
}
