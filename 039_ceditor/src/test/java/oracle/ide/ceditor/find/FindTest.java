/*
 * startIdeWithFind starts the IDE once for the class, with a stub main window and addin manager,
 * and then initializes FindAddin by hand. Each test opens a new code editor over a temporary file
 * holding TEXT. It locates the search controls by walking the component tree depth first. It then
 * drives them with a simulated focus and typed characters, checks the selection offsets in the
 * editor pane, and runs the IDE's find actions on the editor's context. All GUI work runs inside
 * EventQueue.invokeAndWait, so a failure on the event thread fails the test.
 */
package oracle.ide.ceditor.find;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import javax.ide.extension.Extension;

import oracle.ide.Addin;
import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeActivationListener;
import oracle.ide.IdeArgs;
import oracle.ide.IdeCore;
import oracle.ide.IdeMainWindow;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.controller.DynamicMenuListener;
import oracle.ide.controller.IdeActions;
import oracle.ide.model.TextNode;
import oracle.ide.net.URLFactory;
import oracle.ide.view.ActiveViewListener;
import oracle.ide.view.View;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.ui.search.SearchField;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The code editor's Find, as the IDE joins it: FindAddin creates the find controller and gives
 * every code editor an incremental search field in its toolbar. Typing in the field selects the
 * first match; Find Next (the IDE's action) goes on to the next one. Needs a display (Xvfb).
 */
public class FindTest
{
  /**
   * Offsets: the first "beta" spans 6 to 10, the newline is at 16, the second "beta" spans 17 to
   * 21, and "delta" starts at 22.
   */
  private static final String TEXT = "alpha beta gamma\nbeta delta betx\n";

  /**
   * The smallest main window: its own view is the only and last active view.
   */
  static final class TestMainWindow extends IdeMainWindow
  {
    public void registerView(View view)
    {
    }

    public void unregisterView(View view)
    {
    }

    /**
     * Every view query answers with the main window's own view. The tests therefore pass the
     * editor's context to each action explicitly.
     */
    public View getLastActiveView()
    {
      return getIdeMainWindowView();
    }

    public List getVisibleViews()
    {
      return Collections.singletonList(getIdeMainWindowView());
    }

    public ControllerContext getControllerContext()
    {
      // The controller context returns no controller providers for any view.
      return new ControllerContext()
      {
        public List getControllerProviders(View view)
        {
          return Collections.EMPTY_LIST;
        }
      };
    }

    public void addActiveViewListener(ActiveViewListener l)
    {
    }

    public void removeActiveViewListener(ActiveViewListener l)
    {
    }

    public void addIdeActivationListener(IdeActivationListener l)
    {
    }

    public void removeIdeActivationListener(IdeActivationListener l)
    {
    }

    public void addDynamicMenuListener(DynamicMenuListener l)
    {
    }

    public void removeDynamicMenuListener(DynamicMenuListener l)
    {
    }
  }

  /**
   * Addins are made by the test itself; commands run the class their action names.
   */
  static final class TestAddinManager extends AddinManager
  {
    /**
     * Loads no product or user addins. The one addin the tests need is initialized directly after
     * startup.
     */
    protected void initProductAndUserAddins()
    {
    }

    public void initAddinLoadset(String loadsetName)
    {
    }

    public Addin getAddin(Class addinClass)
    {
      return null;
    }

    public Extension getExtensionForAddin(Addin addin)
    {
      return null;
    }

    public String getCommand(String cmdName, String clsName)
    {
      return clsName;
    }

    public String getCommand(int cmdID, String clsName)
    {
      return clsName;
    }
  }

  /**
   * Runs once before all tests. A failed assumption here skips every test in the class.
   */
  @BeforeClass
  public static void startIdeWithFind() throws Exception
  {
    Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
    // Creating and then deleting a temporary file gives a unique path that does not exist, which
    // becomes the IDE's system directory.
    File system = File.createTempFile("ide", "system");
    system.delete();
    System.setProperty("ide.system.dir", system.getAbsolutePath());
    System.setProperty("ide.noexit", "true");
    AddinManager.setAddinManager(new TestAddinManager());
    final IdeCore core = new IdeCore(new IdeArgs(new String[0]))
    {
      protected IdeMainWindow createMainWindow()
      {
        return new TestMainWindow();
      }
    };
    // The IDE is started and FindAddin initialized, in that order, on the event thread.
    EventQueue.invokeAndWait(new Runnable()
    {
      public void run()
      {
        Ide.startup(core);
        new FindAddin().initialize();
      }
    });
  }

  /**
   * Each call writes TEXT to a new temporary file, deleted when the JVM exits, and opens a new
   * editor on a TextNode for it. The editor is not placed on screen.
   */
  private static CodeEditor openEditor() throws Exception
  {
    File file = File.createTempFile("find", ".txt");
    file.deleteOnExit();
    Writer writer = new FileWriter(file);
    writer.write(TEXT);
    writer.close();
    TextNode node = new TextNode(URLFactory.newFileURL(file.getAbsolutePath()));
    CodeEditor editor = new CodeEditor();
    editor.setContext(new Context(null, null, null, node));
    editor.open();
    return editor;
  }

  /**
   * Searches depth first in component order and returns the first SearchField found, or null. A
   * SearchField is returned before its children would be searched.
   */
  private static SearchField findSearchField(Container container)
  {
    for (Component c : container.getComponents())
    {
      if (c instanceof SearchField)
        return (SearchField) c;
      if (c instanceof Container)
      {
        SearchField field = findSearchField((Container) c);
        if (field != null)
          return field;
      }
    }
    return null;
  }

  /**
   * Uses the same walk to find the first JTextField. It is applied both inside a SearchField and
   * across whole windows, where a null result means the window has no text field.
   */
  private static JTextField textFieldOf(Container container)
  {
    for (Component c : container.getComponents())
    {
      if (c instanceof JTextField)
        return (JTextField) c;
      if (c instanceof Container)
      {
        JTextField field = textFieldOf((Container) c);
        if (field != null)
          return field;
      }
    }
    return null;
  }

  /**
   * Tells the (empty) field it has the focus, as a click does (the editor is not on screen), and
   * types the text one character at a
   * time.
   */
  private static void type(SearchField field, String text)
  {
    JTextField textField = textFieldOf(field);
    FocusEvent gained = new FocusEvent(textField, FocusEvent.FOCUS_GAINED);
    for (FocusListener l : textField.getFocusListeners())
      l.focusGained(gained);
    for (int i = 0; i < text.length(); i++)
    {
      // The caret goes to the end before each character, so each one is appended as its own
      // document change.
      textField.setCaretPosition(textField.getDocument().getLength());
      textField.replaceSelection(text.substring(i, i + 1));
    }
  }

  /**
   * Removes the last character by selecting it and replacing it with nothing. It is used only
   * after text has been typed.
   */
  private static void backspace(SearchField field)
  {
    JTextField textField = textFieldOf(field);
    int length = textField.getDocument().getLength();
    textField.select(length - 1, length);
    textField.replaceSelection("");
  }

  @Test
  public void incrementalSearchSelectsMatchAndFindNextGoesOn() throws Exception
  {
    EventQueue.invokeAndWait(new Runnable()
    {
      public void run()
      {
        try
        {
          CodeEditor editor = openEditor();
          BasicEditorPane pane = editor.getFocusedEditorPane();
          // The search field is looked up in the editor's toolbar.
          SearchField field = findSearchField(editor.getToolbar());
          assertNotNull("incremental search field in the editor toolbar", field);

          // The first "beta" in TEXT spans offsets 6 to 10.
          type(field, "beta");
          assertEquals(6, pane.getSelectionStart());
          assertEquals(10, pane.getSelectionEnd());

          // Find Next continues past the current match to the "beta" after the newline, offsets 17
          // to 21.
          IdeActions.getSearchFindNextAction().performAction(editor.getContext());
          assertEquals(17, pane.getSelectionStart());
          assertEquals(21, pane.getSelectionEnd());
        }
        catch (Exception e)
        {
          // Checked exceptions are wrapped because run cannot throw them.
          throw new RuntimeException(e);
        }
      }
    });
  }

  @Test
  public void typingPastTheLastMatchKeepsTheLongestMatchedPrefixSelected() throws Exception
  {
    EventQueue.invokeAndWait(new Runnable()
    {
      public void run()
      {
        try
        {
          CodeEditor editor = openEditor();
          BasicEditorPane pane = editor.getFocusedEditorPane();
          SearchField field = findSearchField(editor.getToolbar());

          // "delt" matches; "deltx" matches nowhere, so "delt" stays selected.
          type(field, "deltx");
          // "delt" starts at 22 and its 4 characters end at 26.
          assertEquals(22, pane.getSelectionStart());
          assertEquals(26, pane.getSelectionEnd());

          // Deleting the last character searches "delt" again from there.
          backspace(field);
          // Searching the shorter text again leaves the same 22 to 26 selection.
          assertEquals(22, pane.getSelectionStart());
          assertEquals(26, pane.getSelectionEnd());
        }
        catch (Exception e)
        {
          throw new RuntimeException(e);
        }
      }
    });
  }

  /**
   * Search &gt; Incremental Find Forward opens its search dialog (it needs the keys the find
   * addin's accelerators bind to it); typing there selects the match.
   */
  @Test
  public void incrementalFindForwardOpensItsDialog() throws Exception
  {
    EventQueue.invokeAndWait(new Runnable()
    {
      public void run()
      {
        try
        {
          CodeEditor editor = openEditor();
          // Unlike the other tests, this one puts the editor on screen inside a frame.
          JFrame frame = new JFrame();
          frame.add(editor.getGUI());
          frame.pack();
          frame.setVisible(true);
          // a message shown instead is closed, so that the test fails rather than waits
          Timer close = new Timer(500, e -> {
            for (Window w : Window.getWindows())
              if (w.isShowing() && textFieldOf(w) == null)
                w.dispose();
          });
          close.start();
          IdeActions.getSearchIncrementalFindForwardAction().performAction(editor.getContext());
          // The timer is stopped once the action returns, so it cannot close the dialog being
          // checked below.
          close.stop();
          JTextField field = null;
          // Takes the text field of a showing dialog. If several dialogs show, the last one in
          // Window.getWindows order wins.
          for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing())
              field = textFieldOf(w);
          assertNotNull("the incremental find dialog", field);
          // "delta" first appears at offset 22.
          field.setText("delta");
          assertEquals(22, editor.getFocusedEditorPane().getSelectionStart());
          // Both windows are disposed so none stays open for the other tests.
          SwingUtilities.getWindowAncestor(field).dispose();
          frame.dispose();
        }
        catch (Exception e)
        {
          throw new RuntimeException(e);
        }
      }
    });
  }
}
