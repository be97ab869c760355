package oracle.ide.model;

/**
 * A Dirtyable that is part of another Dirtyable: marking it dirty marks its owner dirty too.
 */
public interface SubDirtyable extends Dirtyable
{
  public void setOwner(Dirtyable owner);
}
