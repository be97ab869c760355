/*
 * Registers the Informix column datatypes with a DataTypeRegistry and adapts the generic JDBC
 * database to Informix names. The nested Registerer works in a fixed order. It builds attribute
 * descriptors first, then the type objects that take them, then registers each type against
 * InformixDatabaseImpl.class with an ANSI counterpart, and adds synonyms last. At run time,
 * getDataType upper-cases lookups, and the normalise methods rewrite the type names and default
 * values the driver reports. isUseSchema and getRelationName behave differently when the driver
 * name starts with the IBM Informix driver string. That name is read lazily from the connection
 * metadata and cached in _driverName.
 */
package oracle.javatools.db.informix;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.javatools.db.JdbcDatabase;
import oracle.javatools.db.datatypes.BinaryDataType;
import oracle.javatools.db.datatypes.CharacterDataType;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeAttribute;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.db.datatypes.NumericDataType;
import oracle.javatools.db.datatypes.PredefinedDataType;

/**
 * An implementation of a IDS database
 */
public abstract class InformixDatabaseImpl extends JdbcDatabase implements InformixDatabase {

    /**
     * Builds the whole Informix type catalogue in one registerDataTypes call. The synonyms
     * registered at the end reuse the same DataType objects as the main registrations, so
     * CHARACTER and CHAR, for example, resolve to a single instance.
     */
    static class Registerer extends DataTypeRegistry.Registerer {

