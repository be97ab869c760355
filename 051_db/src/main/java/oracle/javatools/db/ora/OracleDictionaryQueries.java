/*
 * Supplies the SQL text that the dictionary layer runs against an Oracle data dictionary: a large
 * set of constant queries, plus methods that pick, fill in and adjust them. A caller asks for a
 * list, exists, timestamp or lookup-by-id query for an object type, and the matching Params method
 * names the binds in order. The choice depends on the database type number read from the
 * BaseOracleDatabase at construction. getQuery can rewrite any query to read DBA_ views instead of
 * ALL_ views once a role check, cached in m_isDBA, succeeds. Several constants carry tokens such
 * as <types>, <SCHEMA>, <type>, {0} or %1$S, which must be filled in before execution.
 */
package oracle.javatools.db.ora;

import java.util.regex.Pattern;

import oracle.javatools.db.dictionary.DictionaryQueries;

/**
 * The constants use four placeholder styles. ? marks a JDBC bind. Angle-bracket tokens such as
 * <types>, <SCHEMA>, <type>, <table> and <owner> are swapped in by plain string replacement. {0}
 * and {1} follow MessageFormat rules, where '' stands for one quote, so ''{0}'' formats to the
 * value inside quotes. %1$S is a String.format slot whose capital S upper-cases the argument.
 * Variant queries for the same data keep the same column count and order, using NULL or literals
 * for missing columns, so one positional reader can serve every variant.
 */
class OracleDictionaryQueries implements DictionaryQueries
{
  /**
   * Standard object list query; <types> is replaced by one bind per type.
   */
  static final String ORACLE_OBJECT_QUERY =
    "SELECT O.OBJECT_NAME, O.OBJECT_TYPE, O.OBJECT_ID " +
    "FROM   ALL_OBJECTS O " +
    "WHERE  O.OWNER = ? " +
    "AND    O.OBJECT_NAME LIKE ? " +
    "AND    O.OBJECT_TYPE IN (<types>) " +
    "AND    O.SUBOBJECT_NAME IS NULL " +
    "AND    O.SECONDARY = 'N' " +
    "AND    ( O.OBJECT_TYPE <> 'INDEX' OR " +
    "         ( " +
    "           EXISTS (SELECT 1 " +
    "                   FROM   ALL_INDEXES I " +
    "                   WHERE  I.OWNER = O.OWNER " +
    "                   AND    I.INDEX_NAME = O.OBJECT_NAME) " +
    "         ) " +
    "       ) " +
    "AND    ( O.OBJECT_TYPE <> 'TRIGGER' OR " +
    "         ( " +
    "           EXISTS (SELECT 1 " +
    "                   FROM   ALL_TRIGGERS TR " +
    "                   WHERE  TR.OWNER = O.OWNER " +
    "                   AND    TR.TRIGGER_NAME = O.OBJECT_NAME " +
    "                   AND   (   TR.BASE_OBJECT_TYPE <> 'TABLE' " +
    "                          OR EXISTS ( SELECT 1 FROM ALL_TABLES T2 " +
    "                                      WHERE  T2.OWNER = TR.TABLE_OWNER " +
    "                                      AND    T2.TABLE_NAME = TR.TABLE_NAME ) " +
    "                         ) " +
    "                  ) " +
    "         ) " +
    "       )";

  // excludes tables that back materialized views
  static final String TABLE_ORACLE_QUERY =
    "SELECT T.TABLE_NAME, " +
    "    'TABLE' OBJECT_TYPE , " +
    "    (SELECT O.OBJECT_ID " +
    "       FROM ALL_OBJECTS O " +
    "       WHERE O.OWNER = T.OWNER " +
    "       AND O.OBJECT_TYPE = 'TABLE' " +
    "       AND O.OBJECT_NAME = T.TABLE_NAME) OBJECT_ID " +
    "FROM   ALL_TABLES T " +
    "WHERE  T.OWNER = ? " +
    "AND    T.TABLE_NAME LIKE ? " +
    "AND    T.IOT_NAME IS NULL " +
    "AND    T.NESTED = 'NO' " +
    "AND    T.SECONDARY = 'N' "+
    "AND NOT EXISTS (SELECT 1 " +
    "                FROM   ALL_MVIEWS MV " +
    "                WHERE  MV.OWNER = T.OWNER " +
    "                AND    MV.MVIEW_NAME = T.TABLE_NAME) ";
  
  /**
   * Query to fetch storage parms from SYS.ALL_*;
   * Parameters:
   *   1 - table owner
   *   2 - table name
   */
  static final String TABLE_STORAGE_QUERY="SELECT TABLESPACE_NAME, PCT_FREE, PCT_USED, INI_TRANS, MAX_TRANS,\n" +
      "INITIAL_EXTENT, NEXT_EXTENT, MIN_EXTENTS, MAX_EXTENTS, PCT_INCREASE,\n" +
      "FREELISTS, FREELIST_GROUPS, LOGGING, BUFFER_POOL, TEMPORARY, DURATION,\n" +
      "IOT_TYPE, PARTITIONED, NESTED\n" +
      "FROM SYS.{0} WHERE OWNER = ? AND TABLE_NAME = ?";
  
  /**
   * Same nineteen columns as TABLE_STORAGE_QUERY, in the same order, but it reads SYS.ALL_TABLES
   * directly instead of a {0} view name. It supplies the literal 'N' for TEMPORARY and NULL for
   * DURATION. Binds: table owner, then table name.
   */
  static final String TABLE_STORAGE_ORACLE8_QUERY="SELECT TABLESPACE_NAME, PCT_FREE, PCT_USED, INI_TRANS, MAX_TRANS,\n" +
  "INITIAL_EXTENT, NEXT_EXTENT, MIN_EXTENTS, MAX_EXTENTS, PCT_INCREASE,\n" +
  "FREELISTS, FREELIST_GROUPS, LOGGING, BUFFER_POOL, 'N' TEMPORARY, NULL DURATION,\n" +
  "IOT_TYPE, PARTITIONED, NESTED\n" +
  "FROM SYS.ALL_TABLES WHERE OWNER = ? AND TABLE_NAME = ?";
  
  /**
   * Keeps the nineteen-column layout while also returning NULL for LOGGING, BUFFER_POOL, IOT_TYPE
   * and PARTITIONED. It returns the literal 'NO' for NESTED, the same value TABLE_ORACLE_QUERY
   * keeps for ordinary tables.
   */
  static final String TABLE_STORAGE_ORACLE7_QUERY="SELECT TABLESPACE_NAME, PCT_FREE, PCT_USED, INI_TRANS, MAX_TRANS,\n" +
  "INITIAL_EXTENT, NEXT_EXTENT, MIN_EXTENTS, MAX_EXTENTS, PCT_INCREASE,\n" +
  "FREELISTS, FREELIST_GROUPS, NULL LOGGING, NULL BUFFER_POOL, 'N' TEMPORARY, NULL DURATION,\n" +
  "NULL IOT_TYPE, NULL PARTITIONED, 'NO' NESTED\n" +
  "FROM SYS.ALL_TABLES WHERE OWNER = ? AND TABLE_NAME = ?";
  
  /**
   * OLITE variant of the storage query. Like TABLE_STORAGE_ORACLE7_QUERY, it pads LOGGING,
   * BUFFER_POOL, TEMPORARY, DURATION, IOT_TYPE, PARTITIONED and NESTED with constants, and it also
   * returns NULL for FREELISTS and FREELIST_GROUPS.
   */
  static final String TABLE_STORAGE_OLITE_QUERY =
    "SELECT TABLESPACE_NAME, PCT_FREE, PCT_USED, INI_TRANS, MAX_TRANS,\n" +
    "INITIAL_EXTENT, NEXT_EXTENT, MIN_EXTENTS, MAX_EXTENTS, PCT_INCREASE,\n" +
    "NULL FREELISTS, NULL FREELIST_GROUPS, NULL LOGGING, NULL BUFFER_POOL, 'N' TEMPORARY, NULL DURATION,\n" +
    "NULL IOT_TYPE, NULL PARTITIONED, 'NO' NESTED\n" +
    "FROM SYS.ALL_TABLES WHERE OWNER = ? AND TABLE_NAME = ?";

  /**
   * Returns the external-table settings: driver type, reject limit, access type and parameters,
   * PROPERTY in the fifth column, and the owner and name of the default directory. Binds: owner,
   * then table name. A table with no ALL_EXTERNAL_TABLES row yields no rows.
   */
  static final String TABLE_EXTERNAL_TAB_QUERY=
  "select TYPE_NAME, REJECT_LIMIT, ACCESS_TYPE, ACCESS_PARAMETERS, PROPERTY, \n" +
  "       DEFAULT_DIRECTORY_OWNER, DEFAULT_DIRECTORY_NAME \n" +
  "from   SYS.ALL_EXTERNAL_TABLES \n" +
  "where  OWNER = ? \n" +
  "and    TABLE_NAME = ? \n";

  /**
   * Matches TABLE_EXTERNAL_TAB_QUERY column for column, except that the fifth column is a NULL in
   * place of PROPERTY, so the same positional reader works on both.
   */
  static final String TABLE_EXTERNAL_TAB_ORACLE9i_QUERY=
  "select TYPE_NAME, REJECT_LIMIT, ACCESS_TYPE, ACCESS_PARAMETERS, null, \n" +
  "       DEFAULT_DIRECTORY_OWNER, DEFAULT_DIRECTORY_NAME \n" +
  "from   SYS.ALL_EXTERNAL_TABLES \n" +
  "where  OWNER = ? \n" +
  "and    TABLE_NAME = ? \n";
      
  /**
   * Returns one row per location of an external table, each with the location string and the owner
   * and name of its directory. There is no ORDER BY, so several locations come back in no stated
   * order.
   */
  static final String TABLE_EXT_LOCATIONS_QUERY=
  "select LOCATION, DIRECTORY_OWNER, DIRECTORY_NAME \n" +
  "from   SYS.ALL_EXTERNAL_LOCATIONS \n" +
  "where  OWNER = ?\n" +
  "and    TABLE_NAME = ?\n";

