package oracle.bali.xml.gui.jdev.inspector;

import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.ide.util.MetaClass;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;

import oracle.bali.ewt.graphics.ImageUtils;
import oracle.bali.inspector.PropertyInspector;
import oracle.bali.inspector.PropertyModel;
import oracle.bali.inspector.multi.MultiObjectModel;
import oracle.bali.inspector.multi.SelectionModel;
import oracle.bali.share.util.ClassLoaderUtils;
import oracle.bali.xml.grammar.util.JavaTypeManager;
import oracle.bali.xml.gui.base.inspector.BaseInspectorGui;
import oracle.bali.xml.gui.base.inspector.PISelectionModel;
import oracle.bali.xml.gui.base.inspector.TransactedPIMultiModel;
import oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel;
import oracle.bali.xml.gui.swing.inspector.SwingInspectorGui;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.task.ReadOnlyTask;
import oracle.ide.controls.ToggleAction;
import oracle.ide.controls.ToggleToolButton;
import oracle.ide.controls.ToolButton;
import oracle.ide.inspector.layout.Element;
import oracle.ide.inspector.layout.PropertyFormLayout;
import oracle.ide.inspector.layout.PropertyFormLayoutFactory;

import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * JDeveloper XML inspection GUI support.
 */
public class JDevInspectorGui extends SwingInspectorGui
{
  /**
   * @return If pm is a single-object selection and that object is an
   * XmlDomPropertyModel, then return the model's associated JDevInspectorGui. 
   * Otherwise, return null.
   */
  public static JDevInspectorGui getGui(PropertyModel pm)
  {
    // Returns null when pm is not a MultiObjectModel, has no selection model, has zero or several
    // selected items, or when the single item's GUI is not a JDevInspectorGui.
    XmlDomPropertyModel xdpm = _getBasePropertyModelIfSingleSelection(pm);
    if (xdpm != null)
    {
      BaseInspectorGui gui = xdpm.getGui();
      if (gui instanceof JDevInspectorGui)
        return (JDevInspectorGui)gui;
    }
    return null;
  }
  
  /**
   * Create a new JDeveloper XML inspection GUI.
   */
  public JDevInspectorGui(XmlView view)
  {
    super(view);
  }

  /**
   * Throws IllegalArgumentException unless pm is a TransactedPIMultiModel of this GUI's view with
   * a PISelectionModel, so the casts below cannot fail.
   */
  public void updatePropertyModel(PropertyModel pm)
  {
    _checkPropertyModel(pm);
    TransactedPIMultiModel tm = (TransactedPIMultiModel) pm;
    PISelectionModel psm = (PISelectionModel) tm.getSelectionModel();
    psm.refresh();
  }

  /**
   * Same precondition as updatePropertyModel; only the selection model is disposed here.
   */
  public void disposePropertyModel(PropertyModel pm)
  {
    _checkPropertyModel(pm);
    TransactedPIMultiModel tm = (TransactedPIMultiModel) pm;
    ((PISelectionModel)tm.getSelectionModel()).dispose();
  }

  public Node getOnlySelectedNode(PropertyModel model)
  {
    XmlDomPropertyModel xdpm = _getBasePropertyModelIfSingleSelection(model);
    if (xdpm != null)
      return xdpm.getTargetNode();
    else
      return null;
  }

  public boolean isPinned(PropertyModel mo)
  {
    // False until the first setPinned call creates the map; a model counts as pinned while it has
    // a saved original selection model.
    return (_pinnedModels == null) ? false : (_pinnedModels.get(mo) != null);
  }

  /**
   * Pinning an already pinned model, or unpinning one that is not pinned, changes nothing.
   * Unpinning puts back the exact selection model that was live before pinning.
   */
  public void setPinned(PropertyModel pm, boolean pinned)
  {
    _checkPropertyModel(pm);

    TransactedPIMultiModel model = (TransactedPIMultiModel) pm;

    if (_pinnedModels == null)
      _pinnedModels = new HashMap();
    
    // get the original selection model that was unpinned, if there is one
    SelectionModel selection = (SelectionModel) _pinnedModels.get(model);
    
    if (pinned)
    {
      // Without this check a second pin would save the copy as the "original" and lose the real
      // one.
      if (selection == null)
      {
        // install a copy of the original selection model
        // and save the original selection model
        SelectionModel old = model.getSelectionModel();
        SelectionModel newModel = old.copyContents();
        model.setSelectionModel(newModel);
        
        // The map keeps the live model, not the copy, so unpinning can restore it.
        _pinnedModels.put(model, old);
      }
    }
    else
    {
      if (selection != null)
      {
        // restore the original selection model
        model.setSelectionModel(selection);
        _pinnedModels.remove(model);
      }
    }
  }

