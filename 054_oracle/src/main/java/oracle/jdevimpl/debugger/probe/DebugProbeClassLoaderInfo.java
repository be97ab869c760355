package oracle.jdevimpl.debugger.probe;

import oracle.jdevimpl.debugger.support.DebugClassLoaderInfo;
import oracle.jdevimpl.debugger.support.DebugDataObjectInfo;

/**
 * The loader of PL/SQL units: the database of the session. It has no object the debugger can
 * show.
 */
final class DebugProbeClassLoaderInfo implements DebugClassLoaderInfo {
    DebugProbe dp;

    private DebugProbeClassLoaderInfo(DebugProbe dp) {
        this.dp = dp;
    }

    /**
     * The loader of the session's units; one per session.
     */
    static DebugProbeClassLoaderInfo makeClassLoaderInfo(DebugProbe dp) {
        synchronized (dp) {
            if (dp.classLoaderInfo == null)
                dp.classLoaderInfo = new DebugProbeClassLoaderInfo(dp);
            return dp.classLoaderInfo;
        }
    }

    public DebugDataObjectInfo getClassLoaderObject() {
        return null;
    }
}
