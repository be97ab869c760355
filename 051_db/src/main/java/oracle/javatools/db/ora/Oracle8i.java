package oracle.javatools.db.ora;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.logging.Level;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.db.datatypes.ObjectType;
import oracle.javatools.db.datatypes.PredefinedDataType;
import oracle.javatools.util.ModelUtil;
import oracle.jdbc.OracleConnection;

/**
 * This represents Oracle 8i and is an example of the extension pattern.
 */
public class Oracle8i extends Oracle8
{        

    /** Identifies a {@link SchemaObject} or {@link Schema} as being an Oracle built in type or schema.
     */
    public static final String BUILT_IN_SCHEMA = "OfflineDBConstants.BUILT_IN_SCHEMA";
    
    //constants used for priviledge checks
    private static final String CREATE_PRIV = "CREATE {0}";         // L18NOK -- text format, not translatable
    private static final String CREATE_ANY_PRIV = "CREATE ANY {0}"; // L18NOK -- text format, not translatable
    private static final String ALTER_ANY_PRIV = "ALTER ANY {0}";   // L18NOK -- text format, not translatable
    private static final String DROP_ANY_PRIV = "DROP ANY {0}";     // L18NOK -- text format, not translatable
    
    
    Oracle8i(Connection conn)
    {
        this(null, conn);
    }
    
    Oracle8i(String connName, Connection conn)
    {
        super(connName,conn);
        // The session time zone is set only for Oracle JDBC connections. Other connection types
        // are left as they are.
        if ( conn instanceof OracleConnection )
            initOC((OracleConnection)conn);
    }

    @Override
    public int getOracleDatabaseType()
    {
        // Type code 2, below 5, so CREATE checks on materialized views use the SNAPSHOT privilege.
        return 2;
    }
    
    /** Register new Builder types. This overrides {@link Oracle8#registerBuilders} and 
     * registers additional Builder types. 
	 * @see Oracle8#registerBuilders 
	 * @see AbstractDatabase#registerBuilder(String, oracle.javatools.db.DBObjectBuilder) */
    @Override
    protected void registerBuilders()
    {
        super.registerBuilders();
        // Register Java types
        // Java is conditional on if Java is available in the configured database
        // We could do more processing to discern whether Java source or Java types are
        // available
        if (supportsJava())
        {
            registerBuilder("JAVA SOURCE",new JavaSourceBuilder(this)); 
            registerBuilder("JAVA CLASS",new JavaBinaryBuilder(this,"JAVA CLASS")); 
            registerBuilder("JAVA RESOURCE",new JavaBinaryBuilder(this,"JAVA RESOURCE"));

        }
        registerBuilder("MATERIALIZED VIEW", new MaterializedViewBuilder(this));
        registerBuilder("MATERIALIZED VIEW LOG", new MaterializedViewLogBuilder(this));
        registerBuilder("DATABASE LINK", new DatabaseLinkBuilder(this));

    }

	/** Register new Validator types. This overrides {@link Oracle8#registerValidators} and 
	 * registers a Validator for database links. 
	 * @see Oracle8#registerValidators 
	 * @see AbstractDatabase#registerValidator(String, DBValidator) } 
	 */
    @Override
    protected void registerValidators()
    {
        super.registerValidators();
        registerValidator("DATABASE LINK", new DatabaseLinkValidator(this));
    }
    
    @Override
    public boolean supportsJava()
    {
        return true;
    }
    
