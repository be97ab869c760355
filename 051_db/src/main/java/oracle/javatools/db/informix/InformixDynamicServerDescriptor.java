/*
 * Supplies Informix naming rules to the generic DatabaseDescriptor: a double-quote identifier
 * quote, a case policy, a 128-character limit and a fixed set of reserved words. validateName
 * passes every name to checkInformixDatabaseIdentifier. That method first runs the inherited
 * validateIdentifier with these settings and "_$" as extra allowed characters, then adds its own
 * test that an unquoted name starts with a letter or an underscore. All settings are static
 * constants, so instances carry no state of their own.
 */
package oracle.javatools.db.informix;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import oracle.javatools.db.DBArb;
import oracle.javatools.db.DatabaseDescriptor;
import oracle.javatools.db.InvalidNameException;

/**
 * Supply IDS-specific data and behaviors for database objects.
 */
public class InformixDynamicServerDescriptor extends DatabaseDescriptor {

  private static final int MAX_NAME_LENGTH = 128;    // names (or identifiers) may not exceed 128 characters
  /**
   * Used in two places. getIdentifierQuoteString turns it into a one-character string, and
   * checkInformixDatabaseIdentifier compares a name's first character with it to tell a quoted
   * name from an unquoted one.
   */
  private static final char QUOTE_IDENTIFIER = '"';
  /**
   * Every entry is upper case, and HashSet.contains is case-sensitive, so code that tests
   * membership directly must upper-case the name first: "select" is not found, while "SELECT" is.
   * An entry listed more than once is stored only once. The set is passed unchanged to
   * validateIdentifier through checkInformixDatabaseIdentifier, so adding a word here changes
   * which names validateName rejects.
   */
  private static final Set RESERVED_WORDS =      
      new HashSet(Arrays.asList(new String[] { "ABSOLUTE","ACCESS",
                                               "ACCESS_METHOD","ACTIVE","ADD",
                                               "AFTER","AGGREGATE","ALIGNMENT",
                                               "ALL","ALL_ROWS","ALLOCATE",
                                               "ALTER","AND","ANSI","ANY",
                                               "APPEND","AS","ASC","AT","ATTACH",
                                               "ATTACH","AUDIT","AUTHORIZATION",
                                               "BEFORE","BEGIN","BETWEEN",
                                               "BINARY","BOOLEAN","BOTH",
                                               "BUFFERED","BUILTIN","BY","BYTE",
                                               "CACHE","CALL","CANNOTHASH",
                                               "CARDINALITY","CASCADE","CASE",
                                               "CAST","CHAR","CHAR_LENGTH",
                                               "CHARACTER",
                                               "CHARACTER_LENGTH","CHECK",
                                               "CLASS","CLIENT","CLOSE",
                                               "CLUSTER",
                                               "CLUSTERSIZE","COARSE","COBOL",
                                               "CODESET","COLLATION",
                                               "COLLECTION","COLUMN","COMMIT",
                                               "COMMITTED","COMMUTATOR","CONCURRENT",
                                               "CONNECT","CONNECTION","CONST",
                                               "CONSTRAINTS","CONSTRUCTOR",
                                               "CONTINUE","COPY",
                                               "COSTFUNC","COUNT","CRCOLS",
                                               "CREATE","CROSS","CURRENT",
                                               "CURSOR","CYCLE","DATABASE",
                                               "DATAFILES","DATASKIP",
                                               "DATASOURCE","DATE","DATETIME",
                                               "DAY","DBA","DBDATE","DBMONEY",
                                               "DBPASSWORD","DEALLOCATE","DEBUG",
                                               "DEC","DEC_T","DECIMAL","DECLARE",
                                               "DECODE","DEFAULT","DEFERRED",
                                               "DEFERRED_PREPARE","DEFINE","DELAY",
                                               "DELETE","DELIMITER","DELUXE","DEREF",
                                               "DESC","DESCRIBE","DESCRIPTOR","DETACH",
                                               "DIAGNOSTICS","DIRECTIVES","DIRTY",
                                               "DISABLED","DISCONNECT","DISTINCT",
                                               "DISTRIBUTEBINARY",
                                               "DISTRIBUTESREFERENCES",
                                               "DISTRIBUTIONS","DOCUMENT","DOMAIN",
                                               "DONOTDISTRIBUTE","DORMANT","DOUBLE",
                                               "DROP","DTIME_T","EACH","ELIF","ELSE","ENABLED",
                                               "ENCRYPTION","END","ENUM","ENVIRONMENT","ERROR",
                                               "ESCAPE","EXCEPTION","EXCLUSIVE","EXEC","EXECUTE",
                                               "EXECUTEANYWHERE","EXISTS","EXIT","EXPLAIN",
                                               "EXPLICIT","EXPRESS","EXPRESSION","EXTEND","EXTENT",
                                               "EXTERNAL","FALSE","FAR","FETCH","FILE","FILLFACTOR",
                                               "FILTERING","FIRST","FIRST_ROWS","FIXCHAR","FIXED",
                                               "FLOAT","FLUSH","FOR","FOREACH","FOREIGN","FORMAT",
                                               "FORTRAN","FOUND","FRACTION","FRAGMENT","FREE",
                                               "FROM","FULL","FUNCTION","GENERAL","GET","GK",
                                               "GLOBAL","GO","GOTO","GRANT","GROUP","HANDLESNULLS",
                                               "HASH","HAVING","HIGH","HINT","HOLD","HOUR","HYBRID",
                                               "IF","IFX_INT8_T","IFX_LO_CREATE_SPEC_T","IFX_LO_STAT_T",
                                               "IMMEDIATE","IMPLICIT","IN","INACTIVE","INCREMENT",
                                               "INDEX","INDEXES","INDICATOR","INFORMIX","INIT",
                                               "INLINE","INNER","INOUT","INSERT","INSTEAD","INT",
                                               "INT8","INTEG","INTEGER","INTERNAL","INTERNALLENGTH",
                                               "INTERVAL","INTO","INTRVL_T","IS","ISCANONICAL",
                                               "ISOLATION","ITEM","ITERATOR","JOIN","KEEP","KEY",
                                               "LABELEQ","LABELGE","LABELGLB","LABELGT","LABELLE",
                                               "LABELLT","LABELLUB","LABELTOSTRING",
                                               "LANGUAGE","LAST","LEADING","LEFT","LET","LEVEL",
                                               "LIKE","LIST","LISTING","LOAD","LOC_T","LOCAL",
                                               "LOCATOR","LOCK","LOCKS","LOG","LONG","LOW",
                                               "LOWER","LVARCHAR","MATCHES","MAX","MAXERRORS",
                                               "MAXLEN","MAXVALUE","MDY","MEDIAN","MEDIUM",
                                               "MEMORY_RESIDENT","MIDDLE","MIN","MINUTE",
                                               "MINVALUE","MODE","MODERATE","MODIFY","MODULE",
                                               "MONEY","MONTH","MOUNTING","MULTISET","NAME",
                                               "NCHAR","NEGATOR","NEW","NEXT","NO","NOCACHE",
                                               "NOCYCLE","NOMAXVALUE","NOMIGRATE","NOMINVALUE",
                                               "NON_RESIDENT","NONE","NOORDER","NORMAL","NOT",
                                               "NOTEMPLATEARG","NULL","NUMERIC","NVARCHAR",
                                               "NVL","OCTET_LENGTH","OF","OFF","OLD","ON",
                                               "ONLINE","ONLY","OPAQUE","OPCLASS","OPEN",
                                               "OPERATIONAL","OPTCOMPIND","OPTICAL",
                                               "OPTIMIZATION","OPTION","OR","ORDER","OUT",
                                               "OUTPUT","OUTER","PAGE","PARALLELIZABLE",
                                               "PARAMETER","PARTITION","PASCAL","PASSEDBYVALUE",
                                               "PASSWORD","PDQPRIORITY","PERCALL_COST","PLI",
                                               "PLOAD","PRECISION","PREPARE","PREVIOUS",
                                               "PRIMARY","PRIOR","PRIVATE","PRIVILEGES",
                                               "PROCEDURE","PUBLIC","PUT","RAISE","RANGE",
                                               "RAW","READ","REAL","RECORDEND","REF",
                                               "REFERENCES","REFERENCING","REGISTER",
                                               "REJECTFILE","RELATIVE","RELEASE",
                                               "REMAINDER","RENAME","REOPTIMIZATION",
                                               "REPEATABLE","REPLICATION","RESERVE",
                                               "RESOLUTION","RESOURCE","RESTART",
                                               "RESTRICT","RESUME","RETAIN","RETURN",
                                               "RETURNING","RETURNS","REUSE","REVOKE",
                                               "RIGHT","ROBIN","ROLE","ROLLBACK",
                                               "ROLLFORWARD","ROUND","ROUTINE","ROW",
                                               "ROWID","ROWIDS","ROWS",
                                               "SAMEAS","SAMPLES","SAVE","SCHEDULE","SCHEMA","SCRATCH",
                                               "SCROLL","SECOND","SECONDARY","SECTION","SELCONST",
                                               "SELECT","SELFUNC","SEQUENCE","SERIAL","SERIAL8",
                                               "SERIALIZABLE","SERVERUUID","SESSION","SET",
                                               "SHARE","SHORT","SIGNED","SIZE","SKALL",
                                               "SKINHIBIT","SKSHOW","SMALLFLOAT","SMALLINT",
                                               "SOME","SPECIFIC","SQL","SQLCODE","SQLCONTEXT",
                                               "SQLERROR","SQLSTATE","SQLWARNING","STABILITY",
                                               "STACK","STANDARD","START","STATIC","STATISTICS",
                                               "STDEV","STEP","STOP","STORAGE","STRATEGIES",
                                               "STRING","STRINGTOLABEL","STRUCT","STYLE",
                                               "SUBSTR","SUBSTRING",
                                               "SUM","SUPPORT","SYNC","SYNONYM",
                                               "SYSTEM",
                                               "TABLE","TEMP","TEMPLATE","TEST","TEXT",
                                               "THEN","TIME","TIMEOUT","TO","TODAY",
                                               "TRACE","TRAILING","TRANSACTION","TRIGGER",
                                               "TRIGGERS","TRIM","TRUE","TRUNCATE","TYPE",
                                               "TYPEDEF","TYPEID","TYPENAME","TYPEOF",
                                               "UNCOMMITTED","UNDER","UNION","UNIQUE",
                                               "UNITS","UNKNOWN","UNLOAD","UNLOCK",
                                               "UNSIGNED","UPDATE","UPPER","USAGE",
                                               "USE_SUBQF",
                                               "USER","USING","VALUE","VALUES","VAR",
                                               "VARCHAR","VARIABLE","VARIANCE",
                                               "VARIANT","VARYING",
                                               "VIEW","VIOLATIONS","VOID",
                                               "VOLATILE","WAIT",
                                               "WARNING","WHEN","WHENEVER","WHERE",
                                               "WHILE","WITH","WITHOUT","WORK","WRITE",
                                               "XADATASOURCE","XID","XLOAD","XUNLOAD",
                                               "YEAR" }));


