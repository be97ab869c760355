package oracle.ideimpl.feedback.client;

import java.util.List;

import oracle.ideimpl.feedback.shared.ExceptionFeedback2;
import oracle.ideimpl.feedback.shared.StepsFeedback;

import standin.feedback.FeedbackServer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The job: the IDE's feedback client sends a problem report (the steps and the exception) to the
 * feedback server on this machine, which files it and answers with the bug's number.
 */
public class FeedbackReportTest
{
  @Test
  public void reportSentByTheClientIsFiled() throws Exception
  {
    FeedbackServer server = new FeedbackServer(0);
    server.start();
    FeedbackWriter writer = new FeedbackWriter();
    try
    {
      writer.open("127.0.0.1", server.getPort());
      writer.sendInfo();
      writer.write(new StepsFeedback("Opened the help."));
      writer.write(new ExceptionFeedback2("Help failed", new IllegalStateException("no window"), 0));
      assertEquals("1", writer.fileBug());
    }
    finally
    {
      writer.close();
      server.close();
    }
    List<String> reports = server.getReports();
    assertEquals(1, reports.size());
    assertTrue(reports.get(0), reports.get(0).contains("Opened the help."));
    assertTrue(reports.get(0), reports.get(0).contains("IllegalStateException: no window"));
  }
}
