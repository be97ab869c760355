package oracle.javatools.editor;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainView;
import javax.swing.text.TextAction;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

import oracle.javatools.editor.language.java.CodingStyleProvider;
import oracle.javatools.editor.language.java.Indent;
import oracle.javatools.editor.language.java.JavaLanguageSupport;
import oracle.javatools.editor.resource.EditorBundle;

/**
 * The editor kit of a {@link BasicEditorPane}: plain text in a {@link BasicDocument}, shown one
 * unwrapped line per row, with the editing actions the IDE's commands invoke by name.
 */
public class BasicEditorKit extends DefaultEditorKit
{
  private static final ViewFactory VIEW_FACTORY = new ViewFactory()
  {
    public View create(Element element)
    {
      return new PlainView(element);
    }
  };

  private static final Action[] ACTIONS =
  {
    new BlockIndentAction("block-indent", true),
    new BlockIndentAction("block-outdent", false),
    new ToggleCommentsAction(),
    new InsertBreakAction(),
    new InsertTabAction()
  };

  public Document createDefaultDocument()
  {
    return new BasicDocument("untitled.txt");
  }

  public ViewFactory getViewFactory()
  {
    return VIEW_FACTORY;
  }

  public Action[] getActions()
  {
    return TextAction.augmentList(super.getActions(), ACTIONS);
  }

  /**
   * @return the editor when it is a BasicEditorPane over a BasicDocument that can be edited
   */
  private static BasicEditorPane getEditableEditor(JTextComponent c)
  {
    if (c instanceof BasicEditorPane && c.isEditable() && c.isEnabled() &&
        c.getDocument() instanceof BasicDocument)
      return (BasicEditorPane)c;
    return null;
  }

  /**
   * @return the first and the last line of the selection (the caret's line when there is none);
   * a selection that ends at a line's start leaves that line out.
   */
  private static int[] getSelectedLines(JTextComponent editor)
  {
    Element root = editor.getDocument().getDefaultRootElement();
    int start = editor.getSelectionStart();
    int end = editor.getSelectionEnd();
    return new int[] { root.getElementIndex(start), root.getElementIndex(end > start ? end - 1 : end) };
  }

  /**
   * Selects the lines from the first to the last, up to the start of the next line.
   */
  private static void selectLines(JTextComponent editor, int[] lines)
  {
    Element root = editor.getDocument().getDefaultRootElement();
    editor.select(root.getElement(lines[0]).getStartOffset(),
                  Math.min(root.getElement(lines[1]).getEndOffset(), editor.getDocument().getLength()));
  }

  /**
   * @return the text of the line without its line end.
   */
  private static String getLineText(Document document, int line) throws BadLocationException
  {
    Element element = document.getDefaultRootElement().getElement(line);
    int start = element.getStartOffset();
    int end = Math.min(element.getEndOffset(), document.getLength());
    String text = document.getText(start, end - start);
    return text.endsWith("\n") ? text.substring(0, text.length() - 1) : text;
  }

  /**
   * @return the number of spaces and tabs the text starts with.
   */
  private static int countBlanks(String text)
  {
    int i = 0;
    while (i < text.length() && (text.charAt(i) == ' ' || text.charAt(i) == '\t'))
      i++;
    return i;
  }

  /**
   * @return the column after the first count characters of the text, tabs expanded.
   */
  private static int getColumn(String text, int count, int tabSize)
  {
    int column = 0;
    for (int i = 0; i < count; i++)
      column = text.charAt(i) == '\t' && tabSize > 0 ? (column / tabSize + 1) * tabSize : column + 1;
    return column;
  }

  /**
   * Changes of the text that undo takes back as one edit.
   */
  private interface Change
  {
    void make() throws BadLocationException;
  }

  /**
   * Makes the change as one edit, named by the editor bundle's key.
   */
  private static void edit(BasicEditorPane editor, String undoKey, Change change)
  {
    editor.beginEdit(new EditDescriptor(EditorProperties.getEditorBundle().getString(undoKey)));
    try
    {
      change.make();
    }
    catch (BadLocationException ble)
    {
      throw new IllegalStateException(ble);
    }
    finally
    {
      editor.endEdit();
    }
  }

  /**
   * Shifts the lines of the selection right (or left) by the editor's indent size, as one edit;
   * blank lines stay as they are.
   */
  private static final class BlockIndentAction extends TextAction
  {
    private final boolean _indent;

    BlockIndentAction(String name, boolean indent)
    {
      super(name);
      _indent = indent;
    }

    public void actionPerformed(ActionEvent e)
    {
      final BasicEditorPane editor = getEditableEditor(getTextComponent(e));
      if (editor == null)
        return;
      boolean selected = editor.hasSelection();
      final int[] lines = getSelectedLines(editor);
      final int indentSize = BasicAction.getIndentSizeProperty(editor);
      final int tabSize = BasicAction.getTabSizeProperty(editor);
      final Document document = editor.getDocument();
      edit(editor, _indent ? EditorBundle.UNDO_BLOCK_INDENT : EditorBundle.UNDO_BLOCK_OUTDENT, () ->
      {
        for (int line = lines[0]; line <= lines[1]; line++)
        {
          String text = getLineText(document, line);
          int blanks = countBlanks(text);
          if (blanks == text.length())
            continue;
          int column = getColumn(text, blanks, tabSize) + (_indent ? indentSize : -indentSize);
          int start = document.getDefaultRootElement().getElement(line).getStartOffset();
          document.remove(start, blanks);
          document.insertString(start, BasicAction.buildIndent(BasicAction.getUseTabsProperty(editor),
                                                               tabSize, Math.max(column, 0)), null);
        }
      });
      if (selected)
        selectLines(editor, lines);
    }
  }

