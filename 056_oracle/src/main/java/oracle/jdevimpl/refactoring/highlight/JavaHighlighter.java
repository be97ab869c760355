/*
 * Decides what to highlight in a Java file from the element at the selection start and passes that
 * choice to the plugin. highlight takes the SourceFile from JavaManager and walks outwards from
 * the innermost element at startOffset. The first element that is a method, class, variable, type
 * reference or resolvable expression picks the plugin call. A method, or a call resolved to one,
 * goes through highlightMethod, which separates constructors from other methods.
 */
package oracle.jdevimpl.refactoring.highlight;

import java.net.URL;

import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaHasName;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.jdeveloper.java.JavaManager;

/**
 * Highlights in Java source files: the element at the selection decides
 * what is highlighted in the file, a method or constructor with its calls,
 * a variable with its uses, or a type with its references.
 */
class JavaHighlighter implements LanguageHighlighter
{
  JavaHighlighter()
  {
  }

  /**
   * Only the URL's path suffix is checked, so any node whose path ends in .java qualifies.
   */
  public boolean canHighlight(Node node)
  {
    URL url = node != null ? node.getURL() : null;
    return url != null && url.getPath().endsWith(".java");
  }

  /**
   * Keeps no per-editor state, so attach and detach do nothing.
   */
  public void attach(Context context)
  {
  }

  public void detach()
  {
  }

  public void highlight(Context context, HighlighPlugin plugin, int startOffset, int endOffset)
  {
    Project project = context.getProject();
    Node node = context.getNode();
    if (project == null || node == null)
    {
      return;
    }
    SourceFile sourceFile = JavaManager.getJavaManager(project).getSourceFile(node.getURL());
    if (sourceFile == null)
    {
      return;
    }
    SourceElement element = sourceFile.getElementAt(startOffset);
    // A name stands for the element it names.
    if (element instanceof SourceName)
    {
      // Moving from the name to its owner makes a caret on a declared name highlight that
      // declaration.
      element = element.getParent();
    }
    // The innermost element wins: a caret inside a method body stops at the first enclosing kind
    // listed below, and reaches the SourceMethod only when nothing nearer matches.
    for (; element != null; element = element.getParent())
    {
      if (element instanceof SourceMethod)
      {
        highlightMethod(plugin, sourceFile, (SourceMethod) element);
        return;
      }
      if (element instanceof SourceClass)
      {
        plugin.highlightResolvedTypes(sourceFile, new JavaType[] { (SourceClass) element });
        return;
      }
      if (element instanceof SourceVariable)
      {
        plugin.highlightVariable(sourceFile, (SourceVariable) element);
        return;
      }
      if (element instanceof SourceTypeReference)
      {
        JavaType type = ((SourceTypeReference) element).getResolvedType();
        // An unresolved type reference ends the walk without highlighting anything.
        if (type != null)
        {
          plugin.highlightResolvedTypes(sourceFile, new JavaType[] { type });
        }
        return;
      }
      if (element instanceof SourceExpression)
      {
        SourceExpression expression = (SourceExpression) element;
        JavaMethod method = expression.getResolvedMethod();
        if (method != null)
        {
          highlightMethod(plugin, sourceFile, method);
          return;
        }
        // An expression that resolves to neither a method, a variable nor a class does not stop
        // the walk; its parent is tried next.
        JavaHasType resolved = expression.getResolvedObject();
        if (resolved instanceof JavaVariable)
        {
          plugin.highlightVariable(sourceFile, (JavaHasName) resolved);
          return;
        }
        if (resolved instanceof JavaClass)
        {
          plugin.highlightResolvedTypes(sourceFile, new JavaType[] { (JavaClass) resolved });
          return;
        }
      }
    }
  }

  /**
   * Constructors and ordinary methods use different plugin calls.
   */
  private static void highlightMethod(HighlighPlugin plugin, SourceFile sourceFile, JavaMethod method)
  {
    if (method.isConstructor())
    {
      plugin.highlightConstructor(sourceFile, method);
    }
    else
    {
      plugin.highlightMethod(sourceFile, method);
    }
  }
}