  public XmlDomPropertyModel createPropertyModel(Node node, XmlKey key)
  {
    return new JDevDomPropertyModel(node, key, this);
  }
  
  @Override
  public void registerPropertyEditors()
  {
    super.registerPropertyEditors();
    
    String uriClassName = "oracle.bali.xml.gui.jdev.inspector.editors." +
      "JDevURIEditor";
    // The URI editor is optional: it is looked up by name, and the anyURI editor and default
    // identifier are registered only when the class loads.
    try
    {
      // iff JDevURIEditor exists on the classpath, then use it
      Class uriClass = ClassLoaderUtils.loadClass(uriClassName);
      JavaTypeManager.getInstance().registerPropertyEditor(
          "http://www.w3.org/2001/XMLSchema", "anyURI", uriClass);
      registerDefaultIdentifier(BaseInspectorGui.DEFAULT_EDITOR_URI,
                                uriClassName);
    }
    catch (ClassNotFoundException cnfe)
    {
      // nothing to do; the default anyURI editing support stays in place
    }
    
    // These two editors are registered by name without checking that their classes exist.
    registerDefaultIdentifier(BaseInspectorGui.DEFAULT_EDITOR_IMAGE,
        "oracle.bali.xml.gui.jdev.inspector.editors.JDevImageEditor");
    registerDefaultIdentifier(BaseInspectorGui.DEFAULT_EDITOR_JAVACLASS,
        "oracle.bali.xml.gui.jdev.inspector.editors.JDevClassPickerEditor");
  }
  
  
  @Override
  public Component getInspectorContainer(PropertyInspector inspector)
  {
    // the owning inspector window's GUI serves as the container
    if (inspector instanceof JDevPropertyInspector)
      return ((JDevPropertyInspector)inspector).getOwner().getGUI();
    else
      return super.getInspectorContainer(inspector);
  }

  @Override
  public void attachToolbarButtons(PropertyInspector inspector, 
    Container theToolbar, boolean isDatabindingEnabled, boolean isResetEnabled)
  {
    super.attachToolbarButtons(inspector, theToolbar, isDatabindingEnabled, 
                               isResetEnabled);
    // Added after the superclass buttons, so it ends up last on the toolbar.
    JToggleButton jtb = SelectTextResourceButtonListeners.
      createButton(this, inspector);
    theToolbar.add(jtb);
  }

  @Override
  public void detachToolbarButtons(PropertyInspector inspector, 
                                   Container theToolbar)
  {
    super.detachToolbarButtons(inspector, theToolbar);
    
    Component b = SelectTextResourceButtonListeners.
                    getSelectTextResourceButton(inspector);
    // Removal is skipped when no button is found for this inspector.
    if (b != null)
      theToolbar.remove(b);
  }
  
  /**
   * The inspector comes from a new window each time; getPropertyInspector forces the window to
   * build its GUI first.
   */
  protected PropertyInspector createPropertyInspectorInstance()
  {
    // create inspector window
    JDevInspectorWindow window = new JDevInspectorWindow(this);
    PropertyInspector inspector = window.getPropertyInspector();

    // remember the window so it can be closed when the inspector is disposed
    inspector.putClientProperty(_BOGUS_INSPECTOR_WINDOW, window);
    
    return inspector;
  }
  
  @Override
  public void disposePropertyInspector(PropertyInspector insp)
  {
    super.disposePropertyInspector(insp);
    
    // close the matching JDeveloper inspector window
    JDevInspectorWindow window = (JDevInspectorWindow)
      insp.getClientProperty(_BOGUS_INSPECTOR_WINDOW);
    if (window != null)
    {
      window.stateChange(3);
      // Clearing the property means a second dispose of the same inspector does not close the
      // window again.
      insp.putClientProperty(_BOGUS_INSPECTOR_WINDOW, null);
    }
  }

  @Override
  protected Container getInspectorToolbar(PropertyInspector pi)
  {

    if (pi instanceof JDevPropertyInspector)
      return ((JDevPropertyInspector)pi).getOwner().getToolbar();
    else
      return super.getInspectorToolbar(pi);
  }

  protected JButton createResetButton()
  {
    return new ToolButton(null);
  }