  @Override
  public int getCasePolicy() {
    // The returned value is also passed into validateIdentifier by
    // checkInformixDatabaseIdentifier, so changing it changes what name validation receives as
    // well as what callers of this method see.
    return 1;
  };

  /**
   * 
   * @return characters used to quote identifiers
   */
  @Override
  public String getIdentifierQuoteString() {
      // Built from QUOTE_IDENTIFIER, so the quote string callers get and the quote the
      // first-character check looks for cannot drift apart.
      return String.valueOf(QUOTE_IDENTIFIER);
  }
   /**
    *
    * Validates the name as an identifier of at most 128 characters that is
    * not a reserved word. A nonquoted identifier must begin with a letter
    * or an underscore; subsequent characters can be letters, numbers, $ or _
    *
    * @param type
    * @param name
    * @throws InvalidNameException
    */
  @Override
  public void validateName( final String type, final String name )
  throws InvalidNameException {

      // The type argument is ignored, so every kind of object gets the same rules, with underscore
      // and dollar sign as the extra allowed characters.
      checkInformixDatabaseIdentifier(name, "_$", RESERVED_WORDS);
  }


  /**
   * The order is fixed: the inherited check runs first, and the first-character test is reached
   * only if that check returns without throwing.
   */
  private void checkInformixDatabaseIdentifier( final String name, final String validChars,
                                                 final Set reservedWords )
    throws InvalidNameException {

      // Receives the quote character, the 128-character limit, the extra characters, the reserved
      // words and the case policy. Any InvalidNameException it throws propagates unchanged to
      // validateName's caller.
      validateIdentifier(name, QUOTE_IDENTIFIER, MAX_NAME_LENGTH,
                         validChars, false, reservedWords, getCasePolicy());

      // Check the first character
      char firstChar = name.charAt(0);
      // The charAt(0) just above needs at least one character; an empty name reaching it throws
      // StringIndexOutOfBoundsException. A name starting with the quote character skips the test,
      // so "\"1abc\"" is not rejected here.
      if ( firstChar != QUOTE_IDENTIFIER ) {
          // Character.isLetter accepts non-ASCII letters as well, so "été" and "_tmp" pass. "1abc"
          // and "$total" fail, even though $ is allowed after the first character.
          if (!(Character.isLetter((firstChar))) && firstChar != '_') {
              // Built with a null first argument and the illegal-character message from DBArb, so
              // the rejected name and character are not in the message.
              throw new InvalidNameException(null, DBArb.getString(DBArb.INVALID_IDENTIFIER_ILLEGAL_CHARACTER));
          }
      }

  }   
}
