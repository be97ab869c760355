package oracle.javatools.db.diff;

import java.util.Map;

import oracle.javatools.db.Index;
import oracle.javatools.db.Properties;

/**
 * Differ used for reconcile comparison of Index objects.
 */
public class IndexReconcileDiffer extends DBObjectReconcileDiffer
{
  /**
   * The current pair is kept in fields because isIgnoredProperty receives only a name. One
   * instance therefore compares one pair at a time.
   */
  private Index _a;
  private Index _b;
  private Properties _aProperties;
  private Properties _bProperties;
  
  @Override
  public boolean diff(Object a, Object b, ResultSet rs, DiffContext dc)
  {
    // ignore reads these fields, so they are set before super.diff.
    _a = (Index)a;
    _b = (Index)b;
    _aProperties = a != null ? new Properties(a) : null;
    _bProperties = b != null ? new Properties(b) : null;

    boolean res = super.diff(a, b, rs, dc);
    
    // process the shown results
    Map props = rs.getAllObjectsMap();

    // a parallel degree of "0" is shown as AUTOMATIC
    ResultSet parallelRS = (ResultSet)props.get("parallelDegree");
    // Only the shown values are rewritten, after comparison, so the same flag is unaffected. Only
    // the exact string "0" is replaced.
    if (parallelRS != null)
    {
      if ("0".equals(parallelRS.getAVal()))
        parallelRS.setAVal("AUTOMATIC");
      if ("0".equals(parallelRS.getBVal()))
        parallelRS.setBVal("AUTOMATIC");
    }
    
    return res;
  }
  
  /**
   * Ignores properties reported as ignorale by DBObjectReconcileDiffer,
   * TABLE, COLUMNS and domain index properties IF one of schema is domain and
   * other if non-domain index.
   * 
   * @param propertyName property to test
   * @return true if the property should be ignored
   */
  @Override
  protected boolean isIgnoredProperty(String propertyName)
  {
    
    // && binds tighter than ||, so the two domain index properties are ignored only when ignore
    // returns true. Whether an index is a domain index is told by its domainIndextype.
    return super.isIgnoredProperty(propertyName) 
      || "table".equals(propertyName)
      // compared as property of its columns
      || "columns".equals(propertyName)
      //compared in usage objects list
      || "domainIndextypeOpStatus".equals(propertyName)
      // always ignor any domain index properties if one of indices is not
      // domain index
      || "domainIndextype".equals(propertyName)
        && ignore(propertyName)
      || "domainIndextypeParameters".equals(propertyName)
        && ignore("domainIndextype");
  }

  /**
   * Tests whether the property is unset on any index that is present.
   * 
   * @param propertyName the property to test
   * @return true if some present index does not have the property set
   */
  private boolean ignore( String propertyName )
  {
    // True when any present index lacks the property, and false when both indexes are null.
    // A domain index compared with a plain index therefore has its domain properties
    // ignored.
    return _a != null && _b != null && (_aProperties.get(propertyName) == null
      || _bProperties.get(propertyName) == null)
      || _a != null && _b == null && _aProperties.get(propertyName) == null
      || _b != null && _a == null && _bProperties.get(propertyName) == null;
  }
}
