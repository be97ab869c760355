/*
 * Standalone manual harness that opens a JDBC thin connection, starts a minimal IDE and builds
 * several DisplayModel trees. The trees cover a single query, a parent with three children,
 * master-detail links through binds, three-level nesting, code displays and a bind prompt. Each
 * tree is shown as a tab in one dialog, whose action refreshes the active tab's panel and retitles
 * its border. Every model shares the static connection, so createModel works only after main has
 * assigned CONN.
 */
package oracle.dbtools.raptor.controls.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.controls.CustomTabbedPane;
import oracle.dbtools.raptor.query.Bind;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.utils.SimpleIdeCore;
import oracle.dbtools.raptor.utils.UIUtils;
import oracle.jdbc.driver.OracleDriver;

public class DisplayTest
{
	/**
	 * Shared by every model; it stays null until main connects.
	 */
	private static Connection CONN;

	public static void main(String[] args) throws Exception
	{
		DriverManager.registerDriver(new OracleDriver());

		String url = "jdbc:oracle:thin:@dbhost.example:1521:utf";
		CONN = DriverManager.getConnection(url, "system", "<password>");

		// Auto-commit is turned off for the whole session.
		CONN.setAutoCommit(false);
		SimpleIdeCore.initIde();

		ArrayList<DisplayModel> models = new ArrayList<DisplayModel>();
		models.add(createModel("A Objects", "select * from dual", null));
		models.add(createDoubleModel("select * from all_objects where object_name like 'C%'",
				"select * from all_objects where object_name like 'D%'",
				"select * from all_objects where object_name like 'E%'",
				"select * from all_objects where object_name like 'F%'"));
		// The parent aliases object_name to name, so a selected row has a column matching the
		// child's :NAME bind.
		models
				.add(createChildModel("select object_name name,ao.*from all_objects ao where object_name like 'C%'",
						"select * from all_objects where object_name = :NAME"));
		models.add(createNested());
		models.add(createCode());
		models.add(createDetailCode());

		// Attaches a single Bind named NAME, matching the :NAME placeholder in the query.
		DisplayModel display = createModel("BIND TEST", "select * from all_objects where object_name like :NAME", null);
		Bind b = new Bind("NAME", null, "Enter Name", null, "Enter object name");
		ArrayList<Bind> bl = new ArrayList<Bind>();
		bl.add(b);
		display.setQueriesBinds(bl);
		models.add(display);
		showModels(models);
	}

	private static DisplayModel createCode()
	{
		DisplayModel model = createModel("code", "select text from dba_source where rownum  < 1000 ", null);
		model.setType("code");
		
		return model;
	}
	private static DisplayModel createDetailCode()
	{
		DisplayModel model = createModel("procedures", "select * from dba_objects where object_type = 'PROCEDURE'", null);
		// The child binds :OBJECT_NAME and :OWNER, both columns of the dba_objects parent row.
		DisplayModel model2=createModel("source", "select text from dba_source where name = :OBJECT_NAME and owner = :OWNER", "code");
		model2.setType("code");
		model.addChild(model2);
		
		return model;
	}
	private static DisplayModel createNested()
	{
		DisplayModel model = createModel("master-detail-detail", "select * from dba_objects where object_type = 'TABLE'", null);
		// Each level binds to columns of the level above: all_tables supplies TABLE_NAME and OWNER
		// for all_tab_columns.
		DisplayModel model2 = createModel("all_Tables", "select * from all_tables where table_name = :OBJECT_NAME and owner = :OWNER", "masterdetail");
		DisplayModel model3 = createModel("all_Tabcols", "select * from all_tab_columns where table_name = :TABLE_NAME and owner = :OWNER", "masterdetail");

		model2.addChild(model3);
		model.addChild(model2);

		return model;
	}

	private static DisplayModel createChildModel(String sql, String sql2)
	{
		DisplayModel model = createModel("master-detail", sql, null);
		// The child's title carries the current time in milliseconds.
		model.addChild(createModel("Child1:" + System.currentTimeMillis(), sql2, "masterdetails"));

		return model;
	}

	public static void showModels(ArrayList<DisplayModel> models) throws Exception
	{

		// Panels and tab titles are parallel arrays filled at the same index i.
		DisplayPanel[] panels = new DisplayPanel[models.size()];
		String[] tabs = new String[models.size()];
		int i = 0;
		for (DisplayModel model : models)
		{
			tabs[i] = model.getName();
			panels[i] = new DisplayPanel(model);
			i++;
		}
		UIUtils.showPanelAsTabbedDialog(panels, tabs, "Test", new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The casts assume the event source is the dialog, its content is the tabbed pane
				// and the active tab is a DisplayPanel.
				JEWTDialog dialog = (JEWTDialog) e.getSource();
				CustomTabbedPane c = (CustomTabbedPane) dialog.getContent();
				DisplayPanel panel = (DisplayPanel) c.getActivePanel();
				UIUtils.makeTitledBorder(panel, "T:" + System.currentTimeMillis());
				panel.refresh(true, true);
			}
		});
		// The process ends as soon as showPanelAsTabbedDialog returns.
		System.exit(0);
	}

	public static DisplayModel createDoubleModel(String sql, String sql2, String sql3, String sql4)
	{
		DisplayModel model = createModel("title", sql, null);
		model.addChild(createModel("Bottom1:" + System.currentTimeMillis(), sql2, null));
		model.addChild(createModel("Bottom2:" + System.currentTimeMillis(), sql3, null));
		model.addChild(createModel("Bottom3:" + System.currentTimeMillis(), sql4, null));

		return model;
	}

	/**
	 * Wraps one query in a model using the shared connection; style may be null.
	 */
	public static DisplayModel createModel(String title, String sql, String style)
	{
		DisplayModel model = new DisplayModel();
		Query query = new Query();
		query.setSql(sql);
		ArrayList<Query> queries = new ArrayList<Query>();
		queries.add(query);
		model.setQueries(queries);
		model.setConnection(CONN);
		model.setName(title);
		model.setStyle(style);

		return model;
	}

}
