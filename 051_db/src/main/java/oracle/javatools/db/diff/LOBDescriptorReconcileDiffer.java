package oracle.javatools.db.diff;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.javatools.db.Properties;

/**
 * Differ implementation comparing LOBs for reconcile.
 */
public class LOBDescriptorReconcileDiffer extends DBObjectDiffer
{
  /** 
   * Cached Properties instance for first obj.
   */
  private Properties _aProperties;

  /** 
   * Cached Properties instance for second obj.
   */
  private Properties _bProperties;

  /** 
   * Partition columns property for display result marking.
   */
  private static final String PROPERTY_PARTITION_COLUMNS = "columns";

  /**
   * Property whose sub-attributes are compared, as diffSubAttributes reports.
   */
  private static final String PROPERTY_STORAGE = "storage";

  @Override
  public boolean diff(Object a, Object b, ResultSet rs, DiffContext dc)
  {
    // isIgnoredProperty reads these fields, so they are set before super.diff. One instance
    // compares one pair at a time.
    _aProperties = a != null ? new Properties(a) : null;
    _bProperties = b != null ? new Properties(b) : null;

    boolean res = super.diff(a, b, rs, dc);

    Map props = rs.getAllObjectsMap();
    
    // Column results are never displayed. An empty list hides the columns result itself; otherwise
    // every property of each column is hidden while the list entry stays. Same flags are
    // untouched.
    ResultSet columnsRS = (ResultSet) props.get(PROPERTY_PARTITION_COLUMNS);
    if (columnsRS != null)
    {
      List<ResultSet> columns = columnsRS.getAllObjectsList();
      if (columns == null || columns.size() == 0)
      {
        columnsRS.setDisplay(false);
      } 
      else
      {
        for (ResultSet column : columns)
        {
          Map columnProps = column.getAllObjectsMap();
          for (Iterator key = columnProps.keySet().iterator(); key.hasNext(); )
          {
            // Every value in a column's map is cast to ResultSet.
            ResultSet value = (ResultSet) columnProps.get(key.next());
            value.setDisplay(false);
          }
        }
      }
    }
    
    return res;
  }

  @Override
  protected boolean diffSubAttributes( String propertyName )
  {
    return PROPERTY_STORAGE.equals(propertyName);
  }

  /**
   * Tests whether the given property is left out of the comparison.
   * 
   * @param propertyName the property to test
   * @return true if the property should be ignored
   */
  @Override
  protected boolean isIgnoredProperty( String propertyName )
  {
    // it has no sense to compare LOB names, they are generated as SYS_LOB..
    return "name".equals(propertyName)
        // ignore if all properties null
        || _aProperties == null
        && _bProperties == null
        // ignor if other schema does not have given property set
        || _aProperties == null && _bProperties.get(propertyName) == null
        // ignor if other schema does not have given property set
        || _bProperties == null && _aProperties.get(propertyName) == null
        // ignor if one of properties is not set
        || _aProperties != null && _bProperties != null
        && _bProperties.get(propertyName) == null;

  }
}
