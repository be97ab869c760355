/*
 * A named connect setting with a label and an editable value; findConnectArg matches it by
 * getName.
 */
package oracle.jdevimpl.debugger.support;

public interface DebugConnectArg
{
  public String getName();
  public String getLabel();
  public String getValue();
  public void setValue(String value);
  public boolean allowBlank();
}
