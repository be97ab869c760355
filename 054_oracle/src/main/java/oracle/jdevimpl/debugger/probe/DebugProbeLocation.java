/*
 * Describes a source location in a PL/SQL library unit for the probe debugger, as a unit type
 * code, owner, unit name, line and optional entry point. makeLocation builds one by parsing a
 * "$Oracle.<type>.<owner>" package string and a "<name>.pls" file name. parseLibunitType and
 * formatLibunitType convert between type codes and DBUtil display names. Class and method info are
 * fetched from the DebugProbe only when first requested, and then cached.
 */
package oracle.jdevimpl.debugger.probe;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import oracle.jdeveloper.cm.ds.db.DBUtil;
import oracle.jdevimpl.debugger.support.DebugClassInfo;
import oracle.jdevimpl.debugger.support.DebugLocation;
import oracle.jdevimpl.debugger.support.DebugMethodInfo;

final class DebugProbeLocation implements DebugLocation {
    DebugProbe dp;

    /**
     * Holds one of the LibunitType_ codes; parseLibunitType stores -1 here when the type name is
     * not recognized.
     */
    int piLibunitType;
    String piOwner;
    String piName;
    int piLineNumber;
    String piEntryPointName; // PROC/FUNC unit name, or PROC in PKG name

    /**
     * Either passed to the class-info constructor or filled on the first getClassInfo call;
     * getMethod depends on it being resolved first.
     */
    private DebugProbeClassInfo classInfo;
    private DebugProbeMethodInfo methodInfo;

    static final int LibunitType_cursor = 0;
    static final int LibunitType_procedure = 7;
    static final int LibunitType_function = 8;
    static final int LibunitType_package = 9;
    static final int LibunitType_package_body = 11;
    static final int LibunitType_trigger = 12;
    static final int LibunitType_Unknown = -1;

    /**
     * These are the values getNameSpaceFromLibunitType returns for each unit type code.
     */
    static final int namespace_cursor = 0;
    static final int namespace_pkgspec_or_toplevel = 1;
    static final int namespace_pkg_body = 2;
    static final int namespace_trigger = 3;
    static final int namespace_none = 127;

    /**
     * constructor for when you know both class and line.
     */
    DebugProbeLocation(DebugProbe dp, DebugProbeClassInfo classInfo,
                       int piLineNumber, String piEntryPointName) {
        this(dp,
             classInfo.piLibunitType,
             classInfo.piOwner,
             classInfo.piName,
	     piLineNumber, piEntryPointName);
        // Setting classInfo here means getClassInfo returns it directly instead of asking dp for
        // it.
        this.classInfo = classInfo;
    }

    DebugProbeLocation(DebugProbe dp,
                       int piLibunitType, String piOwner,
                       String piName, int piLineNumber,
		       String piEntryPointName) {
	this.dp = dp;
        this.piLibunitType = piLibunitType;
        this.piOwner = piOwner;
        this.piName = piName;
        this.piLineNumber = piLineNumber;

        // For a standalone procedure or function the unit is its own entry point, so a null name
        // becomes piName. Package and other types keep null, and getMethod then returns null.
        if (piEntryPointName == null          &&
           (piLibunitType == LibunitType_procedure ||
            piLibunitType == LibunitType_function))
            piEntryPointName = piName;
        this.piEntryPointName = piEntryPointName;
    }

    boolean isAnonymousBlock() {
        return piLibunitType==LibunitType_cursor;
    }

    public DebugMethodInfo getMethod() {
        // While methodInfo stays null, such as when dp supplies no class info, each later call
        // tries again.
        if (methodInfo==null && piEntryPointName!=null) {
            // Calling getClassInfo rather than reading the field triggers the dp lookup when
            // classInfo is still null.
            getClassInfo(); // ensure classInfo is set
            if (classInfo!=null) {
                methodInfo =
                    new DebugProbeMethodInfo(dp, classInfo, piEntryPointName);
            }
        }
        return methodInfo;
    }

    public DebugClassInfo getClassInfo() {
        if (classInfo==null)
            classInfo = dp.getClassInfoForLocation(this);
        return classInfo;
    }

    public String getPath() {
        // see getFilename()...
        return "";
    }

    /**
    * Returns the name of source file that contains the location,
    * for example, "AdminUserBean.pls".
    */
    public String getFilename() {
        // For example, a piName of "EMP_PKG" gives "EMP_PKG.pls", the same suffix that
        // makeLocation strips.
        if (piName!=null)
            return piName + ".pls";
        else
            return null;
    }

