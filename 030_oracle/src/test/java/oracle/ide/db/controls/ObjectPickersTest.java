/*
 * Moves a table from a DBObjectPicker tree into a SchemaObjectTargetPicker list and back again.
 * Each hop takes the Transferable items from one side, adds them to the other and then removes
 * them from the first, checking the tree's child count and the list model after every step.
 */
package oracle.ide.db.controls;

import java.awt.datatransfer.Transferable;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.tree.TreePath;

import oracle.ide.db.DBObjectTransferable;
import oracle.ide.db.SchemaObjectDescriptor;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Table;
import oracle.javatools.db.TemporaryObjectID;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Objects picked in the tree of a picker and shuttled to the list of chosen
 * objects, and back.
 */
public class ObjectPickersTest
{
  @Test
  public void pickedTableGoesToTheTargetListAndBack()
  {
    Schema scott = new Schema("SCOTT");
    Table emp = new Table("EMP", scott);
    Table dept = new Table("DEPT", scott);
    TemporaryObjectID.setID(emp, true);
    TemporaryObjectID.setID(dept, true);

    DBObjectPicker from = new DBObjectPicker(false, true);
    // The null entry gets no tree node: the root ends up with two children, EMP at index 0 and
    // DEPT at index 1.
    from.addDBObjects(new SchemaObject[] { emp, null, dept });
    from.reloadTree();
    assertTrue(from.isSelectableItemPresent());
    // Index 1 is DEPT because the null left no gap, so exactly one item, DEPT, is selected.
    from.m_tree.setSelectionPath(new TreePath(new Object[] { from.m_top, from.m_top.getChildAt(1) }));
    Transferable[] items = from.getSelectedItems();
    assertEquals(1, items.length);
    assertSame(dept, ((DBObjectTransferable)items[0]).getDBObject());

    SchemaObjectTargetPicker to = new SchemaObjectTargetPicker(new JList(new DefaultListModel()));
    assertTrue(to.addSelectedItems(items));
    from.removeSelectedItems();
    // Removing the handed-off selection leaves only EMP under the root.
    assertEquals(1, from.m_top.getChildCount());
    DefaultListModel chosen = (DefaultListModel)to.getList().getModel();
    // The list holds a SchemaObjectDescriptor of DEPT rather than the table itself, so the check
    // compares by equals.
    assertEquals(new SchemaObjectDescriptor(dept), chosen.get(0));

    to.getList().setSelectedIndex(0);
    Transferable[] back = to.getSelectedItems();
    to.removeSelectedItems();
    // Putting DEPT back brings the root to two children again, and the target's earlier removal
    // has emptied its list.
    assertTrue(from.addSelectedItems(back));
    assertEquals(2, from.m_top.getChildCount());
    assertEquals(0, chosen.size());
  }
}
