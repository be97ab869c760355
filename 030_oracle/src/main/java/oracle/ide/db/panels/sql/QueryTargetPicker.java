/*
 * Keeps the target side of a query shuttle: a list of select items backed by a query builder,
 * which it edits as items are added or removed. Dropped tables or columns arrive as object paths;
 * findOrCreateFromPath turns each path into from objects joined along any foreign keys, and caches
 * them by path so later drops reuse them. The picker records which select items and from objects
 * it created since the last load. That record lets removal skip the confirmation for its own
 * items, and lets removeNewEmptyFroms drop only from objects it created that nothing uses.
 * setQueryBuilder must come before loadQuery or addSelectedItems, since both use the builder.
 */
package oracle.ide.db.panels.sql;

import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ToolTipManager;

import oracle.bali.ewt.shuttle.ReorderableListPicker;
import oracle.ide.Ide;
import oracle.ide.db.DBObjectTransferable;
import oracle.ide.db.UIArb;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.util.ModelUtil;
import oracle.javatools.db.Column;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.Relation;
import oracle.javatools.db.TemporaryObjectID;
import oracle.javatools.db.sql.ColumnUsage;
import oracle.javatools.db.sql.FromObject;
import oracle.javatools.db.sql.JoinObject;
import oracle.javatools.db.sql.SQLFragment;
import oracle.javatools.db.sql.SQLQuery;
import oracle.javatools.db.sql.SQLQueryBuilder;
import oracle.javatools.db.sql.SQLQueryException;
import oracle.javatools.db.sql.SelectObject;
import oracle.javatools.dialogs.ExceptionDialog;

public final class QueryTargetPicker extends ReorderableListPicker
{

  public static final String REMOVE_HELP_ID = null;

  public QueryTargetPicker()
  {
    this(new JList());
  }

  /**
   * Registers the list with the shared tooltip manager so tooltips from its cell renderer are
   * shown.
   */
  public QueryTargetPicker(JList l)
  {
    super(l);
    ToolTipManager.sharedInstance().registerComponent(l);
  }

  /**
   * Clears any existing query builder and select items, and sets a new query builder.
   */
  public void setQueryBuilder(SQLQueryBuilder b)
  {
    // Cached from objects belong to the current builder's query, so the path cache is kept only
    // when the same builder is set again.
    clear();
    if (b != m_builder)
      m_paths.clear();
    m_builder = b;
  }

  public SQLQueryBuilder getQueryBuilder()
  {
    return m_builder;
  }

  /**
   * Load the entire "select" list of the query builder's query into this picker,
   * clearing existing objects.
   */
  public void loadQuery()
  {
    // Reloading resets the new-item records, so everything loaded here counts as already in the
    // query and needs confirmation to remove. Requires a non-null builder.
    DefaultListModel model = (DefaultListModel)getList().getModel();

    model.removeAllElements();
    m_newToMe.clear();
    m_newFroms.clear();

    SQLQuery query = m_builder.getSQLQuery();
    SelectObject[] s = query.getSelectObjects();

    for (int i = 0; i < s.length; ++i)
      model.addElement(s[i]);
  }

