/*
 * Starts the whole IDE once for the class, on the event thread, and then checks its live user
 * interface. The tests look at menu contents through MenuManager, the root pane's key bindings,
 * the registered preference pages, editor shown and hidden callbacks, and the Reopen submenu. All
 * tests share the one started IDE, its editor manager and its file history, so editors and history
 * entries from one test remain for the others.
 */
package oracle.ideimpl;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import oracle.ide.Ide;
import oracle.ide.IdeArgs;
import oracle.ide.IdeMainWindow;
import oracle.ide.cmd.FileOpenHistory;
import oracle.ide.config.IdeSettings;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.IdeActions;
import oracle.ide.controller.MenuManager;
import oracle.ide.panels.Navigable;
import oracle.ideimpl.extension.RolePreferencePage;
import oracle.ideimpl.history.HistoryOptionsPanel;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The IDE started with its main window, as a user starts it: the IDE's own actions stand in
 * their menus, its keys run them, and the preferences hold the pages of the IDE itself. Needs a
 * display (Xvfb).
 */
public class MainWindowImplTest {

  @BeforeClass
  public static void startIde() throws Exception {
    // Assume marks the class as skipped rather than failed when there is no display, since startup
    // builds real windows.
    Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    System.setProperty("ide.system.dir", Files.createTempDirectory("system").toString());
    // Startup creates Swing components, so it runs on the event dispatch thread; invokeAndWait
    // blocks until it is done, so every test sees a started IDE.
    EventQueue.invokeAndWait(new Runnable() {
      public void run() {
        Ide.startup(new DefaultIdeCore(new IdeArgs(new String[0]), "oracle.ide"));
      }
    });
  }

  @Test
  public void theIdesOwnActionsStandInTheirMenus() {
    assertInMenu(IdeMainWindow.MENU_FILE, IdeActions.getFileOpenAction());
    assertInMenu(IdeMainWindow.MENU_FILE, IdeActions.getFileSaveAction());
    assertInMenu(IdeMainWindow.MENU_EDIT, IdeActions.getEditUndoAction());
    assertInMenu(IdeMainWindow.MENU_SEARCH, IdeActions.getSearchFindAction());
    assertInMenu(IdeMainWindow.MENU_TOOLS, IdeActions.getToolsPreferencesAction());
    assertInMenu(IdeMainWindow.MENU_HELP, IdeActions.getHelpAboutAction());
  }

  @Test
  public void ctrlOInTheMainWindowRunsFileOpen() {
    JRootPane rootPane = Ide.getMainWindow().getRootPane();
    // The WHEN_ANCESTOR_OF_FOCUSED_COMPONENT map applies while focus is anywhere inside the
    // window; the key it returns is then resolved in the action map.
    Object key = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
      .get(KeyStroke.getKeyStroke("ctrl O"));
    Action action = rootPane.getActionMap().get(key);
    // assertSame: the bound action must be the shared File Open instance itself, not an equal
    // copy.
    assertSame(IdeActions.getFileOpenAction(), action);
    assertTrue(action.isEnabled());
  }

  @Test
  public void thePreferencesHoldTheRolesAndHistoryPages() {
    boolean roles = false;
    boolean history = false;
    // Each Navigable only describes a page; newTraversable builds the page object so that its
    // class can be checked.
    Navigable[] pages = IdeSettings.getRegisteredUIs();
    for (int i = 0; i < pages.length; i++) {
      Object page = pages[i].newTraversable();
      // |= keeps a flag true once any page has matched, so the order of the pages does not matter.
      roles |= page instanceof RolePreferencePage;
      history |= page instanceof HistoryOptionsPanel;
    }
    assertTrue(roles);
    assertTrue(history);
  }

  /** An editor that records whether the editor manager last told it it is shown. */
  public static class ShownEditor extends oracle.ide.editor.Editor {
    /**
     * Package visible, so the test reads it directly after the editor manager has called
     * editorShown or editorHidden.
     */
    boolean shown;
    private final javax.swing.JPanel gui = new javax.swing.JPanel();
    public void open() { }
    public Component getGUI() { return gui; }
    public void editorShown() { shown = true; }
    public void editorHidden() { shown = false; }
    public void update(Object observed, oracle.ide.model.UpdateMessage msg) { }
  }

