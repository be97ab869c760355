package oracle.ide.db.panels.sql;

import oracle.ide.db.UIArb;
import oracle.ide.panels.Navigable;

/**
 * The pages that edit a query: the SQL text, and under it the objects the
 * query selects from, picked in a shuttle.
 */
public class SQLQueryEditDialog
{
  private final Navigable m_master;

  public SQLQueryEditDialog()
  {
    m_master = new Navigable(UIArb.getString(224), QueryDisplayPanel.class);
    m_master.addChildNavigable(new Navigable(UIArb.getString(798), QuickPickObjectsPanel.class));
  }

  /**
   * The query text page, with the object picking page as its child.
   */
  public Navigable getMasterNavigable()
  {
    return m_master;
  }
}
