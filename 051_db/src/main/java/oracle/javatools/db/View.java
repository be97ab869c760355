package oracle.javatools.db;

import java.util.Collection;

import oracle.javatools.db.property.Transient;
import oracle.javatools.db.sql.AbstractSQLQuery;
import oracle.javatools.db.sql.DeclarativeSQLQuery;
import oracle.javatools.db.sql.NonDeclarativeSQLQuery;
import oracle.javatools.db.sql.SQLQuery;
import oracle.javatools.db.sql.SQLQueryOwner;
import oracle.javatools.util.ModelUtil;

/**
 * Class to describe a view.
 */
public class View
  extends Relation
  implements SQLQueryOwner
{
  /**
   * The query is owned by this view, and its parent is kept pointing here by setSQLQuery.
   */
  private SQLQuery m_query;
  private String m_restriction;
  private boolean m_force;

  /**
   * Schema object type to represent views
   */
  public static final String TYPE = "VIEW";

  /**
   * Constant for the read only/no write view check option.
   */
  public static final String READ_ONLY = "WITH READ ONLY";

  /**
   * Constant for the check option view option.
   */
  public static final String CHECK_OPTION = "WITH CHECK OPTION";

  /**
   * Basic constructor.
   */
  public View()
  {
  }

  /**
   * Basic constructor.
   * @param name the view name
   * @param schema the view schema
   */
  public View(String name, Schema schema)
  {
    super(name, schema);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy)
  {
    View copy = target != null? (View)target: new View();

    copyToImpl(copy, copyParent, idPolicy);
    return(copy);
  }

  protected void copyToImpl(View copy, DBObject copyParent, IDPolicy idPolicy)
  {
    super.copyToImpl(copy, copyParent, idPolicy);
    // Deep-copies the query with the copy as its parent. Going through setSQLQuery attaches it to
    // the copy. A query that is not an AbstractSQLQuery throws ClassCastException.
    copy.setSQLQuery(m_query == null? null:
      (SQLQuery)((AbstractSQLQuery)m_query).copyTo(null, copy, idPolicy));
    copy.setQueryRestriction(m_restriction);
    copy.setForceOnCreate(m_force);
  }

  @Override
  public boolean equals(Object target)
  {
    return((target instanceof View) &&
      equalsImpl((View)target));
  }

  protected boolean equalsImpl(View target)
  {
    return((super.equalsImpl(target)) &&
      (m_force == target.m_force) &&
      ModelUtil.areEqual(m_query, target.m_query) &&
      ModelUtil.areEqual(m_restriction, target.m_restriction));
  }

  /**
   * {@inheritDoc}
   */
  @Transient
  public String getViewText()
  {
    // The query text is trimmed, and any restriction goes on its own line. Example: "select a from
    // t  " with CHECK_OPTION becomes "select a from t\nWITH CHECK OPTION".
    checkInit("SQLQuery");
    if (m_query == null) return null;
    StringBuffer buff = new StringBuffer();
    buff.append(m_query.getSQLText().trim());
    if (m_restriction != null)
    {
      buff.append("\n");
      buff.append(m_restriction);
    }
    return buff.toString();
  }

  /**
   * Assigns the text of th view, if no query has been set yet.
   * @param text the text of the view
   */
  public void setViewText(String text)
  {
    checkInit("SQLQuery");
    // An existing query wins and the text is ignored. Use setSQLQuery to replace it.
    if (m_query == null)
      setSQLQuery(new NonDeclarativeSQLQuery(text));
  }
  
  /**
   * Returns the view query.
   * @return The view query. May return <code>null</code> if the query is unknown
   */
  public SQLQuery getSQLQuery()
  {
    checkInit("SQLQuery");  // check if query is lazy-loaded
    return (m_query);
  }
  /**
   * Assigns this objects query to the given one.
   * @param query The query that this SQLQueryOwner will represent
   */
  public void setSQLQuery(SQLQuery query)
  {
    checkInit("SQLQuery");
    // Detach the old query before attaching the new one, so only one query points at this view.
    if (m_query != null) m_query.setParent(null);
    m_query = query;
    if (m_query != null) m_query.setParent(this);
  }
  /**
   * Returns whether the SQLQuery for this view is declarative.
   * @return <code>true</code> if the query is declarative, <code>false</code> if not or if the query
   * is not known.
   */
  public boolean isDeclarative()
  {
    checkInit("SQLQuery");
    // An unknown (null) query counts as not declarative.
    return (m_query != null && m_query instanceof DeclarativeSQLQuery);
  }


  /**
   * Returns the schema object type.
   * @return the schema object type
   */
  public String getType()
  {
    return(TYPE);
  }
  
  @Override
  protected void getOwnedObjectsImpl(Collection<DBObject> c, String ... types)
  {
    super.getOwnedObjectsImpl(c, types);
    // The query is reported as type "SQLQuery", and only when it is set.
    if (m_query != null && includesType("SQLQuery", types))
      c.add(m_query);
  }

  /**
   * Returns the restriction text appended to the view's query (e.g. WITH CHECK OPTION)
   * @return the restriction text
   */
  public String getQueryRestriction()
  {
    return m_restriction;
  }

  /**
   * Assign the restriction text appended to the view's query (e.g. WITH CHECK OPTION)
   * @param restrictionText the restriction text
   */
  public void setQueryRestriction(String restrictionText)
  {
    m_restriction = restrictionText;
  }

  /**
   * @return true if this objects query should be forced when it is created.
   */
  public boolean isForceOnCreate()
  {
    return m_force;
  }

  /**
   * Sets the force flag
   * @param force the force flag
   */
  public void setForceOnCreate(boolean force)
  {
    m_force = force;
  }

}