  protected JToggleButton createDatabindingButton()
  {
    // toolbar toggle button whose tooltip follows the selection state
    ToggleAction ta = new ToggleAction(getTranslatedString("INSPECTOR.ADD_DATABINDING"),
                                       getDatabindingToolbarIcon()) {
      // The action does nothing by itself; only the tooltip follows the toggle state.
      public void actionPerformed( ActionEvent e ) {}
    };
    ToggleToolButton ttb = new ToggleToolButton(ta);
    ItemListener il = new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        // The tooltip names the next action: while selected the button offers removal, otherwise
        // addition.
        String tooltipKey = (e.getStateChange() == ItemEvent.SELECTED)
          ? "INSPECTOR.REMOVE_DATABINDING"
          : "INSPECTOR.ADD_DATABINDING";
        String tooltip = getTranslatedString(tooltipKey);
          
        ta.putValue(Action.SHORT_DESCRIPTION, tooltip);
      }
    };
    ttb.addItemListener(il);
    return ttb;
  }
  
  protected JToggleButton createSelectTextResourceButton()
  {
    // toolbar toggle button for selecting a text resource
    Image image = ImageUtils.getImageResource(SwingInspectorGui.class,
                                              "image/selectTextResource.png");
    Icon icon = new ImageIcon(image);
    ToggleAction ta = new ToggleAction(
      getTranslatedString("INSPECTOR.ADD_TEXT_RESOURCE"), icon) {
      public void actionPerformed( ActionEvent e ) {}
    };
    ToggleToolButton ttb = new ToggleToolButton(ta);
    ItemListener il = new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        // Unlike the databinding button, the tooltip is the same in both states.
        String tooltipKey = "INSPECTOR.ADD_TEXT_RESOURCE";
        String tooltip = getTranslatedString(tooltipKey);
          
        ta.putValue(Action.SHORT_DESCRIPTION, tooltip);
      }
    };
    ttb.addItemListener(il);
    return ttb;
  }
  
  /**
   * Return property form layout information for JDeveloper property inspection.
   * 
   * @param propertyModel The property model for a  single-object selection.
   * 
   * @return JDeveloper property form layout information or null none exists.
   */
  public PropertyFormLayout __getPropertyFormLayout(PropertyModel propertyModel)
  {
    XmlDomPropertyModel xdpm = _getBasePropertyModelIfSingleSelection(propertyModel);
    if (xdpm != null)
    {
      return _getPropertyFormLayout(xdpm.getTargetKey());
    }
    else
    {
      return null;
    }
  }

  /**
   * If pm is a MultiObjectModel with a SelectionModel with only one selected
   * PropertyModel, then return the PropertyModel as a XmlDomPropertyModel.
   */
  private static XmlDomPropertyModel _getBasePropertyModelIfSingleSelection(PropertyModel pm)
  {
    // A null pm fails the instanceof test and yields null.
    if (pm instanceof MultiObjectModel)
    {
      MultiObjectModel mom = (MultiObjectModel) pm;
      
      // MultiObjectModels aren't required to have a SelectionModel
      
      if (mom.getSelectionModel() != null &&
          mom.getSelectionModel().getSelectedItemCount() == 1)
      {
        PropertyModel child = (PropertyModel)
          mom.getSelectionModel().getSelectedItem(0);
        if (child instanceof XmlDomPropertyModel)
          return (XmlDomPropertyModel)child;
      }
    }
    return null; 
  }

  /**
   * Throws IllegalArgumentException if pm isn't a TransactedPIMultiModel
   * of this GUI's view with a PISelectionModel.
   */
  private void _checkPropertyModel(PropertyModel pm)
  {
    if (!(pm instanceof TransactedPIMultiModel))
      throw new IllegalArgumentException(pm + " is not" +
                                         " a TransactedPIMultiModel");
    TransactedPIMultiModel tm = (TransactedPIMultiModel) pm;
    XmlView pmView = tm.getView();
    // Views are compared by identity, not equals.
    if (pmView != getView())
      throw new IllegalArgumentException(pmView + " is not " + 
                                         this + "'s XMlView");
    SelectionModel selection = tm.getSelectionModel();
    if (!(selection instanceof PISelectionModel))
      throw new IllegalArgumentException(selection + " is not a PISelectionModel");
  }

  /**
   * Returns null when the metadata names no layout URI for xmlKey, when the resource is missing,
   * or when parsing fails. The cache is static, so one parse per URI is shared by every GUI
   * instance.
   */
  private PropertyFormLayout _getPropertyFormLayout(final XmlKey xmlKey)
  {
    // get form layout URI that matches xmlKey.
    URI uri = (URI) new ReadOnlyTask()
    {
      protected URI runImpl(final AbstractModel model)
      { 
        return model.getXmlMetadataResolver().getPropertyFormLayout(xmlKey);
      }
    }.run(getView());
    if (uri == null)
      return null;
    
    // lookup or parse the form layout associated with uri.
    PropertyFormLayout cached = _sFormLayouts.get(uri);
    // The sentinel is needed because ConcurrentHashMap cannot hold null values; comparing against
    // it by identity tells a known-missing layout apart from an uncached one.
    if (cached == _NULL_PROPERTY_FORM_LAYOUT)
      return null;
    else if (cached != null)
      return cached;
    
    PropertyFormLayout parsed = _parsePropertyFormLayout(xmlKey, uri);
    // Failures are cached as well, so a missing or unparsable layout is never retried while the
    // class stays loaded.
    if (parsed == null)
      _sFormLayouts.put(uri, _NULL_PROPERTY_FORM_LAYOUT);
    else
      _sFormLayouts.put(uri, parsed);
    return parsed;
  }
  
  private PropertyFormLayout _parsePropertyFormLayout(XmlKey xmlKey, URI uri)
  {
    try
    {
      // relative URIs are resolved as class resources
      URL url;
      // A relative URI resolves against the package of the runtime class, unless it starts with
      // "/".
      if (uri.isAbsolute())
        url = uri.toURL();
      else
        url = this.getClass().getResource(uri.toString());

      if (url == null)
      {
        // no resource found for uri
        return null;
      }
      else
      {
        // The resource must hold bare layout elements, because it is inlined into this wrapper.
        // For example, "<property-form-layout .../>" becomes "<property-inspector-hook
        // ...><property-form-layouts><property-form-layout
        // .../></property-form-layouts></property-inspector-hook>". An XML declaration inside the
        // resource would make the result fail to parse.
        StringBuilder sb = new StringBuilder();
        sb.append("<property-inspector-hook xmlns='http://xmlns.oracle.com/ide/extension'>");
        sb.append("<property-form-layouts>");
        InputStream stream = url.openStream();
        if (stream != null)
        {
          stream = new BufferedInputStream(stream);
        
          // read the inputstream into a string as UTF-8
          Reader reader = new InputStreamReader(stream, "UTF-8");
          try
          {
            int read;
            while ((read = reader.read()) != -1)
              sb.append((char)read);
          }
          finally
          {
            reader.close();
          }
          sb.append("</property-form-layouts>");
          sb.append("</property-inspector-hook>");
        }
        
        // the property form layout(s) are wrapped with a hook element so
        // that they can be parsed as external property form layouts
        Reader sr = new StringReader(sb.toString());
        List<PropertyFormLayout> pfl = 
          PropertyFormLayoutFactory.getExternalPropertyFormLayouts(
            new InputSource(sr), "oracle.ide.xmlef", null);
        // Exactly one layout is accepted. Zero or several are logged as an error, and the method
        // returns null.
        if (pfl.size() == 1)
          return pfl.get(0);
        else
          throw new IOException("# of layouts returned from " +
            "PropertyFormLayoutFactory.getExternalPropertyFormLayouts != 1; is" +
            pfl.size());
      }
    }
    catch (IOException e)
    {
      // In the message, {0} is the XmlKey and {1} is the URI.
      LogRecord lr = new LogRecord(Level.WARNING, 
                              "Error parsing PI form layout for {0}; uri={1}");
      lr.setParameters(new Object[] {xmlKey, uri});
      lr.setThrown(e);
      _LOGGER.log(lr);
    }
    return null;
  }

  /**
   * Map from URI that identifies a per-target-node property inspector form
   * layout and PropertyFormLayout instances created by 
   * PropertyFormLayoutFactory.getExternalPropertyFormLayouts.
   *
   * Values are PropertyFormLayout instances; iff _NULL_PROPERTY_FORM_LAYOUT,
   * then it confirms that no such property form layout exists for the uri key.
   */
  private static Map<URI, PropertyFormLayout> _sFormLayouts = 
    new ConcurrentHashMap<URI, PropertyFormLayout>(64);

  /**
   * Client property key under which a PropertyInspector stores its
   * JDevInspectorWindow, so the window can be closed when the inspector
   * is disposed.
   */
  private static final Object _BOGUS_INSPECTOR_WINDOW = JDevInspectorGui.class.getName() + 
                                                        " bogus inspector window";
  
  /**
   * "Null object" to cache a null return value in _sFormLayouts
   * when there's no property form layout for the query URI.
   */
  private static PropertyFormLayout _NULL_PROPERTY_FORM_LAYOUT =
    new PropertyFormLayout() 
    {
      /**
       * Unsupported.
       */
      public MetaClass getPropertyModelClass()
      { throw new UnsupportedOperationException("null object"); }
      /**
       * Unsupported.
       */
      public List<Element> getChildren() 
      { throw new UnsupportedOperationException("null object"); }
    };
    
  /**
   * Used only to report layout parse failures as warnings.
   */
  private static final Logger _LOGGER = 
    Logger.getLogger(JDevInspectorGui.class.getName());

  
  /**
   * Map of pinned models to their original selection models.
   */
  private HashMap _pinnedModels;
}
