/*
 * Narrows the children of an OtherSchemas node to a chosen set of schema names and an
 * owned-objects-only flag, and stores those settings per connection URL in the ConnectionOptions
 * settings. getChildren builds a child list once from the parent's folders, after first reloading
 * the cached settings. setFilter and setShowAll write the settings back to that cache, and
 * setFilter drops the list when the settings change so it gets rebuilt. Tree add and remove
 * messages update the same list one folder at a time. Unfiltered views are wrapped with
 * ObjectIterator and a DummyEntry element unless showAll is set.
 */
package oracle.jdevimpl.cm.dt.browser.jdbc;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import oracle.ide.Ide;
import oracle.ide.controls.OverlayIcon;
import oracle.ide.explorer.TNode;
import oracle.ide.explorer.TreeExplorer;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.util.ModelUtil;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.cm.dt.browser.SchemaFolderFilter;
import oracle.jdeveloper.cm.dt.browser.jdbc.SchemaFolder;
import oracle.jdevimpl.cm.dt.config.ConnectionOptions;

/**
 * A filter for the list of schemas loaded into the connection model.
 */
public class OtherSchemasFilter
  extends BaseConnFilter
  implements LargeFetchSupport
{
    /**
     * Names of the schemas to show, or null to show all of them. A HashSet, so the per-folder name
     * test is a direct lookup.
     */
    private Set _visibleSchemas;
    private List _children;
    /**
     * Affects only whether the dummy element is passed along in getChildren; the child list does
     * not depend on it.
     */
    private boolean _showAll;
    /**
     * Mirrors the filter's visible-objects-only setting and is handed to the parent as its
     * schemas-with-objects flag.
     */
    private boolean _onlyOwnedObjects;
    private Element _dummyElement;
    private Comparator comp;

    private void init()
    {
        _dummyElement = new DummyEntry();
    }

    /**
     * Default constructor.
     */
    public OtherSchemasFilter()
    {
        init();
    }

    @Override
    public Comparator getComparator()
    {
        if (comp == null)
        {
            // Created once and reused, wrapping the base class comparator.
            comp = new LargeFetchComparator(super.getComparator());
        }
        return comp;
    }

    /**
     * Returns <tt>true</tt> if all children of this filter are being displayed.
     * When this property is <tt>true</tt>, a <tt>DummyEntry</tt> node is
     * never shown.
     * @return <tt>true</tt> to show all children
     * @see #setShowAll(boolean)
     */
    public boolean isShowAll()
    {
        return _showAll;
    }

    /**
     * Sets the property for showing all objects in this filter.
     * @see #isShowAll
     * @param showAll <tt>true</tt> to show all children
     */
    public void setShowAll(boolean showAll)
    {
        if (_showAll != showAll)
        {
            _showAll = showAll;
            // Writes the new setting to the cache. Children are not rebuilt, because only the
            // iterator wrapping depends on this flag.
            updateCache();
        }
    }

    @Override
    public Iterator getChildren()
    {
        if (_children == null)
        {
            _children = new ArrayList();
            // Cached settings overwrite the fields here. Any change must already be in the cache,
            // as setFilter and setShowAll ensure through updateCache, or it is lost on rebuild.
            loadCachedFilter();
            OtherSchemas parent = (OtherSchemas)getOwner().getData();
            // Set before the parent's getChildren, but the parent applies the flag only when it
            // next loads its own list.
            parent.setSchemasWithObjects(_onlyOwnedObjects);
            Iterator allChildren = parent.getChildren();
            if (_visibleSchemas == null)
            {
                while (allChildren.hasNext())
                {
                    _children.add(allChildren.next());
                }
            }
            else
            {
                while (allChildren.hasNext())
                {
                    SchemaFolder f = (SchemaFolder)allChildren.next();
                    String name = f.getName();
                    // Example: with the visible set {HR, SCOTT}, parent folders HR, OE and SCOTT
                    // yield HR and SCOTT.
                    if (_visibleSchemas.contains(name))
                        _children.add(f);
                }
            }
        }
        Iterator iter = new LimitIterator(_children.iterator());
        // The dummy element is passed along only when neither showAll nor a filter is in effect.
        return _showAll || isFiltered() ?
            iter : new ObjectIterator(iter, _dummyElement);
    }

    @Override
    public TNode childrenAdded(UpdateMessage message,
                               TNode parent,
                               TreeExplorer tree)
    {
        Iterator iter = message.getAddObjects().iterator();
        while (iter.hasNext())
        {
            SchemaFolder f = (SchemaFolder)iter.next();
            // New folders pass the same name test as in getChildren. Each tree node is cached so
            // that a later removal can find it by its URL key.
            if (_visibleSchemas == null ||
                _visibleSchemas.contains(f.getName()))
            {
                _children.add(f);
                TNode child = tree.addChild(f, parent, tree.getTreeModel());
                cache(child);
            }
        }
        return parent;
    }

    @Override
    public TNode childrenRemoved(UpdateMessage message,
                                 TNode parent,
                                 TreeExplorer tree)
    {
        Iterator iter = message.getRemoveObjects().iterator();
        while (iter.hasNext())
        {
            SchemaFolder f = (SchemaFolder)iter.next();
            // Only folders this filter was showing are taken out of the tree.
            if (_children.remove(f))
            {
                TNode child = lookup(f);
                if (child != null)
                {
                    tree.removeChild(child, tree.getTreeModel());
                }
            }
        }
        return parent;
    }

    @Override
    public void closeChildren()
    {
        if (_children != null)
        {
            // Dropping the list makes the next getChildren rebuild it and re-read the cache.
            _children.clear();
            _children = null;
        }
        clearCache();
    }

    @Override
    public Icon getIcon()
    {
        Object icon = getOwner().getData().getIcon();
        if (isFiltered())
        {
            icon = new OverlayIcon(new Icon[]
              {
                  (Icon)icon,
                  ConnectionArb.getIcon(ConnectionArb.FILTER_OVERLAY)
              });
        }
        return (Icon)icon;
    }

    @Override
    protected Object getKey(Object data)
    {
        // Children are keyed by URL, so lookup in childrenRemoved matches a folder by its URL.
        // Data that is not Locatable gets a null key.
        return data instanceof Locatable ? (Object)((Locatable)data).getURL() : null;
    }

    /**
     * Sets the schema filter for this node.
     * @param filter an object representing the list of schemas to be shown
     * as children of this node. If <tt>null</tt> is passed, then no
     * schema list is applied (i.e. all schemas are shown).
     */
    public void setFilter(SchemaFolderFilter filter)
    {
        String [] schemas = null;
        boolean needRefresh = false;

        if (filter != null)
        {
            schemas = filter.getFilter();
            // A change in the visible-objects-only flag alone forces a rebuild. A null filter
            // leaves that flag as it was and clears the name list.
            needRefresh = _onlyOwnedObjects != filter.isVisibleObjectsOnly();
            _onlyOwnedObjects = filter.isVisibleObjectsOnly();
        }
        Set newList = schemas != null ? new HashSet(Arrays.asList(schemas)) : null;

        if (ModelUtil.areDifferent(_visibleSchemas, newList))
        {
            _visibleSchemas = newList;
            needRefresh = true;
        }

        // Discarding the list makes the next getChildren rebuild it with the new settings.
        if (needRefresh)
            closeChildren();

        updateCache();
    }

    /**
     * Returns the filter set on this node.
     * @return a <code>SchemaFolderFilter</code> describing the current
     * settings of this node.
     */
    public SchemaFolderFilter getFilter()
    {
        String [] schemas = null;

        if (_visibleSchemas != null)
        {
            schemas = (String [])_visibleSchemas.toArray(
                new String[_visibleSchemas.size()]);
            // Sorted so the returned array has a stable order despite the HashSet.
            Arrays.sort(schemas);
        }

        SchemaFolderFilter filter = new SchemaFolderFilter(schemas);
        filter.setShowAll(_showAll);
        filter.setVisibleObjectsOnly(_onlyOwnedObjects);

        return filter;
    }

    public boolean isFiltered()
    {
        // Example: with no name list but owned-only set, this is still true, so the icon gets the
        // overlay and no dummy element is added.
        return _visibleSchemas != null || _onlyOwnedObjects;
    }

    @SuppressWarnings("unchecked")
    private final void updateCache()
    {
        ConnectionOptions opts = (ConnectionOptions)Ide.getSettings().getData("ConnectionOptions");
        if (opts != null)
        {
            URL url = getURL();
            if (url != null)
            {
                SchemaFolderFilter filter = getFilter();
                // A filter equal to the default is removed from the cache rather than stored, so
                // only non-default settings persist for a connection URL.
                if (filter == null || ModelUtil.areEqual(filter, getDefaultFilter()))
                {
                    opts.uncacheFilter(url);
                }
                else
                {
                    // Add this filter to the cache.
                    opts.cacheFilter(url, filter);
                }
            }
        }
    }

    protected SchemaFolderFilter getDefaultFilter()
    {
        SchemaFolderFilter filter = new SchemaFolderFilter(null);
        filter.setVisibleObjectsOnly(false);
        return filter;
    }

    @SuppressWarnings("unchecked")
    private final void loadCachedFilter()
    {
        // With no options or no URL nothing is read, and the in-memory fields keep their values.
        ConnectionOptions opts = (ConnectionOptions)Ide.getSettings().getData("ConnectionOptions");
        if (opts != null)
        {
            URL url = getURL();
            if (url != null)
            {
                SchemaFolderFilter filter;

                // Reset before reading, so a cache miss falls back to the default: all schemas,
                // not only owned ones.
                _visibleSchemas = null;
                filter = (SchemaFolderFilter)opts.getFilter(url);
                if (filter == null)
                {
                    filter = getDefaultFilter();
                }
                else if (ModelUtil.areEqual(filter, getDefaultFilter()))
                {
                    // A stored filter equal to the default is dropped from the cache but still
                    // applied below.
                    opts.uncacheFilter(url);
                }

                if (filter != null)
                {
                    String [] schemas = filter.getFilter();
                    _visibleSchemas = 
                        schemas != null ? new HashSet(Arrays.asList(schemas)) : null;
                    _showAll = filter.isShowAll();
                    _onlyOwnedObjects = filter.isVisibleObjectsOnly();
                }
            }
        }
    }

    private URL getURL()
    {
        // The URL comes from the owner node, so cached filters are kept per connection node.
        Element e = getOwner().getData();
        return e instanceof Locatable ? ((Locatable)e).getURL() : null;
    }
}
