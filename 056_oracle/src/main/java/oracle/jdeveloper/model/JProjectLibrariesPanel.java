/*
 * Lists the libraries stored in the edited project's JProjectLibraries and removes the selected
 * ones. It also offers, in a dialog, the libraries from JLibraryManager's lists that the project
 * lacks. Each add or remove writes straight into the JProjectLibraries taken from the edited
 * property data in onEntry, and reload then re-reads the list from there. The list model therefore
 * mirrors the stored entries after each change, and onExit has nothing to save. Until onEntry has
 * run, both buttons change nothing.
 */
package oracle.jdeveloper.model;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import oracle.ide.model.panels.ProjectSettingsTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.library.JLibraryManager;
import oracle.jdeveloper.library.Library;
import oracle.jdeveloper.library.LibraryList;
import oracle.jdeveloper.resource.JProjectArb;

/**
 * The Libraries page of the project properties: the libraries of the project's
 * JProjectLibraries, with adding one of the libraries the IDE knows (JLibraryManager's lists)
 * and removing.
 */
public class JProjectLibrariesPanel extends ProjectSettingsTraversablePanel
{
  private final DefaultListModel _model = new DefaultListModel();
  private final JList _list = new JList(_model);
  private final JButton _add = new JButton();
  private final JButton _remove = new JButton();
  private JProjectLibraries _libraries;

  public JProjectLibrariesPanel()
  {
    setHelpID("f1_idedprojectlibraries_html");
    setLayout(new BorderLayout(5, 5));
    ResourceUtils.resButton(_add, JProjectArb.getString(121));
    ResourceUtils.resButton(_remove, JProjectArb.getString(122));
    _list.setCellRenderer(new DefaultListCellRenderer()
    {
      public Component getListCellRendererComponent(JList list, Object value, int index,
                                                    boolean selected, boolean focus)
      {
        super.getListCellRendererComponent(list, value, index, selected, focus);
        // Values that are not a Library keep the default rendering.
        if (value instanceof Library)
        {
          setText(((Library) value).getName());
          setIcon(((Library) value).getIcon());
        }
        return this;
      }
    });
    JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 5));
    buttons.add(_add);
    buttons.add(_remove);
    JPanel east = new JPanel(new BorderLayout());
    east.add(buttons, BorderLayout.NORTH);
    add(new JScrollPane(_list), BorderLayout.CENTER);
    add(east, BorderLayout.EAST);
    _add.addActionListener(e -> addLibrary());
    _remove.addActionListener(e -> removeSelected());
    // Remove is enabled only while a row is selected; it starts disabled because the list starts
    // empty.
    _list.addListSelectionListener(e -> _remove.setEnabled(_list.getSelectedIndex() >= 0));
    _remove.setEnabled(false);
  }

  public void onEntry(TraversableContext tc)
  {
    // The panel keeps this adapter so the buttons write into the same edited properties that the
    // list was read from.
    _libraries = JProjectLibraries.getInstance(getPropertyData(tc));
    reload();
  }

  public void onExit(TraversableContext tc)
  {
    // Adding and removing change the project's libraries in the properties being edited.
  }

  private void reload()
  {
    _model.clear();
    if (_libraries != null)
    {
      Library[] libs = _libraries.getLibraries();
      for (int i = 0; i < libs.length; i++)
      {
        _model.addElement(libs[i]);
      }
    }
    // Rebuilding the model clears the selection, so Remove is re-checked here.
    _remove.setEnabled(_list.getSelectedIndex() >= 0);
  }

  /** The libraries of all known lists that the project does not have yet. */
  private Library[] availableLibraries()
  {
    // A library already in the project is left out; a library found in more than one list is
    // offered once per list.
    List available = new ArrayList();
    LibraryList[] lists = JLibraryManager.getAllLibraryLists();
    for (int i = 0; i < lists.length; i++)
    {
      Library[] libs = lists[i].getLibraries();
      for (int j = 0; j < libs.length; j++)
      {
        if (!contains(libs[j]))
        {
          available.add(libs[j]);
        }
      }
    }
    return (Library[]) available.toArray(new Library[available.size()]);
  }

  private boolean contains(Library library)
  {
    for (int i = 0; i < _model.size(); i++)
    {
      Library l = (Library) _model.get(i);
      Object id = l.getID();
      // Matches by ID when the project's library has one, otherwise by name. For example, a stored
      // library with a null ID and name X hides any offered library named X.
      if (id != null ? id.equals(library.getID()) : l.getName().equals(library.getName()))
      {
        return true;
      }
    }
    return false;
  }

  private void addLibrary()
  {
    Library[] available = availableLibraries();
    // No dialog is shown when every known library is already in the project.
    if (available.length == 0 || _libraries == null)
    {
      return;
    }
    JList choices = new JList(available);
    // The panel's renderer is reused, so the choices show names and icons.
    choices.setCellRenderer(_list.getCellRenderer());
    int answer = JOptionPane.showConfirmDialog(this, new JScrollPane(choices),
                                               JProjectArb.getString(123),
                                               JOptionPane.OK_CANCEL_OPTION,
                                               JOptionPane.PLAIN_MESSAGE);
    if (answer == JOptionPane.OK_OPTION)
    {
      Object[] chosen = choices.getSelectedValues();
      for (int i = 0; i < chosen.length; i++)
      {
        // JProjectLibraries.addLibrary skips a library equivalent to one already stored, so such a
        // choice adds nothing.
        _libraries.addLibrary(chosen[i]);
      }
      reload();
    }
  }

  private void removeSelected()
  {
    if (_libraries == null)
    {
      return;
    }
    Object[] selected = _list.getSelectedValues();
    for (int i = 0; i < selected.length; i++)
    {
      // Every stored entry equivalent to the selected library is removed, and reload then rebuilds
      // the list from what remains.
      _libraries.removeLibrary(selected[i]);
    }
    reload();
  }
}
