package oracle.ide.db.panels.sql;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import oracle.ide.db.UIArb;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.sql.SQLParseException;
import oracle.javatools.db.sql.SQLQuery;
import oracle.javatools.db.sql.SQLQueryBuilderFactory;
import oracle.javatools.db.sql.SQLQueryOwner;

/**
 * The SQL text of the query of a view or materialized view. Changed text is
 * parsed into a new query for the object (a query the builder cannot model
 * is kept as text).
 */
public class QueryDisplayPanel extends DefaultTraversablePanel
{
  private final JTextArea m_text = new JTextArea(12, 50);
  private String m_shown;

  public QueryDisplayPanel()
  {
    setLayout(new BorderLayout(0, 5));
    JLabel label = new JLabel();
    ResourceUtils.resLabel(label, m_text, UIArb.getString(777));
    add(label, BorderLayout.NORTH);
    add(new JScrollPane(m_text), BorderLayout.CENTER);
  }

  public void onEntry(TraversableContext tc)
  {
    Object obj = tc.find("NewObject");
    SQLQuery query = obj instanceof SQLQueryOwner ? ((SQLQueryOwner)obj).getSQLQuery() : null;
    m_shown = query != null ? query.getSQLText() : "";
    m_text.setText(m_shown);
    m_text.setCaretPosition(0);
  }

  public void onExit(TraversableContext tc)
    throws TraversalException
  {
    Object obj = tc.find("NewObject");
    String text = m_text.getText().trim();
    if (!(obj instanceof SQLQueryOwner) || text.equals(m_shown.trim()))
    {
      return;
    }
    DBObjectProvider pro = (DBObjectProvider)tc.find("DBObjectProvider");
    Schema schema = obj instanceof SchemaObject ? ((SchemaObject)obj).getSchema() : null;
    try
    {
      ((SQLQueryOwner)obj).setSQLQuery(SQLQueryBuilderFactory.createQuery(pro, schema, text));
      // The query pages read the builder of the new query afresh.
      tc.put("SQLQueryBuilder", null);
    }
    catch (SQLParseException e)
    {
      throw new TraversalException(e.getMessage(), UIArb.getString(224));
    }
  }
}
