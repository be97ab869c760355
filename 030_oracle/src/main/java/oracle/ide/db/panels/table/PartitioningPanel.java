/*
 * Edits how the table is partitioned: the method and key columns of the partitions and, under
 * range partitioning, of a subpartition template. onEntry loads the table's partitioning property
 * into two combos and two column lists, then calls actionPerformed to set which controls are
 * enabled; the combos' action events keep that state current afterwards. onExit either removes the
 * property, when no method is chosen, or rebuilds it from the selections. It reuses the existing
 * partitioning object and its subpartition model whenever their method is unchanged. The property
 * key is shared with PartitionDefinitionPanel.
 */
package oracle.ide.db.panels.table;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import oracle.ide.db.UIArb;
import oracle.ide.db.panels.BaseInfoPanel;
import oracle.ide.db.util.DBObjectRenderer;
import oracle.ide.db.verifiers.Verifier;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.Column;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Table;
import oracle.javatools.db.ora.OracleTablePartitions;
import oracle.javatools.db.ora.OracleTablePartitions.ObjectType;
import oracle.javatools.db.ora.OracleTablePartitions.PartitionType;

/**
 * How a table is partitioned: the method (range, list, hash) and columns of
 * the partitions and, for range partitions, of the subpartitions. The
 * partitioning is the table's "OracleTablePartitions" property; choosing no
 * method removes it. The partitions themselves are defined on the pages
 * below this one.
 */
public class PartitioningPanel extends BaseInfoPanel implements ActionListener
{
  /**
   * Item 0 is the text entry for no method and every other item is a PartitionType, so the code
   * uses "instanceof PartitionType" to tell whether a method is chosen.
   */
  private final JComboBox m_type = new JComboBox();
  private final JList m_columns = new JList();
  /**
   * Holds the same no-method entry followed by every method except RANGE.
   */
  private final JComboBox m_subType = new JComboBox();
  private final JList m_subColumns = new JList();
  /**
   * Set in onEntry and used by onExit.
   */
  private Table m_table;

  public PartitioningPanel()
  {
    setLayout(new GridBagLayout());
    m_type.addItem(UIArb.getString(803));
    m_subType.addItem(UIArb.getString(803));
    // Both combos follow the order of PartitionType.values().
    for (PartitionType t : PartitionType.values())
    {
      m_type.addItem(t);
      if (t != PartitionType.RANGE)
        m_subType.addItem(t);
    }
    m_columns.setCellRenderer(new DBObjectRenderer());
    m_subColumns.setCellRenderer(new DBObjectRenderer());
    JLabel lblType = new JLabel();
    JLabel lblCols = new JLabel();
    JLabel lblSub = new JLabel();
    JLabel lblSubCols = new JLabel();
    ResourceUtils.resLabel(lblType, m_type, UIArb.getString(799));
    ResourceUtils.resLabel(lblCols, m_columns, UIArb.getString(800));
    ResourceUtils.resLabel(lblSub, m_subType, UIArb.getString(801));
    ResourceUtils.resLabel(lblSubCols, m_subColumns, UIArb.getString(802));
    int y = row(lblType, m_type, 0, 0);
    // The two lists have vertical weight 0.5 each and fill both ways, so they share the spare
    // height. The combos have weight 0 and keep their size.
    y = row(lblCols, new JScrollPane(m_columns), y, 0.5);
    y = row(lblSub, m_subType, y, 0);
    row(lblSubCols, new JScrollPane(m_subColumns), y, 0.5);
    m_type.addActionListener(this);
    m_subType.addActionListener(this);
  }

