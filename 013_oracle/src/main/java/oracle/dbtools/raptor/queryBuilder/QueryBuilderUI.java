/*
 * Query builder panel: a vertical split with the table diagram on top and tabs below for the
 * generated SQL and its data. Diagram and text are kept in step both ways. updateSQL writes a
 * select statement from the diagram's selected columns, tables and relationships, and
 * updateDiagram feeds the text back through the builder and rebuilds the diagram. The shared
 * _updating flag keeps each direction from re-triggering the other. The table listener's dirty
 * flag lets updateSQL skip work when the diagram has not changed.
 */
package oracle.dbtools.raptor.queryBuilder;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.bali.dbUI.db.Column;
import oracle.bali.dbUI.db.Relationship;
import oracle.bali.dbUI.db.Table;
import oracle.bali.dbUI.dnd.DBUIDnDSupport;
import oracle.bali.dbUI.viewBuilder.ViewBuilder;
import oracle.dbtools.raptor.controls.CustomTabbedPane;
import oracle.dbtools.raptor.controls.display.DisplayModel;
import oracle.dbtools.raptor.controls.display.DisplayPanel;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.queryBuilder.component.SQLTextArea;
import oracle.dbtools.raptor.queryBuilder.component.ViewBuilderScrollPane;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.db.Schema;
import oracle.javatools.db.sql.SQLQueryBuilder;
import oracle.javatools.db.sql.SQLQueryBuilderFactory;
import oracle.javatools.db.sql.SQLQueryException;

public class QueryBuilderUI extends JSplitPane {
	private ViewBuilder _vb;
	private SQLTextArea _sqlTextArea;
	private ViewBuilderScrollPane _vbPane;
	/**
	 * Shares the database, SQL builder and schema under the CONTEXT_* keys; builder and schema are
	 * null if creating them threw.
	 */
	private Map _context;
	/**
	 * True while either update direction runs; updateSQL returns at once while it is set.
	 */
	boolean _updating = false;
	private TableListener _tableListener;
	private DisplayPanel _panel;
	/**
	 * The single-query list handed to the data tab's DisplayModel; updateSQL refills it with the
	 * current SQL.
	 */
	private ArrayList<Query> _qList;
	/**
	 * Guarded by the class lock below, so the drag-and-drop provider is registered only once
	 * however many panels are built.
	 */
	private static boolean s_providerRegistered = false;

