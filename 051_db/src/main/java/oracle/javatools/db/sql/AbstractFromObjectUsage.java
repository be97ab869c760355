package oracle.javatools.db.sql;

import java.util.Collection;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.property.Transient;
import oracle.javatools.util.ModelUtil;

/**
 *
 * Abstract class of from object usage
 * <p>
 */
public abstract class AbstractFromObjectUsage extends AbstractSQLFragment implements FromObjectUsage {

  /** From object to which this fragment is bound **/
  private DBObjectID m_fromId;

  /** Whether the column name should be qualified with the table or view name (defaults to true) **/
  private boolean    m_qualified;

  private void initDefaults() {
    // Column references are qualified with the from object's name unless turned off.
    m_qualified = true; // default should be true
  }

  protected AbstractFromObjectUsage() {
    super();
    initDefaults();
  }

  protected AbstractFromObjectUsage(FromObject from) {
    super();
    initDefaults();
    m_fromId = from != null ? from.getID() :null;
  }

  /**
   * @param fromId -
   *          ID of from used in this object
   */
  protected AbstractFromObjectUsage(DBObjectID fromId) {
    super();
    initDefaults();
    m_fromId = fromId;
  }

  @Override
  public void setFromObject(FromObject from) {
    m_fromId = from != null ? from.getID() :null;
  }

  /** Calls resolveFromObject() **/
  @Transient
  @Override
  public FromObject getFromObject() {
    return resolveFromObject();
  }

  /**
   * Resolves the from object; returns null (and logs the error) if it cannot be resolved
   */
  @Override
  public FromObject resolveFromObject() {
    FromObject from = null;
    try {
      if (m_fromId != null) {
        // Any failure, including an ID that resolves to null, is caught and logged, and null is
        // returned with the stored ID kept.
        from = (FromObject) m_fromId.resolveID();
        // Store the resolved object's current ID in place of the one used to find it.
        m_fromId = from.getID();
      }
    }
    catch (Exception e) {
      DBUtil.logStackTrace(e);
    }
    return from;
  }

  @Override
  public void setFromObjectID(DBObjectID id) {
    m_fromId = id;
  }

  @Override
  public DBObjectID getFromObjectID() {
    return m_fromId;
  }

  @Override
  public void setQualified(boolean q) {
    m_qualified = q;
  }

  @Override
  public boolean isQualified() {
    return m_qualified;
  }

  protected void copyToImpl(AbstractFromObjectUsage target, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy) {
    super.copyToImpl(target, copyParent, idPolicy);
    // The ID is shared, not resolved; a query copy re-points it at the copied from object
    // afterwards.
    target.m_fromId = m_fromId;
    target.m_qualified = m_qualified;
  }

  protected boolean equalsImpl(AbstractFromObjectUsage other) {
    return super.equalsImpl(other) && ModelUtil.areEqual(m_fromId, other.m_fromId)
           && m_qualified == other.m_qualified;
  }

  protected StringBuffer getSQLTextImpl() {
    StringBuffer buff = new StringBuffer();
    FromObject from = resolveFromObject();
    if (from != null && isQualified()) {
      String rel = from.getName();
      // Qualify only when the from object has a name without spaces, e.g. "EMP" gives "EMP.ENAME";
      // otherwise the column stands alone.
      if (ModelUtil.hasLength(rel) && rel.indexOf(" ") < 0) {
        buff.append(rel);
        buff.append(".");
      }
    }
    buff.append(getColumnName());
    return buff;
  }

  @Override
  protected void getReferenceIDsImpl(Collection<DBObjectID> refs) {
    super.getReferenceIDsImpl(refs);
    if (m_fromId != null) {
      // The bound from object is reported among this fragment's referenced IDs.
      refs.add(m_fromId);
    }
  }
}
