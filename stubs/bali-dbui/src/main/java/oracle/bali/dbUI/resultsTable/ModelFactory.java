// Stand-in for the database UI library (oracle.bali.dbUI.resultsTable): makes the table model a results table shows.
package oracle.bali.dbUI.resultsTable;

public interface ModelFactory
{
}
