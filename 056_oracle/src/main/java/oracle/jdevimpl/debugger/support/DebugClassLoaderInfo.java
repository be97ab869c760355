/*
 * Gives the class loader as a debugged object.
 */
package oracle.jdevimpl.debugger.support;

public interface DebugClassLoaderInfo
{
  public DebugDataObjectInfo getClassLoaderObject();
}