  /**
   * Query to fetch attributes of an IOT index.
   */
  static String TABLE_IOT_INDEX_QUERY = "select PCT_THRESHOLD, PREFIX_LENGTH, INCLUDE_COLUMN\n" +
                                        "from   ALL_INDEXES\n" +
                                        "where  OWNER = ?\n" +
                                        "and    INDEX_NAME = ?";
    
  /**
   * Query to fetch attributes if the table storage part for IOT Mapping Tables and Overflow
   */
  static String TABLE_IOT_MAPPING_AND_OVERFLOW_QUERY =
    "select TABLESPACE_NAME, PCT_FREE, PCT_USED, INI_TRANS, MAX_TRANS,\n" +
    "       INITIAL_EXTENT, NEXT_EXTENT, MIN_EXTENTS, MAX_EXTENTS, PCT_INCREASE,\n" +
    "       FREELISTS, FREELIST_GROUPS, LOGGING, BUFFER_POOL, IOT_TYPE\n" +
    "from   ALL_TABLES\n" +
    "where  OWNER = ?\n" +
    "and    IOT_NAME = ?\n" +
    "and    IOT_TYPE like 'IOT_%'";

  /**
   * Existence check. It yields a row of 1 for each column of the table whose data type names an
   * ALL_TYPES type with a typecode ending in COLLECTION, so an empty result means no such column.
   * The type must belong to the table's own owner, because the subquery matches t.owner to
   * c.owner.
   */
  static final String TABLE_REFS_COLLECTION =
      "select 1\n" +
      "from all_tab_columns c\n" +
      "where c.owner=?\n" +
      "and   c.table_name=?\n" +
      "and exists ( select 1 from all_types t\n" +
      "             where  t.owner = c.owner\n" +
      "             and    t.type_name = c.data_type\n" +
      "             and    t.typecode like '%COLLECTION' )";

  /**
   * Returns one row per partition key column, in key order, with the table's partitioning and
   * subpartitioning types repeated on every row. A table with no ALL_PART_TABLES entry gives no
   * rows. For a two-column key, the types can be read from either row and the column names from
   * the two rows in turn.
   */
  static final String TABLE_PARTITION_TYPE_QUERY =
      "select apt.partitioning_type, apt.subpartitioning_type, apkc.column_name\n" +
      "from   all_part_tables apt, all_part_key_columns apkc\n" +
      "where  apt.owner = ?\n" +
      "and    apt.table_name = ?\n" +
      "and    apkc.owner = apt.owner\n" +
      "and    apkc.name  = apt.table_name\n" +
      "order by apkc.column_position";

 /**
  * Lists the table's partitions in position order, with storage settings, COMPRESSION and the
  * bound text in HIGH_VALUE. MIN_EXTENT and MAX_EXTENT are aliased to min_extents and max_extents,
  * so those columns carry the same labels as in the table storage queries.
  */
 static final String TABLE_PARTITION_QUERY =
      "select TABLESPACE_NAME, PCT_FREE, PCT_USED, INI_TRANS, MAX_TRANS,\n" +
      "       INITIAL_EXTENT, NEXT_EXTENT, MIN_EXTENT min_extents, MAX_EXTENT max_extents,\n" +
      "       PCT_INCREASE, FREELISTS, FREELIST_GROUPS, LOGGING, BUFFER_POOL,\n" +
      "       COMPRESSION, PARTITION_NAME, HIGH_VALUE\n" +
      "from   all_tab_partitions atp\n" +
      "where  atp.table_owner = ?\n" +
      "and    atp.table_name  = ?\n" +
      "order by atp.partition_position";

 /**
  * Lists LOB partitions ordered by partition position and then column name, so all LOB columns of
  * one partition arrive together. Each decode turns the text 'DEFAULT' in a storage column into
  * NULL. PARTITION_NAME and LOB_PARTITION_NAME are relabelled NAME and LOB_SEGMENT_NAME to share
  * labels with TABLE_PARTITION_LEVEL_SUBPARTITION_LOBS_QUERY.
  */
 static final String TABLE_LOB_PARTITION_QUERY =
     "select COLUMN_NAME, PARTITION_NAME NAME, LOB_PARTITION_NAME LOB_SEGMENT_NAME, CHUNK,\n" +
     "       PCTVERSION, CACHE, IN_ROW, TABLESPACE_NAME, LOGGING, BUFFER_POOL,\n" +
     "       decode(INITIAL_EXTENT, 'DEFAULT', null, INITIAL_EXTENT) INITIAL_EXTENT,\n" +
     "       decode(NEXT_EXTENT, 'DEFAULT', null, NEXT_EXTENT) NEXT_EXTENT,\n" +
     "       decode(MIN_EXTENTS, 'DEFAULT', null, MIN_EXTENTS) MIN_EXTENTS,\n" +
     "       decode(MAX_EXTENTS, 'DEFAULT', null, MAX_EXTENTS) MAX_EXTENTS,\n" +
     "       decode(PCT_INCREASE, 'DEFAULT', null, PCT_INCREASE) PCT_INCREASE,\n" +
     "       decode(FREELISTS, 'DEFAULT', null, FREELISTS) FREELISTS,\n" +
     "       decode(FREELIST_GROUPS, 'DEFAULT', null, FREELIST_GROUPS) FREELIST_GROUPS\n" +
     "from   ALL_LOB_PARTITIONS\n" +
     "where  TABLE_OWNER = ?\n" +
     "and    TABLE_NAME  = ?\n" +
     "order by PARTITION_POSITION, COLUMN_NAME";

 /**
  * Returns the subpartition key column names in key position order. The result is empty when the
  * table has no subpartition key.
  */
 static final String TABLE_SUBPARTITION_COLUMNS_QUERY =
   "select COLUMN_NAME\n" +
   "from   ALL_SUBPART_KEY_COLUMNS\n" +
   "where  OWNER = ?\n" +
   "and    NAME  = ?\n" +
   "order by COLUMN_POSITION";

 /**
  * Returns the subpartition template rows in template position order. The view's owner column here
  * is USER_NAME, so the first bind is the table owner.
  */
 static final String TABLE_SUBPARTITION_TEMPLATES_QUERY =
   "select SUBPARTITION_NAME, TABLESPACE_NAME, HIGH_BOUND\n" +
   "from   ALL_SUBPARTITION_TEMPLATES\n" +
   "where  USER_NAME  = ?\n" +
   "and    TABLE_NAME = ?\n" +
   "order by SUBPARTITION_POSITION";
   
 /**
  * Returns the LOB template rows for the table, with DISTINCT collapsing repeated rows, ordered by
  * subpartition name. The first bind is the table owner, matched against USER_NAME.
  */
 static final String TABLE_LOB_TEMPLATES_QUERY =
   "select distinct SUBPARTITION_NAME, LOB_SEGMENT_NAME, TABLESPACE_NAME, LOB_COL_NAME\n" +
   "from   ALL_LOB_TEMPLATES\n" +
   "where  USER_NAME  = ?\n" +
   "and    TABLE_NAME = ?\n" +
   "order by SUBPARTITION_NAME";
 
 /**
  * Returns every subpartition with its parent partition, ordered by partition name and then
  * subpartition position. All subpartitions of one partition therefore arrive as one contiguous
  * run.
  */
 static final String TABLE_PARTITION_LEVEL_SUBPARTITION_QUERY =
   "select PARTITION_NAME, SUBPARTITION_NAME, TABLESPACE_NAME, HIGH_VALUE\n" +
   "from   ALL_TAB_SUBPARTITIONS\n" +
   "where  TABLE_OWNER = ?\n" +
   "and    TABLE_NAME  = ?\n" +
   "order by PARTITION_NAME, SUBPARTITION_POSITION";

 /**
  * Four-column listing of the table's LOB subpartitions: subpartition, LOB subpartition, column
  * and tablespace, ordered by subpartition name. Binds: table owner, then table name.
  */
 static final String TABLE_PARTITION_LEVEL_SUBPARTITION_LOBS_QUERY_XXXX =
   "select s.subpartition_name, s.lob_subpartition_name,\n" +
   "       s.column_name, s.tablespace_name\n" +
   "from all_lob_subpartitions  s\n" +
   "where s.table_owner = ?\n" +
   "and   s.table_name  = ?\n" +
   "order by s.subpartition_name";

 /**
  * Uses the same column labels and order as TABLE_LOB_PARTITION_QUERY, with NAME holding the
  * subpartition name, so one reader can take both. Unlike that query, the storage columns are
  * returned as stored, without turning 'DEFAULT' into NULL. Rows are ordered by subpartition name
  * only.
  */
 static final String TABLE_PARTITION_LEVEL_SUBPARTITION_LOBS_QUERY =
     "select COLUMN_NAME, SUBPARTITION_NAME NAME, LOB_SUBPARTITION_NAME LOB_SEGMENT_NAME, CHUNK,\n" +
     "       PCTVERSION, CACHE, IN_ROW, TABLESPACE_NAME, LOGGING, BUFFER_POOL,\n" +
     "       INITIAL_EXTENT,\n" +
     "       NEXT_EXTENT,\n" +
     "       MIN_EXTENTS,\n" +
     "       MAX_EXTENTS,\n" +
     "       PCT_INCREASE,\n" +
     "       FREELISTS,\n" +
     "       FREELIST_GROUPS\n" +
     "from   ALL_LOB_SUBPARTITIONS\n" +
     "where  TABLE_OWNER = ?\n" +
     "and    TABLE_NAME  = ?\n" +
     "order by SUBPARTITION_NAME";
   
