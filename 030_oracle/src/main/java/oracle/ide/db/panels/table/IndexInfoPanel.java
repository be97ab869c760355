/*
 * Wizard page where the user picks the owning schema and table of an index, with the rest of the
 * index edited in an embedded IndexEditorPanel. onEntry reads the provider, the new and original
 * index, the verifier, the schema list and a default schema from the traversal context, then init
 * fills the owner and table combos and loads the index into the details panel. Selections in
 * either combo reach actionPerformed, which reloads the table list for a new owner or points the
 * index at a newly chosen table. onExit hands the result to commit, which requires a table to be
 * chosen.
 */
package oracle.ide.db.panels.table;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.db.UIArb;
import oracle.ide.db.controls.SchemaObjectComboBox;
import oracle.ide.db.controls.SchemaPicker;
import oracle.ide.db.panels.BaseInfoPanel;
import oracle.ide.db.util.DBObjectRenderer;
import oracle.ide.db.verifiers.table.IndexInfoVerifier;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.ide.wizard.WizardCallbacks;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Index;
import oracle.javatools.db.Schema;
import oracle.javatools.db.Table;

/**
 * Wizard panel to edit the properties of an index. The owner and table are
 * chosen here; the index details are edited in an embedded IndexEditorPanel.
 */
public class IndexInfoPanel
  extends BaseInfoPanel
  implements PropertyChangeListener, ActionListener
{
  private DBObjectProvider m_prov;
  private Schema[] m_existingSchemas;
  private Schema m_schema;
  private Index m_index;
  private boolean m_userHasEdittedName;
  private BorderLayout m_layMain;
  private JMultiLineLabel m_lblTop;
  private JPanel m_pnlContext;
  private GridBagLayout m_layCenter;
  private JLabel m_lblOwner;
  private JLabel m_lblTable;
  private SchemaPicker m_cmbTableOwner;
  private SchemaObjectComboBox m_cmbTable;
  private DBObjectRenderer m_renderer;
  IndexEditorPanel m_pnlDetails;
  /**
   * True only from the end of init until onExit, so combo events fired while init is filling the
   * combos are ignored.
   */
  private boolean m_listening;

  /**
   * Builds every component that jbInit lays out, so the constructor must call it before jbInit.
   */
  private void initFields()
  {
    m_layMain = new BorderLayout();
    m_lblTop = new JMultiLineLabel();
    m_pnlContext = new JPanel();
    m_layCenter = new GridBagLayout();
    m_lblOwner = new JLabel();
    m_lblTable = new JLabel();
    m_cmbTableOwner = new SchemaPicker();
    m_cmbTable = new SchemaObjectComboBox();
    m_renderer = new DBObjectRenderer();
    m_pnlDetails = new IndexEditorPanel(false);
  }

  public IndexInfoPanel()
  {
    super();
    initFields();
    // A layout failure is printed and swallowed, so construction still succeeds.
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public String getHeaderTitle()
  {
    return UIArb.getString(382);
  }

  public String getHeaderDescription()
  {
    return UIArb.getString(251);
  }

  private void jbInit() throws Exception
  {
   this.setLayout(m_layMain);
   setTopLabel(UIArb.getString(250));
   m_lblTop.setPreferredAspectRatio(0.00f);
   m_lblTop.setBorder(BorderFactory.createEmptyBorder(0, 0, 15, 0));
   add(m_lblTop, BorderLayout.NORTH);

   m_pnlContext.setLayout(m_layCenter);
   setOwnerLabel(UIArb.getString(72));
   setTableLabel(UIArb.getString(252));

   // Labels sit in column 0 with no stretch; the combos in column 1 get weightx 1.0 so they take
   // any extra width, and the second row gets a 5 pixel top gap.
   m_pnlContext.add(m_lblOwner,    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.NONE,
      new Insets(0, 0, 0, 15), 0, 0));
   m_pnlContext.add(m_cmbTableOwner, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
      new Insets(0, 0, 0, 0), 0, 0));
   m_pnlContext.add(m_lblTable,    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.NONE,
      new Insets(5, 0, 0, 15), 0, 0));
   m_pnlContext.add(m_cmbTable, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
      new Insets(5, 0, 0, 0), 0, 0));

   JPanel pnlCenter = new JPanel(new GridBagLayout());
   pnlCenter.add(m_pnlContext,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
      new Insets(0, 5, 0, 5), 0, 0));
   // The details panel has weights 1.0/1.0 with BOTH fill, so it takes all remaining space below
   // the owner and table rows.
   pnlCenter.add(m_pnlDetails,  new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
      GridBagConstraints.WEST, GridBagConstraints.BOTH,
      new Insets(10, 0, 0, 0), 0, 0));

   setLayout(m_layMain);
   add(pnlCenter, BorderLayout.CENTER);
  }

  public void onEntry(TraversableContext dataContext)
  {
    m_prov = (DBObjectProvider) dataContext.find("DBObjectProvider");
    m_index = (Index) dataContext.find("NewObject");
    // A null original object means a new index is being created; when it is set, an existing index
    // is being edited.
    Index origIndex = (Index) dataContext.get("OriginalObject");
    IndexInfoVerifier verifier = (IndexInfoVerifier) dataContext.find("IndexVerifier");
    m_existingSchemas = (Schema[]) dataContext.find("SchemaList");
    m_schema = (Schema) dataContext.find("Schema");

    WizardCallbacks callbacks = dataContext.getWizardCallbacks();
    // Editing through the verifier is allowed only for a new index, and the details panel gets the
    // original table only when an existing index is edited.
    verifier.setEditable(origIndex == null);
    m_pnlDetails.init(m_prov, m_index.getTable(), verifier, callbacks,
                      origIndex != null ? origIndex.getTable() : null,
                      true);
    init(m_index, verifier);
    // Enables the first two wizard buttons and disables the third.
    if (callbacks != null)
      callbacks.wizardEnableButtons(Boolean.TRUE, Boolean.TRUE, Boolean.FALSE);
  }

  public void onExit(TraversableContext dataContext)
         throws TraversalException
  {
    // direction 2 means the wizard is moving backward
    commit(
      (Index) dataContext.find("OriginalObject"),
      (Index) dataContext.find("NewObject"),
      (Schema[]) dataContext.find("SchemaList"),
      dataContext.getDirection()  != 2);
    // Stops later combo events from changing the index after the page is left; the next onEntry
    // turns listening back on through init.
    m_listening = false;
  }

  protected void init(Index model, IndexInfoVerifier verifier)
  {
   // An index with no column expressions counts as new, so its name is treated as not yet edited
   // by the user.
   boolean newIndex = model.getColumnExpressions().length == 0;
   // With no verifier, changing the table is always allowed.
   boolean canChangeTable = (verifier == null || verifier.canAddIndexes());
   m_userHasEdittedName = !newIndex;

   super.init(m_prov, verifier);
   m_renderer.setProvider(m_prov);

   m_pnlDetails.setNewIndex(newIndex);
   m_pnlDetails.setIndex(m_index);

   Table table = model.getTable();
   Schema schema = model.getSchema();
   if (schema == null)
     schema = m_schema;

   if (canChangeTable)
   {
     m_cmbTableOwner.init(m_prov, schema, m_existingSchemas);
     m_cmbTable.init(m_prov, schema, "TABLE", "MATERIALIZED VIEW");
     // Removing before adding leaves exactly one registration of this listener when the page is
     // entered more than once.
     m_cmbTableOwner.removeActionListener(this);
     m_cmbTable.removeActionListener(this);
     m_cmbTableOwner.addActionListener(this);
     m_cmbTable.addActionListener(this);
   }
   else
   {
     // When the table can't be changed, each combo holds only the current schema or table.
     m_cmbTableOwner.initWithOneSchema(m_prov, schema);
     m_cmbTable.initWithOneItem(table);
   }

   if (table != null)
     m_cmbTable.setSchemaObject(table);

   // The details panel gets whatever the table combo now selects, which may be null if the index
   // has no table and the list offers none.
   m_pnlDetails.setTable((Table) m_cmbTable.getSchemaObject());

   m_lblOwner.setEnabled(canChangeTable);
   m_cmbTableOwner.setEnabled(canChangeTable);
   m_cmbTableOwner.setEditable(false);
   m_lblTable.setEnabled(canChangeTable);
   m_cmbTable.setEnabled(canChangeTable);
   m_cmbTable.setEditable(false);

   m_pnlDetails.updateIndexData(model);
   m_listening = true;
  }

  protected void commit(Index orig, Index model, Schema[] schemas, boolean isForward)
            throws TraversalException
  {
    IndexInfoVerifier verifier = (IndexInfoVerifier)getVerifier();
    Table table = (Table) m_cmbTable.getSchemaObject();
    // Traversal is blocked in either direction until a table is chosen.
    if (table == null)
      throw new TraversalException(UIArb.getString(381));
    Table updatedTable = (Table)table.copyTo(null, true);

    // When editing, the old index is found by its original name on the copied table and removed,
    // so addIndex replaces it instead of adding a second one.
    if (orig != null)
    {
        Index oldIndex = updatedTable.getIndex(orig.getName());
        updatedTable.removeIndex(oldIndex);
    }

    updatedTable.addIndex(model);
    m_pnlDetails.commit();
  }

  public void setOwnerLabel(String label)
  {
    ResourceUtils.resLabel(m_lblOwner, m_cmbTableOwner, label);
  }

  public void setTableLabel(String label)
  {
    ResourceUtils.resLabel(m_lblTable, m_cmbTable, label);
  }

  public void setTopLabel(String label)
  {
   m_lblTop.setText(label);
  }

  public void actionPerformed(ActionEvent ae)
  {
    if (m_listening)
    {
      Object source = ae.getSource();
      // A TraversalException from getSchema is swallowed and leaves schema null; switching owner
      // from schema A to B reloads the table list from B, while reselecting the same schema object
      // does nothing, since the check compares references.
      if (source == m_cmbTableOwner)
      {
        Schema schema = null;
        try
        {
          schema = m_cmbTableOwner.getSchema();
        }
        catch(TraversalException te) { }

        if (schema != m_schema)
        {
          m_schema = schema;
          m_cmbTable.init(m_prov, schema, "TABLE", "MATERIALIZED VIEW");
        }
      }
      else if (source == m_cmbTable)
      {
        updateTableName();
      }
    }
  }

  /**
   * Does nothing when no table is selected; otherwise the index is moved to the chosen table and
   * the details panel reloads its column expressions, columns and index type for it before
   * refreshing its buttons.
   */
  private void updateTableName()
  {
    Table table = (Table) m_cmbTable.getSchemaObject();
    if (table != null)
    {
      m_index.setTable(table);
      m_pnlDetails.setTable(table);
      m_pnlDetails.populateColumnExpressions(m_index);
      m_pnlDetails.populateColumns(m_index);
      m_pnlDetails.populateIndexType(m_index);
      m_pnlDetails.updateButtons();
    }
  }

  /**
   * Any property change triggers the update, and unlike actionPerformed it doesn't check
   * m_listening.
   */
  public void propertyChange(PropertyChangeEvent pce)
  {
    updateTableName();
  }
}
