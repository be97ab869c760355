/*
 * Models a file group whose contributors and selection filters live as entries in the inherited
 * _hash structure, under the keys "contributors" and "filters". Each getter wraps the stored
 * structures in fresh Contributor or SelectionRules objects on every call. Each public setter
 * compares the new value with the stored one and calls markDirty only on a change. The private
 * Impl setters swap the stored data and relink the embedded dirtyables without marking. The static
 * factories build a group with default selection rules and, in the default variants, seed
 * contributors chosen by the profile's container type.
 */
package oracle.jdeveloper.deploy.common;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.ide.util.ModelUtil;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.ListStructure;
import oracle.jdeveloper.deploy.dt.Profile;
import oracle.jdevimpl.deploy.res.CommonArb;

public final class PackagingFileGroup extends FileGroup {

    /**
     * Internal name used by newDefaultGroup(int), paired with the localized default display name.
     */
    public static final String DEFAULT_INTERNAL_NAME = "project-output";

    public PackagingFileGroup() {
        // Passes a null display name down the constructor chain, which ends with a plain new
        // SelectionRules() rather than the defaults that newEmptyGroup uses.
        this( (String)null );
    }

    /**
     * Wraps an existing structure as given, without setting filters or contributors.
     */
    public PackagingFileGroup( HashStructure hash ) {
        super( hash );
    }

    private PackagingFileGroup( String displayName ) {
        this( displayName, null );
    }

    public PackagingFileGroup( String displayName,
                               String internalName ) {
        // Uses a freshly constructed SelectionRules, whereas newEmptyGroup uses
        // SelectionRules.newDefaultSelectionRules().
        this( displayName, internalName, new SelectionRules() );
    }

    // create a new PackagingFileGroup with an empty contributor list
    private PackagingFileGroup( String displayName,
                                String internalName,
                                SelectionRules filters ) {
        super( displayName, internalName );
        // Goes through setFilters, so the new group is marked dirty whenever the stored filters
        // differ from the given ones.
        setFilters( filters );
    }

    public static PackagingFileGroup newDefaultGroup() {
        // Same as newDefaultGroup(int) with Profile.CONTAINER_TYPE_PROJECT, so the group gets the
        // two non-application contributors.
        return newDefaultGroup( Profile.CONTAINER_TYPE_PROJECT );
    }

    // construct a default PackagingFileGroup with a pre-populated
    // contributor list.
    // The display name and internal name of the file group will
    // be generated from default text and default internal name.
    public static PackagingFileGroup newDefaultGroup( int profileContainerType ) {
        String displayName = CommonArb.getString( CommonArb.DEFAULT_PACKAGING_FILE_GROUP_DISPLAY_NAME );
        String internalName = DEFAULT_INTERNAL_NAME;
        return newDefaultGroup( profileContainerType,
                                displayName,
                                internalName );
    }

    // construct a default PackagingFileGroup with a pre-populated
    // contributor list
    public static PackagingFileGroup newDefaultGroup( String displayName,
                                                      String internalName ) {
        return newDefaultGroup( Profile.CONTAINER_TYPE_PROJECT,
                                displayName,
                                internalName );
    }

    // construct a default PackagingFileGroup with a pre-populated
    // contributor list for common use cases or use cases that need
    // some special logic
    public static PackagingFileGroup newDefaultGroup( int profileContainerType,
                                                      String displayName,
                                                      String internalName ) {
        PackagingFileGroup group = newEmptyGroup( displayName, internalName );
        // An application container gets a single contributor of type 9, and every other container
        // type, such as CONTAINER_TYPE_PROJECT, gets types 2 and 7 in that order.
        if ( profileContainerType == Profile.CONTAINER_TYPE_APPLICATION ) {
            group.addContributor( new Contributor(9, null) );
        } else {
            // for anything other then EAR, start with outputs and dependencies
            group.addContributor( new Contributor(2, null) );
            group.addContributor( new Contributor(7, null) );
        }
        // return the group
        return group;
    }

    // construct an empty PackagingFileGroup with an empty contributor list
    public static PackagingFileGroup newEmptyGroup( String displayName,
                                                    String internalName ) {
        // Default rules here, unlike the public two-argument constructor, which starts from an
        // empty SelectionRules.
        SelectionRules filters = SelectionRules.newDefaultSelectionRules();
        return new PackagingFileGroup( displayName, internalName, filters );
    }

    public final int type() {
        // Fixed type code for this group kind, and the class is final, so no subclass can change
        // it.
        return 1;
    }

    public Object copyTo( Object target ) {
        // Reuses the target when one is given, which must be a PackagingFileGroup or the cast
        // throws ClassCastException.
        PackagingFileGroup copy = target != null ? (PackagingFileGroup)target : new PackagingFileGroup();
        copyToImpl( copy );
        return copy;
    }


