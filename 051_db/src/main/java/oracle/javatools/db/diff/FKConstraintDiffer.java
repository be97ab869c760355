package oracle.javatools.db.diff;

import java.util.Comparator;

import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.Relation;
import oracle.javatools.db.Schema;
import oracle.javatools.db.UniqueConstraint;

/**
 * Differ for foreign key constraints.
 * <p>
 * In addition to the column constraint comparison, this compares the
 * referenced schema, relation, constraint name and columns. A dangling
 * reference on either side is not reported as a difference.
 */
public class FKConstraintDiffer extends ColumnConstraintDiffer
{
  @Override
  public boolean diff(Object a, Object b, ResultSet rs, DiffContext dc)
  {
    // The column-constraint verdict is taken first; the checks below can only turn it to
    // different.
    boolean result = super.diff(a, b, rs, dc);
    boolean same = rs.isSame();

    assert (a == null || a instanceof FKConstraint);
    assert (b == null || b instanceof FKConstraint);

    try
    {
      // compare the referenced tables
      DBObjectID arefID = null;
      DBObjectID brefID = null;
      UniqueConstraint arefCon = null;
      UniqueConstraint brefCon = null;
      Relation arefRel = null;
      Relation brefRel = null;
      Schema arefSchema = null;
      Schema brefSchema = null;
      String arefRelName = "";
      String brefRelName = "";
      String arefSchemaName = "";
      String brefSchemaName = "";
      String arefConName = "";
      String brefConName = "";
      // True when either side's reference is dangling.
      boolean isDangling = false;

      if (a != null)
      {
        arefID = ((FKConstraint)a).getReferenceID();
        isDangling = DBUtil.isDangling(arefID);
        // A DBException here skips to the catch, which leaves rs with the column-constraint
        // verdict.
        arefCon = (UniqueConstraint)arefID.resolveID();
        // An unresolved reference leaves that side's names as empty strings.
        if (arefCon != null)
        {
          arefRel = arefCon.getRelation();
          arefSchema = arefRel.getSchema();
          arefRelName = arefRel.getName();
          arefSchemaName = arefSchema.getName();
          arefConName = arefCon.getName();
        }
      }

      if (b != null)
      {
        brefID = ((FKConstraint)b).getReferenceID();
        isDangling |= DBUtil.isDangling(brefID);
        brefCon = (UniqueConstraint)brefID.resolveID();
        if (brefCon != null)
        {
          brefRel = brefCon.getRelation();
          brefSchema = brefRel.getSchema();
          brefRelName = brefRel.getName();
          brefSchemaName = brefSchema.getName();
          brefConName = brefCon.getName();
        }
      }
      
      // Each child result records the names from both sides and whether they are equal.
      ResultSet r1 = new ResultSet(
        rs,
        arefSchemaName.equals(brefSchemaName),
        a,
        b,
        "ReferencedSchema",
        arefSchemaName,
        brefSchemaName);
      ResultSet r2 = new ResultSet(
        rs,
        arefRelName.equals(brefRelName),
        a,
        b,
        "ReferencedRelation",
        arefRelName,
        brefRelName);
      ResultSet r3 = new ResultSet(
        rs,
        arefConName.equals(brefConName),
        a,
        b,
        "ReferencedConstraintName",
        arefConName,
        brefConName);
      
      // compare the columns of the referenced constraints by name
      Comparator cmp = new Comparator()
      {
        // Referenced columns are paired by name only.
        public int compare(Object o1, Object o2)
        {
          return ((DBObject)o1).getName().compareTo(((DBObject)o2).getName());
        }
      };
      boolean listRefColSame = diffColListForceSame(
        arefCon,
        brefCon,
        "ReferencedColumn",
        rs,
        dc,
        cmp,
        isDangling);
      
    // a dangling reference on either side is not reported as a difference
    if (isDangling)
    {
      // The column-constraint verdict in same stands; only the reference checks are passed.
      r1.setSame(true);
      r2.setSame(true);
      r3.setSame(true);
    }
    else
    {
      same = (same
         && r1.isSame()
         && r2.isSame()
         && r3.isSame()
         && listRefColSame);
    }
    }
    catch (DBException dbe)
    {
      DBUtil.logStackTrace(dbe);
    }
    // The returned flag is the superclass's, not same.
    rs.setSame(same);
    return result;
  }

  /**
   * Ignores the referenceID property.
   */
  @Override
  protected boolean isIgnoredProperty(String name)
  {
    // The reference is compared through the schema, relation, constraint name and columns instead.
    return (name.equals("referenceID"));
  }
}
