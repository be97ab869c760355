package oracle.javatools.db.mysql;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import oracle.javatools.db.AbstractDBObjectProvider;
import oracle.javatools.db.DatabaseDescriptor;
import oracle.javatools.db.InvalidNameException;

/**
 * The naming rules of a MySQL database: names of up to 64 characters of
 * letters, digits, _ and $, quoted with backticks, kept in the case they
 * are written, and not reserved words.
 */
public class MySQLDatabaseDescriptor extends DatabaseDescriptor
{
  private static final int MAX_NAME_LENGTH = 64;
  private static final char QUOTE = '`';
  private static final Set RESERVED_WORDS = new HashSet(Arrays.asList(new String[] {
    "ADD", "ALL", "ALTER", "AND", "AS", "ASC", "BETWEEN", "BY", "CASCADE", "CASE", "CHECK",
    "COLUMN", "CONSTRAINT", "CREATE", "CROSS", "DATABASE", "DEFAULT", "DELETE", "DESC",
    "DISTINCT", "DROP", "ELSE", "EXISTS", "FOREIGN", "FROM", "GRANT", "GROUP", "HAVING", "IN",
    "INDEX", "INNER", "INSERT", "INTO", "IS", "JOIN", "KEY", "LEFT", "LIKE", "LIMIT", "NOT",
    "NULL", "ON", "OR", "ORDER", "OUTER", "PRIMARY", "REFERENCES", "RIGHT", "SELECT", "SET",
    "TABLE", "THEN", "TO", "UNION", "UNIQUE", "UPDATE", "USING", "VALUES", "WHEN", "WHERE",
    "WITH" }));

  public void validateName(String name, String type) throws InvalidNameException
  {
    String check = name;
    // keywords are matched in upper case whatever case the name is written in
    if (check != null && check.length() > 0 && check.charAt(0) != QUOTE)
      check = check.toUpperCase();
    validateIdentifier(check, QUOTE, MAX_NAME_LENGTH, "_$", false, RESERVED_WORDS, getCasePolicy());
  }

  public int getCasePolicy()
  {
    return AbstractDBObjectProvider.MIXED_CASE_NAME_POLICY;
  }

  public String getIdentifierQuoteString()
  {
    return String.valueOf(QUOTE);
  }
}
