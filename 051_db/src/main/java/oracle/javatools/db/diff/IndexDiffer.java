package oracle.javatools.db.diff;

/**
 * Compares indexes. The owning table is not compared: indexes are compared
 * as children of their tables.
 */
public class IndexDiffer extends DBObjectDiffer
{
  @Override
  protected boolean isIgnoredProperty(String name)
  {
    return "table".equals(name) || super.isIgnoredProperty(name);
  }
}
