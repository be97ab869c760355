package oracle.javatools.buffer;

/**
 * The lines of a text buffer: line numbers start at 0, and a line's end offset
 * is the offset just after its line break.
 */
public interface LineMap
{
  public int getLineCount();

  public int getLineStartOffset(int line);

  public int getLineEndOffset(int line);

  public int getLineFromOffset(int offset);
}
