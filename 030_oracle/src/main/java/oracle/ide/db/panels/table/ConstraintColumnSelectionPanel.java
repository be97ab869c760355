/*
 * Edits a key constraint found in the namespace: init fills the name, the enabled box and a
 * shuttle. The right-hand list of the shuttle holds the constraint's columns in order, and the
 * left-hand list holds the table's other columns. commit reads the right-hand list back as the
 * constraint's column order, after checking the columns and the name. BaseConstraintPanel uses
 * this editor through the ConstraintPanel interface.
 */
package oracle.ide.db.panels.table;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.bali.ewt.shuttle.ListPicker;
import oracle.bali.ewt.shuttle.ReorderableListPicker;
import oracle.bali.ewt.shuttle.Shuttle;
import oracle.ide.db.UIArb;
import oracle.ide.db.util.DBObjectRenderer;
import oracle.ide.db.verifiers.table.ConstraintsInfoVerifier;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.Namespace;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.Column;
import oracle.javatools.db.ColumnConstraint;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Relation;

/**
 * The editor of a primary key or unique constraint: its name, whether it is
 * enabled, and its columns, chosen in order from the table's columns. A
 * primary key with no columns is dropped by its page, so columns are
 * required only of a unique constraint.
 */
public class ConstraintColumnSelectionPanel extends JPanel implements ConstraintPanel
{
  private final JTextField m_name = new JTextField();
  private final JCheckBox m_enabled = new JCheckBox();
  private final JList m_available = new JList(new DefaultListModel());
  private final JList m_selected = new JList(new DefaultListModel());
  private final Shuttle m_shuttle = new Shuttle();
  private ColumnConstraint m_con;
  private DBObjectProvider m_pro;
  private ConstraintsInfoVerifier m_verifier;

  public ConstraintColumnSelectionPanel()
  {
    super(new GridBagLayout());
    JLabel lblName = new JLabel();
    JLabel lblAvail = new JLabel();
    JLabel lblSel = new JLabel();
    ResourceUtils.resLabel(lblName, m_name, UIArb.getString(743));
    ResourceUtils.resButton(m_enabled, UIArb.getString(744));
    ResourceUtils.resLabel(lblAvail, m_available, UIArb.getString(745));
    ResourceUtils.resLabel(lblSel, m_selected, UIArb.getString(746));
    m_available.setCellRenderer(new DBObjectRenderer());
    m_selected.setCellRenderer(new DBObjectRenderer());
    m_shuttle.setFromPicker(new ListPicker(m_available));
    m_shuttle.setToPicker(new ReorderableListPicker(m_selected));
    m_shuttle.add(lblAvail, Shuttle.FROM_HEADER);
    m_shuttle.add(lblSel, Shuttle.TO_HEADER);
    add(lblName, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    add(m_name, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
      GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    add(m_enabled, new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
    add(m_shuttle, new GridBagConstraints(0, 2, 2, 1, 1, 1, GridBagConstraints.WEST,
      GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
  }

  public void init(Namespace namespace)
  {
    m_pro = (DBObjectProvider)namespace.find("DBObjectProvider");
    m_con = (ColumnConstraint)namespace.find("Con");
    m_verifier = (ConstraintsInfoVerifier)namespace.find("ConstraintsInfoVerifier");
    Relation rel = (Relation)namespace.find("NewObject");
    // Only an explicit Boolean.FALSE locks the name and the shuttle; the enabled box stays
    // editable either way.
    boolean modifiable = !Boolean.FALSE.equals(namespace.find("Modifiable"));
    m_name.setText(m_con.getName() != null ? m_pro.getExternalName(m_con.getName()) : "");
    m_enabled.setSelected(m_con.isEnabled());
    // The constraint's columns go to the selected list in their existing order.
    List<Column> chosen = Arrays.asList(m_con.getColumns());
    DefaultListModel avail = (DefaultListModel)m_available.getModel();
    DefaultListModel sel = (DefaultListModel)m_selected.getModel();
    avail.clear();
    sel.clear();
    for (Column col : chosen)
    {
      sel.addElement(col);
    }
    Column[] cols = rel.getColumns();
    for (int i = 0; i < cols.length; i++)
    {
      // Available columns keep the table's order, leaving out those already in the constraint; the
      // match uses List.contains, that is equals.
      if (!chosen.contains(cols[i]))
      {
        avail.addElement(cols[i]);
      }
    }
    m_name.setEditable(modifiable);
    m_shuttle.setEnabled(modifiable);
  }

  public void commit()
    throws TraversalException
  {
    DefaultListModel sel = (DefaultListModel)m_selected.getModel();
    // The selected list's top-to-bottom order becomes the constraint's column order.
    Column[] cols = new Column[sel.size()];
    sel.copyInto(cols);
    // Only a primary key may be committed without columns; any other constraint with none throws
    // before anything is written.
    if (cols.length == 0 && !"PKConstraint".equals(m_con.getConstraintType()))
    {
      throw new TraversalException(UIArb.getString(747));
    }
    String name = m_name.getText().trim();
    if (m_verifier != null)
    {
      m_verifier.verifyName(name);
    }
    // The name is stored in the provider's internal form, and only after the verifier accepts it.
    m_con.setName(m_pro.getInternalName(name));
    m_con.setEnabled(m_enabled.isSelected());
    m_con.setColumns(cols);
  }
}
