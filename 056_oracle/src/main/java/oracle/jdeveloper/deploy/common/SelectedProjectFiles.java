package oracle.jdeveloper.deploy.common;

import java.net.URL;
import java.util.Arrays;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.ListStructure;
import oracle.javatools.util.Copyable;
import oracle.jdeveloper.deploy.DefaultLinkedDirtyable;

/**
 * Represents a set of specific project source and output files to be
 * included in an application.
 */
public final class SelectedProjectFiles extends DefaultLinkedDirtyable
                                        implements Copyable
{

// --- Constants --------------------------------------------------------------

    public static final int AS_COMPILED_OUTPUT_ONLY = 0;
    public static final int AS_SOURCE_FILES_ONLY = 1;
    public static final int AS_BOTH_COMPILED_OUTPUT_AND_SOURCE_FILES = 2;


// --- Constructors -----------------------------------------------------------

    public SelectedProjectFiles()
    {
        this( HashStructure.newInstance() );
        // Only new objects default autoInclude to true. Objects wrapping an existing structure
        // keep whatever it holds.
        setAutoInclude( true );
    }

    public SelectedProjectFiles(HashStructure hash)
    {
        // The given structure is kept as is and shared with the caller.
        _hash = hash;
    }


// --- Interface methods ------------------------------------------------------

    public Object copyTo(Object object)
    {
        SelectedProjectFiles copy = object != null ? (SelectedProjectFiles)object : new SelectedProjectFiles();
        copyToImpl(copy);
        return copy;
    }

    protected final void copyToImpl( SelectedProjectFiles copy)
    {
        // Copies the whole structure without going through setters, so the target is not marked
        // dirty.
        _hash.copyTo( copy._hash );
    }


// --- Accessors --------------------------------------------------------------

    /**
     * Gets value of the autoInclude property
     *
     * @return value of the autoInclude property
     */
    public boolean isAutoInclude()
    {
        return _hash.getBoolean( "autoInclude" );
    }

    /**
     * Sets value of the autoInclude property
     *
     * @param autoInclude new value of the autoInclude property
     */
    public void setAutoInclude( boolean autoInclude )
    {
        if ( isAutoInclude() != autoInclude ) {
            _hash.putBoolean( "autoInclude", autoInclude );
            markDirty( true );
        }
    }


    /**
     * Gets value of the files property
     *
     * @return value of the files property
     */
    public URL[] getFiles()
    {
        ListStructure list = _hash.getListStructure( "files" );

        if ( list == null ) {
            // Null means the files were never set. Setting an empty array reads back as a
            // zero-length array.
            return null;
        }

        return (URL[])list.toArray( new URL[list.size()] );
    }

    /**
     * Sets value of the files property
     *
     * @param files new value of the files property
     */
    public void setFiles( URL[] files )
    {
        if ( !Arrays.equals(getFiles(), files) ) {
            // Removing first makes getOrCreateListStructure return an empty list rather than
            // append to the old entries.
            _hash.remove( "files" );
            if ( files != null ) {
                ListStructure list = _hash.getOrCreateListStructure( "files" );
                list.addAll( Arrays.asList(files) );
            }
            markDirty( true );
        }
    }


    /**
     * Gets value of the selectionFilters property
     *
     * @return value of the selectionFilters property
     */
    public Class[] getSelectionFilters()
    {
        // Filters are stored as class names and loaded with Class.forName on every call.
        ListStructure list = _hash.getListStructure( "selectionFilters" );

        if ( list != null ) {

            int n = list.size();
            Class[] selectionFilters = new Class[n];

            for ( int i = 0; i < n; i++ ) {
                String className = (String)list.get( i );
                // A null name stays null, so positions line up with the stored list.
                if ( className == null ) {
                    selectionFilters[i] = (Class)null;
                } else {
                    try {
                        selectionFilters[i] = Class.forName( className );
                    } catch ( ClassNotFoundException ce ) {
                        // a filter class that cannot be loaded is kept as null
                        selectionFilters[i] = (Class)null;
                    }
                }
            }

            return selectionFilters;
        }

        return null;
    }

    /**
     * Sets value of the selectionFilters property
     *
     * @param selectionFilters new value of the selectionFilters property
     */
    public void setSelectionFilters( Class[] selectionFilters )
    {
        // Comparison is against the loaded classes. A stored name that cannot be loaded reads as
        // null and compares equal to a null element.
        if ( !Arrays.equals(getSelectionFilters(), selectionFilters) ) {
            setSelectionFiltersImpl( selectionFilters );
            markDirty( true );
        }
    }

    // not marked dirty because callers will mark it dirty
    private void setSelectionFiltersImpl( Class[] selectionFilters )
    {
        _hash.remove( "selectionFilters" ); // remove the array in case it is null

        // With a null argument the entry stays removed, so getSelectionFilters returns null.
        if ( selectionFilters != null ) {

            ListStructure list = _hash.getOrCreateListStructure( "selectionFilters" );

            for ( int i = 0; i < selectionFilters.length; i++ ) {
                Class selectionFilter = selectionFilters[i];
                if ( selectionFilter != null ) {
                    // Only the name is stored. getSelectionFilters loads the class again when
                    // reading.
                    list.add( selectionFilter.getName() );
                } else {
                    // Null elements are kept as null entries, so positions are preserved.
                    list.add( (Class)null );
                }
            }
            // An empty array is stored as no entry, so it reads back as null rather than a
            // zero-length array.
            if ( list.size() != 0 ) {
                _hash.putListStructure( "selectionFilters", list );
            } else {
                _hash.remove( "selectionFilters" ); // removes empty entry
            }
        }
    }


    /**
     * Gets value of the deploySourceAs property
     *
     * @return value of the deploySourceAs property
     */
    public int getDeploySourceAs()
    {
        return _hash.getInt( "deploySourceAs" );
    }

    /**
     * Sets value of the deploySourceAs property
     *
     * @param deploySourceAs new value of the deploySourceAs property
     */
    public void setDeploySourceAs( int deploySourceAs )
    {
        // Only the three AS_ values, 0 to 2, are accepted. Anything else throws before storing.
        if ( deploySourceAs < AS_COMPILED_OUTPUT_ONLY || deploySourceAs > AS_BOTH_COMPILED_OUTPUT_AND_SOURCE_FILES ) {
            throw new IllegalArgumentException();
        }

        if ( getDeploySourceAs() != deploySourceAs ) {
            _hash.putInt( "deploySourceAs", deploySourceAs );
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
        if ( o == null  ||  o.getClass() != getClass() ) {
            return false;
        } else {
            return equalsImpl( (SelectedProjectFiles)o );
        }
    }

    protected final boolean equalsImpl(SelectedProjectFiles spf)
    {
        return _hash.equals( spf._hash );
    }


// --- Data -------------------------------------------------------------------

    private HashStructure _hash;

}
