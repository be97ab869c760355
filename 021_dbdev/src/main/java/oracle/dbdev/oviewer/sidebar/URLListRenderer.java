/*
 * Renders list cells that hold database object URLs as labels with the object's icon and name, and
 * makes such lists clickable. Each render of a URL cell makes sure one shared mouse listener is on
 * the list: a left click opens the object through NavSelectionListener, a right or middle click
 * shows a context menu for a DBObject made from the URL. Null and non-URL cells keep the default
 * label.
 */
package oracle.dbdev.oviewer.sidebar;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListModel;

import oracle.dbdev.oviewer.base.NavSelectionListener;
import oracle.dbtools.raptor.dialogs.BasicObjectModifier;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.javatools.db.DBException;

public class URLListRenderer extends DefaultListCellRenderer {

  private Logger logger =
    Logger.getLogger(URLListRenderer.class.getName());

  @Override
  public Component getListCellRendererComponent(final JList list, Object object, int index,
                                                boolean isSelected, boolean cellHasFocus) {
    JLabel ret =
      (JLabel) super.getListCellRendererComponent(list, object, index, isSelected, cellHasFocus);
    if (object == null || !(object instanceof URL)) {
      return ret;
    }
    URL url = (URL) object;
    String connName = DBURLFormatHelper.getConnectionName(url);
    // The name gets a schema prefix only when the schema differs from the connection's user: user
    // APP with URL schema HR and name EMPLOYEES shows "HR.EMPLOYEES", schema APP shows
    // "EMPLOYEES", and a URL without a connection name shows just the name.
    String userName = connName == null ? null : Connections.getInstance().getConnectionInfo(connName).getUsername();
    
    if (userName != null && !userName.equals(DBURLFormatHelper.getSchema(url))) {
      ret.setText(DBURLFormatHelper.getSchema(url) + "." + DBURLFormatHelper.getName(url));
    } else {
      ret.setText(DBURLFormatHelper.getName(url));
    }
    ret.putClientProperty("URL", url);
    ret.setIcon(DBURLFormatHelper.getIcon(url));
    
    boolean add = true;
    // Rendering runs for every painted cell, so this scan keeps openOnClick from being added to
    // the same list more than once.
    for (MouseListener l : list.getMouseListeners())
    {
      if (l == openOnClick) add = false;
    }
    if (add)
    {
      list.addMouseListener(openOnClick);
    }
    return ret;
  }
  
  final MouseListener openOnClick =
    new MouseAdapter()
    {
      public void mouseClicked(MouseEvent ev)
      {
        JList list = (JList)ev.getSource();
        int idx=list.locationToIndex(ev.getPoint());
        // No cell under the click (e.g. empty list)
        if (idx < 0)
        {
          return;
        }
        ListModel model = list.getModel();
        Object x = list.getModel().getElementAt(idx);
        // The clicked cell is selected before the action, so a right click also moves the
        // selection.
        list.setSelectedIndex(idx);
        if (x instanceof URL)
        {
          URL url = (URL)x;
          if (ev.getButton() == MouseEvent.BUTTON1) {
            NavSelectionListener.getInstance().open(url);
          }
          else if (ev.getButton() == MouseEvent.BUTTON3 || ev.getButton() == MouseEvent.BUTTON2)
          {
            try {
              DBObject dbObject = new DBObject(url);
              ContextMenu ctxMnu = new ContextMenu();
              ctxMnu.addContextMenuListener(BasicObjectModifier.getInstance());
              Context ctx = new Context();
              ctx.setEvent(ev);
              // Same property key that SearchWindow sets, so the menu's object actions see the
              // clicked object; a DBObject failure is logged and no menu is shown.
              ctx.setProperty("ObjectAction.DBOBJECT", dbObject);
              ctxMnu.show(ctx);
            } catch (DBException dbe) {
              logger.log(Level.SEVERE, "Create DBOBject Failed:", dbe);
            }
          }
        }
      }
    };
}
