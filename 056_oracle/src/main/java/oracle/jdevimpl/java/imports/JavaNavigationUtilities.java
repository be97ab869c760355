package oracle.jdevimpl.java.imports;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import oracle.ide.Context;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceHasName;
import oracle.javatools.parser.java.v2.model.SourceMember;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.jdevimpl.java.Context2ParserHelper;

/**
 * Caret moves and selections over the structure of the Java source in an editor: to the next or
 * previous method, field, class or member, growing and shrinking the selection along the
 * enclosing elements, and completing the statement at the caret.
 */
final class JavaNavigationUtilities
{
  private static final String SELECTION_HISTORY = "JavaNavigationUtilities.selections";

  private JavaNavigationUtilities()
  {
  }

  /**
   * Moves the caret to the name of the next or previous element of a kind: 0/1 method, 2/3
   * field, 4/5 class, 6/7 any member (even codes next, odd codes previous).
   */
  static void navigateTo(BasicEditorPane pane, Context context, int code)
  {
    SourceFile file = getSourceFile(context);
    if (file == null)
    {
      return;
    }
    List offsets = new ArrayList();
    for (Iterator i = file.getSourceClasses().iterator(); i.hasNext(); )
    {
      collect((SourceClass) i.next(), code / 2, offsets);
    }
    Collections.sort(offsets);
    int caret = pane.getCaretPosition();
    boolean next = (code % 2) == 0;
    Integer target = null;
    for (Iterator i = offsets.iterator(); i.hasNext(); )
    {
      Integer offset = (Integer) i.next();
      if (next && offset.intValue() > caret)
      {
        target = offset;
        break;
      }
      if (!next && offset.intValue() < caret)
      {
        target = offset;
      }
    }
    if (target != null)
    {
      pane.setCaretPositionCenter(target.intValue());
    }
  }

  private static void collect(SourceClass type, int kind, List offsets)
  {
    if (kind == 2 || kind == 3)
    {
      offsets.add(Integer.valueOf(nameOffset(type)));
    }
    for (Iterator i = type.getSourceMembers().iterator(); i.hasNext(); )
    {
      SourceMember member = (SourceMember) i.next();
      if (member instanceof SourceClass)
      {
        collect((SourceClass) member, kind, offsets);
      }
      else if ((kind == 0 && member instanceof SourceMethod) || kind == 3)
      {
        offsets.add(Integer.valueOf(nameOffset(member)));
      }
    }
    if (kind == 1)
    {
      for (Iterator i = type.getSourceFieldVariables().iterator(); i.hasNext(); )
      {
        offsets.add(Integer.valueOf(nameOffset((SourceFieldVariable) i.next())));
      }
    }
  }

  private static int nameOffset(SourceElement element)
  {
    if (element instanceof SourceHasName && ((SourceHasName) element).getNameElement() != null)
    {
      return ((SourceHasName) element).getNameElement().getStartOffset();
    }
    return element.getStartOffset();
  }

  /**
   * Selects the smallest element that holds the selection and is larger than it.
   */
  static void expandSelection(BasicEditorPane pane, Context context)
  {
    SourceFile file = getSourceFile(context);
    if (file == null)
    {
      return;
    }
    int start = pane.getSelectionStart();
    int end = pane.getSelectionEnd();
    SourceElement element = file.getElementAt(start);
    while (element != null &&
           !(element.getStartOffset() <= start && element.getEndOffset() >= end &&
             (element.getStartOffset() < start || element.getEndOffset() > end)))
    {
      element = element.getParent();
    }
    if (element == null || element instanceof SourceFile)
    {
      return;
    }
    history(pane).addFirst(new int[] { start, end });
    select(pane, element.getStartOffset(), element.getEndOffset());
  }

  /**
   * Goes back to the selection before the last expansion.
   */
  static void narrowSelection(BasicEditorPane pane, Context context)
  {
    LinkedList history = history(pane);
    if (history.isEmpty())
    {
      pane.setCaretPosition(pane.getSelectionStart());
      return;
    }
    int[] previous = (int[]) history.removeFirst();
    select(pane, previous[0], previous[1]);
  }

  /**
   * Ends the statement at the caret: a semicolon is added to its line when the line does not end
   * one (or a block) already, and the caret goes to the end of the line.
   */
  static void expandStatement(BasicEditorPane pane, Context context)
  {
    Document doc = pane.getDocument();
    int line = pane.getLineFromOffset(pane.getCaretPosition());
    int lineStart = pane.getLineStartOffset(line);
    int lineEnd = pane.getLineEndOffset(line);
    try
    {
      String text = doc.getText(lineStart, lineEnd - lineStart);
      String trimmed = text.trim();
      int end = lineStart + text.replaceAll("\\s+$", "").length();
      if (trimmed.length() > 0 && !trimmed.endsWith(";") && !trimmed.endsWith("{") &&
          !trimmed.endsWith("}"))
      {
        doc.insertString(end, ";", null);
        end++;
      }
      pane.setCaretPosition(end);
    }
    catch (BadLocationException e)
    {
      // the offsets come from the document's own lines
    }
  }

  private static void select(BasicEditorPane pane, int start, int end)
  {
    pane.setCaretPosition(start);
    pane.moveCaretPosition(end);
  }

  private static LinkedList history(BasicEditorPane pane)
  {
    Object history = pane.getClientProperty(SELECTION_HISTORY);
    if (!(history instanceof LinkedList))
    {
      history = new LinkedList();
      pane.putClientProperty(SELECTION_HISTORY, history);
    }
    return (LinkedList) history;
  }

  private static SourceFile getSourceFile(Context context)
  {
    return context != null ? Context2ParserHelper.createHelper(context).getSourceFile() : null;
  }
}
