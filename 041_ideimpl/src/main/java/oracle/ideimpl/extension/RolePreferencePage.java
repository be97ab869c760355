/*
 * Preferences page that lets the user pick a role and turn the startup role prompt on or off
 * through a RoleSelectionPanel. onEntry fills the panel once from RoleManagerImpl's roles and
 * stored preferences and records the values it shows. onExit compares the panel against those
 * values to flag changes. apply writes the choices back and saves the preferences file.
 */
package oracle.ideimpl.extension;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import oracle.ide.ExtensionRegistry;
import oracle.ide.Ide;
import oracle.ide.extension.Role;
import oracle.ide.extension.RoleManager;
import oracle.ide.panels.ApplyEvent;
import oracle.ide.panels.ApplyListener;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;

public final class RolePreferencePage extends DefaultTraversablePanel implements ApplyListener
{
  RolePreferencePage()
  {
    initialize();
    this.setLayout(new BorderLayout());
    this.add(_panel, BorderLayout.CENTER);
  }


  @Override
  public void onEntry(TraversableContext dataContext)
  {
    super.onEntry(dataContext);
    // _init stops later visits from refilling the list and wiping the user's unsaved choice.
    if (!_init)
    {
      _init = true;
      //jindent-off
      final RoleManagerImpl roleManager =
        (RoleManagerImpl)ExtensionRegistry.getOracleRegistry().getRoleManager();
      final List<Role> allRoles = new ArrayList<Role>();
      // NO_ROLE goes first, so it is row 0 and stays selected when the stored role id is null.
      allRoles.add(RoleManager.NO_ROLE);
      allRoles.addAll(roleManager.getRoles());
      _panel.setRoles(
          allRoles
          );
      _panel.setSelectedRole(
          roleManager.getRolePreferences().
            getSelectedRoleId());
      _panel.setSelectOnStartupChecked(
          roleManager.getRolePreferences().
            isStartupRoleUIEnabled());
      // Snapshot of the values shown on entry, compared in onExit.
      _onEntryCheckbox = _panel.isSelectOnStartupChecked();
      _onEntryRole = _panel.getSelectedRole().getId();
      //jindent-on
    }
  }


  @Override
  public void onExit(TraversableContext context)
  {
    // if the user made changes, set ask exit so it gets saved.
    if (_onEntryCheckbox != _panel.isSelectOnStartupChecked() ||
        !_onEntryRole.equals(_panel.getSelectedRole().getId()))
    {
      Ide.getSettings().setAskExit(true);
    }
  }


  public void apply(ApplyEvent e)
  {
    final RoleManagerImpl roleManager =
      (RoleManagerImpl)ExtensionRegistry.getOracleRegistry().getRoleManager();
    // Both values go into the same preferences object before a single save writes them out.
    roleManager.getRolePreferences().setSelectedRoleId(_panel.getSelectedRole().getId());
    roleManager.getRolePreferences().setStartupRoleUIEnabled(_panel.isSelectOnStartupChecked());
    roleManager.saveRolePreferences();
  }


  public void cancel(ApplyEvent e)
  {
    // no-op
  }


  private void initialize()
  {
    _panel = new RoleSelectionPanel();
    _init = false;
  }
  private RoleSelectionPanel _panel;
  private boolean _onEntryCheckbox;
  private String _onEntryRole;

  private boolean _init;
}
