/*
 * Starts the full IDE with its window on the event thread, shows the Applications navigator with
 * nothing open and clicks its Open Application button. The test thread then polls the open windows
 * for a showing dialog that holds a file chooser, cancels that chooser, and checks the dialog's
 * title against a resource string and that the chooser's filter takes a .jws file but not a .jpr.
 * The find helper serves both the button and the chooser lookups. It is skipped without a display.
 */
package oracle.jdeveloper.model;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeArgs;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ideimpl.DefaultIdeCore;
import oracle.jdeveloper.resource.ModelArb;

import org.junit.Assume;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The Applications navigator's Open Application link of the IDE started with its window. Needs a
 * display (Xvfb).
 */
public class OpenApplicationTest
{
  /**
   * Depth-first search returning the first component of the type whose button text equals text;
   * the cast to AbstractButton happens only when text is non-null, so other types must be searched
   * with null.
   */
  private static Component find(Component c, Class type, String text)
  {
    if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())))
    {
      return c;
    }
    // The Container test sits in the loop condition, so a leaf component simply ends the search
    // below it.
    for (int i = 0; c instanceof Container && i < ((Container) c).getComponentCount(); i++)
    {
      Component found = find(((Container) c).getComponent(i), type, text);
      if (found != null)
      {
        return found;
      }
    }
    return null;
  }

  /** Open Application asks, in a dialog titled for applications, for a .jws file. */
  @Test
  public void openApplicationAsksForApplications() throws Exception
  {
    // Assume skips the test on a headless machine instead of failing it.
    Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    File dir = Files.createTempDirectory("openapp").toFile();
    System.setProperty("ide.system.dir", new File(dir, "system").getPath());
    // Startup runs on the event thread because this IDE builds its window.
    EventQueue.invokeAndWait(() -> Ide.startup(new DefaultIdeCore(new IdeArgs(), "oracle.ide")));
    // View > Application Navigator, with no application open: its link Open Application
    NavigatorWindow[] applications = new NavigatorWindow[1];
    EventQueue.invokeAndWait(() -> applications[0] =
      NavigatorManager.getApplicationNavigatorManager().showNavigator(Context.newIdeContext()));
    AbstractButton open =
      (AbstractButton) find(applications[0].getGUI(), AbstractButton.class, "Open Application");
    // invokeLater lets the test thread go on without waiting for the click, so it can look for the
    // dialog the click opens.
    EventQueue.invokeLater(open::doClick);
    JDialog dialog = null;
    // Up to 100 scans 100 ms apart, about ten seconds; it stops after the first scan that finds a
    // showing dialog with a chooser.
    for (int i = 0; dialog == null && i < 100; i++)
    {
      Thread.sleep(100);
      for (Window w : Window.getWindows())
      {
        if (w instanceof JDialog && w.isShowing() && find(w, JFileChooser.class, null) != null)
        {
          dialog = (JDialog) w;
        }
      }
    }
    assertNotNull(dialog);
    JFileChooser chooser = (JFileChooser) find(dialog, JFileChooser.class, null);
    // The chooser is cancelled before the checks, so the dialog closes even if an assertion fails;
    // its title and filter stay readable afterwards.
    EventQueue.invokeAndWait(chooser::cancelSelection);
    assertEquals(ModelArb.getString(135), dialog.getTitle());
    assertTrue(chooser.getFileFilter().accept(new File(dir, "Zoo.jws")));
    assertFalse(chooser.getFileFilter().accept(new File(dir, "Zoo.jpr")));
  }
}
