package oracle.jdevimpl.debugger.javascript;

import oracle.jdevimpl.debugger.support.DebugPinListener;
import oracle.jdevimpl.debugger.support.DebugPinnedInfo;

/**
 * {@link DebugPinnedInfo} implementation for JavaScript: keeps an object
 * shown by the heap window, reachable by its value id, until it is unpinned.
 */
public class DebugMozillaFireFoxJavaScriptPinnedInfo implements DebugPinnedInfo {
  private DebugMozillaFireFoxJavaScript debugger;
  private DebugMozillaFireFoxDataObjectInfo dataObjectInfo;
  private DebugPinListener pinListener;
  private long address;

  DebugMozillaFireFoxJavaScriptPinnedInfo(DebugMozillaFireFoxJavaScript debugger,
                                          DebugMozillaFireFoxDataObjectInfo dataObjectInfo,
                                          DebugPinListener pinListener) {
    this.debugger = debugger;
    this.dataObjectInfo = dataObjectInfo;
    this.pinListener = pinListener;
    this.address = dataObjectInfo.getAddressOfObject();
  }

  public long getAddressOfObject() {
    return this.address;
  }

  public synchronized void unpinObject() {
    this.dataObjectInfo = null;
    this.pinListener = null;
  }
}
