package oracle.jdeveloper.cm.dt.browser.jdbc;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

import oracle.ide.db.DBTypeDisplayRegistry;
import oracle.ide.model.Element;
import oracle.ide.model.Folder;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.db.Database;
import oracle.jdeveloper.cm.dt.CmUtil;

/**
 * Folder node for a PL/SQL package or object type, holding its spec and body.
 */
public final class PlSqlFolder extends OCBBaseNode implements Folder {
    /** 
     * Node URL file extension identifiers
     */
    private static final String FOLDER_SUFFIX = "_FOLDER";

    /**
     * Setting a URL strips the suffix, so a URL of object type "PACKAGE_FOLDER" gives an object
     * type of "PACKAGE" and a body type of "PACKAGE BODY".
     */
    public static final String PACKAGE_FOLDER = "PACKAGE" + FOLDER_SUFFIX;
    public static final String OBJECT_TYPE_FOLDER = "TYPE" + FOLDER_SUFFIX;

    private String _type;
    private Icon _icon;
    private String _childType;

    private PlSqlBaseNode _spec;
    private PlSqlBaseNode _body;

    private List _childList;

    /** 
     * Constructs a new, uninitialized PlSqlFolder.
     */
    public PlSqlFolder() {
    }

    /** 
     * Constructs a new PlSqlFolder.
     * @param url to create node from
     */
    public PlSqlFolder(URL url, Database db) {
        setURL(url);
        init(db);
    }

    /** 
     * Sets node's URL
     * @param url to set node's URL to
     */
    public void setURL(URL url) {
        String type = CmUtil.getDbObjectType(url);
        // A type without the suffix leaves the object type and body type as they were, which is
        // null on a fresh node. Any prefix other than PACKAGE or TYPE leaves the body type null.
        if (type.endsWith(FOLDER_SUFFIX)) {
            _type = type.substring(0, type.length() - FOLDER_SUFFIX.length());
            if ("PACKAGE".equals(_type))
                _childType = "PACKAGE BODY";
            else if ("TYPE".equals(_type))
                _childType = "TYPE BODY";
        }
        super.setURL(url);
    }

    public void init(Database db) {
        super.init(db);

        // This must run after setURL, because the spec URL is built from the object type derived
        // there. The spec is always looked up, unlike the body.
        URL url = getURL();
        _spec = (PlSqlBaseNode)
            JdbcNodeFactory.getNode(getDatabase(),
                                    CmUtil.getNodeURL(CmUtil.getConnName(url),
                                                      CmUtil.
                                                      getCatalog(url),
                                                      CmUtil.
                                                      getSchema(url),
                                                      _type, getName(),
                                                      "Spec"));
    }

    /**
     * Returns the object type for this node.
     * @return the object type for this node.
     */
    public String getObjectType() {
        return _type;
    }

    /**
     * Null unless the object type is PACKAGE or TYPE.
     */
    public String getBodyType() {
        return _childType;
    }

    /**
     * Checks to see if the specified child can be added.
     * @param element to be added.
     * @return <code>true</code> if this folder can accept the specified
     * element.
     */
    public boolean canAdd(Element element) {
        ensureOpen();

        boolean canAdd = false;
        // The folder holds at most one body. A node is accepted only while no body is present, and
        // only if it is a body node with a CM URL.
        if (_body == null && element instanceof PlSqlBaseNode) {
            PlSqlBaseNode child = (PlSqlBaseNode)element;
            canAdd = child.isBody() && CmUtil.isCMUrl(child.getURL());
        }

        return canAdd;
    }

    /**
     * Adds the specified element to this folder.
     * @param child to be added.
     * @return <code>true</code> if the element was added successfully.
     */
    public boolean add(Element child) {
        boolean result = false;
        if (canAdd(child)) {
            _body = (PlSqlBaseNode)child;
            updateChildList();
            result = true;
        }
        return result;
    }

    /**
     * Checks to see if the specified element can be removed.
     * @param element to remove
     * @return <code>true</code> if this node allows this element to be
     * removed.
     */
    public boolean canRemove(Element element) {
        ensureOpen();
        // The spec can never be removed, only the current body.
        return element == _body;
    }

