/*
 * Supplies the property inspector with the properties of the XML document in the current IDE
 * context. setContext resolves the XML context and an inspector GUI from it, moves the preference
 * and lifecycle listeners from the old context to the new one, hands the property model over or
 * disposes it, and takes over the inspector window. While it holds the window, it swaps in a
 * proxying name-column renderer and forces several display settings, saving the earlier values for
 * _disposeInspectorWindow to restore. The categorized setting is remembered per document URL in a
 * static map shared by all instances. Queries go through _getCurrentGui and the single selected
 * node, under the view's read lock.
 */
package oracle.bali.xml.gui.jdev.inspector;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import oracle.bali.ewt.graphics.ImageUtils;
import oracle.bali.inspector.PropertyInspector;
import oracle.bali.inspector.PropertyModel;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.GuiXmlContextUtils;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.base.BaseContextualActionsGui;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.swing.inspector.XmlInspectorCellRenderer;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlPreferences;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.event.XmlContextLifecycleListener;
import oracle.bali.xml.preference.Preference;
import oracle.bali.xml.preference.PreferenceChangeEvent;
import oracle.bali.xml.share.FastMessageFormat;
import oracle.bali.xml.util.CollectionUtils;
import oracle.bali.xml.util.XmlCustomizeAction;
import oracle.ide.Context;
import oracle.ide.controls.Toolbar;
import oracle.ide.inspector.Inspectable2;
import oracle.ide.inspector.InspectorWindow;
import oracle.ide.inspector.PropertyLayoutProvider;
import oracle.ide.inspector.layout.PropertyFormLayout;
import oracle.ide.view.View;
import oracle.ide.view.ViewEvent;
import oracle.ide.view.ViewListener;
import oracle.ide.view.ViewSelectionEvent;
import oracle.ide.view.ViewSelectionListener;

import org.w3c.dom.Node;

/**
 * This Inspectable implementation provides the properties of the
 * selected XML nodes.
 */
