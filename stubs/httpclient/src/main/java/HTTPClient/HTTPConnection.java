// Stand-in for the HTTPClient library (called members only), built on java.net.
package HTTPClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Base64;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * A connection to one HTTP server, directly or through a proxy. The default
 * proxy is taken from the http.proxyHost and http.proxyPort system properties.
 * A 407 answer is retried once with the credentials of the
 * DefaultAuthHandler's prompter.
 */
public class HTTPConnection
{
  private static int s_defaultTimeout = 0;
  private static int s_defaultConnectionTimeout = 0;
  private static boolean s_defaultAllowUserInteraction = true;

  private String m_protocol;
  private String m_host;
  private int m_port;
  private String m_proxyHost;
  private int m_proxyPort;
  private int m_timeout = s_defaultTimeout;
  private int m_connectionTimeout = s_defaultConnectionTimeout;
  private SSLSocketFactory m_sslSocketFactory = null;
  private SSLSession m_sslSession = null;

  /**
   * @param host the server's host name, or a URL naming it
   */
  public HTTPConnection(String host)
  {
    if (host.indexOf("://") > 0)
    {
      try
      {
        URL url = new URL(host);
        init(url.getProtocol(), url.getHost(), url.getPort());
        return;
      }
      catch (java.net.MalformedURLException e)
      {
      }
    }
    init("http", host, -1);
  }

  public HTTPConnection(URL url) throws ProtocolNotSuppException
  {
    String protocol = url.getProtocol();
    if (!protocol.equals("http") && !protocol.equals("https"))
      throw new ProtocolNotSuppException("Unsupported protocol '" + protocol + "'");
    init(protocol, url.getHost(), url.getPort());
  }

  private void init(String protocol, String host, int port)
  {
    m_protocol = protocol;
    m_host = host;
    m_port = port != -1 ? port : (protocol.equals("https") ? 443 : 80);
    m_proxyHost = System.getProperty("http.proxyHost");
    if (m_proxyHost != null && m_proxyHost.length() == 0)
      m_proxyHost = null;
    m_proxyPort = 80;
    String proxyPort = System.getProperty("http.proxyPort");
    if (m_proxyHost != null && proxyPort != null && proxyPort.length() > 0)
      m_proxyPort = Integer.parseInt(proxyPort.trim());
    if (m_proxyHost == null)
      m_proxyPort = 0;
  }

  public static void setDefaultTimeout(int timeout)
  {
    s_defaultTimeout = timeout;
  }

  public static void setDefaultConnectionTimeout(int timeout)
  {
    s_defaultConnectionTimeout = timeout;
  }

  public static int getDefaultTimeout()
  {
    return s_defaultTimeout;
  }

  public static int getDefaultConnectionTimeout()
  {
    return s_defaultConnectionTimeout;
  }

  public static void setDefaultAllowUserInteraction(boolean allow)
  {
    s_defaultAllowUserInteraction = allow;
  }

  public String getProtocol()
  {
    return m_protocol;
  }

  public String getHost()
  {
    return m_host;
  }

  public int getPort()
  {
    return m_port;
  }

  public String getProxyHost()
  {
    return m_proxyHost;
  }

  public int getProxyPort()
  {
    return m_proxyPort;
  }

  public synchronized void setCurrentProxy(String host, int port)
  {
    m_proxyHost = host;
    m_proxyPort = host == null ? 0 : (port <= 0 ? 80 : port);
  }

  public void setTimeout(int timeout)
  {
    m_timeout = timeout;
  }

  public void setConnectionTimeout(int timeout)
  {
    m_connectionTimeout = timeout;
  }

  public void setSSLSocketFactory(SSLSocketFactory factory)
  {
    m_sslSocketFactory = factory;
  }

  /**
   * @return the SSL session of the last connect() to an https server, or null
   */
  public SSLSession getSSLSession()
  {
    return m_sslSession;
  }

  /**
   * Opens a connection to the server (or to the proxy) to check that it can
   * be reached; for https without a proxy the SSL handshake is made too.
   */
  public void connect() throws IOException
  {
    boolean viaProxy = m_proxyHost != null;
    InetSocketAddress addr = viaProxy ? new InetSocketAddress(m_proxyHost, m_proxyPort)
                                      : new InetSocketAddress(m_host, m_port);
    if (addr.isUnresolved())
      throw new java.net.UnknownHostException(addr.getHostName());
    Socket socket = new Socket();
    try
    {
      socket.connect(addr, m_connectionTimeout);
      if (!viaProxy && m_protocol.equals("https"))
      {
        SSLSocketFactory factory = m_sslSocketFactory != null ? m_sslSocketFactory
                                   : (SSLSocketFactory) SSLSocketFactory.getDefault();
        SSLSocket ssl = (SSLSocket) factory.createSocket(socket, m_host, m_port, true);
        ssl.startHandshake();
        m_sslSession = ssl.getSession();
        ssl.close();
      }
    }
    finally
    {
      socket.close();
    }
  }