  /**
   * Reads LOB settings for the columns of a table whose PARTITIONED is 'NO'. Storage values come
   * from USER_SEGMENTS, tagged with USER as owner, through an outer join. They are filled only
   * when the LOB segment belongs to the connected user and are NULL otherwise. PARTITION_NAME IS
   * NULL still passes for those unmatched rows, because the outer join leaves the column NULL. The
   * binds are the last two markers: owner, then table name.
   */
  static final String TABLE_LOB_PARMATERS_QUERY =
    "SELECT AL.COLUMN_NAME\n" +
    ",      AL.SEGMENT_NAME\n" +
    ",      AL.PCTVERSION\n" +
    ",      AL.IN_ROW\n" +
    ",      AL.CHUNK\n" +
    ",      AL.FREEPOOLS\n" +
    ",      AL.RETENTION\n" +
    ",      US.TABLESPACE_NAME\n" +
    ",      AL.CACHE\n" +
    ",      AL.LOGGING\n" +
    ",      US.INITIAL_EXTENT\n" +
    ",      US.NEXT_EXTENT\n" +
    ",      US.MIN_EXTENTS\n" +
    ",      US.MAX_EXTENTS\n" +
    ",      US.PCT_INCREASE\n" +
    ",      US.FREELISTS\n" +
    ",      US.FREELIST_GROUPS\n" +
    ",      US.BUFFER_POOL\n" +
    "FROM  (SELECT USER OWNER, T.* FROM USER_SEGMENTS T) US\n" +
    ",     ALL_LOBS AL\n" +
    ",     ALL_TABLES T\n" +
    "WHERE AL.OWNER = US.OWNER(+)\n" +
    "AND   AL.SEGMENT_NAME = US.SEGMENT_NAME (+)\n" +
    "AND   AL.OWNER = T.OWNER\n" +
    "AND   AL.TABLE_NAME = T.TABLE_NAME\n" +
    "AND   T.PARTITIONED = 'NO'\n" +
    "AND   US.PARTITION_NAME IS NULL\n" +
    "AND   AL.OWNER = ?\n" +
    "AND   AL.TABLE_NAME = ?\n";
  
  /**
   * Fetch column info from ALL_TAB_COLUMNS.
   * Type 8 column size is superceded by character byte length.  To support
   * both Oracle7 & 8, we use Oracle7 & Oracle8 variants of this query.
   * Parameter:
   *   1 - owner (CS)
   *   2 - table name (CS)
   */
  static final String COLUMN_QUERY =
    "SELECT C.COLUMN_NAME, DATA_TYPE, DATA_TYPE_OWNER, " + 
    "DATA_LENGTH, DATA_PRECISION, DATA_SCALE, NULLABLE, DEFAULT_LENGTH, " + 
    "CHAR_LENGTH, DATA_DEFAULT, COMMENTS , " +
     "decode(CHAR_USED, 'B', 'BYTE', 'C', 'CHAR', null) " +
    "FROM SYS.ALL_TAB_COLUMNS C, SYS.ALL_COL_COMMENTS CMT " + 
    "WHERE C.OWNER = ? " + 
    "AND C.TABLE_NAME = ? " + 
    "AND C.OWNER = CMT.OWNER " + 
    "AND C.TABLE_NAME = CMT.TABLE_NAME " + 
    "AND C.COLUMN_NAME = CMT.COLUMN_NAME " + 
    "ORDER BY COLUMN_ID";
  
  /**
   * Same twelve columns as COLUMN_QUERY, but the ninth is CHAR_COL_DECL_LENGTH instead of
   * CHAR_LENGTH. The twelfth, which COLUMN_QUERY decodes from CHAR_USED into 'BYTE', 'CHAR' or
   * NULL, is always NULL here.
   */
  static final String COLUMN_ORACLE8i_QUERY =
    "SELECT C.COLUMN_NAME, DATA_TYPE, DATA_TYPE_OWNER, " + 
    "DATA_LENGTH, DATA_PRECISION, DATA_SCALE, NULLABLE, DEFAULT_LENGTH, " + 
    "CHAR_COL_DECL_LENGTH, DATA_DEFAULT, COMMENTS , " +
    "null " +
    "FROM SYS.ALL_TAB_COLUMNS C, SYS.ALL_COL_COMMENTS CMT " + 
    "WHERE C.OWNER = ? " + 
    "AND C.TABLE_NAME = ? " + 
    "AND C.OWNER = CMT.OWNER " + 
    "AND C.TABLE_NAME = CMT.TABLE_NAME " + 
    "AND C.COLUMN_NAME = CMT.COLUMN_NAME " + 
    "ORDER BY COLUMN_ID";

  /**
   * Returns DATA_LENGTH in both the fourth and ninth columns, so the character length read from
   * column nine equals the byte length. The twelfth column is NULL.
   */
  static final String COLUMN_ORACLE8_QUERY =
    "SELECT C.COLUMN_NAME, DATA_TYPE, DATA_TYPE_OWNER, " + 
    "DATA_LENGTH, DATA_PRECISION, DATA_SCALE, NULLABLE, DEFAULT_LENGTH, " + 
    "DATA_LENGTH, DATA_DEFAULT, COMMENTS , " +
    "null " +
    "FROM SYS.ALL_TAB_COLUMNS C, SYS.ALL_COL_COMMENTS CMT " + 
    "WHERE C.OWNER = ? " + 
    "AND C.TABLE_NAME = ? " + 
    "AND C.OWNER = CMT.OWNER " + 
    "AND C.TABLE_NAME = CMT.TABLE_NAME " + 
    "AND C.COLUMN_NAME = CMT.COLUMN_NAME " + 
    "ORDER BY COLUMN_ID";

  /**
   * Like COLUMN_ORACLE8_QUERY, but it also returns NULL for DATA_TYPE_OWNER in the third column,
   * keeping the twelve-column layout.
   */
  static final String COLUMN_ORACLE7_QUERY =
    "SELECT C.COLUMN_NAME, DATA_TYPE, NULL, " + 
    "DATA_LENGTH, DATA_PRECISION, DATA_SCALE, NULLABLE, DEFAULT_LENGTH, " + 
    "DATA_LENGTH, DATA_DEFAULT, COMMENTS , NULL " +
    "FROM SYS.ALL_TAB_COLUMNS C, SYS.ALL_COL_COMMENTS CMT " + 
    "WHERE C.OWNER = ? " + 
    "AND C.TABLE_NAME = ? " + 
    "AND C.OWNER = CMT.OWNER " + 
    "AND C.TABLE_NAME = CMT.TABLE_NAME " + 
    "AND C.COLUMN_NAME = CMT.COLUMN_NAME " + 
    "ORDER BY COLUMN_ID";

  /**
   * The column list matches COLUMN_ORACLE7_QUERY, but the (+) marks make the join to
   * ALL_COL_COMMENTS an outer join. A column with no comment row still appears, with NULL
   * COMMENTS. The other column queries use an inner join, which leaves out a column without a
   * matching comment row.
   */
  static final String COLUMN_OLITE_QUERY =
    "SELECT C.COLUMN_NAME, DATA_TYPE, NULL, " + 
    "DATA_LENGTH, DATA_PRECISION, DATA_SCALE, NULLABLE, DEFAULT_LENGTH, " + 
    "DATA_LENGTH, DATA_DEFAULT, COMMENTS , NULL " +
    "FROM SYS.ALL_TAB_COLUMNS C, SYS.ALL_COL_COMMENTS CMT " + 
    "WHERE C.OWNER = ? " + 
    "AND C.TABLE_NAME = ? " + 
    "AND C.OWNER = CMT.OWNER(+) " + 
    "AND C.TABLE_NAME = CMT.TABLE_NAME(+) " + 
    "AND C.COLUMN_NAME = CMT.COLUMN_NAME(+) " + 
    "ORDER BY COLUMN_ID";

  /**
   * Fetch constraints from ALL_CONSTRAINT for an Enterprise database.
   * Parameters:
   *   1 - owner (CS)
   *   2 - table name (CS)
   */
  static final String CONSTRAINT_ENTERPRISE_QUERY =
    "SELECT  A.CONSTRAINT_NAME, A.CONSTRAINT_TYPE, A.SEARCH_CONDITION, "+
    "        A.R_OWNER, A.R_CONSTRAINT_NAME, A.DELETE_RULE, A.STATUS, A.GENERATED, "+
    "        B.COLUMN_NAME, " +
    "        ( SELECT D.CONSTRAINT_TYPE " +
    "          FROM SYS.ALL_CONSTRAINTS D " +
    "          WHERE D.OWNER = A.R_OWNER " +
    "          AND   D.CONSTRAINT_NAME = A.R_CONSTRAINT_NAME) ref_constraint_type, " +
    "       ( SELECT BB.OBJECT_ID " +
    "         FROM SYS.ALL_CONSTRAINTS AA " +
    "            , SYS.ALL_OBJECTS     BB " +
    "         WHERE AA.OWNER = A.R_OWNER " +
    "          AND   AA.CONSTRAINT_NAME = A.R_CONSTRAINT_NAME " +
    "         AND   AA.OWNER = BB.OWNER " +
    "          AND   AA.TABLE_NAME = BB.OBJECT_NAME " +
    "         AND   BB.OBJECT_TYPE IN ('TABLE', 'VIEW') " +
    "    ) ref_relation_object_id, " +
    "       ( SELECT BB.OBJECT_TYPE " +
    "         FROM SYS.ALL_CONSTRAINTS AA " +
    "            , SYS.ALL_OBJECTS     BB " +
    "         WHERE AA.OWNER = A.R_OWNER " +
    "          AND   AA.CONSTRAINT_NAME = A.R_CONSTRAINT_NAME " +
    "         AND   AA.OWNER = BB.OWNER " +
    "          AND   AA.TABLE_NAME = BB.OBJECT_NAME " +
    "         AND   BB.OBJECT_TYPE IN ('TABLE', 'VIEW') " +
    "    ) ref_relation_type, " +
    "       ( SELECT AA.TABLE_NAME " +
    "         FROM SYS.ALL_CONSTRAINTS AA " +
    "            , SYS.ALL_OBJECTS     BB " +
    "         WHERE AA.OWNER = A.R_OWNER " +
    "          AND   AA.CONSTRAINT_NAME = A.R_CONSTRAINT_NAME " +
    "         AND   AA.OWNER = BB.OWNER " +
    "          AND   AA.TABLE_NAME = BB.OBJECT_NAME " +
    "         AND   BB.OBJECT_TYPE IN ('TABLE', 'VIEW') " +
    "    ) ref_relation_name "+
    "FROM SYS.ALL_CONSTRAINTS  A, "+
    "     SYS.ALL_CONS_COLUMNS B WHERE A.OWNER           = ? "+
    "AND   A.TABLE_NAME      = ? "+
    "AND   A.OWNER           = B.OWNER "+
    "AND   A.CONSTRAINT_NAME = B.CONSTRAINT_NAME "+
    "ORDER BY B.POSITION ";
  
