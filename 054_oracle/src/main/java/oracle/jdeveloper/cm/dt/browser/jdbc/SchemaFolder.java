/*
 * Shows one database schema as a folder whose children are one folder per object type, built
 * lazily from the database's list of object types. The folders sit in a map keyed by type, and a
 * list holds them sorted and filtered for display; getChildrenList, getNodeByType and
 * getSupportedTypes all fill or read that map, and closeImpl drops both so the next call rebuilds
 * them. A listener added in the constructor passes objects added to or removed from this schema to
 * the matching type folder and fires one update message per folder. Java source, class and
 * resource kinds share a single JAVA folder, and the SYNONYM type brings an extra PUBLIC_SYNONYM
 * folder.
 */
package oracle.jdeveloper.cm.dt.browser.jdbc;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.UpdateMessage;
import oracle.ide.util.FastStringBuffer;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBObjectProviderAdapter;
import oracle.javatools.db.Database;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.jdeveloper.cm.dt.CmUtil;
import oracle.jdeveloper.cm.dt.ConnectionArb;

/**
 * Folder representing a user catalog (a.k.a. user schema).
 *
 */
public final class SchemaFolder extends OCBBaseFolder implements Comparable {
    /** Map of type/ObjectFolder */
    private Map _childMap;
    /**
     * Child folders in display order; null until getChildrenList builds it and null again after
     * closeImpl.
     */
    private List _childList;
    /**
     * Schema name read from the URL; the listener matches incoming schema names against it.
     */
    private String _userName;

    /**
     * Built once on first use and kept across closes, since it holds no state.
     */
    private Comparator _typeComparator;

    /**
     * Registers an Adapter with the database so object additions and removals in this schema reach
     * _handleAdd and _handleRemove.
     */
    public SchemaFolder(URL url, Database db) {
        super(url, db);
        db.addProviderListener(new Adapter());
    }

    /**
     * The schema part of the URL serves as both the listener key and the display name; getName
     * substitutes a default user label when it is empty.
     */
    public void setURL(URL url) {
        super.setURL(url);
        _userName = CmUtil.getSchema(url);
        setName(_userName);
    }

    /**
     * Keys are merged type names, so JAVA appears instead of the three Java kinds, and
     * PUBLIC_SYNONYM appears when SYNONYM does; the order is whatever the HashMap gives.
     */
    public String[] getSupportedTypes() {
        _loadChildrenMap();
        return (String[]) _childMap.keySet().toArray(new String[_childMap.size()]);
    }

    /**
     * Built once and cached: with a filter, only the displayed types that have a folder are
     * listed; without one, every folder in the map is listed, in either case in comparator order.
     */
    protected List getChildrenList() {
        if (_childList == null) {
            _loadChildrenMap();
            _childList = new ArrayList();
            
            if (_typeComparator == null) {
                // sorts by name, with the recycle bin always last
                _typeComparator = new Comparator() {
                    // Equal names give 0; RECYCLEBIN sorts after everything else, so comparing
                    // TABLE with RECYCLEBIN returns -100 and TABLE comes first; any other pair is
                    // ordered by string, so INDEX precedes TABLE.
                    public int compare(Object o1, Object o2) {
                        // equals
                        if (o1.equals(o2))
                            return 0;
                        else if (o1.equals("RECYCLEBIN"))
                            return 100;
                        else if (o2.equals("RECYCLEBIN"))
                            return -100;
                        else 
                            return o1.toString().compareTo(o2.toString());
                    }
                };
            }
            
            // Any filter that is set must be an ObjectTypeFilter, or this cast throws
            // ClassCastException.
            ObjectTypeFilter filter = (ObjectTypeFilter) getFilter();
            String[] displayedTypes = filter != null ? filter.getDisplayedTypes() : null;
            if (displayedTypes != null) {
                Arrays.sort(displayedTypes, _typeComparator);
                for (int i=0; i < displayedTypes.length; i++) {
                    // The map is already loaded here, so getNodeByType only looks the type up,
                    // merging JAVA CLASS and its kin into JAVA; types with no folder are skipped.
                    OCBBaseFolder folder = getNodeByType(displayedTypes[i]);
                    if (folder != null)
                        _childList.add(folder);
                }
            }
            else {
                // No filter, so every loaded type folder is shown.
                Object[] types = _childMap.keySet().toArray(new Object[_childMap.size()]);
                Arrays.sort(types, _typeComparator);
                for (int i=0; i < types.length; i++)
                    _childList.add(_childMap.get(types[i]));
            }
        }
        return _childList;
    }

