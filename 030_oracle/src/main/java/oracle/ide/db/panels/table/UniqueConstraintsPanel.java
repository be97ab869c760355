package oracle.ide.db.panels.table;

import oracle.javatools.db.Constraint;
import oracle.javatools.db.Relation;
import oracle.javatools.db.UniqueConstraint;

/**
 * The unique constraints page of a table: each constraint's columns are
 * chosen in a ConstraintColumnSelectionPanel.
 */
public class UniqueConstraintsPanel extends BaseConstraintPanel
{
  protected String getConstraintType()
  {
    return UniqueConstraint.CONSTRAINT_TYPE;
  }

  protected Constraint newConstraint(Relation relation)
  {
    return new UniqueConstraint(null, relation);
  }

  protected ConstraintPanel createConstraintPanel()
  {
    return new ConstraintColumnSelectionPanel();
  }
}
