/*
 * Builds an editor for the ordered partitions or subpartitions of one table. It pairs a
 * single-selection list and its add, remove and reorder buttons with an edit panel for the
 * selected entry's name, its bound values for RANGE or LIST, and buttons that open storage, LOB
 * and subpartition dialogs. init must run first: it fills the list from an OracleTablePartitions
 * model, lays out the edit panel for that model's types and loads the fields. The field
 * m_currentPartition links the parts: selection changes, adds and getPartitions first write the
 * edit fields back into it through commitCurrentPartition. Each dialog's close listener vetoes
 * closing when the edited data fails validation.
 */
package oracle.ide.db.panels.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.controls.JWrappedLabel;
import oracle.ide.db.UIArb;
import oracle.ide.db.controls.ListButtons;
import oracle.ide.db.verifiers.table.AbstractTableVerifier;
import oracle.ide.db.verifiers.table.LobParamsVerifier;
import oracle.ide.db.verifiers.table.StorageInfoVerifier;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Database;
import oracle.javatools.db.Table;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.ora.LOBDescriptor;
import oracle.javatools.db.ora.Oracle10g;
import oracle.javatools.db.ora.OracleDatabase;
import oracle.javatools.db.ora.OracleStorageProperties;
import oracle.javatools.db.ora.OracleTablePartitions;
import oracle.javatools.db.ora.OracleTablePartitions.ObjectType;
import oracle.javatools.db.ora.OracleTablePartitions.PartitionType;
import oracle.javatools.db.ora.TablePartition;
import oracle.javatools.dialogs.DialogUtil;
import oracle.javatools.dialogs.MessageDialog;

