package oracle.dbtools.raptor.controls;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * One radio button a choice. The choices come as a colon-separated list, optionally led by
 * "STATIC:" (as in "STATIC:File:Clipboard"); the first choice starts selected.
 */
public class RadioGroupPanel extends JPanel
{
  private final ButtonGroup m_group = new ButtonGroup();
  private final List<JRadioButton> m_buttons = new ArrayList<JRadioButton>();

  public RadioGroupPanel(String values)
  {
    super(new FlowLayout(FlowLayout.LEFT, 5, 0));
    String list = values == null ? "" : values;
    if (list.toUpperCase().indexOf("STATIC:") == 0)
    {
      list = list.substring(7);
    }
    for (String value : list.split(":"))
    {
      if (value.length() == 0)
      {
        continue;
      }
      JRadioButton button = new JRadioButton(value);
      button.setActionCommand(value);
      m_group.add(button);
      m_buttons.add(button);
      add(button);
    }
    if (!m_buttons.isEmpty())
    {
      m_buttons.get(0).setSelected(true);
    }
  }

  /** The choice selected, or null when there is none. */
  public String getSelectedValue()
  {
    for (JRadioButton button : m_buttons)
    {
      if (button.isSelected())
      {
        return button.getActionCommand();
      }
    }
    return null;
  }

  /** Selects the choice of that value, with or without a leading "STATIC:"; others are left. */
  public void setSelectedValue(String value)
  {
    if (value != null && value.toUpperCase().indexOf("STATIC:") == 0)
    {
      value = value.substring(7);
    }
    for (JRadioButton button : m_buttons)
    {
      if (button.getActionCommand().equals(value))
      {
        button.setSelected(true);
      }
    }
  }
}
