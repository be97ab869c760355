/*
 * Checks how TreeNodeMaker turns a table into navigator nodes: which kinds of children appear, in
 * what order, and whether a foreign key opens onto the table it references. The static block
 * builds DEPT, with a primary key on DEPTNO, and EMP, with a primary key and a foreign key on its
 * DEPTNO. Each test reads the node names through names().
 */
package oracle.ide.db.util;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import oracle.javatools.db.Column;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.PKConstraint;
import oracle.javatools.db.Schema;
import oracle.javatools.db.Table;
import oracle.javatools.db.TemporaryObjectID;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The navigator nodes the pickers show for database objects of the model.
 */
public class TreeNodeMakerTest
{
  private static Table s_emp;

  static
  {
    Schema scott = new Schema("SCOTT");
    Table dept = new Table("DEPT", scott);
    Column deptno = new Column("DEPTNO");
    dept.addColumn(deptno);
    dept.addColumn(new Column("DNAME"));
    // DEPT gets its ID before its key is made, because the foreign key below links to the key only
    // by the key's ID.
    TemporaryObjectID.setID(dept, true);
    PKConstraint pk = new PKConstraint("DEPT_PK", dept);
    pk.addColumn(deptno);
    TemporaryObjectID.setID(pk, false);
    dept.addConstraint(pk);

    s_emp = new Table("EMP", scott);
    s_emp.addColumn(new Column("EMPNO"));
    s_emp.addColumn(new Column("ENAME"));
    Column empDept = new Column("DEPTNO");
    s_emp.addColumn(empDept);
    TemporaryObjectID.setID(s_emp, true);
    PKConstraint empPk = new PKConstraint("EMP_PK", s_emp);
    TemporaryObjectID.setID(empPk, false);
    s_emp.addConstraint(empPk);
    FKConstraint fk = new FKConstraint("EMP_DEPT_FK", s_emp);
    fk.addColumn(empDept);
    // The foreign key holds only the ID of DEPT_PK, yet the deep node below shows DEPT, so the
    // maker gets from this ID to the referenced table.
    fk.setReferenceID(pk.getID());
    TemporaryObjectID.setID(fk, false);
    s_emp.addConstraint(fk);
  }

  private static List<String> names(DefaultMutableTreeNode node)
  {
    List<String> names = new ArrayList<String>();
    for (int i = 0; i < node.getChildCount(); i++)
    {
      // Reads only the direct children and assumes each holds a DBObject.
      names.add(((DBObject)((DefaultMutableTreeNode)node.getChildAt(i)).getUserObject()).getName());
    }
    return names;
  }

  @Test
  public void tableNodeShowsColumnsAndForeignKeyToReferencedTable()
  {
    TreeNodeMaker maker = new TreeNodeMaker(true);
    // EMP_PK is not among the names checked below, so constraints outside these types are left
    // out.
    maker.setChildTypes(new String[] { "COLUMN", "FKConstraint" });
    maker.setDeepFKs(true);
    DefaultMutableTreeNode emp = maker.createTreeNode(s_emp);

    assertSame(s_emp, emp.getUserObject());
    // Columns come in their table order, then the foreign key.
    assertEquals("[EMPNO, ENAME, DEPTNO, EMP_DEPT_FK]", names(emp).toString());
    DefaultMutableTreeNode fk = (DefaultMutableTreeNode)emp.getChildAt(3);
    assertEquals(1, fk.getChildCount());
    DefaultMutableTreeNode dept = (DefaultMutableTreeNode)fk.getChildAt(0);
    assertEquals("DEPT", ((DBObject)dept.getUserObject()).getName());
    // The referenced table shows all its columns, not only the one the key points at.
    assertEquals("[DEPTNO, DNAME]", names(dept).toString());
  }

  @Test
  public void shallowMakerStopsAtTheForeignKey()
  {
    // Without setDeepFKs(true) the foreign key node gets no children.
    TreeNodeMaker maker = new TreeNodeMaker(true, new String[] { "FKConstraint" });
    DefaultMutableTreeNode emp = maker.createTreeNode(s_emp);
    assertEquals("[EMP_DEPT_FK]", names(emp).toString());
    assertTrue(emp.getChildAt(0).isLeaf());

    // With false, the table node is a leaf even though the table has columns and constraints.
    assertTrue(new TreeNodeMaker(false).createTreeNode(s_emp).isLeaf());
  }
}
