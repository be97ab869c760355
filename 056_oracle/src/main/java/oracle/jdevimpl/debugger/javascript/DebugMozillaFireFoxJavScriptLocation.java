package oracle.jdevimpl.debugger.javascript;

import oracle.jdevimpl.debugger.support.DebugClassInfo;
import oracle.jdevimpl.debugger.support.DebugLocation;
import oracle.jdevimpl.debugger.support.DebugMethodInfo;

/**
 * {@link DebugLocation} implementation for JavaScript: the script and line a
 * stack frame stands at. Scripts are shown as classes named after their
 * file; they have no methods.
 */
public class DebugMozillaFireFoxJavScriptLocation implements DebugLocation {
  private DebugMozillaFireFoxJavaScriptStackFrameInfo stackFrameInfo;

  DebugMozillaFireFoxJavScriptLocation(DebugMozillaFireFoxJavaScriptStackFrameInfo stackFrameInfo) {
    this.stackFrameInfo = stackFrameInfo;
  }

  public DebugClassInfo getClassInfo() {
    String fileName = this.stackFrameInfo.getFileName();
    if (fileName == null || this.stackFrameInfo.getDebugger() == null) {
      return null;
    }
    return this.stackFrameInfo.getDebugger().findFirstClassByName(fileName);
  }

  public DebugMethodInfo getMethod() {
    return null;
  }

  public String getFilename() {
    return this.stackFrameInfo.getFileName();
  }

  public int getLine() {
    return this.stackFrameInfo.getLine();
  }

  public int getBytecodeOffset() {
    return this.stackFrameInfo.getPc();
  }
}
