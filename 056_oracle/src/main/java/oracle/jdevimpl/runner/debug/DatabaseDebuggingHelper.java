package oracle.jdevimpl.runner.debug;

import java.net.URL;
import java.util.List;

import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.jdeveloper.runner.DatabaseRunHelper;

/**
 * What a DebuggingProcess needs from the database side when it debugs code
 * running in a database. The implementation is registered with
 * DebuggingProcess.setDatabaseDebuggingHelperClass and one instance is made
 * per DebuggingProcess; it is also handed to the database starter as the
 * process's DatabaseRunHelper.
 */
public interface DatabaseDebuggingHelper extends DatabaseRunHelper
{
  /**
   * Tells the helper which process it serves; called right after it is made.
   */
  public void setDebuggingProcess(DebuggingProcess debuggingProcess);

  /**
   * Whether node can be debugged in the database db; reasons it cannot are
   * added to errors.
   */
  public boolean canRunInDatabase(Node node, Object db, List errors);

  /**
   * Starting the target failed; the helper releases whatever it set up.
   */
  public void startTargetFailed();

  /**
   * The debugger accepted the connection from the database.
   */
  public void connectionAccepted();

  /**
   * The debugger stopped listening for the database.
   */
  public void listenerStopped();

  /**
   * The debugging process finished.
   */
  public void finished();

  /**
   * The debugger factory id to connect with.
   */
  public int getDebuggerFactory();

  /**
   * Finds the source of a class in package pkg whose source file is filename,
   * or null.
   */
  public URL findSourceFile(Workspace workspace, Project project, String pkg, String filename);
}
