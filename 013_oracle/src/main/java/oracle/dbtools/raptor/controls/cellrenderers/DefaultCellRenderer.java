/*
 * Renders result-grid cells. It gives the custom renderers from CellRenderingFactory the first
 * chance to supply a whole component or a text override, then falls back to the standard label.
 * When the table model is a ResultSetTableModel, the label is aligned by JDBC column type and
 * formatted with the matching query column's alignment and MessageFormat pattern. Null cells get
 * the configured NULLDISPLAY text and an optional NULLCOLOR background. In all other cases the
 * usual selection background is used.
 */
package oracle.dbtools.raptor.controls.cellrenderers;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;
import java.sql.Connection;
import java.sql.Types;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.models.ResultSetTableModel;
import oracle.dbtools.raptor.query.Column;
import oracle.dbtools.raptor.utils.DataTypesUtil;

public class DefaultCellRenderer extends DefaultTableCellRenderer {
  private static final long serialVersionUID = 1L;

  public DefaultCellRenderer() {
    super();
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                 boolean hasFocus, int row, int column) {
    // A non-null custom component replaces this renderer entirely, and none of the formatting
    // below is applied to it.
    Component ret = CellRenderingFactory.getComponent(table, value, isSelected, hasFocus, row, column);
    if(ret!=null) return ret;
    // The text override is only fetched when no component was supplied. It is applied after the
    // type-based alignment below.
    String rendererValue = CellRenderingFactory.getText(table, value, isSelected, hasFocus, row, column);

    // DefaultTableCellRenderer returns itself here, so label and this are the same object, and
    // setText and setValue below act on the returned label.
    JLabel label =
      (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    TableModel tm = table.getModel();
    ResultSetTableModel rsTm = null;
    int type = 0;
    Column col = null;
    if (tm instanceof ResultSetTableModel) {
      // The header text of the view column is used to find the matching query column. The JDBC
      // type comes from the model column after converting for any column reordering.
      String colName = table.getTableHeader().getColumnModel().getColumn(column).getHeaderValue().toString();
      rsTm = (ResultSetTableModel)tm;
      type = rsTm.getType(table.convertColumnIndexToModel(column));
      if(rsTm.getQuery()!=null){
         if(rsTm!=null && rsTm.getQuery()!=null){
         // There is no break, so if several query columns share the header name, the last one
         // wins.
         for (oracle.dbtools.raptor.query.Column c : rsTm.getQuery().getCols()) {
            if (colName.equals(c.getName())) {
              col = c;
            }
         }
         }
      }
    }


    // type stays 0 when the model is not a ResultSetTableModel, and 0 falls into the default
    // branch, giving left alignment.
    switch (type) {
      case Types.BIGINT:
      case Types.FLOAT:
      case Types.DECIMAL:
      case Types.DOUBLE:
      case Types.REAL:
      case Types.INTEGER:
      case Types.NUMERIC:                //right justify numeric data
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        break;
      case Types.TIME:
      case Types.DATE:
      case Types.TIMESTAMP:
        label.setHorizontalAlignment(SwingConstants.LEFT); //left justify temporal data
        break;
      default:
        label.setHorizontalAlignment(SwingConstants.LEFT); //left justify other stuff
        break;
    }

    if(rendererValue!=null){
       setText(rendererValue);
    }else{

    Connection conn = null;
    if (rsTm != null)
      conn = rsTm.getConnection();
    // The connection is passed so DataTypesUtil can format connection-dependent types. It is null
    // for models other than ResultSetTableModel. A null result becomes an empty string, not the
    // text "null".
    String val = DataTypesUtil.stringValue(value, conn);
    setText( val == null ? "" : val);
    }

    if (col != null && value != null) {

      float align = 0;
      // An align value of "LEFT" sets alignment X to 1.0 and anything else sets 0.0. Vertical
      // alignment maps BOTTOM to 1.0, CENTER to 0.5, and anything else to 0.0.
      if (col.getAlign().equals("LEFT")) {
        align = 1;
      } else {
        align = 0;
      }
      label.setAlignmentX(align);
      if (col.getVAlign().equals("BOTTOM")) {
        align = 1;
      } else if (col.getVAlign().equals("CENTER")) {
        align = (float)0.5;
      } else {
        align = 0;
      }
      label.setAlignmentY(align);

      // The value is the only format argument. For example, the pattern "Total: {0}" with the
      // Integer 42 gives "Total: 42". A bad pattern is ignored silently, and the text set above
      // stays.
      if (!col.getFormat().equals("")) {
        try {
          if (value instanceof java.sql.Date) {
            setValue(MessageFormat.format(col.getFormat(), (java.sql.Date)value));
          } else {
            setValue(MessageFormat.format(col.getFormat(), value));
          }
        } catch (Exception e) { }
      }
    }

    // Set Null Attributes
    if (DBConfig.getInstance().getString("NULLCOLOR") == null) {
      // Seeding "NONE" ensures the equals calls below never run on null. "NONE" matches no colour,
      // so the selection colours are used.
      DBConfig.getInstance().setParameter("NULLCOLOR", "NONE");
    }

    if (value == null) {
      Color myColor = null;

      // Only the listed names pick a colour. Any other value falls through to the normal selected
      // or unselected background.
      if (DBConfig.getInstance().getString("NULLCOLOR").equals("BLUE")) {
        myColor = Color.BLUE;
      } else if (DBConfig.getInstance().getString("NULLCOLOR").equals("GRAY")) {
        myColor = Color.GRAY;
      } else if (DBConfig.getInstance().getString("NULLCOLOR").equals("LIGHT_GRAY")) {
        myColor = Color.LIGHT_GRAY;
      } else if (DBConfig.getInstance().getString("NULLCOLOR").equals("BLACK")) {
        myColor = Color.BLACK;
      } else if (DBConfig.getInstance().getString("NULLCOLOR").equals("RED")) {
        myColor = Color.RED;
      } else if (DBConfig.getInstance().getString("NULLCOLOR").equals("PINK")) {
        myColor = Color.PINK;
      } else if (DBConfig.getInstance().getString("NULLCOLOR").equals("ORANGE")) {
        myColor = Color.ORANGE;
      } else if (DBConfig.getInstance().getString("NULLCOLOR").equals("YELLOW")) {
        myColor = Color.YELLOW;
      } else if (DBConfig.getInstance().getString("NULLCOLOR").equals("GREEN")) {
        myColor = Color.GREEN;
      }

      if (myColor != null) {
        label.setBackground(myColor);
      } else {
        if (isSelected) {
          label.setBackground(SystemColor.textHighlight);
        } else {
          label.setBackground(SystemColor.text);
        }
      }

      // For null cells this replaces any text set above, including a custom text override.
      label.setText(DBConfig.getInstance().getString("NULLDISPLAY"));
    } else {
      if (isSelected) {
        label.setBackground(SystemColor.textHighlight);
      } else {
        label.setBackground(SystemColor.text);
      }
    }
    return label;
  }
}
