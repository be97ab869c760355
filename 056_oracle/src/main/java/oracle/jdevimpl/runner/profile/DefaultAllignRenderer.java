package oracle.jdevimpl.runner.profile;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders profiler table cells left-aligned. The cell's full text is its
 * tooltip, so a cut-off value can still be read, except while the profiling
 * process has a popup open.
 */
public class DefaultAllignRenderer extends DefaultTableCellRenderer
{
    private final ProfilingProcess process;

    public DefaultAllignRenderer(ProfilingProcess p)
    {
        this.process = p;
        setHorizontalAlignment(LEFT);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus,
                                                   int row, int column)
    {
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        ((JComponent) c).setToolTipText(
            (value == null || process.isPopupActive()) ? null : value.toString());
        return c;
    }
}
