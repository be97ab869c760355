/*
 * Builds two one-column EMP tables in schema S that differ only in the column's data type, and
 * registers the two predefined types they use. It diffs them through the DependancyManager's
 * DiffContext, runs the dependency analysis and builds the picker tree, then checks which result
 * sets got links.
 */
package oracle.ideimpl.db.transfer.reconcile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.javatools.db.Column;
import oracle.javatools.db.Schema;
import oracle.javatools.db.Table;
import oracle.javatools.db.datatypes.DataTypeAttribute;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.db.datatypes.DataTypeUsage;
import oracle.javatools.db.datatypes.PredefinedDataType;
import oracle.javatools.db.diff.DiffContext;
import oracle.javatools.db.diff.ResultSet;

import org.junit.Test;

/**
 * The reconcile's dependency analysis as ReconcileUI sets it up, over the diff of a column whose
 * type changes from VARCHAR2(10) to NUMBER(5,2).
 */
public class DependancyManagerTest {
  @Test
  public void changedTypeAttributesGoTogether() {
    DataTypeRegistry dtr = DataTypeRegistry.getInstance();
    PredefinedDataType varchar = new PredefinedDataType(0, "VARCHAR2", "VARCHAR2(size)",
      new DataTypeAttribute[] { new DataTypeAttribute("size", 1L, 4000L) });
    PredefinedDataType number = new PredefinedDataType(0, "NUMBER", "NUMBER(precision,scale)",
      new DataTypeAttribute[] { new DataTypeAttribute("precision", 1L, 38L),
                                new DataTypeAttribute("scale", 0L, 38L) });
    dtr.registerDataType(varchar, DependancyManagerTest.class);
    dtr.registerDataType(number, DependancyManagerTest.class);

    Schema schema = new Schema("S");
    Table a = new Table("EMP", schema);
    DataTypeUsage ua = varchar.createDefaultUsage();
    ua.putAttributeValue("size", 10L);
    a.addColumn(new Column("NAME", ua));
    Table b = new Table("EMP", schema);
    DataTypeUsage ub = number.createDefaultUsage();
    ub.putAttributeValue("precision", 5L);
    ub.putAttributeValue("scale", 2L);
    b.addColumn(new Column("NAME", ub));

    ReconcileUI ui = new ReconcileUI();
    ui.initReconcile(new Table[] { a }, new Table[] { b });
    DependancyManager dm = ui.getDependancyManager();
    DiffContext dc = dm.getDiffContext();
    List la = Arrays.asList(new Object[] { a });
    List lb = Arrays.asList(new Object[] { b });
    // The root result set wraps the two one-element lists; the engine fills it in place, and that
    // same result is handed to the manager.
    dc.setResult(new ResultSet(null, la, lb, null, "LIST"));
    dc.getEngine().diff(la, lb, dc.getResult(), dc);
    dm.setResultSet(dc.getResult());
    dm.analyseDependencies();

    ReconcilePicker from = new ReconcilePicker();
    // Built after the analysis; the loop checks that every result set with links has a node in
    // this tree.
    from.buildTree(true, dm);
    Set<String> linked = new HashSet<String>();
    for (Object o : dm.getResultSetsWithDependancies()) {
      ResultSet r = (ResultSet)o;
      linked.add(r.getName());
      assertNotNull(r.getName(), from.getReconcileTreeNode(r));
      // The four changed attribute leaves of the usage (Datatype, size, precision, scale) each
      // link to the other three: 4 - 1 = 3.
      assertEquals(r.getName(), 3, dm.getDependancies(r).size());
    }
    // size differs because only the VARCHAR2 usage sets it, precision and scale because only the
    // NUMBER usage does.
    assertEquals(new HashSet<String>(Arrays.asList("Datatype", "size", "precision", "scale")), linked);
  }
}
