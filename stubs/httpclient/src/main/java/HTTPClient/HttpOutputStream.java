// Stand-in for the HTTPClient library (called members only), built on java.net.
package HTTPClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The body of a request, written after the request was started with
 * HTTPConnection.Post. The request is sent when the stream is closed; the
 * declared length must then have been written exactly.
 */
public class HttpOutputStream extends OutputStream
{
  private int m_length;
  private ByteArrayOutputStream m_body = new ByteArrayOutputStream();
  private boolean m_closed = false;
  private HTTPResponse m_response = null;

  public HttpOutputStream(int length)
  {
    m_length = length;
  }

  public int getLength()
  {
    return m_length;
  }

  void bind(HTTPResponse response)
  {
    m_response = response;
  }

  public void write(int b) throws IOException
  {
    write(new byte[] { (byte) b }, 0, 1);
  }

  public synchronized void write(byte[] buf, int off, int len) throws IOException
  {
    if (m_closed)
      throw new IOException("Stream is closed");
    if (m_length >= 0 && m_body.size() + len > m_length)
      throw new IOException("Tried to write too many bytes (" + (m_body.size() + len) + " > " + m_length + ")");
    m_body.write(buf, off, len);
  }

  public synchronized void close() throws IOException
  {
    if (m_closed)
      return;
    if (m_length >= 0 && m_body.size() != m_length)
      throw new IOException("Sent fewer bytes than specified (" + m_body.size() + " < " + m_length + ")");
    m_closed = true;
    if (m_response != null)
      m_response.send(m_body.toByteArray());
  }

  boolean isClosed()
  {
    return m_closed;
  }
}
