// Stand-in for the HTTPClient library (called members only), built on java.net.
package HTTPClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * The answer to a request. For a request whose body is streamed, the answer
 * is available once the body stream was closed.
 */
public class HTTPResponse
{
  private HTTPConnection m_conn;
  private String m_method;
  private String m_file;
  private NVPair[] m_headers;
  private HttpOutputStream m_stream;

  private boolean m_done = false;
  private int m_status;
  private String m_reason;
  private java.util.Map m_respHeaders;
  private byte[] m_data;
  private String m_effectiveURI;

  HTTPResponse(HTTPConnection conn, String method, String file, NVPair[] headers, HttpOutputStream stream)
  {
    m_conn = conn;
    m_method = method;
    m_file = file;
    m_headers = headers;
    m_stream = stream;
    if (stream != null)
      stream.bind(this);
  }

  void send(byte[] body) throws IOException
  {
    m_conn.execute(this, m_method, m_file, m_headers, body);
  }

  void setResult(int status, String reason, java.util.Map headers, byte[] data, String effectiveURI)
  {
    m_status = status;
    m_reason = reason;
    m_respHeaders = headers;
    m_data = data;
    m_effectiveURI = effectiveURI;
    m_done = true;
  }

  /**
   * Where the library's response waits until a streamed request body is closed and answered, this
   * stub throws an IOException at once if no result has been set yet, so every getter needs the
   * body stream written in full and closed first.
   */
  private void complete() throws IOException
  {
    if (!m_done)
      throw new IOException("Request body for " + m_file + " was not completed");
  }

  public int getStatusCode() throws IOException, ModuleException
  {
    complete();
    return m_status;
  }

  public String getReasonLine() throws IOException, ModuleException
  {
    complete();
    return m_reason;
  }

  public String getHeader(String name) throws IOException, ModuleException
  {
    complete();
    java.util.Iterator it = m_respHeaders.entrySet().iterator();
    while (it.hasNext())
    {
      java.util.Map.Entry e = (java.util.Map.Entry) it.next();
      if (e.getKey() != null && ((String) e.getKey()).equalsIgnoreCase(name))
      {
        java.util.List values = (java.util.List) e.getValue();
        return values.isEmpty() ? null : (String) values.get(0);
      }
    }
    return null;
  }

  public byte[] getData() throws IOException, ModuleException
  {
    complete();
    return m_data;
  }

  public String getText() throws IOException, ModuleException, ParseException
  {
    complete();
    String charset = "ISO-8859-1";
    String type = getHeader("Content-Type");
    if (type != null)
    {
      int idx = type.toLowerCase().indexOf("charset=");
      if (idx >= 0)
        charset = type.substring(idx + 8).replace("\"", "").trim();
    }
    try
    {
      return new String(m_data, charset);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new ParseException("Unsupported charset " + charset);
    }
  }

  public InputStream getInputStream() throws IOException
  {
    complete();
    return new ByteArrayInputStream(m_data);
  }

  public URI getEffectiveURI() throws IOException, ModuleException
  {
    complete();
    try
    {
      return new URI(m_effectiveURI);
    }
    catch (ParseException e)
    {
      throw new ModuleException(e.getMessage());
    }
  }
}
