package oracle.ide.db.verifiers;

/**
 * A synonym is replaced rather than altered, so its name stays once it
 * exists.
 */
public class SynonymInfoVerifier extends SchemaObjectInfoVerifier
{
  public boolean canChangeName()
  {
    return isEditable() && !isEditing();
  }
}
