/*
 * Compares two table partitions, either of which may be null, through the generic differ, while
 * controlling which properties are compared and how the results are shown. Each diff call pushes
 * both partitions and a Properties view of each onto stacks, then pops them at the end. This lets
 * isIgnoredProperty, which the superclass consults during the comparison, see the pair currently
 * being compared even if diff is re-entered for nested subpartitions. After the generic pass, the
 * object type and partition type results are hidden, and each partition value result is renamed to
 * the value it holds.
 */
package oracle.javatools.db.diff;

import java.util.List;
import java.util.Map;
import java.util.Stack;

import oracle.javatools.db.Properties;
import oracle.javatools.db.ora.TablePartition;

public class TablePartitionReconcileDiffer extends DBObjectDiffer
{
  /**
   * These four stacks run in parallel: entries at the same depth belong to the same diff call, so
   * every push in diff must be matched by a pop.
   */
  private Stack<TablePartition> _a;
  private Stack<Properties> _aProperties;
  private Stack<TablePartition> _b;
  private Stack<Properties> _bProperties;

  private static final String PROPERTY_OBJECT_TYPE = "objectType";
  private static final String PROPERTY_PARTITION_TYPE = "partitionType";
  private static final String PROPERTY_VALUES = "values";
  private static final String PROPERTY_LOB_DESCRIPTORS = "LOBDescriptors";
  private static final String PROPERTY_PARTITION_LEVEL_SUBPARTITIONS = "partitionLevelSubpartitions";
  private static final String PROPERTY_SEGMENT_ATTRIBUTES = "segmentAttributes";
  
  public TablePartitionReconcileDiffer()
  {
    initFields();
  }
  
  @Override
  public boolean diff(Object a, Object b, ResultSet rs, DiffContext dc)
  {
    _a.push((TablePartition) a);
    _aProperties.push((a != null) ? new Properties(a) : null);
    _b.push((TablePartition) b);
    _bProperties.push((b != null) ? new Properties(b) : null);

    boolean res = super.diff(a, b, rs, dc);

    // Do not display
    Map props = rs.getAllObjectsMap();
    ResultSet typeRS = (ResultSet) props.get(PROPERTY_OBJECT_TYPE);
    if (typeRS != null)
    {
      typeRS.setDisplay(false);
    }
    typeRS = (ResultSet) props.get(PROPERTY_PARTITION_TYPE);
    if (typeRS != null)
    {
      typeRS.setDisplay(false);
    }

    // Set values name
    ResultSet valuesRS = (ResultSet) props.get(PROPERTY_VALUES);
    if (valuesRS != null)
    {
      List<ResultSet> values = valuesRS.getAllObjectsList();
      for (ResultSet valueRS: values)
      {
        // The name prefers b's value, then a's, and otherwise keeps the existing name; for
        // example, a value present only in a as 100 is shown as 100.
        String value = (valueRS.b() != null) ? valueRS.b().toString() : ((valueRS.a() != null) ? valueRS.a().toString() : valueRS.getName());
        valueRS.setName(value);
      }
    }

    _a.pop();
    _aProperties.pop();
    _b.pop();
    _bProperties.pop();

    return res;
  }

  @Override
  protected boolean diffSubAttributes(String propertyName)
  {
    // Segment attributes and partition-level subpartitions are compared attribute by attribute
    // rather than as single values.
    return PROPERTY_SEGMENT_ATTRIBUTES.equals(propertyName)
            || PROPERTY_PARTITION_LEVEL_SUBPARTITIONS.equals(propertyName);
  }
  
  @Override
  protected boolean isIgnoredProperty(String propertyName)
  {
    // A property is ignored when both partitions are null, or when the checked side lacks it. The
    // checked side is the non-null one if only one exists, and b if both exist, so a property set
    // only on a is skipped whenever b is present.
    return (_a.peek() == null && _b.peek() == null)
            || (_a.peek() == null && isIgnoredProperty(propertyName, _bProperties.peek()))
            || (_b.peek() == null && isIgnoredProperty(propertyName, _aProperties.peek()))
            || (_a.peek() != null && _b.peek() != null && isIgnoredProperty(propertyName, _bProperties.peek()));
  }

  private boolean isIgnoredProperty(String propertyName,  Properties p)
  {
    // A missing property counts as ignored, and an empty LOBDescriptors or values array is treated
    // the same as an unset one, so empty lists produce no result entry.
    return p == null
            || p.get(propertyName) == null
            || (PROPERTY_LOB_DESCRIPTORS.equals(propertyName) && ((Object[]) p.get(propertyName)).length == 0)
            || (PROPERTY_VALUES.equals(propertyName) && ((Object[]) p.get(propertyName)).length == 0);
  }

  /**
   * Called from the constructor, so the stacks start empty before the first diff.
   */
  private void initFields()
  {
    _a = new Stack<TablePartition>();
    _aProperties = new Stack<Properties>();
    _b = new Stack<TablePartition>();
    _bProperties = new Stack<Properties>();
  }
}
