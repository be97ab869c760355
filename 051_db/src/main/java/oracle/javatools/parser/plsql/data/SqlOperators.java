/*
 * Maps the operator type numbers of parsed SQL expressions to the operator words they print as.
 * Each constant is one type, and OPT_words holds that type's word at the type minus one. The
 * static block fills the array once, and the class holds only static data.
 */
package oracle.javatools.parser.plsql.data;

/**
 * The operators of parsed SQL. An operator type is an index from 1 into
 * OPT_words, which holds the operator as written ("plsfun" for a call of a
 * named function, whose first operand is the name).
 */
public final class SqlOperators
{
  public static final int GREATER = 1;
  public static final int LESS = 2;
  public static final int GREATER_EQUAL = 3;
  public static final int LESS_EQUAL = 4;
  public static final int EQUAL = 5;
  public static final int NOT_EQUAL = 6;
  public static final int ADD = 10;
  public static final int SUBTRACT = 11;
  public static final int MULTIPLY = 12;
  public static final int DIVIDE = 13;
  public static final int NEGATE = 14;
  public static final int CONCAT = 15;
  public static final int LIKE = 26;
  public static final int NOT_LIKE = 27;
  public static final int IS_NULL = 43;
  public static final int IS_NOT_NULL = 44;
  public static final int CALL = 100;
  public static final int NOT = 102;
  public static final int EXISTS = 103;
  public static final int PRIOR = 104;
  public static final int ANY = 105;
  public static final int ALL = 106;
  public static final int CASE = 371;
  public static final int AND = 372;
  public static final int OR = 373;
  public static final int CASE_EXPRESSION = 385;
  public static final int BETWEEN = 704;
  public static final int IN = 705;
  public static final int NOT_BETWEEN = 706;
  public static final int NOT_IN = 707;
  public static final int UNION = 801;
  public static final int UNION_ALL = 802;
  public static final int INTERSECT = 803;
  public static final int MINUS = 804;

  /**
   * Sized 805 so that the largest type, MINUS (804), fits at index 803; any index not set below
   * stays null, so a lookup for an unlisted type gives null.
   */
  public static final String[] OPT_words = new String[805];
  static
  {
    // The index is the type minus one: EQUAL is 5, so its word "=" sits at OPT_words[4].
    OPT_words[0] = ">";
    OPT_words[1] = "<";
    OPT_words[2] = ">=";
    OPT_words[3] = "<=";
    OPT_words[4] = "=";
    OPT_words[5] = "!=";
    OPT_words[9] = "+";
    // SUBTRACT (11) and NEGATE (14) both print as "-", so only the type number tells the binary
    // operator from the unary one.
    OPT_words[10] = "-";
    OPT_words[11] = "*";
    OPT_words[12] = "/";
    OPT_words[13] = "-";
    OPT_words[14] = "||";
    OPT_words[25] = "LIKE";
    OPT_words[26] = "NOT LIKE";
    OPT_words[42] = "IS NULL";
    OPT_words[43] = "IS NOT NULL";
    OPT_words[99] = "plsfun";
    OPT_words[101] = "NOT";
    OPT_words[102] = "EXISTS";
    OPT_words[103] = "PRIOR";
    OPT_words[104] = "ANY";
    OPT_words[105] = "ALL";
    // CASE (371) and CASE_EXPRESSION (385) share the word "CASE".
    OPT_words[370] = "CASE";
    OPT_words[371] = "AND";
    OPT_words[372] = "OR";
    OPT_words[384] = "CASE";
    OPT_words[703] = "BETWEEN";
    OPT_words[704] = "IN";
    OPT_words[705] = "NOT BETWEEN";
    OPT_words[706] = "NOT IN";
    OPT_words[800] = "UNION";
    OPT_words[801] = "UNION ALL";
    OPT_words[802] = "INTERSECT";
    OPT_words[803] = "MINUS";
  }

  /**
   * Private, so no instance is made; every member is static.
   */
  private SqlOperators()
  {
  }
}
