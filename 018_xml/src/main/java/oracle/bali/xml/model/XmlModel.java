package oracle.bali.xml.model;

import java.beans.PropertyChangeEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.logging.Level;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.bali.xml.dom.DomModel;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.dom.traversal.DocumentTreeTraversal;
import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.dom.whitespace.SimpleCollapseWhitespaceHandler;
import oracle.bali.xml.dom.whitespace.WhitespaceHandler;
import oracle.bali.xml.metadata.MetadataProvider;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.message.MessageCategory;
import oracle.bali.xml.model.message.XmlModelMessage;
import oracle.bali.xml.model.message.XmlModelMessageLog;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.events.MutationEvent;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The DOM document of one context's URL. Readers hold the read lock; changes are made in a
 * transaction, which holds the write lock from startTransaction until it is committed or rolled
 * back. A rollback puts back the document content the transaction started from; a commit tells
 * the listeners what changed.
 */
public class XmlModel extends AbstractModel
{
  public XmlModel(XmlContext context)
  {
    if (context == null)
      throw new IllegalArgumentException("No context");
    _context = context;
    _document = _load(context.getURL());
    _listenToMutations();
  }

  /**
   * A model whose metadata comes from the provider. It has no document until a context takes it
   * with XmlContext.setModel: then the document is the context's source DomModel's, or, when the
   * context has none, read from the context's URL.
   */
  public XmlModel(MetadataProvider provider)
  {
    _provider = provider;
  }

  /**
   * @return the provider the model was made with; null when it was made for a context
   */
  public MetadataProvider getMetadataProvider()
  {
    return _provider;
  }

  /**
   * @return the DomModel the document is kept in step with its text by; null when the document
   * was read from the URL
   */
  public DomModel getDomModel()
  {
    return _domModel;
  }

  /**
   * @return how whitespace in the document is treated
   */
  public WhitespaceHandler getWhitespaceHandler()
  {
    return SimpleCollapseWhitespaceHandler.getSimpleCollapseWhitespaceHandler();
  }

  /**
   * @return the offset of the position in the document's text; -1 when the document has no text
   * or the position has no place in it
   */
  public int getTextOffset(DomPosition position)
  {
    return _domModel == null ? -1 : _domModel.getTextOffset(position);
  }

  /**
   * @return the messages about the document as it is now: the reason its text is not
   * well-formed, when it is not
   */
  public XmlModelMessageLog getCurrentMessageLog()
  {
    XmlModelMessageLog log = new XmlModelMessageLog();
    Document document = getDocument();
    if (_domModel != null)
    {
      ParseException error = _domModel.getParseError();
      if (error != null)
        log.addMessage(new XmlModelMessage(MessageCategory.PARSING, Level.SEVERE,
                                           error.getMessage(),
                                           error.getMessage() + " (offset " +
                                           error.getErrorOffset() + ")", null,
                                           error.getErrorOffset(),
                                           error.getErrorOffset() + 1));
    }
    else if (!_documentValid)
    {
      log.addMessage(new XmlModelMessage(MessageCategory.PARSING, Level.SEVERE,
                                         "Not well-formed", "Not well-formed: " + _loadError,
                                         document, -1, -1));
    }
    return log;
  }

  /**
   * @return how many transactions changed the document since the model was made
   */
  public int getDocChangeCount()
  {
    return _docChangeCount;
  }

  /**
   * Called once, when the context takes this model.
   */
  void __attach(XmlContext context)
  {
    if (_context != null && _context != context)
      throw new IllegalStateException("Model already belongs to " + _context);
    if (_context != null)
      return;
    _context = context;
    _domModel = context.createSourceDomModel(this);
    _document = _domModel != null ? _domModel.getDocument() : _load(context.getURL());
    if (_domModel != null)
    {
      _documentValid = _document.getDocumentElement() != null;
      // a change the DomModel writes into the text is a change of the document
      _domModel.addUndoableEditListener(new UndoableEditListener()
      {
        public void undoableEditHappened(UndoableEditEvent e)
        {
          if (_transactionDepth > 0 && !_rollingBack)
          {
            _changeFlags |= XmlModelEvent.VALUE_CHANGED;
            _changeRoot = _document;
          }
          else
          {
            _docChangeCount++;
          }
        }
      });
    }
    _listenToMutations();
  }