    /**
     * Clearing the map and list makes the next access reload the object types from the database;
     * the provider listener stays registered.
     */
    protected void closeImpl() throws IOException {
        super.closeImpl();
        if (_childList != null) {
            _childList.clear();
            _childList = null;
        }
        if (_childMap != null) {
            _childMap.clear();
            _childMap = null;
        }
    }

    /**
     * Does nothing if the map exists. The null check on the merged key creates each folder once:
     * JAVA SOURCE followed by JAVA CLASS yields a single JAVA folder.
     */
    private void _loadChildrenMap() {
        if (_childMap == null) {
            _childMap = new HashMap(21);
            Database db = getDatabase();
            String cName = CmUtil.getConnName(getURL());
            String[] types = db.listObjectTypes();
            String type;
            for (int i = 0; i < types.length; i++) {
                type = types[i];
                // all Java object kinds share one folder
                if ("JAVA SOURCE".equals(type)
                    || "JAVA CLASS".equals(type)
                    || "JAVA RESOURCE".equals(type))
                    type = "JAVA";
                
                if (_childMap.get(type) == null) {
                    createChildFolder(db, cName, type, _userName);
                    // need public synonym folders too
                    if ("SYNONYM".equals(type))
                        createChildFolder(db,cName,"PUBLIC_SYNONYM","PUBLIC");
                }
            }
        }
    }

    private void createChildFolder(Database db,
                                   String cName,
                                   String type,
                                   String user) {
        // Folder URL with no catalog, for the given user and type; public synonyms use user
        // PUBLIC.
        URL url = CmUtil.getFolderURL(cName, null, user, type);

        OCBBaseFolder folder = 
            JdbcNodeFactory.getFolder(url, db, null);
        // If the factory returns null, the type gets no map entry, so getNodeByType returns null
        // for it and the add and remove handlers skip its objects.
        if (folder != null)
            _childMap.put(type, folder);
    }

    /**
     * Loads the map through getChildrenList when it is missing, which also builds the display
     * list. Returns null for types without a folder.
     */
    public OCBBaseFolder getNodeByType(String type) {
        if (_childMap == null)
            getChildrenList();
        // all Java object kinds share one folder
        if ("JAVA SOURCE".equals(type) ||
            "JAVA CLASS".equals(type) ||
            "JAVA RESOURCE".equals(type))
            type = "JAVA";
        return (OCBBaseFolder) _childMap.get(type);
    }

    /**
     * Gets the name for this folder.
     *
     * @return name for this folder.
     */
    public String getName() {
        String name = super.getName();
        return (name != null && name.length() > 0) ?
            name : ConnectionArb.getString(ConnectionArb.CBBASENODE_DEFAULT_USER);
    }

    /** Compares this folder to the specified node by short label.
     *
     * @param o the node to compare this folder with.
     *
     * @return the result of comparing the two short labels.
     */
    public int compareTo(Object o) {
        // The argument must be an OCBBaseNode; ordering is by short label only.
        OCBBaseNode otherFolder = (OCBBaseNode)o;
        return getShortLabel().compareTo(otherFolder.getShortLabel());
    }

    /**
     * For each object, asks its type folder to create and add a child. Objects with no type
     * folder, or that the folder rejects, are skipped. Added nodes are grouped by folder so that
     * one fireChildrenAdded goes out per folder, posted later to the Swing event thread.
     */
    private void _handleAdd(final List objects) {
        if (objects != null && objects.size() > 0) {
            final Map folderNodes = new HashMap();
            for (int i=0; i < objects.size(); i++) {
                SchemaObject obj = (SchemaObject) objects.get(i);
                String objType = obj.getType();

                OCBBaseFolder parent = getNodeByType(objType);
                if (parent == null)
                    continue;
                // getObjectName gives Java kinds their path-style names, so the node matches the
                // one the folder would list.
                Node node = parent.createChild(getObjectName(objType, obj.getName()));
                if (node != null && parent.add(node)) {
                    List nodes = (List) folderNodes.get(parent);
                    if (nodes == null) {
                        nodes = new ArrayList();
                        folderNodes.put(parent, nodes);
                    }
                    nodes.add(node);
                }
            }
            // fire all update messages in runnable
            SwingUtilities.invokeLater(
                new Runnable() {
                // Runs on the event thread after _handleAdd returns; folderNodes is final and no
                // longer changed by then.
                public void run() {
                    for (Iterator i=folderNodes.keySet().iterator(); i.hasNext();) {
                        OCBBaseFolder folder = (OCBBaseFolder) i.next();
                        List nodes = (List) folderNodes.get(folder);
                        if (nodes.size() > 0)
                            UpdateMessage.fireChildrenAdded(folder, nodes);
                    }
                }
            }
            );
        }
    }