  /**
   * Walks the path from its last element back to its first, building a from object for each
   * relation and an FK join for each constraint between two relations, and returns the from object
   * of the leaf relation. Example: for [A, fk, B], B gets a from keyed by [A, fk, B]; the fk step
   * trims the search path to [A], reuses or builds A's from under key [A], and joins it to B's
   * from through fk. If A's from was already cached, the walk stops there because the rest of the
   * chain exists. Returns null for a null or empty path, or when the builder throws.
   */
  private FromObject findOrCreateFromPath(List path)
  {
    FromObject retval = null;

    if (path != null && path.size() > 0)
    {
      if (m_paths.containsKey(path))
        retval = (FromObject)m_paths.get(path);
      else
      {
        List searchPath = new ArrayList(path);
        try
        {
          FromObject lastFrom = null;
          // leaf node is the last DB object on the path
          for (int i = path.size() - 1; i >= 0; --i)
          {
            DBObject obj = (DBObject)path.get(i);
            if (obj instanceof Relation)
            {
              SQLQueryBuilder.SQLQueryObjectSet set = m_builder.constructFromObject((Relation)obj, false, false, null);
              retval = (FromObject)set.getObject();
              lastFrom = retval;
              // The key is copied because searchPath is changed later; a key changed after
              // insertion could no longer be found in the HashMap. ArrayList equality is by
              // element, so an equal path from a later drop hits this entry.
              m_paths.put(new ArrayList(searchPath), retval);
              m_newFroms.add(retval);
              searchPath.remove(i);
            }
            else if (obj instanceof FKConstraint)
            {
              // remove the constraint from the search
              searchPath.remove(i);
              // Steps back to the relation just before the constraint on the path, which is the
              // other end of the join.
              --i;
              // Get the next relation
              Relation rel = (Relation)path.get(i);
              FromObject f2 = null;
              boolean makeNoMore = false;
              if (m_paths.containsKey(searchPath))
              {
                f2 = (FromObject)m_paths.get(searchPath);
                makeNoMore = true;
              }
              else
              {
                SQLQueryBuilder.SQLQueryObjectSet set = m_builder.constructFromObject(rel, false, false, null);
                f2 = (FromObject)set.getObject();
                // NOTE: we've just modified searchPath in the above code; need to create
                // a new List with the modified path!!!
                m_paths.put(new ArrayList(searchPath), f2);
                m_newFroms.add(f2);
              }
              searchPath.remove(i);
              // When the last from already sits inside a join, its left expression is used as the
              // join partner.
              if (lastFrom.getExpression() instanceof JoinObject)
                lastFrom = ((JoinObject)lastFrom.getExpression()).getLeftExpression();
              m_builder.constructFKJoin((FKConstraint)obj, f2, lastFrom);
              // The from two parents above f2 becomes the partner for the next constraint further
              // up the path.
              lastFrom = (FromObject)f2.getParent().getParent();
              if (makeNoMore)
                return retval;
            }
          }
        }
        catch (SQLQueryException sqe)
        {
          ExceptionDialog.showExceptionDialog(getComponent(), sqe);
        }
      }
    }

    return retval;
  }

  /**
   * Copies the list in display order; the panel writes this array into the query as its select
   * list on commit.
   */
  public SelectObject[] getSelectList()
  {
    DefaultListModel model = (DefaultListModel)getList().getModel();
    SelectObject[] s = new SelectObject[model.getSize()];
    for (int i = 0; i < s.length; ++i)
      s[i] = (SelectObject)model.get(i);
    return s;
  }

  /**
   * Create new SelectObjects from the specified transferables and add the result to the underlying list model,
   * along with any necessary "from" references.
   */
  public boolean addSelectedItems(Transferable[] t)
  {
    // Processing stops at once if no builder is set; other transferable types are skipped. A
    // builder error is shown in a dialog and the loop moves on to the next item. The method
    // returns true in every case.
    for (int i = 0; i < t.length && m_builder != null; i++)
    {
      if (t[i] instanceof DBObjectTransferable)
      {
        DBObject obj = ((DBObjectTransferable)t[i]).getDBObject();
        DBObject[] path = ((DBObjectTransferable)t[i]).getPath();
        if (!((obj instanceof Relation) || (obj instanceof Column)))
        {
          if (obj instanceof FKConstraint)
          {
          }
        }
        else
        {
          List pathList = new ArrayList(Arrays.asList(path));
          try
          {
            if (obj instanceof Relation)
            {
              FromObject from = findOrCreateFromPath(pathList);
              if (from == null)
                continue;
              // The from is added only when the query does not already hold this exact instance
              // under its name.
              if ( m_builder.getFromObject(from.getName()) != from)
              {
                m_builder.addFromObject(from);
                m_newFroms.add(from);
              }
              Column[] cols = ((Relation)obj).getColumns();
              SQLQueryBuilder.SQLQueryObjectSet set = m_builder.constructSelectObjects(cols, new FromObject[] {from});
              SelectObject[] s = set.getSelectObjects();
              for (int j = 0; j < s.length; ++j)
              {
                // Each new select item gets a temporary ID before it goes into the list and into
                // the new-item record.
                DBObjectID id = TemporaryObjectID.createID(s[j]);
                s[j].setID(id);
                ((DefaultListModel)getList().getModel()).addElement(s[j]);
                m_newToMe.add(s[j]);
              }
            }
            else if (obj instanceof Column)
            {
              // Removing the column leaves a path that ends at the column's relation, which is
              // what findOrCreateFromPath expects.
              pathList.remove(obj);
              FromObject from = findOrCreateFromPath(pathList);

              SQLQueryBuilder.SQLQueryObjectSet set = m_builder.constructSelectObject((Column)obj, from);
              SelectObject s = (SelectObject)set.getObject();
              DBObjectID id = TemporaryObjectID.createID(s);
              s.setID(id);
              ((DefaultListModel)getList().getModel()).addElement(s);
              m_newToMe.add(s);
            }
          }
          catch (SQLQueryException sqe)
          {
            ExceptionDialog.showExceptionDialog(getComponent(), sqe);
          }
        }
      }
    }
    return true;
  }

