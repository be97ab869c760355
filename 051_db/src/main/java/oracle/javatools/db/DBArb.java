/*
 * Holds the database layer's user-facing texts in one positional array and hands them out by int
 * key. The texts include table kind words, validation and SQL parse messages, datatype attribute
 * labels, dialog titles and source templates. Each public constant equals the position of its text
 * in contents. Every static accessor passes its key to one shared bundle, which BundleLoader loads
 * once under this class's name and class loader. Keys and texts are paired only by order, so the
 * constant list and the array must always be edited together.
 */
package oracle.javatools.db;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Message bundle whose entries are reached by position rather than by string key. It is declared
 * final, so no subclass can replace getContents and shift the pairing between the constants below
 * and the texts they name.
 */
public final class DBArb extends ArrayResourceBundle
{

    /**
     * Accessor for resource bundle
     */
    public static final ArrayResourceBundle getInstance()
    {
        // Returns the same shared bundle that every static accessor here uses, so code holding the
        // returned object sees exactly the texts those accessors return.
        return resources;
    }

    /**
     * Looks up the entry whose position is key in the shared bundle. For example,
     * getString(TABLE_TYPE_TEMPORARY) passes key 1, the second entry, "TEMPORARY". Entries that
     * contain {n} markers take arguments, and the format overloads below supply them.
     */
    public static String getString(int key)
    {
        // Works only through the static resources field, never through this instance, so the
        // method gives the same answer whichever DBArb object exists.
        return resources.getStringImpl(key);
    }

    /**
     * Delegates to the shared bundle's char lookup for key. Turning the stored entry into a char
     * is left to that method.
     */
    public static char getChar(int key)
    {
        return resources.getCharImpl(key);
    }

    /**
     * Delegates to the shared bundle's Integer lookup for key. It returns a boxed Integer, as that
     * method's return value is passed through unchanged.
     */
    public static Integer getInteger(int key)
    {
        return resources.getIntegerImpl(key);
    }

    /**
     * Supplies the text table to the ArrayResourceBundle base. It returns the one static array
     * itself rather than a copy, so it is the same array the key constants index into.
     */
    protected Object[] getContents()
    {
        // Instances add no texts of their own, so every DBArb object yields this same array.
        return contents;
    }


    /**
     * The shared bundle that all static accessors delegate to, created once when the class
     * initializes. The lookup uses DBArb's class name and class loader. The result is cast to
     * ArrayResourceBundle, so if BundleLoader returns any other type, the cast throws during class
     * initialization and DBArb cannot be used at all.
     */
    private static final ArrayResourceBundle resources = (ArrayResourceBundle) BundleLoader.getBundle(DBArb.class.getName(),
                                                                                                     DBArb.class.getClassLoader());

