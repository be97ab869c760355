package oracle.jdeveloper.deploy.dt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.Timer;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeArgs;
import oracle.ide.controller.IdeAction;
import oracle.ide.gallery.ElementInfo;
import oracle.ide.gallery.GalleryAddin;
import oracle.ide.gallery.GalleryManager;
import oracle.ide.model.DataContainer;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ideimpl.DefaultIdeCore;
import oracle.jdevimpl.deploy.ArchiveProfileDt;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * File > New... > JAR File over a window that shows no node (a log page) makes the profile in
 * the context's project, which is then marked modified and keeps the profile when saved.
 */
public class NewJarProfileTest
{
  @Test
  public void jarFileFromAWindowWithoutNodeMakesTheProjectsProfile() throws Exception
  {
    File dir = Files.createTempDirectory("newjar").toFile();
    System.setProperty("ide.system.dir", new File(dir, "system").getPath());
    IdeArgs args = new IdeArgs();
    args.setCreateUI(false);
    Ide.startup(new DefaultIdeCore(args, "oracle.jdeveloper"));
    Project project = NodeFactory.findOrCreate(Project.class,
      URLFactory.newFileURL(new File(dir, "p.jpr").getPath()));
    final ElementInfo jar =
      new ElementInfo("General", null, new DeployWizard(new ArchiveProfileDt() {}), null, null, null,
                      null, false);
    GalleryManager.getGalleryManager().registerGalleryElement(jar);
    new GalleryAddin().initialize();

    // The gallery (its item chosen) and the profile's dialogs are answered with OK, at the tick
    // after they showed: an option pane clears its answer on its shown event.
    final Set<Window> shown = new HashSet<Window>();
    Timer ok = new Timer(300, new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++)
        {
          if (windows[i] instanceof JDialog && windows[i].isShowing() && !shown.add(windows[i]))
          {
            choose(windows[i], jar);
            clickOK(windows[i]);
          }
        }
      }
    });
    ok.start();
    IdeAction.find(Ide.findOrCreateCmdID("Gallery.new")).performAction(new Context(project));
    ok.stop();

    assertTrue(DeploymentProfiles.getInstance((DataContainer)project).getDefinedProfiles(false).size() == 1);

    // The new profile marks the project modified (so Exit asks to save it) and is written with it.
    assertTrue(project.isDirty());
    project.save();
    NodeFactory.uncache(project.getURL());
    Project reread = NodeFactory.findOrCreate(Project.class, project.getURL());
    assertTrue(DeploymentProfiles.getInstance((DataContainer)reread).getDefinedProfiles(false).size() == 1);
  }

  /** In the gallery, the category of the item, then the item, selected. */
  private static void choose(Container c, ElementInfo item)
  {
    JTree tree = (JTree)find(c, JTree.class);
    JList list = (JList)find(c, JList.class);
    if (list == null || !(list.getSelectedValue() instanceof ElementInfo))
      return;
    for (int row = 0; list.getSelectedValue() != item && row < tree.getRowCount(); row++)
    {
      tree.setSelectionRow(row);
      list.setSelectedValue(item, false);
    }
  }

  private static Component find(Container c, Class type)
  {
    for (Component child : c.getComponents())
    {
      Component found = type.isInstance(child) ? child
                        : child instanceof Container ? find((Container)child, type) : null;
      if (found != null)
        return found;
    }
    return null;
  }

  private static boolean clickOK(Container c)
  {
    Component[] children = c.getComponents();
    for (int i = 0; i < children.length; i++)
    {
      if (children[i] instanceof AbstractButton && "OK".equals(((AbstractButton)children[i]).getText()))
      {
        ((AbstractButton)children[i]).doClick();
        return true;
      }
      if (children[i] instanceof Container && clickOK((Container)children[i]))
        return true;
    }
    return false;
  }
}
