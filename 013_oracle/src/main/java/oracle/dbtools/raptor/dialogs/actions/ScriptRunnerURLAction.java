/*
 * Runs a SQL script that is bundled as a class-path resource on the selected object's connection
 * through ScriptRunner, collects the runner's output in memory and shows that text in a message
 * dialog.
 */
package oracle.dbtools.raptor.dialogs.actions;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.sql.Connection;

import oracle.dbtools.raptor.scriptrunner.ScriptRunner;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;
import oracle.ide.Ide;
import oracle.ide.dialogs.MessageDialog;

public class ScriptRunnerURLAction extends AbstractMenuAction {
  public void setArgs(String args) {}
  public void launch() {
    Connection conn = getDBObject().getConnection();
    // getResource returns null when no resource exists at this path on the class path.
    URL script = this.getClass().getResource("/oracle/dbtools/db/foo.sql");
    ByteArrayOutputStream bout = new ByteArrayOutputStream();
    BufferedOutputStream out = new BufferedOutputStream(bout);
    ScriptRunner runner = new ScriptRunner(script);
    runner.setScriptRunnerContext(new ScriptRunnerContext());
    runner.setConn(conn);
    runner.setOut(out);
    runner.run();
    // toString decodes the collected bytes with the platform's default charset.
    String outPut = bout.toString();
    MessageDialog.information(Ide.getMainWindow(), outPut, "hidoho", null);
  }
}
