package oracle.jdevimpl.java.editing;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.plugins.EditorPlugin;

/**
 * Java typing help in the source editor, on Enter:
 * <ul>
 * <li>inside a block or doc comment the new line gets the comment's leading asterisk, lined
 *     up under the one above;</li>
 * <li>right after an open brace that has no closing brace yet, the new line is indented one
 *     level more and the closing brace is added on the line after it.</li>
 * </ul>
 * Everywhere else Enter keeps its ordinary behavior.
 */
public final class JavaEditingPlugin implements EditorPlugin
{
  private static final String INDENT = "    ";

  private BasicEditorPane _editor;

  private final KeyAdapter _keys = new KeyAdapter()
  {
    public void keyPressed(KeyEvent e)
    {
      if (e.getKeyCode() == KeyEvent.VK_ENTER && e.getModifiersEx() == 0
          && _editor != null && _editor.isEditable()
          && _editor.getSelectionStart() == _editor.getSelectionEnd())
      {
        if (handleEnter(_editor.getDocument(), _editor.getCaretPosition()))
        {
          e.consume();
        }
      }
    }
  };

  public JavaEditingPlugin()
  {
  }

  public void install(BasicEditorPane editor)
  {
    _editor = editor;
    editor.addKeyListener(_keys);
  }

  public void deinstall(BasicEditorPane editor)
  {
    editor.removeKeyListener(_keys);
    _editor = null;
  }

  public void propertyChange(PropertyChangeEvent evt)
  {
  }

  private boolean handleEnter(Document doc, int caret)
  {
    try
    {
      String text = doc.getText(0, doc.getLength());
      String insert = textForEnter(text, caret);
      if (insert == null)
      {
        return false;
      }
      int marker = insert.indexOf('\u0000');
      String clean = insert.replace("\u0000", "");
      doc.insertString(caret, clean, null);
      _editor.setCaretPosition(caret + (marker >= 0 ? marker : clean.length()));
      return true;
    }
    catch (BadLocationException ex)
    {
      return false;
    }
  }

  /**
   * The text Enter should insert at the caret, with U+0000 where the caret goes, or null for
   * the ordinary Enter.
   */
  static String textForEnter(String text, int caret)
  {
    int lineStart = text.lastIndexOf('\n', caret - 1) + 1;
    String before = text.substring(lineStart, caret);
    String indent = leadingWhitespace(before);
    String trimmed = before.trim();

    if (inComment(text, caret))
    {
      if (trimmed.startsWith("/*"))
      {
        return "\n" + indent + " * ";
      }
      if (trimmed.startsWith("*"))
      {
        return "\n" + indent + "* ";
      }
      return null;
    }

    if (trimmed.endsWith("{") && unclosedBraces(text) > 0)
    {
      String rest = text.substring(caret, lineEnd(text, caret)).trim();
      if (rest.length() == 0)
      {
        return "\n" + indent + INDENT + "\u0000\n" + indent + "}";
      }
    }
    return null;
  }

  private static int lineEnd(String text, int offset)
  {
    int end = text.indexOf('\n', offset);
    return end < 0 ? text.length() : end;
  }

  private static String leadingWhitespace(String line)
  {
    int i = 0;
    while (i < line.length() && (line.charAt(i) == ' ' || line.charAt(i) == '\t'))
      i++;
    return line.substring(0, i);
  }

  /** True when the offset lies inside a block or doc comment that is still open there. */
  static boolean inComment(String text, int offset)
  {
    boolean inBlock = false;
    for (int i = 0; i < offset; i++)
    {
      char c = text.charAt(i);
      char next = i + 1 < text.length() ? text.charAt(i + 1) : 0;
      if (inBlock)
      {
        if (c == '*' && next == '/' && i + 1 < offset)
        {
          inBlock = false;
          i++;
        }
      }
      else if (c == '/' && next == '*')
      {
        inBlock = true;
        i++;
      }
      else if (c == '/' && next == '/')
      {
        while (i < offset && text.charAt(i) != '\n')
          i++;
      }
      else if (c == '"' || c == '\'')
      {
        i = skipLiteral(text, i, offset);
      }
    }
    return inBlock;
  }

  /** Open braces less closing braces, outside comments and literals. */
  static int unclosedBraces(String text)
  {
    int depth = 0;
    int n = text.length();
    for (int i = 0; i < n; i++)
    {
      char c = text.charAt(i);
      char next = i + 1 < n ? text.charAt(i + 1) : 0;
      if (c == '/' && next == '*')
      {
        int end = text.indexOf("*/", i + 2);
        i = end < 0 ? n : end + 1;
      }
      else if (c == '/' && next == '/')
      {
        while (i < n && text.charAt(i) != '\n')
          i++;
      }
      else if (c == '"' || c == '\'')
      {
        i = skipLiteral(text, i, n);
      }
      else if (c == '{')
      {
        depth++;
      }
      else if (c == '}')
      {
        depth--;
      }
    }
    return depth;
  }

  private static int skipLiteral(String text, int start, int limit)
  {
    char quote = text.charAt(start);
    int i = start + 1;
    while (i < limit && text.charAt(i) != quote && text.charAt(i) != '\n')
    {
      if (text.charAt(i) == '\\')
        i++;
      i++;
    }
    return i;
  }
}
