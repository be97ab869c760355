/*
 * Lists the project's working sets, except All Files, and edits the selected set's pattern filters
 * through an embedded PatternFiltersPanel that reads them from the dialog's data. On each
 * selection change the filters panel's visit is ended first. Then the new set's filters are stored
 * in the data through WorkingSetsEditor, and the panel is entered again. New and Remove change the
 * sets and then reload the list. Leaving the page ends the filters panel's visit and makes the
 * selected set current.
 */
package oracle.jdevimpl.model;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

import oracle.ide.model.Project;
import oracle.ide.model.WorkingSet;
import oracle.ide.model.WorkingSets;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.resource.ModelArb;

/**
 * The Manage Working Sets dialog page: the working sets of the project in the dialog's data
 * ("Project", a copy the caller applies on OK), with making a new one, removing one, and the
 * pattern filters of the selected one edited by a PatternFiltersPanel. The set selected on
 * leaving becomes the project's current working set.
 */
public class WorkingSetsPanel extends DefaultTraversablePanel
{
  private final DefaultListModel _names = new DefaultListModel();
  private final JList _list = new JList(_names);
  private final JButton _new = new JButton();
  private final JButton _remove = new JButton();
  private final PatternFiltersPanel _filtersPanel = new PatternFiltersPanel();
  /**
   * Set in onEntry. showSelected and leaveFilters pass it to the filters panel and store the
   * selected set's filters in it.
   */
  private TraversableContext _tc;
  private WorkingSets _workingSets;
  /**
   * True between the filters panel's onEntry and its matching onExit, so leaveFilters calls onExit
   * at most once for each entry.
   */
  private boolean _filtersShown;

  public WorkingSetsPanel()
  {
    setHelpID("f1_manageworkingsets_html");
    setLayout(new BorderLayout());
    JLabel label = new JLabel();
    ResourceUtils.resLabel(label, _list, ModelArb.getString(60));
    ResourceUtils.resButton(_new, ModelArb.getString(61));
    ResourceUtils.resButton(_remove, ModelArb.getString(62));
    _list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    JPanel buttons = new JPanel(new GridLayout(1, 0, 5, 0));
    buttons.add(_new);
    buttons.add(_remove);
    JPanel left = new JPanel(new BorderLayout(0, 5));
    left.add(label, BorderLayout.NORTH);
    left.add(new JScrollPane(_list), BorderLayout.CENTER);
    left.add(buttons, BorderLayout.SOUTH);

    JPanel right = new JPanel(new BorderLayout());
    right.setBorder(BorderFactory.createTitledBorder(ModelArb.getString(63)));
    right.add(_filtersPanel, BorderLayout.CENTER);

    JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, right);
    split.setResizeWeight(0.3);
    add(split, BorderLayout.CENTER);

    // Events sent while the selection is still adjusting are skipped, so the filters panel is
    // switched once for each finished selection.
    _list.addListSelectionListener(e ->
    {
      if (!e.getValueIsAdjusting())
      {
        showSelected();
      }
    });
    _new.addActionListener(e -> newWorkingSet());
    _remove.addActionListener(e -> removeSelected());
  }

  public void onEntry(TraversableContext tc)
  {
    _tc = tc;
    Project project = (Project) tc.find("Project");
    _workingSets = project != null ? WorkingSets.getInstance(project) : null;
    // The project's current working set is selected again if it is listed; otherwise the first set
    // is selected.
    reload(_workingSets != null ? _workingSets.getCurrentWorkingSetName() : null);
  }

  public void onExit(TraversableContext tc) throws TraversalException
  {
    // The filters panel's visit ends before the selection is read, so the panel finishes with the
    // set it showed.
    leaveFilters();
    Object selected = _list.getSelectedValue();
    if (_workingSets != null && selected != null)
    {
      _workingSets.setCurrentWorkingSetName((String) selected);
    }
  }

  private void reload(String select)
  {
    _names.clear();
    if (_workingSets != null)
    {
      List names = _workingSets.getWorkingSetNames();
      for (int i = 0; i < names.size(); i++)
      {
        // All Files is no set of its own and has nothing to edit.
        if (!WorkingSets.ALL_FILES_WORKING_SET_LABEL.equals(names.get(i)))
        {
          _names.addElement(names.get(i));
        }
      }
    }
    // Selecting a value fires the list listener, which calls showSelected. When the list is empty,
    // showSelected is called directly, so the filters panel gets null filters and Remove is
    // disabled.
    if (select != null && _names.contains(select))
    {
      _list.setSelectedValue(select, true);
    }
    else if (_names.size() > 0)
    {
      _list.setSelectedIndex(0);
    }
    else
    {
      showSelected();
    }
  }

  private void leaveFilters()
  {
    if (_filtersShown)
    {
      try
      {
        _filtersPanel.onExit(_tc);
      }
      catch (TraversalException e)
      {
        // The filters panel keeps its edits in the pattern filters as they happen.
      }
      _filtersShown = false;
    }
  }

  private void showSelected()
  {
    leaveFilters();
    Object selected = _list.getSelectedValue();
    _remove.setEnabled(selected != null);
    // With no selection, or no working sets, the filters stored for the panel are null.
    WorkingSet set = selected != null && _workingSets != null
      ? _workingSets.getWorkingSet((String) selected) : null;
    WorkingSetsEditor.setPatternFilters(_tc, set != null ? set.getPatternFilters() : null);
    _filtersPanel.onEntry(_tc);
    _filtersShown = true;
  }

  private void newWorkingSet()
  {
    if (_workingSets == null)
    {
      return;
    }
    // The "&" mnemonic marker is removed from the label before it is used as the prompt. Cancel
    // returns null, and blank names are ignored.
    String name = JOptionPane.showInputDialog(this, ModelArb.getString(65).replace("&", ""),
                                              ModelArb.getString(64), JOptionPane.PLAIN_MESSAGE);
    if (name == null || name.trim().length() == 0)
    {
      return;
    }
    name = name.trim();
    // Made on first request, with filters that take every file.
    _workingSets.getWorkingSet(name).getPatternFilters();
    // Reloading with the new name selects it, which shows its filters.
    reload(name);
  }

  private void removeSelected()
  {
    Object selected = _list.getSelectedValue();
    if (_workingSets == null || selected == null)
    {
      return;
    }
    // The filters panel's visit ends while the set still exists. reload(null) then selects the
    // first remaining set.
    leaveFilters();
    _workingSets.removeWorkingSet((String) selected);
    reload(null);
  }
}
