/*
 * Swing panel that shows a label, a scrolling single-selection list of roles drawn as radio
 * buttons, and a checkbox for the startup prompt. Each RoleItem carries its own isSelected flag,
 * which the renderer shows as the radio state and which is kept apart from the list's own
 * selection. The list action listener, setRoles and setSelectedRole keep that flag on the chosen
 * item and clear it on the others. getSelectedRole reads the list's selection, not the flags.
 */
package oracle.ideimpl.extension;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import oracle.ide.extension.Role;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.controls.SimpleListModel;
import oracle.javatools.controls.nicelist.NiceList;
import oracle.javatools.controls.nicelist.NiceListActionEvent;
import oracle.javatools.controls.nicelist.NiceListActionListener;
import oracle.javatools.controls.nicelist.NiceListRenderer;

public final class RoleSelectionPanel extends JPanel
{
  private void initialize()
  {
    _label = new JLabel();
    _niceList = new NiceList();
    _roleSelectOnStartup = new JCheckBox();
    _listModel = new SimpleListModel<RoleItem>();
  }

  public RoleSelectionPanel()
  {
    initialize();
    
    layoutComponents();
    resComponents();
    
    final NiceListRenderer renderer = new RoleItemRenderer();
    renderer.setRadioButtonStyle(true);
    _niceList.setCellRenderer(renderer);
    _niceList.setFireCheckboxActionOnSelectionChanged(true);
    _niceList.setModel(_listModel);
    _niceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    _niceList.setVisibleRowCount(5);
    _niceList.addListActionListener(new NiceListActionListener()
    {
      public void listActionPerformed(NiceListActionEvent lae)
      {
        // Events with no row are ignored.
        if (lae.getRow() < 0)
          return;
        switch (lae.getType())
        {
          // Only checkbox actions are handled: the clicked row is flagged, every other flagged row
          // is cleared, and changed() repaints each row touched, which gives radio-button
          // behaviour.
          case CHECKBOX:
            final RoleItem checkedItem = _listModel.getElementAt(lae.getRow());
            checkedItem.isSelected = true;
            _listModel.changed(lae.getRow());
            // deselect all other items
            for (int i=0; i<_listModel.getSize(); i++)
            {
              final RoleItem item = _listModel.getElementAt(i);
              if (item.isSelected && i != lae.getRow())
              {
                item.isSelected = false;
                _listModel.changed(i);
              }            
            }
            break;
        }
      }
    });
  }


  private void resComponents()
  {
    //jindent-off
    ResourceUtils.resLabel (_label, _niceList, "Role:");
    ResourceUtils.resButton(_roleSelectOnStartup, "Always prompt for role selection on startup");
    //jindent-on
  }


  private void layoutComponents()
  {
    this.setLayout(new GridBagLayout());
    final GridBagConstraints gbc = new GridBagConstraints();
    // Three rows in one column: label, list, checkbox. The reused constraints keep the 5-pixel
    // bottom inset on every row, and only the list row gets weight and fill, so it takes all extra
    // space.
    gbc.gridy = 0;
    gbc.gridx = 0;
    gbc.insets = new Insets(0, 0, 5, 0);
    gbc.anchor = GridBagConstraints.WEST;
    this.add(_label, gbc);
    
    gbc.gridy++;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    this.add(new JScrollPane(_niceList), gbc);
    
    gbc.gridy++;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    this.add(_roleSelectOnStartup, gbc);
  }


  public void setRoles(Collection<Role> roles)
  {
    // Old items are removed first, then row 0 is selected and flagged, so roles must not be empty
    // or getElementAt(0) fails.
    _listModel.removeAll();
    for (Role role : roles)
    {
      _listModel.addElement(new RoleItem(role));
    }
    _niceList.setSelectedIndex(0);
    _listModel.getElementAt(0).isSelected = true;
  }


  public Role getSelectedRole()
  {
    // setRoles always leaves a row selected, which this cast relies on.
    return ((RoleItem)_niceList.getSelectedValue()).role;
  }


  public boolean isSelectOnStartupChecked()
  {
    return _roleSelectOnStartup.isSelected();
  }


  public void setSelectOnStartupChecked(boolean checked)
  {
    _roleSelectOnStartup.setSelected(checked);
  }


  public void setSelectedRole(String roleId)
  {
    // A null id leaves the current selection and flags unchanged.
    if (roleId == null)
      return;
    for (RoleItem item : _listModel)
    {
      // The matching item is flagged and selected in the list, and every other item's flag is
      // cleared, e.g. id b in [a, b, c] flags only b.
      if (roleId.equals(item.role.getId()))
      {
        item.isSelected = true;
        _niceList.setSelectedValue(item, true);  
      }
      else
      {
        item.isSelected = false;
      }
    }
  }

  
  /**
   * Pairs a Role with the radio state shown for it; the panel writes the flag directly and the
   * renderer reads it.
   */
  private class RoleItem
  {
    RoleItem(Role role)
    {
      this.role = role;
    }
    Role role;
    boolean isSelected;
  }
  
  
  /**
   * Draws each item with the role's name as title, its description, and the radio state taken from
   * isSelected.
   */
  private class RoleItemRenderer extends NiceListRenderer<RoleItem>
  {
    @Override
    protected String getTitle(RoleItem listItem)
    {
      return listItem.role.getName();
    }
    @Override
    protected String getDescription(RoleItem listItem)
    {
      return listItem.role.getDescription();
    }
    @Override
    protected boolean isItemSelected(RoleItem listItem)
    {
      return listItem.isSelected;
    }
  }  
  
  private JCheckBox _roleSelectOnStartup;
  private JLabel _label;
  private NiceList _niceList;
  private SimpleListModel<RoleItem> _listModel;
}
