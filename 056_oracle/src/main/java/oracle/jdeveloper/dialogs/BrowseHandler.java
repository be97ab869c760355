/*
 * Each edit of the field's text calls doLookup, which numbers the lookup, shows the progress item
 * and starts a daemon thread to run find. The result is handed back to the event thread, where
 * show puts it in the list only if no later lookup or dispose has bumped the shared counter since.
 * The popup variant also wires mouse clicks and field keys to pick and popupKey. pick writes the
 * chosen name into the field with the document listener detached, so writing it does not start
 * another lookup.
 */
package oracle.jdeveloper.dialogs;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.jdeveloper.java.JavaClassLocator;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.java.filter.ClassNameFilter;
import oracle.jdeveloper.java.filter.PackageNameFilter;

/**
 * Looks up the classes and packages whose names match the text typed into a field and lists them,
 * in a list beside the field or in a popup below it. The lookup runs in the background; while it
 * runs the list holds {@link #PROGRESS_LIST_ITEM}, and {@link #EMPTY_LIST_ITEM} when nothing
 * matches.
 */
public class BrowseHandler
{
  public static final Object PROGRESS_LIST_ITEM = new Object()
  {
    public String toString()
    {
      return DlgArb.getString(DlgArb.SEARCHING);
    }
  };

  public static final Object EMPTY_LIST_ITEM = new Object()
  {
    public String toString()
    {
      return DlgArb.getString(DlgArb.NO_MATCHES);
    }
  };

  private final JavaManager _javaManager;
  private final JTextField _field;
  private final JList _list;
  private final ClassNameFilter _classFilter;
  private final PackageNameFilter _packageFilter;
  /**
   * Kept in a field so that pick and dispose can detach the same listener instance they attached.
   */
  private final DocumentListener _documentListener;
  private JPopupMenu _popup;
  private boolean _copyQualifiedClassNameToField;
  /**
   * Raised once per lookup and once by dispose, always under this object's lock; a finished lookup
   * whose number no longer matches is dropped.
   */
  private int _lookupCount;

  private BrowseHandler(JavaManager javaManager, JTextField field, JList list,
                        ClassNameFilter classFilter, PackageNameFilter packageFilter)
  {
    _javaManager = javaManager;
    _field = field;
    _list = list;
    _classFilter = classFilter;
    _packageFilter = packageFilter;
    _list.setModel(new DefaultListModel());
    _documentListener = new DocumentListener()
    {
      public void insertUpdate(DocumentEvent e)
      {
        doLookup(_field.getText());
      }

      public void removeUpdate(DocumentEvent e)
      {
        doLookup(_field.getText());
      }

      public void changedUpdate(DocumentEvent e)
      {
      }
    };
    _field.getDocument().addDocumentListener(_documentListener);
  }

  public static BrowseHandler createPackageBrowserList(JavaManager javaManager,
                                                       JTextField field, JList list,
                                                       PackageNameFilter packageFilter)
  {
    return new BrowseHandler(javaManager, field, list, null, packageFilter);
  }

  public static BrowseHandler createClassBrowserList(JavaManager javaManager,
                                                     JTextField field, JList list,
                                                     ClassNameFilter classFilter)
  {
    return new BrowseHandler(javaManager, field, list, classFilter, null);
  }

  public static BrowseHandler createClassPackageBrowserList(JavaManager javaManager,
                                                            JTextField field, JList list,
                                                            ClassNameFilter classFilter,
                                                            PackageNameFilter packageFilter)
  {
    return new BrowseHandler(javaManager, field, list, classFilter, packageFilter);
  }

