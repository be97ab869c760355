/*
 * Represents a MySQL database reached over JDBC. Its nested Registerer defines the MySQL data
 * types, their attributes and their synonyms, and registers them in DataTypeRegistry under this
 * class, mapping many of them to an ANSI counterpart. At runtime, getDataType joins multi-word
 * type names before the inherited lookup, identifiers are quoted with backticks, and character
 * default values are turned into SQL string literals.
 */
package oracle.javatools.db.mysql;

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
 * Class for MySQL databases.
 *
 */
public class MySQLDatabaseImpl extends JdbcDatabase implements MySQLDatabase{
    /**
     * MySQLDatabase also declares DOMAIN_ALL, so without this redeclaration an unqualified
     * DOMAIN_ALL here would be ambiguous between the superclass and the interface. This makes it
     * resolve to JdbcDatabase's value.
     */
    static final int DOMAIN_ALL = JdbcDatabase.DOMAIN_ALL;

    /**
     * Class to register datatypes
     */
    static class Registerer extends DataTypeRegistry.Registerer {
        /**
         * Builds every MySQL type first and registers them afterwards. Attribute objects such as
         * the display widths and SCALE are shared by several types rather than created once per
         * type.
         */
        public void registerDataTypes(DataTypeRegistry dtr) {
            // define attributes shared by several datatypes
            DataTypeAttribute INTEGER_DISPLAY_WIDTH = new DataTypeAttribute("size", 116, 0L, new Long(255), null, false);
            // Differs from INTEGER_DISPLAY_WIDTH only in its fifth argument, 10 instead of null.
            // DOUBLE_DISPLAY_WIDTH passes 22 there.
            DataTypeAttribute DECIMAL_DISPLAY_WIDTH = new DataTypeAttribute("size", 116, 0L, new Long(255), new Long(10), false);
            DataTypeAttribute DOUBLE_DISPLAY_WIDTH = new DataTypeAttribute("size", 116, 0L, new Long(255), new Long(22), false);
            DataTypeAttribute SCALE = new DataTypeAttribute("scale", 103, 0L, null, new Long(0), false);

            // Shared by DECIMAL and DOUBLE. FLOAT has its own narrower range set in
            // MySQLFloatDatatype.
            NumericDataType.MinMaxValue MIN_MAX_DOUBLE = new NumericDataType.MinMaxValue(
                    "2.2250738585072014E-308", "1.7976931348623157E+308", 2);

            // NUMERIC
            DataType DATATYPE_BIGINT = new NumericDataType
                (DOMAIN_ALL, "BIGINT", "BIGINT[(<size>)][ <unsigned>]",
                  new DataTypeAttribute[] {INTEGER_DISPLAY_WIDTH, NumericDataType.UNSIGNED}, NumericDataType.MIN_MAX_BIGINT);

            // Each integer type pairs the same display width and UNSIGNED attributes with its own
            // range from NumericDataType. TINYINT uses the signed tinyint range.
            DataType DATATYPE_INT = new NumericDataType
                (DOMAIN_ALL, "INT", "INT[(<size>)][ <unsigned>]",
                  new DataTypeAttribute[] {INTEGER_DISPLAY_WIDTH, NumericDataType.UNSIGNED}, NumericDataType.MIN_MAX_INT);

            DataType DATATYPE_MEDIUMINT = new NumericDataType
                (DOMAIN_ALL, "MEDIUMINT", "MEDIUMINT[(<size>)][ <unsigned>]",
                  new DataTypeAttribute[] {INTEGER_DISPLAY_WIDTH, NumericDataType.UNSIGNED}, NumericDataType.MIN_MAX_MEDIUMINT);

            DataType DATATYPE_SMALLINT = new NumericDataType
                (DOMAIN_ALL, "SMALLINT", "SMALLINT[(<size>)][ <unsigned>]",
                  new DataTypeAttribute[] {INTEGER_DISPLAY_WIDTH, NumericDataType.UNSIGNED}, NumericDataType.MIN_MAX_SMALLINT);

            DataType DATATYPE_TINYINT = new NumericDataType
                (DOMAIN_ALL, "TINYINT", "TINYINT[(<size>)][ <unsigned>]",
                  new DataTypeAttribute[] {INTEGER_DISPLAY_WIDTH, NumericDataType.UNSIGNED}, NumericDataType.MIN_MAX_SIGNED_TINYINT);

            // Only DECIMAL and DOUBLE take a scale. DECIMAL's template makes the scale optional
            // inside the size brackets, whereas DOUBLE's needs both size and scale when brackets
            // are given.
            DataType DATATYPE_DECIMAL = new NumericDataType
                (DOMAIN_ALL, "DECIMAL", "DECIMAL[(<size>[, <scale>])][ <unsigned>]",
                 new DataTypeAttribute[] {DECIMAL_DISPLAY_WIDTH,  SCALE, NumericDataType.UNSIGNED}, MIN_MAX_DOUBLE);

            // FLOAT is a separate class because its size means precision or display width
            // depending on whether a scale is present.
            DataType DATATYPE_FLOAT = new MySQLFloatDatatype(DOMAIN_ALL);

            DataType DATATYPE_DOUBLE = new NumericDataType
                (DOMAIN_ALL, "DOUBLE", "DOUBLE[(<size>, <scale>)][ <unsigned>]",
                 new DataTypeAttribute[] {DOUBLE_DISPLAY_WIDTH,  SCALE, NumericDataType.UNSIGNED}, MIN_MAX_DOUBLE);


            // DATETIME
            DataTypeAttribute YEAR_PRECISION = new DataTypeAttribute("precision", 107, new String[] {"2", "4"}, "4", false, false);

            // The date and time types carry no attributes. YEAR alone takes a precision restricted
            // to "2" or "4".
            DataType DATATYPE_DATE = new PredefinedDataType(DOMAIN_ALL, "DATE");
            DataType DATATYPE_DATETIME = new PredefinedDataType(DOMAIN_ALL, "DATETIME");
            DataType DATATYPE_TIME = new PredefinedDataType(DOMAIN_ALL, "TIME");
            DataType DATATYPE_TIMESTAMP = new PredefinedDataType(DOMAIN_ALL, "TIMESTAMP");
            DataType DATATYPE_YEAR = new PredefinedDataType(DOMAIN_ALL, "YEAR", "YEAR[(<precision>)]", new DataTypeAttribute[] {YEAR_PRECISION});

            // CHAR
            DataTypeAttribute BINARY = new DataTypeAttribute("binary", 110, new String[] {"BINARY"}, null, false, false);
            DataTypeAttribute CHARSET = new DataTypeAttribute("charset", 111, new String[] {"ASCII", "BINARY", "UNICODE"}, null, false, false);
            // CHAR_DISPLAY_WIDTH passes true as its last argument and is used by the types whose
            // template has a required (<size>). CHAR uses OPTIONAL_CHAR_DISPLAY_WIDTH, whose last
            // argument is false, matching the bracketed size in CHAR's template.
            DataTypeAttribute CHAR_DISPLAY_WIDTH = new DataTypeAttribute("size", 116, 0L, new Long(255), new Long(255), true);
            DataTypeAttribute OPTIONAL_CHAR_DISPLAY_WIDTH = new DataTypeAttribute("size", 116, 0L, new Long(255), new Long(1), false);

            // Only CHAR and NATIONAL CHAR take a charset. VARCHAR and NATIONAL VARCHAR take the
            // BINARY flag instead.
            DataType DATATYPE_CHAR = new CharacterDataType(DOMAIN_ALL, "CHAR","CHAR[(<size>)[ <charset>]]",
                           new DataTypeAttribute[] {OPTIONAL_CHAR_DISPLAY_WIDTH, CHARSET});

            DataType DATATYPE_NATIONAL_CHAR = new CharacterDataType(DOMAIN_ALL, "NATIONAL CHAR", "NATIONAL CHAR(<size>)[ <charset>]",
                           new DataTypeAttribute[] {CHAR_DISPLAY_WIDTH, CHARSET});

            DataType DATATYPE_VARCHAR = new CharacterDataType(DOMAIN_ALL, "VARCHAR", "VARCHAR(<size>)[ <binary>]",
                           new DataTypeAttribute[] {CHAR_DISPLAY_WIDTH, BINARY});

            DataType DATATYPE_NATIONAL_VARCHAR = new CharacterDataType(DOMAIN_ALL, "NATIONAL VARCHAR",
                           "NATIONAL VARCHAR(<size>)[ <binary>]", new DataTypeAttribute[] {CHAR_DISPLAY_WIDTH, BINARY});


            // BLOB
            DataType DATATYPE_BINARY = new BinaryDataType
                (DOMAIN_ALL, "BINARY", "BINARY(<size>)", new DataTypeAttribute[] {CHAR_DISPLAY_WIDTH});

            DataType DATATYPE_VARBINARY = new BinaryDataType
                (DOMAIN_ALL, "VARBINARY", "VARBINARY(<size>)", new DataTypeAttribute[] {CHAR_DISPLAY_WIDTH});

            // The TEXT types are built as BinaryDataType just like the BLOBs. Each TEXT type
            // shares the bounds of the BLOB of the same size prefix.
            DataType DATATYPE_LONGBLOB = new BinaryDataType(DOMAIN_ALL, "LONGBLOB", 1L, 4294967295L);
            DataType DATATYPE_LONGTEXT = new BinaryDataType(DOMAIN_ALL, "LONGTEXT", 1L, 4294967295L);
            // 16777215 is 2^24 - 1, 65535 is 2^16 - 1 and 255 is 2^8 - 1. The LONG types use
            // 4294967295, which is 2^32 - 1.
            DataType DATATYPE_MEDIUMBLOB = new BinaryDataType(DOMAIN_ALL, "MEDIUMBLOB", 1L, 16777215L);
            DataType DATATYPE_MEDIUMTEXT = new BinaryDataType(DOMAIN_ALL, "MEDIUMTEXT", 1L, 16777215L);
            DataType DATATYPE_BLOB = new BinaryDataType(DOMAIN_ALL, "BLOB", 1L, 65535L);
            DataType DATATYPE_TEXT = new BinaryDataType(DOMAIN_ALL, "TEXT", 1L, 65535L);
            DataType DATATYPE_TINYBLOB = new BinaryDataType(DOMAIN_ALL, "TINYBLOB", 1L, 255L);
            DataType DATATYPE_TINYTEXT = new BinaryDataType(DOMAIN_ALL, "TINYTEXT", 1L, 255L);

            // SET and ENUM.
            DataTypeAttribute VALUE_LIST = new DataTypeAttribute("value_list", 124,  null, true);
            // SET and ENUM are registered with no attributes, so their member lists are not
            // modelled by these types.
            DataType DATATYPE_SET = new PredefinedDataType(DOMAIN_ALL, "SET");
            DataType DATATYPE_ENUM = new PredefinedDataType(DOMAIN_ALL, "ENUM");


            // Synonyms
            DataType SYNONYM_BIT = new NumericDataType
                (DOMAIN_ALL, "BIT", NumericDataType.MIN_MAX_SIGNED_TINYINT);
            DataType SYNONYM_BOOL = new NumericDataType
                (DOMAIN_ALL, "BOOL", NumericDataType.MIN_MAX_SIGNED_TINYINT);
            DataType SYNONYM_BOOLEAN = new NumericDataType
             (DOMAIN_ALL, "BOOLEAN", NumericDataType.MIN_MAX_SIGNED_TINYINT);


            // register data types
            dtr.registerDataType(DATATYPE_BIGINT, MySQLDatabaseImpl.class, JdbcDatabase.ANSI_BIGINT);
            // The third argument maps the MySQL type to an ANSI type, and several MySQL types can
            // share one ANSI target. Here INT and MEDIUMINT both map to ANSI_INT, and SMALLINT and
            // TINYINT both map to ANSI_SMALLINT.
            dtr.registerDataType(DATATYPE_INT, MySQLDatabaseImpl.class, JdbcDatabase.ANSI_INT);
            dtr.registerDataType(DATATYPE_MEDIUMINT, MySQLDatabaseImpl.class, JdbcDatabase.ANSI_INT);
            dtr.registerDataType(DATATYPE_SMALLINT, MySQLDatabaseImpl.class, JdbcDatabase.ANSI_SMALLINT);
            dtr.registerDataType(DATATYPE_TINYINT, MySQLDatabaseImpl.class, JdbcDatabase.ANSI_SMALLINT);
            dtr.registerDataType(DATATYPE_DECIMAL, MySQLDatabaseImpl.class, JdbcDatabase.ANSI_DECIMAL);
            dtr.registerDataType(DATATYPE_FLOAT, MySQLDatabaseImpl.class, JdbcDatabase.ANSI_FLOAT);
            dtr.registerDataType(DATATYPE_DOUBLE, MySQLDatabaseImpl.class, JdbcDatabase.ANSI_DOUBLE_PRECISION);
            dtr.registerDataType(DATATYPE_DATE, MySQLDatabaseImpl.class, JdbcDatabase.ANSI_DATE);
            // DATETIME, TIMESTAMP, YEAR, the BLOB and TEXT types, SET and ENUM are registered
            // without an ANSI counterpart.
            dtr.registerDataType(DATATYPE_DATETIME, MySQLDatabaseImpl.class);
            dtr.registerDataType(DATATYPE_TIME, MySQLDatabaseImpl.class, JdbcDatabase.ANSI_TIME);
            dtr.registerDataType(DATATYPE_TIMESTAMP, MySQLDatabaseImpl.class);
            dtr.registerDataType(DATATYPE_YEAR, MySQLDatabaseImpl.class);
            dtr.registerDataType(DATATYPE_CHAR, MySQLDatabaseImpl.class, JdbcDatabase.ANSI_CHARACTER);
            dtr.registerDataType(DATATYPE_NATIONAL_CHAR, MySQLDatabaseImpl.class, JdbcDatabase.ANSI_NATIONAL_CHAR);
            dtr.registerDataType(DATATYPE_VARCHAR, MySQLDatabaseImpl.class, JdbcDatabase.ANSI_CHAR_VARYING);
            dtr.registerDataType(DATATYPE_NATIONAL_VARCHAR, MySQLDatabaseImpl.class, JdbcDatabase.ANSI_NATIONAL_CHAR_VARYING);
            // BINARY and VARBINARY reuse the ANSI character mappings, though through two different
            // constants: ANSI_CHARACTER here and ANSI_CHARACTER_VARYING for VARBINARY.
            dtr.registerDataType(DATATYPE_BINARY, MySQLDatabaseImpl.class, JdbcDatabase.ANSI_CHARACTER);
            dtr.registerDataType(DATATYPE_VARBINARY, MySQLDatabaseImpl.class, JdbcDatabase.ANSI_CHARACTER_VARYING);
            dtr.registerDataType(DATATYPE_LONGBLOB, MySQLDatabaseImpl.class);
            dtr.registerDataType(DATATYPE_LONGTEXT, MySQLDatabaseImpl.class);
            dtr.registerDataType(DATATYPE_BLOB, MySQLDatabaseImpl.class);
            dtr.registerDataType(DATATYPE_TEXT, MySQLDatabaseImpl.class);
            dtr.registerDataType(DATATYPE_MEDIUMBLOB, MySQLDatabaseImpl.class);
            dtr.registerDataType(DATATYPE_MEDIUMTEXT, MySQLDatabaseImpl.class);
            dtr.registerDataType(DATATYPE_TINYBLOB, MySQLDatabaseImpl.class);
            dtr.registerDataType(DATATYPE_TINYTEXT, MySQLDatabaseImpl.class);
            dtr.registerDataType(DATATYPE_SET, MySQLDatabaseImpl.class);
            dtr.registerDataType(DATATYPE_ENUM, MySQLDatabaseImpl.class);

            // synonyms
            dtr.registerSynonym("CHARACTER", DATATYPE_CHAR, MySQLDatabaseImpl.class);
            // The string synonyms are the full names that getDataType produces when it joins
            // multi-word input, such as CHARACTER VARYING and NATIONAL CHARACTER VARYING.
            dtr.registerSynonym("CHARACTER VARYING", DATATYPE_VARCHAR, MySQLDatabaseImpl.class);
            dtr.registerSynonym("NCHAR", DATATYPE_NATIONAL_CHAR, MySQLDatabaseImpl.class);
            dtr.registerSynonym("NATIONAL CHARACTER VARYING", DATATYPE_NATIONAL_VARCHAR, MySQLDatabaseImpl.class);
            dtr.registerSynonym("DEC", DATATYPE_DECIMAL, MySQLDatabaseImpl.class);
            dtr.registerSynonym("DOUBLE PRECISION", DATATYPE_DOUBLE, MySQLDatabaseImpl.class);
            dtr.registerSynonym("FIXED", DATATYPE_DECIMAL, MySQLDatabaseImpl.class);
            dtr.registerSynonym("INTEGER", DATATYPE_INT, MySQLDatabaseImpl.class);
            dtr.registerSynonym("NUMERIC", DATATYPE_DECIMAL, MySQLDatabaseImpl.class);
            // REAL resolves to DOUBLE rather than to FLOAT.
            dtr.registerSynonym("REAL", DATATYPE_DOUBLE, MySQLDatabaseImpl.class);

            // Unlike the string synonyms above, these are registered with the DataType objects
            // built earlier.
            dtr.registerSynonym(SYNONYM_BIT, DATATYPE_TINYINT, MySQLDatabaseImpl.class);
            dtr.registerSynonym(SYNONYM_BOOL, DATATYPE_TINYINT, MySQLDatabaseImpl.class);
            dtr.registerSynonym(SYNONYM_BOOLEAN, DATATYPE_TINYINT, MySQLDatabaseImpl.class);
        }
    }

