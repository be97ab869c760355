package oracle.jdevimpl.xml;

import java.awt.Component;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.buffer.DefaultParserConfiguration;
import oracle.bali.xml.dom.buffer.ParserConfiguration;
import oracle.bali.xml.dom.whitespace.WhitespaceHandler;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.metadata.MetadataProvider;
import oracle.bali.xml.metadata.MetadataRegistry;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.XmlViewFactory;
import oracle.bali.xml.model.view.SimpleTypeElementFilteredView;
import oracle.ide.Context;
import oracle.ide.model.Attributes;
import oracle.ide.model.Element;
import oracle.ide.model.ElementAttributes;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.net.URLPath;
import oracle.ide.resource.ModelArb;
import oracle.ide.util.Assert;
import oracle.ide.xml.StartElementPacket;
import oracle.ide.xml.XMLUtil;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.resource.CommonIconsUtils;
import oracle.jdeveloper.model.PathsConfiguration;
import oracle.jdeveloper.xml.BindingIO;
import oracle.jdeveloper.xml.TextBufferDomIO;
import oracle.jdevimpl.deploy.res.DtArb;
import oracle.xml.parser.v2.XMLDOMImplementation;

import org.w3c.dom.DOMImplementation;

/**
 * <p><code>DescriptorNode</code> is an abstract class that supports
 * open XML descriptor file nodes which have bindings to a java object
 * model, both for reading from and writing to the
 * underlying file's byte stream.  Registered support is provided for
 * providing a context menu item to display a settings dialog for
 * editing the properties of the java object.
 * </p>
 */
public abstract class DescriptorNode extends XMLSourceNode {
  /**
   * Per-thread BindingIO of this DescriptorNode, shared without
   * synchronization; a per-thread DomIO object is likewise maintained.
   */
  private ThreadLocal _tlBindingIO;
  /**
   * BindingIO and DomIO are set and cleared together, so a thread either has both or neither.
   */
  private ThreadLocal _tlDomIO;

  /**
   * Cached icon.
   */
  private Icon _icon;

  /**
   * Change id used before a descriptor has been parsed;
   * any value < 0 is reserved for this purpose.
   */
  private static final Integer INITIAL_CHANGE_ID = new Integer(-2);

  /**
   * Per-thread change id of the buffer, -2 by default, set to the
   * buffer's change id when a new descriptor is parsed.  If it doesn't
   * match the change id of the buffer at save time (commit()), an
   * IOException is thrown.
   */
  private ThreadLocal _tlChangeId;

  /**
   * ThreadLocals are created per instance, so each node keeps its own per-thread state; every new
   * thread starts with change id -2.
   */
  private void initFields(){
    _tlBindingIO = new ThreadLocal();
    _tlDomIO = new ThreadLocal();
    _tlChangeId = new ThreadLocal() {
      protected Object initialValue() {
        return INITIAL_CHANGE_ID;
      }
    };
  }

  protected DescriptorNode() {
    initFields();

    // Inherited attribute flags are cleared first so this node has exactly the flags listed.
    Attributes attr = getAttributes();
    attr.clear();
    attr.set(ElementAttributes.SAVEABLE
             | ElementAttributes.CLOSEABLE
             | ElementAttributes.BUILDABLE
             | ElementAttributes.DELETEABLE
             | ElementAttributes.PRINTABLE
             | ElementAttributes.DEPLOYABLE);
  }



  /**
   * Computed once on first use; getIconImpl is not consulted again.
   */
  public Icon getIcon() {
    if (_icon == null) {
      _icon = getIconImpl();
    }
    return _icon;
  }

  protected void closeImpl() throws IOException {
    // Only the calling thread's IO and change id are dropped before the superclass closes.
    reset();
    super.closeImpl();
  }

  /**
   * True when the node's text buffer holds no text, as for a descriptor file not written yet.
   */
  public boolean hasEmptyTextBuffer() {
    TextBuffer buffer = acquireTextBuffer();
    try {
      return buffer == null || buffer.getLength() == 0;
    } finally {
      releaseTextBuffer();
    }
  }

