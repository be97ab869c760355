/*
 * Describes one frame of the target's PL/SQL stack as a number and a location fixed at
 * construction. The argument, local and slot lists are always empty, so the debugger can show
 * where each frame stands but no values.
 */
package oracle.jdevimpl.debugger.probe;

import oracle.jdevimpl.debugger.support.DebugLocation;
import oracle.jdevimpl.debugger.support.DebugStackFrameInfo;
import oracle.jdevimpl.debugger.support.DebugStackSlotInfo;
import oracle.jdevimpl.debugger.support.DebugVariableInfo;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;

/**
 * A frame of the target's PL/SQL stack: where it is. Its variables are not read by the probe.
 */
final class DebugProbeStackFrameInfo implements DebugStackFrameInfo {
    /**
     * The frame's position as given by whoever builds it; getFrameNumber returns it unchanged.
     */
    private final int frameNumber;
    private final DebugProbeLocation location;

    DebugProbeStackFrameInfo(int frameNumber, DebugProbeLocation location) {
        this.frameNumber = frameNumber;
        this.location = location;
    }

    public int getLanguage() {
        return DebugVirtualMachine.LANGUAGE_PLSQL;
    }

    public DebugLocation getLocation() {
        return location;
    }

    public DebugVariableInfo[] listArguments() {
        return new DebugVariableInfo[0];
    }

    public int getFrameNumber() {
        return frameNumber;
    }

    public DebugVariableInfo[] listLocals() {
        return new DebugVariableInfo[0];
    }

    public DebugStackSlotInfo[] listSlots() {
        return new DebugStackSlotInfo[0];
    }
}
