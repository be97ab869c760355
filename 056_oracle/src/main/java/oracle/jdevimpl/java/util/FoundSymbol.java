package oracle.jdevimpl.java.util;

/**
 * A piece of source text the ExpressionFinder found: its text and where it stands.
 */
public final class FoundSymbol
{
  FoundSymbol(String string, int startOffset, int endOffset)
  {
    this.string = string;
    this.startOffset = startOffset;
    this.endOffset = endOffset;
  }

  /** The text, e.g. "list.get(0).toStr" or "new Foo". */
  public final String string;
  /** The offset of its first character. */
  public final int startOffset;
  /** The offset after its last character. */
  public final int endOffset;

  public String toString()
  {
    return string + "@" + startOffset;
  }
}
