/*
 * Drives an MDDPanel over a two-level tree of Navigables, with General as parent and Paths as its
 * child. The page classes are instantiated by the panel, so they report to the static LOG and to
 * the shared Namespace. Selecting the path enters both pages in order. The panel's onExit then
 * exits every page made: Paths blocks until "output" is in the data, and General writes "general"
 * into it.
 */
package oracle.ide.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.util.Namespace;

import org.junit.Test;

public class MDDPanelTest
{
  /**
   * Static because the panel builds the pages from their classes; cleared at the start of the test
   * so earlier runs leave no entries.
   */
  static final List LOG = new ArrayList();

  public static class GeneralPage extends DefaultTraversablePanel
  {
    public void onEntry(TraversableContext tc)
    {
      LOG.add("enter general");
    }

    public void onExit(TraversableContext tc)
    {
      // Leaves a mark in the shared data so the test can see General was exited.
      tc.put("general", "saved");
    }
  }

  public static class PathsPage extends DefaultTraversablePanel
  {
    public void onEntry(TraversableContext tc)
    {
      LOG.add("enter paths");
    }

    public void onExit(TraversableContext tc) throws TraversalException
    {
      // find gives null until the test puts "output", so the first panel onExit throws this
      // message.
      if (tc.find("output") == null)
        throw new TraversalException("Enter an output directory.");
    }
  }

  @Test
  public void entersSelectedPagesAndExitsEveryPageMade() throws Exception
  {
    LOG.clear();
    final Navigable paths = new Navigable("Paths", PathsPage.class);
    final Navigable general = new Navigable("General", GeneralPage.class);
    general.addChildNavigable(paths);
    final MDDPanel mdd = new MDDPanel(new Navigable[] { general });
    final Namespace data = new Namespace();

    mdd.onEntry(new TraversableContext(data, TraversableContext.FORWARD_TRAVERSAL));
    // Selecting General then Paths enters General first, then Paths, which is the order asserted
    // in LOG.
    mdd.selectPath(new String[] { "General", "Paths" });
    assertEquals("[enter general, enter paths]", LOG.toString());

    // The paths page refuses to be left without an output directory.
    try
    {
      mdd.onExit(new TraversableContext(data, TraversableContext.FORWARD_TRAVERSAL));
      fail("expected the paths page to refuse");
    }
    catch (TraversalException e)
    {
      assertEquals("Enter an output directory.", e.getMessage());
    }
    // With "output" present, the second onExit passes Paths and reaches General, whose exit stores
    // "saved".
    data.put("output", "classes");
    mdd.onExit(new TraversableContext(data, TraversableContext.FORWARD_TRAVERSAL));
    assertSame("saved", data.get("general"));
  }
}
