/*
 * Records a dependency on a profile through a project URL, a profile URL and a path in the EAR,
 * all held in one HashStructure that is shared with whoever supplied it. Setters write only when
 * ModelUtil reports a change and then mark the object dirty, and copying and equality work on the
 * whole structure.
 */
package oracle.jdeveloper.deploy.common;

import java.net.URL;

import oracle.ide.util.ModelUtil;
import oracle.javatools.data.HashStructure;
import oracle.javatools.util.Copyable;
import oracle.jdeveloper.deploy.DefaultLinkedDirtyable;

public class ProfileDep extends DefaultLinkedDirtyable
                        implements Copyable {

    public ProfileDep()
    {
        this( HashStructure.newInstance() );
    }

    public ProfileDep( HashStructure hash )
    {
        // Keeps the given structure itself, so later edits through either reference affect this
        // object.
        _hash = hash;
    }

    public ProfileDep( URL projectURL, URL profileURL ) {
        this();
        setProjectURL( projectURL );
        setProfileURL( profileURL );
        // Stores an empty path, so this constructor leaves pathInEar set rather than absent, where
        // getPathInEar could otherwise return null.
        setPathInEar( "" );
    }

    public Object copyTo( Object target ) {
        ProfileDep copy = target != null ? (ProfileDep)target : new ProfileDep();
        copyToImpl( copy );
        return copy;
    }

    protected final void copyToImpl( ProfileDep copy ) {
        // Copies into the target's existing structure rather than replacing it, and does not call
        // markDirty on the target.
        _hash.copyTo( copy._hash );
    }


    // -- projectURL ------------------------------------------------

    public URL getProjectURL() {
        return _hash.getURL( "projectURL" );
    }

    public void setProjectURL( URL projectURL ) {
        if ( ModelUtil.areDifferent(getProjectURL(), projectURL) ) {
            _hash.putURL( "projectURL", projectURL );
            markDirty( true );
        }
    }


    // -- profileURL ------------------------------------------------

    public URL getProfileURL() {
        return _hash.getURL( "profileURL" );
    }

    public void setProfileURL( URL profileURL ) {
        if ( ModelUtil.areDifferent(getProfileURL(), profileURL) ) {
            _hash.putURL( "profileURL", profileURL );
            markDirty( true );
        }
    }


    // -- pathInEar -------------------------------------------------

    public String getPathInEar() {
        return _hash.getString( "pathInEar" );  // may return null
    }

    public void setPathInEar( String pathInEar ) {
        if ( ModelUtil.areDifferent(getPathInEar(), pathInEar) ) {
            _hash.putString( "pathInEar", pathInEar );
            markDirty( true );
        }
    }


    // -- utilities -------------------------------------------------

    public HashStructure getHashStructure() {
        // Returns the live backing store, and writes made through it skip markDirty.
        return _hash;
    }

    public boolean equals( Object o ) {
        if ( o == null  ||  o.getClass() != getClass() ) {
            return false;
        } else {
            return equalsImpl( (ProfileDep)o );
        }
    }

    protected final boolean equalsImpl( ProfileDep dep ) {
        // Two deps are equal when their backing structures are equal, so deps with the same URLs
        // and path match.
        return _hash.equals( dep._hash );
    }


    // -- data -------------------------------------------------------

    private HashStructure _hash;

}