    // -- contributors -----------------------------------------------

    public Contributor[] getContributors() {
        // Each call builds new Contributor wrappers, so the returned array is never null and is
        // empty when nothing is stored, and editing the array does not change the group.
        ListStructure list = _hash.getOrCreateListStructure( "contributors" );
        int n = list.size();
        Contributor[] contributors = new Contributor[n];
        for ( int i = 0; i < n; i++ ) {
            HashStructure contributorHash = (HashStructure)list.get( i );
            contributors[i] = new Contributor( contributorHash );
        }
        return contributors;
    }

    public void setContributors( Contributor[] contributors ) {
        // Arrays.equals compares element by element with Contributor.equals, so setting an equal
        // list is a no-op that leaves the group clean, while null never equals the current array
        // and so clears the list.
        if ( !Arrays.equals(getContributors(), contributors) ) {
            setContributorsImpl( contributors );
            markDirty( true );
        }
    }

    // this function doesn't mark dirty because calling functions do that
    private void setContributorsImpl( Contributor[] contributors ) {
        // Unlinks the wrappers for the old list before replacing it, then links the wrappers read
        // back afterward, keeping the embedded dirtyables in step with what is stored.
        unlinkEmbeddedDirtyables( getContributors() );
        _hash.remove( "contributors" ); // remove the array in case it is null
        if ( contributors != null ) {
            ListStructure list = _hash.getOrCreateListStructure( "contributors" );
            for ( int i = 0; i < contributors.length; i++ ) {
                Contributor contributor = contributors[i];
                HashStructure contributorHash = contributor.getHashStructure();
                list.add( contributorHash );
            }
                _hash.putListStructure( "contributors", list );
        }
        linkEmbeddedDirtyables( getContributors() );
    }

    public void addContributor( Contributor contributor ) {
        Contributor[] contributors = getContributors();
        if ( contributor != null ) {
            if ( contributors != null ) {
                List contribList = Arrays.asList( contributors );
                // A contributor equal to one already present is ignored without marking the group
                // dirty.
                if ( !contribList.contains(contributor) ) {
                    int n = contributors.length;
                    // Grows a copy by one slot and appends, so insertion order is kept: for
                    // example, a group holding types [2, 7] becomes [2, 7, x].
                    Contributor[] newContributors = new Contributor[n+1];
                    System.arraycopy( contributors, 0, newContributors, 0, n );
                    newContributors[n] = contributor;
                    setContributorsImpl( newContributors );
                    markDirty( true );
                }
            } else {
                setContributorsImpl( new Contributor[]{contributor} );
                markDirty( true );
            }
        }
    }

    /**
     * Returns the locations, not the contributors, of the entries whose getType() matches,
     * skipping entries with a null location, and gives an empty list when none match.
     */
    public List getContributorsByType( int type ) {
        ArrayList list = new ArrayList();
        Contributor[] contribs = getContributors();
        if ( contribs != null ) {
            int n = contribs.length;
            for ( int i = 0; i < n; i++ ) {
                Contributor contrib = contribs[i];
                if ( (contrib != null) && (contrib.getType() == type) ) {
                    URL location = contrib.getLocation();
                    if ( location != null ) {
                        list.add( location );
                    }
                }
            }
            return list;
        } else {
            return list;
        }
    }


    // -- models/filters ---------------------------------------------

    public SelectionRules getFilters() {
        // Unlike contributors, filters are not created on read, so null comes back when the key is
        // absent, and otherwise a new wrapper is built on each call.
        HashStructure filterHash = _hash.getHashStructure( "filters" );
        if ( filterHash == null ) {
            return null;
        } else {
            return new SelectionRules( filterHash );
        }
    }

    public void setFilters( SelectionRules filters ) {
        // ModelUtil.areDifferent decides whether anything changes, so an equal value neither
        // rewrites the structure nor marks the group dirty.
        if ( ModelUtil.areDifferent(getFilters(), filters) ) {
            setFiltersImpl( filters );
            markDirty( true );
        }
    }

    // this function doesn't mark dirty because calling functions do that
    private void setFiltersImpl( SelectionRules filters ) {
        unlinkEmbeddedDirtyable( getFilters() );
        // Stores the filters' own structure under the key, then reads it back so that the linked
        // wrapper reflects what is stored.
        _hash.putHashStructure( "filters", filters.getHashStructure() );
        linkEmbeddedDirtyable( getFilters() );
    }


    // -- utilities --------------------------------------------------

    public boolean equals( Object o ) {
        // Requires an exact class match, then the inherited equalsImpl compares the content.
        if ( o == null  ||  o.getClass() != getClass() ) {
            return false;
        } else {
            return equalsImpl( (PackagingFileGroup)o );
        }
    }

}
