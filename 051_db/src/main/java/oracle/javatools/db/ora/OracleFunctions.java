package oracle.javatools.db.ora;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import oracle.javatools.db.sql.Function;
import oracle.javatools.db.sql.FunctionDefinition;
import oracle.javatools.db.sql.SQLFragment;

/**
 * The built-in functions of Oracle SQL that a query may use: their names,
 * how many arguments each takes and whether it is an aggregate (grouping)
 * function, and the fragments that call them.
 */
class OracleFunctions
{
  /** The pseudo column holding a row's address. */
  public final String ROWID = "ROWID";

  private final Map<String, FunctionDefinition> m_functions = new TreeMap<String, FunctionDefinition>();

  OracleFunctions()
  {
    // aggregates
    add("AVG", 1, 1, true);
    add("COUNT", 1, 1, true);
    add("MAX", 1, 1, true);
    add("MIN", 1, 1, true);
    add("SUM", 1, 1, true);
    add("STDDEV", 1, 1, true);
    add("VARIANCE", 1, 1, true);
    // numbers
    add("ABS", 1, 1, false);
    add("CEIL", 1, 1, false);
    add("FLOOR", 1, 1, false);
    add("MOD", 2, 2, false);
    add("POWER", 2, 2, false);
    add("ROUND", 1, 2, false);
    add("SIGN", 1, 1, false);
    add("SQRT", 1, 1, false);
    add("TRUNC", 1, 2, false);
    // characters
    add("CONCAT", 2, 2, false);
    add("INITCAP", 1, 1, false);
    add("INSTR", 2, 4, false);
    add("LENGTH", 1, 1, false);
    add("LOWER", 1, 1, false);
    add("LPAD", 2, 3, false);
    add("LTRIM", 1, 2, false);
    add("REPLACE", 2, 3, false);
    add("RPAD", 2, 3, false);
    add("RTRIM", 1, 2, false);
    add("SUBSTR", 2, 3, false);
    add("TRIM", 1, 1, false);
    add("UPPER", 1, 1, false);
    // dates and conversion
    add("ADD_MONTHS", 2, 2, false);
    add("LAST_DAY", 1, 1, false);
    add("MONTHS_BETWEEN", 2, 2, false);
    add("SYSDATE", 0, 0, false);
    add("SYSTIMESTAMP", 0, 0, false);
    add("TO_CHAR", 1, 3, false);
    add("TO_DATE", 1, 3, false);
    add("TO_NUMBER", 1, 3, false);
    add("TO_TIMESTAMP", 1, 3, false);
    // others
    add("COALESCE", 1, Integer.MAX_VALUE, false);
    add("DECODE", 3, Integer.MAX_VALUE, false);
    add("GREATEST", 1, Integer.MAX_VALUE, false);
    add("LEAST", 1, Integer.MAX_VALUE, false);
    add("NULLIF", 2, 2, false);
    add("NVL", 2, 2, false);
    add("NVL2", 3, 3, false);
    add("TABLE", 1, 1, false);
    add("USER", 0, 0, false);
    add("UID", 0, 0, false);
  }

  private void add(String name, int min, int max, boolean grouping)
  {
    m_functions.put(name, new FunctionDefinition(name, min, max, name, grouping));
  }

  public Collection getAllFunctions()
  {
    return Collections.unmodifiableCollection(m_functions.values());
  }

  /**
   * A call of the named function with the given arguments. A known function
   * must be given a number of arguments it takes, or null is returned; any
   * other name is taken for a user function. The source is the call as
   * written.
   */
  public SQLFragment createFunction(String name, SQLFragment[] args, String source)
  {
    FunctionDefinition def = m_functions.get(name);
    if (def == null)
      return new Function(name, args);
    int count = args == null ? 0 : args.length;
    if (count < def.getMinArgs() || count > def.getMaxArgs())
      return null;
    return new Function(name, args, def.isGrouping());
  }
}
