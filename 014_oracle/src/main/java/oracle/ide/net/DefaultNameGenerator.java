package oracle.ide.net;

/**
 * Proposes names made of a base, a counter and a suffix: with base
 * "Untitled", suffix "sql" and first number 1 the names are "Untitled1.sql",
 * "Untitled2.sql"... A first number of -1 proposes the plain base first
 * ("Untitled.sql"), then counts from 1. A null suffix gives bare names.
 */
public class DefaultNameGenerator implements NameGenerator
{
  private final String m_base;
  private final String m_suffix;
  private int m_next;

  public DefaultNameGenerator(String base, String suffix)
  {
    this(base, suffix, 1);
  }

  public DefaultNameGenerator(String base, String suffix, int firstNumber)
  {
    m_base = base;
    m_suffix = (suffix == null || suffix.length() == 0) ? ""
      : (suffix.startsWith(".") ? suffix : "." + suffix);
    m_next = firstNumber;
  }

  public String nextName()
  {
    String name;
    if (m_next < 0)
    {
      name = m_base + m_suffix;
      m_next = 1;
    }
    else
      name = m_base + (m_next++) + m_suffix;
    return name;
  }
}
