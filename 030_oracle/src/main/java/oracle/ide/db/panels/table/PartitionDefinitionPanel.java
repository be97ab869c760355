package oracle.ide.db.panels.table;

import java.awt.BorderLayout;
import java.util.HashSet;
import java.util.Set;

import oracle.ide.controls.JWrappedLabel;
import oracle.ide.db.UIArb;
import oracle.ide.db.panels.BaseInfoPanel;
import oracle.ide.db.verifiers.Verifier;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Table;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.ora.OracleTablePartitions;
import oracle.javatools.db.ora.TablePartition;

/**
 * The partitions of a partitioned table (or, for the subpartition template
 * page, the subpartitions every partition gets), edited in a
 * PartitionListPanel. Also used in a dialog for the subpartitions of one
 * partition.
 */
public class PartitionDefinitionPanel extends BaseInfoPanel
{
  public static final String KEY = "OracleTablePartitions";

  private final boolean m_template;
  private final PartitionListPanel m_list = new PartitionListPanel();
  private final JWrappedLabel m_none = new JWrappedLabel();
  private Table m_table;
  private OracleTablePartitions m_otp;

  public PartitionDefinitionPanel()
  {
    this(false);
  }

  /**
   * @param subpartitionTemplate whether the page edits the subpartition
   *   template rather than the partitions.
   */
  public PartitionDefinitionPanel(boolean subpartitionTemplate)
  {
    m_template = subpartitionTemplate;
    setLayout(new BorderLayout());
    add(m_list, BorderLayout.CENTER);
  }

  /**
   * Shows the partitions of otp (of the table), checking names against
   * allPartitions.
   */
  public void init(DBObjectProvider pro, Table table, OracleTablePartitions otp,
                   Set<TablePartition> allPartitions, String parentPartitionName,
                   String[] tablespaces, boolean editing)
  {
    m_table = table;
    m_otp = otp;
    m_list.init(pro, otp, table, allPartitions, parentPartitionName, tablespaces, editing);
  }

  /**
   * Stores the listed partitions in otp, and a hash quantity when one is
   * given; with validateAll the whole partitioning of the table is checked.
   */
  public void commit(Table table, OracleTablePartitions otp, Integer hashQuantity,
                     boolean validateAll)
    throws ValidationException
  {
    otp.setPartitions(m_list.getPartitions());
    if (hashQuantity != null)
      otp.setHashQuantity(hashQuantity);
    if (validateAll)
    {
      OracleTablePartitions top = (OracleTablePartitions)table.getProperty(KEY);
      (top != null ? top : otp).validateAll(table);
    }
  }

  private void showNone(String text)
  {
    remove(m_list);
    m_none.setText(text);
    add(m_none, BorderLayout.NORTH);
    revalidate();
  }

  public void onEntry(TraversableContext tc)
  {
    DBObjectProvider pro = (DBObjectProvider)tc.find("DBObjectProvider");
    init(pro, (Verifier)tc.find("SchemaObjectInfoVerifier"));
    Table table = (Table)tc.find("NewObject");
    OracleTablePartitions top = (OracleTablePartitions)table.getProperty(KEY);
    OracleTablePartitions otp = top == null ? null :
      m_template ? top.getSubpartitionModel() : top;
    if (otp == null)
    {
      m_table = table;
      m_otp = null;
      showNone(UIArb.getString(top == null ? 807 : 806));
      return;
    }
    remove(m_none);
    add(m_list, BorderLayout.CENTER);
    Set<TablePartition> all = new HashSet<TablePartition>();
    TablePartition[] parts = otp.getPartitions();
    for (int i = 0; i < parts.length; i++)
      all.add(parts[i]);
    init(pro, table, otp, all, null, getTablespaces(tc, pro),
         tc.find("OriginalObject") != null);
  }

  public void onExit(TraversableContext tc)
    throws TraversalException
  {
    if (m_otp == null)
      return;
    try
    {
      commit(m_table, m_otp, null, tc.getDirection() != TraversableContext.BACKWARD_TRAVERSAL);
    }
    catch (ValidationException e)
    {
      throw new TraversalException(e.getMessage(), e.getTitle());
    }
  }
}
