package oracle.javatools.db.sql;

import oracle.javatools.db.DBArb;

/**
 * Thrown when an alias is already in use in another querysegment.
 *
 */
public class AliasInUseException extends SQLQueryException
{
  public AliasInUseException(String alias)
  {
    // The message includes the conflicting alias.
    super(DBArb.format(DBArb.SQL_ALIAS_USED, alias));
  }
}
