/*
 * Extends the 9i database model with two interval data types, an XML SCHEMA object builder and a
 * release-specific DDL generator. The nested Registerer adds the interval types to a
 * DataTypeRegistry, tied to this class. registerBuilders calls the superclass first, so every
 * inherited builder stays in place. createDDLGenerator swaps in a generator subclass that adds XML
 * schema DDL and its own ALTER TABLE handling.
 */
package oracle.javatools.db.ora;

import java.sql.Connection;

import oracle.javatools.db.datatypes.DataTypeAttribute;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.db.datatypes.PredefinedDataType;

/**
 * Toplevel Oracle 9i Release 2 database.
 */
public class Oracle9iR2 extends Oracle9i
{

    static class Registerer extends DataTypeRegistry.Registerer
    {
        protected void registerDataTypes(DataTypeRegistry dtr)
        {
            // Both attributes are named to match the <precision> placeholder in the usage
            // templates below; they differ only in their second argument.
            DataTypeAttribute yearPrecision = new DataTypeAttribute("precision", 107, 0L, LONG_9,
                                                                    LONG_2, false);
            DataTypeAttribute dayPrecision = new DataTypeAttribute("precision", 106, 0L, LONG_9,
                                                                   LONG_2, false);
            // interval year to month datatype usage
            dtr.
            registerDataType (new PredefinedDataType(1, "INTERVAL YEAR", "INTERVAL YEAR[(<precision>)] TO MONTH", new DataTypeAttribute[]  { yearPrecision }),
                    Oracle9iR2.class);
            // interval day to second datatype usage
            dtr.
            registerDataType (new PredefinedDataType(1, "INTERVAL DAY", "INTERVAL DAY[(<precision>)] TO SECOND[(<scale>)]", new DataTypeAttribute[]  { dayPrecision, fractionalPrecision }),
                    Oracle9iR2.class);
        }
    }

    Oracle9iR2(Connection conn)
    {
        // A connection made this way has no connection name.
        this(null, conn);
    }

    Oracle9iR2(String connName, Connection conn)
    {
        super(connName, conn);
    }

    protected void registerBuilders()
    {
        super.registerBuilders();
        // Runs after the inherited registrations, so XML SCHEMA is added on top of the base
        // builders.
        registerBuilder("XML SCHEMA", new XMLSchemaBuilder(this));
    }

    protected void registerValidators()
    {
        // Adds nothing, so this release keeps exactly the inherited validators.
        super.registerValidators();
    }

    public int getOracleDatabaseType()
    {
        return 4;
    }

    protected OracleDDLGenerator createDDLGenerator()
    {
        // The returned generator's constructor runs the base generator setup before adding its own
        // entries.
        return new Oracle9iR2DDLGenerator(this);
    }
    
    public boolean supportsDebugging()
    {
      return true;
    }
}