  public XmlContext getContext()
  {
    return _context;
  }

  public XmlModel getBaseModel()
  {
    return this;
  }

  public Document getDocument()
  {
    // reads the text again when it changed since
    if (_domModel != null && !isInTransaction())
      _domModel.getDocument();
    return _document;
  }

  public TreeTraversal getTreeTraversal()
  {
    return DocumentTreeTraversal.INSTANCE;
  }

  public Selection getSelection()
  {
    return _selection;
  }

  public boolean isReadOnly()
  {
    return _readOnly;
  }

  public void setReadOnly(boolean readOnly)
  {
    boolean old = _readOnly;
    _readOnly = readOnly;
    if (old != readOnly)
      _noteProperty("readOnly", old, readOnly);
  }

  /**
   * @return false when the URL's content could not be read or parsed; the document is then empty
   */
  public boolean isDocumentValid()
  {
    return _documentValid;
  }

  /**
   * Called when the text the DomModel reads from was edited directly, as in a code editor: the
   * document is read again, the selection (of nodes no longer in it) is cleared and the
   * listeners hear that the whole document changed. Does nothing when the text did not change
   * since it was last read, or inside a transaction.
   */
  public void textChanged()
  {
    if (_domModel == null || isInTransaction() || !_domModel.needsReparse())
      return;
    boolean wasValid;
    _lock.writeLock().lock();
    try
    {
      _domModel.getDocument();
      wasValid = _documentValid;
      _documentValid = _domModel.getParseError() == null &&
                       _document.getDocumentElement() != null;
      _docChangeCount++;
    }
    finally
    {
      _lock.writeLock().unlock();
    }
    Map<String, PropertyChangeEvent> changes = new HashMap<String, PropertyChangeEvent>();
    if (wasValid != _documentValid)
      changes.put(XmlModelEvent.PROPERTY_DOCUMENT_VALID,
                  new PropertyChangeEvent(this, XmlModelEvent.PROPERTY_DOCUMENT_VALID, wasValid,
                                          _documentValid));
    _selection.clear();
    fireModelChanged(new XmlModelEvent(this, XmlModelEvent.SUBTREE_REMOVED |
                                       XmlModelEvent.SUBTREE_ADDED, _document, changes, false));
  }

  public boolean isInTransaction()
  {
    return _lock.isWriteLockedByCurrentThread() && _transactionDepth > 0;
  }

  /**
   * Starts a transaction, or a nested one inside the current thread's transaction. Takes the
   * write lock, waiting for readers.
   */
  public void startTransaction(String description)
  {
    _lock.writeLock().lock();
    if (_transactionDepth == 0)
      _context.preStartTopLevelTransactionHook();
    if (_transactionDepth++ == 0)
    {
      _description = description;
      if (_domModel != null)
        _domModel.startTransaction(description);
      _snapshot = (Document)_document.cloneNode(true);
      _changeFlags = 0;
      _changeRoot = null;
      _context.getAnnotationModel().startTransaction(description);
    }
  }

  /**
   * Commits and tells the listeners.
   */
  public boolean commitTransaction()
  {
    return commitTransaction(true);
  }