    /**
     * Removes the specified element from this folder.
     * @param child node to remove
     * @return <code>true</code> if the element was removed successfully.
     */
    public boolean remove(Element child) {
        ensureOpen();
        boolean result = false;
        if (child == _body) {
            _body = null;
            updateChildList();
            result = true;
        }
        return result;
    }

    /**
     * Removes all children from this folder.
     */
    public void removeAll() {
        // The spec stays. The child list is rebuilt to hold only the spec.
        _body = null;
        updateChildList();
    }

    /** 
     * Gets the icon for this node.
     * @return icon for this node
     */
    public Icon getIcon() {
        if (_icon == null)
            _icon = DBTypeDisplayRegistry.getNodeIcon(_type);

        return _icon;
    }
    
    /** 
     * Gets the body for this package.
     * @return body for this package.
     */
    public PlSqlBaseNode getBody() {
        ensureOpen();
        return _body;
    }

    /**
     * Re-reads the body from the database. Events fire only when the fetched node is a different
     * instance from the old one. A change is reported as a removal, an addition, or both.
     */
    public void updateBody(boolean notify) {
        PlSqlBaseNode oldBody = _body;
        _body = fetchBody();
        updateChildList();

        if (notify && oldBody != _body) {
            if (oldBody != null)
                UpdateMessage.fireChildRemoved(this, oldBody);
            if (_body != null)
                UpdateMessage.fireChildAdded(this, _body);
        }
    }

    /**
     * Determines if this folder contains the specified child.
     * @param child node to locate
     * @return <code>true</code> if the specified child exists
     * in this folder.
     */
    public boolean containsChild(Element child) {
        ensureOpen();
        return child != null && (child == _spec || child == _body);
    }
    
    /**
     * Returns the number of children in this folder.
     * @return the number of children.
     */
    public int size() {
        ensureOpen();
        return _childList.size();
    }
    
    /**
     * Returns all the children in this folder.
     * @return iterator
     */
    public Iterator getChildren() {
        ensureOpen();
        return _childList.iterator();
    }

    /** 
     * Returns true if this node may have children.
     * @return true
     */
    public boolean mayHaveChildren() {
        return true; // defer actual cost of determining until needed
    }

    private PlSqlBaseNode fetchBody() {
        Database db = getDatabase();
        PlSqlBaseNode result = null;

        URL myURL = getURL();

        String schema = CmUtil.getSchema(myURL);

        // Existence is checked with the body type, while the node URL uses the object type plus
        // "Body".
        if (db.exists(_childType, schema, getName())) {
            URL childURL =
                CmUtil.getNodeURL(CmUtil.getConnName(myURL), CmUtil.
                                  getCatalog(myURL), schema, _type, getName(),
                                  "Body");

            result = (PlSqlBaseNode)JdbcNodeFactory.getNode(db, childURL);
        }

        return result;
    }

    protected void openImpl() throws IOException {
        super.openImpl();

        // A null child list marks the children as not loaded, so the body is fetched only on the
        // first open after creation or close.
        if (_childList == null) {
            _body = fetchBody();
            updateChildList();
        }
    }

    protected void closeImpl() throws IOException {
        // Children are closed only if they were loaded. The spec reference survives the close
        // because init created it. Only the body is dropped.
        if (_childList != null) {
            if (_spec != null && _spec.isOpen())
                _spec.close();
            if (_body != null && _body.isOpen())
                _body.close();

            _body = null;
            _childList = null;
        }

        super.closeImpl();
    }

    protected void deleteImpl() throws IOException {
        // Deleting the folder also deletes its spec and body nodes, but only if the children were
        // loaded.
        if (_childList != null) {
            if (_spec != null) {
                _spec.delete();
            }
            
            if (_body != null) {
                _body.delete();
            }

            _body = null;
            _childList = null;
        }

        super.deleteImpl();
    }

    /**
     * The spec always comes first, so the list holds one or two entries. Arrays.asList gives a
     * fixed-size list, so callers cannot add to or remove from it.
     */
    private void updateChildList() {
        _childList =
            _body == null ? Arrays.asList(new PlSqlBaseNode[] { _spec }) :
            Arrays.asList(new PlSqlBaseNode[] { _spec, _body });
    }
}