  /**
   * Fetch constraints from ALL_CONSTRAINTS for Oracle Lite.
   * Parameters:
   *   1 - owner (CS)
   *   2 - table name (CS)
   */
  static final String CONSTRAINT_OLITE_QUERY =
  "SELECT  A.CONSTRAINT_NAME, A.CONSTRAINT_TYPE, A.SEARCH_CONDITION, " + 
  "        A.R_OWNER, A.R_CONSTRAINT_NAME, A.DELETE_RULE, A.STATUS, 'GENERATED NAME', " +
  "        B.COLUMN_NAME, " + 
  "         ( SELECT D.CONSTRAINT_TYPE " +
  "           FROM SYS.ALL_CONSTRAINTS D " +
  "           WHERE D.OWNER = A.R_OWNER " +
  "           AND   D.CONSTRAINT_NAME = A.R_CONSTRAINT_NAME  ) ref_constraint_type, " +
  "        null                                               ref_relation_object_id, " +
  "        ( SELECT 'TABLE' " +
  "          FROM SYS.ALL_CONSTRAINTS AA " +
  "             , SYS.ALL_TABLES      BB " +
  "          WHERE AA.OWNER = A.R_OWNER " +
  "           AND   AA.CONSTRAINT_NAME = A.R_CONSTRAINT_NAME " +
  "          AND   AA.OWNER = BB.OWNER " +
  "           AND   AA.TABLE_NAME = BB.TABLE_NAME " +
  "         UNION " +
  "          SELECT 'VIEW' " +
  "          FROM SYS.ALL_CONSTRAINTS AA " +
  "             , SYS.ALL_VIEWS       BB " +
  "          WHERE AA.OWNER = A.R_OWNER " +
  "           AND   AA.CONSTRAINT_NAME = A.R_CONSTRAINT_NAME " +
  "          AND   AA.OWNER = BB.OWNER " +
  "           AND   AA.TABLE_NAME = BB.VIEW_NAME " +
  "          ) ref_relation_type, " +
  "           ( SELECT AA.TABLE_NAME " +
  "          FROM SYS.ALL_CONSTRAINTS AA " +
  "             , SYS.ALL_TABLES     BB " +
  "          WHERE AA.OWNER = A.R_OWNER " +
  "           AND   AA.CONSTRAINT_NAME = A.R_CONSTRAINT_NAME " +
  "          AND   AA.OWNER = BB.OWNER " +
  "           AND   AA.TABLE_NAME = BB.TABLE_NAME " +
  "         UNION " +
  "          SELECT AA.TABLE_NAME " +
  "          FROM SYS.ALL_CONSTRAINTS AA " +
  "             , SYS.ALL_VIEWS       BB " +
  "          WHERE AA.OWNER = A.R_OWNER " +
  "           AND   AA.CONSTRAINT_NAME = A.R_CONSTRAINT_NAME " +
  "          AND   AA.OWNER = BB.OWNER " +
  "           AND   AA.TABLE_NAME = BB.VIEW_NAME " +
  "          ) ref_relation_name " +
  " FROM SYS.ALL_CONSTRAINTS  A, " + 
  "      SYS.ALL_CONS_COLUMNS B " +         
  " WHERE A.OWNER           = ? " + 
  " AND   A.TABLE_NAME      = ? " +
  " AND   A.OWNER           = B.OWNER " + 
  " AND   A.CONSTRAINT_NAME = B.CONSTRAINT_NAME " +
  " ORDER BY B.POSITION ";
  
  /**
   * Fetch constraints from ALL_CONSTRAINTS.
   * Parameters:
   *   1 - owner (CS)
   *   2 - table name (CS)
   */
  static final String CONSTRAINT_ORACLE7_QUERY =
    "SELECT A.CONSTRAINT_NAME, CONSTRAINT_TYPE, SEARCH_CONDITION, " + 
    "R_OWNER, R_CONSTRAINT_NAME, DELETE_RULE, STATUS, 'GENERATED NAME', COLUMN_NAME "+
    "FROM SYS.ALL_CONSTRAINTS A, SYS.ALL_CONS_COLUMNS B "+
    "WHERE A.OWNER = ? " + 
    "AND A.TABLE_NAME = ? "+
    "AND A.OWNER = B.OWNER " + 
    "AND A.CONSTRAINT_NAME = B.CONSTRAINT_NAME "+
    "ORDER BY POSITION";

  /**
   * Fetch comments for a table.
   * Parameters:
   *   1 - table owner
   *   2 - table name
   *   3 - table type 
   */
  static final String TABLE_COMMENT_QUERY = 
    "SELECT COMMENTS FROM SYS.ALL_TAB_COMMENTS "+
      "WHERE OWNER = ? AND TABLE_NAME = ? AND TABLE_TYPE = ?";
  
  /**
   * Fetch the nested table associated with the table column.
   * Parameters:
   *   1 - table owner
   *   2 - table name
   *   3 - column name
   */
  static final String COLUMN_NESTED_TAB_QUERY = 
    "SELECT ANT.TABLE_NAME NESTED_TABLE " +
    ",      TRIM(ANT.RETURN_TYPE) " +
    "FROM   ALL_NESTED_TABLES ANT " +
    "WHERE  ANT.OWNER = ? " +
    "AND    ANT.PARENT_TABLE_NAME = ? " +
    "AND    ANT.PARENT_TABLE_COLUMN = ? ";
   
  /**
   * Fetch the segment name of the varray lob associated with the column.
   * Parameters:
   *   1 - table owner
   *   2 - table name
   *   3 - column name
   */
  static final String COLUMN_VARRAY_QUERY = 
    "SELECT AL.SEGMENT_NAME FROM   ALL_TAB_COLUMNS ATC " +
    ",      ALL_LOBS AL " +
    "WHERE  ATC.OWNER = ? " +
    "AND    ATC.TABLE_NAME = ? " +
    "AND    ATC.COLUMN_NAME = ? " +
    "AND    AL.OWNER(+) = ATC.OWNER " +
    "AND    AL.TABLE_NAME(+) = ATC.TABLE_NAME " +
    "AND    AL.COLUMN_NAME(+) = ATC.COLUMN_NAME ";
  
  /**
   * Fetch indexes owned by another schema.
   * Parameters:
   *   1 - index owner
   *   2 - index name
   */
  static final String INDEXES_OTHER_USER_QUERY =
    " SELECT INDEX_NAME, 'INDEX', null FROM SYS.ALL_INDEXES "+
    " WHERE OWNER = ? AND INDEX_NAME LIKE ? ";

  /**
   * Fetch materialized view properties.
   * Parameters:
   *   1 - owner
   *   2 - name
   */
  static final String MVIEW_PROPERTIES_QUERY = 
    "SELECT A.UPDATABLE, A.REWRITE_ENABLED, A.REWRITE_CAPABILITY, "+
      "A.REFRESH_MODE, A.REFRESH_METHOD, A.FAST_REFRESHABLE, "+
      "A.LAST_REFRESH_TYPE, A.LAST_REFRESH_DATE, A.STALENESS, A.BUILD_MODE, "+
      "A.UNKNOWN_PREBUILT, A.USE_NO_INDEX, %1$S, C.DEGREE, "+
      "C.INITIAL_EXTENT, C.NEXT_EXTENT, C.CACHE, C.PARTITIONED, "+
      "D.NEXT_DATE, D.INTERVAL, A.QUERY, B.DETAILOBJ_OWNER, B.DETAILOBJ_NAME "+
      "FROM SYS.ALL_MVIEWS A, SYS.ALL_MVIEW_DETAIL_RELATIONS B, "+
      "SYS.ALL_TABLES C, SYS.ALL_REFRESH D "+
      "WHERE A.OWNER = B.OWNER(+) "+
      "AND A.MVIEW_NAME = B.MVIEW_NAME(+) "+
      "AND A.MVIEW_NAME = C.TABLE_NAME "+
      "AND A.OWNER = C.OWNER "+
      "AND A.OWNER = D.ROWNER(+) "+
      "AND A.MVIEW_NAME = D.RNAME(+) "+
      "AND A.OWNER = ? "+
      "AND A.MVIEW_NAME = ?";
  
  /**
   * Fetch index details for a materialized view primary key constraint.
   * Parameters:
   *   1 - materialized view owner
   *   2 - materialized view name
   */
  static final String MVIEW_INDEX_QUERY = 
    "SELECT I.INDEX_NAME " +
    ",      I.PCT_FREE " +
    ",      I.INI_TRANS " +
    ",      I.MIN_EXTENTS " +
    ",      I.MAX_EXTENTS " +
    ",      I.TABLESPACE_NAME " +
    "FROM   SYS.ALL_MVIEWS A " +
    ",      SYS.ALL_INDEXES I " +
    ",      SYS.ALL_CONSTRAINTS C " +
    "WHERE  A.MVIEW_NAME = I.TABLE_NAME " +
    "AND    C.OWNER = A.OWNER " +
    "AND    C.TABLE_NAME = A.MVIEW_NAME " +
    "AND    C.CONSTRAINT_TYPE = 'P' " +
    "AND    C.INDEX_NAME = I.INDEX_NAME " +
    "AND    A.OWNER = ? " +
    "AND    A.MVIEW_NAME = ? ";

  /**
   * Fetch materialized view list information from ALL_MVIEWS and ALL_OBJECTS.
   * Parameters:
   *   1 - mview owner
   *   2 - mview name
   */
  static final String MVIEW_ORACLE8i_QUERY = 
    "SELECT MV.MVIEW_NAME, 'MATERIALIZED VIEW', O.OBJECT_ID "+
      "FROM  SYS.ALL_MVIEWS MV, SYS.ALL_OBJECTS O "+
      "WHERE MV.OWNER = ? "+
      "AND   MV.MVIEW_NAME LIKE ? "+
      "AND   MV.OWNER = O.OWNER "+
      "AND   MV.MVIEW_NAME = O.OBJECT_NAME "+
      "AND   O.OBJECT_TYPE = 'UNDEFINED'";
  
