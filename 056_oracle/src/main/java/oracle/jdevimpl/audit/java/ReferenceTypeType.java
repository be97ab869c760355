/*
 * Closed set of two named constants, class and interface, whose text forms are appended to
 * transform keys such as remove-unused-class.
 */
package oracle.jdevimpl.audit.java;

import oracle.jdeveloper.audit.service.TypeSafeEnumeration;

public class ReferenceTypeType implements TypeSafeEnumeration
{
    public static final ReferenceTypeType CLASS = new ReferenceTypeType("class");
    public static final ReferenceTypeType INTERFACE = new ReferenceTypeType("interface");

    private final String name;

    private ReferenceTypeType(String name)
    {
        this.name = name;
    }

    /**
     * Comparing by identity is enough because the private constructor allows no instances beyond
     * the two constants.
     */
    public boolean equals(Object object)
    {
        return this == object;
    }

    public int hashCode()
    {
        return this.name.hashCode();
    }

    public String toString()
    {
        return this.name;
    }
}
