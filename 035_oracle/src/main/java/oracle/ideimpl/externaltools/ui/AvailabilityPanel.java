/*
 * Edits when a tool is enabled, as one of three exclusive radio choices, plus the document types
 * that the third choice uses. loadOptions fills two list models with the class names the
 * Recognizer maps extensions to. The tool's chosen types go on the right and the rest, sorted, on
 * the left. Double-clicks move an entry between the lists, which are enabled only while the types
 * choice is selected. saveOptions writes back the choice and the right-hand list in its current
 * order; the page needs no environment and is always complete and valid.
 */
package oracle.ideimpl.externaltools.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

import oracle.ide.externaltools.ExternalTool;
import oracle.ide.externaltools.ExternalToolOptionsEnvironment;
import oracle.ide.externaltools.ExternalToolOptionsPage;
import oracle.ide.model.Recognizer;
import oracle.ide.util.ResourceUtils;
import oracle.ideimpl.externaltools.ExternalToolsArb;

/**
 * When the tool is enabled: always, when a file is selected or open, or when a file of one of
 * the chosen document types is. A type moves between the available and the selected list when
 * it is double-clicked.
 */
final class AvailabilityPanel extends JPanel implements ExternalToolOptionsPage
{
  private final JRadioButton _always = new JRadioButton();
  private final JRadioButton _selection = new JRadioButton();
  private final JRadioButton _types = new JRadioButton();
  /**
   * Both models hold type names. After loadOptions, each name sits in one list or the other, never
   * both.
   */
  private final DefaultListModel _available = new DefaultListModel();
  private final DefaultListModel _selected = new DefaultListModel();
  private final JList _availableList = new JList(_available);
  private final JList _selectedList = new JList(_selected);

