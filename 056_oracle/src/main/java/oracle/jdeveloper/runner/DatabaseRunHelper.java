package oracle.jdeveloper.runner;

/**
 * What a run process adds to running code in a database: the statements to
 * run before and after the code, what to do when one fails, and whether to
 * go on with the code. The database starter gets it from the process with
 * getValue("Database", database, "DatabaseRunHelper").
 */
public interface DatabaseRunHelper
{
  /**
   * The statements to run in the database db: row 0 before the code, row 1
   * after it; either row may be missing or null.
   */
  public String[][] getDatabaseCommands(Object db);

  /**
   * The statement databaseCommands[row][index] failed with the error code.
   */
  public void handleDatabaseError(String[][] databaseCommands, int row, int index, int errorCode);

  /**
   * Waits until the database is ready for the code to run; false when the
   * code must not run.
   */
  public boolean waitForDatabase();
}
