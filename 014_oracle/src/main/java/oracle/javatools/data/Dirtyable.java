package oracle.javatools.data;

/**
 * Something with unsaved changes.
 */
public interface Dirtyable
{
  boolean isDirty();

  void markDirty(boolean dirty);
}
