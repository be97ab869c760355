package oracle.jdevimpl.ant.runner.ui;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListModel;

import oracle.jdevimpl.ant.AntArb;

/**
 * A list of the targets of a buildfile: each with the target icon, the
 * default target in bold, the description as tool tip.
 */
class AntTargetList extends JList
{
  AntTargetList(ListModel model)
  {
    super(model);
    setCellRenderer(new DefaultListCellRenderer()
    {
      public Component getListCellRendererComponent(JList list, Object value, int index,
                                                    boolean isSelected, boolean cellHasFocus)
      {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof AntTargetListCellData)
        {
          AntTargetListCellData data = (AntTargetListCellData)value;
          setText(data.getName());
          setToolTipText(data.getDescription());
          setIcon(AntArb.getIcon(25));
          if (data.isDefault())
          {
            setFont(getFont().deriveFont(Font.BOLD));
          }
        }
        return this;
      }
    });
  }
}
