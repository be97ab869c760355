/*
 * Wraps one property from a get-properties answer and exposes it through the field interface.
 * Name, access bits and value id come straight from that answer. The property's data is built on
 * first request by the same factory that variables use, with the owning object as parent, and is
 * cached until the property expires.
 */
package oracle.jdevimpl.debugger.javascript;

import oracle.jdevimpl.debugger.javascript.event.MozillaFireFoxGetPropertiesRequest;
import oracle.jdevimpl.debugger.support.DebugClassInfo;
import oracle.jdevimpl.debugger.support.DebugDataInfo;
import oracle.jdevimpl.debugger.support.DebugFieldInfo;

/**
 * {@link DebugFieldInfo} implementation for JavaScript: one property of an
 * object, as a get-properties request returned it. The property flags serve
 * as its access bits (0x10 argument, 0x20 local variable).
 */
public class DebugMozillaFireFoxProperty implements DebugFieldInfo {
  private MozillaFireFoxGetPropertiesRequest.PropertyInfo propertyInfo;
  private DebugMozillaFireFoxJavaScript debugger;
  private DebugMozillaFireFoxJavaScriptStackFrameInfo stackFrameInfo;
  private DebugMozillaFireFoxDataInfo parent;
  /**
   * Cached data; null until getDataInfo first runs, and null again after an expiry.
   */
  private DebugMozillaFireFoxDataInfo dataInfo;

  DebugMozillaFireFoxProperty(MozillaFireFoxGetPropertiesRequest.PropertyInfo propertyInfo,
                              DebugMozillaFireFoxJavaScript debugger,
                              DebugMozillaFireFoxJavaScriptStackFrameInfo stackFrameInfo,
                              DebugMozillaFireFoxDataInfo parent) {
    this.propertyInfo = propertyInfo;
    this.debugger = debugger;
    this.stackFrameInfo = stackFrameInfo;
    this.parent = parent;
  }

  public String getName() {
    return this.propertyInfo.name;
  }

  public int getAccess() {
    return this.propertyInfo.flags;
  }

  /**
   * The id of the property's value in the debuggee.
   */
  public long getId() {
    return this.propertyInfo.valueId;
  }

  public synchronized DebugDataInfo getDataInfo() {
    // Built under this object's lock, so concurrent callers share one instance.
    if (this.dataInfo == null) {
      this.dataInfo = DebugMozillaFireFoxVariableInfo.makeDataInfo(
        this.propertyInfo.name, this.propertyInfo.getValue(), this.propertyInfo.type,
        this.propertyInfo.valueId, this.debugger, this.stackFrameInfo, this.parent);
    }
    return this.dataInfo;
  }

  public DebugClassInfo getClassInfo() {
    // Always non-null, since getDataInfo builds the data when none is cached.
    return getDataInfo().getClassInfo();
  }

  public DebugClassInfo getDeclaringClassInfo() {
    // A property with no parent object has no declaring class.
    return (this.parent == null) ? null : this.parent.getClassInfo();
  }

  public String getGenericSignature() {
    return null;
  }

  synchronized void setExpired(boolean value) {
    if (this.dataInfo != null) {
      this.dataInfo.setExpired(value);
      // Only expiring drops the cache, so the next getDataInfo rebuilds from the stored property
      // values; false keeps it.
      if (value) {
        this.dataInfo = null;
      }
    }
  }
}
