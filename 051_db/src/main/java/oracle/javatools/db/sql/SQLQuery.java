/*
 * Declares a SELECT query as three ordered lists (select items, from items and order by items)
 * plus one where object and one group by object. Each list has the same operations: get and set
 * the whole array, add at the end or at an index, remove, move to a new index, and indexOf.
 */
package oracle.javatools.db.sql;

/**
 * A SELECT query: its select list, from list, where clause, group by
 * clause and order by list, and the SQL text they make.
 */
public interface SQLQuery extends SQLFragment
{
  public SelectObject[] getSelectObjects();

  public void setSelectObjects(SelectObject[] selects);

  public void addSelectObject(SelectObject s);

  public void addSelectObject(int index, SelectObject s);

  public boolean removeSelectObject(SelectObject s);

  public void moveSelectObject(SelectObject s, int newIndex);

  /**
   * indexOf is overloaded on the argument's type, so the compiler picks which list to search from
   * the static type of the fragment passed.
   */
  public int indexOf(SelectObject s);

  public FromObject[] getFromObjects();

  public void setFromObjects(FromObject[] froms);

  public void addFromObject(FromObject s);

  public void addFromObject(int index, FromObject s);

  public boolean removeFromObject(FromObject s);

  public void moveFromObject(FromObject f, int newIndex);

  public int indexOf(FromObject f);

  public OrderByObject[] getOrderByObjects();

  public void setOrderByObjects(OrderByObject[] orderBys);

  public void addOrderByObject(OrderByObject o);

  public void addOrderByObject(int index, OrderByObject s);

  public boolean removeOrderByObject(OrderByObject o);

  public void moveOrderByObject(OrderByObject o, int newIndex);

  public int indexOf(OrderByObject o);

  public void setWhereObject(WhereObject where);

  public WhereObject getWhereObject();

  public void setGroupByObject(GroupByObject groupby);

  public GroupByObject getGroupByObject();
}
