/*
 * Oracle provider for database type code 3 whose nested Registerer adds the character, timestamp
 * and complex types of this level. CHAR and VARCHAR2 gain a BYTE or CHAR length unit attribute,
 * TIMESTAMP gains fractional precision and a time zone choice, and synonyms point other names at
 * these same instances. Complex types go into the shared SYS, MDSYS and ORDSYS schemas from
 * Oracle8i, and XDB index types are recorded when the Registerer class is initialized.
 * registerSysTypes is static and takes the provider class, so Oracle10gR2XE reuses it to register
 * the SYS set under its own class.
 */
package oracle.javatools.db.ora;

import java.sql.Connection;
import java.util.logging.Level;

import oracle.javatools.db.DBUtil;
import oracle.javatools.db.Schema;
import oracle.javatools.db.datatypes.CharacterDataType;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeAttribute;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.db.datatypes.TimeStampTZDataType;

public class Oracle9i extends Oracle8i
{
    // these are specific to 9i
    public static final String ORA_DATATYPE_ATTRIBUTE_TIME_ZONE = "time_zone";    //NOI18N
    public static final String ORA_DATATYPE_ATTRIBUTE_VALUE_TIME_ZONE = "TIME ZONE";//NOI18N
    public static final String ORA_DATATYPE_ATTRIBUTE_VALUE_LOCAL_TIME_ZONE = "LOCAL TIME ZONE";//NOI18N
    public static final String ORA_DATATYPE_ATTRIBUTE_UNIT = "unit";//NOI18N
    public static final String ORA_DATATYPE_ATTRIBUTE_VALUE_CHAR = "CHAR";     //NOI18N
    public static final String ORA_DATATYPE_ATTRIBUTE_VALUE_BYTE = "BYTE";     //NOI18N
    

    /**
     * Named scale so it fills the <scale> placeholder in the TIMESTAMP format below; being static,
     * one instance is shared by every type built from it, including in subclasses.
     */
    protected static final DataTypeAttribute fractionalPrecision = 
        new DataTypeAttribute("scale",                                      // as scale
                              105,                                          // similar type
                              0L, 
                              BaseOracleDatabase.LONG_9, 
                              BaseOracleDatabase.LONG_6, false);
   
    
    // Utility for registration of 9i types
    // L18NOK -- Nothing to LOCALIZE in a registerer.
    static class Registerer extends DataTypeRegistry.Registerer
    {        
        /**
         * The unit and time zone attributes are built fresh on each call, with unit shared by CHAR
         * and VARCHAR2; every registration here is keyed to Oracle9i.class.
         */
        @Override
        protected void registerDataTypes(DataTypeRegistry dtr)
        {        
            // BFILE and UROWID are not different to 9i
            // With 9i we have more complex datatypes and the ability to have more complex types
            // of built in. This offers alot of opportunity for code to be factored out and reused. 

            DataTypeAttribute unit = new DataTypeAttribute(ORA_DATATYPE_ATTRIBUTE_UNIT,
                                                           108, // similar type
                                                           new String[] { ORA_DATATYPE_ATTRIBUTE_VALUE_BYTE, 
                                                                          ORA_DATATYPE_ATTRIBUTE_VALUE_CHAR },
                                                           null, false, false);
            
            // These are not listed as the unit above as some interfaces will not work properly with grouping 
            // the "TIME ZONE" and "LOCAL TIME ZONE" . 
            DataTypeAttribute timeZone = new DataTypeAttribute(ORA_DATATYPE_ATTRIBUTE_TIME_ZONE,
                                                                   104,// timestamp with time zone
                                                                   new String[] {ORA_DATATYPE_ATTRIBUTE_VALUE_TIME_ZONE,
                                                                                 ORA_DATATYPE_ATTRIBUTE_VALUE_LOCAL_TIME_ZONE },
                                                                   null, false, false);
    
            // Placeholder names match the attribute names scale and time_zone, and bracketed parts
            // are optional, so TIMESTAMP, TIMESTAMP(3) and TIMESTAMP(3) WITH LOCAL TIME ZONE all
            // fit the format.
            DataType DATATYPE_TIMESTAMP_TZ = new TimeStampTZDataType(
                    1,
                    "TIMESTAMP",
                    "TIMESTAMP[(<scale>)][ WITH <time_zone>]",
                    new DataTypeAttribute[] {fractionalPrecision, timeZone});                                          
            
            
            // Size and unit are both optional here, as in CHAR or CHAR(10 CHAR), while VARCHAR2
            // below requires a size and keeps only the unit optional.
            DataType DATATYPE_CHAR = new CharacterDataType(1,
                                                           "CHAR", "CHAR[(<size>[ <unit>])]", //NOI18N
                                                           1L,2000L,1L,
                                                           false, new DataTypeAttribute[] { unit });
            
            DataType DATATYPE_VARCHAR2 = new CharacterDataType(1,
                                                           "VARCHAR2", "VARCHAR2(<size>[ <unit>])", //NOI18N
                                                           1L,4000L,4000L,
                                                           true, new DataTypeAttribute[] { unit });
            
            dtr.registerDataType(DATATYPE_CHAR, Oracle9i.class);
            dtr.registerDataType(DATATYPE_VARCHAR2, Oracle9i.class);
            dtr.registerDataType(DATATYPE_TIMESTAMP_TZ, Oracle9i.class);
            
            // Synonyms reuse the same DataType objects, so VARCHAR or CHARACTER VARYING resolve to
            // VARCHAR2 with its unit attribute.
            dtr.registerSynonym("CHARACTER",DATATYPE_CHAR,Oracle9i.class);                                      //NOI18N
            dtr.registerSynonym("CHAR VARYING",DATATYPE_VARCHAR2,Oracle9i.class);                               //NOI18N
            dtr.registerSynonym("CHARACTER VARYING",DATATYPE_VARCHAR2,Oracle9i.class);                          //NOI18N
            dtr.registerSynonym("VARCHAR",DATATYPE_VARCHAR2,Oracle9i.class);                                    //NOI18N
        }  
        
