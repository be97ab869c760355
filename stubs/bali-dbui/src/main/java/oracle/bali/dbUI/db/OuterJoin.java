// Stand-in for the database UI library (oracle.bali.dbUI.db): an outer join: every row of the source table is kept, and the
// destination table's columns are the optional (+) side.
package oracle.bali.dbUI.db;

public class OuterJoin
{
  private final Table _source;
  private final Table _destination;

  public OuterJoin(Table source, Table destination)
  {
    _source = source;
    _destination = destination;
  }

  public Table getSource()
  {
    return _source;
  }

  public Table getDestination()
  {
    return _destination;
  }

  public boolean equals(Object o)
  {
    return o instanceof OuterJoin && ((OuterJoin)o)._source == _source &&
      ((OuterJoin)o)._destination == _destination;
  }

  public int hashCode()
  {
    return System.identityHashCode(_source) * 31 + System.identityHashCode(_destination);
  }
}
