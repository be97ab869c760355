package oracle.jdevimpl.java.explorer;

import javax.swing.Icon;

/**
 * Explorer node that stands for a span of the source text. The offsets are
 * those of the text the node names, so navigation goes there.
 */
public abstract class CodeElement extends LeafElement
{
  protected CodeElement()
  {
    super();
  }

  protected CodeElement(String displayText, String tooltipText, Icon icon,
                        int startOffset, int endOffset)
  {
    super(displayText, tooltipText, icon);

    setOffsets(startOffset, endOffset);
  }

  public int getStartOffset()
  {
    return(startOffset);
  }

  public int getEndOffset()
  {
    return(endOffset);
  }

  protected void setOffsets(int startOffset, int endOffset)
  {
    this.startOffset = startOffset;
    this.endOffset = endOffset;
  }

  protected int startOffset;
  protected int endOffset;
}
