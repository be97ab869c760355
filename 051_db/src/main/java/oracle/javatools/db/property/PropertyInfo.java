/*
 * Wraps one JavaBeans PropertyDescriptor so callers can read the property's name and type, get or
 * set its value on an object through the descriptor's getter and setter, and sort properties with
 * ID first, name second and the rest alphabetically.
 */
package oracle.javatools.db.property;

import java.beans.PropertyDescriptor;

import oracle.javatools.util.ModelUtil;

public class PropertyInfo implements Comparable
{
    public static final String ID   = "ID";
    public static final String NAME = "name";

    private final PropertyDescriptor m_desc;

    PropertyInfo( PropertyDescriptor desc )
    {
        m_desc = desc;
    }

    public String getPropertyName()
    {
        return m_desc.getName();
    }

    public Class getPropertyClass()
    {
        return m_desc.getPropertyType();
    }

    public boolean isTransient()
    {
        return m_desc.getReadMethod().isAnnotationPresent( Transient.class );
    }

    public Object getPropertyValue( Object owningObject )
    {
        try
        {
            // Any failure here, including a missing read method, is printed and ends in a null
            // result, so null can mean a null value or an error.
            return m_desc.getReadMethod().invoke( owningObject, (Object[]) null );
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }

        return null;
    }

    public void setPropertyValue( Object owningObject, Object value )
        throws Exception
    {
        Object[] args = { value };
        // Unlike the getter path, any failure from the setter reaches the caller.
        m_desc.getWriteMethod().invoke( owningObject, args );
    }

    public int compareTo( Object o )
    {
        if (o == null) return 1;
        PropertyInfo info = (PropertyInfo) o;
        if (equalsImpl(info)) return 0;

        // ID sorts before every other name, then name, then the rest by String.compareTo; for
        // example, ID against name gives -100, and name against comment gives -50.
        String name = getPropertyName();
        String otherName = info.getPropertyName();
        if (name.equals(ID) && !otherName.equals(ID)) return -100;
        if (otherName.equals(ID)) return 100;
        if (name.equals(NAME) && !otherName.equals(NAME)) return -50;
        if (otherName.equals(NAME)) return 50;
        return name.compareTo(otherName);
    }

    public boolean equals(Object o)
    {
        if (o == null || o.getClass() != getClass()) return false;
        return equalsImpl((PropertyInfo)o);
    }

    private boolean equalsImpl ( PropertyInfo info )
    {
        return ModelUtil.areEqual(m_desc, info.m_desc);
    }
}
