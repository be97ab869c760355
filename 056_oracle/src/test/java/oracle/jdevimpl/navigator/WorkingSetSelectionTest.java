package oracle.jdevimpl.navigator;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.MenuToolButton;
import oracle.ide.docking.DockStation;
import oracle.ide.explorer.TNode;
import oracle.ide.layout.ViewId;
import oracle.ide.navigator.ApplicationChangeEvent;
import oracle.ide.navigator.ProjectNavigatorWindow;

import org.junit.Test;

import static oracle.jdevimpl.refactoring.RefactorMenuTest.component;
import static org.junit.Assert.assertEquals;

/**
 * The Working Sets button of the Applications navigator over a selection: New from Selection...
 * on a folder shows the folder and what lies under it; Hide takes a folder out of a set that
 * shows everything; Unhide Children brings it back. Needs a display (Xvfb).
 */
public class WorkingSetSelectionTest
{
  private ProjectNavigatorWindow _projects;

  @Test
  public void selectionItemsShowAndHideFolders() throws Exception
  {
    Context app = ApplicationNavigatorTest.startWithZoo("selection");
    EventQueue.invokeAndWait(() -> {
      Ide.setActiveWorkspace(app.getWorkspace());
      Ide.setActiveProject(app.getProject());
      _projects = (ProjectNavigatorWindow) DockStation.getDockStation().findDockable(
        new ViewId("_SUB_ApplicationNavigatorWindow", "_SUB_ApplicationNavigatorName"));
      _projects.applicationChanged(new ApplicationChangeEvent(2, app.getWorkspace()));
    });

    // the new set's name, asked for by New from Selection...
    Timer name = new Timer(300, e -> {
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing())
        {
          component(w, JTextField.class).setText("Zoo");
          press(w, "OK");
        }
    });
    name.start();
    choose("working-set-new-from-selection", "zoo");
    name.stop();
    assertEquals("[zoo]", labels(node()).toString());
    assertEquals("[food, Animal.java]", labels(node("zoo")).toString());

    choose("working-set-unhide-children");
    choose("working-set-hide-selection", "zoo", "food");
    assertEquals("[com.acme.util, shop, zoo]", labels(node()).toString());
    assertEquals("[Animal.java]", labels(node("zoo")).toString());

    choose("working-set-unhide-children", "zoo");
    assertEquals("[food, Animal.java]", labels(node("zoo")).toString());
    assertEquals("[Meal.java]", labels(node("zoo", "food")).toString());
  }

  /** The project's Java Content, or the node of the labels under it. */
  private TNode node(String... labels)
  {
    TNode node = _projects.getTreeExplorer().getRoot().getChildAt(0).getChildAt(0);
    for (String label : labels)
      node = node.getChildAt(labels(node).indexOf(label));
    return node;
  }

  private static List<String> labels(TNode node)
  {
    List<String> labels = new ArrayList<String>();
    for (int i = 0; i < node.getChildCount(); i++)
      labels.add(node.getChildAt(i).getData().getShortLabel());
    return labels;
  }

  /**
   * Selects the node of the labels (none: the project), opens the Working Sets button's menu and
   * chooses the item of the command.
   */
  private void choose(String command, String... labels) throws Exception
  {
    EventQueue.invokeAndWait(() -> {
      _projects.getTreeExplorer().setSelected(labels.length == 0 ?
        _projects.getTreeExplorer().getRoot().getChildAt(0) : node(labels));
      // the menu is filled as it is about to show
      JPopupMenu menu = component(_projects.getToolbar(), MenuToolButton.class).getPopupMenu();
      for (PopupMenuListener listener : menu.getPopupMenuListeners())
        listener.popupMenuWillBecomeVisible(new PopupMenuEvent(menu));
      // run as from the navigator, the active view
      IdeAction action = IdeAction.find(Ide.findOrCreateCmdID(command));
      for (Component item : menu.getComponents())
        if (item instanceof JMenuItem && ((JMenuItem) item).getAction() == action && item.isEnabled())
          try
          {
            action.performAction(_projects.getContext(null));
          }
          catch (Exception e)
          {
            throw new RuntimeException(e);
          }
    });
  }

  private static void press(Component c, String label)
  {
    if (c instanceof AbstractButton && label.equals(((AbstractButton) c).getText()))
      ((AbstractButton) c).doClick();
    else if (c instanceof java.awt.Container)
      for (Component child : ((java.awt.Container) c).getComponents())
        press(child, label);
  }
}
