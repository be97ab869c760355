/*
 * Finds, in a project's Java sources, the declarations, calls and field accesses that refer to a
 * set of members, and reports each to a UsageListener. findMemberUsages lists every .java file
 * under the project's Java root directories. It skips files whose text contains none of the member
 * names and parses the rest through the project's JavaManager. It then walks each file's elements:
 * methods are tested as declarations or overrides, invocations by their resolved method, and other
 * expressions by the field they resolve to. Members match by identity, or else by owner's
 * qualified name, name and parameter type names.
 */
package oracle.jdevimpl.refactoring.util;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaMember;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceInvokeExpression;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.java.util.SourceElementAsList;
import oracle.jdevimpl.refactoring.handlers.TextURLHandler;

/**
 * Finds, in the Java sources of a project, the declarations of methods (the
 * methods themselves and those that override them), the calls of the
 * methods and the accesses of fields, and tells a listener of each.
 */
public class FindMemberUsages
{
  /**
   * Told of what is found.
   */
  public interface UsageListener
  {
    public void declarationFound(SourceMethod declaration);

    public void callFound(SourceInvokeExpression call);

    public void fieldAccessFound(SourceExpression access);
  }

  /**
   * Collects what is found in lists; a null list leaves that kind out.
   */
  public static class FillListsUsageListener implements UsageListener
  {
    /**
     * A null list turns that kind off. The contains check drops repeats but scans the list
     * linearly.
     */
    private final List _declarations;
    private final List _calls;
    private final List _fieldAccesses;

    /**
     * The caller's lists are filled in place and are read after the search.
     */
    public FillListsUsageListener(List declarations, List calls, List fieldAccesses)
    {
      _declarations = declarations;
      _calls = calls;
      _fieldAccesses = fieldAccesses;
    }

    public void declarationFound(SourceMethod declaration)
    {
      if (_declarations != null && !_declarations.contains(declaration))
        _declarations.add(declaration);
    }

    public void callFound(SourceInvokeExpression call)
    {
      if (_calls != null && !_calls.contains(call))
        _calls.add(call);
    }

    public void fieldAccessFound(SourceExpression access)
    {
      if (_fieldAccesses != null && !_fieldAccesses.contains(access))
        _fieldAccesses.add(access);
    }
  }

  private final JavaMember[] _members;

  public FindMemberUsages(JavaMember member)
  {
    this(new JavaMember[] { member });
  }

  public FindMemberUsages(JavaMember[] members)
  {
    // The caller's array is kept as it is, so changes to it later affect later searches.
    _members = members;
  }

  /**
   * Searches the Java sources under the project's source roots that name
   * one of the members.
   */
  public void findMemberUsages(Project project, UsageListener listener)
  {
    JavaManager javaManager = JavaManager.getJavaManager(project);
    // Without a JavaManager nothing is reported.
    if (javaManager == null)
      return;
    List files = new ArrayList();
    URL[] roots = ProjectContent.getInstance(project).getJavaRootDirs().getEntries();
    for (int i = 0; i < roots.length; i++)
      collectJavaFiles(roots[i], files);
    for (int i = 0; i < files.size(); i++)
    {
      URL url = (URL)files.get(i);
      String text = TextURLHandler.readText(url);
      // A cheap substring test runs before any parsing. It also matches names inside comments or
      // longer words, so it only saves work and decides nothing; for example, member "size" lets
      // any file containing "resize" through.
      if (text == null || !namesAMember(text))
        continue;
      SourceFile file = javaManager.getSourceFile(url);
      // Files for which the JavaManager gives no source file are skipped.
      if (file != null)
        search(file, listener);
    }
  }

  private static void collectJavaFiles(URL dir, List files)
  {
    URL[] children = URLFileSystem.list(dir);
    // A null listing ends the loop at once.
    for (int i = 0; children != null && i < children.length; i++)
    {
      if (URLFileSystem.isDirectory(children[i]))
        collectJavaFiles(children[i], files);
      else if (URLFileSystem.hasSuffix(children[i], ".java")) // NOI18N
        files.add(children[i]);
    }
  }

