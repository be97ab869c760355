package oracle.dbtools.raptor.controls;

import java.net.URL;

/**
 * Opens the database object a result row links to (the row's SDEV_LINK_OWNER, SDEV_LINK_NAME and
 * SDEV_LINK_TYPE columns, as a navigator URL).
 */
public interface IResultSetTableDrillDown {
  void open(URL url);
}
