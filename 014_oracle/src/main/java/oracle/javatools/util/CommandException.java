package oracle.javatools.util;

/**
 * A command line could not be carried out. The message is a key into the
 * bundle given by getBundle, with MessageFormat parameters; without a
 * bundle the key is the message.
 */
public class CommandException extends Exception
{
  private final String m_id;
  private final Object[] m_parameters;

  public CommandException(String id)
  {
    this(null, id, null);
  }

  public CommandException(String id, Object[] parameters)
  {
    this(null, id, parameters);
  }

  public CommandException(Throwable cause, String id, Object[] parameters)
  {
    super(id, cause);
    m_id = id;
    m_parameters = parameters;
  }

  public String getId()
  {
    return m_id;
  }

  public Object[] getParameters()
  {
    return m_parameters;
  }

  /**
   * The bundle holding the message texts; null here.
   */
  protected FormatBundle getBundle()
  {
    return null;
  }

  public String getMessage()
  {
    FormatBundle bundle = getBundle();
    if (bundle != null)
      return bundle.get(m_id, m_parameters);
    if (m_parameters == null || m_parameters.length == 0)
      return m_id;
    return java.text.MessageFormat.format(m_id, m_parameters);
  }
}
