/*
 * Draws a query result as a Graph chart. init configures the graph once from extension values
 * (style, gradient, legend, grid, 3D, chart type) and from the NLS language and territory locale.
 * refresh runs the SQL with its binds and turns each row into an array of two string labels
 * followed by BigDecimal values. The graph is shown only if setTabularData reports success.
 * refresh, addActions and clear use _graph without calling init, so getUI must come first.
 */
package oracle.dbtools.raptor.controls.display;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dss.graph.Graph;
import oracle.dss.graph.MarkerText;
import oracle.i18n.util.OraLocaleInfo;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;

public class DisplaySimpleChart extends DisplayAdapter {
	private Graph _graph;
	private JScrollPane _spSql;
	private Boolean _show;

	/**
	 * True only for the exact string "true"; "TRUE" gives false, and a missing key throws a
	 * NullPointerException that is caught, also giving false.
	 */
	public Boolean getBoolean(String name) {
		try {
			String value = getExtVales().get(name);
			if (value.equals("true"))
				return true;
			return false;
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * Maps a fixed set of style names to resource paths; an unknown or missing name gives null,
	 * and the graph keeps its default style.
	 */
	public String getStyle() {
		String value = getExtVales().get("STYLE");
		if (value == null)
			return null;
		if(value.equals("Autumn")) return "/oracle/dss/graph/styles/autumn_simple.xml";
		if(value.equals("Black and White")) return "/oracle/dss/graph/styles/blackwhite.xml";
		if(value.equals("Earth")) return "/oracle/dss/graph/styles/earth.xml";
		if(value.equals("Executive")) return "/oracle/dss/graph/styles/executive.xml";
		if(value.equals("Financial")) return "/oracle/dss/graph/styles/financial.xml";
		if(value.equals("Projection")) return "/oracle/dss/graph/styles/projection.xml";
		if(value.equals("Regatta")) return "/oracle/dss/graph/styles/regatta_simple.xml";
		return null;
	}

	public void init() {
		if (_graph == null) {
			_graph = new Graph();
			_graph.setVisible(false);
			try {
				if (getStyle() != null) {
					_graph.setStylePath(getStyle());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Series effect 1 when GRADIENT is true, otherwise 0.
			if (getBoolean("GRADIENT")) {
				_graph.setSeriesEffect(1);
			} else {
				_graph.setSeriesEffect(0);
			}
			_graph.getLegendArea().setVisible(getBoolean("LEGEND"));
			// The single GRID flag controls the X1, Y1 and Y2 major ticks together.
			_graph.getX1MajorTick().setVisible(getBoolean("GRID"));
			_graph.getY1MajorTick().setVisible(getBoolean("GRID"));
			_graph.getY2MajorTick().setVisible(getBoolean("GRID"));
			_graph.set3DEffect(getBoolean("THREED"));
			// TYPE must be present, since a null value fails on equals; any type not listed keeps
			// the graph's default type.
			String chartType = getExtVales().get("TYPE");
			if (chartType.equals("PIE_MULTI")) {
				_graph.setGraphType(57);
			} else if (chartType.equals("BAR_HORIZ_CLUST")) {
				_graph.setGraphType(24);
			} else if (chartType.equals("BAR_VERT_CLUST")) {
				_graph.setGraphType(17);
			} else if (chartType.equals("BAR_VERT_STACK")) {
				_graph.setGraphType(18);
			} else if (chartType.equals("BAR_HORIZ_STACK")) {
				_graph.setGraphType(25);
			} 
	        // The chart locale comes from the NLS_LANG and NLS_TERR settings in DBConfig.
	        OraLocaleInfo localInfo = OraLocaleInfo.getInstance(DBConfig.getInstance().getString("NLS_LANG"), 
					DBConfig.getInstance().getString("NLS_TERR"));
	        Locale loc = localInfo.getLocale();
	        _graph.setLocale(loc);
			_spSql = new JScrollPane(_graph, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
					JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
			_spSql.setPreferredSize(new Dimension(400, 400));
		}
	}

	public JComponent getUI() {
		init();
		return _spSql;
	}

	@SuppressWarnings("deprecation")
	public void refresh(boolean force) {
		// The graph stays hidden while it reloads, and _show is reset so that an empty or failed
		// load leaves it hidden.
		_graph.setVisible(false);
	    MarkerText mtext = _graph.getMarkerText();		
		// Two decimal digits are set for view formats 0 to 4.
		mtext.getViewFormat(0).setDecimalDigit(2);
		mtext.getViewFormat(1).setDecimalDigit(2);
		mtext.getViewFormat(2).setDecimalDigit(2);
		mtext.getViewFormat(3).setDecimalDigit(2);
		mtext.getViewFormat(4).setDecimalDigit(2);
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		_show = false;
		synchronized (this.getConnection()) { // serializes use of the connection
			try {
				// Null or empty SQL returns from inside the lock with the graph still hidden.
				if (getQuery().getSql() == null || getQuery().getSql().equals("")) {
					_graph.setVisible(false);
					return;
				}
				pstmt = getConnection().prepareStatement(getQuery().getSql());
				DBUtil.getInstance().bind(getQuery().getSql(), pstmt, getBindMap());
				rs = pstmt.executeQuery();
				Object[] o = null;
				ArrayList<Object[]> data = new ArrayList<Object[]>();
				// the first two columns are labels, the rest are numeric values
				while (rs.next()) {
					// Each row gets an array sized to the column count; with 4 columns, o[0] and
					// o[1] hold strings and o[2] and o[3] hold BigDecimals.
					o = new Object[rs.getMetaData().getColumnCount()];
					for (int i = 1; i < rs.getMetaData().getColumnCount() + 1; i++) {
						if (i > 2) {
							o[i - 1] = rs.getBigDecimal(i);
						} else {
							o[i - 1] = rs.getString(i);
						}
					}
					data.add(o);
				}
				// An empty result skips setTabularData, so _show stays false.
				if (data.size() > 0) {
					_show = _graph.setTabularData(data);
				}
			} catch (Exception e) {
				ExceptionHandler.handleException(e);
			} finally {
				// The statement is closed before the result set, and an SQLException from either
				// close is ignored.
				try {
					if (pstmt != null)
						pstmt.close();
				} catch (SQLException e) {
				}
				try {
					if (rs != null)
						rs.close();
				} catch (SQLException e) {
				}
			}
		}
		// Shown after the connection lock is released, only when the data was accepted.
		if (_show)
			_graph.setVisible(true);
	}

	public void addActions(final ArrayList<ObjectAction> actions) {
		MouseAdapter adapter = new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				// Only the middle button opens the menu, which is rebuilt on every press.
				if (evt.getButton() == MouseEvent.BUTTON2) {
					ContextMenu ctxMnu = new ContextMenu();
					for (ObjectAction action : actions) {
						ctxMnu.add(action.getMenuItem());
					}

					Context ctx = new Context();

					ctx.setEvent(evt);

					ctxMnu.show(ctx);

				}
			}
		};
		_graph.addMouseListener(adapter);
	}

	/**
	 * Only hides the graph; its data stays loaded.
	 */
	public void clear() {
		_graph.setVisible(false);
	}
}
