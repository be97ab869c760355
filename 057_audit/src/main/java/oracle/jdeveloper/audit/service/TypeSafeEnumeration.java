package oracle.jdeveloper.audit.service;

/**
 * Marker interface for type-safe enumerations.
 * Implementing classes declare their enumeration values as public static final fields
 * of their own type and have private constructors only.
 * The tag of each value is its <tt>toString()</tt> value.
 */
public interface TypeSafeEnumeration {
}
