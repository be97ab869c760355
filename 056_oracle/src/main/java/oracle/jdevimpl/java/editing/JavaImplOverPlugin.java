package oracle.jdevimpl.java.editing;

import java.text.MessageFormat;
import java.util.Iterator;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceName;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdevimpl.java.JavaArb;
import oracle.jdevimpl.java.editing.NavigationEntry.NavigationType;

/**
 * Looks up, for a line of a Java source editor, the supertype method that
 * the method declared on that line implements or overrides. A method
 * implements one that is abstract or declared in an interface, and
 * overrides any other.
 */
public final class JavaImplOverPlugin
{
  private JavaImplOverPlugin()
  {
  }

  /**
   * An implemented or overridden method a method declaration leads to.
   */
  public static final class ImplOverItem extends NavigationEntry
  {
    ImplOverItem(NavigationType navigationType, String tooltip,
                 Project project, SourceElement target)
    {
      super(navigationType, tooltip, project, target);
    }

    /**
     * Opens the implemented or overridden method in an editor.
     */
    public void gotoImplOverItem()
    {
      navigate();
    }
  }

  /**
   * The item for the method declared on the given line (counted from 1) of
   * the editor, or null when no method declared there implements (isImpl)
   * or overrides (!isImpl) a method whose source is known.
   */
  public static ImplOverItem getImplOverItem(BasicEditorPane editor, int line,
                                             boolean isImpl)
  {
    if (line < 1 || line > editor.getLineCount())
      return null;

    CodeEditor codeEditor = CodeEditor.getCodeEditor(editor);
    if (codeEditor == null)
      return null;
    Context context = codeEditor.getContext(null);
    Node node = (context != null) ? context.getNode() : null;
    if (node == null)
      return null;

    Project project = context.getProject();
    if (project == null)
      project = Ide.getDefaultProject();

    SourceFile sourceFile =
      JavaManager.getJavaManager(project).getSourceFile(node.getURL());
    if (sourceFile == null)
      return null;

    int startOffset = editor.getLineStartOffset(line - 1);
    int endOffset = editor.getLineEndOffset(line - 1);

    for (Iterator i = sourceFile.getSourceClasses().iterator(); i.hasNext();)
    {
      ImplOverItem item = findInClass((SourceClass)i.next(), project,
                                      startOffset, endOffset, isImpl);
      if (item != null)
        return item;
    }
    return null;
  }

  private static ImplOverItem findInClass(SourceClass sourceClass,
                                          Project project,
                                          int startOffset, int endOffset,
                                          boolean isImpl)
  {
    for (Iterator i = sourceClass.getSourceMethods().iterator(); i.hasNext();)
    {
      SourceMethod method = (SourceMethod)i.next();
      SourceName name = method.getNameElement();
      int offset = (name != null) ? name.getStartOffset()
                                  : method.getStartOffset();
      if (offset < startOffset || offset >= endOffset)
        continue;

      ImplOverItem item = findForMethod(method, project, isImpl);
      if (item != null)
        return item;
    }

    for (Iterator i = sourceClass.getSourceClasses().iterator(); i.hasNext();)
    {
      ImplOverItem item = findInClass((SourceClass)i.next(), project,
                                      startOffset, endOffset, isImpl);
      if (item != null)
        return item;
    }
    return null;
  }

  private static ImplOverItem findForMethod(SourceMethod method,
                                            Project project, boolean isImpl)
  {
    for (Iterator i = method.getOverriddenMethods().iterator(); i.hasNext();)
    {
      JavaMethod overridden = (JavaMethod)i.next();
      SourceElement target = overridden.getSourceElement();
      if (target == null)
        continue;

      JavaClass owner = overridden.getOwningClass();
      boolean implemented = overridden.isAbstract() ||
                            (owner != null && owner.isInterface());
      if (implemented != isImpl)
        continue;

      // "Implements method in {0}" / "Overrides method in {0}"
      String ownerName = (owner != null) ? owner.getQualifiedName() : "";
      String tooltip =
        MessageFormat.format(JavaArb.getString(isImpl ? 324 : 326),
                             new Object[] { ownerName });
      return new ImplOverItem(isImpl ? NavigationType.IMPLEMENTED_BY_METHOD
                                     : NavigationType.OVERRIDES_METHOD,
                              tooltip, project, target);
    }
    return null;
  }
}
