package oracle.javatools.util;

import java.util.Map;

/**
 * A parsed command line: which options and parameters are present and
 * their converted values.
 */
public class CommandModel
{
  private final CommandParser m_parser;
  private final Map m_values;

  CommandModel(CommandParser parser, Map values)
  {
    m_parser = parser;
    m_values = values;
  }

  public CommandParser getParser()
  {
    return m_parser;
  }

  public boolean isPresent(String name)
  {
    return m_values.containsKey(name);
  }

  public boolean isAbsent(String name)
  {
    return !isPresent(name);
  }

  /**
   * The value of an option or parameter: Boolean.TRUE for a present
   * flag, null for anything absent.
   */
  public Object getValue(String name)
  {
    return m_values.get(name);
  }

  public Object getValue(String name, Object defaultValue)
  {
    return isPresent(name) ? m_values.get(name) : defaultValue;
  }
}
