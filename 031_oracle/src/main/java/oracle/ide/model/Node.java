package oracle.ide.model;

import java.awt.EventQueue;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Icon;

import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLFileSystemHelper;
import oracle.ide.net.URLFileSystemHelperDecorator;
import oracle.ide.resource.ModelArb;
import oracle.ide.util.Assert;
import oracle.ide.util.ModelUtil;
import oracle.javatools.buffer.ReadWriteLock;
import oracle.javatools.util.CopyOnWriteList;
import oracle.javatools.util.Log;

/**
 * A Node represents a file in the IDE hierarchy.  Besides actually being a file
 * - it has other capabilities including: creating, opening, saving, closing,
 * renaming and deleting files, and providing information about the file such
 * as the URL where it lives, the type of file it is, and so forth.
 * <p>
 * NodeFactory.find() is used to obtain a Node which represents a file.  A
 * Node is mapped to the URL of the file it represents, so if two Nodes which
 * represent the same URL are required there will always be only one Node
 * instance which represents the file.
 * <p>
 * When Node.open() is called contents of the file which the node represents
 * is loaded into memory, but this does not necessarily have to be the case
 * for read-only files that the user just wants to look at.
 * <p>
 * Nodes have the concept of being "loaded" and "opened", which are distinct. This is because
 * Node is the base class of many other classes and some of these require the
 * notion of "loading" the file's contents without opening them.  When any node which
 * is not loadable is loaded, these are actually no-ops.
 * <p>
 * Below is a description of the events of the life cycle which each Node
 * fires and when.
 * <p>
 * Node Open
 * <ul>
 *   <li>nodeWillOpen() -- before the node is actually opened
 *   <li>nodeOpened() - after the node has been opened
 * </ul>
 * <p>
 * Node Close
 * <ul>
 *   <li>nodeWillClose() -- before Node actually closed
 *   <li>nodeClosed() -- after the node has been closed
 * </ul>
 * <p>
 * Node Save
 * <ul>
 *   <li>nodeWillBeSaved() -- before Node actually saved
 *   <li>nodeSaved() -- after the node has been saved
 * </ul>
 * <p>
 * Node Reverted
 * <ul>
 *   <li>nodeReverted() -- after the node has been reverted
 * </ul>
 * <p>
 * Node Dirty State Change
 * <ul>
 *   <li>nodeDirtyStateChanged() -- when/if node's dirty state changes
 * </ul>
 * <p>
 * Node Rename
 * <ul>
 *   <li>nodeRenamed() -- after the Node has been successfully renamed
 * </ul>
 * <p>
 * Node Deleted
 * <ul>
 *   <li>nodeDeleted() -- after the Node has been successfully deleted
 * </ul>
 */
