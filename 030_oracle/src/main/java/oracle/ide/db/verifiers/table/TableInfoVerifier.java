package oracle.ide.db.verifiers.table;

import oracle.ide.db.verifiers.Verifier;

/**
 * The verifier of a table's name and schema page.
 */
public interface TableInfoVerifier extends Verifier
{
  public boolean canChangeName();

  public boolean canChangeSchema();
}
