/*
 * Represents one SQL worksheet as an IDE node tied to a named database connection, either as a
 * temporary buffer or backed by a saved SqlNode file. While the node is temporary, its URL, labels
 * and dirty state come from the node itself. Once setTempFile(false) is called and a SqlNode is
 * set, those calls pass through to that SqlNode, as do save and close. The connection is resolved
 * lazily by init(), which takes the name from the URL's last path segment and looks the Database
 * up in Connections. The List interface lets an SqlEditor be attached through add() and its text
 * be read back through get().
 */
package oracle.dbtools.sqlworksheet.sqlview;

import java.io.IOException;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.db.model.SqlNode;
import oracle.ide.model.Attributes;
import oracle.ide.model.ElementAttributes;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.UpdateMessage;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.db.Database;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.cm.dt.net.JDevCmURLFileSystemHelper;

public final class SqlEditorNode extends Node implements List {
    /**
     * Flags that make the node closeable, saveable and saveable-as; getAttributes hands out this
     * same set.
     */
    private Attributes _attrs = new ElementAttributes(ElementAttributes.CLOSEABLE |
                                                      ElementAttributes.SAVEABLE_AS |
                                                      ElementAttributes.SAVEABLE);
    /**
     * Editor attached through add(); get() reads its text, so an editor must be attached before
     * any text is added.
     */
    private SqlEditor se = null;

    private Database _db;
    public static final String PROTOCOL = "ide.sqlEditorNode";
    /**
     * Protocol-to-node-class registry shared by all instances, filled by registerProtocol and read
     * by findOrCreateNode.
     */
    private static Map _protocols = new HashMap();
    private Connections _conns;
    private String _connName = null;
    private SqlNode _sqlNode;
    /**
     * While true, the node reports itself as never dirty and uses its own URL and labels instead
     * of the SqlNode's.
     */
    private boolean _isTemp = true;
    /**
     * When not blank, this name wins over every other source in getShortLabel.
     */
    private String _tabName;


    /**
     * ensureOpen runs last, after the connection name and saveable flag are set.
     */
    public SqlEditorNode(URL url, String connName) {
        super(url);
        _connName = connName;
        getAttributes().set(ElementAttributes.SAVEABLE);
        ensureOpen();


    }

    /**
     * The URL path is the current millisecond count, a slash and the connection name, so for "HR"
     * it ends in "/HR" and init() can recover "HR" from it.
     */
    public SqlEditorNode(String connName) {
        this(URLFactory.newURL("ide.sqlEditorNode", System.currentTimeMillis() + "/" +
                               connName), connName);
    }

    /**
     * Only SqlEditorNode or a subclass is accepted, and a null or other class throws
     * IllegalArgumentException. A URL file-system helper is registered for the protocol as well.
     */
    public static void registerProtocol(String protocol, Class nodeClass) {
        if ((nodeClass != null) && (SqlEditorNode.class.isAssignableFrom(nodeClass))) {
            _protocols.put(protocol, nodeClass);
            URLFileSystem.registerHelper(protocol, JDevCmURLFileSystemHelper.getInstance());
        } else {
            throw new IllegalArgumentException("The nodeClass must be a subclass of DatabaseEditorNode");
        }
    }

    /**
     * Yields null for a null URL, for an unregistered protocol, or when NodeFactory throws one of
     * the three caught exceptions.
     */
    public static SqlEditorNode findOrCreateNode(URL url) {
        SqlEditorNode node = null;
        if (url != null) {
            String protocol = url.getProtocol();
            Class cls = (Class)_protocols.get(protocol);
            if (cls != null) {
                try {
                    node = (SqlEditorNode)NodeFactory.findOrCreate(cls, url);
                } catch (ClassCastException ex) {

                } catch (IllegalAccessException ex) {
                } catch (InstantiationException ex) {
                }
            }
        }
        return node;
    }


    public String getToolTipText() {
        return getShortLabel();
    }

    public void updateSqlNode(SqlEditor ed) {
    }

    @Override
    protected void closeImpl() throws IOException {
        // Closing the node closes only the backing SqlNode, if one is set.
        if (_sqlNode != null) {
            _sqlNode.close();
        }
    }

    @Override
    public boolean isDirty() {
        // A non-temporary node takes its dirty state from the SqlNode, so a SqlNode is expected to
        // be set by then.
        return _isTemp ? false : _sqlNode.isDirty();
    }

    public void saveImpl() throws IOException {
        if (this._sqlNode != null) {
            _sqlNode.save();
        }
    }


    /**
     * Precedence is tab name, then the SqlNode's label when saved, then the connection name, then
     * the URL text from its last dot onward, dot included.
     */
    public String getShortLabel() {
        // init() runs first so that _db can be resolved before it is checked.
        init();
        if (_tabName != null && !_tabName.trim().equals("")) {
            return _tabName;
        }
        if (!_isTemp && _sqlNode != null)
            return _sqlNode.getShortLabel();
        if (_db != null)
            return _db.getConnectionName();

        return super.getURL().toString().substring(super.getURL().toString().lastIndexOf("."));
    }

    public Icon getIcon() {
        return ConnectionArb.getIcon(ConnectionArb.RUN_SQL_ICON);
    }

