package oracle.jdevimpl.debugger.javascript;

import oracle.jdevimpl.debugger.support.DebugClassLoaderInfo;
import oracle.jdevimpl.debugger.support.DebugDataObjectInfo;

/**
 * {@link DebugClassLoaderInfo} implementation for JavaScript. Scripts are
 * not loaded by an object the debuggee can show, so there is no class loader
 * object.
 */
public class DebugMozillaFireFoxClassLoaderInfo implements DebugClassLoaderInfo {

  public DebugDataObjectInfo getClassLoaderObject() {
    return null;
  }
}