    /**
     * Keys 0 to 4 name table kinds and properties as bare upper-case words rather than sentences.
     * For example, key 0 is "EXTERNAL", key 2 is "INDEX ORGANIZED" and key 4 is "NESTED". None of
     * them has a placeholder.
     */
    public static final int TABLE_TYPE_EXTERNAL = 0;
    public static final int TABLE_TYPE_TEMPORARY = 1;
    public static final int TABLE_TYPE_INDEX_ORGANIZED = 2;
    public static final int TABLE_PROPERTY_PARTITIONED = 3;
    public static final int TABLE_PROPERTY_NESTED = 4;
    /**
     * Keys 5 to 11 cover identifier checks. Key 5, "Name is missing.", has no placeholder. Keys 6
     * to 10 each take the offending name as {0}. Key 11 takes the name as {0} and the database
     * character set as {1}, so it needs the two-argument format.
     */
    public static final int INVALID_IDENTIFIER_NO_NAME = 5;
    public static final int INVALID_IDENTIFIER_TOO_LONG = 6;
    public static final int INVALID_IDENTIFIER_MISSING_CLOSING_QUOTE = 7;
    public static final int INVALID_IDENTIFIER_NON_ALPHA_START = 8;
    public static final int INVALID_IDENTIFIER_ILLEGAL_CHARACTER = 9;
    public static final int INVALID_IDENTIFIER_RESERVED_WORD = 10;
    public static final int INVALID_IDENTIFIER_IN_CHARSET = 11;
    /**
     * Keys 12 to 49 are the SQL query model's messages. Key 14 embeds a line break between the ID,
     * {0}, and the error detail, {1}. Keys 18 and 19 list the only ordering words they accept
     * inside the text itself.
     */
    public static final int SQL_COL_NO_REL = 12;
    public static final int SQL_OBJECT_NO_ID = 13;
    public static final int SQL_RESOLVE_ID_ERR = 14;
    public static final int SQL_INVALID_OP = 15;
    public static final int SQL_COMPARISON_ARGS = 16;
    public static final int SQL_UNKNOWN_COMP = 17;
    public static final int SQL_INVALID_ORDERING = 18;
    public static final int SQL_INVALID_NULL_ORDERING = 19;
    /**
     * Keys 20 to 22 are fragments rather than full messages. Key 20 is a heading ending in a
     * colon, and keys 21 and 22 are the single words "at" and "near", none with placeholders.
     */
    public static final int SQL_PARSE_ERR = 20;
    public static final int SQL_PARSE_AT = 21;
    public static final int SQL_PARSE_NEAR = 22;
    public static final int SQL_INVALID_WHERE = 23;
    /**
     * Key 24 has no placeholder, while its neighbour key 26 takes the alias as {0}. Passing an
     * argument to a key without markers leaves the text as it is stored.
     */
    public static final int SQL_RELU_MERGE_ERR = 24;
    public static final int SQL_EMPTY_EXP = 25;
    public static final int SQL_ALIAS_USED = 26;
    public static final int SQL_UNKNOWN_ERR = 27;
    /**
     * Key 28 states a limit of the declarative query support (no UNION, INTERSECT or MINUS) in
     * plain text, with no argument. Key 34 states the database-link limit the same way but also
     * names the table and link as {0} and {1}.
     */
    public static final int SQL_UNION_SUPPORT = 28;
    public static final int SQL_INVALID_ALIAS = 29;
    public static final int SQL_AMBIGUOUS_COL = 30;
    public static final int SQL_MISSING_COL = 31;
    public static final int SQL_JOIN_JOIN = 32;
    public static final int SQL_MERGE_JOIN = 33;
    public static final int SQL_DB_LINK = 34;
    public static final int SQL_CANT_FIND_REL = 35;
    public static final int SQL_CANT_BUILD_SUBQUERY = 36;
    public static final int SQL_GROUPBY_ONLY_COLS = 37;
    public static final int SQL_CANT_FIND_FROM = 38;
    /**
     * Keys 39 to 42 differ only in where the column was looked for: any relation, a named relation
     * {1}, a synonym {1}, or a subquery with no second argument.
     */
    public static final int SQL_CANT_RESOLVE_COL = 39;
    public static final int SQL_NO_COL_ON_REL = 40;
    public static final int SQL_NO_COL_ON_SYN = 41;
    public static final int SQL_NO_COL_IN_QUERY = 42;
    public static final int SQL_CANT_GET_KIDS = 43;
    public static final int SQL_UNKNOWN_FUNC = 44;
    public static final int SQL_QUERY_PARSE_NONE = 45;
    public static final int SQL_NO_ALIAS = 46;
    public static final int SQL_CROSS_NOT_NATURAL = 47;
    public static final int SQL_CROSS_NAT_NO_COND = 48;
    public static final int SQL_UNKNOWN_SET_OPERATOR = 49;
    /**
     * Keys 50 and 51 are progress-style texts with no placeholders. Key 51 ends in an ellipsis.
     */
    public static final int OBJMAN_TITLE = 50;
    public static final int OBJMAN_PARSE_ALL = 51;
    /**
     * Keys 52 to 63 cover object naming and identity checks. Key 53 takes three arguments: the
     * name, then two more values filling {1} and {2}. Key 57 takes the name and a reason,
     * separated by two spaces in the stored text. Key 62 takes the duplicated name and the kind of
     * child as {0} and {1}.
     */
    public static final int DBOV_NAME_EXISTS = 52;
    public static final int DBOV_NAME_EXISTS2 = 53;
    public static final int DBOV_NO_RENAME = 54;
    public static final int DBOV_NO_TYPE_CHANGE = 55;
    public static final int DBOV_NO_NAME = 56;
    public static final int DBOV_INVALID_NAME = 57;
    public static final int DBOV_SCHEMA_INVALID_NAME = 58;
    public static final int DBOV_SCHEMA_NO_NAME = 59;
    public static final int DBOV_NO_SCHEMA = 60;
    public static final int DBOV_NO_SCHEMA_CHANGE = 61;
    public static final int DBOV_DUPLICATE_CHILD_NAME = 62;
    public static final int DBOV_OBJ_ID_ERR = 63;
    public static final int SYNONYM_ERROR_BAD_REF = 64;
    /**
     * Key 65 is a parenthesised suffix, "(default: {0})", rather than a sentence. Its single
     * argument is the default being shown.
     */
    public static final int SEQUENCE_DEFAULT = 65;
    /**
     * Keys 66 to 84 are sequence checks. Several state the 28-digit limit inside the text, so
     * changing that limit means editing keys 67, 69, 74, 77 and 80 together. Key 68 takes the
     * increment, minimum and maximum as {0}, {1} and {2}, which fits the three-argument format
     * exactly.
     */
    public static final int SEQUENCE_ERROR_ZERO_INCREMENT = 66;
    public static final int SEQUENCE_ERROR_INCREMENT_TOO_MANY_DIGITS = 67;
    public static final int SEQUENCE_ERROR_INCREMENT_TOO_BIG = 68;
    public static final int SEQUENCE_ERROR_START_TOO_MANY_DIGITS = 69;
    /**
     * Keys 70 and 71 mirror each other for ascending and descending sequences. Each takes the
     * rejected start value and the bound it breaks.
     */
    public static final int SEQUENCE_ERROR_START_LESS_THAN_MIN = 70;
    public static final int SEQUENCE_ERROR_START_GREATER_THAN_MAX = 71;
    /**
     * Keys 72 and 73 end with a trailing space inside the stored text, after the closing
     * parenthesis.
     */
    public static final int SEQUENCE_ERROR_MIN_CANT_GET_BIGGER = 72;
    public static final int SEQUENCE_ERROR_MAX_CANT_GET_SMALLER = 73;
    public static final int SEQUENCE_ERROR_MIN_TOO_MANY_DIGITS = 74;
    public static final int SEQUENCE_ERROR_MIN_GREATER_THAN_START = 75;
    public static final int SEQUENCE_ERROR_MIN_GREATER_THAN_MAX = 76;
    public static final int SEQUENCE_ERROR_MAX_TOO_MANY_DIGITS = 77;
    public static final int SEQUENCE_ERROR_MAX_LESS_THAN_START = 78;
    public static final int SEQUENCE_ERROR_MAX_LESS_THAN_MIN = 79;
    public static final int SEQUENCE_ERROR_CACHE_TOO_MANY_DIGITS = 80;
    /**
     * Key 81 states the minimum cache of 2 in the text. Key 82 takes the cache value and one
     * cycle's length, while key 83 takes only the cycle length because the default cache has no
     * user value to show.
     */
    public static final int SEQUENCE_ERROR_CACHE_TOO_SMALL = 81;
    public static final int SEQUENCE_ERROR_CACHE_TOO_BIG = 82;
    public static final int SEQUENCE_ERROR_DFLT_CACHE_TOO_BIG = 83;
    public static final int SEQUENCE_ERROR_ASC_CYCLIC_NO_MAXVALUE = 84;
    /**
     * Keys 85 to 100 are index checks. Keys 90 and 91 state their limits, 32 and 30 expressions,
     * in the text itself. Key 88 writes the possessive as two apostrophes, "table {0}''s", beside
     * its placeholder.
     */
    public static final int INDEX_ERROR_ORPHANED_INDEX = 85;
    public static final int INDEX_ERROR_DUPLICATE_INDEX_DEFINITION = 86;
    public static final int INDEX_ERROR_NO_COLUMN_EXPR = 87;
    public static final int INDEX_ERROR_COLUMN_ONLY = 88;
    public static final int INDEX_ERROR_COLUMN_NOT_IN_TABLE = 89;
    public static final int INDEX_ERROR_TOO_MANY_COLUMN_EXPR = 90;
    public static final int BIT_INDEX_ERROR_TOO_MANY_COLUMN_EXPR = 91;
    public static final int INDEX_ERROR_DUPLICATE_NAME = 92;
    public static final int INDEX_ERROR_INVALID_COLUMN_EXPRESSION = 93;
    /**
     * Keys 94 and 95 both concern repeated columns. Key 94 names the column and index as {0} and
     * {1}, while key 95 takes no arguments.
     */
    public static final int INDEX_ERROR_DUPLICATE_COLUMN = 94;
    public static final int ORACLE_INDEX_ERROR_DUPLICATE_COLUMN = 95;
    /**
     * Keys 96 and 99 each take three arguments, the index, the column and its datatype, and differ
     * only in ordinary versus text index.
     */
    public static final int INDEX_ERROR_INVALID_COLUMN_TYPE = 96;
    public static final int ORACLE_INDEX_ERROR_TOO_MANY_COLUMNS = 97;
    public static final int ORACLE_INDEX_ERROR_INVALID_COLUMN_NAME = 98;
    public static final int ORACLE_INDEX_ERROR_INVALID_TEXT_COLUMN_TYPE = 99;
    public static final int ORACLE_INDEX_ERROR_MISSING_INDEXTYPE = 100;
    /**
     * Keys 101 to 131 are datatype attribute labels. Each stores one ampersand before a letter as
     * part of the text, for example "&Size" or "F&ractional Precision".
     */
    public static final int DATATYPE_ATTRIBUTE_LABEL_SIZE = 101;
    public static final int DATATYPE_ATTRIBUTE_LABEL_PRECISION = 102;
    public static final int DATATYPE_ATTRIBUTE_LABEL_SCALE = 103;
    public static final int DATATYPE_ATTRIBUTE_LABEL_TIME_ZONE = 104;
    public static final int DATATYPE_ATTRIBUTE_LABEL_FRACTIONAL_PRECISION = 105;
    public static final int DATATYPE_ATTRIBUTE_LABEL_DAY_PRECISION = 106;
    public static final int DATATYPE_ATTRIBUTE_LABEL_YEAR_PRECISION = 107;
    public static final int DATATYPE_ATTRIBUTE_LABEL_UNITS = 108;
    public static final int DATATYPE_ATTRIBUTE_LABEL_ZEROFILL = 109;
    public static final int DATATYPE_ATTRIBUTE_LABEL_BINARY = 110;
    public static final int DATATYPE_ATTRIBUTE_LABEL_CHARACTER_SET = 111;
    public static final int DATATYPE_ATTRIBUTE_LABEL_FOR_BIT_DATA = 112;
    public static final int DATATYPE_ATTRIBUTE_LABEL_SCHEMA_NAME = 113;
    public static final int DATATYPE_ATTRIBUTE_LABEL_UNSIGNED = 114;
    public static final int DATATYPE_ATTRIBUTE_LABEL_IDENTITY = 115;
    public static final int DATATYPE_ATTRIBUTE_LABEL_DISPLAY_WIDTH = 116;
    public static final int DATATYPE_ATTRIBUTE_LABEL_MAX = 117;
    public static final int DATATYPE_ATTRIBUTE_LABEL_RESERVE = 118;
    public static final int DATATYPE_ATTRIBUTE_LABEL_FROM = 119;
    public static final int DATATYPE_ATTRIBUTE_LABEL_TO = 120;
    public static final int DATATYPE_ATTRIBUTE_LABEL_BLOBSPACE = 121;
    public static final int DATATYPE_ATTRIBUTE_LABEL_DATATYPE = 122;
    public static final int DATATYPE_ATTRIBUTE_LABEL_START = 123;
    public static final int DATATYPE_ATTRIBUTE_LABEL_VALUE_LIST = 124;
    /**
     * Key 125 breaks the LABEL naming pattern of its neighbours but still holds a label,
     * "Attri&bute", at its numbered position.
     */
    public static final int DATATYPE_ATTRIBUTE_TYPE_ATTRIBUTE = 125;
    public static final int DATATYPE_ATTRIBUTE_LABEL_SEED = 126;
    public static final int DATATYPE_ATTRIBUTE_LABEL_INCREMENT = 127;
    public static final int DATATYPE_ATTRIBUTE_NESTED_TABLE_NAME = 128;
    public static final int DATATYPE_ATTRIBUTE_NESTED_TABLE_RETURN_AS = 129;
    public static final int DATATYPE_ATTRIBUTE_VARRAY_IN_LOB = 130;
    public static final int DATATYPE_ATTRIBUTE_VARRAY_LOB_SEGMENT = 131;
    /**
     * Keys 132 and 133 are dialog titles that take the name of what is invalid as {0}. Keys 134 to
     * 146 are the datatype errors shown under them.
     */
    public static final int INVALID_DATATYPE_ERROR_TITLE = 132;
    public static final int INVALID_DEFAULT_VALUE_ERROR_TITLE = 133;
    public static final int DATATYPE_ERROR_MISSING_MANDATORY = 134;
    public static final int DATATYPE_ERROR_INVALID_STRING_VALUE = 135;
    /**
     * Keys 136 and 137 are a bound pair taking the value and the limit. For example,
     * format(DATATYPE_ERROR_INVALID_NUMERIC_VALUE1, "Size", "1") fills "{0} must be greater than
     * or equal to {1}" with those two values.
     */
    public static final int DATATYPE_ERROR_INVALID_NUMERIC_VALUE1 = 136;
    public static final int DATATYPE_ERROR_INVALID_NUMERIC_VALUE2 = 137;
    public static final int DATATYPE_ERROR_INVALID_SCALE1 = 138;
    /**
     * Key 139 places {0} right after "precision" with no space, so any separator must come with
     * the argument.
     */
    public static final int DATATYPE_ERROR_INVALID_SCALE2 = 139;
    public static final int DATATYPE_ERROR_INVALID_ORACLE_PRECISION = 140;
    public static final int DATATYPE_ERROR_INVALID_INFORMIX_DATETIME_OR_INTERVAL = 141;
    public static final int DATATYPE_ERROR_INVALID_INFORMIX_INVALID_FRACTION = 142;
    /**
     * Key 144 doubles the apostrophe in "can''t" even though the entry has no placeholder.
     */
    public static final int DATATYPE_ERROR_INVALID_INFORMIX_INVALID_QUALIFIERS = 143;
    public static final int DATATYPE_ERROR_INVALID_INFORMIX_INVALID_INTERVAL_QUALIFIERS = 144;
    public static final int DATATYPE_ERROR_INVALID_INFORMIX_NESTED_COLLECTION = 145;
    public static final int DATATYPE_ERROR_INVALID_MYSQL_FLOAT = 146;
    /**
     * Keys 147 to 160 are default value errors. Keys 156 and 157 each use four placeholders, {0}
     * to {3}, more than any fixed-argument format overload accepts, so only format(int, Object[])
     * can fill them. Key 156 also ends with a line break.
     */
    public static final int DEFAULT_VALUE_ERROR_LENGTH_TOO_LARGE = 147;
    public static final int DEFAULT_VALUE_ERROR_VALUE_TOO_LARGE = 148;
    /**
     * Key 149 keeps a double space before "is" and a trailing space in its stored text.
     */
    public static final int DEFAULT_VALUE_ERROR_SCALE_TOO_LARGE = 149;
    public static final int DEFAULT_VALUE_ERROR_COLUMN_REF = 150;
    public static final int DEFAULT_VALUE_ERROR_RANGE = 151;
    public static final int DEFAULT_VALUE_ERROR_INVALID_FRACTION = 152;
    public static final int DEFAULT_VALUE_ERROR_INVALID_CHAR_LITERAL = 153;
    public static final int DEFAULT_VALUE_ERROR_INVALID_EXPRESSION = 154;
    public static final int DEFAULT_VALUE_ERROR_NOT_A_NUMERIC = 155;
    public static final int DEFAULT_VALUE_ERROR_CONTEXT = 156;
    /**
     * Key 157 holds a line break between its first three arguments and the expected format {3}.
     * Key 158 ends with a stray double quote inside the text.
     */
    public static final int DEFAULT_VALUE_ERROR_NOT_A_DATE_TIME = 157;
    public static final int DEFAULT_VALUE_ERROR_NOT_A_DATE_TIME_EXPR = 158;
    public static final int DEFAULT_VALUE_ERROR_INVALID_YEAR = 159;
    public static final int DEFAULT_VALUE_ERROR_FRAGMENT_NOT_RECOGNISED = 160;
    /**
     * Keys 161 to 167 are column errors. Keys 162 to 167 come as message and title pairs: key 162,
     * which takes the column name, is titled by key 163, "Invalid Datatype". Key 166 and its title
     * key 167 take no arguments.
     */
    public static final int COLUMN_ERROR_TOO_MANY_LONGS = 161;
    public static final int COLUMN_ERROR_MISSING_TYPE = 162;
    public static final int COLUMN_ERROR_MISSING_TYPE_TITLE = 163;
    public static final int COLUMN_ERROR_NEED_COLUMN = 164;
    public static final int COLUMN_ERROR_NEED_COLUMN_TITLE = 165;
    public static final int COLUMN_ERROR_TWO_LONGS = 166;
    public static final int COLUMN_ERROR_TWO_LONGS_TITLE = 167;
    /**
     * Keys 168 to 183 are constraint checks. Keys 172, 175 and 178 are display names, "Primary
     * Key", "Unique Key" and "Foreign Key", rather than errors.
     */
    public static final int CONSTRAINT_ERROR_ORPHANED_CONSTRAINT = 168;
    public static final int CONSTRAINT_ERROR_DUPLICATE_COLUMN = 169;
    public static final int CONSTRAINT_ERROR_MISSING_COLUMN = 170;
    public static final int CONSTRAINTS_INFO_ERROR_DUP_PK = 171;
    public static final int PK_DISPLAY_NAME = 172;
    public static final int PK_ERROR_NO_COLUMNS = 173;
    public static final int PK_ERROR_INVALID_COLUMN_TYPE = 174;
    public static final int UK_DISPLAY_NAME = 175;
    public static final int UK_ERROR_INVALID_COLUMN_TYPE = 176;
    /**
     * Key 177 takes four arguments: kind and name of one constraint, then kind and name of the
     * other. It therefore needs format(int, Object[]), for example with a display name from key
     * 175 in {0} and {2}.
     */
    public static final int UK_ERROR_DUPLICATE_DEFINITION = 177;
    public static final int FK_DISPLAY_NAME = 178;
    public static final int FK_ERROR_NO_REF_CON = 179;
    public static final int FK_ERROR_NO_COLUMNS = 180;
    public static final int FK_ERROR_INVALID_COLUMN_TYPE = 181;
    /**
     * Key 182 also takes four arguments: the column, its type, the referenced column and its type,
     * in that order.
     */
    public static final int FK_ERROR_MISMATCHED_COLUMN_TYPES = 182;
    public static final int CC_ERROR_NO_CONDITION = 183;
    /**
     * Keys 184 to 195 check table, index-organized and storage properties. Key 184 takes the two
     * clashing properties as {0} and {1}. Keys 186 and 188 state their allowed ranges in the text
     * itself.
     */
    public static final int TABLE_PROPERTY_ERROR_INVALID_COMBINATION = 184;
    public static final int IOT_PROPERTY_ERROR_MISSING_PRIMARY_KEY = 185;
    public static final int IOT_PROPERTY_ERROR_PCT_THRESHOLD = 186;
    public static final int IOT_PROPERTY_ERROR_KEY_COMPRESSION_INVALID_VALUE1 = 187;
    public static final int IOT_PROPERTY_ERROR_KEY_COMPRESSION_INVALID_VALUE2 = 188;
    public static final int IOT_PROPERTY_ERROR_INVALID_INCLUDING_COLUMN1 = 189;
    public static final int IOT_PROPERTY_ERROR_INVALID_INCLUDING_COLUMN2 = 190;
    public static final int STORAGE_PROPERTY_ERROR_BUFFER_POOL_INVALID_VALUE = 191;
    /**
     * Key 192 takes the property name and its lower and upper bounds as three arguments. Key 193
     * carries the same text as key 136, stored twice under different keys.
     */
    public static final int STORAGE_PROPERTY_ERROR_INVALID_RANGE_VALUE = 192;
    public static final int STORAGE_PROPERTY_ERROR_TOO_SMALL = 193;
    public static final int STORAGE_PROPERTY_ERROR_PCTFREE_PCTUSED_INVALID_VALUE = 194;
    public static final int STORAGE_PROPERTY_ERROR_PCTUSED_NOT_ALLOWED = 195;
    /**
     * Keys 196 to 205 are external table checks. None of them takes an argument, and key 196
     * combines the conditions that keys 204 and 205 report one at a time.
     */
    public static final int EXTERNAL_TABLE_PROPERTIES_MISSING = 196;
    public static final int EXTERNAL_TABLE_PROPERTY_INVALID_ACCESS_DRIVER_TYPE = 197;
    public static final int EXTERNAL_TABLE_PROPERTY_MUST_BE_SUBQUERY = 198;
    public static final int EXTERNAL_TABLE_PROPERTY_INVALID_ACCESS_PARAMETER_TYPE = 199;
    public static final int EXTERNAL_TABLE_PROPERTY_INVALID_REJECT_LIMIT = 200;
    public static final int EXTERNAL_TABLE_PROPERTY_INVALID_PROJECT_COLUMN = 201;
    public static final int EXTERNAL_TABLE_PROPERTY_CANNOT_DEFINE_CONSTRAINTS = 202;
    public static final int EXTERNAL_TABLE_PROPERTY_INVALID_COLUMN = 203;
    public static final int EXTERNAL_TABLE_PROPERTY_MISSING_LOCATION = 204;
    public static final int EXTERNAL_TABLE_PROPERTY_MISSING_DEFAULT_DIR = 205;
    /**
     * Keys 206 to 241 are partitioning checks. Most take no arguments. Keys 210, 212 and 213 take
     * the partition type as {0}, and key 240 takes the generated name, the partition and the
     * template as three arguments.
     */
    public static final int TABLE_PARTITION_ERROR_MISSING_PARTITION_TYPE = 206;
    public static final int TABLE_PARTITION_ERROR_MISSING_OBJECT_TYPE = 207;
    public static final int TABLE_PARTITION_ERROR_INVALID_COLUMN_COUNT = 208;
    public static final int TABLE_PARTITION_ERROR_INVALID_COLUMN_TYPE = 209;
    public static final int TABLE_PARTITION_ERROR_INVALID_PARTITION_COUNT = 210;
    public static final int TABLE_PARTITION_ERROR_INVALID_PROPERTIES = 211;
    public static final int TABLE_PARTITION_ERROR_INVALID_PARTITION_TYPES = 212;
    public static final int TABLE_PARTITION_ERROR_INVALID_SUBPARTITIONS = 213;
    public static final int TABLE_PARTITION_ERROR_INVALID_LIST_VALUES_LIST = 214;
    public static final int TABLE_PARTITION_ERROR_INVALID_PLS_QUANTITY = 215;
    public static final int TABLE_LIST_PARTITION_ERROR_INVALID_COLUMN_COUNT = 216;
    public static final int TABLE_LIST_PARTITION_ERROR_MISSING_LIST_VALUES = 217;
    /**
     * Key 218 states the 16-column limit for hash partitioning in the text. Key 222 repeats the
     * rule that key 264 states in its other direction, restricting partition-level subpartitions
     * to range partitions.
     */
    public static final int TABLE_HASH_PARTITION_ERROR_TOO_MANY_COLUMNS = 218;
    public static final int TABLE_HASH_PARTITION_INVALID_VALUES = 219;
    public static final int TABLE_HASH_PARTITION_ERROR_INVALID_COMBINATION = 220;
    public static final int TABLE_HASH_PARTITION_ERROR_INVALID_TABLESPACES = 221;
    public static final int TABLE_RANGE_PARTITION_ERROR_INVALID_PARTITION_LEVEL_SUBPARTITION = 222;
    public static final int TABLE_RANGE_PARTITION_ERROR_MISSING_RANGE_VALUES = 223;
    public static final int TABLE_PARTITION_DESCRIPTION_ERROR_INVALID_PROPERTY = 224;
    public static final int TABLE_PARTITION_DESCRIPTION_ERROR_INVALID_COMPRESSION = 225;
    public static final int TABLE_PARTITION_STORAGE_ERROR_MISSING_LOB_SEGNAME = 226;
    public static final int TABLE_PARTITION_STORAGE_ERROR_MISSING_LOB_SEGNAME_OR_TABLESPACE = 227;
    public static final int TABLE_PARTITION_LOB_DESCRIPTOR_ERROR_INCOMPLETE = 228;
    public static final int TABLE_PARTITION_LOB_DESCRIPTOR_ERROR_TOO_MANY_COLUMNS = 229;
    public static final int TABLE_PARTITION_LOB_DESCRIPTOR_ERROR_INVALID_CACHE = 230;
    public static final int TABLE_PARTITION_LOB_DESCRIPTOR_ERROR_INVALID_PCTVERSION_AND_RETENTION = 231;
    public static final int TABLE_PARTITION_LOB_DESCRIPTOR_ERROR_INVALID_PCTVERSION = 232;
    /**
     * Keys 233 and 234 both bound CHUNK. Key 233 states fixed limits, while key 234 takes the
     * NEXT_EXTENT value as its one argument.
     */
    public static final int TABLE_PARTITION_LOB_DESCRIPTOR_ERROR_INVALID_CHUNK1 = 233;
    public static final int TABLE_PARTITION_LOB_DESCRIPTOR_ERROR_INVALID_CHUNK2 = 234;
    public static final int TABLE_PARTITION_LOB_DESCRIPTOR_ERROR_INVALID_FREEPOOLS = 235;
    public static final int TABLE_PARTITION_LOB_DESCRIPTOR_ERROR_INVALID_FREEPOOLS_AND_FREELIST_GROUPS = 236;
    public static final int TABLE_LIST_SUBPARTITION_ERROR_MISSING_SUBPARTITIONS = 237;
    public static final int TABLE_PARTITION_LEVEL_SUBPARTITION_ERROR_INVALID_COLUMN_COUNT = 238;
    public static final int TABLE_SUBPARTITION_TEMPLATE_ERROR_MISSING_NAME = 239;
    public static final int TABLE_SUBPARTITION_ERROR_NAME_TOO_LONG = 240;
    public static final int TABLE_HASH_SUBPARTITION_TEMPLATE_ERROR_MISSING_DEFINITION = 241;
    /**
     * Keys 242 to 252 are trigger checks. Keys 243 and 247 take one name each, and key 250 takes
     * the column and the table or view.
     */
    public static final int TRIGGER_BASE_TYPE_INVALID = 242;
    public static final int TRIGGER_TABLE_OR_VIEW_INVALID = 243;
    public static final int TRIGGER_TIMING_INVALID = 244;
    public static final int TRIGGER_ROW_LEVEL_INVALID = 245;
    public static final int TRIGGER_REFERENCING_INVALID = 246;
    public static final int TRIGGER_EVENT_INVALID = 247;
    public static final int TRIGGER_DUPLICATE_EVENT = 248;
    public static final int TRIGGER_NO_EVENTS_ERROR = 249;
    public static final int TRIGGER_COLUMN_INVALID = 250;
    public static final int TRIGGER_DUPLICATE_COLUMN = 251;
    public static final int TRIGGER_CODE_AND_SOURCE_INCONSISTENT = 252;
    /**
     * Key 253 takes three arguments: a bracketed tag as {0}, then {1} and {2} naming the kind and
     * name of the source object whose errors follow.
     */
    public static final int PLSQL_VALIDATION_ERROR_ON_SAVE = 253;
    /**
     * Key 254 takes the log name and its master table name. Key 255 takes the restriction as {0}.
     */
    public static final int MVIEW_LOG_NAME_MASTER_MISMATCH = 254;
    public static final int VIEW_ORDER_BY_RESTRICTION = 255;
    public static final int NEW_SOURCE_TODO_TYPE_SPEC = 256;
    public static final int NEW_SOURCE_TODO_PACKAGE_SPEC = 257;
    public static final int NEW_SOURCE_TODO_IMPLEMENTATION_REQD = 258;
    public static final int NEW_SOURCE_DATATYPE = 259;
    public static final int NEW_SOURCE_ARRAYSIZE = 260;

