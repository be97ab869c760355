package oracle.bali.xml.gui.jdev;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;

import oracle.bali.share.nls.LocaleUtils;
import oracle.bali.xml.addin.SchemaRegistryAddin;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.DomModel;
import oracle.bali.xml.dom.DomModelHolder;
import oracle.bali.xml.dom.buffer.ParserConfiguration;
import oracle.bali.xml.dom.buffer.parser.DocumentScanner;
import oracle.bali.xml.dom.impl.DomModelFactory;
import oracle.bali.xml.dom.impl.DomModelPluginFactory;
import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.grammar.resolver.GrammarResolver;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.jdev.selection.XmlSelectionElement;
import oracle.bali.xml.gui.jdev.undo.TransactionMediator;
import oracle.bali.xml.gui.jdev.util.GoToDeclarationAction;
import oracle.bali.xml.gui.jdev.util.GotoSourceAction;
import oracle.bali.xml.gui.jdev.util.JDevOperationFactory;
import oracle.bali.xml.gui.jdev.util.WeakNodeListenerProxy;
import oracle.bali.xml.gui.swing.SwingXmlContext;
import oracle.bali.xml.metadata.MetadataProvider;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.annotation.AnnotationGrammar;
import oracle.bali.xml.model.annotation.AnnotationModel;
import oracle.bali.xml.model.metadata.refinfo.RefInfoResolver;
import oracle.bali.xml.model.resource.PaternalResourceBundle;
import oracle.bali.xml.preference.XmlPreferenceManager;
import oracle.bali.xml.preference.jdev.JDevXmlPreferenceManager;
import oracle.bali.xml.share.TransactionToken;
import oracle.bali.xml.share.UndoableEditWrapper;
import oracle.bali.xml.share.WeakListenerProxy;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.controller.ContextMenu;
import oracle.ide.model.Element;
import oracle.ide.model.ElementAttributes;
import oracle.ide.model.Node;
import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.NodeListener;
import oracle.ide.model.Observer;
import oracle.ide.model.Project;
import oracle.ide.model.TechnologyScope;
import oracle.ide.model.TechnologyScopeConfiguration;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.Workspace;
import oracle.ide.model.Workspaces;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.MnemonicSolver;
import oracle.ide.vcs.VCSManager;
import oracle.ide.view.View;

/**
 * JDevXmlContext is a convenient base class for JDeveloper-based
 * {@link oracle.bali.xml.model.XmlContext} implementations.
 */
