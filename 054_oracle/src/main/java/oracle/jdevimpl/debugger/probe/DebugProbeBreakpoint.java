package oracle.jdevimpl.debugger.probe;

import java.util.HashSet;
import java.util.Set;

import oracle.jdevimpl.debugger.support.DebugBreakpointPackageFileLine;
import oracle.jdevimpl.debugger.support.DebugDataObjectInfo;

/**
 * A breakpoint the probe set on a line of a PL/SQL unit, known by the number DBMS_DEBUG gave it.
 * PL/SQL values are no objects, so instance filters never apply.
 */
final class DebugProbeBreakpoint implements DebugBreakpointPackageFileLine {
    final DebugProbe dp;
    final int number;
    final DebugProbeLocation location;
    private final Set instanceFilters = new HashSet();

    DebugProbeBreakpoint(DebugProbe dp, int number, DebugProbeLocation location) {
        this.dp = dp;
        this.number = number;
        this.location = location;
    }

    public void remove() {
        dp.removeBreakpoint(this);
    }

    public void addInstanceFilter(DebugDataObjectInfo object) {
        instanceFilters.add(object);
    }

    public void removeInstanceFilter(DebugDataObjectInfo object) {
        instanceFilters.remove(object);
    }

    public boolean isInstanceFilterSet(DebugDataObjectInfo object) {
        return instanceFilters.contains(object);
    }

    public boolean isInstanceFilterAppropriate(DebugDataObjectInfo object, Set classNames) {
        return false;
    }
}
