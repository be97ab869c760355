/*
 * Plugs XML editing into the IDE by mapping file extensions to XMLSourceNode classes, making the
 * code editor their editor, and wiring the structure explorer, inspector, syntax check, pretty
 * print and auto-indent, clipboard, palette and history support around those nodes. Other
 * extensions call the register overloads, which all lead to the ten-argument form. That form
 * records each class and extension in two parallel static lists, which getExtension, getClass,
 * createPlugins and the editor listener later read. When register runs before this addin instance
 * exists, the class array is parked in _toRegister and initialize later attaches it to this
 * editor. Most UI work happens only when the IDE arguments ask for a UI.
 */
package oracle.bali.xml.addin;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import oracle.bali.ewt.graphics.ImageUtils;
import oracle.bali.inspector.PropertyModel;
import oracle.bali.share.nls.LocaleUtils;
import oracle.bali.share.nls.StringUtils;
import oracle.bali.xml.addin.explorer.XmlCodeExplorer;
import oracle.bali.xml.addin.help.XMLHelpSupport;
import oracle.bali.xml.editor.XMLLanguageModule;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.jdev.CodeEditorXmlController;
import oracle.bali.xml.gui.jdev.JDevInspectableViewTracker;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.XmlController;
import oracle.bali.xml.gui.jdev.XmlEditorController;
import oracle.bali.xml.gui.jdev.audit.XmlefAuditProvider;
import oracle.bali.xml.gui.jdev.ceditor.JDevXmlCodeEditorGui;
import oracle.bali.xml.gui.jdev.datatransfer.FileListDataTransferPlugin;
import oracle.bali.xml.gui.jdev.datatransfer.Palette2ToXmlKeyPlugin;
import oracle.bali.xml.gui.jdev.explorer.XmlExplorerController;
import oracle.bali.xml.gui.jdev.inspector.JDevInspectorGui;
import oracle.bali.xml.gui.jdev.inspector.XmlIdeMultiModel;
import oracle.bali.xml.gui.jdev.inspector.XmlInspectableFactory;
import oracle.bali.xml.gui.jdev.palette.JDevPaletteGui;
import oracle.bali.xml.gui.jdev.selection.XmlSelectionElementRecognizer;
import oracle.bali.xml.gui.jdev.selection.XmlSelectionURLStreamHandlerFactory;
import oracle.bali.xml.metadata.XmlMetadataTypeConverters;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.share.clipboard.AWTClipboardManager;
import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeActivationEvent;
import oracle.ide.IdeActivationListener;
import oracle.ide.IdeAdapter;
import oracle.ide.IdeEvent;
import oracle.ide.IdeListener;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.CodeEditorAddin;
import oracle.ide.ceditor.EditorPluginsFactory;
import oracle.ide.config.ClientSetting;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorAddin;
import oracle.ide.editor.EditorListener;
import oracle.ide.editor.EditorManager;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.help.HelpInfo;
import oracle.ide.history.HistoryManager;
import oracle.ide.inspector.InspectorFactory;
import oracle.ide.inspector.layout.FormLayoutFactory;
import oracle.ide.inspector.layout.PropertyFormLayout;
import oracle.ide.inspector.layout.PropertyFormLayoutFactory;
import oracle.ide.layout.Layout;
import oracle.ide.layout.PreferredLayoutEvent;
import oracle.ide.layout.PreferredLayoutListener;
import oracle.ide.model.DocumentInfo;
import oracle.ide.model.ElementFactory;
import oracle.ide.model.Node;
import oracle.ide.model.Recognizer;
import oracle.ide.model.TechnologyRegistry;
import oracle.ide.model.TextNodeHistorian;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.net.DefaultURLFilter;
import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.Navigable;
import oracle.ide.util.AddinPolicyUtils;
import oracle.ide.util.ArrayResourceBundle;
import oracle.ide.util.Assert;
import oracle.ide.util.MenuSpec;
import oracle.javatools.datatransfer.DataTransferPluginRegistry;
import oracle.javatools.datatransfer.TransferUtils;
import oracle.javatools.editor.EditorProperties;
import oracle.jdeveloper.audit.AuditManager;

/**
 * Acts both as the editor addin that binds XML node classes to CodeEditor and as the factory that
 * CodeEditor asks for per-document plugins.
 */
