// Stand-in for a SQL Server, for the SQL Server browser (029_sqlserver) and the jTDS driver it loads:
// a small TDS 7.1 server on 127.0.0.1 that does what jTDS sends (pre-login, LOGIN7 checked against the
// user and password the server is started with, SQL batches, and the remote procedure calls jTDS makes
// for prepared statements) and hands each statement on to H2 (com.h2database:h2) in its MSSQLServer
// mode. One H2 database is one catalog, a file <name>.mv.db in the folder the server is given;
// master (in memory) holds sysdatabases, the list of the catalogs, renewed at each login.
//
//   java -cp stubs/tds-server/target/stubs-tds-server-1.0-SNAPSHOT.jar:<h2 jar> standin.tds.TdsServer <port> <user> <password> <folder>
package standin.tds;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class TdsServer
{
  /** H2 in SQL Server's ways: names kept as written but matched in any case, tables in schema dbo. */
  private static final String OPTIONS = ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE"
    + ";INIT=CREATE SCHEMA IF NOT EXISTS dbo\\;SET SCHEMA dbo";

  static final String MASTER = "master";

  private final ServerSocket m_socket;
  private final File m_folder;
  private final String m_user;
  private final String m_password;
  private int m_spid = 50;

  public TdsServer(int port, String user, String password, File folder) throws IOException
  {
    m_socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    m_folder = folder.getAbsoluteFile();
    m_folder.mkdirs();
    m_user = user;
    m_password = password;
  }

  public static void main(String[] args) throws Exception
  {
    if (args.length != 4)
    {
      System.err.println("usage: TdsServer <port> <user> <password> <folder>");
      System.exit(2);
    }
    TdsServer server = new TdsServer(Integer.parseInt(args[0]), args[1], args[2], new File(args[3]));
    System.out.println("SQL Server stand-in listening on 127.0.0.1:" + server.getPort() + ", databases in " + server.m_folder);
    server.serve();
  }

  public int getPort()
  {
    return m_socket.getLocalPort();
  }

  /** Answers each client in a thread of its own until the server is closed. */
  public void serve()
  {
    while (!m_socket.isClosed())
    {
      try
      {
        Socket client = m_socket.accept();
        Thread t = new Thread(new TdsSession(this, client, nextSpid()), "tds-session");
        t.setDaemon(true);
        t.start();
      }
      catch (IOException e)
      {
        if (!m_socket.isClosed())
          e.printStackTrace();
      }
    }
  }

  public void close() throws IOException
  {
    m_socket.close();
  }

  private synchronized int nextSpid()
  {
    return ++m_spid;
  }

  boolean checkLogin(String user, String password)
  {
    return m_user.equals(user) && m_password.equals(password);
  }

  /** master and the H2 databases of the folder. */
  List<String> databases()
  {
    List<String> names = new ArrayList<String>();
    names.add(MASTER);
    File[] files = m_folder.listFiles();
    if (files != null)
    {
      for (File f : files)
      {
        if (f.getName().endsWith(".mv.db"))
          names.add(f.getName().substring(0, f.getName().length() - ".mv.db".length()));
      }
    }
    return names;
  }

  /** The name of the database as the server keeps it, or null when there is none of that name. */
  String database(String name)
  {
    for (String db : databases())
    {
      if (db.equalsIgnoreCase(name))
        return db;
    }
    return null;
  }

  /** A new H2 connection to the database, which is made when create is set. */
  Connection open(String name, boolean create) throws SQLException
  {
    if (MASTER.equals(name))
    {
      Connection conn = DriverManager.getConnection("jdbc:h2:mem:" + MASTER + ";DB_CLOSE_DELAY=-1" + OPTIONS, "sa", "");
      refreshMaster(conn);
      return conn;
    }
    Connection conn = DriverManager.getConnection("jdbc:h2:" + new File(m_folder, name).getPath()
                                                  + (create ? "" : ";IFEXISTS=TRUE") + OPTIONS, "sa", "");
    if (create)
      open(MASTER, false).close();
    return conn;
  }

  /** sysdatabases lists the catalogs there are now. */
  private synchronized void refreshMaster(Connection master) throws SQLException
  {
    Statement st = master.createStatement();
    st.execute("create table if not exists sysdatabases (name varchar(128) primary key)");
    st.execute("delete from sysdatabases");
    st.close();
    PreparedStatement ins = master.prepareStatement("insert into sysdatabases (name) values (?)");
    for (String db : databases())
    {
      ins.setString(1, db);
      ins.executeUpdate();
    }
    ins.close();
  }
}
