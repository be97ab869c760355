package oracle.javatools.editor;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.buffer.TextBuffer;

/**
 * Text helpers for the editor.
 */
public final class Utilities
{
  private Utilities()
  {
  }

  /**
   * @return the offset where the word around {@code offset} starts; a word is a run of Java
   * identifier characters.
   */
  public static int getWordStart(Document document, int offset)
  {
    int start = offset;
    while (start > 0 && Character.isJavaIdentifierPart(charAt(document, start - 1)))
      start--;
    return start;
  }

  /**
   * @return the offset just after the word around {@code offset}.
   */
  public static int getWordEnd(Document document, int offset)
  {
    int end = offset;
    int length = document.getLength();
    while (end < length && Character.isJavaIdentifierPart(charAt(document, end)))
      end++;
    return end;
  }

  private static char charAt(Document document, int offset)
  {
    try
    {
      return document.getText(offset, 1).charAt(0);
    }
    catch (BadLocationException e)
    {
      return ' ';
    }
  }

  /**
   * @return the 0-based display column of {@code offset} in its line, with tabs expanded to the
   * next multiple of {@code tabSize}.
   */
  public static int getColumnFromOffset(ReadTextBuffer buffer, int offset, int tabSize)
  {
    return getColumnFromOffset(buffer, -1, offset, tabSize);
  }

  /**
   * @param line the line holding the offset, or -1 when not known.
   * @return the 0-based display column of {@code offset} in its line, with tabs expanded to the
   * next multiple of {@code tabSize}.
   */
  public static int getColumnFromOffset(ReadTextBuffer buffer, int line, int offset, int tabSize)
  {
    int lineStart = offset;
    if (line >= 0 && buffer instanceof TextBuffer)
    {
      lineStart = ((TextBuffer)buffer).getLineMap().getLineStartOffset(line);
    }
    else
    {
      while (lineStart > 0)
      {
        char c = buffer.getChar(lineStart - 1);
        if (c == '\n' || c == '\r')
          break;
        lineStart--;
      }
    }
    int column = 0;
    for (int i = lineStart; i < offset; i++)
    {
      if (buffer.getChar(i) == '\t' && tabSize > 0)
        column = (column / tabSize + 1) * tabSize;
      else
        column++;
    }
    return column;
  }
}