      @Override
      public void registerDataTypes(DataTypeRegistry dtr) {

        // BLOBSPACE and BYTE_TEXT_SIZE are shared by TEXT and BYTE, so both types carry the same
        // attribute objects. Only blobspace appears in their "IN <blobspace>" templates.
        final DataTypeAttribute BLOBSPACE =
            new DataTypeAttribute("blobspace", 121,
                                  new String[] { "TABLE" }, null, true, false);

        // The size runs from 1 to 2147483647, which equals Integer.MAX_VALUE.
        final DataTypeAttribute BYTE_TEXT_SIZE =
          new DataTypeAttribute("size", 1L, 2147483647L);
        // SERIAL and SERIAL8 each need their own start attribute because the upper limits differ.
        // This one uses Integer.MAX_VALUE (2147483647), and the one below uses Long.MAX_VALUE
        // (9223372036854775807). These match the upper ends of MIN_MAX_SERIAL and MIN_MAX_SERIAL8.
        final DataTypeAttribute SERIAL_START =
          new DataTypeAttribute("start", 123, 1L,
                                new Long(Integer.MAX_VALUE), LONG_1, false);
        final DataTypeAttribute SERIAL8_START =
          new DataTypeAttribute("start", 123, 1L,
                                new Long(Long.MAX_VALUE), LONG_1, false);
        // The integer ranges are symmetric, so each lower bound sits one above Java's minimum for
        // the same width. INTEGER stops at -2147483647, so -2147483648 falls outside it, and
        // SMALLINT stops at -32767 rather than -32768.
        final NumericDataType.MinMaxValue MIN_MAX_INT8 =
          new NumericDataType.MinMaxValue("-9223372036854775807", "9223372036854775807", 0);
        final NumericDataType.MinMaxValue MIN_MAX_INT =
          new NumericDataType.MinMaxValue("-2147483647", "2147483647", 0);
        final NumericDataType.MinMaxValue MIN_MAX_SMALLINT =
          new NumericDataType.MinMaxValue("-32767", "32767", 0);
        // The serial ranges begin at 1, the same lower value that the start attributes take.
        final NumericDataType.MinMaxValue MIN_MAX_SERIAL =
          new NumericDataType.MinMaxValue("1", "2147483647", 1);
        final NumericDataType.MinMaxValue MIN_MAX_SERIAL8 =
          new NumericDataType.MinMaxValue("1", "9223372036854775807", 1);

        DataType INT8 = new NumericDataType(65535,
                                            "INT8",
                                            MIN_MAX_INT8);
        final DataType INTEGER = new NumericDataType(65535,
                                                     "INTEGER",
                                                     MIN_MAX_INT);
        final DataType SMALLINT = new NumericDataType(65535,
                                                      "SMALLINT",
                                                      MIN_MAX_SMALLINT);
        // The brackets mark start as optional, so both SERIAL and SERIAL(100) fit the template.
        final DataType SERIAL =
          new NumericDataType(65535, "SERIAL", "SERIAL[(<start>)]",
                              new DataTypeAttribute[] { SERIAL_START },
                              MIN_MAX_SERIAL);
        final DataType SERIAL8 =
          new NumericDataType(65535, "SERIAL8", "SERIAL8[(<start>)]",
                              new DataTypeAttribute[] { SERIAL8_START },
                              MIN_MAX_SERIAL8);
        // DECIMAL uses its own subclass so that a usage with no scale is validated as a
        // floating-point value rather than a fixed-point one.
        final DataType DECIMAL = new InformixDecimalDatatype(65535 );
        // MONEY shares DECIMAL's precision limits of 1 to 32 and its LONG_16 argument, but passes
        // LONG_2 where DECIMAL passes LONG_0.
        final DataType MONEY =
          new NumericDataType(65535, "MONEY",
                              "MONEY[(<precision>[, <scale>])]", 1L,
                              32, LONG_16, false, 0L, null,
                              LONG_2, false, null, null);
        // FLOAT takes an optional precision between 1 and 14. DOUBLE PRECISION and SMALLFLOAT
        // below pass null templates and no attributes.
        final DataType FLOAT = new NumericDataType(65535,
                                                   "FLOAT", "FLOAT[(<precision>)]",
                                                   1L, 14,
                                                   null, false, null, null);
        final DataType DOUBLE_PRECISION =
          new NumericDataType(65535, "DOUBLE PRECISION", null);
        final DataType SMALLFLOAT = new NumericDataType(65535,
                                                        "SMALLFLOAT", null);

        final DataType DATE = new PredefinedDataType(65535, "DATE");
        final DataType DATETIME = new InformixTimeDatatype(65535, "DATETIME");
        final DataType INTERVAL = new InformixTimeDatatype(65535, "INTERVAL");
        // CHAR and NCHAR take a size from 1 to 32767 and are built identically apart from their
        // names.
        final DataType CHAR =
          new CharacterDataType(65535, "CHAR", "CHAR[(<size>)]",
                                1L, 32767L, 1L, false, null);
        final DataType NCHAR =
          new CharacterDataType(65535, "NCHAR", "NCHAR[(<size>)]",
                                1L, 32767L, 1L, false, null);

        // VARCHAR and NVARCHAR are the only types built with 65533 instead of 65535.
        final DataType VARCHAR = new InformixVarcharDatatype(65533, "VARCHAR");
        final DataType NVARCHAR = new InformixVarcharDatatype(65533, "NVARCHAR");

        final DataType TEXT =
          new CharacterDataType(65535, "TEXT",
                                "TEXT[ IN <blobspace>]",
                                new DataTypeAttribute[] { BLOBSPACE, BYTE_TEXT_SIZE });
        final DataType BYTE =
          new BinaryDataType(65535, "BYTE",
                             "BYTE[ IN <blobspace>]",
                             new DataTypeAttribute[] { BLOBSPACE, BYTE_TEXT_SIZE });

        // Each type is keyed to InformixDatabaseImpl.class and paired with an ANSI type. Several
        // Informix types share one ANSI type: INTEGER and SERIAL both pair with ANSI_INT, and
        // FLOAT, SMALLFLOAT and DOUBLE PRECISION all pair with ANSI_FLOAT.
        dtr.registerDataType(INT8, InformixDatabaseImpl.class, JdbcDatabase.ANSI_BIGINT);
        dtr.registerDataType(INTEGER, InformixDatabaseImpl.class, JdbcDatabase.ANSI_INT);
        dtr.registerDataType(SMALLINT, InformixDatabaseImpl.class,
                             JdbcDatabase.ANSI_SMALLINT);
        dtr.registerDataType(SERIAL, InformixDatabaseImpl.class, JdbcDatabase.ANSI_INT);
        dtr.registerDataType(SERIAL8, InformixDatabaseImpl.class, JdbcDatabase.ANSI_BIGINT);
        dtr.registerDataType(DECIMAL, InformixDatabaseImpl.class,
                             JdbcDatabase.ANSI_DECIMAL);
        dtr.registerDataType(MONEY, InformixDatabaseImpl.class, JdbcDatabase.ANSI_DECIMAL);
        dtr.registerDataType(FLOAT, InformixDatabaseImpl.class, JdbcDatabase.ANSI_FLOAT);
        dtr.registerDataType(SMALLFLOAT, InformixDatabaseImpl.class,
                             JdbcDatabase.ANSI_FLOAT);
        dtr.registerDataType(DOUBLE_PRECISION, InformixDatabaseImpl.class,
                             JdbcDatabase.ANSI_FLOAT);

        // DATE pairs with ANSI_TIMESTAMP, the same ANSI type as DATETIME, while INTERVAL gets
        // ANSI_INTERVAL.
        dtr.registerDataType(DATE, InformixDatabaseImpl.class, JdbcDatabase.ANSI_TIMESTAMP);
        dtr.registerDataType(DATETIME, InformixDatabaseImpl.class,
                             JdbcDatabase.ANSI_TIMESTAMP);
        dtr.registerDataType(INTERVAL, InformixDatabaseImpl.class,
                             JdbcDatabase.ANSI_INTERVAL);
        dtr.registerDataType(CHAR, InformixDatabaseImpl.class, JdbcDatabase.ANSI_CHAR);
        dtr.registerDataType(NCHAR, InformixDatabaseImpl.class, JdbcDatabase.ANSI_NCHAR);
        dtr.registerDataType(VARCHAR, InformixDatabaseImpl.class,
                             JdbcDatabase.ANSI_VARCHAR);
        // NVARCHAR pairs with ANSI_NCHAR_VARYING, whereas VARCHAR pairs with ANSI_VARCHAR.
        dtr.registerDataType(NVARCHAR, InformixDatabaseImpl.class,
                             JdbcDatabase.ANSI_NCHAR_VARYING);
        dtr.registerDataType(TEXT, InformixDatabaseImpl.class, JdbcDatabase.ANSI_CLOB);
        dtr.registerDataType(BYTE, InformixDatabaseImpl.class, JdbcDatabase.ANSI_BLOB);

        // Each synonym names an existing type object: NUMERIC and DEC both name DECIMAL, REAL
        // names SMALLFLOAT, and CHARACTER VARYING names VARCHAR.
        dtr.registerSynonym("CHARACTER", CHAR, InformixDatabaseImpl.class);
        dtr.registerSynonym("CHARACTER VARYING", VARCHAR, InformixDatabaseImpl.class);
        dtr.registerSynonym("DEC", DECIMAL, InformixDatabaseImpl.class);
        dtr.registerSynonym("INT", INTEGER, InformixDatabaseImpl.class);
        dtr.registerSynonym("NUMERIC", DECIMAL, InformixDatabaseImpl.class);
        dtr.registerSynonym("REAL", SMALLFLOAT, InformixDatabaseImpl.class);

      }   
    }