    /**
     * The texts, 261 entries at positions 0 to 260, in the same order as the key constants above.
     * Position alone pairs a key with its text, so inserting, removing or moving an entry without
     * renumbering every later constant makes each following key return its neighbour's text. For
     * example, key 50 must stay "Registering Dependencies", the entry right after key 49's
     * set-operator message.
     */
    private static final Object[] contents = { "EXTERNAL",
                                               "TEMPORARY",
                                               "INDEX ORGANIZED",
                                               "PARTITIONED",
                                               "NESTED",
                                               "Name is missing.",
                                               "Name {0} is too long.",
                                               "Name {0} has missing closing quote.",
                                               "Name {0} must start with an alpha character.",
                                               "Name {0} contains an illegal character.",
                                               "Name {0} is a reserved word.",
                                               "Name {0} in not valid in the database character set {1}.",
                                               "Column {0} has no relation.",
                                               "{0} has no DBObjectID.",
                                               "Error resolving ID {0}:\n{1}",
                                               "Invalid operator \"{0}\"",
                                               "Comparison objects can only have two arguments.",
                                               "Unknown comparator \"{0}\"",
                                               "Invalid ordering \"{0}\" - must be \"ASC\", \"DESC\" or null.",
                                               "Invalid ordering \"{0}\" - must be \"NULLS FIRST\", \"NULLS LAST\" or null.",
                                               "Error(s) parsing SQL:",
                                               "at",
                                               "near",
                                               "Logic must be AND or OR.",
                                               "Cannot merge relation usages - Relations are different.",
                                               "given expression is empty.",
                                               "Alias {0} is already in use.",
                                               "Unknown error(s) parsing SQL: {0}",
                                               "Declarative query support does not currently include UNION, INTERSECT or MINUS",
                                               "Invalid alias: {0}",
                                               "Ambiguous column name: {0}",
                                               "Column {0} missing from {1}",
                                               "Cannot join objects that are already joined together.",
                                               "Cannot merge a relation usage that is already joined.",
                                               "Table {0} uses database link {1}. Declarative query support does not currently include database links.",
                                               "Cannot find relation {0}.",
                                               "Cannot build subquery.",
                                               "GROUP BY expressions must be columns.",
                                               "Cannot find FROM alias {0}",
                                               "Cannot resolve column {0}",
                                               "No column {0} on relation {1}",
                                               "No column {0} on synonym {1}",
                                               "No column {0} in subquery.",
                                               "Cannot get children for FROM alias {0}",
                                               "Unknown or unsupported function {0}",
                                               "Parsing the query returned nothing.",
                                               "{0} cannot have an alias.",
                                               "CROSS Joins cannot be NATURAL",
                                               "CROSS and NATURAL Joins do not have a condition.",
                                               "Unknown set operator \"{0}\"",
                                               "Registering Dependencies",
                                               "Loading all objects ...",
                                               "Name {0} is already in use.",
                                               "Name {0} is already in use by {1} {2}.",
                                               "Cannot rename object {0}.",
                                               "Cannot change the type of an object.",
                                               "Object must have a name.",
                                               "Invalid name {0}.  {1}",
                                               "Invalid schema name {0}.",
                                               "Schema must have a name.",
                                               "Object must have a Schema.",
                                               "Cannot change object's schema.",
                                               "The name {0} is used by multiple {1}. Names must be unique.",
                                               "Object {0} is invalid - its id already exists for an object of different type.",
                                               "Error in Synonym {0}, \"{1}\" is not a valid synonym reference.",
                                               "(default: {0})",
                                               "Increment cannot be 0",
                                               "Increment must be 28 digits or less",
                                               "Increment by {0} is incompatible with Min value {1} and Max value {2}",
                                               "Start must be 28 digits or less",
                                               "An ascending sequence cannot start with {0}; it must be greater than the minimum value {1}",
                                               "A descending sequence cannot start with {0}; it must be less than the maximum value {1}",
                                               "The minimum value cannot be increased. New value ({0}) is greater than the current value ({1}) ",
                                               "The maximum value cannot be decreased. New value ({0}) is less than the current value ({1}) ",
                                               "Minimum value must be 28 digits or less",
                                               "Minimum value {0} is invalid, the sequence starts with {1}",
                                               "Minimum value {0} is invalid, it is not less than the maximum value {1}",
                                               "Maximum value must be 28 digits or less",
                                               "Maximum value {0} is invalid, the sequence starts with {1}",
                                               "Maximum value {0} is invalid, it is not greater than the minimum value {1}",
                                               "Cache value must be 28 digits or less",
                                               "Cache value {0} is too small, it must be at least 2",
                                               "Cache value {0} is too big, number to cache must be less than one cycle ({1})",
                                               "Default cache value is too big, number to cache must be less than one cycle ({0})",
                                               "A maximum value is required for ascending cyclic sequences",
                                               "Internal error : Orphaned index",
                                               "Index {0} is defined identically to index {1}",
                                               "At least one index expression must be specified",
                                               "The column expression must only be the name of one of table {0}''s columns",
                                               "Column {0} is not a column of table {1}",
                                               "An index may contain no more than 32 index expressions",
                                               "A bitmap index may contain no more than 30 index expressions",
                                               "An Index name must be unique within the schema",
                                               "Index {0} has an invalid Column Expression \"{1}\"",
                                               "Column {0} may only be used once in index {1}",
                                               "An index expression that is an ASC column may only be used once in an index",
                                               "Index {0} column {1}, datatype {2} is not a valid column type for use in an index",
                                               "A domain index can only contain one column",
                                               "Domain index {0} column {1} is not recognised",
                                               "Index {0} column {1}, datatype {2} is not a valid column type for use in a text index",
                                               "Domain index {0} must specify an indextype",
                                               "&Size",
                                               "&Precision",
                                               "&Scale",
                                               "&Time Zone",
                                               "F&ractional Precision",
                                               "D&ay Precision",
                                               "Year &Precision",
                                               "U&nits",
                                               "&Zero Fill",
                                               "B&inary",
                                               "Character &Set",
                                               "For B&it Data",
                                               "&Schema Name",
                                               "Unsi&gned",
                                               "Identi&ty",
                                               "Display &Width",
                                               "Ma&x",
                                               "&Reserve",
                                               "F&rom",
                                               "&To",
                                               "&Blobspace",
                                               "&Datatype",
                                               "&Start",
                                               "&Values",
                                               "Attri&bute",
                                               "&Seed",
                                               "&Increment",
                                               "&Nested Table",
                                               "&Return As",
                                               "&Store in LOB",
                                               "&LOB Segment Name",
                                               "Invalid {0} Datatype",
                                               "Invalid {0} Default Value",
                                               "Data type must have {0}",
                                               "Value \"{0}\" is not a valid {1}",
                                               "{0} must be greater than or equal to {1}",
                                               "{0} must be less than or equal to {1}",
                                               "Scale must be between {0} and precision, but no precision is declared",
                                               "Scale must be less than or equal to precision{0}",
                                               "Precision must be an integral number or *",
                                               "Neither or both time units must be specified",
                                               "Fractional precision can only be specified for a FRACTION time unit",
                                               "The TO time unit must be less than or equal to the other time unit",
                                               "The TO time unit can''t be smaller than MONTH when the other time unit is YEAR or MONTH",
                                               "Invalid nested {0} collection syntax at \"{1}\"",
                                               "{0} must be less than or equal to {1} when scale is null",
                                               "Default value''s size {0} is greater than the allowed {1}",
                                               "Default value {0} is larger than precision {1} and scale {2} allows",
                                               "Default value''s scale {0}  is greater than allowed {1} ",
                                               "Expression cannot use columns or user functions.  Literal strings should be quoted : {0}",
                                               "Default value({0}) is outside range of permissible values",
                                               "Fractions aren''t allowed when scale is negative",
                                               "Embedded quotes in literal strings must be escaped with another quote",
                                               "Invalid default value expression : {0}",
                                               "Numeric default value expected",
                                               "{0}.{1} Datatype {2} \"{3}\"\n",
                                               "{0}{1} {2}\n Expected format \"{3}\"",
                                               "{0} {1} Expected a DATE or TIMESTAMP expression\"",
                                               "Invalid year {0}",
                                               "\"{0}\" not recognised",
                                               "The table already contains column {0} of type LONG",
                                               "You must specify a valid datatype for the column {0}",
                                               "Invalid Datatype",
                                               "Table {0} must contain at least one column.",
                                               "Column Required",
                                               "A table cannot have more than one column of type LONG.",
                                               "Invalid Column Specification",
                                               "Internal error : Orphaned constraint",
                                               "A column cannot be repeated in a constraint ",
                                               "A column used in a constraint must exist in the relation",
                                               "A table cannot have more than one Primary Key constraint.",
                                               "Primary Key",
                                               "A Primary or Unique Key must define at least one column.",
                                               "Column {0} is invalid in a Primary Key constraint",
                                               "Unique Key",
                                               "Column {0} is invalid in a Unique Key constraint",
                                               "{0} constraint {1} is defined identically to {2} constraint {3}",
                                               "Foreign Key",
                                               "A Foreign Key constraint must reference a Primary or Unique constraint.",
                                               "A Foreign Key constraint must define at least one column.",
                                               "Column {0} is invalid in a Foreign Key constraint",
                                               "Types do not match Column \"{0}\" is type \"{1}\"; Reference Column \"{2}\" is type \"{3}\".",
                                               "A Check Constraint must define a condition",
                                               "A table cannot be both {0} and {1}",
                                               "An index organized table must define a primary key",
                                               "PCT_THRESHOLD must be between 1 and 50",
                                               "Key Compression is not valid for a single column key",
                                               "Key Compression must be between 1 and the number of primary key columns minus 1",
                                               "An INCLUDING column can only be specified for the OVERFLOW segment",
                                               "Invalid INCLUDING column. It must be a non primary key column or the last PK column",
                                               "The value of BUFFER_POOL must be DEFAULT, KEEP or RECYCLE",
                                               "{0} must be between {1} and {2}",
                                               "{0} must be greater than or equal to {1}",
                                               "The sum of PCTFREE and PCTUSED must be less than or equal to 100",
                                               "PCTUSED is not an allowed property of an index-organized table",
                                               "An EXTERNAL table must define a default directory and at least one location",
                                               "ACCESS DRIVER TYPE must be ORACLE_LOADER or ORACLE_DATAPUMP",
                                               "USING CLOB access parameters must be an SQL subquery",
                                               "ACCESS PARAMETER TYPE must be CLOB or BLOB",
                                               "REJECT LIMIT must be UNLIMITED or be greater than or equal to 0",
                                               "PROJECT COLUMN must be ALL or REFERENCED",
                                               "An EXTERNAL table cannot define constraints",
                                               "An EXTERNAL table cannot have object type, varray, or LONG columns",
                                               "An EXTERNAL table must define at least one location",
                                               "An EXTERNAL table must define a default directory",
                                               "Missing partition type",
                                               "Missing object type",
                                               "A range partition or hash (sub)partition must define at least one column",
                                               "A partitioning column may not be a LOB, an object type, ROWID, UROWID, or LONG",
                                               "At least one partition of type {0} must be defined",
                                               "A range partition or list (sub)partition must not define a hash quantity or hash quantity tablespaces",
                                               "The table''s partitions must all be of type {0}",
                                               "Subpartitions are not allowed for {0} partitions",
                                               "DEFAULT cannot be specified with other list values",
                                               "Hash Quantity partition level subpartitions cannot be specified when a subpartition template is specified with individual subpartitions.",
                                               "A list (sub)partition must define one and only one non-LOB column",
                                               "A list partition or subpartition must define at least one list value",
                                               "A hash (sub)partition cannot define more than 16 columns",
                                               "A hash (sub)partition cannot define partition values",
                                               "A hash partition, subpartition template, or partition level subpartition may only define a quantity or one or more (sub)partitions",
                                               "Hash quantity tablespaces can only be defined when a hash quantity is defined",
                                               "Partition level subpartitions can only be defined for a range partition",
                                               "A range partition must define one value for each partition column",
                                               "Property {0} isn''t allowed for a subpartition or a hash partition",
                                               "Invalid value for COMPRESSION : {0}",
                                               "A VARRAY partition storage must define a LOB segment name and cannot define LOB_parameters",
                                               "A LOB partition storage must define a LOB segment name or a TABLESPACE",
                                               "A LOB (sub)partition must define one or more LOB columns, or one VARRAY column",
                                               "When a LOBDescriptor defines a LOB segment name, it can only define one LOB or VARRAY column",
                                               "Invalid value for CACHE : {0}",
                                               "Only one of PCTVERSION and RETENTION can be specified",
                                               "PCTVERSION must be between 0 and 100",
                                               "CHUNK must be between 1 and 32768",
                                               "CHUNK must be between 1 and the value of NEXT_EXTENT({0})",
                                               "FREEPOOLS must be greater than 0",
                                               "Only one of FREEPOOLS and STORAGE(FREELIST GROUPS) can be specified",
                                               "A LIST subpartition template or partition level subpartition must define at least one subpartition",
                                               "A partition level subpartition must not define any columns",
                                               "Subpartition templates must be named",
                                               "The generated subpartition name {0} for partition {1} and subpartition template {2} will be too long",
                                               "A hash subpartition template must define either a quantity or one or more (sub)partitions",
                                               "Trigger has not been defined against a valid object (DATABASE, SCHEMA, TABLE or VIEW)",
                                               "Trigger has been defined against a table or view that cannot be found ({0})",
                                               "No valid timimg has been defined.  It should be one of BEFORE, AFTER or INSTEAD OF for views.",
                                               "Trigger cannot be FOR EACH ROW, as it is not on a Table or View",
                                               "Cannot specify REFERENCING clause for a statement level trigger",
                                               "Event {0} is not valid for given trigger type",
                                               "Repeated reference to event {0}",
                                               "Trigger requires at least one event",
                                               "Trigger references invalid column {0} in table or view {1}",
                                               "Repeated reference to column {0} in UPDATE OF clause",
                                               "Code out of step with the source (internal error)",
                                               "[{0}] WARNING: The following error(s) were found in the source for {1} {2}",
                                               "Materialized View Log {0} should have the same name as its Master Table {1}",
                                               "A view cannot have an ORDER BY clause with a restriction {0}",
                                               "/* TODO enter attribute and method declarations here */",
                                               "/* TODO enter package declarations (types, exceptions, methods etc) here */",
                                               "/* TODO implementation required */",
                                               "/* <datatype> */",
                                               "/* <array size> */" };


