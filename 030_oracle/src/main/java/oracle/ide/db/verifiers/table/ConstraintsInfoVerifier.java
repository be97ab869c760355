package oracle.ide.db.verifiers.table;

import oracle.ide.db.verifiers.Verifier;
import oracle.ide.panels.TraversalException;
import oracle.javatools.db.Constraint;

/**
 * What may be done to a table's constraints, and the check of a constraint.
 */
public interface ConstraintsInfoVerifier extends Verifier
{
  public boolean canModifyConstraint(Constraint con);

  /**
   * @param oldCon the constraint before the change, null for a new one.
   */
  public void verifyConstraint(Constraint oldCon, Constraint newCon)
    throws TraversalException;
}