  /**
   * Here stop only forgets the SSL session from connect(); in the HTTPClient library it aborts the
   * requests in progress on the connection and closes its sockets.
   */
  public void stop()
  {
    m_sslSession = null;
  }

  public HTTPResponse Get(String file) throws IOException, ModuleException
  {
    HTTPResponse resp = new HTTPResponse(this, "GET", file, null, null);
    execute(resp, "GET", file, null, null);
    return resp;
  }

  /**
   * Posts the pairs as a form (application/x-www-form-urlencoded).
   */
  public HTTPResponse Post(String file, NVPair[] form) throws IOException, ModuleException
  {
    StringBuffer body = new StringBuffer();
    for (int i = 0; form != null && i < form.length; i++)
    {
      if (i > 0)
        body.append('&');
      body.append(encode(form[i].getName())).append('=').append(encode(form[i].getValue()));
    }
    NVPair[] headers = { new NVPair("Content-Type", "application/x-www-form-urlencoded") };
    HTTPResponse resp = new HTTPResponse(this, "POST", file, headers, null);
    execute(resp, "POST", file, headers, body.toString().getBytes("ISO-8859-1"));
    return resp;
  }

  public HTTPResponse Post(String file, byte[] data, NVPair[] headers) throws IOException, ModuleException
  {
    HTTPResponse resp = new HTTPResponse(this, "POST", file, headers, null);
    execute(resp, "POST", file, headers, data);
    return resp;
  }

  /**
   * Starts a POST whose body is written to the stream; the request is sent
   * when the stream is closed.
   */
  public HTTPResponse Post(String file, HttpOutputStream stream, NVPair[] headers)
    throws IOException, ModuleException
  {
    return new HTTPResponse(this, "POST", file, headers, stream);
  }

  private static String encode(String s) throws UnsupportedEncodingException
  {
    return s == null ? "" : URLEncoder.encode(s, "UTF-8");
  }

  void execute(HTTPResponse resp, String method, String file, NVPair[] headers, byte[] body)
    throws IOException
  {
    NVPair creds = null;
    for (int attempt = 0; ; attempt++)
    {
      HttpURLConnection conn = open(file);
      conn.setRequestMethod(method);
      conn.setConnectTimeout(m_connectionTimeout);
      conn.setReadTimeout(m_timeout);
      for (int i = 0; headers != null && i < headers.length; i++)
      {
        if (headers[i].getValue() != null)
          conn.setRequestProperty(headers[i].getName(), headers[i].getValue());
      }
      if (creds != null)
      {
        String token = creds.getName() + ":" + creds.getValue();
        conn.setRequestProperty("Proxy-Authorization",
                                "Basic " + Base64.getEncoder().encodeToString(token.getBytes("ISO-8859-1")));
      }
      if (body != null)
      {
        conn.setDoOutput(true);
        conn.setFixedLengthStreamingMode(body.length);
        OutputStream out = conn.getOutputStream();
        out.write(body);
        out.close();
      }
      int status = conn.getResponseCode();
      // Only a proxy's 407 is answered, once, and only with Basic credentials, and the realm
      // passed to the prompter is the whole Proxy-Authenticate header; the HTTPClient library's
      // authorization handling also answers a server's 401, supports Digest, and gives the
      // prompter the realm parsed out of the challenge.
      if (status == 407 && attempt == 0 && m_proxyHost != null)
      {
        AuthorizationPrompter prompter = DefaultAuthHandler.getAuthorizationPrompter();
        if (prompter != null)
        {
          String realm = conn.getHeaderField("Proxy-Authenticate");
          creds = prompter.getUsernamePassword(
                    new AuthorizationInfo(m_proxyHost, m_proxyPort, "Basic", realm), true);
          if (creds != null)
          {
            readBody(conn, status);
            conn.disconnect();
            continue;
          }
        }
      }
      byte[] data = readBody(conn, status);
      resp.setResult(status, conn.getResponseMessage(), conn.getHeaderFields(), data,
                     conn.getURL().toExternalForm());
      conn.disconnect();
      return;
    }
  }

  private HttpURLConnection open(String file) throws IOException
  {
    URL url = new URL(m_protocol, m_host, m_port, file);
    Proxy proxy = m_proxyHost == null ? Proxy.NO_PROXY
                  : new Proxy(Proxy.Type.HTTP, new InetSocketAddress(m_proxyHost, m_proxyPort));
    HttpURLConnection conn = (HttpURLConnection) url.openConnection(proxy);
    conn.setAllowUserInteraction(s_defaultAllowUserInteraction);
    if (conn instanceof HttpsURLConnection && m_sslSocketFactory != null)
      ((HttpsURLConnection) conn).setSSLSocketFactory(m_sslSocketFactory);
    return conn;
  }

  private static byte[] readBody(HttpURLConnection conn, int status) throws IOException
  {
    InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
    ByteArrayOutputStream data = new ByteArrayOutputStream();
    if (in != null)
    {
      byte[] buf = new byte[4096];
      int n;
      while ((n = in.read(buf)) > 0)
        data.write(buf, 0, n);
      in.close();
    }
    return data.toByteArray();
  }
}
