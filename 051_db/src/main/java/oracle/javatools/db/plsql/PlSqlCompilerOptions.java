package oracle.javatools.db.plsql;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;

/**
 * The PL/SQL compiler settings: whether to generate debug information, and
 * the warning setting for each warning category. The enum constant names
 * are the names the database's warning package accepts.
 */
public class PlSqlCompilerOptions extends HashStructureAdapter
{
  public static enum WarningCategory
  {
    ALL,
    INFORMATIONAL,
    SEVERE,
    PERFORMANCE
  }

  public static enum WarningValue
  {
    ENABLE,
    DISABLE,
    ERROR
  }

  private static final String DEBUG_INFO = "generatePlSqlDebugInfo";
  private static final String WARNING_PREFIX = "warning.";

  public PlSqlCompilerOptions(HashStructure hash)
  {
    super(hash);
  }

  public Boolean isGeneratePlSqlDebugInfo()
  {
    return Boolean.valueOf(_hash.getBoolean(DEBUG_INFO, false));
  }

  public void setGeneratePlSqlDebugInfo(boolean debugInfo)
  {
    _hash.putBoolean(DEBUG_INFO, debugInfo);
  }

  /**
   * The setting for the category, or null when none was chosen.
   */
  public WarningValue getWarningValue(WarningCategory category)
  {
    String value = _hash.getString(WARNING_PREFIX + category.name());
    return value == null ? null : WarningValue.valueOf(value);
  }

  public void setWarningValue(WarningCategory category, WarningValue value)
  {
    _hash.putString(WARNING_PREFIX + category.name(), value == null ? null : value.name());
  }
}