  /**
   * List query for logs. Each row names the log by its master table, gives the fixed type
   * 'MATERIALIZED VIEW LOG' and a NULL id. Binds: log owner, then a LIKE pattern on the master
   * name.
   */
  static final String MVIEW_LOG_QUERY = 
    "SELECT L.MASTER, 'MATERIALIZED VIEW LOG', NULL "+
    "FROM SYS.ALL_SNAPSHOT_LOGS L "+
    "WHERE L.LOG_OWNER = ? AND L.MASTER LIKE ?";

  /**
   * Has no binds: the owner and master name are inlined through MessageFormat, where ''{0}''
   * becomes the value wrapped in single quotes. For example, owner HR gives L.LOG_OWNER = 'HR'.
   * Each row joins the log's flags with the logging, cache, degree and tablespace settings of the
   * log table from ALL_TABLES.
   */
  static final String MVIEW_LOG_OBJECT_QUERY =
    "SELECT L.MASTER, L.LOG_TABLE, L.ROWIDS, L.PRIMARY_KEY, "+
    "       L.OBJECT_ID, L.SEQUENCE, L.INCLUDE_NEW_VALUES, "+
    "       T.LOGGING, T.CACHE, T.DEGREE, T.TABLESPACE_NAME "+
    "FROM SYS.ALL_SNAPSHOT_LOGS L, "+
    "     SYS.ALL_TABLES T "+
    "WHERE T.TABLE_NAME = L.LOG_TABLE AND "+
    "      L.LOG_OWNER = ''{0}'' AND L.MASTER = ''{1}''";
  
  /**
   * Fetch non primary key columns of a materialized view log that also
   * exist in its master table.
   * Parameters:
   *   {0} - log owner
   *   {1} - master table name
   */
  static final String MVIEW_LOG_COLUMNS_QUERY =
    "SELECT TC.COLUMN_NAME FROM   ALL_MVIEW_LOGS MVL " +
    ",      ALL_TAB_COLS TC " +
    "WHERE  TC.OWNER = MVL.LOG_OWNER " +
    "AND    TC.TABLE_NAME = MVL.LOG_TABLE " +
    "AND EXISTS ( SELECT 1 " +
    "             FROM   ALL_TAB_COLS TC2 " +
    "             ,      ALL_TABLES T " +
    "             WHERE  T.OWNER = TC.OWNER " +
    "             AND    TC2.OWNER = TC.OWNER " +
    "             AND    TC2.TABLE_NAME = MVL.MASTER " +
    "             AND    TC2.COLUMN_NAME = TC.COLUMN_NAME ) " +
    "AND NOT EXISTS ( SELECT 1 " +
    "                  FROM   ALL_CONS_COLUMNS CC " +
    "                  ,      ALL_CONSTRAINTS C " +
    "                 WHERE  C.CONSTRAINT_NAME = CC.CONSTRAINT_NAME " +
    "                  AND    C.CONSTRAINT_TYPE = ''P'' " +
    "                  AND    C.OWNER = TC.OWNER " +
    "                  AND    CC.OWNER = TC.OWNER " +
    "                  AND    C.TABLE_NAME = MVL.MASTER " +
    "                  AND    CC.COLUMN_NAME = TC.COLUMN_NAME) " +
    "AND    MVL.LOG_OWNER = ''{0}'' AND MVL.MASTER = ''{1}'' "+
    "ORDER BY TC.COLUMN_ID";
  
  /**
   * Fetch candidate master tables for a materialized view log.
   * Parameters:
   *   1 - table owner
   */
  static final String MVIEW_LOG_CANDIDATE_TABLES_QUERY =
    "SELECT T.TABLE_NAME " +
    ",     (SELECT O.OBJECT_ID " +
    "       FROM   ALL_OBJECTS O " +
    "       WHERE  O.OWNER = T.OWNER " +
    "       AND    O.OBJECT_TYPE = 'TABLE' " +
    "       AND    O.OBJECT_NAME = T.TABLE_NAME) OBJECT_ID " +
    "FROM   ALL_TABLES T " +
    "WHERE  T.OWNER = ? " +
    "AND    T.TEMPORARY = 'N' " +
    "AND    T.NESTED = 'NO' " +
    "AND    T.IOT_NAME IS NULL " +
    "AND    T.SECONDARY = 'N' " +
    "AND    NOT EXISTS (SELECT 1 " +
    "                   FROM   ALL_MVIEW_LOGS L " +
    "                   WHERE  (L.MASTER = T.TABLE_NAME OR " +
    "                           L.LOG_TABLE = T.TABLE_NAME) " +
    "                   AND    L.LOG_OWNER = T.OWNER) " +
    "AND    NOT EXISTS (SELECT 1 " +
    "                   FROM   ALL_MVIEWS M " +
    "                   WHERE  M.MVIEW_NAME = T.TABLE_NAME " +
    "                   AND    M.OWNER = T.OWNER) " +
    "AND    NOT EXISTS (SELECT 1 " +
    "                   FROM   ALL_EXTERNAL_TABLES E " +
    "                   WHERE  E.TABLE_NAME = T.TABLE_NAME " +
    "                   AND    E.OWNER = T.OWNER) " +
    "ORDER BY 1 ";
  
  /**
   * Fetch java properties from ALL_OBJECTS and JAVASNM.
   * Parameters:
   *   1 - owner
   *   2 - name key
   *   3 - type
   * Returns:
   *   1 - long name, or the object name if there is none
   *   2 - type
   *   3 - object id
   */
  static final String JAVA_QUERY = 
    "SELECT NVL(LONGNAME,OBJECT_NAME), OBJECT_TYPE, OBJECT_ID FROM SYS.ALL_OBJECTS, JAVASNM "+
    "WHERE OWNER = ? "+
    "AND NVL(LONGNAME,OBJECT_NAME) LIKE ? "+
    "AND OBJECT_TYPE = ? "+
    "AND OBJECT_NAME = SHORT(+)";
 
  /**
   * Fetch java source text from ALL_SOURCE and JAVASNM.
   * Parameters:
   *   1 - object type
   *   2 - owner
   *   3 - name 
   */
  static final String JAVA_SOURCE_QUERY = 
    "SELECT TEXT FROM SYS.ALL_SOURCE, JAVASNM WHERE TYPE = ? AND OWNER = ? "+
    "AND NAME = SHORT(+) AND NVL(LONGNAME,NAME) = ? ORDER BY LINE";
 
  /**
   * Fetch PL/SQL source text from ALL_SOURCE.
   * Parameters:
   *   1 - object type
   *   2 - owner
   *   3 - name 
   */
  static final String PL_SQL_SOURCE_QUERY = 
    "SELECT TEXT FROM SYS.ALL_SOURCE WHERE TYPE = ? AND OWNER = ? "+
    "AND NAME = ? ORDER BY LINE";
 
  /**
   * Fetch the type code and collection type of a type.
   * Parameters:
   *   1 - type owner
   *   2 - type name
   */
  static final String OBJECT_TYPE_ORACLE8_QUERY = 
    "SELECT T.TYPECODE " +
    ",      (SELECT CT.COLL_TYPE " +
    "        FROM ALL_COLL_TYPES CT " +
    "        WHERE CT.OWNER = T.OWNER " +
    "        AND CT.TYPE_NAME = T.TYPE_NAME) COLLTYPE " +
    "FROM   ALL_TYPES T " +
    "WHERE  T.OWNER = ? " +
    "AND T.TYPE_NAME = ? ";
 
  /**
   * Fetch trigger properties
   * Parameters:
   *   1 - owner
   *   2 - name
   */
  static final String TRIGGER_PROPS_QUERY = 
    "SELECT A.BASE_OBJECT_TYPE, A.TRIGGER_TYPE, A.TRIGGERING_EVENT, "+
      "A.TABLE_OWNER, A.TABLE_NAME, A.REFERENCING_NAMES, A.WHEN_CLAUSE, "+
      "A.TRIGGER_BODY, A.STATUS, B.COLUMN_NAME, B.COLUMN_LIST "+
      "FROM SYS.ALL_TRIGGERS A, SYS.ALL_TRIGGER_COLS B "+
      "WHERE A.OWNER = B.TRIGGER_OWNER(+) "+
      "AND A.TRIGGER_NAME = B.TRIGGER_NAME(+) "+
      "AND A.OWNER = ? "+
      "AND A.TRIGGER_NAME = ?";
  
  /**
   * Fetch trigger source
   * Parameters:
   *   1 - owner
   *   2 - name
   */
  static final String TRIGGER_SOURCE_QUERY =
    "SELECT TEXT FROM SYS.ALL_SOURCE WHERE TYPE = 'TRIGGER' "+
    "AND OWNER = ? AND NAME = ? ORDER BY LINE";
  
  /**
   * Fetch trigger properties
   * Parameters:
   *   1 - owner
   *   2 - name
   */
  static final String TRIGGER_PROPS_ORACLE8_QUERY =
    TRIGGER_PROPS_QUERY.replaceFirst("A.BASE_OBJECT_TYPE", "'TABLE'");
  
  /**
   * Fetch view source
   * Parameters:
   *   1 - owner
   *   2 - name
   */  
  static final String VIEW_TEXT_QUERY =
    "SELECT TEXT_LENGTH, TEXT FROM SYS.ALL_VIEWS WHERE OWNER = ? "+
    "AND VIEW_NAME = ?";
  
  /**
   * Fetch owner & name for an object id.
   * Parameters:
   *   1 - object id
   */  
  static final String ORACLE_ID_QUERY =
    "SELECT OWNER, OBJECT_NAME FROM SYS.ALL_OBJECTS WHERE "+
      "OBJECT_ID = ?";
  
  /**
   * Fetch name and owner for a java object id
   * Parameters:
   *   1 - object id
   */
  static final String JAVA_BY_ID_QUERY = 
    "SELECT OWNER, NVL(LONGNAME,OBJECT_NAME) FROM SYS.ALL_OBJECTS, JAVASNM "+
    "WHERE OBJECT_ID = ? AND OBJECT_NAME = SHORT(+)";