public class Node
  implements
  LazyLoadable,
  Dirtyable,
  Subject,
  Element,
  Locatable {

  private Attributes _attributes;
  private URL _url;
  private Subject _subjectDelegate;

  // Cached state of whether or not the node is open.
  private transient volatile boolean _isOpen;
  private transient volatile boolean _isLoaded;
  private transient long _timestamp;

  private transient String _shortLabel;
  private transient String _longLabel;

  private transient boolean _dirty;

  // TODO Maybe these should be hashtables with objects being arrays?
  private static final HashMap _listenersForType              = new HashMap();
  private static final HashMap _listenersForTypeHierarchy    = new HashMap();

  private CopyOnWriteList _listeners;
  private ReadWriteLock   _rwLock;

  private boolean _isLoading;
  private boolean _isUnloading;
  private boolean _isOpening;
  private boolean _isClosing;

  private transient Map _transientProperties;

  static {
    addDeleteRenameInterceptor("file");
    addDeleteRenameInterceptor("http");
    addDeleteRenameInterceptor("https");
    
    // Automatic open/close notifications
    
    addNodeListenerForTypeHierarchy(Node.class, new NodeListener() {

      public void nodeOpened(final NodeEvent e) {
        invokeLaterIfNeeded(new Runnable() {
          public void run() {
            Node node = e.getNode();
            // Timing is keyed by the node's concrete class name.
            String key = node.getClass().getName() + ".fireObjectOpened";
            Assert.startTiming(key, null, false);
            UpdateMessage.fireObjectOpened(node);
            Assert.endTiming(key, "Opened " + node.getLongLabel(), null, false);
          }
        });
      }
    
      public void nodeWillClose(final NodeEvent e) {
        invokeLaterIfNeeded(new Runnable() {
          public void run() {
            UpdateMessage mesg = new UpdateMessage(UpdateMessage.OBJECT_CLOSING,
                                                   null);
            Node node = e.getNode();
            node.notifyObservers(node, mesg);
          }
        });
      }
      
      public void nodeClosed(final NodeEvent e) {
        invokeLaterIfNeeded(new Runnable() {
          public void run() {
            UpdateMessage.fireObjectClosed(e.getNode());
          }
        });
      }
      
      public void nodeReverted(final NodeEvent e) {
        invokeLaterIfNeeded(new Runnable() {
          public void run() {
            UpdateMessage.fireObjectReloaded(e.getNode());
          }
        });
      }
      
      // Runs at once when already on the event dispatch thread; otherwise the work is queued.
      // Observers are thus always notified on that thread, possibly after the node lock has been
      // released.
      private void invokeLaterIfNeeded(Runnable runnable) {
        if (EventQueue.isDispatchThread()) {
          runnable.run();
        }
        else {
          EventQueue.invokeLater(runnable);
        }
      }
      
    });
  }

  private void init() {
    // Nodes start with only the DELETEABLE attribute set; DIRTY is added by markDirty.
    _attributes = new ElementAttributes(ElementAttributes.DELETEABLE);
    _rwLock = new ReadWriteLock();
  }

  public Node() {
    init();
  }

  public Node(URL url) {
    init();
    setURL(url);
  }

  /**
   * This method is identical to addNodeListenerForTypeHierarchy(), except
   * that listeners on Node subtypes will NOT be called.
   */
  public final static void addNodeListenerForType(Class type,
    NodeListener listener) {
    mapTypeToListener(_listenersForType, listener, type);
  }

  public static final void removeNodeListenerForType(Class type,
    NodeListener listener) {
    unmapListenerFromType(_listenersForType, listener, type);
  }

  /**
   * This adds a NodeListener which will be added for all node instances of
   * <i>type</i>.  This is fine tuned notifications on all instances of a
   * node type as opposed to the addNodeListener() method which is for
   * notifications on all node types for the one instance.
   */
  public final static void addNodeListenerForTypeHierarchy(Class type,
    NodeListener listener) {
    mapTypeToListener(_listenersForTypeHierarchy, listener, type);
  }

  public static final void removeNodeListenerForTypeHierarchy(Class type,
    NodeListener listener) {
    unmapListenerFromType(_listenersForTypeHierarchy, listener, type);
  }

  private static void mapTypeToListener(HashMap listeners,
                                        NodeListener listener,
                                        Class type) {
    // Null arguments and types that are not Node or a Node subclass are ignored without error.
    if (listener != null &&
        type != null &&
        Node.class.isAssignableFrom(type)) {
      // The shared maps are plain HashMaps. Every access, including lookups by
      // NodeListenerIterator, synchronizes on the map itself.
      synchronized (listeners) {
        Object list = listeners.get(type);
        CopyOnWriteList listenerList;
        if (list == null) {
          listenerList = new CopyOnWriteList();
          listeners.put(type, listenerList);
        }
        else {
          listenerList = (CopyOnWriteList) list;
        }
        listenerList.addIfAbsent(listener);
      }
    }
  }

  private static void unmapListenerFromType(HashMap listeners,
                                            NodeListener listener,
                                            Class type) {
    if (listener != null && type != null) {
      synchronized (listeners) {
        CopyOnWriteList listenerList = (CopyOnWriteList) listeners.get(type);
        // An emptied list is removed from the map, so lookups find no entry rather than an empty
        // list.
        if (listenerList != null && listenerList.remove(listener) &&
            listenerList.isEmpty()) {
          listeners.remove(type);
        }
      }
    }
  }

  public final void addNodeListener(NodeListener listener) {
    synchronized (this) {
      if (_listeners == null) {
        _listeners = new CopyOnWriteList();
      }
      _listeners.addIfAbsent(listener);
    }
  }

  public final void removeNodeListener(NodeListener listener) {
    synchronized (this) {
      // The list is dropped when it becomes empty. The iterator reads it under the same monitor on
      // this node.
      if (_listeners != null && _listeners.remove(listener) &&
          _listeners.isEmpty()) {
        _listeners = null;
      }
    }
  }

  /**
   * Returns the URL identifying this Node.
   */
  public URL getURL() {
    return _url;
  }

  /**
   * Sets the URL of this Node.
   *
   * @param newURL <b>MUST</b> be an actual URL (with a protocol).
   */
  public void setURL(URL newURL) {
    // Tracked nodes pass the old and new URL to NodeFactory.recache after _url already holds the
    // new value. The cached labels are cleared in both branches and rebuilt lazily from the new
    // URL.
    if (isTrackedInNodeCache()) {
      URL oldURL = _url;
      _url = newURL;
      NodeFactory.recache(oldURL, newURL, this);
    }
    else {
      _url = newURL;
    }
    _shortLabel = null;
    _longLabel = null;
  }

  /**
   * Subclasses return false to change their URL without going through NodeFactory.recache.
   */
  protected boolean isTrackedInNodeCache() {
    return true;
  }

  public boolean isDirty() {
    _rwLock.readLock();
    try {
      return _dirty;
    }
    finally {
      _rwLock.readUnlock();
    }
  }

  public void markDirty(boolean dirty) {
    _rwLock.writeLock();
    try {
      Attributes attributes = getAttributes();
      // The comparison uses the DIRTY attribute, and _dirty is kept equal to it. Setting the same
      // value again fires nothing.
      if (dirty != attributes.isSet(ElementAttributes.DIRTY)) {
        // Marking a loaded node dirty opens it first, unless the transient property
        // "blockOpenOnDirty" is Boolean.TRUE. isLoaded is checked first, so reading the transient
        // map here never triggers a load.
        if (dirty && isLoaded() &&
            !Boolean.TRUE.equals(
              getTransientProperties().get("blockOpenOnDirty"))) {
          ensureOpen();
        }
        
        _dirty = dirty;
        // The copy taken before the change is what fireAttributeChanged reports as the previous
        // attributes.
        Attributes oldAttributes = attributes.duplicate();
        if (dirty) {
          attributes.set(ElementAttributes.DIRTY);
        }
        else {
          attributes.unset(ElementAttributes.DIRTY);
        }
        
        fireNodeDirtyStateChanged(dirty, oldAttributes);
      }
    }
    finally {
      _rwLock.writeUnlock();
    }
  }

  public String getShortLabel() {
    // Labels stay cached until setURL clears them; a null URL gives "<null>".
    if (_shortLabel == null) {
      URL url = getURL();
      if (url == null) {
        _shortLabel = "<null>";
      }
      else {
        _shortLabel = URLFileSystem.getFileName(url);
      }
    }
    return _shortLabel;
  }

  public String getLongLabel() {
    if (_longLabel == null) {
      URL url = getURL();
      if (url == null) {
        _longLabel = "<null>";
      }
      else {
        _longLabel = URLFileSystem.getPlatformPathName(url);
      }
    }
    return _longLabel;
  }

  public Icon getIcon() {
    return ModelArb.getIcon(ModelArb.IMAGE_FILENODE);
  }

  public String getToolTipText() {
    URL url = getURL();
    return URLFileSystem.toDisplayString(url);
  }

  /**
   * Attaches an observer to this Node.
   */
  public final void attach(Observer observer) {
    getSubject().attach(observer);
  }

  /**
   * Detach an observer from this Node.
   */
  public final void detach(Observer observer) {
    getSubject().detach(observer);
  }

  public void notifyObservers(Object observed, UpdateMessage change) {
    getSubject().notifyObservers(observed, change);
  }

  protected final Subject getSubject() {
    // The Subject is created lazily on first use. Subclasses can override createSubject to supply
    // a different one.
    if (_subjectDelegate == null) {
      _subjectDelegate = createSubject();
    }
    return _subjectDelegate;
  }

  protected Subject createSubject() {
    return new IdeSubject();
  }

  /**
   * Returns the raw model object which this one encapsulates.
   */
  public Object getData() {
    return this;
  }

  public boolean mayHaveChildren() {
    return false;
  }

  public Iterator getChildren() {
    return null;
  }

  public Attributes getAttributes() {
    return _attributes;
  }

  /**
   * Request for a map in which transient information can be stored about this
   * node.  Requesting the map loads the node; the map is discarded when the
   * node gets unloaded.
   *
   * @return non-null map into which transient data can be stored.
   */
  public final Map getTransientProperties() {
    // The map is created at most once per load cycle, and creating it loads the node. unload sets
    // it back to null, so the next call loads again. If loading fails, the map is still created.
    // It is a ConcurrentHashMap because callers use it after the lock is released.
    _rwLock.writeLock();
    try {
      if (_transientProperties == null) {
        ensureLoad();
        _transientProperties = new ConcurrentHashMap();
      }
    }
    finally {
      _rwLock.writeUnlock();
    }
    return _transientProperties;
  }

  /**
   * Tries to open the underlying file that this node represents. If the file
   * is already opened, then the call will be a no-op.
   */
  public final void open() throws IOException {
    // The write lock is taken again by load, markDirty and close further down. These nested calls
    // depend on the lock letting the thread that already holds it lock again.
    _rwLock.writeLock();
    temporaryOpenHook();
    try {
      if (!isOpen()) {

        if (_isClosing) {
          // The exception is only printed to record the stack; opening goes on.
          new IOException("Node is being opened while it's in the process " +
            "of closing: " + getLongLabel()).printStackTrace();
        }

        // Try to prevent re-entrance - TODO Convert hack to an assert
        if (!_isOpening) {
          // _isOpening is set only after fireNodeWillOpen and load. An open called from inside
          // openImpl therefore sees the flag and does nothing, and an unload during openImpl is
          // reported.
          try {
            fireNodeWillOpen();
            load();
            _isOpening = true;
            openImpl();
            setOpen(true);
          }
          finally {
            _isOpening = false;
          }
          
          // If load or openImpl throws, the flag is cleared and the exception propagates before
          // this point. nodeOpened is therefore fired only after a successful open.
          if (isOpen()) {
            refreshTimestamp();
            fireNodeOpened();
          }
        }
      }
    }
    finally {
      _rwLock.writeUnlock();
    }
  }

  public final void close() throws IOException {
    _rwLock.writeLock();
    try {
      // Closing is keyed on the loaded state, not the open state, so a node that was only loaded
      // also gets close events and is unloaded. _isClosing makes a close from within closeImpl or
      // a close listener a no-op.
      if (isLoaded() && !_isClosing) {
        try {
          fireNodeWillClose();
          _isClosing = true;
          closeImpl();
          // Clearing dirty here cannot reopen the node, because markDirty opens only when marking
          // dirty.
          markDirty(false);
          setOpen(false);
          fireNodeClosed();

          // A failure to unload is printed and swallowed; the node has already been reported
          // closed.
          try {
            unload();
          }
          catch (Throwable t) {
            // TODO Centralize Throwable handling (dump & ignore)
            t.printStackTrace();
          }
        }
        finally {
          _isClosing = false;
        }
      }
    }
    finally {
      _rwLock.writeUnlock();
    }
  }

  public final void save() throws IOException {
    _rwLock.writeLock();
    try {
      // A loaded node may be saved even if it isn't open.
      if ((isLoaded() || isOpen()) && (isDirty() || isNew())) {
        fireNodeWillBeSaved();
        saveImpl();
        markDirty(false);
        // Refreshing after saveImpl makes the stored timestamp match the file just written.
        refreshTimestamp();
        fireNodeSaved();
      }
    }
    finally {
      _rwLock.writeUnlock();
    }
  }

  /**
   * Reverts the contents of this Node.  The implementation simply closes
   * and reopens.
   */
  public final void revert() throws IOException {
    _rwLock.writeLock();
    try {
      // Only open nodes are reverted. A revert fires nodeReverted alone, not the close and open
      // events.
      if (isOpen()) {
        revertImpl();
        markDirty(false);
        setOpen(true);
        fireNodeReverted();
      }
    }
    finally {
      _rwLock.writeUnlock();
    }
  }

  public final void delete() throws IOException {
    URLFileSystem.delete(getURL());
  }

  /**
   * The returned node is this instance when the file type is unchanged, and a different node when
   * the new name is recognized as another type.
   */
  public final Node rename(URL newURL) throws IOException {
    URLFileSystem.renameEx(getURL(), newURL);
    return NodeFactory.find(newURL);
  }

  /**
   * Returns the cached state of whether or not the node is open.
   */
  public final boolean isOpen() {
    return _isOpen;
  }

  /**
   * Returns true if the file cannot be written to.
   */
  public boolean isReadOnly() {
    // A class that supports loading without opening reports a loaded but unopened node as
    // read-only, whatever the file's own state.
    if (supportsLoaded() && isLoaded() && !isOpen()) {
      return true;
    }
    URL url = getURL();
    return URLFileSystem.isReadOnly(url);
  }

  /**
   * Returns true if this class supports being loaded separately from being
   * opened.
   */
  boolean supportsLoaded() {
    return false;
  }

  /**
   * Returns the modification stamp of the file associated with this node,
   * as reported by URLFileSystem.lastModified().
   */
  public final long getTimestamp() {
    // A value of zero or less is treated as not yet known. A file for which lastModified returns
    // zero is therefore queried again on every call.
    if (_timestamp <= 0L) {
      refreshTimestamp();
    }
    return _timestamp;
  }

  /**
   * Standard InputStream
   * <p>
   * If the file is not found, an empty InputStream will be returned.
   */
  public InputStream getInputStream() throws IOException {
    InputStream strm;
    try {
      URL url = getURL();
      strm = URLFileSystem.openInputStream(url);
    }
    catch (FileNotFoundException e) {
      strm = new ByteArrayInputStream(new byte[0]);
    }
    return strm;
  }

  /**
   * Check to see if it's a "new" node, in other words, it wasn't known about
   * on disk.
   */
  public final boolean isNew() {
    URL url = getURL();
    return !URLFileSystem.exists(url);
  }

  public String toString() {
    return getShortLabel();
  }

  protected final void runWhileSynchronized(Runnable runnable) {
    _rwLock.writeLock();
    try {
      runnable.run();
    }
    finally {
      _rwLock.writeUnlock();
    }
  }

  /**
   * Returns the lock guarding this node's state.
   */
  protected final ReadWriteLock _getReadWriteLockInternal() {
    return _rwLock;
  }

  /**
   * This method exists for subclasses to override opening functionality.
   * <br>
   * <b>Note: this method is invoked with recursion turned off.</b>
   */
  protected void openImpl() throws java.io.IOException {
    // empty
  }

  protected void closeImpl() throws java.io.IOException {
    // empty
  }

  /**
   * This method exists for subclasses to override saving functionality.
   */
  protected void saveImpl() throws java.io.IOException {
    // empty
  }

  /**
   * This method exists for subclasses to override reverting functionality.
   */
  protected void revertImpl() throws java.io.IOException {
    closeImpl();
    openImpl();
  }

  protected void deleteImpl() throws java.io.IOException {
    // empty
  }

  /**
   * Override this method to do any associated work when the URL changes,
   * such as moving other "resources" associated with the file (e.g.:
   * compiled java files), etc.
   */
  protected void renameImpl(URL oldURL,
                            URL newURL) throws java.io.IOException {
    // empty
  }

  /**
   * Two nodes compare equal here exactly when their URLs are equal.
   */
  protected final boolean equalsImpl(Node node) {
    return ModelUtil.areEqual(_url, node._url);
  }

  /**
   * Sets the cached open state of this node.
   */
  protected final void setOpen(boolean isOpen) {
    _isOpen = isOpen;
  }

  /**
   * Sets the object's timestamp variable to the last modification time of
   * the file, and returns what was just set.
   */
  protected final long refreshTimestamp() {
    URL url = getURL();
    _timestamp = URLFileSystem.lastModified(url);
    return _timestamp;
  }

  protected final void setTimestampDirectly(long timestamp) {
    _timestamp = timestamp;
  }

  /**
   * Ensures open will get called.  This method allows an advisory check as to
   * whether opening is viable, and won't throw any exceptions.  It's up to you
   * to check the return statement to determine if an error ocurred, and you
   * can then take appropriate action.
   *
   * @return true if the URL open succeeded, false otherwise.
   */
  public final boolean ensureOpen() {
    // Any exception from open is passed to reportOpenException and turned into false; nothing is
    // thrown.
    try {
      open();
      return true;
    }
    catch (Exception e) {
      reportOpenException(e);
      return false;
    }
  }

  protected void reportOpenException(Exception e) {
    e.printStackTrace();
  }

  /**
   * Loads a Node's contents into memory (for processing) without actually
   * opening it for interactive editing.
   */
  final void load() throws java.io.IOException {
    // As with open, a load called from inside loadImpl sees _isLoading and is skipped. The
    // timestamp is refreshed only when loadImpl did not throw.
    _rwLock.writeLock();
    try {
      if (!isLoaded()) {

        if (_isClosing) {
          new IOException("Node is being loaded while it's in the process " +
            "of closing: " + getLongLabel()).printStackTrace();
        }

        // Try to prevent re-entrance
        if (!_isLoading) {
          try {
            _isLoading = true;
            loadImpl();
            setLoaded(true);
          }
          finally {
            _isLoading = false;
          }
          
          refreshTimestamp();
        }
      }
    }
    finally {
      _rwLock.writeUnlock();
    }
  }

  /**
   * Loads a node into memory for processing (but not for interactive
   * editing).
   */
  void loadImpl() throws java.io.IOException {
    // empty
  }

  final boolean isLoaded() {
    return _isLoaded;
  }

  private final void setLoaded(boolean loaded) {
    _isLoaded = loaded;
  }

  final boolean ensureLoad() {
    // Load failures are printed and turned into false.
    try {
      load();
      return true;
    }
    catch (Exception e) {
      // TODO Need to broadcast out node loading error state
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Unloads a Node's contents from memory, if possible.
   */
  final void unload() {
    _rwLock.writeLock();
    try {
      if (isLoaded()) {

        if (_isOpening) {
          new IOException("Node is being unloaded while it's in the process " +
            "of opening: " + getLongLabel()).printStackTrace();
        }

        // Try to prevent re-entrance
        if (!_isUnloading) {
          try {
            _isUnloading = true;
            unloadImpl();
            // Cleared after unloadImpl, so unloadImpl can still read transient properties.
            _transientProperties = null;
            setLoaded(false);
          }
          finally {
            _isUnloading = false;
          }
        }
      }
    }
    finally {
      _rwLock.writeUnlock();
    }
  }

  void unloadImpl() {
    // empty
  }

  /**
   *  Copies the fields of this class to another.
   *  @param copy the node to copy the fields to.
   */
  final void copyToImpl(Node copy) {
    // Copies only the URL and the cached open and loaded flags. Attributes, dirty state, listeners
    // and labels are not copied.
    copy._url = _url;
    copy._isOpen = _isOpen;
    copy._isLoaded = _isLoaded;
  }

  /**
   * The node is closed and deleteImpl runs before the file is removed. Listeners hear nodeDeleted
   * while the node is still cached, and only then is the URL uncached. If close, deleteImpl or the
   * helper throws, the later steps are skipped.
   */
  private void deleteInternal(URLFileSystemHelper helper) throws IOException {
    final URL url;

    _rwLock.writeLock();
    try {
      close();
      deleteImpl();      
      url = getURL();
      helper.delete(url);
      fireNodeDeleted();
      NodeFactory.uncache(url);
    }
    finally {
      _rwLock.writeUnlock();
    }
  }

  /**
   * renameImpl runs before the file moves, so subclasses can still reach resources at the old
   * location. Any node cached for the target URL is dropped. If the class recognized for the new
   * URL equals this node's class, this same node keeps its identity and takes the new URL.
   * Otherwise a new node is created for the new URL, and the old URL is uncached only after
   * nodeRenamed has been fired.
   */
  private void renameInternal(URL newURL,
                              URLFileSystemHelper helper) throws IOException {

    _rwLock.writeLock();
    try {      
      URL oldURL = getURL();
      renameImpl(oldURL, newURL);
      helper.rename(oldURL, newURL);
      Node replacedNode = NodeFactory.find(newURL);
      if (replacedNode != null) {
        NodeFactory.uncache(newURL);
      }
      Class oldNodeType = this.getClass();
      Class newNodeType = Recognizer.recognizeURL(newURL);
      Node newNode = null;
      if (oldNodeType == newNodeType) {
        setURL(newURL);
      }
      else {
        // File type has changed, so let someone else create a Node as below
        // for the nodeRenamed, and likely to open the file.
        try {
          newNode = NodeFactory.findOrCreate(newURL);
        }
        catch (Exception e) {
          // TODO Centralize Throwable handling (dump & ignore)
          e.printStackTrace();
        }
      }
      
      // Let things know the hierarchy is changing.
      fireNodeRenamed(oldURL, newURL);
      
      if (oldNodeType != newNodeType) {
        NodeFactory.uncache(oldURL);
      }
    }
    finally {
      _rwLock.writeUnlock();
    }
  }

  /**
   * Returns before creating an event when no listener is registered. A failing listener is printed
   * and skipped, so later listeners still run.
   */
  private void fireNodeWillOpen() {
    NodeListenerIterator iter = new NodeListenerIterator();
    if (!iter.hasNext()) return;

    NodeEvent event = new NodeEvent(this);
    while (iter.hasNext()) {
      NodeListener listener = iter.next();
      try {
        listener.nodeWillOpen(event);
      }
      catch (Throwable t) {
        // Never let anything bubble up to break out of notification chain.
        // TODO Centralize Throwable handling (dump & ignore)
        t.printStackTrace();
      }
    }
  }

  private void fireNodeOpened() {
    NodeListenerIterator iter = new NodeListenerIterator();
    if (!iter.hasNext()) return;

    NodeEvent event = new NodeEvent(this);;
    while (iter.hasNext()) {
      NodeListener listener = iter.next();
      try {
        listener.nodeOpened(event);
      }
      catch (Throwable t) {
        // Never let anything bubble up to break out of notification chain.
        // TODO Centralize Throwable handling (dump & ignore when appropiate!)
        t.printStackTrace();
      }
    }
  }
  
  /**
   * This method is invoked during any modification to the value of the 
   * <code>ElementAttributes.DIRTY</code> attribute bit through
   * <code>markDirty()</code>.  It notifies the node listeners and then
   * fires an attribute-changed <code>UpdateMessage</code>.
   */
  private void fireNodeDirtyStateChanged(boolean isNowDirty,
                                         Attributes oldAttributes) {
    // Unlike the other fire methods, this one always fires the attribute-changed message, even
    // when no listener is registered.
    NodeListenerIterator iter = new NodeListenerIterator();

    if (iter.hasNext()) {
      NodeEvent event = new NodeEvent(this);
      while (iter.hasNext()) {
        NodeListener listener = iter.next();
        try {
          listener.nodeDirtyStateChanged(event, isNowDirty);  
        }
        catch (Throwable t) {
          // Never let anything bubble up to break out of notification chain.
          // TODO Centralize Throwable handling (dump & ignore)
          t.printStackTrace();
        }
      }
    }
    
    // Let UpdateMessage system know about the attribute change
    UpdateMessage.fireAttributeChanged(this, oldAttributes);
  }

  private void fireNodeWillBeSaved() {
    NodeListenerIterator iter = new NodeListenerIterator();
    if (!iter.hasNext()) return;

    NodeEvent event = new NodeEvent(this);;
    while (iter.hasNext()) {
      NodeListener listener = iter.next();
      try {
        listener.nodeWillBeSaved(event);
      }
      catch (Throwable t) {
        // Never let anything bubble up to break out of notification chain.
        // TODO Centralize Throwable handling (dump & ignore)
        t.printStackTrace();
      }
    }
  }

  private void fireNodeWillClose() {
    NodeListenerIterator iter = new NodeListenerIterator();
    if (!iter.hasNext()) return;

    NodeEvent event = new NodeEvent(this);;
    while (iter.hasNext()) {
      NodeListener listener = iter.next();
      try {
        listener.nodeWillClose(event);
      }
      catch (Throwable t) {
        // Never let anything bubble up to break out of notification chain.
        // TODO Centralize Throwable handling (dump & ignore)
        t.printStackTrace();
      }
    }
  }

  private void fireNodeClosed() {
    NodeListenerIterator iter = new NodeListenerIterator();
    if (!iter.hasNext()) return;

    NodeEvent event = new NodeEvent(this);;
    while (iter.hasNext()) {
      NodeListener listener = iter.next();
      try {
        listener.nodeClosed(event);
      }
      catch (Throwable t) {
        // Never let anything bubble up to break out of notification chain.
        // TODO Centralize Throwable handling (dump & ignore)
        t.printStackTrace();
      }
    }
  }

  private void fireNodeSaved() {
    NodeListenerIterator iter = new NodeListenerIterator();
    if (!iter.hasNext()) return;

    NodeEvent event = new NodeEvent(this);;
    while (iter.hasNext()) {
      NodeListener listener = iter.next();
      try {
        listener.nodeSaved(event);
      }
      catch (Throwable t) {
        // Never let anything bubble up to break out of notification chain.
        // TODO Centralize Throwable handling (dump & ignore)
        t.printStackTrace();
      }
    }
  }

  private void fireNodeReverted() {
    NodeListenerIterator iter = new NodeListenerIterator();
    if (!iter.hasNext()) return;

    NodeEvent event = new NodeEvent(this);;
    while (iter.hasNext()) {
      NodeListener listener = iter.next();
      try {
        listener.nodeReverted(event);
      }
      catch (Throwable t) {
        // Never let anything bubble up to break out of notification chain.
        // TODO Centralize Throwable handling (dump & ignore)
        t.printStackTrace();
      }
    }
  }

  private void fireNodeDeleted() {
    NodeListenerIterator iter = new NodeListenerIterator();
    if (!iter.hasNext()) return;

    NodeEvent event = new NodeEvent(this);;
    while (iter.hasNext()) {
      NodeListener listener = iter.next();
      try {
        listener.nodeDeleted(event);
      }
      catch (Throwable t) {
        // Never let anything bubble up to break out of notification chain.
        // TODO Centralize Throwable handling (dump & ignore)
        t.printStackTrace();
      }
    }
  }

  private void fireNodeRenamed(URL oldURL, URL newURL) {
    NodeListenerIterator iter = new NodeListenerIterator();
    if (!iter.hasNext()) return;

    NodeEvent event = new NodeEvent(this);
    while (iter.hasNext()) {
      NodeListener listener = iter.next();
      try {
        listener.nodeRenamed(event, oldURL, newURL);
      }
      catch (Throwable t) {
        // Never let anything bubble up to break out of notification chain.
        // TODO Centralize Throwable handling (dump & ignore)
        t.printStackTrace();
      }
    }
  }

  private class NodeListenerIterator {

    private NodeListenerIterator() {
      super();
    }

    /**
     * hasNext prefetches one listener and next hands it out and clears it, so calling hasNext
     * twice does not skip a listener.
     */
    boolean hasNext() {
      tryNext();
      return _curListener != null;
    }

    NodeListener next() {
      tryNext();
      NodeListener listener = _curListener;
      _curListener = null;
      return listener;
    }

    private void tryNext() {
      if (_curListener == null) {
        _curListener = nextImpl();
      }
    }

    /**
     * A null list leaves _curListeners untouched. Callers only reset when it is already null, so
     * the result is zero items.
     */
    private void resetCurListeners(CopyOnWriteList listenerList) {
      if (listenerList != null) {
        _curListeners = listenerList.getItems();
      }
      _i = 0;
      _n = _curListeners != null ? _curListeners.length : 0;
    }

    private NodeListener nextListenerImpl() {
      if (_curListeners != null) {
        if (_i < _n) {
          _curListener = (NodeListener) _curListeners[_i++];
          return _curListener;
        }
        _curListeners = null;
      }
      return null;
    }

    /**
     * Listeners are visited in a fixed order. Instance listeners come first, then those registered
     * for exactly this runtime class. Last come those registered on the hierarchy, walking from
     * the runtime class through its superclasses and stopping after Node.class. A listener
     * registered in more than one of these lists is called once per list.
     */
    private NodeListener nextImpl() {

      NodeListener next;

      // Instance-based listener?
      if (!_instanceListRead) {
        _instanceListRead = true;
        if (_curListeners == null) {
          synchronized (Node.this) {
            resetCurListeners(_listeners);
          }
        }
      }
      if ((next = nextListenerImpl()) != null) return next;

      if (!_typeListRead) {
        _typeListRead = true;
        if (_curListeners == null) {
          Class nodeType = Node.this.getClass();
          synchronized (_listenersForType) {
            Object listenerListObj = _listenersForType.get(nodeType);
            if (listenerListObj != null) {
              CopyOnWriteList listenerList =
                    (CopyOnWriteList) listenerListObj;
              resetCurListeners(listenerList);
            }
          }
        }
      }
      if ((next = nextListenerImpl()) != null) return next;

      if (!_typeHierarchyListRead) {
        _typeHierarchyListRead = true;
        _curType = Node.this.getClass();
      }
      while (true) {
        if (_curType == null) return null;
        if (_curListeners == null) {
          synchronized (_listenersForTypeHierarchy) {
            Object listenerListObj = _listenersForTypeHierarchy.get(_curType);
            if (listenerListObj != null) {
              CopyOnWriteList listenerList =
                (CopyOnWriteList) listenerListObj;
              resetCurListeners(listenerList);
            }
          }
          // The type advances only after its list has been read, so the loop ends once Node.class
          // has been handled.
          _curType = _curType == Node.class? null : _curType.getSuperclass();
        }
        if ((next = nextListenerImpl()) != null) return next;
      }
    }

    private NodeListener _curListener;

    private Object[] _curListeners; // Set by resetCurListeners to the contents
                                    // of a copy-on-write list.
    private int _i;
    private int _n;

    private boolean _instanceListRead;
    private boolean _typeListRead;
    private boolean _typeHierarchyListRead;
    private Class _curType;
  }


  private class TemporaryUseHook {
    private Thread thread;
    private boolean closable;
    private int count; // Nesting depth of temporary uses
  }


  private TemporaryUseHook temporaryUseHook;
  private static final Log LOG = new Log("temporary-use");


  /**
   * Sessions nest per node. The first begin records the thread and whether the node was closed at
   * that moment, and only such a session may close the node at the end. A begin from another
   * thread makes the session non-closable.
   */
  public void beginTemporaryUseInCurrentThread() {
    _rwLock.writeLock();
    try {
      Thread currentThread = Thread.currentThread();
      if (temporaryUseHook == null) {
        // This trace runs only when assertions are enabled.
        assert(LOG.trace("begin temporary use in {0} for {1}",
               currentThread, this));
        temporaryUseHook = new TemporaryUseHook();
        temporaryUseHook.thread = Thread.currentThread();
        temporaryUseHook.closable = !isOpen();
      }
      else if (currentThread != temporaryUseHook.thread) {
        assert(LOG.trace("begin conflicting temporary use in {0} " +
          "(was {1}) for {2}", 
          currentThread, temporaryUseHook.thread, this));
        temporaryUseHook.closable = false;
      }
      temporaryUseHook.count++;
    }
    finally {
      _rwLock.writeUnlock();
    }
  }
  
  
  /**
   * Runs with the write lock already held by open. An open from another thread during a session
   * keeps the node open after the session ends. An open from the session's own thread changes
   * nothing, so the node can still be closed when the session ends.
   */
  private void temporaryOpenHook() {
    if (temporaryUseHook != null) {
      // Someone opened just as a temporary use session was underway
      // (but not necessarily in the thread doing the opening)
      // Assuming the opener will still have it open after the
      // use session closes.
      Thread currentThread = Thread.currentThread();
      if (currentThread != temporaryUseHook.thread) {
        assert(LOG.trace("conflicting open in {0} (was {1}) for {2}", 
                         currentThread, temporaryUseHook.thread, this));
        temporaryUseHook.closable = false;
      }
    } 
  }
  
  
  public void endTemporaryUseInCurrentThread() {
    _rwLock.writeLock();
    try {
      if (temporaryUseHook != null) {
        Thread currentThread = Thread.currentThread();
        if (currentThread != temporaryUseHook.thread) {
          assert(LOG.trace("end conflicting temporary use in {0} " +
                 "(was {1}) for {2}", 
            currentThread, temporaryUseHook.thread, this));
          temporaryUseHook.closable = false;
        }
        // The node is closed only at the outermost end, and only if no other thread took part. The
        // hook is cleared either way, so the next begin starts fresh. A close failure is only
        // traced.
        if (--temporaryUseHook.count == 0) {
          if (temporaryUseHook.closable) {
            try {
              LOG.trace("closing {0} in {1}", this, currentThread);
              close();
            }
            catch (IOException e) {
              LOG.trace("closing {0} failed: {1}", this, e);
            }
          }
          else{
            LOG.trace("not closing {0} in {1}", this, currentThread);
          }
          temporaryUseHook = null;
        }
        else {
          LOG.trace("nested end temporary use in {0} for {1}",
                 currentThread, this);
        }
      }
      else {
        // An end with no matching begin does nothing beyond the trace.
        assert(LOG.trace("unmatched end temporary use in {0} for {1}",
               Thread.currentThread(), this));
      }
    }
    finally {
      _rwLock.writeUnlock();
    }
  }


  /**
   * This class decorates a URLFileSystemHelper, intercepting delete() and
   * rename() to make sure that the corresponding Node action does that also
   * get executed.
   */
  private static final class DeleteRenameInterceptor
    extends URLFileSystemHelperDecorator {
      
    private DeleteRenameInterceptor(URLFileSystemHelper helper) {
      super(helper);
    }
    
    @Override
    public void delete(URL url) throws IOException {
      Node node = tryGetNode(url);
      if (node != null) {
        // Passes the wrapped helper rather than this interceptor, so the file operation inside
        // deleteInternal does not come back here.
        node.deleteInternal(_helper);
      }
      else {
        super.delete(url);
      }
    }

    @Override
    public void rename(URL oldURL, URL newURL) throws IOException {
      Node node = tryGetNode(oldURL);
      if (node != null) {
        node.renameInternal(newURL, _helper);
      }
      else {
        super.rename(oldURL, newURL);
      }
    }
    
    /**
     * Uses findOrCreate, so deleting or renaming a URL that has no node yet creates one first. If
     * that fails, the error is printed and the plain helper handles the file alone.
     */
    private Node tryGetNode(URL url) {
      try {
        return NodeFactory.findOrCreate(url);
      }
      catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    }
  }


  /**
   * Replaces the registered helper for a protocol with one that sends delete and rename through
   * the matching Node. As a result, URLFileSystem.delete or renameEx on a file, http or https URL
   * also updates the node, its listeners and the node cache.
   */
  private static void addDeleteRenameInterceptor(String protocol) {
    
    URLFileSystemHelper helper = URLFileSystem.findHelper(protocol);
    DeleteRenameInterceptor interceptor = new DeleteRenameInterceptor(helper);
    URLFileSystem.registerHelper(protocol, interceptor);
  }
}
