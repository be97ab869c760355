/*
 * Edits three lists of dependency analyzer filters for the project file group in the traversal
 * context, stacked one per row. onEntry copies the before, during and after filters from the
 * group's settings into three FilterList panels, and onExit writes each list back into the
 * settings. Each filter is stored as a string made of a kind keyword, a space and a name, and
 * Filter.toString shows the kind by its localized label. When the context has no project file
 * group, or that group has no settings, onEntry and onExit both do nothing.
 */
package oracle.jdevimpl.deploy.common;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.deploy.common.CdaFilters;
import oracle.jdeveloper.deploy.common.CdaSettings;
import oracle.jdeveloper.deploy.common.ProjectFileGroup;
import oracle.jdevimpl.deploy.res.CommonArb;
import oracle.jdevimpl.xml.TwoColumnPanel;

/**
 * The class dependency analyzer filters of a project file group, before, during and after the
 * analysis: packages (with or without their subpackages) and classes included or excluded.
 */
public class CdaFiltersPanel extends TwoColumnPanel
{
  /**
   * A kind's index here picks both its label resource (FIRST_KIND_LABEL + index) and the keyword
   * that addFilter writes, so this order must match the order of the label resources.
   */
  private static final String[] KINDS = {
    CdaFilters.INCLUDE_PACKAGE_TREE, CdaFilters.INCLUDE_PACKAGE, CdaFilters.INCLUDE_CLASS,
    CdaFilters.EXCLUDE_PACKAGE_TREE, CdaFilters.EXCLUDE_PACKAGE, CdaFilters.EXCLUDE_CLASS
  };
  /** The labels of the kinds ("Include Package Tree" ...), in KINDS order. */
  private static final int FIRST_KIND_LABEL = 38;

  /**
   * Created in constructor order, so the lists stack top to bottom as before, during, after.
   */
  private final FilterList _before;
  private final FilterList _during;
  private final FilterList _after;

  public CdaFiltersPanel()
  {
    _before = addFilterList(CommonArb.getString(CommonArb.BEFORE_DEPENDENCY_ANALYSIS_HEADING));
    _during = addFilterList(CommonArb.getString(CommonArb.DURING_DEPENDENCY_ANALYSIS_HEADING));
    _after = addFilterList(CommonArb.getString(CommonArb.AFTER_DEPENDENCY_ANALYSIS_HEADING));
    setHelpID("f1_depfgcdafilters_html"); // NOI18N
  }

  /**
   * Each call takes the next row from the inherited _lastY counter, spans both columns and grows
   * both ways, so the three lists share the panel's spare height.
   */
  private FilterList addFilterList(String heading)
  {
    FilterList list = new FilterList(heading);
    add(list, gbc(0, _lastY++, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                  GridBagConstraints.BOTH, new Insets(0, 0, 6, 0)));
    return list;
  }

  public void onEntry(TraversableContext tc)
  {
    CdaSettings settings = getSettings(tc);
    // With no settings the lists keep whatever they last showed.
    if (settings == null)
      return;
    // A null CdaFilters from the settings leaves that list empty.
    _before.setFilters(settings.getBeforeFilters());
    _during.setFilters(settings.getDuringFilters());
    _after.setFilters(settings.getAfterFilters());
  }

  public void onExit(TraversableContext tc) throws TraversalException
  {
    CdaSettings settings = getSettings(tc);
    if (settings == null)
      return;
    // Passing the current CdaFilters lets getFilters update that object in place; a new one is
    // made only when the settings had none for that phase.
    settings.setBeforeFilters(_before.getFilters(settings.getBeforeFilters()));
    settings.setDuringFilters(_during.getFilters(settings.getDuringFilters()));
    settings.setAfterFilters(_after.getFilters(settings.getAfterFilters()));
  }

  /**
   * Null either when the context has no project file group or when that group has no settings; the
   * callers then return early.
   */
  private static CdaSettings getSettings(TraversableContext tc)
  {
    ProjectFileGroup group = FileGroupsEditor.getProjectFileGroup(tc);
    return group != null ? group.getFilters() : null;
  }

  /**
   * Maps a kind keyword to its label through its KINDS index; an unknown keyword comes back
   * unchanged, so filters of other kinds still display. Example: EXCLUDE_PACKAGE is at index 4, so
   * its label is resource FIRST_KIND_LABEL + 4.
   */
  static String kindLabel(String kind)
  {
    for (int i = 0; i < KINDS.length; i++)
    {
      if (KINDS[i].equals(kind))
        return CommonArb.getString(FIRST_KIND_LABEL + i);
    }
    return kind;
  }

