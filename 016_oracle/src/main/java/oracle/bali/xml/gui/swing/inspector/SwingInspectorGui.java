package oracle.bali.xml.gui.swing.inspector;

import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;

import oracle.bali.ewt.graphics.ImageUtils;
import oracle.bali.inspector.PropertyInspector;
import oracle.bali.inspector.PropertyModel;
import oracle.bali.xml.gui.base.inspector.BaseInspectorGui;
import oracle.bali.xml.gui.base.inspector.PISelectionModel;
import oracle.bali.xml.gui.base.inspector.TransactedPIMultiModel;
import oracle.bali.xml.model.XmlView;

/**
 * The property inspector GUI on Swing: it makes the property model of the view's selection,
 * the inspectors that show it, and the reset and databinding buttons of an inspector's toolbar.
 */
public class SwingInspectorGui extends BaseInspectorGui
{
  public SwingInspectorGui(XmlView view)
  {
    super(view);
  }

  /**
   * @return a model of the selected nodes' properties; with listenToSelection it follows the
   * view's selection, else it keeps the nodes selected now
   */
  public PropertyModel createPropertyModel(boolean listenToSelection)
  {
    _ensurePropertyEditors();
    TransactedPIMultiModel model = new TransactedPIMultiModel(this);
    model.setSelectionModel(new PISelectionModel(this, listenToSelection));
    return model;
  }

  /**
   * @return a new inspector showing a model of the view's selection
   */
  public PropertyInspector createPropertyInspector()
  {
    PropertyInspector inspector = createPropertyInspectorInstance();
    inspector.setPropertyModel(createPropertyModel(true));
    return inspector;
  }

  public void disposePropertyInspector(PropertyInspector inspector)
  {
    PropertyModel model = inspector.getPropertyModel();
    inspector.setPropertyModel(null);
    if (model != null)
      model.dispose();
  }

  /**
   * Registers the editors of the value types; subclasses add theirs after calling this.
   */
  public void registerPropertyEditors()
  {
    registerDefaultIdentifier(DEFAULT_EDITOR_URI,
                              "oracle.bali.xml.gui.base.inspector.URIEditor");
  }

  /**
   * Names the editor class used for the values the metadata marks with the identifier.
   */
  public void registerDefaultIdentifier(String identifier, String editorClassName)
  {
    _defaultEditors.put(identifier, editorClassName);
  }

  /**
   * @return the editor class name registered for the identifier, or null
   */
  public String getDefaultEditorClassName(String identifier)
  {
    _ensurePropertyEditors();
    return _defaultEditors.get(identifier);
  }

  /**
   * @return the component the inspector is shown in
   */
  public Component getInspectorContainer(PropertyInspector inspector)
  {
    return inspector;
  }

  public void attachToolbarButtons(PropertyInspector inspector, Container toolbar)
  {
    attachToolbarButtons(inspector, toolbar, false, false);
  }

  /**
   * Puts the reset and databinding buttons, when enabled, on the inspector's toolbar.
   */
  public void attachToolbarButtons(PropertyInspector inspector, Container toolbar,
                                   boolean isDatabindingEnabled, boolean isResetEnabled)
  {
    if (toolbar == null)
      return;
    if (isResetEnabled)
    {
      JButton reset = createResetButton();
      reset.setToolTipText(getTranslatedString("INSPECTOR.RESET"));
      inspector.putClientProperty(_RESET_BUTTON, reset);
      toolbar.add(reset);
    }
    if (isDatabindingEnabled)
    {
      JToggleButton binding = createDatabindingButton();
      inspector.putClientProperty(_DATABINDING_BUTTON, binding);
      toolbar.add(binding);
    }
    toolbar.validate();
  }

  public void detachToolbarButtons(PropertyInspector inspector, Container toolbar)
  {
    if (toolbar == null)
      return;
    for (Object key : new Object[] { _RESET_BUTTON, _DATABINDING_BUTTON })
    {
      Component c = (Component)inspector.getClientProperty(key);
      if (c != null)
      {
        toolbar.remove(c);
        inspector.putClientProperty(key, null);
      }
    }
    toolbar.validate();
  }

  /**
   * Called when the inspector of this GUI becomes the one the user works in.
   */
  public void activate()
  {
    shown();
  }

  public void deactivate()
  {
  }

  protected PropertyInspector createPropertyInspectorInstance()
  {
    return new PropertyInspector();
  }

  /**
   * @return the toolbar of the inspector, or null when it has none
   */
  protected Container getInspectorToolbar(PropertyInspector inspector)
  {
    return null;
  }

  protected JButton createResetButton()
  {
    return new JButton(getTranslatedString("INSPECTOR.RESET"));
  }

  protected JToggleButton createDatabindingButton()
  {
    return new JToggleButton(getDatabindingToolbarIcon());
  }

  protected Icon getDatabindingToolbarIcon()
  {
    if (_sDatabindingIcon == null)
    {
      Image image = ImageUtils.getImageResource(SwingInspectorGui.class, "image/databinding.png");
      _sDatabindingIcon = new ImageIcon(image);
    }
    return _sDatabindingIcon;
  }

  private synchronized void _ensurePropertyEditors()
  {
    if (!_editorsRegistered)
    {
      _editorsRegistered = true;
      registerPropertyEditors();
    }
  }

  private final Map<String, String> _defaultEditors = new HashMap<String, String>();
  private boolean _editorsRegistered;

  private static Icon _sDatabindingIcon;
  private static final Object _RESET_BUTTON = "SwingInspectorGui.reset";
  private static final Object _DATABINDING_BUTTON = "SwingInspectorGui.databinding";
}
