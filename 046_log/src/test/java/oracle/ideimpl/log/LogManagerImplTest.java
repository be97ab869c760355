/*
 * Starts the whole IDE once on the event thread so the log addin installs LogManagerImpl, then
 * checks the installed manager on that thread. It must hand out a message page, list added pages
 * after it, and log text to it, and a MessagePage made with the four-argument constructor must
 * already be listed and keep its first message.
 */
package oracle.ideimpl.log;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import oracle.ide.Ide;
import oracle.ide.IdeArgs;
import oracle.ide.layout.ViewId;
import oracle.ide.log.LogManager;
import oracle.ide.log.LogPage;
import oracle.ide.log.MessagePage;
import oracle.ideimpl.DefaultIdeCore;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The log manager as the IDE installs it: the addin of this part's extension.xml, read when the
 * IDE starts.
 * Needs a display (Xvfb in CI): the log window is docked in the main window.
 */
public class LogManagerImplTest
{
  @BeforeClass
  public static void startIde() throws Exception
  {
    // LogManagerImpl.initialize returns at once without a main window, leaving no log manager, so
    // there is nothing to test in a headless run.
    Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
    System.setProperty("ide.system.dir", Files.createTempDirectory("system").toString());
    System.setProperty("ide.noexit", "true");
    EventQueue.invokeAndWait(new Runnable()
    {
      public void run()
      {
        // invokeAndWait makes the tests start only after startup has returned on the event thread.
        Ide.startup(new DefaultIdeCore(new IdeArgs(new String[0]), "oracle.ide"));
      }
    });
  }

  @Test
  public void installedManagerHandsOutTheMessagePageAndListsAddedPages() throws Exception
  {
    final List<Object> seen = new ArrayList<Object>();
    // Results are gathered on the event thread and asserted only after invokeAndWait returns, on
    // the test thread.
    EventQueue.invokeAndWait(new Runnable()
    {
      public void run()
      {
        LogManager manager = LogManager.getLogManager();
        seen.add(manager);
        LogPage msgPage = manager.getMsgPage();
        seen.add(msgPage);
        MessagePage page = new MessagePage(new ViewId("Test", "Test"), null, false);
        manager.addPage(page);
        seen.add(page);
        seen.add(Arrays.asList(manager.getPages()));
        msgPage.log("started");
        seen.add(((MessagePage) msgPage).getText());
      }
    });
    assertTrue(seen.get(0) instanceof LogManagerImpl);
    assertTrue(seen.get(1) instanceof MessagePage);
    // initialize adds the message page before any other page, so the list is expected to be the
    // message page followed by the page added at 693.
    assertEquals(Arrays.asList(seen.get(1), seen.get(2)), seen.get(3));
    assertEquals("started", seen.get(4));
  }

  /** A page made on the event thread with addPage adds itself, before its own fields are set. */
  @Test
  public void pageAddedWhileItIsMadeTakesMessages() throws Exception
  {
    final List<Object> seen = new ArrayList<Object>();
    EventQueue.invokeAndWait(new Runnable()
    {
      public void run()
      {
        // Unlike the three-argument pages, this one is never passed to addPage; the test expects
        // the constructor to add it.
        MessagePage page = new MessagePage(new ViewId("Search", "Search"), null, true, true);
        page.log("Searching");
        seen.add(Arrays.asList(LogManager.getLogManager().getPages()).contains(page));
        seen.add(page.getText());
      }
    });
    assertEquals(Arrays.asList(Boolean.TRUE, "Searching"), seen);
  }
}
