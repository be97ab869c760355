/*
 * Base of every breakpoint kind here: removal plus instance filters given as debugged objects, one
 * of which is checked against a raw Set of class names.
 */
package oracle.jdevimpl.debugger.support;

public interface DebugBreakpoint
{
  public void remove();
  public void addInstanceFilter(DebugDataObjectInfo object);
  public void removeInstanceFilter(DebugDataObjectInfo object);
  public boolean isInstanceFilterSet(DebugDataObjectInfo object);
  public boolean isInstanceFilterAppropriate(DebugDataObjectInfo object, java.util.Set classNames);
}
