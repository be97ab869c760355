/*
 * Checks that MigratorStarter.startIde leaves the IDE without a user interface or main window and
 * takes the storage directories from its arguments. Three arguments become the source, target and
 * base directories in that order; a leading -checkTimeStamps flag turns time-stamp checks on, and
 * the directories then follow it.
 */
package oracle.ideimpl.index.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import oracle.ide.Ide;
import oracle.ide.IdeArgs;
import oracle.ide.IdeCore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The index migrator's start: the IDE starts without a user interface, then the storage
 * directories are taken from the arguments.
 */
public class MigratorStarterTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private IdeCore newCore(String[] args)
  {
    // Each test gets its own temporary system directory, set before the core is made.
    System.setProperty("ide.system.dir", tmp.getRoot().getPath());
    // The empty anonymous subclass lets the test make its own core from the same arguments that
    // are passed to startIde.
    return new IdeCore(new IdeArgs(args)) { };
  }

  @Test
  public void startsHeadlessAndReadsTheThreeDirectories()
  {
    String[] args = { "old", "new", "base" };
    IdeCore core = newCore(args);
    MigratorStarter starter = new MigratorStarter();
    starter.startIde("ojmigrator", args, core);

    assertFalse(core.getIdeArgs().getCreateUI());
    assertNull(Ide.getMainWindow());
    assertEquals("old", starter.getStorageToMigrateFrom());
    assertEquals("new", starter.getStorageToMigrateInto());
    assertEquals("base", starter.getTargetBaseDirectory());
    assertFalse(starter.getCheckTimeStamps());
  }

  @Test
  public void leadingFlagShiftsTheDirectories()
  {
    // With the flag at index 0, "old", "new" and "base" move to indexes 1 to 3.
    String[] args = { "-checkTimeStamps", "old", "new", "base" };
    MigratorStarter starter = new MigratorStarter();
    starter.startIde("ojmigrator", args, newCore(args));

    assertTrue(starter.getCheckTimeStamps());
    assertEquals("old", starter.getStorageToMigrateFrom());
    assertEquals("base", starter.getTargetBaseDirectory());
  }
}
