/*
 * Tests the feedback client in three ways: an exception reported through the static
 * FeedbackManager entry point must show up in the report built from the manager's feedbacks; a
 * call from a class marked as a feedback API must add the API base line; and a FeedbackWriter must
 * send its info and feedbacks over a socket to a one-connection server thread and return the bug
 * number that thread answers with. The system directory is set once for the class, and a fresh
 * manager is installed before each test.
 */
package oracle.ideimpl.feedback.client;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import oracle.ide.feedback.FeedbackManager;
import oracle.ide.feedback.shared.Feedback;
import oracle.ide.feedback.shared.MessageFeedback;
import oracle.ideimpl.feedback.shared.ExceptionFeedback2;
import oracle.ideimpl.feedback.shared.StepsFeedback;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The feedback client: exceptions and messages are kept in the feedback file, read back for the
 * report, and sent to the feedback server, which answers with a bug number.
 */
public class FeedbackManagerImplTest
{
  /**
   * Installs the manager as the IDE's, as its initialize() does once the product names a
   * feedback server (initialize itself also needs the main window's toolbar).
   */
  private static final class InstalledManager extends FeedbackManagerImpl
  {
    InstalledManager()
    {
      // Registering in the constructor is what lets FeedbackManager.reportException in a test
      // reach this instance rather than any earlier one.
      setFeedbackManager(this);
    }
  }

  /**
   * Replaced before each test by install(), so report() always reads the manager of the running
   * test.
   */
  private static FeedbackManagerImpl s_manager;

  @BeforeClass
  public static void systemDirectory() throws Exception
  {
    // The system directory must be set before the first manager exists, because each manager keeps
    // its feedback file under it.
    java.io.File dir = java.nio.file.Files.createTempDirectory("feedback").toFile();
    System.setProperty("ide.system.dir", dir.getPath());
    new java.io.File(dir, oracle.ide.Ide.getProductID()).mkdirs();
  }

  /**
   * A new manager starts a new, empty feedback file.
   */
  @Before
  public void install()
  {
    // A new manager per test keeps feedback reported in one test out of another test's report.
    s_manager = new InstalledManager();
  }

  private static String report()
  {
    // The report is built from the feedbacks read back, not from objects held in memory, so this
    // also tests what was written.
    return s_manager.getReport(s_manager.getFeedbacks());
  }

  @Test
  public void reportedExceptionIsKeptForTheReport()
  {
    FeedbackManager.reportException("Something failed", new IllegalStateException("boom"));
    String report = report();
    assertTrue(report, report.contains("Something failed"));
    // ExceptionFeedback2 keeps the printStackTrace text, whose first line is the throwable's
    // toString, here "java.lang.IllegalStateException: boom".
    assertTrue(report, report.contains("java.lang.IllegalStateException: boom"));
  }

  @Test
  public void apiExceptionIsMarkedAtTheAnnotatedCaller()
  {
    // TestClass carries @FeedbackApi("test"); the stack walk finds its frame.
    s_manager.new TestClass().foo();
    List<Feedback> feedbacks = s_manager.getFeedbacks();
    String report = s_manager.getReport(feedbacks);
    assertTrue(report, report.contains("This is a test"));
    // ExceptionFeedback2.dump prints this line only when the API base is above 0, so it fails both
    // when no frame was found (0) and when none was looked for (-1).
    assertTrue(report, report.contains("API base: frame "));
  }

  @Test
  public void reportIsSentToTheServerWhichAnswersWithABugNumber() throws Exception
  {
    // Port 0 picks any free port, read back at 280; a backlog of 1 and the loopback address keep
    // the server to this one local connection.
    final ServerSocket server = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
    // Carries the decoded strings from the server thread to the test thread; it stays null if the
    // server thread fails, so the asserts at 293 then throw.
    final AtomicReference<List<String>> received = new AtomicReference<List<String>>();
    Thread serverThread = new Thread()
    {
      public void run()
      {
        try
        {
          Socket s = server.accept();
          DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
          List<String> got = new ArrayList<String>();
          got.add(in.readUTF()); // product
          // The info header is four UTF strings: the product ID, kept for the assert at 293, and
          // three more that are skipped.
          in.readUTF(); in.readUTF(); in.readUTF(); // java and os
          // Each feedback is preceded by true; a false ends the list.
          while (in.readBoolean())
          {
            java.io.ByteArrayOutputStream dump = new java.io.ByteArrayOutputStream();
            // The anonymous Thread's class loader is the test's, which Feedback.read uses to make
            // the reported feedback types before dump turns each one into text.
            Feedback.read(getClass().getClassLoader(), in).dump(new java.io.PrintStream(dump));
            // trim drops the line end that dump's println adds, so "IDE:started" compares exactly.
            got.add(dump.toString().trim());
          }
          DataOutputStream out = new DataOutputStream(s.getOutputStream());
          // The bug number goes back as one UTF string, which fileBug returns at 284.
          out.writeUTF("4711");
          out.flush();
          received.set(got);
          s.close();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    };
    serverThread.start();

    FeedbackWriter writer = new FeedbackWriter();
    String bug;
    try
    {
      writer.open("127.0.0.1", server.getLocalPort());
      writer.sendInfo();
      writer.write(new MessageFeedback("IDE:started"));
      writer.write(new StepsFeedback("opened a file"));
      bug = writer.fileBug();
    }
    finally
    {
      // Closing the server socket also ends a blocked accept with an exception, so the server
      // thread does not wait forever if the client never connected.
      writer.close();
      server.close();
    }
    // The join bounds the wait to five seconds and makes the list set at 265 visible here.
    serverThread.join(5000);
    assertEquals("4711", bug);
    assertEquals(oracle.ide.Ide.getProductID(), received.get().get(0));
    assertEquals("IDE:started", received.get().get(1));
    // dump uses println, whose line separator depends on the platform, so "\r" is removed before
    // comparing "Steps:" and the steps text.
    assertEquals("Steps:\nopened a file", received.get().get(2).replace("\r", ""));
  }
}
