/*
 * Base class for SQL fragment objects that hold a transient parent link and share helpers for
 * rendering and copying child fragments. Subclasses keep parent links consistent through
 * changeParent and removeParent when they swap or drop children. copyList deep-copies a child list
 * under a new parent, and appendToBuffer joins the children's SQL text. getType reports
 * "SQLFragment", and toString returns getSQLText.
 */
package oracle.javatools.db.sql;

import java.util.Iterator;
import java.util.List;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.property.Transient;
import oracle.javatools.util.Copyable;

/**
 *
 * Abstract class for SQL fragments
 * <p>
 */
public abstract class AbstractSQLFragment extends AbstractDBObject implements SQLFragment {
  protected static final SQLFragment[] EMPTY_ARRAY = new SQLFragment[0];
  protected static final String        SPACE       = " ";

  protected static final String        EMPTY       = "";

  protected static final String        NEWLINE     = "\n";

  /**
   * Transient Parent of this fragment
   **/
  private transient DBObject m_parent;

  protected AbstractSQLFragment() {
    super();
  }

  @Override
  public String getType() {
    return "SQLFragment";
  }

  @Transient
  @Override
  public DBObject getParent() {
    return m_parent;
  }

  @Override
  public void setParent(DBObject parent) {
    m_parent = parent;
  }

  /**
   * Either argument may be null; the old child is detached before the new one is attached, so a
   * replaced child stops pointing here.
   */
  protected void changeParent(SQLFragment oldExp, SQLFragment newExp) {
    if (oldExp != null) {
      removeParent(oldExp);
    }
    if (newExp != null) {
      newExp.setParent(this);
    }
  }

  /**
   * Clears the link only when frag still points at this object, so a fragment already moved under
   * another parent keeps that parent.
   */
  protected void removeParent(SQLFragment frag) {
    if (frag.getParent() == this) {
      frag.setParent(null);
    }
  }

  /** copy the internal list **/
  protected final void copyList(List source, List target, DBObject newParent, IDPolicy idPolicy) {
    Iterator iter = source.iterator();
    while (iter.hasNext()) {
      Object obj = iter.next();
      // Fragments are deep-copied under newParent, other Copyable elements are copied without a
      // parent, and anything else is added to target as the same instance.
      if (obj instanceof AbstractSQLFragment) {
        SQLFragment copy = (SQLFragment) ((AbstractSQLFragment) obj).copyTo(null, newParent, idPolicy);
        if (newParent != null) {
          copy.setParent(newParent);
        }
        target.add(copy);
      }
      else if (obj instanceof Copyable) {
        target.add(((Copyable) obj).copyTo(null));
      }
      else {
        target.add(obj);
      }
    }
  }

  protected String getTextOrNull(SQLFragment frag) {
    if (frag == null) {
      return null;
    }
    // Subqueries are trimmed and wrapped in parentheses, e.g. text "SELECT ... \n" becomes
    // "(SELECT ...)".
    if (frag instanceof SQLQuery) {
      StringBuffer buff = new StringBuffer();
      buff.append("(").append(frag.getSQLText().trim()).append(")");
      return buff.toString();
    }
    return frag.getSQLText();
  }

  protected void appendToBuffer(StringBuffer query, List objs, String indent) {
    if (objs == null) {
      return;
    }

    Iterator iter = objs.iterator();
    while (iter.hasNext()) {
      SQLFragment s = (SQLFragment) iter.next();
      String text = s.getSQLText();
      // With indent "    ", the text "a\nb" becomes "    a\n    b", so multi-line children stay
      // aligned.
      if (indent != null) {
        query.append(indent);
        // go ahead and insert the indent into subsequent lines too
        text = text.replaceAll(NEWLINE, NEWLINE + indent);
      }
      query.append(text);
      // The separator goes only between elements, giving "x, \ny" for two items and no trailing
      // comma.
      if (iter.hasNext()) {
        query.append(", " + NEWLINE);
      }
    }
  }

  protected void setParents(List sqlFrags, DBObject parent) {
    if (sqlFrags == null)
      return;

    Iterator iter = sqlFrags.iterator();
    while (iter.hasNext()) {
      Object obj = iter.next();
      if (obj instanceof SQLFragment)
        ((SQLFragment) obj).setParent(parent);
    }
  }

  public String toString() {
    return getSQLText();
  }

  public int hashCode() {
    return 42;
  }

  public SQLFragment[] getChildren() {
    return null;
  }

}
