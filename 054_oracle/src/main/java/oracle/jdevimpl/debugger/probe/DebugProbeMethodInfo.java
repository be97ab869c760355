package oracle.jdevimpl.debugger.probe;

import oracle.jdevimpl.debugger.support.DebugClassInfo;
import oracle.jdevimpl.debugger.support.DebugLocation;
import oracle.jdevimpl.debugger.support.DebugMethodInfo;

/**
 * A procedure or function of a PL/SQL unit: the unit itself for a standalone one, or one in a
 * package.
 */
final class DebugProbeMethodInfo implements DebugMethodInfo {
    DebugProbe dp;
    DebugProbeClassInfo classInfo;
    String piEntryPointName;

    DebugProbeMethodInfo(DebugProbe dp, DebugProbeClassInfo classInfo, String piEntryPointName) {
        this.dp = dp;
        this.classInfo = classInfo;
        this.piEntryPointName = piEntryPointName;
    }

    public String getName() {
        return classInfo.getName() + "." + piEntryPointName;
    }

    public String getNameWithoutClassOrSignature() {
        return piEntryPointName;
    }

    /** PL/SQL overloads are not told apart here. */
    public String getParameterSignature() {
        return "";
    }

    public int getAccess() {
        return java.lang.reflect.Modifier.PUBLIC;
    }

    public DebugClassInfo getClassInfo() {
        return classInfo;
    }

    /** Where the unit starts: its first line. */
    public DebugLocation getFirstLocation() {
        return new DebugProbeLocation(dp, classInfo, 1, piEntryPointName);
    }

    public DebugLocation getLocation(String filename, int line) {
        if (filename != null && !filename.equals(classInfo.getPrimarySourceFilename()))
            return null;
        return new DebugProbeLocation(dp, classInfo, line, piEntryPointName);
    }

    /** The lines of a procedure in its unit are not known to the probe. */
    public int[] getMethodLineRange() {
        return null;
    }
}