  private int row(JLabel label, JComponent field, int y, double weighty)
  {
    add(label, new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
    add(field, new GridBagConstraints(1, y, 1, 1, 1, weighty, GridBagConstraints.WEST,
      weighty > 0 ? GridBagConstraints.BOTH : GridBagConstraints.NONE,
      new Insets(5, 0, 0, 0), 0, 0));
    return y + 1;
  }

  /**
   * Subpartitions are offered only for range partitions; columns only when
   * there is a method.
   */
  public void actionPerformed(ActionEvent e)
  {
    // The event itself is not read, since onEntry passes null. The state is recomputed from both
    // combos on every call.
    boolean partitioned = m_type.getSelectedItem() instanceof PartitionType;
    boolean range = m_type.getSelectedItem() == PartitionType.RANGE;
    m_columns.setEnabled(partitioned);
    m_subType.setEnabled(range);
    // Leaving range resets the subpartition combo to no method, so onExit then drops the
    // subpartition template.
    if (!range)
      m_subType.setSelectedIndex(0);
    // The subpartition columns are enabled only when range is the method and a subpartition method
    // is also chosen.
    m_subColumns.setEnabled(range && m_subType.getSelectedItem() instanceof PartitionType);
  }

  public void onEntry(TraversableContext tc)
  {
    m_table = (Table)tc.find("NewObject");
    init((DBObjectProvider)tc.find("DBObjectProvider"),
         (Verifier)tc.find("SchemaObjectInfoVerifier"));
    Column[] cols = m_table.getColumns();
    // Both lists show all the table's columns in array order, so a list index equals an index into
    // cols; select() relies on this.
    m_columns.setListData(cols);
    m_subColumns.setListData(cols);
    OracleTablePartitions otp = (OracleTablePartitions)m_table.getProperty(
      PartitionDefinitionPanel.KEY);
    OracleTablePartitions sub = otp != null ? otp.getSubpartitionModel() : null;
    // With no partitioning property, both combos go to item 0, the no-method entry.
    m_type.setSelectedItem(otp != null ? otp.getPartitionType() : m_type.getItemAt(0));
    m_subType.setSelectedItem(sub != null ? sub.getPartitionType() : m_subType.getItemAt(0));
    select(m_columns, cols, otp);
    select(m_subColumns, cols, sub);
    // Called directly so that the enabled state matches the values just loaded, whether or not
    // setting the combos fired events.
    actionPerformed(null);
  }

  /**
   * Selects the columns whose IDs are among the partitioning's key columns, and selects none when
   * otp is null. For example, with columns A, B, C and keys C, A, indices 0 and 2 are selected.
   */
  private static void select(JList list, Column[] cols, OracleTablePartitions otp)
  {
    List<DBObjectID> ids = otp != null ? Arrays.asList(otp.getPartitionColumns()) :
      new ArrayList<DBObjectID>();
    List<Integer> sel = new ArrayList<Integer>();
    for (int i = 0; i < cols.length; i++)
    {
      if (cols[i].getID() != null && ids.contains(cols[i].getID()))
        sel.add(i);
    }
    int[] indices = new int[sel.size()];
    for (int i = 0; i < indices.length; i++)
      indices[i] = sel.get(i);
    list.setSelectedIndices(indices);
  }

  /**
   * getSelectedValuesList returns values in increasing index order, so the key order follows the
   * table's column order, not the click order. For example, clicking C and then A still yields A's
   * ID first.
   */
  private static DBObjectID[] ids(JList list)
  {
    List values = list.getSelectedValuesList();
    DBObjectID[] ids = new DBObjectID[values.size()];
    for (int i = 0; i < ids.length; i++)
      ids[i] = ((Column)values.get(i)).getID();
    return ids;
  }

  /**
   * Keeps the partitions already defined when the method stays the same.
   */
  public void onExit(TraversableContext tc)
    throws TraversalException
  {
    // Choosing no method removes the whole property, including any partitions and subpartition
    // template defined on the later pages.
    if (!(m_type.getSelectedItem() instanceof PartitionType))
    {
      m_table.setProperty(PartitionDefinitionPanel.KEY, null);
      return;
    }
    PartitionType type = (PartitionType)m_type.getSelectedItem();
    DBObjectID[] cols = ids(m_columns);
    // A method needs at least one key column; otherwise the exit fails.
    if (cols.length == 0)
      throw new TraversalException(UIArb.getString(804));
    OracleTablePartitions otp = (OracleTablePartitions)m_table.getProperty(
      PartitionDefinitionPanel.KEY);
    // The existing object, and with it the partitions already defined, is kept when the method is
    // unchanged. A changed method starts a new PARTITION object.
    if (otp == null || otp.getPartitionType() != type)
      otp = new OracleTablePartitions(type, ObjectType.PARTITION);
    otp.setPartitionColumns(cols);
    // actionPerformed resets this combo whenever the partition method is not range.
    if (m_subType.getSelectedItem() instanceof PartitionType)
    {
      PartitionType subType = (PartitionType)m_subType.getSelectedItem();
      DBObjectID[] subCols = ids(m_subColumns);
      if (subCols.length == 0)
        throw new TraversalException(UIArb.getString(805));
      OracleTablePartitions sub = otp.getSubpartitionModel();
      // The template follows the same rule: it is reused when its method is unchanged, and
      // otherwise a new SUBPARTITION_TEMPLATE object is made.
      if (sub == null || sub.getPartitionType() != subType)
        sub = new OracleTablePartitions(subType, ObjectType.SUBPARTITION_TEMPLATE);
      sub.setPartitionColumns(subCols);
      otp.setSubpartitionModel(sub);
    }
    else
    {
      // Choosing no subpartition method drops any existing template.
      otp.setSubpartitionModel(null);
    }
    // The property is set even when the object was reused, so that a new object replaces the old
    // one.
    m_table.setProperty(PartitionDefinitionPanel.KEY, otp);
  }
}
