package oracle.jdeveloper.controller;

import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.controller.IdeAction;
import oracle.ide.model.Element;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.write.SourceTransaction;
import oracle.jdevimpl.java.Context2ParserHelper;

/**
 * Carries out an action on the Java source file of the context's node: the subclass changes the
 * parsed file, in a transaction of the file; the selection of the code editor, when the action comes from one, is handed in
 * as a {start, end} pair and the subclass may return the selection to show afterwards.
 */
public abstract class JavaSourceNodeActionDelegate
{
  protected JavaSourceNodeActionDelegate()
  {
  }

  /**
   * Whether the action can be carried out on the selection; by default always.
   */
  public boolean isEnabled(IdeAction action, Context context, Element[] elements,
                           int[] selectedIndices)
  {
    return true;
  }

  /**
   * Changes the file; returns the new {start, end} selection, or null to leave it.
   */
  protected abstract int[] doAction(SourceFile file, Context context, Element[] elements,
                                    int[] selectedIndices, IdeAction action);

  boolean update(IdeAction action, Context context)
  {
    return isEnabled(action, context, context.getSelection(), getSelection(context));
  }

  boolean handleEvent(IdeAction action, Context context)
  {
    Context2ParserHelper helper = Context2ParserHelper.createHelper(context);
    SourceFile file = helper.getSourceFile();
    if (file == null)
    {
      return false;
    }
    // the subclass's changes are made in one transaction, committed when it is done
    SourceTransaction transaction = file.beginTransaction();
    int[] selection;
    try
    {
      selection = doAction(file, context, context.getSelection(), getSelection(context),
                           action);
    }
    catch (RuntimeException e)
    {
      transaction.abort();
      throw e;
    }
    transaction.commit();
    BasicEditorPane pane = getEditorPane(context);
    if (selection != null && pane != null)
    {
      pane.setCaretPosition(selection[0]);
      pane.moveCaretPosition(selection[1]);
    }
    return true;
  }

  private static BasicEditorPane getEditorPane(Context context)
  {
    return context.getView() instanceof CodeEditor
      ? ((CodeEditor) context.getView()).getFocusedEditorPane() : null;
  }

  /**
   * The selection of the context's code editor as {start, end}; null outside a code editor.
   */
  private static int[] getSelection(Context context)
  {
    BasicEditorPane pane = getEditorPane(context);
    return pane != null ? new int[] { pane.getSelectionStart(), pane.getSelectionEnd() } : null;
  }
}