        /**
         * Registers eight SYS types, each from a pair of OracleTypesArb strings passed to
         * Oracle8i.registerComplexType as the type name and its source spec. They are keyed by the
         * providerClass argument instead of Oracle9i.class so another provider can take just this
         * set; the SYS schema is the shared built-in instance.
         */
        protected static void registerSysTypes(DataTypeRegistry dtr, Class providerClass)
        {
            Schema sys = getBuiltInSchema(SYS);

            registerComplexType(dtr,
                    providerClass,
                    sys,
                    OracleTypesArb.getString(8),
                    OracleTypesArb.getString(9));

            registerComplexType(dtr,
                    providerClass,
                    sys,
                    OracleTypesArb.getString(12),
                    OracleTypesArb.getString(13));

            registerComplexType(dtr,
                    providerClass,
                    sys,
                    OracleTypesArb.getString(6),
                    OracleTypesArb.getString(7));
            
            registerComplexType(dtr,
                    providerClass,
                    sys,
                    OracleTypesArb.getString(14),
                    OracleTypesArb.getString(15));
            
            registerComplexType(dtr,
                    providerClass,
                    sys,
                    OracleTypesArb.getString(0),
                    OracleTypesArb.getString(1));
            
            registerComplexType(dtr,
                    providerClass,
                    sys,
                    OracleTypesArb.getString(48),
                    OracleTypesArb.getString(49));
            
            registerComplexType(dtr,
                    providerClass,
                    sys,
                    OracleTypesArb.getString(50),
                    OracleTypesArb.getString(51));
     
            registerComplexType(dtr,
                    providerClass,
                    sys,
                    OracleTypesArb.getString(52),
                    OracleTypesArb.getString(53));
        }
        
        /**
         * Adds the SYS set under Oracle9i.class, then one MDSYS and two ORDSYS types, and logs the
         * elapsed time at FINE level.
         */
        @Override
        protected void registerComplexTypes (DataTypeRegistry dtr)
        {
            long millis = System.currentTimeMillis();
            
            Schema mdsys = getBuiltInSchema(MDSYS);
            Schema ordsys = getBuiltInSchema(ORDSYS);

            registerSysTypes(dtr, Oracle9i.class);

            registerComplexType(dtr,
                    Oracle9i.class,
                    mdsys,
                    OracleTypesArb.getString(18),
                    OracleTypesArb.getString(19));
            
            registerComplexType(dtr,
                    Oracle9i.class,
                    ordsys,
                    OracleTypesArb.getString(24),
                    OracleTypesArb.getString(25));          
            
            registerComplexType(dtr,
                    Oracle9i.class,
                    ordsys,
                    OracleTypesArb.getString(28),
                    OracleTypesArb.getString(29));          
            
            // Wall-clock milliseconds since the start of the method; the logged value is a string
            // made from this long.
            millis = System.currentTimeMillis() - millis;
            DBUtil.getLogger().log(Level.FINE,"Registering Oracle9i built in complex types {0}ms",  // NOI18N                       
                                           new Object[] {Long.toString(millis)} );
        }
        
        // Built in XDB index types
        private static final String XDB_INDEXTYPES[]  = { "PATH_INDEX", "XDBHI_IDTYP" };
        
        /**
         * Runs once when the Registerer class is initialized, not on each registration call,
         * recording the two XDB index types for Oracle9i.class.
         */
        static
        {       
            OracleDatabaseImpl.registerBuiltInIndextypes(Oracle9i.class, "XDB", XDB_INDEXTYPES);  // NOI18N
        }
    }

    
    /**
     * The connection name is left null.
     */
    Oracle9i (Connection conn)
    {
        this(null, conn);
    }
    
    Oracle9i (String connName, Connection conn)
    {
        super(connName, conn);
    }
 
    @Override
    public int getOracleDatabaseType()
    {
        // Below 5, so Oracle8i.hasPriviledge checks CREATE MATERIALIZED VIEW privileges under the
        // SNAPSHOT name for this provider.
        return 3;
    }

}
