package oracle.javatools.buffer;

/**
 * An offset in a text buffer that follows the text it points at.
 */
public interface OffsetMark
{
  public int getOffset();
}
