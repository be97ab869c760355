/*
 * Renders a foreign-key join condition between two FROM items as SQL text. Only the FK's ID is
 * held. Each getSQLText call resolves that ID, and the unique constraint it references, again. The
 * columns of the two constraints are paired by position and joined with comparison and connective
 * text taken from Comparison and WhereObject. An optional provider, set through setProvider, maps
 * column names to their external form. The FK ID also takes part in reference tracking, so
 * remapping IDs retargets the condition.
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
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.UniqueConstraint;
import oracle.javatools.util.ModelUtil;

public class FKUsage extends AbstractSQLFragment implements DBObjectUsage
{
  /**
   * ID of the FK constraint. When it is non-null, both FromObjects must be set before getSQLText
   * runs, because both are read.
   */
  private DBObjectID m_fkID = null;
  private FromObject m_left = null;
  private FromObject m_right = null;
  /**
   * Transient, so it is not serialized; after deserialization, names are emitted unmapped until
   * setProvider is called again.
   */
  private transient DBObjectProvider m_pro = null;

  public FKUsage()
  {
    super();
  }

  public FKUsage(DBObjectID fkID, FromObject left, FromObject right)
  {
    m_fkID = fkID;
    m_left = left;
    m_right = right;
  }

  public DBObjectID getObjectID()
  {
    return m_fkID;
  }

  public void setObjectID(DBObjectID fkid)
  {
    m_fkID = fkid;
  }

  public FromObject getLeftFromObject()
  {
    return m_left;
  }

  public void setLeftFromObject(FromObject left)
  {
    m_left = left;
  }

  public FromObject getRightFromObject()
  {
    return m_right;
  }

  public void setRightFromObject(FromObject right)
  {
    m_right = right;
  }

  public String getSQLText()
  {
    StringBuffer buff = new StringBuffer();
    // With no ID set, the else branch appends the null reference, so the text is "null".
    if(m_fkID != null)
    {
      try
      {
        // The resolved object must be an FKConstraint, and its reference must resolve to a
        // UniqueConstraint, or the casts throw.
        FKConstraint fk = (FKConstraint)m_fkID.resolveID();
        if(fk == null)
        {
            DBUtil.getLogger().info("FKUsage: Cannot resolve id " + m_fkID);
        }
        else
        {
          DBObjectID ref = fk.getReferenceID();
          UniqueConstraint refC = (UniqueConstraint)ref.resolveID();
          if(refC != null)
          {
            DBObjectID refRelationId = refC.getRelation().getID();
            DBObjectID leftRelationId = m_left.getExpression() instanceof RelationUsage ?
              ((RelationUsage)m_left.getExpression()).getObjectID()
              : null;
            Column[] leftCols = fk.getColumns();
            Column[] rightCols = refC.getColumns();
            // For example, take an FK on EMP(DEPTNO) that references the key DEPT(DEPTNO), with
            // DEPT as the left item. The left relation ID equals the referenced relation ID, so
            // DEPT's key columns go on the left, next to DEPT's name.
            if(leftRelationId != null && refRelationId != null && leftRelationId.equals(refRelationId))
            {
              // The left side is the referenced table, so swap the
              // direction of the columns.
              leftCols = refC.getColumns();
              rightCols = fk.getColumns();
            }
            // Column i on the left is paired with column i on the right, so both arrays are read
            // at the same index. The connective goes only between pairs, so two columns give "L.a
            // op R.x conn L.b op R.y".
            for(int i=0; i<leftCols.length; i++)
            {
              buff.append(m_left.getName());
              buff.append(".");
              String leftName = leftCols[i].getName();
              // Names are mapped only when a provider has been set; otherwise the stored column
              // names are used.
              if(m_pro != null)
              {
                leftName = m_pro.getExternalName(leftName);
              }
              buff.append(leftName);
              buff.append(" ");
              buff.append(Comparison.getComparatorText(5));
              buff.append(" ");
              buff.append(m_right.getName());
              buff.append(".");
              String rightName = rightCols[i].getName();
              if(m_pro != null)
              {
                rightName = m_pro.getExternalName(rightName);
              }
              buff.append(rightName);
              if( i< leftCols.length-1)
              {
                buff.append(" ");
                buff.append(WhereObject.getOperatorText(372));
                buff.append(" ");
              }
           }
         }
         else
         {
           DBUtil.getLogger().info("FKUsage: Cannot resolve referenced id "  +
             m_fkID + " on fk " + fk.getName());
         }

        }
      }
      catch(DBException dbe)
      {
        // A DBException during resolution is printed, and the text built so far is returned,
        // possibly empty.
        dbe.printStackTrace();
      }
    }
    else
    {
    buff.append(m_fkID);
    }
    return buff.toString();
  }

  public boolean equals(Object obj)
  {
    return (obj instanceof FKUsage && equalsImpl((FKUsage)obj));
  }

  protected boolean equalsImpl(FKUsage other)
  {
    return super.equalsImpl(other) &&
      ModelUtil.areEqual(m_fkID, other.m_fkID) &&
      ModelUtil.areEqual(m_left, other.m_left) &&
      ModelUtil.areEqual(m_right, other.m_right);
  }

  public DBObject copyTo(DBObject target, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
  {
    FKUsage copy = target == null ? new FKUsage() : (FKUsage)target;
    copyToImpl(copy, copyParent, idPolicy);
    return copy;
  }

  protected void copyToImpl(FKUsage target, DBObject copyParent, AbstractDBObject.IDPolicy idPolicy)
  {
    super.copyToImpl(target, copyParent, idPolicy);
    // The copy shares the same ID and FromObject instances as the source; they are not duplicated.
    target.m_fkID = m_fkID;
    target.m_left = m_left;
    target.m_right = m_right;
    target.m_pro = m_pro;
  }

  public void setProvider(DBObjectProvider pro)
  {
    m_pro = pro;
  }

  protected void getReferenceIDsImpl(Collection<DBObjectID> refs)
  {
    super.getReferenceIDsImpl(refs);
    if(m_fkID != null)
    {
      refs.add(m_fkID);
    }
  }

  public boolean replaceReferenceIDs(Map<DBObjectID, DBObjectID> idMap)
  {
    boolean replaced = super.replaceReferenceIDs(idMap);
    // An ID that is absent from the map is left unchanged. The returned flag also reports
    // replacements made by the superclass.
    if(m_fkID != null && idMap.containsKey(m_fkID))
    {
      m_fkID = idMap.get(m_fkID);
      replaced = true;
    }
    return replaced;
  }

}
