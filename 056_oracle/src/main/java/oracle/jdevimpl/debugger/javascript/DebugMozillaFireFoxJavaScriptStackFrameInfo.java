/*
 * Wraps one stack frame from a fetch-frames reply and answers frame queries from it, falling back
 * to fixed defaults once the frame data is gone. Locals are built lazily by listLocals into a list
 * and a name map: the this value first, then the frame's function object, then the properties of
 * that function flagged as arguments or locals. setExpired drops the frame data, the cached
 * location and, when expiring, the cached variables after marking each expired.
 */
package oracle.jdevimpl.debugger.javascript;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.jdevimpl.debugger.javascript.event.MozillaFireFoxFetchFramesRequest;
import oracle.jdevimpl.debugger.support.DebugClassInfo;
import oracle.jdevimpl.debugger.support.DebugDataInfo;
import oracle.jdevimpl.debugger.support.DebugFieldInfo;
import oracle.jdevimpl.debugger.support.DebugLocation;
import oracle.jdevimpl.debugger.support.DebugStackFrameInfo;
import oracle.jdevimpl.debugger.support.DebugStackSlotInfo;
import oracle.jdevimpl.debugger.support.DebugVariableInfo;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;

/***
 * {@link DebugStackFrameInfo} implementation for JavaScript.
 */

public class DebugMozillaFireFoxJavaScriptStackFrameInfo implements DebugStackFrameInfo {

  private boolean expired;
  private int frameNumber;
  private DebugLocation location;
  private MozillaFireFoxFetchFramesRequest.StackFrameInfo sfi;
  private DebugMozillaFireFoxJavaScript debugger;

  /**
   * Null until fillLocalVars runs; once built, it is reused until the frame expires.
   */
  private List<DebugMozillaFireFoxVariableInfo> variableInfos;

  /**
   * Keyed by variable name, so when two entries share a name the map keeps the later one while the
   * list keeps both.
   */
  private Map<String, DebugMozillaFireFoxVariableInfo> variableInfosMap;

  private void initFields() {
    this.expired         = false;
    this.sfi             = null;
    this.variableInfos         = null;
    this.variableInfosMap = null;
  }

  DebugMozillaFireFoxJavaScriptStackFrameInfo(int index, MozillaFireFoxFetchFramesRequest.StackFrameInfo sfi,
                                        DebugMozillaFireFoxJavaScript debugger) {
    initFields();
    this.frameNumber = index;
    this.sfi = sfi;
    this.debugger = debugger;
  }


  /**
   * Frame data, frame number and location are cleared for either value; only true also expires and
   * drops the cached variables.
   */
  public void setExpired(boolean value) {
    this.expired = value;
    this.sfi = null;

      this.frameNumber = -1;
      this.location    = null;

      if (value) {
      if (this.variableInfos != null) {
        Iterator<DebugMozillaFireFoxVariableInfo> iter = this.variableInfos.iterator();
        while (iter.hasNext()) {
          iter.next().setExpired(value);
        }
      }
      this.variableInfos = null;
      this.variableInfosMap = null;
    }
  }

  public boolean hasExpired() {
    return this.expired;
  }


  public int getFrameNumber() {
    return this.frameNumber;
  }

  public DebugLocation getLocation() {
    // Built on first use and cached; after expiry the next call builds a new location.
    if (this.location == null)
      this.location = new DebugMozillaFireFoxJavScriptLocation(this);
    return this.location;
  }

  public DebugVariableInfo[] listArguments() {
    return new DebugVariableInfo[0];
  }

  public DebugVariableInfo[] listLocals() {
    fillLocalVars();
    return this.variableInfos == null ? new DebugVariableInfo[0] : this.variableInfos.toArray(new DebugMozillaFireFoxVariableInfo[this.variableInfos.size()]);
  }

  public DebugVariableInfo getVariable(String name) {

      // Does not build the variables, so it returns null until listLocals has been called.
      if(this.variableInfosMap == null) {
          return null;
      }

      return this.variableInfosMap.get(name);
  }

  public DebugStackSlotInfo[] listSlots() {
    return new DebugStackSlotInfo[0];
  }

  public int getLanguage() {
    // JavaScript language id
    return 16;
  }

  public boolean popBackToHere() {
    return false;
  }


  public String getFileName() {
      if(this.sfi != null) {
    return this.sfi.scriptName;
      }

      return null;
  }

  public int getLine() {
    if(this.sfi != null) {
      return this.sfi.line;
    }

    return 0;
  }

