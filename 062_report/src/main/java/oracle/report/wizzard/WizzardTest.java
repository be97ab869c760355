/*
 * Standalone launcher. It opens a JDBC connection, initialises a minimal IDE core, builds a master
 * report with one child whose query binds :EMPNO, and shows it in a ReportWizzard dialog. The JVM
 * exits once showPanelAsDialog returns.
 */
package oracle.report.wizzard;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.JPanel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.controls.display.DisplayModel;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.utils.SimpleIdeCore;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.jdbc.driver.OracleDriver;

public class WizzardTest {
	/**
	 * Held statically so showPanelAsDialog can size the dialog from the model's children.
	 */
	private static DisplayModel _model = null;
	private static Connection CONN;

	public static void main(String[] args) throws Exception {
		DriverManager.registerDriver(new OracleDriver());
		String url = "jdbc:oracle:thin:@db-host.example:1521:utf";
		CONN = DriverManager.getConnection(url, "system", "PASSWORD_PLACEHOLDER");
		// Auto-commit is off, so nothing the report runs on this connection is committed
		// automatically.
		CONN.setAutoCommit(false);
		// The IDE core is initialised before any wizard or dialog component is created.
		SimpleIdeCore.initIde();
		_model = new DisplayModel("Test", "A Cutom Test Report", "true", "run my for a test");
		_model.setConnection(CONN);
		_model.setStyle("default");
		Query q = new Query();
		q.setSql("Select * from emp");
		_model.addQuery(q); 
		DisplayModel cModel = new DisplayModel("Test", "A Cutom Test Report", "true", "run my for a test");
		cModel.setStyle("default");
		cModel.setType("Child");
		Query q1 = new Query();
		q1.setSql("Select * from emp where empno = :EMPNO");
		cModel.addQuery(q1);
		// Attaching the child makes the wizard open with one child tab already built by
		// addChildren.
		_model.addChild(cModel);

		showPanelAsDialog(new ReportWizzard(_model), "test", null);
		System.exit(0);
	}

	/**
	 * Reads the static _model, so main must set it first; height is 800 when the model has
	 * children and 450 otherwise, at a width of 600.
	 */
	public static void showPanelAsDialog(JPanel panel, String title, ActionListener listener, int buttonMask) {
		Dimension d = panel.getPreferredSize();
		if (_model.getChildren() == null) {
			d.setSize(600, 450);
		} else {
			d.setSize(600, 800);
		}
		JEWTDialog dlg = OnePageWizardDialogFactory.createJEWTDialog(panel, null, title, buttonMask);
		if (listener != null) {
			dlg.addActionListener(listener);
		}
		dlg.setPreferredSize(d);
		dlg.setSize(d);
		dlg.setLocation(300, 20);
		dlg.setVisible(true);
	}

	public static void showPanelAsDialog(JPanel panel, String title, ActionListener listener) {
		// Convenience form that passes a fixed button mask to the four-argument version.
		showPanelAsDialog(panel, title, listener, 14);
	}

}
