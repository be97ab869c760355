package oracle.javatools.db.diff;

/**
 * <p>
 * A DBObjectDiffer that ignores the properties the DiffEngine marks as ignored in reconcile.
 * </p>
 * 
 * @see DiffEngine
 */
public class DBObjectReconcileDiffer extends DBObjectDiffer
{

  /**
   * BeanDiffer checks this hook for both attribute names and list names, so reconcile-ignored
   * names are skipped in both.
   */
  protected boolean isIgnoredProperty(String propertyName) {
    return DiffEngine.isIgnoredInReconcile(propertyName);
  }
}
