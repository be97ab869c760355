package oracle.ide.model;

/**
 * An object whose unsaved-changes state can be queried and set.
 */
public interface Dirtyable extends oracle.javatools.data.Dirtyable
{
  public boolean isDirty();

  public void markDirty(boolean dirty);
}
