/*
 * Swing list cell renderer that swaps each AttributeValueItem for its display text before the
 * default label rendering.
 */
package oracle.bali.xml.gui.base.inspector;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import oracle.bali.xml.util.AttributeValueItem;

/**
 * Shows attribute value choices by their display text.
 */
public class AttributeValueItemRenderer extends DefaultListCellRenderer
{
  public Component getListCellRendererComponent(JList list, Object value, int index,
                                                boolean isSelected, boolean cellHasFocus)
  {
    // Other values, null included, reach the default renderer unchanged.
    Object shown = value instanceof AttributeValueItem ?
      ((AttributeValueItem)value).getDisplayText() : value;
    return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
  }
}
