package oracle.javatools.db.diff;

/**
 * The state of one comparison: the engine that finds a differ for each
 * pair of objects, and the result tree the comparison fills in.
 */
public class DiffContext
{
  private DiffEngine m_engine;
  private ResultSet m_result;

  public DiffContext()
  {
  }

  public DiffContext(DiffEngine engine, ResultSet result)
  {
    m_engine = engine;
    m_result = result;
  }

  public DiffEngine getEngine()
  {
    return m_engine;
  }

  public void setEngine(DiffEngine engine)
  {
    m_engine = engine;
  }

  public ResultSet getResult()
  {
    return m_result;
  }

  public void setResult(ResultSet result)
  {
    m_result = result;
  }
}
