/*
 * Adds Oracle rules to the base table validator. validateColumns runs the base checks, then allows
 * at most one LONG or LONG RAW column. validateProperties runs the base checks, then checks by
 * table type: index-organized tables need a primary key, and external tables need external table
 * properties. Each property object that is present (IOT, external, storage, partitions) is then
 * asked to validate itself against the updated table. Any broken rule raises a ValidationException
 * with a message from DBArb.
 */
package oracle.javatools.db.ora;

import oracle.javatools.db.Column;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.PKConstraint;
import oracle.javatools.db.Relation;
import oracle.javatools.db.Table;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeHelper;
import oracle.javatools.db.validators.TableValidator;

/**
 * Table validator for Oracle databases.
 */
public class OracleTableValidator extends TableValidator{
    public OracleTableValidator(DBObjectProvider prov) {
        super(prov);
    }

    @Override
    public void validateColumns(Relation original, Relation updated)
    throws ValidationException
    {
        super.validateColumns(original, updated);

        // Make sure that there is only one Long or Long RAW data type
        // column in the table
        boolean hasLong = false;
        Column[] cols = updated.getColumns();
        // Example: with columns NUMBER, LONG, LONG RAW, the LONG column sets hasLong and the LONG
        // RAW column then throws. Type names are compared exactly, including case.
        for (int i = 0; i < cols.length; i++)
        {
            DataType type = null;
            try
            {
                // A DBException leaves type null, so the column is not counted.
                type = DataTypeHelper.getDataType(cols[i].getDataTypeUsage());
            }
            catch (DBException dbe)
            {
                // Just skip this one, related extension is not loaded
            }
            if (type != null &&
                (type.getName().equals("LONG") ||
                 type.getName().equals("LONG RAW")))
            {
                if (hasLong)
                {
                    throw new ValidationException(updated,
                                                  DBArb.getString(DBArb.COLUMN_ERROR_TWO_LONGS),
                                                  DBArb.getString(DBArb.COLUMN_ERROR_TWO_LONGS_TITLE));
                }
                else
                    hasLong = true;
            }
        }
    }

    @Override
    protected boolean enforceConstraintsUniqueInSchema()
    {
        return true;
    }

    /**
     *  Check for table specific properties like index organized table
     *  and external table. Also check for storage properties.
     */
    @Override
    public void validateProperties(Table original, Table updated)
    throws ValidationException
    {
        super.validateProperties(original, updated);

        // Check if index organized or external
        Table.TableType type = (Table.TableType)updated.getProperty("TableType");
        // The type comes from the "TableType" property. A null or any other type skips both
        // branches, but the storage and partition checks still run.
        if (type == Table.TableType.INDEX_ORGANIZED)
        {
            // Index organized tables must have a pk
            if (getPK(updated) == null)
            {
                // getPK returns the first PKConstraint among the table's constraints, or null.
                throw new ValidationException(updated,
                                              DBArb.getString(DBArb.IOT_PROPERTY_ERROR_MISSING_PRIMARY_KEY));
            }

            // Validate the properties
            OracleIndexOrganizedTableProperties properties = (OracleIndexOrganizedTableProperties)
                updated.getProperty("OracleIndexOrganizedTableProperties");
            // Missing IOT properties are allowed; only the primary key is required.
            if (properties != null)
                properties.validate(updated);
        }
        else if (type == Table.TableType.EXTERNAL)
        {
            // External tables must have external table properties
            OracleExternalTableProperties properties =
                (OracleExternalTableProperties)updated.getProperty("OracleExternalTableProperties");
            // Unlike IOT properties, these are required for external tables.
            if (properties == null)
            {
                throw new ValidationException((updated != null)?updated:original,
                                              DBArb.getString(DBArb.EXTERNAL_TABLE_PROPERTIES_MISSING));
            }
            
            properties.validate(updated);
        }
        // Check the storage clause
        OracleStorageProperties storageProperties =
            (OracleStorageProperties)updated.getProperty("OracleStorageProperties");
        // Storage properties are checked for every table type whenever they are present.
        if (storageProperties != null)
        {
            storageProperties.validate(updated);
        }

        // Now do partitions
        Object isPartitioned = updated.getProperty("PARTITIONED TABLE");
        // Partition checks run only when "PARTITIONED TABLE" holds Boolean true. The value is
        // cast, so it must be a Boolean when set. Missing partition properties are skipped.
        if (   isPartitioned != null
            && ((Boolean) isPartitioned).booleanValue())
        {
            OracleTablePartitions partitions =
                (OracleTablePartitions)updated.getProperty("OracleTablePartitions");
            
            if (partitions != null)
                partitions.validateAll(updated);
        }
    }

    private PKConstraint getPK(Table table)
    {
        // A null table, or one without a primary key constraint, yields null.
        if (table != null)
        {
            Constraint[] constraints = table.getConstraints();
            for (int i = 0; i < constraints.length; i++)
            {
                Constraint constraint = constraints[i];
                if (constraint instanceof PKConstraint)
                    return (PKConstraint)constraint;
            }
        }
        return null;
    }
}
