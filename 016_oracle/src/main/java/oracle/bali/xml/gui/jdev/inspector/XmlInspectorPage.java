/*
 * Builds a property-inspector page for a PropertyModel. The page is categorized, keeps group
 * properties in their own order, includes read-only rows, and filters the expert column by a user
 * preference. The constructor wraps the display-name renderer. It then scans the model once to set
 * two flags that decide which extra toolbar buttons the page gets. Later, toolbarStateChanged
 * moves toolbar buttons between this page and the owner window's property inspector, based on the
 * state code it receives.
 */
package oracle.bali.xml.gui.jdev.inspector;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import oracle.bali.inspector.PropertyModel;
import oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel;
import oracle.bali.xml.model.XmlPreferences;
import oracle.ide.inspector.InspectorPage;
import oracle.ide.inspector.InspectorWindow;
import oracle.ideimpl.inspector.PropertyInspector;

/**
 * Superclass for DOMInspector pages.
 */
public class XmlInspectorPage extends PropertyInspector
                              implements InspectorPage
{
  //---------------------------------------------------------------------
  // Construction
  //---------------------------------------------------------------------

  /**
   * Creates a new XmlInspectorPage.
   * @param gui the JDevInspectorGui that created this page
   * @param model The PropertyModel that backs this object
   */
  public XmlInspectorPage(JDevInspectorGui gui,
                          PropertyModel model)
  {
    super();
    _gui = gui;

    setCategorized(true);
    setAlphabetizeGroupProperties(false);
    setReadOnlyIncluded(true);

    // The current display-name renderer is fetched before it is replaced, so that the proxying
    // renderer can delegate to it.
    TableCellRenderer oldRenderer =
      getColumnRenderer(PropertyModel.COLUMN_DISPLAY_NAME);

    TableCellRenderer proxyingRenderer =
      new XmlInspectable.ProxyingXmlInspectorCellRenderer(this, oldRenderer);

    setColumnRenderer(PropertyModel.COLUMN_DISPLAY_NAME,
                      proxyingRenderer);

    // Only a preference value equal to Boolean.TRUE counts as "show expert". A null or any other
    // value selects the Boolean.TRUE filter value below.
    boolean showExpert = Boolean.TRUE.equals(
      gui.getGuiContext().getPreferenceValue(XmlPreferences.SHOW_EXPERT_ITEMS));
    Object filter = showExpert ? PropertyModel.DOES_NOT_EXIST : Boolean.TRUE;

    setColumnFilter(
      PropertyModel.COLUMN_IS_EXPERT,
      filter,
      Boolean.FALSE);
    
    // The model is installed after the renderer and filter settings are configured.
    setUnderlyingPropertyModel(model);

    // A column index of -1 means the model has no databinding column, and then _binding is false.
    int col = model.getColumnIndex(
      XmlDomPropertyModel.COLUMN_SUPPORTS_DATABINDING);

    if (col != -1)
    {
      boolean found = false;

      // The scan stops at the first row whose databinding cell is true. For example, rows false,
      // true, false give true after row 1. An empty model gives false.
      for(int i = 0; i < model.getRowCount(); i++)
      {
        if (model.getBooleanData(col, i))
        {
          found = true;
          break;
        }
      }

      _binding = found;
    }
    else
    {
      _binding = false;
    }

    // _reset depends only on whether the is-set column exists, not on any of its values.
    _reset = (model.getColumnIndex(XmlDomPropertyModel.COLUMN_IS_SET) !=
                     -1);
  }
  
  //---------------------------------------------------------------------
  // InspectorPage implementation
  //---------------------------------------------------------------------

  /**
   * @return null
   */
  public Icon getIcon()
  {
    return null;
  }

  public String getLongLabel()
  {
    return getShortLabel();
  }

  public String getShortLabel()
  {
    return getPropertyModel().getTargetDisplayName();
  }

  public String getToolTipText()
  {
    return getLongLabel();
  }

  @Override
  public void toolbarStateChanged(int state)
  {
    // The owner is copied into a final local before the superclass call, so the deferred Runnable
    // below can use it.
    final InspectorWindow owner = this.owner;

    super.toolbarStateChanged(state);

    // For state 1, this page's buttons are detached now. The owner inspector's buttons are
    // re-attached later, through SwingUtilities.invokeLater, on the event-dispatch thread.
    if (state == 1)
    {
      _gui.detachToolbarButtons(this, owner.getToolbar());

      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          _gui.attachToolbarButtons(
            owner.getPropertyInspector(), owner.getToolbar());
        }
      });
    }
    else if (state == 0)
    {
      // For state 0, the owner inspector's buttons are removed first. Then this page's buttons are
      // attached with the binding and reset flags from construction. State 2 only detaches, and
      // any other state does nothing here.
      _gui.detachToolbarButtons(owner.getPropertyInspector(),
                                owner.getToolbar());
      _gui.attachToolbarButtons(this, owner.getToolbar(), _binding, _reset);
    }
    else if (state == 2)
    {
      _gui.detachToolbarButtons(this, owner.getToolbar());
    }
  }

  //////////////////////////// DATA MEMBERS ////////////////////////////////
  
  private JDevInspectorGui _gui;

  /**
   * True when at least one model row reported databinding support at construction time.
   */
  private boolean _binding;
  /**
   * True when the model has an is-set column.
   */
  private boolean _reset;
}
