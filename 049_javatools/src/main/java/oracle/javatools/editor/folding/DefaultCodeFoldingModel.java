package oracle.javatools.editor.folding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.editor.BasicDocument;

/**
 * A folding model over a tree of {@link DefaultFoldingBlock}s. Subclasses build the tree in
 * {@link #reload} and then call this class's reload to tell the listeners.
 */
public class DefaultCodeFoldingModel implements CodeFoldingModel
{
  private final BasicDocument _document;
  private DefaultFoldingBlock _root;
  private final List<CodeFoldingModelListener> _listeners = new ArrayList<CodeFoldingModelListener>();

  public DefaultCodeFoldingModel(BasicDocument document)
  {
    _document = document;
  }

  public BasicDocument getDocument()
  {
    return _document;
  }

  public Object getRoot()
  {
    return _root;
  }

  protected void setRoot(DefaultFoldingBlock root)
  {
    _root = root;
  }

  /**
   * Tells the listeners that the blocks were rebuilt.
   */
  public void reload()
  {
    CodeFoldingModelEvent event = new CodeFoldingModelEvent(this);
    for (CodeFoldingModelListener l : _listeners.toArray(new CodeFoldingModelListener[_listeners.size()]))
      l.structureChanged(event);
  }

  /**
   * Moves the blocks after text was inserted.
   */
  public void insertUpdate(int offset, int length)
  {
    if (_root != null)
      _root.shift(offset, length);
  }

  /**
   * Moves the blocks after text was removed.
   */
  public void removeUpdate(int offset, int length)
  {
    if (_root != null)
      _root.shift(offset, -length);
  }

  public Iterator getChildren(Object block)
  {
    return block != null ? ((DefaultFoldingBlock)block).getChildren() : Collections.emptyIterator();
  }

  public boolean isExpanded(Object block)
  {
    return ((DefaultFoldingBlock)block).isExpanded();
  }

  public void setExpanded(Object block, boolean expanded)
  {
    ((DefaultFoldingBlock)block).setExpanded(expanded);
  }

  public int[] getTextOffsets(Object block, int[] offsets)
  {
    if (offsets == null)
      offsets = new int[2];
    offsets[0] = ((DefaultFoldingBlock)block).getStartOffset();
    offsets[1] = ((DefaultFoldingBlock)block).getEndOffset();
    return offsets;
  }

  public void readLock()
  {
    _document.readLock();
  }

  public void readUnlock()
  {
    _document.readUnlock();
  }

  public void addCodeFoldingModelListener(CodeFoldingModelListener listener)
  {
    _listeners.add(listener);
  }

  public void removeCodeFoldingModelListener(CodeFoldingModelListener listener)
  {
    _listeners.remove(listener);
  }
}
