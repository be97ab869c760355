/*
 * Builds the Code Style preferences page: a combo of stored profile names above the profile panel,
 * whose pages edit whichever profile is placed in the shared TraversableContext. onEntry loads the
 * profile list, makes sure the active profile exists, and hands it to the profile panel. Picking
 * another name in the combo first writes the shown profile's edits back, then shows the new
 * profile. onExit writes the last edits and stores the selected name as the active profile.
 */
package oracle.jdevimpl.style.preferences;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.javatools.data.PropertyStorage;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.jdevimpl.style.profile.CodingStyleProfile;
import oracle.jdevimpl.style.profile.CodingStyleProfilePanel;
import oracle.jdevimpl.style.profile.CodingStyleProfiles;
import oracle.jdevimpl.style.profile.ProfileRepository;
import oracle.jdevimpl.style.resource.CodingStyleArb;

/**
 *  The Code Style preferences page: chooses the active coding style profile
 *  and edits it in the profile panel below. The edited profile is handed to
 *  the profile panel's pages under the key "Profile".
 */
public class CodingStylePreferencesPanel extends DefaultTraversablePanel
{
  private JComboBox profileCombo = new JComboBox();
  private CodingStyleProfilePanel profilePanel = new CodingStyleProfilePanel();

  private TraversableContext context;
  private CodingStyleProfiles profiles;
  /**
   * True while this code itself changes the combo's items or selection, so that the action
   * listener does not call switchProfile for those events.
   */
  private boolean loading;
  /**
   * Name of the profile currently handed to the profile panel. It is used to put the combo back
   * when a switch is refused.
   */
  private String shownProfile;

  public CodingStylePreferencesPanel()
  {
    JLabel label = new JLabel();
    ResourceUtils.resLabel(label, profileCombo, CodingStyleArb.getString(14));
    JPanel top = new JPanel(new BorderLayout(5, 0));
    top.add(label, BorderLayout.WEST);
    top.add(profileCombo, BorderLayout.CENTER);
    top.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));

    setLayout(new BorderLayout());
    add(top, BorderLayout.NORTH);
    add(profilePanel, BorderLayout.CENTER);
    setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));

    profileCombo.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (!loading)
          switchProfile((String)profileCombo.getSelectedItem());
      }
    });
  }

  public String getHelpID()
  {
    return profilePanel.getHelpID();
  }

  public void onEntry(TraversableContext dataContext)
  {
    context = dataContext;
    PropertyStorage storage = dataContext.getPropertyStorage();
    profiles = CodingStyleProfiles.getInstance(storage);
    String active = CodingStylePreferences.getInstance(storage).getActiveProfile();
    CodingStyleProfile defaultProfile =
      ProfileRepository.getProfileRepository().getDefaultProfile();
    // The default profile is stored on first use, so it can be edited like the others.
    if (active == null)
      active = defaultProfile.getName();
    // When the active name has no stored profile, the default profile is stored under that name.
    // For example, a first visit with no stored name stores the default under its own name and
    // selects it.
    if (!profiles.getProfileMap().containsKey(active))
      profiles.putProfile(active, defaultProfile);

    loading = true;
    profileCombo.removeAllItems();
    // The TreeSet lists the names in sorted order, whatever order the map iterates in.
    for (Object name : new TreeSet(profiles.getProfileMap().keySet()))
      profileCombo.addItem(name);
    profileCombo.setSelectedItem(active);
    loading = false;

    // This must be done before profilePanel.onEntry, because its pages read the profile from the
    // context under this key.
    dataContext.put("Profile", profiles.getProfile(active));
    shownProfile = active;
    profilePanel.onEntry(dataContext);
  }

  public void onExit(TraversableContext dataContext)
    throws TraversalException
  {
    // Edits go into the shown profile first. The selected name is saved only if that succeeds,
    // since a TraversalException leaves this method before the save.
    profilePanel.onExit(dataContext);
    CodingStylePreferences.getInstance(dataContext.getPropertyStorage())
      .setActiveProfile((String)profileCombo.getSelectedItem());
  }

  /**
   * Keeps the edits made to the shown profile and shows the named one.
   */
  private void switchProfile(String name)
  {
    try
    {
      // Writes the shown profile's edits before the context entry is replaced. In the reverse
      // order, those edits would be written into the newly selected profile.
      profilePanel.onExit(context);
    }
    catch (TraversalException e)
    {
      // When the exit is refused, the combo goes back to the shown profile. The loading guard
      // stops this selection from calling switchProfile again.
      loading = true;
      profileCombo.setSelectedItem(shownProfile);
      loading = false;
      return;
    }
    context.put("Profile", profiles.getProfile(name));
    shownProfile = name;
    profilePanel.onEntry(context);
  }
}
