/*
 * Adds completion to a text field. A document listener runs find on each insertion or removal and
 * shows the matches in a non-focusable popup under the field. A key listener moves through the
 * list, takes the selected item or hides the popup. A mouse click also takes the selected item.
 * The pick runnable puts the chosen text into the field while setting a shared flag, so that the
 * listener ignores its own edits.
 */
package oracle.jdeveloper.controls.classpick;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.ide.Context;
import oracle.jdeveloper.java.JavaClassLocator;
import oracle.jdeveloper.java.JavaManager;

/**
 * Completes the name typed into a text field from the packages (and, with
 * the CLASSES flag, the classes) of the context's project: a popup under the
 * field lists those starting with the text; a click or Enter takes one.
 */
public final class ClassPickerFactory
{
  /** Classes are listed as well as packages. */
  public static final int CLASSES = 1;

  /**
   * Caps the number of names that find collects.
   */
  private static final int MAX_ITEMS = 50;

  private ClassPickerFactory()
  {
  }

  /**
   * @param flags CLASSES to list classes too; the other flags do not change
   * what is listed
   */
  public static void attach(final JTextField field, Context context, final int flags)
  {
    // Without a field, context, project or class locator, the field is simply left without
    // completion.
    if (field == null || context == null || context.getProject() == null)
      return;
    JavaManager javaManager = JavaManager.getJavaManager(context.getProject());
    final JavaClassLocator locator = (javaManager != null) ? javaManager.getJavaClassLocator() : null;
    if (locator == null)
      return;
    final JList list = new JList();
    final JPopupMenu popup = new JPopupMenu();
    // Typing focus stays in the field while the popup is open.
    popup.setFocusable(false);
    popup.add(new JScrollPane(list));
    // This is a one-element array so that the anonymous classes can set it. It is true while pick
    // writes the field.
    final boolean[] picking = { false };

    final Runnable pick = new Runnable()
    {
      public void run()
      {
        Object value = list.getSelectedValue();
        popup.setVisible(false);
        if (value != null)
        {
          picking[0] = true;
          try
          {
            // setText fires remove and insert events. Without the flag, those events would reopen
            // the popup with the picked name.
            field.setText(value.toString());
          }
          finally
          {
            picking[0] = false;
          }
        }
      }
    };
    list.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        pick.run();
      }
    });
    field.addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        // While the popup is hidden, the keys reach the field as usual.
        if (!popup.isVisible())
          return;
        int index = list.getSelectedIndex();
        switch (e.getKeyCode())
        {
          case KeyEvent.VK_DOWN:
            // The index is clamped to the last row. With nothing selected, the index is -1, so
            // Down selects row 0.
            list.setSelectedIndex(Math.min(index + 1, list.getModel().getSize() - 1));
            e.consume();
            break;
          case KeyEvent.VK_UP:
            list.setSelectedIndex(Math.max(index - 1, 0));
            e.consume();
            break;
          case KeyEvent.VK_ENTER:
            pick.run();
            e.consume();
            break;
          case KeyEvent.VK_ESCAPE:
            popup.setVisible(false);
            e.consume();
            break;
        }
      }
    });
    field.getDocument().addDocumentListener(new DocumentListener()
    {
      public void insertUpdate(DocumentEvent e)
      {
        update();
      }

      public void removeUpdate(DocumentEvent e)
      {
        update();
      }

      public void changedUpdate(DocumentEvent e)
      {
      }

      private void update()
      {
        // The popup is shown relative to the field, so no lookup is done while the field is off
        // screen.
        if (picking[0] || !field.isShowing())
          return;
        List items = find(locator, field.getText(), (flags & CLASSES) != 0);
        if (items.isEmpty())
        {
          popup.setVisible(false);
          return;
        }
        list.setListData(items.toArray());
        // The list shows at most 8 rows and scrolls beyond that.
        list.setVisibleRowCount(Math.min(8, items.size()));
        popup.pack();
        popup.show(field, 0, field.getHeight());
      }
    });
  }

  private static List find(JavaClassLocator locator, String prefix, boolean classes)
  {
    List items = new ArrayList();
    // Empty text yields no items, which hides the popup.
    if (prefix == null || prefix.length() == 0)
      return items;
    Collection packages = locator.getPackages(prefix);
    if (packages != null)
    {
      for (Iterator i = packages.iterator(); i.hasNext() && items.size() < MAX_ITEMS; )
        items.add(i.next().toString());
    }
    if (classes)
    {
      // Classes are looked up by the part after the last dot: for "java.util.Li" the prefix is
      // "Li".
      int dot = prefix.lastIndexOf('.');
      Collection found = locator.getClassesByPrefix(prefix.substring(dot + 1), false);
      if (found != null)
      {
        for (Iterator i = found.iterator(); i.hasNext() && items.size() < MAX_ITEMS; )
        {
          String name = i.next().toString();
          // When the text has a dot, only names starting with the whole text are kept. Without a
          // dot, every match of the simple prefix is kept.
          if (name.startsWith(prefix) || dot < 0)
            items.add(name);
        }
      }
    }
    // Sorting comes after the cap, so which names survive the cap depends on the locator's order.
    Collections.sort(items);
    return items;
  }
}
