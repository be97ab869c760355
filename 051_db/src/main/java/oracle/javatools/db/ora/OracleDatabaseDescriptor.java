package oracle.javatools.db.ora;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import oracle.javatools.db.AbstractDBObjectProvider;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DatabaseDescriptor;
import oracle.javatools.db.InvalidNameException;

/**
 * The naming rules of an Oracle database: names of up to 30 characters that
 * start with a letter and hold letters, digits, _, $ and #, are not
 * reserved words, and are stored in upper case unless quoted. When the
 * database character set is known, a name must also be writable in it.
 */
public class OracleDatabaseDescriptor extends DatabaseDescriptor
{
  private static final int MAX_NAME_LENGTH = 30;
  private static final char QUOTE = '"';
  private static final Set RESERVED_WORDS = new HashSet(Arrays.asList(new String[] {
    "ACCESS", "ADD", "ALL", "ALTER", "AND", "ANY", "AS", "ASC", "AUDIT", "BETWEEN", "BY",
    "CHAR", "CHECK", "CLUSTER", "COLUMN", "COMMENT", "COMPRESS", "CONNECT", "CREATE",
    "CURRENT", "DATE", "DECIMAL", "DEFAULT", "DELETE", "DESC", "DISTINCT", "DROP", "ELSE",
    "EXCLUSIVE", "EXISTS", "FILE", "FLOAT", "FOR", "FROM", "GRANT", "GROUP", "HAVING",
    "IDENTIFIED", "IMMEDIATE", "IN", "INCREMENT", "INDEX", "INITIAL", "INSERT", "INTEGER",
    "INTERSECT", "INTO", "IS", "LEVEL", "LIKE", "LOCK", "LONG", "MAXEXTENTS", "MINUS",
    "MLSLABEL", "MODE", "MODIFY", "NOAUDIT", "NOCOMPRESS", "NOT", "NOWAIT", "NULL", "NUMBER",
    "OF", "OFFLINE", "ON", "ONLINE", "OPTION", "OR", "ORDER", "PCTFREE", "PRIOR",
    "PRIVILEGES", "PUBLIC", "RAW", "RENAME", "RESOURCE", "REVOKE", "ROW", "ROWID", "ROWNUM",
    "ROWS", "SELECT", "SESSION", "SET", "SHARE", "SIZE", "SMALLINT", "START", "SUCCESSFUL",
    "SYNONYM", "SYSDATE", "TABLE", "THEN", "TO", "TRIGGER", "UID", "UNION", "UNIQUE",
    "UPDATE", "USER", "VALIDATE", "VALUES", "VARCHAR", "VARCHAR2", "VIEW", "WHENEVER",
    "WHERE", "WITH" }));

  private final String m_charSet;

  public OracleDatabaseDescriptor()
  {
    this(null);
  }

  /**
   * @param charSet the database character set, e.g. US7ASCII or AL32UTF8
   */
  public OracleDatabaseDescriptor(String charSet)
  {
    m_charSet = charSet;
  }

  public void validateName(String name, String type) throws InvalidNameException
  {
    validateIdentifier(name, QUOTE, MAX_NAME_LENGTH, "_$#", true, RESERVED_WORDS, getCasePolicy());
    CharsetEncoder encoder = getEncoder();
    if (encoder != null && !encoder.canEncode(name))
    {
      throw new InvalidNameException(null, DBArb.format(DBArb.INVALID_IDENTIFIER_IN_CHARSET, name, m_charSet));
    }
  }

  /**
   * The Java encoder for the database character set, or null when it is
   * unknown or has no Java equivalent.
   */
  private CharsetEncoder getEncoder()
  {
    if (m_charSet == null)
      return null;
    String javaName = m_charSet.toUpperCase();
    if (javaName.equals("US7ASCII"))
      javaName = "US-ASCII";
    else if (javaName.equals("AL32UTF8") || javaName.equals("UTF8"))
      javaName = "UTF-8";
    else if (javaName.equals("WE8ISO8859P1"))
      javaName = "ISO-8859-1";
    else if (javaName.equals("WE8MSWIN1252"))
      javaName = "windows-1252";
    try
    {
      return Charset.forName(javaName).newEncoder();
    }
    catch (IllegalArgumentException e)
    {
      return null;
    }
  }

  public int getCasePolicy()
  {
    return AbstractDBObjectProvider.UPPER_CASE_NAME_POLICY;
  }

  public String getIdentifierQuoteString()
  {
    return String.valueOf(QUOTE);
  }
}
