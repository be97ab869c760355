/*
 * A method's names, parameter signature, access and class, with locations found as the first one
 * or by file name and line, and its line range as an int array.
 */
package oracle.jdevimpl.debugger.support;

public interface DebugMethodInfo
{
  public String getName();
  public String getNameWithoutClassOrSignature();
  public String getParameterSignature();
  public int getAccess();
  public DebugClassInfo getClassInfo();
  public DebugLocation getFirstLocation();
  public DebugLocation getLocation(String filename, int line);
  public int[] getMethodLineRange();
}
