package oracle.ideimpl.docking;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JComboBox;

import oracle.ide.Ide;
import oracle.ide.IdeArgs;
import oracle.ide.layout.IdeLayout;
import oracle.ide.layout.ViewId;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Recognizer;
import oracle.ide.model.Workspace;
import oracle.ide.navigator.ProjectNavigatorManager;
import oracle.ide.net.URLFactory;
import oracle.ideimpl.DefaultIdeCore;
import oracle.ideri.navigator.DefaultNavigatorWindow;

import org.junit.Assume;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The Applications navigator keeps the application chosen in its picker with the layout at Exit
 * and selects it again at the next start, hosting its Projects window once. The test class runs in
 * a VM of its own (056's surefire), in the IDE started with its window. Needs a display.
 */
public class PickerSelectionAtNextStartTest
{
  private static class Applications extends ProjectNavigatorManager
  {
    protected String getViewCategory()
    {
      return "Apps";
    }
  }

  private static void open(File dir, String name) throws Exception
  {
    Workspace app = (Workspace) NodeFactory.findOrCreate(
      URLFactory.newFileURL(new File(dir, name + "/" + name + ".jws")));
    app.add(NodeFactory.findOrCreate(
      URLFactory.newFileURL(new File(dir, name + "/" + name + ".jpr"))));
    Ide.getWorkspaces().add(app);
  }

  private static String picked(DefaultNavigatorWindow applications)
  {
    return ((JComboBox) applications.topComponent().getComponent(0)).getSelectedItem().toString();
  }

  @Test
  public void thePickerSelectsAgainTheApplicationChosenAtExit() throws Exception
  {
    Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    File dir = Files.createTempDirectory("picker").toFile();
    System.setProperty("ide.system.dir", new File(dir, "system").getPath());
    Recognizer.mapExtensionToClass(".jws", Workspace.class);
    Recognizer.mapExtensionToClass(".jpr", Project.class);
    EventQueue.invokeAndWait(() -> Ide.startup(new DefaultIdeCore(new IdeArgs(), "oracle.ide")));
    open(dir, "hr");
    open(dir, "sales");
    DockStationImpl station = DockStationImpl.getInstance();
    new Applications().initialize();
    ViewId id = new ViewId("Apps", "Apps");
    DefaultNavigatorWindow applications = (DefaultNavigatorWindow) station.getDockable(id);
    station.setDockableVisible(applications, true);
    ((JComboBox) applications.topComponent().getComponent(0)).setSelectedIndex(1);
    assertEquals("sales", picked(applications));
    IdeLayout layout = new IdeLayout(null, "Design", null, -1);
    station.saveLayout(layout);

    // As at the next start: the windows do not exist until the navigator's manager makes them.
    station.close(applications);
    station.removeFromCache(id.getId());
    station.removeFromCache("_SUB_Apps._SUB_Apps");
    station.initialize();
    new Applications().initialize();
    DefaultNavigatorWindow again = (DefaultNavigatorWindow) station.getDockable(id);
    again.getGUI();
    assertEquals("sales", picked(again));
    // the Projects window the layout brought back, and no second one beside it
    Method hosted = again.getClass().getMethod("getHostedDockables");
    hosted.setAccessible(true);
    assertEquals(1, ((List) hosted.invoke(again)).size());
  }
}
