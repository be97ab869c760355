package oracle.dbtools.raptor.controls.display;

import java.awt.Point;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;

import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.query.Query;
import oracle.ide.Context;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Toolbar;
import oracle.javatools.editor.BasicEditorPane;

/**
 * One way of showing a query's result (table, chart, code ...) inside a DisplayPanel.
 * DisplayRegistry makes one by its type name.
 */
public interface IDisplay
{
  JComponent getUI();

  JComponent getScrollableUI();

  void setQuery(Query query);

  Query getQuery();

  void setConn(Connection conn);

  void setConnName(String conn);

  String getConnName();

  Connection getConnection();

  void setExtVales(HashMap<String, String> vales);

  HashMap<String, String> getExtVales();

  void setType(String type);

  String getType();

  void addSelectionChangeListener(ISelectionChangeListener listener);

  void addActions(ArrayList<ObjectAction> actions);

  void setBindMap(HashMap<String, Object> binds);

  HashMap<String, Object> getBindMap();

  /** The values of the row at that point (the selected row when p is null), to bind in children. */
  HashMap<String, Object> getBinds(Point p);

  void setDirty(boolean dirty);

  boolean isDirty();

  void refresh();

  /** Runs the query again; without force only when something changed since the last run. */
  void refresh(boolean force);

  void clear();

  void close();

  void populateToolBar(Toolbar toolbar);

  boolean update(IdeAction action, Context ctx);

  BasicEditorPane getCodeEditor();
}
