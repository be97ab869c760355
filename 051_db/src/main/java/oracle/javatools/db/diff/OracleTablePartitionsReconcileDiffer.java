/*
 * Diffs two Oracle table partition models for reconcile and then adjusts how the result tree is
 * shown. The current A and B models and their Properties views are pushed onto four stacks before
 * the superclass diff and popped after it. isIgnoredProperty reads only the stack tops, so a
 * nested diff on this same instance sees its own pair. After the diff, the objectType node is
 * hidden, and empty partitions and partitionColumns nodes are hidden. The partitions node is
 * renamed "subpartitions" when objectType is something other than PARTITION, and the property
 * nodes of each partition column are hidden.
 */
package oracle.javatools.db.diff;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import oracle.javatools.db.Properties;
import oracle.javatools.db.ora.OracleTablePartitions;
import oracle.javatools.util.ModelUtil;

public class OracleTablePartitionsReconcileDiffer extends DBObjectDiffer
{
    /**
     * Each stack holds one entry per diff call in progress; all four are pushed and popped
     * together, so their tops belong to the same call.
     */
    private  Stack<OracleTablePartitions> _b;
    private  Stack<Properties> _bProperties;

    private Stack<OracleTablePartitions> _a;
    private  Stack<Properties> _aProperties;

    private static final String PROPERTY_OBJECT_TYPE = "objectType";
    private static final String PROPERTY_HASH_QUANTITY_TABLESPACES = "hashQuantityTablespaces";
    private static final String PROPERTY_PARTITION_COLUMNS = "partitionColumns";
    private static final String PROPERTY_PARTITIONS = "partitions";
    private static final String PROPERTY_SUBPARTITION_MODEL = "subpartitionModel";

    public OracleTablePartitionsReconcileDiffer()
    {
        init();
    }

    /**
     * @param a         the "a" object to diff
     * @param b         the "b" object to diff
     * @param rs        The resultSet representing the diff in progress.
     * @param dc        all other context information.
     *
     * @return          this is not normally honored only ResultSet.isSame() and ResultSet.postResult() are honored
     */
    @Override
    public boolean diff(Object a, Object b, ResultSet rs, DiffContext dc)
    {
        // A null side is pushed as null as well, which keeps the four stacks at the same depth.
        _a.push((OracleTablePartitions)a);
        _aProperties.push(a != null ? new Properties(a) : null);
        _b.push((OracleTablePartitions)b);
        _bProperties.push(b != null ? new Properties(b) : null);

        rs.setDisplayMapAsFolder(true);

        boolean res = super.diff(a, b, rs, dc);

        /*
         * objectType is not displayed
         * - if there is no partition don't display the partitions
         * - if the partitions are subpartitions, rename the display name
         */
        Map props = rs.getAllObjectsMap();

        ResultSet objectTypeRS = (ResultSet)props.get(PROPERTY_OBJECT_TYPE);

        if (objectTypeRS != null)
        {
            objectTypeRS.setDisplay(false);
        }

        ResultSet partitionsRS = (ResultSet)props.get(PROPERTY_PARTITIONS);

        if (partitionsRS != null)
        {
            List partitions = partitionsRS.getAllObjectsList();

            if (partitions == null ||
                partitions.size() == 0)
            {
                // no partition, don't display
                partitionsRS.setDisplay(false);
            }
            else
            {
                String objectType = null;

                if (objectTypeRS != null)
                {
                    // objectType comes from A when A's value is non-empty and otherwise from B;
                    // when neither has a value it stays null and the node keeps the name
                    // "partitions".
                    objectType = ModelUtil.hasLength(objectTypeRS.getAVal()) ? objectTypeRS.getAVal()
                                                                             : ModelUtil.hasLength(objectTypeRS.getBVal()) ? objectTypeRS.getBVal()
                                                                                                                           : null;
                }

                if (objectType != null &&
                    !OracleTablePartitions.ObjectType.PARTITION.name().equals(objectType))
                {
                    partitionsRS.setName("subpartitions");
                }
            }
        }

        ResultSet partitionColumnsRS = (ResultSet)props.get(PROPERTY_PARTITION_COLUMNS);

        if (partitionColumnsRS != null)
        {
            List<ResultSet> partitionColumns = partitionColumnsRS.getAllObjectsList();

            if (partitionColumns == null ||
                partitionColumns.size() == 0)
            {
                partitionColumnsRS.setDisplay(false);
            }
            else
            {
                // The column nodes themselves are left as they are, but every property node under
                // each column is hidden, so only the columns appear.
                for (ResultSet column : partitionColumns)
                {
                    Map columnProps = column.getAllObjectsMap();

                    for (Iterator key = columnProps.keySet().iterator(); key.hasNext(); )
                    {
                        ResultSet value = (ResultSet)columnProps.get(key.next());

                        value.setDisplay(false);
                    }
                }
            }
        }

        // Popping puts the enclosing call's pair back on top, which is the pair isIgnoredProperty
        // reads once control returns to that call.
        _a.pop();
        _aProperties.pop();
        _b.pop();
        _bProperties.pop();

        return res;
    }

    /**
     * @see oracle.javatools.db.diff.BeanDiffer#diffSubAttributes(java.lang.String)
     */
    @Override
    protected boolean diffSubAttributes(String propertyName)
    {
        return PROPERTY_SUBPARTITION_MODEL.equals(propertyName);
    }

    /**
     * @see oracle.javatools.db.diff.BeanDiffer#isIgnoredProperty(java.lang.String)
     */
    @Override
    protected boolean isIgnoredProperty(String propertyName)
    {
        // When only one side exists, its properties decide. When both exist, only B decides, so a
        // property that is set in A but null in B is skipped. A call with both sides null ignores
        // every property, and "name" is never compared.
        return "name".equals(propertyName) ||
               (_a.peek() == null && _b.peek() == null) ||
               (_a.peek() == null && isIgnoredProperty(propertyName, _bProperties.peek())) ||
               (_b.peek() == null && isIgnoredProperty(propertyName, _aProperties.peek())) ||
               (_a.peek() != null &&
                _b.peek() != null && isIgnoredProperty(propertyName, _bProperties.peek()));
    }

    private boolean isIgnoredProperty(String propertyName, Properties p)
    {
        boolean result;

        if (p == null ||
            p.get(propertyName) == null)
        {
            result = true;
        }
        else if (PROPERTY_HASH_QUANTITY_TABLESPACES.equals(propertyName))
        {
            // An empty hashQuantityTablespaces array counts as unset, so an empty array is skipped
            // in the same way as a null one.
            result = ((Object[])p.get(propertyName)).length == 0;
        }
        else
        {
            result = false;
        }

        return result;
    }

    /**
     * Called from the constructor, so each instance starts with four empty stacks.
     */
    private void init()
    {
        _b = new Stack<OracleTablePartitions>();
        _bProperties = new Stack<Properties>();
        _a = new Stack<OracleTablePartitions>();
        _aProperties = new Stack<Properties>();
    }

}
