/*
 * Runs the SQL query parser and the PL/SQL parser over fixed text and checks the trees and errors
 * they give. parseSql wraps the text in a read text buffer, hands it to a new SqlDriver and calls
 * qcpidrv with the kind of statement. The package tests go through PlsqlParser.parsePlsql instead.
 * Each root holds its units and its errors; most tests require no errors before walking select
 * items, FROM entries, WHERE operators, ORDER BY and package declarations.
 */
package oracle.javatools.parser.plsql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.plsql.data.PlsqlNode;
import oracle.javatools.parser.plsql.data.PlsqlPkg;
import oracle.javatools.parser.plsql.data.PlsqlRoot;
import oracle.javatools.parser.plsql.data.PlsqlSubprg;
import oracle.javatools.parser.plsql.data.PlsqlVariable;
import oracle.javatools.parser.plsql.data.SqlOperators;
import oracle.javatools.parser.plsql.symtab.SqlColdef;
import oracle.javatools.parser.plsql.symtab.SqlOptdef;
import oracle.javatools.parser.plsql.symtab.SqlQbcdef;
import oracle.javatools.parser.plsql.syntax.SqlDriver;

import org.junit.Test;

/**
 * The SQL and PL/SQL parsers the database model reads queries and source
 * with.
 */
public class ParserTest
{
  private static PlsqlRoot parseSql(String sql, int kind)
  {
    SqlDriver driver = new SqlDriver();
    // The buffer must be set before qcpidrv, which parses it as the given kind, for example
    // SqlDriver.QUERY.
    driver.setTextBuffer(TextBufferFactory.createReadTextBuffer(sql));
    return driver.qcpidrv(kind);
  }

  @Test
  public void queryIsReadIntoItsClauses()
  {
    PlsqlRoot root = parseSql("SELECT e.ename AS name, sal * 2 FROM scott.emp e " +
                              "WHERE e.deptno = 10 AND sal > 100 ORDER BY 1 DESC", SqlDriver.QUERY);

    assertEquals(0, root.getErrors().length);
    SqlQbcdef q = (SqlQbcdef)root.getUnits()[0];
    // The alias is compared upper-cased, so the test doesn't depend on the case the parser keeps
    // for it.
    assertEquals("NAME", q.qbcsel[0].getSelnam().toUpperCase());
    assertTrue(q.qbcsel[0].hasAs());
    // Table, schema and alias are compared in the case written, unlike the alias check above.
    assertEquals("emp", q.qbcfro[0].getTableName());
    assertEquals("scott", q.qbcfro[0].getSchemaName());
    assertEquals("e", q.qbcfro[0].getTableAlias());
    // The top WHERE operator is AND, and its first operand is the e.deptno = 10 comparison, since
    // AND binds looser than = and >.
    assertEquals(SqlOperators.AND, q.qbcwhr.getOperatorType());
    SqlOptdef eq = (SqlOptdef)q.qbcwhr.getOperands()[0];
    assertEquals(SqlOperators.EQUAL, eq.getOperatorType());
    assertEquals("e", ((SqlColdef)eq.getOperands()[0]).getColumnTableName());
    // ORDER BY 1 DESC keeps its direction as source text.
    assertEquals("DESC", q.qbcord[0].getOrderByAscSource());
  }

  @Test
  public void syntaxErrorIsReportedWhereItIs()
  {
    // FROM has no table, so the parse fails at WHERE; counting from S at offset 0, the W is at
    // offset 14.
    PlsqlRoot root = parseSql("SELECT a FROM WHERE b = 1", SqlDriver.QUERY);

    // A failed query yields no unit, only the error.
    assertEquals(0, root.getUnits().length);
    assertEquals(1, root.getErrors().length);
    assertEquals(14, root.getErrors()[0].getStartOffset());
  }

