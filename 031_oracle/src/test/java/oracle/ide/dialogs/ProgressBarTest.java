package oracle.ide.dialogs;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;

import org.junit.Assume;
import org.junit.Test;

public class ProgressBarTest
{
  private volatile String _result;

  /**
   * Callers (the feedback client's bug number, the transfer's cancel state) read the task's
   * outcome as soon as start returns, so start waits for the task to be done.
   */
  @Test
  public void startReturnsOnceTheTaskIsDone()
  {
    Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
    final ProgressBar[] bar = new ProgressBar[1];
    bar[0] = new ProgressBar(null, "Bug Report", new Runnable()
    {
      public void run()
      {
        try
        {
          Thread.sleep(300);
        }
        catch (InterruptedException e)
        {
          // done early
        }
        _result = "42";
        bar[0].setDoneStatus();
      }
    }, false);
    bar[0].start("Sending bug information.", "");
    assertEquals("42", _result);
  }
}
