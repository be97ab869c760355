/*
 * Gives an annotation's property values by name, plus its class.
 */
package oracle.jdevimpl.debugger.support;

public interface DebugAnnotationInfo
{
  public java.util.Map<String,DebugDataInfo> getProperties();
  public DebugClassInfo getClassInfo();
}