  /**
   * Creates a transferable for the column a select item refers to.
   */
  protected Transferable createTransferable(Object obj)
  {
    // Only a select item whose expression is a column usage resolves to a database object. Any
    // other item, or a resolve failure, gives a transferable holding null.
    if (obj instanceof SelectObject)
    {
      SQLFragment exp = ((SelectObject)obj).getExpression();
      if (exp instanceof ColumnUsage)
      {
        DBObjectID id = ((ColumnUsage)exp).getObjectID();
        try
        {
          return new DBObjectTransferable(id.resolveID());
        }
        catch (DBException dbe)
        {
          dbe.printStackTrace();
        }
      }
    }
    return new DBObjectTransferable(null);
  }

  public void removeAllSelectableItems()
  {
    // Selects every row and then uses this class's removal, so the confirmation rule also applies
    // here.
    getList().setSelectionInterval(0, getList().getModel().getSize() - 1);
    removeSelectedItems();
  }

  public void removeSelectedItems()
  {
    ListModel m = getList().getModel();

    if (!(m instanceof DefaultListModel))
      return;

    boolean remove = true;

    DefaultListModel model = (DefaultListModel)m;
    Object[] objs = getList().getSelectedValues();

    for (int i = 0; i < objs.length; ++i)
    {
      // If every selected item was added since the last load, it is removed without asking; one
      // pre-existing item brings up the confirmation dialog.
      if (!m_newToMe.contains(objs[i]))
      {
        remove = false;
        break;
      }
    }

    if (!remove)
    {
      remove = MessageDialog.confirm(Ide.getMainWindow(), UIArb.getString(182),
                                     UIArb.getString(183),
                                     REMOVE_HELP_ID, true);
    }

    if (remove)
    {
      for (int i = 0; i < objs.length; i++)
      {
        // Each removed item is taken out of both the builder's query and the list model, which
        // keeps the two in step.
        if (objs[i] instanceof SelectObject)
        {
          m_builder.removeSelectObject((SelectObject)objs[i]);
          model.removeElement(objs[i]);
        }
      }
    }
  }

  void clear()
  {
    // Calls the superclass removal directly, bypassing this class's override, so the list is
    // emptied with no dialog and no change to the builder.
    super.removeAllSelectableItems();
  }

  void removeNewEmptyFroms()
  {
    FromObject[] queryFroms = m_builder.getSQLQuery().getFromObjects();
    for (int i = 0; i < queryFroms.length; i++)
    {
      if (canRemove(queryFroms[i]))
      {
        m_builder.removeFromObject(queryFroms[i]);
        // Also drops the cache entry that points at the removed from, so a later drop of the same
        // path builds a new one. The loop breaks right after changing the map, so the iterator is
        // not used again.
        Iterator paths = m_paths.entrySet().iterator();

        while (paths.hasNext())
        {
          Map.Entry e = (Map.Entry)paths.next();
          if (e.getValue() == queryFroms[i])
          {
            m_paths.remove(e.getKey());
            break;
          }
        }
      }
    }
  }

  /**
   * A join can be removed only when both of its sides can, checked recursively. Any other from can
   * be removed only if this picker created it and the builder reports no non-null dependent
   * objects. From objects that were in the query at load time are never removed.
   */
  private boolean canRemove(FromObject f)
  {
    SQLFragment exp = f.getExpression();
    if (exp instanceof JoinObject)
    {
      // Unfortunate, but this is necessary to prevent falling through to the following
      // if test when doing the recursion
      FromObject left = ((JoinObject)exp).getLeftExpression();
      if (!canRemove(left))
        return false;
      FromObject right = ((JoinObject)exp).getRightExpression();
      if (!canRemove(right))
        return false;
      return true;
    }
    else if (m_newFroms.contains(f))
    {
      SQLFragment[] deps = m_builder.getDependentObjects(f);
      return !ModelUtil.hasNonNullElement(deps);
    }
    return false;
  }

  private SQLQueryBuilder m_builder;
  /**
   * Maps a path list of database objects to the from object built for it.
   */
  private Map m_paths = new HashMap();
  /**
   * Select items added by this picker since the last load.
   */
  private Collection m_newToMe = new ArrayList();
  /**
   * From objects created by this picker, including the relation froms built for join chains.
   */
  private Collection m_newFroms = new HashSet();

}
