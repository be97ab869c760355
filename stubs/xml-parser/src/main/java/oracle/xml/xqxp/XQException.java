// Stand-in for the XML parser library (oracle.xml.xqxp): the XQuery data model, written for the XQuery engine.
package oracle.xml.xqxp;

/**
 * A data-model error. The message is the error code (for example FORG0001); a description may
 * follow.
 */
public class XQException extends RuntimeException
{
  private String m_code;
  private String m_desc;

  public XQException(String code)
  {
    super(code);
    m_code = code;
  }

  public XQException(String code, String desc)
  {
    super(code);
    m_code = code;
    m_desc = desc;
  }

  public String getErrorCode()
  {
    return m_code;
  }

  public String getDescription()
  {
    return m_desc;
  }
}
