/*
 * Holds two fixed upper-case word lists for SQL lexers as public static arrays. KW_words holds
 * reserved and clause words, and DW_words holds built-in data type names. The class has no
 * behaviour of its own.
 */
package oracle.javatools.parser.plsql;

/**
 * The words of SQL for lexers: the reserved words (KW_words) and the words
 * that name the built-in data types (DW_words).
 */
public final class SqlKeywords
{
  /**
   * The private constructor keeps the class from being instantiated; only the static arrays are
   * used.
   */
  private SqlKeywords()
  {
  }

  /**
   * Alphabetical up to WITH, then followed by transaction, join, CASE, sequence and constraint
   * words out of order, so code should not assume the array is sorted.
   */
  public static final String[] KW_words = {
    "ACCESS", "ADD", "ALL", "ALTER", "AND", "ANY", "AS", "ASC", "AUDIT", "BETWEEN", "BY",
    "CHECK", "CLUSTER", "COLUMN", "COMMENT", "COMPRESS", "CONNECT", "CREATE", "CURRENT",
    "DEFAULT", "DELETE", "DESC", "DISTINCT", "DROP", "ELSE", "EXCLUSIVE", "EXISTS", "FILE",
    "FOR", "FROM", "GRANT", "GROUP", "HAVING", "IDENTIFIED", "IMMEDIATE", "IN", "INCREMENT",
    "INDEX", "INITIAL", "INSERT", "INTERSECT", "INTO", "IS", "LEVEL", "LIKE", "LOCK",
    "MAXEXTENTS", "MERGE", "MINUS", "MODE", "MODIFY", "NOAUDIT", "NOCOMPRESS", "NOT", "NOWAIT",
    "NULL", "OF", "OFFLINE", "ON", "ONLINE", "OPTION", "OR", "ORDER", "PCTFREE", "PRIOR",
    "PRIVILEGES", "PUBLIC", "RENAME", "RESOURCE", "REVOKE", "ROW", "ROWNUM", "ROWS", "SELECT",
    "SESSION", "SET", "SHARE", "SIZE", "START", "SUCCESSFUL", "SYNONYM", "SYSDATE", "TABLE",
    "THEN", "TO", "TRIGGER", "TRUNCATE", "UID", "UNION", "UNIQUE", "UPDATE", "USER", "VALIDATE",
    "VALUES", "VIEW", "WHENEVER", "WHERE", "WITH", "COMMIT", "ROLLBACK", "SAVEPOINT", "JOIN",
    "INNER", "OUTER", "LEFT", "RIGHT", "FULL", "CROSS", "USING", "CASE", "WHEN", "END",
    "SEQUENCE", "CONSTRAINT", "PRIMARY", "FOREIGN", "KEY", "REFERENCES", "CASCADE", "PURGE"
  };

  /**
   * Type names in alphabetical order, each a single word; none of them also appears in KW_words.
   */
  public static final String[] DW_words = {
    "BFILE", "BINARY_DOUBLE", "BINARY_FLOAT", "BLOB", "CHAR", "CLOB", "DATE", "DECIMAL",
    "FLOAT", "INTEGER", "INTERVAL", "LONG", "NCHAR", "NCLOB", "NUMBER", "NVARCHAR2", "RAW",
    "ROWID", "SMALLINT", "TIMESTAMP", "UROWID", "VARCHAR", "VARCHAR2", "XMLTYPE"
  };
}
