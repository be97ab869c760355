package oracle.ide.model;

/**
 * Default {@link SubDirtyable}: keeps its own dirty flag and passes a dirty mark on to its owner.
 */
public class DefaultSubDirtyable implements SubDirtyable
{
  private boolean _dirty;
  private Dirtyable _owner;

  public boolean isDirty()
  {
    return _dirty;
  }

  public void markDirty(boolean dirty)
  {
    _dirty = dirty;
    if (dirty && _owner != null)
    {
      _owner.markDirty(true);
    }
  }

  public void setOwner(Dirtyable owner)
  {
    _owner = owner;
  }
}
