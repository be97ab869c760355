// Stand-in for the database UI library (oracle.bali.dbUI.resultsTable): a table showing query results.
package oracle.bali.dbUI.resultsTable;

import javax.swing.JTable;

public class ResultsTable extends JTable
{
  public ResultsTable()
  {
  }
}
