/*
 * Defines the five fixed severities as singleton constants, each numbered in declaration order
 * from ERROR 0 to ASSIST 4. Ordering, hashing and equality all use that number, and a lower number
 * means more severe. valueOf maps the exact lowercase name back to its constant, three older names
 * are aliases of ADVISORY, and each constant loads its icon only when first asked.
 */
package oracle.jdeveloper.audit.analyzer;

import javax.swing.Icon;

import oracle.javatools.icons.OracleIcons;
import oracle.jdeveloper.audit.service.TypeSafeEnumeration;
import oracle.jdeveloper.audit.service.TypeSafeEnumerationFactory;

/**
 * TypeSafeEnumeration of priority values.<p>
 *
 * This class is a typesafe enumeration that describes the severity of
 * Violations that are reported during an analysis.<p>
 *
 *
 */
public class Severity
    implements TypeSafeEnumeration, Comparable {
    private Severity(String name, String iconName) {
        this.name = name;
        this.iconName = iconName;
    }

    public int hashCode() {
        return severity;
    }

    public boolean equals(Object another) {
        return ( another instanceof Severity ) &&
                severity == ( (Severity) another ).severity;
    }

    /**
     * Negative when this is more severe: ERROR.compareTo(WARNING) is 0 - 1 = -1. Throws
     * ClassCastException for a non-Severity.
     */
    public int compareTo(Object another) {
        return severity - ( (Severity) another ).severity;
    }

    /**
     * A null argument counts as no severity, so any constant is worse than it.
     * ERROR.isWorseThan(ASSIST) is true, and ASSIST.isWorseThan(ERROR) is false.
     */
    public boolean isWorseThan(Severity than) {
        return ( than == null ) || compareTo( than ) < 0;
    }

    public Icon getIcon() {
        if (icon == null) {
            icon = OracleIcons.getIcon( iconName );
        }
        return icon;
    }

    public String toString() {
        return name;
    }

    /**
     * Matching is exact and case-sensitive; the alias names and unknown or null input return null.
     */
    public static Severity valueOf(String name) {
        if (ERROR.name.equals( name )) {
            return ERROR;
        } else if (WARNING.name.equals( name )) {
            return WARNING;
        } else if (ADVISORY.name.equals( name )) {
            return ADVISORY;
        } else if (INCOMPLETE.name.equals( name )) {
            return INCOMPLETE;
        } else if (ASSIST.name.equals( name )) {
            return ASSIST;
        } else {
            return null;
        }
    }


    public static final Severity ERROR = new Severity( "error", "error.png" );
    public static final Severity WARNING =
        new Severity( "warning", "warning.png" );
    public static final Severity INCOMPLETE =
        new Severity( "incomplete", "incompletestatus.png" );
    public static final Severity ADVISORY = new Severity( "advisory", "info.png" );
    public static final Severity ASSIST = new Severity( "assist", "assist.png" );

    // These are for backwards compatibility
    public static final Severity VIOLATION = Severity.ADVISORY;
    public static final Severity CONVENTION = Severity.ADVISORY;
    public static final Severity SUGGESTION = Severity.ADVISORY;

    private int severity;

     static {
        // Registers the older names with the enumeration factory against advisory, matching the
        // VIOLATION, CONVENTION and SUGGESTION aliases.
        TypeSafeEnumerationFactory.addSubstitution( Severity.class, "violation", "advisory" );
        TypeSafeEnumerationFactory.addSubstitution( Severity.class, "convention", "advisory" );
        TypeSafeEnumerationFactory.addSubstitution( Severity.class, "suggestion", "advisory" );
    }

    {
        // Runs for each constant before its constructor body. next still holds its default zero
        // while the constants are built, since its own initializer comes later in the text.
        severity = next++;
    }

    private static int next = 0;
    private String name;
    private String iconName;
    private Icon icon;
}