  /**
   * Fetch qualifying synonym info by synonym name.  
   * Parameters:
   *   1 - owner
   *   2 - synonym name
   */
  static final String SYNONYM_REF_OBJECT_QUERY = 
    "SELECT S.TABLE_OWNER, S.TABLE_NAME, REF.OBJECT_TYPE, REF.OBJECT_ID, "+
      "       S.DB_LINK  FROM  SYS.ALL_OBJECTS REF, SYS.ALL_SYNONYMS S  WHERE S.OWNER        = ?  "+
      "AND   S.SYNONYM_NAME = ?  "+
      "AND   S.TABLE_OWNER  = REF.OWNER AND   S.TABLE_NAME   = REF.OBJECT_NAME";

  /**
   * Fetch qualifying synonym info by synonym for Oracle Lite database.  
   * Parameters:
   *   1 - owner
   *   2 - synonym name
   *   3 - owner
   *   4 - synonym name
   */
  static final String SYNONYM_REF_OBJECT_OLITE_QUERY = 
    "SELECT S.TABLE_OWNER, S.TABLE_NAME, 'TABLE', NULL, S.DB_LINK "+
      " FROM  SYS.ALL_TABLES REF, SYS.ALL_SYNONYMS S "+
      " WHERE S.OWNER        = ? "+
      " AND   S.SYNONYM_NAME = ? "+
      " AND   S.TABLE_OWNER  = REF.OWNER AND   S.TABLE_NAME   = REF.TABLE_NAME UNION"+
      " SELECT S.TABLE_OWNER, S.TABLE_NAME, 'VIEW', NULL, S.DB_LINK "+
      " FROM  SYS.ALL_VIEWS REF, SYS.ALL_SYNONYMS S "+
      " WHERE S.OWNER        = ? "+
      " AND   S.SYNONYM_NAME = ? "+
      " AND   S.TABLE_OWNER  = REF.OWNER AND   S.TABLE_NAME   = REF.VIEW_NAME";

  /**
   * Fetch qualifying synonym info by synonym name.  
   * Parameters:
   *   1 - owner
   *   2 - synonym name
   */
  static final String SYNONYM_REF_OBJECT_NAME_AND_TYPE_QUERY = 
    "SELECT S.TABLE_OWNER, S.TABLE_NAME, S.DB_LINK  FROM  SYS.ALL_SYNONYMS S  WHERE S.OWNER        = ?  "+
    "AND   S.SYNONYM_NAME = ? ";
  
  /**
   * Fetch general sequence info by sequence name.  
   * Parameters:
   *   1 - owner
   *   2 - sequence name
   */
  static final String ORACLE_SEQUENCE_QUERY = 
    "SELECT MIN_VALUE, MAX_VALUE, INCREMENT_BY, CYCLE_FLAG, ORDER_FLAG, CACHE_SIZE, LAST_NUMBER "+
    "FROM SYS.ALL_SEQUENCES S "+
    "WHERE SEQUENCE_OWNER = ? "+
    "AND SEQUENCE_NAME = ? ";

  /**
   * Fetch general sequence info for Oracle Lite.  
   * Parameters:
   *   1 - owner
   *   2 - sequence name
   */
  static final String OLITE_SEQUENCE_QUERY = 
    "SELECT MIN_VALUE, MAX_VALUE, INCREMENT_BY, NULL, NULL, NULL, NULL "+
    "FROM SYS.ALL_SEQUENCES S "+
    "WHERE SEQUENCE_OWNER = ? "+
    "AND SEQUENCE_NAME = ?";

  /**
   * Fetch materialized view log definition from ALL_SNAPSHOT_LOGS.
   * Parameters:
   *   1 - log owner
   *   2 - log table name
   */
  static final String MVIEW_LOG_DEF_QUERY = 
    "SELECT UNIQUE MASTER, ROWIDS, PRIMARY_KEY, FILTER_COLUMNS "+
    "FROM SYS.ALL_SNAPSHOT_LOGS "+
    "WHERE LOG_OWNER = ? AND LOG_TABLE = ?";

  /**
   * Fetch recycled object information for an object with a name.
   * Parameters:
   *   1 - object name
   */
  static final String RECYCLED_OBJECT_QUERY = 
    "SELECT ORIGINAL_NAME, OPERATION, TYPE, TS_NAME, CREATETIME, DROPTIME, "+
    " DROPSCN, PARTITION_NAME, CAN_UNDROP, CAN_PURGE, SPACE, RELATED, "+
    "BASE_OBJECT, PURGE_OBJECT FROM RECYCLEBIN WHERE OBJECT_NAME = ? ";

  /**
   * Fetch recycled object information for an object with a name.
   * Parameters:
   *   1 - object name
   *   2 - owner
   */
  static final String DBA_RECYCLED_OBJECT_QUERY = 
    "SELECT ORIGINAL_NAME, OPERATION, TYPE, TS_NAME, CREATETIME, DROPTIME, "+
    " DROPSCN, PARTITION_NAME, CAN_UNDROP, CAN_PURGE, SPACE, RELATED, "+
    "BASE_OBJECT, PURGE_OBJECT FROM DBA_RECYCLEBIN WHERE OBJECT_NAME = ? AND OWNER = ? ";
    
  /**
   * Fetch recycled object information for an object in a schema.
   * Parameters:
   *   1 - schema name
   *   2 - object name
   */
  static final String RECYCLEBIN_QUERY = 
    "SELECT OBJECT_NAME, 'RECYCLEBIN', BASE_OBJECT FROM RECYCLEBIN WHERE '<SCHEMA>' = ? AND OBJECT_NAME LIKE ?";

  /**
   * Fetch dba-recycled object information for an object in a schema.
   * Parameters:
   *   1 - schema name
   *   2 - object name
   */
  static final String DBA_RECYCLEBIN_QUERY = 
    "SELECT OBJECT_NAME, 'RECYCLEBIN', BASE_OBJECT FROM DBA_RECYCLEBIN WHERE OWNER = ? AND OBJECT_NAME LIKE ?";

  /**
   * Fetch database links for list.
   * Parameters:
   *   1 - owner
   *   2 - database link name
   */
  static final String DATABASE_LINK_QUERY = 
      "SELECT DB_LINK, ' "+"DATABASE LINK"+" ', null "+
      "  FROM SYS.ALL_DB_LINKS "+
      " WHERE OWNER = ? AND DB_LINK LIKE ?";

  /**
   * Fetch database link qualifying object info by database link name.  
   * Parameters:
   *   1 - owner
   *   2 - database link name
   */
  static final String DATABASE_LINK_OBJECT_QUERY =
    "SELECT USERNAME, HOST, CREATED " +
    "  FROM SYS.ALL_DB_LINKS " +
    " WHERE OWNER = ? AND DB_LINK = ? ";
  
  /**
   * Fetch index properties based on index name.  
   * Parameters:
   *   1 - owner
   *   2 - index name
   */
  static final String INDEX_TAB_QUERY = 
    "SELECT TABLE_NAME, TABLE_OWNER, TABLE_TYPE FROM ALL_INDEXES "+
      "WHERE OWNER = ? AND INDEX_NAME = ? AND GENERATED = 'N'";

  /**
   * Fetch index properties based on table name.  
   * Parameters:
   *   1 - table owner
   *   2 - table type
   *   3 - table name
   */
  static final String INDEX_PER_TAB_QUERY = 
    "SELECT i.INDEX_NAME, i.OWNER, "+
    "(select object_id from all_objects where object_name = i.index_name "+
    "and owner = i.owner and object_type = 'INDEX') OBJECT_ID, i.UNIQUENESS, "+
    "i.INDEX_TYPE, i.ITYP_OWNER, i.ITYP_NAME, "+
    "i.PARAMETERS, i.DOMIDX_OPSTATUS, i.DEGREE "+
    "FROM ALL_INDEXES i "+
    "WHERE TABLE_OWNER = ? AND TABLE_TYPE = ? AND TABLE_NAME = ? AND GENERATED = 'N'";

  /**
   * Same ten columns as INDEX_PER_TAB_QUERY, but with NULL for the object id in the third
   * position. Binds: table owner, table type, table name. Only rows with GENERATED = 'N' are kept.
   */
  static final String INDEX_PER_TAB_OTHER_USER_QUERY = 
    " SELECT i.INDEX_NAME, i.OWNER, null, i.UNIQUENESS, "+
    "i.INDEX_TYPE, i.ITYP_OWNER, i.ITYP_NAME, "+
    "i.PARAMETERS, i.DOMIDX_OPSTATUS, i.DEGREE " +
    " FROM ALL_INDEXES i "+
    " WHERE TABLE_OWNER = ? AND TABLE_TYPE = ? AND TABLE_NAME = ? AND GENERATED = 'N' ";

  /**
   * Fetch index properties based on table name for Oracle Lite.  
   * Parameters:
   *   1 - table owner
   *   2 - table type
   *   3 - table name
   */
  static final String INDEX_OLITE_PER_TAB_QUERY = 
    " SELECT i.INDEX_NAME, i.OWNER, null, i.UNIQUENESS, "+
      "'NORMAL', null, null, null, null, null " +
      " FROM ALL_INDEXES i "+
      " WHERE TABLE_OWNER = ? AND TABLE_TYPE = ? AND TABLE_NAME = ?";

  /**
   * Fetch index column properties based on table name.
   *   1 - table owner
   *   2 - table name
   */
  static final String INDEX_COLUMN_PER_TAB_QUERY = 
    "SELECT c.index_name, c.column_name, c.column_position, c.descend,   "+
    "( SELECT 1     FROM   sys.all_ind_expressions e "+
    "    WHERE  e.index_name  = c.index_name     AND    e.index_owner = c.index_owner "+
    "    AND    e.column_position = c.column_position ) col_expr_exists "+
    "FROM sys.all_ind_columns c  "+
    "WHERE c.table_owner = ? AND c.table_name  = ? "+
    "ORDER BY c.index_name, c.column_position ";

  /**
   * Fetch index expressions based on table name.
   *   1 - table owner
   *   2 - table name
   */
  static final String INDEX_EXPRESSION_PER_TAB_QUERY =
    "SELECT index_name, column_position, column_expression "+
     " FROM sys.all_ind_expressions "+
     "WHERE table_owner = ? AND table_name = ? ";
  
