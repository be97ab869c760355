package oracle.ideimpl.db.ora.verifiers.table;

import oracle.javatools.db.Constraint;

/**
 * Editing a table: existing constraints can only be kept or dropped; new
 * ones may be changed.
 */
public class EditConstraintInfoVerifier extends CreationConstraintsInfoVerifier
{
  public boolean canModifyConstraint(Constraint con)
  {
    return super.canModifyConstraint(con) && isNewChild(con);
  }
}
