package oracle.ide.db.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import oracle.bali.ewt.shuttle.ItemPicker;
import oracle.bali.ewt.shuttle.Shuttle;
import oracle.ide.db.UIArb;
import oracle.ide.db.controls.DBObjectSourcePicker;
import oracle.ide.db.controls.SchemaObjectTargetPicker;
import oracle.ide.db.controls.SchemaPicker;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.ide.wizard.WizardCallbacks;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Schema;

/**
 * A page for choosing database objects: the objects of the available types
 * in a schema, filtered by name, are queried into the "from" side of a
 * shuttle; the chosen ones are moved to the "to" side. The provider is the
 * context's "DBObjectProvider", the default schema its "Schema".
 */
public class SelectDBObjectsPanel extends DefaultTraversablePanel
  implements ActionListener
{
  protected final Shuttle m_shuttle = new Shuttle();

  private final SchemaPicker m_schema = new SchemaPicker();
  private final JTextField m_filter = new JTextField("%");
  private final JButton m_query = new JButton();
  private final JLabel m_lblSchema = new JLabel();
  private final JLabel m_lblFilter = new JLabel();
  private final JLabel m_lblFrom = new JLabel();
  private final JLabel m_lblTo = new JLabel();
  private DBObjectProvider m_provider;
  private DBObjectSourcePicker m_from;
  private SchemaObjectTargetPicker m_to;
  private TraversableContext m_context;

  public SelectDBObjectsPanel()
  {
    ResourceUtils.resLabel(m_lblSchema, m_schema, UIArb.getString(753));
    ResourceUtils.resLabel(m_lblFilter, m_filter, UIArb.getString(754));
    ResourceUtils.resButton(m_query, UIArb.getString(755));
    m_lblFrom.setText(UIArb.getString(756));
    m_lblTo.setText(UIArb.getString(757));
    m_query.addActionListener(this);
    layoutComponents();
  }

  /**
   * Lays out the query fields above the shuttle.
   */
  protected void layoutComponents()
  {
    setLayout(new GridBagLayout());
    add(m_lblSchema, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    add(m_schema, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
      GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), 0, 0));
    add(m_lblFilter, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    add(m_filter, new GridBagConstraints(3, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
      GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), 0, 0));
    add(m_query, new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
    add(m_shuttle, new GridBagConstraints(0, 1, 5, 1, 1, 1, GridBagConstraints.WEST,
      GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0));
  }

  protected DBObjectProvider getProvider()
  {
    return m_provider;
  }

  /**
   * The types of objects offered.
   */
  protected String[] getAvailableTypes()
  {
    return new String[] { "TABLE", "VIEW" };
  }

  /**
   * The "from" side: the provider's objects.
   */
  protected DBObjectSourcePicker getFromPicker()
  {
    if (m_from == null)
    {
      m_from = new DBObjectSourcePicker(getProvider(), false, true);
    }
    return m_from;
  }

  /**
   * The "to" side: the chosen objects.
   */
  protected ItemPicker getToPicker()
  {
    if (m_to == null)
    {
      m_to = new SchemaObjectTargetPicker(new JList(new DefaultListModel()));
      m_to.setCanRename(canRenameObjects());
      // Next and Finish follow the choice as objects are moved in and out.
      m_to.getListModel().addListDataListener(new ListDataListener()
      {
        public void intervalAdded(ListDataEvent e)
        {
          checkWizardButtons();
        }

        public void intervalRemoved(ListDataEvent e)
        {
          checkWizardButtons();
        }

        public void contentsChanged(ListDataEvent e)
        {
          checkWizardButtons();
        }
      });
    }
    return m_to;
  }

  protected boolean canRenameObjects()
  {
    return true;
  }

  /**
   * The key the page's settings are kept under.
   */
  protected String getSettingsKey()
  {
    return "SelectDBObjectsPanel";
  }

  protected boolean canFinish()
  {
    return getSelectedObjects().length > 0;
  }

  protected boolean canAlwaysNext()
  {
    return false;
  }

  /**
   * The values of the "to" side's list (descriptors or query items).
   */
  protected Object[] getSelectedObjects()
  {
    ItemPicker to = getToPicker();
    if (!(to instanceof oracle.bali.ewt.shuttle.ListPicker))
    {
      return new Object[0];
    }
    DefaultListModel model = (DefaultListModel)((oracle.bali.ewt.shuttle.ListPicker)to)
      .getList().getModel();
    Object[] values = model.toArray();
    if (values.length == 0 || values[0] instanceof oracle.ide.db.SchemaObjectDescriptor)
    {
      oracle.ide.db.SchemaObjectDescriptor[] descs =
        new oracle.ide.db.SchemaObjectDescriptor[values.length];
      System.arraycopy(values, 0, descs, 0, values.length);
      return descs;
    }
    return values;
  }

  /**
   * Enables Next and Finish as the choice allows.
   */
  protected void checkWizardButtons()
  {
    WizardCallbacks cb = m_context != null ? m_context.getWizardCallbacks() : null;
    if (cb != null)
    {
      boolean chosen = getSelectedObjects().length > 0;
      cb.wizardEnableButtons(Boolean.TRUE, Boolean.valueOf(chosen || canAlwaysNext()),
                             Boolean.valueOf(canFinish()));
    }
  }

  public void onEntry(TraversableContext tc)
  {
    DBObjectProvider pro = (DBObjectProvider)tc.find("DBObjectProvider");
    boolean changed = pro != m_provider;
    m_provider = pro;
    init(changed, tc);
  }

  /**
   * Puts the pickers in the shuttle and, when the provider changed, the
   * provider's schemas in the schema list.
   */
  protected void init(boolean providerChanged, TraversableContext dataContext)
  {
    m_context = dataContext;
    DBObjectSourcePicker from = getFromPicker();
    if (providerChanged)
    {
      from.setProvider(getProvider());
      try
      {
        m_schema.init(getProvider(), (Schema)dataContext.find("Schema"),
                      getProvider().listSchemas());
      }
      catch (DBException e)
      {
        m_schema.init(getProvider(), (Schema)dataContext.find("Schema"));
      }
    }
    if (m_shuttle.getFromPicker() != from)
    {
      m_shuttle.setFromPicker(from);
      m_shuttle.add(m_lblFrom, Shuttle.FROM_HEADER);
    }
    if (m_shuttle.getToPicker() != getToPicker())
    {
      m_shuttle.setToPicker(getToPicker());
      m_shuttle.add(m_lblTo, Shuttle.TO_HEADER);
    }
    checkWizardButtons();
  }

  public void onExit(TraversableContext tc)
    throws TraversalException
  {
    commit(tc);
  }

  /**
   * Requires a choice when the page cannot always go on.
   */
  public void commit(TraversableContext dataContext)
    throws TraversalException
  {
    if (!canAlwaysNext() && getSelectedObjects().length == 0)
    {
      throw new TraversalException(UIArb.getString(758));
    }
  }

  /**
   * The Query button lists the objects of the chosen schema matching the
   * filter.
   */
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() != m_query)
    {
      return;
    }
    DBObjectSourcePicker from = getFromPicker();
    from.setTypes(getAvailableTypes());
    try
    {
      from.setSchema(m_schema.getSchema());
    }
    catch (TraversalException ex)
    {
      ex.showMessageDialog(this);
      return;
    }
    String filter = m_filter.getText().trim();
    from.setFilter(filter.length() > 0 ? filter : null);
    from.query();
    revalidate();
  }
}
