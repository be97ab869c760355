package oracle.jdeveloper.deploy.common;

import java.net.URL;
import java.util.Arrays;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.ListStructure;
import oracle.javatools.util.Copyable;
import oracle.jdeveloper.deploy.DefaultLinkedDirtyable;

/**
 * Represents the set of nested or non-nested archives included in an
 * application.
 */
public class SelectedArchives extends DefaultLinkedDirtyable implements Copyable
{

// --- Constants --------------------------------------------------------------

    public static final int INCLUDED_IN_EXPANDED_FORM = 0;
    /**
     * setSelectionMode accepts only the range 0 to 2 given by these constants.
     */
    public static final int INCLUDED_IN_UNEXPANDED_FORM = 1;
    public static final int ADDED_TO_CLASS_PATH = 2;


// --- Constructors -----------------------------------------------------------

    public SelectedArchives()
    {
        this( HashStructure.newInstance() );
    }

    public SelectedArchives(HashStructure hash)
    {
        // The given structure is kept as is and shared with the caller.
        _hash = hash;
    }


// --- Interface methods ------------------------------------------------------

    public Object copyTo(Object object)
    {
        SelectedArchives copy = object != null ? (SelectedArchives)object : new SelectedArchives();
        copyToImpl(copy);
        return copy;
    }

    protected final void copyToImpl( SelectedArchives copy)
    {
        // Copies the whole structure without going through setters, so the target is not marked
        // dirty.
        _hash.copyTo( copy._hash );
    }


// --- Accessors --------------------------------------------------------------

    /**
     * Gets value of the archives property
     *
     * @return value of the archives property
     */
    public URL[] getArchives()
    {
        ListStructure list = _hash.getListStructure( "archives" );

        if ( list == null ) {
            // Null means the archives were never set. Setting an empty array reads back as a
            // zero-length array.
            return null;
        }

        // Every stored element must be a URL. The typed array makes toArray return URL[] rather
        // than Object[].
        return (URL[])list.toArray( new URL[list.size()] );
    }


    /**
     * Sets value of the archives property
     *
     * @param archives new value of the archives property
     */
    public void setArchives( URL[] archives )
    {
        // Arrays.equals treats null and an empty array as different, so setting an empty array on
        // an unset value stores an empty list and marks dirty.
        if ( !Arrays.equals(getArchives(), archives) ) {
            // The old list is removed first, so getOrCreateListStructure returns an empty list
            // instead of appending to the old entries.
            _hash.remove( "archives" );
            if ( archives != null ) {
                ListStructure list = _hash.getOrCreateListStructure( "archives" );
                list.addAll( Arrays.asList(archives) );
            }
            markDirty( true );
        }
    }

    /**
     * Gets value of the selectionMode property
     *
     * @return value of the selectionMode property
     */
    public int getSelectionMode()
    {
        return _hash.getInt( "selectionMode" );
    }

    /**
     * Sets value of the selectionMode property
     *
     * @param selectionMode new value of the selectionMode property
     */
    public void setSelectionMode( int selectionMode )
    {
        // Values outside 0 to 2 are rejected before anything is stored.
        if ( selectionMode < INCLUDED_IN_EXPANDED_FORM || selectionMode > ADDED_TO_CLASS_PATH ) {
            throw new IllegalArgumentException();
        }

        if ( getSelectionMode() != selectionMode ) {
            _hash.putInt( "selectionMode", selectionMode );
            markDirty( true );
        }
    }


// --- Utilities --------------------------------------------------------------

    public HashStructure getHashStructure()
    {
        return _hash;
    }

    public boolean equals(Object o)
    {
        if ( o == null  || o.getClass() != getClass() ) {
            return false;
        }
        else {
            return equalsImpl( (SelectedArchives)o );
        }
    }

    protected final boolean equalsImpl(SelectedArchives sa)
    {
        return _hash.equals( sa._hash );
    }


// --- Data -------------------------------------------------------------------

    private HashStructure _hash;

}