  /**
   * Commits the outermost transaction, telling the listeners when notify is true. A nested
   * transaction only ends. A failed precommit rolls the transaction back.
   *
   * @return false when the commit was refused and the changes rolled back
   */
  public boolean commitTransaction(boolean notify)
  {
    _checkInTransaction();
    if (_transactionDepth > 1)
    {
      _transactionDepth--;
      _lock.writeLock().unlock();
      return true;
    }
    XmlCommitException refused = _context.precommitTransaction(this);
    if (refused != null)
    {
      getLogger().log(Level.INFO, "Commit refused: " + _description, refused);
      rollbackTransaction();
      return false;
    }
    boolean annotationsValid =
      _context.getAnnotationModel().commitTransaction(_context.getTransactionToken());
    if (_domModel != null)
      _domModel.commitTransaction();
    if (_changeFlags != 0)
      _docChangeCount++;
    XmlModelEvent event = null;
    if (notify && (_changeFlags != 0 || !_propertyChanges.isEmpty()))
      event = new XmlModelEvent(this, _changeFlags, _changeRoot,
                                new HashMap<String, PropertyChangeEvent>(_propertyChanges),
                                false);
    _endTransaction();
    if (event != null)
      fireModelChanged(event);
    return annotationsValid;
  }

  /**
   * Ends the current thread's transaction, putting back the document content it started from.
   */
  public void rollbackTransaction()
  {
    _checkInTransaction();
    _context.getAnnotationModel().rollbackTransaction();
    _rollingBack = true;
    try
    {
      // the DomModel reads its unchanged text again
      if (_domModel != null)
        _domModel.rollbackTransaction();
      else
      {
        while (_document.getFirstChild() != null)
          _document.removeChild(_document.getFirstChild());
        for (Node n = _snapshot.getFirstChild(); n != null; n = n.getNextSibling())
        {
          if (n.getNodeType() != Node.DOCUMENT_TYPE_NODE)
            _document.appendChild(_document.importNode(n, true));
        }
      }
    }
    finally
    {
      _rollingBack = false;
    }
    _endTransaction();
  }

  /**
   * Inserts the node at the position in a transaction of its own.
   *
   * @param notify whether listeners are told about the change
   * @return the inserted node
   */
  public Node insertNode(Node node, DomPosition position, boolean notify)
    throws XmlCommitException
  {
    startTransaction("insert node");
    boolean done = false;
    try
    {
      if (node.getOwnerDocument() != _document)
        node = _document.importNode(node, true);
      DomUtils.insertNodeAtPosition(position, node);
      done = true;
    }
    catch (RuntimeException e)
    {
      rollbackTransaction();
      throw new XmlCommitException(this, "Cannot insert " + node.getNodeName(), e);
    }
    if (done && !commitTransaction(notify))
      throw new XmlCommitException(this, "Insertion of " + node.getNodeName() + " refused");
    return node;
  }

  /**
   * @return where the node for the key can go in the position's element: the given position
   * when it is a child position, else the end of the element holding it
   */
  public DomPosition findValidInsertionPosition(XmlKey key, Node node,
                                                DomPosition position, XmlKey parentKey)
  {
    if (!position.isCharacterPosition())
      return position;
    Node container = position.getNode();
    Node parent = DomUtils.isAttribute(container) ?
      ((Attr)container).getOwnerElement() : container.getParentNode();
    return DomPositionFactory.inside(parent);
  }

  /**
   * Removes the nodes in a transaction of their own named by the description.
   */
  public void deleteNodes(String description, List<Node> nodes, boolean notify)
    throws XmlCommitException
  {
    startTransaction(description);
    try
    {
      for (Node node : nodes)
      {
        if (DomUtils.isAttribute(node))
        {
          Attr attr = (Attr)node;
          if (attr.getOwnerElement() != null)
            attr.getOwnerElement().removeAttributeNode(attr);
        }
        else if (node.getParentNode() != null)
        {
          node.getParentNode().removeChild(node);
        }
      }
    }
    catch (RuntimeException e)
    {
      rollbackTransaction();
      throw new XmlCommitException(this, "Cannot delete nodes: " + description, e);
    }
    if (!commitTransaction(notify))
      throw new XmlCommitException(this, "Deletion refused: " + description);
  }

  ReentrantReadWriteLock __lock()
  {
    return _lock;
  }

  private void _checkInTransaction()
  {
    if (!isInTransaction())
      throw new IllegalStateException("No transaction on this thread");
  }

