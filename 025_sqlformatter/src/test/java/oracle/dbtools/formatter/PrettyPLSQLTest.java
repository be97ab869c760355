package oracle.dbtools.formatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The formatter that the SQL worksheet's Format command runs: a query laid out by the options,
 * and the check the command makes before it takes the result.
 */
public class PrettyPLSQLTest
{
  private static final String QUERY =
    "select e.ename, d.dname from emp e join dept d on e.deptno = d.deptno " +
    "where e.sal > 1000 and d.loc = 'DALLAS'";

  @Test
  public void formatsQueryByOptions()
  {
    FormatOptions fo = new FormatOptions();
    String out = new PrettyPLSQL().format(QUERY, fo);
    assertEquals("SELECT\n" +
                 "  e.ename,\n" +
                 "  d.dname\n" +
                 "FROM\n" +
                 "  emp e\n" +
                 "  JOIN dept d ON e.deptno = d.deptno\n" +
                 "WHERE\n" +
                 "  e.sal > 1000\n" +
                 "  AND d.loc = 'DALLAS'", out);
    assertTrue(PrettyPLSQL.verifyResult(QUERY, out));

    fo.setKeywordCase(FormatOptions.CASE_LOWER);
    fo.setIndentSize(4);
    fo.setCommaBefore(true);
    out = new PrettyPLSQL().format(QUERY, fo);
    assertEquals("select\n" +
                 "    e.ename\n" +
                 "    , d.dname\n" +
                 "from\n" +
                 "    emp e\n" +
                 "    join dept d on e.deptno = d.deptno\n" +
                 "where\n" +
                 "    e.sal > 1000\n" +
                 "    and d.loc = 'DALLAS'", out);
  }

  @Test
  public void verifyRejectsChangedTokens()
  {
    // the command adds a blank line after the formatted text and calls verify on that
    assertTrue(PrettyPLSQL.verifyResult("select 'a  b' -- x\nfrom dual",
                                        "SELECT\n  'a  b' -- x\nFROM\n  dual\n\n"));
    assertFalse(PrettyPLSQL.verifyResult("select 'a  b' from dual", "SELECT 'A  B' FROM dual"));
    assertFalse(PrettyPLSQL.verifyResult("select x from dual", "SELECT x FROM"));
    // a failed format hands back only the blank line
    assertFalse(PrettyPLSQL.verifyResult("select x from dual", "\n\n"));
  }

  @Test
  public void mergeThenDoesNotIndentTheNextStatement()
  {
    String out = new PrettyPLSQL().format("merge into t using s on (t.id = s.id) " +
      "when matched then update set t.v = s.v;\nupdate t set v = 1;", new FormatOptions());
    // the statement after the MERGE starts at the left margin, after a blank line
    assertTrue(out, out.endsWith(";\n\nUPDATE\n  t\nSET\n  v = 1;"));
  }
}
