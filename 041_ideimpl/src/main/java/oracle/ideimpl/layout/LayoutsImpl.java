/*
 * A single instance keeps the IDE's windowing layout as a tree of named nodes, read lazily from
 * windowinglayout.xml in the oracle.ide system directory and written back by saveLayoutInfo. Other
 * code reads and replaces whole top-level child nodes by name, including the known dockable
 * factories, the dockable positions and the visibility layouts. Visibility layouts also live in a
 * map keyed by internal name: the map is filled from the tree when the file is loaded and turned
 * back into a tree node by saveAll before the file is written. createInstance must run once before
 * getInstance returns anything but null.
 */
package oracle.ideimpl.layout;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import oracle.ide.ExtensionRegistry;
import oracle.ide.layout.IdeLayout;
import oracle.ide.layout.Layouts;
import oracle.ide.util.Assert;
import oracle.ide.util.DefaultStructuredPropertyAccess;
import oracle.ide.util.StructuredPropertyAccess;
import oracle.ideimpl.docking.DockStationImpl;
import oracle.ideimpl.docking.VisibilityLayout;

import org.xml.sax.SAXException;

public class LayoutsImpl extends Layouts {
    static final String LAYOUT_FILE_NAME = "windowinglayout.xml";
    private static final String LAYOUT_ROOT_TAG = "LayoutInfo";
    private static LayoutsImpl INSTANCE;
    /**
     * Null until the first getLayoutInfo() call loads it, so members should reach it through
     * getLayoutInfo() rather than this field.
     */
    private DefaultStructuredPropertyAccess _layoutInfo;
    /**
     * Maps an internal layout name (the display name with spaces turned into underscores) to its
     * VisibilityLayout.
     */
    private HashMap _visibilityLayouts;

    private static final String KEY_KNOWN_DOCKABLE_FACTORIES = "knownDockableFactories";
    private static final String KEY_DOCKABLE_POSITIONS = "dockingPositions";
    private static final String KEY_VISIBILITY_LAYOUT = "visibilityLayouts";

    private void initialize() {
        _visibilityLayouts = new HashMap();
    }

    private LayoutsImpl() {
        super();
        initialize();
    }

    public static LayoutsImpl createInstance() {
        // The Assert check rejects a second call, so getInstance hands out one shared instance.
        Assert.check(INSTANCE == null);
        INSTANCE = new LayoutsImpl();
        return getInstance();
    }

    public static LayoutsImpl getInstance() {
        return INSTANCE;
    }

    /* INTERNAL INTERFACE */
    private DefaultStructuredPropertyAccess getLayoutInfo() {
        if( _layoutInfo == null )
            loadLayoutInfo();
        return _layoutInfo;
    }
    /* EXTERNAL INTERFACE */
    public boolean hasLayoutInfo(String root) {
        boolean hasLayoutInfo = false;
        final DefaultStructuredPropertyAccess layoutInfo = getLayoutInfo();
        // An empty tree returns false without asking for children; otherwise the result is true
        // when at least one child is named root.
        if( layoutInfo.hasChildNodes() ) {
            final Iterator childNodes = layoutInfo.getChildNodes( root );
            hasLayoutInfo = childNodes.hasNext();
        }
        return hasLayoutInfo;
    }

    /**
     * Returns the information stored under <i>root</i>, or null if none exists.
     */
    public StructuredPropertyAccess getLayoutInfo(String root) {
        return getLayoutInfo().getChildNode( root );
    }

    public void setLayoutInfo(StructuredPropertyAccess root) {
        final String rootName = root.getName();
        final StructuredPropertyAccess oldInfo = getLayoutInfo( rootName );
        final DefaultStructuredPropertyAccess layoutInfo = getLayoutInfo();
        if( oldInfo != null )
            layoutInfo.removeChild(oldInfo);
        // The replacement is appended, so a replaced node moves to the end of the child list.
        layoutInfo.appendChild(root);
    }


    private void loadLayoutInfo() {
        final File fileConfig = getLayoutFile();
        if ( fileConfig.exists() ) {
            try {
                // loadVisibility runs after _layoutInfo is assigned, so its getLayoutInfo call
                // returns this tree instead of loading again.
                _layoutInfo = DefaultStructuredPropertyAccess.loadFromXML ( fileConfig );
                loadVisibility();
            }
            catch( SAXException e ) {
                // A parse or read failure is only printed; _layoutInfo stays null and the empty
                // root below is used.
                e.printStackTrace();
            }
            catch( IOException e ) {
                e.printStackTrace();
            }
        }
        // Reached when the file is missing or could not be read, giving an empty LayoutInfo root
        // so callers never see null.
        if( _layoutInfo == null )
            _layoutInfo = new DefaultStructuredPropertyAccess( LAYOUT_ROOT_TAG );
    }

    public void saveLayoutInfo() {
        final File fileConfig = getLayoutFile();
        try {
            final DefaultStructuredPropertyAccess layoutInfo = getLayoutInfo();
            // Whatever saveVisibility last put in the tree is written, so saveAll calls it first.
            DefaultStructuredPropertyAccess.saveToXML ( layoutInfo, fileConfig);
        }
        catch( IOException e ) {
            e.printStackTrace();
        }
    }

    private File getLayoutFile() {
        final URL url =
            ExtensionRegistry.getOracleRegistry().getSystemDirectory("oracle.ide");
        // The layout file sits directly under the path part of the system directory URL.
        return new File( url.getPath(), LAYOUT_FILE_NAME );
    }

    //
    // Layouts Implementation
    //