  /**
   * A reader over the node's current text.
   */
  public Reader getReader() throws IOException {
    TextBuffer buffer = acquireTextBuffer();
    if (buffer == null) {
      throw new IOException("No text for " + getURL());
    }
    try {
      return new StringReader(buffer.getString(0, buffer.getLength()));
    } finally {
      releaseTextBuffer();
    }
  }

  /**
   * Returns the system id of the root element, or null.
   */
  public String getDescriptorVersion() {
    try {
      // A read error is logged and reported as null, just like a missing root element.
      StartElementPacket p = XMLUtil.getXMLRootElement(getReader());
      return (p != null ? p.systemId : null);
    }
    catch (IOException e) {
      Assert.printStackTrace(e);
      return null;
    }
  }

  /**
   * Return the root proxy associated with this DescriptorNode;
   * this proxy is an object that implements the target interface requested
   * in its concrete subclass's implementation of newBindingIO().
   *
   * If the buffer has changed since the descriptor was last parsed on
   * this thread, or no BindingIO exists yet, the descriptor is parsed again.
   */
  public Object getDescriptor() throws IOException {
    int changeId = getChangeId();
    // Example: a parse at buffer change id 5 stores 5; if edits move the buffer to 7, this call
    // re-parses, while at 5 with an existing BindingIO the cached root proxy is returned.
    if (refreshCachedDescriptor(changeId)) {
      return getNewDescriptorImpl(changeId);
    }
    BindingIO io = (BindingIO)_tlBindingIO.get();
    return io.getRootProxy();
  }

  /**
   * Returns the packaging level of this descriptor.
   * @return int      one of MODULE_LEVEL_DESCRIPTOR | EAR_LEVEL_DESCRIPTOR
   */
  public int getPackagingLevel() {
    return MODULE_LEVEL_DESCRIPTOR;
  }

  /**
   * Convenience that immediately delegates to commitImpl().
   *
   * MUST NOT be overridden.
   */
  public final boolean commit() throws IOException {
    return commitImpl();
  }

  /**
   * Template method for doing commit specific actions.
   *
   * This implemenation simply calls commitImpl(false).
   */
  protected boolean commitImpl() throws IOException {
    // Saves synchronously; returns true even when this thread has no BindingIO and nothing was
    // saved.
    commitImpl(false);
    return true;
  }

  /**
   * Delegates to rollbackImpl().
   */
  public final boolean rollback() {
    return rollbackImpl();
  }

  /**
   * Template method for doing rollback specific actions.
   * Simply clears the DOM and Binding I/O buffers by default.
   */
  protected boolean rollbackImpl() {
    clearIO();
    return true;
  }

  /**
   * Returns the ElementDescriptor for the given proxy object from the
   * current thread's BindingIO.
   *
   * Throws IllegalStateException if there is no BindingIO for the
   * current thread.
   */
  public final ElementDescriptor getElementDescriptor(Object rootObj) {
    BindingIO io = (BindingIO)_tlBindingIO.get();
    if (io == null) {
      throw new IllegalStateException(
        "No BindingIO is currently associated with the DescriptorNode.");
    } else {
      return io.getElementDescriptor(rootObj);
    }
  }

  /**
   * <p>registerDescriptorNode() is used to register
   * DescriptorNode's with the workspace NavigatorManager as a context
   * menu listener for the given node class.
   * </p>
   */
  public static final void registerDescriptorNode(
                                      Class nodeClass,
                                      String settingsMenuItemText,
                                      String createDeploymentProfileMenuItemText,
                                      Class createDeploymentProfileDataClass) {

    // Registration is skipped silently when no workspace navigator manager exists.
    NavigatorManager gfmt = NavigatorManager.getWorkspaceNavigatorManager();
    if (gfmt != null) {
      DescriptorNodeDt dt = new DescriptorNodeDt(nodeClass,
                                               settingsMenuItemText,
                                               createDeploymentProfileMenuItemText,
                                               createDeploymentProfileDataClass);
      gfmt.addContextMenuListener(dt, nodeClass);
    }
  }

  /**
   * Returns the first child of the element whose class is exactly
   * the given class, or null.
   */
  public static Object findInElement(Element el, Class nodeClass) {
    if (el != null) {
      Iterator iter = el.getChildren();
      if (iter != null) {
        while (iter.hasNext()) {
          Object obj = iter.next();
          // Matches the exact class only; subclass instances and null children are skipped.
          if (obj != null && obj.getClass() == nodeClass) {
            return obj;
          }
        }
      }
    }
    return null;
  }

