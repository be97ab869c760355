// Stand-in for the database UI library (oracle.bali.dbUI.db): a join between columns of two tables (a foreign key or a link
// drawn by the user). Column i of one side is compared with referenced column i of the other.
package oracle.bali.dbUI.db;

public abstract class Relationship
{
  public static final int EQUAL = 0;
  public static final int NOT_EQUAL = 1;
  public static final int GREATER_THAN = 2;
  public static final int LESS_THAN = 3;
  public static final int LESS_THAN_OR_EQUAL = 4;
  public static final int GREATER_THAN_OR_EQUAL = 5;

  private static final String[] _OPERATORS = { "=", "<>", ">", "<", "<=", ">=" };

  public abstract int getColumnCount();

  public abstract Column getColumn(int index);

  public abstract Column getReferencedColumn(int index);

  public abstract int getRelationshipType();

  /** The SQL comparison operator of a relationship type. */
  public static String getOperator(int type)
  {
    return _OPERATORS[type];
  }

  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < getColumnCount(); i++)
    {
      if (i > 0)
        sb.append(" AND ");
      sb.append(getColumn(i)).append(' ').append(getOperator(getRelationshipType())).append(' ')
        .append(getReferencedColumn(i));
    }
    return sb.toString();
  }
}
