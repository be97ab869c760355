package oracle.jdeveloper.deploy.common;

import java.net.URL;

import oracle.ide.util.ModelUtil;
import oracle.javatools.data.HashStructure;
import oracle.jdeveloper.deploy.DefaultLinkedDirtyable;

/**
 * A source of the files a packaging file group puts in an archive, held as type and location in
 * a hash structure. The type says where the files come from (1 a location the user chose,
 * 2 the project output directory, 3 the additional classpath, 4 a library archive, 5 the HTML
 * root directory, 6 the source path, 7 the project dependencies, 9 the application source path,
 * 10 the ADF source directory); only type 1 and 4 contributors carry a location.
 */
public class Contributor extends DefaultLinkedDirtyable {

    public Contributor( HashStructure hash )
    {
        // The given structure is kept as is, so changes made through this object appear in the
        // caller's structure.
        _hash = hash;
    }

    public Contributor( int type, URL location )
    {
        this( HashStructure.newInstance() );
        _hash.putInt( "type", type );
        if ( location != null ) {
            _hash.putURL( "location", location );
        }
    }


    // -- type -------------------------------------------------------

    public int getType() {
        return _hash.getInt( "type" );
    }

    public void setType( int type ) {
        if ( getType() != type ) {
            _hash.putInt( "type", type );
            markDirty( true );
        }
    }


    // -- location ---------------------------------------------------

    public URL getLocation() {
        return _hash.getURL( "location" );
    }

    public void setLocation( URL location ) {
        if ( ModelUtil.areDifferent(getLocation(), location) ) {
            _hash.putURL( "location", location );
            markDirty( true );
        }
    }


    public HashStructure getHashStructure() {
        return _hash;
    }

    public boolean equals( Object o ) {
        if ( o == null  ||  o.getClass() != getClass() ) {
            return false;
        } else {
            // Two contributors are equal exactly when their stored structures are equal.
            return _hash.equals( ((Contributor)o)._hash );
        }
    }

    public int hashCode() {
        return _hash.hashCode();
    }


    // -- data -------------------------------------------------------

    private HashStructure _hash;
}
