/*
 * A heap ancestor reported with a field and a class.
 */
package oracle.jdevimpl.debugger.support;

public interface DebugHeapAncestorInStatic extends DebugHeapAncestor
{
  public DebugFieldInfo getFieldInfo();
  public DebugClassInfo getClassInfo();
}