    /**
     * Construct a new MySQLDatabase
     * @param connName the database name, or null if its unknown or non-existent
     * @param conn a connection to the database
     */
    public MySQLDatabaseImpl(String connName,Connection conn){
        super(connName,conn);
    }
    
    protected int getCasePolicy(){
        return 0;
    }
    
    /**
     * MySQL identifiers are quoted with backticks, not the standard double quote.
     */
    public String getIdentifierQuoteString(){
        return "`";
    }
    
    /**
     * Reduces a full type declaration to the name used as the registry key, then delegates to the
     * inherited lookup. For example, "national character varying(10)" splits into NATIONAL, " ",
     * CHARACTER, " ", VARYING, "(", 10, ")". This builds "NATIONAL CHARACTER VARYING", which
     * matches a synonym registered above.
     */
    public DataType getDataType(String typeName) {

       // Each whitespace character becomes one space, and runs are not collapsed. The split keeps
       // the gaps between words as tokens (with no empty token before the first word). The indices
       // below read tokens[0] as the first word, tokens[1] and tokens[3] as separators, and
       // tokens[2] and tokens[4] as the next words. typeName must hold at least one word.
       String[] tokens = typeName.trim().toUpperCase().replaceAll("\\s", " ").split("\\b");
        // Keeps only the first word, so size and scale parts such as "(20)" in "varchar(20)" never
        // reach the lookup.
        typeName = tokens[0];
        if (typeName.equals("NATIONAL")) {
            // Appending tokens[1] keeps the separator between the words, which the whitespace
            // replacement has turned into spaces.
            typeName += tokens[1] + tokens[2];
            if (tokens.length > 4 && tokens[4].equals("VARYING")) {
                typeName += tokens[3] + tokens[4];
            }
        } else if (typeName.equals("CHARACTER") && tokens.length > 2 && tokens[2].equals("VARYING")) {
            // Separators between words are dropped here and a fixed single-spaced name is used, so
            // "character   varying" still matches the synonym.
            typeName = "CHARACTER VARYING";
        } else if (typeName.equals("DOUBLE")  && tokens.length > 2 && tokens[2].equals("PRECISION")) {
            // "double precision(10,2)" gives DOUBLE PRECISION, the synonym for DOUBLE. A bare
            // "double(10,2)" keeps just DOUBLE.
            typeName = "DOUBLE PRECISION";
        }


        // Names not joined above, for example "CHARACTER(5)", are looked up by their first word
        // only.
        return super.getDataType(typeName);
    }
    
    /**
     * Character defaults become SQL string literals by doubling each single quote and wrapping the
     * result in quotes, so it's becomes 'it''s'. Defaults of any other type are returned
     * unchanged.
     */
    protected String normaliseDefaultValue(DataType dataType,String defaultValue){
        if (dataType instanceof CharacterDataType) {
            defaultValue = defaultValue.replaceAll("'", "''");
            defaultValue = "'" + defaultValue + "'";
        }

        return defaultValue;
    }

}
