package oracle.jdeveloper.cm.ds.db.insight;

import oracle.javatools.db.Database;

/**
 * A node or view whose text code insight completes with the objects of a
 * database.
 */
public interface InsightableObject
{
  /**
   * The database whose objects insight offers, or null.
   */
  public Database getDatabaseForInsight();
}
