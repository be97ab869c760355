/*
 * Adds SQL*Plus items to a context menu only when exactly one element is selected. A selected SQL
 * node gets a submenu with one entry per Oracle JDBC connection. A connection node gets a single
 * action, enabled only when that connection yields a complete SQL*Plus command line.
 */
package oracle.jdevimpl.db.sqlplus;

import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.db.model.DatabaseNode;
import oracle.ide.model.Element;
import oracle.jdeveloper.JDeveloperMenuConstants;

/**
 * Adds the SQL*Plus menu items to context menus.
 */
final class SqlPlusContextMenuListener implements ContextMenuListener
  {

  public void menuWillShow(ContextMenu popup)
    {
    Context context = popup.getContext();
    Element element = SqlPlusAddin.getElement(context);

    if (element == null)
      {
      return;
      }
    if (element instanceof oracle.ide.db.model.SqlNode) // sql editor
      {
      SqlPlusAddin._addSqlPlus(popup); // this adds the SQL*Plus menu items
      }
    else if (element instanceof oracle.ide.db.model.DatabaseNode) // connection in connections tree
      {
      String cName = ((DatabaseNode)element).getConnectionName();
      String sqlplus = SqlPlusUtils.getSqlPlusPath();
      SqlPlusInfo info = new SqlPlusInfo(sqlplus, cName);
      // The action object is shared by every menu, so its enabled state is set again each time a
      // menu shows; otherwise the state from an earlier menu would carry over.
      SqlPlusAddin.SQLPLUS_ACTION.setEnabled(info.isComplete());
      popup.add(popup.createMenuItem(SqlPlusAddin.SQLPLUS_ACTION),
                JDeveloperMenuConstants.SECTION_CONNECTION_WINDOW_SQL_CTXT
                );
      }
    }

  public void menuWillHide(ContextMenu contextMenu)
    {
    }

  public boolean handleDefaultAction(Context context)
  {
    return false;
  }
}
