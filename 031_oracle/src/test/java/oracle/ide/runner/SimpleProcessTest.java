/*
 * Runs "sleep 120; echo end" under sh on a separate thread through execAndWait, then polls until a
 * grandchild of this JVM (the sleep started by sh) exists. It terminates the run process and
 * checks that the waiting thread and that grandchild both end within ten seconds each.
 */
package oracle.ide.runner;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class SimpleProcessTest
{
  @Test
  public void terminateEndsTheCommandWithItsChildrenAndTheWait() throws Exception
  {
    final SimpleProcess process =
      new SimpleProcess(new String[] { "sh", "-c", "sleep 120; echo end" });
    Thread run = new Thread(process::execAndWait);
    run.start();
    ProcessHandle child = null;
    // Polls every 50 ms because sh starts its child only after execAndWait has begun on the other
    // thread.
    while (child == null)
    {
      Thread.sleep(50);
      child = ProcessHandle.current().children()
        .flatMap(ProcessHandle::children).findFirst().orElse(null);
    }
    process.getRunProcess().terminate();
    run.join(10000);
    assertFalse(run.isAlive());
    assertFalse(child.onExit().get(10, TimeUnit.SECONDS).isAlive());
  }
}