    @Override
    public void saveAll() {
        super.saveAll();
        // The map is turned into a tree node before the file is written; in the reverse order the
        // file would hold the previous visibility node.
        saveVisibility();
        saveLayoutInfo();
    }

    /**
     * The windows shown in the layout left are kept in it, and the dock station shows those of the
     * new one.
     */
    @Override
    public void setActiveLayout(IdeLayout layout) {
        final IdeLayout old = getActiveLayout();
        super.setActiveLayout(layout);
        // A reference comparison after the superclass call, so the dock station is touched only
        // when the active layout actually changed; the old layout is saved before the new one is
        // shown.
        if (getActiveLayout() != old) {
            DockStationImpl.getInstance().saveLayout(old);
            DockStationImpl.getInstance().showLayout(getActiveLayout());
        }
    }

    private void saveVisibility() {
        // The node is rebuilt from every map entry, so each layout held in the map, including ones
        // created by getVisibilityLayout, is written, and the previous node is dropped.
        final DefaultStructuredPropertyAccess visibilityNode =
            new DefaultStructuredPropertyAccess( KEY_VISIBILITY_LAYOUT );
        final Set knownLayouts = _visibilityLayouts.keySet();
        final Iterator knownLayoutsIterator = knownLayouts.iterator();
        while ( knownLayoutsIterator.hasNext() ) {
            final String layoutName = (String) knownLayoutsIterator.next();
            final VisibilityLayout visibilityLayout =
                (VisibilityLayout) _visibilityLayouts.get( layoutName );
            final StructuredPropertyAccess layout = visibilityLayout.save();
            visibilityNode.appendChild( layout );
        }

        final DefaultStructuredPropertyAccess layoutInfo = getLayoutInfo();
        final StructuredPropertyAccess oldVisibilityNode =
            layoutInfo.getChildNode( KEY_VISIBILITY_LAYOUT );
        if ( oldVisibilityNode != null ) {
            layoutInfo.removeChild( oldVisibilityNode );
        }
        getLayoutInfo().appendChild( visibilityNode );
    }

    private void loadVisibility() {
        final StructuredPropertyAccess root = getLayoutInfo( KEY_VISIBILITY_LAYOUT );

        if ( root != null ) {
            final Iterator childNodes = root.getChildNodes ();
            while ( childNodes.hasNext () ) {
                final StructuredPropertyAccess child =
                    (StructuredPropertyAccess) childNodes.next ();
                // Each child node becomes one map entry keyed by the child's name, which is the
                // internal name.
                final VisibilityLayout visibilityLayout = VisibilityLayout.load( child );
                final String layoutName = child.getName();
                _visibilityLayouts.put( layoutName, visibilityLayout );
            }
        }
    }

    public boolean hasDockableFactoryNode() {
        return hasLayoutInfo( KEY_KNOWN_DOCKABLE_FACTORIES );
    }

    public String[] getKnownDockableFactories() {
        final ArrayList ret = new ArrayList();
        final StructuredPropertyAccess knownFactories =
            getLayoutInfo( KEY_KNOWN_DOCKABLE_FACTORIES );
        // When the node is absent the result is an empty array, not null.
        if ( knownFactories != null ) {
            final Iterator childNodes = knownFactories.getChildNodes();
            while ( childNodes.hasNext() ) {
                final StructuredPropertyAccess knownFactory =
                    (StructuredPropertyAccess) childNodes.next();
                final String factoryName = knownFactory.getName();
                ret.add( factoryName );
            }

        }
        return (String[])ret.toArray( new String[ ret.size() ] );
    }

    public void setKnownDockableFactories(String[] factoryNames) {
        final DefaultStructuredPropertyAccess newNode =
            new DefaultStructuredPropertyAccess( KEY_KNOWN_DOCKABLE_FACTORIES );
        for( int i=0; i<factoryNames.length; i++ ) {
            final String factoryName = factoryNames[i];
            // Each factory is stored as an empty child node whose name is the factory name.
            final DefaultStructuredPropertyAccess factoryNode =
                new DefaultStructuredPropertyAccess( factoryName );
            newNode.appendChild( factoryNode );
        }
        final StructuredPropertyAccess oldNode =
            getLayoutInfo( KEY_KNOWN_DOCKABLE_FACTORIES );
        if ( oldNode != null ) {
            getLayoutInfo().removeChild( oldNode );
        }
        getLayoutInfo().appendChild( newNode );
    }

    public StructuredPropertyAccess getDockablePositions() {
        StructuredPropertyAccess dockablePositions = null;
        dockablePositions = getLayoutInfo( KEY_DOCKABLE_POSITIONS );
        return dockablePositions;
    }

    public void setDockablePositions(StructuredPropertyAccess positions) {
        final StructuredPropertyAccess oldNode = getDockablePositions ();
        if ( oldNode != null ) {
            getLayoutInfo().removeChild(oldNode);
        }
        // The node is renamed so that getDockablePositions finds it under dockingPositions
        // whatever name it came with.
        positions.setName( KEY_DOCKABLE_POSITIONS );
        getLayoutInfo().appendChild(positions);
    }

    public VisibilityLayout getVisibilityLayout(String displayName) {
        // For example, the display name "My Layout" becomes the key "My_Layout".
        final String internalName = displayName.replace(' ','_');
        VisibilityLayout visibilityLayout =
            (VisibilityLayout) _visibilityLayouts.get(internalName);
        if (visibilityLayout == null) {
            // A missing layout is created and kept in the map, so the next saveAll writes it to
            // the file even if nothing else changes it.
            visibilityLayout = new VisibilityLayout(internalName, displayName);
            _visibilityLayouts.put(internalName, visibilityLayout);
        }
        return visibilityLayout;
    }
}