    /**
    * Returns the line number of this location in a source file.
    */
    public int getLine() {
        return piLineNumber;
    }

    /**
    * Returns true if this location is an exact line number,
    * or false if it is an approximate line number.
    */
    public boolean isLineExact() {
        return true;
    }

    /**
     * A PL/SQL location has no bytecode, so the offset is -1 and reported as inexact.
     */
    public int getBytecodeOffset() {
        return -1;
    }

    public boolean isBytecodeExact() {
        return false;
    }

    public long getAddress() {
        return 0;
    }

    static DebugProbeLocation makeLocation(DebugProbe dp,
                                           String pkg, String file, int line) {
        // we expect:
        // pkg is: "$Oracle.<libunitType>.<owner>"
        // file is: "<name>.pls"
        DebugProbeLocation location = null;

        List pkgTokens = new ArrayList();
        // Tokens split on '.', so "$Oracle.Package Body.HR" yields three tokens. Any owner or type
        // containing a dot gives more than three, and no location is built.
        StringTokenizer st = new StringTokenizer(pkg, ".");
        while (st.hasMoreTokens())
            pkgTokens.add(st.nextToken());

        if (pkgTokens.size()==3 &&
            pkgTokens.get(0).equals("$Oracle") &&
            file.endsWith(".pls")) {
            String type = (String)pkgTokens.get(1); /* example: "Package Body" */
            // An unrecognized type still produces a location, with type -1.
            int piLibunitType = parseLibunitType(type);
            String piOwner = (String)pkgTokens.get(2); /* example: "HR" */
            // Removes the four characters of ".pls", so "EMP.pls" becomes "EMP".
            String piName = file.substring(0, file.length()-4); // strip .pls
            location =
                new DebugProbeLocation(dp,
                                       piLibunitType, piOwner,
                                       piName, line, null);

        }
        return location;
    }

    /**
     * Uses the same DBUtil names that parseLibunitType matches, so each of the six known codes
     * survives a format-then-parse round trip.
     */
    static String formatLibunitType(int piLibunitType) {
        switch (piLibunitType) {
        case LibunitType_cursor:
            return DBUtil.getArgusNameForType("BLOCK");
        case LibunitType_procedure:
            return DBUtil.getArgusNameForType("PROCEDURE");
        case LibunitType_function:
            return DBUtil.getArgusNameForType("FUNCTION");
        case LibunitType_package:
            return DBUtil.getArgusNameForType("PACKAGE");
        case LibunitType_package_body:
            return DBUtil.getArgusNameForType("PACKAGE", "Body");
        case LibunitType_trigger:
            return DBUtil.getArgusNameForType("TRIGGER");
        default:
            // Codes outside the six listed, including -1, fall back to a string from
            // DebugProbeArb.
            return DebugProbeArb.getString(6);
        }
    }

    static int parseLibunitType(String type) {
        // Matching is an exact, case-sensitive equals against each DBUtil name in turn, and the
        // first match wins.
        if (type.equals(DBUtil.getArgusNameForType("BLOCK")))
            return LibunitType_cursor;
        else if (type.equals(DBUtil.getArgusNameForType("PROCEDURE")))
            return LibunitType_procedure;
        else if (type.equals(DBUtil.getArgusNameForType("FUNCTION")))
            return LibunitType_function;
        else if (type.equals(DBUtil.getArgusNameForType("PACKAGE")))
            return LibunitType_package;
        else if (type.equals(DBUtil.getArgusNameForType("PACKAGE", "Body")))
            return LibunitType_package_body;
        else if (type.equals(DBUtil.getArgusNameForType("TRIGGER")))
            return LibunitType_trigger;
        else
            return LibunitType_Unknown;
    }

    /**
     * Procedure, function and package specification share namespace 1. Package body, trigger and
     * cursor each have their own namespace, and any other code maps to 127.
     */
    static int getNameSpaceFromLibunitType(int libunitType) {
        switch(libunitType) {
        case DebugProbeLocation.LibunitType_cursor:
            return DebugProbeLocation.namespace_cursor;
        case DebugProbeLocation.LibunitType_trigger:
            return DebugProbeLocation.namespace_trigger;
        case DebugProbeLocation.LibunitType_procedure:
        case DebugProbeLocation.LibunitType_function:
        case DebugProbeLocation.LibunitType_package:
            return DebugProbeLocation.namespace_pkgspec_or_toplevel;
        case DebugProbeLocation.LibunitType_package_body:
            return DebugProbeLocation.namespace_pkg_body;
        default:
            return DebugProbeLocation.namespace_none;
        }
    }
}
