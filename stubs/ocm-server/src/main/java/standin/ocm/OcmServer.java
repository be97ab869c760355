// Stand-in for the Oracle Configuration Manager server: registration, upload receiver and
// software updates, over HTTP on 127.0.0.1.
package standin.ocm;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Answers the collector's requests:
 * <ul>
 * <li>POST /emccr/registerUser cmd=authenticate (form MLIDPW or CSI): checks the account and
 *     returns a cipher text; cmd=register (form VALIDATED with a cipher text it gave, or
 *     ANONYMOUS): returns a registration key.</li>
 * <li>GET /em/upload: the receiver is up; POST /em/upload: stores a collection sent with a
 *     registration key it gave (header X-ORCL-EMAK).</li>
 * <li>POST /emccr/contentServer/getUpgrades: for a known key, lists the components newer than
 *     the versions the client reports; GET /kits/NAME.jar serves them.</li>
 * </ul>
 * Documents answer with &lt;status code="202"&gt; on success, 1001 for bad credentials.
 */
public class OcmServer
{
  private final HttpServer m_server;
  private final Map<String, String> m_accounts = new HashMap<>();
  private final Map<String, String[]> m_supportIds = new HashMap<>();
  private final Map<String, String[]> m_cipherTexts = new HashMap<>();
  private final Map<String, String[]> m_keys = new HashMap<>();
  private final Map<String, Object[]> m_components = new LinkedHashMap<>();
  private final List<Map<String, String>> m_registrations = Collections.synchronizedList(new ArrayList<>());
  private final List<byte[]> m_uploads = Collections.synchronizedList(new ArrayList<>());

  public OcmServer(int port) throws IOException
  {
    m_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    m_server.createContext("/", this::handle);
  }

  /** Adds a support account by e-mail address, with its customer organization */
  public synchronized void addAccount(String email, String password, String orgId)
  {
    m_accounts.put(email.toLowerCase(), password + "\n" + orgId);
  }

  /** Adds a customer support identifier for a support account and country code */
  public synchronized void addSupportId(String csi, String metalinkId, int countryCode, String orgId)
  {
    m_supportIds.put(csi, new String[] { metalinkId, Integer.toString(countryCode), orgId });
  }

  /** Offers a component package for download */
  public synchronized void addComponent(String name, String version, boolean mandatory, byte[] jar)
  {
    m_components.put(name, new Object[] { version, Boolean.valueOf(mandatory), jar });
  }

  public void start()
  {
    m_server.start();
  }

  public void stop()
  {
    m_server.stop(0);
  }

  public int getPort()
  {
    return m_server.getAddress().getPort();
  }

  public String getEndpoint()
  {
    return "http://127.0.0.1:" + getPort();
  }

  /** @return the collections received, in order */
  public List<byte[]> getUploads()
  {
    return m_uploads;
  }

  /** @return the registrations made: form, host, home and the key given */
  public List<Map<String, String>> getRegistrations()
  {
    return m_registrations;
  }

  private void handle(HttpExchange ex) throws IOException
  {
    try
    {
      String path = ex.getRequestURI().getPath();
      String method = ex.getRequestMethod();
      byte[] body = readAll(ex.getRequestBody());
      if (path.equals("/em/upload") && method.equals("GET"))
        reply(ex, 200, "text/plain", "Upload receiver".getBytes(StandardCharsets.UTF_8));
      else if (path.equals("/em/upload") && method.equals("POST"))
        upload(ex, body);
      else if (path.equals("/emccr/registerUser") && method.equals("POST"))
        register(ex, parseForm(new String(body, StandardCharsets.ISO_8859_1)));
      else if (path.equals("/emccr/contentServer/getUpgrades") && method.equals("POST"))
        updates(ex, parseForm(new String(body, StandardCharsets.ISO_8859_1)));
      else if (path.startsWith("/kits/") && method.equals("GET"))
        kit(ex, path.substring("/kits/".length()));
      else
        reply(ex, 404, "text/plain", ("No " + path).getBytes(StandardCharsets.UTF_8));
    }
    catch (RuntimeException e)
    {
      reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
    }
    finally
    {
      ex.close();
    }
  }

  private synchronized void register(HttpExchange ex, Map<String, String> form) throws IOException
  {
    String cmd = form.get("cmd");
    String kind = form.get("form");
    if ("authenticate".equals(cmd) && "MLIDPW".equals(kind))
    {
      String email = form.getOrDefault("X-ORCL-METAEML", "").toLowerCase();
      String account = m_accounts.get(email);
      if (account == null || !account.startsWith(form.get("X-ORCL-METAPWD") + "\n"))
      {
        status(ex, "authenticationResponse", 1001, "Invalid credentials", "");
        return;
      }
      String ct = "CT-" + UUID.randomUUID();
      m_cipherTexts.put(ct, new String[] { "EMAIL", account.substring(account.indexOf('\n') + 1) });
      status(ex, "authenticationResponse", 202, "Authenticated", "<cipherText>" + ct + "</cipherText>");
    }
    else if ("authenticate".equals(cmd) && "CSI".equals(kind))
    {
      String[] csi = m_supportIds.get(form.get("X-ORCL-CUST"));
      if (csi == null || !csi[0].equalsIgnoreCase(form.getOrDefault("X-ORCL-META", ""))
          || !csi[1].equals(form.get("X-ORCL-CTRY")))
      {
        status(ex, "authenticationResponse", 1001, "Invalid credentials", "");
        return;
      }
      String ct = "CT-" + UUID.randomUUID();
      m_cipherTexts.put(ct, new String[] { "CSI", csi[2] });
      status(ex, "authenticationResponse", 202, "Authenticated", "<cipherText>" + ct + "</cipherText>");
    }
    else if ("register".equals(cmd) && ("VALIDATED".equals(kind) || "ANONYMOUS".equals(kind)))
    {
      String[] grant;
      if ("VALIDATED".equals(kind))
      {
        grant = m_cipherTexts.get(form.get("X-ORCL-REGCIPHER"));
        if (grant == null)
        {
          status(ex, "registrationResponse", 1001, "Unknown registration cipher text", "");
          return;
        }
      }
      else
      {
        grant = new String[] { "ANON", "0" };
      }
      String key = "KEY-" + UUID.randomUUID();
      m_keys.put(key, grant);
      Map<String, String> reg = new HashMap<>(form);
      reg.put("key", key);
      m_registrations.add(reg);
      status(ex, "registrationResponse", 202, "Registered",
             "<registrationKey type=\"" + grant[0] + "\" orgId=\"" + grant[1] + "\" uniqueCSI=\"false\">" + key
             + "</registrationKey>");
    }
    else
    {
      status(ex, "registrationResponse", 1004, "Bad registration parameters", "");
    }
  }

