/*
 * Helpers for a subclass's renderer that style a property-name cell from one row of a property
 * model, setting an italic or plain font and the row's tooltip.
 */
package oracle.bali.xml.gui.swing.inspector;

import java.awt.Font;

import javax.swing.table.DefaultTableCellRenderer;

import oracle.bali.inspector.PropertyModel;
import oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel;

/**
 * Renders a property's name: struck through when the property is deprecated, with the
 * property's description as tooltip.
 */
public class XmlInspectorCellRenderer extends DefaultTableCellRenderer
{
  public XmlInspectorCellRenderer()
  {
  }

  protected void setDeprecatedStatus(int row, PropertyModel model)
  {
    // A null model or a row past the end counts as not deprecated, so row 5 of a 3-row model is
    // plain.
    boolean deprecated = model != null && row < model.getRowCount() &&
                         model.getBooleanData(XmlDomPropertyModel.COLUMN_IS_DEPRECATED, row);
    Font font = getFont();
    if (font != null)
      setFont(font.deriveFont(deprecated ? Font.ITALIC : Font.PLAIN));
  }

  protected void setToolTip(int row, PropertyModel model)
  {
    Object tip = (model != null && row < model.getRowCount()) ?
      model.getData(XmlDomPropertyModel.COLUMN_TOOLTIP, row) : null;
    // A null tip clears the text, so a reused renderer drops the previous row's tooltip.
    setToolTipText(tip != null ? tip.toString() : null);
  }
}