  private void _endTransaction()
  {
    int depth = _transactionDepth;
    _transactionDepth = 0;
    _snapshot = null;
    _description = null;
    _changeFlags = 0;
    _changeRoot = null;
    _propertyChanges.clear();
    for (int i = 0; i < depth; i++)
      _lock.writeLock().unlock();
  }

  private void _noteProperty(String name, Object oldValue, Object newValue)
  {
    _propertyChanges.put(name, new PropertyChangeEvent(this, name, oldValue, newValue));
  }

  private Document _load(URL url)
  {
    DocumentBuilder builder;
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      builder = factory.newDocumentBuilder();
      // parse errors come back as exceptions only, without the parser's own printing
      builder.setErrorHandler(new DefaultHandler());
    }
    catch (ParserConfigurationException e)
    {
      throw new IllegalStateException("No XML parser", e);
    }
    if (url != null)
    {
      try (InputStream in = url.openStream())
      {
        Document document = builder.parse(in, url.toExternalForm());
        _documentValid = true;
        return document;
      }
      catch (FileNotFoundException e)
      {
        // a document not written yet starts empty
        _documentValid = true;
      }
      catch (IOException e)
      {
        getLogger().log(Level.WARNING, "Cannot read " + url, e);
        _loadError = new SAXException(e);
        _documentValid = false;
      }
      catch (SAXException e)
      {
        // the syntax errors are the editor's messages (getCurrentMessageLog), not a failure
        getLogger().log(Level.FINE, "Cannot parse " + url, e);
        _loadError = e;
        _documentValid = false;
      }
    }
    else
    {
      _documentValid = true;
    }
    return builder.newDocument();
  }

  /**
   * Records, while a transaction runs, what kind of change happened and below which node.
   */
  private void _listenToMutations()
  {
    if (!(_document instanceof EventTarget))
      return;
    EventListener recorder = new EventListener()
    {
      public void handleEvent(Event evt)
      {
        if (_transactionDepth == 0 || _rollingBack)
          return;
        Node target = (Node)evt.getTarget();
        String type = evt.getType();
        int flag;
        Node root;
        if ("DOMNodeInserted".equals(type))
        {
          flag = XmlModelEvent.SUBTREE_ADDED;
          root = ((MutationEvent)evt).getRelatedNode();
        }
        else if ("DOMNodeRemoved".equals(type))
        {
          flag = XmlModelEvent.SUBTREE_REMOVED;
          root = ((MutationEvent)evt).getRelatedNode();
        }
        else if ("DOMAttrModified".equals(type))
        {
          flag = XmlModelEvent.VALUE_CHANGED;
          root = target;
        }
        else
        {
          flag = XmlModelEvent.VALUE_CHANGED;
          root = target;
        }
        _changeFlags |= flag;
        _changeRoot = _changeRoot == null ? root : _commonAncestor(_changeRoot, root);
      }
    };
    EventTarget target = (EventTarget)_document;
    for (String type : new String[] { "DOMNodeInserted", "DOMNodeRemoved",
                                      "DOMAttrModified", "DOMCharacterDataModified" })
      target.addEventListener(type, recorder, true);
  }

  private Node _commonAncestor(Node a, Node b)
  {
    TreeTraversal traversal = getTreeTraversal();
    for (Node n = a; n != null; n = traversal.getParentNode(n))
    {
      if (n == b || DomUtils.isDescendant(traversal, b, n))
        return n;
    }
    return _document;
  }

  private XmlContext _context;
  private Document _document;
  private MetadataProvider _provider;
  private final Selection _selection = new Selection(this);
  private DomModel _domModel;
  private int _docChangeCount;
  private final ReentrantReadWriteLock _lock = new ReentrantReadWriteLock();
  private final Map<String, PropertyChangeEvent> _propertyChanges =
    new HashMap<String, PropertyChangeEvent>();
  private volatile boolean _readOnly;
  private boolean _documentValid;
  /** Why the document read at the start did not parse. */
  private SAXException _loadError;
  private int _transactionDepth;
  private String _description;
  private Document _snapshot;
  private int _changeFlags;
  private Node _changeRoot;
  private boolean _rollingBack;
}
