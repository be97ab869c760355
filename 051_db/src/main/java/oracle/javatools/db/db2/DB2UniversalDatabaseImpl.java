/*
 * Models a DB2 database reached over JDBC. The nested Registerer builds the DB2 data type
 * catalogue and enters it into a DataTypeRegistry under DB2UniversalDatabaseImpl.class, which is
 * the class DB2UniversalDatabaseFactory's constructor passes to registerProvider along with a new
 * Registerer; nothing here calls registerDataTypes itself. The factory creates the outer class for
 * a connection whose driver name contains "DB2". Types are built first and then registered, most
 * of them with a JdbcDatabase ANSI constant, and synonyms come last and point at type objects that
 * already exist. getDataType normalises the requested name before handing it to the inherited
 * lookup.
 */
package oracle.javatools.db.db2;

import java.sql.Connection;

import oracle.javatools.db.JdbcDatabase;
import oracle.javatools.db.datatypes.BinaryDataType;
import oracle.javatools.db.datatypes.CharacterDataType;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeAttribute;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.db.datatypes.NumericDataType;
import oracle.javatools.db.datatypes.PredefinedDataType;

/**
 * DB2Universal JDBC specific database model.
 */
public class DB2UniversalDatabaseImpl extends JdbcDatabase
                                      implements DB2UniversalDatabase {

    /** Registers default data types for a db2u RDBMS instance. */
    static class Registerer extends DataTypeRegistry.Registerer {

        /**
         * Order matters inside: constants and shared attributes are built before the types that
         * embed them, and every type object must exist before registerSynonym can attach a second
         * name to it, so the synonym block stays last. Every registerDataType and registerSynonym
         * call is keyed by DB2UniversalDatabaseImpl.class.
         */
        @Override
        public void registerDataTypes(DataTypeRegistry dtr) {
            //
            // Constants
            //
            final Long LONG_0 = new Long(0L);
            // Together with LONG_0, this is passed to both DEC and DECIMAL in the same argument
            // positions, so apart from name and format string the two types are built alike.
            final Long LONG_5 = new Long(5);

            //
            // Shared Attributes
            //
            final DataTypeAttribute KMG =
              new DataTypeAttribute("KMG",                          // NOI18N
                                    108,
                                    new String[]{"K", "M", "G"},    // NOI18N
                                    null,
                                    false,
                                    false);
            // KMG above is one instance shared by CLOB, DBCLOB and BLOB, so changing its choices
            // K, M and G changes all three types; SCHEMA is attached only to REF.
            final DataTypeAttribute SCHEMA =
              new DataTypeAttribute("schema",                       // NOI18N
                                    113,
                                    null,
                                    false);
            // Offers "200" as its only listed value and also as its default string, and is
            // attached only to DATALINK.
            final DataTypeAttribute DATA_LINK_SIZE =
              new DataTypeAttribute("size",                         // NOI18N
                                    101,
                                    new String[]{"200"},            // NOI18N
                                    "200",                          // NOI18N
                                    false,
                                    false);

            //
            // Numeric Types
            //
            final DataType BIGINT =
              new NumericDataType(65535, "BIGINT",                  // NOI18N
                                  NumericDataType.MIN_MAX_BIGINT);
            // INT and INTEGER are separate objects with the same MIN_MAX_INT bounds, and both are
            // later registered with JdbcDatabase.ANSI_INT.
            final DataType INT =
              new NumericDataType(65535, "INT",                     // NOI18N
                                  NumericDataType.MIN_MAX_INT);
            final DataType INTEGER =
              new NumericDataType(65535, "INTEGER",                 // NOI18N
                                  NumericDataType.MIN_MAX_INT);
            final DataType SMALLINT =
              new NumericDataType(65535, "SMALLINT",                // NOI18N
                                  NumericDataType.MIN_MAX_SMALLINT);
            // DEC and DECIMAL pass the same bounds 1L and 31 and the same trailing arguments;
            // later NUM becomes a synonym of DEC and NUMERIC a synonym of DECIMAL.
            final DataType DEC =
              new NumericDataType(65535, "DEC",                     // NOI18N
                                  "DEC[(<precision>[, <scale>])]",  // NOI18N
                                  1L, 31,
                                  LONG_5, 
                                  false, 0L, null, LONG_0,
                                  false, null, null);
            final DataType DECIMAL =
              new NumericDataType(65535, "DECIMAL",                 // NOI18N
                                  "DECIMAL[(<precision>[, <scale>])]",
                                  1L, 31,
                                  LONG_5, false, 0L, null, LONG_0,
                                  false, null, null);
            // DOUBLE and DOUBLE PRECISION each build their own MinMaxValue with identical strings,
            // and FLOAT repeats them too, so a change to one range has to be copied to the others
            // to keep them equal; both double types map to ANSI_DOUBLE_PRECISION.
            final DataType DOUBLE =
              new NumericDataType(65535, "DOUBLE",                  // NOI18N
                                  new NumericDataType.MinMaxValue("2.225E-307",     // NOI18N
                                                                  "1.79769E+308",   // NOI18N
                                                                  2));
            final DataType DOUBLE_PRECISION =
              new NumericDataType(65535, "DOUBLE PRECISION",        // NOI18N
                                  new NumericDataType.MinMaxValue("2.225E-307",     // NOI18N
                                                                  "1.79769E+308",   // NOI18N
                                                                  2));
            // Unlike DOUBLE, FLOAT also takes a format string with an optional precision and the
            // bounds 1L and 53 before its MinMaxValue, and it is registered with ANSI_FLOAT rather
            // than ANSI_DOUBLE_PRECISION.
            final DataType FLOAT =
              new NumericDataType(65535, "FLOAT",                   // NOI18N
                                  "FLOAT[(<precision>)]",           // NOI18N
                                  1L, 53,
                                  null, false, null,
                                  new NumericDataType.MinMaxValue("2.225E-307",     // NOI18N
                                                                  "1.79769E+308",   // NOI18N
                                                                  2));
            // REAL gets a narrower range than the double types, 1.175E-37 to 3.402E+38, and is
            // registered with ANSI_REAL.
            final DataType REAL =
              new NumericDataType(65535, "REAL",                    // NOI18N
                                  new NumericDataType.MinMaxValue("1.175E-37",      // NOI18N
                                                                  "3.402E+38",      // NOI18N
                                                                  2));

            //
            // Datetime Types
            //
            final DataType DATE =
              new PredefinedDataType(65535, "DATE");                // NOI18N
            // DATE, TIME and TIMESTAMP carry only a name, with no bounds or format, and all three
            // are later registered with JdbcDatabase.ANSI_TIMESTAMP.
            final DataType TIME =
              new PredefinedDataType(65535, "TIME");                // NOI18N
            final DataType TIMESTAMP =
              new PredefinedDataType(65535, "TIMESTAMP");           // NOI18N

            //
            // Character String Types
            //
            final DataType CHAR =
              new CharacterDataType(65535, "CHAR",                  // NOI18N
                                    "CHAR[(<size>)]",               // NOI18N
                                    1L, 254L,
                                    1L, false,
                                    null);
            // Unlike CHAR, the size in VARCHAR's format is not optional and the flag argument is
            // true where CHAR passes false; its third number, 32672L, equals its upper bound,
            // while CHAR's is 1L.
            final DataType VARCHAR =
              new CharacterDataType(65535, "VARCHAR",               // NOI18N
                                    "VARCHAR(<size>)",              // NOI18N
                                    1L, 32672L,
                                    32672L, true, null);
            // Takes only the bounds 1L and 32700L, with no format string, and is registered with
            // ANSI_VARCHAR just like VARCHAR.
            final DataType LONG_VARCHAR =
              new CharacterDataType(65535, "LONG VARCHAR",          // NOI18N
                                    1L, 32700L);
            final DataType CLOB =
              new CharacterDataType(65535, "CLOB",                  // NOI18N
                                    "CLOB[(<size>[ <KMG>])]",       // NOI18N
                                    1L, 2147483647L,
                                    1048576L, false,
                                    new oracle.javatools.db.datatypes.DataTypeAttribute[]{KMG});
            // DBCLOB's upper bound 1073741823L is CLOB's 2147483647L halved and rounded down; both
            // pass 1048576L and the shared KMG attribute, and DBCLOB maps to ANSI_NCLOB where CLOB
            // maps to ANSI_CLOB.
            final DataType DBCLOB =
              new CharacterDataType(65535, "DBCLOB",                // NOI18N
                                    "DBCLOB[(<size>[ <KMG>])]",     // NOI18N
                                    1L, 1073741823L,
                                    1048576L, false,
                                    new oracle.javatools.db.datatypes.DataTypeAttribute[]{KMG});
            // Registered with ANSI_NCHAR, the national counterpart of CHAR's ANSI_CHAR.
            final DataType GRAPHIC =
              new CharacterDataType(65535, "GRAPHIC",               // NOI18N
                                    "GRAPHIC[(<size>)]",            // NOI18N
                                    1L, 127,
                                    1L, false, null);
            // 16336 is half of VARCHAR's 32672, the same halving as GRAPHIC and LONG
            // VARGRAPHIC.
            final DataType VARGRAPHIC =
              new CharacterDataType(65535, "VARGRAPHIC",            // NOI18N
                                    "VARGRAPHIC(<size>)",           // NOI18N
                                    1L, 16336L,
                                    16336L,
                                    true, null);
            // Like LONG VARCHAR this takes only two bounds, and it shares ANSI_NCHAR_VARYING with
            // VARGRAPHIC.
            final DataType LONG_VARGRAPHIC =
              new CharacterDataType(65535, "LONG VARGRAPHIC",       // NOI18N
                                    1L, 16350L);

            //
            // Binary String Types
            //
            final DataType BLOB =
              new BinaryDataType(65535, "BLOB",                     // NOI18N
                                 "BLOB[(<size>[ <KMG>])]",          // NOI18N
                                 1L, 2147483647L,
                                 1048576L, false,
                                 new oracle.javatools.db.datatypes.DataTypeAttribute[]{KMG});

            //
            // Other Types
            //
            final DataType DATALINK =
              new PredefinedDataType(65535, "DATALINK",         // NOI18N
                                     "DATALINK[(<size>)]",      // NOI18N
                                     new oracle.javatools.db.datatypes.DataTypeAttribute[]{DATA_LINK_SIZE});
            // DATALINK and REF are built from a format string and one attribute, with no bounds,
            // and they are the only types later registered without an ANSI type argument.
            final DataType REF =
              new PredefinedDataType(65535, "REF",              // NOI18N
                                     "REF[(<schema>)]",         // NOI18N
                                     new oracle.javatools.db.datatypes.DataTypeAttribute[]{SCHEMA});

            //
            // Register data types
            //
            dtr.registerDataType(BIGINT, DB2UniversalDatabaseImpl.class, 
              JdbcDatabase.ANSI_BIGINT);
            // INTEGER on the following call uses the same ANSI_INT, so this ANSI type is paired
            // with two DB2 types.
            dtr.registerDataType(INT, DB2UniversalDatabaseImpl.class, 
              JdbcDatabase.ANSI_INT);
            dtr.registerDataType(INTEGER, DB2UniversalDatabaseImpl.class, 
              JdbcDatabase.ANSI_INT);
            dtr.registerDataType(SMALLINT, DB2UniversalDatabaseImpl.class, 
              JdbcDatabase.ANSI_SMALLINT);
            dtr.registerDataType(DEC, DB2UniversalDatabaseImpl.class, 
              JdbcDatabase.ANSI_DECIMAL);
            dtr.registerDataType(DECIMAL, DB2UniversalDatabaseImpl.class, 
              JdbcDatabase.ANSI_DECIMAL);
            dtr.registerDataType(DOUBLE, DB2UniversalDatabaseImpl.class, 
              JdbcDatabase.ANSI_DOUBLE_PRECISION);
            dtr.registerDataType(DOUBLE_PRECISION, DB2UniversalDatabaseImpl.class, 
              JdbcDatabase.ANSI_DOUBLE_PRECISION);
            dtr.registerDataType(FLOAT, DB2UniversalDatabaseImpl.class, 
              JdbcDatabase.ANSI_FLOAT);
            dtr.registerDataType(REAL, DB2UniversalDatabaseImpl.class, 
              JdbcDatabase.ANSI_REAL);

            // DATE and TIME are given the ANSI timestamp type here, the same constant as
            // TIMESTAMP.
            dtr.registerDataType(DATE, DB2UniversalDatabaseImpl.class, 
              JdbcDatabase.ANSI_TIMESTAMP);
            dtr.registerDataType(TIME, DB2UniversalDatabaseImpl.class, 
              JdbcDatabase.ANSI_TIMESTAMP);
            dtr.registerDataType(TIMESTAMP, DB2UniversalDatabaseImpl.class, 
              JdbcDatabase.ANSI_TIMESTAMP);

            dtr.registerDataType(CHAR, DB2UniversalDatabaseImpl.class, 
              JdbcDatabase.ANSI_CHAR);
            dtr.registerDataType(VARCHAR, DB2UniversalDatabaseImpl.class, 
              JdbcDatabase.ANSI_VARCHAR);
            dtr.registerDataType(GRAPHIC, DB2UniversalDatabaseImpl.class, 
              JdbcDatabase.ANSI_NCHAR);
            dtr.registerDataType(VARGRAPHIC, DB2UniversalDatabaseImpl.class, 
              JdbcDatabase.ANSI_NCHAR_VARYING);
            dtr.registerDataType(CLOB, DB2UniversalDatabaseImpl.class, 
              JdbcDatabase.ANSI_CLOB);
            dtr.registerDataType(DBCLOB, DB2UniversalDatabaseImpl.class, 
              JdbcDatabase.ANSI_NCLOB);
            // LONG VARCHAR reuses ANSI_VARCHAR and LONG VARGRAPHIC reuses ANSI_NCHAR_VARYING, so
            // each of those ANSI constants is paired with two DB2 types.
            dtr.registerDataType(LONG_VARCHAR, DB2UniversalDatabaseImpl.class, 
              JdbcDatabase.ANSI_VARCHAR);
            dtr.registerDataType(LONG_VARGRAPHIC, DB2UniversalDatabaseImpl.class, 
              JdbcDatabase.ANSI_NCHAR_VARYING);

            dtr.registerDataType(BLOB, DB2UniversalDatabaseImpl.class, 
              JdbcDatabase.ANSI_BLOB);

            // The two-argument form is used here, so DATALINK and REF are entered with no ANSI
            // equivalent.
            dtr.registerDataType(DATALINK, DB2UniversalDatabaseImpl.class);
            dtr.registerDataType(REF, DB2UniversalDatabaseImpl.class);

            // Register synonyms.
            dtr.registerSynonym("BINARY LARGE OBJECT",  // NOI18N
                                BLOB,
                                DB2UniversalDatabaseImpl.class);
            // CHAR LARGE OBJECT and CHARACTER LARGE OBJECT both point at the same CLOB object,
            // just as BINARY LARGE OBJECT points at BLOB.
            dtr.registerSynonym("CHAR LARGE OBJECT",    // NOI18N
                                CLOB,
                                DB2UniversalDatabaseImpl.class);
            // CHAR VARYING, CHARACTER and CHARACTER VARYING are also among the names that
            // isCharType in DB2UniversalDatabaseConstraintValidator accepts as character types,
            // alongside CHAR and VARCHAR.
            dtr.registerSynonym("CHAR VARYING",         // NOI18N
                                VARCHAR,
                                DB2UniversalDatabaseImpl.class);
            dtr.registerSynonym("CHARACTER",            // NOI18N
                                CHAR,
                                DB2UniversalDatabaseImpl.class);
            dtr.registerSynonym("CHARACTER LARGE OBJECT", // NOI18N
                                CLOB,
                                DB2UniversalDatabaseImpl.class);
            dtr.registerSynonym("CHARACTER VARYING",    // NOI18N
                                VARCHAR,
                                DB2UniversalDatabaseImpl.class);
            // NUM and NUMERIC target two different objects, DEC and DECIMAL, which were built with
            // the same settings.
            dtr.registerSynonym("NUM",                  // NOI18N
                                DEC,
                                DB2UniversalDatabaseImpl.class);
            dtr.registerSynonym("NUMERIC",              // NOI18N
                                DECIMAL,
                                DB2UniversalDatabaseImpl.class);
        }
    }

    /**
     * Create a DB2Universal database instance.
     *
     * @param connName The connection name.
     * @param conn The JDBC connection to the database.
     */
    public DB2UniversalDatabaseImpl(String connName, Connection conn) {
        // DB2UniversalDatabaseFactory.createDatabaseImpl calls this after its driver-name check;
        // the connection name and connection go unchanged to JdbcDatabase.
        super(connName, conn);
    }

    /**
     * Resolve a data type name to an existing data type. The name is
     * trimmed and upper-cased before the lookup.
     *
     * @param typeName the data type name
     *
     * @return the data type for the name
     */
    @Override
    public DataType getDataType(String typeName) {
        // For example, " numeric " is looked up as "NUMERIC", the upper-case form in which the
        // synonyms above are registered. A null typeName throws NullPointerException from trim
        // before the inherited lookup runs.
        return super.getDataType(typeName.trim().toUpperCase());
    }
}
