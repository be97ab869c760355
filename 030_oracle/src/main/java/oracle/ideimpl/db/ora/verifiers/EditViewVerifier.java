package oracle.ideimpl.db.ora.verifiers;

import oracle.ide.db.verifiers.SchemaObjectInfoVerifier;

/**
 * Editing a view replaces its query; the view keeps its name.
 */
public class EditViewVerifier extends SchemaObjectInfoVerifier
{
  public boolean canChangeName()
  {
    return false;
  }
}
