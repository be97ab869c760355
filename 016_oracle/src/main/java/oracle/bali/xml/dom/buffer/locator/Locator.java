package oracle.bali.xml.dom.buffer.locator;

/**
 * A span of text in a buffer: from its start offset up to, not including, its end offset.
 */
public class Locator
{
  public Locator(int startOffset, int endOffset)
  {
    _startOffset = startOffset;
    _endOffset = endOffset;
  }

  public int getStartOffset()
  {
    return _startOffset;
  }

  public int getEndOffset()
  {
    return _endOffset;
  }

  public String toString()
  {
    return "[" + _startOffset + "," + _endOffset + ")";
  }

  private final int _startOffset;
  private final int _endOffset;
}
