/*
 * Gives an annotation count beside the DebugAnnotationInfo array itself.
 */
package oracle.jdevimpl.debugger.support;

public interface DebugHasAnnotations
{
  public int countAnnotations();
  public DebugAnnotationInfo[] getAnnotations();
}
