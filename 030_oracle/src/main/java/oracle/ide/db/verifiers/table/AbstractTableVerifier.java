package oracle.ide.db.verifiers.table;

import oracle.ide.db.verifiers.SchemaObjectInfoVerifier;
import oracle.javatools.db.Table;

/**
 * Base of the verifiers of a table's pages: the table is the object being
 * created or edited.
 */
public abstract class AbstractTableVerifier extends SchemaObjectInfoVerifier
{
  protected Table getTable()
  {
    return (Table)getNewObject();
  }

  protected Table getOriginalTable()
  {
    return (Table)getOriginalObject();
  }
}
