package oracle.ideimpl.db.ora.verifiers.table;

import oracle.ide.panels.TraversalException;
import oracle.ide.db.verifiers.table.AbstractTableVerifier;
import oracle.ide.db.verifiers.table.ConstraintsInfoVerifier;
import oracle.javatools.db.Constraint;

/**
 * Creating a table: every constraint may be changed. A constraint without a
 * name gets one from the database.
 */
public class CreationConstraintsInfoVerifier extends AbstractTableVerifier
  implements ConstraintsInfoVerifier
{
  public boolean canModifyConstraint(Constraint con)
  {
    return isEditable();
  }

  public void verifyConstraint(Constraint oldCon, Constraint newCon)
    throws TraversalException
  {
    if (newCon != null && newCon.getName() != null && newCon.getName().length() > 0)
    {
      verifyName(newCon.getName());
    }
  }
}
