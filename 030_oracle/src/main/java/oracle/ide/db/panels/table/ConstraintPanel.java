package oracle.ide.db.panels.table;

import oracle.ide.panels.TraversalException;
import oracle.ide.util.Namespace;

/**
 * The editor of one constraint on a constraints page. The namespace holds
 * "DBObjectProvider", "NewObject" (the table), "Con" (the constraint),
 * "Modifiable" (Boolean), "otherCons" (the table's other constraints) and
 * "ConstraintsInfoVerifier".
 */
public interface ConstraintPanel
{
  public void init(Namespace namespace)
    throws TraversalException;

  /**
   * Writes the editor's values into the constraint.
   */
  public void commit()
    throws TraversalException;
}
