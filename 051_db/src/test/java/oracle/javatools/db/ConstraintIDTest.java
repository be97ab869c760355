/*
 * Checks that a constraint ID with no name resolves by constraint type. EMP holds an unnamed check
 * constraint and an unnamed primary key, and asking for the PK type must return the primary key.
 */
package oracle.javatools.db;

import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * Resolving the ID of a constraint on its table.
 */
public class ConstraintIDTest
{
  @Test
  public void unnamedConstraintIsResolvedByItsType() throws Exception
  {
    Table emp = new Table("EMP", new Schema("SCOTT"));
    emp.addColumn(new Column("EMPNO"));
    new CheckConstraint(null, emp);
    PKConstraint pk = new PKConstraint(null, emp);
    TemporaryObjectID.setID(emp, true);

    DBObjectID id = ConstraintID.createObjectID(emp.getID(), null, PKConstraint.CONSTRAINT_TYPE);
    assertSame(pk, id.resolveID());
  }
}
