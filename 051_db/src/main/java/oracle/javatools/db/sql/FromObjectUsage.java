package oracle.javatools.db.sql;

import oracle.javatools.db.DBObjectID;

/**
 * A reference to a column through a FROM item. The qualified flag decides whether the item's name
 * prefixes the column.
 */
public interface FromObjectUsage extends SQLFragment
{
  /**
   * Resolve the FromObject represented by this expression. 
   * 
   * @return the FromObject represented by this expression. Use getFromObject
   * to see what the FromObjectUsage directly references.
   */
  public FromObject resolveFromObject();

  /**
   * Get the object directly referenced by this usage.
   * 
   * @return the object directly referenced by this expression. 
   */
  public FromObject getFromObject();
  
  /**
   * Sets the FROM item that this usage directly refers to.
   */
  public void setFromObject(FromObject fo);
  
  public DBObjectID getFromObjectID();

  public void setFromObjectID(DBObjectID id);

    /**
     * The "A." in "A.foo." Used when multiple FROM items are involved, so you need to know 
     * which instance to refer to.
     * 
     * @param b if true, that means that the name is qualified with the instance. false means it needn't be.
     */
  public void setQualified(boolean b);
  
  public boolean isQualified();
  
  public String getColumnName();  
}
