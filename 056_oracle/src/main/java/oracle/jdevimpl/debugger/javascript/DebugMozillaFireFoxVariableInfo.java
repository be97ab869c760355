package oracle.jdevimpl.debugger.javascript;

import oracle.jdevimpl.debugger.support.DebugClassInfo;
import oracle.jdevimpl.debugger.support.DebugDataInfo;
import oracle.jdevimpl.debugger.support.DebugVariableInfo;

/**
 * {@link DebugVariableInfo} implementation for JavaScript: "this", the
 * running function, an argument or a local of a stack frame, or the result
 * of an evaluated expression. Its data is built on first use from the value,
 * type and value id the debuggee sent.
 */
public class DebugMozillaFireFoxVariableInfo implements DebugVariableInfo {
  private DebugMozillaFireFoxJavaScriptStackFrameInfo stackFrameInfo;
  private String name;
  private boolean inScope;
  private int index;
  private String stringValue;
  private int type;
  private long valueId;
  private boolean argument;
  private boolean local;
  private DebugMozillaFireFoxDataInfo dataInfo;

  /**
   * @param index 0 for "this", 1 for the running function, -1 for arguments
   *        and locals
   */
  public DebugMozillaFireFoxVariableInfo(DebugMozillaFireFoxJavaScriptStackFrameInfo stackFrameInfo,
                                         String name, boolean inScope, int index,
                                         String stringValue, int type, long valueId,
                                         boolean argument, boolean local) {
    this.stackFrameInfo = stackFrameInfo;
    this.name = name;
    this.inScope = inScope;
    this.index = index;
    this.stringValue = stringValue;
    this.type = type;
    this.valueId = valueId;
    this.argument = argument;
    this.local = local;
  }

  public String getName() {
    return this.name;
  }

  public synchronized DebugDataInfo getDataInfo() {
    if (this.dataInfo == null) {
      DebugMozillaFireFoxJavaScript debugger = (this.stackFrameInfo == null) ? null :
        (DebugMozillaFireFoxJavaScript) this.stackFrameInfo.getDebugger();
      this.dataInfo = makeDataInfo(this.name, this.stringValue, this.type, this.valueId,
                                   debugger, this.stackFrameInfo, null);
    }
    return this.dataInfo;
  }

  public DebugClassInfo getClassInfo() {
    return getDataInfo().getClassInfo();
  }

  public boolean isInScope() {
    return this.inScope;
  }

  /**
   * JavaScript frames have no stack slots.
   */
  public int getSlotSize() {
    return 0;
  }

  public String getGenericSignature() {
    return null;
  }

  public boolean isReturned() {
    return false;
  }

  synchronized void setExpired(boolean value) {
    if (this.dataInfo != null) {
      this.dataInfo.setExpired(value);
      if (value) {
        this.dataInfo = null;
      }
    }
  }

  /**
   * Builds the data for a value the debuggee sent: functions and objects
   * with a value id become object data whose properties are fetched by that
   * id; everything else is plain data.
   */
  static DebugMozillaFireFoxDataInfo makeDataInfo(String name, String value, int type, long valueId,
                                                  DebugMozillaFireFoxJavaScript debugger,
                                                  DebugMozillaFireFoxJavaScriptStackFrameInfo stackFrameInfo,
                                                  DebugMozillaFireFoxDataInfo parent) {
    DebugMozillaFireFoxClassInfo classInfo = new DebugMozillaFireFoxClassInfo(type, null, debugger);
    if (DebugMozillaFireFoxDataInfo.isObject(type) && valueId != 0) {
      return new DebugMozillaFireFoxDataObjectInfo(name, value, type, debugger, classInfo,
                                                   valueId, valueId, stackFrameInfo, parent, valueId);
    }
    return new DebugMozillaFireFoxDataInfo(name, value, type, classInfo, debugger,
                                           stackFrameInfo, parent, valueId);
  }
}
