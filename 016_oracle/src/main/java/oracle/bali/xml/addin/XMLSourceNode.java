package oracle.bali.xml.addin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.Icon;

import oracle.bali.xml.dom.buffer.BufferDomModelPluginFactory;
import oracle.bali.xml.dom.buffer.DefaultParserConfiguration;
import oracle.bali.xml.dom.buffer.ParserConfiguration;
import oracle.bali.xml.dom.buffer.ParserConfigurationDecorator;
import oracle.bali.xml.dom.buffer.locator.AttributeLocator;
import oracle.bali.xml.dom.buffer.locator.Locator;
import oracle.bali.xml.dom.buffer.textsync.TextSyncOptions;
import oracle.bali.xml.dom.buffer.util.EncodingUtils;
import oracle.bali.xml.dom.impl.DomModelPluginFactory;
import oracle.bali.xml.editor.insight.XMLCompletionInsightProvider;
import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.grammar.instance.XmlInstanceGrammarProvider;
import oracle.bali.xml.grammar.resolver.GrammarResolver;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.JDevXmlGuiFactory;
import oracle.bali.xml.metadata.MetadataProvider;
import oracle.bali.xml.metadata.NullMetadataProvider;
import oracle.bali.xml.metadata.grammar.GrammarMetadataProvider;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.annotation.AnnotationGrammar;
import oracle.bali.xml.model.annotation.AnnotationModel;
import oracle.bali.xml.model.annotation.impl.NullAnnotationGrammar;
import oracle.bali.xml.model.annotation.impl.NullAnnotationModel;
import oracle.bali.xml.model.misc.XmlModelBasedTextSyncOptions;
import oracle.bali.xml.util.RegistryBasedDtdCreator;
import oracle.ide.Context;
import oracle.ide.cmd.buffer.EditProcessor;
import oracle.ide.model.DeployableTextNode;
import oracle.ide.model.ElementAttributes;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.SupportsInspection;
import oracle.ide.model.UpdateMessage;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.Assert;
import oracle.ide.util.Encodings;
import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.resource.CommonIconsUtils;
import oracle.xml.parser.v2.XMLDOMImplementation;

import org.w3c.dom.DOMImplementation;

/**
 * Represents an XML source file node. It lazily creates and caches the
 * JDevXmlContext holding the XML model for its content.
 */
