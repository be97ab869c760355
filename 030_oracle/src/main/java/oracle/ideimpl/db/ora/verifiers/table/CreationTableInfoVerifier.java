package oracle.ideimpl.db.ora.verifiers.table;

import oracle.ide.db.verifiers.table.AbstractTableVerifier;
import oracle.ide.db.verifiers.table.TableInfoVerifier;

/**
 * Creating a table: any valid name, any schema.
 */
public class CreationTableInfoVerifier extends AbstractTableVerifier
  implements TableInfoVerifier
{
}
