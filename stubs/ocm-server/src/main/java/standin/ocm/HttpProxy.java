// Stand-in for an HTTP proxy in front of the OCM server: forwards plain HTTP requests to
// servers on this machine only, optionally asking for Basic credentials first.
package standin.ocm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A forwarding proxy on 127.0.0.1. Requests name an absolute http URL whose host must be this
 * machine (127.0.0.1 or localhost); with credentials set, a request without the matching
 * Proxy-Authorization gets 407.
 */
public class HttpProxy implements Runnable
{
  private final ServerSocket m_socket;
  private final String m_expectedAuth;
  private final AtomicInteger m_forwarded = new AtomicInteger();

  /**
   * @param user the user the proxy asks for, or null for none
   */
  public HttpProxy(int port, String user, String password) throws IOException
  {
    m_socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    m_expectedAuth = user == null ? null
      : "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.ISO_8859_1));
  }

  public int getPort()
  {
    return m_socket.getLocalPort();
  }

  /** @return how many requests were forwarded */
  public int getForwardedCount()
  {
    return m_forwarded.get();
  }

  public void start()
  {
    Thread t = new Thread(this, "http-proxy-stand-in");
    t.setDaemon(true);
    t.start();
  }

  public void stop() throws IOException
  {
    m_socket.close();
  }

  public void run()
  {
    while (!m_socket.isClosed())
    {
      try
      {
        final Socket client = m_socket.accept();
        Thread t = new Thread(() -> serve(client));
        t.setDaemon(true);
        t.start();
      }
      catch (IOException e)
      {
        return;
      }
    }
  }

  private void serve(Socket client)
  {
    try (Socket c = client)
    {
      InputStream in = c.getInputStream();
      OutputStream out = c.getOutputStream();
      String requestLine = readLine(in);
      if (requestLine == null || requestLine.isEmpty())
        return;
      List<String> headers = new ArrayList<>();
      String line;
      int length = 0;
      String auth = null;
      while ((line = readLine(in)) != null && !line.isEmpty())
      {
        String lower = line.toLowerCase();
        if (lower.startsWith("content-length:"))
          length = Integer.parseInt(line.substring(15).trim());
        if (lower.startsWith("proxy-authorization:"))
          auth = line.substring(20).trim();
        else if (!lower.startsWith("proxy-connection:") && !lower.startsWith("connection:"))
          headers.add(line);
      }
      byte[] body = in.readNBytes(length);
      if (m_expectedAuth != null && !m_expectedAuth.equals(auth))
      {
        out.write(("HTTP/1.1 407 Proxy Authentication Required\r\nProxy-Authenticate: Basic realm=\"proxy\"\r\n"
                   + "Content-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        return;
      }
      String[] parts = requestLine.split(" ");
      URI target = URI.create(parts[1]);
      String host = target.getHost();
      if (!"http".equals(target.getScheme()) || !(host.equals("127.0.0.1") || host.equals("localhost")))
      {
        out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                  .getBytes(StandardCharsets.ISO_8859_1));
        return;
      }
      m_forwarded.incrementAndGet();
      try (Socket server = new Socket(host, target.getPort() == -1 ? 80 : target.getPort()))
      {
        ByteArrayOutputStream req = new ByteArrayOutputStream();
        String file = target.getRawPath() + (target.getRawQuery() != null ? "?" + target.getRawQuery() : "");
        // Each request goes upstream as HTTP/1.0 with Connection: close, whatever version the
        // client sent, and the client's own Connection and Proxy-Connection headers are dropped.
        // Each client connection therefore carries a single request and its answer.
        req.write((parts[0] + " " + file + " HTTP/1.0\r\n").getBytes(StandardCharsets.ISO_8859_1));
        for (String h : headers)
          req.write((h + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
        req.write("Connection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        req.write(body);
        server.getOutputStream().write(req.toByteArray());
        server.getOutputStream().flush();
        server.getInputStream().transferTo(out);
      }
    }
    catch (IOException e)
    {
      // the client or the server went away
    }
  }

  private static String readLine(InputStream in) throws IOException
  {
    StringBuilder sb = new StringBuilder();
    int b;
    while ((b = in.read()) != -1)
    {
      if (b == '\n')
        return sb.toString();
      if (b != '\r')
        sb.append((char) b);
    }
    return sb.length() == 0 ? null : sb.toString();
  }

  /**
   * Runs the proxy until stopped: HttpProxy PORT [USER PASSWORD]
   */
  public static void main(String[] args) throws IOException
  {
    HttpProxy proxy = new HttpProxy(Integer.parseInt(args[0]), args.length > 2 ? args[1] : null,
                                    args.length > 2 ? args[2] : null);
    System.out.println("HTTP proxy stand-in on 127.0.0.1:" + proxy.getPort());
    proxy.run();
  }
}
