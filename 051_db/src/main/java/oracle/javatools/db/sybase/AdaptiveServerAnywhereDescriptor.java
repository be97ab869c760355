package oracle.javatools.db.sybase;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import oracle.javatools.db.AbstractDBObjectProvider;
import oracle.javatools.db.DatabaseDescriptor;
import oracle.javatools.db.InvalidNameException;

/**
 * The naming rules of an Adaptive Server Anywhere database: names of up to
 * 128 characters that start with a letter or _ and hold letters, digits,
 * _, $, # and @, quoted with double quotes, kept in the case they are
 * written, and not reserved words.
 */
public class AdaptiveServerAnywhereDescriptor extends DatabaseDescriptor
{
  private static final int MAX_NAME_LENGTH = 128;
  private static final char QUOTE = '"';
  private static final Set RESERVED_WORDS = new HashSet(Arrays.asList(new String[] {
    "ADD", "ALL", "ALTER", "AND", "ANY", "AS", "ASC", "BEGIN", "BETWEEN", "BY", "CASCADE",
    "CHECK", "COLUMN", "COMMIT", "CONSTRAINT", "CREATE", "DATABASE", "DECLARE", "DEFAULT",
    "DELETE", "DESC", "DISTINCT", "DROP", "ELSE", "END", "EXEC", "EXECUTE", "EXISTS",
    "FOREIGN", "FROM", "GRANT", "GROUP", "HAVING", "IF", "IN", "INDEX", "INSERT", "INTO",
    "IS", "KEY", "LIKE", "NOT", "NULL", "OF", "ON", "OR", "ORDER", "PRIMARY", "PROCEDURE",
    "REFERENCES", "RETURN", "REVOKE", "ROLLBACK", "SELECT", "SET", "TABLE", "THEN", "TO",
    "TRIGGER", "UNION", "UNIQUE", "UPDATE", "USER", "VALUES", "VIEW", "WHERE", "WHILE" }));

  public void validateName(String name, String type) throws InvalidNameException
  {
    String check = name;
    // keywords are matched in upper case whatever case the name is written in
    if (check != null && check.length() > 0 && check.charAt(0) != QUOTE)
      check = check.toUpperCase();
    validateIdentifier(check, QUOTE, MAX_NAME_LENGTH, "_$#@", false, RESERVED_WORDS, getCasePolicy());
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
