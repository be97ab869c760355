package oracle.bali.xml.gui.swing;

import java.awt.event.InputEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.event.UndoableEditListener;

import oracle.bali.xml.dom.DomModel;
import oracle.bali.xml.gui.GuiXmlContext;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.XmlGuiFactory;
import oracle.bali.xml.metadata.MetadataProvider;
import oracle.bali.xml.metadata.NullMetadataProvider;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.XmlViewFactory;
import oracle.bali.xml.model.annotation.AnnotationGrammar;
import oracle.bali.xml.model.annotation.impl.NullAnnotationGrammar;
import oracle.bali.xml.model.metadata.refinfo.RefInfoResolver;
import oracle.bali.xml.share.TransactionToken;

/**
 * A GuiXmlContext whose GUIs are Swing components. The GUIs come from the registered GUI
 * factories, the last registered asked first, one GUI per usage, each over a view of its own.
 * The context knows which GUI the user works in, keeps the actions its GUIs share, and gives
 * each top-level transaction a new transaction token.
 */
public abstract class SwingXmlContext
  extends GuiXmlContext
{
  /**
   * Client property of a menu: Boolean.TRUE when its mnemonics are to be chosen for it.
   */
  public static final String MENU_PROPERTY_REQUEST_AUTO_MNEUMONICS = "requestAutoMnemonics";

  protected SwingXmlContext()
  {
  }

  /**
   * Ends the setting up of a new context; called once, after its model and factories are set.
   */
  public void finishInitialization()
  {
    initOperations();
  }

  public void registerGuiFactory(XmlGuiFactory factory)
  {
    synchronized (_guis)
    {
      _guiFactories.add(factory);
    }
  }

  /**
   * Adds a factory of the views the GUIs show; the last registered is asked first.
   */
  public void registerViewFactory(XmlViewFactory factory)
  {
    synchronized (_guis)
    {
      _viewFactories.add(0, factory);
    }
  }

  /**
   * @return the GUI for the usage, made on first use; null when no factory makes one
   */
  public XmlGui getGui(XmlUsage usage)
  {
    synchronized (_guis)
    {
      if (_guis.containsKey(usage))
        return _guis.get(usage);
      XmlGui gui = null;
      XmlView view = (_viewFactories.isEmpty() ? new XmlViewFactory() : _viewFactories.get(0))
        .createView(getModel(), usage);
      for (int i = _guiFactories.size() - 1; i >= 0 && gui == null; i--)
        gui = _guiFactories.get(i).createGui(view, usage);
      if (gui != null)
        gui.setUsage(usage);
      _guis.put(usage, gui);
      return gui;
    }
  }

  public XmlGui getActiveGui()
  {
    return _activeGui;
  }

  /**
   * @return the view of the GUI the user works in; null when none is active
   */
  public XmlView getActiveView()
  {
    XmlGui gui = getActiveGui();
    return gui == null ? null : gui.getView();
  }

  /**
   * Makes the new GUI the active one in place of the old.
   *
   * @return the GUI that is active now
   */
  protected XmlGui setActiveGui(XmlGui newActiveGui, XmlGui oldActiveGui)
  {
    _activeGui = newActiveGui;
    return newActiveGui;
  }

  /**
   * Called when one of the context's GUIs receives an input event from the user.
   */
  public void guiReceivedEventHook(XmlGui gui, InputEvent event)
  {
  }

  /**
   * @return true when the user may change the document
   */
  public boolean isUserEditable()
  {
    return !getModel().isReadOnly();
  }

  /**
   * @return the URL as a path relative to the document's directory when it is below it, else
   * the URL written out in full
   */
  public String getRelativePathForURL(URL absoluteURL)
  {
    String target = absoluteURL.toExternalForm();
    URL base = getURL();
    if (base != null)
    {
      String baseText = base.toExternalForm();
      String directory = baseText.substring(0, baseText.lastIndexOf('/') + 1);
      if (target.startsWith(directory))
        return target.substring(directory.length());
    }
    return target;
  }

  /**
   * @return the bundle of the base name
   */
  protected ResourceBundle createBundle(String baseName)
  {
    return ResourceBundle.getBundle(baseName);
  }

  /**
   * @return the action for the command over the model; null when the context has none
   */
  public Action createModelAction(String command, AbstractModel model)
  {
    return null;
  }

  /**
   * Sets up the operations the context's GUIs offer.
   */
  protected void initOperations()
  {
  }

  /**
   * @return the manager through which operation factories add their actions to this context
   */
  public final synchronized OperationManager getOperationManager()
  {
    if (_operationManager == null)
      _operationManager = new OperationManager();
    return _operationManager;
  }

  /**
   * Makes the actions of a set of operations for a context.
   */
  public interface OperationFactory
  {
    List<Action> createActions(SwingXmlContext context);
  }

  /**
   * Adds the actions each registered factory makes to the context, under their commands.
   */
  public final class OperationManager
  {
    public void registerOperationFactory(OperationFactory factory)
    {
      for (Action action : factory.createActions(SwingXmlContext.this))
        if (action != null)
          addAction(action);
    }
  }

  /**
   * Adds an action the GUIs share, known by its action command, or its name when it has none.
   */
  protected void addAction(Action action)
  {
    Object command = action.getValue(Action.ACTION_COMMAND_KEY);
    if (command == null)
      command = action.getValue(Action.NAME);
    synchronized (_actions)
    {
      _actions.put(String.valueOf(command), action);
    }
  }

  public Action getAction(String command)
  {
    synchronized (_actions)
    {
      return _actions.get(command);
    }
  }

  /**
   * Gives each top-level transaction a new token.
   */
  protected void preStartTopLevelTransactionHook()
  {
    setTransactionToken(createTransactionToken());
  }

  public TransactionToken createTransactionToken()
  {
    return new TransactionToken(getURL() == null ? null : getURL().toExternalForm());
  }

  /**
   * The listener hears of each change written into the document's text.
   */
  public void addUndoableEditListener(UndoableEditListener listener)
  {
    DomModel dom = getModel().getDomModel();
    if (dom != null)
      dom.addUndoableEditListener(listener);
  }

  public final synchronized RefInfoResolver getRefInfoResolver()
  {
    if (_refInfoResolver == null)
      _refInfoResolver = createRefInfoResolver();
    return _refInfoResolver;
  }

  /**
   * @return the resolver of the references the document makes; null when it has none
   */
  protected RefInfoResolver createRefInfoResolver()
  {
    return null;
  }

  public final synchronized AnnotationGrammar getAnnotationGrammar()
  {
    if (_annotationGrammar == null)
      _annotationGrammar = createAnnotationGrammar();
    return _annotationGrammar;
  }

  protected AnnotationGrammar createAnnotationGrammar()
  {
    return NullAnnotationGrammar.getInstance();
  }

  public final synchronized MetadataProvider getAnnotationMetadataProvider()
  {
    if (_annotationMetadataProvider == null)
      _annotationMetadataProvider = createAnnotationMetadataProvider();
    return _annotationMetadataProvider;
  }

  protected MetadataProvider createAnnotationMetadataProvider()
  {
    return NullMetadataProvider.getInstance();
  }

  protected void disposeImpl()
  {
    RefInfoResolver resolver;
    synchronized (this)
    {
      resolver = _refInfoResolver;
      _refInfoResolver = null;
    }
    if (resolver != null)
      resolver.dispose(this);
    synchronized (_guis)
    {
      _guis.clear();
      _activeGui = null;
    }
    super.disposeImpl();
  }

  private final List<XmlGuiFactory> _guiFactories = new ArrayList<XmlGuiFactory>();
  private final List<XmlViewFactory> _viewFactories = new ArrayList<XmlViewFactory>();
  private final Map<XmlUsage, XmlGui> _guis = new HashMap<XmlUsage, XmlGui>();
  private final Map<String, Action> _actions = new HashMap<String, Action>();
  private volatile XmlGui _activeGui;
  private RefInfoResolver _refInfoResolver;
  private OperationManager _operationManager;
  private AnnotationGrammar _annotationGrammar;
  private MetadataProvider _annotationMetadataProvider;
}
