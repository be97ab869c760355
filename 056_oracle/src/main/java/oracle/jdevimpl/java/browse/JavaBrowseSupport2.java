package oracle.jdevimpl.java.browse;

import java.net.URL;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.docking.DockStation;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceHasName;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.jdeveloper.java.JavaManager;

/**
 * Browsing support for Java source: goes from a position in the source to
 * the declaration of the symbol used there, or to the hierarchy of the type
 * named there. Node types register an instance with
 * {@link BrowseAddin#registerSupport}.
 */
public class JavaBrowseSupport2
{
  public JavaBrowseSupport2()
  {
  }

  /**
   * @return true if the type hierarchy window can be shown, which needs the
   *         IDE's dock station.
   */
  public static boolean canBrowseHierarchy()
  {
    return DockStation.getDockStation() != null;
  }

  /**
   * Opens the source of the declaration of the symbol at the offset of the
   * context's Java file and selects its name. Nothing happens when the
   * symbol does not resolve or is declared outside any source.
   */
  public static void performBrowseSymbolAtOffset(Context context, int offset)
  {
    JavaElement declaration = findDeclarationAt(context, offset);
    if (declaration == null)
      return;
    SourceElement source = declaration.getSourceElement();
    if (source == null)
      return;
    URL url = source.getOwningSourceFile().getURL();
    if (url == null)
      return;
    Editor editor = EditorManager.getEditorManager().openDefaultEditorInFrame(url);
    if (editor instanceof CodeEditor)
    {
      int start = source.getStartOffset();
      int end = source.getEndOffset();
      if (source instanceof SourceHasName)
      {
        SourceName name = ((SourceHasName)source).getNameElement();
        if (name != null)
        {
          start = name.getStartOffset();
          end = name.getEndOffset();
        }
      }
      BasicEditorPane pane = ((CodeEditor)editor).getFocusedEditorPane();
      pane.select(start, end);
    }
  }

  /**
   * Shows the hierarchy of the type at the offset of the context's Java
   * file, or of the type of the symbol there.
   */
  public static void performBrowseHierarchyAtOffset(Context context, int offset)
  {
    JavaElement element = findDeclarationAt(context, offset);
    JavaType type = null;
    if (element instanceof JavaType)
      type = (JavaType)element;
    else if (element instanceof oracle.javatools.parser.java.v2.model.JavaHasType)
      type = ((oracle.javatools.parser.java.v2.model.JavaHasType)element).getResolvedType();
    if (type != null)
      BrowseHierarchyAddin.browseTypeHierarchy(context, type.getQualifiedName());
  }

  /**
   * Walks out from the innermost source element at the offset to the first
   * one that names something: a resolved expression or type reference gives
   * what it refers to, a declaration gives itself.
   */
  private static JavaElement findDeclarationAt(Context context, int offset)
  {
    Node node = context.getNode();
    if (node == null)
      return null;
    JavaManager javaManager = JavaManager.getJavaManager(getProject(context));
    SourceFile sourceFile = javaManager.getSourceFile(node.getURL());
    if (sourceFile == null)
      return null;
    for (SourceElement element = sourceFile.getElementAt(offset);
         element != null; element = element.getParent())
    {
      if (element instanceof SourceExpression)
      {
        JavaElement resolved = ((SourceExpression)element).getResolvedObject();
        if (resolved != null)
          return resolved;
      }
      else if (element instanceof SourceTypeReference)
      {
        JavaElement resolved = ((SourceTypeReference)element).getResolvedType();
        if (resolved != null)
          return resolved;
      }
      else if (element instanceof SourceHasName && element instanceof JavaElement)
      {
        return (JavaElement)element;
      }
    }
    return null;
  }

  private static Project getProject(Context context)
  {
    Project project = context.getProject();
    if (project == null)
      project = Ide.getActiveProject();
    if (project == null)
      project = Ide.getDefaultProject();
    return project;
  }
}