  @Test
  public void theEditorBroughtToTheFrontIsShownTheOneItCoversHidden() throws Exception {
    // A final array lets the anonymous Runnable hand the two opened editors back to the test
    // thread.
    final oracle.ide.editor.Editor[] eds = new oracle.ide.editor.Editor[2];
    EventQueue.invokeAndWait(new Runnable() {
      public void run() {
        for (int i = 0; i < 2; i++) {
          oracle.ide.Context ctx = new oracle.ide.Context(
            new oracle.ide.model.TextNode(oracle.ide.net.URLFactory.newFileURL("/tmp/shown" + i + ".txt")));
          eds[i] = oracle.ide.editor.EditorManager.getEditorManager().openEditor(
            new oracle.ide.editor.OpenEditorOptions(ctx, ShownEditor.class));
        }
      }
    });
    // The second editor opened covers the first: the first must have received editorHidden last,
    // and the second editorShown.
    assertTrue(!((ShownEditor)eds[0]).shown && ((ShownEditor)eds[1]).shown);
  }

  @Test
  public void fileReopenListsTheFilesOpenedBeforeAndOpensTheOneChosen() throws Exception {
    final File file = Files.writeString(Files.createTempFile("reopened", ".txt"), "text").toFile();
    // Records the temporary file in the open history, which is where the Reopen submenu gets its
    // entries.
    FileOpenHistory.getInstance().updateFileHistory(oracle.ide.net.URLFactory.newFileURL(file));
    // Registers ShownEditor for TextNode, so choosing the reopen entry has an editor class to open
    // the file with.
    oracle.ide.editor.EditorManager.getEditorManager().register(new oracle.ide.editor.EditorAddin() {
      public Class getEditorClass() { return ShownEditor.class; }
    }, new Class[] { oracle.ide.model.TextNode.class });
    final JMenu reopen = MenuManager.getJMenu(IdeMainWindow.MENU_FILE_REOPEN);
    // Reopen must be a submenu inside the File menu's popup, not a menu of its own.
    assertSame(MenuManager.getJMenu(IdeMainWindow.MENU_FILE).getPopupMenu(), reopen.getParent());
    EventQueue.invokeAndWait(new Runnable() {
      public void run() {
        // The popup is never shown; its listeners are called directly with a built event, since
        // the entries are expected to be filled in on popupMenuWillBecomeVisible.
        PopupMenuListener[] listeners = reopen.getPopupMenu().getPopupMenuListeners();
        for (int i = 0; i < listeners.length; i++) {
          listeners[i].popupMenuWillBecomeVisible(new PopupMenuEvent(reopen.getPopupMenu()));
        }
        // The entry just added comes first, labelled with the file's path.
        assertEquals(file.getPath(), reopen.getItem(0).getText());
        reopen.getItem(0).doClick();
      }
    });
    // An empty task: invokeAndWait returns only after the events queued earlier, such as any the
    // click posted, have run, so the editor is open before the check.
    EventQueue.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
    assertEquals(oracle.ide.net.URLFactory.newFileURL(file), oracle.ide.editor.EditorManager
      .getEditorManager().getCurrentEditor().getContext().getNode().getURL());
  }

  /**
   * Passes if any item in the menu's popup holds exactly this action object; separators and other
   * components fail the instanceof test and are skipped.
   */
  private static void assertInMenu(String menuId, IdeAction action) {
    Component[] items = MenuManager.getJMenu(menuId).getPopupMenu().getComponents();
    for (int i = 0; i < items.length; i++) {
      if (items[i] instanceof JMenuItem && ((JMenuItem)items[i]).getAction() == action) {
        return;
      }
    }
    // The message names the action by its NAME value, so a failure says which action is missing
    // from which menu.
    throw new AssertionError(action.getValue(Action.NAME) + " is not in " + menuId);
  }
}
