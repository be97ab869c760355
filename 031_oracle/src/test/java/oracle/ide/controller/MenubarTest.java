/*
 * Builds a menubar over a view whose context holds the node in a one-slot array, adds an action
 * item to a menu, and gives the action a controller that renames it after that node. Opening the
 * menu, swapping the node and opening it again checks the label is refreshed on each opening. A
 * second test checks where an item added with JMenu.add lands next to an item the menubar placed.
 */
package oracle.ide.controller;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.Node;
import oracle.ide.model.TextNode;
import oracle.ide.net.URLFactory;
import oracle.ide.view.View;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * A menu with the section of the items addins add to it (the Debug menu) updates its items for
 * the view in front each time it opens.
 */
public class MenubarTest
{
  @Test
  public void addinSectionMenuNamesTheNodeInFrontEachTimeItOpens()
  {
    // A one-slot array lets the anonymous view read a node that is replaced later, since a
    // captured local cannot be reassigned.
    final Node[] front = { new TextNode(URLFactory.newFileURL("/tmp/Loop.java")) };
    Menubar menubar = new Menubar(new View()
    {
      public Component getGUI()
      {
        return new JPanel();
      }

      public Context getContext(EventObject event)
      {
        // A new context is made from the current node on every call, so a swapped node is seen at
        // once.
        return new Context(front[0]);
      }
    });
    IdeAction action = IdeAction.get(Ide.findOrCreateCmdID("test.menubar.debug"), null, "Debug");
    action.addController(new Controller()
    {
      public boolean handleEvent(IdeAction a, Context context)
      {
        return false;
      }

      public boolean update(IdeAction a, Context context)
      {
        // The label is built from the node's short label, for example "Debug " plus "Loop.java".
        a.putValue(Action.NAME, "Debug " + context.getNode().getShortLabel());
        return true;
      }
    });
    JMenu menu = menubar.createMenu("Debug", null, 1.0f, 2.0f);
    menubar.add(menubar.createMenuItem(action), menu);

    // Selecting the menu opens it, and the opening is when its items are updated.
    menu.setSelected(true);
    assertEquals("Debug Loop.java", menu.getItem(0).getText());
    // Deselecting first makes the next selection a new opening, which triggers a fresh update.
    menu.setSelected(false);
    front[0] = new TextNode(URLFactory.newFileURL("/tmp/Steps.java"));
    menu.setSelected(true);
    assertEquals("Debug Steps.java", menu.getItem(0).getText());
  }

  @Test
  public void itemAddedStraightToTheMenuTakesItsPlaceInTheAddinSection()
  {
    // No view is given; the menu here holds no action items needing a context.
    Menubar menubar = new Menubar(null);
    JMenu menu = menubar.createMenu("Debug", null, 1.0f, 2.0f);
    JMenuItem last = new JMenuItem("Last");
    menubar.add(last, menu, 3.0f);
    JMenuItem addin = new JMenuItem("Addin");
    // Added straight through JMenu.add, bypassing the menubar.
    menu.add(addin);

    // The addin item takes index 0 and the weighted item index 2, so a third component sits
    // between them.
    assertSame(addin, menu.getMenuComponent(0));
    assertSame(last, menu.getMenuComponent(2));
  }
}