  AvailabilityPanel()
  {
    super(new GridBagLayout());
    // The group lets only one of the three choices be selected at a time.
    ButtonGroup group = new ButtonGroup();
    group.add(_always);
    group.add(_selection);
    group.add(_types);
    ResourceUtils.resButton(_always, ExternalToolsArb.getString(ExternalToolsArb.AVAILABILITY_ENABLE_ALWAYS));
    ResourceUtils.resButton(_selection, ExternalToolsArb.getString(ExternalToolsArb.AVAILABILITY_ENABLE_NODE));
    ResourceUtils.resButton(_types, ExternalToolsArb.getString(ExternalToolsArb.AVAILABILITY_ENABLE_TYPE));
    JLabel enable = new JLabel();
    ResourceUtils.resLabel(enable, _always, ExternalToolsArb.getString(ExternalToolsArb.AVAILABILITY_ENABLE_TOOL));
    JLabel from = new JLabel();
    ResourceUtils.resLabel(from, _availableList, ExternalToolsArb.getString(ExternalToolsArb.AVAILABILITY_FROM_TITLE));
    JLabel to = new JLabel();
    ResourceUtils.resLabel(to, _selectedList, ExternalToolsArb.getString(ExternalToolsArb.AVAILABILITY_TO_TITLE));

    add(new JLabel("<html>" + ExternalToolsArb.getString(ExternalToolsArb.AVAILABILITY_HINT) + "</html>"), gbc(0, 0, 2, 0.0));
    add(enable, gbc(0, 1, 2, 0.0));
    add(_always, gbc(0, 2, 2, 0.0));
    add(_selection, gbc(0, 3, 2, 0.0));
    add(_types, gbc(0, 4, 2, 0.0));
    add(from, gbc(0, 5, 1, 0.0));
    add(to, gbc(1, 5, 1, 0.0));
    // Only row 6, the two lists, has weighty 1.0, so the lists take the spare height.
    GridBagConstraints c = gbc(0, 6, 1, 1.0);
    c.fill = GridBagConstraints.BOTH;
    add(new JScrollPane(_availableList), c);
    c = gbc(1, 6, 1, 1.0);
    c.fill = GridBagConstraints.BOTH;
    add(new JScrollPane(_selectedList), c);

    // Each list gets a Mover aimed at the other model, so a double-click moves an entry either
    // way.
    _availableList.addMouseListener(new Mover(_available, _selected));
    _selectedList.addMouseListener(new Mover(_selected, _available));
    ActionListener enabler = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        updateEnabled();
      }
    };
    _always.addActionListener(enabler);
    _selection.addActionListener(enabler);
    _types.addActionListener(enabler);
  }

  /**
   * Every cell gets weightx 1.0, so both columns share the spare width.
   */
  private static GridBagConstraints gbc(int x, int y, int width, double weighty)
  {
    return new GridBagConstraints(x, y, width, 1, 1.0, weighty, GridBagConstraints.WEST,
                                  GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5), 0, 0);
  }

  /** Moves a double-clicked type to the other list. */
  private static final class Mover extends MouseAdapter
  {
    private final DefaultListModel _from;
    private final DefaultListModel _to;

    Mover(DefaultListModel from, DefaultListModel to)
    {
      _from = from;
      _to = to;
    }

    public void mouseClicked(MouseEvent e)
    {
      // Only the second click of a double-click moves an entry; single and triple clicks are
      // ignored.
      if (e.getClickCount() != 2)
        return;
      // locationToIndex returns the nearest cell, even below the last entry, and -1 only for an
      // empty list.
      int i = ((JList) e.getSource()).locationToIndex(e.getPoint());
      if (i >= 0)
        _to.addElement(_from.remove(i));
    }
  }

  private void updateEnabled()
  {
    // The lists matter only for the types choice.
    _availableList.setEnabled(_types.isSelected());
    _selectedList.setEnabled(_types.isSelected());
  }

  public JComponent getGUI()
  {
    return this;
  }

  public String getPageName()
  {
    return ExternalToolsArb.getString(ExternalToolsArb.AVAILABILITY_PAGE_NAME);
  }

  public Component getInitialFocus()
  {
    return _always;
  }

  public String getHelpTopicID()
  {
    return null;
  }

  public void setEnvironment(ExternalToolOptionsEnvironment env)
  {
  }

  public boolean isComplete()
  {
    return true;
  }

  public boolean validateOptions()
  {
    return true;
  }

  /**
   * The document types are the node classes the IDE maps file extensions to.
   */
  public void loadOptions(ExternalTool tool, boolean createMode)
  {
    if (tool == null)
      return;
    int avail = tool.getAvailability();
    _always.setSelected(avail == ExternalTool.AVAIL_ALWAYS);
    _selection.setSelected(avail == ExternalTool.AVAIL_SELECTION);
    _types.setSelected(avail == ExternalTool.AVAIL_TYPES);
    List chosen = tool.getAvailableTypes();
    // The TreeSet sorts the names and drops duplicates when several extensions map to one class.
    // Values that are not a Class are added in their string form.
    TreeSet all = new TreeSet();
    for (Iterator i = Recognizer.getExtensionToClassMap().values().iterator(); i.hasNext(); )
    {
      Object c = i.next();
      all.add(c instanceof Class ? ((Class) c).getName() : String.valueOf(c));
    }
    _available.clear();
    _selected.clear();
    for (Iterator i = all.iterator(); i.hasNext(); )
    {
      Object name = i.next();
      // A null chosen list means nothing is selected, so every type is available. contains
      // compares names, so chosen must hold the same strings.
      if (chosen == null || !chosen.contains(name))
        _available.addElement(name);
    }
    // Chosen entries keep the tool's order, including any name the Recognizer does not map.
    if (chosen != null)
    {
      for (Iterator i = chosen.iterator(); i.hasNext(); )
        _selected.addElement(i.next());
    }
    // setSelected fires no action event, so enabling must be applied here.
    updateEnabled();
  }

  public void saveOptions(ExternalTool tool, boolean createMode)
  {
    if (tool == null)
      return;
    // Types is checked first, then selection; with neither selected, always is saved.
    tool.setAvailability(_types.isSelected() ? ExternalTool.AVAIL_TYPES :
                         _selection.isSelected() ? ExternalTool.AVAIL_SELECTION :
                         ExternalTool.AVAIL_ALWAYS);
    // The right-hand list is saved whatever choice is active.
    List types = new ArrayList();
    for (int i = 0; i < _selected.size(); i++)
      types.add(_selected.get(i));
    tool.setAvailableTypes(types);
  }
}
