package oracle.xquery.exec;

/**
 * Walks the tuples of a node source: Start, then Fetch until it returns false, then Close. Each
 * Fetch binds the source's variables for the current tuple.
 */
public abstract class NodeSourceIterator
{
  NodeSource nodeSrc;
  QueryState qryState;

  NodeSourceIterator(NodeSource nodeSrc, QueryState qryState)
  {
    this.nodeSrc = nodeSrc;
    this.qryState = qryState;
  }

  public abstract void Start();

  public abstract boolean Started();

  public abstract boolean Fetch();

  public abstract void Close();
}
