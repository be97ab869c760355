/*
 * Diffs pairs of EMP tables whose NUMBER columns differ by one dropped or added column, and checks
 * the child result for the table's column list. diffColumns runs the engine into a map-style
 * result set and pulls the result stored under "columns". Both tests require a difference but no
 * reorder, since the remaining columns keep their relative order.
 */
package oracle.javatools.db.diff;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import oracle.javatools.db.Column;
import oracle.javatools.db.Table;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.db.ora.Oracle10g;
import oracle.javatools.db.ora.OracleDatabaseFactory;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Diffs two versions of a table through the engine the diff jobs use and
 * reads the verdict on the table's ordered column list.
 */
public class OrderedListDifferTest
{
  private static DataType s_number;

  @BeforeClass
  public static void setUp()
  {
    OracleDatabaseFactory.getInstance();
    s_number = DataTypeRegistry.getInstance().findDataType("NUMBER", Oracle10g.class);
  }

  private static Table table(String... columns)
  {
    Table t = new Table("EMP", null);
    for (String c : columns)
      t.addColumn(new Column(c, s_number));
    return t;
  }

  private static ResultSet diffColumns(Table a, Table b)
  {
    ResultSet rs = new ResultSet(null, a, b, null, ResultSet.MAP);
    DiffEngine de = DiffEngine.getDiffEngine();
    de.diff(a, b, rs, new DiffContext(de, rs));
    // The child result for the column list is keyed by the property name "columns"; the assert
    // stops a test early if the engine stored none.
    ResultSet cols = rs.getAllObjectsMap().get("columns");
    assertNotNull(cols);
    return cols;
  }

  @Test
  public void droppedFirstColumnIsNoReorder()
  {
    // ID, NAME, SAL against NAME, SAL: NAME and SAL shift from positions 1 and 2 to 0 and 1 but
    // keep their order, so only a drop is expected.
    ResultSet cols = diffColumns(table("ID", "NAME", "SAL"), table("NAME", "SAL"));
    assertFalse(cols.isSame());
    assertFalse(cols.isChildListReorder());
  }

  @Test
  public void columnAddedInTheMiddleIsNoReorder()
  {
    // ID, SAL against ID, NAME, SAL: SAL moves from position 1 to 2 only because NAME is inserted
    // before it.
    ResultSet cols = diffColumns(table("ID", "SAL"), table("ID", "NAME", "SAL"));
    assertFalse(cols.isSame());
    assertFalse(cols.isChildListReorder());
  }
}
