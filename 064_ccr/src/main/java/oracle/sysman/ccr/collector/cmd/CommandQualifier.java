package oracle.sysman.ccr.collector.cmd;

/**
 * A qualifier given with a command, "-name" or "-name=value".
 */
public class CommandQualifier
{
  private String m_name = null;
  private String m_value = null;

  public CommandQualifier(String name, String value)
  {
    m_name = name;
    m_value = value;
  }

  /**
   * Parses "-name" or "-name=value".
   */
  static CommandQualifier parse(String arg)
  {
    String spec = arg.substring(1);
    int eq = spec.indexOf('=');
    if (eq < 0)
      return new CommandQualifier(spec, null);
    return new CommandQualifier(spec.substring(0, eq), spec.substring(eq + 1));
  }

  public String getQualifierName()
  {
    return m_name;
  }

  /**
   * @return the value, or null for a qualifier given without one
   */
  public String getQualifierValue()
  {
    return m_value;
  }
}
