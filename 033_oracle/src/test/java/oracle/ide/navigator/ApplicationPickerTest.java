/*
 * Opens two applications, each holding one project, in a temporary folder, builds the Applications
 * navigator window and a project navigator listening to it, and checks the picker's entries and
 * that choosing the second entry shows that application's project. The finally block removes both
 * applications from the IDE's list so other tests do not see them.
 */
package oracle.ide.navigator;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.JComboBox;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.layout.ViewId;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Recognizer;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ideri.navigator.DefaultNavigatorWindow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;

/**
 * The Applications navigator's picker lists the open applications and the navigator it hosts
 * shows the one chosen there.
 */
public class ApplicationPickerTest
{
  @Rule
  public TemporaryFolder _dir = new TemporaryFolder();

  /**
   * Creates name/name.jws holding the project name/name.jpr and adds it to the IDE's open
   * applications, whose order the picker follows.
   */
  private Workspace open(String name) throws Exception
  {
    Workspace app = (Workspace) NodeFactory.findOrCreate(
      URLFactory.newFileURL(new File(_dir.getRoot(), name + "/" + name + ".jws")));
    app.add(NodeFactory.findOrCreate(
      URLFactory.newFileURL(new File(_dir.getRoot(), name + "/" + name + ".jpr"))));
    Ide.getWorkspaces().add(app);
    return app;
  }

  @Test
  public void pickerListsTheOpenApplicationsAndSwitchesBetweenThem() throws Exception
  {
    // Without these mappings findOrCreate would not make Workspace and Project nodes, and the cast
    // in open would fail.
    Recognizer.mapExtensionToClass(".jws", Workspace.class);
    Recognizer.mapExtensionToClass(".jpr", Project.class);
    Workspace hr = open("hr");
    Workspace sales = open("sales");
    try
    {
      // The window is cast to DefaultNavigatorWindow to reach topComponent and to the notifier
      // interface to attach the project navigator.
      DefaultNavigatorWindow applications = (DefaultNavigatorWindow)
        new ProjectNavigatorManager()
        {
        }.getNavigatorWindow();
      ProjectNavigatorWindow projects = new ProjectNavigatorWindow(new Context(),
        new ViewId("_SUB_Applications", "_SUB_Applications"), Collections.EMPTY_LIST);
      ((ApplicationChangeNotifier) applications).addApplicationChangeListener(projects);
      // Builds the window's GUI so the picker exists before it is read.
      applications.getGUI();

      JComboBox picker = (JComboBox) applications.topComponent().getComponent(0);
      // The open applications come first in the order they were added, then the two fixed entries.
      assertEquals(Arrays.asList("hr", "sales", "New Application...", "Open Application..."),
                   Arrays.asList(picker.getItemAt(0).toString(), picker.getItemAt(1).toString(),
                                 picker.getItemAt(2).toString(), picker.getItemAt(3).toString()));
      // Choosing sales sends the application change to the project navigator, so its root's first
      // child is sales.jpr.
      picker.setSelectedIndex(1);
      assertEquals("sales.jpr",
                   projects.getTreeExplorer().getRoot().getChildAt(0).getData().getShortLabel());
    }
    finally
    {
      Ide.getWorkspaces().remove(hr);
      Ide.getWorkspaces().remove(sales);
    }
  }
}
