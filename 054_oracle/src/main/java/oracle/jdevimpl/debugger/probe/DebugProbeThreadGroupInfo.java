package oracle.jdevimpl.debugger.probe;

import oracle.jdevimpl.debugger.support.DebugThreadGroupInfo;

/**
 * The one thread group of a probe debug session, holding its one thread.
 */
final class DebugProbeThreadGroupInfo implements DebugThreadGroupInfo {
    String name;

    DebugProbeThreadGroupInfo(String name) {
        this.name = name;
    }
}