  /**
   * Fetch index column properties based on table name for Oracle Lite.  
   * Parameters:
   *   1 - table owner
   *   2 - table name
   */
  static final String INDEX_OLITE_COLUMN_PER_TAB_QUERY = 
    "SELECT INDEX_NAME, COLUMN_NAME, COLUMN_POSITION, NULL, 0 "+
      "FROM SYS.ALL_IND_COLUMNS WHERE TABLE_OWNER = ? "+
      "AND TABLE_NAME = ? ORDER BY INDEX_NAME, COLUMN_POSITION";

  /**
   * Fetch directory path info by directory name.
   * Parameters:
   *   1 - directory owner
   *   2 - directory name
   */
  static final String DIRECTORY_QUERY = 
    "SELECT DIRECTORY_PATH FROM ALL_DIRECTORIES "+
      "WHERE OWNER = ? AND DIRECTORY_NAME = ? ";

  /**
   * Fetch xml schemas for list.
   */
  static final String XML_SCHEMA_QUERY =
    "SELECT X.SCHEMA_URL, 'XML SCHEMA', "+
    " ( SELECT O.OBJECT_ID FROM ALL_OBJECTS O "+
    "   WHERE O.OWNER = 'XDB' AND O.OBJECT_NAME = X.INT_OBJNAME ) "+
    "FROM ALL_XML_SCHEMAS X WHERE X.OWNER = ? AND X.SCHEMA_URL LIKE ? ";
  
  /**
   * Fetch xml schema by object id.
   */
  static final String XML_SCHEMA_BY_ID_QUERY =
    "SELECT X.OWNER, X.SCHEMA_URL FROM ALL_XML_SCHEMAS X, ALL_OBJECTS O " +
    "WHERE O.OBJECT_ID = ? AND O.OWNER='XDB' AND O.OBJECT_NAME = X.INT_OBJNAME ";

  /**
   * Fetch xml schema object properties by url.
   */
  static final String XML_SCHEMA_OBJECT_QUERY =
    "SELECT sys.xmltype.getStringVal(SCHEMA), INT_OBJNAME, LOCAL FROM ALL_XML_SCHEMAS "+
    "WHERE OWNER = ? AND SCHEMA_URL = ? ";
  
 /**
  * Fetch a list of Oracle Lite objects; <type>, <table> and <owner> are
  * filled in for the requested type.
  * Parameters:
  *   1 - schema owner
  *   2 - lookup string   
  */
  static final String OLITE_OBJECT_QUERY =
    "SELECT <type>_NAME, '<type>', NULL FROM SYS.<table> "+
      "WHERE <owner> = ? AND <type>_NAME LIKE ?";
  
  /**
   * Fetch object timestamp for an object with the stated name and type.
   * Parameters:
   *   1 - owner
   *   2 - name
   *   3 - type
   */
  static final String TIMESTAMP_BY_NAME_QUERY =
    "SELECT LAST_DDL_TIME FROM SYS.ALL_OBJECTS "+
      "WHERE OWNER = ? AND OBJECT_NAME = ? AND OBJECT_TYPE = ? ";
  
  /**
   * Fetch object timestamp for an object with the stated id.
   * Parameters:
   *   1 - id
   */
  static final String TIMESTAMP_BY_ID_QUERY =
    "SELECT LAST_DDL_TIME FROM SYS.ALL_OBJECTS "+
      "WHERE OBJECT_ID = ? ";

  /**
   * Fetch object timestamp for an object with the stated id.
   * We exclude the record of a dropped recycled object.
   * Parameters:
   *   1 - id
   */
  static final String TIMESTAMP_BY_ID_10g_QUERY =
    "SELECT LAST_DDL_TIME FROM SYS.ALL_OBJECTS "+
    "WHERE OBJECT_ID = ? "+
    "AND OBJECT_ID NOT IN ( SELECT PURGE_OBJECT FROM RECYCLEBIN ) ";

  /**
   * Fetch all accessible schemas.
   */
  private static final String USERS_QUERY = 
    "SELECT USERNAME FROM SYS.ALL_USERS WHERE USERNAME != USER";

  /**
   * Query for existence of object by type, schema and name.
   * Parameters:
   *   1 - owner
   *   2 - name
   *   3 - type
   */
  private static final String EXISTS_QUERY =
    "SELECT OBJECT_NAME FROM SYS.ALL_OBJECTS "+
      "WHERE OWNER = ? AND OBJECT_NAME = ? AND OBJECT_TYPE = ?";

  /**
   * Query for existence of java object by type, schema and name.
   * Parameters:
   *   1 - owner
   *   2 - name
   *   3 - type
   */
  private static final String EXISTS_JAVA_QUERY =
    "SELECT OBJECT_NAME FROM JAVASNM, SYS.ALL_OBJECTS "+
      "WHERE OWNER = ? AND OBJECT_NAME = SHORT(+) AND NVL(LONGNAME,OBJECT_NAME) = ? "+
      "AND OBJECT_TYPE = ?";

  /**
   * Query for existence of xml schema by type, schema and url.
   * Parameters:
   *   1 - owner
   *   2 - url
   */
  private static final String EXISTS_XML_SCHEMA_QUERY =
    "SELECT 1 FROM ALL_XML_SCHEMAS WHERE OWNER = ? AND SCHEMA_URL = ? ";
 
  /**
   * Query for existence of Oracle Lite object by type, schema and name;
   * <type>, <table> and <owner> are filled in for the requested type.
   * Parameters:
   *   1 - schema
   *   2 - name
   */
  private static final String EXISTS_OLITE_QUERY =
    "SELECT <type>_NAME FROM SYS.<table> WHERE  <owner> = ? AND <type>_NAME = ?";

  /**
   * Database type number, read once in the constructor. The methods branch on it with the tests ==
   * 8 (OLITE list and exists queries, no by-id timestamp query), < 3 and < 5.
   */
  private int m_type;
  /**
   * Source of the type number, the DBA role and SYSDBA privilege checks, and the current schema
   * name used by the recycle-bin list.
   */
  private BaseOracleDatabase m_db;
  /**
   * Has three states. null means the role has not been checked yet; TRUE or FALSE is the cached
   * answer that every later getQuery call reuses, or FALSE forced by disableDBAViews.
   */
  private Boolean m_isDBA;
  
  /**
   * db must be non-null, since its type is read here. m_isDBA is left null, so the role lookup
   * waits for the first getQuery call.
   */
  protected OracleDictionaryQueries(BaseOracleDatabase db)
  {
    m_db = db;
    m_type = db.getOracleDatabaseType();
  }
  
  /**
   * Pins m_isDBA to FALSE, so getQuery returns queries unchanged and never does the role lookup.
   * Called after an earlier getQuery, it also overrides a cached TRUE.
   */
  protected void disableDBAViews()
  {
    m_isDBA = Boolean.FALSE;
  }
  
  /**
   * Adapts a query before use. When the DBA role is held, every ALL_ view reference is switched to
   * its DBA_ counterpart; otherwise the text comes back unchanged.
   */
  public String getQuery(String query)
  {
    // Checked only once, and the answer is cached for all later calls. A database that is not an
    // OracleDatabaseImpl always counts as non-DBA, without any role lookup.
    if ( m_isDBA == null )
    {
      // check if the user has the DBA role
      m_isDBA = m_db instanceof OracleDatabaseImpl && 
                ((OracleDatabaseImpl)m_db).hasRole("DBA");
    }
    
    // Unboxing is safe here, because the block above has just assigned m_isDBA if it was null.
    if ( m_isDBA )
    {
      // The match ignores case and replaces every occurrence, including inside longer names.
      // SYS.ALL_TAB_COLUMNS becomes SYS.DBA_TAB_COLUMNS, and all_tab_partitions becomes
      // DBA_tab_partitions. Names without ALL_, such as USER_SEGMENTS, RECYCLEBIN or JAVASNM, are
      // left alone.
      Pattern p = Pattern.compile("ALL_",Pattern.CASE_INSENSITIVE);
      return p.matcher(query).replaceAll("DBA_");
    }
    
    return query;    
  }
  
  /**
   * Gives the IN clause of ORACLE_OBJECT_QUERY one bind per requested type. The type values are
   * bound later, not inlined.
   */
  public String getStandardListQuery(String[] types)
  {
    // Only the array length is used. A null array throws NullPointerException.
    return addTypeBinds(ORACLE_OBJECT_QUERY, types.length);
  }

  /**
   * Replaces <types> with a comma-separated run of numbinds markers: 3 gives "?, ?, ?" and 1 gives
   * a single "?". With 0, the replacement is the empty string, leaving IN (). String.replace is
   * literal, not a regex, and changes every occurrence.
   */
  private String addTypeBinds(String query, int numbinds)
  {
    StringBuffer binds = new StringBuffer();
    for (int i=0; i<numbinds; i++)
    {
      binds.append("?");
      // Adds the separator only between markers, never after the last one, so there is no trailing
      // comma.
      if (i+1<numbinds)
      {
        binds.append(", ");
      }
    }
    return query.replace("<types>", binds.toString());
  }

  /**
   * Bind order for ORACLE_OBJECT_QUERY: owner, then the LIKE name pattern, then the type values
   * that fill the markers built by addTypeBinds.
   */
  public DictionaryQueries.Params[] getStandardListQueryParams()
  {
    return new DictionaryQueries.Params[]{Params.SCHEMA,Params.NAMEREF,Params.ALL_TYPES};
  }

