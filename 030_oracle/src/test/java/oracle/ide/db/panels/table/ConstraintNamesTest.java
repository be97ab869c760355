/*
 * Checks the default names the constraint pages make from a table name and a constraint's kind,
 * numbering upward past names already taken by the given constraints. Both checks go through
 * static methods of BaseConstraintPanel, so no panel is built.
 */
package oracle.ide.db.panels.table;

import oracle.javatools.db.CheckConstraint;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.PKConstraint;
import oracle.javatools.db.Schema;
import oracle.javatools.db.Table;
import oracle.javatools.db.UniqueConstraint;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The default names the constraint pages give new constraints.
 */
public class ConstraintNamesTest
{
  @Test
  public void defaultNamesAreNumberedUntilUnique()
  {
    Table emp = new Table("EMP", new Schema("SCOTT"));
    assertEquals("EMP_PK", BaseConstraintPanel.findUniqueName(emp, new PKConstraint(), new Constraint[0]));

    UniqueConstraint uk = new UniqueConstraint(null, emp);
    Constraint[] others = { new UniqueConstraint("EMP_UK", emp), new UniqueConstraint("EMP_UK1", emp) };
    // EMP_UK and EMP_UK1 are taken, so counting goes on to EMP_UK2.
    assertEquals("EMP_UK2", BaseConstraintPanel.findUniqueName(emp, uk, others));
    // Neither taken name clashes with a check constraint's name, so EMP_CHK is returned
    // unnumbered.
    assertEquals("EMP_CHK", BaseConstraintPanel.findUniqueName(emp, new CheckConstraint(), others));
    assertEquals("EMP_DEPT_FK", BaseConstraintPanel.getDefaultFKBaseName("EMP", "DEPT"));
  }

  @Test
  public void theConstraintItselfDoesNotClash()
  {
    Table emp = new Table("EMP", new Schema("SCOTT"));
    UniqueConstraint uk = new UniqueConstraint("EMP_UK", emp);
    // The constraint being named is in the list itself, yet that is no clash, so its own name
    // EMP_UK comes back.
    assertEquals("EMP_UK", BaseConstraintPanel.findUniqueName("EMP_UK", uk, new Constraint[] { uk }));
  }
}