  public int getPc() {
    if(this.sfi != null) { return this.sfi.pc; }

    return -1;
  }

  DebugVirtualMachine getDebugger() {
    return this.debugger;
  }

  public DebugClassInfo getClassInfo() {
      return this.getLocation().getClassInfo();
  }

  public String getMethodName() {
      // Falls back to the top-level label when there is no frame data or no method name.
      return this.sfi == null || this.sfi.methodName == null ? DebugJavaScriptArb.getString(DebugJavaScriptArb.METHOD_NAME_TOP_LEVEL) :
                                                                this.sfi.methodName;
  }

  public boolean isNative() {
    return this.sfi != null && this.sfi.isNative;
  }

  public long getStackFrameId() {
    if(this.sfi != null) { return this.sfi.stackFrameId; }

    return -1;
  }

  public long getThisValueId() {
    if(this.sfi != null) { return this.sfi.thisValueId; }

    return -1;
  }

  public String getThisString() {
    if(this.sfi != null) { return this.sfi.thisVlaueStr; }

    return null;
  }

  public int getThisType() {
    if(this.sfi != null) { return this.sfi.thisType; }

    return 5;
  }


  /**
   * The list and map are created before the frame-data check, so an expired frame caches an empty
   * result and later calls return it without retrying.
   */
  private void fillLocalVars() {
    if (this.variableInfos != null) {
      return;
    }
    this.variableInfos = new ArrayList<DebugMozillaFireFoxVariableInfo>();
    this.variableInfosMap = new HashMap<String, DebugMozillaFireFoxVariableInfo>();

    // An expired frame has no stack frame data left to read
    if(this.sfi == null) {
      return;
    }

    // The this entry always comes first, at index 0, built from the frame's own value fields.
    DebugMozillaFireFoxVariableInfo thisInfo = new DebugMozillaFireFoxVariableInfo(this, DebugJavaScriptArb.getString(DebugJavaScriptArb.THIS_NAME) , true, 0,
                                                                             this.sfi.thisVlaueStr, this.sfi.thisType, this.sfi.thisValueId, false, false);
    this.variableInfos.add(thisInfo);
    this.variableInfosMap.put(thisInfo.getName(), thisInfo);

    // A zero function value id stops here, leaving only the this entry.
    if(this.sfi == null || this.sfi.funValueId == 0) {
      return;
    }

    // The function object is listed at index 1 under the method name; its properties supply the
    // arguments and locals below.
    DebugMozillaFireFoxVariableInfo funInfo = new DebugMozillaFireFoxVariableInfo(this, this.sfi.methodName, true, 1 ,"", 3, this.sfi.funValueId, false, false);

    this.variableInfos.add(funInfo);
    this.variableInfosMap.put(funInfo.getName(), funInfo);

    DebugDataInfo dataInfo = funInfo.getDataInfo();
    if(dataInfo == null || !(dataInfo instanceof DebugMozillaFireFoxDataObjectInfo)) {

      return;
    }

    // Integer.MAX_VALUE asks for every property at once.
    DebugFieldInfo[] props = ((DebugMozillaFireFoxDataObjectInfo)dataInfo).getFields(Integer.MAX_VALUE);
    // Any other array type adds no locals.
    if(props instanceof DebugMozillaFireFoxProperty[]) {
      DebugMozillaFireFoxProperty[] propsProperties = (DebugMozillaFireFoxProperty[])props;
        for (int i = 0; i < propsProperties.length; i++) {
          DebugMozillaFireFoxProperty prop = propsProperties[i];

          // 0x10 marks an argument, 0x20 a local variable
          if((prop.getAccess() & 0x10) != 0 || (prop.getAccess() & 0x20) != 0) {
            DebugMozillaFireFoxDataInfo di = (DebugMozillaFireFoxDataInfo)prop.getDataInfo();
            // These entries get index -1; a property with both flags set is added once, with both
            // booleans true.
            DebugMozillaFireFoxVariableInfo localVarInfo = new DebugMozillaFireFoxVariableInfo(this, di.getName(), true, -1,
                                                                                         di.getValue(), di.getType(),
                                                                                         prop.getId(), (prop.getAccess() & 0x10) != 0,
                                                                                         (prop.getAccess() & 0x20) != 0);
            this.variableInfos.add(localVarInfo);
            this.variableInfosMap.put(localVarInfo.getName(), localVarInfo);
          }
      }
    }


  }

}
