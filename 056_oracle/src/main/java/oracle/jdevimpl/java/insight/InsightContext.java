package oracle.jdevimpl.java.insight;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.config.ClientSetting;
import oracle.ide.controls.StatusBar;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.insight.AbstractInsight;
import oracle.javatools.parser.java.v2.CallerContext;
import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdevimpl.java.util.ExpressionFinder;

/**
 * What the Java insight data read about the editor they complete in: its text and caret, the
 * parsed source file, the names visible at the caret, the project and the insight options.
 * The caret and text are read when asked for; the source file when first asked for.
 */
final class InsightContext
{
  InsightContext(AbstractInsight insight)
  {
    this.insight = insight;
  }

  BasicEditorPane getEditorPane()
  {
    return insight.getEditorPane();
  }

  BasicDocument getDocument()
  {
    return insight.getDocument();
  }

  TextBuffer getTextBuffer()
  {
    return insight.getTextBuffer();
  }

  int getCaretPosition()
  {
    return insight.getCaretPosition();
  }

  /**
   * What to add to a text buffer offset to get the document offset; the editor's document is its
   * text buffer, so nothing.
   */
  int getCaretPositionAdjustment()
  {
    return 0;
  }

  ExpressionFinder getFinder()
  {
    if (finder == null)
      finder = new ExpressionFinder(getTextBuffer());
    return finder;
  }

  /** The IDE context of the editor (its node and project), or null outside a code editor. */
  Context getIdeContext()
  {
    CodeEditor editor = CodeEditor.getCodeEditor(getEditorPane());
    return editor != null ? editor.getContext() : null;
  }

  Project getProject()
  {
    Context context = getIdeContext();
    return context != null ? context.getProject() : null;
  }

  /** The parsed source of the editor's file, or null when it cannot be had. */
  SourceFile getSourceFile()
  {
    if (sourceFile == null)
    {
      Context context = getIdeContext();
      Project project = context != null ? context.getProject() : null;
      Node node = context != null ? context.getNode() : null;
      if (project == null)
        project = Ide.getActiveProject();
      if (project != null && node != null && node.getURL() != null)
        sourceFile = JavaManager.getJavaManager(project).getSourceFile(node.getURL());
    }
    return sourceFile;
  }

  JavaProvider getProvider()
  {
    SourceFile file = getSourceFile();
    return file != null ? file.getProvider() : null;
  }

  /** The names as seen from the caret. */
  CallerContext getCallerContext()
  {
    SourceFile file = getSourceFile();
    if (file == null)
      return null;
    SourceElement scope = file.getElementAt(getCaretPosition());
    // Between a block's statements (a blank line, "item." not parsed yet) the names are seen from
    // the last statement begun before the caret, so the locals declared before it are known.
    if (scope instanceof SourceBlock)
      for (Object child : scope.getChildren())
        if (((SourceElement) child).getStartOffset() < getCaretPosition())
          scope = (SourceElement) child;
    return CallerContext.createContext(scope != null ? scope : file);
  }

  /** The insight options the user chose (Java code insight preferences). */
  JavaInsightOptions getJavaInsightOptions()
  {
    Object options = ClientSetting.findOrCreate("oracle.jdeveloper").getData("JavaInsightOptions");
    return options instanceof JavaInsightOptions ? (JavaInsightOptions)options
                                                 : new JavaInsightOptions();
  }

  /** Shows a message about the insight in the status bar. */
  void showFeedback(String message)
  {
    StatusBar statusBar = Ide.getStatusBar();
    if (statusBar != null)
      statusBar.setText(message);
  }

  private final AbstractInsight insight;
  private ExpressionFinder finder;
  private SourceFile sourceFile;
}
