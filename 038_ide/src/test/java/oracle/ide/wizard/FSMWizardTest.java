/*
 * Tests an FSMWizard built on the event thread. The wizard keeps its first page while the name is
 * missing and moves to the summary once the name is set in the shared Namespace. On finish it
 * checks and commits the page that listens for commits, and each step is recorded in LOG.
 */
package oracle.ide.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;

import oracle.ide.panels.ApplyEvent;
import oracle.ide.panels.CommitListener;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.Namespace;

import org.junit.Test;

public class FSMWizardTest
{
  /**
   * Static and shared by the pages, so the test clears it before each run.
   */
  static final List LOG = new ArrayList();

  /** Asks for a name; refuses to be left forward without one. */
  public static class NamePage extends DefaultTraversablePanel implements CommitListener
  {
    public void onEntry(TraversableContext tc)
    {
      LOG.add("enter name");
    }

    public void onExit(TraversableContext tc) throws TraversalException
    {
      // Throwing here, before the log line, is what keeps the first doNext on this page and leaves
      // no exit entry.
      if (tc.getDirection() == TraversableContext.FORWARD_TRAVERSAL && tc.find("name") == null)
        throw new TraversalException(null);
      LOG.add("exit name");
    }

    public void checkCommit(ApplyEvent e)
    {
      LOG.add("check " + e.getTraversableContext().find("name"));
    }

    public void commit(ApplyEvent e)
    {
      LOG.add("commit " + e.getTraversableContext().find("name"));
    }

    public void rollback(ApplyEvent e)
    {
    }

    public void cancel(ApplyEvent e)
    {
    }
  }

  public static class SummaryPage extends DefaultTraversablePanel
  {
    public void onEntry(TraversableContext tc)
    {
      LOG.add("enter summary of " + tc.find("name"));
    }
  }

  @Test
  public void stepsThroughPagesAndCommitsOnFinish() throws Exception
  {
    LOG.clear();
    final Namespace data = new Namespace();
    // The one-element array gives the anonymous Runnable a slot it can assign.
    final FSMWizard[] wizard = new FSMWizard[1];
    EventQueue.invokeAndWait(new Runnable()
    {
      public void run()
      {
        wizard[0] = new FSMWizard(new Step[] { new Step("Name", NamePage.class),
                                               new Step("Summary", SummaryPage.class) }, data);
        // Without a name the first page keeps the wizard where it is.
        wizard[0].doNext();
        data.put("name", "HR");
        wizard[0].doNext();
        wizard[0].doFinish();
      }
    });
    // The commit runs after the current page has repainted.
    EventQueue.invokeAndWait(new Runnable() { public void run() { } });
    // A second round waits for any work that the first round queued in turn.
    EventQueue.invokeAndWait(new Runnable() { public void run() { } });

    assertEquals("enter name", LOG.get(0));
    // The refused first doNext logs nothing, so exit name comes straight after enter name.
    assertEquals("exit name", LOG.get(1));
    assertEquals("enter summary of HR", LOG.get(2));
    // The check may come anywhere before the commit, so only its presence is asserted.
    assertTrue(LOG.toString(), LOG.contains("check HR"));
    assertEquals("commit HR", LOG.get(LOG.size() - 1));
  }
}