    /** Checks if the current user has a privilege - overrides approach in {@link AbstractDatabase}
     */
    @Override
    public boolean hasPriviledge(String type, Schema schema, String priv)
    {
        // Handles most of the common cases for privs - create, alter, delete
        // with everything else handed upwards - it won't be perfect but does allow
        // the interface to make some type of decision
        if ( ModelUtil.areEqual("CREATE", priv) )
        {
            String dbType = type;
            // Object types are mapped to the privilege keyword the database uses. For example,
            // creating a SCHEMA needs CREATE USER.
            if ( "SCHEMA".equals(type))
            {
                dbType = "USER"; //NOI18N
            }
            else if ( "PACKAGE".equals(type) || 
                      "FUNCTION".equals(type) )
            {
                dbType = "PROCEDURE";
            }
            else if ( "MATERIALIZED VIEW".equals(type) && 
                      getOracleDatabaseType() < 5)
            {
                dbType = "SNAPSHOT"; //NOI18N
            }
            else if ( "MATERIALIZED VIEW LOG".equals(type) )
            {
                dbType = "TABLE";
            }
            else if ( "INDEX".equals(type) )
            {
                // An index in the current schema, or with no schema given, is always allowed.
                // Otherwise it falls through to the CREATE ANY INDEX check.
                if ( schema == null || ModelUtil.areEqual(getCurrentSchema(), schema)) return true;
            }
            else if ( "XML SCHEMA".equals(type))
            {
                return true; //TODO -- when this goes away, ensure the above logic is still OK
            }
            
            Object[] args = {dbType};
            // For example, a TABLE in another schema needs "CREATE ANY TABLE". With a null schema
            // or the current schema, "CREATE TABLE" is also enough.
            return hasPrivilege(MessageFormat.format(Oracle8i.CREATE_ANY_PRIV, args)) ||
                   (( schema == null || ModelUtil.areEqual(getCurrentSchema(), schema)) 
                         && hasPrivilege(MessageFormat.format(Oracle8i.CREATE_PRIV, args)));
        }
        else if ( ModelUtil.areEqual("MODIFY",priv))
        {
            // There's no direct ALTER priv for packages or procedures - it must be done via
            // ALTER ANY PROCEDURE and no ALTER priv for an index - that must be achieved
            // via ALTER ANY INDEX
            String dbType = null;
            // Only these types and MATERIALIZED VIEW LOG are handled here. Any other type leaves
            // dbType null and falls through to super.hasPriviledge.
            if ( "PACKAGE".equals(type) || 
                    "FUNCTION".equals(type) ||
                    "PROCEDURE".equals(type))
            {
                dbType = "PROCEDURE";
            }
            else if ( "TYPE".equals(type))
            {
                dbType = "TYPE";
            }
            else if ( "TRIGGER".equals(type))
            {
                dbType = "TRIGGER";
            }
            else if ( "MATERIALIZED VIEW LOG".equals(type))
            {
                dbType = "TABLE";
            }
            if ( dbType != null )
            {
                // The owner may always modify its own objects. Anyone else needs, for example,
                // "ALTER ANY PROCEDURE" for a package.
                return ModelUtil.areEqual(getCurrentSchema(), schema) || 
                       hasPrivilege(MessageFormat.format(Oracle8i.ALTER_ANY_PRIV, new Object[] {dbType}));
            }
        }
        else if ( ModelUtil.areEqual("DELETE",priv))
        {
            // There's no direct DROP priv for packages or procedures - it must be done via
            // DROP ANY PROCEDURE
            String dbType = type;
            if ( "SCHEMA".equals(type))
            {
                // The current and public schemas can never be dropped. Any other schema needs DROP
                // USER.
                return ModelUtil.areDifferent(schema, getCurrentSchema()) && 
                       ModelUtil.areDifferent(schema, getPublicSchema()) && 
                       hasPrivilege("DROP USER");    //NOI18N
            }
            else if ( "PACKAGE".equals(type) || 
                      "FUNCTION".equals(type) )
            {
                dbType = "PROCEDURE";
            }
            Object[] args = {dbType};
            // The owner may always drop. Otherwise it needs "DROP ANY <type>", for example "DROP
            // ANY PROCEDURE" for a function.
            return ModelUtil.areEqual(getCurrentSchema(), schema) || 
            hasPrivilege(MessageFormat.format(Oracle8i.DROP_ANY_PRIV, args)); 
        }

        // ooops - this isn't as good as it could be - this simply needs to pass up, although it doesn't
        // return true for create - rethink this
        return super.hasPriviledge(type, schema, priv); 
    }