  @Test
  public void oracleOuterJoinMarkerIsReadOnItsColumn()
  {
    PlsqlRoot root = parseSql("SELECT e.ename, d.dname FROM emp e, dept d " +
                              "WHERE e.deptno = d.deptno(+)", SqlDriver.QUERY);

    assertEquals(0, root.getErrors().length);
    SqlOptdef eq = ((SqlQbcdef)root.getUnits()[0]).qbcwhr;
    assertEquals(SqlOperators.EQUAL, eq.getOperatorType());
    // The (+) sits on the right operand, d.deptno, and is kept as a flag on that column.
    SqlColdef outer = (SqlColdef)eq.getOperands()[1];
    assertEquals("d", outer.getColumnTableName());
    assertTrue(outer.colOuterJoin);
  }

  @Test
  public void quantifierOfASubqueryComparisonIsKept()
  {
    PlsqlRoot root = parseSql("SELECT ename FROM emp WHERE sal > ALL (SELECT sal FROM emp)", SqlDriver.QUERY);

    assertEquals(0, root.getErrors().length);
    SqlOptdef gt = ((SqlQbcdef)root.getUnits()[0]).qbcwhr;
    assertEquals(SqlOperators.GREATER, gt.getOperatorType());
    // The right operand of > is the ALL node around the subquery, not the subquery itself.
    assertEquals(SqlOperators.ALL, gt.getOperands()[1].getOperatorType());
  }

  @Test
  public void packageSpecDeclarationsAreRead()
  {
    PlsqlRoot root = PlsqlParser.parsePlsql(TextBufferFactory.createReadTextBuffer(
      "CREATE OR REPLACE PACKAGE hr.emp_api AS\n" +
      "  max_sal CONSTANT NUMBER := 5000;\n" +
      "  PROCEDURE raise(p_empno IN NUMBER, p_pct IN OUT NUMBER DEFAULT 10);\n" +
      "  FUNCTION name_of(p_empno NUMBER) RETURN VARCHAR2;\n" +
      "END emp_api;"));

    assertEquals(0, root.getErrors().length);
    PlsqlPkg pkg = (PlsqlPkg)root.getUnits()[0];
    // The name keeps its schema and the case written.
    assertEquals("hr.emp_api", pkg.getName().toString());
    PlsqlNode[] decls = pkg.getDeclarations();
    // Three declarations: the constant, the procedure and the function.
    assertEquals(3, decls.length);
    assertEquals("NUMBER", ((PlsqlVariable)decls[0]).getVariableType().getTypeName().toString());
    PlsqlSubprg raise = (PlsqlSubprg)decls[1];
    assertEquals(2, raise.getFormalParameters().length);
    assertEquals("p_pct", raise.getFormalParameters()[1].getName().toString());
    // A procedure has no return type, so null here tells it from a function.
    assertNull(raise.getReturnType());
    assertEquals("VARCHAR2", ((PlsqlSubprg)decls[2]).getReturnType().getTypeName().toString());
  }

  @Test
  public void packageBodyMembersAfterALocalSubprogramAreRead()
  {
    PlsqlRoot root = PlsqlParser.parsePlsql(TextBufferFactory.createReadTextBuffer(
      "CREATE OR REPLACE PACKAGE BODY hr.emp_api AS\n" +
      "  PROCEDURE raise(p_empno IN NUMBER) IS\n" +
      "    FUNCTION pct RETURN NUMBER IS\n" +
      "    BEGIN\n" +
      "      RETURN 10;\n" +
      "    END pct;\n" +
      "  BEGIN\n" +
      "    UPDATE emp SET sal = sal * pct WHERE empno = p_empno;\n" +
      "  END raise;\n" +
      "  FUNCTION name_of(p_empno NUMBER) RETURN VARCHAR2 IS\n" +
      "  BEGIN\n" +
      "    RETURN NULL;\n" +
      "  END name_of;\n" +
      "END emp_api;"));

    assertEquals(0, root.getErrors().length);
    PlsqlNode[] decls = ((PlsqlPkg)root.getUnits()[0]).getDeclarations();
    // Two members: the function pct nested in raise must not count as a package member, and
    // name_of after it must still be read.
    assertEquals(2, decls.length);
    assertEquals("name_of", ((PlsqlSubprg)decls[1]).getName().toString());
  }
}
