/*
 * Changes a text file's buffer without saving it, then runs ExitCommand on the event thread while
 * a Swing timer polls the open windows, presses Cancel in the question Exit shows and records that
 * dialog's title. The test then checks the title, the status Exit returned and that the file on
 * disk still holds its first text. The finally block stops the timer, clears the node's changed
 * state and closes the node, so the edit is not left open for later tests.
 */
package oracle.ide.cmd;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import javax.swing.JPanel;
import javax.swing.Timer;

import oracle.ide.config.PreferencesDialogTest;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.TextNode;
import oracle.ide.net.URLFactory;
import oracle.ide.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;

/**
 * File &gt; Exit with a changed text file asks whether to save it; Cancel keeps the IDE running
 * and the file as it was on disk.
 */
public class ExitCommandTest
{
  @Rule
  public TemporaryFolder _dir = new TemporaryFolder();

  @Test
  public void exitAsksForAChangedTextFile() throws Exception
  {
    File file = new File(_dir.getRoot(), "notes.txt");
    FileWriter w = new FileWriter(file);
    w.write("first");
    w.close();
    // findOrCreate gives the node registered for this URL rather than a new private one.
    TextNode node = NodeFactory.findOrCreate(TextNode.class, URLFactory.newFileURL(file));
    // The buffer now reads "changed first" while the file on disk still reads "first".
    node.acquireTextBuffer().insert(0, "changed ".toCharArray());
    node.releaseTextBuffer();

    final ExitCommand exit = new ExitCommand();
    exit.setData(new View()
    {
      public Component getGUI()
      {
        return new JPanel();
      }
    });
    final int[] status = new int[1];
    final String[] asked = new String[1];
    // Cancel is pressed in the question that Exit asks.
    final Timer cancel = new Timer(200, new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Every 200 ms each showing window's component tree is searched for a Cancel button; after
        // the first press the timer stops, so no later dialog is cancelled.
        for (Window w : Window.getWindows())
          if (w.isShowing() && PreferencesDialogTest.press(w, "Cancel"))
          {
            asked[0] = ((java.awt.Dialog) w).getTitle();
            ((Timer) e.getSource()).stop();
          }
      }
    });
    cancel.start();
    try
    {
      // invokeAndWait blocks while Exit's modal question is up; the timer still fires because a
      // modal dialog keeps dispatching events.
      EventQueue.invokeAndWait(new Runnable()
      {
        public void run()
        {
          try
          {
            status[0] = exit.doit();
          }
          catch (Exception e)
          {
            throw new RuntimeException(e);
          }
        }
      });
    }
    finally
    {
      // Stopping the timer here also covers a failing Exit, so it does not go on pressing Cancel
      // in other tests' dialogs.
      cancel.stop();
      node.markDirty(false);
      node.close();
    }
    assertEquals("Save Files", asked[0]);
    assertEquals(1, status[0]);
    // Cancel means nothing was saved, so the file reads back exactly as written above.
    assertEquals("first", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
  }
}
