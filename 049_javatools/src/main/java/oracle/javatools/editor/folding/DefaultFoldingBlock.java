package oracle.javatools.editor.folding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A foldable range of text, with the blocks nested in it.
 */
public class DefaultFoldingBlock
{
  private int _startOffset;
  private int _endOffset;
  private DefaultFoldingBlock _parent;
  private final List<DefaultFoldingBlock> _children = new ArrayList<DefaultFoldingBlock>();
  private boolean _expanded = true;
  private String _replacementText;

  public DefaultFoldingBlock(int startOffset, int endOffset)
  {
    _startOffset = startOffset;
    _endOffset = endOffset;
  }

  public int getStartOffset()
  {
    return _startOffset;
  }

  public void setStartOffset(int startOffset)
  {
    _startOffset = startOffset;
  }

  public int getEndOffset()
  {
    return _endOffset;
  }

  public void setEndOffset(int endOffset)
  {
    _endOffset = endOffset;
  }

  public DefaultFoldingBlock getParent()
  {
    return _parent;
  }

  public Iterator getChildren()
  {
    return new ArrayList<DefaultFoldingBlock>(_children).iterator();
  }

  public void add(DefaultFoldingBlock child)
  {
    child._parent = this;
    _children.add(child);
  }

  public void remove(DefaultFoldingBlock child)
  {
    if (_children.remove(child))
      child._parent = null;
  }

  public boolean isExpanded()
  {
    return _expanded;
  }

  public void setExpanded(boolean expanded)
  {
    _expanded = expanded;
  }

  /**
   * @return the text shown in place of the block while it is collapsed.
   */
  public String getReplacementText()
  {
    return _replacementText;
  }

  public void setReplacementText(String replacementText)
  {
    _replacementText = replacementText;
  }

  /**
   * Moves the block and its children for text inserted or removed at the offset.
   * @param delta the number of characters inserted (positive) or removed (negative).
   */
  void shift(int offset, int delta)
  {
    _startOffset = shiftOffset(_startOffset, offset, delta);
    _endOffset = shiftOffset(_endOffset, offset, delta);
    for (DefaultFoldingBlock child : _children)
      child.shift(offset, delta);
  }

  private static int shiftOffset(int value, int offset, int delta)
  {
    if (value < offset)
      return value;
    if (delta < 0 && value < offset - delta)
      return offset;
    return value + delta;
  }
}
