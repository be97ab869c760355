/*
 * Presents a PL/SQL library unit to the generic debugger as if it were a class, so that locations,
 * breakpoints and method infos can name it. Its identity is the session together with the unit
 * type, owner and name. The name and package strings are rebuilt from these on each call. Every
 * structural query answers as for a plain object with no members, and the loader is the one shared
 * by the session.
 */
package oracle.jdevimpl.debugger.probe;

import oracle.jdevimpl.debugger.support.DebugClassInfo;
import oracle.jdevimpl.debugger.support.DebugClassLoaderInfo;
import oracle.jdevimpl.debugger.support.DebugFieldInfo;
import oracle.jdevimpl.debugger.support.DebugMethodInfo;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;

/**
 * A PL/SQL library unit as the debugger's "class": named "$Oracle.<type>.<owner>.<name>", in the
 * package "$Oracle.<type>.<owner>", with the source file "<name>.pls" (see
 * DebugProbeLocation.makeLocation, which reads these back).
 */
final class DebugProbeClassInfo implements DebugClassInfo {
    /**
     * The session the unit belongs to. equals compares it by identity, so the same unit seen
     * through two sessions counts as two classes.
     */
    DebugProbe dp;
    int piLibunitType;
    String piOwner;
    String piName;

    DebugProbeClassInfo(DebugProbe dp, int piLibunitType, String piOwner, String piName) {
        this.dp = dp;
        this.piLibunitType = piLibunitType;
        this.piOwner = piOwner;
        this.piName = piName;
    }

    /**
     * With a type that formats as T, owner HR and name P, the result is "$Oracle.T.HR.P".
     */
    public String getName() {
        return getPackage() + "." + piName;
    }

    public String getPackage() {
        return "$Oracle." + DebugProbeLocation.formatLibunitType(piLibunitType) + "." + piOwner;
    }

    public boolean isInterface() {
        return false;
    }

    public boolean isPrimitive() {
        return false;
    }

    public boolean isObject() {
        return true;
    }

    public boolean isArray() {
        return false;
    }

    public boolean isEnum() {
        return false;
    }

    public boolean isDebuggable() {
        return true;
    }

    public int getLanguage() {
        return DebugVirtualMachine.LANGUAGE_PLSQL;
    }

    /**
     * A unit named P maps to "P.pls"; DebugProbeMethodInfo.getLocation accepts only this file name
     * or null.
     */
    public String getPrimarySourceFilename() {
        return piName + ".pls";
    }

    // PL/SQL units have no super classes, interfaces, fields or listed methods.

    public DebugClassInfo getSuperClass(int classLevel) {
        return null;
    }

    public DebugClassInfo[] getInterfaces() {
        return new DebugClassInfo[0];
    }

    public DebugMethodInfo[] getMethods() {
        return new DebugMethodInfo[0];
    }

    public DebugFieldInfo[] getFields(int classLevel) {
        return new DebugFieldInfo[0];
    }

    public DebugFieldInfo[] getStaticFields(int classLevel, boolean noFinal) {
        return new DebugFieldInfo[0];
    }

    /**
     * Goes through the factory so that all classes of one session share a single loader object.
     */
    public DebugClassLoaderInfo getClassLoader() {
        return DebugProbeClassLoaderInfo.makeClassLoaderInfo(dp);
    }

    public boolean equals(Object o) {
        if (!(o instanceof DebugProbeClassInfo))
            return false;
        DebugProbeClassInfo c = (DebugProbeClassInfo)o;
        return c.dp == dp && c.piLibunitType == piLibunitType &&
            String.valueOf(c.piOwner).equals(String.valueOf(piOwner)) &&
            String.valueOf(c.piName).equals(String.valueOf(piName));
    }

    /**
     * Equal units build the same name, so hashing on it agrees with equals.
     */
    public int hashCode() {
        return getName().hashCode();
    }
}
