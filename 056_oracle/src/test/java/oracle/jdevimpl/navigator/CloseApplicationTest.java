package oracle.jdevimpl.navigator;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeArgs;
import oracle.ide.controller.IdeAction;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.Workspace;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.view.View;
import oracle.ideimpl.DefaultIdeCore;
import oracle.jdevimpl.audit.core.AuditTest;

import org.junit.Assume;
import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Application Menu of the Applications navigator, in the IDE started with its window: its
 * items run on the context the navigator gives (a menu item with no stored context falls back to
 * the view's). Close Application closes the application; Remove Application takes it out of the
 * IDE and leaves its files on disk. Needs a display (Xvfb).
 */
public class CloseApplicationTest
{
  @Test
  public void closeAndRemoveApplication() throws Exception
  {
    Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    File dir = Files.createTempDirectory("close").toFile();
    System.setProperty("ide.system.dir", new File(dir, "system").getPath());
    EventQueue.invokeAndWait(() -> Ide.startup(new DefaultIdeCore(new IdeArgs(), "oracle.ide")));
    Context app = AuditTest.application(dir);
    Workspace workspace = app.getWorkspace();
    app.getProject().save();
    workspace.save();
    View[] navigator = new View[1];
    EventQueue.invokeAndWait(() -> {
      navigator[0] = (View) NavigatorManager.getApplicationNavigatorManager().getNavigatorWindow();
      navigator[0].getGUI();
      // opened as Open Application adds it: the picker selects it
      Ide.getWorkspaces().add(workspace);
      UpdateMessage.fireChildAdded(Ide.getWorkspaces(), workspace);
    });
    perform("CLOSE_APPLICATION", navigator[0]);
    assertFalse(workspace.isOpen());

    perform("REMOVE_APPLICATION", navigator[0]);
    assertFalse(Ide.getWorkspaces().containsChild(workspace));
    assertTrue(new File(dir, "w.jws").exists() && new File(dir, "p.jpr").exists());
  }

  /** Runs the Application Menu's item as its menu item does, on the navigator's context. */
  private static void perform(String item, View navigator) throws Exception
  {
    Exception[] thrown = new Exception[1];
    EventQueue.invokeAndWait(() -> {
      try
      {
        IdeAction.find("oracle.jdevimpl.navigator.SystemNavigatorAddin." + item)
          .performAction(navigator.getContext(null));
      }
      catch (Exception e)
      {
        thrown[0] = e;
      }
    });
    if (thrown[0] != null)
      throw thrown[0];
  }
}