    /**
     * Hands the connection name and connection to JdbcDatabase. The driver name is not read here;
     * it is read on the first call that needs it.
     */
    public InformixDatabaseImpl( String connName, Connection conn )
    {
        super(connName, conn);
    }



    @Override
    public DataType getDataType( final String typeName )
    {
        // Lookups are trimmed and upper-cased before delegating, so " int " is looked up as "INT",
        // the registered synonym. A null typeName throws NullPointerException at trim().
        return super.getDataType(typeName.trim().toUpperCase());
    }

    /**
     *
     * Trims the driver's datatype name, turns each whitespace character
     * into a single space and maps INT to INTEGER
     * @param dmdDataTypeName
     * @return the normalised datatype name
     */
    @Override
    protected String normaliseDataTypeName( final String dmdDataTypeName )
    {
        // Each whitespace character is replaced on its own. So "DOUBLE\tPRECISION" becomes "DOUBLE
        // PRECISION", but a run of two spaces stays two spaces.
        final String typeName = dmdDataTypeName.trim().replaceAll("\\s", " ");
        // Only an exact INT, in any case, is mapped. "int8" and "INTEGER" pass through unchanged,
        // so INT8 is never folded into INTEGER.
        if (typeName.compareToIgnoreCase("INT") == 0) {
          return "INTEGER";
        }
        return typeName;
    }

