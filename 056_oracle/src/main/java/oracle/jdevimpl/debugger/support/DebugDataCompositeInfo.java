/*
 * Reference data: a null test, an address and unique ID, pinning, and queries for the address
 * setters. DebugShared checks isNull before it reads fields.
 */
package oracle.jdevimpl.debugger.support;

public interface DebugDataCompositeInfo extends DebugDataInfo
{
  public boolean isNull();
  public long getAddressOfObject();
  public boolean setAddressOfObject(long address);
  public long getUniqueID();
  public DebugPinnedInfo pinObject(DebugPinListener pinListener);
  public boolean canGetWholeThing();
  public boolean canSetAddressOfObject();
  public boolean canSetAddressOfObjectToNull();
}