  /**
   * One of the three lists, with Add and Remove.
   */
  private static final class FilterList extends JPanel
  {
    /**
     * Holds Filter objects, which the JList shows through Filter.toString.
     */
    private final DefaultListModel _model = new DefaultListModel();
    private final JList _list = new JList(_model);

    /**
     * The buttons sit in the NORTH slot of an east panel, so they keep their natural height
     * instead of stretching to the list's height.
     */
    FilterList(String heading)
    {
      super(new BorderLayout(6, 0));
      setBorder(BorderFactory.createTitledBorder(heading));
      add(new JScrollPane(_list), BorderLayout.CENTER);
      JButton addButton = new JButton();
      JButton removeButton = new JButton();
      ResourceUtils.resButton(addButton, CommonArb.getString(CommonArb.ADD_BUTTON));
      ResourceUtils.resButton(removeButton, CommonArb.getString(CommonArb.REMOVE_BUTTON));
      addButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          addFilter();
        }
      });
      removeButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // getSelectedIndices gives ascending indices; removing from the highest down keeps the
          // lower indices valid, where ascending removal would shift rows and delete the wrong
          // ones.
          int[] selected = _list.getSelectedIndices();
          for (int i = selected.length - 1; i >= 0; i--)
            _model.remove(selected[i]);
        }
      });
      JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 6));
      buttons.add(addButton);
      buttons.add(removeButton);
      JPanel east = new JPanel(new BorderLayout());
      east.add(buttons, BorderLayout.NORTH);
      add(east, BorderLayout.EAST);
    }

    void setFilters(CdaFilters filters)
    {
      _model.clear();
      String[] values = filters != null ? filters.getFilters() : new String[0];
      for (int i = 0; i < values.length; i++)
        _model.addElement(new Filter(values[i]));
    }

    CdaFilters getFilters(CdaFilters existing)
    {
      // Writes the shown values, in list order, into existing when given, else into a new
      // CdaFilters; an empty list stores an empty array.
      CdaFilters filters = existing != null ? existing : new CdaFilters();
      String[] values = new String[_model.size()];
      for (int i = 0; i < values.length; i++)
        values[i] = ((Filter) _model.get(i)).value;
      filters.setFilters(values);
      return filters;
    }

    private void addFilter()
    {
      // Labels are built in KINDS order, so the combo box's selected index is also the KINDS index
      // used below.
      String[] labels = new String[KINDS.length];
      for (int i = 0; i < KINDS.length; i++)
        labels[i] = CommonArb.getString(FIRST_KIND_LABEL + i);
      JComboBox kind = new JComboBox(labels);
      JTextField name = new JTextField(30);
      JPanel panel = new JPanel(new GridLayout(0, 1, 0, 4));
      JLabel kindLabel = new JLabel();
      ResourceUtils.resLabel(kindLabel, kind, CommonArb.getString(CommonArb.TYPE_LABEL));
      JLabel nameLabel = new JLabel();
      ResourceUtils.resLabel(nameLabel, name, CommonArb.getString(CommonArb.NAME_LABEL));
      panel.add(kindLabel);
      panel.add(kind);
      panel.add(nameLabel);
      panel.add(name);
      int answer = JOptionPane.showConfirmDialog(this, panel, CommonArb.getString(CommonArb.ADD_DEPENDENCY_ANALYZER_FILTER_TITLE),
                                                 JOptionPane.OK_CANCEL_OPTION,
                                                 JOptionPane.PLAIN_MESSAGE);
      // Cancel, closing the dialog, or a blank name adds nothing.
      if (answer != JOptionPane.OK_OPTION || name.getText().trim().length() == 0)
        return;
      // For example, choosing EXCLUDE_CLASS and typing " a.B " stores that kind's keyword, one
      // space, then "a.B".
      _model.addElement(new Filter(KINDS[kind.getSelectedIndex()] + " " + name.getText().trim())); // NOI18N
    }
  }

  /**
   * Wraps one stored filter string; it is used only for display in the list.
   */
  private static final class Filter
  {
    final String value;

    Filter(String value)
    {
      this.value = value;
    }

    public String toString()
    {
      // Splits at the first space, so the name keeps any later spaces; a value with no space is
      // shown as is, and an unknown kind is shown as its raw keyword before ": " and the name.
      int space = value.indexOf(' ');
      return space < 0 ? value : kindLabel(value.substring(0, space)) + ": " + value.substring(space + 1); // NOI18N
    }
  }
}
