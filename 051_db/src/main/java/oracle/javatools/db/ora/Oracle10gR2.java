/*
 * Oracle provider reporting database type code 6, whose nested Registerer adds one complex type in
 * the built-in MDSYS schema, keyed to this class.
 */
package oracle.javatools.db.ora;

import java.sql.Connection;

import oracle.javatools.db.Schema;
import oracle.javatools.db.datatypes.DataTypeRegistry;

public class Oracle10gR2 extends Oracle10g
{
    Oracle10gR2(Connection conn)
    {
        this(null, conn);
    }
    
    Oracle10gR2(String connName, Connection conn)
    {
        super(connName, conn);
    }

    @Override
    public int getOracleDatabaseType()
    {
        // At 5 or above, Oracle8i.hasPriviledge keeps MATERIALIZED VIEW as the privilege type
        // instead of mapping it to SNAPSHOT.
        return 6;
    }
    
    static class Registerer extends DataTypeRegistry.Registerer
    {        
        @Override
        protected void registerComplexTypes(DataTypeRegistry dtr)
        {
            Schema mdsys = Oracle8i.getBuiltInSchema(Oracle8i.MDSYS);
            // Introduce custom registration data types unique to 10gR2
            Oracle8i.registerComplexType(dtr, Oracle10gR2.class, mdsys, OracleTypesArb.getString(20),
                        OracleTypesArb.getString(21));
        }
  
    }
}