    /**
     * Works like _handleAdd, except that each removed node is closed and uncached, and the
     * messages fire at once on the calling thread rather than later.
     */
    private void _handleRemove(final List objects) {
        if (objects != null && objects.size() > 0) {
            Map folderNodes = new HashMap();
            for (int i=0; i < objects.size(); i++) {
                SchemaObject obj = (SchemaObject) objects.get(i);
                String objType = obj.getType();

                // A removed recycle-bin entry is not removed as a folder; the open recycle-bin
                // folder is refreshed below instead.
                if ("RECYCLEBIN".equals(objType)) {
                    // don't delete whole folder, just content of folder
                    continue;
                }

                OCBBaseFolder parent = getNodeByType(objType);
                if (parent == null)
                    continue;
                Node node = parent.createChild(getObjectName(objType, obj.getName()));
                if (node != null && parent.remove(node)) {
                    // A failure to close or uncache is printed and ignored, and the node still
                    // counts as removed and is reported.
                    try {
                        node.close();
                        NodeFactory.uncache(node.getURL());
                    }
                    catch (Exception e) { e.printStackTrace(); }
                    List nodes = (List) folderNodes.get(parent);
                    if (nodes == null) {
                        nodes = new ArrayList();
                        folderNodes.put(parent, nodes);
                    }
                    nodes.add(node);
                }
            }
            for (Iterator i=folderNodes.keySet().iterator(); i.hasNext();) {
                OCBBaseFolder folder = (OCBBaseFolder) i.next();
                List nodes = (List) folderNodes.get(folder);
                if (nodes.size() > 0)
                    UpdateMessage.fireChildrenRemoved(folder, nodes);
            }
        }
        // This check runs even when objects is null or empty, so each remove event refreshes an
        // open recycle-bin folder.
        if (getDatabase().supportsObjectType("RECYCLEBIN")) {
            OCBBaseFolder recyclebin =
                getNodeByType("RECYCLEBIN");
            if (recyclebin.isOpen()) {
                recyclebin.refresh();
            }
                
        }
    }

    protected boolean loadInThread() {
        return false;
    }

    /**
     * Return the name for the specified object.
     * @param objType the object type.
     * @param baseName the object's name.
     * @return the non-unique name for the specified object.
     */
    private String getObjectName(String objType, String baseName) {
        // Capacity allows for the name plus seven characters: the slash and ".class". For example,
        // class Foo becomes "/Foo.class", source Foo becomes "/Foo.java", resource Foo becomes
        // "/Foo", and any other type keeps its name unchanged.
        FastStringBuffer buf = new FastStringBuffer(baseName.length() + 7);

        if ("JAVA CLASS".equals(objType)) {
            buf.append('/').append(baseName).append(".class");
        }
        else if ("JAVA SOURCE".equals(objType)) {
            buf.append('/').append(baseName).append(".java");
        }
        else if ("JAVA RESOURCE".equals(objType)) {
            buf.append('/').append(baseName);
        }
        else {
            buf.append(baseName);
        }

        return buf.toString();
    }

    /** 
     * Gets the icon for this node.
     * @return icon for this node
     */
    public Icon getIcon() {
        return ConnectionArb.getIcon(ConnectionArb.SCHEMA_GIF);
    }

    /**
     * Handles only events whose schema name equals _userName; events for other schemas are
     * ignored.
     */
    private class Adapter extends DBObjectProviderAdapter {
        public void schemaObjectsAdded(DBObjectProvider provider,
                                       Schema schema,
                                       SchemaObject[] objs) {
            if (schema.getName().equals(_userName)) {
                _handleAdd(Arrays.asList(objs));
            }
        }

        public void schemaObjectsRemoved(DBObjectProvider provider,
                                         Schema schema,
                                         SchemaObject[] objs) {
            if (schema.getName().equals(_userName)) {
                _handleRemove(Arrays.asList(objs));
            }
        }
    };
}
