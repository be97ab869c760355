/*
 * Works with the DockStationImpl singleton using minimal Dockables made by dockable(name). It
 * covers tabbing one window with another and closing windows, with the events a listener records.
 * It also covers saving a layout and rebuilding windows from a registered factory after they have
 * been closed and removed from the cache. Finally, it maps a component to the innermost cached
 * Dockable that holds it. All tests share the one station, so each uses its own window names.
 */
package oracle.ideimpl.docking;

import java.awt.Component;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableEvent;
import oracle.ide.docking.DockableFactory;
import oracle.ide.docking.DockableListener;
import oracle.ide.docking.DockingParam;
import oracle.ide.layout.IdeLayout;
import oracle.ide.layout.Layout;
import oracle.ide.layout.ViewId;
import oracle.ideimpl.layout.LayoutsImpl;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class DockStationImplTest {

  /**
   * Each dockable owns the one JPanel created here, so getGUI returns the same component on every
   * call; the tests find a window's tab pane as that panel's parent.
   */
  private static Dockable dockable(final String name) {
    final JPanel gui = new JPanel();
    return new Dockable() {
      public String getUniqueName() { return name; }
      public String getTabName() { return name; }
      public String getTitleName() { return name; }
      public Icon getTabIcon() { return null; }
      public Component getGUI() { return gui; }
      public int getType() { return 0; }
      public int getDefaultVisibility(Layout layout) { return 0; }
    };
  }

  @Test
  public void aWindowDockedInTheCentreOfAnotherJoinsItsTabsAndClosingKeepsTheOther() {
    DockStationImpl station = DockStationImpl.getInstance();
    // The events are recorded in order, so the assertion checks their sequence as well as their
    // kinds.
    final List events = new ArrayList();
    station.addDockableListener(new DockableListener() {
      public void dockableShown(DockableEvent e) { }
      public void dockableHidden(DockableEvent e) { }
      public void dockableDocked(DockableEvent e) { events.add("docked " + e.getDockable().getUniqueName()); }
      public void dockableUndocked(DockableEvent e) { events.add("undocked " + e.getDockable().getUniqueName()); }
      public void dockableClosed(DockableEvent e) { events.add("closed " + e.getDockable().getUniqueName()); }
    }, null);

    Dockable navigator = dockable("test.navigator");
    Dockable structure = dockable("test.structure");
    DockingParam left = new DockingParam();
    left.setPosition(0);
    station.dock(navigator, left);
    DockingParam tabbed = new DockingParam();
    // setTabbedWith places structure in the same tab group as navigator rather than at a position.
    tabbed.setTabbedWith(navigator);
    station.dock(structure, tabbed);

    // The tab group is taken as the parent of navigator's panel; assertSame shows that structure's
    // panel is in the same pane.
    JTabbedPane group = (JTabbedPane)navigator.getGUI().getParent();
    assertSame(group, structure.getGUI().getParent());
    assertEquals(2, group.getTabCount());
    assertTrue(station.isDockableVisible("test.structure"));

    // Closing one of two tabs leaves the other visible in the same group, now with one tab; the
    // listener sees only dock and close events, no undock.
    station.close(navigator);
    assertFalse(station.isDockableVisible(navigator));
    assertEquals(1, group.getTabCount());
    assertEquals(List.of("docked test.navigator", "docked test.structure", "closed test.navigator"), events);

    // The last window of a group takes the group with it.
    station.close(structure);
    // After the last tab is closed, the group is no longer among the components of the first
    // host's dock panel.
    assertFalse(List.of(station.getAllDockPanelHosts()[0].getDockPanel().getComponents()).contains(group));
  }

  @Test
  public void aRestartShowsTheWindowsKeptAtExitThroughTheirFactoryWhereTheyWere() throws Exception {
    // LayoutsImpl is created only if an earlier test has not made it; the settings directory is
    // set before createInstance.
    if (LayoutsImpl.getInstance() == null) {
      System.setProperty("ide.system.dir", Files.createTempDirectory("kept").toString());
      LayoutsImpl.createInstance();
    }
    DockStationImpl station = DockStationImpl.getInstance();
    // A factory registered under "kept"; the view ids used below begin with that name, and it
    // builds a new dockable from the id each time it is asked.
    station.registerDockableFactory("kept", new DockableFactory() {
      public Dockable getDockable(ViewId viewId) { return dockable(viewId.getId()); }
      public void install() { }
    });
    Dockable navigator = station.getDockable(new ViewId("kept.navigator"));
    Dockable structure = station.getDockable(new ViewId("kept.structure"));
    DockingParam right = new DockingParam();
    right.setPosition(1);
    station.dock(navigator, right);
    DockingParam tabbed = new DockingParam();
    tabbed.setTabbedWith(navigator);
    station.dock(structure, tabbed);
    // The layout that saveLayout fills from the current arrangement and that showLayout later
    // rebuilds from.
    IdeLayout layout = new IdeLayout(null, "Kept", null, -1);
    station.saveLayout(layout);

    // As after a restart: the windows do not exist until the layout asks their factory for them.
    station.close(navigator);
    station.close(structure);
    // Closing alone would leave the instances cached; removing them means findDockable below can
    // only return windows the factory has made again.
    station.removeFromCache(navigator);
    station.removeFromCache(structure);
    station.initialize();
    station.showLayout(layout);
    Dockable navigatorAgain = station.findDockable(new ViewId("kept.navigator"));
    Dockable structureAgain = station.findDockable(new ViewId("kept.structure"));
    // navigatorAgain is a new instance, yet it is visible, and both windows share one parent, so
    // they are tabbed together again as when the layout was saved.
    assertTrue(navigatorAgain != navigator && station.isDockableVisible(navigatorAgain));
    assertTrue(station.isDockableVisible(structureAgain));
    assertSame(navigatorAgain.getGUI().getParent(), structureAgain.getGUI().getParent());
  }

  @Test
  public void focusInAWindowHostedInADockedOneFindsTheHostedWindow() {
    DockStationImpl station = DockStationImpl.getInstance();
    Dockable applications = dockable("test.applications");
    Dockable projects = dockable("test.projects");
    JPanel toolbar = new JPanel();
    ((JPanel)applications.getGUI()).add(toolbar);
    ((JPanel)applications.getGUI()).add(projects.getGUI());
    JPanel tree = new JPanel();
    ((JPanel)projects.getGUI()).add(tree);
    DockingParam left = new DockingParam();
    left.setPosition(0);
    station.dock(applications, left);
    // As a drawer window's model does with the window it hosts.
    station.addToCache(projects);

    // tree lies inside both windows' panels but resolves to the inner cached one, projects;
    // toolbar lies only inside applications.
    assertSame(projects, station.findDockable(tree));
    assertSame(applications, station.findDockable(toolbar));
    // Closed, so the shared station does not keep this window docked for later tests.
    station.close(applications);
  }
}