    @Override
    public void deleteObject(SchemaObject object, boolean cascade) throws DBException
    {
        super.deleteObject(object,cascade);
    }
           
    /**
     * Sets the session time zone once, when the connection has none, from the JVM default zone. If
     * that fails, it falls back to a numeric GMT offset.
     */
    static void initOC(OracleConnection oc)
    {
        if ( oc.getSessionTimeZone() == null ) // not yet initialized
        {
            boolean tzSet = false;
            TimeZone tz = TimeZone.getDefault();

            // The named fallback is used only when there is no default zone.
            String tzName = tz != null ? tz.getID() : "America/Los_Angeles"; //NOI18N
            try
            {
                oc.setSessionTimeZone(tzName);
                tzSet = true;
            }
            catch ( SQLException ex )
            {

            }
            catch (IllegalArgumentException ex)
            {
                // An IllegalArgumentException counts as not set, so the offset retry is made for it.
            }
            // Reached after an SQLException or IllegalArgumentException on the zone ID. The retry
            // uses the current offset, which includes DST.
            if ( !tzSet )
            {
                // Get the current offset from GMT - this is bad .. the OracleConnection won't accept
                // values not in the tz database so make sure , we at least try and set this
                Calendar c = tz != null ? Calendar.getInstance(tz) : Calendar.getInstance();
                int offset = c.get(Calendar.DST_OFFSET) + c.get(Calendar.ZONE_OFFSET);
                // For example, 19800000 ms gives 330 minutes, formatted as "05:30". Positive
                // offsets carry no sign.
                int minutes = offset/1000/60;
                String fmt = (minutes < 0 ? "-" : "") + MessageFormat.format("{0,number,00}:{1,number,00}", //NOI18N
                    new Object[] {new Integer(Math.abs(minutes)/60), new Integer(Math.abs(minutes) % 60)} );

                try
                {
                    oc.setSessionTimeZone(fmt);
                }
                catch ( SQLException ex )
                {
                    // Only the SQLException on the retry is logged. An IllegalArgumentException on
                    // the retry is ignored, and the session zone is left unset.
                    DBUtil.getLogger().info("Error setting Session TimeZone to either " //NOI18N
                                            + tzName + " or " + fmt);                   //NOI18N
                    DBUtil.getLogger().info("  " + ex.getLocalizedMessage());           //NOI18N                   
                }
                catch (IllegalArgumentException ex)
                {}
            }
        }
    }


    // Define built in schemas - note that the description is here so, for now,
    // an instance is being returned rather than a "static final" field
    private static final HashMap s_buitInSchemas = new HashMap();
    protected static final String SYS = "SYS"; //NOI18N
    protected static final String MDSYS = "MDSYS"; //NOI18N
    protected static final String ORDSYS = "ORDSYS"; //NOI18N
    
    // Static initialization block must follow the definition of above static finals
    static
    {
        Schema sys = new Schema(SYS);
        Schema mdsys = new Schema(MDSYS);
        Schema ordsys = new Schema(ORDSYS);
      
        // The flag lets callers tell these shared schema instances apart from user schemas.
        sys.setProperty(BUILT_IN_SCHEMA, Boolean.TRUE);
        mdsys.setProperty(BUILT_IN_SCHEMA, Boolean.TRUE);
        ordsys.setProperty(BUILT_IN_SCHEMA, Boolean.TRUE);

        // these are the supported built in types
        s_buitInSchemas.put(SYS,sys);
        s_buitInSchemas.put(MDSYS,mdsys);
        s_buitInSchemas.put(ORDSYS,ordsys);
    }

