/*
 * Holds a single character-data string that may be null, marks itself dirty only when the value
 * actually changes, and compares, copies and tests equality by that string.
 */
package oracle.jdeveloper.deploy.common;

import oracle.ide.util.ModelUtil;
import oracle.javatools.marshal.StringConversion;
import oracle.javatools.util.Copyable;
import oracle.jdeveloper.deploy.DefaultLinkedDirtyable;

/**
 * This class holds character data.
 */
public class Pcdata extends DefaultLinkedDirtyable
                    implements StringConversion, MasterString, Comparable, Copyable {

// ---  Constructors  ---

    public Pcdata()
    {
    }

    public Pcdata( String s )
    {
        setPcdata( s );
    }


// ---  Accessors  ---

    public int compareTo( Object o )
    {
        String s1 = toMasterString();
        // The other object must be a Pcdata or the cast throws, and a null argument is passed to
        // compare as a null string.
        String s2 = (o != null) ? ((Pcdata)o).toMasterString() : null;
        return compare( s1, s2 );
    }

    public Object copyTo( Object object )
    {
        Pcdata cd = (object != null)  ?  (Pcdata)object  :  new Pcdata();
        copyToImpl( cd );
        return cd;
    }

    protected final void copyToImpl( Pcdata cd )
    {
        // Assigns the field directly rather than through setPcdata, so the copy does not mark the
        // target dirty.
        cd._pcdata = _pcdata;
    }

    public String toMasterString()
    {
        // Both string views return the raw field, so either can be null.
        return toString();
    }

    public final String toString()
    {
        return getPcdata();
    }

    private String _pcdata;
    /**
     * Gets the character data.
     * @return character data
     */
    public String getPcdata()
    {
        return _pcdata;
    }

    /**
     * Sets the character data.
     * @param pcdata character data
     */
    public void setPcdata( String pcdata )
    {
        if ( ModelUtil.areDifferent( _pcdata, pcdata ) )
        {
            _pcdata = pcdata;
            markDirty( true );
        }
    }


// ---  Utilities  ---

    public boolean equals( Object o )
    {
        // Requires an exact class match, so a subclass instance never equals a plain Pcdata, even
        // with the same text.
        if ( o != null  &&  o.getClass() == getClass() )
        {
            return equalsImpl( (Pcdata)o );
        }
        else
        {
            return false;
        }
    }

    protected boolean equalsImpl( Pcdata pcdata )
    {
        return ModelUtil.areEqual( _pcdata, pcdata._pcdata );
    }

}
