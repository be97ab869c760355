package oracle.ide.db.panels.table;

import oracle.javatools.db.Constraint;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.Relation;

/**
 * The foreign keys page of a table: each foreign key is edited in an FKPanel.
 */
public class FKConstraintsPanel extends BaseConstraintPanel
{
  protected String getConstraintType()
  {
    return FKConstraint.CONSTRAINT_TYPE;
  }

  protected Constraint newConstraint(Relation relation)
  {
    return new FKConstraint(null, relation);
  }

  protected ConstraintPanel createConstraintPanel()
  {
    return new FKPanel();
  }
}
