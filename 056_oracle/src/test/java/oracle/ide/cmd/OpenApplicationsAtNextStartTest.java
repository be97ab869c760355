package oracle.ide.cmd;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.Timer;

import oracle.ide.Ide;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Recognizer;
import oracle.ide.model.Workspace;
import oracle.ide.model.Workspaces;
import oracle.ide.net.URLFactory;
import oracle.ide.view.View;
import oracle.jdeveloper.cmd.NewApplicationCommand;

import org.junit.Assume;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * File &gt; Exit keeps the open applications in the system folder's workspaces.xml, which the
 * next start reads; a new application the user chose not to save is left out. The test class
 * runs in a VM of its own (056's surefire), its system folder a new one. Needs a display.
 */
public class OpenApplicationsAtNextStartTest
{
  private static boolean press(Component c, String text)
  {
    if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
    {
      ((AbstractButton) c).doClick();
      return true;
    }
    if (c instanceof Container)
      for (Component child : ((Container) c).getComponents())
        if (press(child, text))
          return true;
    return false;
  }

  @Test
  public void exitKeepsTheOpenApplicationsButNotANewOneLeftUnsaved() throws Exception
  {
    Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    File dir = Files.createTempDirectory("apps").toFile();
    System.setProperty("ide.system.dir", new File(dir, "system").getPath());
    Recognizer.mapExtensionToClass(".jws", Workspace.class);
    Recognizer.mapExtensionToClass(".jpr", Project.class);
    // Zoo44, saved, opened from disk; Draft, made with New Application... (OK takes its name)
    Workspace zoo = (Workspace) NodeFactory.findOrCreate(
      URLFactory.newFileURL(new File(dir, "Zoo44/Zoo44.jws")));
    zoo.add(NodeFactory.findOrCreate(URLFactory.newFileURL(new File(dir, "Zoo44/Zoo44.jpr"))));
    zoo.save();
    Ide.getWorkspaces().add(zoo);
    zoo.ensureOpen();
    System.setProperty("ide.work.dir", dir.getPath());
    Timer ok = new Timer(200, e -> {
      for (Window w : Window.getWindows())
        if (w.isShowing() && press(w, "OK"))
          ((Timer) e.getSource()).stop();
    });
    ok.start();
    EventQueue.invokeAndWait(() -> {
      try
      {
        new NewApplicationCommand().doit();
      }
      catch (Exception e)
      {
        throw new RuntimeException(e);
      }
    });
    ok.stop();
    assertEquals(2, Ide.getWorkspaces().size());

    final ExitCommand exit = new ExitCommand();
    exit.setData(new View()
    {
      public Component getGUI()
      {
        return new JPanel();
      }
    });
    // Exit asks whether to save Draft's files: No.
    Timer no = new Timer(200, e -> {
      for (Window w : Window.getWindows())
        if (w.isShowing() && press(w, "No"))
          ((Timer) e.getSource()).stop();
    });
    no.start();
    final int[] status = new int[1];
    try
    {
      EventQueue.invokeAndWait(() -> {
        try
        {
          status[0] = exit.doit();
        }
        catch (Exception e)
        {
          throw new RuntimeException(e);
        }
      });
    }
    finally
    {
      no.stop();
    }
    assertEquals(0, status[0]);

    // the next start reads the list anew from the system folder
    Workspaces kept = Ide.getWorkspaces();
    Ide.getSystem().remove(kept);
    NodeFactory.uncache(kept.getURL());
    assertEquals(1, Ide.getWorkspaces().size());
    assertTrue(Ide.getWorkspaces().containsChild(zoo));
  }
}
