package oracle.ide.controls;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * A check box followed by a selectable label, as drawn in a check-box list cell. The two parts
 * are public so a renderer can set them up for each cell.
 */
public class JLabeledCheckBox extends JPanel
{
  public final JCheckBox checkBox;
  public final JSelectableLabel label;

  public JLabeledCheckBox()
  {
    super(new BorderLayout());
    setOpaque(false);
    checkBox = new JCheckBox();
    checkBox.setOpaque(false);
    label = new JSelectableLabel();
    add(checkBox, BorderLayout.WEST);
    add(label, BorderLayout.CENTER);
  }
}
