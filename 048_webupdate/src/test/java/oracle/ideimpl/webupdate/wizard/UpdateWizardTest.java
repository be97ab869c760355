/*
 * Tests the update wizard on the Swing event thread. The first test points the master list at a
 * file that does not exist and installs an extension registry with no hooks. It then reads the
 * error message the wizard shows and closes both dialogs. The second test parses a bundle with one
 * update and checks that the updates panel built from it reports itself complete.
 */
package oracle.ideimpl.webupdate.wizard;

import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.ide.extension.ElementName;
import javax.ide.extension.ExtensionHook;
import javax.ide.extension.ExtensionRegistry;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ideimpl.webupdate.LocalUpdateBundle;
import oracle.ideimpl.webupdate.UpdateBundle;
import oracle.ideimpl.webupdate.UpdateManager;
import oracle.ideimpl.webupdate.parser.LocalBundleParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertTrue;

public class UpdateWizardTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** The IDE's extension registry, here one whose extensions declare no update centers. */
  private static final class NoExtensions extends ExtensionRegistry
  {
    static void install(boolean installed)
    {
      // Passing null removes the registry again, so the finally block can undo the install.
      setExtensionRegistry(installed ? new NoExtensions() : null);
    }

    public ExtensionHook getHook(ElementName name)
    {
      // No element name finds a hook.
      return null;
    }
  }

  /** The visible dialog of the class, waited for up to ten seconds. */
  private static JDialog waitFor(Class type) throws InterruptedException
  {
    // 100 tries with 100 ms sleeps give the ten second limit.
    for (int i = 0; i < 100; i++)
    {
      for (Window w : Window.getWindows())
      {
        // Any visible instance matches, subclasses included, so the caller relies on the order in
        // which dialogs appear.
        if (w.isVisible() && type.isInstance(w))
          return (JDialog) w;
      }
      Thread.sleep(100);
    }
    throw new AssertionError("no " + type.getName() + " shown");
  }

  /** The job: Check for Updates without a master list tells the user it could not be found. */
  @Test
  public void missingMasterListIsReported() throws Exception
  {
    // The temporary folder starts empty and this file is never created, so the master list is
    // absent; the message must name this URI.
    String masterList = new File(tmp.getRoot(), "update-centers.xml").toURI().toString();
    System.setProperty("ide.update.masterlist", masterList);
    NoExtensions.install(true);
    try
    {
      // invokeLater leaves the test thread free to poll for the dialogs the wizard shows.
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          new UpdateWizard(UpdateManager.getInstance()).runWizard(null, null);
        }
      });
      JDialog error = waitFor(JDialog.class);
      // The dialog built for an option pane holds the pane as the first component of its content
      // pane.
      JOptionPane pane = (JOptionPane) error.getContentPane().getComponent(0);
      String message = String.valueOf(pane.getMessage());
      error.dispose();
      // Closed with invokeAndWait, so the wizard is gone before the assertions run and a failure
      // leaves no window open.
      final JEWTDialog wizard = (JEWTDialog) waitFor(JEWTDialog.class);
      SwingUtilities.invokeAndWait(new Runnable()
      {
        public void run()
        {
          wizard.closeDialog();
        }
      });
      assertTrue(message, message.contains(masterList));
      assertTrue(message, message.contains("could not be found"));
    }
    finally
    {
      // The property and the registry are global, so both are reset even when the test fails.
      System.clearProperty("ide.update.masterlist");
      NoExtensions.install(false);
    }
  }

  /** The job: a local bundle's updates are listed ticked, so the page can be completed at once. */
  @Test
  public void localBundleCanBeInstalledAtOnce() throws Exception
  {
    UpdateBundle bundle = new LocalBundleParser().parse(new ByteArrayInputStream((
      "<bundle xmlns='http://xmlns.oracle.com/jdeveloper/update'><name>Pack</name>" +
      "<update id='x'><name>X</name><version>1</version></update></bundle>").getBytes("UTF-8")));
    final UpdateWizardModel model = new UpdateWizardModel();
    model.setLocalBundle(new LocalUpdateBundle(tmp.newFile("pack.zip"), bundle));
    // A one-element array lets the anonymous Runnable hand its result back to the test thread.
    final boolean[] complete = new boolean[1];
    // invokeAndWait builds the panel on the event thread and returns only after complete[0] is
    // set.
    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
        UpdatesPanel panel = new UpdatesPanel();
        panel.populate(model);
        complete[0] = panel.isComplete();
      }
    });
    assertTrue(complete[0]);
  }
}
