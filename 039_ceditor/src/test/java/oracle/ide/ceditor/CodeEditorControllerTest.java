/*
 * Starts the IDE core with a stub addin manager and a stub main window that reports a static field
 * as its only visible and last active view. The test then opens a code editor on a temporary file
 * and runs the IDE's global Copy and Paste actions on the editor's context. Finally it checks the
 * text that results in the editor pane.
 */
package oracle.ide.ceditor;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import javax.ide.extension.Extension;

import oracle.ide.Addin;
import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeActivationListener;
import oracle.ide.IdeArgs;
import oracle.ide.IdeCore;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.DynamicMenuListener;
import oracle.ide.controller.IdeActions;
import oracle.ide.model.TextNode;
import oracle.ide.net.URLFactory;
import oracle.ide.view.ActiveViewListener;
import oracle.ide.view.View;
import oracle.javatools.editor.BasicEditorPane;

import org.junit.Assume;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Edit &gt; Copy and Paste in the code editor in front: the IDE's actions are carried out by the
 * code editor's controller. Needs a display (Xvfb).
 */
public class CodeEditorControllerTest
{
  /**
   * This stays null until the editor is open. The actions that run after that find the editor as
   * the view in front.
   */
  private static View s_activeView;

  @Test
  public void editMenuCopyAndPasteGoThroughTheEditorsController() throws Exception
  {
    // With no display the test is skipped rather than failed.
    Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
    // Points the IDE's system directory at a new temporary directory for this run.
    System.setProperty("ide.system.dir", Files.createTempDirectory("system").toString());
    // Loads no addins, and both getCommand overloads return the class name they are given.
    AddinManager.setAddinManager(new AddinManager()
    {
      protected void initProductAndUserAddins() { }
      public void initAddinLoadset(String loadsetName) { }
      public Addin getAddin(Class addinClass) { return null; }
      public Extension getExtensionForAddin(Addin addin) { return null; }
      public String getCommand(String cmdName, String clsName) { return clsName; }
      public String getCommand(int cmdID, String clsName) { return clsName; }
    });
    // The file holds 11 characters: "alpha beta" and a newline.
    final File file = File.createTempFile("copy", ".txt");
    Files.write(file.toPath(), "alpha beta\n".getBytes());
    // Startup, editing and the assertion all run on the event thread. invokeAndWait rethrows any
    // failure as an InvocationTargetException, so the test fails.
    EventQueue.invokeAndWait(() -> {
      Ide.startup(new IdeCore(new IdeArgs(new String[0]))
      {
        protected IdeMainWindow createMainWindow()
        {
          return new IdeMainWindow()
          {
            public void registerView(View view) { }
            public void unregisterView(View view) { }
            public View getLastActiveView() { return s_activeView; }
            public List getVisibleViews() { return Collections.singletonList(s_activeView); }
            // The controller context returns no controller providers for any view.
            public ControllerContext getControllerContext() { return view -> Collections.EMPTY_LIST; }
            public void addActiveViewListener(ActiveViewListener l) { }
            public void removeActiveViewListener(ActiveViewListener l) { }
            public void addIdeActivationListener(IdeActivationListener l) { }
            public void removeIdeActivationListener(IdeActivationListener l) { }
            public void addDynamicMenuListener(DynamicMenuListener l) { }
            public void removeDynamicMenuListener(DynamicMenuListener l) { }
          };
        }
      });
      // The default controller is set before the editor is constructed.
      CodeEditor.setController(CodeEditorController.getDefaultController());
      CodeEditor editor = new CodeEditor();
      editor.setContext(new Context(null, null, null,
                                    new TextNode(URLFactory.newFileURL(file.getAbsolutePath()))));
      editor.open();
      s_activeView = editor;
      BasicEditorPane pane = editor.getFocusedEditorPane();

      // Selects offsets 0 to 5, which is "alpha".
      pane.select(0, 5);
      try
      {
        IdeActions.getEditCopyAction().performAction(editor.getContext());
        // Moving the caret to the end, offset 11 after the newline, makes the paste append rather
        // than replace the selection.
        pane.setCaretPosition(pane.getDocument().getLength());
        IdeActions.getEditPasteAction().performAction(editor.getContext());
      }
      catch (Exception e)
      {
        // performAction throws checked exceptions, which the lambda cannot declare, so they are
        // wrapped.
        throw new RuntimeException(e);
      }
      // The expected text is the original 11 characters followed by the 5 copied ones.
      assertEquals("alpha beta\nalpha", pane.getText());
    });
  }
}
