/*
 * Adds Ctrl+Space completion to a text component in which an SQL expression is typed. The
 * constructor binds the key to complete(). Callers supply a set of FROM objects, whose usable
 * aliases are offered for a plain word, and a map from alias to column names, which are offered
 * after "alias.". createInsightMap and getColumns build such a map from FROM objects. complete()
 * finds the word before the caret, filters the choices by a case-insensitive prefix and shows them
 * in a popup; choosing one replaces the typed prefix.
 */
package oracle.ide.db.util;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import oracle.javatools.db.Column;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.Relation;
import oracle.javatools.db.sql.DBObjectUsage;
import oracle.javatools.db.sql.FromObject;
import oracle.javatools.db.sql.SQLFragment;
import oracle.javatools.db.sql.SQLQuery;
import oracle.javatools.db.sql.SelectObject;

/**
 * Completion in a text area where an SQL expression over FROM objects is
 * typed: Ctrl+Space offers the names of the FROM objects, and after
 * "name." the columns of that object.
 */
public class ExpressionEditSupport
{
  /**
   * Action name that links the key binding to the action.
   */
  private static final String COMPLETE = "complete-expression";

  private final JTextComponent m_text;
  /**
   * Starts empty, so completion offers nothing until the setters are called.
   */
  private Map<String, Collection<String>> m_insightMap =
    new HashMap<String, Collection<String>>();
  /**
   * Raw set: complete() uses only the elements that are FromObjects and skips the rest.
   */
  private Set m_insightObjects = new HashSet();

  public ExpressionEditSupport(JTextComponent text)
  {
    m_text = text;
    text.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, InputEvent.CTRL_DOWN_MASK),
                           COMPLETE);
    text.getActionMap().put(COMPLETE, new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        complete();
      }
    });
  }

  /**
   * The names of the columns offered after each FROM object name.
   */
  public void setInsightMap(Map<String, Collection<String>> map)
  {
    // The map is stored as given, not copied, so later changes to it show up in completion.
    m_insightMap = map;
  }

  /**
   * The FROM objects whose names are offered.
   */
  public void setInsightObjects(Set objects)
  {
    m_insightObjects = objects;
  }

  /**
   * For each FROM object, its usable name (alias, else name) and the names
   * of its columns.
   */
  public static Map<String, Collection<String>> createInsightMap(FromObject[] froms)
  {
    Map<String, Collection<String>> map = new HashMap<String, Collection<String>>();
    // Null entries are skipped. Keys are usable aliases, so when two FROM objects share an alias,
    // the later one's columns replace the earlier one's.
    for (int i = 0; i < froms.length; i++)
    {
      if (froms[i] == null)
      {
        continue;
      }
      List<String> names = new ArrayList<String>();
      for (Iterator it = getColumns(froms[i]).iterator(); it.hasNext(); )
      {
        // Each element is cast to DBObject to get its name.
        names.add(((DBObject)it.next()).getName());
      }
      map.put(froms[i].getUsableAlias(), names);
    }
    return map;
  }

  /**
   * The columns a FROM object offers: a table's or view's columns, or the
   * select items of a subquery.
   */
  public static Collection getColumns(FromObject from)
  {
    SQLFragment exp = from.getExpression();
    // A subquery offers its select items.
    if (exp instanceof SQLQuery)
    {
      SelectObject[] selects = ((SQLQuery)exp).getSelectObjects();
      List<SelectObject> list = new ArrayList<SelectObject>();
      Collections.addAll(list, selects);
      return list;
    }
    // A table or view reference is resolved through its ID. A usage without an ID, or an object
    // that resolves to something other than a Relation, falls through to the empty list.
    if (exp instanceof DBObjectUsage && ((DBObjectUsage)exp).getObjectID() != null)
    {
      try
      {
        DBObject obj = ((DBObjectUsage)exp).getObjectID().resolveID();
        if (obj instanceof Relation)
        {
          List<Column> list = new ArrayList<Column>();
          Collections.addAll(list, ((Relation)obj).getColumns());
          return list;
        }
      }
      catch (DBException e)
      {
        // An object that cannot be resolved offers no columns.
      }
    }
    // Collections.EMPTY_LIST is immutable, unlike the lists returned above, so callers must not
    // add to the result.
    return Collections.EMPTY_LIST;
  }

  /**
   * Offers the completions of the word before the caret in a popup.
   */
  private void complete()
  {
    int caret = m_text.getCaretPosition();
    // Only the text before the caret is examined.
    String text = m_text.getText().substring(0, caret);
    int start = caret;
    // Walks back over identifier characters, dots and double quotes. For "x + EMP.SA" with the
    // caret at the end, the word is "EMP.SA", dot is 3, the alias is "EMP" and the prefix is "SA".
    while (start > 0 && (Character.isJavaIdentifierPart(text.charAt(start - 1)) ||
                         text.charAt(start - 1) == '.' || text.charAt(start - 1) == '"'))
    {
      start--;
    }
    String word = text.substring(start);
    // lastIndexOf splits "a.b.c" into the alias "a.b" and the prefix "c".
    int dot = word.lastIndexOf('.');
    List<String> choices = new ArrayList<String>();
    String prefix;
    if (dot >= 0)
    {
      // The lookup is an exact, case-sensitive map lookup and includes any quotes that were typed.
      Collection<String> cols = m_insightMap.get(word.substring(0, dot));
      prefix = word.substring(dot + 1);
      if (cols != null)
      {
        choices.addAll(cols);
      }
    }
    else
    {
      prefix = word;
      for (Iterator it = m_insightObjects.iterator(); it.hasNext(); )
      {
        Object obj = it.next();
        if (obj instanceof FromObject)
        {
          choices.add(((FromObject)obj).getUsableAlias());
        }
      }
    }
    JPopupMenu menu = new JPopupMenu();
    // Start of the typed prefix. A chosen item replaces the text from here to the caret.
    final int replaceFrom = caret - prefix.length();
    for (final String choice : choices)
    {
      // Matching ignores case, and an empty prefix matches every choice. Null choices are skipped.
      if (choice == null || !choice.toUpperCase().startsWith(prefix.toUpperCase()))
      {
        continue;
      }
      JMenuItem item = new JMenuItem(choice);
      item.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // The end of the replacement is the caret position when the item is chosen.
          m_text.select(replaceFrom, m_text.getCaretPosition());
          m_text.replaceSelection(choice);
        }
      });
      menu.add(item);
    }
    // No popup is shown when nothing matches.
    if (menu.getComponentCount() == 0)
    {
      return;
    }
    try
    {
      // The popup opens just below the caret's line. If the position cannot be mapped, it opens at
      // the component's top left.
      Rectangle r = m_text.modelToView(caret);
      menu.show(m_text, r.x, r.y + r.height);
    }
    catch (BadLocationException e)
    {
      menu.show(m_text, 0, 0);
    }
  }
}
