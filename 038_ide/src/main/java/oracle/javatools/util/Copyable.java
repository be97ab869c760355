package oracle.javatools.util;

/**
 * An object that copies its state into another object of its class.
 */
public interface Copyable
{
  /**
   * Copies this object's state into <code>target</code>, or into a new instance when target is
   * null, and returns the object copied into.
   */
  public Object copyTo(Object target);
}
