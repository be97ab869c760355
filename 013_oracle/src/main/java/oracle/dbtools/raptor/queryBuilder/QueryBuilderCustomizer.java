package oracle.dbtools.raptor.queryBuilder;

import java.awt.Dimension;
import java.util.Locale;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import oracle.bali.dbUI.db.Table;
import oracle.bali.dbUI.tableComponent.TableComponent;
import oracle.bali.dbUI.viewBuilder.TableViewBuilderComponent;
import oracle.bali.dbUI.viewBuilder.ViewBuilderCustomizer;

/**
 * Subclasses <code>ViewBuilderCustomizer</code> to provide an abstraction that
 * specializes the base class.
 *
 */
class QueryBuilderCustomizer extends ViewBuilderCustomizer {

  // ===> Instance variables

  private final QueryBuilderUI builderUI;

  // ===> Object lifecycle

  /**
   * Instantiates this <code>QueryBuilderCustomizer</code>.
   *
   * @param builderUI the <code>QueryBuilderUI</code> to which this customizer
   *   corresponds
   */
  public QueryBuilderCustomizer(QueryBuilderUI builderUI) {
    this.builderUI = builderUI;
  }

  // ===> Public methods

  /**
   * {@inheritDoc}
   */
  public void customizeMenuBar(JMenuBar menuBar, Table table, Locale locale) {
	    // Drops every item the builder put in the menu bar, so only the Options menu below
	    // remains.
	    menuBar.removeAll();
	    JMenu options = new JMenu("Options");

	    menuBar.add(options);
	    // No action listeners are attached to these items here.
	    JMenuItem item = new JMenuItem("Create Join...");
	    options.add(item);
	    item = new JMenuItem("Delete Join...");
	    options.add(item);
  }

  /**
   * {@inheritDoc}
   */
  public void customizeTableComponent(TableComponent tableView, Table table) {
	  // Caps each table component at 400 by 400 pixels. Autoscroll is on so dragging past its edge
	  // can scroll it.
	  tableView.setMaximumSize(new Dimension(400,400));
	  tableView.setAutoscrolls(true);
	  tableView.setEnabled(true);
	  tableView.setVisible(true);
  }

  /**
   * {@inheritDoc}
   */
  public void customizeViewBuilderComponent(TableViewBuilderComponent tableViewBuilderComponent, Table table)
  {
  }
  
}
