package oracle.jdeveloper.runner;

import java.nio.file.Files;

import oracle.ide.Context;
import oracle.ide.runner.RunLogPage;
import oracle.jdevimpl.audit.core.AuditTest;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Run > Run Project on a project with no run target: the run ends without starting anything, and
 * its log page says that the project has no default run target.
 */
public class RunProjectTest
{
  @Test
  public void projectWithoutRunTargetSaysWhyNothingRan() throws Exception
  {
    Context application = AuditTest.application(Files.createTempDirectory("run").toFile());
    RunningProcess process = new RunningProcess(application);
    assertFalse(process.start());
    String log = ((RunLogPage)process.getLogPage()).getText();
    assertTrue(log, log.contains("This project has no default run target."));
  }
}
