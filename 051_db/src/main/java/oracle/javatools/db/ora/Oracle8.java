package oracle.javatools.db.ora;

import java.sql.Connection;

import oracle.javatools.db.JdbcDatabase;
import oracle.javatools.db.datatypes.BinaryDataType;
import oracle.javatools.db.datatypes.CharacterDataType;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.db.validators.ObjectTypeValidator;

/** This demostrates an extension to {@link OracleDatabaseImpl} by overridding {@link #registerBuilders } and 
 * {@link #registerValidators } to register new Builders/Validators
 *
 */
public class Oracle8 extends OracleDatabaseImpl 
{


    Oracle8(Connection conn)
    {
        this(null, conn);
    }

    Oracle8(String connName, Connection conn)
    {
        super(connName, conn);
    }

    @Override
    public int getOracleDatabaseType()
    {
        // Type code 1, the lowest. Subclasses return higher codes, which Oracle8i.hasPriviledge
        // compares numerically.
        return 1;
    }

    /** Register new Builder types. This overrides {@link OracleDatabaseImpl#registerBuilders} and registers
     * Builder types for new object types. <p>See {@link AbstractDatabase#registerBuilder(String, oracle.javatools.db.DBObjectBuilder) } 
     */
    @Override
    protected void registerBuilders()
    {
        super.registerBuilders();
        // Calling super first means the base builders are registered before TYPE and DIRECTORY are
        // added.
        registerBuilder("TYPE",new OracleObjectTypeBuilder(this,"TYPE")); 
        registerBuilder("DIRECTORY",new DirectoryBuilder(this));
    }

    /** Register new Validator types. This overrides {@link OracleDatabaseImpl#registerValidators} and registers
     * Validator types for new object types. <p>See {@link AbstractDatabase#registerValidator(String, DBValidator) } 
     */
    @Override
    protected void registerValidators()
    {
        // The base validators are registered first. TYPE and DIRECTORY then get validators that
        // match the builders above.
        super.registerValidators();
        registerValidator("TYPE", new ObjectTypeValidator(this));
        registerValidator("DIRECTORY", new DirectoryValidator(this));
    }

    // L18NOK -- Nothing to LOCALIZE in a registerer.
    static class Registerer extends DataTypeRegistry.Registerer
    {        
        @Override
        public void registerDataTypes(DataTypeRegistry dtr)
        {
            // Oracle datatypes
            DataType DATATYPE_BLOB  = new BinaryDataType(1,"BLOB",1L,4294967296L);
            // 4294967296 is 2^32. The same bound is used for BLOB, BFILE, CLOB and NCLOB.
            DataType DATATYPE_BFILE = new BinaryDataType(1,"BFILE",1L,4294967296L);
            
            // NCHAR's size is optional in its template, "NCHAR[(<size>)]". NVARCHAR2 below
            // requires it, "NVARCHAR2(<size>)", and passes true where NCHAR passes false.
            DataType DATATYPE_NCHAR = new CharacterDataType(1,"NCHAR", "NCHAR[(<size>)]",
                    1L,2000L,1L,false,null);
            DataType DATATYPE_CLOB  = new CharacterDataType(1,"CLOB",1L,4294967296L);
            DataType DATATYPE_NCLOB = new CharacterDataType(1,"NCLOB",1L,4294967296L);
            
            DataType DATATYPE_NVARCHAR2 = new CharacterDataType(1,"NVARCHAR2", "NVARCHAR2(<size>)",
                    1L,4000L,2000L,true,null);

            dtr.registerDataType(DATATYPE_BFILE,Oracle8.class);
            dtr.registerDataType(DATATYPE_BLOB,Oracle8.class);

            // Only CLOB is given an ANSI mapping here, to JdbcDatabase.ANSI_CHARACTER.
            dtr.registerDataType(DATATYPE_CLOB,Oracle8.class,
                    JdbcDatabase.ANSI_CHARACTER);
            
            dtr.registerDataType(DATATYPE_NCHAR,Oracle8.class);
            dtr.registerDataType(DATATYPE_NCLOB,Oracle8.class);
            dtr.registerDataType(DATATYPE_NVARCHAR2,Oracle8.class);
            
            // These ANSI-style spellings resolve to NCHAR or NVARCHAR2. For example, "NATIONAL
            // CHARACTER VARYING" becomes NVARCHAR2.
            dtr.registerSynonym("NATIONAL CHAR",DATATYPE_NCHAR,Oracle8.class);
            dtr.registerSynonym("NATIONAL CHAR VARYING",DATATYPE_NVARCHAR2,Oracle8.class);
            dtr.registerSynonym("NATIONAL CHARACTER",DATATYPE_NCHAR,Oracle8.class);
            dtr.registerSynonym("NATIONAL CHARACTER VARYING",DATATYPE_NVARCHAR2,Oracle8.class);
            dtr.registerSynonym("NCHAR VARYING",DATATYPE_NVARCHAR2,Oracle8.class);
        
        }
    }

}
