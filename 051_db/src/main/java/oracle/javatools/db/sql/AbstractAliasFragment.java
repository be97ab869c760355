package oracle.javatools.db.sql;

import java.util.Collection;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.property.Transient;
import oracle.javatools.util.ModelUtil;

/**
 * Abstract superclass for things which minimally have an expression and perhaps an alias
 * NOTE: value equality is based on alias and expression.
 * <p>
 */
public abstract class AbstractAliasFragment extends AbstractSQLFragment implements AliasFragment {
  /** The optional alias for the expression **/
  private String m_alias;
  /** An optional fragment to alias **/
  private SQLFragment m_exp;

  /**
   * Leaves both alias and expression null; getName() then returns null.
   */
  protected AbstractAliasFragment() {
    super();
  }

  protected AbstractAliasFragment(SQLFragment exp, String alias) {
    super();
    setExpression(exp);
    setAlias(alias);
  }

  @Override
  public String getAlias() {
    return m_alias;
  }

  @Override
  public void setAlias(String alias) {
    // When aliases are not allowed, a non-empty alias is logged and dropped rather than stored; a
    // null or empty one is ignored silently.
    if (canHaveAlias()) {
      m_alias = alias;
    }
    else if (ModelUtil.hasLength(alias)) {
      DBUtil.logStackTrace(new SQLQueryException(DBArb.format(DBArb.SQL_NO_ALIAS, getTextOrNull(m_exp))));
    }
  }

  @Override
  public boolean canHaveAlias() {
    return true;
  }

  @Override
  public SQLFragment getExpression() {
    return m_exp;
  }

  @Override
  public void setExpression(SQLFragment exp) {
    // Detach the old expression only if it still points here, then adopt the new one.
    changeParent(m_exp, exp);
    m_exp = exp;
    if (!canHaveAlias())
      setAlias(null);
  }

  @Override
  public String getSQLText() {
    StringBuffer sql = new StringBuffer();
    sql.append(getTextOrNull(m_exp));
    if (m_alias != null) {
      if (useAsBeforeAlias()) {
        sql.append(" AS");
      }
      // For example expression "EMP.SAL" with alias "S" gives "EMP.SAL S", or "EMP.SAL AS S" when
      // useAsBeforeAlias() is true.
      sql.append(" ").append(m_alias);
    }
    return sql.toString();
  }

  protected boolean useAsBeforeAlias() {
    return false;
  }

  @Override
  public String getUsableAlias() {
    return this.getName();
  }

  /** If the alias is non-null then return it, else if the expression is non-null and has SQLText, return that. **/
  @Override
  @Transient
  public String getName() {
    // An unaliased fragment is named by its expression's SQL text.
    if (ModelUtil.hasLength(m_alias)) {
      return m_alias;
    }
    return m_exp == null ? null : m_exp.getSQLText();
  }

  /** This must be here but should never be called - an alias should be set explicitly. **/
  @Override
  public void setName(String name) {
    // nothing
  }

  protected boolean canUseAsAlias(String exp) {
    // Rejects text holding a space or a dot, e.g. "t.col" or "a b"; the argument must be non-null.
    if (exp.indexOf(" ") > -1 || exp.indexOf(".") > -1) {
      return false;
    }

    return true;
  }

  protected void copyToImpl(AbstractAliasFragment copy, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy) {
    super.copyToImpl(copy, copyParent, idPolicy);
    // The alias is copied directly, skipping the canHaveAlias() check; the expression is
    // deep-copied and parented to the copy.
    copy.m_alias = m_alias;
    copy.setExpression(m_exp == null ? null : (SQLFragment) ((AbstractSQLFragment) m_exp).copyTo(null, copy, idPolicy));
  }

  protected boolean equalsImpl(AbstractAliasFragment other) {
    return super.equalsImpl(other) && ModelUtil.areEqual(other.m_alias, m_alias)
           && ModelUtil.areEqual(other.m_exp, m_exp);
  }

  @Override
  public String toString() {
    if (ModelUtil.hasLength(m_alias)) {
      return m_alias + " (" + (m_exp == null ? null : m_exp.toString()) + ")";
    }
    else if (m_exp != null) {
      return m_exp.toString();
    }
    return null;
  }

  @Override
  protected void getOwnedObjectsImpl(Collection<DBObject> c, String... types) {
    super.getOwnedObjectsImpl(c, types);
    // The expression is reported when every fragment is requested or when its own type is asked
    // for.
    if (m_exp != null && (includesType("SQLFragment", types) || includesType(m_exp.getType(), types)))
      c.add(m_exp);
  }
}
