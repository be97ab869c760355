package oracle.jdeveloper.refactoring.util;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.model.Dependable;
import oracle.ide.model.DependencyConfiguration;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaMember;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMember;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceMethodCallExpression;
import oracle.jdeveloper.refactoring.model.ProgressIndicator;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdeveloper.usage.UsageQueryTask;
import oracle.jdevimpl.refactoring.model.SearchOperationImpl;

/**
 * Helpers shared by the refactoring operations: names, source-tree walks,
 * which files and projects a refactoring may touch, and error messages.
 */
public final class Util
{
  private Util()
  {
  }

  // ---- names --------------------------------------------------------------

  public static String getFqClassName(String packageName, String className)
  {
    if (packageName == null || packageName.length() == 0)
    {
      return className;
    }
    return packageName + "." + className;
  }

  public static String getPackageName(String fqClassName)
  {
    int dot = fqClassName.lastIndexOf('.');
    return dot < 0 ? "" : fqClassName.substring(0, dot);
  }

  public static String getClassName(String fqClassName)
  {
    return fqClassName.substring(fqClassName.lastIndexOf('.') + 1);
  }

  public static boolean hasUpperCase(String s)
  {
    for (int i = 0; i < s.length(); i++)
    {
      if (Character.isUpperCase(s.charAt(i)))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * The method's name with its parameter types, for example
   * "Foo.bar(int, String)". A constructor is named after its class.
   */
  public static String getFullMethodName(JavaMethod method, boolean includeClassName,
                                         boolean fqClassName, boolean fqParamNames)
  {
    StringBuffer sb = new StringBuffer();
    JavaClass owner = method.getOwningClass();
    if (includeClassName && owner != null)
    {
      sb.append(fqClassName ? owner.getQualifiedName() : owner.getName()).append('.');
    }
    sb.append(method.isConstructor() && owner != null ? owner.getName() : method.getName());
    sb.append('(');
    JavaType[] types = method.getParameterTypes();
    for (int i = 0; i < types.length; i++)
    {
      if (i > 0)
      {
        sb.append(", ");
      }
      if (fqParamNames)
      {
        sb.append(types[i].getQualifiedName());
      }
      else
      {
        String name = types[i].getQualifiedName();
        sb.append(name.substring(name.lastIndexOf('.') + 1));
      }
    }
    return sb.append(')').toString();
  }

  /**
   * The method's name from its parts, for example "pkg.Foo.bar(int, String)"; the class name is
   * left out when null or empty.
   */
  public static String getFullMethodName(String className, String methodName,
                                         String[] parameterTypes)
  {
    StringBuffer sb = new StringBuffer();
    if (className != null && className.length() > 0)
    {
      sb.append(className).append('.');
    }
    sb.append(methodName).append('(');
    for (int i = 0; parameterTypes != null && i < parameterTypes.length; i++)
    {
      if (i > 0)
      {
        sb.append(", ");
      }
      sb.append(parameterTypes[i]);
    }
    return sb.append(')').toString();
  }

  /** Modifiers with none of public, protected and private. */
  public static boolean isPackagePrivate(int modifiers)
  {
    return (modifiers & (java.lang.reflect.Modifier.PUBLIC
                         | java.lang.reflect.Modifier.PROTECTED
                         | java.lang.reflect.Modifier.PRIVATE)) == 0;
  }

  // ---- source tree ------------------------------------------------------

  /**
   * The element itself or its nearest enclosing element of the given class,
   * or null.
   */
  public static <T> T getAncestorOfClass(Class<T> cls, SourceElement element)
  {
    for (SourceElement e = element; e != null; e = e.getParent())
    {
      if (cls.isInstance(e))
      {
        return cls.cast(e);
      }
    }
    return null;
  }

  /**
   * The element itself or its nearest enclosing element of the given
   * symbol kind, or null.
   */
  public static SourceElement getAncestorOfKind(int symbolKind, SourceElement element)
  {
    for (SourceElement e = element; e != null; e = e.getParent())
    {
      if (e.getSymbolKind() == symbolKind)
      {
        return e;
      }
    }
    return null;
  }

  /**
   * True when the element lies in the arguments of an explicit this(...) or
   * super(...) call, where instance members may not be used yet.
   */
  public static boolean isInCallToConstructor(SourceElement element)
  {
    for (SourceElement e = element; e != null && !(e instanceof SourceMember); e = e.getParent())
    {
      if (e instanceof SourceMethodCallExpression)
      {
        JavaMethod method = ((SourceMethodCallExpression) e).getResolvedMethod();
        if (method != null && method.isConstructor())
        {
          return true;
        }
      }
    }
    return false;
  }

  /** True when the expression is in a static method, field or initializer. */
  public static boolean isStaticContext(SourceExpression expression)
  {
    SourceMember member = getAncestorOfClass(SourceMember.class, expression);
    return member != null && member.isStatic();
  }

  // ---- files and projects ---------------------------------------------

  public static boolean isJavaSource(URL url)
  {
    return url != null && url.getPath().endsWith(".java");
  }

  /**
   * Clears or sets the read-only flag of a local file directly, for when
   * URLFileSystem could not.
   */
  public static boolean setReadOnly(URL url, boolean readOnly)
  {
    if (url == null || !"file".equals(url.getProtocol()))
    {
      return false;
    }
    File file = new File(URLFileSystem.getPlatformPathName(url));
    return readOnly ? file.setReadOnly() : file.setWritable(true);
  }

  /** A file can be refactored when it is a Java source file of its own (not inside an archive). */
  public static boolean canRefactor(URL url)
  {
    return isJavaSource(url) && "file".equals(url.getProtocol()) && URLFileSystem.exists(url);
  }

  /** Also requires the file to belong to a project of the context's workspace. */
  public static boolean canRefactor(Context context, URL url)
  {
    if (!canRefactor(url))
    {
      return false;
    }
    Project project = getDefiningProject(context, url);
    return project != null && isInProject(project, url);
  }

  public static boolean canRefactor(SourceElement element)
  {
    if (element == null)
    {
      return false;
    }
    SourceFile file = element.getOwningSourceFile();
    return file != null && canRefactor(file.getURL());
  }

  /**
   * The project of the context's workspace whose content holds the URL: the
   * context's own project when it does, else the first that does. Falls back
   * to the context's project.
   */
  public static Project getDefiningProject(Context context, URL url)
  {
    Project project = context.getProject();
    if (project != null && isInProject(project, url))
    {
      return project;
    }
    Workspace workspace = context.getWorkspace();
    if (workspace != null)
    {
      for (Iterator it = workspace.getChildren(); it.hasNext();)
      {
        Object child = it.next();
        if (child instanceof Project && isInProject((Project) child, url))
        {
          return (Project) child;
        }
      }
    }
    return project;
  }

  /**
   * The project and every project of the workspace that depends on it,
   * directly or through other projects.
   */
  public static HashSet getDependentProjects(Workspace workspace, Project project)
  {
    HashSet ret = new HashSet();
    if (project == null)
    {
      return ret;
    }
    ret.add(project);
    if (workspace != null)
    {
      for (Iterator it = workspace.getChildren(); it.hasNext();)
      {
        Object child = it.next();
        if (child instanceof Project && dependsOn((Project) child, project))
        {
          ret.add(child);
        }
      }
    }
    return ret;
  }

  /**
   * The projects of the workspace that can see the file: those that hold it
   * and those that depend on them.
   */
  public static Project[] getAffectedProjects(Workspace workspace, URL url)
  {
    HashSet ret = new HashSet();
    for (Iterator it = workspace.getChildren(); it.hasNext();)
    {
      Object child = it.next();
      if (child instanceof Project && isInProject((Project) child, url))
      {
        ret.addAll(getDependentProjects(workspace, (Project) child));
      }
    }
    return (Project[]) ret.toArray(new Project[ret.size()]);
  }

  /** True when the class's file is in the sources of the project or of another project of the workspace. */
  public static boolean isClassInSources(Workspace workspace, Project project, SourceClass sourceClass)
  {
    SourceFile file = sourceClass.getOwningSourceFile();
    if (file == null)
    {
      return false;
    }
    URL url = file.getURL();
    if (project != null && isInProject(project, url))
    {
      return true;
    }
    if (workspace != null)
    {
      for (Iterator it = workspace.getChildren(); it.hasNext();)
      {
        Object child = it.next();
        if (child instanceof Project && isInProject((Project) child, url))
        {
          return true;
        }
      }
    }
    return false;
  }

  private static boolean isInProject(Project project, URL url)
  {
    return ProjectContent.getInstance(project).getAllContents().canHaveMember(url);
  }

  private static boolean dependsOn(Project project, Project dependency)
  {
    List all = DependencyConfiguration.getInstance(project).getAllDependenciesList();
    for (int i = 0; i < all.size(); i++)
    {
      Dependable dependable = (Dependable) all.get(i);
      if (dependency.equals(dependable.getSource()))
      {
        return true;
      }
    }
    return false;
  }

  // ---- search hints ---------------------------------------------------

  /**
   * Narrows the files a search must look at by the members' access: when
   * all of them are private only their file, when all are package-private
   * only their package. Otherwise no hint is set.
   */
  public static void setOperationHints(SearchOperationImpl operation, JavaMember[] members)
  {
    if (members == null || members.length == 0)
    {
      return;
    }
    boolean allPrivate = true;
    boolean allPackage = true;
    for (int i = 0; i < members.length; i++)
    {
      allPrivate &= members[i].isPrivate();
      allPackage &= members[i].isPackagePrivate();
    }
    JavaClass owner = members[0].getOwningClass();
    if (allPrivate)
    {
      URL url = getSourceURL(members[0]);
      if (url != null)
      {
        operation.setSearchHintFile(url);
      }
    }
    else if (allPackage && owner != null)
    {
      operation.setSearchHintPackage(owner.getPackageName());
    }
  }

  /**
   * Hints for a class search. A private class is used only in its file and
   * a package-private one only in its package; when members are searched
   * too, only the private case holds, since a public subclass can expose
   * the members of a package-private class.
   */
  public static void setOperationHints(SearchOperationImpl operation, JavaClass javaClass,
                                       boolean includeMembers)
  {
    if (javaClass.isPrivate())
    {
      URL url = getSourceURL(javaClass);
      if (url != null)
      {
        operation.setSearchHintFile(url);
      }
    }
    else if (javaClass.isPackagePrivate() && !includeMembers)
    {
      operation.setSearchHintPackage(javaClass.getPackageName());
    }
  }

  /**
   * Hints for a method search; with overloaded methods all methods of the
   * same name in its class must allow the hint.
   */
  public static void setOperationHints(SearchOperationImpl operation, JavaMethod method,
                                       boolean overloaded)
  {
    JavaMember[] members = new JavaMember[] { method };
    JavaClass owner = method.getOwningClass();
    if (overloaded && owner != null)
    {
      Collection methods = method.isConstructor() ? owner.getDeclaredConstructors()
                                                  : owner.getDeclaredMethods(method.getName());
      members = (JavaMember[]) new ArrayList(methods).toArray(new JavaMember[methods.size()]);
    }
    setOperationHints(operation, members);
  }

  private static URL getSourceURL(JavaElement element)
  {
    SourceElement sourceElement = element.getSourceElement();
    if (sourceElement == null)
    {
      return null;
    }
    SourceFile file = sourceElement.getOwningSourceFile();
    return file != null ? file.getURL() : null;
  }

  // ---- UI ---------------------------------------------------------------

  /** Sets the button's mnemonic from the '&' marked label. */
  public static void setMnemonic(AbstractButton button, String labelWithMnemonic)
  {
    int keyCode = StringUtils.getMnemonicKeyCode(labelWithMnemonic);
    if (keyCode != 0)
    {
      button.setMnemonic(keyCode);
      button.setDisplayedMnemonicIndex(StringUtils.getMnemonicIndex(labelWithMnemonic));
    }
  }

  public static void showRefactoringErrorMessage(String title, String message)
  {
    MessageDialog.error(Ide.getMainWindow(), message, title, null);
  }

  public static void showRefactoringErrorMessage(int titleKey, int messageKey)
  {
    showRefactoringErrorMessage(RefactoringArb.getString(titleKey),
                                RefactoringArb.getString(messageKey));
  }

  public static void showRefactoringErrorMessage(int messageKey)
  {
    showRefactoringErrorMessage(RefactoringArb.REFACTORING_ERROR, messageKey);
  }

  // ---- tasks ----------------------------------------------------------

  /**
   * Blocks until the usage query is finished. The caller hooks user
   * cancellation to the task; the task is cancelled if this thread is
   * interrupted.
   */
  public static void waitUntilFinished(UsageQueryTask task, ProgressIndicator progressIndicator)
  {
    while (!task.isFinished())
    {
      try
      {
        Thread.sleep(100);
      }
      catch (InterruptedException e)
      {
        task.cancel();
        Thread.currentThread().interrupt();
        return;
      }
    }
  }
}
