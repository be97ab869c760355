// Stand-in for the database UI library (oracle.bali.dbUI.viewBuilder): lets a host adjust the pieces a view builder makes for
// each table; by default it leaves them as they are.
package oracle.bali.dbUI.viewBuilder;

import java.util.Locale;

import javax.swing.JMenuBar;

import oracle.bali.dbUI.db.Table;
import oracle.bali.dbUI.tableComponent.TableComponent;

public class ViewBuilderCustomizer
{
  public void customizeMenuBar(JMenuBar menuBar, Table table, Locale locale)
  {
  }

  public void customizeTableComponent(TableComponent tableView, Table table)
  {
  }

  public void customizeViewBuilderComponent(TableViewBuilderComponent component, Table table)
  {
  }
}
