/*
 * A stack slot's value as text and as hex, plus its data.
 */
package oracle.jdevimpl.debugger.support;

public interface DebugStackSlotInfo
{
  public String getValue();
  public String getHexValue();
  public DebugDataInfo getDataInfo();
}
