/*
 * Shows database object URLs in a Swing list as object names, prefixing the schema only when it
 * differs from the connection's user. Values that are not URLs keep the default rendering from the
 * superclass.
 */
package oracle.dbtools.raptor.controls;

import java.awt.Component;
import java.net.URL;
import java.util.logging.Logger;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;

/**
 * List cell renderer for database object URLs.
 **/
public class URLListRenderer extends DefaultListCellRenderer {
  private Logger logger = Logger.getLogger(URLListRenderer.class.getName());

  public URLListRenderer() {
  }

  /**
   * The superclass sets colors, focus and a default text first, and this method then replaces the
   * text and icon for URL values on the same reused label.
   */
  public Component getListCellRendererComponent(JList list, Object obj,
                                                int idx, boolean selected,
                                                boolean focus) {
    JLabel ret =
      (JLabel) super.getListCellRendererComponent(list, obj, idx, selected,
                                                  focus);

    if (obj != null && obj instanceof URL) {
      URL url = (URL) obj;

      String connName = DBURLFormatHelper.getConnectionName(url);
      // A URL with no connection name gives a null user name, which selects the unqualified branch
      // below.
      String userName =
          connName==null? null : Connections.getInstance().getConnectionInfo(connName).getUsername();
      // Qualify the name with its schema when it differs from the connection user
      if ((userName != null) &&
          (!userName.equals(DBURLFormatHelper.getSchema(url)))) {
        // Example: connection user HR, schema SCOTT and name EMP show "SCOTT.EMP"; with schema HR
        // they show "EMP".
        ret.setText(DBURLFormatHelper.getSchema(url) + "." +
                    DBURLFormatHelper.getName(url));
      } else {
        ret.setText(DBURLFormatHelper.getName(url));
      }
      // Keeps the source URL on the label under the key "URL" so code holding the component can
      // recover it.
      ret.putClientProperty("URL", url);
      ret.setIcon(DBURLFormatHelper.getIcon(url));
    }

    return ret;
  }

}