  private void upload(HttpExchange ex, byte[] body) throws IOException
  {
    String key = ex.getRequestHeaders().getFirst("X-ORCL-EMAK");
    synchronized (this)
    {
      if (key == null || !m_keys.containsKey(key))
      {
        ex.getResponseHeaders().add("EM_UPLOAD_NOTIF_RESPONSE", "FAILED: unknown registration key");
        reply(ex, 200, "text/plain", new byte[0]);
        return;
      }
    }
    m_uploads.add(body);
    ex.getResponseHeaders().add("X-ORCL-EMRS", "SUCCESS");
    ex.getResponseHeaders().add("EM_UPLOAD_NOTIF_RESPONSE", "SUCCESS: stored " + body.length + " bytes");
    reply(ex, 200, "text/plain", new byte[0]);
  }

  private synchronized void updates(HttpExchange ex, Map<String, String> form) throws IOException
  {
    if (!m_keys.containsKey(form.getOrDefault("X-ORCL-REGKEY", "")))
    {
      reply(ex, 403, "text/plain", "Unknown registration key".getBytes(StandardCharsets.UTF_8));
      return;
    }
    StringBuilder xml = new StringBuilder("<updates>\n");
    for (Map.Entry<String, Object[]> c : m_components.entrySet())
    {
      String have = form.get("X-ORCL-COMP-" + c.getKey().toUpperCase());
      String offered = (String) c.getValue()[0];
      if (have == null || compareVersions(have, offered) < 0)
        xml.append("  <component name=\"").append(c.getKey()).append("\" version=\"").append(offered)
           .append("\" file=\"/kits/").append(c.getKey()).append(".jar\" mandatory=\"")
           .append(c.getValue()[1]).append("\"/>\n");
    }
    xml.append("</updates>\n");
    reply(ex, 200, "text/xml; charset=UTF-8", xml.toString().getBytes(StandardCharsets.UTF_8));
  }

  private synchronized void kit(HttpExchange ex, String file) throws IOException
  {
    Object[] c = file.endsWith(".jar") ? m_components.get(file.substring(0, file.length() - 4)) : null;
    if (c == null)
      reply(ex, 404, "text/plain", ("No kit " + file).getBytes(StandardCharsets.UTF_8));
    else
      reply(ex, 200, "application/java-archive", (byte[]) c[2]);
  }

  static int compareVersions(String a, String b)
  {
    String[] pa = a.split("\\.");
    String[] pb = b.split("\\.");
    for (int i = 0; i < Math.max(pa.length, pb.length); i++)
    {
      int x = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
      int y = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
      if (x != y)
        return x < y ? -1 : 1;
    }
    return 0;
  }

  private static void status(HttpExchange ex, String root, int code, String message, String content)
    throws IOException
  {
    String xml = "<?xml version=\"1.0\"?>\n<" + root + "><status code=\"" + code + "\">" + message + "</status>"
                 + content + "</" + root + ">\n";
    reply(ex, 200, "text/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
  }

  private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException
  {
    ex.getResponseHeaders().add("Content-Type", type);
    ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    if (body.length > 0)
    {
      OutputStream out = ex.getResponseBody();
      out.write(body);
      out.close();
    }
  }

  static Map<String, String> parseForm(String body)
  {
    Map<String, String> form = new HashMap<>();
    for (String pair : body.split("&"))
    {
      int eq = pair.indexOf('=');
      if (eq > 0)
        form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                 URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
    }
    return form;
  }

  static byte[] readAll(InputStream in) throws IOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    int n;
    while ((n = in.read(buf)) > 0)
      out.write(buf, 0, n);
    return out.toByteArray();
  }

  /**
   * Runs the stand-in until stopped:
   * <pre>
   *   OcmServer PORT [-account EMAIL:PASSWORD:ORGID]... [-csi CSI:METALINKID:COUNTRYCODE:ORGID]...
   *                  [-component NAME:VERSION:MANDATORY:JARFILE]...
   * </pre>
   */
  public static void main(String[] args) throws IOException
  {
    OcmServer server = new OcmServer(Integer.parseInt(args[0]));
    for (int i = 1; i + 1 < args.length; i += 2)
    {
      String[] v = args[i + 1].split(":");
      if (args[i].equals("-account"))
        server.addAccount(v[0], v[1], v[2]);
      else if (args[i].equals("-csi"))
        server.addSupportId(v[0], v[1], Integer.parseInt(v[2]), v[3]);
      else if (args[i].equals("-component"))
        server.addComponent(v[0], v[1], Boolean.parseBoolean(v[2]), Files.readAllBytes(new File(v[3]).toPath()));
    }
    server.start();
    System.out.println("OCM stand-in server at " + server.getEndpoint());
  }
}
