package oracle.dbtools.raptor.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One tnsnames entry: its name and its descriptor, with the TCP address and the SID or service name
 * read from the descriptor, e.g.
 * (DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST=dbhost)(PORT=1521))(CONNECT_DATA=(SID=ORCL))).
 * Keys are matched without regard to case; a key that is missing gives null (the port 1521).
 */
public class TCPTNSEntry {

  private String m_name;

  private String m_descriptor;

  public TCPTNSEntry(String name, String descriptor) {
    m_name = name;
    m_descriptor = descriptor;
  }

  public String getName() {
    return m_name;
  }

  public String getDescriptor() {
    return m_descriptor;
  }

  public String getHostname() {
    return value("HOST");
  }

  public String getPortno() {
    String port = value("PORT");
    return port == null ? "1521" : port;
  }

  public String getSid() {
    return value("SID");
  }

  public String getServicename() {
    return value("SERVICE_NAME");
  }

  /**
   * The thin driver's URL: host:port:sid with a SID, //host:port/service with a service name.
   */
  public String getJDBCUrl() {
    if (getSid() != null) {
      return "jdbc:oracle:thin:@" + getHostname() + ":" + getPortno() + ":" + getSid();
    }
    return "jdbc:oracle:thin:@//" + getHostname() + ":" + getPortno() + "/" + getServicename();
  }

  private String value(String key) {
    Matcher m = Pattern.compile("\\(\\s*" + key + "\\s*=\\s*([^)\\s]+)\\s*\\)", Pattern.CASE_INSENSITIVE).matcher(m_descriptor);
    return m.find() ? m.group(1) : null;
  }

  @Override
  public String toString() {
    return m_name;
  }
}
