/*
 * Supplies BaseConstraintPanel with check constraints and with an editor for a check constraint's
 * name, condition and enabled state, which writes these back only after they pass validation.
 */
package oracle.ide.db.panels.table;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import oracle.ide.db.UIArb;
import oracle.ide.db.verifiers.table.ConstraintsInfoVerifier;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.Namespace;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.CheckConstraint;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Relation;

/**
 * The check constraints page of a table: each constraint has a name, a
 * condition and an enabled state.
 */
public class CheckConstraintsPanel extends BaseConstraintPanel
{
  protected String getConstraintType()
  {
    return CheckConstraint.CONSTRAINT_TYPE;
  }

  protected Constraint newConstraint(Relation relation)
  {
    // The name starts as null; BaseConstraintPanel gives the new constraint a default name unique
    // in the table right after creating it.
    return new CheckConstraint(null, relation);
  }

  protected ConstraintPanel createConstraintPanel()
  {
    return new CheckEditor();
  }

  private static class CheckEditor extends JPanel implements ConstraintPanel
  {
    private final JTextField m_name = new JTextField();
    private final JTextArea m_condition = new JTextArea(4, 30);
    private final JCheckBox m_enabled = new JCheckBox();
    private CheckConstraint m_con;
    private DBObjectProvider m_pro;
    private ConstraintsInfoVerifier m_verifier;

    CheckEditor()
    {
      super(new GridBagLayout());
      JLabel lblName = new JLabel();
      JLabel lblCond = new JLabel();
      ResourceUtils.resLabel(lblName, m_name, UIArb.getString(743));
      ResourceUtils.resLabel(lblCond, m_condition, UIArb.getString(742));
      ResourceUtils.resButton(m_enabled, UIArb.getString(744));
      m_condition.setLineWrap(true);
      add(lblName, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
      add(m_name, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      add(lblCond, new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(10, 0, 5, 0), 0, 0));
      add(new JScrollPane(m_condition), new GridBagConstraints(0, 2, 2, 1, 1, 1,
        GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
      add(m_enabled, new GridBagConstraints(0, 3, 2, 1, 0, 0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
    }

    public void init(Namespace namespace)
    {
      m_pro = (DBObjectProvider)namespace.find("DBObjectProvider");
      m_con = (CheckConstraint)namespace.find("Con");
      m_verifier = (ConstraintsInfoVerifier)namespace.find("ConstraintsInfoVerifier");
      // Only an explicit Boolean.FALSE locks the fields, so a missing Modifiable entry leaves them
      // editable.
      boolean modifiable = !Boolean.FALSE.equals(namespace.find("Modifiable"));
      // Constraint names are stored in the provider's internal form and shown in its external
      // form; commit converts them back.
      m_name.setText(m_con.getName() != null ? m_pro.getExternalName(m_con.getName()) : "");
      m_condition.setText(m_con.getCheckCondition() != null ? m_con.getCheckCondition() : "");
      m_enabled.setSelected(m_con.isEnabled());
      // The enabled check box is left editable even when the constraint is not modifiable.
      m_name.setEditable(modifiable);
      m_condition.setEditable(modifiable);
    }

    public void commit()
      throws TraversalException
    {
      // Both checks come before any setter, so an empty condition or a name the verifier rejects
      // throws TraversalException and leaves the constraint unchanged.
      String condition = m_condition.getText().trim();
      if (condition.length() == 0)
      {
        throw new TraversalException(UIArb.getString(748));
      }
      String name = m_name.getText().trim();
      if (m_verifier != null)
      {
        m_verifier.verifyName(name);
      }
      // The condition is stored trimmed, and the name is converted to the provider's internal
      // form.
      m_con.setName(m_pro.getInternalName(name));
      m_con.setCheckCondition(condition);
      m_con.setEnabled(m_enabled.isSelected());
    }
  }
}
