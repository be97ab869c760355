package oracle.bali.xml.share;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

/**
 * One undo step around a base edit and the edits later merged into it. Subclasses say which edit
 * is the base one; undo and redo act on the base edit and the merged ones together.
 */
public abstract class UndoableEditWrapper
  extends CompoundEdit
{
  protected UndoableEditWrapper()
  {
  }

  /**
   * @return the edit this one wraps
   */
  protected abstract UndoableEdit getBaseEdit();

  public boolean addEdit(UndoableEdit anEdit)
  {
    if (!isInProgress())
      return false;
    if (!_baseAdded)
    {
      _baseAdded = true;
      super.addEdit(getBaseEdit());
    }
    return super.addEdit(anEdit);
  }

  public void end()
  {
    if (!_baseAdded)
    {
      _baseAdded = true;
      super.addEdit(getBaseEdit());
    }
    super.end();
  }

  public String getPresentationName()
  {
    return getBaseEdit().getPresentationName();
  }

  public String getUndoPresentationName()
  {
    return getBaseEdit().getUndoPresentationName();
  }

  public String getRedoPresentationName()
  {
    return getBaseEdit().getRedoPresentationName();
  }

  public boolean isSignificant()
  {
    return getBaseEdit().isSignificant();
  }

  private boolean _baseAdded;
}