public class JDevXmlContext
  extends SwingXmlContext
{
  /**
   * Constructs a new JDevXmlContext. The node of the supplied context
   * must be an {@link oracle.bali.xml.addin.XMLSourceNode}.
   *
   * @param context a JDeveloper context
   * @throws IllegalArgumentException if the node of the {@code context}
   *   is not an instace of {@link oracle.bali.xml.addin.XMLSourceNode}.
   */
  public JDevXmlContext(Context context)
  {
    // Created before the node check because nodeWillClose treats a non-null field as "not yet
    // disposed", so it must be set before the listener is attached below.
    _nodeListener = new ContextNodeListener();
    Node ideNode = context.getNode();
    if (!(ideNode instanceof XMLSourceNode))
    {
      throw new IllegalArgumentException("No JDev Node");
    }

    _ideNode = (XMLSourceNode) ideNode;
    // Runs while the object is still being built. A null project from the context is guessed from
    // the active project, and a null workspace is guessed from the project.
    _setProjectWorkspace(this, context.getProject(), context.getWorkspace());
    SchemaRegistryAddin.loadSchema(_ideNode);
    // The listener disposes this context exactly once, when the node is about to close.
    WeakNodeListenerProxy.attach(_ideNode, _nodeListener);
  }

  
  /**
   * Convenience record. Equivalent to:
   * <pre>
   *   Context ideContext = Context.newIdeContext(node);
   *   ideContext.setProject(project);
   *   return getXmlContext(ideContext);
   * </pre>
   * @return a JDevXmlContext
   */
  public static JDevXmlContext getXmlContext(XMLSourceNode node,
                                             Project project)
  {
    // A null node yields null rather than an exception.
    if (node != null)
    {
      Context ideContext = Context.newIdeContext(node);
      ideContext.setProject(project);
      return getXmlContext(ideContext);
    }
    return null;
  }


  /**
   * Convenience record. Equivalent to {@link XMLSourceNode#getXmlContext}.
   * @return the JDevXmlContext associated with the ideContext, possibly
   *         a new context is created
   */
  public static JDevXmlContext getXmlContext(Context ideContext)
  {
    return XMLSourceNode.getXmlContext(ideContext);
  }


  /**
   * Creates a JDeveloper context for the xmlContext.
   * @param xmlContext the JDevXmlContext instance for which we generate a
   *                   a IDE Context object
   * @return the newly created JDeveloper context, null when xmlContext is null
   */
  public static Context createContext(JDevXmlContext xmlContext)
  {
    if (xmlContext != null)
      return xmlContext.createContext();

    return null;
  }


  /**
   * Creates a JDeveloper context for "this".
   */
  public Context createContext()
  {
    Context context =
        new Context(getIdeDocument());
    context.setProject(getProject());
    context.setWorkspace(getWorkspace());
    // The selection is a proxy element for this context, not the document node itself.
    Element[] array = new Element[] {createSelectionProxyElement()};
    context.setSelection(array);
    return context;
  }

  /**
   * Convenience record. Determines if there has been an
   * associated JDevXmlContext generated for this context.
   * @return true when an XmlContext has been created, false otherwise
   */
  public static boolean hasXmlContextBeenCreated(Context ideContext)
  {
    XMLSourceNode node = _getXMLSourceNode(ideContext);
    if (node != null)
    {
      return node.hasXmlContextBeenCreated();
    }

    return false;
  }


  public boolean isUserEditable()
  {
    // Both must hold: the inherited rule and the node's NON_EDITABLE attribute being unset.
    return super.isUserEditable() &&
           !getIdeDocument().getAttributes().isSet(ElementAttributes.NON_EDITABLE);
  }

  /**
   * Creates a {@link oracle.bali.xml.dom.DomModel} for use within
   * {@link oracle.bali.xml.model.XmlDocumentModel}.  Implementors
   * should override that method to get the {@code DOMModel}.
   */
  protected DomModel createSourceDomModel(XmlModel xmlModel)
  {
    DomModelPluginFactory pluginFactory = getIdeDocument().
      createDomModelPluginFactory(this, xmlModel);

    DomModel dom = DomModelFactory.createDomModel
        (this, pluginFactory, xmlModel.getWhitespaceHandler());
    return(dom);
  }

  
  //
  //  EXTERNAL REFERENCE SUPPORT
  //
  
  
  /**
   * Returns an IDE URL for a path. The default implementation asks
   * the URL of the IDE document to resolve the provided relative path.
   *
   * @param relativePath the relative path, may be {@code null}
   * @return the URL or {@code null} if the path is {@code null} or
   *         cannot be resolved
   */
  public URL getURLForRelativePath(String relativePath)
  {
    URL context;
    URL resolvedURL = null;
    if (null != relativePath)
    {
      context = getIdeDocument().getURL();
      try
      {
        resolvedURL = new URL(context, relativePath);
        resolvedURL = URLFactory.copyURL(resolvedURL);
        
      }
      catch (MalformedURLException e)
      {
        // The path can't be resolved--return null.
        resolvedURL = null;
      }
    }
    return resolvedURL;
  }
  
  @Override
  public String getRelativePathForURL(URL absoluteURL)
  {
    return URLFileSystem.toRelativeSpec(absoluteURL, getIdeDocument().getURL());
  }
   
  public XmlModel getRelatedXmlModel(URL url)
  {
    Node node;
    try
    {
      // May create a node for the URL. Only an XMLSourceNode yields a model; any other node or a
      // creation failure returns null.
      node = NodeFactory.findOrCreate(url);
      if (node instanceof XMLSourceNode)
      {
        // The new context inherits this context's project and workspace; only its node is
        // replaced.
        Context ideContext = createContext();
        ideContext.setNode(node);
        JDevXmlContext context = getXmlContext(ideContext);
        if (context != null)
        {
          return context.getModel();
        }
      }
    }
    catch (IllegalAccessException iae)
    {
      iae.printStackTrace();
    }
    catch (InstantiationException ie)
    {
      ie.printStackTrace();
    }
    return null;
  }
  //
  // USER INTERFACE SUPPORT
  // 
  
  
  /*
   * Gets the active GUI for this source document.
   */
  public XmlGui getActiveGui()
  {
    return _activeGui;
  }
  
  /**
   * OVERRIDDEN
   * Defines a hook method called during message processing. The default
   * implementation makes the GUI that received the event the active GUI.
   */
  @Override
  public void guiReceivedEventHook(XmlGui gui, InputEvent event)
  {
    super.guiReceivedEventHook(gui, event);
    acquireActiveGui(gui);
  }
  
  /**
   * Acquires this GUI as the active GUI.
   */
  public void acquireActiveGui(XmlGui newActiveGui)
  {
    _LOGGER.log(Level.FINER, "JDevXmlContext ActiveGui: acquire {0}", newActiveGui);
    XmlGui oldActiveGui = _activeGui;
    // The field takes whatever setActiveGui returns, which may differ from the requested GUI. The
    // event reports that value, and JDevUndoHandler resets its timestamp on it.
    _activeGui = setActiveGui(newActiveGui, oldActiveGui);
    firePropertyChange("activeGui", oldActiveGui, _activeGui);
  }
  
  /**
   * Releases this GUI as the active GUI if it is currently the active GUI.
   */
  public void releaseActiveGui(XmlGui deactivatingGui)
  {
    _LOGGER.log(Level.FINER, "JDevXmlContext ActiveGui: release {0}", deactivatingGui);
    XmlGui oldActiveGui = _activeGui;
    // Identity check, so a late release from a GUI that is no longer active cannot clear a newer
    // one.
    if (oldActiveGui == deactivatingGui)
    {
      _activeGui = setActiveGui(null, oldActiveGui);
      firePropertyChange("activeGui", oldActiveGui, _activeGui);
    }
  }
  
  
  /**
   * Shows JDeveloper's context menu for an XMLGUI specified as the 
   * <tt>jdevGUI</T>.
   * A typical XMLGUI, and hence, JDevViewHostedGUI, will not present a 
   * context menu if the context menu is provided by one of its nested
   * children. In this situation, an XMLGUI may use the JDevViewHostedGUI's
   * utility to show JDeveloper's context menu. The forwardedEvent can be 
   * used to show the context menu at the mouse pointers location.
   */
  public static void showContextMenu(JDevViewHostedGui jdevGUI, MouseEvent forwardedEvent)
  {
    if (jdevGUI != null)
    {
      View jdevView = jdevGUI.getOwningJDevView();
      if (jdevView != null)
      {
        ContextMenu menu = jdevView.getContextMenu();
        if (menu != null)
        {
          menu.show(jdevView.getContext(forwardedEvent));
        }
      }
    }
  }
  
  
 /**
  * Gets the XML document node being presented.
  * @return  the underlying XML document node
  */
  public XMLSourceNode getIdeDocument()
  {
    return _ideNode;
  }
  

 /**
  * Returns the Project associated with the source document.
  * The returned value may be {@code null}.
  */
  public final Project getProject()
  {
    // Inference is retried on every call while either the project or the workspace is still null.
    _inferProjectWorkspaceIfNeeded();
    return _project;
  }

  
 /**
  * Returns the Workspace associated with the source document.
  * The returned value may be {@code null}.
  */
  public final  Workspace getWorkspace()
  {
    _inferProjectWorkspaceIfNeeded();
    return _workspace;
  }
  
  
 /**
  * Re-establishes the JDeveloper Context for this instance.
  * This generally only will prove useful for a controller that
  * wants to maintain a permanent pointer to a source document.
  * Typically, a context should be acquired within
  * {@code CommandHandler~run(Context)} methods.
  */
  public final void reestablishContext(Context ideContext)
  {
    Project newProject = ideContext.getProject();
    Workspace newWorkspace = ideContext.getWorkspace();

    //Context.getProject() is the primary Project for the node.
    //If we happen to have a (possibly distinct) project already in context,
    //continue to use that...
    if (newProject == null)
      newProject = _project;
    //Likewise, maintain the same workspace instance in context...Otherwise
    //if _project refers to a JDeveloper Project in n+1 Workspaces, we'd be
    //changing the workspace used every time the Contex was reestablished.
    if (newWorkspace == null)
      newWorkspace = _workspace;
    _setProjectWorkspace(this, newProject, newWorkspace);
  }
  
  public Set getCurrentTechnologyKeys()
  {
    // Computed once from the project and then kept. ProjectObserver recomputes it when the
    // project's technology scope is set.
    if (_techKeys == null)
    {
      Project p = getProject();
      _techKeys = _getTechKeys(p);
    }
    return _techKeys;
  }

  
  /**
   * OVERRIDDEN
   * Releases the projectObserver, detaches from any Project we could be
   * attached to.
   */
  protected void disposeImpl()
  {
    // Drops the project observer before the inherited disposal runs.
    _detachFromProject();
    super.disposeImpl();
  }

  /**
   * (Re)Gets the locale for the source document based upon the node. 
   */
  public Locale getLocale()
  {
    return LocaleUtils.getDefaultableLocale(Ide.getMainWindow());
  }

  
  /**
   * Gets the top-level UI component.
   */
  public Component getRootDocumentUIComponent()
  {
    return Ide.getMainWindow();
  }
  
  /**
   * Creates the JDev-specific XMLSelectionElement.
   */
  public Element createSelectionProxyElement()
  {
    return new XmlSelectionElement(this);
  }
  
  /**
   * Create a token object that allows associating edits
   * with a certain transaction
   * prevents the main Undo stack from being cluttered with random updates
   * from other documents, or timer tasks.
   */
  public TransactionToken createTransactionToken()
  {
    return TransactionMediator.getInstance().createToken();
  }
  
  public String toString()
  {
    return "JDevXmlContext@" + System.identityHashCode(this) + "(" + _ideNode +
      ", " + _project + ", " + _workspace + ")";
  }


  /**
   * {@inheritDoc}
   */
  @Override
  protected void modelAttachmentComplete()
  {
    super.modelAttachmentComplete();
    addUndoableEditListener(new JDevUndoHandler());
  }

  @Override
  protected ResourceBundle createBundle()
  {
    return new PaternalResourceBundle(new ResourceBundle[]
                                      {
                                        createBundle("oracle.bali.xml.gui.jdev.resource.JDevBundle"),
                                        super.createBundle(),
                                      });
  }

  protected GrammarProvider createGrammarProvider()
  {
    return getIdeDocument().createGrammarProvider(this);
  }
  
  protected GrammarResolver createGrammarResolver()
  {
    return getIdeDocument().createGrammarResolver(this, getGrammarProvider());
  }
  
  protected AnnotationModel createAnnotationModel()
  {
    return getIdeDocument().createAnnotationModel(this);
  }
  
  protected AnnotationGrammar createAnnotationGrammar()
  {
    return getIdeDocument().createAnnotationGrammar(this);
  }
  
  protected MetadataProvider createAnnotationMetadataProvider()
  {
    return getIdeDocument().createAnnotationMetadataProvider(this);
  }
  
  public DocumentScanner createDocumentScanner()
  {
    ParserConfiguration p = getIdeDocument().getParserConfiguration(this);
    return p.createDocumentScanner();
  }
  
  public Action createModelAction(String command, AbstractModel model)
  {
    // Commands are matched by exact string; any other command goes to the superclass.
    if ("gotosource".equals(command))
    {
      GotoSourceAction action = 
        new GotoSourceAction(getTranslatedString("GO_TO_SOURCE_ACTION"));
      
      action.setModel(model);
      return action;
    }
    else if ("gotodeclaration".equals(command))
    {
      GoToDeclarationAction action = 
        new GoToDeclarationAction(getTranslatedString("GO_TO_DECLARATION_ACTION"));
      action.setModel(model);
      return action;
    }
    else
    {
      return super.createModelAction(command, model);
    }
  }
  
  protected XmlPreferenceManager
    createPreferenceManager(String preferenceManagerName)
  {
    return JDevXmlPreferenceManager.
      getPreferenceManagerByName(preferenceManagerName);
  }
  
  // Overridden from SwingXmlContext to add JDevOperationFactory
  @Override
  protected void initOperations()
  {
    super.initOperations();
    getOperationManager().registerOperationFactory(new JDevOperationFactory());
  }
  
  protected void postMenuPopulationHook(JMenu menu)
  {
    // Every populated menu is marked sorted, but mnemonics are solved only when the menu asked for
    // them.
    menu.putClientProperty("menu-is-sorted", Boolean.TRUE);
    if (Boolean.TRUE.equals(menu.
        getClientProperty(MENU_PROPERTY_REQUEST_AUTO_MNEUMONICS)))
    {
      _recursivelySolve(menu);
    }
  }
  
  /**
   * Before a top-level transaction starts, silently checks the document
   * out of version control when silent auto check out is enabled and the
   * document can be checked out.
   */
  @Override
  protected void preStartTopLevelTransactionHook()
  {
    Level infoLog = Level.INFO;
    super.preStartTopLevelTransactionHook();
    VCSManager vcsManager = VCSManager.getVCSManager();
    // Both must be on: the system property, which is read once at class load, and the VCS auto
    // check out setting.
    if (_EM_AUTO_CHECKOUT_ENABLED && vcsManager.isAutoCheckOutEnabled())
    {
      URL url = getIdeDocument().getURL();
      if (vcsManager.canCheckOut(url))
      {
        // A failed check out is only logged, and the transaction still starts.
        boolean ok = vcsManager.checkOutNode(getIdeDocument(), CommandProcessor.getInstance());
        if (!ok)
        {
          _LOGGER.log(infoLog, "Automatic silent check out failed for {0}", this);
        }
      }
    }
  }
  
  /**
   * {@inheritDoc}
   */
  protected final RefInfoResolver createRefInfoResolver()
  {
    // createRefInfoResolver is final, so initializationComplete is always called, including on
    // resolvers built by subclasses.
    IdeRefInfoResolver resolver = createIdeRefInfoResolver();
    resolver.initializationComplete();
    
    return resolver;
  }
  
  /**
   * Enables subclasses to creates a refinfo resolver that may derive
   * refinfo models based on IDE-specific onformation, e.g. whether
   * the schema is one that the JDeveloper XMLSchemaRegistry is able
   * to load, etc.
   * @return the IDE refinfo resolver.
   */
  protected IdeRefInfoResolver createIdeRefInfoResolver()
  {
    return new IdeRefInfoResolver(this);
  }
  
  /**
   * {@inheritDoc}
   * 
   * This implementation addes a check whether the action is XML specific or
   * whether it was was contributed by the IDE.
   */
  @Override
  protected void addAction(Action action)
  {
    // Actions the node does not support are silently dropped rather than added.
    if (getIdeDocument().supportsXmlContextAction(action))
      super.addAction(action);
  }

  private void _recursivelySolve(JMenu menu)
  {
     // Each menu level is solved on its own, then each submenu is solved recursively, depth first.
     MnemonicSolver solver = new MnemonicSolver(menu);
     solver.solve();
     for (int i = 0; i < menu.getComponentCount(); i++)
     {
       Component child = menu.getComponent(i);
       if (child instanceof JMenu)
         _recursivelySolve((JMenu) child);
     }
  }
  
  private void _detachFromProject()
  {
    // Clears this context's only reference to the observer. The project holds it only through the
    // weak proxy created in _setProjectAndAttachDetach.
    _projectObserver = null;
  }
  
 /**
  * Infers a Project, Workspace association upon demand via the IDE's (very)
  * loose Project/Workspace Context Model:
  * -- For a given Node, NodeFactory.getProject(Node) returns the first
  *      *open* Project found that contains the Node.
  * -- For a given Project, Workspace.contains(Project) does the stated.
  * Hence, we must consider active Project, active Workspace first, and
  * failing that, *try* to associate with *an* open Project/Workspace pair
  * that holds our Node.
  */
  private void _inferProjectWorkspaceIfNeeded()
  {
    // Passing the current values keeps whichever one is already set and infers only the missing
    // one.
    if (_project == null || _workspace == null)
      _setProjectWorkspace(this, _project, _workspace);
  }
  
 /**
  * Establishes an association to a Project, Workspace pair,
  * trying to figure one out from the XML Source Node if neither is supplied.
  * JDeveloper has several contract Project/Workspace methods, especially
  * for Nodes.
  */
  private static void _setProjectWorkspace(JDevXmlContext context, 
                                           Project project, Workspace workspace)
  {
    // A project is guessed only when none is given. If the guessed project is not in the given
    // workspace, that workspace is dropped so it can be guessed again below.
    if (project == null)
    {
      project = _guessProject(context);
      
      if(project != null &&
         workspace != null && !workspace.containsChild(project))
      {
         workspace = null;
      }
    }
    // A workspace is guessed only when there is a project to look for.
    if (workspace == null && project != null)
      workspace = _guessWorkspace(context, project);

    // The project is set first and fires a "project" change. A workspace change is only logged and
    // fires no event.
    context._setProjectAndAttachDetach(project);
 
    if (context._workspace != workspace)
    {
      if (_LOGGER.isLoggable(Level.FINE))
        _LOGGER.log(Level.FINE, "{0}: Workspace updated from {1} to {2}",
          new Object[] { context, context._workspace, workspace });
      
      context._workspace = workspace;
    }
  }
  
 /**
  * Returns the Open Project associated with this JDevXmlContext, that being 
  * the currently active Project, provided that the activeProject contains the
  * source document that the context is associated with.
  * @param context controller context
  * @see JDevXmlContext
  * @return Project the Project guessed for the JDevXmlContext 
  */
  private static Project _guessProject(JDevXmlContext context)
  {
    Project guessedProject = null;
    Project activeProject = Ide.getActiveProject();
    
    // Only the active project is considered, and only if it contains this document; otherwise the
    // result is null.
    if (activeProject != null && 
        activeProject.containsChild(context.getIdeDocument()))
    {
      guessedProject = activeProject;
    }
    if (_LOGGER.isLoggable(Level.FINE))
    {
      _LOGGER.log(Level.FINE, "{0}: JDevXmlContext forced to guess project " +
                    "(null project provided)", new Object[] { context });
    }
    return guessedProject;
  }
    
 /**
  * Returns a Workspace associated to a Project, OR more specifically
  * containing the Project. 
  * @param context controller context
  * @param project
  * @return Workspace the guessed Workspace for the project associated with
  *                   this JDevXmlContext
  */
  private static Workspace _guessWorkspace(JDevXmlContext context, 
                                           Project project)
  {
    Workspace guessedWorkspace = null;
      
    // Scan running workspaces for associated Project
    if (project != null)
    {
      Workspace activeWorkspace = Ide.getActiveWorkspace();
  
      // The active workspace is preferred. Otherwise the first workspace, in iteration order, that
      // contains the project wins.
      if (activeWorkspace != null && 
        activeWorkspace.containsChild(project))
      {
        guessedWorkspace = activeWorkspace;
      }
      else
      {
        // Look for a Workspace, any ol' workspace..that contains this project :)
        // see what workspaces have this project open
        Workspaces workspaces = Ide.getWorkspaces();
        // With no workspaces, or none containing the project, the result stays null.
        if (workspaces != null) 
        {
          for (Iterator wsItor = workspaces.getChildren(); wsItor.hasNext(); ) 
          {
            Object next = wsItor.next();
            if (next instanceof Workspace) 
            {
              Workspace ws = (Workspace) next;
              if (ws.containsChild(project)) 
              {
                guessedWorkspace = ws;
                break;
              }
            }
          }
        }
      }
    }
    if (_LOGGER.isLoggable(Level.FINE))
    {
      _LOGGER.log(Level.FINE, "{0}: JDevXmlContext forced to guess workspace " +
                    "(null workspace provided)", new Object[] { context });
    }
    return guessedWorkspace;
  }
  

     
  private void _setProjectAndAttachDetach(Project newProject)
  {
    // Identity comparison, so setting the same project again rebuilds no observer and fires no
    // event.
    if (newProject != _project)
    {
      if (_LOGGER.isLoggable(Level.FINE))
      {
        _LOGGER.log(Level.FINE, "{0}: Project updated from {1} to {2}",
          new Object[] { this, _project, newProject });
      }
      
      Project old = _project;
      // The old observer is dropped before the new project is stored, so at most one observer
      // belongs to this context.
      _detachFromProject();
      _project = newProject;
      if (_project != null)
      {
        // A closed project is opened before use. An IOException is only logged, and the observer
        // is still attached.
        if (!_project.isOpen())
        {
          try
          {
            // the case where an _open document_ is stressing the creation of
            // an XmlContext with a Project that is closed
            if (_LOGGER.isLoggable(Level.FINE))
            {
              _LOGGER.log(Level.FINE, "Defensive open of project {0}, " +
                            "as a node in the project is creating an XmlContext " +
                            "({1})",
                          new Object[] { _project, getIdeDocument() });
            }
            _project.open();
          }
          catch (IOException e)
          {
            _LOGGER.log(Level.SEVERE, "IOException attempting to open project for " + this, e);
          }
        }
        _projectObserver = new ProjectObserver();
        // This must be in a weak listener proxy -- otherwise, this will remain
        // in the Project listener list forever. 
        _project.attach((Observer) WeakListenerProxy.create(Observer.class, _projectObserver,
                                                            Project.class, _project, "detach"));
      }
      // Fired only after the new observer is in place, with the old and new project, either of
      // which may be null.
      firePropertyChange("project", old, _project);
    }
  }
  
  private Set _getTechKeys(Project p)
  {
    if (p != null)
    {
      TechnologyScope scope =
        TechnologyScopeConfiguration.getInstance(p).getTechnologyScope();
      if (scope != null && !scope.isEmpty())
      {
        String[] keys = scope.getTechnologyKeys();
        // A null key array is treated as empty and gives an empty set.
        int len = keys == null ? 0 : keys.length;
        HashSet set = new HashSet(len);
        for (int i = 0; i < len; i++)
          set.add(keys[i]);
        return set;
      }
    }
    // With no project, no scope or an empty scope, the shared immutable empty set is returned, so
    // callers must not modify the result.
    return Collections.EMPTY_SET;
  }
  
  private static XMLSourceNode _getXMLSourceNode(Context ideContext)
  {
    if (ideContext != null)
    {
      Node node = ideContext.getNode();
      // Any other node type, or a null context, gives null.
      if (node instanceof XMLSourceNode)
        return (XMLSourceNode)node;
    }
    return null;
  }

  public final URL getURL()
  {
    return getIdeDocument().getURL();
  }
  
  /**
   * Registers itself for property changes on construction and starts its timestamp at creation, so
   * edits made before any GUI change can still coalesce.
   */
  private class JDevUndoHandler
    implements PropertyChangeListener, UndoableEditListener
  {

    public JDevUndoHandler()
    {
      addPropertyChangeListener(this);
      _resetTimestamp();
    }

    @Override
    public void undoableEditHappened(UndoableEditEvent event)
    {
      // Every edit is wrapped and routed through the mediator under the current transaction token.
      UndoableEdit wrapped = new EditWrap(event.getEdit());
      TransactionMediator.getInstance().addEdit(getTransactionToken(), getIdeDocument(), wrapped);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
      // record the timestamp when we find out the active gui has changed.
      if ("activeGui".equals(evt.getPropertyName()))
      {
        _resetTimestamp();
      }
    }
    
    private void _resetTimestamp()
    {
      _activeGuiTimestamp = System.currentTimeMillis();
    }

  }

  /**
   * Coalesces later edits into one undo step only while no active GUI change has happened since
   * this wrap was created.
   */
  private static class EditWrap extends UndoableEditWrapper
  {

    public EditWrap(UndoableEdit realEdit)
    {
      super();
      // Creation time, compared against the context's last active GUI change in addEdit.
      _editTimeStamp = System.currentTimeMillis();
      _realEdit = realEdit;
    }

    @Override
    public boolean addEdit(UndoableEdit anEdit)
    {
      // we can not coalesce unless we have a Context
      JDevXmlContext context = _getContext();
      // The context is found only through a DomModelHolder edit whose DOM model's context is a
      // JDevXmlContext; anything else refuses merging.
      if (context == null)
      {
        return false;
      }

      // don't let edits that occur after the active gui is deactivated into
      // this edit wrap.  This prevents, for example, mouse events from updating
      // the model after focus is lost.
      if (context._activeGuiTimestamp > _editTimeStamp)
      {
        return false;
      }

      // unwrap if the editor wrapped the edit before sending it to us
      if (anEdit.getClass() == this.getClass())
      {
        anEdit = ((EditWrap) anEdit)._realEdit;
      }
      return super.addEdit(anEdit);
    }

    @Override
    public String toString()
    {
      return "EditWrap(" + getBaseEdit() + ")";
    }

    protected UndoableEdit getBaseEdit()
    {
      return _realEdit;
    }
    
    private JDevXmlContext _getContext()
    {
      if (_realEdit instanceof DomModelHolder)
      {
        DomModel domModel = ((DomModelHolder) _realEdit).getDomModel();
        if (domModel != null)
        {
          Object context = domModel.getContext();
          if (context instanceof JDevXmlContext)
          {
            return (JDevXmlContext) context;
          }
        }
      }
      return null;
    }
    
    private final UndoableEdit _realEdit;
    private long _editTimeStamp;

  }

  private class ContextNodeListener
    extends NodeListener
  {
    @Override
    public void nodeWillClose(NodeEvent e)
    {
      // dispose the context only once, when its node is about to close
      if (_nodeListener != null)
      {
        _nodeListener = null;
        _LOGGER.log(Level.FINE, "Disposing context due to nodeWillClose; context={0}", 
                    JDevXmlContext.this);
        dispose();
      }
    }
    
  }

  private class ProjectObserver implements Observer
  {
    public void update(Object observed, UpdateMessage change)
    {
      // Only a PROPERTY_SET message that carries technologyScope triggers a recompute. getProject
      // may infer a project while doing so.
      if (change.getMessageID() == UpdateMessage.PROPERTY_SET &&
          change.containsProperty("technologyScope"))
      {
        _techKeys = _getTechKeys(getProject());
      }
    }
    
  }
  
  private Project                           _project;
  private Workspace                         _workspace;
  private XmlGui                            _activeGui;
  private Set                               _techKeys;
  private ProjectObserver                   _projectObserver;
  /**
   * Always an XMLSourceNode, since the constructor throws for any other node.
   */
  private final XMLSourceNode               _ideNode;
  private NodeListener                      _nodeListener;
  private long                              _activeGuiTimestamp;

  private static final Logger _LOGGER =
    Logger.getLogger(JDevXmlContext.class.getName());

  /**
   * Read once at class load; only the exact string "true" enables silent check out.
   */
  private static final boolean _EM_AUTO_CHECKOUT_ENABLED =
    "true".equals(System.getProperty("oracle.bali.xml.silent_auto_checkout"));

  /** The default name to use for the contextual project property. */
  public static final String PROPERTY_PROJECT = "project";
  
}
