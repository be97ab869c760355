package oracle.javatools.db.sql;

/**
 * A query held as its clauses (select list, from list, where ...) rather
 * than as text, so it can be edited piece by piece.
 */
public interface DeclarativeSQLQuery extends SQLQuery
{
}