  /**
   * Utility method for locating a DescriptorNode on the project's source
   * path, falling back to the project's children.
   */
  public static DescriptorNode findInProject(Project project, Class nodeClass,
                                               String filename) {
    PathsConfiguration paths = PathsConfiguration.getInstance(project);
    URLPath pp = paths.getProjectSourcePath();
    // Null when the filename does not resolve on the project's source path.
    URL src = pp.toBoundURL(filename);
    if (src != null) {
      try {
        // Instantiation failures are ignored, so lookup falls back to the project's children.
        DescriptorNode node = (DescriptorNode)NodeFactory.findOrCreate(nodeClass, src);
        if (node != null) {
          return node;
        }
      }
      catch (java.lang.InstantiationException e) {
      }
      catch (java.lang.IllegalAccessException e) {
      }
    }

    return (DescriptorNode)findInElement(project, nodeClass);
  }

  //----------- Abstract Methods for Deployment Descriptor I/O: -----------

  /**
   * Creates the BindingIO that binds the underlying descriptor to its
   * object model; one instance is kept per thread.
   *
   * @see oracle.jdeveloper.xml.BindingIO#getRootProxy
   */
  protected abstract BindingIO newBindingIO();

  // -------------- Abstract Methods for Deployment Support: -------------

  /**
   * Should show a dialog for editing the settings described by
   * the descriptor.
   */
  protected abstract boolean showDialog(Component component,
                                        Object parentDescriptor,
                                        Context context);

  /**
   * This method override should return an appropriate icon bean for
   * the data descriptor being represented by the DescriptorNode.
   */
  protected Icon getIconImpl() {
    return getXMLIcon();
  }

  /**
   * This method should be overridden to provide an Id corresponding to
   * an existing registered XML metadata provider, if it has one.
   */
  protected String getMetadataID() {
    return null;
  }

  protected DOMImplementation createDOMImplementation() {
    return new XMLDOMImplementation();
  }

  public ParserConfiguration createDomModelCopyParserConfiguration() {
    return new DefaultParserConfiguration();      
  }

  public WhitespaceHandler getWhitespaceHandler() {
    return getModel(null).getWhitespaceHandler();
  }

  /**
   * Uses the registered metadata provider for getMetadataID() for the
   * source model, if there is one.
   */
  protected MetadataProvider createMetadataProvider(JDevXmlContext xmlContext,
                                                    boolean forDesign) {
    // The registered provider is used only for design models; otherwise, or when none is
    // registered, the superclass decides.
    if(forDesign) {
      String mid = getMetadataID();
      if(mid != null) {
        MetadataProvider mp = MetadataRegistry.getInstance().getMetadataProvider(mid);
        if(mp != null) {
          return mp;
        }
      }
    }
    return super.createMetadataProvider(xmlContext, forDesign);
  }

  protected void registerViewFactories(JDevXmlContext xmlContext){
    // The filtered view factory is registered only for nodes that declare a metadata id.
    if(getMetadataID() != null) {
      xmlContext.registerViewFactory(new ViewFactory());
    }
  }

  // ----------- Internal Synchronization Methods: -----------
  /**
   * Creates a new BindingIO and DescriptorNodeDomIO for this thread
   * if there is no BindingIO yet.
   */
  private void maybeInitIO() {
    // Only BindingIO is checked, because both objects are always created together.
    if (_tlBindingIO.get() == null) {
      _tlBindingIO.set(newBindingIO());
      _tlDomIO.set(new DescriptorNodeDomIO(this));
    }
  }

  private void clearIO() {
    _tlBindingIO.set(null);
    // Pending DOM changes are rolled back before the DomIO is dropped.
    DescriptorNodeDomIO io = (DescriptorNodeDomIO)_tlDomIO.get();
    if (io != null) {
      io.rollback();
      _tlDomIO.set(null);
    }
  }

  private void reset() {
    clearIO();
    // Back to -2, so the next commit skips the change-id check until a new parse records an id.
    _tlChangeId.set(INITIAL_CHANGE_ID);
  }