  /**
   * Tells whether a type needs its own list query instead of the standard ALL_OBJECTS query. Every
   * type answered true here has a branch in getCustomListQuery, which throws for the rest.
   */
  public boolean isCustomListQuery(String type, boolean defaultSchema)
  {
    // For type 8, every object type is custom, because that branch of getCustomListQuery builds
    // all lists from OLITE_OBJECT_QUERY.
    if (m_type == 8)
    {
      return true;
    }       
    else if ("MATERIALIZED VIEW LOG".equals(type))
    {
      return true;
    }
    else if ("MATERIALIZED VIEW".equals(type))
    {
      // Custom only when m_type is below 3. Otherwise the standard query lists materialized views.
      return m_type < 3;
    }
    else if (   "JAVA SOURCE".equals(type)
           || "JAVA CLASS".equals(type) 
           || "JAVA RESOURCE".equals(type)
           )
    {
      return true;
    }
    else if ("DATABASE LINK".equals(type))
    {
      return true;
    }
    else if ("TABLE".equals(type))
    {
      return true;
    }
    else if ("INDEX".equals(type))
    {
      // Other schemas get INDEXES_OTHER_USER_QUERY. The default schema uses the standard query,
      // whose INDEX rows must also appear in ALL_INDEXES.
      return !defaultSchema;
    }
    else if ("RECYCLEBIN".equals(type))
    {
      return true;
    }
    else if ("XML SCHEMA".equals(type))
    {
      return true;
    }
    
    // All remaining types go through ORACLE_OBJECT_QUERY.
    return false;
  }
  
  /**
   * Returns the list query for a type that isCustomListQuery marked custom;
   * getCustomListQueryParams describes its binds. Any other type ends in the
   * IllegalStateException.
   */
  public String getCustomListQuery(String type, boolean defaultSchema)
  {
    String query;
    if ( m_type == 8 )
    {
      // Every type takes the OLITE template here, with the type passed to OracleLite.buildQuery.
      query = OracleLite.buildQuery(OLITE_OBJECT_QUERY, new String[]{type});
    }
    else
    {
      if ( type.equals("TABLE") )
      {
        // Lists from ALL_TABLES, leaving out tables with IOT_NAME set, nested and secondary
        // tables, and tables sharing a name with a materialized view of the same owner. The object
        // id comes from a scalar subquery on ALL_OBJECTS.
        query = TABLE_ORACLE_QUERY;
      }
      else if ( !defaultSchema && type.equals("INDEX") )
      {
        // Reads ALL_INDEXES directly and returns NULL for the object id.
        query = INDEXES_OTHER_USER_QUERY;
      }
      else if ( "MATERIALIZED VIEW LOG".equals(type) )
      {
        query = MVIEW_LOG_QUERY;
      }
      else if ( "MATERIALIZED VIEW".equals(type) )
      {
        // Chosen whatever the value of m_type. It pairs each ALL_MVIEWS row with the same-named
        // ALL_OBJECTS row of type 'UNDEFINED' to get its id.
        query = MVIEW_ORACLE8i_QUERY;
      }
      else if (   "JAVA SOURCE".equals(type) 
               || "JAVA CLASS".equals(type) 
               || "JAVA RESOURCE".equals(type)
               )
      {
        // JAVA_QUERY takes the type as its third bind, so one query serves all three Java types.
        query = JAVA_QUERY;
      }
      else if ( "DATABASE LINK".equals(type) )
      {
        // The type literal in DATABASE_LINK_QUERY comes out as ' DATABASE LINK ', with one space
        // on each side, because of how the string is concatenated.
        query = DATABASE_LINK_QUERY;
      }
      else if ( "RECYCLEBIN".equals(type) )
      {
        OracleDatabaseImpl db = (OracleDatabaseImpl)m_db;
        // Holders of SYSDBA read DBA_RECYCLEBIN, filtered by the bound owner.
        if ( db.hasPrivilege("SYSDBA") )
        {
          query = DBA_RECYCLEBIN_QUERY;
        }
        else
        {
          // RECYCLEBIN_QUERY filters on no owner column. Instead, the current schema name becomes
          // a literal compared to the first bind, so WHERE 'X' = ? returns rows only when the
          // requested schema is X. A name A'B is inserted as 'A''B'.
          query = RECYCLEBIN_QUERY;
          // the schema name becomes a SQL string literal, so quotes are doubled
          query = query.replace("<SCHEMA>", m_db.getCurrentSchema().getName().replace("'", "''"));
        }
      }
      else if ( "XML SCHEMA".equals(type) )
      {
        // Lists schema URLs, taking the id from the XDB-owned ALL_OBJECTS row named by
        // INT_OBJNAME. Without such a row, the scalar subquery gives a NULL id.
        query = XML_SCHEMA_QUERY;
      }
      else
      {
        // Reached when the type has no branch above. It includes INDEX for the default schema.
        throw new IllegalStateException("Custom query requested for unsupported type");
      }
    }
    return query;
  }
  
  /**
   * Java types get a third bind because JAVA_QUERY filters on OBJECT_TYPE = ?. The other custom
   * queries have two markers: owner, then the LIKE name.
   */
  public DictionaryQueries.Params[] getCustomListQueryParams(String type, boolean defaultSchema)
  {
    if (   "JAVA SOURCE".equals(type) 
        || "JAVA CLASS".equals(type) 
        || "JAVA RESOURCE".equals(type)
        )
    {
      return new DictionaryQueries.Params[]{Params.SCHEMA,Params.NAMEREF,Params.ALL_TYPES};
    }
    else
    {
      return new DictionaryQueries.Params[]{Params.SCHEMA,Params.NAMEREF};
    }
  }
  
  /**
   * Reports true. Every list query here returns three columns in the order name, type, id, so
   * their results line up column by column.
   */
  public boolean canUnionListQueries()
  {
    return true;
  }
  
  /**
   * Reports false. The constants that do carry MessageFormat placeholders, such as
   * TABLE_STORAGE_QUERY and MVIEW_LOG_COLUMNS_QUERY, still contain {0} until they are formatted.
   */
  public boolean useMessageFormat()
  {
    return false;
  }
  
  /**
   * Returns the by-name timestamp query only for the eleven listed types, and null for any other
   * type, JAVA CLASS and INDEX included. Binds: owner, name, type.
   */
  public String getTimestampQueryByName(String type)
  {
    if ( "TABLE".equals(type) || 
         "VIEW".equals(type) || 
         "PACKAGE".equals(type) || 
         "FUNCTION".equals(type) || 
         "PROCEDURE".equals(type) || 
         "TYPE".equals(type) || 
         "TRIGGER".equals(type) ||
         "MATERIALIZED VIEW".equals(type) ||
         "JAVA SOURCE".equals(type) ||
         "PACKAGE BODY".equals(type) ||
         "TYPE BODY".equals(type)         
       )   
    {
      return TIMESTAMP_BY_NAME_QUERY;
    }
    return null;
  }
  
  public String getTimestampQueryByID()
  {
    // Type 8 gets no by-id timestamp query.
    if ( m_type == 8 )
    {
      return null;
    }
    else
    {
      // Below 5, the plain lookup is used. From 5 up, the query also drops ids listed as
      // PURGE_OBJECT in RECYCLEBIN, so such an object yields no timestamp.
      if ( m_type < 5 )
        return TIMESTAMP_BY_ID_QUERY;
      else
        return TIMESTAMP_BY_ID_10g_QUERY;
    }
  }

  /**
   * Lists every user in ALL_USERS except the connected one. It has no binds.
   */
  public String getSchemasQuery()
  {
    return USERS_QUERY;
  }
  
  /**
   * Chooses an existence query by type. getExistsQueryParams returns the matching binds.
   */
  public String getExistsQuery(String type)
  {
    String query;
    if (m_db.getOracleDatabaseType() == 8 )
    {      
      // Fills the OLITE template for the given type; for example, SEQUENCE looks in ALL_SEQUENCES
      // by SEQUENCE_OWNER and SEQUENCE_NAME.
      query = convertLiteQuery(EXISTS_OLITE_QUERY, type);
    }
    else if (   type.equals("JAVA SOURCE") 
             || type.equals("JAVA CLASS") 
             || type.equals("JAVA RESOURCE")
             )
    {
      // Java objects are matched by long name through JAVASNM, falling back to OBJECT_NAME when no
      // long name exists.
      query = EXISTS_JAVA_QUERY;
    }
    else if (type.equals("XML SCHEMA"))
    {
      // Checks by owner and schema URL only, with no type bind.
      query = EXISTS_XML_SCHEMA_QUERY;
    }
    else
    {
      query = EXISTS_QUERY;
    }
    return query;
  }
  

  /**
   * Two binds, schema then name, for the OLITE and XML schema queries. Three binds, adding the
   * type, for EXISTS_QUERY and EXISTS_JAVA_QUERY.
   */
  public DictionaryQueries.Params[] getExistsQueryParams(String type)
  {
    if (   m_db.getOracleDatabaseType() == 8 
        || type.equals("XML SCHEMA")
        )
    {      
      return new DictionaryQueries.Params[]{Params.SCHEMA,Params.NAMEREF};
    }
    else
    {
      return new DictionaryQueries.Params[]{Params.SCHEMA,Params.NAMEREF,Params.ALL_TYPES};
    }    
  }
  
  /**
   * Each returned query takes the object id as its only bind and returns owner, then name. Java
   * objects report their long name where JAVASNM has one. XML schemas are found through the
   * XDB-owned object whose name equals INT_OBJNAME.
   */
  public String getObjectQueryByID(String type)
  {
    if (   "JAVA SOURCE".equals(type) 
        || "JAVA CLASS".equals(type) 
        || "JAVA RESOURCE".equals(type)
        )
    {
      return JAVA_BY_ID_QUERY;
    }
    else if ("XML SCHEMA".equals(type))
    {
      return XML_SCHEMA_BY_ID_QUERY;
    }
    return ORACLE_ID_QUERY;
  }

  /**
   * Fills the three tokens for an object type. INDEX gives SELECT INDEX_NAME FROM SYS.ALL_INDEXES
   * WHERE OWNER = ? AND INDEX_NAME = ?. SEQUENCE gives ALL_SEQUENCES, with SEQUENCE_OWNER as the
   * owner column. Any other type adds S, so VIEW gives ALL_VIEWS. type is used as a regex
   * replacement string, so a $ or backslash in it is read specially.
   */
  private String convertLiteQuery(String query, String type)
  {
    return query.replaceAll("<type>",type).
    replaceAll("<table>","ALL_"+type+(type.equals("INDEX")?"ES":"S")).
    replaceAll("<owner>", type.equals("SEQUENCE")?"SEQUENCE_OWNER":"OWNER");
  }
}
