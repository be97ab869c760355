package oracle.jdevimpl.sqlj.config;

import java.util.Properties;
import java.util.StringTokenizer;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;
import oracle.jdevimpl.sqlj.compiler.Sqlj;

/**
 * The SQLJ settings of a project, kept in its properties under
 * Sqlj.SQLJ_CONFIG_DATA_KEY: the code generation, the warnings asked for,
 * online checking of the SQL against a connection (the connection of each
 * connection context, and the default context) and more translator options.
 */
public final class SqljConfiguration extends HashStructureAdapter
{
  /** Shown for "no connection context" (the default context). */
  public static final String NO_CONTEXT = Res.getString(16);
  /** Shown for "no connection". */
  public static final String NO_CONNECTION = Res.getString(17);

  private static final String[] CODEGENS = { "oracle", "iso" };

  private static final String WARN_STRICT = "warnStrict";
  private static final String WARN_NULL = "warnNull";
  private static final String WARN_PRECISION = "warnPrecision";
  private static final String WARN_PORTABLE = "warnPortable";
  private static final String WARN_ALL = "warnAll";
  private static final String CODEGEN = "codegen";
  private static final String CHECK_SEMANTICS = "checkSemantics";
  private static final String CONTEXT_CONNECTION_MAP = "contextConnectionMap";
  private static final String CONTEXT_NAME = "contextName";
  private static final String ADDITIONAL_PARAMETERS = "additionalParameters";

  private SqljConfiguration(HashStructure hash)
  {
    super(hash);
  }

  public static SqljConfiguration getInstance(PropertyStorage project)
  {
    return new SqljConfiguration(findOrCreate(project, Sqlj.SQLJ_CONFIG_DATA_KEY));
  }

  /**
   * The code generations the translator offers.
   */
  public String[] getCodegens()
  {
    return CODEGENS.clone();
  }

  public String getCodegen()
  {
    return _hash.getString(CODEGEN, CODEGENS[0]);
  }

  public void setCodegen(String codegen)
  {
    _hash.putString(CODEGEN, codegen);
  }

  public String getAdditionalParameters()
  {
    return _hash.getString(ADDITIONAL_PARAMETERS, "");
  }

  public void setAdditionalParameters(String parameters)
  {
    _hash.putString(ADDITIONAL_PARAMETERS, parameters);
  }

  /**
   * Adds the additional options ("-name=value" or "-name", separated by
   * blanks) to the translator's properties; an option without a value is "true".
   */
  public void addAdditionalParameters(Properties p)
  {
    StringTokenizer st = new StringTokenizer(getAdditionalParameters());
    while (st.hasMoreTokens())
    {
      String option = st.nextToken();
      while (option.startsWith("-"))
      {
        option = option.substring(1);
      }
      if (option.length() == 0)
      {
        continue;
      }
      int eq = option.indexOf('=');
      if (eq < 0)
      {
        p.put(option, "true");
      }
      else
      {
        p.put(option.substring(0, eq), option.substring(eq + 1));
      }
    }
  }

  public boolean isWarnStrict()
  {
    return _hash.getBoolean(WARN_STRICT, true);
  }

  public void setWarnStrict(boolean warn)
  {
    _hash.putBoolean(WARN_STRICT, warn);
  }

  public boolean isWarnNull()
  {
    return _hash.getBoolean(WARN_NULL, false);
  }

  public void setWarnNull(boolean warn)
  {
    _hash.putBoolean(WARN_NULL, warn);
  }

  public boolean isWarnPrecision()
  {
    return _hash.getBoolean(WARN_PRECISION, true);
  }

  public void setWarnPrecision(boolean warn)
  {
    _hash.putBoolean(WARN_PRECISION, warn);
  }

  public boolean isWarnPortable()
  {
    return _hash.getBoolean(WARN_PORTABLE, false);
  }

  public void setWarnPortable(boolean warn)
  {
    _hash.putBoolean(WARN_PORTABLE, warn);
  }

  /**
   * -warn=all: every warning, whatever the single settings say.
   */
  public boolean isWarnAll()
  {
    return _hash.getBoolean(WARN_ALL, false);
  }

  public void setWarnAll(boolean warn)
  {
    _hash.putBoolean(WARN_ALL, warn);
  }

  /**
   * Whether the SQL is checked online against the connections.
   */
  public boolean isCheckSemantics()
  {
    return _hash.getBoolean(CHECK_SEMANTICS, false);
  }

  public void setCheckSemantics(boolean check)
  {
    _hash.putBoolean(CHECK_SEMANTICS, check);
  }

  /**
   * The connection name of each connection context name (NO_CONTEXT for the
   * default context).
   */
  public HashStructure getContextConnectionMap()
  {
    return _hash.getOrCreateHashStructure(CONTEXT_CONNECTION_MAP);
  }

  /**
   * The context chosen last in the settings, or null.
   */
  public String getContextName()
  {
    return _hash.getString(CONTEXT_NAME);
  }

  public void setContextName(String contextName)
  {
    _hash.putString(CONTEXT_NAME, contextName);
  }
}
