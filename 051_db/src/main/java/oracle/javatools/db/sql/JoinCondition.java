package oracle.javatools.db.sql;

/**
 * The condition of a join: an ON expression or a USING column list.
 */
public interface JoinCondition extends SQLFragment
{
}