  /**
   * Tab: over a selection, while the "block-indent-selection" property is set, indents the
   * selected lines as "block-indent" does; else types a tab as Swing's action does.
   */
  private static final class InsertTabAction extends TextAction
  {
    private final Action _blockIndent = new BlockIndentAction("block-indent", true);
    private final Action _insertTab = new DefaultEditorKit.InsertTabAction();

    InsertTabAction()
    {
      super(insertTabAction);
    }

    public void actionPerformed(ActionEvent e)
    {
      BasicEditorPane editor = getEditableEditor(getTextComponent(e));
      if (editor != null && editor.hasSelection() && editor.getBooleanProperty("block-indent-selection"))
        _blockIndent.actionPerformed(e);
      else
        _insertTab.actionPerformed(e);
    }
  }

  /**
   * Comments out the lines of the selection with "//" at their start, or, when each of them that
   * is not blank is commented so already, takes the "//" away. Without a selection the caret then
   * goes to the next line while the "toggle-comments-advance" property is set.
   */
  private static final class ToggleCommentsAction extends TextAction
  {
    ToggleCommentsAction()
    {
      super("toggle-java-comments");
    }

    public void actionPerformed(ActionEvent e)
    {
      BasicEditorPane editor = getEditableEditor(getTextComponent(e));
      if (editor == null)
        return;
      boolean selected = editor.hasSelection();
      final int[] lines = getSelectedLines(editor);
      final Document document = editor.getDocument();
      final Element root = document.getDefaultRootElement();
      edit(editor, EditorBundle.UNDO_TOGGLE_COMMENTS, () ->
      {
        boolean comment = false;
        for (int line = lines[0]; line <= lines[1]; line++)
        {
          String text = getLineText(document, line);
          int blanks = countBlanks(text);
          comment |= blanks < text.length() && !text.startsWith("//", blanks);
        }
        for (int line = lines[0]; line <= lines[1]; line++)
        {
          String text = getLineText(document, line);
          int blanks = countBlanks(text);
          int start = root.getElement(line).getStartOffset();
          if (comment && blanks < text.length())
            document.insertString(start, "//", null);
          else if (!comment && text.startsWith("//", blanks))
            document.remove(start + blanks, 2);
        }
      });
      if (selected)
        selectLines(editor, lines);
      else if (editor.getBooleanProperty("toggle-comments-advance") && lines[1] + 1 < root.getElementCount())
        editor.setCaretPosition(root.getElement(lines[1] + 1).getStartOffset());
    }
  }

  /**
   * Enter: a new line that starts at the indentation of the line it was made from while the
   * "auto-indent" property is set; in Java text with smart indentation on, at the indentation the
   * code's structure gives it ({@link Indent}).
   */
  private static final class InsertBreakAction extends TextAction
  {
    InsertBreakAction()
    {
      super(insertBreakAction);
    }

    public void actionPerformed(ActionEvent e)
    {
      JTextComponent c = getTextComponent(e);
      final BasicEditorPane editor = getEditableEditor(c);
      if (editor == null || !editor.getBooleanProperty("auto-indent"))
      {
        if (c != null && c.isEditable() && c.isEnabled())
          c.replaceSelection("\n");
        return;
      }
      final BasicDocument document = (BasicDocument)editor.getDocument();
      final CodingStyleProvider style = CodingStyleProvider.getCodingStyleProvider();
      final boolean smart = JavaLanguageSupport.isSmartIndentEnabled() && style != null &&
        document.getName() != null && document.getName().endsWith(".java");
      edit(editor, smart ? EditorBundle.UNDO_SMART_INDENT : EditorBundle.UNDO_AUTO_INDENT, () ->
      {
        int start = editor.getSelectionStart();
        int line = document.getDefaultRootElement().getElementIndex(start);
        String text = getLineText(document, line);
        int lineStart = document.getDefaultRootElement().getElement(line).getStartOffset();
        editor.replaceSelection("\n" + text.substring(0, Math.min(countBlanks(text), start - lineStart)));
        if (smart)
        {
          int tabSize = BasicAction.getTabSizeProperty(editor);
          int caret = editor.getCaretPosition();
          int column = Indent.getIndent(document.getTextBuffer(), caret, tabSize, style.getCodingStyleOptions());
          if (column >= 0)
          {
            int newLineStart = document.getDefaultRootElement().getElement(line + 1).getStartOffset();
            String indent = BasicAction.buildIndent(BasicAction.getUseTabsProperty(editor), tabSize, column);
            document.remove(newLineStart, caret - newLineStart);
            document.insertString(newLineStart, indent, null);
            editor.setCaretPosition(newLineStart + indent.length());
          }
        }
      });
    }
  }
}