public class XMLSourceNode
  extends DeployableTextNode
  implements SupportsInspection
{
  public XMLSourceNode()
  {
    this((URL)null);
  }

  public XMLSourceNode(final URL urlName)
  {
    super(urlName);
    // _contextLock is set here, before anything can synchronize on it.
    initFields();
    // Every XML source node is marked buildable.
    getAttributes().set(ElementAttributes.BUILDABLE);
  }

  public static class JDevXmlContextFactory
  {
    public JDevXmlContext createJDevXmlContext(Context context)
    {
      return new JDevXmlContext(context);
    }
  }

  public static void setJDevXmlContextFactory(JDevXmlContextFactory factory)
  {
    // Rejecting null keeps _sContextFactory always usable. The factory is static, so it applies to
    // every node that creates a context afterwards.
    if (factory == null) throw new IllegalArgumentException("null factory");
    _sContextFactory = factory;
  }

  static boolean isXmlSourceNodeSubclass(Class node)
  {
    if (XMLSourceNode.class.isAssignableFrom(node))
      return true;

    return false;
  }

  public static JDevXmlContext getXmlContext(Context ideContext)
  {
    // Returns null for a null context or for a node that is not an XMLSourceNode.
    if (ideContext != null)
    {
      Node ideNode = ideContext.getNode();
      if (ideNode instanceof XMLSourceNode)
        return ((XMLSourceNode) ideNode)._getXmlContext( ideContext);
    }

    return null;
  }

  /**
   * @return the icon for the XML node
   */
  public Icon getIcon()
  {
    return CommonIconsUtils.getXMLIcon();
  }

  public final XmlModel getModel()
  {
    return getXmlContext().getModel();
  }

  public final XmlModel getModel(Project project)
  {
    // Null when context creation failed.
    JDevXmlContext context = getXmlContext(project);
    if (context != null)
      return context.getModel();
    else
      return null;
  }

  /**
   * Reports existing state without creating a context; also false once the weak reference has been
   * cleared.
   */
  public final boolean hasXmlContextBeenCreated()
  {
    synchronized (_contextLock)
    {
      return _getXmlContextDirectly() != null;
    }
  }

  /**
   *
   * @returns the current JDevXmlContext, creating one first if needed
   */
  public final JDevXmlContext getXmlContext()
  {
    // Logs a stack trace on every call to locate callers, then proceeds with no project.
    _LOGGER.log(Level.WARNING,
                "Call to getXmlContext without a project! " +
                "This should be changed to pass the project.",
                new RuntimeException("stack trace"));
    return getXmlContext((Project) null);
  }

  public final JDevXmlContext getXmlContext(Project project)
  {
    // A new IDE context naming this node is built on each call.
    Context ideContext = new Context(null, null, project, this);
    return _getXmlContext(ideContext);
  }

  public final DOMImplementation getDOMImplementation()
  {
    // Created once per node and reused. The field is transient, so it is null after
    // deserialization and is then rebuilt here.
    if (_domImplemenation == null)
      _domImplemenation = createDOMImplementation();

    return _domImplemenation;
  }

  public ParserConfiguration getParserConfiguration(final JDevXmlContext xmlContext)
  {
    ParserConfiguration pc = new ParserConfigurationDecorator(new DefaultParserConfiguration())
    {
      private TextSyncOptions _tso;

      {
        initFields();
      }

      @Override
      public TextSyncOptions getTextSyncOptions()
      {
        // The options are built on first use, wrapping the decorated default options with
        // model-based ones for this context.
        if (_tso== null)
          _tso = new XmlModelBasedTextSyncOptions(xmlContext,super.getTextSyncOptions());
        return _tso;
      }
      private void initFields()
      {
        _tso= null;
      }
    };

    return pc;
  }

  /**
   * @return factory which can be used to create the DomModel plugins
   * used with this node
   */
  public DomModelPluginFactory createDomModelPluginFactory(JDevXmlContext xmlContext, XmlModel xmlModel)
  {
    DomModelPluginFactory factory = createDomModelPluginFactoryImpl(xmlContext,xmlModel);

    // Hooks run in registration order and each receives the previous result, so the last hook to
    // replace the factory wins.
    for (XMLSourceNodeHook hook:_sourceNodeHooks)
    {
      factory = hook.replaceDomModelPluginFactory(this, xmlContext, xmlModel, factory);
    }

    return factory;
  }

  /**
   * Creates and returns an XMLCompletionInsightProvider that can provide
   * Insight relative to the specified xmlContext.
   * <p/>
   * This is the method subclasses should override to provide
   * an alternate Insight provider.
   *
   * @param xmlContext
   * @return a new Insight provider using the specified xmlContext
   */
  public XMLCompletionInsightProvider createInsightProvider(JDevXmlContext xmlContext)
  {
    ParserConfiguration pc = getParserConfiguration(xmlContext);
    return new XMLCompletionInsightProvider(xmlContext, pc);
  }

  /**
   * @return a GrammarProviders that finds grammars for this node's file
   * extension in the schema registry
   */
  public GrammarProvider createGrammarProvider(JDevXmlContext context)
  {
    String extension = getExtension();

    // A missing or empty extension falls back to the "xml" registry entry.
    if ((extension == null) || (extension.length() == 0))
      extension = "xml";

    GrammarProvider gp0 = SchemaRegistryAddin.getGrammarProvider(extension);
    XmlInstanceGrammarProvider gp1 = new XmlInstanceGrammarProvider(gp0);
    gp1.setDtdCreator(RegistryBasedDtdCreator.getInstance());
    return gp1;
  }

  /**
   * Obtains the GrammarResolver for this file. This method is final
   * to ensure that subclasses use the factory methods
   * {@link #createGrammarProvider}
   * and
   * {@link #createGrammarResolverExtensions(oracle.bali.xml.gui.jdev.JDevXmlContext, oracle.bali.xml.grammar.resolver.GrammarResolver)}
   * to influence grammar resolution.
   *
   * @return the GrammarResolver to use. By default, a nonnull object is returned.
   * @see #createGrammarProvider(oracle.bali.xml.gui.jdev.JDevXmlContext)
   * @see #createGrammarResolverExtensions(oracle.bali.xml.gui.jdev.JDevXmlContext, oracle.bali.xml.grammar.resolver.GrammarResolver)
   */
  public final GrammarResolver createGrammarResolver(JDevXmlContext context,
                                                     GrammarProvider gp)
  {
    // Subclass extensions are added before the resolver is returned.
    GrammarResolver nodeResolver = new GrammarResolver(gp);
    createGrammarResolverExtensions(context, nodeResolver);
    return nodeResolver;
  }

  /**
   * Gets the AnnotationModel for this source node.  By default,
   * a null model is returned;
   * subclasses should override to return a nonnull model if they wish
   * to associate an AnnotationModel with this node.
   *
   * @return the AnnotationModel holding the annotations for this node.
   * @see #createAnnotationModelImpl(oracle.bali.xml.gui.jdev.JDevXmlContext)
   */
  public AnnotationModel createAnnotationModel(JDevXmlContext xmlContext)
  {
    AnnotationModel model = createAnnotationModelImpl(xmlContext);

    for (XMLSourceNodeHook hook:_sourceNodeHooks)
    {
      model = hook.replaceAnnotationModel(this, xmlContext, model);
    }

    return model;
  }

  /**
   * Gets a grammar representing the vocabularies used for
   * annotations in this source node.  By default,
   * a null grammar is returned;
   * subclasses should override to return something other than null
   * if their annotation model uses an annotation grammar.
   * <p>
   *
   *
   * @param xmlContext the context.
   * @return the grammar for the annotation model
   *
   * @see #createAnnotationModel(oracle.bali.xml.gui.jdev.JDevXmlContext)
   * @see #createAnnotationMetadataProvider
   */
  public AnnotationGrammar createAnnotationGrammar(JDevXmlContext xmlContext)
  {
    AnnotationGrammar grammar = createAnnotationGrammarImpl(xmlContext);

    for (XMLSourceNodeHook hook:_sourceNodeHooks)
    {
      grammar = hook.replaceAnnotationGrammar(this, xmlContext, grammar);
    }

    return grammar;
  }

  /**
   * Returns the MetadataProvider associated with this node's
   * AnnotationModel (i.e. the set of annotations).
   *
   * @param xmlContext the context.
   * @return a MetadataProvider
   *
   * @see #createAnnotationModel(oracle.bali.xml.gui.jdev.JDevXmlContext)
   * @see #createAnnotationGrammar
   */
  public MetadataProvider createAnnotationMetadataProvider(JDevXmlContext xmlContext)
  {
    MetadataProvider provider = createAnnotationMetadataProviderImpl(xmlContext);

    for (XMLSourceNodeHook hook:_sourceNodeHooks)
    {
      provider = hook.replaceAnnotationMetadataProvider(this, xmlContext, provider);
    }

    return provider;
  }

  /**
   * Returns true if the file the node holds represents XML.
   */
  public boolean isXmlSyntax(Project project)
  {
    return true;
  }

  /**
   * Reformats the node's content as XML, for line based diff and merge.
   * It assumes that the node contains XML.
   *
   * @param project
   * @param formatLabel
   */
  public void reformatForLineBasedDiff(Project project, String formatLabel)
  {
    // Assumes the context for the project can be created; the whole document is reformatted, since
    // no subtree is given.
    getXmlContext(project).getSourceModel().getDomModel().reformatSubtree(formatLabel, null, "rule5");
  }

  public boolean supportsXmlContextAction(Action action)
  {
    return true;
  }

  public boolean showAllValidComponentsPalettePage()
  {
    return false;
  }

  /**
   * Returns the bundle key used by the resource bundle
   * responsible for localizing this node's items: the file name
   * up to its first dot, followed by "Bundle".
   */
  public String getBundleId()
  {
    String bundleId = URLFileSystem.getFileName(getURL());
    // The name is cut at its first dot: "a.b.xml" gives "aBundle", and "web.xml" gives
    // "webBundle".
    int index = bundleId.indexOf('.');
    if (index != -1)
      bundleId = bundleId.substring(0, index);
    return bundleId + "Bundle";
  }

  public static final void registerXmlSourceNodeHook(XMLSourceNodeHook hook)
  {
    if (hook != null)
    {
      _sourceNodeHooks.add(hook);
    }
  }

  /**
   * Creates the AnnotationModel for this source node.  By default,
   * a null model is returned;
   * subclasses should override to return a nonnull model if they wish
   * to associate an AnnotationModel with this node.
   *
   * @return the AnnotationModel holding the annotations for this node.
   * @see #createAnnotationModel
   */
  protected AnnotationModel createAnnotationModelImpl(JDevXmlContext xmlContext)
  {
    return NullAnnotationModel.getInstance(xmlContext);
  }

  /**
   * Creates a grammar representing the vocabularies used for
   * annotations in this source node.  By default,
   * a null grammar is returned;
   * subclasses should override to return something other than null
   * if their annotation model uses an annotation grammar.
   * <p>
   *
   * @param xmlContext the context
   *
   * @return the grammar for the annotation model
   *
   * @see #createAnnotationModel(oracle.bali.xml.gui.jdev.JDevXmlContext)
   * @see #createAnnotationMetadataProviderImpl
   */
  protected  AnnotationGrammar createAnnotationGrammarImpl(JDevXmlContext xmlContext)
  {
    return NullAnnotationGrammar.getInstance();
  }

  /**
   * Creates a MetadataProvider associated with this node's
   * AnnotationModel (i.e. the set of annotations).
   *
   * @param xmlContext the context.
   * @return a MetadataProvider
   *
   * @see #createAnnotationModel(oracle.bali.xml.gui.jdev.JDevXmlContext)
   * @see #createAnnotationGrammarImpl
   */
  protected MetadataProvider createAnnotationMetadataProviderImpl(JDevXmlContext xmlContext)
  {
    return NullMetadataProvider.getInstance();
  }

  /**
   * @return implementation for the factory method of the same name.
   */
  protected DomModelPluginFactory createDomModelPluginFactoryImpl(JDevXmlContext xmlContext, XmlModel xmlModel)
  {
    return new BufferDomModelPluginFactory(acquireTextBuffer(),
                                           getDOMImplementation(),
                                           getParserConfiguration(xmlContext));
  }

  protected void revertImpl()
    throws IOException
  {
    // The first hook that returns true ends the revert; later hooks and the default revert do not
    // run.
    for (XMLSourceNodeHook hook:_sourceNodeHooks)
    {
      if (hook.handleRevertAction(this))
      {
        return;
      }
    }

    super.revertImpl();
  }

  protected void saveImpl()
    throws IOException
  {
    // The first hook that returns true ends the save; later hooks and the default save do not run.
    for (XMLSourceNodeHook hook:_sourceNodeHooks)
    {
      if (hook.handleSaveAction(this))
      {
        return;
      }
    }

    super.saveImpl();
  }

  /**
   * Removes any caching for the current context.
   * A new context will be lazily created when getXmlContext is called.
   */
  protected void closeImpl() throws IOException
  {
    super.closeImpl();

    synchronized (_contextLock)
    {
      JDevXmlContext context = _getXmlContextDirectly();
      if (context != null)
        context.dispose();
      // Dropping the reference makes the next getXmlContext call create a fresh context.
      _setXmlContextDirectly(null);
    }
  }

  /**
   * Creates the context that will be used as the basis for this node,
   * using the registered JDevXmlContextFactory. The context
   * is initialized with its model, view factories, and so on once
   * the context is ready to be used the first time.
   *
   * @see #getXmlContext
   */
  protected JDevXmlContext createContext(Context ideContext)
  {
    // The context is finished by the caller once its model and factories are set.
    return _sContextFactory.createJDevXmlContext(ideContext);
  }

  /**
   * Hook for subclasses to add extensions to the grammar resolver.
   */
  protected void createGrammarResolverExtensions(JDevXmlContext context,
                                                 GrammarResolver resolver)
  {
  }

  protected DOMImplementation createDOMImplementation()
  {
    // The value is lowercased, so "Xerces" also matches. Any value other than xerces, including
    // the default, selects the XDK implementation.
    String domImplKey = System.getProperty(_DOM_IMPL_SYSTEM_PROPERTY,
                                           _XDK_DOM_IMPLKEY).toLowerCase();
    if (_XERCES_DOM_IMPLKEY.equals(domImplKey))
    {
      try
      {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        // The thread's context class loader is preferred, falling back to this class's loader when
        // none is set.
        Class domImplClass = cl != null
          ? Class.forName(_XERCES_DOM_IMPLEMENTATION_CLASS_NAME, true, cl)
          : Class.forName(_XERCES_DOM_IMPLEMENTATION_CLASS_NAME);
        Method factoryMethod = domImplClass.getMethod("getDOMImplementation");
        // The factory method is static, so it is invoked with a null receiver.
        return (DOMImplementation)factoryMethod.invoke(null);
      }
      catch (Throwable t)
      {
        _LOGGER.log(Level.WARNING,"Could not create Xerces DOMImplementation", t);
        // ThreadDeath is rethrown after logging; any other failure falls through to the XDK
        // implementation.
        if (t instanceof ThreadDeath)
          throw (ThreadDeath) t;
      }
    }

    return new XMLDOMImplementation();
  }

  protected XmlModel createXmlModel(JDevXmlContext xmlContext,
                                    MetadataProvider provider)
  {
    return new XmlModel(provider);
  }

  protected MetadataProvider createMetadataProvider(JDevXmlContext context,
                                                    boolean sourceModel)
  {
    return new GrammarMetadataProvider(context.getGrammarResolver());
  }

  protected void registerViewFactories(JDevXmlContext context)
  {
    // do nothing -- subclasses can override
  }

  protected void registerGuiFactories(JDevXmlContext context)
  {
    context.registerGuiFactory(JDevXmlGuiFactory.getJDevGuiFactory());
  }

  protected void registerServiceProviders(JDevXmlContext context)
  {
    // do nothing -- subclasses can override
  }

  public String getLoadEncoding()
  {
    String jdkEncoding = "UTF-8"; // fallback if the file can't be scanned
    String jdkEncodingFromXmlDecl = null;
    // Only the first 512 bytes are scanned; shorter files yield a smaller actualSize.
    int encodingScanSize = 512;

    final URL urlName = getURL();
    if (urlName != null)
    {
      InputStream is = null;

      try
      {
        is = URLFileSystem.openInputStream(urlName);

        byte[] header = new byte[encodingScanSize];
        int actualSize = EncodingUtils.fillEncodingScanArray(is,header,encodingScanSize);

        // The detected encoding is used both to decode the header for the declaration scan and as
        // the result when no usable declaration is found.
        jdkEncoding = EncodingUtils.getEncodingClass(header,actualSize);
        ReadTextBuffer temporaryTextBuffer = EncodingUtils.getTemporaryTextBuffer(header,actualSize,jdkEncoding);
        AttributeLocator encodingAL = EncodingUtils.getEncodingAttributeLocator(temporaryTextBuffer);

        if (encodingAL != null)
        {
          jdkEncodingFromXmlDecl = EncodingUtils.getAttributeValue(temporaryTextBuffer,encodingAL);
        }
      }
      catch (IOException ioEx)
      {
        // unreadable file: keep the fallback encoding
      }
      catch(Exception ex)
      {
        _LOGGER.log(Level.SEVERE,_ENCODING_ERROR,ex);
      }
      finally
      {
        if (is != null)
        {
          try
          {
            is.close();
          }
          catch (Exception ex) {}
        }
      }
    }

    // if the value from the XML declaration is supported,
    // we will use that instead of the detected encoding class
    String retVal = jdkEncoding;

    // The declared encoding wins only when it is non-empty and supported; otherwise the detected
    // value stands.
    if ((jdkEncodingFromXmlDecl != null) && (jdkEncodingFromXmlDecl.length() > 0))
    {
      if (Encodings.isSupported(jdkEncodingFromXmlDecl))
      {
        retVal = jdkEncodingFromXmlDecl;
      }
    }

    return retVal;
  }

  public String getSaveEncoding()
  {
    // the value we'll end up returning...
    String retVal;

    // ideEncoding is the fallback encoding; the iana encoding is the one
    // specified in the XML declaration, which may be null.
    String ideEncoding = "UTF-8"; // always non-null
    String ianaEncodingFromXmlDecl = null;

    AttributeLocator encodingAL = null;
    // With no loaded text buffer there is no declaration to read, so UTF-8 is returned.
    TextBuffer tb = getTextBufferDirectly();
    if (tb != null)
    {
      encodingAL = EncodingUtils.getEncodingAttributeLocator(tb);
    }

    if (encodingAL != null)
    {
      ianaEncodingFromXmlDecl = EncodingUtils.getAttributeValue(tb,encodingAL);
      // An encoding attribute with an empty value leaves the buffer untouched and falls back to
      // UTF-8.
      if ((ianaEncodingFromXmlDecl == null) ||(ianaEncodingFromXmlDecl.length() <= 0))
      {
        // attribute is specified, but no (or empty) value is provided;
        // just leave things as they are...
        retVal = ideEncoding;
      }
      else if (!Encodings.isSupported(ianaEncodingFromXmlDecl))
      {
        // value doesn't match one we support, so we need to do
        // two things:
        // (1) change encoding attribute value to the
        //     Iana encoding of ideEncoding
        //
        // (2) return ideEncoding
        ianaEncodingFromXmlDecl =
          Encodings.convertJdk2IanaEncoding(ideEncoding);

        if (ianaEncodingFromXmlDecl == null)
          ianaEncodingFromXmlDecl = ideEncoding;

        Locator vLocator = encodingAL.getValueLocator();
        int startOffset = vLocator.getStartOffset();
        int lastOffset  = vLocator.getEndOffset();

        // The replacement carries its own double quotes: a 5-character name gives a 7-character
        // array with quotes at 0 and 6.
        int larpArrayLen = ianaEncodingFromXmlDecl.length() + 2;
        char[] larpArray = new char[larpArrayLen];
        larpArray[0] = '"';
        ianaEncodingFromXmlDecl.getChars(0,larpArrayLen - 2,larpArray,1);
        larpArray[larpArrayLen - 1] = '"';

        MessageFormat mf = new MessageFormat(XMLEditorAddin.getTranslatedString(KEY_CHANGE_ENCODING));
        Object[] args = { ianaEncodingFromXmlDecl };
        // The rewrite is an undoable edit whose undo name comes from the KEY_CHANGE_ENCODING
        // bundle string.
        EditProcessor.doReplace(larpArray,
                                startOffset,
                                lastOffset,
                                this,
                                true,
                                mf.format(args),
                                this);

        retVal = ideEncoding;
      }
      else
      {
        // value was specified, and matches (at least one) encoding we support
        // simple case, just return that encoding then...
        retVal = ianaEncodingFromXmlDecl;
      }
    }
    else
    {
      // nothing special to do at this point, let IDE sort it out...
      retVal = ideEncoding;
    }

    return retVal;
  }

  /**
   * Retrieve the extension for this node as declares in the address (path/URL)
   * of the associated source data.
   *
   * @return a String denoting the content extension (e.g. "xml","xsd",
   * "dtd","xswcfg","xspcfg", etc)
   */
  protected String getExtension()
  {
    String extension = URLFileSystem.getSuffix(getURL());
    // Only the text after the last dot is kept: ".xml" gives "xml". A suffix without a dot is
    // returned unchanged.
    int index = extension.lastIndexOf(".");
    if (index != -1)
      extension = extension.substring(index + 1);
    return extension;
  }

  private JDevXmlContext _getXmlContext(Context ideContext)
  {

    Node nodeFromContext = ideContext.getNode();
    // A mismatch is only logged; the context is always built for and cached on this node.
    if (nodeFromContext != this)
    {
        _LOGGER.log(Level.WARNING, "_getXmlContext(Context): Context had node {0} but this={1}! " +
        "Using this instead.", new Object[]{nodeFromContext,this});

    }
    // _contextLock guards reading, creating and clearing _contextRef, so two threads never create
    // two contexts for one node.
    synchronized (_contextLock)
    {
      JDevXmlContext context = _getXmlContextDirectly();
      if (context == null)
      {
        Assert.startTiming(XMLSourceNode.class.getName() +
                           ".getXmlContext()", null, false);
        try
        {
          // The node is opened before its context is built.
          open();

          // context must be created and cached before getting the
          // grammar resolver, because creating the grammar resolver
          // requires a reference to this context
          context = createContext(ideContext);
          _setXmlContextDirectly(context);

          // The source model is built after the context is cached because createMetadataProvider
          // asks the context for its grammar resolver.
          XmlModel sourceModel =
              createXmlModel(context, createMetadataProvider(context, true));
          context.setModel(sourceModel);

          registerViewFactories(context);
          registerGuiFactories(context);
          registerServiceProviders(context);

          context.finishInitialization();

          // Observers are told only after a successful creation, while the lock is still held.
          notifyObservers(this, new UpdateMessage(XML_CONTEXT_CREATED, this));
        }
        catch (Exception ex)
        {
          // an error occurred, set context to null and clear the cached value
          _LOGGER.log(Level.SEVERE,
                      "Exception creation XmlModel or XmlContext for " + this,
                      ex);
          // A failed creation leaves nothing cached, so this call returns null and the next call
          // retries the whole creation.
          context = null;
          _setXmlContextDirectly(null);
        }
        finally
        {
          Assert.endTiming(XMLSourceNode.class.getName() +
                           ".getXmlContext()",
                           "Create XmlContext for " + this,
                           null,
                           false);
        }
      }
      else
      {
        // A cached context is rebound to the caller's IDE context instead of being rebuilt.
        context.reestablishContext(ideContext);
      }

      return context;
    }
  }

  private JDevXmlContext _getXmlContextDirectly()
  {
    return _contextRef == null ? null : (JDevXmlContext) _contextRef.get();
  }

  private void _setXmlContextDirectly(JDevXmlContext context)
  {
    if (context == null)
    {
      _contextRef = null;
    }
    else
    {
      // The context is held only weakly, so once no other code references it the collector may
      // clear it, and the next _getXmlContext call builds a new one from scratch.
      _contextRef = new WeakReference(context);
    }
  }


  /**
   * Message type reported to our observers when an JDevXmlContext is created.
   */
  public static final int XML_CONTEXT_CREATED =
    UpdateMessage.newMessageID("XMLSourceNode.XML_CONTEXT_CREATED");

  /**
   * One static set is shared by every node. It keeps insertion order, ignores a hook that is
   * already registered, and has no removal.
   */
  private static final LinkedHashSet<XMLSourceNodeHook> _sourceNodeHooks =
    new LinkedHashSet<XMLSourceNodeHook>();
  /**
   * Resource key used to compute the Undo name when the encoding
   * is changed by replacing the value specified in the XML declaration.
   */
  private static final String KEY_CHANGE_ENCODING =
                                "XMLADDIN.CHANGE_ENCODING";
  private static final Logger _LOGGER = Logger.getLogger(XMLSourceNode.class.getName());
  private static final String _DOM_IMPL_SYSTEM_PROPERTY = "oracle.bali.xml.DOMImplementation";
  private static final String _XDK_DOM_IMPLKEY = "xdk";
  private static final String _XERCES_DOM_IMPLKEY = "xerces";
  private static final String _XERCES_DOM_IMPLEMENTATION_CLASS_NAME =
                                "org.apache.xerces.dom.DOMImplementationImpl";
  private static final String _ENCODING_ERROR = "Unexpected exception encountered while determining file encoding";
  
  private static JDevXmlContextFactory _sContextFactory = new JDevXmlContextFactory();

  /**
   * Weakly held context which holds the "state" of this node.
   */
  private Reference _contextRef;
  private transient DOMImplementation _domImplemenation;
  /**
   * Per-instance lock object created in initFields; it guards _contextRef.
   */
  private Object _contextLock;

  private void initFields()
  {
    _contextRef = null;
    _contextLock = new Object();
  }
}
