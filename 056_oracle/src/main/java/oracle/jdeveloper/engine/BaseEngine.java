package oracle.jdeveloper.engine;

import oracle.ide.model.Dirtyable;

/**
 * Base engine that runs the apply & revert functions
 * only when the engine reports itself dirty.
 * 
 */
public abstract class BaseEngine implements Applyable, Dirtyable
{
  private transient boolean _dirty;
  
  /**
   * Returns true regardless of markDirty, so apply and revert always do their work unless a
   * subclass overrides this.
   */
  public boolean isDirty() 
  {
    return true;
  }
  
  public void markDirty(boolean dirty)
  {
    _dirty = dirty;
  }
  
  public void apply()
  {
    if (isDirty())
    {
      doApply();
      markDirty(false);
    }
  }

  public void revert()
  {
    if (isDirty())
    {
      doRevert();
      markDirty(false);
    }
  }
  
  protected abstract void doApply();
  
  protected abstract void doRevert();
}
