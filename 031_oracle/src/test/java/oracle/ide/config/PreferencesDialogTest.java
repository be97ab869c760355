package oracle.ide.config;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Timer;

import oracle.ide.Ide;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.Navigable;
import oracle.ide.panels.TraversableContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Tools &gt; Preferences: a page edits the preferences it finds in the dialog's context, and OK
 * keeps its change in the IDE's preferences.
 */
public class PreferencesDialogTest
{
  @Rule
  public TemporaryFolder _dir = new TemporaryFolder();

  public static class FontPage extends DefaultTraversablePanel
  {
    public void onExit(TraversableContext tc)
    {
      tc.getPropertyStorage().getProperties().getOrCreateHashStructure("FontOptions")
        .putString("font", "Monospaced");
    }
  }

  @Test
  public void okKeepsWhatAPageChangedInThePreferences() throws Exception
  {
    System.setProperty("ide.system.dir", _dir.getRoot().getPath());
    final Navigable page = new Navigable("Fonts", FontPage.class);
    IdeSettings.registerUI(page);
    final boolean[] confirmed = new boolean[1];
    // OK is pressed as soon as the dialog shows; a dialog that stays open is cancelled.
    final Timer ok = new Timer(300, new ActionListener()
    {
      private String _button = "OK";

      public void actionPerformed(ActionEvent e)
      {
        for (Window w : Window.getWindows())
          if (w.isShowing())
          {
            final String button = _button;
            _button = "Cancel";
            press(w, button);
          }
      }
    });
    ok.setCoalesce(false); // it goes on after a page threw on OK
    try
    {
      ok.start();
      EventQueue.invokeAndWait(new Runnable()
      {
        public void run()
        {
          confirmed[0] = Ide.getSettings().showDialog(null, new String[] { "Fonts" });
        }
      });
    }
    finally
    {
      ok.stop();
      IdeSettings.deregisterUI(page);
    }
    assertTrue(confirmed[0]);
    assertEquals("Monospaced", Preferences.getPreferences().getProperties()
                 .getHashStructure("FontOptions").getString("font"));
  }

  /** Presses the button of the label in the component; false when it has none. */
  public static boolean press(Component c, String label)
  {
    if (c instanceof AbstractButton && label.equals(((AbstractButton) c).getText()))
    {
      ((AbstractButton) c).doClick();
      return true;
    }
    if (c instanceof Container)
      for (Component child : ((Container) c).getComponents())
        if (press(child, label))
          return true;
    return false;
  }
}