    /**
     * Fills an entry's {n} markers from an array, one element per marker number. It is the only
     * overload that can serve keys with four placeholders, such as
     * FK_ERROR_MISMATCHED_COLUMN_TYPES with column, type, reference column and reference type.
     */
    public static String format(int index, Object[] parms)
    {
        // Passes straight through to the shared bundle, as every overload here does, so all of
        // them format with the same texts.
        return resources.formatImpl(index, parms);
    }

    /**
     * Single-argument form for entries that use only {0}. For example, INVALID_IDENTIFIER_TOO_LONG
     * with "X" fills "Name {0} is too long.".
     */
    public static String format(int index, Object parm)
    {
        return resources.formatImpl(index, parm);
    }

    /**
     * Two-argument form for entries using {0} and {1}, such as SQL_MISSING_COL, which takes a
     * column and what it is missing from.
     */
    public static String format(int index, Object parm1, Object parm2)
    {
        return resources.formatImpl(index, parm1, parm2);
    }

    /**
     * Three-argument form for entries up to {2}, such as SEQUENCE_ERROR_INCREMENT_TOO_BIG, which
     * takes the increment, minimum and maximum in that order.
     */
    public static String format(int index, Object parm1, Object parm2, Object parm3)
    {
        return resources.formatImpl(index, parm1, parm2, parm3);
    }
}