public class PartitionListPanel extends JPanel
  implements ListButtons.Helper, ListSelectionListener, ActionListener {

  /**
   * Kind of object being listed, read from the model in init; it picks the description, border
   * title, generated name prefix and the scope of name uniqueness.
   */
  private ObjectType m_objectType;
  /**
   * Partitioning method of the listed entries; RANGE and LIST get a values row, and HASH changes
   * the storage dialog and the verifiers handed to the LOB dialog.
   */
  private PartitionType m_partType;
  /**
   * Partition type of the model's subpartition model; when it is null the subpartitions button is
   * never added to the edit panel.
   */
  private PartitionType m_subpartType;    // can be null
  /**
   * Provider used to validate names and convert them between internal and external form; whether
   * it is a Database changes the mandatory-name and removal rules.
   */
  protected DBObjectProvider m_pro;
  private Table m_table;
  private OracleTablePartitions m_otp;
  /**
   * Passed unchanged to the storage, LOB and subpartition dialogs.
   */
  private String[] m_tablespaces;
  /**
   * Prefix for generated names, joined with an underscore; makeName shortens this field in place
   * when a name would be too long.
   */
  String m_parentPartitionName;
  /**
   * Partition shown in the edit panel; null when nothing is selected, and then every edit control
   * is disabled.
   */
  private TablePartition m_currentPartition;
  /**
   * Flag from init that limits reordering, removal, values editing and adding after a DEFAULT list
   * partition, and selects the edit storage verifier.
   */
  private boolean m_editing;
  /**
   * Set passed in by the caller; commitCurrentPartition takes the current partition out before
   * renaming it and puts it back after, and removePartition drops removed entries.
   */
  private Set<TablePartition> m_allPartitions;  // For name validation

  // Main panel
  private JWrappedLabel m_descLabel;
  private JLabel m_nameLabel;
  private JTextField m_nameField;
  /**
   * Holds the TablePartition objects in the order getPartitions returns them, including any
   * reordering done with the list buttons.
   */
  private DefaultListModel m_partListModel;
  private JList m_partList;
  private JLabel m_partLabel;
  private ListButtons m_partButtons;
  /**
   * Rebuilt by layoutEditPanel on each init, since its rows depend on the partition types.
   */
  private JPanel m_editPanel;

  // Edit panel
  private JLabel m_valuesLabel;
  private JTextField m_valuesField;
  private JButton m_storageButton;
  private JButton m_subPartsButton;
  private JButton m_lobParametersButton;

  /**
   * Creates every component and the three verifiers; ListButtons receives this panel as helper, so
   * its button states come from canAdd, canRemove and canReorder.
   */
  private void initFields() {
    m_descLabel = new JWrappedLabel();
    m_nameLabel = new JLabel();
    m_nameField = new JTextField("");
    m_partListModel = new DefaultListModel();
    m_partList = new JList(m_partListModel);
    m_partLabel = new JLabel();
    m_partButtons = new ListButtons(m_partList, this);
    m_editPanel = new JPanel();
    m_valuesLabel = new JLabel();
    m_valuesField = new JTextField();
    m_storageButton = new JButton();
    m_subPartsButton = new JButton();
    m_lobParametersButton = new JButton();
    _editStorageInfoVerifier = new EditStorageInfoVerifier();
    _hashPartitionStorageInfoVerifier = new HashPartitionStorageInfoVerifier();
    _hashPartitionLobParamsVerifier = new HashPartitionLobParamsVerifier();
  }
  /**
   * Builds only the fixed layout; the edit panel stays empty until init calls layoutEditPanel. A
   * layout exception is printed rather than rethrown.
   */
  public PartitionListPanel() {
    initFields();
    try {
      layoutComponents();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Lays out a two-column grid: description across both columns, then the list label, then the
   * scrolled list with its buttons to the right, then the edit panel across both columns.
   */
  private void layoutComponents() {
    setLayout(new GridBagLayout());

    // Add and remove clicks arrive in actionPerformed, which tells them apart by the event id.
    m_partButtons.addActionListener(this);

    // Single selection means valueChanged only ever has one current partition to commit.
    m_partList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    m_partList.addListSelectionListener(this);

    ResourceUtils.resLabel(m_nameLabel, m_nameField, UIArb.getString(357));
    ResourceUtils.resButton(m_storageButton, UIArb.getString(359));
    m_storageButton.addActionListener(this);
    ResourceUtils.resButton(m_lobParametersButton, UIArb.getString(360));
    m_lobParametersButton.addActionListener(this);
    ResourceUtils.resButton(m_subPartsButton, UIArb.getString(361));
    m_subPartsButton.addActionListener(this);

    int y = 0;
    add(m_descLabel, new GridBagConstraints(0, y, 2, 1, 1, 0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(5, 5, 0, 5), 0, 0));

    add(m_partLabel, new GridBagConstraints(0, ++y, 1, 1, 0, 0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(5, 5, 0, 5), 0, 0));

    JScrollPane pane = new JScrollPane(m_partList);
    // Only this cell has a vertical weight, so extra height goes to the list.
    add(pane, new GridBagConstraints(0, ++y, 1, 1, 1, 1,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.BOTH,
                                     new Insets(5, 5, 0, 5), 0, 0));

    add(m_partButtons, new GridBagConstraints(1, y, 1, 1, 0, 1,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.VERTICAL,
                                              new Insets(5, 5, 0, 5), 0, 0));

    // Edit panel
    m_editPanel.setLayout(new GridBagLayout());
    add(m_editPanel, new GridBagConstraints(0, ++y, 2, 1, 1, 0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.BOTH,
                                            new Insets(5, 5, 0, 5), 0, 0));
  }

  /**
   * Chooses description and title texts by object type, then fills the edit panel: a name row
   * always, a values row only for RANGE or LIST, and a button row with LOB and storage plus
   * subpartitions when a subpartition type exists.
   */
  private void layoutEditPanel() {
    int descID = 373;
    int titleID = 351;
    PartitionType topPartType = m_partType;
    PartitionType subType = null;
    // PARTITION keeps the default text ids set above.
    if (m_objectType == ObjectType.PARTITION) ;
    else if (m_objectType == ObjectType.SUBPARTITION ||
             m_objectType == ObjectType.SUBPARTITION_TEMPLATE) {
      descID = 375;
      titleID = 352;
    }
    else if (m_objectType == ObjectType.PARTITION_LEVEL_SUBPARTITION) {
      descID = 374;
      titleID = 353;
    }

    // For the subpartition kinds the description shows the table's top-level partition type, read
    // from its "OracleTablePartitions" property, with this panel's type as the subtype, so that
    // property must be present in these cases.
    if (m_objectType != ObjectType.PARTITION) {
      OracleTablePartitions otp =
        (OracleTablePartitions)m_table.getProperty("OracleTablePartitions");
      topPartType = otp.getPartitionType();
      subType = m_partType;
    }

    m_descLabel.setText(UIArb.format(descID, topPartType, subType));

    ResourceUtils.resLabel(m_partLabel, m_partList, UIArb.getString(titleID));

    // Clearing first keeps a repeated init from stacking duplicate rows.
    m_editPanel.removeAll();

    m_editPanel.setBorder(BorderFactory.createTitledBorder(m_objectType ==
                                                           ObjectType.
                                                           PARTITION ?
                                                           UIArb.getString(355) :
                                                           UIArb.getString(
      356)));

    int y = 0;
    m_editPanel.add(m_nameLabel, new GridBagConstraints(0, y, 1, 1, 0, 0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        new Insets(5, 5, 0, 5), 0, 0));
    m_editPanel.add(m_nameField, new GridBagConstraints(1, y, 3, 1, 1, 0,
        GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL,
        new Insets(5, 5, 0, 5), 0, 0));

    if (m_partType == PartitionType.RANGE ||
        m_partType == PartitionType.LIST) {
      // The label embeds the DDL keyword: "VALUES LESS THAN" for RANGE, "VALUES" for LIST.
      String ddlsnippet = (m_partType == PartitionType.RANGE) ?
        "VALUES LESS THAN" :
        "VALUES";
      ResourceUtils.resLabel(m_valuesLabel, m_valuesField,
                             UIArb.format(358, ddlsnippet));
      m_editPanel.add(m_valuesLabel, new GridBagConstraints(0, ++y, 1, 1, 0, 0,
          GridBagConstraints.
          WEST,
          GridBagConstraints.
          NONE,
          new Insets(5, 5, 0, 5),
          0, 0));
      m_editPanel.add(m_valuesField, new GridBagConstraints(1, y, 3, 1, 1, 0,
          GridBagConstraints.
          WEST,
          GridBagConstraints.
          HORIZONTAL,
          new Insets(5, 5, 0, 5),
          0, 0));
    }

    m_editPanel.add(Box.createHorizontalGlue(),
                    new GridBagConstraints(0, ++y, 2, 1, 1, 0,
                                           GridBagConstraints.EAST,
                                           GridBagConstraints.NONE,
                                           new Insets(5, 5, 0, 5), 0, 0));
    m_editPanel.add(m_lobParametersButton,
                    new GridBagConstraints(1, y, 1, 1, 0, 0,
                                           GridBagConstraints.EAST,
                                           GridBagConstraints.NONE,
                                           new Insets(5, 5, 5, 5), 0, 0));
    m_editPanel.add(m_storageButton, new GridBagConstraints(2, y, 1, 1, 0, 0,
        GridBagConstraints.EAST,
        GridBagConstraints.NONE,
        new Insets(5, 5, 5, 5), 0, 0));

    // The subpartitions button exists only when the model has a subpartition model, so its handler
    // can rely on m_subpartType.
    if (m_subpartType != null)
      m_editPanel.add(m_subPartsButton,
                      new GridBagConstraints(3, y, 1, 1, 0, 0,
                                             GridBagConstraints.EAST,
                                             GridBagConstraints.NONE,
                                             new Insets(5, 5, 5, 5), 0, 0));

    // Re-lays out the panel after its children changed.
    validate();
  }

  /**
   * Stores the context, reads the types from the model, refills the list, rebuilds the edit panel,
   * then loads the fields for whatever partition is current and refreshes the button states.
   */
  public void init(DBObjectProvider pro, OracleTablePartitions otp,
                   Table table, Set<TablePartition> allPartitions, String parentPartitionName, String[] tablespaces, boolean editing) {
    m_pro = pro;
    m_otp = otp;
    m_table = table;
    m_allPartitions = allPartitions;
    m_tablespaces = tablespaces;
    m_parentPartitionName = parentPartitionName;
    m_editing = editing;

    TablePartition[] partitions = otp.getPartitions();
    OracleTablePartitions subparts = otp.getSubpartitionModel();
    // A missing subpartition model leaves the type null, which later omits the subpartitions
    // button.
    m_subpartType = (subparts == null) ? null : subparts.getPartitionType();

    m_objectType = otp.getObjectType();
    m_partType = otp.getPartitionType();

    m_partListModel.removeAllElements();
    // A null partitions array leaves the list empty.
    if (partitions != null) {
      for (int i = 0; i < partitions.length; i++)
        m_partListModel.addElement(partitions[i]);
    }
    layoutEditPanel();

    initCurrentPartition();

    // Buttons are refreshed last, because canAdd and canRemove read the model and flags set above.
    m_partButtons.enableButtons();
  }

  /**
   * Commits the edit fields first so unsaved text counts; a ValidationException from that commit
   * propagates and no array is returned.
   */
  public TablePartition[] getPartitions() throws ValidationException {
    // Make sure that the in-panel updates have been applied to the
    // current partition:
    //
    if (m_currentPartition != null)
      commitCurrentPartition();

    // Retrieve the current ordering of the partitions from the model
    //
    TablePartition[] parts = new TablePartition[m_partListModel.getSize()];
    // Walks the model in display order; the array was sized from the same model, so every element
    // is taken exactly once.
    Enumeration model = m_partListModel.elements();
    for (int i = 0; i < parts.length; i++)
      parts[i] = (TablePartition)model.nextElement();

    return parts;
  }

  /**
   * Inserts a new partition after the selected one, or at the end; if the current edits fail to
   * commit, the error is shown and nothing is added.
   */
  private void addPartition() {
    // Ensure that m_currentPartition has been updated via
    // the edit panel; this must be done before creating or
    // adding a new partition to the model
    //
    if (m_currentPartition != null) {
      // On failure tryCommitCurrentPartition has already shown the error dialog.
      if (!tryCommitCurrentPartition())
        return;
    }

    // Clear out the selection:
    //
    m_currentPartition = null;

    // If a partition is already selected, insert the new partition
    // immediately after that; otherwise, simply append it to the list

    int i = m_partList.getSelectedIndex();
    // Example: with index 2 selected in a list of 5, the new entry goes to index 3; with no
    // selection it goes to index 5, the end.
    i = (i < 0) ? m_partListModel.size() : i + 1;

    // Uses this panel's partition and object types; getInitialName runs after m_currentPartition
    // was cleared, so no list entry is excluded from the name check.
    TablePartition newPartition = new TablePartition(m_partType, m_objectType);
    newPartition.setName(getInitialName());

    m_partListModel.add(i, newPartition);
    // Selecting the new entry fires valueChanged; because m_currentPartition is null there is no
    // second commit, and the new entry becomes current and its fields load.
    m_partList.setSelectedIndex(i);

    // RANGE and LIST entries need bound values, so focus goes there first.
    if (m_partType == PartitionType.LIST ||
        m_partType == PartitionType.RANGE)
      m_valuesField.requestFocus();
    else
      m_nameField.requestFocus();
  }

  /**
   * Clears m_currentPartition before removing from the model, so the selection change that follows
   * does not commit edit fields into the removed partition; dropping it from the shared set frees
   * its name.
   */
  private void removePartition() {
    int i = m_partList.getSelectedIndex();
    if (i >= 0) {
      m_allPartitions.remove(m_currentPartition);
      m_currentPartition = null;
      m_partListModel.remove(i);
    }
  }

  /**
   * Wraps commitCurrentPartition for UI callers: shows the validation message and returns false so
   * they can keep the selection or abort.
   */
  private boolean tryCommitCurrentPartition() {
    try {
      commitCurrentPartition();
      return true;
    }
    catch (ValidationException ve) {
      MessageDialog.error(this, ve.getMessage(), ve.getTitle(), null);
      return false;
    }
  }

  /**
   * Writes the edit fields into m_currentPartition, which must be non-null: the name first, then
   * the values text, then a check against the table. A non-empty name is validated, stored in
   * internal form and checked for uniqueness; an empty name is allowed only for a Database
   * provider and is stored as null.
   */
  private void commitCurrentPartition() throws ValidationException {
    String name = m_nameField.getText();
    if (ModelUtil.hasLength(name)) {
      m_pro.validateName("PARTITION", name);
      // The partition leaves the shared set before setName and returns after it, so the set holds
      // it under its new name.
      m_allPartitions.remove(m_currentPartition);
      m_currentPartition.setName(m_pro.getInternalName(name));
      m_allPartitions.add(m_currentPartition);
      // The name sets exclude m_currentPartition by identity, so the partition never clashes with
      // its own new name.
      validateNameIsUnique(m_currentPartition.getName());
    }
    else {
      if (!(m_pro instanceof Database)) {
        // Name is mandatory unless the provider is a Database
        //
        name = m_currentPartition.getName();
        // Puts the existing name back into the field so the user sees a name again after the
        // error.
        m_nameField.setText(m_pro.getExternalName(name));
        throw new ValidationException(m_table, UIArb.getString(372));
      }
      else
        m_currentPartition.setName(null);
    }
    // The raw values text is handed over; splitting and checking it is TablePartition's job.
    m_currentPartition.setValues(m_valuesField.getText());
    m_currentPartition.validate(m_table);
  }

  /**
   * Loads the current partition into the fields, or clears them, and enables every edit control
   * only when a partition is current.
   */
  private void initCurrentPartition() {
    boolean en = m_currentPartition != null;
    if (en) {
      String name = m_currentPartition.getName();
      if (ModelUtil.hasLength(name))
        m_nameField.setText(m_pro.getExternalName(name));
      else
        m_nameField.setText(null);

      // Values are joined with commas, e.g. values 10 and 20 give "10,20"; this needs getValues to
      // return a non-null array.
      Object[] values = m_currentPartition.getValues();
      StringBuffer buff = new StringBuffer();
      for (int i = 0; i < values.length; i++) {
        buff.append(values[i].toString());
        if (i < (values.length - 1))
          buff.append(",");
      }
      m_valuesField.setText(buff.toString());
    }
    else {
      m_nameField.setText(null);
      m_valuesField.setText(null);
    }

    m_nameField.setEnabled(en);
    m_nameLabel.setEnabled(en);
    // Values editing is also limited by enableValuesField.
    m_valuesField.setEnabled(en && enableValuesField());
    m_valuesLabel.setEnabled(en);
    m_storageButton.setEnabled(en);
    m_lobParametersButton.setEnabled(en);
    m_subPartsButton.setEnabled(en);
  }

  /**
   * Returns false only when the provider is a Database, editing is on and the current partition is
   * RANGE; then bound values are read-only.
   */
  private boolean enableValuesField() {
    return !((m_pro instanceof Database) && m_editing && (m_currentPartition !=
                                                          null) && m_currentPartition.
                 getPartitionType() == PartitionType.RANGE);
  }

  /**
   * Enables or disables the whole editor; disabling clears the selection, which goes through
   * valueChanged and commits the current partition, then the fields are refreshed.
   */
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);

    m_descLabel.setEnabled(enabled);
    m_partLabel.setEnabled(enabled);
    m_partList.setEnabled(enabled);
    m_partButtons.setEnabled(enabled);

    if (!enabled)
      m_partList.setSelectedValue(null, false);

    initCurrentPartition();
  }

  /**
   * This is invoked for changes in the partition list selection. The operation
   * is vetoed if the current partition's edits cannot be committed.
   * A valid edit panel is required to create or update a partition.
   */
  public void valueChanged(ListSelectionEvent e) {
    // Identity check: reselecting the same partition, or the restore below, causes no commit.
    TablePartition p = (TablePartition)m_partList.getSelectedValue();
    if (m_currentPartition != null && m_currentPartition != p) {
      if (!tryCommitCurrentPartition()) {
        // On a failed commit the selection returns to the old partition; the nested event sees p
        // equal to m_currentPartition, so it only reloads the fields.
        m_partList.setSelectedValue(m_currentPartition, true);
        return;
      }
    }
    m_currentPartition = p;

    initCurrentPartition();
  }

  /**
   * Dispatches on the event source: list buttons, subpartitions, storage or LOB parameters.
   */
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();

    if (source == m_partButtons) {
      // Event id ADD adds a partition and id REMOVE removes the selected one. Other ids are ignored.
      int id = e.getID();
      if (id == ListButtons.ADD)
        addPartition();
      else if (id == ListButtons.REMOVE)
        removePartition();
    }
    else if (source == m_subPartsButton) {
      // Edits existing partition-level subpartitions in place, or a new model of m_subpartType
      // that is attached only when the dialog closes without error.
      if (m_currentPartition != null) {
        final OracleTablePartitions subparts =
          m_currentPartition.getPartitionLevelSubpartitions();

        final OracleTablePartitions editMe;
        if (subparts == null)
          editMe = new OracleTablePartitions(m_subpartType,
                                             ObjectType.
                                             PARTITION_LEVEL_SUBPARTITION);
        else
          editMe = subparts;

        JEWTDialog dialog =
          JEWTDialog.createDialog(DialogUtil.getAncestorDialog(this),
                                  UIArb.getString(354),
                                  3);
        final PartitionDefinitionPanel panel = new PartitionDefinitionPanel();
        dialog.setContent(panel);
        dialog.setResizable(true);
        dialog.setSize(500, 300);

        // The current edits are committed first so the name passed as the parent name is up to
        // date; if the commit fails the dialog is not shown.
        if (tryCommitCurrentPartition()) {
          panel.init(m_pro, m_table, editMe, m_allPartitions,
                     m_currentPartition.getName(), m_tablespaces, m_editing);

          VetoableChangeListener list = new VetoableChangeListener() {
              public void vetoableChange(PropertyChangeEvent evt) throws
                PropertyVetoException {
                // Only the closing event is checked; a ValidationException becomes a
                // PropertyVetoException, vetoing the close so the user can correct the input.
                if (JEWTDialog.isDialogClosingEvent(evt)) {
                  try {
                    // A model created for this dialog is attached to the partition only here, on
                    // close.
                    if (subparts == null)
                      m_currentPartition.setPartitionLevelSubpartitions(editMe);

                    panel.commit(m_table, editMe, null, false);
                    m_allPartitions.remove(m_currentPartition);
                    m_currentPartition.validatePartitionLevelSubpartitions(m_table);
                  }
                  catch (ValidationException ve) {
                    MessageDialog.error(PartitionListPanel.this, ve.getMessage(),
                                        ve.getTitle(), null);
                    throw new PropertyVetoException(ve.getMessage(), evt);
                  }
                }
              }
            };
          dialog.addVetoableChangeListener(list);
          dialog.runDialog();
        }
      }
    }
    else if (source == m_storageButton) {
      // Dialog title depends on whether top-level partitions or subpartitions are being edited.
      String title =
        (m_objectType ==
         ObjectType.PARTITION) ? UIArb.getString(367) : UIArb.getString(368);
      JEWTDialog dialog =
        JEWTDialog.createDialog(DialogUtil.getAncestorDialog(this), title,
                                3);

      final JPanel panel;
      // Non-HASH top-level partitions edit their segment attributes in a StorageInfoPanel; HASH
      // partitions and all subpartition kinds use a PartitionStoragePanel on the partition itself.
      // The button is enabled only while a partition is current.
      if (m_objectType == ObjectType.PARTITION &&
          m_partType != PartitionType.HASH) {
        panel = new StorageInfoPanel();
        ((StorageInfoPanel)panel).init(m_pro,
                                       m_currentPartition.getSegmentAttributes(),
                                       null, m_tablespaces);
        panel.setPreferredSize(new Dimension(600, 200));
      }
      else {
        panel = new PartitionStoragePanel();
        ((PartitionStoragePanel)panel).init(m_pro, m_currentPartition,
                                            m_tablespaces);
        panel.setPreferredSize(new Dimension(300, 50));
      }

      dialog.setContent(panel);
      dialog.setResizable(true);

      VetoableChangeListener list = new VetoableChangeListener() {
          public void vetoableChange(PropertyChangeEvent evt) throws
            PropertyVetoException {
            if (JEWTDialog.isDialogClosingEvent(evt)) {
              try {
                if (panel instanceof StorageInfoPanel) {
                  OracleStorageProperties sprops =
                    m_currentPartition.getSegmentAttributes();
                  // Segment attributes are created on first commit, so partitions whose storage is
                  // never edited keep null.
                  if (sprops == null) {
                    sprops = new OracleStorageProperties();
                    m_currentPartition.setSegmentAttributes(sprops);
                  }
                  ((StorageInfoPanel)panel).commit(sprops, true);
                  m_currentPartition.validateSegmentAttributes(m_table);
                }
                else
                  ((PartitionStoragePanel)panel).commit(m_pro,
                                                        m_currentPartition,
                                                        m_table);
              }
              catch (TraversalException te) {
                MessageDialog.error(PartitionListPanel.this, te.getMessage(),
                                    null, null);
                throw new PropertyVetoException(te.getMessage(), evt);
              }
              catch (ValidationException ve) {
                MessageDialog.error(PartitionListPanel.this, ve.getMessage(),
                                    ve.getTitle(), null);
                throw new PropertyVetoException(ve.getMessage(), evt);
              }
            }
          }

        };
      dialog.addVetoableChangeListener(list);
      dialog.runDialog();
    }
    else if (source == m_lobParametersButton) {
      String title = UIArb.getString(369);
      JEWTDialog dialog =
        JEWTDialog.createDialog(DialogUtil.getAncestorDialog(this), title,
                                3);
      final LobDescriptorPanel panel = new LobDescriptorPanel();

      // The descriptor array is copied into a list that the panel works on; the partition's array
      // is replaced only after panel.commit succeeds on close.
      final List<LOBDescriptor> lobDescriptorList = new ArrayList<LOBDescriptor>(m_currentPartition.getLOBDescriptors().length);

      for (LOBDescriptor lobDescriptor : m_currentPartition.getLOBDescriptors()) {
        lobDescriptorList.add(lobDescriptor);
      }

      // Verifiers depend on the partition and object types and may be null.
      panel.init( m_pro, m_table, lobDescriptorList, m_tablespaces, getLobParamsVerifier(), getStorageInfoVerifier() );

      panel.setPreferredSize(new Dimension(600, 300));

      dialog.setContent(panel);
      dialog.setResizable(true);

      VetoableChangeListener list = new VetoableChangeListener() {
          public void vetoableChange(PropertyChangeEvent evt) throws
            PropertyVetoException {
            if (JEWTDialog.isDialogClosingEvent(evt)) {
              try {
                  panel.commit();
                  // An array of exact size receives the list's elements in order.
                  LOBDescriptor[] lobDescriptors = lobDescriptorList.toArray(new LOBDescriptor[lobDescriptorList.size()]);
                  m_currentPartition.setLOBDescriptors(lobDescriptors);
                  m_currentPartition.validateLOBDescriptors(m_table);
              }
              catch (TraversalException te) {
                MessageDialog.error(PartitionListPanel.this, te.getMessage(),
                                    null, null);
                throw new PropertyVetoException(te.getMessage(), evt);
              }
              catch (ValidationException ve) {
                MessageDialog.error(PartitionListPanel.this, ve.getMessage(),
                                    ve.getTitle(), null);
                throw new PropertyVetoException(ve.getMessage(), evt);
              }
            }
          }

        };
      dialog.addVetoableChangeListener(list);
      dialog.runDialog();
    }

  }

  //
  // Disables the 'add' button in the LIST case when the last
  // partition holds only the "DEFAULT" value.
  //
  public boolean canAdd() {
    // Only the last entry is checked, and only when editing a LIST; e.g. a last partition with
    // values {"DEFAULT"} disables add, and an empty list allows it.
    if (m_editing && m_partType == PartitionType.LIST &&
        m_partListModel.size() > 0) {
      TablePartition part =
        (TablePartition)m_partListModel.get(m_partListModel.size() - 1);
      Object[] values = part.getValues();
      if (values.length == 1 && values[0].equals("DEFAULT"))
        return false;
    }
    return true;
  }

  /**
   * The per-value checks place no limits; restrictions come only from the no-argument canAdd,
   * canRemove and canReorder.
   */
  public boolean canAdd(Object val) {
    return true;
  }

  public boolean canMoveDown(Object val) {
    return true;
  }

  public boolean canMoveUp(Object val) {
    return true;
  }

  public boolean canRemove() {
    // True when not editing, when the provider is not a Database, or for a subpartition template;
    // otherwise at least two entries are needed and HASH partitions or partition-level
    // subpartitions cannot be removed. Example: editing a Database with two RANGE partitions
    // allows removal, one does not.
    return !m_editing ||
      !(m_pro instanceof Database) ||
      m_objectType == ObjectType.SUBPARTITION_TEMPLATE ||
      (m_partListModel.size() > 1 &&
      !(m_partType == PartitionType.HASH && (m_objectType ==
                                             ObjectType.PARTITION ||
                                             m_objectType ==
                                             ObjectType.PARTITION_LEVEL_SUBPARTITION)));
  }

  public boolean canRemove(Object val) {
    return true;
  }

  public boolean canReorder() {
    // Reordering is allowed only when not editing.
    return !m_editing;
  }

  public String getAddTooltipText() {
    // No tooltips are supplied for the list buttons.
    return null;
  }

  public String getDownTooltipText() {
    return null;
  }

  public String getRemoveTooltipText() {
    return null;
  }

  public String getUpTooltipText() {
    return null;
  }

  /**
   * Returns prefix "P" for partitions, else "S", plus the smallest n from 1 not yet used; e.g. if
   * P1 and P2 exist, the result is P3. Template names are checked within this list, other kinds
   * across the shared set.
   */
  private String getInitialName() {
    String prefix = (m_objectType == ObjectType.PARTITION) ? "P" : "S";
    int n = 1;
    String name = makeName(prefix, n);

    Set names =
      (m_objectType ==
       ObjectType.SUBPARTITION_TEMPLATE) ? getSubpartitionTemplateNames() :
      getPartitionNames();

    while (names.contains(name))
      name = makeName(prefix, ++n);

    return name;
  }

  /**
   * Example: a 28-character parent with "S1" gives 28+1+2 = 31 characters, so the parent is cut to
   * 27 for exactly 30; the cut is stored in the field, so later names start from the shorter
   * parent.
   */
  private String makeName(String prefix, int n) {
    // Name must be no greater than 30 characters, so
    // keep trimming the parent partition name until
    // we get a name of acceptable length.
    //
    String name = (ModelUtil.hasLength(m_parentPartitionName) ?
                   m_parentPartitionName + '_' : "") + prefix + n;
    while (name.length() > 30) {
      m_parentPartitionName =
          m_parentPartitionName.substring(0, m_parentPartitionName.length() - 1);
      name = m_parentPartitionName + '_' + prefix + n;
    }

    return name;
  }

  // Validates that m_currentPartition's name is unique with respect to
  // partitions or subpartition templates that have already been defined
  //
  private void validateNameIsUnique(String name) throws ValidationException {
    // Templates only need names unique within this list; other kinds must be unique across the
    // whole shared set.
    if (m_objectType == ObjectType.SUBPARTITION_TEMPLATE) {
      Set names = getSubpartitionTemplateNames();
      if (names.contains(name))
        throw new ValidationException(m_table,
                                      UIArb.getString(370));
    }
    else {
      Set names = getPartitionNames();
      if (names.contains(name))
        throw new ValidationException(m_table,
                                      UIArb.getString(371));
    }
  }

  /**
   * Collects list entry names except the current partition's, by identity.
   */
  private Set getSubpartitionTemplateNames() {
    Set names = new HashSet();
    Enumeration subpartitions =
      (m_partListModel != null) ? m_partListModel.elements() : null;

    if (subpartitions != null) {
      while (subpartitions.hasMoreElements()) {
        TablePartition subpartition =
          (TablePartition)subpartitions.nextElement();
        if (subpartition != m_currentPartition)
          names.add(subpartition.getName());
      }
    }

    return names;
  }

  /**
   * Collects names from the shared set except the current partition's, so entries in other lists
   * count too.
   */
  private Set getPartitionNames() {
    Set names = new HashSet();

    if (m_allPartitions != null) {
      for (TablePartition partition : m_allPartitions) {
        if (partition != m_currentPartition)
          names.add(partition.getName());
      }
    }

    return names;
  }
  /**
   * Used for the LOB dialog's storage settings when editing partitions that are not HASH
   * partitions.
   */
  private StorageInfoVerifier _editStorageInfoVerifier;
  /**
   * Storage verifier that allows only tablespace, initial extent and buffer mode changes; its
   * relation check does nothing.
   */
  private class EditStorageInfoVerifier extends AbstractTableVerifier
    implements StorageInfoVerifier {
    public boolean canChangeTablespace() {
      return true;
    }
    public boolean canEditTablespace() {
      return true;
    }
    public boolean canChangePercentFree() {
      return false;
    }
    public boolean canChangePercentUsed() {
      return false;
    }
    public boolean canChangeInitrans() {
      return false;
    }
    public boolean canChangeMaxtrans() {
      return false;
    }
    public boolean canChangeInitialExtent() {
      return true;
    }
    public boolean canChangeNextExtent() {
      return false;
    }
    public boolean canChangeMinExtent() {
      return false;
    }
    public boolean canChangeMaxExtent() {
      return false;
    }
    public boolean canChangePercentIncrease() {
      return false;
    }
    public boolean canChangeLogging() {
      return false;
    }
    public boolean canChangeFreelists() {
      return false;
    }
    public boolean canChangeFreelistGroups() {
      return false;
    }
    public boolean canChangeBufferMode() {
      return true;
    }

    @Override
    public void verifyRelation() throws TraversalException {
    }
  }
  /**
   * Used for the storage settings of HASH top-level partitions.
   */
  private StorageInfoVerifier _hashPartitionStorageInfoVerifier;
  /**
   * Tablespace can be changed unless the provider is Oracle10g and edited unless it is an
   * OracleDatabase; every other storage setting is fixed.
   */
  private class HashPartitionStorageInfoVerifier extends AbstractTableVerifier
    implements StorageInfoVerifier {

    public boolean canChangeTablespace() {
      return !(m_pro instanceof Oracle10g);
    }

    public boolean canEditTablespace() {
      return !(m_pro instanceof OracleDatabase);
    }

    public boolean canChangePercentFree() {
      return false;
    }

    public boolean canChangePercentUsed() {
      return false;
    }

    public boolean canChangeInitrans() {
      return false;
    }

    public boolean canChangeMaxtrans() {
      return false;
    }

    public boolean canChangeInitialExtent() {
      return false;
    }

    public boolean canChangeNextExtent() {
      return false;
    }

    public boolean canChangeMinExtent() {
      return false;
    }

    public boolean canChangeMaxExtent() {
      return false;
    }

    public boolean canChangePercentIncrease() {
      return false;
    }

    public boolean canChangeLogging() {
      return false;
    }

    public boolean canChangeFreelists() {
      return false;
    }

    public boolean canChangeFreelistGroups() {
      return false;
    }

    public boolean canChangeBufferMode() {
      return false;
    }

    public void verifyRelation() throws TraversalException {
    }

  }
  /**
   * Used only for HASH top-level partitions.
   */
  private LobParamsVerifier _hashPartitionLobParamsVerifier;
  /**
   * Allows only the LOB segment name to change; the version and retention check does nothing.
   */
  private class HashPartitionLobParamsVerifier extends AbstractTableVerifier
    implements LobParamsVerifier {

    public boolean canChangeCache() {
      return false;
    }

    public boolean canChangeSegName() {
      return true;
    }

    public boolean canChangeChunk() {
      return false;
    }

    public boolean canChangePctVersion() {
      return false;
    }

    public boolean canChangeFreepools() {
      return false;
    }

    public boolean canChangeStoreInRow() {
      return false;
    }

    public boolean canChangeRetention() {
      return false;
    }

    public void
    checkPctVersionAndRetention(String pctVersion, boolean retention) throws TraversalException {
    }

  }

  /**
   * HASH top-level partitions take priority over the editing case; otherwise the result is null.
   * The verifier is initialized with the current provider and table on each call, since the
   * instance itself was created once in initFields.
   */
  private StorageInfoVerifier getStorageInfoVerifier() {
      StorageInfoVerifier verifier = null;
      if( m_partType == PartitionType.HASH &&
          m_objectType == ObjectType.PARTITION )
      {
          verifier = _hashPartitionStorageInfoVerifier;
      }
      else if( m_editing )
      {
          verifier = _editStorageInfoVerifier;
      }
      if( verifier != null ) {
          verifier.initializeVerifier( m_pro, null, m_table );
      }
      return verifier;
  }

  /**
   * Only HASH top-level partitions get a LOB verifier; every other case returns null.
   */
  private LobParamsVerifier getLobParamsVerifier() {
      LobParamsVerifier verifier = null;
      if( m_partType == PartitionType.HASH &&
          m_objectType == ObjectType.PARTITION )
      {
          verifier = _hashPartitionLobParamsVerifier;
      }
      if( verifier != null ) {
          verifier.initializeVerifier( m_pro, null, m_table );
      }
      return verifier;
  }

}