  /**
   * Lists the matching classes in a popup below the field; picking one writes it into the field.
   */
  public static BrowseHandler createClassBrowserPopup(JavaManager javaManager,
                                                      JTextField field, Component owner)
  {
    final BrowseHandler handler =
      new BrowseHandler(javaManager, field, new JList(), new ClassPackageNamePrefixFilter(), null);
    handler._popup = new JPopupMenu();
    handler._popup.setFocusable(false);
    handler._popup.add(new JScrollPane(handler._list));
    handler._list.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        handler.pick();
      }
    });
    field.addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        handler.popupKey(e);
      }
    });
    return handler;
  }

  /**
   * When true, a class picked from the popup is written into the field by its qualified name,
   * else by its simple name.
   */
  public void setCopyQualifiedClassNameToField(boolean copy)
  {
    _copyQualifiedClassNameToField = copy;
  }

  /**
   * Lists the classes and packages matching text.
   */
  public void doLookup(final String text)
  {
    final int lookup;
    synchronized (this)
    {
      // If "a" then "ab" are typed quickly, the lookups get numbers 1 and 2; if lookup 1 finishes
      // after 2 has started, its result sees 1 != 2 and is never shown.
      lookup = ++_lookupCount;
    }
    // Called on the event thread from the document listener, so the progress item appears at once,
    // before the search thread starts.
    show(Collections.singletonList(PROGRESS_LIST_ITEM));
    Thread t = new Thread("Class lookup")
    {
      public void run()
      {
        // The search runs off the event thread; a stale thread is not stopped, only its result is
        // ignored.
        final List found = find(text);
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            synchronized (BrowseHandler.this)
            {
              if (lookup != _lookupCount)
              {
                return; // a later lookup replaced this one
              }
            }
            show(found.isEmpty() ? Collections.singletonList(EMPTY_LIST_ITEM) : found);
          }
        });
      }
    };
    // A daemon thread does not keep the JVM alive if a slow search is still running at exit.
    t.setDaemon(true);
    t.start();
  }

  public void dispose()
  {
    synchronized (this)
    {
      // Bumping the counter makes every lookup still running fail the check in doLookup, so
      // nothing is shown after disposal.
      _lookupCount++;
    }
    _field.getDocument().removeDocumentListener(_documentListener);
    if (_popup != null)
    {
      _popup.setVisible(false);
    }
  }

  private List find(String text)
  {
    List result = new ArrayList();
    // Empty text gives an empty list, which doLookup turns into EMPTY_LIST_ITEM, so the popup
    // hides.
    if (text == null || text.length() == 0 || _javaManager == null)
    {
      return result;
    }
    JavaClassLocator locator = _javaManager.getJavaClassLocator();
    if (_packageFilter != null)
    {
      // Only a package filter that is also a class name filter is given the typed text; any other
      // package filter is used as configured.
      if (_packageFilter instanceof ClassNameFilter)
      {
        ((ClassNameFilter) _packageFilter).setMatchName(text);
      }
      // Packages are copied into a new list and sorted, and they come before the sorted classes in
      // the result.
      List packages = new ArrayList(locator.getAllPackages(_packageFilter));
      Collections.sort(packages);
      result.addAll(packages);
    }
    if (_classFilter != null)
    {
      _classFilter.setMatchName(text);
      List classes = new ArrayList(locator.getAllClasses(_classFilter));
      Collections.sort(classes);
      result.addAll(classes);
    }
    return result;
  }

  private void show(final List items)
  {
    Runnable r = new Runnable()
    {
      public void run()
      {
        DefaultListModel model = new DefaultListModel();
        for (int i = 0; i < items.size(); i++)
        {
          model.addElement(items.get(i));
        }
        _list.setModel(model);
        if (_popup != null)
        {
          // The progress item counts as a hit, so the popup stays open while searching; a lone
          // EMPTY_LIST_ITEM or an empty list hides it.
          boolean any = items.size() > 0 && items.get(0) != EMPTY_LIST_ITEM;
          if (any && _field.isShowing())
          {
            // At most eight rows show: 3 items give 3 rows, 20 items give 8 and the rest scroll.
            _list.setVisibleRowCount(Math.min(8, items.size()));
            _popup.pack();
            // Places the popup's top-left corner at the bottom-left of the field.
            Point p = new Point(0, _field.getHeight());
            _popup.show(_field, p.x, p.y);
          }
          else
          {
            _popup.setVisible(false);
          }
        }
      }
    };
    // On the event thread the update runs at once; from any other thread it is queued to the event
    // thread, as Swing requires.
    if (SwingUtilities.isEventDispatchThread())
    {
      r.run();
    }
    else
    {
      SwingUtilities.invokeLater(r);
    }
  }

  private void popupKey(KeyEvent e)
  {
    if (_popup == null || !_popup.isVisible())
    {
      return;
    }
    // With no selection the index is -1, so Down selects row 0 and Up clamps max(-2, 0) to row 0;
    // Down on the last row stays there.
    int index = _list.getSelectedIndex();
    switch (e.getKeyCode())
    {
      case KeyEvent.VK_DOWN:
        _list.setSelectedIndex(Math.min(index + 1, _list.getModel().getSize() - 1));
        // Consumed so that the field does not also process the key.
        e.consume();
        break;
      case KeyEvent.VK_UP:
        _list.setSelectedIndex(Math.max(index - 1, 0));
        e.consume();
        break;
      case KeyEvent.VK_ENTER:
        pick();
        e.consume();
        break;
      case KeyEvent.VK_ESCAPE:
        _popup.setVisible(false);
        e.consume();
        break;
    }
  }

  /**
   * The name of the class or package selected in the list (qualified or
   * simple as set), or else the text of the field.
   */
  public String getSelectedItem()
  {
    Object value = _list.getSelectedValue();
    // With nothing real selected, the field's own text is returned.
    if (value == null || value == PROGRESS_LIST_ITEM || value == EMPTY_LIST_ITEM)
    {
      return _field.getText();
    }
    String name = value.toString();
    // "java.util.List" becomes "List" unless qualified names are on; a name without a dot is kept
    // whole, since lastIndexOf returns -1.
    return _copyQualifiedClassNameToField ? name : name.substring(name.lastIndexOf('.') + 1);
  }

  private void pick()
  {
    Object value = _list.getSelectedValue();
    if (value == null || value == PROGRESS_LIST_ITEM || value == EMPTY_LIST_ITEM)
    {
      return;
    }
    String name = value.toString();
    if (!_copyQualifiedClassNameToField)
    {
      name = name.substring(name.lastIndexOf('.') + 1);
    }
    // Detached so that setText does not start a lookup that would reopen the popup; finally
    // reattaches it even if setText throws.
    _field.getDocument().removeDocumentListener(_documentListener);
    try
    {
      _field.setText(name);
    }
    finally
    {
      _field.getDocument().addDocumentListener(_documentListener);
    }
    // Only reached from the popup's mouse and key handlers, so _popup is set here.
    _popup.setVisible(false);
  }
}
