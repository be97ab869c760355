package oracle.jdeveloper.audit.java;

import java.lang.reflect.Modifier;

import oracle.jdeveloper.audit.service.TypeSafeEnumeration;

/**
 * Visibility enumerates legal visibility modifiers. Note that the
 * visibilities are ordered, so that the order may be compared like
 * PRIVATE &lt; DEFAULT &lt; PROTECTED &lt; PUBLIC.
 */
public class Visibility implements TypeSafeEnumeration, Comparable {

    /**
     * compareTo uses only the order values, so they must keep increasing from PRIVATE to PUBLIC.
     */
    public static final Visibility PRIVATE =
        new Visibility("private", 0, Modifier.PRIVATE);
    /**
     * Package-private access has no modifier bit, hence 0.
     */
    public static final Visibility DEFAULT =
        new Visibility("default", 1, 0);
    public static final Visibility PROTECTED =
        new Visibility("protected", 2, Modifier.PROTECTED);
    public static final Visibility PUBLIC =
        new Visibility("public", 3, Modifier.PUBLIC);

    private String name;
    private int order;
    private int modifier;

    private Visibility(String name, int order, int modifier) {
        this.name = name;
        this.order = order;
        this.modifier = modifier;
    }

    public String toString() {
        return this.name;
    }

    public int compareTo(Object object) {
        // Subtraction cannot overflow because orders range from 0 to 3. A non-Visibility argument
        // throws ClassCastException.
        return this.order - ((Visibility)object).order;
    }

    /**
     * Return the Visibility that corresponds to the string name. This
     * method returns null for an unrecognized visibility, rather than
     * throwing an exception.
     */
    public static Visibility valueOf(String string) {
        // A null string matches nothing and yields null.
        if (PRIVATE.name.equals(string)) {
            return PRIVATE;
        } else if (DEFAULT.name.equals(string)) {
            return DEFAULT;
        } else if (PROTECTED.name.equals(string)) {
            return PROTECTED;
        } else if (PUBLIC.name.equals(string)) {
            return PUBLIC;
        } else {
            return null;
        }
    }

    /**
     * Return the Visibility that corresponds to the bit-mask of
     * modifiers.
     */
    public static Visibility valueOf(int modifiers) {
        // PUBLIC is tested first, so a mask with several access bits maps to the widest one. A
        // mask of 0 maps to DEFAULT.
        if (Modifier.isPublic(modifiers)) {
            return PUBLIC;
        } else if (Modifier.isProtected(modifiers)) {
            return PROTECTED;
        } else if (Modifier.isPrivate(modifiers)) {
            return PRIVATE;
        } else {
            return DEFAULT;
        }
    }

    /**
     * Return the Modifier corresponding to this visibility.
     */
    public int getModifier() {
        return this.modifier;
    }
}
