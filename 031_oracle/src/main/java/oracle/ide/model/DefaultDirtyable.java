package oracle.ide.model;

/**
 * Helpers for showing the dirty state of a Dirtyable.
 */
public final class DefaultDirtyable
{
  private DefaultDirtyable()
  {
  }

  /**
   * Returns the label with a leading "*" when the object is dirty.
   */
  public static String dirtyLabel(Object object, String label)
  {
    if (object instanceof Dirtyable && ((Dirtyable) object).isDirty())
    {
      return "*" + label;
    }
    return label;
  }
}
