/*
 * The panel edits a working copy of the project's technology scope held in two Swing list models
 * of technology keys, and the stored scope changes only when the page is left. onEntry fills the
 * models from the stored scope and the registered technologies, the four arrow buttons shift keys
 * between them through the one move helper, and onExit writes the right-hand list back. Both lists
 * hold key strings and show labels through a shared renderer.
 */
package oracle.jdeveloper.model;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import oracle.ide.model.TechnologyScopeConfiguration;
import oracle.ide.model.panels.ProjectSettingsTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.resource.TechArb;

/**
 * The Technology Scope page of the project properties: moves technologies between the ones
 * registered (JDevTechnologies) and the ones the project uses (TechnologyScopeConfiguration).
 */
public class TechnologiesPanel extends ProjectSettingsTraversablePanel
{
  /**
   * Both models hold technology key strings: the renderer casts every value to String to look up
   * its label, so anything else put in them would fail to render.
   */
  private final DefaultListModel _available = new DefaultListModel();
  private final DefaultListModel _selected = new DefaultListModel();
  private final JList _availableList = new JList(_available);
  private final JList _selectedList = new JList(_selected);

  public TechnologiesPanel()
  {
    setHelpID("f1_idedprojecttechnologyscope_html");
    setLayout(new GridBagLayout());
    // Only the shown text changes: the key is swapped for its label, so selection and the models
    // keep working with keys.
    DefaultListCellRenderer renderer = new DefaultListCellRenderer()
    {
      public Component getListCellRendererComponent(JList list, Object value, int index,
                                                    boolean selected, boolean focus)
      {
        return super.getListCellRendererComponent(list, JDevTechnologies.getLabel((String) value),
                                                  index, selected, focus);
      }
    };
    _availableList.setCellRenderer(renderer);
    _selectedList.setCellRenderer(renderer);

    JLabel availableLabel = new JLabel();
    ResourceUtils.resLabel(availableLabel, _availableList, TechArb.getString(1));
    JLabel selectedLabel = new JLabel();
    ResourceUtils.resLabel(selectedLabel, _selectedList, TechArb.getString(2));

    JButton add = new JButton(">");
    JButton addAll = new JButton(">>");
    JButton remove = new JButton("<");
    JButton removeAll = new JButton("<<");
    // The single arrows act on what is selected in the list they move from, while the double
    // arrows move every entry whatever the selection.
    add.addActionListener(e -> move(_availableList, _available, _selected, false));
    addAll.addActionListener(e -> move(_availableList, _available, _selected, true));
    remove.addActionListener(e -> move(_selectedList, _selected, _available, false));
    removeAll.addActionListener(e -> move(_selectedList, _selected, _available, true));
    JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 5));
    buttons.add(add);
    buttons.add(addAll);
    buttons.add(remove);
    buttons.add(removeAll);

    // One constraints object serves every add, so each setting carries over to later components
    // until it is changed again.
    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(0, 0, 5, 5);
    c.anchor = GridBagConstraints.WEST;
    c.gridx = 0;
    c.gridy = 0;
    add(availableLabel, c);
    c.gridx = 2;
    add(selectedLabel, c);
    c.gridy = 1;
    c.gridx = 0;
    c.fill = GridBagConstraints.BOTH;
    c.weightx = 1;
    c.weighty = 1;
    add(new JScrollPane(_availableList), c);
    c.gridx = 2;
    add(new JScrollPane(_selectedList), c);
    // The buttons take the middle column with weightx 0, so extra width goes to the two lists;
    // weighty stays 1 from the row above and the CENTER anchor keeps the buttons in the middle of
    // the row's height.
    c.gridx = 1;
    c.fill = GridBagConstraints.NONE;
    c.weightx = 0;
    c.anchor = GridBagConstraints.CENTER;
    add(buttons, c);
  }

  public void onEntry(TraversableContext tc)
  {
    TechnologyScopeConfiguration config =
      TechnologyScopeConfiguration.getInstance(getPropertyData(tc));
    String[] scope = config.getTechnologyScope().getTechnologyKeys();
    // Clearing first keeps keys from doubling when the page is entered again.
    _selected.clear();
    _available.clear();
    for (int i = 0; i < scope.length; i++)
    {
      _selected.addElement(scope[i]);
    }
    // Available is every registered key not already in scope. For example, with scope {A, X} and
    // registered {A, B}, selected shows A and X, and available shows only B; X stays selected even
    // though it is not registered.
    String[] all = JDevTechnologies.getTechnologyKeys();
    for (int i = 0; i < all.length; i++)
    {
      if (!_selected.contains(all[i]))
      {
        _available.addElement(all[i]);
      }
    }
  }

  public void onExit(TraversableContext tc)
  {
    // The scope is saved in the order the selected list shows, which is the stored order followed
    // by keys in the order they were moved in.
    String[] keys = new String[_selected.size()];
    _selected.copyInto(keys);
    TechnologyScopeConfiguration.getInstance(getPropertyData(tc)).setTechnologyScope(keys);
  }

  private static void move(JList fromList, DefaultListModel from, DefaultListModel to, boolean all)
  {
    // Both sources give an array taken before any removal, so removing from the model inside the
    // loop cannot skip entries. An empty selection moves nothing.
    Object[] values = all ? from.toArray() : fromList.getSelectedValues();
    for (int i = 0; i < values.length; i++)
    {
      from.removeElement(values[i]);
      // The contains check keeps a key from showing twice in the target list.
      if (!to.contains(values[i]))
      {
        to.addElement(values[i]);
      }
    }
  }
}