public class XMLEditorAddin
  extends EditorAddin
  implements EditorPluginsFactory
{
  /**
   * Key of the ClientSetting under which _registerSettings stores and looks up the
   * XMLEditorOptions.
   */
  public static final String IDE_XMLEF_EXTENSION_ID = "oracle.ide.xmlef";

  /**
   * Weight used when registering the auto-indent plugin.
   */
  static final public float BOGUS_WEIGHT_TEXT_AUTO_INDENT = 1f;

  /**
   * Weight used when registering the text node validation plugin.
   */
  static final public float BOGUS_WEIGHT_TEXT_NODE_VALIDATE = 3f;
  
  /**
   * Key passed to TechnologyRegistry in initialize, together with a translated name and
   * description.
   */
  public static final String XML_TECHNOLOGY_KEY = "XML";

  /**
   * Found or created by name, so any other code asking for paste_special gets the same command id.
   */
  public static final int PASTE_SPECIAL_CMD_ID =
    Ide.findOrCreateCmdID("paste_special");

  /**
   * Built during class initialization, so the label is translated with the default locale in
   * effect at that moment; 'S' is the mnemonic.
   */
  static final IdeAction PASTE_SPECIAL_ACTION =
    IdeAction.get(
      PASTE_SPECIAL_CMD_ID,
      null,
      getTranslatedString("XMLADDIN.PASTE_SPECIAL"),
      null, // tooltip
      new Integer('S'),
      null, // accelerator
      null, // no web help
      false);

  /**
   * The weight of the paste special command in the Edit menu.
   */
  static public final float WEIGHT_EDIT_PASTE_SPECIAL =
    MenuConstants.increment(MenuConstants.WEIGHT_EDIT_PASTE);

  /**
   * Parallel lists: the class at index i was registered with the extension at index i, so both
   * lists are always appended together. A class may appear more than once, and indexOf lookups
   * then find its first entry.
   */
  private static final ArrayList _registeredClasses = new ArrayList(2);
  private static final ArrayList _registeredExtensions = new ArrayList(2);

  /**
   * Shared help provider attached to every code editor opened on a registered node class.
   */
  private static final XMLHelpSupport _helpSupport = new XMLHelpSupport();
  /**
   * The translated editor name may carry a mnemonic marker, which getMenuSpecification separates
   * from the display text.
   */
  private static final String KEY_XML_EDITOR     = "XMLEDITOR.NAME";    // NLS
  
  private static final String _KEY_OPTIONS_NAME = "XMLADDIN.OPTIONS_NAME";
  private static final String _KEY_XML_FILTER =
    "XMLADDIN.XML_FILTER";    // NLS
  private static final String _KEY_XML_SOURCE =
    "XMLADDIN.XML_DOCUMENT";  // NLS
  private static final String _KEY_XML_STRUCTURE =
    "XMLADDIN.XML_STRUCTURE"; // NLS
  private static final String _KEY_XML_EDITING =
    "XMLADDIN.XML_EDITING";   // NLS
  private static final String _KEY_PASTE_SPECIAL =
    "XMLADDIN.PASTE_SPECIAL";

  /**
   * Resource path, relative to this class, of the menu icon.
   */
  private static final String _IMAGE = "icons/xmleditor.gif";

  /**
   * Resource path of the element icon; it is also the only entry IconsArb gives to the structure
   * explorer.
   */
  public static final String NODE_ICON = "icons/node.gif";
  public static final String ATTR_ICON = "icons/attr.gif";

  /**
   * Created lazily by getIcon and reused afterwards.
   */
  private static Icon _sAttrIcon = null;
  private static Icon _sNodeIcon = null;

  /**
   * Class arrays from register calls made before the XMLEditorAddin instance was available;
   * initialize extends this editor with them and then drops the list.
   */
  private static ArrayList<Class[]> _toRegister = null;

  /**
   * Lazily created instances shared by every registered node class; see the getters below.
   */
  private static CheckSyntaxController      _checkSyntaxController = null;
  private static PrettyPrintController      _prettyPrintController = null;
  private static LocateInStructureController _locateInStructureController = null;

  /**
   * Help topic set on each code editor opened on a registered node.
   */
  private static final HelpInfo _HELP_INFO =
    new HelpInfo("f1_uixxmleditor_html");

  /**
   * One instance serves both as window activation listener and as IDE lifecycle listener, so
   * clipboard activity follows the main window.
   */
  private static final ClipboardActivationHandler _sClipboardHandler =
    new ClipboardActivationHandler();

  /**
   * Set only by _registerSettings when a UI is created; setSettingsPanelNameForJ2EE relies on it.
   */
  private static Navigable _settingsNavigable;

  /* Icons for the structure explorer */
  private static IconsArb _sIconArb = new IconsArb();

  /**
   * Resource bundle whose content array holds just the node icon path; it is passed with index 0
   * when a structure explorer is registered.
   */
  private static class IconsArb extends ArrayResourceBundle
  {
    protected Object[] getContents()
    {
      return _contents;
    }
    /**
     * Called from the constructor to fill _contents; getContents returns this array.
     */
    private void init()
    {
      _contents = new Object[]
      {
       NODE_ICON
      };
    }
    private IconsArb()
    {
      init();
    }

    private Object[] _contents;
  }

  /**
   * Convenience overload that registers the extension with the Recognizer. Each shorter overload
   * fills in one default and passes on to the next longer one.
   */
  public static void register(Class<? extends XMLSourceNode> xmlSourceNodeSubclass,
                              String extension,
                              EditorAddin addin)
  {
    register(xmlSourceNodeSubclass, extension, addin, true);
  }

  /**
   * Passes no language customizer class.
   */
  public static void register(Class<? extends XMLSourceNode> xmlSourceNodeSubclass,
                              String extension,
                              EditorAddin addin,
                              boolean registerExtension)
  {
    register(xmlSourceNodeSubclass, extension, addin, registerExtension, null);
  }

  /**
   * Passes true for schemaValidation.
   */
  public static void register(Class<? extends XMLSourceNode> xmlSourceNodeSubclass,
                              String extension,
                              EditorAddin addin,
                              boolean registerExtension,
                              Class xmlLanguageCustomizer)
  {
    register(xmlSourceNodeSubclass, extension, addin, registerExtension,
             xmlLanguageCustomizer, true);
  }

  /**
   * Passes no DocumentInfo.
   */
  public static void register(Class<? extends XMLSourceNode> xmlSourceNodeSubclass,
                              String extension,
                              EditorAddin addin,
                              boolean registerExtension,
                              Class xmlLanguageCustomizer,
                              boolean schemaValidation)
  {
    register( xmlSourceNodeSubclass, extension, addin, registerExtension,
              xmlLanguageCustomizer, schemaValidation, null );
  }

  /**
   * Passes true for both registerExplorer and registerInspector.
   */
  public static void register(Class<? extends XMLSourceNode> xmlSourceNodeSubclass,
                              String extension,
                              EditorAddin addin,
                              boolean registerExtension,
                              Class xmlLanguageCustomizer,
                              boolean schemaValidation,
                              DocumentInfo info)
  {
    register( xmlSourceNodeSubclass, extension, addin, registerExtension,
              xmlLanguageCustomizer, schemaValidation, info, true, true );
  }

  /**
   * Passes true for registerLanguageModule.
   */
  public static void register(Class<? extends XMLSourceNode> xmlSourceNodeSubclass,
                              String extension,
                              EditorAddin addin,
                              boolean registerExtension,
                              Class xmlLanguageCustomizer,
                              boolean schemaValidation,
                              DocumentInfo info,
                              boolean registerExplorer,
                              boolean registerInspector)
  {
    register( xmlSourceNodeSubclass, extension, addin, registerExtension,
              xmlLanguageCustomizer, schemaValidation, info,
              registerExplorer, registerInspector, true );
  }

  /**
   * Full registration. Callers may call it more than once for the same class; each call appends
   * another class and extension pair, while the syntax-check and auto-indent hooks are added only
   * on the first call for a class other than XMLSourceNode.
   */
  public static void register(Class<? extends XMLSourceNode> xmlSourceNodeSubclass,
                              String extension,
                              EditorAddin addin,
                              boolean  registerExtension,
                              Class    xmlLanguageCustomizer,
                              boolean  schemaValidation,
                              DocumentInfo info,
                              boolean  registerExplorer,
                              boolean  registerInspector,
                              boolean  registerLanguageModule)
  {
    // The generic bound limits typed callers at compile time; this check still rejects raw-typed
    // calls with an IllegalArgumentException before any state changes.
    if (XMLSourceNode.class.isAssignableFrom(xmlSourceNodeSubclass) == false)
      throw new IllegalArgumentException
        (xmlSourceNodeSubclass + " must be a subclass of XMLSourceNode");

    // Runs before the dot is added below, so XMLLanguageModule receives the extension exactly as
    // the caller passed it, e.g. "xsd" rather than ".xsd".
    if (registerLanguageModule)
    {
      CodeEditor.registerNodeType(xmlSourceNodeSubclass,
                                  CodeEditor.TYPE_XML);
      XMLLanguageModule.registerFileType( extension );
    }

    // Normalizes a bare suffix: "xsd" becomes ".xsd", while any value that already contains a dot,
    // such as ".xsd" or "a.b", is left unchanged.
    if (!extension.contains("."))
    {
      extension = "." + extension;
    }

    // With registerExtension false, neither the extension mapping nor the DocumentInfo is recorded
    // with the Recognizer, yet the pair is still added to the lists below.
    if (registerExtension)
    {
      // The .xml extension stays mapped to XMLSourceNode, as set in initialize; a subclass asking
      // for it only produces an Assert message.
      if (".xml".equals(extension))
      {
        Assert.println(
          xmlSourceNodeSubclass + " is trying to hijack the .xml extension");
      }
      else
      {
        Recognizer.mapExtensionToClass(extension, xmlSourceNodeSubclass);
      }

      if (info != null)
      {
        Recognizer.registerDocumentInfo(xmlSourceNodeSubclass, info);
      }
    }

    Class[] types = { xmlSourceNodeSubclass };

    // A separate editor addin is registered for the class. Passing null or an XMLEditorAddin skips
    // this and leaves only the XML editor extension below.
    if (addin != null && addin instanceof XMLEditorAddin == false)
    {
      EditorManager.getEditorManager().register(addin, types);
    }

    // Asks the AddinManager for the live XML addin; if it has not been created yet, the types wait
    // in _toRegister until initialize runs.
    EditorAddin xmlAddin =
      (EditorAddin) AddinManager.getAddinManager().getAddin(XMLEditorAddin.class);
    if (xmlAddin == null)
    {
      if (_toRegister == null)
        _toRegister = new ArrayList<>();
      _toRegister.add(types);
    }
    else
    {
      EditorManager em = EditorManager.getEditorManager();
      // If no EditorManager exists, the extension is skipped, not queued.
      if (em != null)
      {
        em.extend(xmlAddin, types);
      }
    }

    if (registerExplorer)
    {
      ExplorerManager explorerMgr = ExplorerManager.getExplorerManager();
      if (explorerMgr != null)
      {
        explorerMgr.register(
          xmlSourceNodeSubclass,
          XmlCodeExplorer.class,
          null, // icon
          getTranslatedString(_KEY_XML_STRUCTURE),
          _sIconArb, 0);
      }
    }

    // Must be read before the add below; otherwise every call would look like a repeat.
    boolean registeredBefore = _registeredClasses.contains( xmlSourceNodeSubclass );

    _registeredClasses.add ( xmlSourceNodeSubclass );
    _registeredExtensions.add ( extension );

    // The syntax checker, schema validation, auto-indent and layout listener hooks are set up only
    // when a UI is created.
    if (Ide.getIdeArgs().getCreateUI())
    {
      // XMLSourceNode gets these hooks from initialize, so they are skipped for it here; repeat
      // registrations of a subclass are skipped so the hooks are not added twice.
      if (!registeredBefore && xmlSourceNodeSubclass != XMLSourceNode.class)
      {
        // register the syntax checker
        CheckSyntaxController csc = getCheckSyntaxController();
        NavigatorManager.getWorkspaceNavigatorManager().
          addContextMenuListener(csc, xmlSourceNodeSubclass);
        if (schemaValidation)
          CheckSyntaxController.registerForSchemaValidation(xmlSourceNodeSubclass);

        // register the auto indent plug-in
        _registerAutoIndent( xmlSourceNodeSubclass );
      }

      // Unlike the hooks above, this runs on every call, repeats included.
      registerPreferredLayoutListener( xmlSourceNodeSubclass, CodeEditor.class );
    }

    /* Now register the node class with the History Manager */
    HistoryManager mgr = HistoryManager.getHistoryManager();
    // Failures are printed and not rethrown, so register still returns normally.
    if (mgr != null)
    {
      try
      {
        mgr.registerHistorian(TextNodeHistorian.class, xmlSourceNodeSubclass);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * Registers the shared LayoutListener for the given node class and editor class under the
   * translated XML editing name; does nothing if no EditorManager exists.
   */
  public static void registerPreferredLayoutListener(Class xmlSourceNodeSubclass, Class editorClass )
  {
    EditorManager em = EditorManager.getEditorManager();
    if (em != null)
    {
      em.registerPreferredLayoutListener(
        xmlSourceNodeSubclass,
        editorClass,
        getTranslatedString(_KEY_XML_EDITING),
        _layoutListener );
    }
  }

  /**
   * Returns the extension from the first registration of the class, with its leading dot, or null
   * for a null or unknown class. Example: after register(MyNode.class, "abc", null),
   * getExtension(MyNode.class) returns ".abc".
   */
  public static String getExtension(Class c)
  {
    int index = (c == null ? -1 : _registeredClasses.indexOf(c));
    return index < 0 ? null : (String) _registeredExtensions.get(index);
  }

  /**
   * Copy in registration order, repeats included.
   */
  public static String[] getExtensions()
  {
    return (String[])_registeredExtensions.toArray(new String[0]);
  }

  /**
   * Reverse lookup with an exact match, leading dot included: "xml" returns null, while ".xml"
   * finds the first class registered with it.
   */
  public static Class getClass(String ext)
  {
    int index = (ext == null ? -1 : _registeredExtensions.indexOf(ext));
    return index < 0 ? null : (Class) _registeredClasses.get(index);
  }

  /**
   * Called by the IDE when the addin loads. It maps .xml and .xsl, creates UI services only when a
   * UI is requested, registers settings, drains _toRegister, and defers the audit provider until
   * all addins are loaded.
   */
  public void initialize()
  {
    /* Initialize the Logging Framework for use by extension classes */
    try
    {
      // Thread-creation warnings are switched off only around the first logger call and are
      // restored in finally, even if logging throws.
      AddinPolicyUtils.setWarnWhenCreatingThreads(false);
      Logger.getLogger(this.getClass().getName()).finest("msg to init log framework");
    }
    finally
    {
      AddinPolicyUtils.setWarnWhenCreatingThreads(true);
    }

    // Base mappings; register refuses to remap .xml to a subclass.
    Recognizer.mapExtensionToClass(".xml",  XMLSourceNode.class);
    Recognizer.mapExtensionToClass(".xsl",  XMLSourceNode.class);

    DocumentInfo info =
      new DocumentInfo(getTranslatedString(_KEY_XML_SOURCE), null);
    Recognizer.registerDocumentInfo(XMLSourceNode.class, info);

    if (Ide.getIdeArgs().getCreateUI())
    {
      // the clipboard starts inactive until the IDE window is activated
      AWTClipboardManager.getClipboardManager().setApplicationActive(false);
      Ide.getMainWindow().addIdeActivationListener(_sClipboardHandler);
      Ide.addIdeListener(_sClipboardHandler);

      // Created for its side effects; the instance is not kept.
      new XMLLanguageModule();

      // register this addin as the editor for XML nodes
      {
        Class[] types = { XMLSourceNode.class };
        EditorManager.getEditorManager().register(this, types);
      }

      ExplorerManager explorerMgr = ExplorerManager.getExplorerManager();
      explorerMgr.register(
        XMLSourceNode.class,
        XmlCodeExplorer.class,
        null, // icon
        getTranslatedString(_KEY_XML_STRUCTURE),
        _sIconArb, 0);

      InspectorFactory.getInstance().addInspectableFactory(
        new XmlInspectableFactory());
  
      // Form layouts come from the inspector GUI bound to the property model; for a model with no
      // such GUI the factory returns null.
      PropertyFormLayoutFactory.addFormLayoutFactory(
        new FormLayoutFactory()
        {
          public PropertyFormLayout createPropertyFormLayout(
            PropertyModel propertyModel  )
          {
            PropertyFormLayout layout = null;
            JDevInspectorGui gui = JDevInspectorGui.getGui( propertyModel );
            if (gui != null)
              layout = gui.__getPropertyFormLayout( propertyModel );

            return layout;
          }
        }
      );

      // The selection URL stream handler factory and the matching element recognizer are
      // registered together.
      URLFileSystem.addURLStreamHandlerFactory(
        XmlSelectionURLStreamHandlerFactory.getInstance());
  
      ElementFactory.addRecognizer(XmlSelectionElementRecognizer.getRecognizer());
  
      InspectorFactory.getInstance().registerPropertyModel(
        XMLSourceNode.class,
        XmlIdeMultiModel.class);

      // Registers this addin as the EditorPluginsFactory, so CodeEditor calls createPlugins for
      // its documents.
      CodeEditor.registerFactory(this);
      CodeEditor.registerNodeType(XMLSourceNode.class, CodeEditor.TYPE_XML);

      // The base pair is added only when a UI is created, so without a UI
      // getExtension(XMLSourceNode.class) returns null unless register added it.
      _registeredClasses.add(XMLSourceNode.class);
      _registeredExtensions.add(".xml");
      NavigatorManager mgr = NavigatorManager.getWorkspaceNavigatorManager();
      if (mgr != null)
        mgr.addContextMenuListener(getCheckSyntaxController(), XMLSourceNode.class); 
    }

    // Runs with or without a UI; the options object is always ensured, while the UI parts are
    // guarded inside.
    _registerSettings();

    if (Ide.getIdeArgs().getCreateUI())
    {
      // The Listener sets help on code editors and refreshes the palette when the active editor
      // changes.
      EditorManager.getEditorManager().addEditorListener(new Listener());
      Ide.getMainWindow().addActiveViewListener(JDevInspectableViewTracker.INSTANCE);

      // file->open dialog filter for .xml, .xsd, .xsl, .xslt
      {
        String[] extensions = { ".xml", ".xsd", ".xsl", ".xslt" }; // NOI18N
        DefaultURLFilter xmlFilter =
          new DefaultURLFilter(getTranslatedString(_KEY_XML_FILTER),
                               extensions);
        DialogUtil.addURLFilter(xmlFilter);
      }
  
      // schema validation
      CheckSyntaxController.registerForSchemaValidation(XMLSourceNode.class);
  
      // auto-indent plug
      _registerAutoIndent( XMLSourceNode.class );
  
      // context menus
      ContextMenu menu = EditorManager.getEditorManager().getContextMenu();
      if (menu != null)
      {
        menu.addContextMenuListener(getCheckSyntaxController());
        menu.addContextMenuListener(getPrettyPrintController());
      }
  
      // Drains registrations queued by register before this instance existed. The list is set to
      // null because later register calls find the addin and extend directly.
      if (_toRegister != null)
      {
        for (Class[] classes : _toRegister)
        {
          EditorManager.getEditorManager().extend(this, classes);
        }
        _toRegister.clear();
        _toRegister = null;
      }
    }

    TechnologyRegistry.getInstance().registerTechnology(
      XML_TECHNOLOGY_KEY,
      getTranslatedString("XML_TECH"),
      getTranslatedString("XML_TECH_DESC"));

    if (Ide.getIdeArgs().getCreateUI())
    {
      ContextMenu editorMenu =
        EditorManager.getEditorManager().getContextMenu();
      ContextMenu explorerMenu = 
        ExplorerManager.getExplorerManager().getContextMenu();
      XmlController.registerXmlController(
        new XmlEditorController(XmlUsage.LAYOUT_EDITOR),
        editorMenu);
      XmlController.registerXmlController(
        new XmlExplorerController(XmlUsage.EXPLORER),
        explorerMenu);
      XmlController.registerXmlController(
        new XmlExplorerController(XmlUsage.XML_CODE_EXPLORER),
        explorerMenu);
      XmlController.registerXmlController(
        new CodeEditorXmlController(),
        editorMenu);    
    }
    
    // Converters are registered with the current thread's context class loader and the locale
    // obtained from the main window.
    XmlMetadataTypeConverters.registerConverters(
      Thread.currentThread().getContextClassLoader(),
      LocaleUtils.getDefaultableLocale(Ide.getMainWindow()));
    
    /* Now register XMLSourceNode with the History Manager */
    HistoryManager mgr = HistoryManager.getHistoryManager();
    // The same historian registration that register does for subclasses; failures are only
    // printed.
    if (mgr != null)
    {
      try
      {
        mgr.registerHistorian(TextNodeHistorian.class, XMLSourceNode.class);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }


    if (Ide.getIdeArgs().getCreateUI())
    {
      JDevXmlCodeEditorGui.registerCodeEditorBridge();
  
      DataTransferPluginRegistry.getGlobalInstance().
        registerFactory(
          TransferUtils.createReflectivePluginFactory(
            FileListDataTransferPlugin.class));
      DataTransferPluginRegistry.getGlobalInstance().
        registerFactory(
          TransferUtils.createReflectivePluginFactory(
            Palette2ToXmlKeyPlugin.class));
        Ide.getMainWindow().addDynamicMenuListener(getPrettyPrintController());
        Ide.getMainWindow().addDynamicMenuListener(getCheckSyntaxController());
  
      /* Add "Paste special" to the Edit menu; its controller keeps the
       * action disabled.
       */
      Menubar menubar = Ide.getMenubar();
      // Inserted in the cut, copy and paste section at a weight just after Paste.
      menubar.add(
        menubar.createMenuItem(
          PASTE_SPECIAL_ACTION, WEIGHT_EDIT_PASTE_SPECIAL),
          MenuManager.getJMenu("Edit"),
          MenuConstants.SECTION_EDIT_CUT_COPY_PASTE);
      PASTE_SPECIAL_ACTION.addController(
        new Controller()
        {
          public boolean update(IdeAction ia, Context context)
          {
            ia.setEnabled(false);
            return false;
          }
          public boolean handleEvent(IdeAction ia, Context context)
          {
            return false;
          }
        });

      // Gives the base XML node the same layout listener that register gives to subclasses.
      registerPreferredLayoutListener( XMLSourceNode.class, CodeEditor.class );
    }
    
    // register lifecycle listener to initialize audit service
    Ide.addIdeListener( 
      new IdeListener() {
        public void mainWindowOpened(IdeEvent ideEvent)
        {
        }
        public void mainWindowClosing(IdeEvent ideEvent)
        {
        }
        // The audit provider waits until all addins are loaded, and the listener then removes
        // itself, so the provider is registered once.
        public void addinsLoaded(IdeEvent ideEvent)
        {
          // register the audit provider
          AuditManager.getAuditManager().register(new XmlefAuditProvider());
          Ide.removeIdeListener(this);
        }
      });

  }

  /**
   * Always true: this addin claims default status for every node type it is registered for.
   */
  public boolean isDefault()
  {
    return true;
  }

  /**
   * XML nodes open in the IDE code editor.
   */
  public Class getEditorClass()
  {
    return CodeEditor.class;
  }

  private MenuSpec _menuSpec;
  /**
   * Built on the first call and cached; synchronized so concurrent callers share one MenuSpec. The
   * translated name is split into display text and a mnemonic key code.
   */
  public synchronized MenuSpec getMenuSpecification()
  {
    if (_menuSpec == null)
    {
      String translatedName = getTranslatedString(KEY_XML_EDITOR);
      String name = StringUtils.stripMnemonic(translatedName);
      int keyCode = StringUtils.getMnemonicKeyCode(translatedName);
      Integer mnemonic = new Integer(keyCode);
      Image image = ImageUtils.getImageResource(XMLEditorAddin.class, _IMAGE);
      Icon  icon = new ImageIcon(image);
      _menuSpec = new MenuSpec(name, mnemonic, icon);
    }

    return _menuSpec;
  }

  /**
   * Plugins come from the XML code editor GUI of the node's XmlContext, and only when the node's
   * exact class was registered; an unregistered subclass of a registered class gets the empty
   * list.
   */
  public List createPlugins(Context ideContext)
  {
    Object node = ideContext.getNode();
    if (node != null && _registeredClasses.contains(node.getClass()))
    {
      JDevXmlContext xmlContext = _getXmlContext(ideContext);
      JDevXmlCodeEditorGui codeGui = _getCodeEditorGui(xmlContext);
      return codeGui.createEditorPlugins();
    }
    else
      return Collections.EMPTY_LIST;
  }

  /**
   * Created on first use; initialize, register and _registerAutoIndent all share this one
   * instance.
   */
  public static CheckSyntaxController getCheckSyntaxController()
  {
    if (_checkSyntaxController == null)
      _checkSyntaxController = new CheckSyntaxController();
    return _checkSyntaxController;
  }

  public static PrettyPrintController getPrettyPrintController()
  {
    if (_prettyPrintController == null)
      _prettyPrintController = new PrettyPrintController();
    return _prettyPrintController;
  }

  public static LocateInStructureController getLocateInStructureController() {
    if( _locateInStructureController == null )
      _locateInStructureController = new LocateInStructureController();

    return _locateInStructureController;
  }

  /**
   * Requires _registerSettings to have run with a UI, since _settingsNavigable is set only there.
   */
  public static void setSettingsPanelNameForJ2EE()
  {
    _settingsNavigable.setShortLabel(
      getTranslatedString("XMLADDIN.OPTIONS_NAME_J2EE"));
  }

  /**
   * Loads the bundle for the current default locale on each call. Any failure, a missing key
   * included, yields the key wrapped in question marks, e.g. "XML_TECH" becomes "???XML_TECH???".
   */
  public static String getTranslatedString(String key)
  {
    try
    {
      ResourceBundle b = ResourceBundle.getBundle(
        "oracle.bali.xml.addin.resource.XMLAddinBundle",
        Locale.getDefault());
      return b.getString(key);
    }
    catch(Exception e)
    {
      return "???" + key + "???";
    }
  }

  /**
   * Registers the class for auto-indent with the pretty-print controller and, when a navigator
   * manager exists, attaches that controller's navigator context menu listener for the class.
   */
  private static void _registerAutoIndent( Class clazz ) {
    getPrettyPrintController().registerForAutoIndent(clazz);
    NavigatorManager mgr = NavigatorManager.getWorkspaceNavigatorManager();
    if (mgr != null)
    {
      mgr.addContextMenuListener(
        getPrettyPrintController().getNavigatorContextMenuListener(),
        clazz);
    }
  }

  /**
   * Reuses stored options if present, otherwise stores defaults. It then copies three option flags
   * into the editor properties so the language module sees them from the start.
   */
  private void _registerSettings()
  {
    ClientSetting setting = ClientSetting.findOrCreate(IDE_XMLEF_EXTENSION_ID);
    XMLEditorOptions options = (XMLEditorOptions)
      setting.getData(XMLEditorOptions.KEY_SETTINGS);
    if (options == null)
    {
      options = new XMLEditorOptions();
      setting.putData(XMLEditorOptions.KEY_SETTINGS, options);
    }

    if (Ide.getIdeArgs().getCreateUI())
    {
      // Set the initial state of the auto-completion property
      EditorProperties.getProperties().putBooleanProperty(
        "XMLLanguageModule.END_TAG", options.getEndTagCompletion());
      
      EditorProperties.getProperties().putBooleanProperty(
        "XMLLanguageModule.REQUIRED_ATTRIBUTE_INSERTION", 
        options.getRequiredAttributeInsertion());
      
      EditorProperties.getProperties().putBooleanProperty(
        "XMLLanguageModule.SMART_INDENT", 
        options.getSmartIndent());
  
      // register editor settings
      _settingsNavigable =
        new Navigable(getTranslatedString(_KEY_OPTIONS_NAME),
                      XMLEditorOptionsPanel.class);
  
      CodeEditorAddin addin =
        (CodeEditorAddin) AddinManager.getAddinManager().
                    getAddin(CodeEditorAddin.class);  
      // Nests the XML options page under the code editor page when that addin is loaded; otherwise
      // it registers the page at top level.
      if (addin != null)
      {
        Navigable editorNavigable = addin.getEditorNavigable();
        editorNavigable.addChildNavigable(_settingsNavigable);
      }
      else
      {
        ClientSetting.registerUI(_settingsNavigable);
      }
    }
  }

  /**
   * Returns null when there is no context, no GUI for code editor use, or a GUI of another type.
   */
  private static JDevXmlCodeEditorGui _getCodeEditorGui(JDevXmlContext context)
  {
    XmlGui gui = _getGui(context, XmlUsage.XML_CODE_EDITOR);
    if (gui instanceof JDevXmlCodeEditorGui)
      return (JDevXmlCodeEditorGui) gui;
    else
      return null;
  }

  private static XmlGui _getGui(JDevXmlContext xmlContext, XmlUsage usage)
  {
    XmlGui gui = null;
    if (xmlContext != null)
    {
      gui = xmlContext.getGui(usage);
    }
    return gui;
  }

  /**
   * Returns null for a null context, so callers can chain the lookup without checking first.
   */
  private JDevXmlContext _getXmlContext(Context c)
  {
    if (c == null)
      return null;

    return JDevXmlContext.getXmlContext(c);
  }

  /**
   * Shows the component palette pages of the context's palette GUI, if there is one.
   */
  private void _updatePalette(Context c)
  {
    JDevPaletteGui
      gui = (JDevPaletteGui) _getGui(_getXmlContext(c),
                                     XmlUsage.COMPONENT_PALETTE);
    if (gui != null)
    {
      gui.showPalettePages();
    }
  }

  /**
   * Caches each of the two known icons on first request; any other name gives null.
   */
  public static Icon getIcon(String icon)
  {
    if (NODE_ICON.equals(icon))
    {
      if (_sNodeIcon == null)
      {
        Image nodeImage = ImageUtils.getImageResource(XMLEditorAddin.class,
                                                      NODE_ICON);
        _sNodeIcon = new ImageIcon( nodeImage );
      }
      return _sNodeIcon;
    }
    else if (ATTR_ICON.equals(icon))
    {
      if (_sAttrIcon == null)
      {
        Image attrImage = ImageUtils.getImageResource(XMLEditorAddin.class,
                                                      ATTR_ICON);
        _sAttrIcon = new ImageIcon( attrImage );
      }
      return _sAttrIcon;      
    }
    else
      return null;
  }

  // -------------------------------------------------------------------------

  private class Listener implements EditorListener
  {
    /**
     * The editor from the last activation; it lets the listener skip the palette refresh when the
     * same editor is reactivated, and it is cleared when that editor closes.
     */
    private Editor _lastEditor;

    public void editorOpened(Editor editor)
    {
      Context context = editor.getContext();
      if (context == null)
        return;

      Node node = context.getNode();
      // Only editors on registered node classes get XML help, and the exact runtime class must
      // match.
      if (node != null && _registeredClasses.contains(node.getClass()))
      {
        if (editor instanceof CodeEditor)
        {
          CodeEditor ce = (CodeEditor) editor;
          ce.setHelpInfo(_HELP_INFO);
          ce.addHelpableProvider(_helpSupport);
        }
      }
    }

    public void editorActivated(Editor editor)
    {
      // Example: activating editor one and then editor one again refreshes the palette once, while
      // one, two, one refreshes it three times.
      boolean needPaletteUpdate = (editor != _lastEditor);
      _lastEditor = editor;

      Context context = editor.getContext();
      if (context != null)
      {
        if (needPaletteUpdate)
        {
          _updatePalette(context);
        }
      }
    }

    public void editorDeactivated(Editor editor)
    {
    }

    public void editorClosed(Editor editor)
    {
      if (_lastEditor == editor)
        _lastEditor = null;
    }
  }

  /**
   * Maps both window activation and main window open and close to the clipboard manager's active
   * flag.
   */
  private static class ClipboardActivationHandler extends IdeAdapter
    implements IdeActivationListener
  {
    public void activated(IdeActivationEvent e)
    {
      AWTClipboardManager.getClipboardManager().
        setApplicationActive(true);
    }
    public void deactivated(IdeActivationEvent e)
    {
      AWTClipboardManager.getClipboardManager().
        setApplicationActive(false);
    }
    public void mainWindowOpened(IdeEvent e)
    {
      AWTClipboardManager.getClipboardManager().
        setApplicationActive(true);
    }
    public void mainWindowClosing(IdeEvent e)
    {
      AWTClipboardManager.getClipboardManager().
        setApplicationActive(false);
    }
  }

  /**
   * Turns on the palette and the inspector in each layout it initializes; activation needs no
   * change.
   */
  private static class LayoutListener implements PreferredLayoutListener
  {
    public void onInitializeLayout(PreferredLayoutEvent e)
    {
      Layout layout = e.getLayout();
      layout.setProperty("Layout.ShowPalette",
                         Boolean.TRUE.toString());
      layout.setProperty("Layout.ShowInspector",
                         Boolean.TRUE.toString());
    }

    public void onPreferredLayoutActivate(PreferredLayoutEvent e)
    {
    }
  }

  /**
   * Read only by registerPreferredLayoutListener, which runs after class initialization has set
   * it.
   */
  private static LayoutListener _layoutListener = new LayoutListener();
}
