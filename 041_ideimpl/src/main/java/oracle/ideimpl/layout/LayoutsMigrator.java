package oracle.ideimpl.layout;

import java.io.File;

import oracle.ide.migration.Migrator;
import oracle.ide.util.DefaultStructuredPropertyAccess;
import oracle.ide.util.StructuredPropertyAccess;
import oracle.ideimpl.resource.IdeImplArb;

/**
 * Offers a single migration category for the windowing layout file.
 */
public final class LayoutsMigrator implements Migrator {
    // Migrates the windowing layout file, dropping the navigator dockable
    // entries and the editor positions from the previous layout.

    public LayoutsMigrator () {
        super();
        initialize();
    }
    
    private void initialize () {
        // The layout category is selected until setSelected turns it off.
        _selected = true;
    }

    private static final int LAYOUT_CATEGORY = 0;

    public int[] getMigrationCategories () {
        return new int[] { LAYOUT_CATEGORY };
    }

    public String getDescription ( int category ) {
        switch( category ) {
            case LAYOUT_CATEGORY:
                return IdeImplArb.getString (81);
        }
        // Categories other than LAYOUT_CATEGORY have no description.
        return null;
    }

    public boolean canMigrate ( int category, File sourceDir ) {
        if( category == LAYOUT_CATEGORY ) {
            if( sourceDir != null && sourceDir.exists() ) {
                final File sourceFile = getLayoutsFile(sourceDir);
                // Only an existing, readable layout file in an existing directory can be migrated.
                if( sourceFile.exists() && sourceFile.canRead() ) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setSelected( int category, boolean selected ) {
        if( category == LAYOUT_CATEGORY )
            _selected = selected;
    }

    public boolean isSelected ( int category ) {
        return category == LAYOUT_CATEGORY ? _selected : false;
    }

    /**
     * Returns null when done or skipped, or a one-element array holding the error message; a load
     * failure returns before anything is written to destDir.
     */
    public String[] migrate ( File sourceDir, File destDir ) {

        // We execute only when the user wants to do the migration.
        if( !_selected )
            return null;

        // Check to make sure the source file exists before trying to migrate.
        final File sourceFile = getLayoutsFile( sourceDir );
        if( sourceFile.exists() ) {

            // Only migrate from an "oracle.ide." system directory.
            final String sourceDirName = sourceDir.getName();
            // Directories whose name lacks this prefix are skipped and null is returned.
            if( sourceDirName != null && sourceDirName.startsWith("oracle.ide.") ) {

                DefaultStructuredPropertyAccess layoutInfo = null;

                try {
                    // Load the XML layout file for all sub-windows, dockables and any other information.
                    layoutInfo = DefaultStructuredPropertyAccess.loadFromXML( sourceFile );
                    if( layoutInfo != null ) {
                        // Remove the navigator windows from the known dockable factories.
                        final StructuredPropertyAccess knownDockableFactories = layoutInfo.getChildNode( "knownDockableFactories" );
                        if( knownDockableFactories != null ) {
                            // Both the plain entry and its _SUB_ form are removed for each
                            // navigator.
                            removeChild ( knownDockableFactories, "SystemNavigatorWindow" );
                            removeChild ( knownDockableFactories, "_SUB_SystemNavigatorWindow" );
                            removeChild ( knownDockableFactories, "ApplicationNavigatorWindow" );
                            removeChild ( knownDockableFactories, "_SUB_ApplicationNavigatorWindow" );
                        }

                        // Remove the editor layout information.
                        removeChild ( layoutInfo, "editorPositions" );
                    }
                }
                catch( Exception ex ) {
                    return new String[] { ex.getLocalizedMessage() };
                }

                // Save it to the new directory.
                final File destFile = getLayoutsFile( destDir );
                try {
                    DefaultStructuredPropertyAccess.saveToXML( layoutInfo, destFile );
                }
                catch( Exception ex ) {
                    return new String[] { ex.getLocalizedMessage() };
                }
            }
        }
        return null;
    }

    /** Remove a child item if it exists. */
    private static void removeChild ( StructuredPropertyAccess props, String childName ) {
        final StructuredPropertyAccess childNode = props.getChildNode( childName );
        if( childNode != null )
            props.removeChild( childNode );
    }

    private static final File getLayoutsFile ( File sourceDir ) {
        return new File( sourceDir, LayoutsImpl.LAYOUT_FILE_NAME );
    }

    boolean _selected;
}
