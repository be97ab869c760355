package oracle.ide.db.verifiers;

/**
 * A materialized view log is named after its master table: it has no name
 * to change, and its table cannot change once the log exists.
 */
public class MViewLogInfoVerifier extends SchemaObjectInfoVerifier
{
  public boolean canChangeName()
  {
    return false;
  }
}
