package oracle.dbtools.raptor.controls;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A panel of rows laid out top to bottom: a label beside its component, a key beside its
 * read-only value, or a single component across the whole width.
 */
public class PropertyPanel extends JPanel
{
  private int m_row = 0;

  public PropertyPanel()
  {
    super(new GridBagLayout());
  }

  /** Adds a row of a label and the component it names. */
  public void addComp(String label, Component comp)
  {
    JLabel lbl = new JLabel(label);
    lbl.setLabelFor(comp);
    add(lbl, new GridBagConstraints(0, m_row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                    GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
    add(comp, new GridBagConstraints(1, m_row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                     GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), 0, 0));
    m_row++;
  }

  /** Adds a row that shows a property's value read-only beside its name. */
  public void addItem(String key, String value)
  {
    JTextField field = new JTextField(value);
    field.setEditable(false);
    addComp(key, field);
  }

  /** Adds a component that takes the whole row. */
  public void addSingleComp(Component comp)
  {
    add(comp, new GridBagConstraints(0, m_row, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                     GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), 0, 0));
    m_row++;
  }

  /** Adds a line of text that takes the whole row. */
  public void addSingleComp(String text)
  {
    addSingleComp(new JLabel(text));
  }

  @Override
  public void removeAll()
  {
    super.removeAll();
    m_row = 0;
  }
}