  /**
   * Saves the current thread's descriptor, then resets the IO buffers.
   * Throws IOException if the buffer has been modified since the
   * descriptor was last parsed.
   */
  private void commitImpl(boolean invokeLater) throws IOException {
    BindingIO io = (BindingIO)_tlBindingIO.get();
    if (io != null) {
      int changeId = ((Integer)_tlChangeId.get()).intValue();
      // A negative stored id means nothing was parsed on this thread, so there is nothing to
      // compare. Example: parsed at 5, buffer now 6, so this throws and neither saves nor resets.
      if (changeId >= 0 && changeId != getChangeId()) {
        throw new IOException(
          "ERROR: DescriptorNode buffer has been modified since the descriptor was last parsed!");
      }
      DescriptorNodeDomIO domio = (DescriptorNodeDomIO)_tlDomIO.get();
      // Saves here are never previews.
      boolean isPreview = false;
      if (invokeLater) {
        io.saveAsynchronously(domio, isPreview);
      }
      else {
        io.save(domio, isPreview);
      }
      // State is cleared after saving, so the next getDescriptor re-parses the saved buffer.
      reset();
    }
  }

  /**
   * This method does a non-atomic save of the current thread's descriptor
   * to the given TextBuffer.
   */
  void commitToBuffer(TextBuffer buffer, boolean isPreview) throws IOException {
    // Unlike commitImpl, this neither checks the change id nor resets the thread's state
    // afterwards.
    if (buffer == null) {
      throw new IllegalArgumentException();
    }

    BindingIO io = (BindingIO)_tlBindingIO.get();
    if (io == null) {
      throw new IllegalStateException(
        "No BindingIO associated with DescriptorNode.");
    }

    TextBufferDomIO domio = new TextBufferDomIO(buffer, getURL());
    io.save(domio, isPreview);
  }

  //--------------------- Miscellaneous utilities: ---------------------
  static Icon getXMLIcon() {
    // The XML icon must be an ImageIcon; it is copied with a localized description, and a model
    // icon is used when it is null.
    ImageIcon icon = (ImageIcon) 
      CommonIconsUtils.getXMLIcon();
 
    return (icon != null) 
            ? new ImageIcon(icon.getImage(), 
                            DtArb.getString(DtArb.XML_FILE_ICON_HINT)) 
            : ModelArb.getIcon(ModelArb.IMAGE_FILENODE);
  }

  private int getChangeId() {
    TextBuffer buffer = acquireTextBuffer();
    // The buffer is released in finally, so it is not left acquired if reading the id throws.
    try {
      return buffer.getChangeId();
    } finally {
      releaseTextBuffer();
    }
  }

  private boolean refreshCachedDescriptor(int changeId) {
    // Re-parse when the buffer's id differs from the one stored for this thread, or this thread
    // has no BindingIO.
    return changeId != ((Integer)_tlChangeId.get()).intValue() ||
           _tlBindingIO.get() == null;
  }

  private Object getNewDescriptorImpl(int changeId) throws IOException {
    // Stale IO is dropped first, so getBindingIO creates a fresh BindingIO and DomIO pair.
    clearIO();

    BindingIO io = getBindingIO();

    io.load((DescriptorNodeDomIO)_tlDomIO.get());

    // The id is stored only after a successful load.
    _tlChangeId.set(new Integer(changeId));
    return io.getRootProxy();
  }

  final BindingIO getBindingIO() {
    maybeInitIO();
    return (BindingIO)_tlBindingIO.get();
  }

  final DescriptorNodeDomIO getDomIO() {
    maybeInitIO();
    return (DescriptorNodeDomIO)_tlDomIO.get();
  }

  private class ViewFactory extends XmlViewFactory {
    public XmlView createView(XmlModel model, XmlUsage usage) {
      // The code explorer gets a view filtered to simple-type elements.
      if(usage == XmlUsage.XML_CODE_EXPLORER) {
        return new SimpleTypeElementFilteredView(model);
      } else {
        return super.createView(model, usage);
      }
    }
  }
  /**
   * Values returned by getPackagingLevel; the default is module level.
   */
  public static final int MODULE_LEVEL_DESCRIPTOR = 0;

  public static final int EAR_LEVEL_DESCRIPTOR = 1;
}
