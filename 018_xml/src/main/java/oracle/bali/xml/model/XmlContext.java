package oracle.bali.xml.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.bali.xml.dom.DomModel;
import oracle.bali.xml.dom.DomModelContext;
import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.grammar.resolver.GrammarResolver;
import oracle.bali.xml.model.annotation.AnnotationModel;
import oracle.bali.xml.model.annotation.impl.NullAnnotationModel;
import oracle.bali.xml.model.event.XmlContextLifecycleListener;
import oracle.bali.xml.share.TransactionToken;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Everything one XML document is edited with: its URL, its model, the grammars and metadata
 * that describe it, its annotation model and its translated strings. A host subclasses it to
 * say where the document is and which grammars apply; the rest is made on first use.
 */
public abstract class XmlContext
  implements DomModelContext
{
  /**
   * Base type of URLs written relative to the root of the web application holding the document.
   */
  public static final Object BASE_TYPE_WEBAPP_ROOT = "BASE_TYPE_WEBAPP_ROOT";

  protected XmlContext()
  {
    _changeSupport = new PropertyChangeSupport(this);
  }

  /**
   * @return the URL of the document
   */
  public abstract URL getURL();

  /**
   * @return the grammars of the document
   */
  protected abstract GrammarProvider createGrammarProvider();

  protected GrammarResolver createGrammarResolver()
  {
    return new GrammarResolver(getGrammarProvider());
  }

  protected AnnotationModel createAnnotationModel()
  {
    return NullAnnotationModel.getInstance(this);
  }

  protected ResourceBundle createBundle()
  {
    return ResourceBundle.getBundle("oracle.bali.xml.model.resource.XmlModelArb");
  }

  public final synchronized GrammarProvider getGrammarProvider()
  {
    if (_grammarProvider == null)
      _grammarProvider = createGrammarProvider();
    return _grammarProvider;
  }

  public final synchronized GrammarResolver getGrammarResolver()
  {
    if (_grammarResolver == null)
      _grammarResolver = createGrammarResolver();
    return _grammarResolver;
  }

  public final synchronized AnnotationModel getAnnotationModel()
  {
    if (_annotationModel == null)
      _annotationModel = createAnnotationModel();
    return _annotationModel;
  }

  /**
   * @return the model of the document, read from the URL on first use
   */
  public final synchronized XmlModel getModel()
  {
    if (_model == null)
      _model = new XmlModel(this);
    return _model;
  }

  /**
   * Makes the model this context's, in place of the one it would read from the URL. The model's
   * document then comes from createSourceDomModel, or from the URL when that gives none.
   */
  public final void setModel(XmlModel model)
  {
    synchronized (this)
    {
      _model = model;
    }
    model.__attach(this);
    modelAttachmentComplete();
  }

  /**
   * Called when the model is about to start a transaction that is not nested in another.
   */
  protected void preStartTopLevelTransactionHook()
  {
  }

  /**
   * Called when a model set with setModel has its document.
   */
  protected void modelAttachmentComplete()
  {
  }

  public void addLifecycleListener(XmlContextLifecycleListener listener)
  {
    _lifecycleListeners.add(listener);
  }

  public void removeLifecycleListener(XmlContextLifecycleListener listener)
  {
    _lifecycleListeners.remove(listener);
  }

  /**
   * Tells the lifecycle listeners, then lets go of what the context holds. Only the first call
   * does anything.
   */
  public final void dispose()
  {
    synchronized (this)
    {
      if (_disposed)
        return;
      _disposed = true;
    }
    for (XmlContextLifecycleListener listener : _lifecycleListeners)
      listener.preContextDisposal(this);
    disposeImpl();
  }

  /**
   * Lets go of what the context holds; subclasses add what they hold and call this.
   */
  protected void disposeImpl()
  {
    _lifecycleListeners.clear();
  }

  /**
   * @return the model of the document's source text
   */
  public XmlModel getSourceModel()
  {
    return getModel();
  }

  /**
   * @return the DomModel that keeps the model's document in step with its text; null when the
   * document is read from the URL alone
   */
  protected DomModel createSourceDomModel(XmlModel xmlModel)
  {
    return null;
  }

  public Locale getLocale()
  {
    return Locale.getDefault();
  }

  /**
   * @return the node of the target document at the path the node has in its own document (the
   * index of each node among its parent's children); null when the target has none there
   */
  public Node remapNode(Document targetDocument, Node node)
  {
    if (node == null)
      return null;
    if (node.getNodeType() == Node.DOCUMENT_NODE)
      return targetDocument;
    Node parent = node.getNodeType() == Node.ATTRIBUTE_NODE ?
      ((Attr)node).getOwnerElement() : node.getParentNode();
    Node targetParent = remapNode(targetDocument, parent);
    if (targetParent == null)
      return null;
    if (node.getNodeType() == Node.ATTRIBUTE_NODE)
    {
      if (targetParent.getNodeType() != Node.ELEMENT_NODE)
        return null;
      return ((Element)targetParent).getAttributeNode(node.getNodeName());
    }
    int index = 0;
    for (Node n = node.getPreviousSibling(); n != null; n = n.getPreviousSibling())
      index++;
    Node target = targetParent.getFirstChild();
    for (int i = 0; target != null && i < index; i++)
      target = target.getNextSibling();
    return target;
  }

  public final synchronized XmlMetadataResolver getXmlMetadataResolver()
  {
    if (_metadataResolver == null)
      _metadataResolver = new XmlMetadataResolver(this);
    return _metadataResolver;
  }

  /**
   * @return the translated string of the key, or the key itself when the bundle lacks it
   */
  public String getTranslatedString(String key)
  {
    ResourceBundle bundle;
    synchronized (this)
    {
      if (_bundle == null)
        _bundle = createBundle();
      bundle = _bundle;
    }
    try
    {
      return bundle.getString(key);
    }
    catch (MissingResourceException e)
    {
      return key;
    }
  }

  /**
   * @return the URL the path names relative to the document, or null when there is none
   */
  public URL getURLForRelativePath(String relativePath)
  {
    URL url = getURL();
    if (relativePath == null || url == null)
      return null;
    try
    {
      return new URL(url, relativePath);
    }
    catch (MalformedURLException e)
    {
      return null;
    }
  }

  /**
   * @return the URL the base type stands for, as seen from the node; null when this context
   * knows no such base, as a context for a plain file knows no web application root
   */
  public URL getBaseUrl(Object baseType, Node node)
  {
    return null;
  }

  /**
   * Lets the annotation model refuse the model's commit.
   *
   * @return null when the commit may go ahead, else why not
   */
  public XmlCommitException precommitTransaction(XmlModel model)
  {
    return getAnnotationModel().precommitTransaction();
  }

  public synchronized void setTransactionToken(TransactionToken token)
  {
    _transactionToken = token;
  }

  public synchronized TransactionToken getTransactionToken()
  {
    return _transactionToken;
  }

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    _changeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    _changeSupport.removePropertyChangeListener(listener);
  }

  protected void firePropertyChange(String name, Object oldValue, Object newValue)
  {
    _changeSupport.firePropertyChange(name, oldValue, newValue);
  }

  public String toString()
  {
    return getClass().getName() + "[" + getURL() + "]";
  }

  private final PropertyChangeSupport _changeSupport;
  private GrammarProvider _grammarProvider;
  private GrammarResolver _grammarResolver;
  private AnnotationModel _annotationModel;
  private XmlModel _model;
  private XmlMetadataResolver _metadataResolver;
  private ResourceBundle _bundle;
  private TransactionToken _transactionToken;
  private final List<XmlContextLifecycleListener> _lifecycleListeners =
    new CopyOnWriteArrayList<XmlContextLifecycleListener>();
  private boolean _disposed;
}
