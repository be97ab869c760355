package oracle.ideimpl.docking;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableEvent;
import oracle.ide.docking.DockableListener;
import oracle.ide.docking.DockingParam;
import oracle.ide.layout.Layout;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class DockStationImplTest {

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
    tabbed.setTabbedWith(navigator);
    station.dock(structure, tabbed);

    JTabbedPane group = (JTabbedPane)navigator.getGUI().getParent();
    assertSame(group, structure.getGUI().getParent());
    assertEquals(2, group.getTabCount());
    assertTrue(station.isDockableVisible("test.structure"));

    station.close(navigator);
    assertFalse(station.isDockableVisible(navigator));
    assertEquals(1, group.getTabCount());
    assertEquals(List.of("docked test.navigator", "docked test.structure", "closed test.navigator"), events);

    // The last window of a group takes the group with it.
    station.close(structure);
    assertFalse(List.of(station.getAllDockPanelHosts()[0].getDockPanel().getComponents()).contains(group));
  }
}
