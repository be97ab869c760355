package oracle.javatools.db.sql;

/**
 * A fragment that wraps an expression and may give it an alias, such as a
 * select list item or a from list item.
 */
public interface AliasFragment extends SQLFragment
{
  public String getAlias();

  public void setAlias(String alias);

  public boolean canHaveAlias();

  public SQLFragment getExpression();

  public void setExpression(SQLFragment exp);

  /**
   * The alias if there is one, otherwise the name the expression can be
   * referred to by.
   */
  public String getUsableAlias();
}