	public QueryBuilderUI(Database database) {
		super(JSplitPane.VERTICAL_SPLIT);

		Schema schema = null;
		SQLQueryBuilder builder = null;

		try {
			// If getDefaultSchema throws, createBuilder is never reached, so both values stay null
			// and are stored as null.
			schema = database.getDefaultSchema();
			builder = SQLQueryBuilderFactory.createBuilder(database, schema);
		} catch (SQLQueryException sqe) {
			sqe.printStackTrace();
		} catch (DBException dbe) {
			dbe.printStackTrace();
		}
		_context = new HashMap();
		_context.put(CONTEXT_PROVIDER, database);
		_context.put(CONTEXT_BUILDER, builder);
		_context.put(CONTEXT_SCHEMA, schema);

		this.setTopComponent(createViewBuilder());
		this.setDividerLocation(this.getDividerLocation() - this.getHeight()/2);
		this.setOneTouchExpandable(true);

		CustomTabbedPane tabs = new CustomTabbedPane();
		tabs.addTab(null, "SQL", createSQLTextArea());
		DisplayModel model = new DisplayModel();
		_qList = new ArrayList<Query>();
		// The data tab starts with one query holding empty SQL, so there is nothing to run until
		// SQL is generated.
		_qList.add(new Query());
		_qList.get(0).setSql("");
		model.setQueries(_qList);
		model.setConnName(database.getConnectionName());
		model.setConnection(database.getConnection());
		_panel = new DisplayPanel(model, null);
		_panel.getMainUI().setConn(database.getConnection());
		_panel.getMainUI().setConnName(database.getConnectionName());
		tabs.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				// Runs on any tab change but refreshes only when the SQL text is longer than 10
				// characters; an empty text area skips the refresh.
				if (_sqlTextArea.getText().length() > 10) {
					_panel.getMainUI().refresh(true);
				}
			}
		});
		tabs.addTab(null, "Data", _panel);

		this.setBottomComponent(tabs);
		// The provider is registered once, by the first UI.
		synchronized (QueryBuilderUI.class) {
			if (!s_providerRegistered) {
				DBUIDnDSupport.registerDBUITransferableProvider(new QueryBuilderTransferableProvider());
				s_providerRegistered = true;
			}
		}
	}

	private JComponent createViewBuilder() {
		// Guards against a second call replacing the builder and leaving the listeners attached to
		// the old one.
		if (_vb != null) {
			throw new IllegalStateException(
					"Attempt to initialize View Builder twice");
		}

		_vb = new ViewBuilder();
		_vbPane = new ViewBuilderScrollPane(this, _vb);
		this.setMinimumSize(new Dimension(200, 100));

		// One listener receives table, property and relationship events, and its dirty flag tells
		// updateSQL whether the diagram changed.
		_tableListener = new TableListener(this);

		_vb.addTableListener(_tableListener);
		_vb.addPropertyChangeListener(_tableListener);
		_vb.addRelationshipListener(_tableListener);
		_vb.setCustomizer(new QueryBuilderCustomizer(this));

		return _vbPane;
	}

	private SQLTextArea createSQLTextArea() {
		_sqlTextArea = new SQLTextArea(this);

		_sqlTextArea.setEditable(false);
		/*
		 * Update the view builder as soon as the user leaves the SQL panel.
		 */
		_sqlTextArea.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				updateDiagram();
			}
		});

		return _sqlTextArea;
	}

	public Map getContext() {
		return _context;
	}

	SQLQueryBuilder getSQLQueryBuilder() {
		// Null if building the SQL query builder failed in the constructor.
		return (SQLQueryBuilder) getContext().get(CONTEXT_BUILDER);
	}

	/**
	 * Updates the ER diagram based on changes made in the text area. This
	 * performs the inverse operation for <code>updateSQL</code>.
	 */
	public void updateDiagram() {
		try {
			// While set, every updateSQL call, including those from listeners reacting to
			// reconstruct, returns at once, so rebuilding the diagram cannot overwrite the text
			// being parsed.
			_updating = true;
			_sqlTextArea.updateBuilder();
			_vbPane.reconstruct(); 
			updateSQL();
		} finally {
			// Cleared in finally so a parse failure does not leave updateSQL disabled for good.
			_updating = false;
		}
	}

	/**
	 * Updates the SQL query to reflect changes made to the diagram.
	 */
	public void updateSQL() {
		updateSQL(false);
	}

	/**
	 * Updates the SQL query to reflect changes made to the diagram.
	 * 
	 * @param force
	 *            <code>true</code> to regenerate even if the diagram is not dirty
	 */
	public void updateSQL(boolean force) {

		if (_updating)
			return;
		// Without force, regeneration happens only after the table listener has marked the diagram
		// dirty.
		if (!force && !_tableListener.isDirty())
			return;

		_updating = true;
		try {
			Column[] cols = _vb.getSelectedColumns();
			Table[] tabs = _vb.getTables();
			Relationship[] rels = _vb.getRelationships();

			// Example: selected columns A.X and B.Y, tables A and B in schema S, and one type-0
			// relationship from A.K to B.K give "select \tA.X,\n\tB.Y\nfrom\tS.A,\n\tS.B\nwhere
			// \tA.K = B.K".
			StringBuilder sql = new StringBuilder("select \t");
			for (int i = 0; i < cols.length; i++) {
				if (i > 0) {
					sql.append(",\n\t");
				}
				// Column references are qualified by table name only, while the from list below
				// adds the schema when there is one.
				sql.append(cols[i].getTable().getName());
				sql.append(".");
				sql.append(cols[i].getName());
			}
			// TODO: determine if there is an order by statement or a group by
			// statement
			sql.append("\nfrom\t");
			for (int i = 0; i < tabs.length; i++) {
				if (i > 0) {
					sql.append(",\n\t");
				}
				// The schema is appended in its string form and only when not null; otherwise the
				// bare table name is used.
				if (tabs[i].getSchema() != null) {
					sql.append(tabs[i].getSchema());
					sql.append(".");
				}
				sql.append(tabs[i].getName());
			}
			// With no relationships there is no where clause at all.
			if (rels.length > 0) {
				sql.append("\nwhere \t");
			}
			for (int i = 0; i < rels.length; i++) {
				if (i > 0) {
					sql.append("\n and \t");
				}
				// Only the first column pair of each relationship is written, even for a
				// relationship spanning several columns.
				sql.append(rels[i].getColumn(0).getTable().getName());
				sql.append(".");
				sql.append(rels[i].getColumn(0).getName());
				// Types map to operators as 0 "=", 1 "<>", 2 ">", 3 "<", 4 "<=", 5 ">="; any other
				// type appends no operator between the columns.
				if (rels[i].getRelationshipType() == 0) {
					sql.append(" = ");
				} else if (rels[i].getRelationshipType() == 2) {
					sql.append(" > ");
				} else if (rels[i].getRelationshipType() == 5) {
					sql.append(" >= ");
				} else if (rels[i].getRelationshipType() == 3) {
					sql.append(" < ");
				} else if (rels[i].getRelationshipType() == 4) {
					sql.append(" <= ");
				} else if (rels[i].getRelationshipType() == 1) {
					sql.append(" <> ");
				}

				sql.append(rels[i].getReferencedColumn(0).getTable().getName());
				sql.append(".");
				sql.append(rels[i].getReferencedColumn(0).getName());
			}
			getSqlTextArea().setText(sql.toString());
			if (_qList == null) {
				_qList = new ArrayList<Query>();
			}
			// The list is emptied and refilled with exactly one query holding the new SQL. Marking
			// the panel dirty afterwards lets the data tab run the new statement.
			_qList.clear();
			_qList.add(new Query());
			_qList.get(0).setSql(sql.toString());
			_panel.getModel().setQueries(_qList);
			_panel.getMainUI().setDirty(true);
		} finally {
			// Both flags are reset even on exception, so a failed regeneration is not retried
			// until the diagram changes again or force is passed.
			_updating = false;
			_tableListener.setDirty(false);
		}
	}

	// ==================================================================================
	// Getters / Setters
	// ==================================================================================
	public SQLTextArea getSqlTextArea() {
		return _sqlTextArea;
	}
	
	/**
	 * updateDiagram and updateSQL use whichever text area is set here.
	 */
	public void setSqlTextArea(SQLTextArea textArea) {
		_sqlTextArea=textArea;
	}
	/**
	 * Keys into the context map returned by getContext; the constructor fills all three.
	 */
	public static final String CONTEXT_PROVIDER = "provider";

	public static final String CONTEXT_BUILDER = "builder";

	public static final String CONTEXT_SCHEMA = "schema";
}