    /**
     * Builds an ObjectType of the given name in the schema, with spec as its source, and registers
     * it only for clz and what the registry derives from it.
     */
    protected static final void registerComplexType(DataTypeRegistry dtr,
                                                    Class clz,
                                                    Schema schema,
                                                    String name,
                                                    String spec)
    {
        ObjectType type = new ObjectType(name, schema);
        type.setSource(spec);
        dtr.registerComplexType(type, clz);
    }
    
    /**
     * Returns the shared instance for SYS, MDSYS or ORDSYS, and null for any other name.
     */
    protected static final Schema getBuiltInSchema(String schemaName)
    {
        return (Schema)s_buitInSchemas.get(schemaName);
    }
   
    
    // L18NOK -- Nothing to LOCALIZE in a registerer.
    static class Registerer extends DataTypeRegistry.Registerer
    {        
        @Override
        public void registerDataTypes(DataTypeRegistry dtr)
        {
            // Oracle datatypes -- adding UROWID, which like ROWID has no ANSI type
            dtr.registerDataType(new PredefinedDataType(1,"UROWID",
                            "UROWID[(<size>)]",1L,
                            4000L,4000L, false, null),
                            Oracle8i.class);
        }
        
        @Override
        public void registerComplexTypes (DataTypeRegistry dtr)
        {
            // The elapsed time is logged at FINE only.
            long millis = System.currentTimeMillis();
                        
            Schema mdsys = getBuiltInSchema(MDSYS);
            Schema ordsys = getBuiltInSchema(ORDSYS);

            registerComplexType(dtr,
                    Oracle8i.class,
                    mdsys,
                    OracleTypesArb.getString(16),
                    OracleTypesArb.getString(17));

            registerComplexType(dtr,
                    Oracle8i.class,
                    ordsys,
                    OracleTypesArb.getString(22),
                    OracleTypesArb.getString(23));
            registerComplexType(dtr,
                    Oracle8i.class,
                    ordsys,
                    OracleTypesArb.getString(26),
                    OracleTypesArb.getString(27));
            
            registerComplexType(dtr,
                    Oracle8i.class,
                    ordsys,
                    OracleTypesArb.getString(30),
                    OracleTypesArb.getString(31));
            
            registerComplexType(dtr,
                    Oracle8i.class,
                    ordsys,
                    OracleTypesArb.getString(32),
                    OracleTypesArb.getString(33));
            
            
            millis = System.currentTimeMillis() - millis;
            DBUtil.getLogger().log(Level.FINE,"Registering Oracle8i built in complex types {0}ms",  // NOI18N                       
                                           new Object[] {Long.toString(millis)} );
        }
        
        // Built in index types by owning schema
        private static final String CTXSYS_INDEXTYPES[]   = { "CONTEXT",            // NOI18N
                                                              "CTXCAT",             // NOI18N
                                                              "CTXRULE",            // NOI18N
                                                              "CTXPATH" };          // NOI18N


        private static final String ORDSYS_INDEXTYPES[] = { "ORDIMAGEINDEX",
                                                            };


        private static final String MDSYS_INDEXTYPES[]  = { "SPATIAL_INDEX", // NOI18N
                                                            "RTREE_INDEX"  };// NOI18N
        /**
         * Runs when the Registerer class is initialized, so the built-in index types are recorded
         * against Oracle8i before any registration call.
         */
        static
        {       
            OracleDatabaseImpl.registerBuiltInIndextypes(Oracle8i.class, "CTXSYS", CTXSYS_INDEXTYPES);  // NOI18N
            OracleDatabaseImpl.registerBuiltInIndextypes(Oracle8i.class, "ORDSYS", ORDSYS_INDEXTYPES);  // NOI18N
            OracleDatabaseImpl.registerBuiltInIndextypes(Oracle8i.class, "MDSYS", MDSYS_INDEXTYPES);    // NOI18N       
        }
    }
}