    /**
     * 
     * Default values of character datatypes have their single quotes
     * doubled and are enclosed in single quotes
     * @param dataType
     * @param defaultValue
     * @return the defaultValue in the form expected by the datatype
     */
    @Override
    protected String normaliseDefaultValue( final DataType dataType, final String defaultValue ) {
        String dv = defaultValue;

        // Only CharacterDataType instances are quoted, which includes CHAR, NCHAR and TEXT;
        // numeric and date defaults come back unchanged. For example, O'Brien becomes 'O''Brien'.
        if (dataType instanceof CharacterDataType) {
          // Quotes are doubled before the value is wrapped, so the two outer quotes added next are
          // not doubled themselves.
          dv = dv.replaceAll("\'", "\'\'");
          dv = "\'" + dv + "\'";
        }
        return dv;
    }
    
    @Override
    public boolean isUseSchema() {
        // With the IBM Informix driver, schemas are not used. With any other driver, or when the
        // driver name cannot be read, the superclass decides.
        if (_getDriverName() != null && _getDriverName().startsWith(IBM_INFORMIX_JDBC_DRIVER)) {
            return false;
        }
        return super.isUseSchema();
    }
    
    /**
     * 
     * With the IBM Informix JDBC driver only lower case relation names are passed through
     * @param relationName
     * @return relationName, or null if it is not lower case with that driver
     */
    @Override
    protected String getRelationName( final String relationName ) {
      // With that driver, "orders" is returned as it is, while "Orders" yields null because it
      // differs from its lower-case form.
      if (_getDriverName() != null && _getDriverName().startsWith(IBM_INFORMIX_JDBC_DRIVER)) {
          final String lc = relationName.toLowerCase();
          return relationName.equals(lc) ? relationName : null;
      }
      return relationName;
    }

    /**
     * Reads the driver name from the connection metadata on first use and caches it. If the read
     * throws SQLException, the field stays null, so the next call tries again and callers take
     * their non-IBM path meanwhile.
     */
    private String _getDriverName() {
        if (_driverName == null) {
            try {
                _driverName = this.getConnection().getMetaData().getDriverName();
            } catch (SQLException sqle) {
                // silently
            }
        }
        return _driverName;
    }

    /**
     * Boxed Long constants passed to the attribute and type constructors in registerDataTypes.
     * They are initialised when the class loads, before Registerer can run.
     */
    static final Long LONG_0 = new Long(0);
    static final Long LONG_1 = new Long(1);
    static final Long LONG_2 = new Long(2);
    static final Long LONG_16 = new Long(16);

    /**
     * Cache filled by _getDriverName; it stays null until a metadata read succeeds.
     */
    private String _driverName;

    /**
     * Compared with startsWith, so any driver name that begins with this text counts, whatever
     * follows it.
     */
    private static final String IBM_INFORMIX_JDBC_DRIVER =   "IBM Informix JDBC Driver";
}