    @Override
    public URL getURL() {
        // A saved worksheet reports the file's URL; a temporary one reports its own worksheet URL.
        return !_isTemp &&_sqlNode != null ? _sqlNode.getURL() : super.getURL();
    }

    public boolean isTempFile() {
        return _isTemp;
    }

    public void setTempFile(boolean temp) {
        _isTemp = temp;
    }

    public String getLongLabel() {
        if (_isTemp)
            return _connName;
        // A saved worksheet is labelled as "file label@connection", falling back to the stored
        // name when no Database is resolved.
        return _sqlNode != null ? this._sqlNode.getLongLabel() + "@" + (_db != null ? _db.getConnectionName() : _connName) : getShortLabel();
    }

    public String getToolTip() {
        return _db != null ? _db.getConnectionName() : _sqlNode != null ? _sqlNode.getToolTipText() : _connName;
    }

    /**
     * Safe to call repeatedly. The Database is looked up again only when it is missing or its name
     * differs from _connName, and a failed lookup leaves _db as it was.
     */
    public void init() {
        if (_conns == null)
            _conns = Connections.getInstance();
        if (_connName == null)
            _connName = getURL().toString().substring(getURL().toString().lastIndexOf("/") + 1);
        if (_connName != null && (_db == null || !_connName.equals(_db.getConnectionName()))) {
            try {
                _db = this._conns.getDatabase(_connName);
            } catch (Exception ex) {
            }
        }
    }

    public String getConnectionName() {
        init();
        return _connName;
    }

    /**
     * If init() found no Database, ensureOpen is tried before returning, and the result can still
     * be null.
     */
    public Database getDatabase() {
        init();
        if (getDb() == null) {
            ensureOpen();
        }
        return getDb();
    }

    /**
     * Sends a rename message so that observers refresh the shown label.
     */
    public void update() {
        notifyObservers(this, new UpdateMessage(UpdateMessage.OBJECT_RENAMED, this));
    }

    //overrides
    public Attributes getAttributes() {
        return _attrs;
    }

    // An editor is stored as the node's editor; anything else is taken as its text.
    public boolean add(Object o) {
        // The editor is recognised by its class name ending, so only that exact class is stored.
        // Anything else is cast to String and becomes the attached editor's text.
        if (o.getClass().getName().endsWith("sqlview.SqlEditor"))
            se = (SqlEditor)o;
        else
            se.setText((String)o);
        return true;
    }

    /**
     * The index is ignored; the whole editor text is returned.
     */
    public Object get(int index) {
        return se.getText();
    }

    public void add(int index, Object element) {
    }

    public boolean addAll(Collection c) {
        return true;
    }

    public boolean addAll(int index, Collection c) {
        return true;
    }

    public void clear() {
    }

    public boolean contains(Object o) {
        return true;
    }

    public boolean containsAll(Collection c) {
        return true;
    }

    public int indexOf(Object o) {
        return 1;
    }

    public boolean isEmpty() {
        return true;
    }

    public Iterator iterator() {
        return null;
    }

    public int lastIndexOf(Object o) {
        return 0;
    }

    public ListIterator listIterator() {
        return null;
    }

    public ListIterator listIterator(int index) {
        return null;
    }

    public Object remove(int index) {
        return null;
    }

    public boolean remove(Object o) {
        return true;
    }

    public boolean removeAll(Collection c) {
        return true;
    }

    public boolean retainAll(Collection c) {
        return true;
    }

    public Object set(int index, Object element) {
        return null;
    }

    public int size() {
        return 0;
    }

    public List subList(int fromIndex, int toIndex) {
        return null;
    }

    public Object[] toArray() {
        return null;
    }

    public Object[] toArray(Object[] array) {
        return null;
    }

    public Database getDb() {
        return this._db;
    }

    /**
     * A null Database is ignored. Otherwise the connection name is taken from the Database and
     * observers are told of the rename.
     */
    public void setDb(Database db) {
        if (db != null) {
            _db = db;
            if (_db != null) {
                _connName = _db.getConnectionName();
                update();
            }
        }
    }

    public SqlNode getSqlNode() {
        return this._sqlNode;
    }

    /**
     * The previous SqlNode is closed before it is replaced, and an IOException from that close
     * does not stop the swap. Observers then get rename and reload messages so the label and
     * content refresh.
     */
    public void setSqlNode(SqlNode node) {
        try {
            if (this._sqlNode != null) {
                _sqlNode.close();
            }
        } catch (IOException e) {
        }
        this._sqlNode = node;
        notifyObservers(this, new UpdateMessage(UpdateMessage.OBJECT_RENAMED, this));
        notifyObservers(this, new UpdateMessage(UpdateMessage.OBJECT_RELOADED, this));
    }

    /**
     * The new name shows through getShortLabel once observers react to the rename and reload
     * messages.
     */
    public void setTabName(String tabName) {
        _tabName = tabName;
        notifyObservers(this, new UpdateMessage(UpdateMessage.OBJECT_RENAMED, this));
        notifyObservers(this, new UpdateMessage(UpdateMessage.OBJECT_RELOADED, this));
    }
}
