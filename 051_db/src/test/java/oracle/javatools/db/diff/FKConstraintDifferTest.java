/*
 * Checks that two foreign keys on EMP, alike but for their single column, are reported as
 * different even though each refers to SCOTT.DEPT only by name, with no DEPT table built.
 */
package oracle.javatools.db.diff;

import static org.junit.Assert.assertFalse;

import oracle.javatools.db.Column;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.Table;
import oracle.javatools.db.TemporaryObjectID;
import oracle.javatools.db.ora.NameBasedRefID;

import org.junit.Test;

/**
 * Diffs two foreign keys through the engine the diff jobs use.
 */
public class FKConstraintDifferTest
{
  private static FKConstraint foreignKey(String column)
  {
    Table emp = new Table("EMP", null);
    emp.addColumn(new Column("DEPTNO"));
    emp.addColumn(new Column("MGR"));
    TemporaryObjectID.setID(emp, true);
    FKConstraint fk = new FKConstraint("EMP_FK", emp);
    // Each call builds a fresh table, so the two keys share no objects and only the chosen column
    // differs.
    fk.addColumn(emp.getColumn(column));
    fk.setReferenceID(new NameBasedRefID("SCOTT", "DEPT"));
    return fk;
  }

  @Test
  public void otherColumnsAreADifferenceAlsoWhenTheReferenceDangles()
  {
    DiffContext dc = DiffEngine.getDiffEngine().diff(foreignKey("DEPTNO"), foreignKey("MGR"));
    assertFalse(dc.getResult().isSame());
  }
}
