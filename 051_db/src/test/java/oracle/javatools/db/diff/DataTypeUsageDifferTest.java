/*
 * Checks that the diff engine tells apart two NUMBER columns named SAL whose datatype usages
 * differ only in whether a precision attribute is set. setUp obtains the Oracle factory and looks
 * up NUMBER once. number builds each column from that type, and same runs the engine on a pair and
 * reads the result's verdict.
 */
package oracle.javatools.db.diff;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import oracle.javatools.db.Column;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.datatypes.DataTypeRegistry;
import oracle.javatools.db.ora.Oracle10g;
import oracle.javatools.db.ora.OracleDatabaseFactory;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Diffs two versions of a column whose datatype usages differ only in an
 * attribute, through the engine the diff jobs use.
 */
public class DataTypeUsageDifferTest
{
  private static DataType s_number;

  @BeforeClass
  public static void setUp()
  {
    // Obtained only for its side effect, before the registry is asked for the Oracle10g NUMBER
    // type.
    OracleDatabaseFactory.getInstance();
    s_number = DataTypeRegistry.getInstance().findDataType("NUMBER", Oracle10g.class);
  }

  private static Column number(Long precision)
  {
    Map attrs = new HashMap();
    // A null precision leaves the attribute map empty, so the usage carries no precision at all
    // rather than a null entry.
    if (precision != null)
      attrs.put("precision", precision);
    return new Column("SAL", s_number.createUsage(attrs));
  }

  private static boolean same(Column a, Column b)
  {
    // A fresh result set over the pair; the engine fills it in through the context below, and
    // isSame reads the verdict after the diff.
    ResultSet rs = new ResultSet(null, a, b, null, ResultSet.MAP);
    DiffEngine de = DiffEngine.getDiffEngine();
    de.diff(a, b, rs, new DiffContext(de, rs));
    return rs.isSame();
  }

  @Test
  public void precisionSetOnlyOnTheNewColumnDiffers()
  {
    assertTrue(same(number(null), number(null)));
    // Same base type, with precision 10 on one side and none on the other: the missing attribute
    // must count as a difference.
    assertFalse(same(number(null), number(10L)));
  }
}
