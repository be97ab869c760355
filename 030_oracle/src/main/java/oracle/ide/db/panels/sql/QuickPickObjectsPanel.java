/*
 * Wizard panel for choosing the tables, views and columns of a query. Its left side is a
 * QuickPickSourcePicker and its right side is a QueryTargetPicker. init takes the query builder
 * from the traversal context, or creates one from the object being edited and stores it back under
 * "SQLQueryBuilder", then loads the query into the target picker. If no builder can be made, the
 * panel shows a message in place of the shuttle. commit writes the picked select list into the
 * query, attaches the query to the edited object, removes the picker's unused new from objects and
 * syncs view columns.
 */
package oracle.ide.db.panels.sql;

import java.awt.BorderLayout;

import oracle.bali.ewt.shuttle.ItemPicker;
import oracle.ide.controls.JWrappedLabel;
import oracle.ide.db.UIArb;
import oracle.ide.db.controls.DBObjectSourcePicker;
import oracle.ide.db.panels.SelectDBObjectsPanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.javatools.db.Database;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.View;
import oracle.javatools.db.sql.AbstractSQLQuery;
import oracle.javatools.db.sql.AliasInUseException;
import oracle.javatools.db.sql.SQLQuery;
import oracle.javatools.db.sql.SQLQueryBuilder;
import oracle.javatools.db.sql.SQLQueryBuilderFactory;
import oracle.javatools.db.sql.SQLQueryException;
import oracle.javatools.db.sql.SQLQueryOwner;

public class QuickPickObjectsPanel extends SelectDBObjectsPanel
{

  public QuickPickObjectsPanel()
  {
    m_shuttle.setButtonsShown(13);
  }

  public QuickPickObjectsPanel(boolean canAlwaysNext)
  {
    this();
    m_canAlwaysNext = canAlwaysNext;
  }

  protected ItemPicker getToPicker()
  {
    return m_toPick;
  }

  /**
   * Made lazily. When the object being edited is a view, the source picker is given that view so
   * the view is not offered as a source for its own query.
   */
  protected DBObjectSourcePicker getFromPicker()
  {
    if (m_fromPick == null)
    {
      m_fromPick = new QuickPickSourcePicker(getProvider(), true, false);
      if (m_sObj instanceof View)
        m_fromPick.setView((View)m_sObj);
    }
    return m_fromPick;
  }

  protected String[] getAvailableTypes()
  {
    if (m_types == null)
    {
      m_types = new String[] { "TABLE", "VIEW" };
    }

    return m_types;
  }

  public void init(boolean providerChanged, TraversableContext dataContext)
  {
    // These context values are read before super.init so that fields such as m_sObj are set before
    // the superclass init runs.
    Object newObject = dataContext.get("NewObject");
    m_sObj = (newObject instanceof SchemaObject) ? (SchemaObject)newObject : null;
    m_builder = (SQLQueryBuilder)dataContext.get("SQLQueryBuilder");
    Schema schema = (m_sObj != null) ? m_sObj.getSchema() : (Schema)dataContext.get("Schema");

    super.init(providerChanged, dataContext);

    if (m_builder == null)
    {
      SQLQuery query = null;
      if (newObject instanceof SQLQueryOwner)
        query = ((SQLQueryOwner)newObject).getSQLQuery();
      else if (newObject instanceof SQLQuery)
        query = (SQLQuery)newObject;
      m_parseMessage = null;
      try
      {
        // A parse or build failure leaves the builder null and keeps the message to show. The
        // result is stored in the context even when null.
        m_builder = SQLQueryBuilderFactory.createBuilder(getProvider(), schema, query);
      }
      catch (SQLQueryException sqe)
      {
        m_parseMessage = sqe.getMessage();
      }
      dataContext.put("SQLQueryBuilder", m_builder);
    }

    if (m_builder == null)
    {
      m_toPick.clear();
      m_shuttle.setEnabled(false);
      removeAll();
      setLayout(new BorderLayout());
      String message = UIArb.getString(219);
      if (m_parseMessage != null)
        message += " " + m_parseMessage;
      add(new JWrappedLabel(message), BorderLayout.NORTH);
      // Records that the normal layout was replaced, so a later init with a valid builder rebuilds
      // it.
      m_nondecl = true;
    }
    else
    {
      if (m_nondecl)
      {
        // Restore the normal layout after the message label was shown
        removeAll();
        layoutComponents();
        m_nondecl = false;
      }
      m_shuttle.setEnabled(true);
      m_toPick.setQueryBuilder(m_builder);
      m_toPick.loadQuery();
    }
  }

  protected String getSettingsKey()
  {
    // Database providers and other providers keep their panel settings under separate keys.
    return (getProvider() instanceof Database) ? SETTINGS_KEY_DB : SETTINGS_KEY_OTHER;
  }

  public void commit(TraversableContext dataContext) throws TraversalException
  {
    if (m_builder != null)
    {
      final AbstractSQLQuery newQuery = m_builder.getSQLQuery();
      // Select items are written in the order they appear in the target picker.
      newQuery.setSelectObjects(m_toPick.getSelectList());

      Object newObject = dataContext.get("NewObject");
      if (newObject instanceof SQLQueryOwner)
      {
        SQLQuery query = ((SQLQueryOwner)newObject).getSQLQuery();
        if (query != newQuery)
          ((SQLQueryOwner)newObject).setSQLQuery(newQuery);
      }
      else if (newObject instanceof SQLQuery && newObject != newQuery)
        dataContext.put("NewObject", newQuery);

      // Unused new from objects are pruned before view columns are synced, so the sync sees the
      // final from list.
      m_toPick.removeNewEmptyFroms();

      try
      {
        m_builder.syncViewColumns();
      }
      catch (AliasInUseException aiue)
      {
        // An alias conflict becomes a TraversalException, which stops the commit from completing.
        throw new TraversalException(aiue.getMessage());
      }
    }
  }

  protected boolean canFinish()
  {
    return true;
  }

  protected boolean canAlwaysNext()
  {
    return m_canAlwaysNext;
  }

  private String[] m_types;
  private QueryTargetPicker m_toPick = new QueryTargetPicker();
  private QuickPickSourcePicker m_fromPick;
  private boolean m_init;
  private SQLQueryBuilder m_builder;
  private String m_parseMessage;
  private boolean m_nondecl;
  private SchemaObject m_sObj;
  private boolean m_canAlwaysNext = true;

  public static final String SETTINGS_KEY_DB = "QuickPickObjectsPanel_DB";
  public static final String SETTINGS_KEY_OTHER = "QuickPickObjectsPanel";

}
