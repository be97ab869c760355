/*
 * Compares two tables through the reconcile differ, storing the current pair and their Properties
 * in fields so that isIgnoredProperty can consult them during the superclass pass. Afterwards, the
 * schema result, if there is one, is set to display its map as a folder. The fields are
 * overwritten on each call and are not restored.
 */
package oracle.javatools.db.diff;

import java.util.Map;

import oracle.javatools.db.Properties;

public class TableReconcileDiffer extends DBObjectReconcileDiffer
{
  private Object _a;
  private Object _b;
  
  private Properties _aProperties;
  private Properties _bProperties;

  @Override
  public boolean diff(Object a, Object b, ResultSet rs, DiffContext dc)
  {      
    _a = a;
    _b = b;
    _aProperties = (a != null) ? new Properties(a) : null;
    _bProperties = (b != null) ? new Properties(b) : null;

    boolean res = super.diff(a, b, rs, dc);

    Map allObjectsMap = rs.getAllObjectsMap();
    if (allObjectsMap != null && allObjectsMap.containsKey("schema")) {
      ResultSet schema = (ResultSet) allObjectsMap.get("schema");
      if (schema != null) {
        schema.setDisplayMapAsFolder(true);
      }
    }
    
    return res;
  }

  @Override
  protected boolean diffSubAttributes(String propertyName)
  {
    // Storage, index-organized, external-table and partition properties are compared attribute by
    // attribute rather than as single values.
    return "OracleStorageProperties".equals(propertyName)
            || "OracleIndexOrganizedTableProperties".equals(propertyName)
            || "OracleExternalTableProperties".equals(propertyName)
            || "OracleTablePartitions".equals(propertyName);
  }

  @Override
  protected boolean isIgnoredProperty(String propertyName)
  {
    // Each of those sub-attribute properties is also skipped when both tables exist but either
    // lacks a value for it, so comparing an unpartitioned table with a partitioned one reports
    // nothing for partitions.
    boolean ignorSuper = super.isIgnoredProperty(propertyName);
    // Handle special cases
    boolean ignorThis =
      diffSubAttributes(propertyName)
        && _a != null && _b != null
        && (_aProperties == null
              || _bProperties == null
              || _aProperties.get(propertyName) == null
              || _bProperties.get(propertyName) == null);
    return ignorSuper || ignorThis;
  }
}
