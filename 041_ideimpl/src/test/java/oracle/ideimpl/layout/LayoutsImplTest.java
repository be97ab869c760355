/*
 * Creates the layouts with a temporary settings directory and docks two windows whose default
 * visibility differs. It then checks which windows each layout shows. The first active layout
 * hides the window with default visibility 0, a new "Debugging" layout shows both, and setting the
 * active layout to null brings back the first arrangement.
 */
package oracle.ideimpl.layout;

import java.awt.Component;
import java.nio.file.Files;

import javax.swing.Icon;
import javax.swing.JPanel;

import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockingParam;
import oracle.ide.layout.IdeLayout;
import oracle.ide.layout.Layout;
import oracle.ideimpl.docking.DockStationImpl;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LayoutsImplTest {

  /**
   * The given default visibility is returned for every layout, so the test controls it per window.
   */
  private static Dockable dockable(final String name, final int defaultVisibility) {
    final JPanel gui = new JPanel();
    return new Dockable() {
      public String getUniqueName() { return name; }
      public String getTabName() { return name; }
      public String getTitleName() { return name; }
      public Icon getTabIcon() { return null; }
      public Component getGUI() { return gui; }
      public int getType() { return 0; }
      public int getDefaultVisibility(Layout layout) { return defaultVisibility; }
    };
  }

  @Test
  public void theDesignLayoutLeavesOutWindowsNotShownByDefaultWhichAnotherLayoutShows() throws Exception {
    System.setProperty("ide.system.dir", Files.createTempDirectory("layouts").toString());
    LayoutsImpl layouts = LayoutsImpl.createInstance();
    DockStationImpl station = DockStationImpl.getInstance();
    DockingParam bottom = new DockingParam();
    bottom.setPosition(3);
    station.dock(dockable("test.log", 1), bottom);
    DockingParam left = new DockingParam();
    left.setPosition(0);
    station.dock(dockable("test.threads", 0), left);

    // At first, log (default visibility 1) is shown and threads (default visibility 0) is not.
    station.showLayout(layouts.getActiveLayout());
    assertTrue(station.isDockableVisible("test.log"));
    assertFalse(station.isDockableVisible("test.threads"));

    // Making a new layout active shows both windows, threads included.
    layouts.setActiveLayout(new IdeLayout(null, "Debugging", null, -1));
    assertTrue(station.isDockableVisible("test.log"));
    assertTrue(station.isDockableVisible("test.threads"));

    // A null active layout gives the same visibility as the first one: log shown, threads hidden.
    layouts.setActiveLayout(null);
    assertTrue(station.isDockableVisible("test.log"));
    assertFalse(station.isDockableVisible("test.threads"));
  }
}