public class XmlInspectable
  extends XmlContextLifecycleListener
  implements PropertyLayoutProvider, PropertyChangeListener,
             ViewListener, ViewSelectionListener, Inspectable2
{
  /**
   * Constructs an XmlInspectable from the given Context. This will set up
   * listeners.
   */
  public XmlInspectable(Context context)
  {
    setContext(context);
  }

  // implements Inspectable.setContext()
  public void setContext(Context newIdeContext)
  {
    // Before the context changes, the window's categorized state is stored under the old
    // document's URL, because _getTargetKey still reads the old _xmlContext here; it is reapplied
    // when that document is inspected again.
    if ((_xmlContext != null) && (_inspectorWindow != null))
    {
      PropertyInspector pi = _inspectorWindow.getPropertyInspector();
      if (pi != null)
        _setIsCategorized(pi.isCategorized());
    }

    JDevXmlContext oldXmlContext = _xmlContext;
    JDevXmlContext newXmlContext = JDevXmlContext.getXmlContext(newIdeContext);
    _xmlContext = newXmlContext;

    JDevInspectorGui oldGui = _currentGui;
    JDevInspectorGui newGui = _getGui(newXmlContext);
    _currentGui = newGui;

    // The GUI is refreshed when either the GUI or the XML context changed; a new context forces it
    // even if the same GUI object comes back.
    boolean updateGui = oldGui != newGui;
    if (oldXmlContext != newXmlContext)
    {
      updateGui = true;
      if (oldXmlContext != null)
      {
        if (_LOGGER.isLoggable(Level.FINE))
          _LOGGER.log(Level.FINE, "DETACH: Inspectable {0} detached from context {1}",
                      new Object[] {this, oldXmlContext});

        oldXmlContext.removePreferenceChangeListener(this);
        oldXmlContext.removeLifecycleListener(this);
        _LOGGER.fine("DETACH complete.");
      }
      if (newXmlContext != null)
      {
        if (_LOGGER.isLoggable(Level.FINE))
          _LOGGER.log(Level.FINE, "ATTACH: Inspectable {0} attached to context {1}",
                      new Object[] {this, newXmlContext});

        newXmlContext.addPreferenceChangeListener(this);
        newXmlContext.addLifecycleListener(this);
        _LOGGER.fine("ATTACH complete.");
      }
    }

    // A null context, passed by dispose and preContextDisposal, gives the inspector window back
    // and restores its settings.
    if (newIdeContext == null)
      _disposeInspectorWindow(oldGui);
    // On a GUI change the old GUI disposes the model it built and the field is cleared, so the
    // next getPropertyModel call builds one from the new GUI.
    if (updateGui && (oldGui != null))
    {
      oldGui.hidden();
      if (_propertyModel != null)
      {
        oldGui.disposePropertyModel(_propertyModel);
        _propertyModel = null;
      }
    }
    if (newGui != null)
    {
      // A model that survives, because neither GUI nor context changed, is refreshed in place
      // instead of rebuilt.
      if (_propertyModel != null)
        newGui.updatePropertyModel(_propertyModel);
      newGui.shown();
    }
    // The view of any non-null context is cast to InspectorWindow and initialized again, so the
    // context is expected to come from the inspector window.
    if (newIdeContext != null)
      _updateInspectorWindow(newIdeContext.getView());
  }

  // implements Inspectable.getTarget()
  public Object getTarget()
  {
    return ((_xmlContext == null) ? null : _xmlContext.getIdeDocument());
  }

  // implements Inspectable.getPropertyModel()
  public PropertyModel getPropertyModel()
  {
    // Built lazily by the current GUI and cached until setContext disposes it; null while no GUI
    // resolves.
    if (_propertyModel == null)
    {
      JDevInspectorGui gui = _getCurrentGui();
      if (gui != null)
        _propertyModel = gui.createPropertyModel(false);
    }

    return _propertyModel;
  }

  // implements Inspectable.getCustomizer()
  public Customizer getCustomizer()
  {
    return null;
  }

  // implements Inspectable.getAdditionalTabPages()
  public Component[] getAdditionalTabPages()
  {
    JDevInspectorGui gui = _getCurrentGui();
    if (gui == null)
      // No work to do.
      return null;

    Node n = _getOnlySelectedNode();
    if (n == null)
      return null;

    // The extra model for the single selected node is looked up under the view's read lock. When
    // one is found it becomes one extra tab page; otherwise there are no extra pages.
    gui.getView().acquireReadLock();
    try
    {
      PropertyModel model = gui.getView().getXmlMetadataResolver().
        getExtraPropertyModel(n);

      if (model != null)
        return new Component[] { new XmlInspectorPage(gui, model) };
    }
    finally
    {
      gui.getView().releaseReadLock();
    }

    return null;
  }

  // implements Inspectable.hasCustomDialog()
  public boolean hasCustomDialog()
  {
    // Only a single selected node with a resolved GUI can be customizable, and the check runs
    // under the view's read lock.
    Node n = _getOnlySelectedNode();
    XmlGui gui = _getCurrentGui();
    if ((n != null) && (gui != null))
    {
      XmlView view = gui.getView();
      view.acquireReadLock();
      try
      {
        return XmlCustomizeAction.isNodeCustomizable(view, n);
      }
      finally
      {
        view.releaseReadLock();
      }
    }
    else
      return false;
  }

  // implements Inspectable.getCustomDialogIcon()
  public Icon getCustomDialogIcon()
  {
    // Loaded once, on first use, and shared by all instances.
    if (null == _sCustomizerIcon)
    {
      Image i = ImageUtils.getImageResource(XmlInspectable.class, "images/customizer.gif");
      _sCustomizerIcon = new ImageIcon(i);
    }

    return _sCustomizerIcon;
  }

  // implements Inspectable.getCustomDialogToolTipText()
  public String getCustomDialogToolTipText()
  {
    Node n = _getOnlySelectedNode();
    if (n == null)
      return "";

    // The GUI is non-null here because _getOnlySelectedNode returns a node only when a GUI exists;
    // the format gets the node name as its single argument.
    String s = _getCurrentGui().getTranslatedString("INSPECTOR.CUSTOM_DIALOG_TOOLTIP_FORMAT");
    return FastMessageFormat.formatMessage(s, n.getNodeName());
  }

  // implements Inspectable.showCustomDialog()
  public void showCustomDialog(Component parent)
  {
    Node n = _getOnlySelectedNode();
    if (n == null)
      return;

    JDevInspectorGui gui = _getCurrentGui();
    if (gui == null)
      return;

    // The dialog is the GUI context's "customizeNode" action, fired with the selected node as the
    // event source.
    Action a = gui.getGuiContext().getAction("customizeNode");
    a.actionPerformed(new ActionEvent(n, 0, "customizeNode"));
  }

  // implements Inspectable2.getLinkActions()
  public Action[] getLinkActions()
  {
    // Link actions come from the contextual-actions GUI of the same XML context. An action is
    // dropped only when its "show-in-pi" value is Boolean.FALSE, so a missing value keeps it. The
    // result is an empty array when there is no such GUI or no actions.
    BaseContextualActionsGui contextualActionsGui =
      (BaseContextualActionsGui) GuiXmlContextUtils.getGui(_xmlContext,
        XmlUsage.CONTEXTUAL_ACTIONS);
    if (contextualActionsGui == null)
      return _EMPTY_ACTIONS;

    List contextualActions = contextualActionsGui.getContextualActions();
    if (contextualActions.isEmpty())
      return _EMPTY_ACTIONS;

    return (Action[]) CollectionUtils.toArray(contextualActions, _EMPTY_ACTIONS,
      new CollectionUtils.Predicate()
    {
      public boolean accept(Object o)
      {
        Action a = (Action) o;
        return !Boolean.FALSE.equals(a.getValue("show-in-pi"));
      }
    });
  }

  // implements PropertyLayoutProvider.getPropertyFormLayout()
  public PropertyFormLayout getPropertyFormLayout()
  {
    JDevInspectorGui gui = _getCurrentGui();
    // The layout is built from the lazily created property model, so asking for it may create the
    // model.
    if (gui != null)
      return gui.__getPropertyFormLayout(getPropertyModel());

    return null;
  }

  // implements Inspectable.dispose()
  public void dispose()
  {
    setContext(null);
  }

  // implements ViewListener.viewActivated()
  public void viewActivated(ViewEvent e)
  {
    JDevInspectorGui gui = _getCurrentGui();
    if (gui != null)
    {
      gui.shown();
      gui.activate();
    }
  }

  // implements ViewListener.viewDeactivated()
  public void viewDeactivated(ViewEvent e)
  {
    JDevInspectorGui gui = _getCurrentGui();
    if (gui != null)
      gui.deactivate();
  }

  // implements ViewListener.viewClosed()
  public void viewClosed(ViewEvent e)
  {
    JDevInspectorGui gui = _getCurrentGui();
    if (gui != null)
      gui.hidden();
  }

  // implements ViewSelectionListener.viewSelectionChanged()
  public void viewSelectionChanged(ViewSelectionEvent e)
  {
    // A selection change in the inspector window releases the window: the renderer and settings
    // are restored and both listeners removed.
    _disposeInspectorWindow(_currentGui);
  }

  // implements PropertyChangeListener.propertyChange()
  public void propertyChange(PropertyChangeEvent e)
  {
    if (e instanceof PreferenceChangeEvent)
    {
      Preference p = ((PreferenceChangeEvent) e).getPreference();
      // Turning expert items on sets the expert column filter to DOES_NOT_EXIST, the same value
      // used to reset it on release; turning them off filters on Boolean.TRUE, as
      // _initInspectorWindow does.
      if ((XmlPreferences.SHOW_EXPERT_ITEMS == p) &&
          (_inspectorWindow != null))
      {
        final PropertyInspector pi = _inspectorWindow.getPropertyInspector();
        final Object filter =
          Boolean.TRUE.equals(e.getNewValue()) ? PropertyModel.DOES_NOT_EXIST : Boolean.TRUE;
        pi.setColumnFilter(PropertyModel.COLUMN_IS_EXPERT, filter, Boolean.FALSE);
      }
    }
  }

  // overrides XmlContextLifecycleListener.preContextDisposal()
  public void preContextDisposal(XmlContext context)
  {
    setContext(null);
  }

  /**
   * Takes over the inspector window and does nothing when there is none; _disposeInspectorWindow
   * undoes each change made here.
   */
  private void _initInspectorWindow()
  {
    if (_inspectorWindow == null)
      return;

    final PropertyInspector pi = _inspectorWindow.getPropertyInspector();

    // The name-column renderer is wrapped so the existing renderer still supplies each row's icon;
    // release puts the wrapped renderer back.
    TableCellRenderer oldRenderer = pi.getColumnRenderer(PropertyModel.COLUMN_DISPLAY_NAME);
    TableCellRenderer proxyingRenderer = new ProxyingXmlInspectorCellRenderer(pi, oldRenderer);
    pi.setColumnRenderer(PropertyModel.COLUMN_DISPLAY_NAME, proxyingRenderer);

    _inspectorWindow.addViewSelectionListener(this);
    _inspectorWindow.addViewListener(this);

    // Alphabetized grouping is switched off while this inspectable owns the window.
    // _wasAlphabetized records that it had been on, for the restore; it stays false, the forced
    // value, when it was already off.
    boolean isAlphabetized = pi.isAlphabetizeGroupProperties();
    if (isAlphabetized)
    {
      pi.setAlphabetizeGroupProperties(false);
      _wasAlphabetized = isAlphabetized;
    }

    // Read-only properties are forced into view. _wasReadOnly records that they had been excluded;
    // it stays true, the forced value, when they were already shown.
    boolean isReadOnly = pi.isReadOnlyIncluded();
    if (!isReadOnly)
    {
      pi.setReadOnlyIncluded(true);
      _wasReadOnly = isReadOnly;
    }

    // The categorized setting is remembered per document URL and defaults to categorized when
    // nothing is stored. The window is changed only if it differs. _wasCategorized records the
    // window's setting when first taken, changed or not, for the restore.
    boolean isCategorized = pi.isCategorized();
    Boolean isSet = _isCategorizedSet();
    if (isSet == null)
      isSet = Boolean.TRUE;
    if (_wasCategorized == null)
      _wasCategorized = Boolean.valueOf(isCategorized);

    // For example, a stored false with the window categorized switches it to uncategorized, while
    // nothing stored and a categorized window leaves it unchanged.
    if (isSet.booleanValue() != isCategorized)
    {
      pi.setCategorized(isSet);
    }

    final JDevInspectorGui gui = _getCurrentGui();
    if (gui != null)
    {
      // The expert filter starts from the GUI context's preference, using the same mapping as
      // propertyChange.
      boolean showExpert = Boolean.TRUE.equals(gui.getGuiContext().
        getPreferenceValue(XmlPreferences.SHOW_EXPERT_ITEMS));
      final Object filter = showExpert ? PropertyModel.DOES_NOT_EXIST : Boolean.TRUE;
      pi.setColumnFilter(PropertyModel.COLUMN_IS_EXPERT, filter, Boolean.FALSE);

      // Attach the toolbar buttons later on the event thread.
      Runnable r = new Runnable()
      {
        public void run()
        {
          // The runnable runs after this method returns, so the window and GUI are read again; if
          // the window was released in between, the field is null and no buttons are attached.
          if (_inspectorWindow != null)
          {
            final JDevInspectorGui nowGui = _getCurrentGui();
            if (nowGui != null)
            {
              Toolbar toolbar = _inspectorWindow.getToolbar();
              if (toolbar != null)
                nowGui.attachToolbarButtons(pi, _inspectorWindow.getToolbar());
            }
          }
        }
      };

      SwingUtilities.invokeLater(r);
    }
  }

  private void _disposeInspectorWindow(JDevInspectorGui oldGui)
  {
    if (_inspectorWindow != null)
    {
      // Clear the field before using the window, so that a nested call
      // of this method returns early.
      InspectorWindow iw = _inspectorWindow;
      _inspectorWindow = null;

      final PropertyInspector pi = iw.getPropertyInspector();

      // The original renderer is put back only if the column still holds the proxy; a renderer
      // installed since then is left alone.
      TableCellRenderer currentRenderer = pi.getColumnRenderer(PropertyModel.COLUMN_DISPLAY_NAME);
      if (currentRenderer instanceof ProxyingXmlInspectorCellRenderer)
      {
        ProxyingXmlInspectorCellRenderer proxyingRenderer =
          (ProxyingXmlInspectorCellRenderer) currentRenderer;
        TableCellRenderer oldRenderer = proxyingRenderer.getProxiedRenderer();
        pi.setColumnRenderer(PropertyModel.COLUMN_DISPLAY_NAME, oldRenderer);
      }

      if (oldGui != null)
      {
        Toolbar toolbar = iw.getToolbar();
        if (toolbar != null)
          oldGui.detachToolbarButtons(pi, toolbar);
      }

      // The state the user left is read before the old setting is restored, and then stored under
      // the document URL so the next take-over reapplies it.
      boolean newCategorized = pi.isCategorized();
      pi.setAlphabetizeGroupProperties(_wasAlphabetized);
      pi.setCategorized(_wasCategorized);
      pi.setReadOnlyIncluded(_wasReadOnly);
      // These defaults match the values that mean "nothing was forced", so a later take-over
      // records its state afresh.
      _wasAlphabetized = false;
      _wasCategorized = null;
      _wasReadOnly = true;
      // Reset the expert filter.
      pi.setColumnFilter(PropertyModel.COLUMN_IS_EXPERT,
        PropertyModel.DOES_NOT_EXIST, Boolean.FALSE);

      _setIsCategorized(newCategorized);

      iw.removeViewSelectionListener(this);
      iw.removeViewListener(this);
    }
  }

  private Node _getOnlySelectedNode()
  {
    final JDevInspectorGui gui = _getCurrentGui();
    return (gui != null) ? gui.getOnlySelectedNode(getPropertyModel()) : null;
  }

  /**
   * Chooses the source-model or reconciled-model inspector GUI from the active GUI's usage.
   * Returns null when there is no context, no active GUI, or the GUI for that usage is not a
   * JDevInspectorGui.
   */
  private JDevInspectorGui _getGui(JDevXmlContext xmlContext)
  {
    if (xmlContext != null)
    {
      XmlGui activeGui = xmlContext.getActiveGui();
      if (activeGui != null)
      {
        // If the active GUI works with the source model, set up the property
        // inspector that works with the source model. Otherwise, use the one
        // that works with the reconciled model.
        XmlUsage inspectorUsage = activeGui.getUsage().useSourceModel() ?
          XmlUsage.XML_CODE_PROPERTY_INSPECTOR : XmlUsage.PROPERTY_INSPECTOR;

        XmlGui gui = xmlContext.getGui(inspectorUsage);
        if (gui instanceof JDevInspectorGui)
          return (JDevInspectorGui) gui;
      }
    }

    return null;
  }

  private JDevInspectorGui _getCurrentGui()
  {
    // Cached, and resolved again only while null, for example when no GUI was found at the last
    // setContext.
    if (_currentGui == null)
      _currentGui = _getGui(_xmlContext);

    return _currentGui;
  }

  /**
   * The key is the document URL as a string, taken from the target cast to XMLSourceNode; it is
   * null when there is no document or no URL.
   */
  private Object _getTargetKey()
  {
    Object target = getTarget();
    if (target != null)
    {
      URL u = ((XMLSourceNode)target).getURL();
      if (u != null)
        return u.toString();
    }

    return null;
  }

  private void _updateInspectorWindow(View view)
  {
    // The field is overwritten and the window initialized again. Settings saved by an earlier
    // take-over survive, because each saved field changes only from its default.
    _inspectorWindow = (InspectorWindow) view;
    _initInspectorWindow();
  }

  private void _setIsCategorized(boolean newCategorized)
  {
    Object key = _getTargetKey();
    if (key != null)
      _sIsCategorizedSet.put(key, Boolean.valueOf(newCategorized));
  }

  private Boolean _isCategorizedSet()
  {
    Object key = _getTargetKey();
    if (key != null)
      return (Boolean) _sIsCategorizedSet.get(key);

    return null;
  }

  /**
   * Draws name-column cells with this package's XML renderer while borrowing each row's icon from
   * the wrapped renderer. Deprecated status and tooltip are set from the inspector's current
   * property model for the row, and the cell border is removed.
   */
  static class ProxyingXmlInspectorCellRenderer
    extends XmlInspectorCellRenderer
  {
    public ProxyingXmlInspectorCellRenderer(PropertyInspector pi, TableCellRenderer proxy)
    {
      super();
      _pi = pi;
      // A proxy is unwrapped first, so wrapping twice never chains proxies and release always
      // restores the original renderer.
      if (proxy instanceof ProxyingXmlInspectorCellRenderer)
        proxy = ((ProxyingXmlInspectorCellRenderer) proxy).getProxiedRenderer();
      _proxy = proxy;
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean          hasFocus,
                                                   int              row,
                                                   int              column)
    {
      setDeprecatedStatus(row, _pi.getPropertyModel());
      setToolTip(row, _pi.getPropertyModel());

      Component copiedComp = _proxy.getTableCellRendererComponent(table,
                                                                  value,
                                                                  isSelected,
                                                                  hasFocus,
                                                                  row,
                                                                  column);
      // The wrapped renderer's component is taken to be a JLabel; its icon is copied before the
      // superclass renders the cell.
      setIcon(((JLabel) copiedComp).getIcon());
      Component comp = super.getTableCellRendererComponent(table, value, isSelected,
                                                           hasFocus, row, column);
      ((JComponent) comp).setBorder(null);
      return comp;
    }

    protected TableCellRenderer getProxiedRenderer()
    {
      return _proxy;
    }

    private final PropertyInspector _pi;
    private final TableCellRenderer _proxy;
  }


  private static final Action[] _EMPTY_ACTIONS = new Action[0];

  /**
   * Maps a document URL string to the Boolean categorized setting; entries are only added or
   * replaced.
   */
  private static final Map _sIsCategorizedSet = new HashMap();
  private static Icon _sCustomizerIcon;

  private JDevXmlContext _xmlContext;
  private JDevInspectorGui _currentGui;
  private PropertyModel _propertyModel;
  private InspectorWindow _inspectorWindow;
  /**
   * True only when alphabetized grouping was on before the take-over.
   */
  private boolean _wasAlphabetized;
  /**
   * The window's categorized setting at the first take-over; null means none was taken.
   */
  private Boolean _wasCategorized;
  /**
   * False only when read-only properties were hidden before the take-over; the default true
   * matches the forced state.
   */
  private boolean _wasReadOnly = true;
  private static final Logger _LOGGER =
    Logger.getLogger(XmlInspectable.class.getName());
}
