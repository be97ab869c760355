/*
 * Runs scripts through ScriptRunner, each on a new connection, and checks its output. It also
 * tests parts of the engine alone: Substitution with an escaped ampersand, ScriptParser with a
 * comment after the terminator, a decimal NUMBER bind, a host command with heavy error output, a
 * host command after a tab, and a script URL that cannot be opened. The run helper gives the
 * runner its connection, context and an in-memory output in that order, runs it, and returns the
 * output as UTF-8 text.
 */
package oracle.dbtools.raptor.scriptrunner;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;

import oracle.dbtools.raptor.navigator.xml.NavigatorHook;
import oracle.dbtools.raptor.query.Bind;
import oracle.jdbc.driver.OracleDriver;

import org.junit.Assert;
import org.junit.Test;

/**
 * Runs a script through the engine against the database stand-in: DDL, inserts with a
 * substitution variable, a query shown in the engine's own format, a SET command and a misspelt
 * statement reported with its line.
 */
public class ScriptRunnerTest {

  /** The script's output, run by the engine on a new stand-in database. */
  private String run(String script, ScriptRunnerContext ctx) throws Exception {
    File dir = Files.createTempDirectory("srtest").toFile();
    System.setProperty(OracleDriver.DIR_PROPERTY, dir.getAbsolutePath());
    // Registering the driver lets DriverManager.getConnection find it for the jdbc:oracle:thin
    // URL.
    DriverManager.registerDriver(new OracleDriver());
    Connection conn = DriverManager.getConnection("jdbc:oracle:thin:@127.0.0.1:1521:TEST", "scott", "tiger");
    // what the command-line starts do for the navigator definition
    if (!NavigatorHook.getNavigatorDescriptors().hasNext()) // once a JVM, as the hook does
      NavigatorHook.registerDescriptor(getClass().getResource("/oracle/dbtools/raptor/navigator/OracleNavigator.xml").toString());
    ScriptRunner runner = new ScriptRunner(script);
    runner.setConn(conn);
    runner.setScriptRunnerContext(ctx);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // Output is collected in memory so each test can match it as a string.
    runner.setOut(new BufferedOutputStream(bytes));
    runner.run();
    return bytes.toString("UTF-8");
  }

  @Test
  public void runsScript() throws Exception {
    String script =
        "create table emp (id number(4), name varchar2(20));\n" +
        "insert into emp values (1, '&who');\n" +
        "insert into emp values (2, '&who');\n" +
        "insert into emp values (3, '&who');\n" +
        "select id, name from emp order by id;\n" +
        "set feedback off\n" +
        "insert into emp values (4, 'JONES');\n" +
        "selct * from emp;\n";
    ScriptRunnerContext ctx = new ScriptRunnerContext();
    // The value is stored under WHO while the script writes &who; the asserted SMITH rows show the
    // name still matches.
    ctx.getMap().put("WHO", "SMITH");
    String out = run(script, ctx);

    Assert.assertTrue(out, out.contains("create table succeeded."));
    // With limit -1, split keeps trailing empty parts, so the part count minus one is the number
    // of occurrences. The three inserts before set feedback off give 3, and the fourth insert adds
    // none.
    Assert.assertEquals(out, 3, out.split("1 rows inserted", -1).length - 1); // none after feedback off
    Assert.assertTrue(out, out.matches("(?s).*ID NAME\\s*\n-- -----\\s*\n 1 SMITH\\s*\n 2 SMITH\\s*\n 3 SMITH.*"));
    Assert.assertTrue(out, out.contains("3 rows selected"));
    // After the SET command, the context's feedback value is -2.
    Assert.assertEquals(-2, ctx.getFeedback());
    // The misspelt statement is the script's eighth line, and the message must name it.
    Assert.assertTrue(out, out.contains("Error starting at line 8 in command:\nselct * from emp"));
  }

  @Test
  public void escapedAmpersandKeepsLaterSubstitution() {
    ScriptRunnerContext ctx = new ScriptRunnerContext();
    // With escape on, the backslash keeps &x literal. The later &who must still be replaced,
    // giving the expected text through cmd.getSql.
    ctx.setEscape(true);
    ctx.getMap().put("WHO", "SMITH");
    String sql = "select '\\&x', '&who' from dual";
    SQLCommand cmd = new SQLCommand("2", "0", null, sql, sql, 0, 1);
    Assert.assertNull(new Substitution(ctx).replaceSubstitution(cmd));
    Assert.assertEquals("select '&x', 'SMITH' from dual", cmd.getSql());
  }

  @Test
  public void commentAfterTerminatorIsNotSent() {
    ScriptParser parser = new ScriptParser("select 1 from dual; /* done; */\n");
    parser.parse();
    // Everything after the first semicolon is left out of the statement, including the comment
    // with its own semicolon.
    Assert.assertEquals("select 1 from dual", parser.getSqlStatements()[0].getSql());
  }

  @Test
  public void decimalNumberBindKeepsItsValue() throws Exception {
    ScriptRunnerContext ctx = new ScriptRunnerContext();
    // The bind holds the text 2.5 as a NUMBER, and the query output must show the fractional
    // value.
    ctx.getVarMap().put("N", new Bind("N", "NUMBER", "N", "2.5", "N"));
    String out = run("select :N val from dual;\n", ctx);
    Assert.assertTrue(out, out.contains("2.5"));
  }

  /**
   * The 10-second timeout turns a hang into a test failure.
   */
  @Test(timeout = 10000)
  public void hostCommandWritingMuchToItsErrorOutputFinishes() throws Exception {
    File sh = File.createTempFile("noisy", ".sh");
    // The script writes 10000 lines to standard error, numbered 0 to 9999, and then done to
    // standard output.
    Files.write(sh.toPath(), "i=0; while [ $i -lt 10000 ]; do echo error line $i >&2; i=$((i+1)); done; echo done\n".getBytes("UTF-8"));
    String out = run("host sh " + sh.getAbsolutePath() + "\nselect 2 val from dual;\n", new ScriptRunnerContext());
    // Both streams and the select run after the host command must all appear.
    Assert.assertTrue(out, out.contains("done\n") && out.contains("error line 9999") && out.contains("1 rows selected"));
  }

  @Test
  public void hostCommandAfterATabRunsThatCommand() throws Exception {
    // A tab, not a space, separates host from the command it runs.
    String out = run("host\techo a b\n", new ScriptRunnerContext());
    Assert.assertTrue(out, out.contains("a b\n"));
  }

  @Test
  public void scriptUrlThatCannotBeOpenedRunsNothing() throws Exception {
    ScriptRunner runner = new ScriptRunner(new File("/nonexistent/none.sql").toURI().toURL());
    runner.setScriptRunnerContext(new ScriptRunnerContext());
    runner.setOut(new BufferedOutputStream(new ByteArrayOutputStream()));
    runner.run();
    // No connection is set here; the runner must still reach finished when the URL cannot be
    // opened.
    Assert.assertTrue(runner.finished);
  }
}
