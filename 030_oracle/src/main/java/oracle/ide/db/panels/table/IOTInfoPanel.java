/*
 * Edits the index-organized options of the table being created or edited. onEntry reads them from
 * the table's property into the fields and fills the INCLUDING combo from the table's columns, and
 * an item listener keeps that combo enabled only while the overflow box is ticked. onExit parses
 * the two numeric fields, updates or creates the properties object, validates it against the table
 * and then stores it. onEntry has to run before onExit, because it sets the table that onExit
 * reads.
 */
package oracle.ide.db.panels.table;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.ide.db.UIArb;
import oracle.ide.db.panels.BaseInfoPanel;
import oracle.ide.db.verifiers.Verifier;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.Column;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Table;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.ora.OracleIndexOrganizedTableProperties;

/**
 * The options of an index-organized table: PCTTHRESHOLD, key compression,
 * and an overflow segment starting at an INCLUDING column. They are kept in
 * the table's "OracleIndexOrganizedTableProperties".
 */
public class IOTInfoPanel extends BaseInfoPanel
{
  /**
   * Name of the table property that onEntry reads and onExit writes.
   */
  public static final String KEY = "OracleIndexOrganizedTableProperties";

  private final JTextField m_threshold = new JTextField(5);
  private final JTextField m_compress = new JTextField(5);
  private final JCheckBox m_overflow = new JCheckBox();
  private final JComboBox m_including = new JComboBox();
  /**
   * Set in onEntry and used by onExit.
   */
  private Table m_table;

  public IOTInfoPanel()
  {
    setLayout(new GridBagLayout());
    JLabel lblThreshold = new JLabel();
    JLabel lblCompress = new JLabel();
    JLabel lblIncluding = new JLabel();
    ResourceUtils.resLabel(lblThreshold, m_threshold, UIArb.getString(786));
    ResourceUtils.resLabel(lblCompress, m_compress, UIArb.getString(789));
    ResourceUtils.resButton(m_overflow, UIArb.getString(787));
    ResourceUtils.resLabel(lblIncluding, m_including, UIArb.getString(788));
    // row places a label and field at the given grid row and returns the next row, so the calls
    // chain: threshold at row 0, compression at 1, the overflow box at 2 (y++ leaves y at 3),
    // INCLUDING at 3, and the filler at 4.
    int y = row(lblThreshold, m_threshold, 0);
    y = row(lblCompress, m_compress, y);
    add(m_overflow, new GridBagConstraints(0, y++, 2, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
    y = row(lblIncluding, m_including, y);
    // The empty panel takes all spare weight, so the rows stay packed at the top left.
    add(new JPanel(), new GridBagConstraints(0, y, 2, 1, 1, 1, GridBagConstraints.WEST,
      GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    // A check box fires item events only when its state changes, so onEntry also sets the combo's
    // enabled state directly.
    m_overflow.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        m_including.setEnabled(m_overflow.isSelected());
      }
    });
  }

  /**
   * The label goes in column 0 without weight. The field goes in column 1 with horizontal weight 1
   * but no fill, so it keeps its preferred width.
   */
  private int row(JLabel label, JComponent field, int y)
  {
    add(label, new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
    add(field, new GridBagConstraints(1, y, 1, 1, 1, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
    return y + 1;
  }

  public void onEntry(TraversableContext tc)
  {
    m_table = (Table)tc.find("NewObject");
    init((DBObjectProvider)tc.find("DBObjectProvider"),
         (Verifier)tc.find("SchemaObjectInfoVerifier"));
    OracleIndexOrganizedTableProperties iot =
      (OracleIndexOrganizedTableProperties)m_table.getProperty(KEY);
    // The combo is rebuilt on each entry so that it matches the table's current columns. The
    // leading empty string is the choice for no INCLUDING column.
    m_including.removeAllItems();
    m_including.addItem("");
    Column[] cols = m_table.getColumns();
    Column included = null;
    for (int i = 0; i < cols.length; i++)
    {
      m_including.addItem(cols[i]);
      // Columns are matched by ID, not by identity, and a column without an ID never matches. If
      // several columns have an equal ID, the last one wins.
      if (iot != null && cols[i].getID() != null && cols[i].getID().equals(iot.getIncludeColumn()))
        included = cols[i];
    }
    // A missing properties object or a null value shows as empty text, which number() turns back
    // into null on exit.
    m_threshold.setText(iot != null && iot.getPctThreshold() != null ?
                        iot.getPctThreshold().toString() : "");
    m_compress.setText(iot != null && iot.getKeyCompression() != null ?
                       iot.getKeyCompression().toString() : "");
    m_overflow.setSelected(iot != null && iot.isOverflowable());
    // When no column matched, the empty entry is selected.
    m_including.setSelectedItem(included != null ? included : "");
    m_including.setEnabled(m_overflow.isSelected());
  }

  public void onExit(TraversableContext tc)
    throws TraversalException
  {
    // An existing properties object is changed in place. A new one is made only when the table has
    // none, and it is set on the table only after validation passes.
    OracleIndexOrganizedTableProperties iot =
      (OracleIndexOrganizedTableProperties)m_table.getProperty(KEY);
    if (iot == null)
      iot = new OracleIndexOrganizedTableProperties();
    iot.setPctThreshold(number(m_threshold.getText()));
    iot.setKeyCompression(number(m_compress.getText()));
    iot.setOverflowable(m_overflow.isSelected());
    Object inc = m_including.getSelectedItem();
    // The INCLUDING column is kept only while overflow is ticked. The empty-string entry is not a
    // Column, so it gives null.
    iot.setIncludeColumn(m_overflow.isSelected() && inc instanceof Column ?
                         ((Column)inc).getID() : null);
    try
    {
      // A validation failure is rethrown as a TraversalException with the same message and title,
      // so the exit fails before the property is set.
      iot.validate(m_table);
    }
    catch (ValidationException e)
    {
      throw new TraversalException(e.getMessage(), e.getTitle());
    }
    m_table.setProperty(KEY, iot);
  }

  /**
   * Blank or whitespace-only text means not set and gives null. For example, " 20 " gives 20, and
   * "2x" throws a TraversalException whose message is the trimmed text. Integer.valueOf also
   * rejects values beyond int range, such as "3000000000".
   */
  private static Integer number(String text)
    throws TraversalException
  {
    text = text.trim();
    if (text.length() == 0)
      return null;
    try
    {
      return Integer.valueOf(text);
    }
    catch (NumberFormatException e)
    {
      throw new TraversalException(text);
    }
  }
}
