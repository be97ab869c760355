/*
 * Refers to a column by its DBObjectID, optionally qualified by a FROM item, and followed by
 * attribute names and an outer-join marker. getSQLText starts from the superclass's built text,
 * appends each attribute after a dot, then adds (+) when the outer-join flag is set. getColumnName
 * resolves the ID separately and passes the name through the provider when one is set. The column
 * ID takes part in equality, copying, reference collection and ID remapping.
 */
package oracle.javatools.db.sql;

import java.util.Collection;
import java.util.Map;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.Column;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.util.ModelUtil;

/**
 * Represents a column reference in a query.
 *
 */
public class ColumnUsage extends AbstractFromObjectUsage
  implements DBObjectUsage
{

  private DBObjectID m_colId;
  /**
   * Attribute path written after the column; {"ADDR","CITY"} appends .ADDR.CITY.
   */
  private String[] m_attrs;
  private boolean m_outerJoin;

  /**
   * Transient, so Java serialization skips it, and after deserialization getColumnName returns raw
   * names until setProvider is called.
   */
  private transient DBObjectProvider m_pro;

  public ColumnUsage()
  {
  }

  public ColumnUsage(DBObjectID colID)
  {
    m_colId = colID;
  }

  public ColumnUsage(DBObjectID colID, FromObject from)
  {
    super(from != null ? from.getID() : null);
    m_colId = colID;
  }

  public void setObjectID(DBObjectID colID)
  {
    m_colId = colID;
  }

  public DBObjectID getObjectID()
  {
    return m_colId;
  }

  /**
   * Unlike setObjectID, a null ID is ignored and the current one is kept.
   */
  public void setColumnID(DBObjectID colID)
  {
    if(colID != null)
    {
      setObjectID(colID);
    }
  }

  public String[] getAttributes()
  {
    return m_attrs;
  }

  public void setAttributes(String[] attrs)
  {
    m_attrs = attrs;
  }

  /**
   * Sets whether the column reference is part of an outer join.
   * @param oj true if this column usage uses an outer join operator.
   */
  public void setOuterJoin(boolean oj)
  {
    m_outerJoin = oj;
  }

  /**
   * Returns true if this column usage uses the Oracle outer join syntax.
   * @return true for Oracle outer join.
   */
  public boolean isOuterJoin()
  {
    return m_outerJoin;
  }

  public String getSQLText()
  {
    StringBuffer buff = getSQLTextImpl();

    // Example: if the superclass text is E.ADDRESS, attributes {CITY} with the outer-join flag set
    // give E.ADDRESS.CITY(+).
    if(m_attrs != null)
    {
      for(int i=0; i<m_attrs.length; i++)
      {
        buff.append(".").append(m_attrs[i]);
      }
    }

    if(m_outerJoin)
    {
      buff.append("(+)");
    }

    return buff.toString();
  }

  public String getColumnName()
  {
    if(m_colId != null)
    {
      try
      {
        // The cast assumes the ID resolves to a Column. A DBException is printed and the method
        // returns null, as it also does for a null ID or an unresolved column.
        Column col = (Column)m_colId.resolveID();

        if(col != null)
        {
          String colName = col.getName();

          if(m_pro != null)
          {
            colName = m_pro.getExternalName(colName);
          }

          return colName;
        }
      }
      catch(DBException dbe)
      {
        dbe.printStackTrace();
      }
    }

    return null;
  }

  public DBObject copyTo(DBObject target, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
  {
    ColumnUsage copy = target != null ? (ColumnUsage)target : new ColumnUsage();
    copyToImpl(copy, copyParent, idPolicy);
    return copy;
  }

  public boolean equals(Object obj)
  {
    return (obj instanceof ColumnUsage) && equalsImpl((ColumnUsage)obj);
  }

  protected boolean equalsImpl(ColumnUsage other)
  {
    return super.equalsImpl(other) &&
      ModelUtil.areEqual(m_colId, other.m_colId) &&
      ModelUtil.areEqual(m_attrs, other.m_attrs) &&
      m_outerJoin == other.m_outerJoin;
  }

  protected void copyToImpl(ColumnUsage target, DBObject copyParent, 
    AbstractDBObject.IDPolicy idPolicy)
  {
    super.copyToImpl(target, copyParent, idPolicy);
    // The ID reference is shared while the attribute array is duplicated, so changing one usage's
    // array in place leaves the other untouched.
    target.m_colId = m_colId;
    target.m_outerJoin = m_outerJoin;
    
    if(m_attrs == null)
    {
      target.m_attrs = null;
    }
    else
    {
      target.m_attrs = new String[m_attrs.length];
      System.arraycopy(m_attrs, 0, target.m_attrs, 0, m_attrs.length);
    }
    
    target.m_pro = m_pro;
  }

  public void setProvider(DBObjectProvider pro)
  {
    m_pro = pro;
  }

  protected void getReferenceIDsImpl(Collection<DBObjectID> refs)
  {
    super.getReferenceIDsImpl(refs);
    
    if(m_colId != null)
    {
      refs.add(m_colId);
    }
  }

  public boolean replaceReferenceIDs(Map<DBObjectID, DBObjectID> idMap)
  {
    boolean replaced = super.replaceReferenceIDs(idMap);

    // Only the column ID is remapped here; the result is true if either this class or the
    // superclass replaced a reference.
    if((m_colId != null) && idMap.containsKey(m_colId))
    {
      m_colId = idMap.get(m_colId);
      replaced = true;
    }

    return replaced;
  }

}
