/*
 * Object data whose fields can be listed. DebugShared calls getFields(-1, false, true) to find a
 * field by name.
 */
package oracle.jdevimpl.debugger.support;

public interface DebugDataObjectInfo extends DebugDataCompositeInfo
{
  public DebugFieldInfo[] getFields(int classLevel, boolean noFinal, boolean noStatic);
  public DebugFieldInfo[] getFields(int classLevel, boolean noFinal, boolean noStatic, boolean nonNullCompositesOnly);
}
