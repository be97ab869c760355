// Stand-in for the database UI library (oracle.bali.dbUI.viewBuilder): a table, relationship or outer join being added to or
// removed from a view builder. A listener can cancel an "adding" event to stop the change.
package oracle.bali.dbUI.viewBuilder;

import java.util.EventObject;

import oracle.bali.dbUI.db.OuterJoin;
import oracle.bali.dbUI.db.Relationship;
import oracle.bali.dbUI.db.Table;
import oracle.bali.ewt.event.Cancelable;

public class ViewBuilderEvent extends EventObject implements Cancelable
{
  private final Table _table;
  private final Relationship _relationship;
  private final OuterJoin _outerJoin;
  private boolean _canceled;

  public ViewBuilderEvent(ViewBuilder source, Table table, Relationship relationship, OuterJoin outerJoin)
  {
    super(source);
    _table = table;
    _relationship = relationship;
    _outerJoin = outerJoin;
  }

  public Table getTable()
  {
    return _table;
  }

  public Relationship getRelationship()
  {
    return _relationship;
  }

  public OuterJoin getOuterJoin()
  {
    return _outerJoin;
  }

  public void cancel()
  {
    _canceled = true;
  }

  public boolean isCanceled()
  {
    return _canceled;
  }
}
