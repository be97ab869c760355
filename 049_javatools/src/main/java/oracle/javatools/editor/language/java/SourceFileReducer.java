package oracle.javatools.editor.language.java;

import java.util.ArrayList;
import java.util.List;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.java.v2.JavaTokens;
import oracle.javatools.parser.java.v2.scanner.JavaLexer;

/**
 * Shrinks Java source to what the indentation of one line depends on, so it parses quickly:
 * the text after that line is dropped and the blocks left open are closed, and the bodies of
 * blocks nested in a class that end before the line are emptied.
 */
public class SourceFileReducer
{
  private final List<Integer> _adjustedOffsets = new ArrayList<Integer>();

  /**
   * @param offset an offset in the line whose indentation is wanted.
   * @return the reduced source; {@link #getAdjustedOffsets} then holds where the offset is in it.
   */
  public TextBuffer reduce(TextBuffer buffer, int offset)
  {
    int lineEnd = offset;
    int length = buffer.getLength();
    while (lineEnd < length && buffer.getChar(lineEnd) != '\n')
      lineEnd++;

    // Offsets of '{' still open at each point, and the ranges of bodies to empty.
    List<Integer> open = new ArrayList<Integer>();
    List<int[]> emptied = new ArrayList<int[]>();
    JavaLexer lexer = new JavaLexer();
    lexer.setSkipComments(true);
    lexer.setTextBuffer(buffer);
    lexer.setPosition(0);
    while (true)
    {
      int token = lexer.lex();
      if (token == JavaTokens.TK_EOF || lexer.getStartOffset() >= lineEnd)
        break;
      if (token == JavaTokens.TK_LBRACE)
        open.add(Integer.valueOf(lexer.getStartOffset()));
      else if (token == JavaTokens.TK_RBRACE && !open.isEmpty())
      {
        int start = open.remove(open.size() - 1).intValue();
        int end = lexer.getStartOffset();
        // a block inside a class body (depth 2 or more) that holds no line break of the
        // wanted line's block structure can be emptied
        if (open.size() >= 1 && end < offset)
        {
          while (!emptied.isEmpty() && emptied.get(emptied.size() - 1)[0] > start)
            emptied.remove(emptied.size() - 1);
          emptied.add(new int[] { start + 1, end });
        }
      }
    }

    StringBuilder reduced = new StringBuilder(lineEnd + open.size() * 2);
    int copied = 0;
    int removedBeforeOffset = 0;
    for (int[] range : emptied)
    {
      reduced.append(buffer.getString(copied, range[0] - copied));
      if (range[1] <= offset)
        removedBeforeOffset += range[1] - range[0];
      copied = range[1];
    }
    reduced.append(buffer.getString(copied, lineEnd - copied));
    for (int i = open.size() - 1; i >= 0; i--)
      reduced.append("\n}");
    reduced.append('\n');

    _adjustedOffsets.clear();
    _adjustedOffsets.add(Integer.valueOf(offset - removedBeforeOffset));

    TextBuffer result = TextBufferFactory.createTextBuffer();
    result.append(reduced.toString().toCharArray());
    return result;
  }

  /**
   * @return the offsets given to {@link #reduce}, as they are in the reduced source.
   */
  public List<Integer> getAdjustedOffsets()
  {
    return _adjustedOffsets;
  }
}
