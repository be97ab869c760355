package oracle.jdeveloper.cm.dt;

/**
 * A filter kept for a folder of the Connections navigator (in the connection
 * options, by the folder's URL).
 */
public interface ConnectionFilter
{
  /**
   * Copies this filter into the target, or into a new filter when the target
   * is null, and returns the copy.
   */
  public Object copyTo(Object target);
}
