// Stand-in for the feedback server that receives the IDE's problem reports, on 127.0.0.1.
package standin.feedback;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import oracle.ide.feedback.shared.Feedback;

/**
 * Takes reports the way the IDE's feedback client sends them: the product, the Java version, the
 * operating system name and version, then each feedback (as Feedback.write puts it) preceded by
 * true, then false; it files the report as the next bug and answers with the bug's number. Each
 * report is printed on standard output.
 */
public class FeedbackServer
{
  private final ServerSocket m_socket;
  private final List<String> m_reports = new ArrayList<>();

  public FeedbackServer(int port) throws IOException
  {
    m_socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
  }

  public int getPort()
  {
    return m_socket.getLocalPort();
  }

  /** The reports filed so far, bug number n at index n - 1. */
  public synchronized List<String> getReports()
  {
    return new ArrayList<>(m_reports);
  }

  /** Serves on a thread of its own until close. */
  public void start()
  {
    Thread t = new Thread(this::serve, "feedback-server");
    t.setDaemon(true);
    t.start();
  }

  public void close() throws IOException
  {
    m_socket.close();
  }

  private void serve()
  {
    while (!m_socket.isClosed())
    {
      try (Socket s = m_socket.accept())
      {
        receive(s);
      }
      catch (IOException e)
      {
        if (!m_socket.isClosed())
          System.err.println("Report not received: " + e);
      }
    }
  }

  private void receive(Socket s) throws IOException
  {
    DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
    DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
    ByteArrayOutputStream text = new ByteArrayOutputStream();
    PrintStream report = new PrintStream(text);
    report.println("Product: " + in.readUTF());
    report.println("Java: " + in.readUTF());
    report.println("OS: " + in.readUTF() + " " + in.readUTF());
    ClassLoader loader = FeedbackServer.class.getClassLoader();
    while (in.readBoolean())
      Feedback.read(loader, in).dump(report);
    report.flush();
    String bug;
    synchronized (this)
    {
      m_reports.add(text.toString());
      bug = String.valueOf(m_reports.size());
    }
    System.out.println("Bug " + bug + " filed:");
    System.out.println(text);
    System.out.flush();
    out.writeUTF(bug);
    out.flush();
  }

  /** FeedbackServer PORT: serves until killed (port 0 takes a free one, which it prints). */
  public static void main(String[] args) throws IOException
  {
    FeedbackServer server = new FeedbackServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
    System.out.println("Feedback server on 127.0.0.1:" + server.getPort());
    System.out.flush();
    server.serve();
  }
}
