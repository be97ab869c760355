package oracle.jdevimpl.xml;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.util.ResourceUtils;

/**
 * A settings page laid out in two columns, labels on the left and fields on the right, filled
 * row by row from the top; {@link #addFill} ends it with space that takes the rest of the height.
 * Subclasses may place components of their own with {@link #gbc} at (_lastX, _lastY++).
 */
public class TwoColumnPanel extends DefaultTraversablePanel
{
  protected int _lastX = 0;
  protected int _lastY = 0;
  protected Insets _insets = new Insets(0, 0, 6, 6);

  public TwoColumnPanel()
  {
    setLayout(new GridBagLayout());
  }

  /** A row with the label and a field. */
  protected JTextField addLabeledTextField(String label)
  {
    JTextField field = new JTextField();
    addLabeled(label, field);
    return field;
  }

  /**
   * A row with the label and a field whose empty text stands for no value: see
   * {@link #getNullableText} and {@link #setNullableText}.
   */
  protected JTextField addLabeledNullableTextField(String label)
  {
    return addLabeledTextField(label);
  }

  /** The field's text, or null when it is blank. */
  public static String getNullableText(JTextField field)
  {
    String text = field.getText();
    return text == null || text.trim().length() == 0 ? null : text;
  }

  /** Shows the value, or nothing for null. */
  public static void setNullableText(JTextField field, String text)
  {
    field.setText(text == null ? "" : text);
  }

  /** A row with a check box across both columns. */
  protected JCheckBox addCheckBox(String label)
  {
    JCheckBox box = new JCheckBox();
    ResourceUtils.resButton(box, label);
    addWide(box);
    return box;
  }

  /** A row with a radio button across both columns. */
  protected JRadioButton addRadioButton(String label)
  {
    JRadioButton button = new JRadioButton();
    ResourceUtils.resButton(button, label);
    addWide(button);
    return button;
  }

  /** A row of text wrapped to the panel's width. */
  protected JTextArea addWrappedLabel(String text)
  {
    JTextArea area = new JTextArea(text);
    area.setLineWrap(true);
    area.setWrapStyleWord(true);
    area.setEditable(false);
    area.setFocusable(false);
    area.setOpaque(false);
    area.setBorder(null);
    area.setFont(UIManager.getFont("Label.font")); // NOI18N
    addWide(area);
    return area;
  }

  /** A row with the label and the component. */
  protected void addLabeled(String label, JComponent component)
  {
    JLabel jlabel = new JLabel();
    ResourceUtils.resLabel(jlabel, component, label);
    add(jlabel, gbc(0, _lastY, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    _insets));
    add(component, gbc(1, _lastY++, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0)));
  }

  /** A row with the component across both columns. */
  protected void addWide(Component component)
  {
    add(component, gbc(0, _lastY++, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0)));
  }

  /** Space under the rows, taking the rest of the height. */
  protected void addFill()
  {
    add(new JPanel(), gbc(0, _lastY++, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                          GridBagConstraints.BOTH, new Insets(0, 0, 0, 0)));
  }
}
