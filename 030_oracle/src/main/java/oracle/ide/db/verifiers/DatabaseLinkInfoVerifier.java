package oracle.ide.db.verifiers;

/**
 * A database link cannot be renamed once it exists.
 */
public class DatabaseLinkInfoVerifier extends SchemaObjectInfoVerifier
{
  public boolean canChangeName()
  {
    return isEditable() && !isEditing();
  }
}
