/*
 * Swing list renderer that replaces each TemplateItem with its display text before the default
 * renderer paints the cell; any other value is drawn as the default renderer draws it.
 */
package oracle.jdeveloper.ceditor.template;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a template choice as its shortcut followed by its description.
 */
final class TemplateHintCellRenderer
  extends DefaultListCellRenderer
{
    public Component getListCellRendererComponent(JList list, Object value, int index,
                                                  boolean isSelected, boolean cellHasFocus)
    {
        // Null and non-template values go to the superclass unchanged.
        Object text = value instanceof TemplateItem ? ((TemplateItem)value).getDisplayText() : value;
        return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
    }
}
