/*
 * Oracle provider reporting type code 7 that turns off Java support and whose Registerer adds only
 * the SYS complex types from Oracle9i's shared helper.
 */
package oracle.javatools.db.ora;

import java.sql.Connection;

import oracle.javatools.db.datatypes.DataTypeRegistry;

public class Oracle10gR2XE extends Oracle10gR2
{
    Oracle10gR2XE(Connection conn)
    {
        this(null, conn);
    }
    
    Oracle10gR2XE(String connName, Connection conn)
    {
        super(connName,conn);
    }
    
    @Override
    public int getOracleDatabaseType()
    {
        return 7;
    }
    
    @Override
    public boolean supportsJava()
    {
        // Oracle8i.registerBuilders checks this, so no JAVA SOURCE, JAVA CLASS or JAVA RESOURCE
        // builders are registered for this provider.
        return false;
    }

    static class Registerer extends DataTypeRegistry.Registerer
    {        
        @Override
        protected void registerComplexTypes(DataTypeRegistry dtr)
        {
            Oracle9i.Registerer.registerSysTypes(dtr, Oracle10gR2XE.class);
        }
        
        @Override
        protected boolean includeSuperclassComplexTypes() {
            return false;
        }
    }
    
}