  private boolean namesAMember(String text)
  {
    for (int i = 0; i < _members.length; i++)
    {
      if (text.indexOf(_members[i].getName()) >= 0)
        return true;
    }
    return false;
  }

  private void search(SourceFile file, UsageListener listener)
  {
    // An element that is an invocation is tested only as a call, never as a field access, because
    // of the order of the instanceof checks.
    List elements = SourceElementAsList.asList(file);
    for (int i = 0; i < elements.size(); i++)
    {
      SourceElement element = (SourceElement)elements.get(i);
      if (element instanceof SourceMethod)
      {
        if (isDeclarationOfMember((SourceMethod)element))
          listener.declarationFound((SourceMethod)element);
      }
      else if (element instanceof SourceInvokeExpression)
      {
        JavaMethod called = ((SourceInvokeExpression)element).getResolvedMethod();
        if (called != null && isMember(called))
          listener.callFound((SourceInvokeExpression)element);
      }
      else if (element instanceof SourceExpression)
      {
        Object accessed = ((SourceExpression)element).getResolvedObject();
        if (accessed instanceof JavaField && isMember((JavaField)accessed))
          listener.fieldAccessFound((SourceExpression)element);
      }
    }
  }

  /**
   * Whether the method is one of the methods searched, or overrides one.
   */
  private boolean isDeclarationOfMember(SourceMethod method)
  {
    // Field members are skipped. A method matches when its signature is equal and its owner is the
    // member's owner or a subtype of it. Example: for member A.run(), B extends A declaring run()
    // is reported; an unrelated class declaring run() is not.
    for (int i = 0; i < _members.length; i++)
    {
      if (!(_members[i] instanceof JavaMethod))
        continue;
      JavaMethod member = (JavaMethod)_members[i];
      if (!sameSignature(member, method))
        continue;
      JavaClass owner = method.getOwningClass();
      if (sameClass(owner, member.getOwningClass())
          || (owner != null && owner.isSubtypeOf(member.getOwningClass())))
        return true;
    }
    return false;
  }

  private boolean isMember(JavaMember found)
  {
    for (int i = 0; i < _members.length; i++)
    {
      JavaMember member = _members[i];
      // Identity is checked first. Otherwise name and owning class must match; unlike
      // declarations, subclasses are not accepted here.
      if (found == member)
        return true;
      if (!found.getName().equals(member.getName())
          || !sameClass(found.getOwningClass(), member.getOwningClass()))
        continue;
      if (found instanceof JavaField && member instanceof JavaField)
        return true;
      if (found instanceof JavaMethod && member instanceof JavaMethod
          && sameSignature((JavaMethod)member, (JavaMethod)found))
        return true;
    }
    return false;
  }

  private static boolean sameClass(JavaClass a, JavaClass b)
  {
    // Same instance, or same qualified name. Two nulls count as equal, but one null against a
    // class does not.
    return a == b || (a != null && b != null && a.getQualifiedName().equals(b.getQualifiedName()));
  }

  private static boolean sameSignature(JavaMethod a, JavaMethod b)
  {
    // Names and parameter types are compared in order, by qualified name; return types are not
    // compared. So foo(int) and foo(long) differ.
    if (!a.getName().equals(b.getName()))
      return false;
    JavaType[] pa = a.getParameterTypes();
    JavaType[] pb = b.getParameterTypes();
    if (pa.length != pb.length)
      return false;
    for (int i = 0; i < pa.length; i++)
    {
      // Identical entries are skipped. A null type against a non-null one counts as a difference.
      if (pa[i] != pb[i] && (pa[i] == null || pb[i] == null
                             || !pa[i].getQualifiedName().equals(pb[i].getQualifiedName())))
        return false;
    }
    return true;
  }
}
