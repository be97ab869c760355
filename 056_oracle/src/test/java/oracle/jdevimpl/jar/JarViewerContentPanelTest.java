/*
 * Checks that the jar viewer panel shows the entries of the jar it was given last, even when the
 * load of an earlier jar ends after the later one. The older node's getFile records its calling
 * thread and blocks on a latch, so that load stalls while the newer one finishes. The test then
 * releases the latch, joins the stalled thread and checks that the table still lists New.txt.
 * firstEntry reads the table on the event dispatch thread.
 */
package oracle.jdevimpl.jar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import oracle.ide.net.URLFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;

/**
 * The jar viewer's table lists the entries of the jar of the node it was last given.
 */
public class JarViewerContentPanelTest
{
  @Rule
  public TemporaryFolder _dir = new TemporaryFolder();

  /**
   * The timeout ends the test if the polling loop never sees both of its conditions.
   */
  @Test(timeout = 30000)
  public void olderLoadFinishingLastLeavesNewerJarsEntries() throws Exception
  {
    final CountDownLatch go = new CountDownLatch(1);
    final AtomicReference<Thread> oldLoad = new AtomicReference<Thread>();
    final JarNode older = new JarNode(URLFactory.newFileURL(jar("old.jar", "Old.txt")))
      {
        // Records the thread loading the older jar and holds it until go is counted down, so this
        // load can only finish after the newer one.
        public File getFile()
        {
          oldLoad.set(Thread.currentThread());
          // An interrupt just ends the wait early.
          try { go.await(); } catch (InterruptedException e) { }
          return super.getFile();
        }
      };
    final JarNode newer = new JarNode(URLFactory.newFileURL(jar("new.jar", "New.txt")));
    final JarViewerContentPanel panel = new JarViewerContentPanel();
    // Both nodes are set in one event-dispatch task, older first, so the newer node is the one set
    // last.
    SwingUtilities.invokeAndWait(() -> { panel.setNode(older); panel.setNode(newer); });
    // Polls until the newer jar's entry is shown and the older load has reached getFile, so
    // releasing the latch really lets a stale load finish last.
    while (!"New.txt".equals(firstEntry(panel)) || oldLoad.get() == null)
      Thread.sleep(20);

    go.countDown();
    // After join the older load's thread has ended, so firstEntry runs behind any result it queued
    // on the dispatch thread.
    oldLoad.get().join();
    assertEquals("New.txt", firstEntry(panel));
  }

  /**
   * Writes a jar with one empty entry of the given name, so the table's first row tells which jar
   * is shown.
   */
  private File jar(String name, String entry) throws Exception
  {
    File file = new File(_dir.getRoot(), name);
    JarOutputStream out = new JarOutputStream(new FileOutputStream(file));
    out.putNextEntry(new ZipEntry(entry));
    out.closeEntry();
    out.close();
    return file;
  }

  /** Read on the event dispatch thread, after the loads' results queued there so far. */
  private static String firstEntry(final JarViewerContentPanel panel) throws Exception
  {
    final String[] name = new String[1];
    SwingUtilities.invokeAndWait(() -> {
      // If the first child is not a scroll pane, name stays null.
      if (panel.getComponent(0) instanceof JScrollPane)
      {
        JTable table = (JTable) ((JScrollPane) panel.getComponent(0)).getViewport().getView();
        // Column 0 of row 0 holds the entry name; an empty table gives null.
        name[0] = table.getRowCount() > 0 ? (String) table.getModel().getValueAt(0, 0) : null;
      }
    });
    return name[0];
  }
}
